/*
 * Screen for entering or editing one address. On start it registers with a shared presenter and
 * asks it for an address and an action title, and onAddressAndActionLoad copies these into the
 * form. While the detail field is typed into, the detail text is trimmed so that the combined
 * province, city, district and detail text stays within a width of 64 as measured by
 * ByteHexUtils.getStrWidth. Submitting checks that every field is filled and applies the same
 * width limit. It then writes the values into the loaded Address or a new one and passes it to the
 * presenter with the action and the save flag; onSubmitSuccess closes the screen.
 */
package com.jalmelio.user.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.conf.PresenterManager;
import com.jalmelio.user.app.model.domain.Address;
import com.jalmelio.user.app.presenter.IAddressEditPresenter;
import com.jalmelio.user.app.utils.ByteHexUtils;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.utils.StringUtils;
import com.jalmelio.user.app.utils.ToastUtil;
import com.jalmelio.user.app.view.IAddressEditCallback;

import java.util.Arrays;
import java.util.List;

public class AddressEditActivity extends HeadActivity implements IAddressEditCallback {

    /**
     * Shared presenter from PresenterManager; it is unregistered in onDestroy so it stops calling
     * back into a destroyed screen.
     */
    private IAddressEditPresenter mAddressEditPresenter;
    /**
     * Address being edited. It stays null until onAddressAndActionLoad supplies one; otherwise
     * submit creates a fresh Address.
     */
    private Address mAddress;
    /**
     * Action title from the presenter, sent back unchanged with the submitted address; it stays
     * null if the presenter gave an empty action.
     */
    private String mAction;

    /**
     * Action titles for which the user may choose whether to save the address; any other action
     * hides that choice and forces saving.
     */
    private List<String> chooseAddressAction = Arrays.asList("填写收件人地址", "填写寄件人地址");

    @BindView(R.id.address_name)
    public EditText addressName;
    @BindView(R.id.address_mobile)
    public EditText addressMobile;
    @BindView(R.id.address_province)
    public EditText addressProvince;
    @BindView(R.id.address_city)
    public EditText addressCity;
    @BindView(R.id.address_district)
    public EditText addressDistrict;
    @BindView(R.id.address_detail)
    public EditText addressDetail;
    @BindView(R.id.address_default)
    public CheckBox addressDefault;
    @BindView(R.id.address_edit_submit)
    public TextView addressEditSubmit;
    @BindView(R.id.address_save_container)
    public LinearLayout addressSaveContainer;
    @BindView(R.id.address_save)
    public CheckBox addressSave;

    @Override
    protected void initPresenter() {
        mAddressEditPresenter = PresenterManager.getInstance().getAddressEditPresenter();
        mAddressEditPresenter.registerViewCallback(this);
        mAddressEditPresenter.getAddressAndAction();
    }

