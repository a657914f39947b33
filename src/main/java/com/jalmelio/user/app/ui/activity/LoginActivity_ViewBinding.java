/*
 * Assigns LoginActivity's six view fields from their layout ids and clears them on unbind. The
 * one-argument constructor searches the window's decor view, so the content layout must already be
 * set. Each findRequiredViewAsType call fails, naming the quoted field, if the id is missing or
 * the view has another type.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelio.user.app.R;

public class LoginActivity_ViewBinding implements Unbinder {
	private LoginActivity target;

	public LoginActivity_ViewBinding(LoginActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public LoginActivity_ViewBinding(LoginActivity target, View source) {
		this.target = target;

		// These fields are assigned directly, so they must stay non-private on LoginActivity.
		target.mLoginMobile = Utils.findRequiredViewAsType(source, R.id.login_mobile, "field 'mLoginMobile'", EditText.class);
		target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.login_verify_code, "field 'mVerifyCode'", EditText.class);
		target.mSendVerifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code_btn, "field 'mSendVerifyCode'", TextView.class);
		target.mLoginSubmit = Utils.findRequiredViewAsType(source, R.id.login_submit, "field 'mLoginSubmit'", TextView.class);
		target.agreePolicyCheckBox = Utils.findRequiredViewAsType(source, R.id.agreePolicy, "field 'agreePolicyCheckBox'", CheckBox.class);
		target.policyTv = Utils.findRequiredViewAsType(source, R.id.policy, "field 'policyTv'", TextView.class);
	}

	@Override
	public void unbind() {
		LoginActivity target = this.target;
		// Because target is nulled right after this check, a repeated unbind throws instead of
		// clearing the fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mLoginMobile = null;
		target.mVerifyCode = null;
		target.mSendVerifyCode = null;
		target.mLoginSubmit = null;
		target.agreePolicyCheckBox = null;
		target.policyTv = null;
	}
}
