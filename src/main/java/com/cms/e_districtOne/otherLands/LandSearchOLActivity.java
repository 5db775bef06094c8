/*
 * Lets a user pick a survey number and one of its sub-divisions within the district, taluk and
 * village passed in by the launching screen, then opens the land details screen for them. onCreate
 * reads the session and location extras, fills the read-only location fields and wires two
 * buttons. Get stores the typed survey number and calls loadSubDivisions, which POSTs JSON through
 * a Volley queue and fills the spinner from the reply. Submit forwards everything to
 * LandDetailsActivityOL. The fields surveyNumber and subDivisionNumber carry state between these
 * steps, so Get must be used and a spinner entry chosen before Submit proceeds.
 */
package com.cms.e_districtOne.otherLands;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.cms.e_districtOne.R;
import com.cms.e_districtOne.VAOMenuActivity;
import com.cms.e_districtOne.helper.LogoutRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

public class LandSearchOLActivity extends AppCompatActivity {

    /**
     * The district, taluk and village inputs only display the names from the launching intent and
     * are disabled in onCreate; only the survey number is typed by the user.
     */
    TextInputEditText districtInput, talukInput, villageInput, pattaInput, surveyNumberInput;
    /**
     * Made visible and filled only after a successful sub-division lookup.
     */
    Spinner subDivisionSpinner;
    Button getButton, submitButton;

    /**
     * Most of these come from the launching intent's extras and are null when an extra is missing.
     * surveyNumber and subDivisionNumber are instead set by the Get button and the spinner.
     */
    String surveyNumber, subDivisionNumber, districtName, talukName, villageName,
            userName, profileName, token, userId, role, roleId, districtCode, divisionCode,
            talukCode, zoneCode, firkaCode, villageCode, state;
    /**
     * Created in onCreate and stopped in onDestroy; every lookup request from this screen goes
     * through it.
     */
    RequestQueue requestQueue;
    /**
     * Non-cancelable, so the user cannot dismiss it while a lookup is pending.
     */
    ProgressDialog progressDialog;

