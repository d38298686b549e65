/*
 * Shows a paged list of home tasks from the server in a pull-to-refresh list: pulling down reloads
 * from page 1, and reaching the last item appends the next page. The page counter and the
 * isComplete flag are shared between the list listeners and the network callbacks. Adapter
 * callbacks turn share, like and dislike taps into requests, and a successful vote updates that
 * item's counts in place. The first load and the reload after login both go through doBusiness,
 * which starts the refresh.
 */
package com.obtato.user.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.TaskImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.GsonHelper;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.adapter.HomePagerAdapter;
import com.obtato.user.app.base.BaseApplication;
import com.obtato.user.app.base.BaseFragment;
import com.obtato.user.core.ShareHandler;
import com.obtato.user.core.utils.PulltoRefreshListUtils;
import com.obtato.user.core.utils.StringUtils;
import com.obtato.user.core.utils.ViewUtils;
import com.obtato.user.model.task.TaskHomeTask;
import com.obtato.user.model.task.TaskShareTask;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ViewInject;

public class HomeFragment extends BaseFragment{

  /**
   * Filled by xUtils view injection from the layout; initView and setListener both rely on it
   * being injected already.
   */
  @ViewInject(R.id.pulllist_home)
  private PullToRefreshListView pulllist;
  /**
   * Next page to request; refresh resets it to 1 and each successful non-empty load adds one, e.g.
   * a refresh fetches 1 and leaves 2, then the next load-more fetches 2 and leaves 3.
   */
  private int page = 1;
  private ArrayList<TaskHomeTask> datas;
  private HomePagerAdapter homePagerAdapter;
  private View footview;

  /**
   * False while a load-more request is running, so repeated last-item events don't send duplicate
   * requests; both network callbacks set it back to true.
   */
  private boolean isComplete = true;

  @Override
  public int bindLayout() {
    return R.layout.fragment_first;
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
    // state tells whether the item already has this vote, so true sends type_value 0 (cancel) and
    // false sends 1 (add); liketype 0 marks a like and 1 a dislike.
    homePagerAdapter = new HomePagerAdapter(0, datas, getActivity(), new HomePagerAdapter.Callback() {
      @Override
      public void click(View v, int task_id) {
        share(v,task_id);
      }
      @Override
      public void like(View v, boolean state, int task_id,int position) {
        if(state){//取消赞
          likeOrdislike(v, "like", 0, task_id, 0, position);
        }else {//赞
          likeOrdislike(v, "like", 1, task_id, 0, position);
        }
      }

      @Override
      public void unlike(View v, boolean state, int task_id,int position) {
        if(state){//取消踩
          likeOrdislike(v,"dislike",0,task_id,1,position);
        }else {//踩
          likeOrdislike(v,"dislike",1,task_id,1,position);
        }
      }
    });
    PulltoRefreshListUtils.initPullListSetOnlyTop(pulllist);
    pulllist.setAdapter(homePagerAdapter);
  }

