/*
 * Demo list screen holding ten placeholder strings in a pull-to-refresh list that accepts pulls
 * from both ends. initPullListSet sets the labels of the top and bottom loading views. Both
 * refresh callbacks end the refresh at once without touching the data, and loadData does nothing.
 */
package com.obtato.user.app.ui;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtato.user.R;
import com.obtato.user.app.base.BaseActivity;

public class ListActivity extends BaseActivity {
    private PullToRefreshListView pullToRefreshListView;
    private ArrayAdapter adapter;

    /* 初始化拉动刷新动作条 */
    private void initPullListSet(PullToRefreshListView pullToRefreshListView) {
        // 配置刷新提示字符
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The arguments are (includeStart, includeEnd), so these three calls label the bottom
        // pull-up view and the next three label the top pull-down view.
        pullToRefreshListView.getLoadingLayoutProxy(false, true)
                .setPullLabel("上拉加载...");
        pullToRefreshListView.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel("正在加载...");
        pullToRefreshListView.getLoadingLayoutProxy(false, true)
                .setReleaseLabel("松开加载更多...");
        pullToRefreshListView.getLoadingLayoutProxy(true, false)
                .setPullLabel("下拉刷新...");
        pullToRefreshListView.getLoadingLayoutProxy(true, false)
                .setRefreshingLabel("正在刷新...");
        pullToRefreshListView.getLoadingLayoutProxy(true, false)
                .setReleaseLabel("刷新到最新数据...");
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_list;
    }

    @Override
    protected void initViews() {
        //  设置显示标题初始化
        setActivtytitle(R.string.title_activity_list);
        //  拉动刷新组件初始化
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllist_listactivity);
        // The raw ArrayAdapter uses the application context and the platform's single-line item
        // layout.
        adapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_1);
        initPullListSet(pullToRefreshListView);
        // Produces the entries "0test" through "9test".
        for (int x = 0; x < 10; x++) {
            adapter.add(x + "test");
        }
        pullToRefreshListView.setAdapter(adapter);
        /* 设置数据加载的监听，即拉动刷新 */
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    //  下拉刷新
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Ending the refresh here only closes the indicator, so the list stays at
                        // ten rows whichever end is pulled.
                        pullToRefreshListView.onRefreshComplete();
                    }
                    //  上拉加载
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        pullToRefreshListView.onRefreshComplete();
                    }
                });

    }

    @Override
    protected void loadData(){
    }
}
