/*
 * Fragments built on this class get their view and lifecycle calls from onCreateView, and
 * subclasses fill them in through the IBaseFragment methods and the empty hooks here. initParms
 * always gets a Bundle, so subclasses need not test for null arguments. The receiver is registered
 * on the host activity at the end of onCreateView and unregistered in onDestroyView, so it lives
 * exactly as long as the fragment's view. Login state is read from BaseApplication.UUID, and
 * getUUid also keeps UUidControl's value in uuid_frg for subclasses.
 */
package com.obtato.user.app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obtato.user.app.common.AccountDataRepo;
import com.obtato.user.core.UUidControl;

import org.xutils.x;

/**
 * Base of every fragment: inflates bindLayout(), injects views, runs the IBaseFragment hooks in
 * order, and hands broadcasts (setInentFliter's actions plus LOGIN_REFRESH) to handlerIntenter.
 */
public abstract class BaseFragment extends Fragment implements IBaseFragment {

    protected String uuid_frg;
    private BroadcastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null bindView wins; bindLayout is inflated only when bindView returns null.
        View view = bindView();
        if (view == null) {
            view = inflater.inflate(bindLayout(), container, false);
        }
        // Injection runs before initView so that the @ViewInject fields are already set when
        // subclasses use them.
        x.view().inject(this, view);
        Bundle args = getArguments();
        initParms(args != null ? args : new Bundle());
        initView(view);
        setListener();
        doBusiness(getActivity());
        // setUserVisibleHint may have run before the view existed and skipped the lazy call, so a
        // page that is already visible gets it here.
        if (getUserVisibleHint()) {
            lazyInitBusiness(getActivity());
        }
        // Registered last, so handlerIntenter never sees a broadcast before the view and the hooks
        // above are set up.
        registerIntenter();
        return view;
    }

    /**
     * lazyInitBusiness runs when the page is shown: here once the view exists, else in
     * onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            lazyInitBusiness(getActivity());
        }
    }

    public void setListener() {
    }

    public void setInentFliter(IntentFilter inentFliter) {
    }

    public void handlerIntenter(Context context, Intent intent) {
    }

    /**
     * True for LOGIN_REFRESH, which every fragment's filter holds.
     */
    public boolean isLoginRefresh(Intent intent) {
        return BaseActivity.LOGIN_REFRESH.equals(intent.getAction());
    }

    private void registerIntenter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BaseActivity.LOGIN_REFRESH);
        // Subclasses add their own actions to this same filter before it is registered.
        setInentFliter(filter);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handlerIntenter(context, intent);
            }
        };
        // Android 13 (API 33) added the export flag; not exported, the receiver gets broadcasts
        // only from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with registerIntenter in onCreateView, so each created view registers and
        // unregisters exactly one receiver.
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * Sets uuid_frg at once ("" when logged out); when logged in runs doSomethingByUUid(code),
     * otherwise login opens.
     */
    public void getUUid(int code) {
        uuid_frg = UUidControl.getUUid(getActivity());
        // doSomethingByUUid runs only when logged in; code lets a subclass tell which action asked
        // for the UUID.
        if (BaseApplication.UUID != null) {
            doSomethingByUUid(code);
        }
    }

    public void doSomethingByUUid(int code) {
    }

    /**
     * The logged-in UUID, or null.
     */
    public String getUUId() {
        return BaseApplication.UUID;
    }

    public Account getAccount() {
        return AccountDataRepo.instance.getAccount();
    }

    public void next(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void next(Intent intent) {
        startActivity(intent);
    }

    public void showToastShort(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
