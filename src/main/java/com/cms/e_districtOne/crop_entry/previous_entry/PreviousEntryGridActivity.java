/*
 * Loads the crop records already entered for one survey and sub-division and lists them in a
 * scrolling view, with home and logout menu actions. onCreate copies the location, user, role,
 * land and session values out of the launching Intent into fields, then calls fetchCropData once.
 * fetchCropData posts a JSON request through Volley, turns each returned record into one entry in
 * many parallel lists, and hands all of them to PreviousCropEntryAdapter on the main thread. A
 * modal spinner covers the screen from request start until a response or error arrives. onDestroy
 * stops the request queue that onCreate created.
 */
package com.cms.e_districtOne.crop_entry.previous_entry;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cms.e_districtOne.R;
import com.cms.e_districtOne.VAOMenuActivity;
import com.cms.e_districtOne.adapter.PreviousCropEntryAdapter;
import com.cms.e_districtOne.helper.LogoutRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

/**
 * Holds the caller's context as plain String fields so that the adapter and the home Intent can
 * reuse the same values later. Most fields are written once in onCreate and only read afterwards.
 */
public class PreviousEntryGridActivity extends AppCompatActivity {

    /**
     * Non-cancelable spinner shared by showProgress and hideProgress; it is created in onCreate
     * before fetchCropData can call showProgress.
     */
    ProgressDialog progressDialog;
    /**
     * Queue created per activity in onCreate and stopped in onDestroy, so it lives exactly as long
     * as this screen.
     */
    RequestQueue requestQueue;

    /**
     * Values copied from Intent extras; any extra the caller did not supply stays null and is
     * passed on as null to the adapter and the home Intent.
     */
    String districtCode, districtName, talukCode, talukName, villageCode, villageName,
            userName, role, roleId, userId, profileName, divisionCode, zoneCode, firkaCode, state;

    /**
     * The adapter and layout manager are only assigned inside the success branch of the response,
     * so before a "100" response arrives the RecyclerView has neither.
     */
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Session token sent in the request body, passed to the adapter, forwarded to the home screen
     * and used for logout.
     */
    String token;

    /**
     * Survey and sub-division numbers select which land records the server returns; the patta
     * number is only forwarded to the adapter.
     */
    String pattaNumber, surveyNumber, subDivisionNumber;
    /**
     * Only the transaction number is sent to the server; the role name is read but not used
     * anywhere else in this class.
     */
    String roleTransactionNo, roleName;

    /**
     * Outer list index i matches record i in the flat per-record lists, and each inner list holds
     * that record's inter-crops. For example, two records with two and zero inter-crops give
     * interCropIds = [[x, y], []]. These are reset on each fetchCropData call before being filled.
     */
    ArrayList<ArrayList<String>> interCropIds, interCropNameIds, interCropTexts, interCropHectares,
            interCropAcres;

