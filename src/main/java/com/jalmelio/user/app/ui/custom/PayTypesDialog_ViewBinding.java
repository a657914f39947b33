/*
 * Wires PayTypesDialog to its layout. The constructor looks up each view by id, fills the two
 * image fields and attaches a click handler to every view. It keeps each clicked view so that
 * unbind can detach the handlers and null the fields. A binding can be unbound once, and any id
 * missing from the layout fails the constructor.
 */
package com.jalmelio.user.app.ui.custom;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmelio.user.app.R;

/**
 * Binds the two pay-type images and sends clicks on the confirm button, both labels and both
 * images to PayTypesDialog.onClick.
 */
public class PayTypesDialog_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a second unbind is detected.
   */
  private PayTypesDialog target;

  /**
   * These views are kept only so that unbind can remove their click listeners.
   */
  private View viewBtnConfirm;

  private View viewTvWeixin;

  private View viewIvWeixin;

  private View viewTvZhifubao;

  private View viewIvZhifubao;

  @UiThread
  public PayTypesDialog_ViewBinding(PayTypesDialog target) {
    // The dialog's decor view is the search root, so this must run after the dialog's content view
    // is set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayTypesDialog_ViewBinding(final PayTypesDialog target, View source) {
    this.target = target;

    View view;
    // The text names the field and method in the error that findRequiredView throws when the id is
    // absent.
    view = Utils.findRequiredView(source, R.id.iv_pay_type_weixin, "field 'mIvWeiChatPay' and method 'onClick'");
    target.mIvWeiChatPay = Utils.castView(view, R.id.iv_pay_type_weixin, "field 'mIvWeiChatPay'", ImageView.class);
    viewIvWeixin = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before doClick runs. Every view
    // forwards to the same onClick, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pay_type_zhifubao, "field 'mIvZhiFuBaoPay' and method 'onClick'");
    target.mIvZhiFuBaoPay = Utils.castView(view, R.id.iv_pay_type_zhifubao, "field 'mIvZhiFuBaoPay'", ImageView.class);
    viewIvZhifubao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The confirm button and both labels get a click handler only, with no field.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weixin, "method 'onClick'");
    viewTvWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zhifubao, "method 'onClick'");
    viewTvZhifubao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayTypesDialog target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvWeiChatPay = null;
    target.mIvZhiFuBaoPay = null;

    // Removing the listeners drops the views' references to the dialog, and then the fields are
    // nulled.
    viewIvWeixin.setOnClickListener(null);
    viewIvWeixin = null;
    viewIvZhifubao.setOnClickListener(null);
    viewIvZhifubao = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewTvWeixin.setOnClickListener(null);
    viewTvWeixin = null;
    viewTvZhifubao.setOnClickListener(null);
    viewTvZhifubao = null;
  }
}
