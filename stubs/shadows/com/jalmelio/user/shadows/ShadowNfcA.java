// Stand-in for the device side of android.nfc.tech.NfcA: a Robolectric shadow that sends each transceive to
// the BoxTag the Tag belongs to (registered with ShadowBasicTagTechnology in robolectric.properties).
package com.jalmelio.user.shadows;

import android.nfc.tech.NfcA;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;

@Implements(NfcA.class)
public class ShadowNfcA extends ShadowBasicTagTechnology {
    @RealObject
    private NfcA nfcA;

    @Implementation
    protected byte[] transceive(byte[] data) throws IOException {
        if (!connected) {
            throw new IllegalStateException("Call connect() first!");
        }
        BoxTag tag = BoxTag.of(nfcA.getTag());
        if (tag == null) {
            throw new IOException("Tag was lost.");
        }
        return tag.transceive(data);
    }
}
