/*
 * Shows one land record for resowing and collects its crop rows for the next screen. onCreate
 * reads the survey, location and session values from the launching Intent, then calls
 * loadResownDetails. That method posts them as JSON with Volley, fills and locks the text fields
 * from "LandCropDetails", and appends each "CropsDetails" entry to seven parallel lists. When the
 * proceed button is tapped, onClick forwards those lists and the session values to
 * ResownCropsActivity. The options menu either returns to VAOMenuActivity with the same session
 * values or logs out, and both paths finish this screen.
 */
package com.cms.e_districtOne.resown;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

public class ResownDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    Button proceedButton;
    String logTag = "2016";
    ProgressDialog progressDialog;
    RequestQueue requestQueue;

    /**
     * Read-only fields filled from the server response; after a successful load each is disabled,
     * so the user sees them but cannot edit them.
     */
    TextInputEditText landOwnerField, districtNameField, talukNameField, villageNameField, surveyNoField, subDivNoField, pattaNoField, assessmentField, totalExtentField, landClassificationField, fasliYearField;
    /**
     * Values copied from the launching Intent in onCreate. They are sent in the request and passed
     * on unchanged by onClick and the home menu item.
     */
    String surveyNo, subDivNo, talukCode, zoneCode, firkaCode, talukName, villageCode, villageName, districtCode, districtName, userName, divisionCode, state, transactionNo;
    String profileName, token;
    String role, roleId, userId;

    /**
     * Seven parallel lists, one per crop attribute. Index i in every list describes the same entry
     * of "CropsDetails", so all seven must be appended together to stay aligned. They stay empty
     * until a successful response arrives.
     */
    final ArrayList<String> cropTypes = new ArrayList<>();
    final ArrayList<String> cropNames = new ArrayList<>();
    final ArrayList<String> hectares = new ArrayList<>();
    final ArrayList<String> ares = new ArrayList<>();
    final ArrayList<String> interCrops = new ArrayList<>();
    final ArrayList<String> lcropIds = new ArrayList<>();
    final ArrayList<String> cropSeasons = new ArrayList<>();

    // Loads the resown details through a JSON API request.
    public void loadResownDetails(String userName, String surveyNo, String subDivNo, String districtCode, String talukCode, String villageCode, String transactionNo, String token) {
        // The dialog is shown before the request is queued, and each response path hides it again.
        // It was made non-cancelable in onCreate, so the user cannot interact until the call ends.
        showProgress();
        final String url = WebApi.base() + "/api/VAO/GetResownDetails";
        Log.i(logTag, "getResownDetails: url " + url);
        JSONObject js = new JSONObject();
        try {
            js.put("Login_Name", userName);
            // surveyNo must be non-null here, because trim is called on it; the other values are
            // put as they arrive. A JSONException from put is only printed, and the request still
            // goes out with whatever keys were added.
            js.put("SurvayNo", surveyNo.trim());
            js.put("SubDivisionNo", subDivNo);
            js.put("District_Code", districtCode);
            js.put("Taluk_Code", talukCode);
            js.put("Village_Code", villageCode);
            js.put("TransactoinNo", transactionNo);
            js.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Copied into a final local so the anonymous request's getBody can reach it.
        final JSONObject body = js;
        // JSON API request
        StringRequest jsonObjectApiRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // handle response
                hideProgress();
                // On a null response nothing happens beyond hiding the progress dialog, and the
                // lists stay empty.
                if (response != null) {
                    Log.i(logTag, "Resown Details Activity onResponse: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws when a key is absent, so a reply without ReturnCode or
                        // ReturnMessage skips to the catch and leaves the screen unfilled.
                        String code = jsonObject.getString("ReturnCode");
                        String message = jsonObject.getString("ReturnMessage");

                        // Only the exact string "100" counts as success. Any other code just shows
                        // the server's ReturnMessage as a toast.
                        if (code.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("LandCropDetails");
                            // Each iteration overwrites the same text fields, so with several land
                            // rows the last one is what stays visible. With an empty array the
                            // fields keep their layout defaults. Every key below is read with
                            // getString, so one missing key aborts parsing of the rest of the
                            // response.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObj = jsonArray.getJSONObject(i);
                                String survey_No = jObj.getString("Survey_No");
                                String subdiv_No = jObj.getString("Subdiv_No");
                                String patta_No = jObj.getString("Patta_No");
                                String land_Type = jObj.getString("Land_Type");
                                String land_Classification = jObj.getString("Land_Classification");
                                String total_Extent = jObj.getString("Total_Extent");
                                String own_Extent = jObj.getString("Own_Extent");
                                String tot_Tax = jObj.getString("tot_tax");
                                String distName = jObj.getString("DISTRICT_NAME_TAMIL");
                                String talukName = jObj.getString("TALUK_NAME_TAMIL");
                                String villageName = jObj.getString("VILLAGE_NAME_TAMIL");
                                String ownerName = jObj.getString("Owner_Name");
                                String fasliYear = jObj.getString("FasliYear");
                                String season = jObj.getString("SEASON");
                                String irrSource = jObj.getString("Irrigation_Source");
                                String landOwnher = jObj.getString("Land_Owner");
                                String typeofcultivition = jObj.getString("Type_of_Cultivation");


                                landOwnerField.setText(ownerName);
                                districtNameField.setText(distName);
                                talukNameField.setText(talukName);
                                villageNameField.setText(villageName);
                                surveyNoField.setText(survey_No);
                                subDivNoField.setText(subdiv_No);
                                pattaNoField.setText(patta_No);
                                assessmentField.setText(tot_Tax);
                                totalExtentField.setText(total_Extent);
                                landClassificationField.setText(land_Classification);
                                fasliYearField.setText(fasliYear);

                                // Disabled after setText so the server values stay fixed; onClick
                                // does not read these fields.
                                landOwnerField.setEnabled(false);
                                districtNameField.setEnabled(false);
                                talukNameField.setEnabled(false);
                                villageNameField.setEnabled(false);
                                surveyNoField.setEnabled(false);
                                subDivNoField.setEnabled(false);
                                pattaNoField.setEnabled(false);

                                assessmentField.setEnabled(false);
                                totalExtentField.setEnabled(false);
                                landClassificationField.setEnabled(false);
                                fasliYearField.setEnabled(false);
                            }
                            // Parsed only after the land loop finishes without error. A
                            // JSONException there means no crop rows are collected.
                            JSONArray jsonArray2 = jsonObject.getJSONArray("CropsDetails");
                            for (int i = 0; i < jsonArray2.length(); i++) {
                                JSONObject jObj = jsonArray2.getJSONObject(i);
                                String lcropId = jObj.getString("LCROP_ID");
                                String cropType = jObj.getString("Crop_Type");
                                String cropName = jObj.getString("Crop_Name");
                                String hectare = jObj.getString("Hectare");
                                String are = jObj.getString("Are");
                                String interCrop = jObj.getString("Inter_Crop");
                                String cropSeason = jObj.getString("CROPSEASION");

                                // Appending, not replacing, means a second successful call would
                                // duplicate rows. onCreate calls this method only once.
                                cropTypes.add(cropType);
                                cropNames.add(cropName);
                                hectares.add(hectare);
                                ares.add(are);

                                interCrops.add(interCrop);
                                lcropIds.add(lcropId);
                                cropSeasons.add(cropSeason);
                            }
                        } else {
                            // The empty-string prefix turns a null message into the text "null"
                            // rather than throwing.
                            Toast.makeText(ResownDetailsActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Parse failures are only printed. Crop rows appended before the failure
                        // remain in the lists and would still be forwarded by onClick.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Runs on timeout, on a connection failure or on a non-success HTTP status.
                Log.i(logTag, "Error in ResownDetailActivity " + volleyError.toString());
                hideProgress();
                Toast.makeText(ResownDetailsActivity.this, "Error! While getting the data.", Toast.LENGTH_SHORT).show();
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ResownDetailsActivity.this);
                alertDialog.setMessage("Error! While getting the data.");
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.setCancelable(true);
                    }
                });
                AlertDialog dialog = alertDialog.create();
                dialog.show();
                // Called after show, so Back and outside taps cannot dismiss this dialog; only the
                // Ok button closes it.
                dialog.setCancelable(false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The JSON content type is declared both as a header and through
                // getBodyContentType below.
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }

            @Override
            public byte[] getBody() {
                // Serialised on each call, so the body always reflects the object built above.
                String json = body.toString();
                // the body carries the session token, so only its size is logged
                Log.i("2016", "getBody: " + json.length() + " chars");

                // getBytes uses the platform default charset, which on Android is UTF-8.
                return json.getBytes();
            }
        };
        // set retry policy
        jsonObjectApiRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Each attempt waits up to 50 seconds for a reply.
                return 50000; //50 seconds.
            }

            @Override
            public int getCurrentRetryCount() {
                // This count is what Volley reports, but retry below decides whether another
                // attempt is made.
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                // Rethrowing on the first failure means Volley never retries, and the error goes
                // straight to onErrorResponse.
                throw volleyError;
            }
        });
        // add request to queue
        requestQueue.add(jsonObjectApiRequest);
    }

    public void showProgress() {
        // The isShowing checks make show and hide safe to call repeatedly, for example when a
        // response arrives after the dialog is already gone.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Opens the crops screen with the loaded crop details when the proceed button is clicked.
     */
    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id, since this activity is the listener for the button.
        int id = v.getId();
        if (id == R.id.btn_proceedResownDetails) {
            Intent intent = new Intent(this, ResownCropsActivity.class);
            // These lists are passed as they stand when tapped. Tapping before the response
            // arrives sends empty lists.
            intent.putStringArrayListExtra("cropTypeArrayList", cropTypes);
            intent.putStringArrayListExtra("cropNameArrayList", cropNames);
            intent.putStringArrayListExtra("HaArrayList", hectares);
            intent.putStringArrayListExtra("AreArrayList", ares);
            intent.putStringArrayListExtra("interCropArrayList", interCrops);
            intent.putStringArrayListExtra("LCROP_IDArrayList", lcropIds);
            intent.putStringArrayListExtra("CROPSEASIONArrayList", cropSeasons);

            // Survey and subdivision were read under the keys "Survey_No" and "SubDivision_No",
            // but are forwarded under different key names here.
            intent.putExtra("surveyNo", surveyNo);
            intent.putExtra("subDivNo", subDivNo);

            intent.putExtra("user_name", userName);
            intent.putExtra("profile_name", profileName);
            intent.putExtra("token", token);
            intent.putExtra("USERID", userId);
            intent.putExtra("ROLE", role);
            intent.putExtra("ROLEID", roleId);
            intent.putExtra("DISTRICT_CODE", districtCode);
            intent.putExtra("TALUK_CODE", talukCode);
            intent.putExtra("VILLAGE_CODE", villageCode);
            intent.putExtra("DIVISION_CODE", divisionCode);
            intent.putExtra("ZONE_CODE", zoneCode);
            intent.putExtra("FIRKA_CODE", firkaCode);
            intent.putExtra("DISTRICT_NAME", districtName);
            intent.putExtra("TALUK_NAME", talukName);
            intent.putExtra("VILLAGE_NAME", villageName);
            intent.putExtra("state", state);
            intent.putExtra("TransactionNo", transactionNo);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The queue and progress dialog must exist before loadResownDetails runs, because it calls
        // showProgress and requestQueue.add. The views must also be bound before any response can
        // reach the setText calls.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resown_details);
        getSupportActionBar().setTitle(R.string.resown_details);

        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait...!");
        progressDialog.setCancelable(false);

        landOwnerField = findViewById(R.id.nameofLandOwnerRD);
        districtNameField = findViewById(R.id.districtNameRD);
        talukNameField = findViewById(R.id.talukNameRD);
        villageNameField = findViewById(R.id.villageNameRD);
        surveyNoField = findViewById(R.id.surveyNoRD);
        subDivNoField = findViewById(R.id.subDivNoRD);
        pattaNoField = findViewById(R.id.pattaNoRD);
        assessmentField = findViewById(R.id.assesmentRD);
        totalExtentField = findViewById(R.id.totalExtentRD);
        landClassificationField = findViewById(R.id.landClasificationRD);
        fasliYearField = findViewById(R.id.fasliYearRD);
        proceedButton = findViewById(R.id.btn_proceedResownDetails);

        // Any extra the caller omits comes back as null. A null survey number makes the trim in
        // loadResownDetails throw.
        surveyNo = getIntent().getStringExtra("Survey_No");
        subDivNo = getIntent().getStringExtra("SubDivision_No");
        userName = getIntent().getStringExtra("user_name");
        profileName = getIntent().getStringExtra("profile_name");
        token = getIntent().getStringExtra("token");
        role = getIntent().getStringExtra("ROLE");
        userId = getIntent().getStringExtra("USERID");
        roleId = getIntent().getStringExtra("ROLEID");
        state = getIntent().getStringExtra("state");
        transactionNo = getIntent().getStringExtra("TransactionNo");


        districtCode = getIntent().getStringExtra("DISTRICT_CODE");
        talukCode = getIntent().getStringExtra("TALUK_CODE");
        divisionCode = getIntent().getStringExtra("DIVISION_CODE");
        zoneCode = getIntent().getStringExtra("ZONE_CODE");
        firkaCode = getIntent().getStringExtra("FIRKA_CODE");
        villageCode = getIntent().getStringExtra("VILLAGE_CODE");
        talukName = getIntent().getStringExtra("TALUK_NAME");
        districtName = getIntent().getStringExtra("DISTRICT_NAME");
        villageName = getIntent().getStringExtra("VILLAGE_NAME");
        // Only whether a token exists is logged, not its value.
        Log.i("token", "onCreate:ResownDetailsAct token " + (token != null ? "present" : "missing"));
        // The request starts as soon as the screen is created, and its reply arrives later on the
        // main thread through the listeners.
        loadResownDetails(userName, surveyNo, subDivNo, districtCode, talukCode, villageCode, transactionNo, token);

        // The listener is attached after the request is queued, so a tap can come before the crop
        // lists are filled.
        proceedButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue belongs to this activity, so it is stopped when the activity is destroyed.
        requestQueue.stop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.basic_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item rebuilds the session extras so the menu screen receives the same
            // district, user and role values.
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
                // CLEAR_TOP brings back an existing VAOMenuActivity in the back stack and drops
                // the screens above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.menu_logout:
                LogoutRequester logout = new LogoutRequester();
                // LogoutRequester is given this activity as its context and the session token.
                logout.logout(ResownDetailsActivity.this, token);
                break;

            default:
                // Unhandled items go to the superclass and return before finish, so this screen
                // stays open.
                return super.onOptionsItemSelected(item);
        }
        // Both the home and logout paths end here, which closes this screen after their action
        // starts.
        finish();
        return true;
    }
}
