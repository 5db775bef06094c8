/*
 * Lets a user review the standing crop on one land record and send an updated crop type, crop
 * name, extent and inter crop list to the server. onCreate reads the session, location and
 * existing crop values from the launching Intent and fills read-only fields. It then starts two
 * Volley POSTs, one for crop types and one for the inter crop list. Picking a crop type triggers a
 * crop name request, and each of those two spinners is preselected with the name passed in. Inter
 * crops come either from the Intent lists, shown through CropDetailsAdapter2, or from a
 * multi-select spinner whose picked rows get hectare and are values through the
 * ExtentChangeListener callbacks. The send button chooses between those two sources and posts
 * everything in one UpdateStandingData request; ReturnCode "100" leads back to VAOMenuActivity.
 */
package com.cms.e_districtOne.standing;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cms.e_districtOne.R;
import com.cms.e_districtOne.VAOMenuActivity;
import com.cms.e_districtOne.adapter.CropDetailsAdapter;
import com.cms.e_districtOne.adapter.CropDetailsAdapter2;
import com.cms.e_districtOne.helper.LogoutRequester;
import com.cms.e_districtOne.helper.MultiSelectionSpinner;
import com.cms.e_districtOne.listener.ExtentChangeListener;
import com.cms.e_districtOne.listener.SelectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

/**
 * Implements ExtentChangeListener so the CropDetailsAdapter built in setupSelectListener can
 * report edited inter crop values back; only onSelected and onDeselected act on them.
 */
public class StandingUpdateActivity extends AppCompatActivity implements ExtentChangeListener {

    Spinner cropTypeSpinner, cropNameSpinner;
    TextInputEditText seasonField, irrigationField, landOwnerField, dateOfSowingField, remarksField, extentInHaField, extentInAreField;
    Button sendButton, selectButton;
    CheckBox interCropCheckBox;
    TextView interCropSummaryView;
    RecyclerView interCropRecyclerView;
    /**
     * Holds a CropDetailsAdapter for a new selection or a CropDetailsAdapter2 for the saved inter
     * crops, whichever was set last.
     */
    RecyclerView.Adapter recyclerAdapter;
    RecyclerView.LayoutManager recyclerLayoutManager;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;

    /**
     * Session, location and prefilled crop values copied from the Intent in onCreate; cropTypes
     * and cropNames hold the display names used to preselect the two crop spinners once their
     * lists load.
     */
    String cropNames, cropNameIds, cropTypeIds, cropTypes, district, talukName, villageName, userName, role, token, userId, roleId, districtCode, divisionCode, talukCode, zoneCode, firkaCode, villageCode, state, season, seasonId;
    /**
     * The selected* values are set only when a real spinner row (not the header at index 0) is
     * chosen, so they stay null until then; extentInHa and extentInAre follow the two extent
     * fields.
     */
    String selectedCropTypeId, selectedCropType, selectedCropName, selectedCropNameId, interCropSummary, extentInHa, extentInAre;
    MultiSelectionSpinner interCropSpinner;

