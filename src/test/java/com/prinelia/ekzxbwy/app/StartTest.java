/*
 * Launches SplashActivity with three states of stored credentials, moves simulated time on 1500 ms
 * and checks which screen it starts. Valid credentials lead to MainActivity, and so does having
 * none stored. A wrong password leads to LoginActivity.
 */
package com.prinelia.ekzxbwy.app;

import com.prinelia.ekzxbwy.AppTestBase;
import com.prinelia.ekzxbwy.app.presentation.MainActivity;
import com.prinelia.ekzxbwy.app.presentation.SplashActivity;
import com.prinelia.ekzxbwy.sharep.UserSharePreferences;
import com.prinelia.ekzxbwy.user.presentation.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The splash signs in with the stored credentials and routes on the outcome. */
public class StartTest extends AppTestBase {

    @Test
    public void storedCredentialsSignInAndOpenTheMainScreen() throws Exception {
        String phone = signedInUser();
        // The stored phone is cleared so the final assertion shows that the sign-in wrote it back.
        UserSharePreferences.setPhone("");
        SplashActivity splash = launch(SplashActivity.class);
        runFor(1500);
        awaitStarted(MainActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals(phone, UserSharePreferences.getPhone());
    }

    @Test
    public void noCredentialsOpenTheMainScreen() throws Exception {
        launch(SplashActivity.class);
        runFor(1500);
        awaitStarted(MainActivity.class);
    }

    @Test
    public void wrongCredentialsOpenLogin() throws Exception {
        signedInUser();
        // Only the password is replaced; the rest of what signedInUser stored stays as it was.
        UserSharePreferences.setPassword("wrong-one");
        launch(SplashActivity.class);
        runFor(1500);
        awaitStarted(LoginActivity.class);
    }
}
