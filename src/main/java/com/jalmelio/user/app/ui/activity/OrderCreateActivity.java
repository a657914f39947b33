/*
 * Order-placing screen that collects sender, consignee, goods type, weight, insurance and unlock
 * options into one CreateOrderRequest and submits it through the order-create presenter. The
 * presenter first delivers a price configuration to onConfLoad, which sets defaults and makes
 * price computation possible. After that, each option checkbox writes its flag into the request
 * and recomputes the total through updateOrderPrice. Addresses reach the request by three routes:
 * onSubmitSuccess and onDefaultAddressLoad from the address-edit presenter, and onActivityResult
 * from the address picker. Submit checks the request in a fixed order and, on success, the screen
 * opens the payment page and closes itself.
 */
package com.jalmelio.user.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.AppReadCache;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.conf.PresenterManager;
import com.jalmelio.user.app.model.domain.Address;
import com.jalmelio.user.app.model.domain.BleContent;
import com.jalmelio.user.app.model.request.CreateOrderRequest;
import com.jalmelio.user.app.model.result.OrderConfResult;
import com.jalmelio.user.app.presenter.IAddressEditPresenter;
import com.jalmelio.user.app.presenter.IOrderCreatePresenter;
import com.jalmelio.user.app.ui.adapter.GoodsTypeAdapter;
import com.jalmelio.user.app.ui.custom.AmountView;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.utils.StringUtils;
import com.jalmelio.user.app.utils.ToastUtil;
import com.jalmelio.user.app.view.IAddressEditCallback;
import com.jalmelio.user.app.view.IOrderCreateCallback;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * @description: 下单页面
 */
public class OrderCreateActivity extends HeadActivity implements IOrderCreateCallback, IAddressEditCallback {
    /**
     * Intent extra key for a box id; the value read in initView is later passed to the payment
     * page inside a BleContent.
     */
    public static final String INTENT_BOX_ID = "INTENT_BOX_ID";
    /**
     * One request code serves both the sender and the receiver picker; the "chooseAddressType"
     * extra in the result tells them apart.
     */
    public static final int REQUEST_CODE_CHOSE_ADDRESS = 0x65;
    /**
     * onActivityResult applies a picked address only when the picker returns exactly this code;
     * any other result, such as a cancelled pick, changes nothing.
     */
    public static final int RESULT_CODE_CHOSE_ADDRESS = 0x66;
    @BindView(R.id.order_send_address)
    public LinearLayout orderSendAddress;
    @BindView(R.id.send_address_name)
    public TextView sendName;
    @BindView(R.id.send_address_mobile)
    public TextView sendMobile;
    @BindView(R.id.send_address_detail)
    public TextView sendDetail;
    @BindView(R.id.send_address_manager)
    public TextView sendAddressManager;

    @BindView(R.id.order_receive_address)
    public LinearLayout orderReceiveAddress;
    @BindView(R.id.receive_address_name)
    public TextView receiveName;
    @BindView(R.id.receive_address_mobile)
    public TextView receiveMobile;
    @BindView(R.id.receive_address_detail)
    public TextView receiveDetail;
    @BindView(R.id.receive_address_manager)
    public TextView receiveAddressManager;

    @BindView(R.id.order_goods_type)
    public Spinner goodsType;
    @BindView(R.id.order_goods_weight)
    public AmountView goodsWeight;

    @BindView(R.id.order_insured_container)
    public RelativeLayout insuredContainer;
    @BindView(R.id.order_insured)
    public CheckBox orderInsured;
    @BindView(R.id.order_insured_amount)
    public EditText insuredAmount;

    @BindView(R.id.order_onlyConsigneeOpen)
    public CheckBox orderOnlyConsigneeOpen;
    @BindView(R.id.order_openA)
    public CheckBox orderOpenA;
    @BindView(R.id.order_openB)
    public CheckBox orderOpenB;
    @BindView(R.id.order_openC)
    public CheckBox orderOpenC;
    @BindView(R.id.order_agreeProtocol)
    public CheckBox orderAgreeProtocol;
    @BindView(R.id.order_price)
    public TextView orderPrice;
    @BindView(R.id.order_submit)
    public TextView orderSubmit;

