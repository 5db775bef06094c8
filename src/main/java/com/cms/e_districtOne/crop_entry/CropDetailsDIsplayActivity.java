/*
 * Shows the land record for one survey and sub-division number and lets the user go on to crop
 * entry or to earlier entries. onCreate copies the location, user and survey values from the
 * launching intent into fields. loadLandDetails then posts them as JSON to the GetLandDetails
 * endpoint through a Volley queue. The response callback fills and locks the read-only fields,
 * builds the role spinner from the crop hierarchy, and only then wires the submit button, so both
 * onward screens depend on a successful response. A progress dialog covers the request, and
 * onDestroy cancels anything still queued.
 */
package com.cms.e_districtOne.crop_entry;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.cms.e_districtOne.CropEntryHistoryActivity;
import com.cms.e_districtOne.R;
import com.cms.e_districtOne.VAOMenuActivity;
import com.cms.e_districtOne.crop_entry.previous_entry.PreviousEntryGridActivity;
import com.cms.e_districtOne.helper.LogoutRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

public class CropDetailsDIsplayActivity extends AppCompatActivity {
    TextInputEditText surveyNoEditText, subDivisionNoEditText, pattaNoEditText;
    TextInputEditText assessedEditText, landTypeEditText, ownerNumEditText, ownerNameEditText;
    TextInputEditText totalTaxEditText, extAresEditText, ownerCountEditText, classificationEditText, fasliYearEditText;
    TextInputEditText landExtentEditText, seasonEditText, cropEditText;
    Spinner roleNameSpinner;

    /**
     * Session and location values copied from the launching intent in onCreate and forwarded in
     * the extras of the screens this one opens.
     */
    String districtCode, districtName, talukCode, talukName,
            villageCode, villageName, userName, profileName, token, role, roleId, userId,
            divisionCode, zoneCode, firkaCode, state;
    String surveyNumber, subDivisionNumber;
    /**
     * Parallel lists: index i of roleNames and index i of roleTransactionNos describe the same
     * hierarchy row, which the spinner relies on to map a selected position to its transaction
     * number.
     */
    ArrayList<String> roleNames, roleTransactionNos;

    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    /**
     * Extent of the last bound land entry, kept as a field because the submit listener reads it
     * after the response callback has returned.
     */
    String landExtent;
    Button submitButton, cropHistoryButton;
    TextView mismatchTextView;