    @Override
    protected void initView() {
        super.initView();
        addressDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.d(this, "输入内容变化--->" + s);
                String inputProvince = addressProvince.getText().toString();
                String inputCity = addressCity.getText().toString();
                String inputDistrict = addressDistrict.getText().toString();
                String pcd = inputProvince + inputCity + inputDistrict;

                String inputDetail = addressDetail.getText().toString();
                // Finds the longest prefix of the detail text that keeps
                // province+city+district+detail within width 64: the first prefix length i that
                // exceeds 64 gives i - 1. Example: if the other three fields measure 60 and each
                // detail character adds 2, lengths 1, 2 and 3 measure 62, 64 and 66, so
                // detailMaxLength becomes 2.
                int detailMaxLength = 0;
                for (int i = 1; i <= inputDetail.length(); i++){
                    String tempAddress = pcd + inputDetail.substring(0, i);
                    if (ByteHexUtils.getStrWidth(tempAddress) > 64){
                        detailMaxLength = i - 1;
                        break;
                    }
                }
                // Zero means either nothing overflowed or even one detail character overflows; in
                // the second case the text is left alone and only submit rejects it. setText
                // re-enters this listener, but every shorter prefix already passed the check, so
                // that call finds no overflow and stops.
                if (detailMaxLength > 0){
                    addressDetail.setText(inputDetail.substring(0, detailMaxLength));
                    addressDetail.setSelection(detailMaxLength);
                    ToastUtil.showToast("智能箱最多可显示32个中文字符，当前地址总长度过长，请适当精简地址");
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addressEditSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in form order, and the first empty one stops the submit with
                // its own toast.
                String inputName = addressName.getText().toString();
                if (StringUtils.isEmpty(inputName)){
                    ToastUtil.showToast("请输入姓名");
                    return;
                }

                String inputMobile = addressMobile.getText().toString();
                if (StringUtils.isEmpty(inputMobile)){
                    ToastUtil.showToast("请输入手机号");
                    return;
                }

                String inputProvince = addressProvince.getText().toString();
                if (StringUtils.isEmpty(inputProvince)){
                    ToastUtil.showToast("请输入省");
                    return;
                }

                String inputCity = addressCity.getText().toString();
                if (StringUtils.isEmpty(inputCity)){
                    ToastUtil.showToast("请输入市");
                    return;
                }

                String inputDistrict = addressDistrict.getText().toString();
                if (StringUtils.isEmpty(inputDistrict)){
                    ToastUtil.showToast("请输入区");
                    return;
                }

                String inputDetail = addressDetail.getText().toString();
                if (StringUtils.isEmpty(inputDetail)){
                    ToastUtil.showToast("请输入详细地址");
                    return;
                }

                // Only edits to the detail field are trimmed while typing, so province, city or
                // district text lengthened afterwards is caught here.
                String fullAddress = inputProvince + inputCity + inputDistrict + inputDetail;
                if (ByteHexUtils.getStrWidth(fullAddress) > 64){
                    ToastUtil.showToast("目前智能箱最多可显示32个中文字符，当前地址总长度过长，请适当精简地址");
                    return;
                }

                boolean isDefault = addressDefault.isChecked();
                // Reusing a loaded Address keeps any properties that the form does not set; only a
                // new entry starts from a blank Address.
                if (mAddress == null){
                    mAddress = new Address();
                }
                mAddress.setName(inputName);
                mAddress.setMobile(inputMobile);
                mAddress.setProvince(inputProvince);
                mAddress.setCity(inputCity);
                mAddress.setDistrict(inputDistrict);
                mAddress.setDetailAddress(inputDetail);
                mAddress.setDefaultAddress(isDefault);

                // For actions outside chooseAddressAction the hidden box was forced checked, so
                // save is true for them.
                boolean save = addressSave.isChecked();
                if (mAddressEditPresenter != null){
                    mAddressEditPresenter.submitAddress(mAddress, mAction, save);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_address_edit;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAddressEditPresenter != null) {
            mAddressEditPresenter.unregisterViewCallback(this);
        }
    }

    @Override
    public void onAddressAndActionLoad(Address address, String action) {
        if (address != null){
            addressName.setText(address.getName());
            addressMobile.setText(address.getMobile());
            addressProvince.setText(address.getProvince());
            addressCity.setText(address.getCity());
            addressDistrict.setText(address.getDistrict());
            addressDetail.setText(address.getDetailAddress());
            addressDefault.setChecked(address.isDefaultAddress());
            mAddress = address;
        }

        // With an empty action, the title, mAction and the save box keep their current state.
        if (StringUtils.isNotEmpty(action)){
            headTitle.setText(action);
            mAction = action;
            if (chooseAddressAction.contains(action)){
                addressSaveContainer.setVisibility(View.VISIBLE);
                addressSave.setChecked(false);
            }else {
                addressSaveContainer.setVisibility(View.GONE);
                addressSave.setChecked(true);
            }
        }
    }

    @Override
    public void onSubmitSuccess(Address address, String action) {
        finish();
    }

    @Override
    public void onSubmitFail(String errorMsg) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onUnLogin() {

    }
}
