/*
 * Offers a version check and logout. The version check fetches the server's VersionModel, stores
 * it in VersionDataRepo, and compares its version with the installed versionCode read in
 * initViews. If the server's version is higher, an AlertView offers a download. The download saves
 * update.apk in the cache dir and writes its progress into tv_progress, and a finished download
 * only updates that text. Logout clears the stored account and the global UUID, broadcasts
 * LOGIN_REFRESH and finishes.
 */
package com.obtato.user.app.ui;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.VersionApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.api.netXutils.ProgressCallback;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.app.base.BaseApplication;
import com.obtato.user.app.common.AccountDataRepo;
import com.obtato.user.app.common.VersionDataRepo;
import com.obtato.user.model.VersionModel;

import java.io.File;

import org.xutils.view.annotation.ViewInject;

/**
 * 设置: checks the server's version against the installed one (a newer one can be downloaded) and
 * logs out.
 */
public class SettingActivity extends BaseActivity {

    @ViewInject(R.id.rel_setting_version)
    private View rel_version;
    @ViewInject(R.id.tv_setting_version)
    private TextView tv_version;
    @ViewInject(R.id.tv_setting_progress)
    private TextView tv_progress;
    @ViewInject(R.id.tv_setting_logout)
    private TextView tv_logout;
    /**
     * Installed version code.
     */
    private int localVersion;

    @Override
    protected int bindLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        setActivtytitle("设置");
        showBack();
        try {
            // This is the installed versionCode of this package. If the lookup fails, localVersion
            // stays 0, so any server version above 0 counts as newer.
            localVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tv_version.setText("当前版本 " + localVersion);
    }

    @Override
    protected void setListener() {
        rel_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVersion();
            }
        });
        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored account and the in-memory UUID are both cleared before LOGIN_REFRESH
                // is sent, so anything reacting to it already finds no login.
                AccountDataRepo.instance.remove();
                BaseApplication.UUID = null;
                sendBrodcast(LOGIN_REFRESH);
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    private void checkVersion() {
        new VersionApiImpl().getVersion(new NetWorkCallback() {
            @Override
            public void apiRequestFail(String code, String message) {
                showToastShort(message);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                if (!apiResponse.isSuccess()) {
                    showToastShort(apiResponse.getMsg());
                    return;
                }
                // The model is stored even when it is not newer.
                VersionModel versionModel = (VersionModel) apiResponse.getExtra();
                VersionDataRepo.instance.save(versionModel);
                int serverVersion = versionModel.getVersion();
                // Example: installed 5 and server 6 opens the dialog; server 5 or lower shows the
                // up-to-date toast.
                if (serverVersion > localVersion) {
                    // "下载" is the only entry in the others array, so it arrives as position 0. The
                    // dialog can also be dismissed.
                    alertView = new AlertView("发现新版本", "最新版本 " + serverVersion + "，是否下载？", "取消", null, new String[]{"下载"}, SettingActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                downLoad();
                            }
                        }
                    }).setCancelable(true);
                    alertView.show();
                } else {
                    showToastShort("已是最新版本");
                }
            }
        });
    }

    private void downLoad() {
        // The file always has the same name in the app's cache dir.
        String savePath = new File(getCacheDir(), "update.apk").getAbsolutePath();
        // The progress label is shown before the request starts and is never hidden here.
        tv_progress.setVisibility(View.VISIBLE);
        new VersionApiImpl().downLoadApk(savePath, new ProgressCallback() {
            @Override
            public void onStart() {
                tv_progress.setText("开始下载");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The check on total avoids dividing by zero when the size is unknown. Example:
                // total 2,000,000 and current 500,000 gives 25. The math is in long, so large
                // files do not overflow.
                if (total > 0) {
                    tv_progress.setText("已下载 " + current * 100 / total + "%");
                }
            }

            @Override
            public void onSuccess(String result) {
                tv_progress.setText("下载完成");
            }

            @Override
            public void onFail(String code, String msg) {
                tv_progress.setText("下载失败");
                showToastShort(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
