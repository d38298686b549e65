/*
 * Gathers list helpers: a bottom check for CustGridView, builders for the "loaded all" footer
 * view, and a short toast.
 */
package com.obtato.user.core.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtato.user.R;
import com.obtato.user.app.view.verticalslide.CustGridView;

public class ViewUtils {
/**
 * Returns true when every item has a child view (count 5, childCount 5), or when the last item is
 * visible and its bottom plus the list's bottom padding exactly equals the view height.
 */
public static boolean isBottom(CustGridView mlistView) {

int lastPosition = mlistView.getLastVisiblePosition();
int count = mlistView.getCount();
int childCount = mlistView.getChildCount();
View lastVisibaleView = mlistView.getChildAt(childCount - 1);
/*
* 满足如下情况时为到底：
* 1.所有子view都显示
* 2.最后一个view底端等于listview内容显示区域底端
*
* 第二个条件先判断最后子视图不为空，防止抛出空指针
*/
return (childCount == count) || ((lastVisibaleView != null && lastPosition == count - 1) && (lastVisibaleView.getBottom() + mlistView
.getListPaddingBottom()) == mlistView.getHeight());
}

//添加最底部footView  已经加载全部
public static View addFootView(Context context, PullToRefreshListView pull){
    // The footer is inflated without a parent and then added as a ListView footer; the empty click
    // listener makes it clickable, so a tap on it lands on the footer and does nothing.
    View footView = LayoutInflater.from(context).inflate(R.layout.item_footview_haveloadall, null);
    pull.getRefreshableView().addFooterView(footView);
    footView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    });
    footView.setVisibility(View.VISIBLE);
    return footView;
}

    //获取最底部footView  已经加载全部
    public static View getFootView(Context context){
        // Returns an unattached footer that the caller must add.
        return View.inflate(context, R.layout.item_footview_haveloadall, null);
    }
    //创建隐藏的最底部footView  已经加载全部
    public static View addFootView(Context context, GridView pull){
        // Ignores the grid argument and returns the footer unattached and hidden with GONE.
        View footView = View.inflate(context, R.layout.item_footview_haveloadall, null);
        footView.setVisibility(View.GONE);
        return footView;
    }

    public static void showToast(Context context,String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
