/*
 * Lists the logged-in user's questions page by page from userTaskList through MyProblemAdapter.
 * Loading starts in doBusiness, which only shows the pull-down refresh; its listener then calls
 * loadData(0). The fields page and iscomplete are shared between the scroll listener and the
 * network callbacks: page is the next page to request, and iscomplete blocks further appends until
 * a reply or failure sets it back. Broadcasts for a login and a sent question reload the list, and
 * a tip-clear broadcast clears the mark on the matching rows.
 */
package com.obtato.user.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.UserApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.adapter.MyProblemAdapter;
import com.obtato.user.app.base.BaseFragment;
import com.obtato.user.app.ui.MyQuestionDetailActivity;
import com.obtato.user.core.utils.PulltoRefreshListUtils;
import com.obtato.user.core.utils.ViewUtils;
import com.obtato.user.model.task.TaskMyList;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 我的问题: the user's questions. Pulling down reloads from page 1, reaching the last row appends
 * the next page; a row opens the question's answers.
 */
public class MyProblemFragment extends BaseFragment {

    /**
     * Actions this fragment adds to its receiver's filter; whoever sends them must use the same
     * strings.
     */
    private static final String SEND_QUESTION_SUCCESS = "com.obtato.userSendQuesTionSuccess";
    private static final String TIP_CLEAR = "com.obtato.userTipClear";

    @ViewInject(R.id.pulllist_myproblem)
    private PullToRefreshListView pulllist;
    private ArrayList<TaskMyList.ListEntity> datas;
    private MyProblemAdapter adapter;
    /**
     * Next page to request: reset to 1 by a reload and advanced only when a page returns rows.
     */
    private int page = 1;
    /**
     * At most one append runs until a reply arrives.
     */
    private boolean iscomplete = true;
    /**
     * End-of-list footer from ViewUtils.addFootView, kept so it can be removed once rows arrive
     * again.
     */
    private View footview;

    @Override
    public int bindLayout() {
        return R.layout.fragment_my_problem;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        datas = new ArrayList<>();
        adapter = new MyProblemAdapter(0, datas, getActivity());
        // Pull-up does nothing here (its handler is empty); more rows come from the last-item
        // listener instead.
        PulltoRefreshListUtils.initPullListSetOnlyTop(pulllist);
        pulllist.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        pulllist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        pulllist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Blocks a second append while one is pending; both network callbacks set the flag
                // back.
                if (iscomplete) {
                    loadData(1);
                    iscomplete = false;
                }
            }
        });

        pulllist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's header row counts in position.
                Intent intent = new Intent(getActivity(), MyQuestionDetailActivity.class);
                // For example, tapping list position 3 opens the question at adapter index 2.
                intent.putExtra("task_id", adapter.get(position - 1).getTask_id());
                next(intent);
            }
        });
    }

    @Override
    public void setInentFliter(IntentFilter inentFliter) {
        // Added to the filter BaseFragment registers, next to LOGIN_REFRESH.
        inentFliter.addAction(SEND_QUESTION_SUCCESS);
        inentFliter.addAction(TIP_CLEAR);
    }

    @Override
    public void doBusiness(Context mContext) {
        // In this pull-to-refresh library, entering the refreshing state calls
        // onPullDownToRefresh, and so loadData(0).
        pulllist.setRefreshing(true);
    }

    /**
     * Shown while logged out, the me page beside it, which the pager creates with it, opens login.
     */
    @Override
    public void lazyInitBusiness(Context mContext) {
    }

    @Override
    public void handlerIntenter(Context context, Intent intent) {
        // A login or a newly sent question reloads the list from page 1.
        if (isLoginRefresh(intent) || SEND_QUESTION_SUCCESS.equals(intent.getAction())) {
            doBusiness(getActivity());
        } else if (TIP_CLEAR.equals(intent.getAction())) {
            // An intent without the task_id extra matches task id 0; every row with the matching
            // id has its tip cleared.
            int task_id = intent.getIntExtra("task_id", 0);
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.get(i).getTask_id() == task_id) {
                    adapter.get(i).setTip(0);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Type 0 restarts at page 1 and replaces the rows, type 1 appends the current page. Logged out,
     * the list is emptied and nothing is asked.
     */
    private void loadData(final int type) {
        if (getUUId() == null) {
            adapter.clear();
            // Stops the spinner and frees the append flag, since no reply will come.
            pulllist.onRefreshComplete();
            iscomplete = true;
            return;
        }
        // An append keeps page as the last reply left it: after pages 1 and 2 came back with rows,
        // page is 3, so the next append asks for 3 and a reload asks for 1 again.
        if (type == 0) {
            page = 1;
        }
        new UserApiImpl().userTaskList(getUUId(), page, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String code, String message) {
                showToastShort(message);
                pulllist.onRefreshComplete();
                iscomplete = true;
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                // Done before the success check, so the spinner and the append flag are freed on
                // any reply.
                pulllist.onRefreshComplete();
                iscomplete = true;
                if (!apiResponse.isSuccess()) {
                    showToastShort(apiResponse.getMsg());
                    return;
                }
                TaskMyList taskMyList = (TaskMyList) apiResponse.getExtra();
                if (type == 0) {
                    // Cleared only once the reply is in, so the old rows stay on screen during a
                    // reload.
                    adapter.clear();
                }
                // An empty page is the end: the footer is added once and the page asked again on
                // the next scroll.
                if (taskMyList.getList().size() <= 0) {
                    // Fewer than two footers on the list means this end footer is not there yet.
                    if (pulllist.getRefreshableView().getFooterViewsCount() < 2) {
                        footview = ViewUtils.addFootView(getActivity(), pulllist);
                    }
                } else {
                    if (footview != null) {
                        pulllist.getRefreshableView().removeFooterView(footview);
                    }
                    adapter.addAll(taskMyList.getList());
                    page++;
                }
            }
        });
    }
}
