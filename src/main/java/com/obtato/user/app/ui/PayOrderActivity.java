/*
 * Confirms and pays for a set of chosen suit items. It takes the suit passed in the intent, keeps
 * only the checked units, shows them with their summed price, and fetches the user's addresses and
 * coupon count. Address and coupon choices arrive as broadcasts handled in handlerIntenter, which
 * update address_id, code and the shown discounted price. Tapping pay opens a payment-method
 * sheet, and only the first option creates the order on the server. It then starts payment through
 * OrderHandler, and the order list opens whatever status comes back.
 */
package com.obtato.user.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.CouponApiImpl;
import com.obtato.user.api.netXutils.ApiImpls.OrderApiImpl;
import com.obtato.user.api.netXutils.ApiImpls.OtherApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.adapter.SuitDetailGridAdapter;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.app.view.EditTextDel;
import com.obtato.user.app.view.MyGridView;
import com.obtato.user.core.OrderHandler;
import com.obtato.user.core.utils.PayUtils;
import com.obtato.user.model.Suit.SuitDetailEntity;
import com.obtato.user.model.coupon.CouponList;
import com.obtato.user.model.order.OrderCreate;
import com.obtato.user.model.other.ClientGetAddress;

import java.util.ArrayList;

/*
*  功能:确认支付
*
* */
public class PayOrderActivity extends BaseActivity
{
    private static final int SDK_PAY_FLAG = 1;
    private TextView tv_orderpay_pay, tv_orderpay_address, tv_orderpay_changeAddress;
    private MyGridView lv_orederpay_show;
    private TextView tv_orderpay_totalprice, tv_orderpay_totalprice_relpay, tv_orderpay_coupon_num, tv_orderpay_use_coupon;
    private ImageView img_orderpay_usecoupon;
    private EditTextDel edit_orderPay_remark;
    private SuitDetailGridAdapter adapter;
    /**
     * A semicolon-terminated list of the checked unit ids, built in initVariables and sent
     * unchanged as the order's goods parameter.
     */
    private String goods = "";
    /**
     * Coupon code from the coupon broadcast. It stays empty when no coupon is chosen and is sent
     * as is with the order.
     */
    private String code = "";
    /**
     * Sum of the checked unit prices, computed in loadData and passed to the coupon screen as
     * Price.
     */
    private float total_price = 0;
    /**
     * Discounted price received with the coupon broadcast. It is only displayed and is not part of
     * the order request.
     */
    private float relpay_price = 0;
    /**
     * Id of the chosen delivery address. It is 0 until an address loads or after the
     * address-deleted broadcast, and it is sent as a string when the order is created.
     */
    private int address_id;
    private int suit_id;
    private SuitDetailEntity.SuitEntity suitEntity = new SuitDetailEntity.SuitEntity();
    private ArrayList<SuitDetailEntity.SuitEntity.UnitListEntity> goodslist = new ArrayList<>();


    /**
     * Looks up the views by id. initViews calls this before setting the adapter, and setListener
     * relies on these fields already being set.
     */
    private void bindViews()
    {
        tv_orderpay_pay = (TextView) findViewById(R.id.tv_orderpay_pay);
        tv_orderpay_address = (TextView) findViewById(R.id.tv_orderpay_address);
        tv_orderpay_changeAddress = (TextView) findViewById(R.id.tv_orderpay_changeAddress);
        lv_orederpay_show = (MyGridView) findViewById(R.id.lv_orederpay_show);
        tv_orderpay_totalprice = (TextView) findViewById(R.id.tv_orderpay_totalprice);
        tv_orderpay_totalprice_relpay = (TextView) findViewById(R.id.tv_orderpay_totalprice_relpay);
        img_orderpay_usecoupon = (ImageView) findViewById(R.id.img_orderpay_usecoupon);
        tv_orderpay_coupon_num = (TextView) findViewById(R.id.tv_orderpay_coupon_num);
        edit_orderPay_remark = (EditTextDel) findViewById(R.id.edit_orderPay_remark);
        tv_orderpay_use_coupon = (TextView) findViewById(R.id.tv_orderpay_use_coupon);
    }

    @Override
    protected int bindLayout()
    {
        return R.layout.activity_pay_order;
    }

