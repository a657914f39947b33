package com.jalmelio.user.app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.jalmelio.user.app.base.BaseFragment;

/**
 * Page of a FragmentPagerAdapter that loads only while it is the page the user sees. The adapter
 * sets the user visible hint (before the view exists for the first page), and pause and resume of
 * the host count as leaving and coming back.
 */
public abstract class LazyLoadFragment extends BaseFragment {

    private boolean isViewCreated = false;
    private boolean isFirstVisible = true;
    private boolean currentVisibleState = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists is picked up in onViewCreated.
        if (isViewCreated) {
            dispatchVisibleState(isVisibleToUser);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        if (getUserVisibleHint()) {
            dispatchVisibleState(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isViewCreated && getUserVisibleHint()) {
            dispatchVisibleState(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisibleState(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        currentVisibleState = false;
    }

    private void dispatchVisibleState(boolean visible) {
        if (currentVisibleState == visible) {
            return;
        }
        currentVisibleState = visible;
        if (visible) {
            if (isFirstVisible) {
                isFirstVisible = false;
                onFragmentFirstVisible();
            }
            onFragmentResume();
        }
    }

    /**
     * 第一次对用户可见
     */
    protected void onFragmentFirstVisible() {

    }

    /**
     * 每次对用户可见
     */
    protected void onFragmentResume() {

    }

    /**
     * Reloads by running the visible hook again, but only while the page is shown. A hidden page
     * loads anyway when it next becomes visible. During onCreateView nothing is visible yet, so
     * the first load comes from onViewCreated alone.
     */
    @Override
    protected void loadData() {
        if (currentVisibleState) {
            onFragmentResume();
        }
    }
}
