/*
 * loadData fetches the address list into the inner AddressAdapter, whose rows open the edit form
 * or the delete alert. showEditDialog and the region picker write the region ids into the
 * activity's provinceId, cityId and areaId fields, and saveAddress reads them from there when the
 * form is saved. Opening a form resets or refills those fields, so only the last-opened form's
 * region is sent. Every successful save or delete reloads the whole list from the server rather
 * than patching rows.
 */
package com.obtato.user.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.OtherApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.app.view.EditTextDel;
import com.obtato.user.app.view.dialog.ChangeAddressDialog;
import com.obtato.user.model.other.ClientGetAddress;

import java.util.ArrayList;

/**
 * The user's addresses: list, add, edit and delete. Opened with "type" 1 (from the pay screen) a
 * row tap hands that address back through com.obtato.userAddressSelect.
 */
public class AddressShowActivity extends BaseActivity {
    private ListView lv_addressShow;
    private TextView tv_addressShow_empty;
    private AddressAdapter adapter;
    /**
     * 1 when opened to choose an address for an order.
     */
    private int type;
    /**
     * Region chosen in the form's ChangeAddressDialog.
     */
    private int provinceId, cityId, areaId;

    @Override
    protected int bindLayout() {
        return R.layout.activity_address_show;
    }

