/*
 * Personal-centre screen that shows the stored account's nickname, avatar, sex and tag count, and
 * opens the related activities from each row. doBusiness calls getUUid(1), and
 * doSomethingByUUid(1) fills the rows from AccountDataRepo. An avatar picked from the album or
 * camera is saved to a file, shown at once, and uploaded. The returned URL is then written into
 * the account and sent through uploadPersonInfo. A sex change also goes through uploadPersonInfo,
 * which replaces the stored account only when the edit succeeds. Broadcasts registered in
 * setInentFliter refresh the name and tag rows.
 */
package com.obtato.user.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.UserApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.GsonHelper;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.api.netXutils.ProgressCallback;
import com.obtato.user.app.base.Account;
import com.obtato.user.app.base.BaseFragment;
import com.obtato.user.app.common.AccountDataRepo;
import com.obtato.user.app.ui.AddTagActivity;
import com.obtato.user.app.ui.AddressShowActivity;
import com.obtato.user.app.ui.CollectionActivity;
import com.obtato.user.app.ui.CouponActivity;
import com.obtato.user.app.ui.ForgetPwdActivity;
import com.obtato.user.app.ui.InputTxtActivity;
import com.obtato.user.app.ui.OrderListActivity;
import com.obtato.user.app.ui.SettingActivity;
import com.obtato.user.app.view.SettingItemView;
import com.obtato.user.core.utils.ImageHelper;
import com.obtato.user.core.utils.ImageLoadUtils;
import com.obtato.user.model.UploadImgModel;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.view.annotation.ViewInject;

/**
 * description：个人中心
 */
public class MyFragment extends BaseFragment {
    @ViewInject(R.id.settingItem_myfragment_sex)
    private SettingItemView sexset;
    @ViewInject(R.id.settingItem_myfragment_peesonTag)
    private SettingItemView personTag;
    @ViewInject(R.id.settingItem_myfragment_addresSset)
    private SettingItemView address;
    @ViewInject(R.id.settingItem_myfragment_orderList)
    private SettingItemView orderList;
    @ViewInject(R.id.settingItem_myfragment_resetpwd)
    private SettingItemView resetpwd;
    @ViewInject(R.id.settingItem_myfragment_setting)
    private SettingItemView settingItem_myfragment_setting;
    @ViewInject(R.id.settingItem_myfragment_like)
    private SettingItemView like;
    @ViewInject(R.id.tv_myfragment_name)
    private TextView name;
    @ViewInject(R.id.img_myfragment_head)
    private ImageView head;

    @ViewInject(R.id.settingItem_myfragment_coupon)
    private SettingItemView settingItemView_coupon;

    @ViewInject(R.id.settingItem_myfragment_chatkf)
    private SettingItemView settingItem_chatkf;

    /**
     * 获取头像的各种变量
     */
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 10;//选取相册请求码
    /**
     * The two request codes tell the album result apart from the camera result in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 20;//打开摄像头请求码
    /**
     * Passed as "show_camera" to the image selector, so the album picker shows no camera entry.
     */
    private boolean showCarema = false;
    /**
     * Last album selection; it is passed back as "default_list" so the picker preselects it next
     * time.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Static, so every instance shares the one sheet; each avatar or sex tap replaces it with a
     * new one.
     */
    public static AlertView alertView;
    /**
     * With MODE_SINGLE and a maximum of one image, the album result holds a single path.
     */
    int maxNum = 1;
    private int selectedMode = MultiImageSelectorActivity.MODE_SINGLE;

