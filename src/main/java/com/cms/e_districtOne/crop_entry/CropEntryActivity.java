/*
 * Lets a user pick a survey number and sub-division for the village handed in by the launching
 * intent, then opens the crop details screen with that choice. The district, taluk, village and
 * session values arrive as intent extras in onCreate and are kept in fields. Pressing Get stores
 * the trimmed survey number and posts it to the GetSubDivision web endpoint through Volley. The
 * reply fills the spinner, whose selection listener sets subDivisionNumber. Submit reads both
 * fields and forwards them with every session value to CropDetailsDIsplayActivity, while the menu
 * returns home or logs out and ends this screen.
 */
package com.cms.e_districtOne.crop_entry;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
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

public class CropEntryActivity extends AppCompatActivity {

    /**
     * The district, taluk and village fields only display the names from the intent and are
     * disabled in onCreate; pattaField is looked up but never read here.
     */
    TextInputEditText districtField, talukField, villageField, pattaField, surveyNumberField;
    Spinner subDivisionSpinner;
    Button getButton, submitButton;
    /**
     * Session and location values copied once from the launching intent in onCreate; surveyNumber
     * is set only when Get is pressed, so Submit sends the value from the last Get even if the
     * field was edited afterwards.
     */
    String districtCode, talukCode, villageCode, userName, profileName, token, userId, role, roleId, state,
            divisionCode, zoneCode, firkaCode, districtName, talukName, villageName, surveyNumber;
    /**
     * Stays null until the spinner listener runs, then holds the chosen Subdiv_No text, or ""
     * while the placeholder row is selected.
     */
    String subDivisionNumber;
    RequestQueue requestQueue;
    /**
     * Built non-cancelable, so the spinner stays up until hideProgress runs from a response or
     * error callback.
     */
    ProgressDialog progressDialog;
    /**
     * Hides the soft keyboard using the window token of the view that currently holds focus in the
     * given activity.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_entry);

        getSupportActionBar().setTitle(R.string.crop_entry_activity);

        // One queue per activity instance; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        progressDialog.setCancelable(false);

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
        districtField = findViewById(R.id.districtTIE);
        talukField = findViewById(R.id.talukTIE);
        villageField = findViewById(R.id.villageTIE);
        pattaField = findViewById(R.id.pattaTIE);
        surveyNumberField = findViewById(R.id.surveyNumberTIE);
        subDivisionSpinner = findViewById(R.id.subDivisionNumberSpinner);
        getButton = findViewById(R.id.getButton);
        submitButton = findViewById(R.id.submitButton);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Either field may still be null here (no Get yet, or no spinner selection
                    // yet), which throws and lands in the catch below instead of this check.
                    if (!surveyNumber.equals("") && !subDivisionNumber.equals("")) {

                        Intent intent = new Intent(CropEntryActivity.this, CropDetailsDIsplayActivity.class);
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

                    }
                    else {

                        // Both fields are non-null but one is empty: an empty survey number gets
                        // priority, otherwise the placeholder row is still selected.
                        Toast.makeText(CropEntryActivity.this, (surveyNumber.equals("") ? "Enter survey number" : "Select Sub division number" ), Toast.LENGTH_SHORT).show();

                    }
                }
                catch (NullPointerException e) {
                    // survey number or sub division number not set yet
                    try {
                        // Reaching here means one field was null; if surveyNumber is set, the null
                        // one must be subDivisionNumber, e.g. Get pressed but the spinner never
                        // reported a selection.
                        if (!surveyNumber.equals("")) {
                            Toast.makeText(CropEntryActivity.this, "Please, select sub division number.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (NullPointerException np) {
                        // surveyNumber itself is null, meaning Get has never been pressed.
                        Toast.makeText(CropEntryActivity.this, "Enter survey number", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // The location names come straight from the intent, and the fields are disabled so the
        // user cannot change them.
        districtField.setText(districtName);
        talukField.setText(talukName);
        villageField.setText(villageName);

        districtField.setEnabled(false);
        talukField.setEnabled(false);
        villageField.setEnabled(false);

        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saved to the field before validation, so an empty entry also makes Submit report
                // a missing survey number.
                surveyNumber = surveyNumberField.getText().toString().trim();

                if (!surveyNumber.equals("")) {
                    hideKeyboard(CropEntryActivity.this);
                    // The arguments are the activity's own fields; the method's parameters shadow
                    // them.
                    loadSubDivisions(districtCode,talukCode,villageCode,userName,token,surveyNumber);
                }
                else {
                    Toast.makeText(CropEntryActivity.this, "Enter Survey number.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Builds the JSON request body, posts it and fills the spinner on success; each call builds
     * fresh lists and a new adapter, replacing any earlier spinner contents.
     */
    private void loadSubDivisions(final String districtCode, String talukCode, String villageCode, final String userName, final String token, String surveyNumber) {

        showProgress();

        // Kept parallel to subDivisions so an index into one matches the other, including the
        // placeholder both get at index 0.
        final ArrayList <String> subDivisionIds = new ArrayList();
        final ArrayList <String> subDivisions = new ArrayList();

        final JSONObject params = new JSONObject();

        // put only throws for invalid keys or non-finite numbers, so with string values this catch
        // just logs.
        try {
            params.put("District_Code",districtCode);
            params.put("Taluk_Code", talukCode);
            params.put("Village_Code", villageCode);
            params.put("Survey_Number", surveyNumber);
            params.put("Login_Name", userName);
            params.put("Token", token);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        final StringRequest request = new StringRequest(Request.Method.POST,
                WebApi.base() + "/api/Office/GetSubDivision", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The progress dialog is hidden only inside this branch, so a null body leaves it
                // showing.
                if (response != null) {
                    hideProgress();

                    try {
                        JSONObject object = new JSONObject(response);

                        String returnCode = object.getString("ReturnCode");
                        String returnMessage = object.getString("ReturnMessage");

                        // Only ReturnCode "100" fills the spinner; any other code shows the
                        // server's ReturnMessage as a toast.
                        if (returnCode.equals("100")) {

                            Log.i("logcat", "get_sub_division response values " + response);
                            JSONArray subDivisionsArray = object.getJSONArray("SubDivisions");
                            // Reads Subdiv_ID and Subdiv_No from each element in order; a missing
                            // key throws JSONException, which stops the loop and skips the spinner
                            // setup.
                            for (int i = 0; i < subDivisionsArray.length(); i++) {
                                JSONObject jsonObject = subDivisionsArray.getJSONObject(i);
                                String subDivisionId = jsonObject.getString("Subdiv_ID");
                                String subDivision = jsonObject.getString("Subdiv_No");

                                subDivisionIds.add(subDivisionId);
                                subDivisions.add(subDivision);
                            }
                            subDivisionSpinner.setVisibility(View.VISIBLE);
                            // Placeholders are inserted after the loop so the server rows shift to
                            // index 1 onward; e.g. two server rows give a three-item spinner whose
                            // first item is the hint text.
                            subDivisionIds.add(0, "code");
                            subDivisions.add(0, "--Sub Division Number--");
                            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(CropEntryActivity.this, R.layout.spinner_textview, subDivisions);
                            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            subDivisionSpinner.setAdapter(spinnerAdapter);
                            subDivisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String subDivision = parent.getItemAtPosition(position).toString();
                                    // The placeholder text must match the string inserted at index
                                    // 0, otherwise it would be stored as a real sub-division
                                    // number.
                                    if (!subDivision.equals("") && !subDivision.equals("--Sub Division Number--")) {
                                        subDivisionNumber = subDivision;
                                    } else {
                                        subDivisionNumber = "";
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                        else {
                            Toast.makeText(CropEntryActivity.this, ""+returnMessage, Toast.LENGTH_SHORT).show();
                        }

                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is only logged; no toast is shown and the spinner keeps whatever it
                // held before.
                hideProgress();
                Log.i("logcat", "get_sub_division error " + error.toString());
            }
        }) {
            // Sends JSON headers alongside getBodyContentType, which Volley uses for the
            // Content-Type of the body.
            @Override
            public Map<String, String> getHeaders()  {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json");
                params.put("Content-Type", "application/json");
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                String requestString = params.toString();
                Log.i("logcat", "get_sub_division request sent");
                return requestString.getBytes();
            }

            // Returns whatever policy setRetryPolicy installed below.
            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        // Each attempt waits up to 50000 ms; retry rethrows the error, so Volley delivers it to
        // the error listener after the first failed attempt and the count value plays no part.
        request.setRetryPolicy(new RetryPolicy() {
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

        requestQueue.add(request);
    }

    private void showProgress() {
        // The guards make showProgress and hideProgress harmless to call twice in a row.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that offers home and logout.
        getMenuInflater().inflate(R.menu.basic_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                // Sends the session back under the same uppercase keys this activity reads, with
                // CLEAR_TOP so an existing menu activity in the back stack is brought forward
                // instead of stacked again.
                Intent intent = new Intent(this, VAOMenuActivity.class);
                intent.putExtra("DISTRICT_CODE",districtCode);
                intent.putExtra("TALUK_CODE",talukCode);
                intent.putExtra("VILLAGE_CODE",villageCode);
                intent.putExtra("user_name",userName);
                intent.putExtra("profile_name",profileName);
                intent.putExtra("token",token);
                intent.putExtra("USERID",userId);
                intent.putExtra("ROLE",role);
                intent.putExtra("ROLEID",roleId);
                intent.putExtra("DIVISION_CODE",divisionCode);
                intent.putExtra("ZONE_CODE",zoneCode);
                intent.putExtra("FIRKA_CODE",firkaCode);
                intent.putExtra("state",state);
                intent.putExtra("DISTRICT_NAME",districtName);
                intent.putExtra("TALUK_NAME",talukName);
                intent.putExtra("VILLAGE_NAME",villageName);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.menu_logout:
                // LogoutRequester receives this activity and the session token; this screen is
                // then finished below.
                new LogoutRequester().logout(CropEntryActivity.this, token);
                break;

            default:
                // Unhandled items skip the finish call below.
                return super.onOptionsItemSelected(item);
        }
        // Runs after both home and logout, so this screen never stays in the back stack after
        // either.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatcher threads of the queue created in onCreate.
        requestQueue.stop();
        super.onDestroy();
    }
}
