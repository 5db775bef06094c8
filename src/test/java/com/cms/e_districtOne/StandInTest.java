package com.cms.e_districtOne;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Screens against the stand-in API, started on a free port for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    /**
     * Each test gets a new server from startApi, and stopApi stops it, so nothing a test posts
     * carries over to the next test.
     */
    protected StandInServer api;

    @Before
    public void startApi() throws Exception {
        // the permissions the sign-in screen asks for, as the user grants them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // Port 0 makes the system pick a free port, which api.port() then reports for the base URL
        // and for call.
        api = StandInServer.start("127.0.0.1", 0);
        // The URL carries the port that was just chosen, so this property can only be set after
        // start.
        System.setProperty("eadangal.api.base", "http://127.0.0.1:" + api.port());
    }

    @After
    public void stopApi() {
        api.stop();
        System.clearProperty("eadangal.api.base");
    }

    /** Runs the main looper until the condition holds (Volley answers on it), at most 15 s. */
    protected static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        // 15 s in total, checked about every 20 ms, so the condition is tested roughly 750 times
        // before the final assertion.
        long deadline = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < deadline) {
            // Runs the tasks queued on the main looper, such as delivered responses, before each
            // check. Without this step the condition would never see an answer.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // One more check after the deadline, so a late success still passes and a failure reports
        // the `what` text.
        assertTrue(what, done.getAsBoolean());
    }

    /** Starts a screen and waits until its requests are answered. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        // setup() takes the activity through its lifecycle until it is visible, so the requests
        // started in onCreate and onResume are already under way before settle runs.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the app's pending requests come back and their answers be shown. */
    protected static void settle() throws InterruptedException {
        // Waits a fixed time of 15 rounds of idle plus 20 ms, about 300 ms, and checks nothing.
        // Where an answer may take longer, waitUntil on a visible result is needed instead.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle shows anything that was answered during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen that the activity started (or, through a plain context, the app started), as an intent. */
    protected static Intent started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so two calls give two different
        // starts. The result is null if neither the activity nor the application started a screen.
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The row views of a list, after laying it out. */
    protected static View row(RecyclerView list, int position) {
        // Holders exist only after a layout pass. The list is measured 1000 px wide and up to 5000
        // px high, and a position that does not fit, or lies beyond the adapter's count, gives a
        // null holder and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The encroachment a crop or land form sent: flag, name, type, classification and year. */
    protected static String encroachment(JSONObject sent) throws Exception {
        // Joins the five fields with single spaces. For example, flag E, name Rasu, type Trees,
        // classification Road poramboke and year 2020 give "E Rasu Trees Road poramboke 2020". A
        // missing key throws JSONException.
        return sent.getString("EncrochFlag") + " " + sent.getString("EncrochName") + " " + sent.getString("EncrochType") + " "
                + sent.getString("EncrochClassification") + " " + sent.getString("EncrochYear");
    }

    /**
     * POSTs the body as UTF-8 to /api/<path> on this test's server and parses the whole reply as
     * one JSON object. The \A delimiter makes next() return the entire stream. An error status
     * makes getInputStream throw.
     */
    protected JSONObject call(String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + api.port() + "/api/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** Signs a seeded user in through the API and returns the session extras the app passes on. */
    protected Intent session(String login, String otp) throws Exception {
        // The GetUserOTP reply supplies the mobile number and the Token that each later call in
        // this method sends back.
        JSONObject sent = call("Office/GetUserOTP", new JSONObject().put("Login_Name", login));
        // The OTP goes out as the prefix "0000" followed by the lowercase hex of the SHA-256 of
        // its UTF-8 bytes. The 32-byte digest gives 64 hex digits, so the string has 68 characters
        // in all.
        StringBuilder hash = new StringBuilder("0000");
        for (byte b : MessageDigest.getInstance("SHA-256").digest(otp.getBytes(StandardCharsets.UTF_8))) {
            hash.append(String.format("%02x", b));
        }
        JSONObject user = call("Office/VerifyOtp", new JSONObject().put("MobileNumber", sent.getString("MOBILE_NUMBER"))
                .put("otp", hash.toString()).put("Login_Name", login).put("Token", sent.getString("Token")));
        // The extras carry the keys the screens read from a signed-in session. The names come from
        // the VerifyOtp reply, and state is set to Tamil Nadu.
        Intent intent = new Intent()
                .putExtra("user_name", login).putExtra("profile_name", user.getString("USERNAME"))
                .putExtra("token", sent.getString("Token")).putExtra("USERID", user.getString("USERID"))
                .putExtra("ROLE", user.getString("ROLE")).putExtra("ROLEID", user.getString("ROLEID"))
                .putExtra("state", "Tamil Nadu");
        // Copies the six jurisdiction codes from the VerifyOtp reply as they are. A missing code
        // throws JSONException.
        for (String code : new String[]{"DISTRICT_CODE", "DIVISION_CODE", "TALUK_CODE", "ZONE_CODE", "FIRKA_CODE", "VILLAGE_CODE"}) {
            intent.putExtra(code, user.getString(code));
        }
        // optJSONArray gives null when the reply has no Villages array. The loop then adds no name
        // extras.
        JSONArray villages = call("jurisdiction/GetVillage", new JSONObject().put("Login_Name", login)
                .put("UserId", user.getString("USERID")).put("District_Code", user.getString("DISTRICT_CODE"))
                .put("Division_Code", user.getString("DIVISION_CODE")).put("Taluk_Code", user.getString("TALUK_CODE"))
                .put("Zone_Code", user.getString("ZONE_CODE")).put("Firka_Code", user.getString("FIRKA_CODE"))
                .put("Token", sent.getString("Token"))).optJSONArray("Villages");
        for (int i = 0; villages != null && i < villages.length(); i++) {
            JSONObject village = villages.getJSONObject(i);
            // Only the village whose code matches the user's VILLAGE_CODE sets the three name
            // extras. If several match, the last one wins.
            if (village.getString("VILLAGE_CODE").equals(user.getString("VILLAGE_CODE"))) {
                intent.putExtra("DISTRICT_NAME", village.getString("DISTRICT_NAME"))
                        .putExtra("TALUK_NAME", village.getString("TALUK_NAME"))
                        .putExtra("VILLAGE_NAME", village.getString("VILLAGE_NAME"));
            }
        }
        return intent;
    }
}
