/*
 * Shows the home screen: an auto-looping banner pager with one indicator dot per banner, and a
 * list of action buttons, both filled by a shared home presenter through the IHomeCallback
 * methods. Four of the buttons open the QR scanner under distinct request codes. The scan result
 * returns in onActivityResult and is routed by that code to a presenter call. The presenter then
 * replies through onOrderLoadSuccess or onBoxLoadSuccess with the same code, and the fragment
 * opens the matching order, refund, sender-open or repair screen.
 */
package com.jalmelio.user.app.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.base.BaseFragment;
import com.jalmelio.user.app.conf.PresenterManager;
import com.jalmelio.user.app.model.domain.ActionButton;
import com.jalmelio.user.app.model.domain.Banner;
import com.jalmelio.user.app.model.domain.BleContent;
import com.jalmelio.user.app.model.domain.Box;
import com.jalmelio.user.app.model.domain.HomeResource;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.model.enums.BoxState;
import com.jalmelio.user.app.model.enums.OrderState;
import com.jalmelio.user.app.presenter.IHomePresenter;
import com.jalmelio.user.app.ui.activity.BleActivity;
import com.jalmelio.user.app.ui.activity.BoxBreakSubmitActivity;
import com.jalmelio.user.app.ui.activity.OrderCreateActivity;
import com.jalmelio.user.app.ui.activity.OrderOpenBoxActivity;
import com.jalmelio.user.app.ui.activity.OrderRefundActivity;
import com.jalmelio.user.app.ui.activity.ScanQrCodeActivity;
import com.jalmelio.user.app.ui.activity.SenderOpenBoxActivity;
import com.jalmelio.user.app.ui.adapter.ActionListAdapter;
import com.jalmelio.user.app.ui.adapter.LooperPagerAdapter;
import com.jalmelio.user.app.ui.custom.AutoLoopViewPager;
import com.jalmelio.user.app.utils.BannerUtil;
import com.jalmelio.user.app.utils.BoxScanUtil;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.utils.NetworkUtil;
import com.jalmelio.user.app.utils.SizeUtils;
import com.jalmelio.user.app.utils.StringUtils;
import com.jalmelio.user.app.utils.ToastUtil;
import com.jalmelio.user.app.view.IHomeCallback;

import java.util.List;

/**
 * Acts as the presenter's view callback and as the click listener for both adapters, which are
 * wired in initListener after initView has created them.
 */
public class HomeFragment extends BaseFragment implements IHomeCallback, ActionListAdapter.OnItemClickListener, LooperPagerAdapter.OnLooperPageItemClickListener {

    @BindView(R.id.looper_pager)
    public AutoLoopViewPager looperPager;

    @BindView(R.id.looper_point_container)
    public LinearLayout looperPointContainer;

    @BindView(R.id.home_pager_header_container)
    public LinearLayout homeHeaderContainer;

    @BindView(R.id.home_pager_action_list)
    public RecyclerView mActionList;

    private LooperPagerAdapter mLooperPagerAdapter;

    private ActionListAdapter mActionListAdapter;

    private IHomePresenter mHomePresenter;

    /**
     * The four request codes tag each scan launch, then travel through scanRouterActivity into the
     * presenter and back into onOrderLoadSuccess, so each value must stay distinct.
     */
    public static final int REQUEST_CODE_SCAN_OPEN = 101;

    public static final int REQUEST_CODE_SENDER_OPEN = 102;

    public static final int REQUEST_CODE_REFUND = 103;

    public static final int REQUEST_CODE_REPAIR = 104;

    @Override
    protected int getRootViewResId() {
        return R.layout.fragment_home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(this, "on create view...");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogUtils.d(this, "on view created++++++");
        super.onViewCreated(view, savedInstanceState);
        initNetwork();
    }

