/*
 * Tests LoginActivity. sendOtp types a user name, asks for an OTP and settles. login then types
 * the OTP, presses login and returns the intent of the first screen opened. One test checks that
 * each role lands on its own hierarchy screen with the session in the extras, and another checks
 * each refusal message.
 */
package com.cms.e_districtOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cms.e_districtOne.hierarchy.DistrictDisplayActivity;
import com.cms.e_districtOne.hierarchy.FirkaDisplayActivity;
import com.cms.e_districtOne.hierarchy.StateDisplayActivity;
import com.cms.e_districtOne.hierarchy.TalukDisplayActivity;
import com.cms.e_districtOne.hierarchy.VillageDisplayActivity;
import com.cms.e_districtOne.hierarchy.ZoneDisplayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends StandInTest {

    private LoginActivity sendOtp(String login) throws Exception {
        LoginActivity screen = open(LoginActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.userNameET)).setText(login);
        screen.findViewById(R.id.sendOTPButton).performClick();
        // Settling lets the OTP request's answer arrive before the caller reads any message.
        settle();
        return screen;
    }

    private Intent login(String login, String otp) throws Exception {
        LoginActivity screen = sendOtp(login);
        ((EditText) screen.findViewById(R.id.otpET)).setText(otp);
        screen.findViewById(R.id.loginButton).performClick();
        // The login answer arrives later, so the test waits until a screen has been started before
        // reading its intent.
        waitUntil("a first screen opens", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return started(screen);
    }

    @Test
    public void sendOtpThenLoginOpensTheRolesFirstScreenWithTheSession() throws Exception {
        LoginActivity screen = sendOtp("vao1");
        assertEquals("OTP sent to the mobile successfully.", ShadowToast.getTextOfLatestToast());

        // vao1 lands on the village screen with its user name, role id "5" and firka code as
        // extras.
        Intent village = login("vao1", "1234");
        assertEquals(VillageDisplayActivity.class.getName(), village.getComponent().getClassName());
        assertEquals("vao1", village.getStringExtra("user_name"));
        assertEquals("5", village.getStringExtra("ROLEID"));
        assertEquals("12010101", village.getStringExtra("FIRKA_CODE"));
        // Each login opens the screen for its own level: dc1 the district, state1 the state, tah1
        // the taluk, zdt1 the zone and ri1 the firka.
        assertEquals(DistrictDisplayActivity.class.getName(), login("dc1", "6789").getComponent().getClassName());
        assertEquals(StateDisplayActivity.class.getName(), login("state1", "7890").getComponent().getClassName());
        assertEquals(TalukDisplayActivity.class.getName(), login("tah1", "5678").getComponent().getClassName());
        assertEquals(ZoneDisplayActivity.class.getName(), login("zdt1", "4567").getComponent().getClassName());
        assertEquals(FirkaDisplayActivity.class.getName(), login("ri1", "3456").getComponent().getClassName());
    }

    @Test
    public void refusalsShowTheirMessages() throws Exception {
        LoginActivity screen = open(LoginActivity.class, new Intent());
        // An empty user name is refused with a toast as soon as Send OTP is pressed.
        screen.findViewById(R.id.sendOTPButton).performClick();
        assertEquals("Please, Enter user name.", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.otpET)).setText("1234");
        // An OTP typed before any OTP has been requested is refused.
        screen.findViewById(R.id.loginButton).performClick();
        assertEquals("Please, generate OTP.", ShadowToast.getTextOfLatestToast());

        LoginActivity unknown = sendOtp("nobody");
        TextView unknownError = unknown.findViewById(R.id.tv_loginErrors);
        // An unknown user's refusal is shown in the error text view, not in a toast.
        waitUntil("unknown user refused", () -> unknownError.getText().length() > 0);

        LoginActivity wrong = sendOtp("vao1");
        ((EditText) wrong.findViewById(R.id.otpET)).setText("9999");
        wrong.findViewById(R.id.loginButton).performClick();
        TextView error = wrong.findViewById(R.id.tv_loginErrors);
        waitUntil("wrong OTP refused", () -> error.getText().length() > 0);
        // A wrong OTP shows its error and starts no screen.
        assertNull(started(wrong));
    }
}
