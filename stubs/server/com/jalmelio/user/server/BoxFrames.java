// Stand-in for the app's backend: builds the box's BLE frames that ui/activity/BleActivity and its subclasses write.
package com.jalmelio.user.server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Frame to the box: [0xAA, n, type, n payload bytes, crcLow]. Byte 1 is the payload length with
 * the high bit clear; the box's one-status-byte replies carry 0x81 there (reply bit + length 1),
 * as BleActivity.writeCRCSuccess writes them. The box answers each command with its own type and
 * the status (0x0F ok) in byte 3.
 */
final class BoxFrames {

    static final int START = 0xaa;
    /** The status byte of the box's answers: done. */
    static final int OK = 0x0f;
    static final int AUTH_BOX_EMPTY = 0x11;
    static final int AUTH_BOX_USE = 0x21;
    static final int ORDER_POINTS = 0x31;
    /** Point data frames; the box answers the whole batch with 0x32 (ok) or 0x33 (indexes to resend). */
    static final int ORDER_POINTS_DATA = 0x32;
    static final int ORDER_ID = 0x41;
    static final int EXPRESS_NO = 0x42;
    static final int LOCK_BOX = 0x43;
    static final int OPEN_BOX = 0x44;
    static final int SHOW_ORDER_LED = 0x45;
    static final int SYN_TIME = 0x47;
    static final int USE_RECORD_PARAM = 0x53;
    static final int READ_RECORD_DATA = 0x54;

    static final int OPEN_BY_CONSIGNEE = 1;
    static final int OPEN_BY_SENDER = 2;
    static final int POINT_BYTES = 12;
    static final int RECORD_INTERVAL_MINUTES = 10;

    /** 3x5 digits, one byte per LED column, bit 0 = top row. */
    private static final int[][] DIGITS = {
            {0x1f, 0x11, 0x1f}, {0x12, 0x1f, 0x10}, {0x1d, 0x15, 0x17}, {0x15, 0x15, 0x1f}, {0x07, 0x04, 0x1f},
            {0x17, 0x15, 0x1d}, {0x1f, 0x15, 0x1d}, {0x01, 0x01, 0x1f}, {0x1f, 0x15, 0x1f}, {0x17, 0x15, 0x1f}};

    private BoxFrames() {
    }

    /** CRC-16/Modbus over the first n bytes, low byte only (BleActivity.doCRCCheck). */
    static int crcLow(int[] data, int n) {
        int crc = 0xffff;
        for (int i = 0; i < n && i < data.length; i++) {
            crc ^= data[i] & 0xff;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xa001 : crc >> 1;
            }
        }
        return crc & 0xff;
    }

    static boolean crcOk(int[] frame) {
        return frame != null && frame.length > 1 && frame[frame.length - 1] == crcLow(frame, frame.length - 1);
    }

    static int[] frame(int type, int... payload) {
        int[] f = new int[payload.length + 4];
        f[0] = START;
        f[1] = payload.length;
        f[2] = type;
        for (int i = 0; i < payload.length; i++) {
            f[3 + i] = payload[i] & 0xff;
        }
        f[f.length - 1] = crcLow(f, f.length - 1);
        return f;
    }

    static int[] ascii(String text) {
        int[] out = new int[text.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = text.charAt(i) & 0xff;
        }
        return out;
    }

    static int[] concat(int[] a, int... b) {
        int[] out = new int[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** Auth: box sync version (hi, lo) and the box id in ASCII. */
    static int[] auth(int type, int version, String boxId) {
        return frame(type, concat(new int[]{version >> 8, version}, ascii(boxId)));
    }

    /** The LED columns showing the express number, cut into numbered frames [idxLo, idxHi, 12 columns]. */
    static List<int[]> points(String text) {
        List<Integer> columns = new ArrayList<>();
        for (char c : text.toCharArray()) {
            int[] glyph = Character.isDigit(c) ? DIGITS[c - '0'] : new int[3];
            for (int col : glyph) {
                columns.add(col);
            }
            columns.add(0);
        }
        List<int[]> frames = new ArrayList<>();
        for (int start = 0, index = 0; start < columns.size(); start += POINT_BYTES, index++) {
            int[] payload = new int[2 + POINT_BYTES];
            payload[0] = index;
            payload[1] = index >> 8;
            for (int i = 0; i < POINT_BYTES && start + i < columns.size(); i++) {
                payload[2 + i] = columns.get(start + i);
            }
            frames.add(frame(ORDER_POINTS_DATA, payload));
        }
        return frames;
    }

    /** Announces the point frames: count (lo, hi) and column bytes per frame. */
    static int[] pointsHead(int count) {
        return frame(ORDER_POINTS, count, count >> 8, POINT_BYTES);
    }

    static int[] synTime(LocalDateTime t) {
        return frame(SYN_TIME, t.getYear() % 100, t.getMonthValue(), t.getDayOfMonth(),
                t.getHour(), t.getMinute(), t.getSecond());
    }

    /** Record switches: temperature (openA), acceleration (openB), direction (openC), interval in minutes. */
    static int[] recordParam(boolean a, boolean b, boolean c) {
        return frame(USE_RECORD_PARAM, a ? 1 : 0, b ? 1 : 0, c ? 1 : 0, RECORD_INTERVAL_MINUTES);
    }

    /** Lock with the order's 4-byte box key; the last byte says whether only the consignee may open. */
    static int[] lock(int[] key, boolean onlyConsignee) {
        return frame(LOCK_BOX, concat(key, onlyConsignee ? 1 : 0));
    }

    /** Open with the key the box was locked with; the last byte is who opens (1 consignee, 2 sender). */
    static int[] open(int[] key, int who) {
        return frame(OPEN_BOX, concat(key, who));
    }

    /** Asks the box to upload its records: temperature, acceleration. */
    static int[] readRecord(boolean temperature, boolean acceleration) {
        return frame(READ_RECORD_DATA, temperature ? 1 : 0, acceleration ? 1 : 0);
    }

    /**
     * Values of the box's upload frames [0xAA, total, type, index, v..., crc] in index order: a
     * temperature byte is signed °C, an acceleration byte is unsigned 0.1 g.
     */
    static List<Float> values(List<int[]> frames, boolean signed, float divisor) {
        List<Float> out = new ArrayList<>();
        if (frames == null) {
            return out;
        }
        List<int[]> sorted = new ArrayList<>(frames);
        sorted.sort(Comparator.comparingInt(f -> f.length > 3 ? f[3] : 0));
        for (int[] f : sorted) {
            for (int i = 4; i < f.length - 1; i++) {
                out.add((signed ? (byte) f[i] : f[i] & 0xff) / divisor);
            }
        }
        return out;
    }
}
