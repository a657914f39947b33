// Stand-in for the device: a parcel box's BLE side, played for the FastBle stand-in (BleManager).
// Boxes in the registry are "in range". A box advertises the name "A" + hex digit of the id length + id
// and manufacturer data (company 0xFFFF) [versionHi, versionLo, useState, error]; it keeps its use state
// (free 0x10/0x11, in use 0x20/0x21, 0x00 unavailable) and answers frames written to it.
//
// Frames: [0xAA, b1, type, ..., crcLow], crcLow = low byte of CRC-16/Modbus over the bytes before it
// (BleActivity.doCRCCheck). A reply is [0xAA, 0x81, type, status, crcLow] with status 0x0F ok, 0xF0
// CRC failed (send again), 0xF3 refused. A frame with b1 == 0x81 is the app's answer to a frame the box
// sent; 0xF0 there makes the box send that frame again. Frames the backend stand-in builds (BoxFrames):
// auth 0x11 / 0x21 [verHi, verLo, boxId ASCII], needed once per connection before any other command;
// points 0x31 [countLo, countHi, columns] and then count point frames 0x32 [indexLo, indexHi, columns];
// lock 0x43 [4-byte key, onlyConsignee]; open 0x44 [4-byte key, who], refused unless the key is the one
// the box was locked with; record read 0x54 [temperature, acceleration]. Frames the box sends on its own:
// 0x32 points ok; 0x33 points to resend [0xAA, n | moreFollow << 5, 0x33, lo, hi, ...]; 0x4A open result;
// after 0x54, 0x52 abnormal opens [count, yy, MM, dd, HH, mm of the last] when any, then 0x55 / 0x56
// records [0xAA, total, type, index from 1, up to 10 readings] (signed degC / unsigned 0.1 g).
// While locked the box logs a reading at the lock and whenever its sensors change.
package com.clj.fastble;