    private IOrderCreatePresenter mOrderCreatePresenter;
    private IAddressEditPresenter mAddressEditPresenter;
    private GoodsTypeAdapter mGoodsTypeAdapter;
    /**
     * The single request object that every listener writes into and that submit sends; onDestroy
     * sets it to null, so a callback arriving later cannot rely on it.
     */
    private CreateOrderRequest mOrderRequest = new CreateOrderRequest();
    /**
     * Null until onConfLoad receives a non-null result; while it is null, updateOrderPrice returns
     * without showing a price.
     */
    private OrderConfResult mOrderConfResult;

    /**
     * Stays null when the starting intent carries no INTENT_BOX_ID extra.
     */
    private String mBoxId = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_create;
    }

    @Override
    protected void initView() {
        super.initView();
        headTitle.setText("寄件下单");
        goodsWeight.setGoods_storage(20);

        mBoxId = getIntent().getStringExtra(INTENT_BOX_ID);
    }

    @Override
    protected void initPresenter() {
        mOrderCreatePresenter = PresenterManager.getInstance().getOrderCreatePresenter();
        // The callback is registered before getOrderConf is called, so the configuration result
        // can reach onConfLoad on this screen.
        mOrderCreatePresenter.registerViewCallback(this);
        mOrderCreatePresenter.getOrderConf(Constants.DEFAULT_BOX_TYPE);

        mAddressEditPresenter = PresenterManager.getInstance().getAddressEditPresenter();
        // Registering here lets addresses saved in the edit screen come back through
        // onSubmitSuccess and onDefaultAddressLoad.
        mAddressEditPresenter.registerViewCallback(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        //填写寄件人
        orderSendAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the presenter's address and stores the action string; onSubmitSuccess
                // compares against this exact string to route the saved address to the sender, so
                // the two strings must stay identical.
                mAddressEditPresenter.setAddressAndAction(null, "填写寄件人地址");
                Intent intent = new Intent(BaseApplication.getAppContext(), AddressEditActivity.class);
                startActivity(intent);

            }
        });
        //填写收件人
        orderReceiveAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the sender handler; this action string is matched in
                // onSubmitSuccess to route the saved address to the consignee.
                mAddressEditPresenter.setAddressAndAction(null, "填写收件人地址");
                Intent intent = new Intent(BaseApplication.getAppContext(), AddressEditActivity.class);
                startActivity(intent);
            }
        });
        //选择发件人
        sendAddressManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in user may pick from saved addresses; otherwise a login dialog is
                // shown and no picker is started.
                if (BaseApplication.isLogin()) {
                    //跳转到地址选择页面
                    Intent intent = new Intent(BaseApplication.getAppContext(), AddressActivity.class);
                    // The picker is expected to return this value in its result so that
                    // onActivityResult can route the chosen address.
                    intent.putExtra("chooseAddressType", "sender");
                    startActivityForResult(intent, REQUEST_CODE_CHOSE_ADDRESS);
                } else {
                    BaseApplication.showLoginDialog(OrderCreateActivity.this, "您还未登录");
                }
            }
        });
        //选择收件人
        receiveAddressManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.isLogin()) {
                    //跳转到地址选择页面
                    Intent intent = new Intent(BaseApplication.getAppContext(), AddressActivity.class);
                    intent.putExtra("chooseAddressType", "receiver");
                    startActivityForResult(intent, REQUEST_CODE_CHOSE_ADDRESS);
                } else {
                    BaseApplication.showLoginDialog(OrderCreateActivity.this, "您还未登录");
                }
            }
        });

        //商品重量选择
        goodsWeight.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                // Weight is stored only in the request; it plays no part in the displayed price.
                mOrderRequest.setGoodsWeight(amount);
            }
        });
        //商品类型选择
        goodsType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the code the adapter gives for this position, not the position itself;
                // the adapter exists only after onConfLoad has set it on the spinner.
                mOrderRequest.setGoodsType(mGoodsTypeAdapter.getItemCode(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //是否保价
        orderInsured.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOrderRequest.setInsured(isChecked);
                if (isChecked) {
                    insuredContainer.setVisibility(View.VISIBLE);
                } else {
                    insuredContainer.setVisibility(View.GONE);
                    // Unchecking resets the amount to 0 so a value typed earlier is not sent; when
                    // checked, the amount is read from the input field only at submit time.
                    mOrderRequest.setInsuredAmount(0);
                }
            }
        });
        //是否仅收件人开启
        orderOnlyConsigneeOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOrderRequest.setOnlyConsigneeOpen(isChecked);
                // Each option toggle recomputes the total once onConfLoad has set mOrderConfResult.
                updateOrderPrice();
            }
        });
        //A面板开锁
        orderOpenA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOrderRequest.setOpenA(isChecked);
                updateOrderPrice();
            }
        });
        //B面板开锁
        orderOpenB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOrderRequest.setOpenB(isChecked);
                updateOrderPrice();
            }
        });
        //C面板开锁
        orderOpenC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOrderRequest.setOpenC(isChecked);
                updateOrderPrice();
            }
        });
        //是否同意协议选中
        orderAgreeProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOrderRequest.setAgreeProtocol(isChecked);
                // The button colour shows whether submit will act, because the click handler
                // returns without any message while the protocol is not agreed.
                int colorId = isChecked ? R.color.colorSelected : R.color.colorNormal;
                orderSubmit.setBackgroundColor(BaseApplication.getAppContext().getColor(colorId));
            }
        });
        //点击提交
        orderSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果未同意协议，提交不生效
                if (!mOrderRequest.isAgreeProtocol()) return;
                //校验参数是否完整
                if (mOrderRequest.getSender() == null) {
                    ToastUtil.showToast("请填写寄件人信息");
                    return;
                }
                // The sender's mobile must equal the logged-in user's mobile from AppReadCache; a
                // mismatch shows a blocking alert rather than a toast.
                if (StringUtils.notEquals(mOrderRequest.getSender().getMobile(), AppReadCache.getUserMobile())) {
                    ToastUtil.showAlert(OrderCreateActivity.this, "寄件人手机号非当前登录手机号，请修改！！！");
                    return;
                }
                if (mOrderRequest.getConsignee() == null) {
                    ToastUtil.showToast("请填写收件人信息");
                    return;
                }
                // Checks run in a fixed order (agreement, sender, sender mobile, consignee,
                // insurance amount) and the first failure ends the tap, so the user sees one
                // message at a time.
                if (mOrderRequest.isInsured()) {
                    //输入保价金额
                    if (StringUtils.isEmpty(insuredAmount.getText().toString())) {
                        ToastUtil.showToast("请填写保价金额");
                        return;
                    }
                    // The typed text is read as a whole number; for example "500" stores 500 as
                    // the insured amount, replacing any earlier value.
                    int amount = Integer.parseInt(insuredAmount.getText().toString());
                    mOrderRequest.setInsuredAmount(amount);
                }
                if (mOrderCreatePresenter != null) {
                    //提交下单
                    mOrderCreatePresenter.submitCreateOrder(mOrderRequest);
                }
            }
        });
    }

    //更新订单价格
    private void updateOrderPrice() {
        // Total = package price + price of each checked option, rounded to 2 places. Example:
        // 10.00 + A 2.50 + C 1.005 = 13.505, which becomes 13.50. Before the config has loaded
        // there are no prices; onConfLoad recomputes with the options already chosen.
        if (mOrderConfResult == null) {
            return;
        }
        // Starts from the base package price; each checked option below adds its own price from
        // the same configuration.
        BigDecimal totalPrice = mOrderConfResult.getPackagePrice();
        if (mOrderRequest.isOpenA()) {
            totalPrice = totalPrice.add(mOrderConfResult.getOpenAPrice());
        }
        if (mOrderRequest.isOpenB()) {
            totalPrice = totalPrice.add(mOrderConfResult.getOpenBPrice());
        }
        if (mOrderRequest.isOpenC()) {
            totalPrice = totalPrice.add(mOrderConfResult.getOpenCPrice());
        }
        if (mOrderRequest.isOnlyConsigneeOpen()) {
            totalPrice = totalPrice.add(mOrderConfResult.getOnlyConsigneeOpenPrice());
        }
        totalPrice = totalPrice.setScale(2, RoundingMode.HALF_DOWN);
        // Keeps the request's total in step with the displayed text, so submit sends the amount
        // the user sees.
        mOrderRequest.setTotalPrice(totalPrice);
        orderPrice.setText(totalPrice.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops presenter callbacks from reaching this destroyed screen.
        if (mOrderCreatePresenter != null) {
            mOrderCreatePresenter.unregisterViewCallback(this);
        }
        if (mAddressEditPresenter != null) {
            mAddressEditPresenter.unregisterViewCallback(this);
        }
        mOrderRequest = null;
    }

    @Override
    public void onConfLoad(OrderConfResult result) {
        // A null configuration is ignored, which leaves the price blank and the option toggles
        // unpriced.
        if (result != null) {
            mOrderConfResult = result;
            mOrderRequest.setProviderId(Constants.DEFAULT_PROVIDER_ID);   //默认写死
            mOrderRequest.setGoodsWeight(1); //默认写死
            //设置默认下单价格
            orderPrice.setText(result.getPackagePrice().toString());
            mOrderRequest.setTotalPrice(result.getPackagePrice());
            mGoodsTypeAdapter = new GoodsTypeAdapter(this, result.getGoodsTypes());
            goodsType.setAdapter(mGoodsTypeAdapter);
            // If the box was unchecked, this fires its listener, which sets openA and calls
            // updateOrderPrice; for example, package 10.00 with an A price of 2.50 changes the
            // display from 10.00 to 12.50.
            orderOpenA.setChecked(true);//默认开A门的
        }
    }

    @Override
    public void onDefaultAddressLoad(Address address) {
        //设置默认寄件人地址
        updateSenderAddress(address);
    }

    @Override
    public void onAddressAndActionLoad(Address address, String action) {

    }


    //更新寄件人地址
    private void updateSenderAddress(Address address) {
        // The null check on the request also skips the update once onDestroy has cleared it.
        if (address != null && mOrderRequest != null) {
            //更新到提交请求中
            mOrderRequest.setSender(address);
            //更新到显示上
            sendName.setText(address.getName());
            sendMobile.setText(address.getMobile());
            sendDetail.setText(address.getFullAddress());
        }
    }

    //更新收件人地址
    private void updateReceiveAddress(Address address) {
        // A null address leaves the current consignee and its displayed fields unchanged.
        if (address != null) {
            //更新到提交请求中
            mOrderRequest.setConsignee(address);
            //更新到显示上
            receiveName.setText(address.getName());
            receiveMobile.setText(address.getMobile());
            receiveDetail.setText(address.getFullAddress());
        }
    }

    @Override
    public void onSubmitSuccess(Address address, String action) {
        // The action string decides the target; an action matching neither string leaves both
        // addresses untouched.
        if (StringUtils.equals(action, "填写寄件人地址")) {
            updateSenderAddress(address);
        }
        if (StringUtils.equals(action, "填写收件人地址")) {
            updateReceiveAddress(address);
        }
    }

    @Override
    public void onSubmitFail(String errorMsg) {

    }

    @Override
    public void onOrderSubmitSuccess(String orderId) {
        LogUtils.d(this, "订单提交成功");
        //跳转至订单支付页面
        Intent intent = new Intent(this, OrderPayActivity.class);
        intent.putExtra(OrderPayActivity.INTENT_ORDER_ID, orderId);
        //补充BLE信息
        BleContent bleContent = new BleContent();
        // mBoxId is null here when the screen was opened without the extra.
        bleContent.setBoxId(mBoxId);
        intent.putExtra(BleActivity.INTENT_BLE_CONTENT, bleContent);
        startActivity(intent);
        // Finishing removes the filled form from the back stack, so going back from payment does
        // not return to it.
        finish();
    }

    @Override
    public void onOrderSubmitFail(String errorMsg) {
        // Prefixes the presenter's message; the request and the form stay as they were, so the
        // user can submit again.
        ToastUtil.showAlert(this, "下单失败：" + errorMsg);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择地址跳转回调处理
        if (requestCode == REQUEST_CODE_CHOSE_ADDRESS && resultCode == RESULT_CODE_CHOSE_ADDRESS) {
            //接收参数区分当前选择的是寄件人还是收件人
            LogUtils.d(this, "收到选择地址返回");
            Bundle bundle = data.getExtras();
            // The type is the value put by the sender or receiver handler; any other value leaves
            // the address unused.
            String type = bundle.getString("chooseAddressType");
            // The picker must place the chosen Address under the key "address" for this cast to
            // find it.
            Address address = (Address) bundle.get("address");

            if (StringUtils.equals(type, "sender")) {
                //刷新寄件人
                updateSenderAddress(address);
            }
            if (StringUtils.equals(type, "receiver")) {
                //刷新收件人
                updateReceiveAddress(address);
            }
        }

    }

}
