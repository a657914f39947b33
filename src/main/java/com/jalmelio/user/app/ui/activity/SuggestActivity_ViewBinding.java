/*
 * Fills SuggestActivity's two input fields and its submit button with views looked up by id in the
 * window, and unbind nulls all three. Calling unbind twice throws IllegalStateException.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelio.user.app.R;

public class SuggestActivity_ViewBinding implements Unbinder {
  private SuggestActivity target;

  public SuggestActivity_ViewBinding(SuggestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SuggestActivity_ViewBinding(SuggestActivity target, View source) {
    this.target = target;

    target.suggestTitle = Utils.findRequiredViewAsType(source, R.id.suggest_title, "field 'suggestTitle'", EditText.class);
    target.suggestContent = Utils.findRequiredViewAsType(source, R.id.suggest_content, "field 'suggestContent'", EditText.class);
    target.suggestSubmit = Utils.findRequiredViewAsType(source, R.id.suggest_submit, "field 'suggestSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    SuggestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later call fail at the check above.
    this.target = null;

    target.suggestTitle = null;
    target.suggestContent = null;
    target.suggestSubmit = null;
  }
}
