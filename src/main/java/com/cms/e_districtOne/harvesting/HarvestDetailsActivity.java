/*
 * Shows the harvest record for a selected survey number and forwards its crop rows to the crop
 * details screen. onCreate reads the session and location extras from the launching Intent, builds
 * the progress dialog and view references, then calls fetchHarvestDetails. That method posts a
 * JSON body to the GetHarvestingDetails endpoint through a Volley queue. On a "100" return code
 * the response fills read-only text fields and a group of parallel list fields with one entry per
 * crop. The submit button passes those lists and the session extras to HarvestCropDetailsActivity,
 * and the options menu logs out or returns home, finishing this screen either way.
 */
package com.cms.e_districtOne.harvesting;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

/**
 * Holds the session values, the fetched crop lists and the view references in fields, because the
 * Volley callbacks, the submit listener and the menu handler all read them after onCreate has
 * returned.
 */
public class HarvestDetailsActivity extends AppCompatActivity {

    /**
     * Created in onCreate and stopped in onDestroy, so requests can only be queued while the
     * activity is alive.
     */
    RequestQueue requestQueue;
    /**
     * Not cancelable, so while it is showing it blocks taps on the submit button until a response
     * or an error arrives.
     */
    ProgressDialog progressDialog;

    /**
     * Every one of these fields is filled from the LandCropDetails response and then disabled, so
     * the user can read the values but cannot edit them.
     */
    TextInputEditText surveyNoEditText, subDivisionNoEditText, pattaNoEditText, landTypeEditText, landClassificationEditText, totalExtentEditText, ownerExtentEditText,
            totalTaxEditText, districtEditText, talukEditText, villageEditText, ownerNameEditText, fasliYearEditText, seasonEditText,
            irrigationSourceEditText, cultivationEditText;
    Button submitButton;

    /**
     * Parallel lists with one entry per CropsDetails element, so index i in each list describes
     * the same crop. For example, two crops give landCropIds = [id0, id1] and cropNames = [name0,
     * name1].
     */
    ArrayList<String> landCropIds, cropTypeIds, cropTypes, cropNameIds, cropNames, hectares, ares, interCrops, interHectares, interAres;
    /**
     * Nested lists indexed like the flat crop lists: element i holds the intercrop values of crop
     * i and is empty when that crop has none. For example, crops with two intercrops and with none
     * give interCropNameLists = [[a, b], []].
     */
    ArrayList<ArrayList<String>> interCropLandIdLists, interCropIdLists, interCropNameLists, interHectareLists, interAresLists;

    /**
     * Copied from the launching Intent in onCreate and passed on unchanged to the next screen or
     * to the home menu. The harvest-prefixed values select the record to fetch.
     */
    String userName, profileName, token, role, userId, roleId, districtCode, divisionCode, talukCode, zoneCode, firkaCode, villageCode, state,
            districtName, talukName, villageName, harvestSurveyNo, harvestSubDivision, harvestSelectedDistrict, harvestSelectedTaluk,
            harvestSelectedVillage, harvestTransactionNumber;

