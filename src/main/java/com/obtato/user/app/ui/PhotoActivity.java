/*
 * Screen that inflates the login layout and leaves its view setup and data-loading hooks empty.
 */
package com.obtato.user.app.ui;

import com.obtato.user.R;
import com.obtato.user.app.base.BaseActivity;

public class PhotoActivity extends BaseActivity {

    @Override
    protected int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }
}
