/*
 * Builds each fragment's view as a base root whose base_container gets five sibling views: the
 * subclass content plus loading, error, empty and not-logged-in pages. setUpState shows at most
 * one of them and hides the rest, and all start hidden. onCreateView then binds the views and
 * calls initView, initListener, initPresenter and loadData in that order. onDestroyView calls
 * release before unbinding.
 */
package com.jalmelio.user.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalmelio.user.app.R;

/**
 * Puts the content view and the loading, error, empty and not-logged-in views into base_container
 * of the root view, and shows one of them at a time through setUpState.
 */
public abstract class BaseFragment extends Fragment {

    private View mSuccessView;
    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;
    private View mNotLoginView;
    private Unbinder mBind;

    /**
     * NONE shows no page; each other value shows only its matching page.
     */
    public enum State {
        NONE, LOADING, SUCCESS, ERROR, EMPTY, NOT_LOGIN
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = loadRootView(inflater, container);
        ViewGroup baseContainer = rootView.findViewById(R.id.base_container);
        // The state pages must be added before binding, because the retry and login ids that the
        // binding requires live inside them.
        loadStatesView(inflater, baseContainer);
        // Bound on the root, so ids of the head layout and of every state view are found too.
        mBind = ButterKnife.bind(this, rootView);
        // The hooks start only after binding, so bound fields are usable in each of them; loadData
        // comes last, after initPresenter.
        initView(rootView);
        initListener();
        initPresenter();
        loadData();
        return rootView;
    }

    /**
     * 加载各种状态的View
     */
    private void loadStatesView(LayoutInflater inflater, ViewGroup container) {
        // Each page is inflated with attachToRoot false and then added by hand, so inflate returns
        // the page itself rather than the container; it still gets layout params from the
        // container.
        mSuccessView = inflater.inflate(getRootViewResId(), container, false);
        container.addView(mSuccessView);
        mLoadingView = inflater.inflate(R.layout.fragment_loading, container, false);
        container.addView(mLoadingView);
        mErrorView = inflater.inflate(R.layout.fragment_error, container, false);
        container.addView(mErrorView);
        mEmptyView = inflater.inflate(R.layout.fragment_empty, container, false);
        container.addView(mEmptyView);
        mNotLoginView = inflater.inflate(R.layout.fragment_not_login, container, false);
        container.addView(mNotLoginView);
        // Hides every page until a subclass picks a state.
        setUpState(State.NONE);
    }

    /**
     * 子类通过这个方法来切换状态页面，NONE 时全部隐藏
     */
    protected void setUpState(State state) {
        // Before onCreateView has run, these fields are null and this throws.
        mSuccessView.setVisibility(state == State.SUCCESS ? View.VISIBLE : View.GONE);
        mLoadingView.setVisibility(state == State.LOADING ? View.VISIBLE : View.GONE);
        mErrorView.setVisibility(state == State.ERROR ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(state == State.EMPTY ? View.VISIBLE : View.GONE);
        mNotLoginView.setVisibility(state == State.NOT_LOGIN ? View.VISIBLE : View.GONE);
    }

    /**
     * An override must return a root that contains a ViewGroup with id base_container, or
     * findViewById gives null and loadStatesView throws.
     */
    protected View loadRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_base, container, false);
    }

    protected abstract int getRootViewResId();

    protected void initView(View rootView) {

    }

    protected void initListener() {

    }

    protected void initPresenter() {

    }

    protected void loadData() {

    }

    /**
     * Runs from onDestroyView before unbind, so bound views are still set here.
     */
    protected void release() {

    }

    /**
     * 网络错误页面点击重试
     */
    @OnClick(R.id.network_error_tips)
    protected void onRetryClick() {

    }

    /**
     * 未登录页面点击去登录
     */
    @OnClick(R.id.go_login_btn)
    protected void onGoLoginClick() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        release();
        mBind.unbind();
    }
}
