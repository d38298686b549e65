/*
 * Edits the nickname. The current nickname is read from the intent before the views are built,
 * then put in the box with the cursor at its end. The header's right button runs save. save needs
 * both a uuid and a stored account, and it rebuilds the tag string from the account's tags. Only
 * after the server reports success does it change and store the local account and broadcast before
 * closing.
 */
package com.obtato.user.app.ui;

import android.view.View;

import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.UserApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.base.Account;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.app.common.AccountDataRepo;
import com.obtato.user.app.view.EditTextDel;

/**
 * Edits the nickname (extra "content" is the current one). Saving sends the whole profile with
 * the new nickname and tells the me page (com.obtato.userPersonInfo).
 */
public class InputTxtActivity extends BaseActivity {
    private EditTextDel edit_inputtxt_content;
    private String content;

    @Override
    protected int bindLayout() {
        return R.layout.activity_input_txt;
    }

    @Override
    protected void initVariables() {
        content = getIntent().getStringExtra("content");
    }

    @Override
    protected void initViews() {
        setActivtytitle("修改昵称");
        showBack();
        edit_inputtxt_content = (EditTextDel) findViewById(R.id.edit_inputtxt_content);
        // When the extra is missing, the box stays empty.
        if (content != null) {
            edit_inputtxt_content.setText(content);
            // The cursor goes after the last character, so typing continues the old nickname.
            edit_inputtxt_content.setSelection(content.length());
        }
    }

    @Override
    protected void setListener() {
        setRightTvListener("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(edit_inputtxt_content.getText().toString());
            }
        });
    }

    @Override
    protected void loadData() {

    }

    /**
     * Sends the stored profile with the new nickname, tag ids joined as "3;7;" as the me page does.
     */
    private void save(final String nickname) {
        final Account account = getAccount();
        // Without a uuid or a stored account, the user is sent to login and no request is made.
        if (getUUId() == null || account == null) {
            nextActivity(LoginActivity.class);
            return;
        }
        // A null or empty tag list sends an empty string.
        String tags = "";
        if (account.tags_info != null) {
            for (int i = 0; i < account.tags_info.size(); i++) {
                tags = tags + account.tags_info.get(i).getTag_id() + ";";
            }
        }
        // Phone, sex and head image are taken from the stored account, so only the nickname
        // differs from the stored profile.
        new UserApiImpl().userEdit(getUUId(), nickname, account.phone, tags, account.sex, account.headImg, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String code, String message) {
                showToastShort(message);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                if (apiResponse.isSuccess()) {
                    // The local account changes only after the server accepted the edit, so a
                    // rejected edit leaves the stored nickname as it was.
                    account.nickname = nickname;
                    AccountDataRepo.instance.save(account);
                    sendBrodcast("com.obtato.userPersonInfo");
                    back();
                } else {
                    showToastShort(apiResponse.getMsg());
                }
            }
        });
    }
}
