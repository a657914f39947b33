/*
 * Hosts the receive tab, which is a search field above a TabLayout and a ViewPager of order pages.
 * initView links the tabs to the pager, then gives the pager adapter the wait-receive and received
 * states with the receive query type. Tapping the search field opens the order search screen.
 * Loading, presenter setup, retry and release do nothing here.
 */
package com.jalmelio.user.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseFragment;
import com.jalmelio.user.app.model.enums.OrderQueryState;
import com.jalmelio.user.app.model.enums.OrderQueryType;
import com.jalmelio.user.app.ui.activity.OrderSearchActivity;
import com.jalmelio.user.app.ui.adapter.OrderPagerAdapter;
import com.jalmelio.user.app.utils.LogUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

public class ReceiveFragment extends BaseFragment {

    @BindView(R.id.head_search_keyword_et)
    public EditText mSearchKeywordEt;

    @BindView(R.id.receive_order_indicator)
    public TabLayout mTabLayout;

    @BindView(R.id.receive_order_pager)
    public ViewPager receiveOrderPager;

    private OrderPagerAdapter mOrderPagerAdapter;

    @Override
    protected int getRootViewResId() {
        return R.layout.fragment_receive;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(this, "on create view...");
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(this, "...onResume...");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(this, "...onPause...");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d(this, "...on destroy view...");
    }

    @Override
    protected View loadRootView(LayoutInflater layoutInflater, ViewGroup container) {
        // Inflates the head-search layout rather than the fragment_receive id returned by
        // getRootViewResId, without attaching it to the container.
        return layoutInflater.inflate(R.layout.fragment_head_search_layout, container, false);
    }

    @Override
    protected void initView(View rootView) {
        // The tabs are linked before the adapter is set; TabLayout watches the pager for adapter
        // changes and rebuilds its tabs from the new adapter.
        mTabLayout.setupWithViewPager(receiveOrderPager);

        // The child fragment manager is used because the order pages live inside this fragment.
        mOrderPagerAdapter = new OrderPagerAdapter(getChildFragmentManager());
        // The list order sets the page order: wait-receive first, then received.
        List<OrderQueryState> orderQueryStates = Arrays.asList(OrderQueryState.WAIT_RECEIVE, OrderQueryState.RECEIVED);
        mOrderPagerAdapter.setStatesAndType(orderQueryStates, OrderQueryType.RECEIVE);
        receiveOrderPager.setAdapter(mOrderPagerAdapter);

        // The success state is set right away because this fragment loads no data of its own.
        setUpState(State.SUCCESS);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The search field acts as a button here; a tap opens the order search screen instead of
        // taking input in place.
        mSearchKeywordEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到搜索面板
                Intent intent = new Intent(ReceiveFragment.this.getContext(), OrderSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onRetryClick() {

    }

    @Override
    protected void release() {

    }
}
