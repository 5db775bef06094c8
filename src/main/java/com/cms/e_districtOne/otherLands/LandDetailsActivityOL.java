/*
 * Shows one land parcel's record fetched from the server and lets the user move on to an entry
 * screen or a history screen for that parcel. onCreate builds the progress dialog, binds the views
 * and copies the session and location values from the launching Intent into fields, then calls
 * loadLandDetails. That method posts a JSON body through a Volley queue. On ReturnCode "100" the
 * response listener fills and locks the text fields, and only then attaches the two button
 * handlers, which forward the session values and the parsed parcel values as Intent extras. The
 * options menu returns to the menu screen or logs out, and onDestroy stops the queue.
 */
package com.cms.e_districtOne.otherLands;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cms.e_districtOne.R;
import com.cms.e_districtOne.VAOMenuActivity;
import com.cms.e_districtOne.helper.LogoutRequester;
import com.cms.e_districtOne.otherLands.history.OtherLandHistoryActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

/**
 * Holds the launching Intent's values in fields so the network callbacks and the menu handlers can
 * forward them to later screens without reading the Intent again.
 */
public class LandDetailsActivityOL extends AppCompatActivity {

    /**
     * Read from the launching Intent in onCreate; the buttons forward these values rather than the
     * survey_no and subdiv_no returned by the server.
     */
    String surveyNumber, subDivisionNumber;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    /**
     * Each field is filled from one key of a response entry and then disabled, so the shown values
     * are read-only.
     */
    TextInputEditText surveyNoEditText, subDivisionNoEditText, pattaNoEditText, assessedEditText, landTypeEditText,
            ownerNumEditText, ownerNameEditText, totalTaxEditText, extentEditText, ownerCountEditText,
            classificationEditText, fasliYearEditText, landExtentEditText, seasonEditText, cropEditText;
    /**
     * Neither button has a click handler until a successful response is parsed, so taps made
     * before that do nothing.
     */
    Button submitButton, historyButton;
    String districtCode, districtName, talukCode, talukName, villageCode, villageName, userName, profileName, token;
    String role, roleId, userId, divisionCode, zoneCode, firkaCode, state;

