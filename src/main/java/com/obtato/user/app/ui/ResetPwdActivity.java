/*
 * Changes a logged-in user's password. Submit first compares the new and confirm fields on the
 * device and stops with a toast if they differ. Otherwise resetPwd posts the uuid with the old and
 * new passwords. loadData sends a user without a uuid to login, and resetPwd checks again so that
 * no request is made without one.
 */
package com.obtato.user.app.ui;

import android.view.View;
import android.widget.TextView;

import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.UserApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.app.view.EditTextDel;

/**
 * Changes the logged-in user's password from the old one to a new one typed twice.
 */
public class ResetPwdActivity extends BaseActivity {
    private EditTextDel edit_resetpwd_old;
    private EditTextDel edit_resetpwd_new;
    private EditTextDel edit_resetpwd_confirm;
    private TextView tv_resetpwd_submit;

    @Override
    protected int bindLayout() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initViews() {
        setActivtytitle("修改密码");
        showBack();
        edit_resetpwd_old = (EditTextDel) findViewById(R.id.edit_resetpwd_old);
        edit_resetpwd_new = (EditTextDel) findViewById(R.id.edit_resetpwd_new);
        edit_resetpwd_confirm = (EditTextDel) findViewById(R.id.edit_resetpwd_confirm);
        tv_resetpwd_submit = (TextView) findViewById(R.id.tv_resetpwd_submit);
    }

    @Override
    protected void setListener() {
        tv_resetpwd_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPwd = edit_resetpwd_new.getText().toString();
                // The check is an exact string match, so case and spaces count. Two empty fields
                // match and go on to the server.
                if (!newPwd.equals(edit_resetpwd_confirm.getText().toString())) {
                    showToastShort("两次输入的密码不一致");
                    return;
                }
                resetPwd(edit_resetpwd_old.getText().toString(), newPwd);
            }
        });
    }

    @Override
    protected void loadData() {
        // The redirect does not finish this screen.
        if (getUUId() == null)
            nextActivity(LoginActivity.class);
    }

    private void resetPwd(String oldPwd, String newPwd) {
        if (getUUId() == null) {
            nextActivity(LoginActivity.class);
            return;
        }
        new UserApiImpl().userResetPwd(getUUId(), oldPwd, newPwd, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String code, String message) {
                showToastShort(message);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                showToastShort(apiResponse.getMsg());
                // The server's message is shown in either case, but the screen closes only on
                // success.
                if (apiResponse.isSuccess()) {
                    back();
                }
            }
        });
    }
}
