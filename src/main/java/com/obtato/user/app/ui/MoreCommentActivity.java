/*
 * Lists the suit entries of one task page by page in a pull-to-refresh list and opens
 * SuitDetailActivity for a tapped entry. A pull-down reloads from page 1 and clears the list;
 * reaching the last visible item fetches the next page, and isComplete lets only one such request
 * run at a time. Both go through loadnetData, which advances the page only when a reply holds
 * entries and otherwise adds an end footer. The video player gets the back press first and is
 * released on pause.
 */
package com.obtato.user.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.TaskImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.adapter.MoreCommentAdapter;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.core.utils.PulltoRefreshListUtils;
import com.obtato.user.core.utils.ViewContrlUtils;
import com.obtato.user.model.task.TaskInfo;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * @Description 更多评论
 */

public class MoreCommentActivity extends BaseActivity {
    @ViewInject(R.id.img_moreComment_back)
    private ImageView img_back;// 返回按钮
    @ViewInject(R.id.pulllist_moreComment)
    private PullToRefreshListView pullList;// 加载更多
    @ViewInject(R.id.tv_moreComment_title)
    private TextView tv_title; //任务名称
    private MoreCommentAdapter adapter;
    private View footView;
    /**
     * The next page to ask for: starts at 1, is reset to 1 by a pull-down and grows by one after
     * each page that returned entries.
     */
    private int page = 1;
    private int task_id = 0;
    private String desc;
    /**
     * False from the moment a load-more request is sent until either of its callbacks sets it back
     * to true.
     */
    private boolean isComplete = true;

    @Override
    protected void initVariables() {
        super.initVariables();
        // The task id is -1 when the starting intent carries none.
        task_id = getIntent().getIntExtra("task_id", -1);
        desc = getIntent().getStringExtra("desc");
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_more_comment;
    }

    @Override
    protected void initViews() {
        hideHeader();
        tv_title.setText(desc);
        // Only pulling from the top is enabled, which is why onPullUpToRefresh is empty; further
        // pages come from the last-item listener.
        PulltoRefreshListUtils.initPullListSetOnlyTop(pullList);
        adapter = new MoreCommentAdapter(this, new ArrayList<TaskInfo.SuitListEntity>());
        pullList.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadnetData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        pullList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (isComplete){
                    loadnetData(1);
                    isComplete = false;
                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        pullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MoreCommentActivity.this, SuitDetailActivity.class);
                // The pull-to-refresh list places a header row at position 0, so the tapped
                // position is lowered by one: a tap on the first entry, position 1, reads adapter
                // item 0.
                TaskInfo.SuitListEntity suitEntry = (TaskInfo.SuitListEntity) adapter.getItem(position - 1);
                if (suitEntry != null) {
                    intent.putExtra("suit_id", suitEntry.getSuit_id());
                    nextActivity(intent);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Starts the first load by showing the refresh state, which runs the pull-down listener
        // and so loadnetData(0).
        pullList.setRefreshing(true);
    }

    // type: 0 下拉刷新, 1 加载更多
    private void loadnetData(final int type) {
        if (type == 0) {
            page = 1;
        }
        // Remembers which page this request asked for; for example, a load-more asks page 3, a
        // pull-down then resets page to 1, and when the page-3 reply arrives 3 differs from 1.
        final int asked = page;
        new TaskImpl().taskTaskInfo(task_id, page, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String code, String message) {
                pullList.onRefreshComplete();
                isComplete = true;
                showToastShort(message);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                pullList.onRefreshComplete();
                isComplete = true;
                // A page asked before a pull-down restarted the paging is dropped.
                if (asked != page) {
                    return;
                }
                TaskInfo taskInfo = (TaskInfo) apiResponse.getExtra();
                if (taskInfo != null && taskInfo.getSuit_list().size() > 0) {
                    // Entries arrived again, so an end footer added after an earlier empty reply
                    // is taken away.
                    if (footView != null) {
                        pullList.getRefreshableView().removeFooterView(footView);
                    }
                    // A pull-down replaces the list; a load-more appends to it.
                    if (type == 0) {
                        adapter.clear();
                    }
                    page = page + 1;
                    adapter.addAll((ArrayList) taskInfo.getSuit_list());

                } else {
                    // An end footer is added only while fewer than two footers exist, so repeated
                    // empty replies do not stack more of them.
                    if (pullList.getRefreshableView().getFooterViewsCount() < 2) {
                        footView = ViewContrlUtils.addFootView(MoreCommentActivity.this, pullList);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the press itself, the activity does not go back.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Videos are released whenever the screen is paused, so none keep playing once it is left.
        JCVideoPlayer.releaseAllVideos();
    }
}
