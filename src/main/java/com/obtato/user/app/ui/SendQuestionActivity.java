/*
 * Builds and submits a question made of a scene text, a price range from a two-thumb slider, a
 * description, a public flag and up to four photos from the camera or gallery. Sending first
 * uploads each thumbnail whose path is not yet in haveUploadimgList. Each successful upload
 * appends its returned URL to pic_list and raises allImgisOk; once that count equals the thumbnail
 * count, addSence posts the scene text, and its returned scene id goes to sendOtherInfo, which
 * submits the task. haveSelectNum counts the thumbnails shown and decides through setViewVisiable
 * which add buttons appear. Hot scenes are fetched when the scene box gains focus while none are
 * loaded, and they fill the flow layout as tappable chips.
 */
package com.obtato.user.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.OtherApiImpl;
import com.obtato.user.api.netXutils.ApiImpls.TaskImpl;
import com.obtato.user.api.netXutils.ApiImpls.UserApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.GsonHelper;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.api.netXutils.ProgressCallback;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.app.view.EditTextDel;
import com.obtato.user.app.view.FlowLayout;
import com.obtato.user.app.view.PriceSelectView;
import com.obtato.user.app.view.imageview.CircleProgressImageView;
import com.obtato.user.core.utils.DensityUtil;
import com.obtato.user.core.utils.ImageHelper;
import com.obtato.user.core.utils.StringUtils;
import com.obtato.user.model.UploadImgModel;
import com.obtato.user.model.other.SceneAdd;
import com.obtato.user.model.other.SceneGetHot;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.view.annotation.ViewInject;

