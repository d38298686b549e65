/*
 * Full-screen image pager with the header hidden. If the "model" extra holds a suit, its image
 * list goes to TubatuAdapter and the pager opens at "index". Otherwise four local drawables go to
 * ViewPagerLocalAdapter and the pager starts at the first one.
 */
package com.obtato.user.app.ui;

import android.support.v4.view.ViewPager;

import com.obtato.user.R;
import com.obtato.user.app.adapter.TubatuAdapter;
import com.obtato.user.app.adapter.ViewPagerLocalAdapter;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.model.task.TaskHomeTask;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 图片浏览: the suit's images ("model", opened at "index"); without a model, a few local images
 * whose fourth opens the main screen.
 */
public class ViewPagerActivity extends BaseActivity {

    @ViewInject(R.id.vp_viewpager)
    private ViewPager viewPager;
    private TaskHomeTask.SuitInfoEntity model;
    private int index;

    @Override
    protected void initVariables() {
        model = (TaskHomeTask.SuitInfoEntity) getIntent().getSerializableExtra("model");
        // The index defaults to 0, the first image, when the extra is missing.
        index = getIntent().getIntExtra("index", 0);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_view_pager;
    }

    @Override
    protected void initViews() {
        hideHeader();
    }

    @Override
    protected void loadData() {
        if (model != null) {
            // The suit's image list is copied into a new ArrayList for the adapter.
            viewPager.setAdapter(new TubatuAdapter(this, new ArrayList<>(model.getSuit_img_arr())));
            // The current item is set after the adapter, which needs pages before it can move to
            // one.
            viewPager.setCurrentItem(index);
        } else {
            ArrayList<Integer> imgs = new ArrayList<>();
            imgs.add(R.mipmap.bg_login_new);
            imgs.add(R.mipmap.myhead);
            imgs.add(R.mipmap.level);
            imgs.add(R.mipmap.love);
            viewPager.setAdapter(new ViewPagerLocalAdapter(this, imgs));
        }
    }
}
