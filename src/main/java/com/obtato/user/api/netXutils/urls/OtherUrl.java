/*
 * Endpoints for scenes, ace lists, regions, delivery addresses, third-party login, likes,
 * recommendations and tags. Each is the base url plus a fixed path.
 */
package com.obtato.user.api.netXutils.urls;

public class OtherUrl extends BaseUrl {

    public static final String Url_sceneGethot = url + "/app/scene/gethot";
    /**
     * These paths use "scene" while the constant names use "scenc", so search by path rather than
     * by name.
     */
    public static final String Url_scencAdd = url + "/app/scene/add";
    public static final String Url_scencFind = url + "/app/scene/find";

    public static final String Url_aceGetlist = url + "/app/ace/getlist";
    public static final String Url_aceGetSuitlist = url + "/app/ace/getsuitlist";

    public static final String Url_clientGetRegion = url + "/app/client/getRegion";

    public static final String Url_clientSaveAddress = url + "/app/client/saveAddress";
    public static final String Url_clientGetAddress = url + "/app/client/getAddress";
    public static final String Url_clientEditAddress = url + "/app/client/editAddress";


    public static final String Url_wechatAuth = url + "/app/wechat/authUMeng";
    public static final String Url_weiboAuth = url + "/app/weibo/auth";

    public static final String Url_aceLike = url + "/app/ace/like";
    public static final String Url_recommendIndex = url + "/app/recommend/index";
    /**
     * Url_aceGetSuitlist and Url_aceGetsuitlist build the same string, and their names differ only
     * in letter case.
     */
    public static final String Url_aceGetsuitlist= url + "/app/ace/getsuitlist";
    public final static String Url_tagsHot=url + "/app/tags/hot";
    public static final String Url_tagsAdd = url + "/app/tags/add";
}