    /**
     * Text values from the Intent plus the totals built at send time; totalHectareSum and
     * totalAreSum are filled only when a new inter crop selection is sent.
     */
    String landOwner, irrigationSource, surveyNumber, subDivisionNo, transactionNo, landCropIds, hectares, ares, interCropHectaresText, interCropAresText, interCropNamesText, totalHectareSum, totalAreSum;
    /**
     * The interCrop* lists from the Intent are parallel, index i of each describing the same saved
     * inter crop; interCropHectares is instead sized to the new selection.
     */
    ArrayList<String> interCropIds, interCropNameList, interCropAriesList, interCropHectareList, interCropLandIds, interCropHectares;
    /**
     * The allInterCrop* lists mirror the loaded inter crop list with a header at index 0; the
     * selected* lists hold the rows picked from it in that list's order, and interCropAres runs
     * parallel to them.
     */
    ArrayList<String> selectedInterCropLandIds, interCropAres, allInterCropIds, allInterCropNames, allInterCropPlantations, selectedInterCropIds, selectedInterCropNames, selectedInterCropPlantations;
    String profile_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standing_update);
        getSupportActionBar().setTitle(R.string.stand_update);

        // One queue serves every request of this screen and is stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);

        // A single non-cancelable dialog is shared by all requests; see showProgress and
        // hideProgress.
        progressDialog = new ProgressDialog(StandingUpdateActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        progressDialog.setCancelable(false);

        seasonField = findViewById(R.id.standSeasonTIE);
        irrigationField = findViewById(R.id.standIrrigationTIE);
        landOwnerField = findViewById(R.id.standLandOwnerTIE);
        dateOfSowingField = findViewById(R.id.standDateOfSowingTIE);
        remarksField = findViewById(R.id.standRemarksTIE);
        extentInHaField = findViewById(R.id.standExtentInHaTIE);
        extentInAreField = findViewById(R.id.standExtentInAreTIE);
        interCropCheckBox = findViewById(R.id.standInterCropCheckBox);
        interCropSpinner = findViewById(R.id.StandNameOfInterCropSpinner);
        selectButton = findViewById(R.id.standSelectButton);
        interCropSummaryView = findViewById(R.id.standSpinnerItemTextView);
        cropTypeSpinner = findViewById(R.id.standCropTypeSpinner);
        cropNameSpinner = findViewById(R.id.standCropSpinner);
        sendButton = findViewById(R.id.standSendButton);
        interCropRecyclerView = findViewById(R.id.standInterCropRecyclerView);

//        intent extra values
        userName = getIntent().getStringExtra("user_name");
        profile_name = getIntent().getStringExtra("profile_name");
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
        district = getIntent().getStringExtra("DISTRICT_NAME");
        villageName = getIntent().getStringExtra("VILLAGE_NAME");

        //survey number, sub-division, transaction number
        surveyNumber = getIntent().getStringExtra("harvest_Survey_number");
        subDivisionNo = getIntent().getStringExtra("harvest_Sub_Division");
        transactionNo = getIntent().getStringExtra("harvest_selected_transaction_number");
        season = getIntent().getStringExtra("season");
        seasonId = getIntent().getStringExtra("SEASON_ID");
        irrigationSource = getIntent().getStringExtra("irrigation_source");
        landOwner = getIntent().getStringExtra("land_owner");
        // landCropIds is sent unchanged as LCROP_ID, while hectares and ares prefill the extent
        // fields below.
        landCropIds = getIntent().getStringExtra("landCropIdArrays");
        cropTypeIds = getIntent().getStringExtra("cropTypeIdArrays");
        cropTypes = getIntent().getStringExtra("cropTypeArrays");
        cropNameIds = getIntent().getStringExtra("cropNameIdArrays");
        cropNames = getIntent().getStringExtra("cropNameArrays");
        hectares = getIntent().getStringExtra("hectareArrays");
        ares = getIntent().getStringExtra("areArrays");

        // Logs only whether a token arrived, never the token itself.
        Log.i("token", "onCreate:StandingUpdateAct token received " + (token != null));
        // Starts the crop type request; its response later drives the crop name request through
        // the type spinner's listener.
        loadCropTypes(districtCode, seasonId, userName, token, roleId);

//        load inter crop name spinner
        loadInterCrops();
//        get array list extra
        try {
            interCropNamesText = getIntent().getStringExtra("interCropStringArrays");
            interCropHectaresText = getIntent().getStringExtra("interHectareArrays");
            interCropAresText = getIntent().getStringExtra("interAreArrays");
            // These empty lists are replaced on the next lines by the Intent values;
            // getStringArrayListExtra returns null for a missing extra, so the fields can end up
            // null.
            interCropLandIds = new ArrayList<>();
            interCropIds = new ArrayList<>();
            interCropNameList = new ArrayList<>();
            interCropHectareList = new ArrayList<>();
            interCropAriesList = new ArrayList<>();
            interCropLandIds = getIntent().getStringArrayListExtra("interCropLandIdArrayLists");
            interCropIds = getIntent().getStringArrayListExtra("interCropIdArrayLists");
            interCropNameList = getIntent().getStringArrayListExtra("interCropNameArrayLists");
            interCropHectareList = getIntent().getStringArrayListExtra("interHectareArrayLists");
            interCropAriesList = getIntent().getStringArrayListExtra("interAriesArrayLists");
            interCropSummaryView.setText(interCropNamesText);
            Log.i("standUpdate", "Arrayss " + interCropNameList.size() + "\n" + interCropIds + "\n" + interCropNameList + "\n" + interCropHectareList + "\n" + interCropAriesList);

            // A null name list makes size() throw a NullPointerException, caught below, which
            // leaves the recycler view untouched and goes on filling the fields.
            if (interCropNameList.isEmpty()) {
                interCropRecyclerView.setVisibility(View.GONE);
                interCropRecyclerView.setLayoutManager(null);
                interCropRecyclerView.setAdapter(null);
            } else {
                // Saved inter crops from the Intent are listed through CropDetailsAdapter2 until
                // the checkbox is used.
                showInterCrops(interCropNamesText, interCropIds, interCropNameList, interCropHectareList, interCropAriesList);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Season, irrigation and owner are display only; sowing date and remarks are disabled
        // without being filled.
        seasonField.setText(season);
        seasonField.setEnabled(false);
        irrigationField.setText(irrigationSource);
        irrigationField.setEnabled(false);
        landOwnerField.setText(landOwner);
        landOwnerField.setEnabled(false);
        dateOfSowingField.setEnabled(false);
        remarksField.setEnabled(false);
        // The assignment inside setText also stores the Intent values in extentInHa and
        // extentInAre, so they are sent even if the fields are never edited.
        extentInHaField.setText(extentInHa = hectares);
        extentInAreField.setText(extentInAre = ares);

//        toggle recycler view and multiSpinner
        setupInterCropToggle();
        // This watcher is added after extentInHaField was filled from the intent, so the prefilled
        // value is taken into extentInHa where the field is filled; the watcher follows later edits.
        extentInHaField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                extentInHa = extentInHaField.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Keeps extentInAre equal to the trimmed are field, the same way the hectare watcher keeps
        // extentInHa.
        extentInAreField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                extentInAre = extentInAreField.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so this is the Intent's inter crop text unless the select
                // button has replaced it with the spinner's picked names.
                interCropSummary = interCropSummaryView.getText().toString();

//                call send data service

                try {
                    // selectedInterCropIds is null until the select button has been used with at
                    // least one pick; size() then throws and the NullPointerException branch sends
                    // the Intent's inter crop lists and texts, as does an empty list here. Once
                    // set, the new selection stays in use even if the checkbox is unchecked again.
                    if (selectedInterCropIds.size() == 0) {
                        Log.i("standing_update", "sum values " + interCropSummary + "," + interCropAresText + "," + interCropHectaresText + "\n" + totalAreSum + "," + totalHectareSum);
                        saveStandingData(userName, token, userId, districtCode, talukCode, villageCode, surveyNumber, subDivisionNo, transactionNo, landCropIds, selectedCropTypeId, selectedCropType, selectedCropNameId, selectedCropName, extentInHa, extentInAre, interCropSummary, interCropHectaresText, interCropAresText, interCropIds, interCropNameList, interCropHectareList, interCropAriesList);
                    } else {
//                        calc area and hectare total
                        double ha = 0, are = 0;
                        for (int i = 0; i < interCropHectares.size(); i++) {
                            ha += Double.parseDouble(interCropHectares.get(i));
                            are += Double.parseDouble(interCropAres.get(i));
                        }
                        totalHectareSum = String.valueOf(ha);
                        totalAreSum = String.valueOf(are);
                        Log.i("standing_update", "sum values " + interCropSummary + "," + interCropAresText + "," + interCropHectaresText + "\n" + totalAreSum + "," + totalHectareSum);
                        // The new selection's ids and names go with the per-crop values written
                        // through onSelected and onDeselected, and the totals replace the Intent's
                        // hectare and are texts.
                        saveStandingData(userName, token, userId, districtCode, talukCode, villageCode, surveyNumber, subDivisionNo, transactionNo, landCropIds, selectedCropTypeId, selectedCropType, selectedCropNameId, selectedCropName, extentInHa, extentInAre, interCropSummary, totalHectareSum, totalAreSum, selectedInterCropIds, selectedInterCropNames, interCropHectares, interCropAres);
                    }
                } catch (NullPointerException e) {
                    // Reached when no selection exists, so the saved Intent inter crops are sent
                    // again unchanged.
                    Log.i("standing_update", "sum values " + interCropSummary + "," + interCropAresText + "," + interCropHectaresText + "\n" + totalAreSum + "," + totalHectareSum);
                    saveStandingData(userName, token, userId, districtCode, talukCode, villageCode, surveyNumber, subDivisionNo, transactionNo, landCropIds, selectedCropTypeId, selectedCropType, selectedCropNameId, selectedCropName, extentInHa, extentInAre, interCropSummary, interCropHectaresText, interCropAresText, interCropIds, interCropNameList, interCropHectareList, interCropAriesList);
                } catch (NumberFormatException e) {
                    Toast.makeText(StandingUpdateActivity.this, "Select inter crop hectare and are values.", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Posts season, role, district, login name and token to GetCropType and, on ReturnCode "100",
     * fills cropTypeSpinner with the returned names behind a header row. idArrays stays
     * index-aligned with the spinner, so position i maps to its id. Any other code or a JSON error
     * leaves the spinner empty and shows the user no message.
     */
    private void loadCropTypes(String districtCode, String seasonId, String loginName, String token, String roleId) {

        showProgress();
        final ArrayList<String> idArrays = new ArrayList<>();
        final ArrayList<String> cropTypeArrays = new ArrayList<>();
        String url = WebApi.base() + "/api/Office/GetCropType";
        Log.i("2016", "crop type url " + url);

        // Built once here and serialised later in getBody; a JSONException while filling it is
        // only logged, leaving the remaining keys out.
        final JSONObject post_data = new JSONObject();
        try {
            post_data.put("SeasonID", seasonId);
            post_data.put("RoleId", roleId);
            post_data.put("District_Code", districtCode);
            post_data.put("Login_Name", loginName);
            post_data.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest jsonObjectRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is hidden inside this non-null branch; network errors hide it in the
                // error listener instead.
                if (response != null) {
                    hideProgress();
                    Log.i("2016", "crop type response " + response);

                    String returnCode, returnMessage;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        returnCode = jsonObject.getString("ReturnCode");
                        returnMessage = jsonObject.getString("ReturnMessage");
                        if (returnCode.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("CropTypes");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String cropTypeId = object.getString("Id");
                                String cropTypeName = object.getString("name");
                                idArrays.add(cropTypeId);
                                cropTypeArrays.add(cropTypeName);
                            }
                            // The header goes in at index 0 of both lists after the loop, keeping
                            // ids and names aligned; its id "id" marks it as no real choice.
                            idArrays.add(0, "id");
                            cropTypeArrays.add(0, "Type of Crop/\u0baa\u0baf\u0bbf\u0bb0\u0bbf\u0ba9\u0bcd \u0bb5\u0b95\u0bc8*");
                            // Spinner Drop down elements
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(StandingUpdateActivity.this, R.layout.spinner_textview, cropTypeArrays);
                            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            Log.i("standing_update", "to set the value to spinner " + cropTypes);
                            cropTypeSpinner.setAdapter(adapter);

//                            set value
                            int position = adapter.getPosition(cropTypes);

                            cropTypeSpinner.setSelection(position);


                            // Stores the id and name of each real choice for saveStandingData and
                            // reloads the crop names for it.
                            cropTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    String typeName = adapterView.getItemAtPosition(i).toString();
                                    String cropTypeIdValue = idArrays.get(i);
                                    // The header row and empty ids are ignored, so the previously
                                    // chosen type stays in selectedCropType and
                                    // selectedCropTypeId.
                                    if (cropTypeIdValue.equals("id") || cropTypeIdValue.equals("")) {

                                    } else {
                                        selectedCropType = typeName;
                                        selectedCropTypeId = cropTypeIdValue;
                                        // Each real type choice replaces the crop name spinner's
                                        // contents with the crops of that type.
                                        loadCropNames(selectedCropTypeId, token);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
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
                Log.i("2016", "Error Type OF Crop Error " + error.toString());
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
                // String.getBytes uses the platform charset, which is UTF-8 on Android.
                final String requestBody = post_data.toString();
                Log.i("2016", "get Crop Type post params sent");
                return requestBody.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };

        // retry rethrows the error, so the request ends at its first timeout or failure and the
        // large retry count never leads to a second attempt; each attempt may wait up to 50000 ms.
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Called from the crop type listener with the chosen type id; posts it with the token to
     * GetCropName and, on ReturnCode "100", rebuilds cropNameSpinner and preselects the Intent's
     * crop name. Each call makes new local lists, so earlier lists are not touched by a later
     * response.
     */
    private void loadCropNames(String selectedId, String token) {
        final ArrayList<String> idArrays = new ArrayList<>();
        final ArrayList<String> cropPlantationIdArrays = new ArrayList<>();
        final ArrayList<String> cropNameArrays = new ArrayList<>();
        final ArrayList<String> cropPlantationArrays = new ArrayList<>();
        String url = WebApi.base() + "/api/Office/GetCropName";
        showProgress();
        Log.i("2016", "get crop name url " + url);

        final JSONObject post_data = new JSONObject();
        try {
            post_data.put("Id", selectedId);
            post_data.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest jsonObjectRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    Log.i("2016", "get crop name response " + response);

                    String returnCode;
                    String returnMsg;

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        returnCode = jsonObject.getString("ReturnCode");
                        returnMsg = jsonObject.getString("ReturnMessage");

                        if (returnCode.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("CropNames");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String cropId = object.getString("Id");
                                String plantationId = object.getString("CROPPLANTATIONID");
                                String cropName = object.getString("name");
                                String plantation = object.getString("Is_Plantation");
                                idArrays.add(cropId);
                                cropPlantationIdArrays.add(plantationId);
                                cropNameArrays.add(cropName);
                                cropPlantationArrays.add(plantation);
                            }
                            // Header entries go in at index 0 of every list so that list index
                            // equals spinner position.
                            idArrays.add(0, "id");
                            cropPlantationIdArrays.add(0, "plantation_id");
                            cropNameArrays.add(0, "Name of Crop/\u0baa\u0baf\u0bbf\u0bb0\u0bbf\u0ba9\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd*");
                            cropPlantationArrays.add(0, "id");
                            // Spinner Drop down elements
                            ArrayAdapter<String> cropNameAdapter = new ArrayAdapter<>(StandingUpdateActivity.this, R.layout.spinner_textview, cropNameArrays);
                            cropNameAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

                            cropNameSpinner.setAdapter(cropNameAdapter);
                            // getPosition matches by exact text; a crop name that is not in the
                            // new type's list gives -1.
                            int position = cropNameAdapter.getPosition(cropNames);
                            Log.i("standing_update", "crop name selecting " + cropNames);
                            cropNameSpinner.setSelection(position);
                            cropNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    String cropName = adapterView.getItemAtPosition(i).toString();
                                    String cropId = idArrays.get(i);
                                    // The header row leaves selectedCropName and
                                    // selectedCropNameId with whatever values they held before.
                                    if (cropId.equals("id") || cropId.equals("")) {

                                    } else {
                                        selectedCropName = cropName;
                                        selectedCropNameId = cropId;
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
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
                Log.i("2016", "get crop name error " + error.toString());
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
                final String requestBody = post_data.toString();
                Log.i("2016", "get crop name post params sent");
                return requestBody.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        // The same policy as for crop types: errors are rethrown at once, so the 5000 count causes
        // no retries.
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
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
                return 5000;
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Builds the UpdateStandingData body from session and location keys, one CropsDetail object
     * for the main crop and an InterCrops array from the four parallel lists, then posts it. The
     * caller decides which lists arrive: the Intent's saved inter crops or the new selection with
     * its edited values. On ReturnCode "100" a dialog shows the server message and its Ok button
     * returns to the menu; any other code appears as a toast.
     */
    private void saveStandingData(final String userName, final String token, final String loginId, String districtCode, String talukCode, String villageCode, String surveyNumber, String subDivisionNo, String transactionNo, String landCropIds, String selectedCropTypeId, String selectedCropType, String selectedCropNameId, String selectedCropName, String extentInHa, final String extentInAre, final String interCropSummary, String interCropHectaresText, String interCropAresText, ArrayList<String> interCropIds, ArrayList<String> interCropNameList, ArrayList<String> interCropHectareList, ArrayList<String> interCropAriesList) {
        String url = WebApi.base() + "/api/VAO/UpdateStandingData";

        final JSONObject params = new JSONObject();
        try {
            params.put("Login_Name", userName);
            params.put("Token", token);
            params.put("Login_Id", loginId);
            params.put("District_Code", districtCode);
            params.put("Taluk_Code", talukCode);
            params.put("Village_Code", villageCode);
            params.put("SurvayNo", surveyNumber);
            params.put("SubDivisionNo", subDivisionNo);
            params.put("TransactoinNo", transactionNo);
            // CropsDetail always holds exactly one object; org.json's put drops a key whose value
            // is null, so an unchosen crop type or name is simply absent from it.
            JSONArray cropsDetailArray = new JSONArray();
            JSONObject cropsDetail = new JSONObject();
            cropsDetail.put("LCROP_ID", landCropIds);
            cropsDetail.put("Crop_TypeId", selectedCropTypeId);
            cropsDetail.put("Crop_Type", selectedCropType);
            cropsDetail.put("Crop_NameId", selectedCropNameId);
            cropsDetail.put("Crop_Name", selectedCropName);
            cropsDetail.put("Hectare", extentInHa);
            cropsDetail.put("Are", extentInAre);
            cropsDetail.put("Inter_Crop", interCropSummary);
            cropsDetail.put("INTERNAL_HECTARE", interCropHectaresText);
            cropsDetail.put("INTERNAL_ARIES", interCropAresText);
            cropsDetailArray.put(cropsDetail);
            params.put("CropsDetail", cropsDetailArray);
            try {
                // Each index reads the same position from all four lists, so the name, hectare and
                // are lists must be at least as long as interCropIds.
                JSONArray interCropDetailsArray = new JSONArray();
                for (int i = 0; i < interCropIds.size(); i++) {
                    JSONObject interCropDetail = new JSONObject();
                    interCropDetail.put("INTER_CROPNAMEID", interCropIds.get(i));
                    interCropDetail.put("INTER_CROPTEXT", interCropNameList.get(i));
                    interCropDetail.put("INTER_HECTARE", interCropHectareList.get(i));
                    interCropDetail.put("INTER_ARIES", interCropAriesList.get(i));
                    interCropDetailsArray.put(interCropDetail);
                }
                // A null interCropIds throws before this put, and the catch below leaves
                // InterCrops out of the body.
                params.put("InterCrops", interCropDetailsArray);
            } catch (NullPointerException e) {
                // no inter crop lists: the request goes without "InterCrops"
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("standing_update", "post params built");
        // Shown only after the body is built; the response and error listeners hide it.
        showProgress();
        StringRequest jsonObjectRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    Log.i("standing_update", "Response " + response);
                    String returnMessage;
                    String returnCode;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        returnCode = jsonObject.getString("ReturnCode");
                        returnMessage = jsonObject.getString("ReturnMessage");
                        // Only "100" counts as success; ReturnMessage is shown on both paths, in a
                        // dialog or a toast.
                        if (returnCode.equals("100")) {
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(StandingUpdateActivity.this);
                            alertBuilder.setMessage(returnMessage);
                            alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Passes back the session and location extras read in
                                    // onCreate; FLAG_ACTIVITY_CLEAR_TOP together with finish()
                                    // keeps this screen off the back stack.
                                    Intent intent = new Intent(StandingUpdateActivity.this, VAOMenuActivity.class);

                                    intent.putExtra("user_name", userName);
                                    intent.putExtra("profile_name", profile_name);
                                    intent.putExtra("token", token);
                                    intent.putExtra("USERID", loginId);
                                    intent.putExtra("ROLE", role);
                                    intent.putExtra("ROLEID", roleId);
                                    intent.putExtra("DISTRICT_CODE", districtCode);
                                    intent.putExtra("TALUK_CODE", talukCode);
                                    intent.putExtra("VILLAGE_CODE", villageCode);
                                    intent.putExtra("DIVISION_CODE", divisionCode);
                                    intent.putExtra("ZONE_CODE", zoneCode);
                                    intent.putExtra("FIRKA_CODE", firkaCode);
                                    intent.putExtra("DISTRICT_NAME", district);
                                    intent.putExtra("TALUK_NAME", talukName);
                                    intent.putExtra("VILLAGE_NAME", villageName);
                                    intent.putExtra("state", state);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            AlertDialog alertDialog = alertBuilder.create();
                            alertDialog.show();
                            // Takes effect although called after show(): back presses and outside
                            // taps cannot close the dialog, so the user must press Ok.
                            alertDialog.setCancelable(false);

                        } else {
                            Toast.makeText(StandingUpdateActivity.this, returnCode + "-" + returnMessage, Toast.LENGTH_LONG).show();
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
                Log.i("standing_update", "error " + error.toString());
                Toast.makeText(StandingUpdateActivity.this, "Could not submit the crop data", Toast.LENGTH_SHORT).show();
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
                // params is read here when Volley sends, so it must be complete before the request
                // is queued, as it is above.
                final String requestBody = params.toString();
                Log.i("standing_update", "post body params sent");
                return requestBody.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        // Again rethrows on the first error, so the form is posted at most once per click, with up
        // to 50000 ms to wait.
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.basic_menu, menu);
        return true;
    }

    /**
     * Both home and logout reach finish() after the switch; unknown items go to the superclass
     * without closing this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_home:
                Intent AH = new Intent(StandingUpdateActivity.this, VAOMenuActivity.class);
                AH.putExtra("DISTRICT_CODE", districtCode);
                AH.putExtra("TALUK_CODE", talukCode);
                AH.putExtra("VILLAGE_CODE", villageCode);
                AH.putExtra("user_name", userName);
                AH.putExtra("profile_name", profile_name);
                AH.putExtra("token", token);
                AH.putExtra("USERID", userId);
                AH.putExtra("ROLE", role);
                AH.putExtra("ROLEID", roleId);
                AH.putExtra("DIVISION_CODE", divisionCode);
                AH.putExtra("ZONE_CODE", zoneCode);
                AH.putExtra("FIRKA_CODE", firkaCode);
                AH.putExtra("state", state);
                AH.putExtra("DISTRICT_NAME", district);
                AH.putExtra("TALUK_NAME", talukName);
                AH.putExtra("VILLAGE_NAME", villageName);
                AH.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(AH);
                break;

            case R.id.menu_logout:

                // Hands the token to LogoutRequester; this screen then finishes right after the
                // call returns.
                new LogoutRequester().logout(StandingUpdateActivity.this, token);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    /**
     * Checking the box shows the multi-select spinner, reloads the list and arms the select
     * button. Neither branch hides interCropSummaryView or clears a selection already made.
     */
    private void setupInterCropToggle() {
        interCropCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
//                    show spinner and select button
                    interCropSpinner.setVisibility(View.VISIBLE);
                    interCropRecyclerView.setVisibility(View.GONE);
                    // Refetches on every check, so the allInterCrop* fields are replaced with
                    // fresh lists when the response arrives.
                    loadInterCrops();
                    selectButton.setVisibility(View.VISIBLE);
                    interCropSummaryView.setVisibility(View.VISIBLE);
//                    set onClickListener for selectButton
                    setupSelectListener();

                } else {
                    // Unchecking shows the intent inter crops again only when the are list has
                    // at least one entry. Otherwise the views stay as they were.
                    if (interCropAriesList != null && interCropAriesList.size() > 0) {
                        interCropRecyclerView.setVisibility(View.VISIBLE);
                        interCropSpinner.setVisibility(View.GONE);
                        selectButton.setVisibility(View.GONE);
                        showInterCrops(interCropNamesText, interCropIds, interCropNameList, interCropHectareList, interCropAriesList);
                    }

                }
            }
        });
    }

    /**
     * On click, maps the spinner's selected indices to list entries, resets the per-crop hectare
     * and are lists with placeholders, and shows the picks in a CropDetailsAdapter that reports
     * edits back through this activity's listener methods. With no index selected the click does
     * nothing.
     */
    private void setupSelectListener() {
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Integer> selectedItems = interCropSpinner.getSelectedIndices();
                Log.e("getSelected", selectedItems.toString());
                if (selectedItems.size() > 0) {
                    interCropRecyclerView.setVisibility(View.VISIBLE);

                    selectedInterCropIds = new ArrayList<>();
                    selectedInterCropNames = new ArrayList<>();
                    selectedInterCropPlantations = new ArrayList<>();

                    // Walks the loaded list in order and keeps each position found among the
                    // selected indices, so the result follows list order, not pick order: picks 4
                    // then 2 give entries 2 then 4. The indices are treated as positions in the
                    // list given to setItems, whose index 0 is the header.
                    for (int i = 0; i < allInterCropIds.size(); i++) {
                        for (int j = 0; j < selectedItems.size(); j++) {
                            if (i == selectedItems.get(j)) {
                                selectedInterCropIds.add(allInterCropIds.get(i));
                                selectedInterCropNames.add(allInterCropNames.get(i));
                                selectedInterCropPlantations.add(allInterCropPlantations.get(i));
                                interCropSummaryView.setText(interCropSpinner.getSelectedItemsAsString());
                            }
                        }

                    }

                    recyclerLayoutManager = new LinearLayoutManager(StandingUpdateActivity.this);
                    interCropRecyclerView.setLayoutManager(recyclerLayoutManager);
                    selectedInterCropLandIds = new ArrayList<>();
                    // Rebuilt on each click, so values entered for an earlier selection are
                    // dropped; each list gets one placeholder per selected crop, which onSelected
                    // and onDeselected overwrite by position.
                    interCropHectares = new ArrayList<>(selectedInterCropIds.size());
                    interCropAres = new ArrayList<>(selectedInterCropIds.size());
                    // placeholder values until the user enters hectare and are per inter crop
                    for (int i = 0; i < selectedInterCropIds.size(); i++) {
                        interCropHectares.add(i, "hectare");
                        interCropAres.add(i, "area");
                    }
                    Log.i("2019", "Final area sample data " + interCropAres.toString() + " , " + interCropHectares.toString());
                    // This activity is passed twice: as the context and as the
                    // ExtentChangeListener that receives the per-row values.
                    recyclerAdapter = new CropDetailsAdapter(StandingUpdateActivity.this, selectedInterCropIds, selectedInterCropNames, selectedInterCropPlantations, StandingUpdateActivity.this);
                    interCropRecyclerView.setAdapter(recyclerAdapter);


                }
            }
        });
    }

    /**
     * Shows the given saved inter crops through CropDetailsAdapter2, or hides and detaches the
     * recycler view when the name list is empty; a null list reaches the same hidden state through
     * the caught exception.
     */
    private void showInterCrops(String text, ArrayList<String> interCropIds, ArrayList<String> interCropNameList, ArrayList<String> interCropHectareList, ArrayList<String> interCropAriesList) {
        try {
            if (interCropNameList.size() > 0) {
                interCropRecyclerView.setVisibility(View.VISIBLE);

                recyclerAdapter = new CropDetailsAdapter2(StandingUpdateActivity.this, interCropIds, interCropNameList, interCropHectareList, interCropAriesList);
                interCropRecyclerView.setAdapter(recyclerAdapter);
                recyclerLayoutManager = new LinearLayoutManager(StandingUpdateActivity.this);
                interCropRecyclerView.setLayoutManager(recyclerLayoutManager);

            } else {
                interCropRecyclerView.setVisibility(View.GONE);
                interCropRecyclerView.setLayoutManager(null);
                interCropRecyclerView.setAdapter(null);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            interCropRecyclerView.setVisibility(View.GONE);
            interCropRecyclerView.setLayoutManager(null);
            interCropRecyclerView.setAdapter(null);
        }
    }

    /**
     * Posts to GetInternalCrop and, on ReturnCode "100", hands the names with a header row to
     * interCropSpinner and keeps the id, name and plantation lists in the allInterCrop* fields at
     * matching indices. Until this response arrives those fields stay null.
     */
    private void loadInterCrops() {
        showProgress();
        final ArrayList<String> idArrays = new ArrayList<>();
        final ArrayList<String> interCropNameArray = new ArrayList<>();
        final ArrayList<String> interCropPlantationArray = new ArrayList<>();

        String url = WebApi.base() + "/api/CropEntry/GetInternalCrop";

        StringRequest jsonObjectRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    Log.i("2016", "inter crop response " + response);
                    String returnMsg;
                    String returnCode;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        returnCode = jsonObject.getString("ReturnCode");
                        returnMsg = jsonObject.getString("ReturnMessage");
                        if (returnCode.equals("100")) {
                            JSONArray cropNameJsonArray = jsonObject.getJSONArray("CropNames");
                            for (int i = 0; i < cropNameJsonArray.length(); i++) {
                                JSONObject cropNamesObject = cropNameJsonArray.getJSONObject(i);
                                String cropNameId = cropNamesObject.getString("Id");
                                String cropName = cropNamesObject.getString("name");
                                String cropPlantation = cropNamesObject.getString("Is_Plantation");
                                idArrays.add(cropNameId);
                                interCropNameArray.add(cropName);
                                interCropPlantationArray.add(cropPlantation);
                            }
                            idArrays.add(0, "id");
                            interCropNameArray.add(0, "Name of Inter Crop/\u0b8a\u0b9f\u0bc1 \u0baa\u0baf\u0bbf\u0bb0\u0bbf\u0ba9\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd");
                            interCropPlantationArray.add(0, "id");
                            Log.i("multiSpinner", "nameArrays array list " + interCropNameArray.toString());
                            interCropSpinner.setItems(interCropNameArray);
//                            keep the loaded id, name and plantation lists
                            allInterCropIds = new ArrayList<>();
                            // Each field ends up referring to the local list filled above,
                            // replacing the empty list created on the line before.
                            allInterCropIds = idArrays;

                            allInterCropNames = new ArrayList<>();
                            allInterCropNames = interCropNameArray;

                            allInterCropPlantations = new ArrayList<>();
                            allInterCropPlantations = interCropPlantationArray;
                            Log.i("interCrop", "Arrays " + allInterCropIds.toString() + allInterCropNames.toString() + allInterCropPlantations.toString());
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
                Log.i("2016", "Inter crop error " + error.toString());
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

            // There is no getParams override, so the superclass supplies no body and the request
            // carries no parameters.
            @Override
            public byte[] getBody() throws AuthFailureError {
                return super.getBody();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        // Same single-attempt policy as the other requests.
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * The guard stops a second show; since one dialog serves all requests, the first of several
     * overlapping responses hides it while others may still be pending.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Safe to call from every response and error path because it dismisses only a showing dialog.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Stores value as the are entry for the row at position in interCropAres, which
     * setupSelectListener sized to the selection.
     */
    @Override
    public void onSelected(String value, int position) {
        Log.i("2016", "interface position " + position + " , value " + value);
        interCropAres.set(position, value);
        Log.i("2016", "Final Area Arrays " + interCropAres.toString());
    }

    /**
     * Stores value as the hectare entry for that row in interCropHectares; these entries feed the
     * totals and the InterCrops list at send time.
     */
    @Override
    public void onDeselected(String value, int position) {
        interCropHectares.set(position, value);
        Log.i("2016", "Final Hectare Arrays " + interCropHectares.toString());
    }

    /**
     * The remaining listener callbacks have no effect on this screen.
     */
    @Override
    public void onAdded(String value, int position) {

    }

    @Override
    public void onRemoved(String value, int position) {

    }

    @Override
    public void onUpdated(String value, int position) {

    }

    @Override
    public void onCleared(String value, int position) {

    }

    @Override
    public void onError(String value, int position) {

    }

    /**
     * Stopping the queue halts its dispatcher threads, so queued requests are not processed after
     * the screen is gone.
     */
    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }
}