    /**
     * Resets all crop lists, then sends the record request asynchronously; the lists and the text
     * fields are filled only later, inside the response callback.
     */
    private void fetchHarvestDetails(final String loginName, final String district_code, final String taluk_code,
                                     final String village_code, final String survey_number,
                                     final String sub_division, final String transaction_number, final String harvestToken) {

        showProgress();

        // The lists are replaced before the request is sent, so they are empty, never null, during
        // the wait and after a failed or non-"100" response.
        landCropIds = new ArrayList<>();
        cropTypeIds = new ArrayList<>();
        cropTypes = new ArrayList<>();
        cropNameIds = new ArrayList<>();
        cropNames = new ArrayList<>();
        hectares = new ArrayList<>();
        ares = new ArrayList<>();
        interCrops = new ArrayList<>();
        interHectares = new ArrayList<>();
        interAres = new ArrayList<>();

        interCropLandIdLists = new ArrayList<>();
        interCropIdLists = new ArrayList<>();
        interCropNameLists = new ArrayList<>();
        interHectareLists = new ArrayList<>();
        interAresLists = new ArrayList<>();

        new ArrayList<String>();


        // A JSONException from put is only printed, so on failure the request still goes out with
        // whatever keys were added before it.
        final JSONObject params = new JSONObject();
        try {
            params.put("Login_Name", loginName);
            params.put("District_Code", district_code);
            params.put("Taluk_Code", taluk_code);
            params.put("Village_Code", village_code);
            params.put("SurvayNo", survey_number);
            params.put("SubDivisionNo", sub_division);
            params.put("TransactoinNo", transaction_number);
            params.put("Token", harvestToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Builds a POST StringRequest whose body is the JSON in params. The response is read as
        // text and parsed by hand in onResponse.
        StringRequest getHarvestDetailsRequest = new StringRequest(Request.Method.POST, WebApi.base() + "/api/VAO/GetHarvestingDetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null response leaves the progress dialog showing, because hideProgress is
                // called only inside this branch.
                if (response != null) {

                    Log.i("harvest_logcat", "HarvestDetailsActivity get harvest data params " + response);

                    hideProgress();

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws if either key is absent, and the catch below then skips
                        // all parsing, so no field or list is filled.
                        String returnCode = jsonObject.getString("ReturnCode");
                        String return_message = jsonObject.getString("ReturnMessage");

                        // Any return code other than "100" shows the server's message and leaves
                        // every crop list empty, so a later submit takes the back path.
                        if (returnCode.equals("100")) {

                            Log.i("harvest_logcat", "GET Harvesting details response " + response);

                            JSONArray jsonArray = jsonObject.getJSONArray("LandCropDetails");

                            // Every element writes to the same text fields, so when the array
                            // holds several entries only the values of the last entry remain on
                            // screen.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                String surveyNumber = jsonObject1.getString("Survey_No");
                                String subDivisionNumber = jsonObject1.getString("Subdiv_No");
                                String pattaNumber = jsonObject1.getString("Patta_No");
                                String landType = jsonObject1.getString("Land_Type");
                                String landClassification = jsonObject1.getString("Land_Classification");
                                String totalExtent = jsonObject1.getString("Total_Extent");
                                String ownerExtent = jsonObject1.getString("Own_Extent");
                                String totalTax = jsonObject1.getString("tot_tax");
                                String districtNameTamil = jsonObject1.getString("DISTRICT_NAME_TAMIL");
                                String talukNameTamil = jsonObject1.getString("TALUK_NAME_TAMIL");
                                String villageNameTamil = jsonObject1.getString("VILLAGE_NAME_TAMIL");
                                String ownerName = jsonObject1.getString("Owner_Name");
                                String fasliYear = jsonObject1.getString("FasliYear");
                                String season = jsonObject1.getString("SEASON");
                                String irrigationSource = jsonObject1.getString("Irrigation_Source");
                                String landOwner = jsonObject1.getString("Land_Owner");
                                String cultivationType = jsonObject1.getString("Type_of_Cultivation");

                                // Set data to the edittexts
                                surveyNoEditText.setText(surveyNumber);
                                surveyNoEditText.setEnabled(false);
                                subDivisionNoEditText.setText(subDivisionNumber);
                                subDivisionNoEditText.setEnabled(false);
                                pattaNoEditText.setText(pattaNumber);
                                pattaNoEditText.setEnabled(false);
                                landTypeEditText.setText(landType);
                                landTypeEditText.setEnabled(false);
                                landClassificationEditText.setText(landClassification);
                                landClassificationEditText.setEnabled(false);
                                totalExtentEditText.setText(totalExtent);
                                totalExtentEditText.setEnabled(false);
                                ownerExtentEditText.setText(ownerExtent);
                                ownerExtentEditText.setEnabled(false);
                                totalTaxEditText.setText(totalTax);
                                totalTaxEditText.setEnabled(false);
                                districtEditText.setText(districtNameTamil);
                                districtEditText.setEnabled(false);
                                talukEditText.setText(talukNameTamil);
                                talukEditText.setEnabled(false);
                                villageEditText.setText(villageNameTamil);
                                villageEditText.setEnabled(false);
                                ownerNameEditText.setText(ownerName);
                                ownerNameEditText.setEnabled(false);
                                fasliYearEditText.setText(fasliYear);
                                fasliYearEditText.setEnabled(false);
                                seasonEditText.setText(season);
                                seasonEditText.setEnabled(false);
                                irrigationSourceEditText.setText(irrigationSource);
                                irrigationSourceEditText.setEnabled(false);
                                ownerNameEditText.setText(ownerName);
                                ownerNameEditText.setEnabled(false);
                                cultivationEditText.setText(cultivationType);
                                cultivationEditText.setEnabled(false);
                            }


                            // Each CropsDetails element adds exactly one value to each flat list
                            // and one inner list to each nested list, which keeps every index
                            // aligned across the lists.
                            JSONArray jsonArray1 = jsonObject.getJSONArray("CropsDetails");
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(i);

                                String lcrop_id = jsonObject1.getString("LCROP_ID");
                                String crop_typeid = jsonObject1.getString("Crop_TypeId");
                                String crop_type = jsonObject1.getString("Crop_Type");
                                String crop_nameid = jsonObject1.getString("Crop_NameId");
                                String crop_name = jsonObject1.getString("Crop_Name");
                                String hectare = jsonObject1.getString("Hectare");
                                String are = jsonObject1.getString("Are");
                                String inter_crop = jsonObject1.getString("Inter_Crop");
                                String inter_hectare = jsonObject1.getString("INTERNAL_HECTARE");
                                String inter_aries = jsonObject1.getString("INTERNAL_ARIES");

                                // These adds happen only after all ten getString calls have
                                // succeeded, so a missing key in this element adds nothing to the
                                // flat lists for it.
                                landCropIds.add(lcrop_id);
                                cropTypeIds.add(crop_typeid);
                                cropTypes.add(crop_type);
                                cropNameIds.add(crop_nameid);
                                cropNames.add(crop_name);
                                hectares.add(hectare);
                                ares.add(are);
                                interCrops.add(inter_crop);
                                interHectares.add(inter_hectare);
                                interAres.add(inter_aries);

                                // If InterCrops is missing here, the flat lists already hold this
                                // crop and the nested lists do not, so from then on the flat lists
                                // are one entry longer than the nested ones.
                                JSONArray interCropsJSONArray = jsonObject1.getJSONArray("InterCrops");

                                // Fresh lists are created for each crop, so each nested entry
                                // belongs to exactly one crop and can be empty.
                                ArrayList<String> interCropLandIdArrays = new ArrayList<>();
                                ArrayList<String> interCropIdArrays = new ArrayList<>();
                                ArrayList<String> interCropNameArrays = new ArrayList<>();
                                ArrayList<String> interHectareArrays = new ArrayList<>();
                                ArrayList<String> interAriesArrays = new ArrayList<>();

                                for (int j = 0; j < interCropsJSONArray.length(); j++) {
                                    JSONObject jsonObject2 = interCropsJSONArray.getJSONObject(j);
                                    String land_crops_inter_crop_id = jsonObject2.getString("LAND_CROPS_Inter_Crop_Id");
                                    String inter_crop_nameid = jsonObject2.getString("INTER_CROPNAMEID");
                                    String inter_croptext = jsonObject2.getString("INTER_CROPTEXT");
                                    String inter_hectare2 = jsonObject2.getString("INTER_HECTARE");
                                    String inter_aries2 = jsonObject2.getString("INTER_ARIES");

                                    interCropLandIdArrays.add(land_crops_inter_crop_id);
                                    interCropIdArrays.add(inter_crop_nameid);
                                    interCropNameArrays.add(inter_croptext);
                                    interHectareArrays.add(inter_hectare2);
                                    interAriesArrays.add(inter_aries2);
                                }
                                interCropLandIdLists.add(interCropLandIdArrays);
                                interCropIdLists.add(interCropIdArrays);
                                interCropNameLists.add(interCropNameArrays);
                                interHectareLists.add(interHectareArrays);
                                interAresLists.add(interAriesArrays);
                            }
                        } else {
                            // The empty-string prefix turns a message read as text into a String
                            // for the Toast.
                            Toast.makeText(HarvestDetailsActivity.this, "" + return_message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        // A parse failure is only printed, and any crops already read remain in
                        // the lists.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is closed on errors as well, otherwise its non-cancelable spinner
                // would stay up and block the screen.
                hideProgress();
                Log.i("harvest_logcat", "get_harvest_details error " + error.toString());
                Toast.makeText(HarvestDetailsActivity.this, "Get_harvesting_details Error " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {

            // The server receives JSON rather than form fields, so both the Accept and the
            // Content-Type headers name JSON.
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
                String requestBody = params.toString();
                // The body carries the session token, so it is not written to the log
                Log.i("harvest_logcat", "Ger_harvesting post params sent");
                // getBytes with no argument uses the platform default charset, which is UTF-8 on
                // Android.
                return requestBody.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                // Returns the policy set through setRetryPolicy below, not a default, because
                // super reads the policy stored on the request.
                return super.getRetryPolicy();
            }
        };

        // The timeout is 50000 ms per attempt. retry rethrows the error, so Volley stops after the
        // first failure and calls onErrorResponse; the value 50000 for the retry count is only
        // reported and never reached.
        getHarvestDetailsRequest.setRetryPolicy(new RetryPolicy() {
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
        // From here the request runs on Volley's threads; onResponse and onErrorResponse are
        // delivered back on the main thread.
        requestQueue.add(getHarvestDetailsRequest);
    }

    /**
     * Guards against calling show on a dialog that is already visible.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Checks isShowing so that a second call, or a call from the error path after the response
     * path, does nothing.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harvest_details);
        // getSupportActionBar can return null when the theme has no action bar, and this call does
        // not check for that.
        getSupportActionBar().setTitle(R.string.harvest_details);

        // The queue must exist before fetchHarvestDetails runs, because that method adds its
        // request to it.
        requestQueue = Volley.newRequestQueue(this);

        // The dialog must be built before fetchHarvestDetails, which calls showProgress right
        // away.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        progressDialog.setCancelable(false);

        // The views must be bound before the request is sent, because the response callback writes
        // into them.
        surveyNoEditText = findViewById(R.id.harvestSurveyNoEditText);
        subDivisionNoEditText = findViewById(R.id.harvestSubDivisionNoEditText);
        pattaNoEditText = findViewById(R.id.harvestPattaNoEditText);
        landTypeEditText = findViewById(R.id.harvestLandTypeEditText);
        landClassificationEditText = findViewById(R.id.harvestClassificationOfLandsInputEditText);
        totalExtentEditText = findViewById(R.id.harvestTotalExtentEditText);
        ownerExtentEditText = findViewById(R.id.harvestOwnerExtentEditText);
        totalTaxEditText = findViewById(R.id.harvestTotalTaxEditText);
        districtEditText = findViewById(R.id.harvestDistrictEditText);
        talukEditText = findViewById(R.id.harvestTalukEditText);
        villageEditText = findViewById(R.id.harvestVillageEditText);
        ownerNameEditText = findViewById(R.id.harvestOwnerNameEditText);
        fasliYearEditText = findViewById(R.id.harvestFasilYearEditText);
        seasonEditText = findViewById(R.id.harvestSeasonInputEditText);
        irrigationSourceEditText = findViewById(R.id.harvestIrrigationSourceEditText);
        cultivationEditText = findViewById(R.id.harvestCultivationInputEditText);
        submitButton = findViewById(R.id.harvestSubmitButton);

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
        talukName = getIntent().getStringExtra("TALUK_NAME");
        districtName = getIntent().getStringExtra("DISTRICT_NAME");
        villageName = getIntent().getStringExtra("VILLAGE_NAME");

        // These extras choose the record to fetch; getStringExtra returns null for any extra that
        // is absent.
        harvestSurveyNo = getIntent().getStringExtra("harvest_Survey_number");
        harvestSubDivision = getIntent().getStringExtra("harvest_Sub_Division");
        harvestSelectedDistrict = getIntent().getStringExtra("harvest_selected_district");
        harvestSelectedTaluk = getIntent().getStringExtra("harvest_selected_taluk");
        harvestSelectedVillage = getIntent().getStringExtra("harvest_selected_village");
        harvestTransactionNumber = getIntent().getStringExtra("harvest_selected_transaction_number");

        // Logs only whether the token exists, not its value.
        Log.i("token", "onCreate:harvestDetailAct token " + (token != null ? "present" : "missing"));

        // The survey number, subdivision and transaction number come from the harvest extras,
        // while the location codes come from the session extras.
        fetchHarvestDetails(userName, districtCode, talukCode, villageCode, harvestSurveyNo, harvestSubDivision, harvestTransactionNumber, token);

        // Clicks can only arrive after the progress dialog has closed, so the lists here already
        // hold the final result of the request.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty list means no "100" response with crops arrived, so the screen goes
                    // back instead of opening the crop details.
                    if (cropNames.size() == 0) {
                        Toast.makeText(HarvestDetailsActivity.this, "No, crop details for these details.", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    } else {
                        Intent intent = new Intent(HarvestDetailsActivity.this, HarvestCropDetailsActivity.class);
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

                        intent.putExtra("harvest_Survey_number", harvestSurveyNo);
                        intent.putExtra("harvest_Sub_Division", harvestSubDivision);
                        intent.putExtra("harvest_selected_transaction_number", harvestTransactionNumber);

                        // The flat lists are sent as string array lists, so the receiver gets the
                        // same order and indices.
                        intent.putStringArrayListExtra("landCropIdArrays", landCropIds);
                        intent.putStringArrayListExtra("cropTypeIdArrays", cropTypeIds);
                        intent.putStringArrayListExtra("cropTypeArrays", cropTypes);
                        intent.putStringArrayListExtra("cropNameIdArrays", cropNameIds);
                        intent.putStringArrayListExtra("cropNameArrays", cropNames);
                        intent.putStringArrayListExtra("hectareArrays", hectares);
                        intent.putStringArrayListExtra("areArrays", ares);
                        intent.putStringArrayListExtra("interCropStringArrays", interCrops);
                        intent.putStringArrayListExtra("interHectareArrays", interHectares);
                        intent.putStringArrayListExtra("interAreArrays", interAres);

                        Log.i("2020", "interCropLandIdArrayLists HarvestDetails " + interCropLandIdLists.toString());
                        Log.i("2020", "interCropIdArrayLists HarvestDetails " + interCropIdLists.toString());
                        Log.i("2020", "interCropNameArrayLists HarvestDetails " + interCropNameLists.toString());
                        Log.i("2020", "interHectareArrayLists HarvestDetails " + interHectareLists.toString());
                        Log.i("2020", "interAriesArrayLists HarvestDetails " + interAresLists.toString());

                        // The nested lists are sent only as their toString text, in the form "[[a,
                        // b], []]", so the receiver gets a string and not a list structure.
                        intent.putExtra("interCropLandIdArrayLists", interCropLandIdLists.toString());
                        intent.putExtra("interCropIdArrayLists", interCropIdLists.toString());
                        intent.putExtra("interCropNameArrayLists", interCropNameLists.toString());
                        intent.putExtra("interHectareArrayLists", interHectareLists.toString());
                        intent.putExtra("interAriesArrayLists", interAresLists.toString());

                        startActivity(intent);
                    }
                } catch (NullPointerException e) {
                    Toast.makeText(HarvestDetailsActivity.this, "Array list null.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.basic_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items fall through to finish below, so this screen closes after logout and
        // after going home; any other item is left to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_logout:
                LogoutRequester logoutRequester = new LogoutRequester();
                logoutRequester.logout(this, token);
                break;
            case R.id.menu_home:
                // CLEAR_TOP brings back an existing VAOMenuActivity and removes the screens above
                // it, and the session extras are passed again so that screen keeps its values.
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
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Runs only for the two handled cases, because the default case has already returned.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads so no further requests are sent once the activity
        // is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }
}
