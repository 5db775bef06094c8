/*
 * Lets a user drill down through land records that the server marks as mismatched. Survey numbers
 * load first, picking one loads its subdivision numbers, and picking a subdivision loads the
 * mismatched crop entries into a list. onCreate reads the login and location context from the
 * launching Intent into fields and then starts the chain with loadSurveyNos; each later step is
 * started only from the previous spinner's selection listener. All three loaders POST a JSON body
 * with the login name, location codes and token through one shared Volley queue, share one
 * progress dialog, and treat ReturnCode "100" as success. The menu either returns to
 * VAOMenuActivity with the same context extras or logs out.
 */
package com.cms.e_districtOne.mismatch;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.cms.e_districtOne.adapter.MismatchAdapter;
import com.cms.e_districtOne.helper.LogoutRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

/**
 * Holds the login and location context as fields so the menu can pass it on and the adapter can
 * receive it. The loader methods take the same values as parameters that shadow these fields.
 */
public class MismatchCropsActivity extends AppCompatActivity {

    /**
     * One dialog shared by all three loaders. It is created in onCreate, so showProgress and
     * hideProgress must not run before then.
     */
    ProgressDialog progressDialog;

    Spinner surveyNoSpinner, subDivNoSpinner;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    RequestQueue requestQueue;
    /**
     * Filled from Intent extras in onCreate. selectedSurveyNo and selectedSubDivNo hold the latest
     * spinner choices, including the placeholder text when that is what is selected.
     */
    String userName, profileName, token, role, userId, roleId, state, districtCode,
            divisionCode, talukCode, zoneCode, firkaCode, villageCode, talukName, districtName,
            villageName, selectedSurveyNo, selectedSubDivNo;

