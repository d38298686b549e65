/*
 * Declares the recommendation feed calls: scene lists, mix-and-match suit lists and details, and
 * comments with likes and posting. Paged calls take a page number, and some also take a size.
 */
package com.obtato.user.api.netXutils.Apis;

import com.obtato.user.api.netXutils.NetWorkCallback;

public interface HotApi extends BaseApi {
    //    猜你喜欢列表数据
    void hotGetSenceList(int page, NetWorkCallback callback);

    /**
     * Takes a numeric id, while the suit and comment calls take String ids.
     */
    void hotGetSenceInfo(int id, NetWorkCallback callback);

    //混搭组合列表
    void hotGetSuitList(String sceneId, int page, int size, NetWorkCallback callback);

    //.混搭组合详情
    void hotGetSuitInfo(String suitId, int page, int size, NetWorkCallback callback);

    //获取评论
    void hotGetComment(String targetId, int page, int size, NetWorkCallback callback);

    //   点赞
    void hotGetUpComment(String commentId, int type, NetWorkCallback callback);

    //   发表评论
    void hotGetAddComment(String content, String targetId, int type, NetWorkCallback callback);
}