    /**
     * Method use for hide keyboard
     * @param activity activity whose focused view holds the keyboard
     */
    public static void hideKeyboard(Activity activity) {
        // Hides the soft keyboard attached to the window of the currently focused view.
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Method use for load sub-divisions depending survey number
     */
    private void loadSubDivisions(final String districtCode, final String talukCode, final String villageCode,
                                  final String user_name, final String token, final String surveyNumber) {

        // Clearing the previous choice here means a new search always requires a fresh spinner
        // selection before Submit will proceed.
        showProgress();
        subDivisionNumber = null;

        // Both lists are filled in step from the reply and both get a placeholder at index 0, so a
        // spinner position maps to the same index in each.
        final ArrayList<String> subDivisionIds = new ArrayList<String>();
        final ArrayList<String> subDivisionNumbers = new ArrayList<String>();

        // Built once, before the request is queued; getBody serialises this same object, so the
        // values captured here are what the server receives.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("District_Code", districtCode);
            jsonObject.put("Taluk_Code", talukCode);
            jsonObject.put("Village_Code", villageCode);
            jsonObject.put("Survey_Number", surveyNumber);
            jsonObject.put("Login_Name", user_name);
            jsonObject.put("Token", token);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley calls the listener and error listener on the main thread, so both may touch views
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/GetSubDivision",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            hideProgress();

                            try {
                                // This local shadows the request object of the same name; it holds
                                // the parsed reply, not the request body.
                                JSONObject jsonObject = new JSONObject(response);

                                String returnCode = jsonObject.getString("ReturnCode");
                                String returnMessage = jsonObject.getString("ReturnMessage");

                                // Only a ReturnCode of "100" leads to the spinner being built. Any
                                // other code shows the server's ReturnMessage as a toast and
                                // leaves the spinner as it was.
                                if (returnCode.equals("100")) {
                                    Log.i("logcat", "get_sub_division response values " + response);
                                    // Each entry must carry both Subdiv_ID and Subdiv_No; a
                                    // missing key throws JSONException, which is caught below and
                                    // stops the remaining entries from being read.
                                    JSONArray dist_details = jsonObject.getJSONArray("SubDivisions");

                                    for (int i = 0; i < dist_details.length(); i++) {

                                        JSONObject jsonObjectWorks = dist_details.getJSONObject(i);
                                        String subDivId = jsonObjectWorks.getString("Subdiv_ID");
                                        String subdivNo = jsonObjectWorks.getString("Subdiv_No");

                                        subDivisionIds.add(subDivId);
                                        subDivisionNumbers.add(subdivNo);
                                    }

                                    subDivisionSpinner.setVisibility(View.VISIBLE);

                                    // Inserting at index 0 after the loop puts the placeholder
                                    // first. For example, a reply with sub-divisions "1A" and "1B"
                                    // shows "--Sub Division Number--", "1A", "1B".
                                    subDivisionIds.add(0, "code");
                                    subDivisionNumbers.add(0, "--Sub Division Number--");
                                    final ArrayAdapter<String> subDivisionAdapter = new ArrayAdapter<String>(LandSearchOLActivity.this, R.layout.spinner_textview, subDivisionNumbers);
                                    subDivisionAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                                    subDivisionSpinner.setAdapter(subDivisionAdapter);

                                    subDivisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // The adapter holds the sub-division numbers, so the
                                            // selected text is the number itself, not its ID.
                                            String Position_value = parent.getItemAtPosition(position).toString();

                                            // The spinner reports position 0 when the adapter is
                                            // attached, so skipping the placeholder keeps
                                            // subDivisionNumber null until the user picks a real
                                            // entry.
                                            if (!Position_value.equals("") && !Position_value.equals("--Sub Division Number--")) {
                                                subDivisionNumber = Position_value;
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });
                                } else {
                                    Toast.makeText(LandSearchOLActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No message is shown on failure. The error is only logged, and the spinner keeps
                // its earlier state.
                hideProgress();

                Log.i("logcat", "get_sub_division error " + error.toString());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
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

                String requestBody = jsonObject.toString();
                Log.i("logcat", "get_sub_division request survey number " + surveyNumber);
                // Encodes with the platform default charset.
                return requestBody.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                // Returns whichever policy setRetryPolicy installed below.
                return super.getRetryPolicy();
            }
        };

        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Each attempt may wait up to 50000 ms, that is 50 seconds, before timing out.
                final int MY_SOCKET_TIMEOUT_MS = 50000;
                return MY_SOCKET_TIMEOUT_MS;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Rethrowing at once means Volley makes no second attempt; the first timeout or
                // network failure goes straight to the error listener.
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                final int MY_SOCKET_TIMEOUT_MS = 50000;
                return MY_SOCKET_TIMEOUT_MS;
            }
        });
        requestQueue.add(stringRequest);

    }

    private void showProgress() {
        // The guards on show and dismiss let these be called repeatedly without stacking or
        // double-dismissing the dialog.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_land_search_ol);

        // Assumes the activity theme supplies an action bar; without one, getSupportActionBar
        // returns null.
        getSupportActionBar().setTitle(R.string.ol_search);

        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        progressDialog.setCancelable(false);

        // These keys are upper-case for codes and IDs but lower-case for user, profile, token and
        // state. The home menu item sends the same keys back to VAOMenuActivity.
        userName = getIntent().getStringExtra("user_name");
        profileName = getIntent().getStringExtra("profile_name");
        token = getIntent().getStringExtra("token");
        role = getIntent().getStringExtra("ROLE");
        userId = getIntent().getStringExtra("USERID");
        roleId = getIntent().getStringExtra("ROLEID");
        state = getIntent().getStringExtra("state");
        districtCode = getIntent().getStringExtra("DISTRICT_CODE");
        divisionCode = getIntent().getStringExtra("DIVISION_CODE");
        talukCode = getIntent().getStringExtra("TALUK_CODE");
        zoneCode = getIntent().getStringExtra("ZONE_CODE");
        firkaCode = getIntent().getStringExtra("FIRKA_CODE");
        villageCode = getIntent().getStringExtra("VILLAGE_CODE");
        districtName = getIntent().getStringExtra("DISTRICT_NAME");
        talukName = getIntent().getStringExtra("TALUK_NAME");
        villageName = getIntent().getStringExtra("VILLAGE_NAME");

        districtInput = findViewById(R.id.districtTIE_ol);
        talukInput = findViewById(R.id.talukTIE_ol);
        villageInput = findViewById(R.id.villageTIE_ol);
        pattaInput = findViewById(R.id.pattaTIE_ol);
        surveyNumberInput = findViewById(R.id.surveyNumberTIE_ol);
        subDivisionSpinner = findViewById(R.id.subDivisionNumberSpinner_ol);
        getButton = findViewById(R.id.getButton_ol);
        submitButton = findViewById(R.id.submitButton_ol);

        Log.i("token", "onCreate:LandSearChOLAct token received");

        // Submit checks surveyNumber first, then subDivisionNumber. Either may still be null:
        // surveyNumber before Get is first pressed, and subDivisionNumber until a spinner entry is
        // chosen.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // surveyNumber is the value captured by the last Get press, not the current
                    // text in the field, so edits made after Get are not sent.
                    if (!surveyNumber.equals("")) {
                        if (!subDivisionNumber.equals("")) {

                            // The details screen receives lower-case keys, unlike the upper-case
                            // ones this activity reads.
                            Intent intent = new Intent(LandSearchOLActivity.this, LandDetailsActivityOL.class);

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

                            startActivity(intent);

                        } else {
                            Toast.makeText(LandSearchOLActivity.this, "Select Sub division number.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LandSearchOLActivity.this, "Enter Survey number.", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException means one of the two values was null. If surveyNumber
                    // has a value, the missing one must be the sub-division. Otherwise the inner
                    // equals call throws again, and the survey number prompt is shown.
                    try {
                        if (!surveyNumber.equals("")) {
                            Toast.makeText(LandSearchOLActivity.this, "Select Sub division number.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (NullPointerException ex) {
                        Toast.makeText(LandSearchOLActivity.this, "Enter Survey number.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //setting text values
        districtInput.setText(districtName);
        // The names come from the intent, not from user input.
        talukInput.setText(talukName);
        villageInput.setText(villageName);

        // Disabling these fields keeps the lookup tied to the codes the activity was launched
        // with, since the codes, not the displayed names, are sent.
        districtInput.setEnabled(false);
        talukInput.setEnabled(false);
        villageInput.setEnabled(false);

        //listeners

        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means a field holding only spaces counts as empty and no request is
                // sent.
                surveyNumber = surveyNumberInput.getText().toString().trim();
                if (!surveyNumber.equals("")) {
                    // Runs only once the survey number is non-empty.
                    hideKeyboard(LandSearchOLActivity.this);
                    loadSubDivisions(districtCode, talukCode, villageCode, userName, token, surveyNumber);
                } else {
                    Toast.makeText(LandSearchOLActivity.this, "Enter Survey number", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        // The queue is created in onCreate, so the null check only matters if the activity is
        // destroyed before onCreate finishes. Stopping it halts its dispatcher threads so this
        // screen's requests are not processed further.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The basic_menu resource supplies the home and logout items handled below.
        inflater.inflate(R.menu.basic_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                // Passes the session and location extras back under the keys this activity itself
                // reads, so the menu screen gets the same context it sent.
                Intent intent = new Intent(LandSearchOLActivity.this, VAOMenuActivity.class);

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

                // With FLAG_ACTIVITY_CLEAR_TOP, an existing VAOMenuActivity in the back stack is
                // brought forward and the activities above it are cleared. finish also removes
                // this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            case R.id.menu_logout:
                // The logout request receives the session token. This activity finishes
                // immediately, without waiting for a result.
                new LogoutRequester().logout(LandSearchOLActivity.this, token);
                finish();
                return true;

            default:
                // Items not handled here go to the default AppCompat handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
