/*
 * Robolectric tests of the change-password screen. Each test signs in through AppTest, fills the
 * three password fields and taps the change button. It then checks the toast, the password the
 * server holds, and whether the screen closes or which password still signs in.
 */
package com.zalrofen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zalrofen.AppTest;
import com.zalrofen.R;
import com.zalrofen.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordActivityTest extends AppTest {

    /**
     * Builds a fresh, fully set-up screen on each call and returns right after the click, without
     * waiting for any reply.
     */
    private ChangePasswordActivity fill(String old, String neu, String confirm) {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edtOldPwd)).setText(old);
        ((EditText) screen.findViewById(R.id.edtNewPwd)).setText(neu);
        ((EditText) screen.findViewById(R.id.edtConfirmPwd)).setText(confirm);
        click(screen.findViewById(R.id.btnChangePwd));
        return screen;
    }

    @Test
    public void aMismatchedConfirmationIsRefused() {
        signIn("meena", "meena123");
        ChangePasswordActivity screen = fill("meena123", "new1", "new2");
        assertEquals("New password and confirm password do not match.", ShadowToast.getTextOfLatestToast());
        // The third Users row on the server must still hold the old password, so the refused form
        // has left it untouched.
        assertEquals("meena123", server.list("Users").get(2).getAsJsonObject().get("Password").getAsString());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void theNewPasswordSignsInAndTheOldOneNoLonger() {
        signIn("meena", "meena123");
        ChangePasswordActivity screen = fill("meena123", "secret9", "secret9");
        waitFor(screen::isFinishing);
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());

        // Clears the login flag, because with a stored session the login screen forwards straight
        // to the dashboard instead of checking the credentials.
        PreferenceStore.setLogin(app, false);
        assertNull(signIn("meena", "meena123"));
        assertNotNull(signIn("meena", "secret9"));
    }
}