    /**
     * Posts the survey lookup and binds the reply into the screen. It returns right after
     * queueing, and all view updates happen later in the Volley response callback, which runs on
     * the main thread.
     */
    private void loadLandDetails(final String districtCode, final String talukCode, final String villageCode,
                                 final String userName, final String token, final String surveyNumber,
                                 final String subDivisionNumber, final String divisionCode, final String zoneCode,
                                 final String firkaCode, final String roleId) {
        showProgress();
        String url = WebApi.base() + "/api/Office/GetLandDetails";
        // Intent extras can be null, and org.json's put drops a key whose value is null, so a
        // missing extra is left out of the body rather than sent as null.
        final JSONObject params = new JSONObject();
        try {
            params.put("District_Code", districtCode);
            params.put("Taluk_Code", talukCode);
            params.put("Village_Code", villageCode);
            params.put("Survey_Number", surveyNumber);
            params.put("SubDiv_Number", subDivisionNumber);
            params.put("Login_Name", userName);
            params.put("Token", token);
            params.put("ROLEID", roleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Fresh lists for each call; the callback clears and refills them for each land entry.
        roleTransactionNos = new ArrayList<>();

        roleNames = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            // The dialog is dismissed before parsing, so a JSONException from a
                            // missing key leaves the screen partly filled but not blocked.
                            hideProgress();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Log.i("cropDetailsDisplay", "get_land_details response " + response);
                                // getString throws JSONException when a key is absent, which jumps
                                // to the catch below and skips all later binding.
                                String returnCode = jsonObject.getString("ReturnCode");
                                String returnMessage = jsonObject.getString("ReturnMessage");
                                // ReturnCode "100" means the lookup succeeded; any other code
                                // shows ReturnMessage in a toast instead.
                                if (returnCode.equals("100")) {
                                    String isCropHierarchy = jsonObject.getString("IsCropHierarchy");
                                    String isMismatch = jsonObject.getString("IsMismatchAvailable");
                                    // Any value other than "1" leaves the mismatch label as the
                                    // layout defines it.
                                    if (isMismatch.equals("1")) {
                                        mismatchTextView.setVisibility(View.VISIBLE);
                                        mismatchTextView.setText("Data mismatch found.");
                                    }

                                    // Each entry overwrites the same fields and registers the
                                    // listeners again, so with several entries the last one is
                                    // what the screen shows and what submit sends. An empty list
                                    // binds nothing and leaves submit without a listener.
                                    JSONArray jsonArray1 = jsonObject.getJSONArray("LandEntryList");
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                        String id = jsonObject1.getString("id");
                                        String surveyNum = jsonObject1.getString("survey_no");
                                        String subDivisionNum = jsonObject1.getString("subdiv_no");
                                        String pattaNumber = jsonObject1.getString("patta_no");
                                        String assessed = jsonObject1.getString("assessed");
                                        String landTypeId = jsonObject1.getString("land_typeId");
                                        String landType = jsonObject1.getString("land_type");
                                        String ownerNum = jsonObject1.getString("own_num");
                                        String ownerName = jsonObject1.getString("Owner_Name");
                                        String totalTax = jsonObject1.getString("tot_tax");
                                        String extentAres = jsonObject1.getString("ext_ares");
                                        String ownerCount = jsonObject1.getString("Owner_Count");
                                        String classification = jsonObject1.getString("ClassificationOfLand");
                                        // Final copy so the anonymous listeners below can capture
                                        // the land type id.
                                        final String landTypeIdDash = landTypeId;
                                        String fasliYear = jsonObject1.getString("FasliYear");
                                        String landExtent = jsonObject1.getString("LandExtent");
                                        String seasonId = jsonObject1.getString("SeasonId");
                                        String season = jsonObject1.getString("Season");
                                        final String crop = jsonObject1.getString("CROP");

                                        // Qualified with the class name because the local
                                        // landExtent hides the field of the same name.
                                        CropDetailsDIsplayActivity.this.landExtent = landExtent;

                                        surveyNoEditText.setText(surveyNum);
                                        subDivisionNoEditText.setText(subDivisionNum);
                                        pattaNoEditText.setText(pattaNumber);
                                        assessedEditText.setText(assessed);
                                        landTypeEditText.setText(landType);
                                        ownerNumEditText.setText(ownerNum);
                                        ownerNameEditText.setText(ownerName);
                                        totalTaxEditText.setText(totalTax);
                                        extAresEditText.setText(extentAres);
                                        ownerCountEditText.setText(ownerCount);
                                        classificationEditText.setText(classification);
                                        fasliYearEditText.setText(fasliYear);
                                        landExtentEditText.setText(landExtent);
                                        seasonEditText.setText(season);
                                        cropEditText.setText(crop);

                                        // Disabling marks the record as bound, and the submit
                                        // handler checks this state instead of a separate flag.
                                        surveyNoEditText.setEnabled(false);
                                        subDivisionNoEditText.setEnabled(false);
                                        pattaNoEditText.setEnabled(false);
                                        assessedEditText.setEnabled(false);
                                        landTypeEditText.setEnabled(false);
                                        ownerNumEditText.setEnabled(false);
                                        ownerNameEditText.setEnabled(false);
                                        totalTaxEditText.setEnabled(false);
                                        extAresEditText.setEnabled(false);
                                        ownerCountEditText.setEnabled(false);
                                        classificationEditText.setEnabled(false);
                                        fasliYearEditText.setEnabled(false);
                                        landExtentEditText.setEnabled(false);
                                        seasonEditText.setEnabled(false);
                                        cropEditText.setEnabled(false);

                                        // Cleared before refilling because this block runs once
                                        // per land entry and would otherwise repeat the hierarchy
                                        // rows.
                                        roleTransactionNos.clear();
                                        roleNames.clear();
                                        // CropDataHierarchy is read from the top-level response,
                                        // not from the entry, so every entry gets the same role
                                        // list.
                                        JSONArray jsonArray2 = jsonObject.getJSONArray("CropDataHierarchy");
                                        for (int j = 0; j < jsonArray2.length(); j++) {
                                            JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                                            String roleTransactionNo = jsonObject2.getString("RoleTransactionNo");
                                            String roleName = jsonObject2.getString("RoleName");
                                            roleTransactionNos.add(roleTransactionNo);
                                            roleNames.add(roleName);
                                        }

                                        if (isCropHierarchy.equals("1")) {
                                            roleNameSpinner.setVisibility(View.VISIBLE);

                                            // A placeholder goes into both lists at index 0 to
                                            // keep them aligned with spinner positions. Example:
                                            // hierarchy rows A with number n1 and B with n2 give
                                            // roleNames [Select, A, B] and roleTransactionNos
                                            // [num, n1, n2], so picking position 2 sends n2.
                                            roleNames.add(0, "Select");
                                            roleTransactionNos.add(0, "num");
                                            ArrayAdapter<String> roleNamesAdapter = new ArrayAdapter<String>(CropDetailsDIsplayActivity.this,
                                                    R.layout.spinner_textview, roleNames);
                                            roleNamesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                                            roleNameSpinner.setAdapter(roleNamesAdapter);

                                            roleNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    String roleName = parent.getItemAtPosition(position).toString();
                                                    // The placeholder is skipped, so the first item the
                                                    // spinner selects when the adapter is set does not
                                                    // open a screen. Any other choice opens the
                                                    // previous-entry grid with the chosen role name and
                                                    // transaction number.
                                                    if (!roleName.equals("Select")) {
                                                        Intent cropDisplay = new Intent(CropDetailsDIsplayActivity.this,
                                                                PreviousEntryGridActivity.class);
                                                        // districtCode and the other captured method
                                                        // parameters hold the same values as the fields,
                                                        // since onCreate passes the fields in.
                                                        cropDisplay.putExtra("district_code", districtCode);
                                                        cropDisplay.putExtra("district_name", districtName);
                                                        cropDisplay.putExtra("taluk_code", talukCode);
                                                        cropDisplay.putExtra("taluk_name", talukName);
                                                        cropDisplay.putExtra("village_code", villageCode);
                                                        cropDisplay.putExtra("village_name", villageName);
                                                        cropDisplay.putExtra("user_name", userName);
                                                        cropDisplay.putExtra("profile_name", profileName);
                                                        cropDisplay.putExtra("token", token);
                                                        cropDisplay.putExtra("user_id", userId);
                                                        cropDisplay.putExtra("role", role);
                                                        cropDisplay.putExtra("role_id", roleId);
                                                        cropDisplay.putExtra("division_code", divisionCode);
                                                        cropDisplay.putExtra("zone_code", zoneCode);
                                                        cropDisplay.putExtra("firka_code", firkaCode);
                                                        cropDisplay.putExtra("state", state);
                                                        cropDisplay.putExtra("CROP", crop);
                                                        cropDisplay.putExtra("patta_number",pattaNumber);
                                                        cropDisplay.putExtra("survey_number", surveyNumber);
                                                        cropDisplay.putExtra("sub_division_number", subDivisionNumber);
                                                        // position indexes the parallel list, which the
                                                        // placeholder at index 0 keeps in step with
                                                        // roleNames.
                                                        cropDisplay.putExtra("RoleTransactionNo", roleTransactionNos.get(position));
                                                        cropDisplay.putExtra("RoleName", roleName);
                                                        cropDisplay.putExtra("land_type",landType);
                                                        cropDisplay.putExtra("land_typeId",landTypeIdDash);
                                                        startActivity(cropDisplay);
                                                    }
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {

                                                }
                                            });
                                        } else {
                                            // Without a hierarchy the spinner is hidden, though
                                            // its lists are still filled.
                                            roleNameSpinner.setVisibility(View.GONE);
                                        }

                                        // Read back from the field just bound and trimmed, then
                                        // captured for the owner name extra sent on submit.
                                        final String appOwnerName = ownerNameEditText.getText().toString().trim();


                                        submitButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The fields are disabled only after an entry has
                                                // been bound, so a disabled survey field stands for
                                                // loaded data. Otherwise a toast is shown instead of
                                                // opening crop entry.
                                                if (!surveyNoEditText.isEnabled()) {
                                                    Intent cropEntry = new Intent(CropDetailsDIsplayActivity.this, CropDetailsSelectionActivity.class);
                                                    cropEntry.putExtra("district_code", districtCode);
                                                    cropEntry.putExtra("district_name", districtName);
                                                    cropEntry.putExtra("taluk_code", talukCode);
                                                    cropEntry.putExtra("taluk_name", talukName);
                                                    cropEntry.putExtra("village_code", villageCode);
                                                    cropEntry.putExtra("village_name", villageName);
                                                    cropEntry.putExtra("user_name", userName);
                                                    cropEntry.putExtra("profile_name", profileName);
                                                    cropEntry.putExtra("token", token);
                                                    cropEntry.putExtra("user_id", userId);
                                                    cropEntry.putExtra("role", role);
                                                    cropEntry.putExtra("role_id", roleId);
                                                    cropEntry.putExtra("division_code", divisionCode);
                                                    // Read from the field at click time, so it holds the
                                                    // extent of the last bound entry.
                                                    cropEntry.putExtra("landExtent", CropDetailsDIsplayActivity.this.landExtent);
                                                    cropEntry.putExtra("zone_code", zoneCode);
                                                    cropEntry.putExtra("firka_code", firkaCode);
                                                    cropEntry.putExtra("state", state);
                                                    cropEntry.putExtra("survey_number", surveyNumber);
                                                    cropEntry.putExtra("sub_division_number", subDivisionNumber);
                                                    cropEntry.putExtra("patta_number", pattaNumber);
                                                    cropEntry.putExtra("SeasonId", seasonId);
                                                    cropEntry.putExtra("season", season);
                                                    cropEntry.putExtra("owner_name", appOwnerName);
                                                    cropEntry.putExtra("crop", crop);
                                                    cropEntry.putExtra("land_type",landType);
                                                    cropEntry.putExtra("land_typeId",landTypeIdDash);
                                                    startActivity(cropEntry);
                                                } else {
                                                    Toast.makeText(CropDetailsDIsplayActivity.this, "Unable to bind the data.", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    // A non-success code only shows the server message; the fields
                                    // stay empty and submit stays without a listener.
                                    Toast.makeText(CropDetailsDIsplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // Parse failures are only printed; the dialog is already hidden at
                                // this point.
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error only dismisses the dialog.
                hideProgress();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The header and getBodyContentType both declare JSON, matching the serialized
                // params.
                HashMap<String, String> headers = new HashMap<String, String>();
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
                // Serialized at send time, so params must be complete before the request is
                // queued, as it is above.
                String requestbody = params.toString();
                // the body carries the session token, so it is not logged
                Log.i("cropDetailsDisplay", "get_land_details request sent");
                return requestbody.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                // Returns whatever policy was last set on the request, which is the custom one
                // installed below through setRetryPolicy.
                return super.getRetryPolicy();
            }
        };

        // Each attempt may wait 50000 ms, and retry rethrows the error at once, so a timeout or
        // failure ends the request without sending it again.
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
                return 50000;
            }
        });

