/*
 * Sends suit requests through httpAccess: a suit's details, liking and unliking, a seller's suits
 * and the user's favourites. Each call passes the SuitUrl endpoint, the Gson type of the expected
 * payload, the callback, and then request fields as name, value pairs. Every call sends the uuid,
 * and the list calls also send a page number.
 */
package com.obtato.user.api.netXutils.ApiImpls;

import com.google.gson.reflect.TypeToken;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.Apis.BaseApi;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.api.netXutils.urls.SuitUrl;
import com.obtato.user.model.Suit.SuitDetailEntity;
import com.obtato.user.model.Suit.SuitFavourite;
import com.obtato.user.model.Suit.SuitFavouritesSuitList;
import com.obtato.user.model.Suit.SuitUserGetSuitListBySellerId;

/**
 * Client for the suit endpoints: detail, favourites and a seller's suits.
 */
public class SuitApiImpl implements BaseApi {

    public void suitSuitGet(String uuid, int suitId, NetWorkCallback callback) {
        // Fetches one suit's details by its id.
        httpAccess.postAsyn(SuitUrl.Url_suitGet, new TypeToken<ApiResContent<SuitDetailEntity>>() {
        }.getType(), callback, "uuid", uuid, "suit_id", suitId);
    }

    /**
     * isLike 1 adds the suit to the favourites, 0 removes it.
     */
    public void suitFavourite(String uuid, int suitId, int isLike, NetWorkCallback callback) {
        // The same endpoint both adds and removes, chosen by is_like.
        httpAccess.postAsyn(SuitUrl.Url_suitFavourite, new TypeToken<ApiResContent<SuitFavourite>>() {
        }.getType(), callback, "uuid", uuid, "suit_id", suitId, "is_like", isLike);
    }

    public void suitUserGetSuitListBySellerId(String uuid, int sellerId, int page, NetWorkCallback callback) {
        // Lists one seller's suits, one page at a time.
        httpAccess.postAsyn(SuitUrl.Url_suitUserGetSuitListBySellerId, new TypeToken<ApiResContent<SuitUserGetSuitListBySellerId>>() {
        }.getType(), callback, "uuid", uuid, "seller_id", sellerId, "page", page);
    }

    public void suitFavouriteSuitList(String uuid, int page, NetWorkCallback callback) {
        // Lists the user's favourite suits by page.
        httpAccess.postAsyn(SuitUrl.Url_suitFavouriteSuitList, new TypeToken<ApiResContent<SuitFavouritesSuitList>>() {
        }.getType(), callback, "uuid", uuid, "page", page);
    }
}
