// Stand-in for the device side of android.nfc.tech.BasicTagTechnology, the superclass of NfcA: connecting to
// the tag in the field (see ShadowNfcA).
package com.jalmelio.user.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.nfc.tech.BasicTagTechnology", isInAndroidSdk = false)
public class ShadowBasicTagTechnology {
    boolean connected;

    @Implementation
    protected void connect() {
        connected = true;
    }

    @Implementation
    protected boolean isConnected() {
        return connected;
    }

    @Implementation
    protected void close() {
        connected = false;
    }
}
