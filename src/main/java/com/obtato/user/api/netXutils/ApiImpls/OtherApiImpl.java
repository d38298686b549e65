/*
 * Sends requests for everything outside orders, coupons and suits through httpAccess: WeChat and
 * Weibo login, addresses and regions, scenes, aces and tags. Each call passes the OtherUrl
 * endpoint, the Gson type of the expected payload, the callback, and then request fields as name,
 * value pairs. Address changes all go to the edit endpoint, and deleting is an edit that carries
 * an is_delete flag. Every call returns at once, and results reach the callback.
 */
package com.obtato.user.api.netXutils.ApiImpls;

import com.google.gson.reflect.TypeToken;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.Apis.BaseApi;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.api.netXutils.urls.OtherUrl;
import com.obtato.user.model.other.AceGetList;
import com.obtato.user.model.other.Acclike;
import com.obtato.user.model.other.ClientGetAddress;
import com.obtato.user.model.other.ClientGetRegion;
import com.obtato.user.model.other.ClientResult;
import com.obtato.user.model.other.SceneAdd;
import com.obtato.user.model.other.SceneGetHot;
import com.obtato.user.model.other.TagsHot;
import com.obtato.user.model.user.UserLoginInfo;

/**
 * Client for the other endpoints: WeChat and Weibo login, addresses and regions, scenes, aces and
 * tags.
 */
public class OtherApiImpl implements BaseApi {

    /**
     * The WeChat openid and access token are exchanged for the app's login info; device_token goes
     * along with them.
     */
    public void WechatAuth(String openid, String accessToken, String deviceToken, NetWorkCallback callback) {
        httpAccess.postAsyn(OtherUrl.Url_wechatAuth, new TypeToken<ApiResContent<UserLoginInfo>>() {
        }.getType(), callback, "openid", openid, "access_token", accessToken, "device_token", deviceToken);
    }

    /**
     * Same as WechatAuth, with the Weibo uid in place of the openid.
     */
    public void WeiboAuth(String uid, String accessToken, String deviceToken, NetWorkCallback callback) {
        httpAccess.postAsyn(OtherUrl.Url_weiboAuth, new TypeToken<ApiResContent<UserLoginInfo>>() {
        }.getType(), callback, "uid", uid, "access_token", accessToken, "device_token", deviceToken);
    }

    /**
     * type 0 gives all of the user's addresses.
     */
    public void clientGetAddress(String uuid, int type, NetWorkCallback callback) {
        // Sends the int type as given.
        httpAccess.postAsyn(OtherUrl.Url_clientGetAddress, new TypeToken<ApiResContent<ClientGetAddress>>() {
        }.getType(), callback, "uuid", uuid, "type", type);
    }

    /**
     * isDefault 1 makes it the default address.
     */
    public void clientSaveAddress(String uuid, String name, String mobile, int provinceId, int cityId, int areaId, String detail, int isDefault, NetWorkCallback callback) {
        // The three region ids are the ones clientGetRegion returns at each level.
        httpAccess.postAsyn(OtherUrl.Url_clientSaveAddress, new TypeToken<ApiResContent<ClientResult>>() {
        }.getType(), callback, "uuid", uuid, "name", name, "mobile", mobile, "province_id", provinceId, "city_id", cityId,
                "area_id", areaId, "detail", detail, "is_default", isDefault);
    }

    public void clientEditAddress(String uuid, int aId, String name, String mobile, int provinceId, int cityId, int areaId, String detail, int isDefault, NetWorkCallback callback) {
        // Like clientSaveAddress, plus a_id, which picks the address to change, and every field is
        // sent again.
        httpAccess.postAsyn(OtherUrl.Url_clientEditAddress, new TypeToken<ApiResContent<ClientResult>>() {
        }.getType(), callback, "uuid", uuid, "a_id", aId, "name", name, "mobile", mobile, "province_id", provinceId,
                "city_id", cityId, "area_id", areaId, "detail", detail, "is_default", isDefault);
    }

    /**
     * The edit path with is_delete 1, since there is no delete path.
     */
    public void clientDelAddress(String uuid, int aId, NetWorkCallback callback) {
        // Only a_id and is_delete are sent, none of the address fields.
        httpAccess.postAsyn(OtherUrl.Url_clientEditAddress, new TypeToken<ApiResContent<ClientResult>>() {
        }.getType(), callback, "uuid", uuid, "a_id", aId, "is_delete", 1);
    }

    /**
     * parentId 0 gives the provinces, a province's id its cities, a city's id its areas.
     */
    public void clientGetRegion(int parentId, NetWorkCallback callback) {
        // Called once per level: pick a province, then pass its id to get cities, and so on.
        httpAccess.postAsyn(OtherUrl.Url_clientGetRegion, new TypeToken<ApiResContent<ClientGetRegion>>() {
        }.getType(), callback, "parent_id", parentId);
    }

    /**
     * num -1 gives all hot scenes.
     */
    public void SceneGetHot(String uuid, int num, NetWorkCallback callback) {
        // num limits how many scenes come back.
        httpAccess.postAsyn(OtherUrl.Url_sceneGethot, new TypeToken<ApiResContent<SceneGetHot>>() {
        }.getType(), callback, "uuid", uuid, "num", num);
    }

    public void SceneAdd(String sceneName, NetWorkCallback callback) {
        // Sends only the scene name, with no user id.
        httpAccess.postAsyn(OtherUrl.Url_scencAdd, new TypeToken<ApiResContent<SceneAdd>>() {
        }.getType(), callback, "scene_name", sceneName);
    }

    /**
     * isLike 1 follows the ace (seller), 0 unfollows.
     */
    public void AceLike(String uuid, int aceId, int isLike, NetWorkCallback callback) {
        // Follows or unfollows the ace with this id.
        httpAccess.postAsyn(OtherUrl.Url_aceLike, new TypeToken<ApiResContent<Acclike>>() {
        }.getType(), callback, "uuid", uuid, "ace_id", aceId, "is_like", isLike);
    }

    public void AceGetList(int page, int type, NetWorkCallback callback) {
        // page and type go as ints, with no user id.
        httpAccess.postAsyn(OtherUrl.Url_aceGetlist, new TypeToken<ApiResContent<AceGetList>>() {
        }.getType(), callback, "page", page, "type", type);
    }

    public void TagsHot(NetWorkCallback callback) {
        // Sends no request fields; only the endpoint and the payload type.
        httpAccess.postAsyn(OtherUrl.Url_tagsHot, new TypeToken<ApiResContent<TagsHot>>() {
        }.getType(), callback);
    }

    /**
     * The extra is the new tag (or the existing one of that name).
     */
    public void TagsAdd(String uuid, String tagName, NetWorkCallback callback) {
        // The payload is a single tag, parsed as TagsHot.ListEntity rather than the whole list.
        httpAccess.postAsyn(OtherUrl.Url_tagsAdd, new TypeToken<ApiResContent<TagsHot.ListEntity>>() {
        }.getType(), callback, "uuid", uuid, "tag_name", tagName);
    }
}
