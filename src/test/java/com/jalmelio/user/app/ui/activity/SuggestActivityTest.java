/*
 * Drives the feedback screen from the My tab through the shared AppTest helpers. A submit with
 * only a title must leave the screen open with a toast, and a submit that also has content must
 * close the screen.
 */
package com.jalmelio.user.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalmelio.user.app.AppTest;
import com.jalmelio.user.app.MainActivity;
import com.jalmelio.user.app.R;

import org.junit.Test;

public class SuggestActivityTest extends AppTest {

    /** J21 from My (no login needed): empty content refused, then the feedback goes to user/add/feedback. */
    @Test
    public void submitsFeedback() {
        MainActivity main = startMain(R.id.my);
        clickText(main, "意见反馈");
        SuggestActivity suggest = startNext(SuggestActivity.class);
        suggest.suggestTitle.setText("开箱");
        click(suggest, R.id.suggest_submit);
        assertEquals("请填写内容", latestToast());
        // The screen is still open, so the same instance takes the second submit once content is
        // filled in.
        assertFalse(suggest.isFinishing());

        suggest.suggestContent.setText("扫码后蓝牙连接有点慢");
        click(suggest, R.id.suggest_submit);
        waitUntil("submitted", suggest::isFinishing);
        assertEquals("提交成功，感谢您的反馈！", latestToast());
    }
}
