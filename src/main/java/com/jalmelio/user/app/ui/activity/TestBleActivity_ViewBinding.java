/*
 * Butterknife view binding for TestBleActivity. It finds the four views by id under a root view
 * and stores them in the activity's public fields, and unbind sets those fields back to null.
 * findRequiredViewAsType throws if an id is missing or the view has the wrong type.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelio.user.app.R;

public class TestBleActivity_ViewBinding implements Unbinder {
  private TestBleActivity target;

  public TestBleActivity_ViewBinding(TestBleActivity target) {
    // With no root given, the window's decor view is the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TestBleActivity_ViewBinding(TestBleActivity target, View source) {
    this.target = target;

    target.sendData = Utils.findRequiredViewAsType(source, R.id.test_send_data, "field 'sendData'", EditText.class);
    target.sendSuccessData = Utils.findRequiredViewAsType(source, R.id.test_send_success_data, "field 'sendSuccessData'", TextView.class);
    target.receiveData = Utils.findRequiredViewAsType(source, R.id.test_receive_data, "field 'receiveData'", TextView.class);
    target.sendDataBtn = Utils.findRequiredViewAsType(source, R.id.write_btn, "field 'sendDataBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    TestBleActivity target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendData = null;
    target.sendSuccessData = null;
    target.receiveData = null;
    target.sendDataBtn = null;
  }
}
