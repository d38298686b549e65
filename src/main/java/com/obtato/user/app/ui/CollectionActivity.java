/*
 * Shows the user's collection as two swipeable tabs, one page per fragment. loadData builds the
 * fragment list, hands it with the titles to a TabFragmentAdapter, and links the tab strip to the
 * pager so the tabs follow the pages.
 */
package com.obtato.user.app.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.obtato.user.R;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.app.fragments.LikeGoodsFragment;
import com.obtato.user.app.fragments.LikeKolFragment;
import com.obtato.user.app.fragments.TabFragmentAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class CollectionActivity extends BaseActivity {

    @ViewInject(R.id.tablayout_activityCollection)
    private TabLayout tabLayout;

    @ViewInject(R.id.vp_activityCollection)
    private ViewPager viewPager;


    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Titles pair with fragments by index, so their order must match the order in which loadData
     * adds the fragments.
     */
    private String[] titles = {"爱的人", "恋的物"};

    @Override
    protected int bindLayout() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initViews() {
        setActivtytitle("我的收藏");
        showBack();
    }

    @Override
    protected void loadData() {
        fragments.add(new LikeKolFragment());
        fragments.add(new LikeGoodsFragment());
        TabFragmentAdapter adapter = new TabFragmentAdapter(fragments, titles, getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Fixed mode fits both tabs in the strip at once instead of letting it scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }
}
