/*
 * Finds the retry and go-login views under the given root and attaches debounced click listeners
 * that forward to the fragment's onRetryClick and onGoLoginClick. It keeps the views so that
 * unbind can remove those listeners and drop every reference.
 */
package com.jalmelio.user.app.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmelio.user.app.R;

/**
 * Wires the retry view of the error state and the login button of the not-logged-in state, which
 * BaseFragment puts into every fragment root.
 */
public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  private View viewNetworkErrorTips;

  private View viewGoLoginBtn;

  @UiThread
  public BaseFragment_ViewBinding(final BaseFragment target, View source) {
    this.target = target;

    View view;
    // Both views are required; a root missing either id throws, with the quoted method name in the
    // message.
    view = Utils.findRequiredView(source, R.id.network_error_tips, "method 'onRetryClick'");
    viewNetworkErrorTips = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the main thread
    // re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_login_btn, "method 'onGoLoginClick'");
    viewGoLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoLoginClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The anonymous listeners capture the fragment, so removing them stops the views from holding
    // it.
    viewNetworkErrorTips.setOnClickListener(null);
    viewNetworkErrorTips = null;
    viewGoLoginBtn.setOnClickListener(null);
    viewGoLoginBtn = null;
  }
}
