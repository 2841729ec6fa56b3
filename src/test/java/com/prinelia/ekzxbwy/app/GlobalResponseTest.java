/*
 * Checks three app-wide reactions to server answers. MainActivity launched with stored credentials
 * must start SplashActivity; following that intent must end with MainActivity started again and
 * the phone saved. A raised lowest version must show an AlertDialog whose 确定 button starts a view
 * intent and finishes the main screen. An HTTP 500 response is built by hand and handed straight
 * to ProcessResponse, without the server, and must give an error result with a fixed message.
 */
package com.prinelia.ekzxbwy.app;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinelia.data.process.ProcessResponse;
import com.prinelia.ekzxbwy.AppTestBase;
import com.prinelia.ekzxbwy.app.presentation.MainActivity;
import com.prinelia.ekzxbwy.app.presentation.SplashActivity;
import com.prinelia.ekzxbwy.sharep.UserSharePreferences;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.widget.AlertDialog;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The answers every request rests on: status -4 signs in again through the splash, status -2 asks for an upgrade, HTTP 500 is a failure. */
public class GlobalResponseTest extends AppTestBase {

    @Test
    public void refusedSessionBringsBackTheSplashSignIn() throws Exception {
        // The password is stored with the name, so the splash reached later has credentials to
        // sign in with.
        String phone = register(newPhone(), "secret123");
        UserSharePreferences.setUserName(phone);
        UserSharePreferences.setPassword("secret123");
        launch(MainActivity.class);
        Intent splash = awaitStarted(SplashActivity.class);
        // Both the action and FLAG_ACTIVITY_NEW_TASK are asserted, so a change in how the splash
        // intent is built fails here.
        assertEquals(SplashActivity.class.getName(), splash.getAction());
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        follow(splash);
        // Simulated time moves on 1500 ms after the splash starts, as StartTest also does, before
        // the sign-in result is awaited.
        runFor(1500);
        waitFor("the main screen after signing in", () -> {
            // Each poll takes the next started intent, so intents for other screens are used up
            // and skipped until one names MainActivity.
            Intent next = nextStarted();
            return next != null && MainActivity.class.getName().equals(componentOf(next));
        });
        assertEquals(phone, UserSharePreferences.getPhone());
    }

    @Test
    public void tooOldVersionShowsUpgradeDialog() throws Exception {
        // The minimum goes back to 100 in the finally block, so the raised value does not outlast
        // this test even when an assertion fails.
        server.setLowestVersion(101);
        try {
            MainActivity main = launch(MainActivity.class);
            waitFor("the upgrade dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(texts(dialog.getWindow().getDecorView()).contains("版本过低，请下载最新版本"));
            // The button is found by its label in the dialog's view tree, not by id.
            clickText(dialog.getWindow().getDecorView(), "确定");
            Intent browser = nextStarted();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("http://m.appstore.example/appdown", browser.getDataString());
            assertTrue(main.isFinishing());
        } finally {
            server.setLowestVersion(100);
        }
    }

    @Test
    public void serverErrorIsAFailureWithAMessage() throws Exception {
        Request request = new Request.Builder().url(BackendServer.ROOT + "/po/business").build();
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(500)
                .body(ResponseBody.create(MediaType.parse("text/plain"), "java.lang.IllegalStateException")).build();
        DataResult result = new ProcessResponse(app(), null).processCloudResponse(response);
        assertTrue(result.hasError);
        assertEquals("囧，获取数据出现问题了 >_<", result.message);
    }

    /**
     * Depth-first search that clicks the first TextView whose text equals the label; contentEquals
     * compares any CharSequence, styled text included. It returns what performClick returns, so a
     * match whose click gives false lets the search go on among the siblings further up. A view
     * that neither matches nor is a ViewGroup gives false.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
