/*
 * Lets the user search for an order by the id typed into a text field. The trimmed input goes to a
 * shared search presenter, which answers through three callbacks. onOrderLoad opens
 * OrderDetailActivity with the found order, onOrderNotExist shows an inline notice, and
 * onSearchFail shows an alert. The view callback is registered in initPresenter and removed in
 * onDestroy.
 */
package com.jalmelio.user.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.conf.PresenterManager;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.presenter.IOrderSearchPresenter;
import com.jalmelio.user.app.utils.ToastUtil;
import com.jalmelio.user.app.view.IOrderSearchCallback;

public class OrderSearchActivity extends HeadActivity implements IOrderSearchCallback{

    @BindView(R.id.search_keyword_et)
    public EditText mSearchKeywordEt;

    @BindView(R.id.search_search_btn)
    public TextView mSearchBtn;

    @BindView(R.id.search_keyword_delete)
    public ImageView mSearchKeywordDelete;

    @BindView(R.id.search_order_not_exist)
    public TextView orderNotExistNotice;

    private IOrderSearchPresenter mOrderSearchPresenter;

    @Override
    protected void initView() {
        super.initView();
        headTitle.setText("查询订单");
    }

    @Override
    protected void initPresenter() {
        // The presenter is shared through PresenterManager, so this screen must unregister in
        // onDestroy to stop receiving its results.
        mOrderSearchPresenter = PresenterManager.getInstance().getOrderSearchPresenter();
        mOrderSearchPresenter.registerViewCallback(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Clearing the keyword also hides any "order not found" notice left over from the last
        // search.
        mSearchKeywordDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchKeywordEt.setText("");
                orderNotExistNotice.setVisibility(View.GONE);
            }
        });
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏无此订单提示
                orderNotExistNotice.setVisibility(View.GONE);
                String orderId = mSearchKeywordEt.getText().toString().trim();
                // Input with only whitespace is trimmed to empty and gets a toast instead of a
                // search. The null check skips the search if initPresenter has not yet set the
                // presenter.
                if (TextUtils.isEmpty(orderId)) {
                    ToastUtil.showToast("请输入订单号！");
                } else if (mOrderSearchPresenter != null){
                    mOrderSearchPresenter.searchOrder(orderId);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_search;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOrderSearchPresenter != null) {
            mOrderSearchPresenter.unregisterViewCallback(this);
        }
    }

    @Override
    public void onOrderLoad(Order order) {
        // The found order is handed over whole under OrderDetailActivity's INTENT_ORDER key, so
        // the detail screen has it without another lookup.
        Intent intent = new Intent(OrderSearchActivity.this, OrderDetailActivity.class);
        intent.putExtra(OrderDetailActivity.INTENT_ORDER, order);
        startActivity(intent);
    }

    @Override
    public void onSearchFail(String err) {
        ToastUtil.showAlert(OrderSearchActivity.this, "查询失败："+err);
    }

    @Override
    public void onOrderNotExist() {
        // The notice stays visible until the next search or a press of the delete icon hides it.
        orderNotExistNotice.setVisibility(View.VISIBLE);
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
