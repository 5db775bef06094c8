/*
 * Shows one land parcel's standing-crop details as read-only text fields and passes the parsed
 * crop data on to StandingCropDetailsActivity. onCreate reads the session and location values from
 * the launching intent, binds the views, and then calls loadStandingDetails, which posts those
 * values as JSON to the GetStandingDetails endpoint through Volley. The response listener fills
 * the text fields from LandCropDetails and rebuilds parallel crop lists and nested inter-crop
 * lists from CropsDetails. These lists live in fields that the submit listener later packs into an
 * intent. The menu either returns to the home screen or logs out, and in both cases finishes this
 * screen.
 */
package com.cms.e_districtOne.standing;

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
 * The activity is created with the session values in its intent extras. All parsed results live in
 * fields, so the asynchronous response and the later submit click share state without passing
 * anything directly.
 */
public class StandingDetailsActivity extends AppCompatActivity {

    /**
     * Session, location and parcel values come from intent extras in onCreate. The exceptions are
     * season, seasonId, irrigationSource and landOwner, which are set from the last
     * LandCropDetails record of the response and stay null until a successful response is parsed.
     */
    String token, userName, profileName, role, userId, roleId, districtCode, districtName,transactionNumber,season,seasonId,irrigationSource,landOwner;
    String talukName, villageName, divisionCode, zoneCode, firkaCode, villageCode, talukCode, state, surveyNo, subDivision, selectedDistrict, selectedTaluk,selectedVillage;

    RequestQueue requestQueue;
    ProgressDialog progressDialog;

    TextInputEditText surveyNoEditText,subDivisionEditText,pattaNoEditText,landTypeEditText,landClassificationEditText,totalExtentEditText,ownerExtentEditText,totalTaxEditText,
                        districtEditText,talukEditText,villageEditText,ownerNameEditText,fasliYearEditText,seasonEditText,irrigationSourceEditText,cultivationEditText ;

    /**
     * These are parallel lists with one entry per CropsDetails element, so index j in every list
     * describes the same crop. They are forwarded to the next screen as string array extras.
     */
    ArrayList<String> landCropIds,cropTypeIds,cropTypes,cropNameIds,cropNames,hectares,ares;
    /**
     * These are the per-crop inter-crop summary values from the same CropsDetails element. They
     * are aligned by index with the lists above.
     */
    ArrayList<String> interCropStrings,interHectares,interAres;
    /**
     * Each outer list gets exactly one inner list per crop, in crop order, so the inner list at
     * index j holds the InterCrops entries of crop j. A crop with no inter crops adds an empty
     * inner list, which keeps the outer lists aligned with the crop lists.
     */
    ArrayList<ArrayList<String>> interCropLandIdLists,interCropIdLists,interCropNameLists,interHectareLists,interAriesLists;
    Button submitButton;


