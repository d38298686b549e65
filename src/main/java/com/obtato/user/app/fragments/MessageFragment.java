/*
 * Shows a paged list of entries from OtherApiImpl.AceGetList in a pull-to-refresh list, and opens
 * KolDetailActivity for a tapped entry. Pulling down (also started by doBusiness through
 * setRefreshing) calls loadData(0), which reloads from page 1 and replaces the adapter contents.
 * When the last item becomes visible, loadData(1) appends the next page. The fields page,
 * iscomplete and footview are shared between the listeners and the request callbacks.
 */
package com.obtato.user.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.OtherApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.adapter.MessageAdapter;
import com.obtato.user.app.base.BaseFragment;
import com.obtato.user.app.ui.KolDetailActivity;
import com.obtato.user.core.utils.PulltoRefreshListUtils;
import com.obtato.user.core.utils.ViewContrlUtils;
import com.obtato.user.model.other.AceGetList;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class MessageFragment extends BaseFragment {
    @ViewInject(R.id.img_message_message)
    private ImageView messageTop;
    @ViewInject(R.id.pulllist_message)
    private PullToRefreshListView pulllist;
    /**
     * Backing list handed to the adapter in initView; the adapter's clear and addAll then fill it.
     */
    private ArrayList<AceGetList.ListEntity> datas;
    /**
     * Next page number to request. A type 0 load resets it to 1, and only a non-empty response
     * moves it on.
     */
    private int page = 1;
    /**
     * Lets one append run at a time: it is cleared when a last-item load starts and set back in
     * both request callbacks.
     */
    private boolean iscomplete = true;
    private MessageAdapter messageAdapter;
    /**
     * Footer added when a page comes back empty and removed once a later page has entries.
     */
    private View footview;

    @Override
    public int bindLayout() {
        return R.layout.fragment_message;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        datas = new ArrayList<>();
        messageAdapter = new MessageAdapter(0, datas, getActivity());
        PulltoRefreshListUtils.initPullListSetOnlyTop(pulllist);
        pulllist.setAdapter(messageAdapter);
    }

    @Override
    public void setListener() {
        // Only pull-down is handled; paging is driven by the last-item-visible listener instead of
        // pull-up.
        pulllist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        pulllist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(getActivity(), KolDetailActivity.class);
                // Position is shifted by one because the pull-to-refresh ListView holds its
                // loading header at position 0, so the first entry arrives as position 1.
                intent.putExtra("seller_id",messageAdapter.get(position-1).getAce_id());
                ImageView view1 = (ImageView) view.findViewById(R.id.img_message_avatar);
                next(intent);
            }
        });

        pulllist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Without this flag, each scroll that shows the last row would fire another
                // request for the same page.
                if (iscomplete) {
                    loadData(1);
                    iscomplete = false;
                }
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        pulllist.setRefreshing(true);
    }

    @Override
    public void lazyInitBusiness(Context mContext) {

    }

    private void loadData(final int type) {
        // Type 0 means refresh from the first page and type 1 means append. Any other value
        // requests without resetting and adds nothing.
        if (type == 0) {
            page = 1;
        }

        new OtherApiImpl().AceGetList(page, 2, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String msgCode, String errMsg) {
                showToastShort(errMsg);
                pulllist.onRefreshComplete();
                iscomplete = true;
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                iscomplete = true;
                pulllist.onRefreshComplete();
                AceGetList aceGetList = (AceGetList) apiResponse.getExtra();
                // An empty page on refresh empties the list. The footer-count check keeps repeated
                // empty pages from stacking more footers.
                if (aceGetList.getList().size() <= 0) {
                    if (type == 0) {
                        messageAdapter.clear();
                    }
                    if (pulllist.getRefreshableView().getFooterViewsCount() < 2) {
                        footview = ViewContrlUtils.addFootView(getActivity(), pulllist);
                    }
                } else {
                    if (footview != null) {
                        // Calling removeFooterView on a footer that is already gone just returns
                        // false, so this can run on every non-empty page.
                        pulllist.getRefreshableView().removeFooterView(footview);
                    }
                    if (type == 0) {
                        messageAdapter.clear();
                        messageAdapter.addAll(aceGetList.getList());
                    } else if (type == 1) {
                        messageAdapter.addAll(aceGetList.getList());
                    }
                    // For example, a refresh requests page 1 and leaves page at 2, so the next
                    // append asks for page 2.
                    page++;
                }
            }
        });
    }
}
