/*
 * Sends the account and profile requests, each as one asynchronous POST of snake_case form fields
 * to a UserUrl address, with the reply's extra typed by the TypeToken given. Calls that only need
 * a yes or no use Object as the extra type. Registration and image upload append the encoded type
 * to the address, and phone verification appends the number itself, so those values travel in the
 * path rather than the form. The upload is the one call that takes a ProgressCallback and gets the
 * raw JSON string instead of a parsed envelope.
 */
package com.obtato.user.api.netXutils.ApiImpls;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.Apis.BaseApi;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.api.netXutils.ProgressCallback;
import com.obtato.user.api.netXutils.urls.UserUrl;
import com.obtato.user.model.task.TaskMyList;
import com.obtato.user.model.user.UserEdit;
import com.obtato.user.model.user.UserLikeseller;
import com.obtato.user.model.user.UserLoginInfo;
import com.obtato.user.model.user.UserSellerIntroducefromuser;
import com.obtato.user.model.user.UserShareSellFromUser;

/**
 * Client for the user endpoints: account, profile, uploads, followed sellers and my questions.
 */
public class UserApiImpl implements BaseApi {

    public void userLogin(String username, String password, String deviceToken, NetWorkCallback callback) {
        // The device token travels with the credentials; a null one is dropped from the form by
        // postAsyn rather than sent as text.
        httpAccess.postAsyn(UserUrl.Url_userLogin, new TypeToken<ApiResContent<UserLoginInfo>>() {
        }.getType(), callback, "username", username, "password", password, "device_token", deviceToken);
    }

    /**
     * type goes in the path (register/phone).
     */
    public void userRegister(String username, String telephone, String password, String type, String verify, String slogan, int gender, NetWorkCallback callback) {
        // Uri.encode percent-escapes everything outside letters, digits and -_.!~*'(), so a value
        // holding a slash or space cannot add path segments or break the address.
        httpAccess.postAsyn(UserUrl.Url_userRegist + Uri.encode(type), new TypeToken<ApiResContent<Object>>() {
        }.getType(), callback, "username", username, "telephone", telephone, "password", password, "verify", verify,
                "slogan", slogan, "gender", gender);
    }

    public void userTelephoneVerify(String telephone, NetWorkCallback callback) {
        // The phone number is the only data and sits in the path, so no form fields follow; a
        // leading + is sent as %2B.
        httpAccess.postAsyn(UserUrl.Url_userTelephoneVerify + Uri.encode(telephone), new TypeToken<ApiResContent<Object>>() {
        }.getType(), callback);
    }

    /**
     * userForgetUpd posts this same telephone and verify again along with the new password, so the
     * caller keeps both values between the two calls.
     */
    public void userForget(String telephone, String verify, NetWorkCallback callback) {
        httpAccess.postAsyn(UserUrl.Url_userForget, new TypeToken<ApiResContent<Object>>() {
        }.getType(), callback, "telephone", telephone, "verify", verify);
    }

    public void userForgetUpd(String telephone, String verify, String password, NetWorkCallback callback) {
        httpAccess.postAsyn(UserUrl.Url_userForgetUpd, new TypeToken<ApiResContent<Object>>() {
        }.getType(), callback, "telephone", telephone, "verify", verify, "password", password);
    }

    /**
     * Both the old and the new password are posted; the uuid picks the account.
     */
    public void userResetPwd(String uuid, String oldPassword, String newPassword, NetWorkCallback callback) {
        httpAccess.postAsyn(UserUrl.Url_userResetPwd, new TypeToken<ApiResContent<Object>>() {
        }.getType(), callback, "uuid", uuid, "old_password", oldPassword, "new_password", newPassword);
    }

    /**
     * tag is the tag ids, each followed by ';' ("3;7;").
     */
    public void userEdit(String uuid, String nickname, String information, String tag, int gender, String headimg, NetWorkCallback callback) {
        // Every profile field is posted on each call: a null String is left out of the form, while
        // gender, an int, is always sent.
        httpAccess.postAsyn(UserUrl.Url_userEdit, new TypeToken<ApiResContent<UserEdit>>() {
        }.getType(), callback, "uuid", uuid, "nickname", nickname, "information", information, "tag", tag,
                "gender", gender, "headimg", headimg);
    }

    /**
     * type goes in the path (upload-img/task); the file goes as the multipart field "file".
     */
    public void userUploadImg(String uuid, String type, String filePath, ProgressCallback callback) {
        // The picture goes as a multipart part named file beside the uuid field; onSuccess
        // receives the answer as unparsed JSON, so the caller parses it itself.
        httpAccess.uploadFileAsyn(UserUrl.Url_userUploadimg + Uri.encode(type), "file", filePath, callback, "uuid", uuid);
    }

    public void userSellerIntroducefromuser(String uuid, int sellerId, NetWorkCallback callback) {
        httpAccess.postAsyn(UserUrl.Url_userSellerintroducefromuser, new TypeToken<ApiResContent<UserSellerIntroducefromuser>>() {
        }.getType(), callback, "uuid", uuid, "seller_id", sellerId);
    }

    /**
     * No uuid is posted here, only the seller id and the url value.
     */
    public void userShareSellerFromuser(int sellerId, String url, NetWorkCallback callback) {
        httpAccess.postAsyn(UserUrl.Url_userSharesellerfromuser, new TypeToken<ApiResContent<UserShareSellFromUser>>() {
        }.getType(), callback, "seller_id", sellerId, "url", url);
    }

    public void userLikeSeller(String uuid, int page, NetWorkCallback callback) {
        httpAccess.postAsyn(UserUrl.Url_userLikeseller, new TypeToken<ApiResContent<UserLikeseller>>() {
        }.getType(), callback, "uuid", uuid, "page", page);
    }

    public void userTaskList(String uuid, int page, NetWorkCallback callback) {
        // The address lives in UserUrl, yet the extra is read into the task model TaskMyList.
        httpAccess.postAsyn(UserUrl.Url_userTaskList, new TypeToken<ApiResContent<TaskMyList>>() {
        }.getType(), callback, "uuid", uuid, "page", page);
    }
}
