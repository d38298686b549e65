/*
 * Collects a three-part star rating and a text review for one order and posts them to the
 * order-comment API, then broadcasts the outcome so another screen can update the row at the given
 * list position. The order number, position and suit id come from the launching intent's extras.
 * The submit button only calls getUUid(0), while the doSomethingByUUid override reads the star
 * bars and text and hands them to postData. Separately, loadData broadcasts a confirm-receive
 * action carrying the same position.
 */
package com.obtato.user.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.OrderApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.app.view.EditTextDel;
import com.obtato.user.app.view.StarBar;

import org.xutils.view.annotation.ViewInject;

public class CommentOrderActivity extends BaseActivity{

    @ViewInject(R.id.starBar_commentOrderAct_pretty)
    private StarBar pretty;
    @ViewInject(R.id.starBar_commentOrderAct_wish)
    private StarBar wish;
    @ViewInject(R.id.starBar_commentOrderAct_server)
    private StarBar server;
    @ViewInject(R.id.edit_commentOrderAct_info)
    private EditTextDel editTextDel;
    @ViewInject(R.id.img_conmentOrderAct_getPhoto)
    private ImageView getPhoto;
    private String ordernumber;
    private int suit_id;
    /**
     * List position of the order in the launching screen, 0 when the extra is absent; it is sent
     * back in both broadcasts so the receiver can locate the row.
     */
    private int position ;

    /**
     * Extra keys on the broadcast intents: COMMENT_ORDER flags a finished comment, and
     * COMMENT_ORDER_POSITION carries the row position.
     */
    public static final String COMMENT_ORDER = "COMMENT_ORDER";
    public static final String COMMENT_ORDER_POSITION = "COMMENT_ORDER_POSITION";

    @Override
    protected int bindLayout() {
        return R.layout.activity_comment_order;
    }

    @Override
    protected void initVariables() {
        ordernumber = getIntent().getStringExtra("ordernumber");
        position = getIntent().getIntExtra("position",0);
        suit_id = getIntent().getIntExtra("suit_id",0);
    }

    @Override
    protected void initViews() {
        setActivtytitle("评价");
        showBack();
        pretty.setIntegerMark(true);
        wish.setIntegerMark(true);
        server.setIntegerMark(true);
    }

    @Override
    protected void setListener() {
        setRightTvListener("提交", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUUid(0);
            }
        });
        getPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void doSomethingByUUid(int uuidpurse) {
        // The star marks and text are read at submit time, so edits made up to the click are sent,
        // and the images argument is always an empty string here.
        postData(ordernumber,editTextDel.getText().toString(),suit_id,"",pretty.getStarMark(),wish.getStarMark(),server.getStarMark());
    }
    private void postData(String ordernumber, String content, int suitId, String images, float pretty, float wish, float server) {
        new OrderApiImpl().OrderOrderComment(uuid_act, ordernumber, content, suitId, images, pretty, wish, server, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String err_code, String msg) {
                showToastShort(msg);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                // Only a success response broadcasts and finishes. A reply flagged as failed shows
                // the server message and keeps the screen open for another try.
                if (apiResponse.isSuccess()){
                    Intent intent = new Intent();
                    intent.setAction("com.obtato.user.OrderCommentComplete");
                    intent.putExtra(COMMENT_ORDER,true);
                    intent.putExtra(COMMENT_ORDER_POSITION,position);
                    sendBroadcast(intent);
                    finish();
                }else{
                    showToastShort(apiResponse.getMsg());
                }
            }
        });
    }

    @Override
    protected void loadData() {
        sendHaveConirmReceiveOrder();
    }

    /**
     * Uses a different action than the completion broadcast and carries only the position, sent
     * from loadData before any comment is posted.
     */
    private void sendHaveConirmReceiveOrder() {
        Intent intent = new Intent();
        intent.setAction("com.obtato.user.OrderConfirmReceive");
        intent.putExtra(COMMENT_ORDER_POSITION,position);
        sendBroadcast(intent);
    }
}
