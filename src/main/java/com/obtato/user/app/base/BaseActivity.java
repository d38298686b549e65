/*
 * Drives every screen through one onCreate: hooks run in the fixed order initVariables, then the
 * base layout with the subclass layout inside it, view injection, initViews, setListener and
 * loadData, and last the broadcast receiver. The receiver hears LOGIN_REFRESH plus any action a
 * subclass adds in setInentFliter and passes each intent to handlerIntenter; it lives from
 * onCreate to onDestroy. Subclasses also get header controls, login helpers, toasts and
 * start-activity shortcuts.
 */
package com.obtato.user.app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.obtato.user.R;
import com.obtato.user.app.common.AccountDataRepo;
import com.obtato.user.core.UUidControl;

import org.xutils.x;

/**
 * Base of every screen: a header (back, title, right text) over the subclass layout, view
 * injection, the hook order of onCreate, and a receiver that hands broadcasts to handlerIntenter.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public static final String LOGIN_REFRESH = "com.obtato.userLOGIN_REFRESH";

    protected String uuid_act;
    protected AlertView alertView;

    private View rel_base_header;
    private ImageView img_base_back;
    private TextView tv_base_title;
    private TextView tv_base_right;
    private BroadcastReceiver receiver;

    protected abstract int bindLayout();

    protected abstract void initViews();

    protected abstract void loadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so it suits reading the intent but must not touch views.
        initVariables();
        setContentView(R.layout.activity_base);
        rel_base_header = findViewById(R.id.rel_base_header);
        img_base_back = (ImageView) findViewById(R.id.img_base_back);
        tv_base_title = (TextView) findViewById(R.id.tv_base_title);
        tv_base_right = (TextView) findViewById(R.id.tv_base_right);
        FrameLayout content = (FrameLayout) findViewById(R.id.fl_base_content);
        // The subclass layout is attached inside fl_base_content next to the shared header, so
        // bindLayout returns only the body.
        LayoutInflater.from(this).inflate(bindLayout(), content, true);
        // Injection must follow the inflation, or the annotated fields of the subclass layout
        // would not be found; initViews can then use them.
        x.view().inject(this);
        initViews();
        setListener();
        loadData();
        // Registered last, so a broadcast cannot reach handlerIntenter before loadData has run.
        registerIntenter();
    }

    protected void initVariables() {
    }

    protected void setListener() {
    }

    /**
     * Subclasses add the actions they want; LOGIN_REFRESH is always registered.
     */
    public void setInentFliter(IntentFilter inentFliter) {
    }

    public void handlerIntenter(Context context, Intent intent) {
    }

    /**
     * Lets handlerIntenter tell the always-registered login refresh from the actions a subclass
     * added.
     */
    public boolean isLoginRefresh(Intent intent) {
        return LOGIN_REFRESH.equals(intent.getAction());
    }

    private void registerIntenter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LOGIN_REFRESH);
        // The subclass adds actions to this same filter, so LOGIN_REFRESH cannot be dropped.
        setInentFliter(filter);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handlerIntenter(context, intent);
            }
        };
        // From Android 13 a receiver registered at runtime must state whether other apps may reach
        // it; RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the activity would leak through the
        // receiver.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Sets uuid_act at once; when logged in runs doSomethingByUUid(code), otherwise opens login.
     */
    public void getUUid(int code) {
        // uuid_act is overwritten even when the result is null, so an earlier value does not
        // survive a logged-out check.
        uuid_act = UUidControl.getUUid(this);
        if (uuid_act != null) {
            // Runs only with a UUID; code tells the subclass which action asked for it.
            doSomethingByUUid(code);
        }
    }

    public void doSomethingByUUid(int code) {
    }

    /**
     * The logged-in UUID, or null.
     */
    public String getUUId() {
        // Reads the static BaseApplication.UUID rather than UUidControl, so it can differ from
        // uuid_act.
        return BaseApplication.UUID;
    }

    public Account getAccount() {
        return AccountDataRepo.instance.getAccount();
    }

    public void nextActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void nextActivity(Intent intent) {
        startActivity(intent);
    }

    public void back() {
        finish();
    }

    public void showBack() {
        img_base_back.setVisibility(View.VISIBLE);
        img_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the overridable back so a subclass can change what the header arrow does.
                back();
            }
        });
    }

    public void hideHeader() {
        rel_base_header.setVisibility(View.GONE);
    }

    public void setActivtytitle(String title) {
        tv_base_title.setText(title);
    }

    public void setActivtytitle(int resId) {
        tv_base_title.setText(resId);
    }

    public void setRightTvListener(String text, View.OnClickListener listener) {
        tv_base_right.setText(text);
        tv_base_right.setVisibility(View.VISIBLE);
        tv_base_right.setOnClickListener(listener);
    }

    public void showToastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A plain context broadcast, heard by every open screen's receiver.
     */
    public void sendBrodcast(String action) {
        // The intent carries only the action and no extras, so any receiver whose filter holds
        // that action handles it in handlerIntenter.
        sendBroadcast(new Intent(action));
    }
}
