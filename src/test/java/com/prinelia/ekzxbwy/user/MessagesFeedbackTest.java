/*
 * Checks the message list's paging, the feedback form's local checks, character counter and server
 * submission, and the name and version on the about screen. Feedback that reaches the test server
 * is looked up afterwards by phone through sentFrom().
 */
package com.prinelia.ekzxbwy.user;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.prinelia.ekzxbwy.AppTestBase;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.user.presentation.AboutActivity;
import com.prinelia.ekzxbwy.user.presentation.FeedbackActivity;
import com.prinelia.ekzxbwy.user.presentation.MessageActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Messages (paged), feedback and the about screen. */
public class MessagesFeedbackTest extends AppTestBase {

    @Test
    public void messagesShowNewestFirstAndLoadTheNextPageAtTheEnd() throws Exception {
        signedInUser();
        MessageActivity screen = launch(MessageActivity.class);
        ListView list = screen.findViewById(R.id.mListView);
        // The first page holds 10 messages, with the newest first.
        waitFor("first page", () -> list.getCount() == 10 && list.getChildCount() > 0);
        assertEquals(Arrays.asList("系统升级通知", "2018-07-18 09:00:00", "7月20日凌晨系统升级，暂停服务2小时。"), texts(list.getChildAt(0)));
        // Selecting the last loaded row triggers the next page, which adds the one remaining
        // message.
        list.setSelection(9);
        waitFor("second page", () -> list.getCount() == 11);
        list.setSelection(10);
        waitFor("last row", () -> list.getLastVisiblePosition() == 10);
        // ListView children cover only the visible rows, so position 10 is child 10 minus the
        // first visible position; with row 4 first, that is child 6.
        assertEquals("欢迎使用", text(list.getChildAt(10 - list.getFirstVisiblePosition()), R.id.mTextTitle));
    }

    @Test
    public void feedbackIsCountedSentAndTheScreenCloses() throws Exception {
        String phone = newPhone();
        FeedbackActivity screen = launch(FeedbackActivity.class);
        View form = screen.getWindow().getDecorView();
        type(screen, R.id.mEditViewContent, "下单页面的公司规模选项太少了");
        // The counter shows the characters typed over the 128 limit, and this text has 14
        // characters.
        assertEquals("14/128", text(form, R.id.mTextPrompt));
        type(screen, R.id.mEditTextPhone, phone);
        click(form, R.id.mButtonFeedBack);
        waitFor("finish", screen::isFinishing);
        assertEquals("感谢您的反馈，我们会尽快处理", lastToast());
        assertTrue(sentFrom(phone, "下单页面的公司规模选项太少了"));
    }

    @Test
    public void feedbackRefusesShortTextAWrongPhoneAndWhatTheServerRejects() throws Exception {
        String phone = newPhone();
        FeedbackActivity screen = launch(FeedbackActivity.class);
        View form = screen.getWindow().getDecorView();
        // Seven characters are refused locally as too short.
        type(screen, R.id.mEditViewContent, "太少了太少了啊");
        type(screen, R.id.mEditTextPhone, phone);
        click(form, R.id.mButtonFeedBack);
        assertEquals("文字太少啦。最好写得详细一点", lastToast());

        type(screen, R.id.mEditViewContent, "内容已经足够详细了");
        // Ten digits that do not start with 1 are refused as contact details.
        type(screen, R.id.mEditTextPhone, "2345678901");
        click(form, R.id.mButtonFeedBack);
        assertEquals("要填写正确的联系方式", lastToast());

        // Eight spaces pass the local length check but the server refuses them, so its answer is
        // awaited and the screen stays open.
        type(screen, R.id.mEditViewContent, "        ");
        type(screen, R.id.mEditTextPhone, phone);
        click(form, R.id.mButtonFeedBack);
        waitFor("server answer", () -> "反馈内容不能少于8个字".equals(lastToast()));
        assertFalse(screen.isFinishing());
        // With text null, any feedback from this phone would count, so this shows that nothing at
        // all was sent.
        assertFalse(sentFrom(phone, null));
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() throws Exception {
        AboutActivity screen = launch(AboutActivity.class);
        View form = screen.getWindow().getDecorView();
        assertEquals("关于我们", ((Toolbar) screen.findViewById(R.id.mToolbar)).getTitle().toString());
        assertEquals("小白无忧", text(form, R.id.mTextName));
        assertEquals("版本 1.0.0 (100)", text(form, R.id.mTextVersion));
    }

    private static boolean sentFrom(String phone, String text) throws Exception {
        // Returns true when the server holds feedback from the phone, and, when text is not null,
        // with exactly that text.
        for (JSONObject item : server.feedback()) {
            if (item.getString("tel").equals(phone) && (text == null || item.getString("fbInfo").equals(text))) {
                return true;
            }
        }
        return false;
    }
}