  @Override
  public void setListener() {
    pulllist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up does nothing, because more items are fetched by the last-item listener instead.
        loadData(0);
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

      }
    });
    pulllist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
      @Override
      public void onLastItemVisible() {
        if (isComplete) {
          loadData(1);
          isComplete = false;
        }
      }
    });
    pulllist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts the list's header row, so one is subtracted to reach the adapter item.
        homePagerAdapter.toMoreComment(homePagerAdapter.get(position - 1));

      }
    });
  }

  @Override
  public void doBusiness(Context mContext) {
    // Puts the list into its refreshing state, which the pull-down listener answers with
    // loadData(0).
    pulllist.setRefreshing();
  }

  @Override
  public void lazyInitBusiness(Context mContext) {

  }

  private void likeOrdislike(final View v, final String vote_type, final int type_value, final int task_id, final int liketype, final int position) {
    // Disabled until the vote finishes so repeated taps can't send duplicate votes; every path
    // below enables it again.
    v.setEnabled(false);
    getUUid(0);
    // Without a uuid no vote is sent.
    if (StringUtils.strIsEmpty(uuid_frg)) {
      v.setEnabled(true);
    } else {
      new TaskImpl().taskTaskVote(uuid_frg, vote_type, type_value, task_id, new NetWorkCallback() {
        @Override
        public void apiRequestFail(String code, String message) {
          v.setEnabled(true);
        }

        @Override
        public void apiRequestSuccess(ApiResContent apiResponse) {
          v.setEnabled(true);
          if (apiResponse.isSuccess()) {
            // Counts change locally only after the server accepts the vote, e.g. like_num 5 with
            // type_value 1 becomes 6 and liked, while type_value 0 makes it 4 and not liked.
            if (liketype == 0) {
              //like
              int num = homePagerAdapter.get(position).getLike_num();
              boolean state;
              if (type_value == 0) {
                num--;
                state = false;
              } else {
                num++;
                state = true;
              }
              homePagerAdapter.get(position).setLike_num(num);
              homePagerAdapter.get(position).setLike(state);
              homePagerAdapter.refreshLikeUi((TextView) v, state, num);
            } else {
              //dislike
              int num = homePagerAdapter.get(position).getDislike_num();
              boolean state;
              if (type_value == 0) {
                num--;
                state = false;
              } else {
                num++;
                state = true;
              }
              homePagerAdapter.get(position).setDislike_num(num);
              homePagerAdapter.get(position).setDislike(state);
              homePagerAdapter.refreshDisLikeUi((TextView) v, state, num);
            }
          }
        }
      });
    }
  }

  /**
   * @param type 0 刷新，1 加载更多
   */
  private void loadData(final int type) {
    // A missing uuid is sent as an empty string rather than null.
    uuid_frg = BaseApplication.UUID;
    if (uuid_frg == null) {
      uuid_frg = "";
    }
    if (type == 0) {
      page = 1;
    }
    new TaskImpl().taskHomeTask(uuid_frg, page, new NetWorkCallback() {
      @Override
      public void apiRequestFail(String code, String message) {
        showToastShort(message);
        pulllist.onRefreshComplete();
        isComplete = true;
      }

      @Override
      public void apiRequestSuccess(ApiResContent apiResponse) {
        pulllist.onRefreshComplete();
        isComplete = true;
        ArrayList<TaskHomeTask> resData = new ArrayList<>();
        try {
          JSONArray jsonArray = (JSONArray) apiResponse.getExtra();
          // An empty page ends loading: the end-of-list footer is added only while fewer than two
          // footers are attached, so repeated empty pages don't stack it, and the return skips the
          // adapter update and page++, so a refresh that gets nothing leaves the old items shown.
          if (jsonArray.length() <= 0) {
            if (pulllist.getRefreshableView().getFooterViewsCount() < 2) {
              footview = ViewUtils.addFootView(getActivity(), pulllist);
            }
            return;
          } else {
            // Results arrived, so any end footer shown earlier is taken off.
            if (footview != null) {
              pulllist.getRefreshableView().removeFooterView(footview);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
              // Each element is turned back into JSON text and parsed by Gson into a task.
              resData.add(GsonHelper.getGson().fromJson("" + jsonArray.get(i), TaskHomeTask.class));
            }
          }
        } catch (JSONException e) {
          // On a parse error the items parsed so far are still applied and page still advances.
          e.printStackTrace();
        }
        // Refresh replaces the list contents; load-more appends to them.
        if (type == 0) {
          homePagerAdapter.clear();
          homePagerAdapter.addAll(resData);
        } else if (type == 1) {
          homePagerAdapter.addAll(resData);
        }
        page++;
      }
    });
  }

  private void share(final View v,int task_id){
    v.setEnabled(false);
    // Fetches share data for the task, then opens the share window anchored on rel_main with the
    // url, the image and the task text passed twice.
    new TaskImpl().taskShareTask(task_id, new NetWorkCallback() {
      @Override
      public void apiRequestFail(String code, String message) {
        v.setEnabled(true);
      }

      @Override
      public void apiRequestSuccess(ApiResContent apiResponse) {
        v.setEnabled(true);
        TaskShareTask sharetask = (TaskShareTask) apiResponse.getExtra();
        new ShareHandler(getActivity()).setRes(sharetask.getUrl(),sharetask.getTask(),sharetask.getTask_img(),sharetask.getTask()).shareAtWindowTargetUrl(R.id.rel_main);
      }
    });
  }

  /**
   * 添加对UMShareAPI友盟登录的支持
   *
   * @param requestCode 请求码
   * @param resultCode 结果码
   * @param data 数据返回
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Hands the result on to the share SDK so share flows started from this fragment can finish.
    UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void handlerIntenter(Context context, Intent intent) {
    // On a login refresh the list is emptied and page reset before the reload, so old items don't
    // stay on screen while it runs.
    if (isLoginRefresh(intent)) {
      page = 1;
      homePagerAdapter.clear();
      doBusiness(getActivity());
    }
  }
}
