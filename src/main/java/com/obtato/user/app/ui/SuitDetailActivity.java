/*
 * Shows one suit: its text, seller, tags, a grid of selectable units with a running total price, a
 * swipeable stack of suit images and a pager of recommended goods. The suit id comes from the
 * launching intent in initVariables, initViews binds the views and attaches an empty grid adapter,
 * and loadData fetches the suit through suitGet, whose success hands the entity to setData to fill
 * every view. The buy and love buttons pass type 0 or 1 to getUUid, and doSomethingByUUid routes 0
 * to buy and 1 to favoriteSuit. The islove flag is shared by setData, favoriteSuit and
 * handlerIntenter, which keep it in step with the love icon.
 */
package com.obtato.user.app.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.SuitApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.adapter.SuitDetailGridAdapter;
import com.obtato.user.app.adapter.SwipCardAdapter;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.app.view.MyGridView;
import com.obtato.user.app.view.flingswipe.SwipeFlingAdapterView;
import com.obtato.user.app.view.widget.CircleIndicator;
import com.obtato.user.core.utils.DensityUtil;
import com.obtato.user.core.utils.ImageLoadUtils;
import com.obtato.user.core.utils.LogUtil;
import com.obtato.user.core.utils.StringUtils;
import com.obtato.user.model.Suit.SuitDetailEntity;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * Acts as the fling and click listener of the image card stack, so the card callbacks at the end
 * of the class drive that stack.
 */
public class SuitDetailActivity extends BaseActivity implements SwipeFlingAdapterView.onFlingListener, SwipeFlingAdapterView.OnItemClickListener {
    private SwipeFlingAdapterView vp_suitdetail;
    private TextView tv_suitdetail_title;
    private TextView tv_suitdetail_desc;
    private TextView tv_suitdetail_brightpoint;
    private TextView tv_suitdetail_rubbish;
    private ImageView tv_suitdetail_head;
    private TextView tv_suitdetail_nickname;
    private LinearLayout lin_suitdetail_grade;
    private MyGridView grid_suitdetail;
    /**
     * Created only in setData, and only when at least one suit image exists; the fling callbacks
     * use it afterwards.
     */
    SwipCardAdapter swipcardadapter;
    private int suit_id;
    /**
     * Starts as an empty entity so code that runs before the response arrives has an object to
     * query; suitGet replaces it with the fetched suit.
     */
    private SuitDetailEntity.SuitEntity suitInfo = new SuitDetailEntity.SuitEntity();
    private SuitDetailGridAdapter gridadapter;
    private TextView tv_suitdetail_totleprice;
    private ImageView back;
    private ImageView phone;
    private ImageView love;
    private ImageView buy;
    /**
     * Whether the suit is currently liked; setData overwrites it from the server's is_like value,
     * and favoriteSuit flips it after each successful request.
     */
    private boolean islove = true;
    /**
     * The full card list built from the suit images, kept so the card stack can be refilled from
     * it when it runs low.
     */
    ArrayList<SwipCardAdapter.CardModel> swipdata = new ArrayList<>();
    private TextView tv_suitdetail_tag;

    @Override
    protected int bindLayout() {
        return R.layout.activity_suit_detail;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Falls back to 0 when the launching intent carries no suit_id extra.
        suit_id = getIntent().getIntExtra("suit_id", 0);
    }

    private void bindViews() {
        tv_suitdetail_title = (TextView) this.findViewById(R.id.tv_suitdetail_title);
        tv_suitdetail_desc = (TextView) this.findViewById(R.id.tv_suitdetail_desc);
        tv_suitdetail_brightpoint = (TextView) this.findViewById(R.id.tv_suitdetail_brightpoint);
        tv_suitdetail_rubbish = (TextView) this.findViewById(R.id.tv_suitdetail_rubbish);
        tv_suitdetail_head = (ImageView) this.findViewById(R.id.tv_suitdetail_head);
        tv_suitdetail_nickname = (TextView) this.findViewById(R.id.tv_suitdetail_nickname);
        lin_suitdetail_grade = (LinearLayout) this.findViewById(R.id.lin_suitdetail_grade);
        vp_suitdetail = (SwipeFlingAdapterView) this.findViewById(R.id.vp_suitdetail);
        tv_suitdetail_tag = (TextView) this.findViewById(R.id.tv_suitdetail_tag);
        grid_suitdetail = (MyGridView) this.findViewById(R.id.grid_suitdetail);
        tv_suitdetail_totleprice = (TextView) this.findViewById(R.id.tv_suitdetail_totleprice);
        back = (ImageView) this.findViewById(R.id.img_suitdetail_back);
        phone = (ImageView) this.findViewById(R.id.img_suitdetail_phone);
        love = (ImageView) this.findViewById(R.id.img_suitdetail_love);
        buy = (ImageView) this.findViewById(R.id.img_suitdetail_buy);
        vp_adv = (ViewPager) findViewById(R.id.vp_suitdetail_adv);
    }