    /**
     * Sends the lookup and wires the UI from its result. Parameters with the same names as fields
     * shadow them inside the listeners, but they hold the same values that onCreate passes in.
     * divisionCode, zoneCode and firkaCode are not sent in the body; they are only forwarded by
     * the button handlers.
     */
    private void loadLandDetails(final String districtCode, final String talukCode, final String villageCode, final String userName,
                                 final String token, final String surveyNumber, final String subDivisionNumber, final String divisionCode,
                                 final String zoneCode, final String firkaCode, final String roleId) {

        // Shown before the request is queued; the success and error listeners each dismiss it.
        showProgress();

        // Built once outside the request so getBody serializes this same object whenever Volley
        // asks for the body.
        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("District_Code", districtCode);
            jsonBody.put("Taluk_Code", talukCode);
            jsonBody.put("Village_Code", villageCode);
            jsonBody.put("Survey_Number", surveyNumber);
            jsonBody.put("SubDiv_Number", subDivisionNumber);
            jsonBody.put("Login_Name", userName);
            jsonBody.put("Token", token);
            jsonBody.put("ROLEID", roleId);
        } catch (JSONException e) {
            // A failed put is only printed, and the request is still sent with whatever keys were
            // added before it.
            e.printStackTrace();
        }
        String url = WebApi.base() + "/api/Office/GetLandDetails";
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if (response != null) {
                            hideProgress();
                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                Log.i("logcat", "get_land_details response " + response);

                                String returnCode = jsonObject.getString("ReturnCode");
                                String returnMessage = jsonObject.getString("ReturnMessage");

                                // Only "100" counts as success; any other code shows ReturnMessage
                                // as a toast, leaves the fields empty and leaves the buttons
                                // without handlers.
                                if (returnCode.equals("100")) {
                                    JSONArray subJsonArray = jsonObject.getJSONArray("LandEntryList");
                                    // Every entry writes to the same fields and replaces both
                                    // listeners, so with several entries the screen and buttons
                                    // reflect the last one; an empty array fills nothing and
                                    // attaches no handlers.
                                    for (int i = 0; i < subJsonArray.length(); i++) {
                                        JSONObject subJsonObject = subJsonArray.getJSONObject(i);
                                        // The value is discarded, but getString throws
                                        // JSONException when the key is absent, so a missing "id"
                                        // stops parsing here.
                                        subJsonObject.getString("id");
                                        final String surveyNo = subJsonObject.getString("survey_no");
                                        final String subDivNo = subJsonObject.getString("subdiv_no");
                                        final String pattaNo = subJsonObject.getString("patta_no");
                                        final String assessed = subJsonObject.getString("assessed");
                                        // landTypeId, and seasonId below, are never displayed;
                                        // they are read only so the button handlers can forward
                                        // them.
                                        final String landTypeId= subJsonObject.getString("land_typeId");
                                        final String landType= subJsonObject.getString("land_type");
                                        final String ownerNum = subJsonObject.getString("own_num");
                                        final String ownerName = subJsonObject.getString("Owner_Name");
                                        final String totalTax = subJsonObject.getString("tot_tax");
                                        final String extentAres = subJsonObject.getString("ext_ares");
                                        final String ownerCount = subJsonObject.getString("Owner_Count");

                                        final String classification = subJsonObject.getString("ClassificationOfLand");
                                        final String fasliYear = subJsonObject.getString("FasliYear");
                                        final String landExtent = subJsonObject.getString("LandExtent");
                                        final String seasonId = subJsonObject.getString("SeasonId");
                                        final String season = subJsonObject.getString("Season");
                                        final String crop = subJsonObject.getString("CROP");

                                        // These three values are discarded, but a missing key
                                        // still throws and skips everything after it, including
                                        // the button wiring.
                                        subJsonObject.getString("IsFarmerCropAvailable");
                                        subJsonObject.getString("FarmerCropTransactionNo");
                                        subJsonObject.getString("FarmerCropRoleId");


                                        surveyNoEditText.setText(surveyNo);
                                        subDivisionNoEditText.setText(subDivNo);
                                        pattaNoEditText.setText(pattaNo);
                                        assessedEditText.setText(assessed);
                                        landTypeEditText.setText(landType);
                                        ownerNumEditText.setText(ownerNum);
                                        ownerNameEditText.setText(ownerName);
                                        totalTaxEditText.setText(totalTax);
                                        extentEditText.setText(extentAres);
                                        ownerCountEditText.setText(ownerCount);
                                        classificationEditText.setText(classification);
                                        fasliYearEditText.setText(fasliYear);
                                        landExtentEditText.setText(landExtent);
                                        seasonEditText.setText(season);
                                        cropEditText.setText(crop);

                                        // Disabling after filling keeps the user from editing
                                        // values that come from the server record.
                                        surveyNoEditText.setEnabled(false);
                                        subDivisionNoEditText.setEnabled(false);
                                        pattaNoEditText.setEnabled(false);
                                        assessedEditText.setEnabled(false);
                                        landTypeEditText.setEnabled(false);
                                        ownerNumEditText.setEnabled(false);
                                        ownerNameEditText.setEnabled(false);
                                        totalTaxEditText.setEnabled(false);
                                        extentEditText.setEnabled(false);
                                        ownerCountEditText.setEnabled(false);
                                        classificationEditText.setEnabled(false);
                                        fasliYearEditText.setEnabled(false);
                                        landExtentEditText.setEnabled(false);
                                        seasonEditText.setEnabled(false);
                                        cropEditText.setEnabled(false);

                                        // Read back from the field rather than taken from
                                        // ownerName, so surrounding spaces are trimmed; for
                                        // example "  A B  " is forwarded as "A B".
                                        final String ownerNameValue = ownerNameEditText.getText().toString().trim();

                                        // Opens the entry screen with the session values plus this
                                        // parcel's patta, season, crop and land type, using the
                                        // same extra keys that onCreate reads.
                                        submitButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(LandDetailsActivityOL.this, OtherLandsEntryActivity.class);
                                                intent.putExtra("district_code", districtCode);
                                                intent.putExtra("district_name", districtName);

                                                intent.putExtra("taluk_code", talukCode);
                                                intent.putExtra("taluk_name", talukName);

                                                intent.putExtra("village_code", villageCode);
                                                intent.putExtra("village_name", villageName);
                                                intent.putExtra("user_name", userName);
                                                intent.putExtra("profile_name", profileName);
                                                intent.putExtra("token", token);
                                                intent.putExtra("user_id", userId);
                                                intent.putExtra("role", role);
                                                intent.putExtra("role_id", roleId);
                                                intent.putExtra("division_code", divisionCode);
                                                intent.putExtra("zone_code", zoneCode);
                                                intent.putExtra("firka_code", firkaCode);
                                                intent.putExtra("state", state);
                                                // The survey and sub-division numbers forwarded here
                                                // are the ones this screen was launched with, not
                                                // the values parsed from the response.
                                                intent.putExtra("survey_number", surveyNumber);
                                                intent.putExtra("sub_division_number", subDivisionNumber);
                                                intent.putExtra("patta_number", pattaNo);
                                                intent.putExtra("SeasonId", seasonId);
                                                intent.putExtra("Season", season);
                                                intent.putExtra("owner_name", ownerNameValue);
                                                intent.putExtra("CROP", crop);
                                                intent.putExtra("land_type", landType);
                                                intent.putExtra("land_type_id", landTypeId);
                                                startActivity(intent);
                                            }
                                        });

