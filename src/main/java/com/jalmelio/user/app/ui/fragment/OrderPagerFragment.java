/*
 * Shows one tab of the order list, using the query state and query type codes stored in its
 * arguments. The type code picks the send or receive adapter, and the order presenter delivers
 * pages to onOrderLoad, which fills mOrderList for that adapter to show. Each resume asks for
 * orders when the user is logged in. Pulling down reloads, and pulling up asks for page
 * mCurrentPage + 1 while hasMore is true. Item buttons open the pay, transport or open-box
 * screens, or ask the presenter to send an auth code or close an order; a successful close
 * triggers a new query. Only the wait-receive tab also registers with the open-box presenter, and
 * release unregisters from every presenter it registered with.
 */
package com.jalmelio.user.app.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.conf.PresenterManager;
import com.jalmelio.user.app.model.domain.BleContent;
import com.jalmelio.user.app.model.domain.CommandContext;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.model.domain.Pagination;
import com.jalmelio.user.app.model.enums.OrderQueryState;
import com.jalmelio.user.app.model.enums.OrderQueryType;
import com.jalmelio.user.app.model.result.BoxOpenCommandResult;
import com.jalmelio.user.app.model.result.ConfirmReceiveResult;
import com.jalmelio.user.app.presenter.IOrderOpenBoxPresenter;
import com.jalmelio.user.app.presenter.IOrderPagerPresenter;
import com.jalmelio.user.app.ui.activity.BleActivity;
import com.jalmelio.user.app.ui.activity.LoginActivity;
import com.jalmelio.user.app.ui.activity.OrderOpenBoxActivity;
import com.jalmelio.user.app.ui.activity.OrderPayActivity;
import com.jalmelio.user.app.ui.activity.OrderTransportActivity;
import com.jalmelio.user.app.ui.adapter.OnOrderClickListener;
import com.jalmelio.user.app.ui.adapter.ReceiveOrderListAdapter;
import com.jalmelio.user.app.ui.adapter.SendOrderListAdapter;
import com.jalmelio.user.app.ui.custom.ConfirmDialog;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.utils.SizeUtils;
import com.jalmelio.user.app.utils.StringUtils;
import com.jalmelio.user.app.utils.ToastUtil;
import com.jalmelio.user.app.view.IOrderOpenBoxCallback;
import com.jalmelio.user.app.view.IOrderPagerCallback;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单分页
 */
public class OrderPagerFragment extends LazyLoadFragment implements IOrderPagerCallback, OnOrderClickListener, IOrderOpenBoxCallback {

    @BindView(R.id.order_pager_parent)
    public LinearLayout orderPagerParent;

    @BindView(R.id.order_pager_content_list)
    public RecyclerView mContentList;

    @BindView(R.id.order_pager_nested_scroller)
    public NestedScrollView mNestedScrollView;

    @BindView(R.id.order_pager_refresh)
    public TwinklingRefreshLayout twinklingRefreshLayout;

    /**
     * Obtained in initPresenter and registered with this fragment as its view callback, so results
     * come back through onOrderLoad, onEmpty, onError and the other callback methods.
     */
    private IOrderPagerPresenter mOrderPagerPresenter;
    /**
     * At most one of these two adapters is created, chosen in initView from queryType; the other
     * stays null, and the null checks in initListener and onOrderLoad depend on that.
     */
    private SendOrderListAdapter mSendOrderListAdapter;
    private ReceiveOrderListAdapter mReceiveOrderListAdapter;
    /**
     * Stays null unless this page shows the wait-receive state, which is why release checks it
     * before unregistering.
     */
    private IOrderOpenBoxPresenter mOrderOpenBoxPresenter;

    // 当前加载到第几页
    private int mCurrentPage = -1;
    // 是否有下一页
    private boolean hasMore = true;

    // 订单列表
    private List<Order> mOrderList = new ArrayList<>();