    @Override
    protected void initVariables() {
        // Any other value, or no extra at all, leaves rows without a tap action.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initViews() {
        setActivtytitle("收货地址");
        showBack();
        lv_addressShow = (ListView) findViewById(R.id.lv_addressShow);
        tv_addressShow_empty = (TextView) findViewById(R.id.tv_addressShow_empty);
        // The empty text shows whenever the adapter has no rows, including before the first load
        // returns.
        lv_addressShow.setEmptyView(tv_addressShow_empty);
        adapter = new AddressAdapter();
        lv_addressShow.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        setRightTvListener("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null selects the add form.
                showEditDialog(null);
            }
        });
        // The row listener exists only in choosing mode; the edit and delete buttons work in both
        // modes.
        if (type == 1) {
            lv_addressShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent("com.obtato.userAddressSelect");
                    intent.putExtra("Address", adapter.getItem(position));
                    // Broadcasts the tapped address, then closes this screen.
                    sendBroadcast(intent);
                    back();
                }
            });
        }
    }

    @Override
    protected void loadData() {
        if (getUUId() == null) {
            nextActivity(LoginActivity.class);
            return;
        }
        new OtherApiImpl().clientGetAddress(getUUId(), 0, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String code, String message) {
                showToastShort(message);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                if (apiResponse.isSuccess()) {
                    ClientGetAddress clientGetAddress = (ClientGetAddress) apiResponse.getExtra();
                    // The list is replaced rather than merged, so deleted addresses drop out on
                    // reload.
                    adapter.list.clear();
                    adapter.list.addAll(clientGetAddress.getList());
                    adapter.notifyDataSetChanged();
                } else {
                    showToastShort(apiResponse.getMsg());
                }
            }
        });
    }

    /**
     * The add and edit form; data is null to add a new address.
     */
    private void showEditDialog(final ClientGetAddress.ListEntity data) {
        View form = LayoutInflater.from(this).inflate(R.layout.dialog_address_edit, null);
        final EditTextDel name = (EditTextDel) form.findViewById(R.id.edit_addressEdit_name);
        final EditTextDel mobile = (EditTextDel) form.findViewById(R.id.edit_addressEdit_mobile);
        final TextView region = (TextView) form.findViewById(R.id.tv_addressEdit_region);
        final EditTextDel detail = (EditTextDel) form.findViewById(R.id.edit_addressEdit_detail);
        final CheckBox isDefault = (CheckBox) form.findViewById(R.id.checkbox_addressEdit_default);
        if (data == null) {
            // Zero ids mean no region is chosen yet for a new address; they are sent as 0 if the
            // picker is never used.
            provinceId = 0;
            cityId = 0;
            areaId = 0;
        } else {
            provinceId = data.getProvince_id();
            cityId = data.getCity_id();
            areaId = data.getArea_id();
            // Appending "" turns the value into text, so a null name shows as "null".
            name.setText(data.getGet_uname() + "");
            mobile.setText(data.getMobile() + "");
            region.setText(data.getProvince_name() + " " + data.getCity_name() + " " + data.getArea_name());
            detail.setText(data.getDetail() + "");
            // Default is stored as the string "1"; any other value, null included, leaves the box
            // unchecked.
            isDefault.setChecked("1".equals(data.getIs_default()));
        }
        region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeAddressDialog changeAddressDialog = new ChangeAddressDialog(AddressShowActivity.this);
                changeAddressDialog.setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {
                    @Override
                    public void onClick(String province, String city, String area, int provinceid, int cityid, int areaid) {
                        // Written to the activity fields, not the form, so they stay until the
                        // form is saved.
                        provinceId = provinceid;
                        cityId = cityid;
                        areaId = areaid;
                        region.setText(province + " " + city + " " + area);
                    }
                });
                changeAddressDialog.show();
            }
        });
        new AlertDialog.Builder(this).setTitle(data == null ? "添加地址" : "编辑地址").setView(form)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Field values are read when 保存 is tapped and sent as they are; the
                        // default box goes as 1 or 0.
                        saveAddress(data, name.getText().toString(), mobile.getText().toString(),
                                detail.getText().toString(), isDefault.isChecked() ? 1 : 0);
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void saveAddress(ClientGetAddress.ListEntity data, String name, String mobile, String detail, int isDefault) {
        NetWorkCallback callback = new NetWorkCallback() {
            @Override
            public void apiRequestFail(String code, String message) {
                showToastShort(message);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                // The server's message is shown on success and on failure alike.
                showToastShort(apiResponse.getMsg());
                if (apiResponse.isSuccess()) {
                    loadData();
                }
            }
        };
        // data decides the call: null adds a new address, otherwise its a_id picks the one to
        // edit; both send the region fields last set by the form.
        if (data == null) {
            new OtherApiImpl().clientSaveAddress(getUUId(), name, mobile, provinceId, cityId, areaId, detail, isDefault, callback);
        } else {
            new OtherApiImpl().clientEditAddress(getUUId(), data.getA_id(), name, mobile, provinceId, cityId, areaId, detail, isDefault, callback);
        }
    }

    private void showDeleteAlert(final ClientGetAddress.ListEntity data) {
        alertView = new AlertView("删除地址", "确定删除该地址吗？", "取消", new String[]{"删除"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 is 删除, the only entry of the button array.
                if (position == 0) {
                    deleteAddress(data.getA_id());
                }
            }
        }).setCancelable(true);
        alertView.show();
    }

    private void deleteAddress(int aId) {
        new OtherApiImpl().clientDelAddress(getUUId(), aId, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String code, String message) {
                showToastShort(message);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                showToastShort(apiResponse.getMsg());
                if (apiResponse.isSuccess()) {
                    // Announces the deletion through com.obtato.userAddressDelete, then reloads
                    // the list.
                    sendBrodcast("com.obtato.userAddressDelete");
                    loadData();
                }
            }
        });
    }

    /**
     * One row per address, with its edit and delete buttons.
     */
    private class AddressAdapter extends BaseAdapter {
        /**
         * Filled only by loadData, which replaces its contents on each successful load.
         */
        private ArrayList<ClientGetAddress.ListEntity> list = new ArrayList<>();

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ClientGetAddress.ListEntity getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is returned as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A reused row still carries its previous address's text and listeners, so every view
            // below is set again on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(AddressShowActivity.this).inflate(R.layout.item_lv_address, parent, false);
            }
            final ClientGetAddress.ListEntity data = list.get(position);
            ((TextView) convertView.findViewById(R.id.tv_addressAdp_name)).setText(data.getGet_uname() + "");
            ((TextView) convertView.findViewById(R.id.tv_addressAdp_mobile)).setText(data.getMobile() + "");
            ((TextView) convertView.findViewById(R.id.tv_addressAdp_address)).setText(data.getProvince_name() + " "
                    + data.getCity_name() + " " + data.getArea_name() + " " + data.getDetail());
            // The default mark shows only when is_default is "1".
            convertView.findViewById(R.id.tv_addressAdp_default).setVisibility("1".equals(data.getIs_default()) ? View.VISIBLE : View.GONE);
            // Listeners are set anew each time, so a reused row acts on its current address and
            // not on the one it showed before.
            convertView.findViewById(R.id.tv_addressAdp_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditDialog(data);
                }
            });
            convertView.findViewById(R.id.tv_addressAdp_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteAlert(data);
                }
            });
            return convertView;
        }
    }
}
