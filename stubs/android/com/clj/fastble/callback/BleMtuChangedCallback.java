// Stand-in for FastBle's BleMtuChangedCallback (com.clj.fastble, 2.4.0 API).
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleMtuChangedCallback {
    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
