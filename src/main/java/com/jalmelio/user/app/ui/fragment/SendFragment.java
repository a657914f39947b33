/*
 * The sending tab: a search field above a tab strip and a pager of order pages. initView builds
 * one page for each listed state through OrderPagerAdapter and links the tabs to the pager.
 * Tapping the search field opens OrderSearchActivity.
 */
package com.jalmelio.user.app.ui.fragment;

import android.content.Intent;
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
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

/**
 * Sending tab. Its order pages are queried as the send type. The presenter routes page results by
 * state code alone, so these pages use only states the receiving tab does not.
 */
public class SendFragment extends BaseFragment {

    /**
     * The three fields are filled by SendFragment_ViewBinding.
     */
    @BindView(R.id.head_search_keyword_et)
    public EditText mSearchKeywordEt;

    @BindView(R.id.send_order_indicator)
    public TabLayout mTabLayout;

    @BindView(R.id.send_order_pager)
    public ViewPager sendOrderPager;

    private OrderPagerAdapter mOrderPagerAdapter;

    @Override
    protected int getRootViewResId() {
        return R.layout.fragment_send;
    }

    @Override
    protected View loadRootView(LayoutInflater layoutInflater, ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout parameters and the caller
        // adds the view itself.
        return layoutInflater.inflate(R.layout.fragment_head_search_layout, container, false);
    }

    @Override
    protected void initView(View rootView) {
        // Linked before any adapter is set. TabLayout picks up the adapter set later and builds
        // its tabs from getPageTitle.
        mTabLayout.setupWithViewPager(sendOrderPager);

        // The child manager makes the pages belong to this fragment rather than to the host
        // activity.
        mOrderPagerAdapter = new OrderPagerAdapter(getChildFragmentManager());
        // The list order is the tab order. With ALL first, it is the page shown on opening.
        List<OrderQueryState> orderQueryStates = Arrays.asList(OrderQueryState.ALL, OrderQueryState.WAIT_PAY,
                OrderQueryState.WAIT_LOCK, OrderQueryState.CLOSE);
        // The states are set before setAdapter, so the pager's first getCount already sees four
        // pages.
        mOrderPagerAdapter.setStatesAndType(orderQueryStates, OrderQueryType.SEND);
        sendOrderPager.setAdapter(mOrderPagerAdapter);

        // The state is set to SUCCESS as soon as the views are set up, with no request of its own.
        setUpState(State.SUCCESS);
    }

    @Override
    protected void initListener() {
        // super runs first, so any listeners the base class sets are kept.
        super.initListener();
        // The field acts as a button here: a tap opens the search screen.
        mSearchKeywordEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到搜索面板
                Intent intent = new Intent(SendFragment.this.getContext(), OrderSearchActivity.class);
                startActivity(intent);
            }
        });
    }
}
