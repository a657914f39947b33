/*
 * Butterknife view binding for UserInfoActivity. It finds the avatar, gender group, mobile,
 * nickname and submit views by id under a root view and stores them in the activity's public
 * fields. unbind sets each of those fields back to null. findRequiredViewAsType throws when an id
 * is missing or the view has the wrong type, so the layout must contain all five.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelio.user.app.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // The decor view is used as the root, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'userPhoto'", ImageView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'sex'", RadioGroup.class);
    target.userMobile = Utils.findRequiredViewAsType(source, R.id.user_mobile, "field 'userMobile'", TextView.class);
    target.userNickName = Utils.findRequiredViewAsType(source, R.id.user_nickName, "field 'userNickName'", EditText.class);
    target.userSubmit = Utils.findRequiredViewAsType(source, R.id.user_submit, "field 'userSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPhoto = null;
    target.sex = null;
    target.userMobile = null;
    target.userNickName = null;
    target.userSubmit = null;
  }
}
