/*
 * Connects the activity's seven annotated view fields to the views with matching ids, and clears
 * them again on unbind. The one-argument constructor searches the window's decor view. Each lookup
 * throws when its view is missing or has the wrong type, and the message names the field. unbind
 * works once: it drops the target reference, so a second call throws.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelio.user.app.R;

public class BoxBreakSubmitActivity_ViewBinding implements Unbinder {
  private BoxBreakSubmitActivity target;

  @UiThread
  public BoxBreakSubmitActivity_ViewBinding(BoxBreakSubmitActivity target) {
    // Uses the window's decor view, so the activity's content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoxBreakSubmitActivity_ViewBinding(BoxBreakSubmitActivity target, View source) {
    this.target = target;

    target.breakBoxId = Utils.findRequiredViewAsType(source, R.id.break_box_id, "field 'breakBoxId'", TextView.class);
    target.breakInfo = Utils.findRequiredViewAsType(source, R.id.break_info, "field 'breakInfo'", EditText.class);
    target.breakPhoto1 = Utils.findRequiredViewAsType(source, R.id.break_photo_1, "field 'breakPhoto1'", ImageView.class);
    target.breakPhoto2 = Utils.findRequiredViewAsType(source, R.id.break_photo_2, "field 'breakPhoto2'", ImageView.class);
    target.breakChoseImage1 = Utils.findRequiredViewAsType(source, R.id.break_chose_image_1, "field 'breakChoseImage1'", Button.class);
    target.breakChoseImage2 = Utils.findRequiredViewAsType(source, R.id.break_chose_image_2, "field 'breakChoseImage2'", Button.class);
    target.breakSubmit = Utils.findRequiredViewAsType(source, R.id.break_submit, "field 'breakSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoxBreakSubmitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before nulling the fields is what makes a repeated unbind fail with
    // IllegalStateException.
    this.target = null;

    target.breakBoxId = null;
    target.breakInfo = null;
    target.breakPhoto1 = null;
    target.breakPhoto2 = null;
    target.breakChoseImage1 = null;
    target.breakChoseImage2 = null;
    target.breakSubmit = null;
  }
}
