/*
 * Shows one seller's profile page. doBusiness requests the seller introduction for the seller id
 * taken from the arguments, and setDataToView fills the nickname, head image, location line,
 * joined tags, security text and three ratio gauges from it. The loaded object is kept in data so
 * that the buy image's click can request a share link for the same seller and open the share
 * window. The love image's click goes through getUUid(0), whose code 0 reaches doSomethingByUUid
 * and then aceLike, which toggles the like state held in isLove for the seller in ace_id. A
 * login-refresh broadcast re-reads only the like state.
 */
package com.obtato.user.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.OtherApiImpl;
import com.obtato.user.api.netXutils.ApiImpls.UserApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.base.BaseFragment;
import com.obtato.user.app.view.MySinkingView;
import com.obtato.user.core.ShareHandler;
import com.obtato.user.core.utils.ImageLoadUtils;
import com.obtato.user.core.utils.LogUtil;
import com.obtato.user.model.user.UserSellerIntroducefromuser;
import com.obtato.user.model.user.UserShareSellFromUser;
import com.umeng.socialize.UMShareAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class KolOneFragment extends BaseFragment {

    public static String phonenum = "";
    private TextView tv_koldetail_tag,tv_koldetail_nickname,tv_koldetail_address,tv_koldetail_security;
    private ImageView img_koldetail_love,img_koldetail_buy,img_koldetail_head;
    private MySinkingView sinkingView1,sinkingView2,sinkingView3;
    /**
     * Filled by initParms from the "seller_id" argument, and getInt yields 0 when that key is
     * absent; it is sent with every introduction request.
     */
    private int Seller_id=0;
    /**
     * Mirrors the server's like state. setDataToView and the login-refresh reply overwrite it, and
     * aceLike sends the opposite of it and flips it only after a successful reply.
     */
    private boolean isLove=true;
    private boolean isneedRun=true;
    /**
     * Copied from the introduction by setDataToView and sent by aceLike, so it holds 0 until the
     * introduction has loaded.
     */
    private int ace_id;
    private UserSellerIntroducefromuser data;

    private void bindViews(View v) {
        img_koldetail_love = (ImageView) v.findViewById(R.id.img_koldetail_love);
        img_koldetail_buy = (ImageView) v.findViewById(R.id.img_koldetail_buy);
        img_koldetail_head= (ImageView) v.findViewById(R.id.img_koldetail_head);
        tv_koldetail_nickname= (TextView) v.findViewById(R.id.tv_koldetail_nickname);
        tv_koldetail_address= (TextView) v.findViewById(R.id.tv_koldetail_address);
        tv_koldetail_tag=(TextView)v.findViewById(R.id.tv_koldetail_tag);
        tv_koldetail_security=(TextView)v.findViewById(R.id.tv_koldetail_security);
        sinkingView1=(MySinkingView)v.findViewById(R.id.sinkingView_one);
        sinkingView2=(MySinkingView)v.findViewById(R.id.sinkingView_two);
        sinkingView3=(MySinkingView)v.findViewById(R.id.sinkingView_three);
    }

    /**
     * Stores the seller id under the "seller_id" key that initParms reads back, so a fragment
     * created here loads that seller.
     */
    public static KolOneFragment newInstance(int seller_id) {
        KolOneFragment fragment=new KolOneFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("seller_id",seller_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_kol_one;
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
        bindViews(view);
    }

    @Override
    public void setListener() {
        img_koldetail_love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUUid(0);
            }
        });
        img_koldetail_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(v);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void doBusiness(Context mContext) {
       // Only the introduction is requested on creation, and the initial like state comes from its
       // is_like field.
       getUserSerllerIntroFromuser();
    }

    @Override
    public void lazyInitBusiness(Context mContext) {
    }

    /**
     * kol 主页详细
     */
    private void getUserSerllerIntroFromuser(){
        new UserApiImpl().userSellerIntroducefromuser(getUUId(), Seller_id, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String errorCode, String errorMsg) {


            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                // The result is kept in a field because share() later reads the seller id,
                // security text, head image and nickname from it. A rejected reply has none.
                if (apiResponse.isSuccess()) {
                    data = (UserSellerIntroducefromuser) apiResponse.getExtra();
                    setDataToView(data);
                } else {
                    showToastShort(apiResponse.getMsg());
                }
            }
        });
    }

    @Override
    public void doSomethingByUUid(int code) {
        // Code 0 is the value the love image's click passes to getUUid, and any other code does
        // nothing here.
        switch (code){
            case 0:
                aceLike();
                break;
        }
    }
    private void share(final View v) {
        // Nothing to share until the introduction has loaded.
        if (data == null) {
            return;
        }
        // The button stays disabled while the share request runs, so repeated taps cannot start
        // parallel requests. Both callbacks re-enable it, including the failure path.
        v.setEnabled(false);
        new UserApiImpl().userShareSellerFromuser(data.getSeller_id(), String.format("celebrity://seller_id=%d", data.getSeller_id()), new NetWorkCallback<UserShareSellFromUser>() {
            @Override
            public void apiRequestFail(String code, String message) {
                v.setEnabled(true);
            }

            @Override
            public void apiRequestSuccess(ApiResContent<UserShareSellFromUser> apiResponse) {
                v.setEnabled(true);
                if (apiResponse.isSuccess()) {
                    try {
                        // The returned URL goes through UTF-8 URL decoding both for the log line
                        // and for the share target.
                        LogUtil.d(URLDecoder.decode(apiResponse.getExtra().getUrl(), "utf-8"));
                        // The share is built from the decoded URL, the seller's security text, the
                        // head image and a line of the form "我是<nickname>,我在prettyyes", and the
                        // window is anchored on rel_kol_base.
                        new ShareHandler(getActivity()).setRes(URLDecoder.decode(apiResponse.getExtra().getUrl(), "utf-8")
                                , data.getUser_security(), data.getHeadimg(), String.format("我是%s,",data.getNickname())+"我在prettyyes").shareAtWindowTargetUrl(R.id.rel_kol_base);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * 喜欢
     */
    private void aceLike() {
         // The request carries the opposite of the current state: isLove true sends 0 and false
         // sends 1.
         int isLikeInt=1;
        if (isLove){
            isLikeInt=0;
        }
        new OtherApiImpl().AceLike(getUUId(), ace_id, isLikeInt, new NetWorkCallback() {

            @Override
            public void apiRequestFail(String errorCode, String errorMsg) {
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                 if (apiResponse.isSuccess()){
                     // Flipping only on success keeps isLove and the icon in step with the server,
                     // and a failed request leaves both unchanged.
                     isLove=!isLove;
                     if (isLove){
                         img_koldetail_love.setImageResource(R.mipmap.love_have);
                     }else {
                         img_koldetail_love.setImageResource(R.mipmap.love);
                     }
                 }
            }
        });
    }

    /**
     * 设置数据
     * @param data 对象
     */
    private void setDataToView(UserSellerIntroducefromuser data){
        // aceLike sends this id, so a like always targets the seller shown on this page.
        ace_id=data.getSeller_id();
        // Only the exact string "yes" counts as liked, and any other value shows the empty heart.
        if (data.getIs_like().equals("yes")){
            isLove=true;
            img_koldetail_love.setImageResource(R.mipmap.love_have);
        }else {
            isLove=false;
            img_koldetail_love.setImageResource(R.mipmap.love);
        }
        tv_koldetail_nickname.setText(data.getNickname());
        ImageLoadUtils.loadHeadImg(data.getHeadimg(),img_koldetail_head);
        // Concatenates with no separators, so city A, district B and constellation C give
        // "来自AB的C".
        tv_koldetail_address.setText("来自"+data.getCity()+data.getDistrict()+"的"+data.getConstellation());
        String text="";
        // Joins tag names with "•" and no trailing separator: tags x, y, z give "x•y•z", one tag
        // gives just its name, and an empty list leaves the text empty.
        for (int i = 0; i < data.getTags().size(); i++) {
            if (i == data.getTags().size() - 1) {
                text = text + data.getTags().get(i).getTag_name();
            } else {
                text = text + data.getTags().get(i).getTag_name() + "•";
            }
        }
        tv_koldetail_tag.setText(text);
        tv_koldetail_security.setText(data.getUser_security());
        // Each gauge gets its ratio together with its own background and a matching colour: red
        // for purchase, yellow for fresh and green for satisfaction.
        sinkingView1.setPercent(data.getPurchase_ratio(),R.drawable.bg_round_redimg, Color.rgb(239, 74, 79));
        sinkingView2.setPercent(data.getFresh_ratio(), R.drawable.bg_round_yellowimg, Color.rgb(250, 179, 60));
        sinkingView3.setPercent(data.getSatisfaction_ratio(),R.drawable.bg_round_greenimg, Color.rgb(89, 189, 162));

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void handlerIntenter(Context mContext, Intent intent) {
        if (isLoginRefresh(intent)) {
            // Repeats the introduction request after login so that the like state reflects the
            // signed-in user. Only isLove and the icon change; the other views keep the earlier
            // reply.
            new UserApiImpl().userSellerIntroducefromuser(getUUId(), Seller_id, new NetWorkCallback() {
                @Override
                public void apiRequestFail(String errorCode, String errorMsg) {
                }

                @Override
                public void apiRequestSuccess(ApiResContent apiResponse) {
                    if (apiResponse.isSuccess()){
                        // This local shadows the field, so share still uses the introduction
                        // loaded first.
                        UserSellerIntroducefromuser data = (UserSellerIntroducefromuser) apiResponse.getExtra();
                        if (data.getIs_like().equals("yes")) {
                            isLove = true;
                            img_koldetail_love.setImageResource(R.mipmap.love_have);
                        } else {
                            isLove = false;
                            img_koldetail_love.setImageResource(R.mipmap.love);
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the Umeng share SDK so it can complete a share flow started from
        // share().
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
}
