/*
 * Shows the user's own questions as list rows, each with its scene tag, tip amount, creation time
 * and description. The constructor reads the screen width once. Each bind then moves the tip label
 * so that it is centred at 60% of that width.
 */
package com.obtato.user.app.adapter;

import android.content.Context;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtato.user.R;
import com.obtato.user.app.base.AbsAdapter;
import com.obtato.user.core.utils.LogUtil;
import com.obtato.user.model.task.TaskMyList;

import java.util.ArrayList;

public class MyProblemAdapter extends AbsAdapter<TaskMyList.ListEntity> {
    /**
     * These point at the views of the row being bound only; bindView reassigns them on every
     * showData call.
     */
    private TextView tv_num,tv_time,tv_tag,tv_question;
    int Screenwidth = 0;
    public MyProblemAdapter(int layoutRes, ArrayList<TaskMyList.ListEntity> datas, Context context) {
        // The row layout is fixed here; the layoutRes argument is not used.
        super(R.layout.item_lv_myproblem,datas,context);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Screenwidth = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public void showData(ViewHolder vHolder, final TaskMyList.ListEntity data) {
        // Views must be looked up before the setText calls, because the fields still hold the
        // previous row's views.
        bindView(vHolder);
        tv_tag.setText(""+data.getScene().getScene_name());
        tv_num.setText(""+data.getTip());
        tv_time.setText(""+data.getCreate_time());
        tv_question.setText(""+data.getDesc());
    }

    private void bindView(ViewHolder viewHolder){
        tv_num = (TextView) viewHolder.getView(R.id.tv_myproblem_num);
        tv_time = (TextView) viewHolder.getView(R.id.tv_myproblem_time);
        tv_tag = (TextView) viewHolder.getView(R.id.tv_myproblem_tag);
        tv_question = (TextView) viewHolder.getView(R.id.tv_myproblem_question);

        // This is the width declared in the layout parameters, not the measured width. For a fixed
        // width it centres the label at 60% of the screen: with a 1080 px screen and a 100 px
        // label, the left margin is 648 - 50 = 598. The parent must be a RelativeLayout for the
        // cast below.
        int with = tv_num.getLayoutParams().width;
        LogUtil.e("TAG","宽度"+with);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_num.getLayoutParams();
        layoutParams.setMargins((int)(Screenwidth*0.6-with/2), layoutParams.topMargin,layoutParams.rightMargin,  layoutParams.bottomMargin);
    }
}
