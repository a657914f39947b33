/*
 * Lists the user's addresses and lets them add, edit and delete them. When the screen is opened
 * with a chooseAddressType extra, it also returns the tapped address to the caller. The list
 * presenter loads addresses and drives a UILoader through loading, empty, error and success states
 * via the IAddressCallback methods. The edit presenter is shared with AddressEditActivity: this
 * screen puts the address and action label into it before opening the editor. Its onSubmitSuccess
 * callback then reloads the list. Both presenters come from PresenterManager and are unregistered
 * in onDestroy.
 */
package com.jalmelio.user.app.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.PresenterManager;
import com.jalmelio.user.app.model.domain.Address;
import com.jalmelio.user.app.presenter.IAddressEditPresenter;
import com.jalmelio.user.app.presenter.IAddressPresenter;
import com.jalmelio.user.app.ui.adapter.AddressListAdapter;
import com.jalmelio.user.app.ui.custom.ConfirmDialog;
import com.jalmelio.user.app.ui.custom.UILoader;
import com.jalmelio.user.app.utils.SizeUtils;
import com.jalmelio.user.app.view.IAddressCallback;
import com.jalmelio.user.app.view.IAddressEditCallback;

import java.util.List;

/**
 * 我的地址页面
 */
public class AddressActivity extends HeadActivity implements IAddressCallback, AddressListAdapter.OnItemClickListener, IAddressEditCallback {
    @BindView(R.id.address_add)
    public TextView mAddAddressTv;
    private AddressListAdapter mAddressListAdapter;
    @BindView(R.id.address_container)
    public FrameLayout mRecordContainer;
    private RecyclerView mAddressList;
    private UILoader mUILoader;
    private IAddressPresenter mAddressPresenter;
    private IAddressEditPresenter mAddressEditPresenter;
    /**
     * 选择地址类型
     */
    private String chooseAddressType = null;

    @Override
    protected void initPresenter() {
        //get presenter
        mAddressPresenter = PresenterManager.getInstance().getAddressPresenter();
        //set self callback
        mAddressPresenter.registerViewCallback(this);
        // Loading starts as soon as the presenter is registered; results arrive through onLoading,
        // onAddressLoad, onEmpty, onError or onUnLogin.
        mAddressPresenter.getAddressList();
        mAddressEditPresenter = PresenterManager.getInstance().getAddressEditPresenter();
        mAddressEditPresenter.registerViewCallback(this);
    }

    @Override
    protected void initView() {
        super.initView();
        headTitle.setText("我的地址");
        Intent intent = getIntent();
        if (intent != null) {
            //返回到结算页面选择地址
            //read string
            chooseAddressType = intent.getStringExtra("chooseAddressType");
        }

        // The address list view is built only when UILoader asks for its success view.
        mUILoader = new UILoader(BaseApplication.getAppContext()) {
            @Override
            protected View getSuccessView(ViewGroup container) {
                return createSuccessView(container);
            }
        };
        // Clearing first keeps exactly one UILoader in the container.
        mRecordContainer.removeAllViews();
        mRecordContainer.addView(mUILoader);
    }