        // Queueing starts the request; the dialog shown at the top stays up until one of the
        // callbacks runs.
        requestQueue.add(stringRequest);
    }

    /**
     * Guarded so repeated calls do not show the dialog twice.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Guarded so dismissing a dialog that is already hidden does nothing.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Order matters: the queue and dialog must exist before loadLandDetails calls showProgress,
     * and the views must be found before its callback writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_details_display);

        getSupportActionBar().setTitle(R.string.land_details);

        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        // Not cancelable, so the user cannot dismiss it while the lookup runs.
        progressDialog.setCancelable(false);

        /*TextInputEditTexts*/
        surveyNoEditText = findViewById(R.id.surveyNoEditText);
        subDivisionNoEditText = findViewById(R.id.subDivisionNoEditText);
        pattaNoEditText = findViewById(R.id.pattaNoEditText);
        assessedEditText = findViewById(R.id.assessedText);
        landTypeEditText = findViewById(R.id.landTypeEditText);
        ownerNumEditText = findViewById(R.id.ownerNumEditText);
        ownerNameEditText = findViewById(R.id.ownerNameEditText);
        totalTaxEditText = findViewById(R.id.totalTaxEditText);
        extAresEditText = findViewById(R.id.extAresEditText);
        ownerCountEditText = findViewById(R.id.ownerCountEditText);
        classificationEditText = findViewById(R.id.classificationNoOfLandsInputEditText);
        fasliYearEditText = findViewById(R.id.fasilYearEditText);
        landExtentEditText = findViewById(R.id.landExtentInputEditText);
        seasonEditText = findViewById(R.id.seasonInputEditText);
        cropEditText = findViewById(R.id.cropInputEditText);

        /*Spinners*/
        roleNameSpinner = findViewById(R.id.roleNameSpinner);

        mismatchTextView = findViewById(R.id.isFarmerCropMismatchTv);
        submitButton = findViewById(R.id.submitButton);
        cropHistoryButton = findViewById(R.id.cropHistoryButton);

        // Any missing extra leaves its field null; these values feed the request body and all
        // outgoing intents.
        Intent intent = getIntent();
        districtCode = intent.getStringExtra("district_code");
        districtName = intent.getStringExtra("district_name");
        talukCode = intent.getStringExtra("taluk_code");
        talukName = intent.getStringExtra("taluk_name");
        villageCode = intent.getStringExtra("village_code");
        villageName = intent.getStringExtra("village_name");
        userName = intent.getStringExtra("user_name");
        profileName = intent.getStringExtra("profile_name");
        token = intent.getStringExtra("token");
        role = intent.getStringExtra("role");
        roleId = intent.getStringExtra("role_id");
        userId = intent.getStringExtra("user_id");
        divisionCode = intent.getStringExtra("division_code");
        zoneCode = intent.getStringExtra("zone_code");
        firkaCode = intent.getStringExtra("firka_code");
        state = intent.getStringExtra("state");
        surveyNumber = intent.getStringExtra("survey_number");
        subDivisionNumber = intent.getStringExtra("sub_division_number");

        // Logs only whether a token arrived, never its value.
        Log.i("token", "onCreate:CropDetalDisplayAct token " + (token != null ? "present" : "missing"));


        // The history screen gets uppercase keys for most values, unlike the lowercase keys used
        // for the other screens, so the key names must match what that screen reads.
        cropHistoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent cropDetails = new Intent(CropDetailsDIsplayActivity.this, CropEntryHistoryActivity.class);
                cropDetails.putExtra("user_name", userName);
                cropDetails.putExtra("profile_name", profileName);
                cropDetails.putExtra("token", token);
                cropDetails.putExtra("USERID", userId);
                cropDetails.putExtra("ROLE", role);
                cropDetails.putExtra("ROLEID", roleId);
                cropDetails.putExtra("DISTRICT_CODE", districtCode);
                cropDetails.putExtra("TALUK_CODE", talukCode);
                cropDetails.putExtra("VILLAGE_CODE", villageCode);
                cropDetails.putExtra("DIVISION_CODE", divisionCode);
                cropDetails.putExtra("ZONE_CODE", zoneCode);
                cropDetails.putExtra("FIRKA_CODE", firkaCode);
                cropDetails.putExtra("DISTRICT_NAME", districtName);
                cropDetails.putExtra("TALUK_NAME", talukName);
                cropDetails.putExtra("VILLAGE_NAME", villageName);
                cropDetails.putExtra("state", state);
                cropDetails.putExtra("surveyNo", surveyNumber);
                cropDetails.putExtra("subDivNo", subDivisionNumber);
                startActivity(cropDetails);
            }
        });

        // Starts the lookup last, after every field it uses has been set.
        loadLandDetails(districtCode, talukCode, villageCode, userName, token,
                surveyNumber, subDivisionNumber, divisionCode, zoneCode, firkaCode, roleId);

    }

    @Override
    protected void onDestroy() {
        // A filter that accepts every request cancels all pending ones, so no response callback
        // touches this activity's views after it is destroyed; stop then halts the queue.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.basic_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Logout and home both break out to finish, which closes this screen; any other item goes
        // to the default handling without finishing.
        switch (id) {
            case R.id.menu_logout:
                // Passes the session token to LogoutRequester; the activity then finishes below.
                new LogoutRequester().logout(this, token);
                break;
            case R.id.menu_home:
                Intent intent = new Intent(this, VAOMenuActivity.class);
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
                // If the menu activity is already on the back stack, the screens above it are
                // cleared instead of a new copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
}
