/*
 * Hosts the app's four main pages in a ViewPager joined to a TabLayout, with the common header
 * hidden. initViews builds the fragments in the same order as the titles and gives both to
 * TabFragmentAdapter. The tabs are then created from the adapter's pages. The ask button opens
 * SendQuestionActivity.
 */
package com.obtato.user.app.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obtato.user.R;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.app.fragments.HomeFragment;
import com.obtato.user.app.fragments.MessageFragment;
import com.obtato.user.app.fragments.MyFragment;
import com.obtato.user.app.fragments.MyProblemFragment;
import com.obtato.user.app.fragments.TabFragmentAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 主页: the home, message, my-questions and me pages with their tabs, and the ask button.
 */
public class MainActivity extends BaseActivity {

    @ViewInject(R.id.vp_main)
    private ViewPager viewPager;
    @ViewInject(R.id.tablayout_main)
    private TabLayout tabLayout;
    @ViewInject(R.id.tv_main_ask)
    private TextView tv_ask;

    /**
     * Pages and titles in the same order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Each title's index must match its fragment's index in fragments, so adding or moving a page
     * means changing both.
     */
    private String[] titles = {"首页", "消息", "我的问题", "我"};

    @Override
    protected int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        hideHeader();
        fragments.add(new HomeFragment());
        fragments.add(new MessageFragment());
        fragments.add(new MyProblemFragment());
        // The me page is built through its newInstance factory, while the other three use their
        // constructors.
        fragments.add(MyFragment.newInstance());
        viewPager.setAdapter(new TabFragmentAdapter(fragments, titles, getSupportFragmentManager(), this));
        // This must come after setAdapter, because TabLayout builds its tabs from the adapter's
        // page titles.
        tabLayout.setupWithViewPager(viewPager);
        // In fixed mode all four tabs share the width and the strip does not scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    protected void setListener() {
        tv_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivity(SendQuestionActivity.class);
            }
        });
    }

    @Override
    protected void loadData() {
    }
}