    /**
     * Land type name and id come from the launching screen and are passed unchanged to the
     * adapter.
     */
    String landType, landTypeId;
    /**
     * Read from the "CROP" extra, which uses an upper-case key unlike the other extras.
     */
    String crop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every getStringExtra below returns null for an absent key, and no value is checked
        // before fetchCropData runs. This means a missing code is sent to the server as a JSON
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_entry_grid);
        getSupportActionBar().setTitle(R.string.previous_entry_grid);

        recyclerView = findViewById(R.id.recyclerView_cropEntry_hierarchy);

        // A new Volley queue is created per activity instance, so any requests still pending when
        // onDestroy runs are stopped along with it.
        requestQueue = Volley.newRequestQueue(this);

        // The spinner cannot be dismissed by the user, so hideProgress in the response or error
        // callback is the only way it goes away.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        progressDialog.setCancelable(false);

        districtCode = getIntent().getStringExtra("district_code");
        districtName = getIntent().getStringExtra("district_name");
        talukCode = getIntent().getStringExtra("taluk_code");
        talukName = getIntent().getStringExtra("taluk_name");
        villageCode = getIntent().getStringExtra("village_code");
        villageName = getIntent().getStringExtra("village_name");
        userName = getIntent().getStringExtra("user_name");
        token = getIntent().getStringExtra("token");
        crop = getIntent().getStringExtra("CROP");
        role = getIntent().getStringExtra("role");
        roleId = getIntent().getStringExtra("role_id");
        userId = getIntent().getStringExtra("user_id");
        profileName = getIntent().getStringExtra("profile_name");
        divisionCode = getIntent().getStringExtra("division_code");
        zoneCode = getIntent().getStringExtra("zone_code");
        firkaCode = getIntent().getStringExtra("firka_code");
        state = getIntent().getStringExtra("state");
        pattaNumber = getIntent().getStringExtra("patta_number");
        surveyNumber = getIntent().getStringExtra("survey_number");
        subDivisionNumber = getIntent().getStringExtra("sub_division_number");
        roleTransactionNo = getIntent().getStringExtra("RoleTransactionNo");
        roleName = getIntent().getStringExtra("RoleName");
        landType = getIntent().getStringExtra("land_type");
        landTypeId = getIntent().getStringExtra("land_typeId");

        // Logs only whether a token arrived, never its value.
        Log.i("token", "onCreate:PrevEntryGridAct token received: " + (token != null));

        // The fetch starts on every onCreate, including after a configuration change recreates the
        // activity.
        fetchCropData(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber,
                roleTransactionNo, token);
    }

    /**
     * Posts the location keys and token, parses the reply into parallel lists where index i is the
     * same record in each list, and builds the adapter from them. The parameters shadow the fields
     * of the same names, but they receive the same values from onCreate.
     */
    private void fetchCropData(final String districtCode, final String talukCode, final String
            villageCode, final String surveyNumber, final String subDivisionNumber, final String
                                       roleTransactionNo, final String token) {

        // Shown before the request is queued; the response callback hides it only when the body
        // string is non-null, and the error callback always hides it.
        showProgress();

        // Local lists captured by the anonymous listener below; Java requires them to be
        // effectively final, which they are because only their contents change.
        ArrayList<String> seasonArrayList = new ArrayList<>();
        ArrayList<String> season1ArrayList = new ArrayList<>();
        ArrayList<String> offSeasonArrayList = new ArrayList<>();
        ArrayList<String> landOwnerArrayList = new ArrayList<>();
        ArrayList<String> irrigationArrayList = new ArrayList<>();
        ArrayList<String> irrigation1ArrayList = new ArrayList<>();
        ArrayList<String> subIrrigationTextArrayList = new ArrayList<>();
        ArrayList<String> cultivationTypeArrayList = new ArrayList<>();
        ArrayList<String> cultivationType1ArrayList = new ArrayList<>();
        ArrayList<String> irrigationTankArrayList = new ArrayList<>();
        ArrayList<String> wellsClassArrayList = new ArrayList<>();
        ArrayList<String> wellsTypeArrayList = new ArrayList<>();
        ArrayList<String> osnArrayList = new ArrayList<>();
        ArrayList<String> ownerTypeArrayList = new ArrayList<>();
        ArrayList<String> lessiNameArrayList = new ArrayList<>();
        ArrayList<String> lessiFatherArrayList = new ArrayList<>();
        ArrayList<String> cropSeasonArrayList = new ArrayList<>();
        ArrayList<String> subIrrigationValueArrayList = new ArrayList<>();
        ArrayList<String> dugInFasliArrayList = new ArrayList<>();
        ArrayList<String> wellConditionArrayList = new ArrayList<>();
        ArrayList<String> wellConditionTypeArrayList = new ArrayList<>();
        ArrayList<String> encroachmentArrayList = new ArrayList<>();
        ArrayList<String> cropTypeArrayList = new ArrayList<>();
        ArrayList<String> cropType1ArrayList = new ArrayList<>();
        ArrayList<String> cropNameArrayList = new ArrayList<>();
        ArrayList<String> cropName1ArrayList = new ArrayList<>();
        ArrayList<String> hectareArrayList = new ArrayList<>();
        ArrayList<String> areArrayList = new ArrayList<>();
        ArrayList<String> sumArrayList = new ArrayList<>();
        ArrayList<String> cropName2ArrayList = new ArrayList<>();
        ArrayList<String> interCropArrayList = new ArrayList<>();
        ArrayList<String> interCrop1ArrayList = new ArrayList<>();
        ArrayList<String> sowingDateArrayList = new ArrayList<>();
        ArrayList<String> remarksArrayList = new ArrayList<>();
        ArrayList<String> landClassArrayList = new ArrayList<>();
        ArrayList<String> plantationDateArrayList = new ArrayList<>();
        ArrayList<String> isPlantationArrayList = new ArrayList<>();
        ArrayList<String> plantationDateFlagArrayList = new ArrayList<>();
        ArrayList<String> isIrriRepairArrayList = new ArrayList<>();
        ArrayList<String> irriTypeRepairArrayList = new ArrayList<>();
        ArrayList<String> irriDateRepairArrayList = new ArrayList<>();
        ArrayList<String> irriRemarksArrayList = new ArrayList<>();
        ArrayList<String> interCropListArrayList = new ArrayList<>();
        ArrayList<String> internalHectareArrayList = new ArrayList<>();
        ArrayList<String> internalAreArrayList = new ArrayList<>();
        ArrayList<String> lcropIdArrayList = new ArrayList<>();
        // The inter-crop lists are fields rather than locals, so they are recreated here to drop
        // data from any earlier call.
        interCropIds = new ArrayList<>();
        interCropNameIds = new ArrayList<>();
        interCropTexts = new ArrayList<>();
        interCropHectares = new ArrayList<>();
        interCropAcres = new ArrayList<>();

        // Built once here and serialised in getBody. JSONObject.put with a null value removes the
        // key, so a missing extra leaves that key out of the body entirely.
        JSONObject jsonObjectRequest = new JSONObject();

        // put only throws for invalid keys or non-finite numbers, neither of which can happen with
        // these String values, so the catch is effectively unreachable.
        try {
            jsonObjectRequest.put("District_Code", districtCode);
            jsonObjectRequest.put("Taluk_Code", talukCode);
            jsonObjectRequest.put("Village_Code", villageCode);
            jsonObjectRequest.put("SurvayNo", surveyNumber);
            jsonObjectRequest.put("SubDivisionNo", subDivisionNumber);
            jsonObjectRequest.put("TransactoinNo", roleTransactionNo);
            jsonObjectRequest.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // POST to the base URL from WebApi plus a fixed path; the listener and error listener run
        // on the main thread, which is why they can touch views directly.
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,
                WebApi.base() + "/api/Office/GetFarmerCropData", new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {

                // When the string is null nothing runs, including hideProgress.
                if (string != null) {

                    Log.i("previousDataGrid", "onResponse: " + string);

                    // Dismissed before parsing, so the spinner is gone even if parsing later fails
                    // or the return code is not "100".
                    hideProgress();

                    // A single catch wraps the whole parse, so one missing key in any record
                    // abandons the rest of the list and no adapter is set.
                    try {
                        JSONObject jsonObject = new JSONObject(string);

                        // getString throws JSONException if the key is absent. Non-string values
                        // are converted to their text form, and a JSON null becomes the text
                        // "null".
                        String returnCode = jsonObject.getString("ReturnCode");
                        // The message is discarded, but the call still makes a reply without
                        // "ReturnMessage" fail into the catch.
                        jsonObject.getString("ReturnMessage");

                        // Only code "100" fills the list; any other code leaves the RecyclerView
                        // without an adapter and shows the user nothing.
                        if (returnCode.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("FarmerCropData");
                            // An empty "FarmerCropData" array skips the loop, and the adapter is
                            // still built with empty lists.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject farmerCropData = jsonArray.getJSONObject(i);

                                // Each key must be present in every record. The key spellings must
                                // match the server exactly, including "CROPSEASION",
                                // "Date_of_Sowning" and "INTERNAL_ARIES".
                                String season = farmerCropData.getString("Season");
                                String season1 = farmerCropData.getString("Season1");
                                String offSeason = farmerCropData.getString("OFF_Season");
                                String landOwner = farmerCropData.getString("Land_Owner");
                                String irrigation = farmerCropData.getString("Irrigation");
                                String irrigation1 = farmerCropData.getString("Irrigation1");
                                String subIrrigationText = farmerCropData.getString("SubIrrigationtext");
                                String cultivationType = farmerCropData.getString("Cultivation_Type");
                                String cultivationType1 = farmerCropData.getString("Cultivation_Type1");
                                String irrigationTank = farmerCropData.getString("Irrigation_tank");
                                String wellsClass = farmerCropData.getString("Wells_Class");
                                String wellsType = farmerCropData.getString("wells_type");
                                String osn = farmerCropData.getString("OSN");
                                String ownerType = farmerCropData.getString("OWNERTYPE");
                                String lessiName = farmerCropData.getString("LESSI_NAME");
                                String lessiFather = farmerCropData.getString("LESSI_FATHER");
                                String cropSeason = farmerCropData.getString("CROPSEASION");
                                String subIrrigationValue = farmerCropData.getString("SubIrrigationvalue");
                                String dugInFasli = farmerCropData.getString("DuginCurrentFasli");
                                String wellCondition = farmerCropData.getString("WellCondition");
                                String wellConditionType = farmerCropData.getString("WellConditionType");
                                String encroachmentName = farmerCropData.getString("EncroachmentName");
                                String cropType = farmerCropData.getString("Crop_Type");
                                String cropType1 = farmerCropData.getString("Crop_Type1");
                                String cropName = farmerCropData.getString("Crop_Name");
                                String cropName1 = farmerCropData.getString("Crop_Name1");
                                String hectare = farmerCropData.getString("Ha");
                                String are = farmerCropData.getString("A");
                                String sum = farmerCropData.getString("Sum");
                                String cropName2 = farmerCropData.getString("Crop_Name2");
                                String interCrop = farmerCropData.getString("Inter_Crop");
                                String interCrop1 = farmerCropData.getString("Inter_Crop1");
                                String sowingDate = farmerCropData.getString("Date_of_Sowning");
                                String remarks = farmerCropData.getString("Remarks");
                                String landClass = farmerCropData.getString("Land_Class");
                                String plantationDate = farmerCropData.getString("PlantationDate");
                                String isPlantation = farmerCropData.getString("Is_Plantation");
                                String plantationDateFlag = farmerCropData.getString("PlantationDateflag");
                                String isIrriRepair = farmerCropData.getString("IS_IRRI_REPAIR");
                                String irriTypeRepair = farmerCropData.getString("IRRI_TYPE_REPAIR");
                                String irriDateRepair = farmerCropData.getString("IRRI_DATE_REPAIR");
                                String irriRemarks = farmerCropData.getString("IRRI_REMARKS");
                                String interCropList = farmerCropData.getString("Inter_Crop_List");
                                String internalHectare = farmerCropData.getString("INTERNAL_HECTARE");
                                String internalAre = farmerCropData.getString("INTERNAL_ARIES");
                                String lcropId = farmerCropData.getString("LCROP_ID");


                                // All 46 flat lists get exactly one entry per record in the same
                                // order. This keeps index i aligned across them for the adapter.
                                seasonArrayList.add(season);
                                season1ArrayList.add(season1);
                                offSeasonArrayList.add(offSeason);
                                landOwnerArrayList.add(landOwner);
                                irrigationArrayList.add(irrigation);
                                irrigation1ArrayList.add(irrigation1);
                                subIrrigationTextArrayList.add(subIrrigationText);
                                cultivationTypeArrayList.add(cultivationType);
                                cultivationType1ArrayList.add(cultivationType1);
                                irrigationTankArrayList.add(irrigationTank);
                                wellsClassArrayList.add(wellsClass);
                                wellsTypeArrayList.add(wellsType);
                                osnArrayList.add(osn);
                                ownerTypeArrayList.add(ownerType);
                                lessiNameArrayList.add(lessiName);
                                lessiFatherArrayList.add(lessiFather);
                                cropSeasonArrayList.add(cropSeason);
                                subIrrigationValueArrayList.add(subIrrigationValue);
                                dugInFasliArrayList.add(dugInFasli);
                                wellConditionArrayList.add(wellCondition);
                                wellConditionTypeArrayList.add(wellConditionType);
                                encroachmentArrayList.add(encroachmentName);
                                cropTypeArrayList.add(cropType);
                                cropType1ArrayList.add(cropType1);
                                cropNameArrayList.add(cropName);
                                cropName1ArrayList.add(cropName1);
                                hectareArrayList.add(hectare);
                                areArrayList.add(are);
                                sumArrayList.add(sum);
                                cropName2ArrayList.add(cropName2);
                                interCropArrayList.add(interCrop);
                                interCrop1ArrayList.add(interCrop1);
                                sowingDateArrayList.add(sowingDate);
                                remarksArrayList.add(remarks);
                                landClassArrayList.add(landClass);
                                plantationDateArrayList.add(plantationDate);
                                isPlantationArrayList.add(isPlantation);
                                plantationDateFlagArrayList.add(plantationDateFlag);
                                isIrriRepairArrayList.add(isIrriRepair);
                                irriTypeRepairArrayList.add(irriTypeRepair);
                                irriDateRepairArrayList.add(irriDateRepair);
                                irriRemarksArrayList.add(irriRemarks);
                                interCropListArrayList.add(interCropList);
                                internalHectareArrayList.add(internalHectare);
                                internalAreArrayList.add(internalAre);
                                lcropIdArrayList.add(lcropId);

                                // Fresh inner lists per record, so each outer entry owns its own
                                // list and records don't share inter-crop data.
                                ArrayList<String> interCropIdList = new ArrayList<>();
                                ArrayList<String> interNameIdList = new ArrayList<>();
                                ArrayList<String> interTextList = new ArrayList<>();
                                ArrayList<String> interHectareList = new ArrayList<>();
                                ArrayList<String> interAreList = new ArrayList<>();

                                // getJSONArray throws if "InterCrops" is absent or not an array,
                                // which abandons the whole batch through the outer catch.
                                JSONArray jsonArray1 = farmerCropData.getJSONArray("InterCrops");
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(j);

                                    String interCropId = jsonObject1.getString
                                            ("LAND_CROPS_Inter_Crop_Id");
                                    String interCropNameId = jsonObject1.getString("INTER_CROPNAMEID");
                                    String interCropText = jsonObject1.getString("INTER_CROPTEXT");
                                    String interHectare = jsonObject1.getString("INTER_HECTARE");
                                    String interAre = jsonObject1.getString("INTER_ARIES");

                                    // Inserting at index j equals appending, because each list
                                    // already holds exactly j items when record j is added.
                                    interCropIdList.add(j, interCropId);
                                    interNameIdList.add(j, interCropNameId);
                                    interTextList.add(j, interCropText);
                                    interHectareList.add(j, interHectare);
                                    interAreList.add(j, interAre);

                                }

                                // Built only for the log line below: five bracketed lists, one per
                                // line, such as "[x, y]" for the ids.
                                String interStringInner = interCropIdList.toString() + "\n" +
                                        interNameIdList.toString() + "\n" +
                                        interTextList.toString() + "\n" +
                                        interHectareList.toString() + "\n" +
                                        interAreList.toString();

                                Log.i("adapter", "inter crop strings two " + "\n" + interStringInner);

                                // Appended once per record, even when the record has no
                                // inter-crops, so the outer lists stay the same length as the flat
                                // lists.
                                interCropIds.add(interCropIdList);
                                interCropNameIds.add(interNameIdList);
                                interCropTexts.add(interTextList);
                                interCropHectares.add(interHectareList);
                                interCropAcres.add(interAreList);

                                // Logs the whole accumulated ids, name ids and texts after each
                                // record, so the log grows with every record processed.
                                String interStringOuter = interCropIds.toString() + "\n" +
                                        interCropNameIds.toString() + "\n" +
                                        interCropTexts.toString();

                                Log.i("adapter", "inter crop strings one " + "\n" +
                                        interStringOuter);

                            }

                            // Constructed once after the loop with every parallel list plus the
                            // context fields. The adapter relies on the argument order and on all
                            // lists having equal length, so a new field must be added to both the
                            // parse loop and this call in matching positions.
                            adapter = new PreviousCropEntryAdapter(PreviousEntryGridActivity
                                    .this, userName, profileName, token, role, roleId,
                                    userId, state, districtCode, divisionCode, talukCode, zoneCode,
                                    firkaCode, villageCode, talukName, districtName,
                                    villageName, crop, pattaNumber, surveyNumber,
                                    subDivisionNumber, season1ArrayList,
                                    seasonArrayList, irrigationArrayList, landOwnerArrayList,
                                    lcropIdArrayList, cropType1ArrayList, cropTypeArrayList,
                                    cropName1ArrayList, cropNameArrayList,
                                    hectareArrayList, areArrayList, remarksArrayList,
                                    sowingDateArrayList, offSeasonArrayList,
                                    irrigation1ArrayList, subIrrigationTextArrayList,
                                    cultivationTypeArrayList, cultivationType1ArrayList,
                                    irrigationTankArrayList, wellsClassArrayList,
                                    wellsTypeArrayList, osnArrayList, ownerTypeArrayList,
                                    lessiNameArrayList, lessiFatherArrayList, cropSeasonArrayList,
                                    subIrrigationValueArrayList, dugInFasliArrayList,
                                    wellConditionArrayList, wellConditionTypeArrayList,
                                    encroachmentArrayList, sumArrayList, cropName2ArrayList,
                                    interCropArrayList, interCrop1ArrayList, landClassArrayList,
                                    plantationDateArrayList, isPlantationArrayList,
                                    plantationDateFlagArrayList, isIrriRepairArrayList,
                                    irriTypeRepairArrayList, irriDateRepairArrayList,
                                    irriRemarksArrayList, interCropListArrayList,
                                    internalHectareArrayList, internalAreArrayList, interCropIds,
                                    interCropNameIds, interCropTexts, interCropHectares,
                                    interCropAcres, landType, landTypeId);

                            // The adapter is set before the layout manager. Nothing is drawn until
                            // both exist, and both are in place by the end of this callback.
                            recyclerView.setAdapter(adapter);
                            layoutManager = new LinearLayoutManager(PreviousEntryGridActivity
                                    .this);
                            recyclerView.setLayoutManager(layoutManager);

                        }


                    } catch (JSONException e) {
                        // Parse failures are only printed. The spinner is already hidden at this
                        // point and the screen stays empty.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Called for timeouts, HTTP errors and connection failures. It hides the spinner and
            // logs the error without telling the user.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgress();
                Log.i("previousDataGrid", "previous grid error "+volleyError.toString());
            }
        }) {

            // Adds JSON Accept and Content-Type headers to the request.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            // Returns the policy installed with setRetryPolicy below, because the base Request
            // returns its stored policy.
            @Override
            public RetryPolicy getRetryPolicy() {

                return super.getRetryPolicy();
            }

            // Tells Volley the body is JSON, matching the string produced in getBody.
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            // Called by Volley on its network thread when sending, so it serialises the request
            // object as it stands at send time.
            @Override
            public byte[] getBody() {
                String requestBody = jsonObjectRequest.toString();
                // the body carries the session token, so only its size is logged
                Log.i("previousDataGrid", "post params length " + requestBody.length());
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                return requestBody.getBytes();
            }
        };

        // Custom policy that allows one attempt with a long timeout.
        RetryPolicy policy = new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Volley treats this value as milliseconds, so each attempt may wait up to 50
                // seconds.
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                // Only reported to Volley. Whether another attempt happens is decided by retry
                // below, not by this count.
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                // Rethrowing the error on the first failure stops Volley from retrying, so the
                // error goes straight to the error listener.
                throw volleyError;
            }
        };

        // Must be set before add, because the queue reads the policy when it dispatches the
        // request.
        stringRequest.setRetryPolicy(policy);

        // Enqueued asynchronously; onCreate returns at once, and the spinner blocks input until a
        // callback arrives.
        requestQueue.add(stringRequest);

    }

    /**
     * Guarded so that a second call while the spinner is visible does nothing.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Guarded so that dismissing an already hidden spinner, for example after an error, does
     * nothing.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Inflates the shared basic menu, which supplies the home and logout items handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.basic_menu, menu);
        return true;
    }

    /**
     * Both handled items fall through to finish() after the switch, so this screen closes in
     * either case. Unknown items return early to the superclass without closing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Returns to the main menu screen, passing on the location, user and session values
            // this screen received.
            case R.id.menu_home: {
                Intent intent = new Intent(PreviousEntryGridActivity.this,
                        VAOMenuActivity.class);

                // These keys use different spellings from the ones read in onCreate, such as
                // "DISTRICT_CODE" and "USERID". A change here must match what VAOMenuActivity
                // reads, not what this class reads.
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
                // With CLEAR_TOP, if the menu activity is already in the task, the activities
                // above it are removed instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }

            // Hands the token to LogoutRequester, then this screen finishes like the home case.
            case R.id.menu_logout: {
                LogoutRequester loginRequester = new LogoutRequester();
                loginRequester.logout(PreviousEntryGridActivity.this, token);
                break;
            }

            // Lets the superclass handle other items, such as the action bar's up button, without
            // finishing here.
            default:
                return super.onOptionsItemSelected(item);
        }

        // Reached only from the home and logout cases, since every other item returns in the
        // default case.
        finish();
        return true;
    }

    /**
     * Stops the queue's dispatcher threads, so a fetch still in flight does not keep running after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }
}