    /**
     * Each page carries its state description, state code and query type code. initView reads the
     * two codes back with the same keys.
     */
    public static OrderPagerFragment newInstance(OrderQueryState orderQueryState, OrderQueryType orderQueryType) {
        OrderPagerFragment orderPagerFragment = new OrderPagerFragment();
        Bundle args = new Bundle();
        args.putString(Constants.KEY_ORDER_PAGER_TITLE, orderQueryState.getDescribe());
        args.putString(Constants.KEY_ORDER_PAGER_CODE, orderQueryState.getCode());
        // The type code set here is what initView compares against the send and receive codes to
        // choose an adapter.
        args.putString(Constants.KEY_ORDER_PAGER_TYPE, orderQueryType.getCode());
        orderPagerFragment.setArguments(args);
        return orderPagerFragment;
    }

    @Override
    protected int getRootViewResId() {
        return R.layout.fragment_order_pager;
    }

    /**
     * Filled from the arguments in initView and passed unchanged to every presenter query, so each
     * page instance only asks for its own state and type.
     */
    private String queryState;
    private String queryType;

    @Override
    protected void initView(View rootView) {
        Bundle bundle = getArguments();
        bundle.getString(Constants.KEY_ORDER_PAGER_TITLE);
        queryState = bundle.getString(Constants.KEY_ORDER_PAGER_CODE);
        queryType = bundle.getString(Constants.KEY_ORDER_PAGER_TYPE);
        super.initView(rootView);

        mContentList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Adds 4 dp above and 4 dp below every item, so two neighbouring cards end up 8 dp apart.
        mContentList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = SizeUtils.dip2px(OrderPagerFragment.this.getContext(), 4);
                outRect.bottom = SizeUtils.dip2px(OrderPagerFragment.this.getContext(), 4);
            }
        });

        // If queryType matches neither the send code nor the receive code, no adapter is created
        // and the list shows nothing.
        if (StringUtils.equals(queryType, OrderQueryType.SEND.getCode())) {
            // 如果是寄件查询，那么则使用寄件 adapter
            mSendOrderListAdapter = new SendOrderListAdapter();
            mContentList.setAdapter(mSendOrderListAdapter);
        } else if (StringUtils.equals(queryType, OrderQueryType.RECEIVE.getCode())) {
            // 如果是收件查询，那么则使用收件 adapter
            mReceiveOrderListAdapter = new ReceiveOrderListAdapter();
            mContentList.setAdapter(mReceiveOrderListAdapter);
        }

        // Both gestures are switched on here; the listener set in initListener decides what each
        // one does.
        twinklingRefreshLayout.setEnableRefresh(true);
        twinklingRefreshLayout.setEnableLoadmore(true);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mOrderPagerPresenter = PresenterManager.getInstance().getOrderPagerPresenter();
        mOrderPagerPresenter.registerViewCallback(this);

        // 待收件页面注册开箱的相关回调
        if (StringUtils.equals(queryState, OrderQueryState.WAIT_RECEIVE.getCode())) {
            // Only the wait-receive page listens for open-box results, so a successful pickup
            // reloads only that tab.
            mOrderOpenBoxPresenter = PresenterManager.getInstance().getOrderOpenBoxPresenter();
            mOrderOpenBoxPresenter.registerViewCallback(this);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            /**
             * 下拉刷新回调方法
             */
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if (mOrderPagerPresenter != null) {
                    // finishRefreshing is called right after the request is made, not when the
                    // data arrives, so the spinner closes before the reloaded list is shown.
                    mOrderPagerPresenter.reload(queryState, queryType);
                    twinklingRefreshLayout.finishRefreshing();
                }
            }

            /**
             * 上拉加载回调方法
             */
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                LogUtils.d(OrderPagerFragment.this, "触发了Loader more...");
                // Once the last page reported that there is no next page, pulling up only shows a
                // toast and makes no request.
                if (!hasMore) {
                    ToastUtil.showToast(BaseApplication.getAppContext().getString(R.string.text_no_more_tips));
                } else {
                    if (mOrderPagerPresenter != null) {
                        // Requests the page after the last one loaded; for example, after page 2
                        // it asks for page 3, and onOrderLoad appends that page because it is not
                        // page 1.
                        mOrderPagerPresenter.loadMore(queryState, queryType, mCurrentPage + 1);
                    }
                }
                // The load-more spinner is closed on every pull-up, whether or not a request was
                // sent.
                twinklingRefreshLayout.finishLoadmore();
            }


        });

        // Only the adapter built in initView, if there is one, gets this fragment as its listener,
        // which routes its item buttons to the click methods below.
        if (mSendOrderListAdapter != null) {
            mSendOrderListAdapter.setOnOrderClickListener(this);
        }

        if (mReceiveOrderListAdapter != null) {
            mReceiveOrderListAdapter.setOnOrderClickListener(this);
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }


    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        LogUtils.d(this, "当前queryState=" + OrderQueryState.getByCode(queryState));
        // Orders are queried again on every resume; when the user is logged out, or the presenter
        // is missing, the not-login state is shown instead.
        if (mOrderPagerPresenter != null && BaseApplication.isLogin()) {
            mOrderPagerPresenter.getOrderByState(queryState, queryType);
        } else {
            setUpState(State.NOT_LOGIN);
        }
    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        if (mOrderPagerPresenter != null) {
            // Retry repeats the same state query as onFragmentResume, but without the login check.
            mOrderPagerPresenter.getOrderByState(queryState, queryType);
        }
    }

    @Override
    protected void onGoLoginClick() {
        super.onGoLoginClick();
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onOrderLoad(Pagination<Order> pagination) {
        // 记录分页信息并设置数据集合
        mCurrentPage = pagination.getCurPage();
        // hasMore is true only when the next page is after the current one; for example, curPage 2
        // with nextPage 3 gives true, while nextPage 2 gives false and stops further load-more
        // requests.
        hasMore = pagination.getNextPage() > pagination.getCurPage();
        // Page 1 means a fresh load or a reload, so the old orders are dropped; any other page is
        // added to the end of the list.
        if (mCurrentPage == 1) {
            mOrderList.clear();
        }
        mOrderList.addAll(pagination.getObject());
        // The same list object is passed to the adapter every time, and the success state is set
        // only when an adapter exists.
        if (mSendOrderListAdapter != null) {
            mSendOrderListAdapter.setData(mOrderList);
            setUpState(State.SUCCESS);
        }

        if (mReceiveOrderListAdapter != null) {
            mReceiveOrderListAdapter.setData(mOrderList);
            setUpState(State.SUCCESS);
        }
    }

    @Override
    public void onLoadMoreError() {

    }

    @Override
    public void onAuthCodeSendSuccess() {
        ToastUtil.showToast("授权码已发送");
    }

    @Override
    public void onAuthCodeSendFail(String errorMsg) {
        ToastUtil.showToast("授权码发送失败：" + errorMsg);
    }

    @Override
    public void onOrderCloseSuccess() {
        ToastUtil.showToast("订单关闭成功");
        // 触发刷新
        if (mOrderPagerPresenter != null) {
            // Queries the current state again so the closed order's new status shows in the list.
            mOrderPagerPresenter.getOrderByState(queryState, queryType);
        }
    }

    @Override
    public void onOrderCloseFail(String errorMsg) {
        ToastUtil.showToast("订单关闭失败：" + errorMsg);
    }

    @Override
    protected void release() {
        super.release();
        // Unregisters from both presenters so that neither keeps calling back into this fragment
        // after release.
        if (mOrderPagerPresenter != null) {
            mOrderPagerPresenter.unregisterViewCallback(this);
        }
        if (mOrderOpenBoxPresenter != null) {
            mOrderOpenBoxPresenter.unregisterViewCallback(this);
        }
    }


    @Override
    public void onError() {
        setUpState(State.ERROR);
    }

    @Override
    public void onLoading() {
        setUpState(State.LOADING);
    }

    @Override
    public void onEmpty() {
        setUpState(State.EMPTY);
    }

    @Override
    public void onUnLogin() {
        // Unlike the logged-out case in onFragmentResume, which shows the not-login state, this
        // shows the error state and also opens the login dialog.
        setUpState(State.ERROR);
        BaseApplication.showLoginDialog(getContext());
    }

    // 每个订单点击事件
    @Override
    public void onOrderClick(Order order) {

    }

    /**
     * 用户点击了去支付
     *
     * @param order 订单
     */
    @Override
    public void onGoPayClick(Order order) {
        LogUtils.d(this, "点击了去支付");
        Intent intent = new Intent(BaseApplication.getAppContext(), OrderPayActivity.class);
        intent.putExtra(OrderPayActivity.INTENT_ORDER_ID, order.getOrderId());
        startActivity(intent);
    }

    /**
     * 用户点击了订单运输情况按钮
     *
     * @param order 订单
     */
    @Override
    public void onTransferInfoClick(Order order) {
        LogUtils.d(this, "点击了订单运输详情");
        Intent intent = new Intent(BaseApplication.getAppContext(), OrderTransportActivity.class);
        intent.putExtra(OrderTransportActivity.INTENT_ORDER_ID, order.getOrderId());
        startActivity(intent);
    }

    /**
     * 获取授权码点击事件
     *
     * @param order 订单
     */
    @Override
    public void onGetAuthCodeClick(Order order) {
        LogUtils.d(this, "点击了获取授权码");
        // 点击获取授权码之后，我们应该去给用户发送授权码
        if (mOrderPagerPresenter != null) {
            mOrderPagerPresenter.sendAuthCode(order);
        }
    }

    /**
     * 开箱取件点击事件
     *
     * @param order 订单
     */
    @Override
    public void onOpenBoxClick(Order order) {
        LogUtils.d(this, "点击了开箱取件");
        // 点击开箱后跳转到开箱指引页面
        Intent intent = new Intent(BaseApplication.getAppContext(), OrderOpenBoxActivity.class);
        // The whole order is passed to the open-box screen, together with a BleContent that holds
        // only the order id and box id, stored under BleActivity's extra key.
        intent.putExtra(OrderOpenBoxActivity.INTENT_ORDER, order);
        // 下面再添加蓝牙所需要的数据，订单id和boxId
        BleContent bleContent = new BleContent();
        bleContent.setOrderId(order.getOrderId());
        bleContent.setBoxId(order.getBoxId());
        intent.putExtra(BleActivity.INTENT_BLE_CONTENT, bleContent);
        startActivity(intent);
    }

    /**
     * 用户点击关闭订单
     *
     * @param order 订单
     */
    @Override
    public void onCloseOrderClick(Order order) {
        LogUtils.d(this, "点击了关闭订单");

        // 1. 弹窗提示是否需要关闭
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        // The order is closed only after the user confirms, and cancelling does nothing; the
        // result comes back through onOrderCloseSuccess or onOrderCloseFail.
        confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onConfirmClick() {
                // 调用presenter关闭
                if (mOrderPagerPresenter != null) {
                    mOrderPagerPresenter.closeOrder(order);
                }
            }
        });
        confirmDialog.show();
        confirmDialog.setTitle("确认取消订单？");
    }

    /**
     * 点击开箱成功
     */
    @Override
    public void onConfirmReceiveSuccess(ConfirmReceiveResult receiveResult) {
        LogUtils.d(this, "开箱成功，刷新订单列表");
        // loadData comes from the base fragment; it is used here to refresh the list after a
        // successful pickup.
        loadData();
    }

    @Override
    public void onFastConfirmReceiveSuccess() {
        LogUtils.d(this, "开箱成功，刷新订单列表");
        // 刷新一下数据列表
        loadData();
    }

    /**
     * 点击开箱失败
     */
    @Override
    public void onConfirmReceiveFail(String errorMsg) {
    }

    @Override
    public void onBleAuthCommandLoad(CommandContext commandContext) {

    }

    @Override
    public void onBleAuthCommandError(String errorMsg) {

    }

    @Override
    public void onOpenBoxCommandLoad(BoxOpenCommandResult boxOpenCommandResult) {

    }

    @Override
    public void onOpenBoxCommandLoadError(String errorMsg) {

    }

    @Override
    public String getState() {
        // Returns the state code this page was created with, read from its arguments in initView.
        return queryState;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d(this, "...onViewCreated...");
    }


}
