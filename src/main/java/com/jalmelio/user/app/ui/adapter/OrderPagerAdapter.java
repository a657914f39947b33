package com.jalmelio.user.app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalmelio.user.app.model.enums.OrderQueryState;
import com.jalmelio.user.app.model.enums.OrderQueryType;
import com.jalmelio.user.app.ui.fragment.OrderPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One OrderPagerFragment per query state, all of one query type. The tab titles are the state
 * descriptions. The one-argument constructor keeps the user visible hint that LazyLoadFragment
 * listens to.
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {

    private List<OrderQueryState> mStates = new ArrayList<>();
    private OrderQueryType mType;

    public OrderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setStatesAndType(List<OrderQueryState> states, OrderQueryType type) {
        mStates.clear();
        mStates.addAll(states);
        mType = type;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return OrderPagerFragment.newInstance(mStates.get(position), mType);
    }

    @Override
    public int getCount() {
        return mStates.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mStates.get(position).getDescribe();
    }
}
