/*
 * Lists the sellers the current user likes in a pull-to-refresh list and opens KolDetailActivity
 * for a tapped seller. doBusiness loads the first page, and each pull-up calls loadNetData again
 * for the page held in page, while pull-down does nothing. Replies append rows and advance page,
 * with page 1 clearing the list first. Both callbacks end the refresh indicator.
 */
package com.obtato.user.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.UserApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.adapter.CollectKolAdapter;
import com.obtato.user.app.base.BaseFragment;
import com.obtato.user.app.ui.KolDetailActivity;
import com.obtato.user.core.utils.PulltoRefreshListUtils;
import com.obtato.user.model.user.UserLikeseller;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class LikeKolFragment extends BaseFragment {

    @ViewInject(R.id.pullList_llikekolfragment)
    private PullToRefreshListView pullList;
    private CollectKolAdapter adapter;
    /**
     * Next page to load. It advances after each reply that carries a list and is reset to 1 when a
     * reply has none.
     */
    private int page=1;

    @Override
    public int bindLayout() {
        return R.layout.fragment_like_kol;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(final View view) {
        PulltoRefreshListUtils.initPullListSetOnlyEnd(pullList);
        adapter=new CollectKolAdapter(0, new ArrayList<UserLikeseller.ListEntity>());
        pullList.setAdapter(adapter);

        // Only the pull-up handler does any work, so the list grows by paging and has no pull-down
        // reload.
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNetData();
            }
        });

        pullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), KolDetailActivity.class);
                // Positions from the wrapped list are offset by one row ahead of the adapter's
                // items, so one is subtracted: position 1 maps to adapter item 0.
                intent.putExtra("seller_id", adapter.get(position - 1).getSeller_id());
                next(intent);
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        loadNetData();
    }

    private void loadNetData(){
        new UserApiImpl().userLikeSeller(getUUId(), page, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String errorCode, String errorMsg) {
                // Ends the pull-up indicator on failure as well, so the user can pull again to
                // retry the same page.
                pullList.onRefreshComplete();
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                pullList.onRefreshComplete();
                if (apiResponse.isSuccess()){
                    UserLikeseller userLikeseller= (UserLikeseller) apiResponse.getExtra();
                    // A null list shows the server message and resets page to 1, so the next
                    // pull-up asks for the first page again, which then replaces the rows. An
                    // empty but non-null list still advances page.
                    if (userLikeseller.getList()!=null) {
                        // Clearing only on page 1 makes a first-page reply replace the rows, while
                        // later pages are appended.
                        if (page == 1) {
                            adapter.clear();
                        }
                        adapter.addAll((ArrayList<UserLikeseller.ListEntity>) userLikeseller.getList());
                        page++;
                    }else {
                        showToastShort(apiResponse.getMsg());
                        page=1;
                    }
                }
            }
        });
    }

    @Override
    public void lazyInitBusiness(Context mContext) {
    }
}
