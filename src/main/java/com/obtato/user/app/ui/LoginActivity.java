/*
 * Shows the login screen and signs a user in by one of three paths: username and password, or a
 * WeChat or Sina Weibo authorization obtained through UMShareAPI. Each path ends in a server call
 * whose success callback goes to loginsuccess, which stores the returned account, broadcasts a
 * refresh, connects the chat client and closes the screen. The third-party paths run in order:
 * loginWechat or loginSina starts authorization, umAuthListener receives the grant map,
 * getPlatInfo parses it into an id and a token, and the matching loginBy method posts them. The
 * push client id from PushManager goes along as the device token.
 */
package com.obtato.user.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.OtherApiImpl;
import com.obtato.user.api.netXutils.ApiImpls.UserApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.GsonHelper;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.base.Account;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.app.common.AccountDataRepo;
import com.obtato.user.app.view.EditTextDel;
import com.obtato.user.core.utils.LogUtil;
import com.obtato.user.model.other.WeChatBack;
import com.obtato.user.model.other.WeiBoBack;
import com.obtato.user.model.user.UserLoginInfo;
import com.obtato.user.ronyun.activity.RongyunUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditTextDel edit_login_username;
    private EditTextDel edit_login_password;
    private TextView btn_login_register;
    private TextView btn_login_login;
    private TextView btn_login_forgetpwd;
    @ViewInject(R.id.img_login_sina)
    private ImageView sina;
    @ViewInject(R.id.img_login_wechat)
    private ImageView wechat;
    @ViewInject(R.id.img_login_del)
    private ImageView del;
    /**
     * Assigned only by loginWechat or loginSina, so it stays null until one of the third-party
     * buttons has been tapped; onActivityResult forwards results to it.
     */
    private UMShareAPI mShareAPI;
    private String username;
    private String password;
    private String deviceToken;
    /**
     * Set by getPlatInfo from the parsed grant: back_id holds the Sina uid or the WeChat openid,
     * and token holds the access token that goes with it.
     */
    private String back_id;
    private String token;

    @Override
    protected void loadData() {

    }

    private void bindViews() {
        this.edit_login_username = (EditTextDel) this
                .findViewById(R.id.edit_login_username);
        this.edit_login_password = (EditTextDel) this
                .findViewById(R.id.edit_login_password);
        this.btn_login_register = (TextView) this
                .findViewById(R.id.btn_login_register);
        this.btn_login_login = (TextView) this
                .findViewById(R.id.btn_login_login);
        this.btn_login_forgetpwd = (TextView) this
                .findViewById(R.id.btn_login_forgetpwd);
    }

    /**
     * 重写基类方法
     */
    @Override
    protected int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        hideHeader();
        // The text controls must be bound here, before setListener attaches click handlers to
        // them.
        bindViews();
        // Logs the push client id, the same value later sent as the device token.
        LogUtil.e("client_id-->" + PushManager.getInstance().getClientid(this));
    }

    @Override
    public void setInentFliter(IntentFilter inentFliter) {
        // Registers for the login-success broadcast; handlerIntenter reacts to it by opening
        // MainActivity and closing this screen.
        inentFliter.addAction("com.obtato.userLOGIN_SUCCESSS");
    }

    @Override
    protected void setListener() {
        // The base listeners are kept before this screen adds its own.
        super.setListener();
        btn_login_login.setOnClickListener(this);
        btn_login_register.setOnClickListener(this);
        btn_login_forgetpwd.setOnClickListener(this);
        sina.setOnClickListener(this);
        wechat.setOnClickListener(this);
        del.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_login_del:
                finish();
                break;
            case R.id.btn_login_forgetpwd:
                nextActivity(ForgetPwdActivity.class);
                break;
            case R.id.btn_login_login:
                // Reads the fields exactly as typed, with no check for empty text, and passes the
                // current push client id.
                login(edit_login_username.getText().toString(), edit_login_password.getText().toString(), PushManager.getInstance().getClientid(this));
                // The button stays disabled until one of login's two callbacks enables it again,
                // so a second tap cannot send a second request in the meantime.
                btn_login_login.setEnabled(false);
                break;
            case R.id.btn_login_register:
                nextActivity(RegisterActivity.class);
                break;
            case R.id.img_login_wechat:
                loginWechat();
                break;
            case R.id.img_login_sina:
                loginSina();
                break;
        }
    }


    /**
     * xutils进行登陆
     *
     * @param username    用户名
     * @param password    密码
     * @param deviceToken 推送客户端id
     */
    private void login(String username, String password, String deviceToken) {

        new UserApiImpl().userLogin(username, password, deviceToken, new NetWorkCallback<UserLoginInfo>() {
            @Override
            public void apiRequestFail(String code, String message) {
                btn_login_login.setEnabled(true);
                showToastShort(message);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                btn_login_login.setEnabled(true);
                // Success at the transport level only; loginsuccess still checks the server's own
                // success flag.
                loginsuccess(apiResponse);

            }
        });

    }

    private void loginByWechat(String pid, String token, String deviceToken) {
        // Unlike login, neither callback here touches the login button, which this path never
        // disables.
        new OtherApiImpl().WechatAuth(pid, token, deviceToken, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String code, String message) {
                showToastShort(message);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                loginsuccess(apiResponse);
            }
        });
    }

    private void loginBySina(String uid, String access_token) {
        // Looks up the push client id itself, whereas the WeChat path receives it as an argument.
        new OtherApiImpl().WeiboAuth(uid, access_token, PushManager.getInstance().getClientid(this), new NetWorkCallback() {
            @Override
            public void apiRequestFail(String code, String message) {
                showToastShort(message);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                loginsuccess(apiResponse);
            }
        });
    }

    private void loginsuccess(ApiResContent apiResponse) {
        // A reply can reach apiRequestSuccess yet report failure; isSuccess separates the two.
        if (apiResponse.isSuccess()) {// 返回正确
            showToastShort(apiResponse.getMsg());// 显示返回来的信息
            // Every login call is treated as returning a UserLoginInfo in its extra.
            UserLoginInfo userInfo = (UserLoginInfo) apiResponse.getExtra();
            // The account is stored before the chat connect, which reads its token through
            // getAccount().
            AccountDataRepo.instance.login(userInfo);   // 登陆成功后保存账户信息
            sendBrodcast("com.obtato.userLOGIN_REFRESH");   // 登陆成功后发送普通广播
            RongyunUtils.connect(getAccount().rongyun_token.getRongyun_buyer(), getBaseContext(), new RongyunUtils.CallBackUid() {
                @Override
                public void back(String userid) {
                    // When the chat client reports its user id, the stored account is rewritten
                    // with that id by removing the old entry and saving the changed one.
                    Account account = getAccount();
                    account.user_id = userid;
                    AccountDataRepo.instance.remove();
                    AccountDataRepo.instance.save(account);
                }
            });
            // Runs as soon as the connect call returns, without waiting for the chat callback.
            back();
        } else {
            showToastShort(apiResponse.getMsg());
            LogUtil.e(apiResponse.getExtra().toString());

        }
    }

    private void loginWechat() {
        mShareAPI = UMShareAPI.get(this);
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN);
        mShareAPI.doOauthVerify(this, platform, umAuthListener);
        showToastShort("获取授权");
    }

    private void loginSina() {
        mShareAPI = UMShareAPI.get(this);
        SHARE_MEDIA platform = SHARE_MEDIA.SINA;
        // The Sina authorization reads its redirect address from the global Config, so it is set
        // before doOauthVerify starts.
        Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
        mShareAPI.isInstall(this, SHARE_MEDIA.SINA);
        mShareAPI.doOauthVerify(this, platform, umAuthListener);
        showToastShort("获取授权");
    }


    /**
     * One listener serves both platforms; the platform it receives is passed on to getPlatInfo to
     * pick the parser.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // data may be null here: that is told as a failed authorization.
            if(data==null){
                Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
                return;
            }
            LogUtil.e("One", data.toString());
            Toast.makeText(getApplicationContext(),"正在获取信息",Toast.LENGTH_SHORT).show();
           getPlatInfo(platform,data);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    //获取第三方用户信息
    private void getPlatInfo(SHARE_MEDIA platform, Map<String, String> data) {
        // The grant map becomes a JSONObject, and its string form goes to Gson so the map keys
        // fill the fields of WeiBoBack or WeChatBack. A platform other than SINA or WEIXIN matches
        // neither branch, and nothing further happens.
        final JSONObject jsonObject = new JSONObject(data);
        if (platform == SHARE_MEDIA.SINA) {
            WeiBoBack weiBoBack = GsonHelper.getGson().fromJson(jsonObject + "", WeiBoBack.class);
            back_id = weiBoBack.getUid();
            token = weiBoBack.getAccess_token();
            loginBySina(back_id, token);
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            WeChatBack weChatBack = GsonHelper.getGson().fromJson(jsonObject + "", WeChatBack.class);
            back_id = weChatBack.getOpenid();
            token = weChatBack.getAccess_token();
            loginByWechat(back_id, token, PushManager.getInstance().getClientid(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets UMShareAPI finish the authorization it started and then call
        // umAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handlerIntenter(Context context, Intent intent) {
        // Only the action registered in setInentFliter switches to MainActivity.
        if (intent.getAction().equals("com.obtato.userLOGIN_SUCCESSS")) {
            nextActivity(MainActivity.class);
            back();
        }
    }
}
