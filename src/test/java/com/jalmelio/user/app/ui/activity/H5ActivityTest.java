package com.jalmelio.user.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.jalmelio.user.app.AppTest;

import org.junit.Test;

public class H5ActivityTest extends AppTest {

    /** J25 from the three links of 关于: each H5 page shows its title and its URL is loaded in the WebView. */
    @Test
    public void aboutLinksOpenH5Pages() {
        AboutActivity about = start(AboutActivity.class);
        String[][] pages = {{"用户协议", "https://app.example/h5/protocol.html"},
                {"关于我们", "https://app.example/h5/about.html"}, {"联系我们", "https://app.example/h5/contact.html"}};
        for (String[] page : pages) {
            clickText(about, page[0]);
            H5Activity h5 = startNext(H5Activity.class);
            assertEquals(page[0], h5.headTitle.getText().toString());
            assertEquals(page[1], shadowOf(h5.webView).getLastLoadedUrl());
        }
    }
}
