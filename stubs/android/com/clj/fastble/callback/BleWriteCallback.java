// Stand-in for FastBle's BleWriteCallback (com.clj.fastble, 2.4.0 API).
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {
    /** Once per packet; current == total for the last one. */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
