/*
 * Shows the answers to one of the user's questions, picked by the task_id extra, as a paged
 * pull-to-refresh list. On load it starts the refresh indicator and asks the server to clear the
 * task's tip, then broadcasts the task_id if that succeeds. A pull-down resets paging to page 1,
 * and reaching the last row fetches the next page, with isComplete letting only one such request
 * run at a time. Adapter callbacks send like, dislike and seller-refusal requests, and the row's
 * counts change only after the server accepts a vote. Tapping a row opens its suit detail, and
 * pausing releases every video player.
 */
package com.obtato.user.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.TaskImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.adapter.MyQuestionDelAdapter;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.core.utils.PulltoRefreshListUtils;
import com.obtato.user.core.utils.ViewContrlUtils;
import com.obtato.user.model.task.TaskMyInfo;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 【我的问题】 详情
 */
public class MyQuestionDetailActivity extends BaseActivity {

    @ViewInject(R.id.pullList_myquestiondel)
    private PullToRefreshListView pullList;
    private MyQuestionDelAdapter adapter;
    private View footview;
    /**
     * True while no last-row page request is in flight. It is cleared when one starts and set
     * again in both request callbacks, so scrolling to the end many times sends only one request.
     */
    private boolean isComplete = true;

    /**
     * Next page to fetch, counted from 1. A pull-down resets it to 1, and it moves forward only
     * after a non-empty page is added.
     */
    private int page = 1;
    private int task_id;

    @Override
    protected void initVariables() {
        // Falls back to 0 when the launching intent carries no task_id.
        task_id = getIntent().getIntExtra("task_id", 0);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_my_question_detail;
    }

