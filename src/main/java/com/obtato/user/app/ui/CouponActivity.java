/*
 * Lists the user's coupons and, when opened for picking, lets a tap check one against the order
 * total and report the result by broadcast. The HAVE_CLICK extra decides whether rows react to
 * taps, and the Price extra supplies the total. loadData fills the adapter from the coupon-list
 * API, and the header action opens a dialog that adds a coupon by code and then reloads. Tapping
 * the empty-state image also reloads. useCoupon asks the server to apply a code and, when it
 * reports a positive discount, broadcasts the new total with the code and goes back.
 */
package com.obtato.user.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.CouponApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.adapter.CouponAdapter;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.model.coupon.CouponList;
import com.obtato.user.model.coupon.CouponUse;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class CouponActivity extends BaseActivity {

    @ViewInject(R.id.pullList_couponAct)
    private PullToRefreshListView pullList;
    @ViewInject(R.id.img_couponAct_empty)
    private ImageView imageView;

    private CouponAdapter couponAdapter;
    /**
     * HAVE_CLICK and Price are read from the launching intent, while Price and Code also key the
     * broadcast sent by useCoupon, where Price holds the server's new total.
     */
    public static final String HAVE_CLICK = "ishaveClick";
    public static final String Price = "Price";
    public static final String Code = "Code";
    /**
     * False when the extra is missing, which leaves the list view-only with no item click
     * listener.
     */
    private boolean ishaveClick = false;
    /**
     * Order total sent to the server when checking a coupon; 0 when the extra is missing.
     */
    private float total_price = 0;

    @Override
    protected int bindLayout() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initVariables() {
        ishaveClick = getIntent().getBooleanExtra(HAVE_CLICK,false);
        total_price = getIntent().getFloatExtra(Price,0f);
    }

    @Override
    protected void initViews() {
        setActivtytitle(R.string.title_activity_coupon);
        // Pulling is disabled, so the list changes only through loadData, called by the empty
        // image tap and after a successful add.
        pullList.setMode(PullToRefreshBase.Mode.DISABLED);
        couponAdapter = new CouponAdapter(0,new ArrayList<>());
        pullList.setAdapter(couponAdapter);
        setRightTvListener("添加优惠券", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditdialog();
            }
        });
    }

    @Override
    protected void setListener() {
        //挑起优惠券
        if(ishaveClick){
            pullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The list's reported position counts a header view ahead of the data rows, so
                    // it is shifted by one before indexing the adapter; a tap reported as i = 1
                    // reads adapter item 0.
                    i--;
                    // coupon_price is a string, and Float.parseFloat throws NumberFormatException
                    // on a value that is not numeric.
                    useCoupon(couponAdapter.get(i).getCode(),total_price,Float.parseFloat(couponAdapter.get(i).getCoupon_price()));
                }
            });
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        new CouponApiImpl().CouponList(getUUId(), new NetWorkCallback() {
            @Override
            public void apiRequestFail(String err_code, String msg) {
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                if(apiResponse.isSuccess()){
                    CouponList couponList = (CouponList) apiResponse.getExtra();
                    // A returned list with no entries leaves the adapter as it was. A non-empty
                    // list replaces every row via clear and addAll.
                    if(couponList.getList().size()>0){
                        couponAdapter.clear();
                        couponAdapter.addAll((ArrayList<CouponList.ListEntity>)couponList.getList());
                    }
                }
                else{
                    showToastShort(apiResponse.getMsg());
                }
            }
        });
    }
    private void useCoupon(String code, float totalPrice, final float couponprice) {
        new CouponApiImpl().CouponUse(getUUId(), code, totalPrice, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String err_code, String msg) {
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                if(apiResponse.isSuccess()){
                    CouponUse couponUse = (CouponUse) apiResponse.getExtra();
                    // A success response with no CouponUse payload is treated as an unusable
                    // coupon.
                    if(couponUse==null) {
                        showToastShort("不可使用");
                        return;
                    }
                    // The coupon applies only when the server's coupon_price parses above zero.
                    // For example, "5.0" broadcasts and goes back, while "0" shows the not-usable
                    // toast. The broadcast total is the server's total_price, not the local field.
                    if(Float.parseFloat(couponUse.getInfo().getCoupon_price())>0){
                        Intent intent = new Intent();
                        intent.putExtra(Price,couponUse.getInfo().getTotal_price());
                        intent.putExtra(Code,code);
                        intent.setAction("com.obtato.userCouponUse");
                        sendBroadcast(intent);
                        back();
                    }
                    else {
                        showToastShort("不可使用");
                    }
                }
                else {
                    showToastShort(apiResponse.getMsg());
                }
            }
        });
    }
    /* 显示点击添加优惠券*/
    private void showEditdialog() {
        final EditText et = new EditText(this);
        new AlertDialog.Builder(this).setTitle("输入优惠券代码").setView(et).
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The code is trimmed but otherwise unchecked before being sent.
                        String code = et.getText().toString().trim();
                        addCoupon(code);
                    }
                }).setNegativeButton("取消",null).show();
    }

    private void addCoupon(String code) {
        new CouponApiImpl().CouponAdd(getUUId(),code, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String err_code, String msg) {

            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                if(apiResponse.isSuccess()){
                    showToastShort("添加优惠券成功");
                    // Reloading after a successful add makes the new coupon show up in the list.
                    loadData();
                }
                else {
                    showToastShort(apiResponse.getMsg());
                }
            }
        });
    }
}
