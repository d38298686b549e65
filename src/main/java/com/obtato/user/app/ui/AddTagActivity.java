/*
 * loadData fetches the hot tags, and showTags fills the FlowLayout with one CheckBox per tag, each
 * carrying its TagsHot.ListEntity as the view tag. The layout's children are the only record of
 * which tags are shown and which are checked: findChip looks a tag up there by id, addTag adds or
 * checks the tag the server returns, and save reads the checked chips back. The stored account
 * supplies the other profile fields sent with the edit, and it receives the checked tags once the
 * server accepts them.
 */
package com.obtato.user.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.OtherApiImpl;
import com.obtato.user.api.netXutils.ApiImpls.UserApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.base.Account;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.app.common.AccountDataRepo;
import com.obtato.user.app.view.EditTextDel;
import com.obtato.user.app.view.FlowLayout;
import com.obtato.user.core.utils.DensityUtil;
import com.obtato.user.model.other.TagsHot;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the user's tags: hot tags and the account's own tags as checkable chips, a new tag can be
 * added, and saving stores the checked ones in the profile (com.obtato.userPersonTag).
 */
public class AddTagActivity extends BaseActivity {
    private FlowLayout flow_addtag_tags;
    private EditTextDel edit_addtag_name;
    private TextView tv_addtag_add;

    @Override
    protected int bindLayout() {
        return R.layout.activity_add_tag;
    }

    @Override
    protected void initViews() {
        setActivtytitle("个人标签");
        showBack();
        flow_addtag_tags = (FlowLayout) findViewById(R.id.flow_addtag_tags);
        edit_addtag_name = (EditTextDel) findViewById(R.id.edit_addtag_name);
        tv_addtag_add = (TextView) findViewById(R.id.tv_addtag_add);
    }

    @Override
    protected void setListener() {
        tv_addtag_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTag(edit_addtag_name.getText().toString().trim());
            }
        });
        setRightTvListener("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void loadData() {
        // Logged out, login opens and no tags are loaded.
        if (getUUId() == null) {
            nextActivity(LoginActivity.class);
            return;
        }
        new OtherApiImpl().TagsHot(new NetWorkCallback() {
            @Override
            public void apiRequestFail(String code, String message) {
                showToastShort(message);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                if (apiResponse.isSuccess()) {
                    showTags(((TagsHot) apiResponse.getExtra()).getList());
                } else {
                    showToastShort(apiResponse.getMsg());
                }
            }
        });
    }

    /**
     * Hot tags first, then the account's tags that are not among them; the account's are checked.
     */
    private void showTags(List<TagsHot.ListEntity> hot) {
        flow_addtag_tags.removeAllViews();
        // A missing account or tag list leaves only the hot tags, all unchecked.
        List<TagsHot.ListEntity> mine = getAccount() == null ? null : getAccount().tags_info;
        if (hot != null) {
            for (int i = 0; i < hot.size(); i++) {
                addChip(hot.get(i), false);
            }
        }
        if (mine != null) {
            for (int i = 0; i < mine.size(); i++) {
                // Matching is by tag id, so an own tag that is also hot is checked in place rather
                // than shown twice: hot ids 1 and 2 with own ids 2 and 5 give chips 1, 2 (checked)
                // and 5 (checked).
                CheckBox chip = findChip(mine.get(i).getTag_id());
                if (chip == null) {
                    addChip(mine.get(i), true);
                } else {
                    chip.setChecked(true);
                }
            }
        }
    }

    private void addChip(TagsHot.ListEntity tag, boolean checked) {
        CheckBox chip = new CheckBox(this);
        ViewGroup.MarginLayoutParams layparams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        // 5 dp of margin on every side, converted to pixels for this screen's density.
        int x = DensityUtil.dip2px(this, 5);
        layparams.setMargins(x, x, x, x);
        chip.setLayoutParams(layparams);
        chip.setText(tag.getTag_name());
        // setTextSize(float) takes sp, so this is 14 sp.
        chip.setTextSize(14);
        // The entity stored on the chip is what findChip and save read back.
        chip.setTag(tag);
        chip.setChecked(checked);
        flow_addtag_tags.addView(chip);
    }

    private CheckBox findChip(int tagId) {
        for (int i = 0; i < flow_addtag_tags.getChildCount(); i++) {
            // Every child is cast to CheckBox, so the layout must hold only chips made by addChip.
            CheckBox chip = (CheckBox) flow_addtag_tags.getChildAt(i);
            if (((TagsHot.ListEntity) chip.getTag()).getTag_id() == tagId) {
                return chip;
            }
        }
        return null;
    }

    private void addTag(String name) {
        // The caller trims the text, so input of only spaces counts as empty.
        if (name.length() == 0) {
            showToastShort("请输入标签");
            return;
        }
        new OtherApiImpl().TagsAdd(getUUId(), name, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String code, String message) {
                showToastShort(message);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                if (apiResponse.isSuccess()) {
                    TagsHot.ListEntity tag = (TagsHot.ListEntity) apiResponse.getExtra();
                    // The server may return a tag that is already shown; it is then checked rather
                    // than added twice.
                    CheckBox chip = findChip(tag.getTag_id());
                    if (chip == null) {
                        addChip(tag, true);
                    } else {
                        chip.setChecked(true);
                    }
                    // The input is cleared only on success, so a rejected name stays in the field.
                    edit_addtag_name.setText("");
                } else {
                    showToastShort(apiResponse.getMsg());
                }
            }
        });
    }

    /**
     * Sends the profile with the checked tag ids ("3;7;"), then stores them in the account.
     */
    private void save() {
        final Account account = getAccount();
        // Both the UUID and the stored account are needed, because the edit resends the account's
        // nickname, phone, sex and head image.
        if (getUUId() == null || account == null) {
            nextActivity(LoginActivity.class);
            return;
        }
        final List<TagsHot.ListEntity> checked = new ArrayList<>();
        String tags = "";
        for (int i = 0; i < flow_addtag_tags.getChildCount(); i++) {
            CheckBox chip = (CheckBox) flow_addtag_tags.getChildAt(i);
            if (chip.isChecked()) {
                TagsHot.ListEntity tag = (TagsHot.ListEntity) chip.getTag();
                checked.add(tag);
                // Each id is followed by ';', the last one too; with no chip checked an empty
                // string is sent.
                tags = tags + tag.getTag_id() + ";";
            }
        }
        new UserApiImpl().userEdit(getUUId(), account.nickname, account.phone, tags, account.sex, account.headImg, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String code, String message) {
                showToastShort(message);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                if (apiResponse.isSuccess()) {
                    // The stored tags change only after the server accepts the edit, so a failure
                    // leaves the account as it was.
                    account.tags_info = checked;
                    AccountDataRepo.instance.save(account);
                    // Announces the changed tags before this screen closes.
                    sendBrodcast("com.obtato.userPersonTag");
                    back();
                } else {
                    showToastShort(apiResponse.getMsg());
                }
            }
        });
    }
}