    /**
     * Sends the lookup request and returns at once; all parsing happens later in the response
     * listener on the main thread. The progressDialog, the requestQueue and every text field must
     * already exist, which is why onCreate calls this method last.
     */
    private void loadStandingDetails(final String Login_Name, final String District_Code, final String Taluk_Code,
                                     final String Village_Code, final String SurvayNo, final String SubDivisionNo,final String TransactoinNo, final String Token) {


        showProgress();

        // Replacing the lists instead of clearing them means each call starts from empty results.
        // If the request fails, the lists stay empty rather than null.
        landCropIds = new ArrayList<>();
        cropTypeIds = new ArrayList<>();
        cropTypes = new ArrayList<>();
        cropNameIds = new ArrayList<>();
        cropNames = new ArrayList<>();
        hectares = new ArrayList<>();
        ares = new ArrayList<>();
        interCropStrings  = new ArrayList<>();
        interHectares = new ArrayList<>();
        interAres = new ArrayList<>();
        interCropLandIdLists = new ArrayList<>();
        interCropIdLists = new ArrayList<>();
        interCropNameLists = new ArrayList<>();
        interHectareLists = new ArrayList<>();
        interAriesLists =   new ArrayList<>();
        ArrayList<ArrayList<String>> ariesLists = new ArrayList<>();


        // On Android, JSONObject.put with a null value removes the key, so any intent extra that
        // was missing is simply left out of the request body instead of being sent as null.
        final JSONObject params = new JSONObject();
        try {
            params.put("Login_Name", Login_Name);
            params.put("District_Code", District_Code);
            params.put("Taluk_Code", Taluk_Code);
            params.put("Village_Code", Village_Code);
            params.put("SurvayNo", SurvayNo);
            params.put("SubDivisionNo", SubDivisionNo);
            params.put("TransactoinNo", TransactoinNo);
            params.put("Token", Token);

        } catch (JSONException e) {
            // A failure here only logs; the request is still sent with whatever keys were put
            // before the exception.
            e.printStackTrace();
        }

        /// call API Post Method

        StringRequest jsObjRequest = new StringRequest(
                Request.Method.POST, WebApi.base() + "/api/VAO/GetStandingDetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress dialog is dismissed only inside this non-null branch, and before
                // parsing starts, so a parse failure further down still leaves the screen usable.
                if (response != null) {
                    /// success
                    hideProgress();
                    // getString and getJSONArray throw JSONException when a key is missing. The
                    // catch below then stops parsing, so fields and lists keep whatever had been
                    // filled up to that point.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String ReturnCode = jsonObject.getString("ReturnCode");
                        String ReturnMessage = jsonObject.getString("ReturnMessage");

                        // Only the exact string "100" counts as success. For any other code the
                        // server's ReturnMessage is shown as a toast and nothing is parsed.
                        if(ReturnCode.equals("100")){
                            Log.i("2020", "GET Standing details response " + response);


                            JSONArray jsonArray = jsonObject.getJSONArray("LandCropDetails");

                            // Every record overwrites the same text fields and the four season and
                            // owner fields. With two records, for example, the screen and the
                            // forwarded values show the second one.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject object = jsonArray.getJSONObject(i);
                                String surveyNo = object.getString("Survey_No");
                                String subDivisionNo = object.getString("Subdiv_No");
                                String pattaNo = object.getString("Patta_No");
                                String landType = object.getString("Land_Type");
                                String landClassification = object.getString("Land_Classification");
                                String totalExtent = object.getString("Total_Extent");
                                String ownExtent = object.getString("Own_Extent");
                                String totTax = object.getString("tot_tax");
                                String districtNameTamil = object.getString("DISTRICT_NAME_TAMIL");
                                String talukNameTamil = object.getString("TALUK_NAME_TAMIL");
                                String villageNameTamil = object.getString("VILLAGE_NAME_TAMIL");
                                String ownerName = object.getString("Owner_Name");
                                String fasliYear = object.getString("FasliYear");
                                String season = object.getString("SEASON");
                                String seasonId = object.getString("SEASON_ID");
                                String irrigationSource = object.getString("Irrigation_Source");
                                String landOwner = object.getString("Land_Owner");
                                String cultivationType = object.getString("Type_of_Cultivation");

                                // The qualified names are needed because the local variables
                                // shadow the activity fields with the same names. These four
                                // values are stored so the submit listener can forward them.
                                StandingDetailsActivity.this.season = season;
                                StandingDetailsActivity.this.seasonId = seasonId;
                                StandingDetailsActivity.this.irrigationSource = irrigationSource;
                                StandingDetailsActivity.this.landOwner = landOwner;

                                // Each value is shown and then disabled, so the parcel details are
                                // display-only and the user cannot edit them.
                                surveyNoEditText.setText(surveyNo);
                                surveyNoEditText.setEnabled(false);

                                subDivisionEditText.setText(subDivisionNo);
                                subDivisionEditText.setEnabled(false);

                                pattaNoEditText.setText(pattaNo);
                                pattaNoEditText.setEnabled(false);

                                landTypeEditText.setText(landType);
                                landTypeEditText.setEnabled(false);

                                landClassificationEditText.setText(landClassification);
                                landClassificationEditText.setEnabled(false);

                                totalExtentEditText.setText(totalExtent);
                                totalExtentEditText.setEnabled(false);

                                ownerExtentEditText.setText(ownExtent);
                                ownerExtentEditText.setEnabled(false);

                                totalTaxEditText.setText(totTax);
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



                            // For each crop, the top-level values go into the flat parallel lists,
                            // and its nested InterCrops array becomes one inner list per column.
                            JSONArray end_jsonArray = jsonObject.getJSONArray("CropsDetails");

                            for (int j = 0; j < end_jsonArray.length(); j++) {

                                JSONObject end_object = end_jsonArray.getJSONObject(j);
                                String lcropId = end_object.getString("LCROP_ID");
                                String cropTypeId = end_object.getString("Crop_TypeId");
                                String cropType = end_object.getString("Crop_Type");
                                String cropNameId = end_object.getString("Crop_NameId");
                                String cropName = end_object.getString("Crop_Name");
                                String cropHectare = end_object.getString("Hectare");
                                String cropAre = end_object.getString("Are");
                                String interCrop = end_object.getString("Inter_Crop");
                                String interCropHectare = end_object.getString("INTERNAL_HECTARE");
                                String interCropAre = end_object.getString("INTERNAL_ARIES");

                                // All ten adds happen together for each crop, so the lists keep
                                // equal length. This holds unless a later getString for the same
                                // element throws, because every read for that element happens
                                // before the first add.
                                landCropIds.add(lcropId);
                                cropTypeIds.add(cropTypeId);
                                cropTypes.add(cropType);
                                cropNameIds.add(cropNameId);
                                cropNames.add(cropName);
                                hectares.add(cropHectare);
                                ares.add(cropAre);
                                interCropStrings.add(interCrop);
                                interHectares.add(interCropHectare);
                                interAres.add(interCropAre);


                                // If InterCrops is missing, a JSONException is thrown here after
                                // the ten flat lists have already grown by one. The nested lists
                                // would then be one entry shorter than the flat lists.
                                JSONArray last_jsonArray = end_object.getJSONArray("InterCrops");

                                ArrayList<String> interCropLandIdList = new ArrayList<>();
                                ArrayList<String> interCropIdList = new ArrayList<>();
                                ArrayList<String> interCropNameList = new ArrayList<>();
                                ArrayList<String> interCropHectareList = new ArrayList<>();
                                ArrayList<String> interCropAreList = new ArrayList<>();
                                // Every inter-crop value is read before the first add, so the five
                                // inner lists also stay the same length.
                                for (int k = 0; k < last_jsonArray.length(); k++) {

                                    JSONObject last_object = last_jsonArray.getJSONObject(k);
                                    String lastlcropId = last_object.getString("LAND_CROPS_Inter_Crop_Id");
                                    String lastcropNameId = last_object.getString("INTER_CROPNAMEID");
                                    String lastcropName = last_object.getString("INTER_CROPTEXT");
                                    String lastcropHectare = last_object.getString("INTER_HECTARE");
                                    String lastcropAre = last_object.getString("INTER_ARIES");

                                    interCropLandIdList.add(lastlcropId);
                                    interCropIdList.add(lastcropNameId);
                                    interCropNameList.add(lastcropName);
                                    interCropHectareList.add(lastcropHectare);
                                    interCropAreList.add(lastcropAre);
                                }

                                // These five inner lists are added only after the inner loop
                                // finishes, so a failure inside the loop leaves the outer lists
                                // one entry short.
                                interCropLandIdLists.add(interCropLandIdList);
                                interCropIdLists.add(interCropIdList);
                                interCropNameLists.add(interCropNameList);
                                interHectareLists.add(interCropHectareList);
                                interAriesLists.add(interCropAreList);

                            }
                        }else {
                            Toast.makeText(StandingDetailsActivity.this, ""+ReturnMessage, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError  error) {

                //error
                hideProgress();
                // The error text is logged and shown as a toast; the lists stay empty and the text
                // fields stay blank.
                Log.i("2020", "get_harvest_details error " + error.toString());

                Toast.makeText(StandingDetailsActivity.this, "Get_harvesting_details Error " + error.toString(), Toast.LENGTH_SHORT).show();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                // Volley sends these as extra request headers. The Content-Type used for the body
                // itself comes from getBodyContentType.
                HashMap<String, String> headers = new HashMap<>();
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
                // The body is the params object serialized as a JSON string. String.getBytes uses
                // the platform default charset, which on Android is UTF-8.
                String request = params.toString();
                // the body carries the session token, so only its size is logged
                Log.i("2020", "Ger_standing post params length " + request.length());
                return request.getBytes();
            }

            // This override only delegates to the parent class, so it returns the policy installed
            // by setRetryPolicy below.
            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }


        };

        // Each attempt waits up to 50000 ms for a response. Because retry rethrows the error
        // straight away, Volley makes no second attempt, and the first timeout or failure goes
        // directly to onErrorResponse whatever getCurrentRetryCount reports.
        jsObjRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        // Adding the request to the queue starts it; the queue's dispatcher threads run it and
        // deliver the callbacks on the main thread.
        requestQueue.add(jsObjRequest);

    }

    /**
     * The isShowing guards make repeated show or hide calls harmless, so callers do not need to
     * track the dialog's state.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The setup order matters. The queue and dialog must exist before loadStandingDetails runs,
     * and the text fields must be bound before any response can fill them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standing_details);

        getSupportActionBar().setTitle(R.string.stand_details);
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        // A non-cancelable dialog cannot be closed with the back button, so it stays up until
        // hideProgress dismisses it.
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
        talukName = getIntent().getStringExtra("TALUK_NAME");
        districtName = getIntent().getStringExtra("DISTRICT_NAME");
        villageName = getIntent().getStringExtra("VILLAGE_NAME");

        // Survey and subdivision numbers arrive under keys with the "standing_" prefix. They are
        // sent both to the server and on to the next screen.
        surveyNo = getIntent().getStringExtra("standing_Survey_number");
        subDivision = getIntent().getStringExtra("standing_Sub_Division");

        selectedDistrict = getIntent().getStringExtra("standing_selected_district");
        selectedTaluk = getIntent().getStringExtra("standing_selected_taluk");

        selectedVillage = getIntent().getStringExtra("standing_selected_village");
        transactionNumber = getIntent().getStringExtra("standing_selected_transaction_number");


        surveyNoEditText = findViewById(R.id.standingSurveyNoEditText);
        subDivisionEditText = findViewById(R.id.standingSubDivisionNoEditText);
        pattaNoEditText = findViewById(R.id.standingPattaNoEditText);
        landTypeEditText = findViewById(R.id.standingLandTypeEditText);
        landClassificationEditText =findViewById(R.id.standingClassificationOfLandsInputEditText);
        totalExtentEditText = findViewById(R.id.standingTotalExtentEditText);
        ownerExtentEditText = findViewById(R.id.standingOwnerExtentEditText);
        totalTaxEditText = findViewById(R.id.standingTotalTaxEditText);
        districtEditText = findViewById(R.id.standingDistrictEditText);
        talukEditText = findViewById(R.id.standingTalukEditText);
        villageEditText = findViewById(R.id.standingVillageEditText);
        ownerNameEditText = findViewById(R.id.standingOwnerNameEditText);
        fasliYearEditText = findViewById(R.id.standingFasilYearEditText);
        seasonEditText = findViewById(R.id.standingSeasonInputEditText);
        irrigationSourceEditText = findViewById(R.id.standingIrrigationSourceEditText);
        cultivationEditText = findViewById(R.id.standingCultivationInputEditText);
        // Only whether a token is present is logged, never its value.
        Log.i("token", "onCreate:standingDetailsAct token present " + (token != null));

        submitButton = findViewById(R.id.standingSubmitButton);

        // Clicking submit forwards the session values, the season and owner values, and every crop
        // list to StandingCropDetailsActivity. After an error response the lists are empty and the
        // season fields are null, so the next screen receives empty or missing values.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                Intent intent = new Intent(StandingDetailsActivity.this, StandingCropDetailsActivity.class);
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

                // The receiving screen reads these three values under keys with the "harvest_"
                // prefix, even though this screen read them under "standing_" keys.
                intent.putExtra("harvest_Survey_number", surveyNo);
                intent.putExtra("harvest_Sub_Division", subDivision);
                intent.putExtra("harvest_selected_transaction_number", transactionNumber);

                intent.putExtra("season", season);
                intent.putExtra("SEASON_ID", seasonId);
                intent.putExtra("irrigation_source", irrigationSource);
                intent.putExtra("land_owner", landOwner);

                // The flat lists are passed as real string array lists, so the receiver gets them
                // back as lists with the same order.
                intent.putStringArrayListExtra("landCropIdArrays", landCropIds );
                intent.putStringArrayListExtra("cropTypeIdArrays", (ArrayList<String>) cropTypeIds );
                intent.putStringArrayListExtra("cropTypeArrays", (ArrayList<String>) cropTypes);
                intent.putStringArrayListExtra("cropNameIdArrays", (ArrayList<String>) cropNameIds);
                intent.putStringArrayListExtra("cropNameArrays", (ArrayList<String>) cropNames);
                intent.putStringArrayListExtra("hectareArrays", (ArrayList<String>) hectares);
                intent.putStringArrayListExtra("areArrays", (ArrayList<String>) ares);
                intent.putStringArrayListExtra("interCropStringArrays", (ArrayList<String>) interCropStrings);
                intent.putStringArrayListExtra("interHectareArrays", (ArrayList<String>) interHectares);
                intent.putStringArrayListExtra("interAreArrays", (ArrayList<String>) interAres);
                // Nested lists cannot be passed as string array lists, so they are sent as their
                // toString text. For example, two crops, one with inter-crop ids a and b and one
                // with none, become "[[a, b], []]", and the receiver has to parse that text
                // itself.
                intent.putExtra("interCropLandIdArrayLists", interCropLandIdLists.toString());
                intent.putExtra("interCropIdArrayLists", interCropIdLists.toString());
                intent.putExtra("interCropNameArrayLists", interCropNameLists.toString());
                intent.putExtra("interHectareArrayLists", interHectareLists.toString());
                intent.putExtra("interAriesArrayLists", interAriesLists.toString());

                startActivity(intent);

                        } catch (NullPointerException n) {
                    Toast.makeText(StandingDetailsActivity.this, "Array list null.", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Started last so that all views and helpers above are ready. The parcel is identified by
        // the logged-in user, the location codes, the survey and subdivision numbers and the
        // transaction number.
        loadStandingDetails(userName, districtCode, talukCode, villageCode, surveyNo, subDivision,transactionNumber,token);

    }

    @Override
    protected void onDestroy() {
        // Stops the dispatcher threads that Volley.newRequestQueue started in onCreate, so the
        // queue does not keep running after this screen is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.basic_menu, menu);
        // Returning true makes the inflated menu visible in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_home:
                // Goes back to the menu screen with the same session and location extras.
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing menu screen in the back stack and
                // removes the screens above it.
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
                intent.putExtra("state", state );
                intent.putExtra("DISTRICT_NAME", districtName);
                intent.putExtra("TALUK_NAME", talukName);
                intent.putExtra("VILLAGE_NAME", villageName);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.menu_logout:
                // LogoutRequester receives this activity and the session token. What happens after
                // logout is up to that class.
                LogoutRequester logoutRequester = new LogoutRequester();
                logoutRequester.logout(this,token);
                break;
            // Unhandled items go to the parent class and do not finish this screen.
            default:
                return super.onOptionsItemSelected(item);
        }
        // Both handled items reach this line, so this screen closes after navigating home and
        // after a logout.
        finish();
        return true;
    }

}
