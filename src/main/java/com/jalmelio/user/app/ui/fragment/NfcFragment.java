package com.jalmelio.user.app.ui.fragment;

import android.view.View;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseFragment;

/**
 * NFC tab. MainActivity creates it, but no navigation item shows it.
 */
public class NfcFragment extends BaseFragment {

    @Override
    protected int getRootViewResId() {
        return R.layout.fragment_nfc;
    }

    @Override
    protected void initView(View rootView) {
        setUpState(State.SUCCESS);
    }
}
