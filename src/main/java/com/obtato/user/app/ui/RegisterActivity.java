/*
 * Registers a new account by phone. Get-code asks the server to send a verify code. Register
 * disables its button, then sends name, phone, password and code through UserAction. On success it
 * logs in with the same name and password, plus the push client id. A successful login is stored
 * and two broadcasts are sent before the screen closes. A failure in either step re-enables the
 * button and shows the message.
 */
package com.obtato.user.app.ui;

import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.UserApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.app.common.AccountDataRepo;
import com.obtato.user.app.view.EditTextDel;
import com.obtato.user.core.action.ActionCallback;
import com.obtato.user.core.action.AppActions.UserAction;
import com.obtato.user.model.user.UserInfo;
import com.obtato.user.model.user.UserLoginInfo;

/**
 * Register by phone: asks the server for a verify code, registers, then logs in with the same
 * name and password and tells the login screen (LOGIN_SUCCESSS) to open the main screen.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditTextDel edit_register_phone;
    private EditTextDel edit_register_code;
    private EditTextDel edit_register_username;
    private EditTextDel edit_register_password;
    private TextView tv_register_getcode;
    private TextView tv_register_register;
    /**
     * One UserAction is shared by the register and login calls.
     */
    private UserAction userAction = new UserAction();

    @Override
    protected int bindLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        setActivtytitle("注册");
        showBack();
        edit_register_phone = (EditTextDel) findViewById(R.id.edit_register_phone);
        edit_register_code = (EditTextDel) findViewById(R.id.edit_register_code);
        edit_register_username = (EditTextDel) findViewById(R.id.edit_register_username);
        edit_register_password = (EditTextDel) findViewById(R.id.edit_register_password);
        tv_register_getcode = (TextView) findViewById(R.id.tv_register_getcode);
        tv_register_register = (TextView) findViewById(R.id.tv_register_register);
    }

    @Override
    protected void setListener() {
        tv_register_getcode.setOnClickListener(this);
        tv_register_register.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_getcode:
                getCode(edit_register_phone.getText().toString());
                break;
            case R.id.tv_register_register:
                // The button is disabled before the request so that a second tap cannot send a
                // second registration. Only the failure callbacks turn it back on, so after
                // success it stays off until the screen closes.
                tv_register_register.setEnabled(false);
                register(edit_register_username.getText().toString(), edit_register_phone.getText().toString(),
                        edit_register_password.getText().toString(), edit_register_code.getText().toString());
                break;
        }
    }

    private void getCode(String phone) {
        new UserApiImpl().userTelephoneVerify(phone, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String code, String message) {
                showToastShort(message);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                showToastShort(apiResponse.getMsg());
            }
        });
    }

    private void register(final String username, String phone, final String password, String code) {
        // The register type is passed as "phone"; the argument after the code is an empty string
        // and the next is 0.
        userAction.userRegister(username, phone, password, "phone", code, "", 0, new ActionCallback() {
            @Override
            public void onSuccess(Object result) {
                // Login uses the username, not the phone number, with the password just
                // registered.
                login(username, password);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                tv_register_register.setEnabled(true);
                showToastShort(msg);
            }
        });
    }

    private void login(String username, String password) {
        // The push SDK's client id for this device is sent along with the login.
        userAction.userLogin(username, password, PushManager.getInstance().getClientid(this), new ActionCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                // Stores the account and sets BaseApplication.UUID.
                AccountDataRepo.instance.login((UserLoginInfo) result);
                // Both broadcasts are sent before back() closes this screen.
                sendBrodcast("com.obtato.userLOGIN_REFRESH");
                sendBrodcast("com.obtato.userLOGIN_SUCCESSS");
                back();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                // A failed login also turns the register button back on, although the account has
                // already been created.
                tv_register_register.setEnabled(true);
                showToastShort(msg);
            }
        });
    }
}
