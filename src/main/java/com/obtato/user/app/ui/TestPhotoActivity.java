/*
 * Lets the user take one photo or pick up to two from the gallery, shows a compressed copy and
 * uploads that image through UserApiImpl.userUploadImg. select_photo opens an action sheet where
 * position 0 starts the camera and position 1 starts the multi-image picker. Each choice uses
 * startActivityForResult with its own request code, and onActivityResult branches on that code.
 * Only the gallery upload drives the circular progress bar. The back key closes the sheet while it
 * is showing.
 */
package com.obtato.user.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.UserApiImpl;
import com.obtato.user.api.netXutils.ProgressCallback;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.app.view.CircleProgressBar;
import com.obtato.user.app.view.GetPicPopupWindow;
import com.obtato.user.core.utils.ImageHelper;
import com.obtato.user.core.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class TestPhotoActivity extends BaseActivity {

    /**
     * Last selection returned by the picker. It is sent back as the default selection, so
     * reopening the picker keeps the earlier picks checked.
     */
    private ArrayList<String> mSelectPath;
    private ImageView img_testphoto;
    // 类型
    private boolean showCarema = false;//打开相机
    /**
     * Multi-select mode, capped by maxNum.
     */
    private int selectedMode = MultiImageSelectorActivity.MODE_MULTI;
    private GetPicPopupWindow getPicPopupWindow;
    /**
     * The two request codes must differ, because onActivityResult tells the camera and the gallery
     * apart by these values alone.
     */
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 10;
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 20;
    AlertView alertView;
    private CircleProgressBar circleProgressBar;
    /**
     * Sent as EXTRA_SELECT_COUNT, so at most two images can be picked.
     */
    int maxNum=2;

    @Override
    protected int bindLayout() {
        return R.layout.activity_test_photo;
    }

    @Override
    protected void initViews() {
        setActivtytitle(R.string.title_activity_test_photo);
        img_testphoto=(ImageView)findViewById(R.id.img_testphoto);
        circleProgressBar= (CircleProgressBar) findViewById(R.id.pro_testphoto);
        // A range of 0 to 100 matches the percentage computed in the upload's onLoading.
        circleProgressBar.setMaxProgress(100);
        circleProgressBar.setProgress(0);
    }

    @Override
    protected void loadData() {

    }



    /**
     * Runs only when external storage is mounted; otherwise a toast is shown. The capture intent
     * carries no output location, so the result comes back as a bitmap in the "data" extra, which
     * onActivityResult reads.
     */
    protected void getImageFromCamera() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
        } else {
            showToastShort("请确认已经插入SD卡");
        }
    }
    public void select_photo(View view) {
        // Builds an action sheet with a cancel button and two items, which can also be closed by
        // tapping outside. It is kept in a field so onKeyDown can close it.
        alertView=new  AlertView("上传图片", null, "取消", null,
                new String[] {"拍照", "从相册中选择"}, this,
                AlertView.Style.ActionSheet, new OnItemClickListener(){
            @Override
            public void onItemClick(Object o,int position){
                switch (position){
                    case 0:
                        getImageFromCamera();
                        break;
                    case 1:
                        getPhotoFromCapture();
                        break;
                }
            }
        }).setCancelable(true);
        alertView.show();


    }
    private void getPhotoFromCapture() {
        // 启动多选界面
        Intent intent = new Intent(TestPhotoActivity.this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCarema);
        // 最大可选择图片数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxNum);
        // 选择模式
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, selectedMode);
        // 默认选择
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
        }
        startActivityForResult(intent, REQUEST_CODE_CAPTURE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need RESULT_OK. A cancelled picker leaves mSelectPath as it was.
        if(requestCode == REQUEST_CODE_CAPTURE_PHOTO && resultCode == RESULT_OK){
            // 获取返回的图片列表
            mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            StringBuilder sb = new StringBuilder();
            // The builder is never cleared and nothing separates the paths, so picking a then b
            // logs "a" and then "ab".
            for (String p : mSelectPath) {
                sb.append(p);
                LogUtil.i("TAG",sb.toString());
            }
            // The first chosen picture is shown and uploaded.
            img_testphoto.setImageBitmap(ImageHelper.comp(mSelectPath.get(0)));


            // Uploads only the first selected path, the same image that is displayed.
            new UserApiImpl().userUploadImg("","headimg···",mSelectPath.get(0), new ProgressCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                LogUtil.i("total-->"+total+"--current-->"+current);
                    // Multiplying before dividing keeps integer precision: total 2000 and current
                    // 500 give 100*500/2000 = 25. A total of 0 would throw an ArithmeticException
                    // from the long division.
                    circleProgressBar.setProgressNotInUiThread((int)((100*current)/total));

                }

                @Override
                public void onSuccess(String t) {

                }

                @Override
                public void onFail(String errorNo, String strMsg) {

                }

                @Override
                public void onFinish() {
                    showToastShort("完成");
                    // After the toast, the bar goes back to 0 so the next upload starts empty.
                    circleProgressBar.setProgress(0);
                }
            });
        }else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == RESULT_OK) {
            // Bitmap from the capture result. The default name is the current time in milliseconds
            // plus ".jpg".
            Bitmap bm = (Bitmap) data.getExtras().get("data");
            String imagePath = new Date().getTime() + ".jpg";

            // Shown and saved only when a bitmap came back; the upload below runs in either case,
            // unless the save fails.
            if (bm != null) {
                img_testphoto.setImageBitmap(ImageHelper.comp(bm));
                try {
                    // The returned path replaces the bare file name. If saving fails, the method
                    // returns and nothing is uploaded.
                    imagePath = ImageHelper.saveBitmapToFile(bm, imagePath);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }

            // Unlike the gallery upload, this one only logs progress and leaves the bar unchanged.
            new UserApiImpl().userUploadImg("","headimg···",imagePath, new ProgressCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    LogUtil.i("total-->"+total+"--current-->"+current);

                }

                @Override
                public void onSuccess(String t) {

                }

                @Override
                public void onFail(String errorNo, String strMsg) {

                }

                @Override
                public void onFinish() {
                    showToastShort("完成");
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean is = true;
        // Back dismisses the action sheet only on the first press, not on key repeats, and only
        // while the sheet is showing; otherwise the key goes on to the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && alertView != null && alertView.isShowing()) {
            alertView.dismiss();
            is = false;
        }
        // When the sheet was closed, is is false and the && short-circuits, so super.onKeyDown is
        // not called and false is returned.
        return is && super.onKeyDown(keyCode, event);
    }
}
