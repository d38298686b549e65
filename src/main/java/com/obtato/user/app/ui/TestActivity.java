/*
 * A test screen whose buttons open other screens, share and log in through the Umeng social SDK,
 * and change a badge counter. Public methods that take a View act as click handlers, and initViews
 * wires five more buttons in code. WeChat login runs in a chain: doOauthVerify calls
 * umAuthListener, which calls getPlatformInfo, which calls umInfoListener, and each step reports
 * by toast. Both share paths report through umShareListener. onActivityResult passes every result
 * to UMShareAPI as well as to the base class.
 */
package com.obtato.user.app.ui;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obtato.user.R;
import com.obtato.user.alipay.PayDemoActivity;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.app.view.BadgeView;
import com.obtato.user.app.view.SharePopupWindow;
import com.obtato.user.app.view.dialog.ChangeAddressDialog;
import com.obtato.user.core.utils.LogUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class TestActivity extends BaseActivity{

    private int REQUEST_CODE_PICK_IMAGE = 1;
    private String capturePath = null;
    String uuid="YOUR_USER_UUID";
    private TextView progress;
    private Button button,button_rongyun,button_pay,btn_test_payweixin,btn_test_weixinLogion;
    /**
     * Badge number shown on the login button, starting at 3. add and remove change it by one with
     * no bounds check, then push the new value to badgeView.
     */
    int count=3;
    BadgeView badgeView;
    /**
     * Set only in the login button's click handler, so it stays null until that button is pressed.
     */
    UMShareAPI mShareAPI;

    public void addTag(View v){
        nextActivity(AddTagActivity.class);
    }

    public void VEDIO(View v) {
        nextActivity(ActivityListViewMultiHolder.class);
    }

    public void add(View v){
        // From the initial 3, one press of add gives 4 and the badge redraws with 4.
        count++;
        badgeView.setBadgeCount(count);
    }

    public void remove(View v){
        count--;
        badgeView.setBadgeCount(count);
    }

    public void img(View v){
        nextActivity(ViewPagerActivity.class);
    }

    public void list(View v){
        nextActivity(ListActivity.class);
    }

    public void weiboLogin(View v){
    }

    private SharePopupWindow sharePopupWindow;
    /**
     * Builds a fresh popup on each call and shows it at the bottom centre of scrollView_test. The
     * popup's listener picks the platform from the id of the tapped icon.
     */
    public void share(View v) {
        sharePopupWindow=new SharePopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs before the switch, so the popup closes even for an id that matches neither
                // case.
                sharePopupWindow.dismiss();

                switch (view.getId()) {

                    case R.id.img_popup_sina:
                        // Config is SDK-wide static state, so this redirect value also stays in
                        // place for later shares on other platforms.
                        Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
                        new ShareAction(TestActivity.this).setPlatform(SHARE_MEDIA.SINA)
                                .setCallback(umShareListener).withText("hello umeng video")
                                .share();
                        break;

                    case R.id.img_popup_weixin:
                        /**
                         * 微信别的分享不弹出面板，直接分享
                         */
                        SHARE_MEDIA weixin = SHARE_MEDIA.WEIXIN;
                        // Text and title are set on the action before the platform and callback.
                        // share() then goes straight to the platform.
                        ShareAction shareAction=new ShareAction(TestActivity.this);
                        shareAction.withText("test");
                        shareAction.withTitle("Obtato");
                        shareAction.setPlatform(weixin).setCallback(umShareListener).share();
                        break;
                }
            }
        });
        sharePopupWindow.showAtLocation((View) findViewById(R.id.scrollView_test), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Second stage of login: it receives the profile map from getPlatformInfo. It shows the
     * success toast always, and shows the map's text only when the map is not null.
     */
    private UMAuthListener umInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "Authorize succeed", Toast.LENGTH_SHORT).show();
            if (data != null) {
                Toast.makeText(getApplicationContext(), data.toString(), Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();

        }
    };



    /**
     * First stage of login, passed to doOauthVerify. Its success handler starts the profile fetch,
     * while failure and cancel end the chain with a toast.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "Authorize succeed", Toast.LENGTH_SHORT).show();
            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
            // After authorization succeeds, fetch the user profile; umInfoListener shows the
            // returned map. mShareAPI is set in the login click before doOauthVerify, so it is
            // non-null by the time this runs.
            mShareAPI.getPlatformInfo(TestActivity.this, platform, umInfoListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();

        }
    };



    /**
     * Shared by the Sina and WeChat share paths. onResult tells a WeChat favourite apart from an
     * ordinary share by comparing the enum constant's name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(TestActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(TestActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(TestActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable may be null, so it is logged only when present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(TestActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };



    @Override
    protected int bindLayout() {
        return R.layout.activity_test;
    }


    @Override
    protected void initViews() {
        // Views are looked up before any listener is attached. The badge is set up last because it
        // targets the login button found above.
        setActivtytitle(R.string.title_activity_test);
        LogUtil.e("PushInto");
        button = (Button) findViewById(R.id.btn_test);
        button_rongyun= (Button) findViewById(R.id.btn_test_rongyun);
        button_pay= (Button) findViewById(R.id.btn_test_pay);
        btn_test_payweixin= (Button) findViewById(R.id.btn_test_payweixin);
        btn_test_weixinLogion= (Button) findViewById(R.id.btn_test_weixinLogion);
        progress= (TextView) findViewById(R.id.tv_test);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivity(TestPhotoActivity.class);
            }
        });
        button_rongyun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        button_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TestActivity.this, PayDemoActivity.class));
            }
        });
        btn_test_payweixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TestActivity.this,WeixinActivity.class));
            }
        });

        btn_test_weixinLogion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the field, not in a local variable, because umAuthListener uses
                // mShareAPI later to fetch the profile.
                mShareAPI = UMShareAPI.get(TestActivity.this);
                SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                mShareAPI.isInstall(TestActivity.this, SHARE_MEDIA.WEIXIN);
                mShareAPI.doOauthVerify(TestActivity.this, platform, umAuthListener);
            }
        });
        // Attaches the badge to the login button and shows the starting count of 3.
        badgeView=new BadgeView(this);
        //目标view
        badgeView.setTargetView(btn_test_weixinLogion);
        badgeView.setBadgeCount(count);
    }
    @Override
    protected void loadData() {

    }

    /**
     * Shows the dialog first, then registers the listener. A pick of province A, city B and area C
     * toasts "A-B-C" and logs the three ids joined by arrows.
     */
    public void select_city(View view) {
        ChangeAddressDialog mChangeAddressDialog = new ChangeAddressDialog(this);
        mChangeAddressDialog.show();
        mChangeAddressDialog.setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {
            @Override
            public void onClick(String province, String city, String area, int proviceid, int cityid, int areaid) {
                showToastShort(province + "-" + city + "-" + area);
                LogUtil.i("City",proviceid+"-->"+cityid+"-->"+areaid);
            }
        });
    }

    public void reSet_password(View v) {
        nextActivity(ResetPwdActivity.class);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, and the same result then goes to UMShareAPI.
        super.onActivityResult(requestCode, resultCode, data);
        /** attention to this below ,must add this**/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }
}
