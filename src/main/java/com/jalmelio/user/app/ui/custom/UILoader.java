/*
 * Frame layout that stacks four state views (loading, success, error and empty) and shows only the
 * one matching currentStatus. The views are created lazily by overridable factory methods and
 * added once, with the success view coming from the subclass. switchUIByStatus then sets one view
 * VISIBLE and the rest GONE, or all of them GONE for NONE. updateView records the new status at
 * once but applies it through a Runnable posted to BaseApplication's handler, and a retry tap on
 * the error view is forwarded to an optional listener.
 */
package com.jalmelio.user.app.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.utils.LogUtils;

public abstract class UILoader extends FrameLayout {

    protected View loadingView;
    protected View successView;
    protected View errorView;
    protected View emptyView;


    protected UIStatus currentStatus = UIStatus.NONE;
    public UILoader(Context context) {
        this(context,null);
    }

    public UILoader(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public UILoader(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public UILoader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // This runs during construction, so getSuccessView is called before any subclass field
        // initializers or constructor body have run; all views start GONE because the status is
        // NONE.
        init();
    }

    private void init() {
        switchUIByStatus();
    }

    public void updateView(final UIStatus status) {
        LogUtils.d(this,"status --->"+status);
        currentStatus = status;
        BaseApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The Runnable reads currentStatus when it runs, so several quick updates before
                // it runs all show the last status.
                switchUIByStatus();
            }
        });
    }

    private void switchUIByStatus() {

        // 加载布局
        if(loadingView == null){
            loadingView = getLoadingView();
            // Views added later are drawn above earlier ones in the frame, but the visibility
            // settings keep only one on screen.
            addView(loadingView);
        }
        loadingView.setVisibility(currentStatus == UIStatus.LOADING?VISIBLE:GONE);

        if(successView == null){
            successView = getSuccessView(this);
            addView(successView);
        }
        successView.setVisibility(currentStatus == UIStatus.SUCCESS?VISIBLE:GONE);

        if(errorView == null){
            errorView = getErrorView();
            addView(errorView);
        }
        errorView.setVisibility(currentStatus == UIStatus.ERROR?VISIBLE:GONE);

        if(emptyView == null){
            emptyView = getEmptyView();
            addView(emptyView);
        }
        emptyView.setVisibility(currentStatus == UIStatus.EMPTY?VISIBLE:GONE);
    }

    protected  View getErrorView() {
        // Inflated with attachToRoot false so that switchUIByStatus adds it with addView exactly
        // once.
        View errorView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_error,this,false);
        errorView.findViewById(R.id.network_error_tips).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onRetryClickListener != null){
                    onRetryClickListener.onRetryClick();
                }
            }
        });
        return errorView;

    }

    protected  View getEmptyView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_empty,this,false);
    }

    protected  View getLoadingView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_loading,this,false);
    }

    protected abstract View getSuccessView(ViewGroup container);

    public enum UIStatus{
        LOADING,SUCCESS,ERROR,EMPTY,NONE
    }

    private OnRetryClickListener onRetryClickListener;

    public void setOnRetryClickListener(OnRetryClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
    }

    public interface OnRetryClickListener{
        void onRetryClick();
    }
}
