// Stand-in for FastBle's BleScanCallback (com.clj.fastble, 2.4.0 API): scan events, on the main thread.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    /** Every device heard, before the scan rule is applied. */
    public void onLeScan(BleDevice bleDevice) {
    }

    /** Devices that pass the scan rule, each once. */
    public abstract void onScanning(BleDevice bleDevice);

    /** The rule-passing devices, at the scan time-out or after cancelScan(). */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
