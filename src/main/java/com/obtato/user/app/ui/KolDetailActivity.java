/*
 * Shows a seller's detail as two stacked fragment pages inside a DragLayout, using its own back
 * and chat buttons instead of the standard header. Both fragments are built from seller_id, and a
 * drag to the next page tells the second fragment to run doBusiness. The chat button sends a
 * signed-out user to login, or otherwise opens a RongIM private chat with the seller.
 */
package com.obtato.user.app.ui;

import android.view.View;
import android.widget.ImageView;

import com.obtato.user.R;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.app.fragments.KolOneFragment;
import com.obtato.user.app.fragments.KolTwoFragment;
import com.obtato.user.app.view.verticalslide.DragLayout;

import io.rong.imkit.RongIM;

import org.xutils.view.annotation.ViewInject;

public class KolDetailActivity extends BaseActivity {
    @ViewInject(R.id.draglayout)
    private DragLayout dragLayout;
    @ViewInject(R.id.img_koldetail_back)
    private ImageView img_back;
    @ViewInject(R.id.img_koldetail_phone)
    private ImageView img_phone;
    /**
     * Defaults to 0 when the extra is missing; it feeds both fragments and the chat target id.
     */
    private int seller_id ;
    /**
     * Kept as a field so the drag callback reaches the same instance that was added to the second
     * container.
     */
    private KolTwoFragment kolTwoFragment ;

    @Override
    protected void initVariables() {
        super.initVariables();
        seller_id = getIntent().getIntExtra("seller_id",0);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_kol_detail;
    }

    @Override
    protected void initViews() {
        hideHeader();
        kolTwoFragment = KolTwoFragment.newInstance(seller_id);
        getSupportFragmentManager().beginTransaction().
                add(R.id.first,KolOneFragment.newInstance(seller_id)).
                add(R.id.second,kolTwoFragment).commit();

        DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                // The second page's work starts from this drag callback rather than when the
                // fragment is added.
                kolTwoFragment.doBusiness(KolDetailActivity.this);
            }
        };
        dragLayout.setNextPageListener(nextIntf);
    }

    @Override
    protected void setListener() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing account or an account without a user_id counts as signed out.
                if (getAccount() == null || getAccount().user_id == null) {
                    nextActivity(LoginActivity.class);
                } else {
                    // When RongIM.getInstance() returns null, the tap does nothing.
                    if (RongIM.getInstance() != null) {
                        // The chat target is the seller id plus a suffix, so seller 42 becomes
                        // "42_seller"; the title argument is the literal "title".
                        RongIM.getInstance().startPrivateChat(KolDetailActivity.this, seller_id+"_seller", "title");
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
