/*
 * Assigns H5Activity's webView field from the h5_container view and clears it on unbind;
 * findRequiredViewAsType fails if that id is missing or is not a WebView.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelio.user.app.R;

public class H5Activity_ViewBinding implements Unbinder {
	private H5Activity target;

	public H5Activity_ViewBinding(H5Activity target) {
		this(target, target.getWindow().getDecorView());
	}

	public H5Activity_ViewBinding(H5Activity target, View source) {
		this.target = target;

		target.webView = Utils.findRequiredViewAsType(source, R.id.h5_container, "field 'webView'", WebView.class);
	}

	@Override
	public void unbind() {
		H5Activity target = this.target;
		// The first unbind nulls target, so a second call throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.webView = null;
	}
}