    private View createSuccessView(ViewGroup parent) {

        View addressView = LayoutInflater.from(this).inflate(R.layout.item_address_container, parent, false);

        mAddressList = addressView.findViewById(R.id.address_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mAddressList.setLayoutManager(linearLayoutManager);
        // The adapter is created only here, which is why onAddressLoad checks it for null.
        mAddressListAdapter = new AddressListAdapter();
        mAddressListAdapter.setOnItemClickListener(this);
        mAddressList.setAdapter(mAddressListAdapter);
        // The same 4dp spacing on every side as the list in AboutActivity.
        mAddressList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = SizeUtils.dip2px(view.getContext(), 4);
                outRect.bottom = SizeUtils.dip2px(view.getContext(), 4);
                outRect.left = SizeUtils.dip2px(view.getContext(), 4);
                outRect.right = SizeUtils.dip2px(view.getContext(), 4);
            }
        });
        return addressView;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mUILoader.setOnRetryClickListener(new UILoader.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry simply repeats the initial load; state updates come back through the same
                // callbacks.
                mAddressPresenter.getAddressList();
            }
        });
        mAddAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null address with the "新增地址" label tells the edit screen to create a new
                // address. The presenter holds this until AddressEditActivity reads it.
                mAddressEditPresenter.setAddressAndAction(null, "新增地址");
                Intent intent = new Intent(BaseApplication.getAppContext(), AddressEditActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_address;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the shared presenters from calling back into a destroyed activity.
        // The null checks cover an activity torn down before initPresenter ran.
        if (mAddressEditPresenter != null) {
            mAddressEditPresenter.unregisterViewCallback(this);
        }
        if (mAddressPresenter != null) {
            mAddressPresenter.unregisterViewCallback(this);
        }
    }


    @Override
    public void onAddressLoad(List<Address> addressList) {
        // Each state callback checks mUILoader for null, so a result that arrives before initView
        // has built it is ignored instead of throwing.
        if (mUILoader != null) {
            mUILoader.updateView(UILoader.UIStatus.SUCCESS);
        }
        if (mAddressListAdapter != null) {
            mAddressListAdapter.setData(addressList);
        }
    }

    @Override
    public void onError() {
        if (mUILoader != null) {
            mUILoader.updateView(UILoader.UIStatus.ERROR);
        }
    }

    @Override
    public void onLoading() {
        if (mUILoader != null) {
            mUILoader.updateView(UILoader.UIStatus.LOADING);
        }
    }

    @Override
    public void onEmpty() {
        if (mUILoader != null) {
            mUILoader.updateView(UILoader.UIStatus.EMPTY);
        }
    }

    @Override
    public void onUnLogin() {
        BaseApplication.showLoginDialog(this);
    }

    /**
     * 选择地址item
     *
     * @param address
     */
    @Override
    public void onItemClick(Address address) {
        // Opened without a chooseAddressType, tapping an address does nothing; edit and delete
        // still work.
        if (chooseAddressType == null) {
            //未选择地址类型，选择无效
            return;
        }
        //选择了地址类型，返回所选地址
        Intent intent = new Intent();
        intent.putExtra("address", address);
        intent.putExtra("chooseAddressType", chooseAddressType);

        // The result code belongs to OrderCreateActivity, which reads the "address" and
        // "chooseAddressType" extras set above.
        setResult(OrderCreateActivity.RESULT_CODE_CHOSE_ADDRESS, intent);
        finish();
    }

    /**
     * 删除地址
     *
     * @param addressId
     */
    @Override
    public void onItemDeleteClick(String addressId) {

        // Deletion happens only after confirmation. Cancelling does nothing, and the list update
        // after deletion depends on the presenter's callbacks.
        ConfirmDialog confirmDialog = new ConfirmDialog(AddressActivity.this);
        confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onConfirmClick() {
                //点击删除按钮，删除地址请求
                if (mAddressPresenter != null) {
                    mAddressPresenter.deleteAddress(addressId);
                }
            }
        });

        confirmDialog.show();
        // The title is set after show().
        confirmDialog.setTitle("确认删除该地址？");

    }

    @Override
    public void onItemModifyClick(Address address) {
        // Unlike adding, the existing address is passed so the edit screen opens pre-filled under
        // the "编辑地址" label.
        mAddressEditPresenter.setAddressAndAction(address, "编辑地址");
        Intent intent = new Intent(BaseApplication.getAppContext(), AddressEditActivity.class);
        startActivity(intent);
    }

    @Override
    public void onAddressAndActionLoad(Address address, String action) {

    }

    /**
     * Any successful add or edit from the shared edit presenter reloads the whole list from the
     * server.
     */
    @Override
    public void onSubmitSuccess(Address address, String action) {
        //请求页面刷新
        mAddressPresenter.getAddressList();
    }

    @Override
    public void onSubmitFail(String errorMsg) {

    }
}