    public static MyFragment newInstance() {
        // The argument Bundle is left empty, so it carries no "alertview" entry for initParms to
        // read.
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_my;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
        // getSerializable returns null when the key is absent.
        alertView = (AlertView) parms.getSerializable("alertview");
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void setListener() {
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertView = new AlertView("选择头像", null, "取消", null, new String[]{"拍照", "从相册中选择"}, getActivity(), AlertView.Style.ActionSheet, new com.bigkoo.alertview.OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // AlertView reports cancel as -1, and the switch ignores it.
                        switch (position) {
                            case 0://拍照
                                getImageFromCamera();
                                break;
                            case 1://从相册中选择
                                getPhotoFromCapture();
                                break;
                        }
                    }
                });
                alertView.setCancelable(true);
                alertView.show();
            }
        });

        resetpwd.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next(ForgetPwdActivity.class);
            }
        });

        personTag.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next(AddTagActivity.class);
            }
        });

        address.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next(AddressShowActivity.class);
            }
        });

        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InputTxtActivity.class);
                // Clears any flags so the editor starts with plain defaults; the current name is
                // passed as "content" to prefill it.
                intent.setFlags(0);
                intent.putExtra("content", name.getText().toString());
                next(intent);
            }
        });

        sexset.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current value is offered as position 0 and the other value as position 1.
                // Example: the row shows 男, so 0 keeps 男 and 1 picks 女.
                final String sex = sexset.getRightText().toString();
                String other;
                if (sex.equals("男")) {
                    other = "女";
                } else {
                    other = "男";
                }

                final String finalOther = other;
                alertView = new AlertView("选择性别", null, "取消", new String[]{sex}, new String[]{finalOther}, getActivity(), AlertView.Style.ActionSheet, new com.bigkoo.alertview.OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position -1 is the cancel button, so nothing changes or uploads.
                        if (position != -1) {
                            String show;
                            if (position == 0) {
                                show = sex;
                            } else {
                                show = finalOther;
                            }
                            sexset.setRightText(show);
                            // 男 is stored as sex 1 and anything else as 2, the same codes
                            // initPersonInfo reads back.
                            if (show.equals("男")) {
                                Account account = AccountDataRepo.instance.getAccount();
                                account.sex = 1;
                                uploadPersonInfo(account);
                            } else {
                                Account account = AccountDataRepo.instance.getAccount();
                                account.sex = 2;
                                uploadPersonInfo(account);
                            }
                        }
                    }
                });
                alertView.setCancelable(true).show();
            }
        });

        orderList.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next(OrderListActivity.class);
            }
        });

        settingItem_myfragment_setting.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next(SettingActivity.class);
            }
        });

        like.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next(CollectionActivity.class);
            }
        });

        settingItemView_coupon.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next(CouponActivity.class);
            }
        });

        //客服
        settingItem_chatkf.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder()
                        .nickName("融云")
                        .build();
                //参数 context，customerServiceId 为机器人 ID

                RongIM.getInstance().startCustomerServiceChat(getActivity(), "KEFU_SERVICE_ID", "在线客服", csInfo);
            }
        });
    }

    @Override
    public void setInentFliter(IntentFilter inentFliter) {
        inentFliter.addAction("com.obtato.userPersonInfo");
        inentFliter.addAction("com.obtato.userPersonTag");
    }

    @Override
    public void doBusiness(Context mContext) {
        // The 1 passed here is the type that doSomethingByUUid checks before filling the rows.
        getUUid(1);
    }

    @Override
    public void doSomethingByUUid(int type) {
        if (type == 1) {
            initPersonInfo(AccountDataRepo.instance.getAccount());
        }
    }

    private void initPersonInfo(Account account) {
        name.setText(account.nickname);

        ImageLoadUtils.loadHeadImg(account.headImg, head);

        // Only values other than 0 and 2 show 男. For example, sex 1 shows 男, while 0 (unset) and 2
        // both show 女.
        if (account.sex != 0 && account.sex != 2) {
            sexset.setRightText("男");
        } else {
            sexset.setRightText("女");
        }

        // With a null tag list, the row keeps whatever text it already had.
        if (account.tags_info != null) {
            personTag.setRightText(account.tags_info.size() + "个标签");
        }
    }

    @Override
    public void lazyInitBusiness(Context mContext) {

    }

    //////////////////////////////////////////////获取头像/////////////////////////////////////

    private void getPhotoFromCapture() {
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);

        // whether show camera
        intent.putExtra("show_camera", showCarema);

        // max select image amount
        intent.putExtra("max_select_count", maxNum);

        // select mode (single or multi)
        intent.putExtra("select_count_mode", selectedMode);

        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }

        startActivityForResult(intent, REQUEST_CODE_CAPTURE_PHOTO);
    }

    protected void getImageFromCamera() {
        // The camera is opened only when external storage is mounted; otherwise a toast asks for
        // the SD card.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);

        } else {
            showToastShort("请确认已经插入SD卡");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The selected paths are joined into one string. With one image allowed, that string is
        // just the chosen path.
        if (requestCode == REQUEST_CODE_CAPTURE_PHOTO && resultCode == getActivity().RESULT_OK) {
            mSelectPath = data.getStringArrayListExtra("select_result");
            StringBuilder sb = new StringBuilder();
            for (String p : mSelectPath) {
                sb.append(p);
            }

            // Current time in milliseconds is used as the file name, so each pick writes a new
            // file.
            String filename = "" + new Date().getTime();

            try {
                // The image is scaled down, saved, shown at once and then uploaded. Any exception
                // is printed and stops the upload.
                Bitmap bitmap = ImageHelper.getSmallBitmap(sb.toString());
                String filepath = ImageHelper.saveBitmapToFile(bitmap, filename);
                ImageLoadUtils.loadHeadImg(filepath, head);
                uploadHeadImg(filepath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == getActivity().RESULT_OK) {
            // A camera intent with no output URI returns only a thumbnail bitmap in the "data"
            // extra.
            Bundle b = data.getExtras();
            Bitmap bm = (Bitmap) b.get("data");
            // A null bitmap only shows a toast; the save and upload below are skipped.
            if (bm == null) {
                showToastShort("null");
            }
            String filename = "" + new Date().getTime();

            if (bm != null) {
                // 创建File
                try {
                    String filepath = ImageHelper.saveBitmapToFile(bm, filename);
                    ImageLoadUtils.loadHeadImg(filepath, head);
                    uploadHeadImg(filepath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void uploadHeadImg(final String imgpath) {
        // The upload authenticates with uuid_frg, while uploadPersonInfo uses getUUId().
        new UserApiImpl().userUploadImg(uuid_frg, "headimg···", imgpath, new ProgressCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(String result) {
                showToastShort("上传成功");
                UploadImgModel uploadImgModel;
                try {
                    // The uploaded image's URL goes into the account, and uploadPersonInfo sends
                    // the full profile with it. A parse error is printed and leaves the account
                    // unchanged.
                    uploadImgModel = GsonHelper.getGson().fromJson(result, UploadImgModel.class);
                    Account account = AccountDataRepo.instance.getAccount();
                    account.headImg = uploadImgModel.getExtra().getPic_url();
                    uploadPersonInfo(account);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String msgCode, String errMsg) {
                // The avatar already shows the local file, so after a failure it stays until the
                // rows are filled again.
                showToastShort("上传失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void uploadPersonInfo(final Account account) {
        // Tag ids are joined with a trailing ";" after each one. For example, ids 3 and 7 give
        // "3;7;", and a null or empty list gives "".
        String tags = "";
        if (account.tags_info != null) {
            for (int i = 0; i < account.tags_info.size(); i++) {
                tags = tags + account.tags_info.get(i).getTag_id() + ";";
            }
        }
        // All editable fields are sent together, so a change to sex or avatar also resends
        // nickname, phone and tags from the same account.
        new UserApiImpl().userEdit(getUUId(), account.nickname, account.phone, tags, account.sex, account.headImg, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String msgCode, String errMsg) {
                // Nothing was saved, so the rows show the stored account again.
                showToastShort(errMsg);
                initPersonInfo(AccountDataRepo.instance.getAccount());
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                // The stored account is replaced only when the response reports success. Otherwise
                // the repository keeps its previous account.
                if (apiResponse.isSuccess()) {
                    AccountDataRepo.instance.remove();
                    AccountDataRepo.instance.save(account);
                }
            }
        });
    }


    @Override
    public void handlerIntenter(Context context, Intent intent) {
        // The first two actions are the ones registered in setInentFliter. Any other intent
        // reloads the whole page only when isLoginRefresh accepts it.
        if (intent.getAction().equals("com.obtato.userPersonInfo")) {
            name.setText(getAccount().nickname);
        } else if (intent.getAction().equals("com.obtato.userPersonTag")) {
            if (getAccount().tags_info != null) {
                personTag.setRightText(getAccount().tags_info.size() + "个标签");
            }
        } else if (isLoginRefresh(intent)) {
            doBusiness(getActivity());
        }
    }
}