                                        // Opens the history screen with exactly the same extras as
                                        // the entry button.
                                        historyButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(LandDetailsActivityOL.this, OtherLandHistoryActivity.class);
                                                intent.putExtra("district_code", districtCode);
                                                intent.putExtra("district_name", districtName);

                                                intent.putExtra("taluk_code", talukCode);
                                                intent.putExtra("taluk_name", talukName);

                                                intent.putExtra("village_code", villageCode);
                                                intent.putExtra("village_name", villageName);
                                                intent.putExtra("user_name", userName);
                                                intent.putExtra("profile_name", profileName);
                                                intent.putExtra("token", token);
                                                intent.putExtra("user_id", userId);
                                                intent.putExtra("role", role);
                                                intent.putExtra("role_id", roleId);
                                                intent.putExtra("division_code", divisionCode);
                                                intent.putExtra("zone_code", zoneCode);
                                                intent.putExtra("firka_code", firkaCode);
                                                intent.putExtra("state", state);
                                                intent.putExtra("survey_number", surveyNumber);
                                                intent.putExtra("sub_division_number", subDivisionNumber);
                                                intent.putExtra("patta_number", pattaNo);
                                                intent.putExtra("SeasonId", seasonId);
                                                intent.putExtra("Season", season);
                                                intent.putExtra("owner_name", ownerNameValue);
                                                intent.putExtra("CROP", crop);
                                                intent.putExtra("land_type", landType);
                                                intent.putExtra("land_type_id", landTypeId);
                                                startActivity(intent);
                                            }
                                        });

                                    }

                                } else {
                                    // Prefixing "" turns a JSON null message into the text "null"
                                    // instead of passing a null to makeText.
                                    Toast.makeText(LandDetailsActivityOL.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                // A malformed body or a missing key ends up here after the dialog
                                // is already hidden, so the user sees empty fields and no message.
                                e.printStackTrace();
                            }

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only dismisses the dialog; a timeout or network failure shows no message
                        // and leaves both buttons without handlers.
                        hideProgress();
                    }
                }
        ) {
            // Declares JSON both for the response expected and for the body sent.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() {
                String requestBody = jsonBody.toString();
                // the body carries the session token, so it is not written to the log
                Log.i("logcat", "get_land_details request params sent");
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                return requestBody.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            // Volley's base implementation returns the policy stored by setRetryPolicy, so this
            // hands back the custom policy set below.
            @Override
            public RetryPolicy getRetryPolicy() {

                return super.getRetryPolicy();
            }
        };

        // Each attempt waits up to 50000 ms, that is 50 seconds. retry rethrows the error it
        // receives, so the first timeout or failure goes straight to the error listener with no
        // second attempt.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                // Only a reported count; because retry rethrows every time, it never leads to
                // another attempt.
                return 50000;
            }
        });

        // Sends the request asynchronously; both listeners run on the main thread, which is why
        // they can touch the views directly.
        requestQueue.add(stringRequest);
    }

    private void showProgress() {
        // The isShowing check keeps a second call from showing the dialog twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // The check keeps a dismiss from being sent to a dialog that is not showing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_land_details_ol);
        // The title comes from a string resource and is set before any data arrives.
        getSupportActionBar().setTitle(R.string.ol_land_details);

        // One queue per activity instance, created here and stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);

        progressDialog = new ProgressDialog(LandDetailsActivityOL.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        // Because the dialog cannot be cancelled, the back key does not dismiss it; only the two
        // request listeners do.
        progressDialog.setCancelable(false);

        surveyNoEditText = findViewById(R.id.surveyNoEditText_ol);
        subDivisionNoEditText = findViewById(R.id.subDivisionNoEditText_ol);
        pattaNoEditText = findViewById(R.id.pattaNoEditText_ol);
        assessedEditText = findViewById(R.id.assessedText_ol);
        landTypeEditText = findViewById(R.id.landTypeEditText_ol);
        ownerNumEditText = findViewById(R.id.ownerNumEditText_ol);
        ownerNameEditText = findViewById(R.id.ownerNameEditText_ol);
        totalTaxEditText = findViewById(R.id.totalTaxEditText_ol);
        extentEditText = findViewById(R.id.extAresEditText_ol);
        ownerCountEditText = findViewById(R.id.ownerCountEditText_ol);
        classificationEditText = findViewById(R.id.classificationNoOfLandsInputEditText_ol);
        fasliYearEditText = findViewById(R.id.fasilYearEditText_ol);
        landExtentEditText = findViewById(R.id.landExtentInputEditText_ol);
        seasonEditText = findViewById(R.id.seasonInputEditText_ol);
        cropEditText = findViewById(R.id.cropInputEditText_ol);
        submitButton = findViewById(R.id.submitButton_ol);
        historyButton = findViewById(R.id.historyButton_ol);

        // getStringExtra returns null for an absent key, and JSONObject.put with a null value
        // removes that key, so a missing extra leaves its entry out of the request body.
        districtCode = getIntent().getStringExtra("district_code");
        districtName = getIntent().getStringExtra("district_name");
        talukCode = getIntent().getStringExtra("taluk_code");
        talukName = getIntent().getStringExtra("taluk_name");

        villageCode = getIntent().getStringExtra("village_code");
        villageName = getIntent().getStringExtra("village_name");
        userName = getIntent().getStringExtra("user_name");
        profileName = getIntent().getStringExtra("profile_name");
        token = getIntent().getStringExtra("token");
        role = getIntent().getStringExtra("role");
        roleId = getIntent().getStringExtra("role_id");
        userId = getIntent().getStringExtra("user_id");
        divisionCode = getIntent().getStringExtra("division_code");
        zoneCode = getIntent().getStringExtra("zone_code");
        firkaCode = getIntent().getStringExtra("firka_code");
        state = getIntent().getStringExtra("state");
        surveyNumber = getIntent().getStringExtra("survey_number");
        subDivisionNumber = getIntent().getStringExtra("sub_division_number");

        // Logs only whether a token arrived, never the token itself.
        Log.i("token", "onCreate:landDetalOLAct token " + (token != null ? "present" : "null"));

        // The request starts as soon as the views are bound, so the listeners can always find
        // non-null fields.
        loadLandDetails(districtCode, talukCode, villageCode, userName, token, surveyNumber, subDivisionNumber,
                divisionCode, zoneCode, firkaCode, roleId);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads, so no further queued requests are sent
        // once the screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the menu if it is present
        getMenuInflater().inflate(R.menu.basic_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the home and logout items; any other item is left to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_home:
                Intent intent = new Intent(LandDetailsActivityOL.this, VAOMenuActivity.class);
                // The menu screen receives uppercase keys for the codes, ids and names, unlike the
                // lowercase keys this activity reads and forwards elsewhere.
                intent.putExtra("DISTRICT_CODE", districtCode);
                intent.putExtra("TALUK_CODE", talukCode);
                intent.putExtra("VILLAGE_CODE", villageCode);
                intent.putExtra("user_name", userName);
                intent.putExtra("profile_name", profileName);
                intent.putExtra("token", token);
                intent.putExtra("USERID", userId);
                intent.putExtra("ROLE", role);
                intent.putExtra("ROLEID", roleId);
                intent.putExtra("DIVISION_CODE", divisionCode);
                intent.putExtra("ZONE_CODE", zoneCode);
                intent.putExtra("FIRKA_CODE", firkaCode);
                intent.putExtra("state", state);
                intent.putExtra("DISTRICT_NAME", districtName);
                intent.putExtra("TALUK_NAME", talukName);
                intent.putExtra("VILLAGE_NAME", villageName);

                // If the menu activity is already in the back stack, the activities above it are
                // cleared so it comes back on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                // Finishing here removes this screen even when no existing menu instance was
                // found.
                finish();
                return true;
            case R.id.menu_logout:

                // The logout request takes the session token held in the field copied from the
                // Intent.
                LogoutRequester logoutRequester = new LogoutRequester();
                logoutRequester.logout(LandDetailsActivityOL.this, token);

                // This screen is closed right after the logout call is made, without waiting for
                // any outcome.
                finish();
                return true;

            default:
                // Unhandled items, including the up button, fall through to the default handling.
                return super.onOptionsItemSelected(item);

        }
    }
}
