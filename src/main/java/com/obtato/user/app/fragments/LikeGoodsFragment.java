/*
 * Shows the current user's favourite suits in a grid and opens SuitDetailActivity with the tapped
 * suit's id. doBusiness calls getFavouriteSuitList once, which appends a non-empty reply to the
 * adapter and advances page. Nothing in this class requests a further page.
 */
package com.obtato.user.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.SuitApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.adapter.LikeGoodsAdapter;
import com.obtato.user.app.base.BaseFragment;
import com.obtato.user.app.ui.SuitDetailActivity;
import com.obtato.user.model.Suit.SuitFavouritesSuitList;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class LikeGoodsFragment extends BaseFragment {

    @ViewInject(R.id.grid_likegoodsfragment)
    private GridView custGridView;
    private LikeGoodsAdapter likeGoodsAdapter;
    /**
     * Page sent with the favourites request. It starts at 1 and advances after each non-empty
     * reply.
     */
    private int page=1;

    @Override
    public int bindLayout() {
        return R.layout.fragment_like_goods;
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
        likeGoodsAdapter=new LikeGoodsAdapter(0,new ArrayList<SuitFavouritesSuitList.ListEntity>());
        custGridView.setAdapter(likeGoodsAdapter);
    }

    @Override
    public void setListener() {
        custGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(), SuitDetailActivity.class);
                // No header or footer is added to this grid, so the click position indexes the
                // adapter directly.
                intent.putExtra("suit_id", likeGoodsAdapter.get(position).getSuit_id());
                next(intent);
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // This is the only call to the loader in this class, so a single page is shown per
        // creation.
        getFavouriteSuitList();
    }

    @Override
    public void lazyInitBusiness(Context mContext) {
    }
    /**
     * Requests the favourites list for the current user.
     */
    private void getFavouriteSuitList(){
        new SuitApiImpl().suitFavouriteSuitList(getUUId(), page, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String errorCode, String errorMsg) {
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                if (apiResponse.isSuccess()) {
                    SuitFavouritesSuitList data = (SuitFavouritesSuitList) apiResponse.getExtra();
                    // An empty page shows "已加载全部" and leaves page as it is. A failed or rejected
                    // request shows nothing and changes nothing.
                    if (data.getList().size()<=0){
                        showToastShort("已加载全部");
                    }else{
                        likeGoodsAdapter.addAll((ArrayList<SuitFavouritesSuitList.ListEntity>) data.getList());
                        page++;
                    }
                }
            }
        });
    }
    @Override
    public void handlerIntenter(Context mContext, Intent intent) {
    }
}