public class SendQuestionActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.img_question_send)//发送按钮
    private ImageView send;
    @ViewInject(R.id.lin_question_main)
    private LinearLayout lin_main;
    @ViewInject(R.id.lin_question_flow)//热门场景区域
    private LinearLayout lin_flow;
    @ViewInject(R.id.tv_question_leftprice)//报价范围左边的价钱view
    private TextView leftprice;
    @ViewInject(R.id.tv_question_rightprice)//报价范围右边的价钱view
    private TextView rightprice;
    @ViewInject(R.id.tv_question_finish)//返回按钮
    private TextView back;
    @ViewInject(R.id.img_question_addimg)//右边添加图片按钮
    private ImageView addimg;
    @ViewInject(R.id.img_question_takephoto)//中间拍照按钮
    private ImageView img_takephoto;
    @ViewInject(R.id.priceSelect_question)//选择价钱拖动view
    private PriceSelectView priceSelectView;
    @ViewInject(R.id.flowlayout_question)//热门场景view
    private FlowLayout flowlayout;
    @ViewInject(R.id.edit_question_question)//补充内容
    private EditTextDel edit_question;
    @ViewInject(R.id.edit_question_whatdo)//场景
    private EditTextDel edit_whatdo;
    @ViewInject(R.id.checkbox_question_publicstate)//公开状态
    private CheckBox checkBox;
    @ViewInject(R.id.lin_question_imglist)//imglist
    private LinearLayout lin_imglist;
    /**
     * Count of uploads that succeeded on this screen, never reset here. sendquestion compares it
     * with the thumbnail count to choose between uploading and submitting.
     */
    private int allImgisOk=0;
    /**
     * Both prices stay 0 until the slider first reports. They are then sent as the task's start
     * and end price.
     */
    private float price_left = 0;
    private float price_right = 0;
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 10;
    /**
     * The two request codes let onActivityResult tell a gallery pick from a camera shot.
     */
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 20;
    private boolean showCarema=false;
    private int selectedMode= MultiImageSelectorActivity.MODE_MULTI;
    /**
     * Recomputed before each gallery pick so the total stays within four, e.g. 1 shown gives 3.
     */
    int maxNum=4;
    /**
     * Raised for each thumbnail added and lowered when one is tapped away.
     */
    int haveSelectNum=0;
    /**
     * First child of lin_imglist, set in initViews. Every thumbnail is added here, so initViews
     * must run before any image arrives.
     */
    private LinearLayout PhotoList;
    private ArrayList<String> mSelectPath;
    /**
     * Uploaded URLs, each followed by ";", e.g. "a;b;".
     */
    private   String pic_list="";//保存上传图片的地址
    /**
     * Local paths uploaded or uploading, so a later send skips them; a failed upload is taken out.
     */
    private ArrayList<String> haveUploadimgList=new ArrayList<>();
    /**
     * Per-thumbnail flag in sendquestion, set back to true after each one.
     */
    private boolean isneedUpload=true;
    /**
     * Starts as an empty instance, and a null getScene() means hot scenes are not loaded yet.
     */
    private SceneGetHot sceneGetHot;
    @Override
    protected int bindLayout() {
        return R.layout.activity_question;
    }

    @Override
    protected void initViews() {
        hideHeader();
       sceneGetHot=new SceneGetHot();
        PhotoList=(LinearLayout)lin_imglist.getChildAt(0);
        // Parks focus on the outer layout so neither edit box holds it on open. The scene box's
        // focus listener then fires only when the user moves into it.
        lin_main.setFocusable(true);
        lin_main.setFocusableInTouchMode(true);
        lin_main.requestFocus();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        // Touching any bare area pulls focus back to the outer layout, which takes it from the
        // scene box and hides the hot scene area. Returning false lets the touch carry on.
        lin_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lin_main.setFocusable(true);
                lin_main.setFocusableInTouchMode(true);
                lin_main.requestFocus();
                return false;
            }
        });

        // Slider steps 0 to 50 map to 0 to 1000 in steps of 20, and 51 to 99 map to 1040 to 2960
        // in steps of 40. For example, left 25 gives 500 and right 75 gives (25*40)+1000 = 2000.
        // Only the right thumb treats 100 specially, as 3000 shown "3000+". The left thumb at 100
        // gives 3000 shown plainly, and a right value outside 0 to 100 leaves price_right
        // unchanged.
        priceSelectView.setOnCallbackProListener(new PriceSelectView.CallBackPro() {
            @Override
            public void progress(int left, int right) {
                if (left >= 0 && left <= 50) {
                    price_left = left * 20;
                    leftprice.setText("" + ((int) price_left));
                } else {
                    price_left = ((left - 50) * 40) + 1000;
                    leftprice.setText("" + ((int) price_left));
                }
                if (right >= 0 && right <= 50) {
                    price_right = right * 20;
                    rightprice.setText("" + ((int) price_right));
                } else if (right < 100 && right > 50) {
                    price_right = ((right - 50) * 40) + 1000;
                    rightprice.setText("" + ((int) price_right));
                } else if (right == 100) {
                    price_right = 3000;
                    rightprice.setText("3000+");
                }
            }
        });
        // The hot scene area shows only while the scene box has focus. A fetch happens only while
        // nothing is loaded, so a fetch that failed is tried again on the next focus.
        edit_whatdo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    lin_flow.setVisibility(View.VISIBLE);
                    if(sceneGetHot.getScene()==null){
                        loadSence();
                    }
                }else{
                    lin_flow.setVisibility(View.GONE);
                }
            }
        });

        addimg.setOnClickListener(this);
        back.setOnClickListener(this);
        img_takephoto.setOnClickListener(this);
        send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_question_finish: {
                back();
            }
            break;
            case R.id.img_question_takephoto: {
               showPhotoAlert();
            }
            break;
            case R.id.img_question_addimg: {
               showPhotoAlert();
            }
            break;
            case R.id.img_question_send:{
               sendquestion();
            }break;
        }
    }

    private void sendquestion() {
        // With no photos both counts are 0, so the question goes straight to addSence. Otherwise
        // this method only starts uploads and returns, and the last successful upload calls
        // addSence. For example, with 3 thumbnails of which 1 is already uploaded, 2 uploads
        // start, and addSence runs when allImgisOk reaches 3.
        if(PhotoList.getChildCount()!=allImgisOk){//代表还有图片未上传，先上传图片
            for (int i=0;i<PhotoList.getChildCount();i++){
                CircleProgressImageView view=(CircleProgressImageView)PhotoList.getChildAt(i);
                // A path in the list is uploaded or still uploading, so it is skipped. The same
                // path may count more than once if the same file was picked twice.
                for(int j=0;j<haveUploadimgList.size();j++){
                    if(haveUploadimgList.get(j).equals(view.getPath())){
                        isneedUpload=false;
                        break;
                    }
                }

                // Only photos whose path is not in haveUploadimgList are uploaded. The view lets
                // progress updates reach the matching thumbnail.
                if(isneedUpload){
                    // A false result means no user id; login has opened, so the remaining
                    // thumbnails are left for a later send.
                    if(!uploadTaskImg(view.getPath(), view)){
                        isneedUpload=true;
                        return;
                    }

                }
                isneedUpload=true;
            }
            return;
        }else{//证明图片上传完成了，开始走其他的接口.
            addSence(edit_whatdo.getText().toString());
        }
    }
    /**
     * open is 1 when the public box is checked, else 0. The function argument is always sent
     * empty.
     */
    private void sendOtherInfo(String id){
        int open=0;
        if(checkBox.isChecked()){
            open=1;
        }
        uploadTask(id,price_left,price_right,edit_question.getText().toString(),pic_list,"",open);
    }
    private void showPhotoAlert(){
        // Item 0 opens the camera and item 1 opens the gallery picker. The dialog is kept in the
        // inherited alertView field.
        alertView=new AlertView("你可以上传你想要的造型样子，也可以上传需要搭配的单品照片", null, "取消", null, new String[]{"现在拍一张", "从相册选一下"},
                SendQuestionActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener(){
            @Override
            public void onItemClick(Object o,int position){
                switch (position) {
                    case 0: {
                        getImageFromCamera();
                    }
                    break;
                    case 1: {
                        getPhotoFromCapture();
                    }
                    break;
                }
            }
        }).setCancelable(true);
        alertView.show();
    }
    private void getPhotoFromCapture(){
        maxNum=4-haveSelectNum;
        Intent intent = new Intent(SendQuestionActivity.this, MultiImageSelectorActivity.class);
        // The picker is told to show no camera tile and to allow multiple choices up to maxNum.
        intent.putExtra("show_camera", showCarema);
        intent.putExtra("max_select_count",maxNum);
        intent.putExtra("select_count_mode", selectedMode);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE_PHOTO);
    }
    protected void getImageFromCamera() {
        String state = Environment.getExternalStorageState();
        // The camera opens only while external storage is mounted; otherwise a toast asks for the
        // card.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
        } else {
            showToastShort("请确认已经插入SD卡");
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK are ignored, and the visibility buttons are not refreshed then.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {
                // 获取返回的图片列表
                mSelectPath = data.getStringArrayListExtra("select_result");
                StringBuilder sb = new StringBuilder();
                for (String p : mSelectPath) {
                    try {
                        // getImageView adds the thumbnail to PhotoList before setImg runs, so a
                        // thumbnail is counted even if loading its image throws.
                        setImg(p,getImageView(),p);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    haveSelectNum++;
                }
            }else if(requestCode==REQUEST_CODE_CAPTURE_CAMEIA){
                // With no output file given, the camera returns only a small bitmap in the "data"
                // extra. It is saved under a name made from the current time in milliseconds.
                Bitmap bm = (Bitmap)data.getExtras().get("data");
                String imagePath=""+new Date().getTime();

                if(bm!=null){
                    try {
                        String filepath=ImageHelper.saveBitmapToFile(bm,imagePath);
                        setImg(filepath,getImageView(),filepath);
                        haveSelectNum++;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }
            setViewVisiable();

        }

    }
    /**
     * The stored path is the key sendquestion and the tap handler match against haveUploadimgList.
     * Both callers pass the same string as path and uploadPath.
     */
    private void setImg(String path, CircleProgressImageView view, String uploadPath) {
        view.setPtah(path);
        Glide.with(this).load(uploadPath).into(view);
    }
    /**
     * Creates a thumbnail and appends it to PhotoList. A tap removes it only while its upload has
     * not started.
     */
    private CircleProgressImageView getImageView(){
       final CircleProgressImageView imageView=initImageView();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //只有还没开始上传的图片可以删除
                if(imageView.getProgress()==0&&!haveUploadimgList.contains(imageView.getPath())) {
                    PhotoList.removeView(v);
                    haveSelectNum--;
                    setViewVisiable();
                }
            }
        });

        PhotoList.addView(imageView);
        return imageView;
    }
    /**
     * 0 shows only the center camera button; 1 to 3 show the list and the side add button; 4 shows
     * the list with no add button. Counts outside 0 to 4 change nothing.
     */
    private void setViewVisiable(){
        if (haveSelectNum == 0) {
            lin_imglist.setVisibility(View.GONE);
            img_takephoto.setVisibility(View.VISIBLE);
            addimg.setVisibility(View.GONE);
        } else if (haveSelectNum > 0&&haveSelectNum<4) {
            lin_imglist.setVisibility(View.VISIBLE);
            img_takephoto.setVisibility(View.GONE);
            addimg.setVisibility(View.VISIBLE);
        }else if(haveSelectNum==4){
            img_takephoto.setVisibility(View.GONE);
            addimg.setVisibility(View.GONE);
            lin_imglist.setVisibility(View.VISIBLE);
        }
    }
    /**
     * A 60 dp square thumbnail with a 5 dp right margin to space the row.
     */
    private CircleProgressImageView initImageView(){
        CircleProgressImageView imageView=new CircleProgressImageView(this);
        int width=DensityUtil.dip2px(this,60);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(width,width);
        layoutParams.setMargins(0,0, DensityUtil.dip2px(this,5),0);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }
    /**
     * One chip per hot scene, in place of any shown before; its tag holds the scene id. Listeners
     * are attached after all chips are added.
     */
    private void addSceneView(SceneGetHot sceneGetHot){
        flowlayout.removeAllViews();
        for (int i=0;i<sceneGetHot.getScene().size();i++){
            flowlayout.addView(initViewSet(sceneGetHot.getScene().get(i).getScene_name(),sceneGetHot.getScene().get(i).getScene_id()));
        }
        initFlowEvent();
    }
    /**
     * Tapping a chip copies its text into the scene box. The scene id in the chip's tag is not
     * read here.
     */
    private void initFlowEvent(){
        for(int i=0;i<flowlayout.getChildCount();i++){
            flowlayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                      TextView view=(TextView)v;
                    edit_whatdo.setText(((TextView)v).getText().toString());
                }
            });
        }
    }
    /**
     * A single-line chip 80 to 200 dp wide, with 12 sp white centered text and 5 dp padding.
     */
    private TextView initViewSet(String txt,int id){
        final TextView tv=new TextView(this);
        ViewGroup.MarginLayoutParams layparams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        tv.setMinWidth(DensityUtil.dip2px(this,80));
        tv.setMaxWidth(DensityUtil.dip2px(this,200));
        tv.setTag(id);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTextSize(12);
        tv.setGravity(Gravity.CENTER);
        int x=DensityUtil.dip2px(this,5);
        tv.setPadding(x,x,x,x);
        tv.setLines(1);
        tv.setBackgroundResource(R.drawable.bg_round_red);
        tv.setClickable(true);
        tv.setText(txt);
        tv.setLayoutParams(layparams);
        return tv;
    }
    /**
     * Returns at once; the upload result arrives later through the callback. The path is recorded
     * before the request so that a send made meanwhile does not upload it again.
     */
    private  boolean uploadTaskImg(final String path, final View view) {
        if (getUUId() == null) {
            nextActivity(LoginActivity.class);
            return false;
        }
        haveUploadimgList.add(path);
        UserApiImpl userRequest = new UserApiImpl();
        userRequest.userUploadImg(getUUId(), "task", path, new ProgressCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The thumbnail the upload was started for, e.g. 512 of 2048 bytes -> 25.
                CircleProgressImageView imageView= (CircleProgressImageView)view;
                // The thumbnail the upload was started for, e.g. 512 of 2048 bytes gives 25.
                imageView.setProgress((int) ((current*100)/total));
            }

            @Override
            public void onSuccess(String result) {
                try {

                    UploadImgModel uploadImgModel = GsonHelper.getGson().fromJson(result, UploadImgModel.class);
                    // URLs join pic_list in the order uploads finish, not in thumbnail order.
                    pic_list=pic_list+uploadImgModel.getExtra().getPic_url()+";";
                    allImgisOk++;
                    // Only the upload that brings the count up to the thumbnail count moves on to
                    // submitting the scene.
                    if(allImgisOk==PhotoList.getChildCount()){
                        addSence(edit_whatdo.getText().toString());
                    }
                } catch (Exception e) {
                    // A reply that fails to parse takes the path out of the list, so the next send
                    // retries that photo.
                    haveUploadimgList.remove(path);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String code, String message) {
                // A failed upload is taken out of the list too, so the next send uploads it again.
                haveUploadimgList.remove(path);
                showToastShort(message);
            }

            @Override
            public void onFinish() {
            }
        });
        return true;
    }

    private void loadSence(){

        // getUUid(0) fills the inherited uuid_act. With no user id nothing is fetched, and the
        // unloaded state makes the next focus try again.
        getUUid(0);
        if (StringUtils.strIsEmpty(uuid_act)) {

        } else {
            OtherApiImpl impl = new OtherApiImpl();
            impl.SceneGetHot(uuid_act, -1,new NetWorkCallback() {
                @Override
                public void apiRequestFail(String code, String message) {

                }

                @Override
                public void apiRequestSuccess(ApiResContent apiResponse) {
                    // Replacing the empty instance marks hot scenes as loaded, so later focus
                    // changes reuse them.
                    sceneGetHot=(SceneGetHot) apiResponse.getExtra();

                     addSceneView(sceneGetHot);
                }
            });
        }
    }
    /**
     * Posts the scene box's text and passes the scene id from a successful reply on as a string to
     * sendOtherInfo. Failures only show the server message.
     */
    private void addSence(String tv){
        showToastShort("正在提交发问...");
        OtherApiImpl impl=new OtherApiImpl();
          impl.SceneAdd(tv, new NetWorkCallback() {
              @Override
              public void apiRequestFail(String code, String message) {
                  showToastShort(message);
              }

              @Override
              public void apiRequestSuccess(ApiResContent apiResponse) {
                  if(apiResponse.isSuccess()){
                          final SceneAdd senceAdd=(SceneAdd) apiResponse.getExtra();
                       sendOtherInfo(""+senceAdd.getScene_id());
                  }else{
                      showToastShort(apiResponse.getMsg());
                  }
              }
          });
    }
    /**
     * With no user id nothing is sent. On success the screen closes and an action string is
     * broadcast so other screens can react.
     */
    private void uploadTask( String scene, float price_s, float price_e, String desc, String pic_list, String task_funtion,int open) {
        getUUid(0);
        if (StringUtils.strIsEmpty(uuid_act)) {

        } else {
            TaskImpl taskImpl = new TaskImpl();
            taskImpl.TaskAdd(uuid_act, scene, price_s, price_e, desc, pic_list, task_funtion, open, new NetWorkCallback() {
                @Override
                public void apiRequestFail(String code, String message) {
                    showToastShort(message);
                }

                @Override
                public void apiRequestSuccess(ApiResContent apiResponse) {
                    if (apiResponse.isSuccess()) {
                        showToastShort(apiResponse.getMsg());
                        back();
                        sendBrodcast("com.obtato.userSendQuesTionSuccess");
                    } else {
                        showToastShort(apiResponse.getMsg());
                    }
                }
            });
        }
    }
}
