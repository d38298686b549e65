/*
 * Resets a forgotten password in two steps on one screen. The get-code button asks the server to
 * send a verify code to the typed phone. The next button sends phone and code to be checked, and
 * only a reply that reports success stores them in fields and swaps the verify block for the
 * new-password block. Submit then sends the stored phone and code with the new password, and the
 * screen closes once the server reports success. A request that fails shows its message as a short
 * toast.
 */
package com.obtato.user.app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.UserApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.app.view.EditTextDel;

/**
 * Forgotten password: the phone's verify code is checked first, then the new password field
 * shows and sets the password for that phone and code.
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditTextDel edit_forget_phone;
    private EditTextDel edit_forget_code;
    private EditTextDel edit_forget_password;
    private TextView tv_forget_getcode;
    private TextView tv_forget_next;
    private TextView tv_forget_submit;
    private LinearLayout lin_forget_verify;
    private LinearLayout lin_forget_newpwd;
    /**
     * Phone and code that the server accepted; the new password is sent with these.
     */
    private String phone;
    private String code;

    @Override
    protected int bindLayout() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initViews() {
        setActivtytitle("忘记密码");
        showBack();
        edit_forget_phone = (EditTextDel) findViewById(R.id.edit_forget_phone);
        edit_forget_code = (EditTextDel) findViewById(R.id.edit_forget_code);
        edit_forget_password = (EditTextDel) findViewById(R.id.edit_forget_password);
        tv_forget_getcode = (TextView) findViewById(R.id.tv_forget_getcode);
        tv_forget_next = (TextView) findViewById(R.id.tv_forget_next);
        tv_forget_submit = (TextView) findViewById(R.id.tv_forget_submit);
        lin_forget_verify = (LinearLayout) findViewById(R.id.lin_forget_verify);
        lin_forget_newpwd = (LinearLayout) findViewById(R.id.lin_forget_newpwd);
        // The new-password block starts hidden, so the user sees only the verify step until a
        // check succeeds.
        lin_forget_newpwd.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        tv_forget_getcode.setOnClickListener(this);
        tv_forget_next.setOnClickListener(this);
        tv_forget_submit.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_getcode:
                // Asking for a code does not change which step is shown. The server's message is
                // toasted whether or not it reports success.
                getCode(edit_forget_phone.getText().toString());
                break;
            case R.id.tv_forget_next:
                checkCode(edit_forget_phone.getText().toString(), edit_forget_code.getText().toString());
                break;
            case R.id.tv_forget_submit:
                // Phone and code come from the fields set by a successful check, not from the edit
                // boxes, so edits made after the check change nothing. Both fields are null until
                // a check has succeeded.
                updatePassword(edit_forget_password.getText().toString());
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

    /**
     * The parameters are final because the callback reads them after the request returns.
     */
    private void checkCode(final String phone, final String code) {
        new UserApiImpl().userForget(phone, code, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String err_code, String message) {
                showToastShort(message);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                // A reply can reach apiRequestSuccess and still report failure, so isSuccess
                // decides whether the step advances.
                if (apiResponse.isSuccess()) {
                    // The qualified this is needed because the parameters have the same names as
                    // the fields.
                    ForgetPwdActivity.this.phone = phone;
                    ForgetPwdActivity.this.code = code;
                    lin_forget_verify.setVisibility(View.GONE);
                    lin_forget_newpwd.setVisibility(View.VISIBLE);
                } else {
                    showToastShort(apiResponse.getMsg());
                }
            }
        });
    }

    private void updatePassword(String password) {
        new UserApiImpl().userForgetUpd(phone, code, password, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String err_code, String message) {
                showToastShort(message);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                showToastShort(apiResponse.getMsg());
                // The screen closes only on success, so after a rejected password the user stays
                // here with the same phone and code and can try again.
                if (apiResponse.isSuccess()) {
                    back();
                }
            }
        });
    }
}