    /**
     * Dereferences mHomePresenter, so initPresenter must already have run when onViewCreated
     * reaches here.
     */
    private void initNetwork() {
        mHomePresenter.getHomeResource(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(this, "onResume...");
        // The banner auto-scroll runs only while the fragment is resumed; onPause stops it again.
        looperPager.startLoop();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(this, "onPause...");
        looperPager.stopLoop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d(this, "on destroy view...");
    }

    @Override
    protected void initView(View rootView) {
        LogUtils.d(this, "initView开始初始化控件--------");
        mActionList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds 4dp on every side of each item, so two neighbouring buttons end up 8dp apart.
        mActionList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = SizeUtils.dip2px(view.getContext(), 4);
                outRect.bottom = SizeUtils.dip2px(view.getContext(), 4);
                outRect.left = SizeUtils.dip2px(view.getContext(), 4);
                outRect.right = SizeUtils.dip2px(view.getContext(), 4);
            }
        });
        mActionListAdapter = new ActionListAdapter();
        mActionList.setAdapter(mActionListAdapter);

        mLooperPagerAdapter = new LooperPagerAdapter();
        looperPager.setAdapter(mLooperPagerAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mActionListAdapter.setOnItemClickListener(this);
        mLooperPagerAdapter.setOnLooperPageItemClickListener(this);
        looperPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards the modulo below against division by zero before any banners have
                // arrived.
                if (mLooperPagerAdapter.getDataSize() == 0) {
                    return;
                }
                // The pager exposes a very large virtual page range, so the raw position is folded
                // back into a banner index; with 4 banners, page 1073741821 maps to dot 1.
                int targetPosition = position % mLooperPagerAdapter.getDataSize();
                updateLooperIndicator(targetPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initPresenter() {
        // The presenter comes from PresenterManager rather than being created here; registering
        // this fragment is what routes its results into the callback methods, and release undoes
        // it.
        mHomePresenter = PresenterManager.getInstance().getHomePresenter();
        mHomePresenter.registerViewCallback(this);
    }

    @Override
    protected View loadRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_head_layout, container, false);
    }

    private void updateLooperIndicator(int targetPosition) {
        // Relies on handleBanner having added exactly one child per banner, so a child index
        // equals a banner index.
        for (int i = 0; i < looperPointContainer.getChildCount(); i++) {
            View point = looperPointContainer.getChildAt(i);
            if (i == targetPosition) {
                point.setBackgroundResource(R.drawable.shape_indicator_point_selected);
            } else {
                point.setBackgroundResource(R.drawable.shape_indicator_point_normal);
            }
        }
    }

    @Override
    protected void loadData() {
        mHomePresenter.getActions();
        mHomePresenter.getHomeResource(true);
    }

    @Override
    public void onError() {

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

    }

    /**
     * Unregisters so the presenter stops calling into this fragment after it is released; the null
     * check covers a release before initPresenter ran.
     */
    @Override
    protected void release() {
        if (mHomePresenter != null) {
            mHomePresenter.unregisterViewCallback(this);
        }
    }

    @Override
    protected void onRetryClick() {
        if (mHomePresenter != null) {
            mHomePresenter.getHomeResource(false);
        }
    }

    @Override
    public void onActionLoad(List<ActionButton> actionButtons) {
        LogUtils.d(this, "actionList--->" + actionButtons.size());
        mActionListAdapter.setData(actionButtons);
    }

    @Override
    public void onHomeResourceLoad(HomeResource homeResource) {
        // A null resource leaves the screen in its current state; a resource with no banners still
        // reaches SUCCESS but keeps the old pager content.
        if (homeResource != null) {
            if (homeResource.getBannerList() != null && homeResource.getBannerList().size() > 0) {
                handleBanner(homeResource.getBannerList());
            }
            setUpState(State.SUCCESS);
        }
    }

    @Override
    public void onBoxLoadSuccess(Box box) {
        // Reached from the repair scan path; a box already marked broken shows a toast instead of
        // opening the report screen.
        if (StringUtils.equals(box.getState(), BoxState.BROKEN.getCode())) {
            ToastUtil.showLongToast("当前智能箱已经被标记为故障，无需重复上报！");
            return;
        }
        Intent boxBreakIntent = new Intent(getContext(), BoxBreakSubmitActivity.class);
        boxBreakIntent.putExtra(BoxBreakSubmitActivity.INTENT_BOX_ID, box.getBoxId());
        startActivity(boxBreakIntent);
    }

    @Override
    public void onBoxLoadFail(String err) {

    }

    private void handleBanner(List<Banner> bannerList) {
        mLooperPagerAdapter.setData(bannerList);

        // Starts near the middle of the virtual range, aligned to a multiple of the banner count,
        // so it begins on banner 0 and can scroll both ways. With 4 banners, 1073741823 % 4 = 3,
        // giving page 1073741820, which folds to index 0.
        int dx = Integer.MAX_VALUE / 2 % bannerList.size();

        int targetCenterPosition = Integer.MAX_VALUE / 2 - dx;
        looperPager.setCurrentItem(targetCenterPosition);

        // Clears old dots first so a reload does not leave extra dots beyond the new banner count.
        looperPointContainer.removeAllViews();

        for (int i = 0; i < bannerList.size(); i++) {
            View point = new View(getContext());
            int size = SizeUtils.dip2px(getContext(), 8);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.leftMargin = SizeUtils.dip2px(getContext(), 5);
            layoutParams.rightMargin = SizeUtils.dip2px(getContext(), 5);
            point.setLayoutParams(layoutParams);

            // The first dot starts selected to match the aligned start page chosen above.
            if (i == 0) {
                point.setBackgroundResource(R.drawable.shape_indicator_point_selected);
            } else {
                point.setBackgroundResource(R.drawable.shape_indicator_point_normal);
            }
            looperPointContainer.addView(point);
        }
    }

    @Override
    public void onItemClick(ActionButton actionButton) {
        // Buttons are matched by their displayed text against string resources, so editing those
        // strings changes the routing. The four matched buttons all open the scanner and differ
        // only in request code; any other button goes to BaseApplication.actionClick.
        if (StringUtils.equals(actionButton.getText(), BaseApplication.getAppContext().getString(R.string.home_button_scan_box))) {
            Intent intent = new Intent(getContext(), ScanQrCodeActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SCAN_OPEN);
        } else if (StringUtils.equals(actionButton.getText(), BaseApplication.getAppContext().getString(R.string.home_button_sender_open))) {
            Intent intent = new Intent(getContext(), ScanQrCodeActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SENDER_OPEN);
        } else if (StringUtils.equals(actionButton.getText(), BaseApplication.getAppContext().getString(R.string.home_button_refund))) {
            Intent intent = new Intent(getContext(), ScanQrCodeActivity.class);
            startActivityForResult(intent, REQUEST_CODE_REFUND);
        } else if (StringUtils.equals(actionButton.getText(), BaseApplication.getAppContext().getString(R.string.home_button_repair))) {
            Intent intent = new Intent(getContext(), ScanQrCodeActivity.class);
            startActivityForResult(intent, REQUEST_CODE_REPAIR);
        } else {
            BaseApplication.actionClick(actionButton, getActivity());
        }
    }

    @Override
    public void onLooperItemClick(Banner item) {
        LogUtils.d(this, "looper item click --- > " + item.getTitle());
        //处理点击事件
        handleItemClick(item);
    }

    private void handleItemClick(Banner item) {
        BannerUtil.toPage(getContext(), item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a scanner result code is handled; the request code says which action started the
        // scan and is passed through unchanged.
        if (resultCode == ScanQrCodeActivity.RESULT_CODE_SCAN) {
            LogUtils.d(this, "收到扫码返回");
            String scanResult = data.getExtras().getString("SCAN_RESULT");
            // The raw scan text is turned into box and order ids, which scanRouterActivity then
            // routes.
            BleContent bleContent = BoxScanUtil.getScanResult(scanResult);
            scanRouterActivity(requestCode, bleContent);
        }
    }

    private void scanRouterActivity(int requestCode, BleContent bleContent) {
        // A network connection is checked before any routing, since every branch below either
        // calls the presenter or opens a screen that works on server data.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            ToastUtil.showToast("当前网络异常，请连网后操作");
            return;
        }

        // Repair is handled before the session check, so reporting a broken box does not require
        // login; its answer arrives in onBoxLoadSuccess.
        if (requestCode == REQUEST_CODE_REPAIR) {
            mHomePresenter.getBox(bleContent.getBoxId());
            return;
        }

        if (StringUtils.isEmpty(BaseApplication.getSession())) {
            BaseApplication.showLoginDialog(getContext());
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SCAN_OPEN://空箱开门
                // A box with no order id starts a new order. Otherwise the existing order is
                // fetched and onOrderLoadSuccess opens the open-box screen.
                if (StringUtils.isEmpty(bleContent.getOrderId())) {
                    Intent createOrderIntent = new Intent(getContext(), OrderCreateActivity.class);
                    createOrderIntent.putExtra(OrderCreateActivity.INTENT_BOX_ID, bleContent.getBoxId());
                    startActivity(createOrderIntent);
                } else {
                    //已存在订单
                    mHomePresenter.getOrderSimple(bleContent.getOrderId(), REQUEST_CODE_SCAN_OPEN);
                }
                break;
            case REQUEST_CODE_SENDER_OPEN://临时开箱
                // Sender open and refund both need an order already on the box; without one they
                // stop with a toast and make no presenter call.
                if (StringUtils.isEmpty(bleContent.getOrderId())) {
                    ToastUtil.showLongToast("当前箱子空闲，不需要临时开关箱");
                    return;
                }
                mHomePresenter.getOrder(bleContent.getOrderId(), REQUEST_CODE_SENDER_OPEN);
                break;
            case REQUEST_CODE_REFUND://退款
                if (StringUtils.isEmpty(bleContent.getOrderId())) {
                    ToastUtil.showLongToast("当前箱子空闲");
                    return;
                }
                mHomePresenter.getOrder(bleContent.getOrderId(), REQUEST_CODE_REFUND);
                break;
            default:
                break;
        }
    }

    @Override
    public void onOrderLoadSuccess(Order order, int requestCode) {
        // The request code is the one passed to getOrderSimple or getOrder in scanRouterActivity,
        // which selects the destination screen.
        switch (requestCode) {
            case REQUEST_CODE_SCAN_OPEN:
                Intent openIntent = new Intent(getContext(), OrderOpenBoxActivity.class);
                openIntent.putExtra(OrderOpenBoxActivity.INTENT_ORDER, order);
                // The BleContent extra is rebuilt from the loaded order's ids, not from the
                // scanned content.
                BleContent openBleContent = new BleContent();
                openBleContent.setOrderId(order.getOrderId());
                openBleContent.setBoxId(order.getBoxId());
                openIntent.putExtra(BleActivity.INTENT_BLE_CONTENT, openBleContent);
                startActivity(openIntent);
                break;
            case REQUEST_CODE_SENDER_OPEN://临时启动开门
                Intent intent = new Intent(getContext(), SenderOpenBoxActivity.class);
                intent.putExtra(SenderOpenBoxActivity.INTENT_ORDER, order);
                BleContent bleContent = new BleContent();
                bleContent.setOrderId(order.getOrderId());
                bleContent.setBoxId(order.getBoxId());
                intent.putExtra(BleActivity.INTENT_BLE_CONTENT, bleContent);
                startActivity(intent);
                break;
            case REQUEST_CODE_REFUND://退款
                // Only PAID or LOCKED orders open the refund screen; REFUND, REFUNDING and any
                // other state each show an alert instead.
                if (StringUtils.equals(order.getState(), OrderState.PAID.getCode()) || StringUtils.equals(order.getState(), OrderState.LOCKED.getCode())) {
                    Intent refundIntent = new Intent(getContext(), OrderRefundActivity.class);
                    refundIntent.putExtra(OrderRefundActivity.INTENT_ORDER, order);
                    BleContent refundBleContent = new BleContent();
                    refundBleContent.setOrderId(order.getOrderId());
                    refundBleContent.setBoxId(order.getBoxId());
                    refundIntent.putExtra(BleActivity.INTENT_BLE_CONTENT, refundBleContent);
                    startActivity(refundIntent);
                } else if (StringUtils.equals(order.getState(), OrderState.REFUND.getCode())) {
                    ToastUtil.showAlert(getContext(), "该订单已经退款哦");
                } else if (StringUtils.equals(order.getState(), OrderState.REFUNDING.getCode())) {
                    ToastUtil.showAlert(getContext(), "该订单正在退款中，请耐心等待");
                } else {
                    ToastUtil.showAlert(getContext(), "该订单状态不可退款");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onOrderLoadFail(String err, int requestCode) {
        //展示订单异常信息
        ToastUtil.showAlert(getContext(), err);
    }
}