    @Override
    protected void initViews() {
        showBack();
        setActivtytitle("YES");
        //初始化PullList
        PulltoRefreshListUtils.initPullListSetOnlyTop(pullList);
        //初始化适配器
        adapter = new MyQuestionDelAdapter(0, new ArrayList<TaskMyInfo.InfoEntity.SuitListEntity>(), this, new MyQuestionDelAdapter.ClickCallback() {
            // state true means the answer is already liked, so type_value 0 withdraws the like,
            // while false sends 1 to add it. liketype 0 tells likeOrdislike to update the like
            // count and flag.
            @Override
            public void like(View v, boolean state, int answer_id, int position) {
                if (state) {
                    likeOrdislike(v, "like", 0, answer_id, 0, position);
                } else {
                    likeOrdislike(v, "like", 1, answer_id, 0, position);
                }
            }

            @Override
            public void dislike(View v, boolean state, int answer_id, final int position) {
                // Uses the same state mapping as like, but liketype 1 makes likeOrdislike update
                // the dislike count and flag instead.
                if (state) {
                    likeOrdislike(v, "dislike", 0, answer_id, 1, position);
                } else {
                    likeOrdislike(v, "dislike", 1, answer_id, 1, position);
                }
            }

            @Override
            public void refuseSeller(final int pos) {
                // The blacklist request is sent only when the confirm button at index 0 is chosen.
                // Cancelling or dismissing the dialog sends nothing.
                alertView = new AlertView("拒绝花心", "您真的要把这个商家加入黑名单么，一旦加入无法恢复",
                        "取消", new String[]{"我确定"}, null, MyQuestionDetailActivity.this,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            // pos is the adapter row the callback reported, so the seller and task
                            // ids are read when the user confirms, not when the dialog opens.
                            refuse(adapter.get(pos).getSeller_id(), adapter.get(pos).getTask_id(), pos);
                        }
                    }
                }).setCancelable(true);
                alertView.show();
            }
        });
        //设置适配器
        pullList.setAdapter(adapter);

    }

    @Override
    protected void setListener() {
        //下拉刷新回调
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 makes the success handler clear the adapter before adding.
                // It also makes an older page still in flight fail its asked check and be dropped.
                page = 1;
                getTaskMyInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        //上拉加载回调
        pullList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Without this guard, each scroll past the end would send another request for the
                // same page, because page only moves forward after a successful response.
                if (isComplete) {
                    getTaskMyInfo();
                    isComplete = false;
                }
            }
        });
        pullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyQuestionDetailActivity.this, SuitDetailActivity.class);
                // The pull-to-refresh list puts a header row at position 0, so the tapped position
                // is shifted down by one to index the adapter.
                intent.putExtra("suit_id", adapter.get(position - 1).getSuit_id());
                nextActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        // No list request is made here. Only the refresh indicator is started and the tip clear is
        // sent.
        pullList.setRefreshing(true);
        sendClearTag();
    }

    /**
     * 发送清空消息tag
     */
    private void sendClearTag() {
        // A failure is ignored. On success the broadcast carries task_id so that receivers can
        // clear that task's tip.
        new TaskImpl().taskTaskTipClear(getUUId(), task_id, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String code, String message) {
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                Intent intent = new Intent();
                intent.setAction("com.obtato.userTipClear");
                intent.putExtra("task_id", task_id);
                sendBroadcast(intent);
            }
        });
    }

    /**
     * 获取任务列表
     */
    private void getTaskMyInfo() {
        // Records the page this request asks for, so the callback can tell whether a pull-down
        // reset page in the meantime. Example: page 3 is in flight, the user pulls down so page
        // becomes 1, and when page 3 returns, 3 != 1, so it is discarded.
        final int asked = page;
        new TaskImpl().taskMyInfo(getUUId(), task_id, page, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String code, String message) {
                // Paging is re-enabled even on failure, so the next scroll to the end can try the
                // same page again.
                pullList.onRefreshComplete();
                isComplete = true;
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                isComplete = true;
                pullList.onRefreshComplete();
                // A page asked before a pull-down restarted the paging is dropped.
                if (asked != page) {
                    return;
                }
                if (apiResponse.isSuccess()) {
                    TaskMyInfo taskInfo = (TaskMyInfo) apiResponse.getExtra();
                    if (taskInfo.getInfo().getSuit_list().size() <= 0) {
                        // An empty first page leaves no rows of an earlier load.
                        if (page == 1) {
                            adapter.clear();
                        }
                        // The end-of-list footer is added only while fewer than two footers are
                        // attached, so repeated empty pages do not stack more of them.
                        if (pullList.getRefreshableView().getFooterViewsCount() < 2) {
                            footview = ViewContrlUtils.addFootView(MyQuestionDetailActivity.this, pullList);
                        }
                    } else {
                        // A non-empty page removes the end-of-list footer that an earlier empty
                        // page added.
                        if (footview != null)
                            pullList.getRefreshableView().removeFooterView(footview);

                        if (page == 1) {
                            adapter.clear();
                        }
                        adapter.addAll((ArrayList<TaskMyInfo.InfoEntity.SuitListEntity>) taskInfo.getInfo().getSuit_list());
                        // This is the only place page moves forward, so an empty or failed
                        // response asks for the same page next time.
                        page++;
                    }
                } else {
                    showToastShort(apiResponse.getMsg());
                }
            }

        });
    }

    /**
     * 赞|踩
     */
    private void likeOrdislike(final View v, String vote_type, int type_value, int answer_id, final int liketype, final int position) {
        // The button stays disabled until either callback returns, so the same vote cannot be sent
        // twice.
        v.setEnabled(false);
        // type_value 1 adds the vote and 0 withdraws it.
        new TaskImpl().taskTaskAnswerVote(getUUId(), vote_type, type_value, answer_id, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String code, String message) {
                v.setEnabled(true);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                v.setEnabled(true);
                if (apiResponse.isSuccess()) {
                    if (liketype == 0) {
                        // The count is changed locally by one instead of reloading the list. With
                        // like_num 5, adding gives 6 and state true, while withdrawing gives 4 and
                        // state false.
                        int num = adapter.getData().get(position).getLike_num();
                        boolean state;
                        if (type_value == 0) {
                            num--;
                            state = false;
                        } else {

                            num++;
                            state = true;
                        }
                        adapter.getData().get(position).setLike_num(num);
                        adapter.getData().get(position).setAnswer_like(state);
                        adapter.refreshLikeUI((TextView) v, state, num);
                    } else {
                        // Same local update by one, applied to the dislike count and flag.
                        int num = adapter.getData().get(position).getAnswer_dislike_num();
                        boolean state;
                        if (type_value == 0) {
                            num--;
                            state = false;
                        } else {

                            num++;
                            state = true;
                        }
                        adapter.getData().get(position).setAnswer_dislike_num(num);
                        adapter.getData().get(position).setAnswer_dislike(state);
                        adapter.refreshDisLikeUi((TextView) v, state, num);
                    }

                }
            }
        });
    }

    /**
     * 拒绝花心
     */
    private void refuse(int seller_id, int task_id, final int position) {
        // A failure is silent. On success only the server's message is shown, and the list row is
        // left unchanged.
        new TaskImpl().taskRefuseSeller(getUUId(), seller_id, task_id, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String code, String message) {

            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                showToastShort(apiResponse.getMsg());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any video still playing in the list rows once the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}
