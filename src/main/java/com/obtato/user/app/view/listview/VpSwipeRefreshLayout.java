/*
 * SwipeRefreshLayout that gives a gesture to its children once the gesture is mostly horizontal,
 * so a nested pager can scroll. Before each setRefreshing call it moves the refresh spinner's
 * resting position through reflection. A per-gesture flag set during MOVE keeps the gesture with
 * the children until UP or CANCEL. The spinner offset is circleHeight plus 44 dp.
 */
package com.obtato.user.app.view.listview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;

//方案：通过反射修改父类的 mSpinnerOffsetEnd，调整下拉刷新进度条的位置
//此外在处理viewpager的滑动事件上，不会阻断子viewpager的滑动事件
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private float startY;
    private float startX;
    // 滑动距离小于这个值不会触发滑动事件
    private final int mTouchSlop;
    // 是否正在滑动
    private boolean mIsVpDragger;
    private float density;

    private int circleHeight = 20;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This is the device's touch slop in pixels, the distance below which movement is not
        // treated as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density=getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = true;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // DOWN still falls through to the parent so it can record its own starting point.
                startY = ev.getY();
                startX = ev.getX();
                // 初始化标记
                mIsVpDragger = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Once a gesture has gone horizontal, every later MOVE returns false without
                // asking the parent, so a refresh pull cannot start partway through it.
                if (mIsVpDragger){
                    return false;
                }

                // 获取X轴Y轴方向的位移，为了后面判断滑动方向
                float endY = ev.getY();
                float endX = ev.getX();
                // With a slop of 16, moving 30 px right and 10 px down counts as horizontal and
                // goes to the child.
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);

                // 当,X轴滑动的距离大于Y,且大于最小触发距离mTouchSlop的时候，
                // 拦截事件给ViewPager,由ViewPager处理
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 初始化标记
                mIsVpDragger = false;
                break;

            default:
                break;
        }

        // 如果是Y轴位移大，就由父控件拦截事件处理下拉刷新
        ret = super.onInterceptTouchEvent(ev);

        return ret;
    }

    @Override
    public void setRefreshing(boolean refreshing)
    {
        // getSuperclass of the runtime class is SwipeRefreshLayout only when the instance is
        // exactly this class; otherwise the field lookup throws and the exception is caught below.
        Class<? extends VpSwipeRefreshLayout> class1 = this.getClass();
        Class<?> superclass = class1.getSuperclass();
        try{
            Field declaredField = superclass
                    .getDeclaredField("mSpinnerOffsetEnd");
            declaredField.setAccessible(true);
            // With circleHeight 20 and density 3, the spinner rests at 64 × 3 = 192 px.
            float circleTop=(circleHeight+44);
            float offsetTop=circleTop*density;
            declaredField.set(this,(int) offsetTop);
        }catch(Exception e){
            e.printStackTrace();
        }
        super.setRefreshing(refreshing);
    }
    /**
     * The value is in dp and is added to 44; it takes effect on the next setRefreshing call.
     */
    public void setCircleTop(int offsetTop) {
        this.circleHeight = offsetTop;
    }

}
