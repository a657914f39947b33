/*
 * Looks up the action list and version text of AboutActivity inside the given view, which defaults
 * to the window's decor view, and assigns them to the activity's fields. unbind nulls those fields
 * and drops the activity reference.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelio.user.app.R;

/**
 * Binds AboutActivity's action list and version text, and unbind clears them again.
 */
public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.aboutActionList = Utils.findRequiredViewAsType(source, R.id.about_action_list, "field 'aboutActionList'", RecyclerView.class);
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aboutActionList = null;
    target.appVersion = null;
  }
}
