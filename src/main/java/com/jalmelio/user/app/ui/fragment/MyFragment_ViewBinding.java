/*
 * Connects MyFragment's view fields to views in an inflated layout and later disconnects them. The
 * constructor first lets BaseFragment_ViewBinding bind its own fields, then looks up each id in
 * source and assigns it to the matching field. unbind clears the same fields and then the
 * parent's. Each instance allows one unbind after its bind.
 */
package com.jalmelio.user.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseFragment_ViewBinding;

public class MyFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private MyFragment target;

  public MyFragment_ViewBinding(MyFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from
    // source or the view has the wrong type, so a layout lacking any of these ids cannot bind.
    target.mMyHeaderContainer = Utils.findRequiredViewAsType(source, R.id.my_header_container, "field 'mMyHeaderContainer'", LinearLayout.class);
    target.mActionList = Utils.findRequiredViewAsType(source, R.id.my_action_list, "field 'mActionList'", RecyclerView.class);
    target.currentTitleTv = Utils.findRequiredViewAsType(source, R.id.pager_head_title, "field 'currentTitleTv'", TextView.class);
    target.myBackGroundWall = Utils.findRequiredViewAsType(source, R.id.my_background_wall, "field 'myBackGroundWall'", ImageView.class);
    target.myPhoto = Utils.findRequiredViewAsType(source, R.id.my_photo, "field 'myPhoto'", ImageView.class);
    target.myName = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'myName'", TextView.class);
    target.myMobile = Utils.findRequiredViewAsType(source, R.id.my_mobile, "field 'myMobile'", TextView.class);
    target.myBalance = Utils.findRequiredViewAsType(source, R.id.my_balance, "field 'myBalance'", TextView.class);
    target.myAccountInfo = Utils.findRequiredViewAsType(source, R.id.my_account_info, "field 'myAccountInfo'", LinearLayout.class);
    target.myNotLogin = Utils.findRequiredViewAsType(source, R.id.my_not_login, "field 'myNotLogin'", LinearLayout.class);
    target.myLogout = Utils.findRequiredViewAsType(source, R.id.my_logout, "field 'myLogout'", TextView.class);
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind call throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the fragment from holding views after its view is gone;
    // MyFragment's own null checks then treat these views as absent.
    target.mMyHeaderContainer = null;
    target.mActionList = null;
    target.currentTitleTv = null;
    target.myBackGroundWall = null;
    target.myPhoto = null;
    target.myName = null;
    target.myMobile = null;
    target.myBalance = null;
    target.myAccountInfo = null;
    target.myNotLogin = null;
    target.myLogout = null;

    // Parent fields are cleared after this class's fields, the reverse of the constructor's order.
    super.unbind();
  }
}
