/*
 * Endpoints for user accounts and profiles: registration, phone verification, login, password
 * reset, profile editing, style questions, tasks, sharing, device tokens and media uploads. Each
 * constant is the base url plus a fixed path, computed once at class initialization, so a later
 * change to the base is not reflected here.
 */
package com.obtato.user.api.netXutils.urls;

public class UserUrl extends BaseUrl {

    public static final String Url_userUpdateUserGender=url+"/app/user/updateUserGender";
    public static final String Url_userSellerSearchList = url + "/app/user/sellerSearchList";


    public static final String Url_userTaskList = url + "/app/user/tasklist";
    public static final String Url_userLikeseller = url + "/app/user/likeseller";
    /**
     * The constant name says "testtab", but the path is "testab".
     */
    public static final String Url_userTesttab = url + "/app/user/testab";
    public static final String Url_userSharehot = url + "/app/user/sharehot";
    public static final String Url_userResidencetime = url + "/app/user/residencetime";
    public static final String Url_userUserstyle = url + "/app/user/userstyle";
    public static final String Url_userUserStyleQuestion = url + "/app/user/userStyleQuestion";
    public static final String Url_userUserStyleinfo= url + "/app/user/userstyleinfo";
    public static final String Url_userDeviceToken= url + "/app/user/deviceToken";
    public static final String Url_userSharesellerfromuser= url + "/app/user/sharesellerfromuser";
    public static final String Url_userSellerintroducefromuser= url + "/app/user/sellerintroducefromuser";

    public static final String Url_userInfo = url + "/app/user/info";
    public static final String Url_userEdit = url + "/app/user/edit";

    public static final String Url_userUserinfolist = url + "/app/user/userinfolist";

    /**
     * Register, telephone verify and the upload paths end in a slash, so a value appended by the
     * caller becomes a path segment.
     */
    public static final String Url_userRegist = url + "/app/user/register/";
    /**
     * This camel-case path differs from the hyphenated one in Url_userTelephone_verify, so choose
     * by path, not by name.
     */
    public static final String Url_userTelephoneVerify = url + "/app/user/telephoneVerify/";
    public static final String Url_userResetPwd = url + "/app/user/resetPwd";
    public static final String Url_userForget = url + "/app/user/forget";
    public static final String Url_userForgetUpd = url + "/app/user/forgetupd";

    public static final String Url_userLogin = url + "/app/user/login";
    public static final String Url_userTelephone_verify = url + "/app/user/telephone-verify/";
    /**
     * The image, video and audio upload paths each end in a slash, and the video constant's name
     * is spelled "vedio".
     */
    public static final String Url_userUploadimg = url + "/app/user/upload-img/";
    public static final String Url_userUploadvedio = url + "/app/user/upload-video/";
    public static final String Url_userUploadaudio = url + "/app/user/upload-audio/";




}
