/*
 * logIn fills both fields, taps login and returns the toast that answers the attempt. The test
 * walks through the refusals (empty ID, empty password, wrong password, inactive user) and checks
 * that none of them touches the session. It then logs in and checks what SessionManager keeps. A
 * home screen stopped beforehand must greet the user in its drawer once restarted, and a new login
 * screen must show the saved ID.
 */
package net.galneria.khotaba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import net.galneria.khotaba.Activities.LoginActivity;
import net.galneria.khotaba.Activities.MainActivity;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppRun {

    /** Types the ID and password, taps login and waits for the reply's toast. */
    static String logIn(LoginActivity login, String id, String password) {
        // Resetting makes the wait below see this attempt's toast rather than one left by an
        // earlier call.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.id)).setText(id);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        // Runs the work the click posts before waiting for the reply.
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs the active preacher in through the login screen, as a user does. */
    static void logInPreacher() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The ID and password of the active preacher, which the login test also uses for its
        // successful case.
        assertEquals("تمت عملية تسجيل الدخول بنجاح", logIn(login, "400000001", "123456"));
    }

    @Test
    public void loginRefusesEmptyWrongAndInactiveThenLogsThePreacherIn() {
        // The home screen is built and stopped first, so its restart later shows whether the
        // drawer picks up the new login.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SessionManager session = login.getSessionManager();
        assertEquals("يجب عليك ادخال رقم الهوية", logIn(login, "", "123456"));
        assertEquals("يجب عليك ادخال كلمة المرور", logIn(login, "400000001", ""));
        // After the two empty-field refusals no progress dialog may be showing, which means no
        // request was sent.
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue("nothing was sent", hud == null || !hud.isShowing());

        assertEquals("رقم الهوية أو كلمة المرور غير صحيحة", logIn(login, "400000001", "654321"));
        assertEquals("المستخدم غير مخول له الدخول", logIn(login, "400000002", "123456"));
        // Failed logins leave the session unset: no login flag, token or username.
        assertFalse(session.getBoolean("isLogin"));
        assertNull(session.getString("token"));
        assertNull(session.getString("username"));
        assertFalse(login.isFinishing());

        assertEquals("تمت عملية تسجيل الدخول بنجاح", logIn(login, "400000001", "123456"));
        // A successful login finishes the screen and stores the token, the name, the speaker id
        // and the image.
        assertTrue(login.isFinishing());
        assertTrue(session.getBoolean("isLogin"));
        assertNotNull(session.getString("token"));
        assertEquals("الشيخ أحمد محمود عبد الله", session.getString("username"));
        assertEquals("1", session.getString("speakerId"));
        assertEquals("speaker_1.png", session.getString("image"));

        home.restart().start().resume();
        layOut(home.get().getWindow().getDecorView());
        RecyclerView drawer = home.get().findViewById(R.id.navigationView_item);
        assertEquals("أهلا وسهلا بك : الشيخ أحمد محمود عبد الله", texts(drawer, R.id.name).get(0));

        // A new login screen comes up with the last ID already filled in.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("400000001", ((EditText) again.findViewById(R.id.id)).getText().toString());
    }
}
