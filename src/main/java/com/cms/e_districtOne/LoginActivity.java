/*
 * Handles a two-step OTP login against a web API. The send-OTP button posts the typed login name
 * to GetUserOTP, and a reply with ReturnCode 101 stores the returned mobile number and token in
 * fields. The login button then prefixes four random digits to the SHA-256 hex of the typed OTP
 * and posts it, with those stored values, to VerifyOtp. On ReturnCode 100 the reply's ROLEID picks
 * which hierarchy screen opens, and the profile, role and location codes travel as Intent extras.
 * Both requests share one Volley queue and one non-cancelable progress dialog, and onCreate asks
 * up front for six runtime permissions.
 */
package com.cms.e_districtOne;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cms.e_districtOne.hierarchy.DistrictDisplayActivity;
import com.cms.e_districtOne.hierarchy.FirkaDisplayActivity;
import com.cms.e_districtOne.hierarchy.StateDisplayActivity;
import com.cms.e_districtOne.hierarchy.TalukDisplayActivity;
import com.cms.e_districtOne.hierarchy.VillageDisplayActivity;
import com.cms.e_districtOne.hierarchy.ZoneDisplayActivity;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

/**
 * The activity is its own click listener for both buttons, so onClick tells them apart by view id.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {


    EditText userNameField,otpField;
    Button loginButton,sendOtpButton;
    /**
     * mobileNumber and token stay null until a GetUserOTP reply with code 101 fills them. userName
     * is taken when the send-OTP button is pressed, not when login is pressed, so editing the name
     * field afterwards does not change what VerifyOtp receives.
     */
    String mobileNumber,userName,token,otpInput;
    RequestQueue requestQueue;
    /**
     * One dialog instance is shared by both requests. showProgress and hideProgress check
     * isShowing first, so repeated calls neither stack nor dismiss twice.
     */
    ProgressDialog progressDialog;
    TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_one);

        // Permissions are requested on creation when any of the six is missing. The login flow
        // does not wait for the user's answer.
        if (!checkPermissions()) {
            requestPermissions();
        }

        // The queue lives as long as the activity and is stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        // The dialog is not cancelable, so the user cannot dismiss it while a request is in
        // flight; only the response or error listeners hide it.
        progressDialog.setCancelable(false);

        userNameField = findViewById(R.id.userNameET);
        otpField = findViewById(R.id.otpET);
        errorText = findViewById(R.id.tv_loginErrors);
        // The error line starts hidden and empty, and each button press hides it again before a
        // new request.
        errorText.setVisibility(View.GONE);
        errorText.setText("");
        sendOtpButton = findViewById(R.id.sendOTPButton);
        loginButton = findViewById(R.id.loginButton);
        sendOtpButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

    }

    /**
     * Builds the VerifyOtp body, posts it and routes on the reply. The otp argument is expected to
     * be the salted hash built in onClick, not the raw OTP. The mobile, userName and token
     * parameters shadow the fields of the same name, and every argument is trimmed, so none may be
     * null.
     */
    private void verifyOtp(String mobile,String otp,String userName,String token){
        showProgress();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("MobileNumber",mobile.trim());
            jsonObject.put("otp",otp.trim());
            jsonObject.put("Login_Name",userName.trim());
            jsonObject.put("Token",token.trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The headers and body come from the overrides below. getBody serialises the jsonObject
        // built above, not the one parsed inside onResponse, which shadows it within the listener.
        StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/VerifyOtp", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The dialog is hidden as soon as any non-null body arrives and before parsing, so
                // a parse failure still clears it.
                if (response != null) {
                    hideProgress();
                    try {
                        // Throws JSONException if the reply is not a JSON object, for example
                        // plain text or an array; the catch below only logs it.
                        JSONObject jsonObject = new JSONObject(response);

                        // getString throws JSONException when a key is absent. A reply lacking
                        // ReturnCode or ReturnMessage therefore falls to the catch, and no message
                        // is shown.
                        String returnCode = jsonObject.getString("ReturnCode");
                        String returnMessage = jsonObject.getString("ReturnMessage");
                        Toast toast;


                        // Only code 100 means the OTP was accepted, and codes are compared as
                        // strings.
                        if (returnCode.equals("100")) {

                            // All of these reads run before the switch. A success reply missing
                            // any of them aborts through the JSONException catch and no screen
                            // opens. That includes VILLAGE_CODE, which is read but not kept.
                            String profileName = jsonObject.getString("USERNAME");
                            String roleName = jsonObject.getString("ROLE");
                            String userId = jsonObject.getString("USERID");
                            String roleId = jsonObject.getString("ROLEID");
                            String loginName = jsonObject.getString("Login_Name");
                            String districtCode = jsonObject.getString("DISTRICT_CODE");
                            String divisionCode = jsonObject.getString("DIVISION_CODE");
                            String talukCode = jsonObject.getString("TALUK_CODE");
                            String zoneCode = jsonObject.getString("ZONE_CODE");
                            String firkaCode = jsonObject.getString("FIRKA_CODE");
                            jsonObject.getString("VILLAGE_CODE");
                            Intent intent;

                            // the role id decides which hierarchy level the user lands on
                            switch (roleId){
                                // Every branch passes the same six identity extras: login name,
                                // profile name, token, role, user id and role id. The branches
                                // differ in the target screen, in whether the fixed state name is
                                // added, and in how many location codes follow. A roleId with no
                                // case opens nothing and leaves the user on this screen with the
                                // dialog already hidden.
                                case "10":
                                intent = new Intent(LoginActivity.this, DistrictDisplayActivity.class);
                                intent.putExtra("user_name",loginName);
                                intent.putExtra("profile_name",profileName);
                                // token here is the verifyOtp parameter, which is the value stored
                                // from the GetUserOTP reply, not anything returned by VerifyOtp.
                                intent.putExtra("token", token);
                                intent.putExtra("ROLE", roleName);
                                intent.putExtra("USERID", userId);
                                intent.putExtra("ROLEID", roleId);
                                intent.putExtra("state", "Tamil Nadu");
                                startActivity(intent);
                                    break;
                                case "11":
                                    intent = new Intent(LoginActivity.this, DistrictDisplayActivity.class);
                                    intent.putExtra("user_name",loginName);
                                    intent.putExtra("profile_name",profileName);
                                    intent.putExtra("token", token);
                                    intent.putExtra("ROLE", roleName);
                                    intent.putExtra("USERID", userId);
                                    intent.putExtra("ROLEID", roleId);
                                    intent.putExtra("state", "Tamil Nadu");
                                    startActivity(intent);
                                    break;
                                case "12":
                                    intent = new Intent(LoginActivity.this, DistrictDisplayActivity.class);
                                    intent.putExtra("user_name",loginName);
                                    intent.putExtra("profile_name",profileName);
                                    intent.putExtra("token", token);
                                    intent.putExtra("ROLE", roleName);
                                    intent.putExtra("USERID", userId);
                                    intent.putExtra("ROLEID", roleId);
                                    intent.putExtra("state", "Tamil Nadu");
                                    startActivity(intent);
                                    break;
                                case "14":
                                    // Role 14 lands on the state screen. Like the 20/29/31–65
                                    // group below, it gets no state extra and no location codes.
                                    intent = new Intent(LoginActivity.this, StateDisplayActivity.class);
                                    intent.putExtra("user_name",loginName);
                                    intent.putExtra("profile_name",profileName);
                                    intent.putExtra("token", token);
                                    intent.putExtra("ROLE", roleName);
                                    intent.putExtra("USERID", userId);
                                    intent.putExtra("ROLEID", roleId);
                                    startActivity(intent);
                                    break;
                                case "19":
                                    intent = new Intent(LoginActivity.this, DistrictDisplayActivity.class);
                                    intent.putExtra("user_name",loginName);
                                    intent.putExtra("profile_name",profileName);
                                    intent.putExtra("token", token);
                                    intent.putExtra("ROLE", roleName);
                                    intent.putExtra("USERID", userId);
                                    intent.putExtra("ROLEID", roleId);
                                    intent.putExtra("state", "Tamil Nadu");
                                    startActivity(intent);
                                    break;
                                case "25":
                                    intent = new Intent(LoginActivity.this, DistrictDisplayActivity.class);
                                    intent.putExtra("user_name",loginName);
                                    intent.putExtra("profile_name",profileName);
                                    intent.putExtra("token", token);
                                    intent.putExtra("ROLE", roleName);
                                    intent.putExtra("USERID", userId);
                                    intent.putExtra("ROLEID", roleId);
                                    intent.putExtra("state", "Tamil Nadu");
                                    startActivity(intent);
                                    break;
                                case "6":
                                    // The firka-level roles (6 here, 17 and 23 below) carry
                                    // district, division, taluk and zone codes.
                                    intent = new Intent(LoginActivity.this, FirkaDisplayActivity.class);
                                    intent.putExtra("user_name",loginName);
                                    intent.putExtra("profile_name",profileName);
                                    intent.putExtra("token", token);
                                    intent.putExtra("ROLE", roleName);
                                    intent.putExtra("USERID", userId);
                                    intent.putExtra("ROLEID", roleId);
                                    intent.putExtra("DISTRICT_CODE", districtCode);
                                    intent.putExtra("DIVISION_CODE", divisionCode);
                                    intent.putExtra("TALUK_CODE", talukCode);
                                    intent.putExtra("ZONE_CODE",zoneCode);
                                    intent.putExtra("state", "Tamil Nadu");
                                    startActivity(intent);
                                    break;
                                case "8":
                                    // The taluk-level roles (8, 9, 18 and 24) carry only the
                                    // district and division codes.
                                    intent = new Intent(LoginActivity.this, TalukDisplayActivity.class);
                                    intent.putExtra("user_name",loginName);
                                    intent.putExtra("profile_name",profileName);
                                    intent.putExtra("token", token);
                                    intent.putExtra("ROLE", roleName);
                                    intent.putExtra("USERID", userId);
                                    intent.putExtra("ROLEID", roleId);
                                    intent.putExtra("DISTRICT_CODE", districtCode);
                                    intent.putExtra("DIVISION_CODE", divisionCode);
                                    intent.putExtra("state", "Tamil Nadu");
                                    startActivity(intent);
                                    break;
                                case "9":
                                    intent = new Intent(LoginActivity.this, TalukDisplayActivity.class);
                                    intent.putExtra("user_name",loginName);
                                    intent.putExtra("profile_name",profileName);
                                    intent.putExtra("token", token);
                                    intent.putExtra("ROLE", roleName);
                                    intent.putExtra("USERID", userId);
                                    intent.putExtra("ROLEID", roleId);
                                    intent.putExtra("DISTRICT_CODE", districtCode);
                                    intent.putExtra("DIVISION_CODE", divisionCode);
                                    intent.putExtra("state", "Tamil Nadu");
                                    startActivity(intent);
                                    break;
                                case "20":
                                case "29":
                                case "31":
                                case "32":
                                case "33":
                                case "34":
                                case "35":
                                case "36":
                                case "37":
                                case "38":
                                case "39":
                                case "40":
                                case "41":
                                case "42":
                                case "43":
                                case "44":
                                case "45":
                                case "46":
                                case "47":
                                case "48":
                                case "49":
                                case "50":
                                case "51":
                                case "52":
                                case "53":
                                case "54":
                                case "55":
                                case "56":
                                case "57":
                                case "58":
                                case "59":
                                case "60":
                                case "61":
                                case "62":
                                case "63":
                                case "64":
                                case "65":
                                    // Role 20, role 29 and every id from 31 through 65 share this
                                    // state-level branch. Id 30 has no case and so opens nothing.
                                    intent = new Intent(LoginActivity.this, StateDisplayActivity.class);
                                    intent.putExtra("user_name",loginName);
                                    intent.putExtra("profile_name",profileName);
                                    intent.putExtra("token", token);
                                    intent.putExtra("ROLE", roleName);
                                    intent.putExtra("USERID", userId);
                                    intent.putExtra("ROLEID", roleId);
                                    startActivity(intent);
                                    break;
                                case "17":
                                case "23":
                                    intent = new Intent(LoginActivity.this, FirkaDisplayActivity.class);
                                    intent.putExtra("user_name",loginName);
                                    intent.putExtra("profile_name",profileName);
                                    intent.putExtra("token", token);
                                    intent.putExtra("ROLE", roleName);
                                    intent.putExtra("USERID", userId);
                                    intent.putExtra("ROLEID", roleId);
                                    intent.putExtra("DISTRICT_CODE", districtCode);
                                    intent.putExtra("DIVISION_CODE", divisionCode);
                                    intent.putExtra("TALUK_CODE", talukCode);
                                    intent.putExtra("ZONE_CODE", zoneCode);
                                    intent.putExtra("state", "Tamil Nadu");
                                    startActivity(intent);
                                    break;
                                case "7":
                                    // Role 7 opens the zone screen with the district, division and
                                    // taluk codes; the zone code itself is not passed.
                                    intent = new Intent(LoginActivity.this, ZoneDisplayActivity.class);
                                    intent.putExtra("user_name",loginName);
                                    intent.putExtra("profile_name",profileName);
                                    intent.putExtra("token", token);
                                    intent.putExtra("ROLE", roleName);
                                    intent.putExtra("USERID", userId);
                                    intent.putExtra("ROLEID", roleId);
                                    intent.putExtra("DISTRICT_CODE", districtCode);
                                    intent.putExtra("DIVISION_CODE", divisionCode);
                                    intent.putExtra("TALUK_CODE", talukCode);
                                    intent.putExtra("state", "Tamil Nadu");
                                    startActivity(intent);
                                    break;
                                case "18":
                                case "24":
                                    intent = new Intent(LoginActivity.this, TalukDisplayActivity.class);
                                    intent.putExtra("user_name",loginName);
                                    intent.putExtra("profile_name",profileName);
                                    intent.putExtra("token", token);
                                    intent.putExtra("ROLE", roleName);
                                    intent.putExtra("USERID", userId);
                                    intent.putExtra("ROLEID", roleId);
                                    intent.putExtra("DISTRICT_CODE", districtCode);
                                    intent.putExtra("DIVISION_CODE", divisionCode);
                                    intent.putExtra("state", "Tamil Nadu");
                                    startActivity(intent);
                                    break;
                                case "5":
                                    // Role 5 is the only branch that forwards the firka code, so
                                    // the village screen receives the full chain of location
                                    // codes.
                                    intent = new Intent(LoginActivity.this, VillageDisplayActivity.class);
                                    intent.putExtra("user_name",loginName);
                                    intent.putExtra("profile_name",profileName);
                                    intent.putExtra("token", token);
                                    intent.putExtra("ROLE", roleName);
                                    intent.putExtra("USERID", userId);
                                    intent.putExtra("ROLEID", roleId);
                                    intent.putExtra("DISTRICT_CODE", districtCode);
                                    intent.putExtra("DIVISION_CODE", divisionCode);
                                    intent.putExtra("TALUK_CODE", talukCode);
                                    intent.putExtra("ZONE_CODE", zoneCode);
                                    intent.putExtra("FIRKA_CODE", firkaCode);
                                    intent.putExtra("state", "Tamil Nadu");
                                    startActivity(intent);
                                    break;

                            }

                        } else {

                            // Both failure branches behave the same: the server's message appears
                            // in the error line and as a toast.
                            if(returnCode.equals("101")){
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(returnMessage);
                                toast = Toast.makeText(LoginActivity.this, ""+returnMessage, Toast.LENGTH_SHORT);
                                toast.show();
                            }
                            else {
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(returnMessage);
                                toast = Toast.makeText(LoginActivity.this, ""+returnMessage, Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Fires for network failures, timeouts and HTTP error statuses. With the retry
                // policy below, the request gets exactly one attempt before this fires.
                hideProgress();
                Toast.makeText(LoginActivity.this, "verify_otp error listener error " + error.toString(),
                        Toast.LENGTH_SHORT).show();
            }
        }) {

        @Override
        public Map<String, String> getHeaders() {
            // Both sends and asks for JSON; the body type is also declared by getBodyContentType.
            HashMap headers = new HashMap();
            headers.put("Accept", "application/json");
            headers.put("Content-Type", "application/json");
            return headers;
        }

        @Override
        public String getBodyContentType() {
            return "application/json";
        }

        @Override
        public byte[] getBody() {
            // getBytes() with no charset argument encodes with the platform default charset.
            return jsonObject.toString().getBytes();
        }

        @Override
        public RetryPolicy getRetryPolicy() {
            // Returns whatever policy was set through setRetryPolicy below, so this override adds
            // no behaviour of its own.
            return super.getRetryPolicy();
        }

    };

        // Sets a fixed 50-second timeout. retry rethrows the error at once, so Volley never
        // repeats the request and the error listener receives the first failure.
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
        @Override
        public int getCurrentTimeout() {
            return 50000;
        }

        @Override
        public void retry(VolleyError t) throws VolleyError {
            throw t;
        }

        @Override
        public int getCurrentRetryCount() {
            return 50000;
        }
    });
        requestQueue.add(jsonArrayRequest);

}

    // GET OTP CODE ...

    private void requestOtp(String loginName) {

        // The dialog is shown before the body is built and stays up until one of the listeners
        // hides it.
        showProgress();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("Login_Name",loginName.trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posts the login name to GetUserOTP. As in verifyOtp, getBody sends the outer jsonObject.
        StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/GetUserOTP", new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {

            if (response != null) {
                hideProgress();
                try {
                    // A reply that is not a JSON object throws here and is only logged; the dialog
                    // has already been hidden.
                    JSONObject jsonObject = new JSONObject(response);

                    String returnCode = jsonObject.getString("ReturnCode");
                    String returnMessage = jsonObject.getString("ReturnMessage");

                    // Here 101 is the success code: the server has sent an OTP and returns the
                    // mobile number and token that the login step must echo back.
                    if(returnCode.equals("101")) {
                        // These two values are not kept, but each read still throws if its key is
                        // absent, which skips storing the mobile number and token.
                        jsonObject.getString("USERNAME");
                        jsonObject.getString("USERID");
                        String mobileNumber = jsonObject.getString("MOBILE_NUMBER");
                        String token = jsonObject.getString("Token");
                        // setFocusable only allows the field to take focus; it does not move focus
                        // there.
                        otpField.setFocusable(true);
                        Toast.makeText(LoginActivity.this, "OTP sent to the mobile successfully.", Toast.LENGTH_SHORT).show();

                        // Storing these fields is what lets the login button send a request; until
                        // this runs both are null. A second successful send overwrites them with
                        // the newer values.
                        LoginActivity.this.mobileNumber = mobileNumber;
                        LoginActivity.this.token = token;
                        // On success the server's message is shown in the error line as a status
                        // note.
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(returnMessage);
                    }
                    else {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(returnMessage);
                        Toast.makeText(LoginActivity.this, ""+returnMessage, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }, new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            hideProgress();
            Toast.makeText(LoginActivity.this, "get_otp error listener "+error.toString(),
                    Toast.LENGTH_SHORT).show();
        }
    }) {


        @Override
        public Map<String, String> getHeaders() {
            HashMap headers = new HashMap();
            headers.put("Accept", "application/json");
            headers.put("Content-Type", "application/json");
            return headers;
        }

        @Override
        public String getBodyContentType() {
            return "application/json";
        }

        @Override
        public byte[] getBody() {
            return jsonObject.toString().getBytes();
        }

        @Override
        public RetryPolicy getRetryPolicy() {
            return super.getRetryPolicy();
        }

    };

        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
        @Override
        public int getCurrentTimeout() {
            return 50000;
        }

        @Override
        public void retry(VolleyError t) throws VolleyError {
            throw t;
        }

        @Override
        public int getCurrentRetryCount() {
            return 50000;
        }
    });
        requestQueue.add(jsonArrayRequest);
}

    private void showProgress(){
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    /**
     * Checking isShowing first means calling this when the dialog is already closed does nothing.
     */
    private void hideProgress(){
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Asks for all six permissions in one prompt under request code 1, the code
     * onRequestPermissionsResult matches. The array order fixes the order of grantResults there.
     */
    private void requestPermissions(){
        ActivityCompat.requestPermissions(LoginActivity.this, new String[] {
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                },
                1);
    }

    /**
     * Returns the lowercase hex SHA-256 digest of the UTF-8 bytes of data, always 64 characters.
     * Each byte is masked to 0–255 and 0x100 is added, so its hex form has three digits; the
     * leading 1 is then cut off. For example, byte 0x0a becomes 266, then "10a", then "0a", which
     * keeps the zero padding.
     */
    public String sha256Hex(final String data) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.reset();
        byte[] sha1hash = md.digest(data.getBytes("UTF-8"));
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < sha1hash.length; i++) {
            sb.append(Integer.toString((sha1hash[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    /**
     * True only when all six permissions are granted. A single missing one makes onCreate request
     * the whole set again.
     */
    public boolean checkPermissions(){
        int cameraPermissionState = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int finePermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarsePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int networkStage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_NETWORK_STATE);
        int readExternalPermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return cameraPermissionState == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager.PERMISSION_GRANTED &&
                finePermission == PackageManager.PERMISSION_GRANTED && coarsePermission == PackageManager.PERMISSION_GRANTED &&
                networkStage == PackageManager.PERMISSION_GRANTED && readExternalPermission == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // Android delivers an empty grantResults when the prompt is interrupted, so the
                // length is checked before indexing. Results follow the requested array, from
                // index 0 for camera to 4 for network state.
                if (grantResults.length > 0) {

                    boolean cameraPermissionGranted = grantResults[0]
                            == PackageManager.PERMISSION_GRANTED;

                    boolean writeExternalPermissionGranted = grantResults[1]
                            == PackageManager.PERMISSION_GRANTED;

                    boolean fineLocationPermissionGranted = grantResults[2]
                            == PackageManager.PERMISSION_GRANTED;

                    boolean coarseLocationPermissionGranted = grantResults[3]
                            == PackageManager.PERMISSION_GRANTED;

                    boolean networkStagePermissionGranted = grantResults[4]
                            == PackageManager.PERMISSION_GRANTED;

                }


            }
        }
    }

    /**
     * nextInt(1001) yields 0 to 1000 inclusive, and %04d pads to four characters, so 7 becomes
     * "0007" and 1000 stays "1000".
     */
    public String generateRandomDigits(){
        String randomNumber = "";
        Random random = new Random();
        int randomInteger = random.nextInt(1001);
        randomNumber = String.format("%04d", randomInteger);
        return randomNumber;
    }

    @Override
    public void onClick(View view) {
        Toast toast;
        // Both buttons register this activity as their listener in onCreate.
        switch (view.getId()){
            // The login path needs a prior successful send-OTP. It reads the OTP field and sends
            // nothing when the field is blank.
            case R.id.loginButton:

                errorText.setVisibility(View.GONE);
                errorText.setText("");
                otpInput = otpField.getText().toString().trim();
                if(otpInput.equals("")) {
                    // no OTP entered: nothing to do
                }
                else {
                    try {
                        // Before a successful send-OTP reply, mobileNumber and token are null, so
                        // equals throws NullPointerException and the catch below asks the user to
                        // generate an OTP first.
                        if (!mobileNumber.equals("") && !token.equals("")) {
                            // four random digits followed by the SHA-256 hex of the OTP
                            String randomNum = generateRandomDigits();
                            // For example, random digits "0042" with OTP "1234" give "0042"
                            // followed by 64 hex characters, 68 characters in all.
                            String hashedOtp = randomNum + sha256Hex(otpInput);
                            verifyOtp(mobileNumber, hashedOtp, userName, token);
                        }
                    }catch (final NullPointerException nullException){
                        toast = Toast.makeText(LoginActivity.this, "Please, generate OTP.", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (final UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Blank names are rejected locally with a toast, so GetUserOTP is never called with an
            // empty Login_Name.
            case R.id.sendOTPButton:
                errorText.setVisibility(View.GONE);
                errorText.setText("");
                // The trimmed name is kept in the field so the later login step can send it to
                // VerifyOtp.
                userName = userNameField.getText().toString().trim();
                if(!userName.equals("")){
                    requestOtp(userName);
                }
                else {
                    Toast.makeText(LoginActivity.this, "Please, Enter user name.", Toast.LENGTH_SHORT).show();
                }
                break;


        }
    }

    @Override
    protected void onDestroy() {
        // stop() halts the queue's dispatcher threads, so no further requests from this screen are
        // processed once it is going away.
        requestQueue.stop();
        super.onDestroy();
    }
}