    @Override
    protected void initVariables()
    {
        super.initVariables();
        // The suit arrives as a serializable extra named model, and goodslist is its unit list
        // cast to ArrayList.
        suitEntity = (SuitDetailEntity.SuitEntity) getIntent().getSerializableExtra("model");
        goodslist = (ArrayList<SuitDetailEntity.SuitEntity.UnitListEntity>) suitEntity.getUnit_list();
        // 判断是否选中该商品; a missing list is left to loadData, which closes the screen.
        for (int j = goodslist == null ? -1 : goodslist.size() - 1; j >= 0; j--)
        {
            if (goodslist.get(j).ischeck())
                goods += goodslist.get(j).getUnit_id() + ";";
            else
                goodslist.remove(j);
        }
        suit_id = getIntent().getIntExtra("suit_id", 0);
    }

    @Override
    protected void initViews()
    {
        showBack();
        setActivtytitle("我的订单");
        bindViews();
        //  套组详情清单
        adapter = new SuitDetailGridAdapter(getBaseContext(), 0, new ArrayList<SuitDetailEntity.SuitEntity.UnitListEntity>(), false);
        lv_orederpay_show.setAdapter(adapter);
        lv_orederpay_show.setFocusable(false);
    }

    @Override
    protected void setListener()
    {
        tv_orderpay_pay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showAlert();
            }
        });
        // Both address views open the address screen in mode 1 with the current address_id. This
        // screen listens for the address select and delete broadcasts in handlerIntenter.
        tv_orderpay_address.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(PayOrderActivity.this, AddressShowActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("addressId", address_id);
                nextActivity(intent);
            }
        });
        tv_orderpay_changeAddress.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(PayOrderActivity.this, AddressShowActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("addressId", address_id);
                nextActivity(intent);
            }
        });
        // The icon, the count text and the use-coupon text all open the same coupon screen.
        img_orderpay_usecoupon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OpenCoupon();
            }
        });
        tv_orderpay_coupon_num.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OpenCoupon();
            }
        });
        tv_orderpay_use_coupon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OpenCoupon();
            }
        });
    }

    /**
     * Passes the undiscounted total as Price and ishaveClick as true.
     */
    private void OpenCoupon()
    {
        Intent openCoupon = new Intent(this, CouponActivity.class);
        openCoupon.putExtra("ishaveClick", true);
        openCoupon.putExtra("Price", total_price);
        nextActivity(openCoupon);
    }

    @Override
    public void setInentFliter(IntentFilter inentFliter)
    {
        inentFliter.addAction("com.obtato.userAddressSelect");
        inentFliter.addAction("com.obtato.userAddressDelete");
        inentFliter.addAction("com.obtato.userCouponUse");
        inentFliter.addAction("com.obtato.user.JumpToOrderList");
    }

    @Override
    public void handlerIntenter(Context context, Intent intent)
    {
        // Base handling runs first, and then the broadcast's action picks which screen state to
        // update.
        super.handlerIntenter(context, intent);
        if (intent.getAction().equals("com.obtato.userAddressDelete"))
        {
            // Clearing the id to 0 means an order created now carries address "0" until another
            // address is picked.
            address_id = 0;
            tv_orderpay_address.setText("点击设置地址");
        }
        else if (intent.getAction().equals("com.obtato.userAddressSelect"))
        {
            ClientGetAddress.ListEntity data = (ClientGetAddress.ListEntity) intent.getSerializableExtra("Address");
            // A select broadcast without an Address extra leaves the current address in place.
            if (data != null)
            {
                address_id = data.getA_id();
                setAddressData(data);
            }
        }
        else if (intent.getAction().equals("com.obtato.userCouponUse"))
        {
            // Price defaults to 0 if the extra is absent. The strike-through flag is ORed into the
            // existing paint flags, so repeated coupon broadcasts keep a single strike-through on
            // the original total.
            relpay_price = intent.getFloatExtra("Price", 0);
            code = intent.getStringExtra("Code");
            tv_orderpay_totalprice.getPaint().setFlags(tv_orderpay_totalprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tv_orderpay_totalprice_relpay.setText("优惠价：￥" + relpay_price);
        }
        else if (intent.getAction().equals("com.obtato.user.JumpToOrderList"))
            nextActivity(OrderListActivity.class);

    }

    private void showAlert()
    {
        // The action sheet has two options: position 0 pays with type "1", and position 1 only
        // shows a toast. Any other position matches no case and does nothing.
        alertView = new AlertView("选择支付方式", null, "取消", null, new String[]{"支付宝", "微信"}, this, AlertView.Style.ActionSheet, new OnItemClickListener()
        {
            @Override
            public void onItemClick(Object o, int position)
            {
                switch (position)
                {
                    case 0: // 支付宝支付
                        pay("1");
                        break;
                    case 1: // 微信支付
                        showToastShort("暂未开通");
                        break;
                }
            }
        }).setCancelable(true);
        alertView.show();
    }

    @Override
    protected void loadData()
    {
        // A null list from initVariables means no units came with the intent, so the screen shows
        // a message and closes before any total or request.
        if (goodslist == null)
        {
            showToastShort("物品信息丢失");
            back();
            return;
        }
        // 填充数据
        adapter.addAll(goodslist);
        // 获取总价
        for (int i = 0; i < goodslist.size(); i++)
            if (goodslist.get(i).ischeck())
                total_price += Float.parseFloat(goodslist.get(i).getPrice());
        tv_orderpay_totalprice.setText("总价：￥" + total_price);
        tv_orderpay_totalprice_relpay.setText("");
        // The two requests run asynchronously and independently. If the user opens the pay sheet
        // before the address arrives, address_id is still 0.
        GetData();
        getCouponList();
    }

    private void getCouponList()
    {
        new CouponApiImpl().CouponList(getUUId(), new NetWorkCallback()
        {
            @Override
            public void apiRequestFail(String code, String message)
            {
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse)
            {
                if (apiResponse.isSuccess())
                {
                    CouponList couponList = (CouponList) apiResponse.getExtra();
                    // Only the number of coupons returned is shown; the list itself is not kept.
                    tv_orderpay_coupon_num.setText("你可以使用" + couponList.getList().size() + "张优惠券");
                }
            }
        });
    }

    private void GetData()
    {
        new OtherApiImpl().clientGetAddress(getUUId(), 0, new NetWorkCallback()
        {
            @Override
            public void apiRequestFail(String code, String message)
            {
                showToastShort(message);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse)
            {
                ClientGetAddress clientGetAddress = (ClientGetAddress) apiResponse.getExtra();
                if (clientGetAddress.getList().size() > 0)
                {
                    // The first address marked is_default "1" is chosen and the method returns.
                    // With no default, the first address in the list is used; for example, flags
                    // "0","1","1" select the second address.
                    for (int i = 0; i < clientGetAddress.getList().size(); i++)
                    {
                        if (clientGetAddress.getList().get(i).getIs_default().equals("1"))
                        {
                            address_id = clientGetAddress.getList().get(i).getA_id();
                            setAddressData(clientGetAddress.getList().get(i));
                            return;
                        }
                    }
                    setAddressData(clientGetAddress.getList().get(0));
                    address_id = clientGetAddress.getList().get(0).getA_id();
                }
                else
                    tv_orderpay_address.setText("点击设置地址");
            }
        });
    }

    /**
     * Builds a three-line label: the receiver; the province, city, area and detail separated by
     * spaces; and the mobile number.
     */
    private void setAddressData(ClientGetAddress.ListEntity data)
    {
        String uname = "收货人：" + data.getGet_uname();
        String address = "\n地址：" + data.getProvince_name() + " "
                + data.getCity_name() + " " + data.getArea_name() + " " + data.getDetail();
        String phone = "\n电话：" + data.getMobile();
        tv_orderpay_address.setText(uname + address + phone);
    }

    /*
    * 功能:支付
    * @Param paye_type  1支付宝
    *
    * */
    public void pay(String paye_type)
    {
        // address_id and suit_id go as strings, so 12 becomes "12". code is empty when no coupon
        // was applied, and the remark is the current text of the remark field.
        new OrderApiImpl().OrderCreate(getUUId(), address_id + "", suit_id + "", goods, paye_type, code, edit_orderPay_remark.getText().toString(), new NetWorkCallback<OrderCreate>()
        {
            @Override
            public void apiRequestFail(String code, String message)
            {
                showToastShort(message);
            }

            @Override
            public void apiRequestSuccess(ApiResContent<OrderCreate> apiResponse)
            {
                if (apiResponse.isSuccess())
                {
                    final OrderCreate.InfoEntity res = apiResponse.getExtra().getInfo();
                    // Payment uses the order number and pay type returned by the server, not the
                    // paye_type argument.
                    new OrderHandler(PayOrderActivity.this).payOrderByAllType(PayOrderActivity.this, res.getOrder_number(),
                            res.getPay_type(), new PayUtils.PayCallback()
                            {
                                @Override
                                public void success(String resultInfo, String resultStatus)
                                {
                                    // Both branches open the order list, so the user lands there
                                    // whether or not status "9000" came back.
                                    if (TextUtils.equals(resultStatus, "9000"))
                                    {
                                        nextActivity(OrderListActivity.class);
                                    }
                                    else
                                    {
                                        nextActivity(OrderListActivity.class);
                                    }

                                }
                            });
                }
                else
                    showToastShort(apiResponse.getMsg());
            }
        });
    }

}