import com.clj.fastble.data.BleDevice;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimulatedBox {
    private static final List<SimulatedBox> BOXES = new CopyOnWriteArrayList<>();
    private static final int START = 0xAA, ACK = 0x81, OK = 0x0F, CRC_FAIL = 0xF0, REFUSED = 0xF3;
    private static final int AUTH_EMPTY = 0x11, AUTH_USE = 0x21, POINTS = 0x31, POINTS_OK = 0x32,
            POINT_DATA = 0x32, POINTS_FAIL = 0x33, LOCK = 0x43, OPEN = 0x44, OPEN_RESULT = 0x4A,
            ABNORMAL_OPEN = 0x52, READ_RECORD = 0x54, TEMPERATURE = 0x55, ACCELERATION = 0x56;
    private static final int READINGS_PER_FRAME = 10;

    private final String boxId;
    private final String mac;
    private final int version;
    private int useState;
    private int error;
    private final List<int[]> received = new ArrayList<>();
    /** Frames the box sends on its own after answering the current one; BleManager delivers them. */
    final List<int[]> outbox = new ArrayList<>();
    private final Map<Integer, List<int[]>> lastSent = new HashMap<>();
    private final TreeSet<Integer> badPoints = new TreeSet<>();
    private int pointsTotal;
    private int pointsPending;
    private boolean authorized;
    private int[] key;
    private int temperature = 20;
    private int acceleration = 10;
    private final List<int[]> readings = new ArrayList<>();
    private final List<LocalDateTime> abnormalOpens = new ArrayList<>();
    private final Set<Integer> garbled = new HashSet<>();
    private int writes;

    private SimulatedBox(String boxId, String mac, int version, int useState, int error) {
        this.boxId = boxId;
        this.mac = mac.toUpperCase();
        this.version = version;
        this.useState = useState;
        this.error = error;
    }

    /** Puts a box in range. mac like "A4:C1:38:00:00:01", boxId up to 15 characters. */
    public static SimulatedBox add(String boxId, String mac, int version, int useState, int error) {
        SimulatedBox box = new SimulatedBox(boxId, mac, version, useState, error);
        BOXES.add(box);
        return box;
    }

    public static void clear() {
        BOXES.clear();
    }

    public static SimulatedBox find(String mac) {
        for (SimulatedBox box : BOXES) {
            if (box.mac.equalsIgnoreCase(mac)) {
                return box;
            }
        }
        return null;
    }

    static List<SimulatedBox> all() {
        return new ArrayList<>(BOXES);
    }

    public int getUseState() {
        return useState;
    }

    /** Every frame written to the box, in order. */
    public List<int[]> getReceived() {
        return received;
    }

    /** As locked earlier (by the sender's phone) with this key: in use and logging. */
    public SimulatedBox lockedWith(int[] key) {
        lock(key);
        return this;
    }

    /** The box's surroundings now: degC and acceleration in 0.1 g (a test's own call); logged while locked. */
    public void setSensors(int celsius, int tenthsOfG) {
        temperature = celsius;
        acceleration = tenthsOfG;
        if (key != null && (useState & 0xF0) == 0x20) {
            readings.add(new int[]{celsius, tenthsOfG});
        }
    }

    /** The lid is forced while locked (a test's own call); the box logs it. */
    public void forceOpen() {
        abnormalOpens.add(LocalDateTime.now());
    }

    /** Radio noise (a test's own call): the written frames with these numbers, 1 = the next, arrive garbled. */
    public void garbleWrites(int... numbers) {
        writes = 0;
        garbled.clear();
        for (int n : numbers) {
            garbled.add(n);
        }
    }

    /** A new connection: the box wants its auth command again. */
    void connected() {
        authorized = false;
    }

    BleDevice advertise() {
        byte[] name = ("A" + Integer.toHexString(boxId.length()).toUpperCase() + boxId).getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[13 + name.length];
        int p = 0;
        record[p++] = 2;
        record[p++] = 0x01;
        record[p++] = 0x06;
        record[p++] = (byte) (name.length + 1);
        record[p++] = 0x09;
        System.arraycopy(name, 0, record, p, name.length);
        p += name.length;
        byte[] data = {7, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) (version >> 8), (byte) version,
                (byte) useState, (byte) error};
        System.arraycopy(data, 0, record, p, data.length);
        return new BleDevice(new String(name, StandardCharsets.US_ASCII), mac, record);
    }

    /** Takes one written frame; returns the direct reply or null, and queues what the box sends after it. */
    public int[] onFrame(int[] frame) {
        if (garbled.remove(++writes) && frame.length > 1) {
            frame[frame.length - 2] ^= 0x01;
        }
        received.add(frame);
        boolean keepAlive = true;
        for (int b : frame) {
            keepAlive &= b == 0xFF;
        }
        if (keepAlive) {
            return null;
        }
        if (frame.length < 4 || frame[0] != START) {
            return reply(0, CRC_FAIL);
        }
        int type = frame[2];
        boolean crcOk = crcLow(frame, frame.length - 1) == frame[frame.length - 1];
        if (frame[1] == ACK) {
            if (crcOk && frame[3] == CRC_FAIL && lastSent.containsKey(type)) {
                outbox.addAll(lastSent.get(type));
            }
            return null;
        }
        if (type == POINT_DATA) {
            if (pointsPending > 0) {
                onPoint(frame, crcOk);
            }
            return null;
        }
        if (!crcOk) {
            return reply(type, CRC_FAIL);
        }
        if (type == AUTH_EMPTY || type == AUTH_USE) {
            authorized = frame.length > 5 && (frame[3] << 8 | frame[4]) == version
                    && boxId.equals(ascii(frame, 5, frame.length - 1));
            return reply(type, authorized ? OK : REFUSED);
        }
        if (!authorized) {
            return reply(type, REFUSED);
        }
        lastSent.clear();
        switch (type) {
            case POINTS:
                pointsTotal = frame.length >= 6 ? frame[3] | frame[4] << 8 : 0;
                pointsPending = pointsTotal;
                badPoints.clear();
                if (pointsPending == 0) {
                    send(frame(1, POINTS_OK, OK));
                }
                return reply(type, OK);
            case LOCK:
                if (frame.length < 9) {
                    return reply(type, REFUSED);
                }
                lock(Arrays.copyOfRange(frame, 3, 7));
                return reply(type, OK);
            case OPEN:
                if (key == null || frame.length < 9 || !Arrays.equals(key, Arrays.copyOfRange(frame, 3, 7))) {
                    return reply(type, REFUSED);
                }
                useState = 0x10 | (useState & 1);
                send(frame(1, OPEN_RESULT, OK));
                return reply(type, OK);
            case READ_RECORD:
                sendRecords(frame.length > 4 && frame[3] != 0, frame.length > 5 && frame[4] != 0);
                return reply(type, OK);
            default:
                // order id 0x41, express number 0x42, LED 0x45, time 0x47, record settings 0x53: taken as they are
                return reply(type, OK);
        }
    }

    private void lock(int[] newKey) {
        key = newKey;
        useState = 0x20 | (useState & 1);
        readings.clear();
        abnormalOpens.clear();
        readings.add(new int[]{temperature, acceleration});
    }

    private void sendRecords(boolean temperatures, boolean accelerations) {
        if (!abnormalOpens.isEmpty()) {
            LocalDateTime t = abnormalOpens.get(abnormalOpens.size() - 1);
            send(frame(6, ABNORMAL_OPEN, abnormalOpens.size(), t.getYear() % 100, t.getMonthValue(),
                    t.getDayOfMonth(), t.getHour(), t.getMinute()));
        }
        int total = (readings.size() + READINGS_PER_FRAME - 1) / READINGS_PER_FRAME;
        for (int kind = 0; kind < 2; kind++) {
            if (kind == 0 ? !temperatures : !accelerations) {
                continue;
            }
            for (int f = 0; f < total; f++) {
                int n = Math.min(READINGS_PER_FRAME, readings.size() - f * READINGS_PER_FRAME);
                int[] body = new int[3 + n];
                body[0] = total;
                body[1] = kind == 0 ? TEMPERATURE : ACCELERATION;
                body[2] = f + 1;
                for (int i = 0; i < n; i++) {
                    body[3 + i] = readings.get(f * READINGS_PER_FRAME + i)[kind] & 0xFF;
                }
                send(frame(body));
            }
        }
    }

    private void onPoint(int[] frame, boolean crcOk) {
        int index = frame.length >= 6 ? frame[3] | frame[4] << 8 : -1;
        if (!crcOk && index >= 0 && index < pointsTotal) {
            badPoints.add(index);
        }
        if (--pointsPending > 0) {
            return;
        }
        List<Integer> bad = new ArrayList<>(badPoints);
        badPoints.clear();
        pointsPending = bad.size();
        if (bad.isEmpty()) {
            send(frame(1, POINTS_OK, OK));
        }
        for (int i = 0; i < bad.size(); i += 8) {
            List<Integer> part = bad.subList(i, Math.min(bad.size(), i + 8));
            int[] body = new int[2 + part.size() * 2];
            body[0] = part.size() | (i + 8 < bad.size() ? 0x20 : 0);
            body[1] = POINTS_FAIL;
            for (int j = 0; j < part.size(); j++) {
                body[2 + j * 2] = part.get(j) & 0xFF;
                body[3 + j * 2] = part.get(j) >> 8;
            }
            send(frame(body));
        }
    }

    private void send(int[] frame) {
        outbox.add(frame);
        List<int[]> list = lastSent.get(frame[2]);
        if (list == null) {
            lastSent.put(frame[2], list = new ArrayList<>());
        }
        list.add(frame);
    }

    private static String ascii(int[] frame, int from, int to) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i < to; i++) {
            s.append((char) frame[i]);
        }
        return s.toString();
    }

    private static int[] reply(int type, int status) {
        return frame(ACK, type, status);
    }

    /** [0xAA, body..., crcLow]. */
    private static int[] frame(int... body) {
        int[] f = new int[body.length + 2];
        f[0] = START;
        System.arraycopy(body, 0, f, 1, body.length);
        f[f.length - 1] = crcLow(f, f.length - 1);
        return f;
    }

    /** CRC-16/Modbus (init 0xFFFF, reflected poly 0xA001) over the first n bytes, low byte. */
    static int crcLow(int[] data, int n) {
        int crc = 0xFFFF;
        for (int i = 0; i < n; i++) {
            crc ^= data[i];
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return crc & 0xFF;
    }
}
