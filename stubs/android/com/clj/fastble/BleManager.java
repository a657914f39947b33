// Stand-in for FastBle 2.4.0's BleManager (com.clj.fastble): scan, connect, notify and write, played
// against the simulated boxes of SimulatedBox instead of a radio. Every callback arrives on the main looper.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {
    private static final String SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb";
    private static final String NOTIFY = "0000ffe1-0000-1000-8000-00805f9b34fb";
    private static final String WRITE = "0000ffe2-0000-1000-8000-00805f9b34fb";
    private static final int PACKET_SIZE = 20;
    private static final BleManager INSTANCE = new BleManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private final List<BleDevice> scanResult = new ArrayList<>();
    private final Runnable scanTimeout = this::finishScan;
    private Application context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private BleScanCallback scanCallback;
    private int reConnectCount;
    private long reConnectInterval;
    private int operateTimeout = 5000;

    private static class Link {
        SimulatedBox box;
        BleDevice device;
        BluetoothGatt gatt;
        BleGattCallback callback;
        BleNotifyCallback notify;
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        if (context == null) {
            context = app;
        }
    }

    /**
     * The argument is ignored here. FastBle's enableLog switches its own logging on or off.
     */
    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    public boolean isSupportBle() {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public void scan(BleScanCallback callback) {
        if (!isBlueEnable() || scanCallback != null) {
            callback.onScanStarted(false);
            return;
        }
        scanCallback = callback;
        scanResult.clear();
        handler.post(() -> callback.onScanStarted(true));
        for (SimulatedBox box : SimulatedBox.all()) {
            handler.post(() -> onHeard(callback, box.advertise()));
        }
        if (scanRule.getScanTimeOut() > 0) {
            handler.postDelayed(scanTimeout, scanRule.getScanTimeOut());
        }
    }

    private void onHeard(BleScanCallback callback, BleDevice device) {
        if (scanCallback != callback) {
            return;
        }
        boolean passes = matchesRule(device);
        for (BleDevice d : scanResult) {
            passes &= !d.getMac().equals(device.getMac());
        }
        if (passes) {
            scanResult.add(device);
        }
        callback.onLeScan(device);
        if (passes) {
            callback.onScanning(device);
        }
    }

    private boolean matchesRule(BleDevice device) {
        String mac = scanRule.getDeviceMac();
        if (mac != null && !mac.equalsIgnoreCase(device.getMac())) {
            return false;
        }
        String[] names = scanRule.getDeviceNames();
        if (names == null || names.length == 0) {
            return true;
        }
        for (String name : names) {
            String heard = device.getName();
            if (heard != null && (scanRule.isFuzzy() ? heard.contains(name) : heard.equals(name))) {
                return true;
            }
        }
        return false;
    }

    private void finishScan() {
        BleScanCallback callback = scanCallback;
        if (callback != null) {
            scanCallback = null;
            callback.onScanFinished(new ArrayList<>(scanResult));
        }
    }

    /** Stops hearing at once; onScanFinished follows on the main looper. */
    public void cancelScan() {
        BleScanCallback callback = scanCallback;
        if (callback != null) {
            scanCallback = null;
            handler.removeCallbacks(scanTimeout);
            List<BleDevice> found = new ArrayList<>(scanResult);
            handler.post(() -> callback.onScanFinished(found));
        }
    }

    public BluetoothGatt connect(BleDevice device, BleGattCallback callback) {
        // Here onStartConnect always comes first, and a null device, disabled Bluetooth or a box
        // out of range all lead to the same retried GATT exception. FastBle fails disabled
        // Bluetooth or a null device at once with an OtherException, before it starts connecting.
        callback.onStartConnect();
        return tryConnect(device, callback, reConnectCount);
    }

    private BluetoothGatt tryConnect(BleDevice device, BleGattCallback callback, int retries) {
        SimulatedBox box = device == null ? null : SimulatedBox.find(device.getMac());
        if (box == null || !isBlueEnable()) {
            if (retries > 0) {
                handler.postDelayed(() -> tryConnect(device, callback, retries - 1), reConnectInterval);
            } else {
                handler.post(() -> callback.onConnectFail(device,
                        new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred!")));
            }
            return null;
        }
        box.connected();
        Link link = new Link();
        link.box = box;
        link.device = device;
        link.callback = callback;
        link.gatt = openGatt(device.getMac());
        links.put(device.getMac(), link);
        handler.post(() -> callback.onConnectSuccess(device, link.gatt, BluetoothGatt.GATT_SUCCESS));
        return link.gatt;
    }

    /** A GATT client on the host whose services are the box's: ffe0 with notify ffe1 and write ffe2. */
    private BluetoothGatt openGatt(String mac) {
        BluetoothGatt gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
                .connectGatt(context, false, new BluetoothGattCallback() {
                });
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SERVICE),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(NOTIFY),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(WRITE),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        // The host is Robolectric: its BluetoothGatt lists the services the remote side offers
        // once they are made discoverable on its shadow and discovered.
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow")
                    .getMethod("extract", Object.class).invoke(null, gatt);
            shadow.getClass().getMethod("addDiscoverableService", BluetoothGattService.class).invoke(shadow, service);
        } catch (ReflectiveOperationException e) {
            // On a device or host other than Robolectric, this lookup throws. That makes connect
            // fail with an exception rather than through onConnectFail, which the library would
            // use.
            throw new IllegalStateException("no simulated GATT on this host", e);
        }
        gatt.discoverServices();
        return gatt;
    }

    public BluetoothGatt getBluetoothGatt(BleDevice device) {
        Link link = link(device);
        return link == null ? null : link.gatt;
    }

    /**
     * This stub grants any MTU up to 512 and cuts a larger request to 512. FastBle fails requests
     * above 512 or below 23 through onSetMTUFailure and otherwise leaves the result to the Android
     * stack.
     */
    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        handler.post(() -> {
            if (link(device) == null) {
                callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_OTHER, "not connected"));
            } else {
                callback.onMtuChanged(Math.min(mtu, 512));
            }
        });
    }

    public void notify(BleDevice device, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        handler.post(() -> {
            Link link = link(device);
            if (link == null || !SERVICE.equalsIgnoreCase(serviceUuid) || !NOTIFY.equalsIgnoreCase(notifyUuid)) {
                callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support notify!"));
                return;
            }
            link.notify = callback;
            callback.onNotifySuccess();
        });
    }

    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        write(device, serviceUuid, writeUuid, data, true, callback);
    }

    /** With split, data goes out in 20-byte packets; the box gets the whole frame after the last. */
    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data, boolean split,
                      BleWriteCallback callback) {
        handler.post(() -> {
            Link link = link(device);
            // Null data fails here with the same "not support write" message as a wrong UUID,
            // reported later on the main looper. FastBle rejects null data at once with its own
            // error, before it looks at the characteristic.
            if (data == null || link == null || !SERVICE.equalsIgnoreCase(serviceUuid) || !WRITE.equalsIgnoreCase(writeUuid)) {
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support write!"));
                return;
            }
            if (SimulatedBox.find(link.device.getMac()) != link.box) {
                handler.postDelayed(() -> callback.onWriteFailure(
                        new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!")), operateTimeout);
                return;
            }
            // Packets are always 20 bytes here; FastBle takes the split size from
            // setSplitWriteNum. For example, 45 bytes give total 3: packets of 20, 20 and 5. Empty
            // data still counts as one packet.
            int total = split ? Math.max(1, (data.length + PACKET_SIZE - 1) / PACKET_SIZE) : 1;
            for (int i = 0; i < total; i++) {
                byte[] packet = split ? Arrays.copyOfRange(data, i * PACKET_SIZE,
                        Math.min(data.length, (i + 1) * PACKET_SIZE)) : data;
                callback.onWriteSuccess(i + 1, total, packet);
            }
            int[] frame = new int[data.length];
            for (int i = 0; i < data.length; i++) {
                frame[i] = data[i] & 0xFF;
            }
            int[] reply = link.box.onFrame(frame);
            List<int[]> frames = new ArrayList<>();
            if (reply != null) {
                frames.add(reply);
            }
            frames.addAll(link.box.outbox);
            link.box.outbox.clear();
            for (int[] f : frames) {
                handler.post(() -> deliver(link, f));
            }
        });
    }

    private void deliver(Link link, int[] frame) {
        if (link.notify != null && links.get(link.device.getMac()) == link) {
            byte[] bytes = new byte[frame.length];
            for (int i = 0; i < frame.length; i++) {
                bytes[i] = (byte) frame[i];
            }
            link.notify.onCharacteristicChanged(bytes);
        }
    }

    public void disconnect(BleDevice device) {
        Link link = device == null ? null : links.remove(device.getMac());
        if (link != null) {
            close(link);
        }
    }

    private void close(Link link) {
        link.gatt.disconnect();
        link.gatt.close();
        handler.post(() -> link.callback.onDisConnected(true, link.device, link.gatt, BluetoothGatt.GATT_SUCCESS));
    }

    public void destroy() {
        scanCallback = null;
        handler.removeCallbacks(scanTimeout);
        for (Link link : links.values()) {
            close(link);
        }
        links.clear();
    }

    private Link link(BleDevice device) {
        return device == null ? null : links.get(device.getMac());
    }
}
