// Stand-in for the device: a parcel box's BLE side, played for the FastBle stand-in (BleManager).
// Boxes in the registry are "in range". A box advertises the name "A" + hex digit of the id length + id
// and manufacturer data (company 0xFFFF) [versionHi, versionLo, useState, error]; it keeps its use state
// (free 0x10/0x11, in use 0x20/0x21, 0x00 unavailable) and answers frames written to it.
//
// Frames: [0xAA, b1, type, ..., crcLow], crcLow = low byte of CRC-16/Modbus over the bytes before it
// (BleActivity.doCRCCheck). A reply is [0xAA, 0x81, type, status, crcLow] with status 0x0F ok, 0xF0
// CRC failed (send again), 0xF3 refused. A frame with b1 == 0x81 is the app's answer to a frame the box sent.
// Payloads the box reads (the backend stand-in builds the frames): points 0x31 [.., countLo, countHi];
// each point frame [.., type not a command (0x30), indexLo, indexHi, dots...]; record read 0x54 [.., flags]
// with bit0 temperature, bit1 acceleration. Frames the box sends on its own: 0x32 points ok; 0x33 points
// to resend [0xAA, n | moreFollow << 5, 0x33, lo, hi, ...]; 0x55 / 0x56 records [0xAA, total, type,
// index from 1, valueHi, valueLo] (0.1 degC / mg); 0x4A open result [0xAA, 1, 0x4A, 0x0F].
package com.clj.fastble;

import com.clj.fastble.data.BleDevice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimulatedBox {
    private static final List<SimulatedBox> BOXES = new CopyOnWriteArrayList<>();
    private static final int START = 0xAA, ACK = 0x81, OK = 0x0F, CRC_FAIL = 0xF0, REFUSED = 0xF3;
    private static final int AUTH_EMPTY = 0x11, AUTH_USE = 0x21, POINTS = 0x31, POINTS_OK = 0x32,
            POINTS_FAIL = 0x33, ORDER_ID = 0x41, EXPRESS_NO = 0x42, LOCK = 0x43, OPEN = 0x44, SHOW_LED = 0x45,
            SYN_TIME = 0x47, OPEN_RESULT = 0x4A, RECORD_PARAM = 0x53, READ_RECORD = 0x54,
            TEMPERATURE = 0x55, ACCELERATION = 0x56;
    private static final int[] COMMANDS = {AUTH_EMPTY, AUTH_USE, POINTS, ORDER_ID, EXPRESS_NO, LOCK, OPEN,
            SHOW_LED, SYN_TIME, RECORD_PARAM, READ_RECORD};
    /** What the sensors read: 20.0 degC, no acceleration. */
    private static final int[] READING = {200, 0};

    private final String boxId;
    private final String mac;
    private final int version;
    private int useState;
    private int error;
    private final List<int[]> received = new ArrayList<>();
    /** Frames the box sends on its own after answering the current one; BleManager delivers them. */
    final List<int[]> outbox = new ArrayList<>();
    private final Map<Integer, List<int[]>> lastSent = new HashMap<>();
    private final List<int[]> records = new ArrayList<>();
    private final TreeSet<Integer> badPoints = new TreeSet<>();
    private int pointsTotal;
    private int pointsPending;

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

    public int getError() {
        return error;
    }

    /** Every frame written to the box, in order. */
    public List<int[]> getReceived() {
        return received;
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
        boolean command = false;
        for (int c : COMMANDS) {
            command |= c == type;
        }
        if (pointsPending > 0 && !command) {
            onPoint(frame, crcOk);
            return null;
        }
        if (!crcOk) {
            return reply(type, CRC_FAIL);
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
                useState = 0x20 | (useState & 1);
                records.clear();
                records.add(READING);
                return reply(type, OK);
            case OPEN:
                useState = 0x10 | (useState & 1);
                send(frame(1, OPEN_RESULT, OK));
                return reply(type, OK);
            case READ_RECORD:
                records.add(READING);
                int flags = frame.length >= 5 ? frame[3] : 0;
                for (int i = 0; i < records.size(); i++) {
                    int t = records.get(i)[0], a = records.get(i)[1];
                    if ((flags & 1) != 0) {
                        send(frame(records.size(), TEMPERATURE, i + 1, (t >> 8) & 0xFF, t & 0xFF));
                    }
                    if ((flags & 2) != 0) {
                        send(frame(records.size(), ACCELERATION, i + 1, (a >> 8) & 0xFF, a & 0xFF));
                    }
                }
                return reply(type, OK);
            case AUTH_EMPTY:
            case AUTH_USE:
            case ORDER_ID:
            case EXPRESS_NO:
            case SYN_TIME:
            case SHOW_LED:
            case RECORD_PARAM:
                return reply(type, OK);
            default:
                return reply(type, REFUSED);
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
