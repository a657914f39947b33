// Stand-in for the device: the NFC tag of a parcel box (an NFC-A Type 2 tag of 4-byte pages, read through
// ShadowNfcA). The box data sit on it where conf/Constants.NFC_BLOCK_* place them: MAC (6 bytes), box id
// (12 ASCII), version (hi, lo), state (use state, error, 0), express number length byte, express number
// (ASCII), order id (14 ASCII). The app writes the open command to NFC_BLOCK_OPEN_BOX and "BLUE" to
// NFC_BLOCK_OPEN_BLE. READ (0x30, page) answers the 16 bytes from that page on (rolling over past the last
// page); WRITE (0xA2, page, 4 bytes) stores one page and answers the ACK 0x0A; anything else is a NAK.
package com.jalmelio.user.shadows;

import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.os.Bundle;

import com.jalmelio.user.app.conf.Constants;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class BoxTag {
    /** Pages of an NTAG216; pages 0-3 hold the UID, lock and capability bytes and are not writable. */
    private static final int PAGES = 231;
    private static final Map<Tag, BoxTag> TAGS = Collections.synchronizedMap(new WeakHashMap<>());

    private final byte[] memory = new byte[PAGES * 4];
    private final Tag tag;

    /** mac like "A4:C1:38:00:00:01"; useState 0x10/0x11 free, 0x20/0x21 in use; error 0 ok, 1 low battery, ... */
    public BoxTag(String mac, String boxId, int version, int useState, int error, String expressNo, String orderId) {
        byte[] uid = new byte[7];
        String hex = mac.replace(":", "");
        for (int i = 0; i < 6; i++) {
            uid[i + 1] = memory[Constants.NFC_BLOCK_MAC * 4 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        uid[0] = 0x04;
        put(Constants.NFC_BLOCK_BOX_ID, ascii(boxId));
        put(Constants.NFC_BLOCK_BOX_VERSION, new byte[]{(byte) (version >> 8), (byte) version});
        put(Constants.NFC_BLOCK_BOX_STATE, new byte[]{(byte) useState, (byte) error, 0});
        put(Constants.NFC_BLOCK_EXPRESS_NO_LENGTH, new byte[]{(byte) expressNo.length()});
        put(Constants.NFC_BLOCK_EXPRESS_NO, ascii(expressNo));
        put(Constants.NFC_BLOCK_ORDER_ID, ascii(orderId));
        Bundle nfcA = new Bundle();
        nfcA.putShort(NfcA.EXTRA_SAK, (short) 0x00);
        nfcA.putByteArray(NfcA.EXTRA_ATQA, new byte[]{0x44, 0x00});
        tag = Tag.createMockTag(uid, new int[]{1 /* TagTechnology.NFC_A */}, new Bundle[]{nfcA}, 0);
        TAGS.put(tag, this);
    }

    /** The tag as reader mode delivers it. */
    public Tag getTag() {
        return tag;
    }

    /** What the tag holds from the page on. */
    public synchronized byte[] bytes(int page, int count) {
        byte[] out = new byte[count];
        System.arraycopy(memory, page * 4, out, 0, count);
        return out;
    }

    static BoxTag of(Tag tag) {
        return TAGS.get(tag);
    }

    synchronized byte[] transceive(byte[] command) throws IOException {
        int page = command.length > 1 ? command[1] & 0xff : -1;
        if (command.length == 2 && command[0] == 0x30 && page < PAGES) {
            byte[] out = new byte[16];
            for (int i = 0; i < 16; i++) {
                out[i] = memory[(page * 4 + i) % memory.length];
            }
            return out;
        }
        if (command.length == 6 && command[0] == (byte) 0xA2 && page >= 4 && page < PAGES) {
            System.arraycopy(command, 2, memory, page * 4, 4);
            return new byte[]{0x0A};
        }
        throw new IOException("Transceive failed");
    }

    private void put(int page, byte[] data) {
        System.arraycopy(data, 0, memory, page * 4, data.length);
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