    @Override
    protected void initViews() {
        hideHeader();
        bindViews();
        // The adapter starts with no units; setData adds the fetched unit list to it.
        gridadapter = new SuitDetailGridAdapter(getBaseContext(), 0, new ArrayList<SuitDetailEntity.SuitEntity.UnitListEntity>());
        grid_suitdetail.setAdapter(gridadapter);
        grid_suitdetail.setFocusable(false);
        // Gives the placeholder suit a non-null unit list, which buy copies into the order model.
        suitInfo.setUnit_list(new ArrayList<SuitDetailEntity.SuitEntity.UnitListEntity>());
    }

    @Override
    protected void loadData() {
        suitGet();
    }

    private void suitGet() {
        SuitApiImpl impl = new SuitApiImpl();
        impl.suitSuitGet(getUUId(), suit_id, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String status, String failMsg) {
            }

            @Override
            public void apiRequestSuccess(ApiResContent response) {
                // On a failed response the server message is shown and the screen closes;
                // transport failures reach apiRequestFail, which does nothing.
                if (response.isSuccess()) {
                    SuitDetailEntity suitEntity = (SuitDetailEntity) response.getExtra();
                    suitInfo = suitEntity.getSuit();
                    setData(suitInfo);
                } else {
                    showToastShort(response.getMsg());
                    back();
                }
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatToSeller();
            }
        });
        grid_suitdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped unit, then recomputes the total from the checked units only:
                // with prices "12.5" and "30" both checked the total is 42.5, and unchecking the
                // second gives 12.5. Each price string is read with Float.parseFloat.
                gridadapter.get(position).setIscheck(!gridadapter.get(position).ischeck());
                gridadapter.notifyDataSetChanged();
                float totalprice = 0;
                for (int i = 0; i < gridadapter.getCount(); i++) {
                    if (gridadapter.get(i).ischeck()) {
                        totalprice += Float.parseFloat(gridadapter.get(i).getPrice());
                    }
                }
                tv_suitdetail_totleprice.setText("总价：￥" + totalprice + "元");
            }
        });
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 reaches doSomethingByUUid, which calls buy.
                getUUid(0);
            }
        });
        love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUUid(1);
            }
        });
    }

    private void chatToSeller() {
        // A missing account or user id sends the user to login instead of chat.
        if (getAccount() == null || getAccount().user_id == null) {
            nextActivity(LoginActivity.class);
        } else {
            if (RongIM.getInstance() != null) {
                if (suitInfo.getSeller() != null) {
                    // The chat target id is the seller id plus "_seller", for example seller 42
                    // becomes "42_seller"; if RongIM has no instance nothing happens.
                    RongIM.getInstance().startPrivateChat(SuitDetailActivity.this, suitInfo.getSeller().getSeller_id() + "_seller", "title");
                } else {
                    showToastShort("还没有获取到商户信息");
                }
            }
        }
    }

    @Override
    public void doSomethingByUUid(int type) {
        // Types other than 0 and 1 are ignored.
        switch (type) {
            case 0:
                buy();
                break;
            case 1:
                favoriteSuit();
                break;
        }
    }

    private void buy() {
        // The ids of checked units only decide whether anything is selected; the intent carries a
        // new entity holding suitInfo's whole unit list plus the suit id.
        ArrayList<Integer> arrayList = new ArrayList<>();
        SuitDetailEntity.SuitEntity model;
        Intent intent = new Intent(SuitDetailActivity.this, PayOrderActivity.class);
        for (int i = 0; i < gridadapter.getCount(); i++) {
            if (gridadapter.get(i).ischeck()) {
                arrayList.add(gridadapter.get(i).getUnit_id());

            }
        }
        if (arrayList.size() <= 0) {
            showToastShort("你没有选择任何物品");
        } else {
            model = new SuitDetailEntity.SuitEntity();
            model.setUnit_list(suitInfo.getUnit_list());
            intent.putExtra("model", model);
            intent.putExtra("suit_id", suitInfo.getSuit_id());
            nextActivity(intent);
        }
    }

    private void favoriteSuit() {
        int is_like;

        // The request asks for the opposite of the current state: liked sends is_like 0 and not
        // liked sends 1.
        if (islove)
            is_like = 0;
        else
            is_like = 1;
        SuitApiImpl impl = new SuitApiImpl();
        impl.suitFavourite(getUUId(), suit_id, is_like, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String status, String failMsg) {
            }

            @Override
            public void apiRequestSuccess(ApiResContent response) {
                if (response.isSuccess()) {
                    // The local flag and icon change only after the server confirms; a failed
                    // response leaves both as they were and shows the message.
                    islove = !islove;
                    if (islove) {
                        love.setImageResource(R.mipmap.love_have);
                    } else {
                        love.setImageResource(R.mipmap.love);
                    }
                    showToastShort(response.getMsg());
                } else {
                    showToastShort(response.getMsg());
                }
            }
        });
    }
    /**
     * The pager of recommended goods, filled in setData.
     */
    private ViewPager vp_adv;
    /**
     * Image URLs of the recommended goods, in the same order as the suit's recommend_goods list so
     * a page position indexes both.
     */
    private ArrayList<String> goodsDatas = new ArrayList<>();

    private void setData(final SuitDetailEntity.SuitEntity suitInfo) {
        // Sets the like flag and icon from the server, where only the exact string "yes" counts as
        // liked.
        if (suitInfo.getIs_like().equals("yes")) {
            islove = true;
            love.setImageResource(R.mipmap.love_have);
        } else {
            islove = false;
            love.setImageResource(R.mipmap.love);
        }

        tv_suitdetail_title.setText(suitInfo.getName());
        tv_suitdetail_desc.setText(suitInfo.getDesc());
        tv_suitdetail_brightpoint.setText(suitInfo.getBright_point());
        tv_suitdetail_rubbish.setText(suitInfo.getRubbish());
        // The seller object is read without a null check here and for the avatar and grade below.
        tv_suitdetail_nickname.setText(suitInfo.getSeller().getNickname());

        ImageLoadUtils.loadHeadImg(suitInfo.getSeller().getHeadimg(), tv_suitdetail_head);
        // Appends one level image per grade point, so a grade of 3 adds three images to the row.
        for (int i = 0; i < suitInfo.getSeller().getGrade(); i++) {
            lin_suitdetail_grade.addView(initImg());
        }

        // Joins tag names with "•" and no trailing separator: tags A, B, C give "A•B•C", a single
        // tag gives just its name, and an empty list leaves an empty string.
        if (suitInfo.getTags_info() != null) {
            String tags = "";
            for (int i = 0; i < suitInfo.getTags_info().size(); i++) {
                if (i != suitInfo.getTags_info().size() - 1)

                    tags += suitInfo.getTags_info().get(i).getTag_name() + "•";
                else
                    tags += suitInfo.getTags_info().get(i).getTag_name();
            }

            tv_suitdetail_tag.setText(tags);
        }
        gridadapter.addAll(suitInfo.getUnit_list());
        // The initial total adds every unit's price, whatever its check state; tapping a grid item
        // later recomputes it from checked units only.
        float totalprice = 0;
        for (int i = 0; i < suitInfo.getUnit_list().size(); i++) {
            totalprice += Float.parseFloat(suitInfo.getUnit_list().get(i).getPrice());
        }
        tv_suitdetail_totleprice.setText("总价：￥" + totalprice + "元");
        String[] dataArray;
        // A string containing a semicolon is passed to StringUtils.convertStrToArray; otherwise
        // the whole string is the only image URL.
        if (suitInfo.getSuit_img().contains(";")) {
            LogUtil.e(suitInfo.getSuit_img() + "---" + ";");
            dataArray = StringUtils.convertStrToArray(suitInfo.getSuit_img());
        } else {
            String url = suitInfo.getSuit_img();
            LogUtil.e(url);
            dataArray = new String[]{url};
        }
        // Reads the first element, so dataArray must hold at least one entry.
        LogUtil.e(dataArray.length + "长度" + dataArray[0]);
        for (int i = 0; i < dataArray.length; i++) {
            SwipCardAdapter.CardModel cardModel = new SwipCardAdapter.CardModel();
            cardModel.setImg_url(dataArray[i]);
            // Card indexes are 1-based strings, so three images are labelled "1", "2" and "3".
            cardModel.setIndex(i + 1 + "");
            swipdata.add(cardModel);
        }

        // The card stack gets listeners and an adapter only when there are images; the adapter is
        // told how many images there are.
        if (dataArray.length > 0) {
            vp_suitdetail.setFlingListener(this);
            vp_suitdetail.setOnItemClickListener(this);
            swipcardadapter = new SwipCardAdapter(this, dataArray.length);
            vp_suitdetail.setAdapter(swipcardadapter);
            swipcardadapter.addAll(swipdata);
        }

        // Collects each recommended good's image URL; the recommend_goods list is read without a
        // null check.
        for (int i = 0; i < suitInfo.getRecommend_goods().size(); i++) {
            String url = suitInfo.getRecommend_goods().get(i).getGoods_image();
            goodsDatas.add(url);
        }

        // Builds one zoomable page per recommended-goods image.
        vp_adv.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return goodsDatas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the page view itself as its key, so a view matches only
                // its own object.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                PhotoView view = new PhotoView(SuitDetailActivity.this);
                // Glide shows a preview at one tenth of full size while the full image loads.
                Glide.with(SuitDetailActivity.this).load(goodsDatas.get(position)).thumbnail(0.1f).into(view);
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(view);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the good's link in WebviewActivity only when the link is non-null
                        // and non-empty; pages without a link ignore taps.
                        if (suitInfo.getRecommend_goods().get(position).getGoods_link() != null
                                && suitInfo.getRecommend_goods().get(position).getGoods_link().length() > 0) {
                            Intent intent = new Intent(SuitDetailActivity.this, WebviewActivity.class);
                            intent.putExtra("url", suitInfo.getRecommend_goods().get(position).getGoods_link());
                            nextActivity(intent);
                        }
                    }
                });
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added and returned.
                container.removeView((View) object);
            }
        });


        // The pager's parent is cast to RelativeLayout so the indicator can be placed over the
        // pager's bottom edge.
        RelativeLayout rel_vp = (RelativeLayout) vp_adv.getParent();
        //指示器
        CircleIndicator circleIndicator;
        circleIndicator = new CircleIndicator(this);
        rel_vp.addView(circleIndicator);
        // The indicator is full width and 20dp tall, centred at the parent's bottom with a 10dp
        // bottom margin.
        RelativeLayout.LayoutParams layparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 20));
        layparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layparam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layparam.setMargins(0, 0, 0, DensityUtil.dip2px(this, 10));
        circleIndicator.setIndicatorMargin(5.0f);
        circleIndicator.setIndicatorLayoutGravity(CircleIndicator.Gravity.CENTER);
        circleIndicator.setIndicatorRadius(10.0f);
        circleIndicator.setLayoutParams(layparam);
        circleIndicator.setIndicatorSelectedBackground(getResources().getColor(R.color.pink_dark));//当前位置背景
        circleIndicator.setIndicatorBackground(getResources().getColor(R.color.white));//其余背景
        circleIndicator.setIndicatorMode(CircleIndicator.Mode.OUTSIDE);
        // Bound after the pager's adapter is set, so the indicator can read the page count.
        circleIndicator.setViewPager(vp_adv);
    }


    /**
     * Builds one grade image; setMargins takes pixels, so the top gap is 5px regardless of screen
     * density.
     */
    private ImageView initImg() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.level);
        layoutParams.setMargins(0, 5, 0, 0);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * Counts cards that have left the stack; being static, the count is shared by all instances of
     * this activity.
     */
    private static int index = 0;

    @Override
    public void removeFirstObjectInAdapter() {
        // Drops the top card once it has been flung away.
        swipcardadapter.remove(0);
    }

    @Override
    public void onLeftCardExit(Object dataObject) {
        // Left and right exits are treated alike: each adds one to the exit count.
        index++;
    }

    @Override
    public void onRightCardExit(Object dataObject) {
        index++;
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        // When the reported remaining count equals the adapter's count, the full image list is
        // appended again, so the stack keeps cycling through the same images.
        if (itemsInAdapter == swipcardadapter.getCount()) {
            swipcardadapter.addAll(swipdata);
        }
    }

    @Override
    public void onScroll(float progress, float scrollXProgress) {

    }

    @Override
    public void onItemClicked(MotionEvent event, View v, Object dataObject) {
    }

    @Override
    public void handlerIntenter(Context context, Intent intent) {
        // After a login refresh the suit is fetched again but only the like flag and icon are
        // updated; a failed response shows the message and closes the screen.
        if (isLoginRefresh(intent)) {
            SuitApiImpl impl = new SuitApiImpl();
            impl.suitSuitGet(getUUId(), suit_id, new NetWorkCallback() {
                @Override
                public void apiRequestFail(String status, String failMsg) {
                }

                @Override
                public void apiRequestSuccess(ApiResContent response) {
                    if (response.isSuccess()) {
                        SuitDetailEntity suitEntity = (SuitDetailEntity) response.getExtra();
                        if (suitEntity.getSuit().getIs_like().equals("yes")) {
                            islove = true;
                            love.setImageResource(R.mipmap.love_have);
                        } else {
                            islove = false;
                            love.setImageResource(R.mipmap.love);
                        }
                    } else {
                        showToastShort(response.getMsg());
                        back();
                    }
                }
            });
        }
    }
}
