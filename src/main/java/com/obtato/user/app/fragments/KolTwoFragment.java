/*
 * Lists a seller's suits in a grid and loads them page by page as the user scrolls to the bottom.
 * The scroll listener calls suitgetBySellerId when isBottom reports that the end is visible and no
 * request is pending. Each non-empty reply is appended to the adapter and advances page, while an
 * empty reply switches the footer to the all-loaded text. isComplete is the shared guard: it is
 * set false when a request starts and true in both callbacks. A login-refresh broadcast resets
 * page to 1 and clears the grid before loading again, and tapping an item opens SuitDetailActivity
 * with its suit id.
 */
package com.obtato.user.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.SuitApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.adapter.KolSuitgridAdapter;
import com.obtato.user.app.base.BaseFragment;
import com.obtato.user.app.ui.SuitDetailActivity;
import com.obtato.user.app.view.verticalslide.CustGridView;
import com.obtato.user.model.Suit.SuitUserGetSuitListBySellerId;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class KolTwoFragment extends BaseFragment {
    @ViewInject(R.id.custGridview_koltwofragment)
    private CustGridView custGridView;
    private KolSuitgridAdapter kolSuitgridAdapter;
    private boolean hasInited = false;
    private int Seller_id=0;
    private View footview;
    TextView tv_foot;
    /**
     * Next page to request; it starts at 1 and grows only after a non-empty reply.
     */
    private int page=1;
    /**
     * True while no page request is outstanding, which stops onScroll, called repeatedly during
     * scrolling, from stacking requests.
     */
    private boolean isComplete=true;

    public static KolTwoFragment newInstance(int seller_id) {
        KolTwoFragment fragment=new KolTwoFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("seller_id",seller_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_kol_two;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
        Seller_id=parms.getInt("seller_id");
    }

    @Override
    public void initView(final View view) {
        kolSuitgridAdapter = new KolSuitgridAdapter(0, new ArrayList<SuitUserGetSuitListBySellerId.SuitsEntity>());
        // The footer reads "加载中..." while more pages may come, and it is changed to "已加载全部数据" once
        // an empty page returns.
        View  footerView=  LayoutInflater.from(getActivity()).inflate(R.layout.item_footview_haveloadall,null);
        tv_foot= (TextView) footerView.findViewById(R.id.tv_footview);
        tv_foot.setText("加载中...");
        custGridView.addFooterView(footerView);
        custGridView.setAdapter(kolSuitgridAdapter);
    }

    @Override
    public void setListener() {
        custGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loading starts only from here and from handlerIntenter. doBusiness requests
                // nothing, so the first page also comes from this check.
                if (isBottom(custGridView)&&isComplete){
                    suitgetBySellerId();
                    isComplete=false;
                }
            }
        });

        custGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(), SuitDetailActivity.class);
                intent.putExtra("suit_id", kolSuitgridAdapter.get(position).getSuit_id());
                next(intent);
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        if (!hasInited) {
            hasInited = true;
        }
    }

    @Override
    public void lazyInitBusiness(Context mContext) {
    }
    private void suitgetBySellerId(){
        new SuitApiImpl().suitUserGetSuitListBySellerId(getUUId(), Seller_id, page, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String errorCode, String errorMsg) {
                isComplete=true;
                showToastShort(errorMsg);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                isComplete=true;
                if (apiResponse.isSuccess()) {
                    SuitUserGetSuitListBySellerId suit = (SuitUserGetSuitListBySellerId) apiResponse.getExtra();
                    // An empty page leaves page unchanged, so a later scroll to the bottom asks
                    // for the same page again.
                    if (suit.getSuits().size()<=0){
                        tv_foot.setText("已加载全部数据");
                    }else{
                        kolSuitgridAdapter.addAll((ArrayList< SuitUserGetSuitListBySellerId.SuitsEntity>) suit.getSuits());
                        page++;
                        tv_foot.setText("加载中...");
                    }
                }
            }
        });
    }
    /**
     * 判断当前GridView是否到底部
     */
    private boolean isBottom(CustGridView gridView) {
        int lastPosition = gridView.getLastVisiblePosition();
        int count = gridView.getCount();
        int childCount = gridView.getChildCount();
        View lastVisibaleView =  gridView.getChildAt(childCount - 1);
        // True when every item is laid out (childCount equals count), or when the last item is
        // visible and its bottom plus the bottom padding equals the grid height. For example, a
        // bottom of 900 plus padding of 20 matches a height of 920.
        return (childCount==count)||(lastVisibaleView!=null&&(lastPosition == (count - 1)) &&
                lastVisibaleView.getBottom() + gridView.getListPaddingBottom() ==
                     gridView.getHeight());
    }

    @Override
    public void handlerIntenter(Context mContext, Intent intent) {
        if (isLoginRefresh(intent)){
            // Page and adapter are reset before the request, so the reply starts a fresh list
            // instead of being appended to the old one.
            page=1;
            kolSuitgridAdapter.clear();
            suitgetBySellerId();
            // Marks the request as pending so the scroll listener does not start a second one
            // while it runs.
            isComplete=false;
        }
    }
}
