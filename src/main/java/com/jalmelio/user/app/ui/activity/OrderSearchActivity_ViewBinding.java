/*
 * Connects OrderSearchActivity's four public view fields to the views of its layout by id, in the
 * ButterKnife binding style. unbind later clears those fields, and it can be called only once.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelio.user.app.R;

public class OrderSearchActivity_ViewBinding implements Unbinder {
  private OrderSearchActivity target;

  /**
   * Searches from the window's decor view, so the content view must be set before this binding is
   * created.
   */
  public OrderSearchActivity_ViewBinding(OrderSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of another class makes the lookup throw with the field's name in the
   * message.
   */
  public OrderSearchActivity_ViewBinding(OrderSearchActivity target, View source) {
    this.target = target;

    target.mSearchKeywordEt = Utils.findRequiredViewAsType(source, R.id.search_keyword_et, "field 'mSearchKeywordEt'", EditText.class);
    target.mSearchBtn = Utils.findRequiredViewAsType(source, R.id.search_search_btn, "field 'mSearchBtn'", TextView.class);
    target.mSearchKeywordDelete = Utils.findRequiredViewAsType(source, R.id.search_keyword_delete, "field 'mSearchKeywordDelete'", ImageView.class);
    target.orderNotExistNotice = Utils.findRequiredViewAsType(source, R.id.search_order_not_exist, "field 'orderNotExistNotice'", TextView.class);
  }

  /**
   * A second unbind throws IllegalStateException because target was already cleared; clearing the
   * fields releases the activity's references to its views.
   */
  @Override
  public void unbind() {
    OrderSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchKeywordEt = null;
    target.mSearchBtn = null;
    target.mSearchKeywordDelete = null;
    target.orderNotExistNotice = null;
  }
}