    /**
     * The isShowing check lets a chained load call this while the dialog is already up without
     * showing it twice.
     */
    private void showProgress(){
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }
    /**
     * Does nothing when the dialog is not showing, so both the success and the error listeners can
     * call it unconditionally.
     */
    private void hideProgress(){
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Requests the village's mismatched survey numbers. On success it fills surveyNoSpinner with
     * them behind a placeholder entry and wires the selection to loadSubDivisionNos. The request
     * runs asynchronously, so this method returns as soon as the request is queued.
     */
    public void loadSurveyNos(final String userName, final String districtCode, final String talukCode,
                              final String villageCode, final String token) {

        showProgress();
        // Created per call and filled only inside the response listener, so each load gets a fresh
        // list.
        final ArrayList<String> surveyNos = new ArrayList<>();

        final JSONObject jsonBody = new JSONObject();

        // With a null value, put removes the key, so a missing Intent extra is sent as an absent
        // field rather than as null.
        try {
            jsonBody.put("Login_Name", userName);
            jsonBody.put("District_Code", districtCode);
            jsonBody.put("Taluk_Code", talukCode);
            jsonBody.put("Village_Code", villageCode);
            jsonBody.put("Token", token);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/GetMismatchSuvayNo", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Hidden before parsing, so the dialog goes away even when the JSON is malformed
                // and the catch below is taken.
                hideProgress();

                if (response != null) {
                    Log.i("logcat", "onResponse survey No: " + response);

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // getString throws JSONException when a key is absent. That jumps straight
                        // to the catch and leaves the spinner untouched.
                        String returnCode = jsonObject.getString("ReturnCode");
                        String returnMessage = jsonObject.getString("ReturnMessage");

                        // There are three outcomes: "100" fills the spinner, "101" shows a
                        // blocking error dialog that leaves the screen, and any other code only
                        // shows the server message as a toast.
                        if (returnCode.equals("100")) {

                            JSONArray suvayNosArray = jsonObject.getJSONArray("SuvayNos");

                            for (int i = 0; i < suvayNosArray.length(); i++) {
                                JSONObject obj = suvayNosArray.getJSONObject(i);

                                String surveyNo = obj.getString("Survey_no");
                                surveyNos.add(surveyNo);

                            }

                            // The placeholder is inserted at index 0 after the loop, so the
                            // spinner opens on it. For example, server numbers [12, 15] become
                            // [Select Survey No, 12, 15].
                            surveyNos.add(0, "Select Survey No");
                            ArrayAdapter<String> pAdapter = new ArrayAdapter<String>(MismatchCropsActivity.this, R.layout.spinner_textview, surveyNos);
                            pAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            surveyNoSpinner.setAdapter(pAdapter);
                            // Spinner reports its initial selection once the adapter is set, so
                            // the placeholder check below is what keeps that first callback from
                            // starting a subdivision request.
                            surveyNoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                                    // Reads the item text rather than the position, so the value
                                    // passed on is exactly the string the server returned,
                                    // trimmed.
                                    String sNo = arg0.getSelectedItem().toString().trim();
                                    selectedSurveyNo = sNo;

                                    if (!selectedSurveyNo.equals("Select Survey No")) {
                                        // Passes on the parameters captured by this method
                                        // unchanged, so the whole chain uses the values given to
                                        // loadSurveyNos, not the current fields.
                                        loadSubDivisionNos(userName, districtCode, talukCode, villageCode, sNo, token);
                                    }
                                }

                                public void onNothingSelected(AdapterView<?> arg0) {
                                }
                            });

                        } else if(returnCode.equals("101")) {
                            Toast.makeText(MismatchCropsActivity.this, returnMessage, Toast.LENGTH_SHORT).show();

                            // setCancelable(false) forces the user through OK, whose handler calls
                            // onBackPressed to leave this screen.
                            AlertDialog.Builder builder = new AlertDialog.Builder(MismatchCropsActivity.this);
                            builder.setTitle("Error...");
                            builder.setMessage(returnMessage);

                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onBackPressed();
                                    dialog.dismiss();
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();

                        } else {
                            Toast.makeText(MismatchCropsActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        // Malformed JSON or a missing key is only logged, and the user sees no
                        // message.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts and HTTP error statuses arrive here. The dialog is
                // hidden and a generic toast is shown.
                Log.i("logcat", "onErrorResponse: " + error);
                hideProgress();
                Toast.makeText(MismatchCropsActivity.this, "Unable to load data. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "Application/json");
                headers.put("Content-Type", "Application/json");
                return headers;
            }

            @Override
            public byte[] getBody() {
                // Serialized from the JSONObject built above each time Volley asks for the body.
                // On Android, getBytes uses the default charset, UTF-8.
                String requestBody = jsonBody.toString();
                // the body carries the token, so only its size is logged
                Log.i("logcat", "getBody: " + requestBody.length() + " chars");
                return requestBody.getBytes();

            }

            @Override
            public RetryPolicy getRetryPolicy() {
                // Returns whatever policy setRetryPolicy installs below, so Volley uses that
                // custom policy for this request.
                return super.getRetryPolicy();
            }

            @Override
            public String getBodyContentType() {
                return "Application/json";
            }

        };

        // Each request gets a 50000 ms timeout. retry rethrows the error at once, so a failed or
        // timed-out attempt is not repeated and goes straight to onErrorResponse. The retry
        // decision rests only on retry, not on the count reported here.
        stringRequest.setRetryPolicy(new RetryPolicy() {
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
        // Volley delivers the listeners on the main thread, so they can touch the spinners and
        // dialog directly.
        requestQueue.add(stringRequest);


    }

    /**
     * Second step of the chain: fetches subdivision numbers for the chosen survey number and wires
     * subDivNoSpinner to loadMismatchCrops. Each call replaces the spinner's adapter and listener,
     * so choosing another survey number discards the previous subdivision list.
     */
    public void loadSubDivisionNos(final String userName, final String districtCode, final String talukCode,
                                   final String villageCode, final String surveyNo, final String token) {
        showProgress();

        final ArrayList<String> subDivNos = new ArrayList<>();
        final JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("Login_Name", userName);
            jsonBody.put("District_Code", districtCode);
            jsonBody.put("Taluk_Code", talukCode);
            jsonBody.put("Village_Code", villageCode);
            jsonBody.put("SurvayNo", surveyNo);
            jsonBody.put("Token", token);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/GetMismatchSubDivisionNo", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // As in loadSurveyNos, the dialog is hidden before parsing so a JSON failure
                // cannot leave it showing.
                hideProgress();

                if (response != null) {
                    Log.i("logcat", "onResponse subDiv No: " + response);

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        String returnCode = jsonObject.getString("ReturnCode");
                        String returnMessage = jsonObject.getString("ReturnMessage");

                        // Unlike loadSurveyNos, every code other than "100", including "101", only
                        // shows a toast, and the screen stays open.
                        if (returnCode.equals("100")) {

                            JSONArray subDivNosArray = jsonObject.getJSONArray("SubDivisionNos");

                            for (int i = 0; i < subDivNosArray.length(); i++) {
                                JSONObject object = subDivNosArray.getJSONObject(i);

                                String subDivNo = object.getString("SubDivision_no");
                                subDivNos.add(subDivNo);
                            }

                            // For example, [1A, 1B] becomes [Select Sub Div No, 1A, 1B], so only
                            // positions 1 and above lead to a crop request.
                            subDivNos.add(0, "Select Sub Div No");
                            ArrayAdapter<String> pAdapter = new ArrayAdapter<String>(MismatchCropsActivity.this, R.layout.spinner_textview, subDivNos);
                            pAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            subDivNoSpinner.setAdapter(pAdapter);
                            subDivNoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                                    String subDNo = arg0.getSelectedItem().toString().trim();
                                    selectedSubDivNo = subDNo;

                                    if (!selectedSubDivNo.equals("Select Sub Div No")) {
                                        // surveyNo is the value this request was made for,
                                        // captured when the listener was built, not the field
                                        // selectedSurveyNo.
                                        loadMismatchCrops(userName, districtCode, talukCode, villageCode, surveyNo, subDNo, token);
                                    }
                                }

                                public void onNothingSelected(AdapterView<?> arg0) {
                                }
                            });

                        } else {
                            Toast.makeText(MismatchCropsActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        // A parse failure leaves the previous subdivision spinner contents in
                        // place.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("logcat", "onErrorResponse: " + error);
                hideProgress();
                Toast.makeText(MismatchCropsActivity.this, "Unable to load data. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "Application/json");
                headers.put("Content-Type", "Application/json");
                return headers;
            }

            @Override
            public byte[] getBody() {
                String requestBody = jsonBody.toString();
                // the body carries the token, so only its size is logged
                Log.i("logcat", "getBody: " + requestBody.length() + " chars");
                return requestBody.getBytes();

            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }

            @Override
            public String getBodyContentType() {
                return "Application/json";
            }

        };

        // Same single-attempt policy with a 50000 ms timeout as the survey request.
        stringRequest.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(stringRequest);


    }

    /**
     * Final step: fetches the mismatched crop entries for one survey and subdivision and shows
     * them in recyclerView through MismatchAdapter. Each successful call builds new lists and a
     * new adapter, replacing whatever was displayed before.
     */
    public void loadMismatchCrops(final String userName, final String districtCode, final String talukCode,
                                  final String villageCode, final String surveyNo, final String subDivisionNo, final String token) {

        showProgress();

        // These are parallel lists: index i of every list belongs to the i-th MismatchDetails
        // entry, so all of them must grow together and stay equal in length. The local roleId list
        // shadows the roleId field, which is why the adapter call reaches the field through
        // MismatchCropsActivity.this.
        final ArrayList<String> landCropIds=new ArrayList<String >(), surveyNumbers=new ArrayList<String >(), subDivisionNumbers=new ArrayList<String >(),
                cropDisplayNames=new ArrayList<String >(), extents=new ArrayList<String >(), roleId=new ArrayList<String >(), roleNames=new ArrayList<String >(),
                cropTypeIds=new ArrayList<String >(), cropTypes=new ArrayList<String >(), cropNameIds=new ArrayList<String >(), cropNameList=new ArrayList<String >(),
                hectares=new ArrayList<String >(), ares=new ArrayList<String >(), interCropNames=new ArrayList<String >(), sowingDates=new ArrayList<String >(),
                irrigationIds=new ArrayList<String >(), irrigationTypes=new ArrayList<String >(), irrigationSources=new ArrayList<String >(), seasonIds=new ArrayList<String >(),
                seasons=new ArrayList<String >(), landOwners=new ArrayList<String >(), cropSeasons=new ArrayList<String >(),
                crops =new ArrayList<String >(),landTypeIds =new ArrayList<String >(),
                landTypes =new ArrayList<String >();
        // Holds one inner list per entry with that entry's intercrops, possibly empty. For
        // example, two entries with two and zero intercrops give interCropLandIds = [[a, b], []],
        // which keeps the outer index aligned with the flat lists.
        final ArrayList<ArrayList<String>> interCropLandIds=new ArrayList<>(),
                interCropIds=new ArrayList<>(), interCropNameLists=new ArrayList<>(), interHectareLists=new ArrayList<>(),
                interAreLists=new ArrayList<>();

        // Differs from the subdivision request only by the added SubDivisionNo key.
        final JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("Login_Name", userName);
            jsonBody.put("District_Code", districtCode);
            jsonBody.put("Taluk_Code", talukCode);
            jsonBody.put("Village_Code", villageCode);
            jsonBody.put("SurvayNo", surveyNo);
            jsonBody.put("SubDivisionNo", subDivisionNo);
            jsonBody.put("Token", token);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/GetMismatchCrops", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Hidden first so that neither a parse failure nor an adapter failure below leaves
                // the dialog up.
                hideProgress();

                if (response != null) {
                    Log.i("logcat", "onResponse get Data: " + response);

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        String returnCode = jsonObject.getString("ReturnCode");
                        String returnMessage = jsonObject.getString("ReturnMessage");

                        if (returnCode.equals("100")) {

                            JSONArray dataArray = jsonObject.getJSONArray("MismatchDetails");
                            // A missing key on entry k throws after the earlier entries were
                            // added. The adapter is only built after the loop, so the partial
                            // lists are dropped and the previous display stays.
                            for (int i = 0; i < dataArray.length(); i++) {

                                String landCropId, surveyNo, subDivisionNo, cropName, cropExtent, roleID, roleName, cropTypeID,
                                        cropText, cropId, cropNameText,Crops, hectare, are, interCropText, sowingDate, irrigationId, irrigationText,
                                        irrigationName, seasonId, seasonNameText,landType,landTypeId,
                                        ownerNameText, cropSeason;

                                // Every field is read with getString before any list is touched,
                                // so a missing scalar key cannot leave the flat lists at different
                                // lengths.
                                JSONObject dataObject = dataArray.getJSONObject(i);
                                landCropId = dataObject.getString("LCROP_ID");
                                surveyNo = dataObject.getString("SurveryNo");
                                subDivisionNo = dataObject.getString("SubdivisionNo");
                                cropName = dataObject.getString("CropName");
                                cropExtent = dataObject.getString("CropExtent");
                                roleID = dataObject.getString("RoleID");
                                roleName = dataObject.getString("RoleName");
                                cropTypeID = dataObject.getString("CROP_TYPEID");
                                cropText = dataObject.getString("CROP_TEXT");
                                cropId = dataObject.getString("CROP_ID");
                                cropNameText = dataObject.getString("CROPNAME_TEXT");
                                hectare = dataObject.getString("hectare");
                                are = dataObject.getString("aries");
                                interCropText = dataObject.getString("INTER_CROPTEXT");
                                sowingDate = dataObject.getString("Datesown");
                                irrigationId = dataObject.getString("IRRIGATION_ID");
                                irrigationText = dataObject.getString("IRRIGATION_TEXT");
                                irrigationName = dataObject.getString("IRRIGATION_NAME");
                                seasonId = dataObject.getString("SEASON_ID");
                                seasonNameText = dataObject.getString("SEASON_NAMETEXT");
                                ownerNameText = dataObject.getString("OWNER_NAMETEXT");
                                cropSeason = dataObject.getString("CROPSEASION");
                                Crops =dataObject.getString("CROP");
                                landTypeId =dataObject.getString("LandTypeId");
                                landType =dataObject.getString("LandType");

                                landCropIds.add(landCropId);
                                surveyNumbers.add(surveyNo);
                                subDivisionNumbers.add(subDivisionNo);
                                cropDisplayNames.add(cropName);
                                extents.add(cropExtent);
                                roleId.add(roleID);
                                roleNames.add(roleName);
                                cropTypeIds.add(cropTypeID);
                                cropTypes.add(cropText);
                                cropNameIds.add(cropId);
                                cropNameList.add(cropNameText);
                                hectares.add(hectare);
                                ares.add(are);
                                interCropNames.add(interCropText);
                                sowingDates.add(sowingDate);
                                irrigationIds.add(irrigationId);
                                irrigationTypes.add(irrigationText);
                                irrigationSources.add(irrigationName);
                                seasonIds.add(seasonId);
                                seasons.add(seasonNameText);
                                landOwners.add(ownerNameText);
                                cropSeasons.add(cropSeason);
                                crops.add(Crops);
                                landTypeIds.add(landTypeId);
                                landTypes.add(landType);

                                // getJSONArray throws if InterCrops is absent or not an array, so
                                // every entry must carry the key even when it has no intercrops.
                                JSONArray interCropsArray = dataObject.getJSONArray("InterCrops");

                                // Fresh inner lists are made per entry; reusing one across entries
                                // would make every row share the same intercrops.
                                ArrayList<String> interCropLandIdList=new ArrayList<>(),interCropIdList=new ArrayList<>(),
                                        interCropNameList=new ArrayList<>(),interHectareList=new ArrayList<>(),
                                        interAreList=new ArrayList<>();

                                // Each intercrop contributes one element to each of the five inner
                                // lists, so they stay parallel with each other as well.
                                for(int j=0; j<interCropsArray.length(); j++){

                                    String interCropLandId, interCropId, interCropName, interHectare, interAre;

                                    JSONObject object = interCropsArray.getJSONObject(j);

                                    interCropLandId= object.getString("LAND_CROPS_Inter_Crop_Id");
                                    interCropId = object.getString("INTER_CROPNAMEID");
                                    interCropName = object.getString("INTER_CROPTEXT");
                                    interHectare = object.getString("INTER_HECTARE");
                                    interAre = object.getString("INTER_ARIES");

                                    interCropLandIdList.add(interCropLandId);
                                    interCropIdList.add(interCropId);
                                    interCropNameList.add(interCropName);
                                    interHectareList.add(interHectare);
                                    interAreList.add(interAre);
                                }

                                // Added even when empty, so the outer lists stay index-aligned
                                // with the flat lists.
                                interCropLandIds.add(interCropLandIdList);
                                interCropIds.add(interCropIdList);
                                interCropNameLists.add(interCropNameList);
                                interHectareLists.add(interHectareList);
                                interAreLists.add(interAreList);
                            }

                            // A new LinearLayoutManager and adapter are set on each successful
                            // load, which replaces the rows shown before.
                            layoutManager = new LinearLayoutManager(MismatchCropsActivity.this);
                            recyclerView.setLayoutManager(layoutManager);
                            try {
                                // Arguments are positional and many share the type
                                // ArrayList<String>, so their order here must match
                                // MismatchAdapter's constructor exactly. Fields hidden by this
                                // method's parameters or locals are reached through
                                // MismatchCropsActivity.this, while unshadowed fields such as
                                // profileName and token are used directly.
                                adapter = new MismatchAdapter(MismatchCropsActivity.this, landCropIds, surveyNumbers,
                                        subDivisionNumbers, cropDisplayNames, extents, roleId, roleNames,
                                        cropTypeIds, cropTypes, cropNameIds, cropNameList, hectares, ares, interCropNames,
                                        sowingDates, irrigationIds, irrigationTypes, irrigationSources, seasonIds, seasons, 
                                        landOwners, cropSeasons, interCropLandIds, interCropIds, interCropNameLists, interHectareLists,
                                        interAreLists,
                                        MismatchCropsActivity.this.userName, profileName, token, role,
                                        MismatchCropsActivity.this.roleId, userId,
                                        state, MismatchCropsActivity.this.districtCode, divisionCode,
                                        MismatchCropsActivity.this.talukCode, zoneCode, firkaCode,
                                        MismatchCropsActivity.this.villageCode, talukName, districtName, villageName,crops,landTypeIds,landTypes);

                                recyclerView.setAdapter(adapter);
                            } catch (Exception e) {
                                // Any exception while building or attaching the adapter is logged,
                                // and the list stays as it was.
                                e.printStackTrace();
                            }

                        } else {
                            // Codes other than "100" show only the server message; the rows shown
                            // before are left in place.
                            Toast.makeText(MismatchCropsActivity.this, " " + returnMessage, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("logcat", "onErrorResponse: " + error);
                hideProgress();
                Toast.makeText(MismatchCropsActivity.this, "Unable to load data. Please try again.", Toast.LENGTH_SHORT).show();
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
            public byte[] getBody() {
                String requestBody = jsonBody.toString();
                // the body carries the token, so only its size is logged
                Log.i("logcat", "getBody: " + requestBody.length() + " chars");
                return requestBody.getBytes();

            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

        };

        // Same single-attempt policy: a 50000 ms timeout, with retry rethrowing at once.
        stringRequest.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(stringRequest);


    }

    /**
     * Order matters here: the progress dialog, queue and views must exist before loadSurveyNos,
     * because the loaders use them right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mismatch_crops);

        getSupportActionBar().setTitle("Mismatch Data");
        Log.i("logcat", "onCreate: misatch activity");

        // Not cancelable, so back presses cannot dismiss the dialog while a request is pending;
        // only hideProgress closes it.
        progressDialog = new ProgressDialog(MismatchCropsActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        progressDialog.setCancelable(false);

        // One queue per activity instance, shared by all three loaders and stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        recyclerView = findViewById(R.id.recyclerview_mismatch);
        surveyNoSpinner = findViewById(R.id.spinner_mismatch_surveyNo);
        subDivNoSpinner = findViewById(R.id.spinner_mismatch_subDivNo);

        // A missing extra comes back as null, and the loaders then send requests without that key.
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

        Log.i("token", "onCreate:MismatchCropAct token present " + (token != null));

        // Starts the chain; the remaining loads happen only in response to spinner selections.
        loadSurveyNos(userName, districtCode, talukCode, villageCode, token);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates basic_menu, whose menu_home and menu_logout items are handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.basic_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_home:
                // Sends every context extra back so VAOMenuActivity receives the same login and
                // location values this screen was started with.
                Intent mainIntent = new Intent(MismatchCropsActivity.this, VAOMenuActivity.class);
                mainIntent.putExtra("DISTRICT_CODE", districtCode);
                mainIntent.putExtra("TALUK_CODE", talukCode);
                mainIntent.putExtra("VILLAGE_CODE", villageCode);
                mainIntent.putExtra("user_name", userName);
                mainIntent.putExtra("profile_name", profileName);
                mainIntent.putExtra("token", token);
                mainIntent.putExtra("USERID", userId);
                mainIntent.putExtra("ROLE", role);
                mainIntent.putExtra("ROLEID", roleId);
                mainIntent.putExtra("DIVISION_CODE", divisionCode);
                mainIntent.putExtra("ZONE_CODE", zoneCode);
                mainIntent.putExtra("FIRKA_CODE", firkaCode);
                mainIntent.putExtra("state", state);
                mainIntent.putExtra("DISTRICT_NAME", districtName);
                mainIntent.putExtra("TALUK_NAME", talukName);
                mainIntent.putExtra("VILLAGE_NAME", villageName);
                // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing VAOMenuActivity in
                // the task, and finish also removes this screen.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                finish();
                return true;

            case R.id.menu_logout:
                // LogoutRequester receives the token, and this activity finishes as soon as the
                // call returns, without waiting for any result.
                new LogoutRequester().logout(MismatchCropsActivity.this,token);
                finish();
                return true;

        }
        // Items not matched above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still waiting are not processed
        // after the activity is gone. The null check covers an onCreate that ended before the
        // queue was created.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
