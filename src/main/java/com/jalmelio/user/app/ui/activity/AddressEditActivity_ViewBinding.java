/*
 * Binds the ten form views of AddressEditActivity's layout to its public fields and releases them
 * again. The one-argument constructor looks the views up under the window's decor view, while the
 * two-argument form accepts any root view. Each lookup goes through Utils.findRequiredViewAsType,
 * which fails when a view is missing or has another type, and whose description string names the
 * field being bound.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelio.user.app.R;

public class AddressEditActivity_ViewBinding implements Unbinder {
  private AddressEditActivity target;

  public AddressEditActivity_ViewBinding(AddressEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddressEditActivity_ViewBinding(AddressEditActivity target, View source) {
    this.target = target;

    // The target must already have its content view set, since every id is looked up under source
    // at construction time.
    target.addressName = Utils.findRequiredViewAsType(source, R.id.address_name, "field 'addressName'", EditText.class);
    target.addressMobile = Utils.findRequiredViewAsType(source, R.id.address_mobile, "field 'addressMobile'", EditText.class);
    target.addressProvince = Utils.findRequiredViewAsType(source, R.id.address_province, "field 'addressProvince'", EditText.class);
    target.addressCity = Utils.findRequiredViewAsType(source, R.id.address_city, "field 'addressCity'", EditText.class);
    target.addressDistrict = Utils.findRequiredViewAsType(source, R.id.address_district, "field 'addressDistrict'", EditText.class);
    target.addressDetail = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'addressDetail'", EditText.class);
    target.addressDefault = Utils.findRequiredViewAsType(source, R.id.address_default, "field 'addressDefault'", CheckBox.class);
    target.addressEditSubmit = Utils.findRequiredViewAsType(source, R.id.address_edit_submit, "field 'addressEditSubmit'", TextView.class);
    target.addressSaveContainer = Utils.findRequiredViewAsType(source, R.id.address_save_container, "field 'addressSaveContainer'", LinearLayout.class);
    target.addressSave = Utils.findRequiredViewAsType(source, R.id.address_save, "field 'addressSave'", CheckBox.class);
  }

  @Override
  public void unbind() {
    AddressEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above and throw. Nulling each view
    // field afterwards lets the activity drop its references to the layout.
    this.target = null;

    target.addressName = null;
    target.addressMobile = null;
    target.addressProvince = null;
    target.addressCity = null;
    target.addressDistrict = null;
    target.addressDetail = null;
    target.addressDefault = null;
    target.addressEditSubmit = null;
    target.addressSaveContainer = null;
    target.addressSave = null;
  }
}
