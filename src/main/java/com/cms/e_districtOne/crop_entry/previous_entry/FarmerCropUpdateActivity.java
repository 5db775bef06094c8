/*
 * Edits one crop entry for a land parcel and posts it to the server. Land and crop values arrive
 * as intent extras and are shown or prefilled, and the user completes the crop, extent, date,
 * irrigation, encroachment or lessee details before pressing Send. Each lookup method POSTs a JSON
 * body through the shared Volley requestQueue, puts a placeholder at index 0 of parallel id and
 * name lists, fills a spinner and attaches a listener that copies the chosen id or name into a
 * field. Send reads those fields along with the text inputs, checks them in a fixed order and
 * passes everything to submitCropData. Some lookups chain: a crop type choice loads crop names, an
 * encroachment type loads its classifications, and irrigation id 19 loads sub-irrigation sources.
 * New inter crops are chosen in a multi-selection spinner, and their extents come back from
 * CropDetailsAdapter rows through the ExtentChangeListener callbacks.
 */
package com.cms.e_districtOne.crop_entry.previous_entry;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.cms.e_districtOne.R;
import com.cms.e_districtOne.VAOMenuActivity;
import com.cms.e_districtOne.adapter.CropDetailsAdapter;
import com.cms.e_districtOne.adapter.CropDetailsAdapter2;
import com.cms.e_districtOne.helper.LogoutRequester;
import com.cms.e_districtOne.helper.MultiSelectionSpinner;
import com.cms.e_districtOne.listener.ExtentChangeListener;
import com.cms.e_districtOne.listener.SelectionListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

/**
 * Passed as the ExtentChangeListener of CropDetailsAdapter in setupSelectButton. Only onSelected
 * and onDeselected act; they write a row's reported value into areaValues or hectareValues at that
 * row's position, and the other callbacks are empty.
 */
public class FarmerCropUpdateActivity extends AppCompatActivity implements ExtentChangeListener {
    /**
     * Land identifiers copied from intent extras in onCreate. submitCropData sends them as
     * Patta_No, SurveryNo and SubdivisionNo. The last two are trimmed there, so they must not be
     * null.
     */
    String pattaNumber, surveyNumber, subDivisionNumber;
    /**
     * Entry values copied from intent extras in onCreate. season and mainCrop are shown in
     * disabled fields, and hectare and area prefill the extent inputs. cropType and cropName are
     * the texts that loadCropTypes and loadCropNames look up to preselect spinner rows. landTypeId
     * chooses between the encroachment section and the beneficiary section. beneficiaryType and
     * the two lessee names are written by the beneficiary spinner instead, or set to "" in
     * onCreate when landTypeId is not "2".
     */
    String mainCrop, season, landType, landTypeId, beneficiaryType, lesseeName, lesseeFatherName, seasonId,
            irrigationSource, landOwner, landCropIds, cropTypeIds, cropType, cropNameIds, cropName, hectare, area,
            remarks, sowingDate, interCropString, interHectareString, interAreString;
    /**
     * Inter crop lists taken from intent extras in onCreate. interCropIds, interCropNames,
     * interHectares and interAries are indexed alike and feed the read-only list that
     * setupInterCropList builds. Each is null when its extra is absent.
     */
    ArrayList<String> interCropLandIds, interCropIds, interCropNames, interHectares, interAries;

    /**
     * Filled with season and mainCrop in onCreate and then disabled, so the user sees these values
     * but cannot edit them.
     */
    TextInputEditText seasonEdit, mainCropEdit;
    //     encroachment
    LinearLayout encroachmentLayout;
    /**
     * Shown only when landTypeId is not "2". The encroachment box toggles the type spinner, the
     * classification spinner, and the encroacher name and year inputs.
     */
    CheckBox encroachmentCheck, prohibitedCheck;
    Spinner encroachmentTypeSpinner, classificationSpinner;
    TextInputLayout encroacherLayout;
    TextInputEditText encroacherEdit;
    TextInputLayout encroachmentYearLayout;
    TextInputEditText encroachmentYearEdit;
    /**
     * encroachmentFlag and prohibitedFlag hold "E" or "P", or "", and are sent as EncrochFlag and
     * RegProhibitted. When landTypeId is "2", onCreate sets both to "". Otherwise they stay null
     * until a box is toggled, and JSONObject.put with a null value removes the key, so those keys
     * are then absent from the body. encroachmentTypeName and classificationName hold the last
     * real spinner choice.
     */
    String encroachmentFlag, prohibitedFlag, encroachmentTypeName, classificationName, encroacherName;

    // land ownership
    Spinner landOwnerSpinner, beneficiarySpinner;
    TextInputLayout lesseeLayout;
    TextInputEditText lesseeNameEdit;
    TextInputLayout lesseeFatherLayout;
    TextInputEditText lesseeFatherEdit;
    /**
     * Keeps the last non-placeholder beneficiary name. Only the texts "Owned" and "Leased" also
     * change beneficiaryType and the lessee fields.
     */
    String selectedBeneficiary;

    /**
     * Further entry values copied from intent extras in onCreate, each under a key of similar
     * spelling; for example, cultivationTypeId is read from "cultivationTYpeId".
     */
    String offSeason, irrigationId, subIrrigationText, cultivationType, cultivationTypeId, irrigationTank, wellsClass, wellsType, osn,
            ownerType, lessiName, lessiFatherName, cropSeason, subIrrigationValue, dugInFasli, wellCondition, wellConditionType,
            encroachmentName, sum, cropName2, interCrop, interCrop1, landClass, plantationDate, isPlantation, plantationDateFlag,
            isIrriRepair, irriRepairType, irriDateOfRepair, irriRemarks;
    /**
     * selectedDate is shared by the three date pickers and holds the text of the last date picked
     * in any of them. irrigationTypeName and irrigationTypeId are written by the irrigation
     * spinner and stay null until a real row is chosen. Until then Send cannot parse the id and
     * asks for the irrigation type.
     */
    String selectedDate, irrigationTypeName, rainfedIrrigationName, irrigationTypeId;

    // canal
    TextInputLayout canalLayout;
    /**
     * These are snapshots taken when an irrigation type is chosen. Send reads the canal, river and
     * tank inputs again when it submits.
     */
    TextInputEditText canalNameEdit;
    String canalName, riverName, tankName;
    /**
     * These start as "" so that submitCropData can trim and send them even when the matching
     * widgets were never used. A canal entry, for example, sends SubIrrigationvalue and
     * DuginCurrentFasli as "". Choosing another irrigation type does not reset them, so values
     * chosen under an earlier type are still sent.
     */
    String subIrrigationId = "", subIrrigationLabel = "", dugInCurrentFasli = "", wellConditionId = "", wellConditionText = "";
    /**
     * licenseId and pumpingModeId come from their spinners. tankRepairFlag is "Y" or "N" from the
     * tank radio group and is sent as IS_IRRI_REPAIR. tankRemarks, repairType and repairDate go
     * out as IRRI_REMARKS, IRRI_TYPE_REPAIR and IRRI_DATE_REPAIR.
     */
    String licenseId = "", pumpingModeId = "", tankRepairFlag = "", tankRemarks = "", repairType = "", repairDate = "";
    Spinner irrigationSourceSpinner, subIrrigationSpinner, licenseSpinner, pumpingModeSpinner, wellConditionSpinner, wellUsageSpinner;
    /**
     * dugInGroup sets dugInCurrentFasli to "Y" or "N" once its listener is attached, which happens
     * when irrigation id 19 is chosen. tankRepairGroup drives the repair and remarks inputs after
     * id 17 is chosen.
     */
    RadioGroup dugInGroup, tankRepairGroup;
    RadioButton dugYesButton, dugNoButton, tankYesButton, tankNoButton;

    //  river
    TextInputLayout riverLayout;
    /**
     * Its trimmed text is sent as Irrigation_Name when irrigation id 2 is chosen.
     */
    TextInputEditText riverEdit;

    // tank
    LinearLayout tankLayout;
    /**
     * Its trimmed text is sent as Irrigation_Name when irrigation id 17 is chosen.
     */
    TextInputEditText tankNameEdit;
    TextInputLayout repairTypeLayout;
    TextInputEditText repairTypeEdit;
    /**
     * Tapping it opens the tank repair date picker, and picking a later day clears it. Send reads
     * it only for irrigation id 17.
     */
    TextView tankRepairDateView;
    TextInputLayout tankRemarksLayout;
    TextInputEditText tankRemarksEdit;
    /**
     * Shows how many of the 150 letters are left for the tank remarks.
     */
    TextView tankRemarksCounter;

    // well
    LinearLayout wellLayout;

    // crop details
    Spinner cropTypeSpinner, cropSpinner;
    /**
     * Prefilled from the intent's hectare and area and read again by Send. Both must be non-empty
     * before anything is submitted.
     */
    TextInputEditText extentHectareEdit, extentAreEdit;
    /**
     * cropTypeId and cropNameId start as "" and are set only by the crop spinner listeners; Send
     * refuses to submit while either is "". cropTypeName and cropNameValue hold the matching
     * display text and are sent as Crop_Type and Crop_Name.
     */
    String cropTypeId = "", cropTypeName, cropNameId = "", cropNameValue;
    CheckBox interCropCheck;
    Button selectButton;
    TextView selectedInterCropView;
    /**
     * Filled by loadInterCrops with the placeholder at index 0. Its selected indices are therefore
     * positions in interCropIdList, interCropNameList and interCropPlantationList.
     */
    MultiSelectionSpinner interCropSpinner;
    ArrayList<String> interCropBuffer;
    /**
     * Extent values for newly selected inter crops, one per row of selectedInterCropIds.
     * setupSelectButton seeds them with "hectare" and "area", and onDeselected and onSelected
     * replace a row's entry when CropDetailsAdapter reports a value. Send refuses to submit while
     * any placeholder or "" remains.
     */
    ArrayList<String> hectareValues, areaValues;
    /**
     * The inter crops picked with the select button, in lookup order. A null value means there is
     * no new selection: Send then skips the extent check, and submitCropData leaves InterCrops out
     * of the body.
     */
    ArrayList<String> selectedInterCropIds, selectedInterCropNames, selectedInterCropPlantations;
    /**
     * Whole inter crop lookup lists from loadInterCrops, including the placeholder row at index 0,
     * aligned by index with the multi-selection spinner items.
     */
    ArrayList<String> interCropIdList, interCropNameList, interCropPlantationList;

    RecyclerView interCropRecycler;
    /**
     * Replaced whenever the inter crop view switches between the read-only CropDetailsAdapter2
     * list from the intent and the editable CropDetailsAdapter list of new selections.
     */
    RecyclerView.Adapter recyclerAdapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Shows the picked sowing date. Its text is sent as DateofSowing and is required by Send.
     */
    TextView sowingDateView;
    /**
     * Required by Send and sent as Remarks after trimming.
     */
    EditText remarksEdit;
    TextView remarksCounter;

    /**
     * A single spinner dialog shared by every request through showProgress and hideProgress.
     */
    ProgressDialog progressDialog;
    Button sendButton;

    /**
     * Reset to today's date each time a picker opens, so every dialog starts on the current day.
     */
    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;
    /**
     * Holds the last date picker shown; each of the three show methods replaces it.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Bound in onCreate after the other views. Its text is the inspection date that Send requires
     * and sends as DateofInspection.
     */
    TextView inspectionDateView;

    /**
     * Created once in onCreate with Volley.newRequestQueue(this). Every lookup and the submit request are added to
     * it.
     */
    RequestQueue requestQueue;
    //    Get from Previous Activity
    String userName,
            profileName,
            authToken,
            role,
            userId,
            roleId,
            districtCode,
            divisionCode,
            talukCode,
            zoneCode,
            firkaCode,
            villageCode,
            state,
            districtName,
            talukName,
            villageName;

    /**
     * Fetches encroachment types with the token and fills encroachmentTypeSpinner. onCreate calls
     * it only when landTypeId is not "2". Picking a real row stores its name in
     * encroachmentTypeName, shows the classification spinner and loads the classifications for
     * that row's id. Picking the placeholder hides the classification spinner.
     */
    private void loadEncroachmentTypes(final String authToken) {
        showProgress();
        // The lists are raw and declared final so that the response and selection listeners can
        // still read them after this method returns.
        final ArrayList encroachmentIds = new ArrayList();
        final ArrayList encroachmentNames = new ArrayList();
        // Built before the request and serialized by getBody whenever Volley asks for the body.
        // This endpoint takes the token under the lower-case key "token".
        final JSONObject params = new JSONObject();
        try {
            params.put("token", authToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Method 1 is Volley's POST. The full URL is WebApi.base() followed by the endpoint path.
        StringRequest request = new StringRequest(1 /* POST */, WebApi.base() +
                "/api/Office/GetTypeofEncroachment", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Volley delivers responses on the main thread, so the spinner can be updated
                // here. The dialog is hidden only when the response is non-null.
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject object = new JSONObject(response);
                        // getString throws JSONException when a key is missing; that jumps to the
                        // catch below and leaves the spinner as it was. Only ReturnCode "100"
                        // fills the spinner, and any other code does nothing in this method.
                        String returnCode = object.getString("ReturnCode");
                        if (returnCode.equals("100")) {
                            String returnMessage = object.getString("ReturnMessage");
                            JSONArray jsonArray = object.getJSONArray("TypeofEncroachment");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String encroachmentId = jsonObject.getString("TypeOfEncroachmentId");
                                String encroachmentName = jsonObject.getString("TypeOfEncroachment");
                                encroachmentIds.add(encroachmentId);
                                encroachmentNames.add(encroachmentName);
                            }
                            // The placeholders are inserted after the loop so both lists stay
                            // aligned with spinner positions. For example, server rows A with id 5
                            // and B with id 7 give names [placeholder, A, B] and ids ["id", "5",
                            // "7"], so picking position 2 yields "7".
                            encroachmentIds.add(0, "id");
                            encroachmentNames.add(0, "Type of Encroachment");

                            ArrayAdapter arrayAdapter = new ArrayAdapter(FarmerCropUpdateActivity.this, R.layout.spinner_textview, encroachmentNames);
                            arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            encroachmentTypeSpinner.setAdapter(arrayAdapter);
                            // Spinner reports its first selection when it is laid out after
                            // setAdapter. The placeholder at position 0 therefore arrives first
                            // and hides classificationSpinner.
                            encroachmentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    String selectedItem = adapterView.getItemAtPosition(position).toString();
                                    // The placeholder is detected by its display text. When the
                                    // placeholder is picked, encroachmentTypeName keeps its
                                    // earlier value.
                                    if (!selectedItem.equals("Type of Encroachment")) {
                                        encroachmentTypeName = selectedItem;
                                        classificationSpinner.setVisibility(View.VISIBLE);
                                        // Every real choice starts a new classification request,
                                        // and that request's response replaces the classification
                                        // adapter.
                                        loadClassificationOfPoramboke((String) encroachmentIds.get(position),authToken);
                                    }else {
                                        classificationSpinner.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    // Do Nothing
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
                Log.i("Farmar Crop Update", "get type of encroachment error " + error.toString());
            }
        }) {
            // The headers ask for JSON and declare a JSON body, and getBodyContentType gives
            // Volley the same type.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            // getBytes uses the platform default charset, which on Android is UTF-8.
            @Override
            public byte[] getBody() {
                String paramString = params.toString();
                return paramString.getBytes();
            }

            // Returns the policy that is set on this request below through setRetryPolicy.
            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        // Each attempt may wait 50 seconds. retry rethrows the error at once, so a timeout or
        // network error ends the request after its first attempt and goes to the error listener.
        RetryPolicy retryPolicy = new RetryPolicy() {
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
        };
        // The policy is set before add so that the queue uses it for this request.
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Fetches the classifications for one encroachment type id and replaces the adapter of
     * classificationSpinner. It is called from the encroachment type listener on each real choice.
     */
    private void loadClassificationOfPoramboke(String encroachmentId, final String authToken) {
        showProgress();
        final ArrayList classificationIds = new ArrayList();
        final ArrayList classificationNames = new ArrayList();
        final JSONObject params = new JSONObject();
        try {
            // Sends the type id under TypeOfEncroachmentId and the token under the same lower-case
            // key as the encroachment type request.
            params.put("TypeOfEncroachmentId", encroachmentId);
            params.put("token", authToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest request = new StringRequest(1 /* POST */, WebApi.base() +
                "/api/Office/GetClassificationofPoramboke", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject object = new JSONObject(response);
                        String returnCode = object.getString("ReturnCode");
                        // Only "100" fills the spinner. Any other code leaves the previous
                        // classification list in place.
                        if (returnCode.equals("100")) {
                            String returnMessage = object.getString("ReturnMessage");
                            JSONArray jsonArray = object.getJSONArray("ClassificationofPorambokes");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String classificationId = jsonObject.getString("ClassificationofPorambokeID");
                                String classificationName = jsonObject.getString("ClassificationofPoramboke");
                                classificationIds.add(classificationId);
                                classificationNames.add(classificationName);
                            }
                            // Index 0 holds "id" and the prompt, so each server row sits at its
                            // own index plus one in the spinner.
                            classificationIds.add(0, "id");
                            classificationNames.add(0, "Classification of Poramboke");

                            ArrayAdapter arrayAdapter = new ArrayAdapter(FarmerCropUpdateActivity.this, R.layout.spinner_textview, classificationNames);
                            arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            classificationSpinner.setAdapter(arrayAdapter);
                            classificationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    String selectedItem = adapterView.getItemAtPosition(position).toString();
                                    // classificationName keeps the last real choice. Choosing the
                                    // placeholder again does not clear it, so Send still sends the
                                    // earlier value while the encroachment box is ticked.
                                    if (!selectedItem.equals("Classification of Poramboke")) {
                                        classificationName = selectedItem;
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    // Do Nothing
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
                Log.i("Farmar Crop Update", "classification of lands error " + error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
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
                String paramString = params.toString();
                return paramString.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        // Uses the same single-attempt policy with a 50-second timeout as the other lookups.
        RetryPolicy retryPolicy = new RetryPolicy() {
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
        };
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Fetches crop types for the season, role, district and login name, fills cropTypeSpinner and
     * preselects the row whose text equals cropType from the intent. It is called once from
     * onCreate, whose field values these parameters carry under the same names. Its listener
     * drives the crop name list: each real type choice stores the id and name, clears cropNameId
     * and calls loadCropNames.
     */
    private void loadCropTypes(final String districtCode, final String seasonId, final String userName, final String authToken, String roleId) {
        showProgress();
        final ArrayList cropTypeIds = new ArrayList();
        final ArrayList cropTypeNames = new ArrayList();
        String getUrl = WebApi.base() +
                "/api/Office/GetCropType";
        Log.i("2016", "crop type url " + getUrl);

        JSONObject params = new JSONObject();
        try {
            // The keys in this body start with capitals, including "Token", unlike those of the
            // encroachment requests.
            params.put("SeasonID", seasonId);
            params.put("RoleId", roleId);
            params.put("District_Code", districtCode);
            params.put("Login_Name", userName);
            params.put("Token", authToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest request = new StringRequest(1 /* POST */, getUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    Log.i("2016", "crop type response " + response);
                    try {
                        JSONObject object = new JSONObject(response);
                        String returnCode = object.getString("ReturnCode");
                        String returnMessage = object.getString("ReturnMessage");
                        if (returnCode.equals("100")) {
                            JSONArray jsonArray = object.getJSONArray("CropTypes");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String cropId = jsonObject.getString("Id");
                                String crop = jsonObject.getString("name");
                                cropTypeIds.add(cropId);
                                cropTypeNames.add(crop);
                            }
                            cropTypeIds.add(0, "id");
                            cropTypeNames.add(0, "Type of Crop/பயிரின் வகை*");

                            ArrayAdapter cropTypeAdapter = new ArrayAdapter(FarmerCropUpdateActivity.this, R.layout.spinner_textview, cropTypeNames);
                            cropTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            Log.i("standing_update", "to set the value to spinner " + cropType);
                            cropTypeSpinner.setAdapter(cropTypeAdapter);
                            // getPosition returns -1 when cropType is not among the names, for
                            // example when the extra is missing.
                            int selectCrop = cropTypeAdapter.getPosition(cropType);
                            cropTypeSpinner.setSelection(selectCrop);
                            // The listener is attached after setSelection. Spinner reports the
                            // selection on its next layout pass, so the preselected row still
                            // reaches this listener, sets cropTypeId and loads the crop names.
                            cropTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    String selectedItem = adapterView.getItemAtPosition(position).toString();
                                    String selectedItemId = (String) cropTypeIds.get(position);
                                    // A row whose id is "id" (the placeholder) or "" changes
                                    // nothing, so cropTypeId keeps its last real value.
                                    if (!selectedItemId.equals("id") && !selectedItemId.equals("")) {
                                        cropTypeName = selectedItem;
                                        cropTypeId = selectedItemId;
                                        // Clearing cropNameId makes Send ask for the crop name
                                        // until the new crop name list gives a real choice.
                                        // cropNameValue is left as it was and is overwritten
                                        // together with the id.
                                        cropNameId = "";
                                        loadCropNames(cropTypeId, authToken);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    // Do Nothing
                                }
                            });

                        } else {
                            // For any code other than "100", the server's ReturnMessage is shown
                            // as a toast and the spinner stays empty.
                            Toast.makeText(FarmerCropUpdateActivity.this, "" + returnMessage, Toast
                                    .LENGTH_SHORT).show();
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
                Map<String, String> headers = new HashMap<>();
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
                String paramString = params.toString();
                // params is an effectively final local, so the anonymous getBody can read it.
                return paramString.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        RetryPolicy retryPolicy = new RetryPolicy() {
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
        };
        request.setRetryPolicy(retryPolicy);
        // Added to the queue once; its response may arrive before or after the other lookups
        // started in onCreate.
        requestQueue.add(request);
    }

    /**
     * Builds the JSON body from its arguments and from some fields, then POSTs it to
     * SubmitCropDetils. It is called only from the Send handler, which chooses one of five
     * Irrigation_Name values by irrigation id. districtCode, talukCode, villageCode, surveyNumber,
     * subDivisionNumber, mainCrop, season, irrigationId, cropTypeId, cropType, cropNameId,
     * cropName, hectare, areas, remarks, landOwner and userId are trimmed outside the inner
     * NullPointerException catch, so none of them may be null. On success the user goes back to
     * VAOMenuActivity. On a server rejection or network error a dialog appears and the form stays
     * open.
     */
    private void submitCropData(String districtCode,
                                String talukCode,
                                String villageCode,
                                String surveyNumber,
                                String subDivisionNumber,
                                String pattaNumber,
                                String mainCrop,
                                String seasonId,
                                String season,
                                String irrigationId,
                                String irrigationType,
                                String irrigationName,
                                String subIrrigationId,
                                String subIrrigationText,
                                String dugInCurrentFasli,
                                String wellConditionId,
                                String wellConditionType,
                                String licenseId,
                                String modeOfPumpingId,
                                String isIrriRepair,
                                String irriRemarks,
                                String irriTypeOfRepair,
                                String irriDateOfRepair,
                                String cropTypeId,
                                String cropType,
                                String cropNameId,
                                String cropName,
                                String dateOfSowing,
                                String hectare,
                                String areas,
                                String remarks,
                                String landOwner,
                                String userId,
                                String userName,
                                String dateOfInspection,
                                ArrayList<String> interCropNameIdArrayLists,
                                ArrayList<String> interCropTextArrayLists,
                                ArrayList<String> interHectareArrayLists,
                                ArrayList<String> interAriesArrayLists,
                                String beneficiaryType,
                                String lesseeName,
                                String lesseeFatherName,
                                final String authToken) {
        showProgress();
        JSONObject params = new JSONObject();
        try {
            // The token goes under "Token". The keys that follow must match the server's names
            // exactly as written, SurveryNo and Aries included.
            params.put("Token", authToken);
            params.put("District_Code", districtCode.trim());
            params.put("Taluk_Code", talukCode.trim());
            params.put("Village_Code", villageCode.trim());

            // pattaNumber, beneficiaryType and the lessee names are sent untrimmed. A null value
            // makes JSONObject.put drop the key instead of failing.
            params.put("Patta_No", pattaNumber);
            params.put("SurveryNo", surveyNumber.trim());
            params.put("SubdivisionNo", subDivisionNumber.trim());
            params.put("CROPSEASION", mainCrop.trim());
            params.put("SeasonID", seasonId);
            params.put("Season", season.trim());
            params.put("IrrigationID", irrigationId.trim());

            // When landTypeId is not "2", these are "" from onCreate. Otherwise they come from the
            // beneficiary spinner and, for "Leased", from the lessee inputs that Send reads.
            params.put("OWNERTYPE", beneficiaryType);
            params.put("LESSI_NAME", lesseeName);
            params.put("LESSI_FATHER", lesseeFatherName);

            params.put("Crop_TypeID", cropTypeId.trim());
            params.put("Crop_Type", cropType.trim());
            params.put("Crop_NameID", cropNameId.trim());
            params.put("Crop_Name", cropName.trim());
            params.put("DateofSowing", dateOfSowing);
            params.put("Hectare", hectare.trim());
            params.put("Aries", areas.trim());
            params.put("Remarks", remarks.trim());
            params.put("LandOwner", landOwner.trim());
            params.put("Login_Name", userName);
            params.put("USERID", userId.trim());
            params.put("DateofInspection", dateOfInspection);
            // These three come from fields, not arguments. A null field removes its key: for
            // example, prohibitedFlag is null on land where the prohibited box was never toggled,
            // and RegProhibitted is then absent.
            params.put("EncrochFlag", encroachmentFlag);
            params.put("RegProhibitted", prohibitedFlag);
            params.put("EncrochName", encroacherName);
            // Encroachment details are added only while the box is ticked. The year is read
            // straight from its input here, while the type and classification come from the last
            // spinner choices and are dropped if they were never chosen.
            if (encroachmentCheck.isChecked()) {
                params.put("EncrochType", encroachmentTypeName);
                params.put("EncrochClassification", classificationName);
                params.put("EncrochYear", encroachmentYearEdit.getText().toString().trim());
            }
            // landCropIds is the raw string from the "landCropIdArrays" extra and is sent
            // unchanged.
            params.put("LCROP_ID", landCropIds);
            // This inner block catches NullPointerException. If a trimmed value is null or the
            // inter crop lists are null, the remaining keys are skipped, but the keys already put
            // stay and the request is still sent. With selectedInterCropIds null, every irrigation
            // key is put and only InterCrops is left out.
            try {
                params.put("IrrigationType", irrigationType.trim());
                // Irrigation_Name is not trimmed here. It is the canal, river or tank input
                // already trimmed by Send, "" for id 19, or rainfedIrrigationName for id 6.
                params.put("Irrigation_Name", irrigationName);
                params.put("SubIrrigationvalue", subIrrigationId.trim());
                params.put("SubIrrigationtext", subIrrigationText.trim());
                params.put("DuginCurrentFasli", dugInCurrentFasli.trim());
                params.put("WellConditionId", wellConditionId.trim());
                params.put("WellConditionType", wellConditionType.trim());
                params.put("LicenseforIrrigationID", licenseId.trim());
                params.put("ModeofPumpingID", modeOfPumpingId.trim());
                params.put("IS_IRRI_REPAIR", isIrriRepair.trim());
                params.put("IRRI_REMARKS", irriRemarks.trim());
                params.put("IRRI_TYPE_REPAIR", irriTypeOfRepair.trim());
                params.put("IRRI_DATE_REPAIR", irriDateOfRepair.trim());

                JSONArray array = new JSONArray();

                // The loop runs over the size of the id list and reads the same index from the
                // other three lists; setupSelectButton builds the names, hectares and areas with
                // that same size. For two selected crops the array holds two objects, each pairing
                // an id and a name with that row's hectare and area text.
                for (int i = 0; i < interCropNameIdArrayLists.size(); i++) {
                    JSONObject interCropObject = new JSONObject();
                    interCropObject.put("INTER_CROPNAMEID", interCropNameIdArrayLists.get(i));
                    interCropObject.put("INTER_CROPTEXT", interCropTextArrayLists.get(i));
                    interCropObject.put("INTER_HECTARE", interHectareArrayLists.get(i));
                    interCropObject.put("INTER_ARIES", interAriesArrayLists.get(i));
                    array.put(interCropObject);
                }
                params.put("InterCrops", array);
            } catch (NullPointerException e) {
                Log.i("Farmar Crop Update", "null pointer exception " + e.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The submit request, whose body getBody below builds from params.
        StringRequest mPostApiCall = new StringRequest(1 /* POST */, WebApi.base() +
                "/api/Office/SubmitCropDetils", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    Log.i("Farmar Crop Update", "post crop details response " + response);
                    try {
                        JSONObject object = new JSONObject(response);
                        String returnCode = object.getString("ReturnCode");
                        String returnMessage = object.getString("ReturnMessage");
                        // Success shows a dialog that can only be left through its button, because
                        // setCancelable(false) after show stops back presses and outside taps from
                        // closing it.
                        if (returnCode.equals("100")) {
                            final AlertDialog.Builder alert = new AlertDialog.Builder(FarmerCropUpdateActivity.this);
                            alert.setMessage("Data inserted Successfully.Do, you want to add another crop?");
                            // Yes returns to VAOMenuActivity with the session extras under the
                            // keys onCreate reads. It clears the activities above it with
                            // FLAG_ACTIVITY_CLEAR_TOP and finishes this one.
                            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(FarmerCropUpdateActivity.this, VAOMenuActivity.class);
                                    // districtCode, talukCode, villageCode, userName and userId
                                    // here are the method's parameters, which Send fills from the
                                    // fields of the same names. The other extras are read from
                                    // fields.
                                    intent.putExtra("user_name", userName);
                                    intent.putExtra("profile_name", profileName);
                                    intent.putExtra("token", authToken);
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

                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            AlertDialog dialog = alert.create();
                            dialog.show();
                            dialog.setCancelable(false);
                            Toast.makeText(FarmerCropUpdateActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            // Any other ReturnCode shows ReturnMessage in a dialog whose button
                            // only dismisses it. The form stays filled, so the user can correct it
                            // and send again.
                            final AlertDialog.Builder alert = new AlertDialog.Builder(FarmerCropUpdateActivity.this);
                            alert.setMessage(returnMessage);
                            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            AlertDialog dialog = alert.create();
                            dialog.show();
                            dialog.setCancelable(false);
                            Toast.makeText(FarmerCropUpdateActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Network errors and the 5-second timeout end here with hideProgress, a toast and a
            // non-cancelable dialog. Tapping Ok closes it, because AlertDialog buttons dismiss the
            // dialog by default.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("Farmar Crop Update", "onErrorResponse: " + error.toString());
                hideProgress();
                Toast.makeText(FarmerCropUpdateActivity.this, "Error! While getting the data.", Toast
                        .LENGTH_SHORT).show();
                final AlertDialog.Builder alert = new AlertDialog.Builder(FarmerCropUpdateActivity.this);
                alert.setMessage("Error! While getting the data.");
                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        alert.setCancelable(true);
                    }
                });
                AlertDialog dialog = alert.create();
                dialog.show();
                dialog.setCancelable(false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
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
                // Only the "\/" escape is undone before sending. org.json writes "/" as "\/", so a
                // sowing date of 5/3/2024 would otherwise go out as 5\/3\/2024. Other escapes in
                // remarks, names or other free text are kept.
                String requestBody = params.toString().replace("\\/", "/");
                return requestBody.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        // The submit waits only 5 seconds, a tenth of the lookups' timeout, and retry rethrows.
        // There is therefore one attempt, and a slow reply goes to the error listener.
        RetryPolicy retryPolicy = new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                return 5000;
            }
        };
        mPostApiCall.setRetryPolicy(retryPolicy);
        requestQueue.add(mPostApiCall);
    }

    /**
     * Shows the inter crops that came with the intent in a CropDetailsAdapter2 list with a
     * vertical LinearLayoutManager. It is called from onCreate when interCropIds is not empty and
     * again whenever the inter crop box is unticked.
     */
    private void setupInterCropList(String interCropString, ArrayList<String> ids, ArrayList<String> names, ArrayList<String> hectares, ArrayList<String> areas) {
        interCropRecycler.setVisibility(View.VISIBLE);
        recyclerAdapter = new CropDetailsAdapter2(this, ids, names, hectares, areas);
        interCropRecycler.setAdapter(recyclerAdapter);
        layoutManager = new LinearLayoutManager(this);
        interCropRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Fetches well usages and fills wellUsageSpinner with a "Well Usage" placeholder at index 0.
     * It is called once from onCreate.
     */
    private void loadWellUsage(final String authToken) {
        final ArrayList wellUsageIds = new ArrayList();
        final ArrayList wellUsageNames = new ArrayList();
        showProgress();
        JSONObject params = new JSONObject();
        try {
            params.put("Token", authToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest(1 /* POST */, WebApi.base() +
                "/api/Office/GetWellUsage", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject object = new JSONObject(response);
                        String returnCode = object.getString("ReturnCode");
                        String returnMessage = object.getString("ReturnMessage");
                        if (returnCode.equals("100")) {
                            JSONArray jsonArray = object.getJSONArray("WellUsages");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String wellUsageId = jsonObject.getString("WellUsageID");
                                String wellUsageName = jsonObject.getString("WellUsageName");
                                wellUsageIds.add(wellUsageId);
                                wellUsageNames.add(wellUsageName);
                            }
                            wellUsageIds.add(0, "id");
                            wellUsageNames.add(0, "Well Usage");
                            ArrayAdapter wellUsageAdapter = new ArrayAdapter(FarmerCropUpdateActivity.this,
                                    R.layout.spinner_textview, wellUsageNames);
                            wellUsageAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            wellUsageSpinner.setAdapter(wellUsageAdapter);
                        } else {
                            Toast.makeText(FarmerCropUpdateActivity.this, "" + returnMessage, Toast
                                    .LENGTH_SHORT).show();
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
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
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
                return params.toString().getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        RetryPolicy retryPolicy = new RetryPolicy() {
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
        };
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Fetches sub-irrigation sources for an irrigation id and fills subIrrigationSpinner. It is
     * called from the irrigation spinner listener each time id 19 is chosen, so every such choice
     * fetches and replaces the list again.
     */
    private void loadSubIrrigationSource(final String authToken, String irrigationId) {
        showProgress();

        final ArrayList subIrrigationIds = new ArrayList();
        final ArrayList subIrrigationNames = new ArrayList();
        final JSONObject params = new JSONObject();
        try {
            params.put("Token", authToken);
            // The parent irrigation id is sent under IIR_ID.
            params.put("IIR_ID", irrigationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest request = new StringRequest(1 /* POST */, WebApi.base() +
                "/api/Office/GetSubIrrigationSource", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject object = new JSONObject(response);
                        String returnCode = object.getString("ReturnCode");
                        String returnMessage = object.getString("ReturnMessage");
                        if (returnCode.equals("100")) {
                            JSONArray jsonArray = object.getJSONArray("SubIrrigations");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String subIrrigationId = jsonObject.getString("SubIrrigationID");
                                String subIrrigationName = jsonObject.getString("SIIR_NAME");
                                subIrrigationIds.add(subIrrigationId);
                                subIrrigationNames.add(subIrrigationName);
                            }
                            subIrrigationIds.add(0, "id");
                            subIrrigationNames.add(0, "Sub Irrigation Source/நீர்ப்பாசன ஆதாரம்*");

                            ArrayAdapter arrayAdapter = new ArrayAdapter(FarmerCropUpdateActivity.this, R.layout.spinner_textview, subIrrigationNames);
                            arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            subIrrigationSpinner.setAdapter(arrayAdapter);
                            subIrrigationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    String selectedItem = adapterView.getItemAtPosition(position).toString();
                                    // A real row sets both subIrrigationId and subIrrigationLabel,
                                    // which are sent as SubIrrigationvalue and SubIrrigationtext.
                                    // The placeholder leaves the earlier choice in place.
                                    if (!selectedItem.equals("Sub Irrigation Source/நீர்ப்பாசன ஆதாரம்*") &&
                                            !selectedItem.equals("")) {
                                        subIrrigationId = (String) subIrrigationIds.get(position);
                                        subIrrigationLabel = selectedItem;
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    // Do Nothing
                                }
                            });

                        } else {
                            Toast.makeText(FarmerCropUpdateActivity.this, "" + returnMessage, Toast
                                    .LENGTH_SHORT).show();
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

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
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
                return params.toString().getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        RetryPolicy retryPolicy = new RetryPolicy() {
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
        };
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);

    }

    /**
     * Fetches well conditions and fills wellConditionSpinner. It is called once from onCreate.
     */
    private void loadWellCondition(final String authToken) {
        final ArrayList wellConditionIds = new ArrayList();
        final ArrayList wellConditionNames = new ArrayList();
        showProgress();
        JSONObject params = new JSONObject();
        try {
            params.put("Token", authToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest(1 /* POST */, WebApi.base() +
                "/api/Office/GetWellCondition", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject object = new JSONObject(response);
                        String returnCode = object.getString("ReturnCode");
                        String returnMessage = object.getString("ReturnMessage");
                        if (returnCode.equals("100")) {
                            JSONArray jsonArray = object.getJSONArray("WellConditions");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // wellConditionName holds the WellConditionID value and goes into
                                // the id list. wellCondition holds the display name.
                                String wellConditionName = jsonObject.getString("WellConditionID");
                                String wellCondition = jsonObject.getString("WellConditionName");
                                wellConditionIds.add(wellConditionName);
                                wellConditionNames.add(wellCondition);
                            }
                            wellConditionIds.add(0, "id");
                            wellConditionNames.add(0, "Well Condition");
                            ArrayAdapter wellUsageAdapter = new ArrayAdapter(FarmerCropUpdateActivity.this,
                                    R.layout.spinner_textview, wellConditionNames);
                            wellUsageAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            wellConditionSpinner.setAdapter(wellUsageAdapter);
                            wellConditionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    String selectedItem = adapterView.getItemAtPosition(position).toString();
                                    // A real row sets wellConditionId and wellConditionText, which
                                    // are sent as WellConditionId and WellConditionType. The
                                    // placeholder changes nothing.
                                    if (!selectedItem.equals("Well Condition") && !selectedItem.equals("")) {
                                        wellConditionId = (String) wellConditionIds.get(position);
                                        wellConditionText = selectedItem;
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    // Do Nothing
                                }
                            });
                        } else {
                            Toast.makeText(FarmerCropUpdateActivity.this, "" + returnMessage, Toast
                                    .LENGTH_SHORT).show();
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
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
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
                return params.toString().getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        RetryPolicy retryPolicy = new RetryPolicy() {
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
        };
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Fetches crop names for one crop type id, fills cropSpinner and preselects the row whose text
     * equals cropName from the intent. It is called from the crop type listener, the first time
     * through the preselected type. The body carries only the type id, with no token.
     */
    private void loadCropNames(final String cropTypeId, final String authToken) {
        final ArrayList cropNameIds = new ArrayList();
        final ArrayList cropPlantationIds = new ArrayList();
        final ArrayList cropNameLabels = new ArrayList();
        // Four lists are kept aligned with the spinner positions. The listener below reads only
        // the ids and the labels.
        final ArrayList cropPlantationFlags = new ArrayList();
        showProgress();

        String getUrl = WebApi.base() +
                "/api/Office/GetCropName";
        Log.i("2016", "get crop name url " + getUrl);
        JSONObject params = new JSONObject();
        try {
            params.put("Id", cropTypeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest request = new StringRequest(1 /* POST */, getUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    Log.i("2016", "get crop name response " + response);
                    try {
                        JSONObject object = new JSONObject(response);
                        String returnCode = object.getString("ReturnCode");
                        String returnMessage = object.getString("ReturnMessage");
                        if (returnCode.equals("100")) {
                            JSONArray jsonArray = object.getJSONArray("CropNames");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String cropId = jsonObject.getString("Id");
                                String cropPlantationId = jsonObject.getString("CROPPLANTATIONID");
                                String crop = jsonObject.getString("name");
                                String isPlantation = jsonObject.getString("Is_Plantation");
                                cropNameIds.add(cropId);
                                cropPlantationIds.add(cropPlantationId);
                                cropNameLabels.add(crop);
                                cropPlantationFlags.add(isPlantation);
                            }
                            cropNameIds.add(0, "id");
                            cropPlantationIds.add(0, "plantation_id");
                            cropNameLabels.add(0, "Name of Crop/பயிரின் பெயர்*");
                            // The plantation lists also get an entry at index 0, which keeps all
                            // four lists the same length and aligned.
                            cropPlantationFlags.add(0, "id");

                            ArrayAdapter cropTypeAdapter = new ArrayAdapter(FarmerCropUpdateActivity.this, R
                                    .layout.spinner_textview, cropNameLabels);
                            cropTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            cropSpinner.setAdapter(cropTypeAdapter);
                            // cropName stays the intent's value. After the user switches type, the
                            // preselection still applies when the new list has a crop of that
                            // name; otherwise getPosition gives -1.
                            int selected_position = cropTypeAdapter.getPosition(cropName);
                            Log.i("standing_update", "crop name selecting " + cropName);
                            cropSpinner.setSelection(selected_position);
                            // As with crop types, this listener is attached after setSelection and
                            // still receives the preselected row on layout. That is how the
                            // intent's crop name fills cropNameId.
                            cropSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    String selectedItem = adapterView.getItemAtPosition(position).toString();
                                    String selectedItemId = (String) cropNameIds.get(position);
                                    // Only a row with a real id sets cropNameId and cropNameValue.
                                    // Until then they hold whatever was chosen before; cropNameId starts as "".
                                    if (!selectedItemId.equals("id")
                                            && !selectedItemId.equals("")) {
                                        cropNameValue = selectedItem;
                                        cropNameId = selectedItemId;
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    // Do Nothing
                                }
                            });
                        } else {
                            Toast.makeText(FarmerCropUpdateActivity.this, "" + returnMessage, Toast
                                    .LENGTH_SHORT).show();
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
                Map<String, String> headers = new HashMap<>();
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
                String paramString = params.toString();
                // Logs the body each time Volley asks for it.
                Log.i("2016", "get crop name post params " + paramString);
                return paramString.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        // Uses the same 50-second timeout. The retry count it reports differs from the other
        // lookups, but retry rethrows before any second attempt either way.
        RetryPolicy retryPolicy = new RetryPolicy() {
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
        };
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }


    /**
     * Fetches pumping modes and fills pumpingModeSpinner. A real choice sets pumpingModeId, which
     * is sent as ModeofPumpingID. It is called once from onCreate.
     */
    private void loadModeOfPumping(final String authToken) {
        showProgress();
        final ArrayList pumpingModeIds = new ArrayList();
        final ArrayList pumpingModeNames = new ArrayList();

        final JSONObject params = new JSONObject();
        try {
            params.put("Token", authToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest request = new StringRequest(1 /* POST */, WebApi.base() +
                "/api/Office/GetModeofPumping", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject object = new JSONObject(response);
                        String returnCode = object.getString("ReturnCode");
                        String returnMessage = object.getString("ReturnMessage");
                        if (returnCode.equals("100")) {
                            JSONArray jsonArray = object.getJSONArray("ModeofPumpings");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String modeOfPumpingId = jsonObject.getString("ModeofPumpingID");
                                String modeOfPumpingName = jsonObject.getString("ModeofPumpingName");
                                pumpingModeIds.add(modeOfPumpingId);
                                pumpingModeNames.add(modeOfPumpingName);
                            }
                            pumpingModeIds.add(0, "id");
                            pumpingModeNames.add(0, "Mode of Pumping/உந்தி வழிமுறை");

                            ArrayAdapter arrayAdapter = new ArrayAdapter(FarmerCropUpdateActivity.this, R.layout.spinner_textview, pumpingModeNames);
                            arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            pumpingModeSpinner.setAdapter(arrayAdapter);
                            pumpingModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    String selectedItem = adapterView.getItemAtPosition(position).toString();
                                    if (!selectedItem.equals("Mode of Pumping/உந்தி வழிமுறை") &&
                                            !selectedItem.equals("")) {
                                        pumpingModeId = (String) pumpingModeIds.get(position);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    // Do Nothing
                                }
                            });
                        } else {
                            Toast.makeText(FarmerCropUpdateActivity.this, "" + returnMessage, Toast
                                    .LENGTH_SHORT).show();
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
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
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
                return params.toString().getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        RetryPolicy retryPolicy = new RetryPolicy() {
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
        };
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);

    }

    /**
     * Fetches irrigation sources and fills irrigationSourceSpinner. Its listener stores the chosen
     * name and id, then shows only the input section for ids 18, 2, 19 and 17, and hides all four
     * sections for id 6. Send parses irrigationTypeId and chooses Irrigation_Name by the same five
     * ids, so any change to one switch must be mirrored in the other.
     */
    private void loadIrrigationSource(final String authToken) {
        final ArrayList irrigationIds = new ArrayList();
        final ArrayList irrigationNames = new ArrayList();
        showProgress();
        JSONObject params = new JSONObject();
        try {
            params.put("Token", authToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest(1 /* POST */, WebApi.base() +
                "/api/Office/GetIrrigationSource", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject object = new JSONObject(response);
                        String returnCode = object.getString("ReturnCode");
                        String returnMessage = object.getString("ReturnMessage");
                        if (returnCode.equals("100")) {
                            // A row missing IRR_ID or IRR_NAME throws JSONException, and the
                            // spinner is then left unfilled.
                            JSONArray jsonArray = object.getJSONArray("Irrigations");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String irrigationId = jsonObject.getString("IRR_ID");
                                String irrigationName = jsonObject.getString("IRR_NAME");
                                irrigationIds.add(irrigationId);
                                irrigationNames.add(irrigationName);
                            }
                            irrigationIds.add(0, "id");
                            irrigationNames.add(0, "--Select Type Of Irrigation--");
                            ArrayAdapter irrigationSourceAdapter = new ArrayAdapter(FarmerCropUpdateActivity.this,
                                    R.layout.spinner_textview, irrigationNames);
                            irrigationSourceAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            irrigationSourceSpinner.setAdapter(irrigationSourceAdapter);
                            irrigationSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    String selectedItem = adapterView.getItemAtPosition(position).toString();
                                    // Both the empty-text check and the placeholder check leave
                                    // irrigationTypeName and irrigationTypeId unchanged.
                                    if (!selectedItem.equals("")) {
                                        if (!selectedItem.equals("--Select Type Of Irrigation--")) {
                                            try {
                                                irrigationTypeName = selectedItem;
                                                irrigationTypeId = (String) irrigationIds.get(position);
                                                // show the input fields that belong to the chosen irrigation type
                                                switch (Integer.parseInt(irrigationTypeId)) {
                                                    case 18:
                                                        canalLayout.setVisibility(View.VISIBLE);
                                                        riverLayout.setVisibility(View.GONE);
                                                        tankLayout.setVisibility(View.GONE);
                                                        wellLayout.setVisibility(View.GONE);

                                                        // This is only a snapshot of the canal input at
                                                        // selection time. Send reads canalNameEdit again.
                                                        canalName = canalNameEdit.getText().toString().trim();
                                                        break;
                                                    case 2:
                                                        canalLayout.setVisibility(View.GONE);
                                                        tankLayout.setVisibility(View.GONE);
                                                        wellLayout.setVisibility(View.GONE);

                                                        riverLayout.setVisibility(View.VISIBLE);
                                                        riverName = riverEdit.getText().toString().trim();
                                                        break;
                                                    case 19:

                                                        canalLayout.setVisibility(View.GONE);
                                                        riverLayout.setVisibility(View.GONE);
                                                        tankLayout.setVisibility(View.GONE);
                                                        wellLayout.setVisibility(View.VISIBLE);

                                                        // setOnCheckedChangeListener replaces any earlier
                                                        // listener, so choosing id 19 again does not stack
                                                        // listeners.
                                                        dugInGroup.setOnCheckedChangeListener(new RadioGroup
                                                                .OnCheckedChangeListener() {
                                                            @Override
                                                            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                                                if (i == R.id.dugYesRadioButton) {
                                                                    dugInCurrentFasli = "Y";
                                                                } else if (i == R.id.dugNoRadioButton) {
                                                                    dugInCurrentFasli = "N";
                                                                }
                                                            }
                                                        });
                                                        // Each choice of id 19 fetches the sub-irrigation
                                                        // list again with that id.
                                                        loadSubIrrigationSource(authToken, irrigationTypeId);
                                                        break;
                                                    case 17:
                                                        canalLayout.setVisibility(View.GONE);
                                                        riverLayout.setVisibility(View.GONE);
                                                        wellLayout.setVisibility(View.GONE);

                                                        tankLayout.setVisibility(View.VISIBLE);
                                                        // tankName is a snapshot; for id 17 Send reads
                                                        // tankNameEdit directly.
                                                        tankName = tankNameEdit.getText().toString().trim();
                                                        tankRepairGroup.setOnCheckedChangeListener(new RadioGroup
                                                                .OnCheckedChangeListener() {
                                                            @Override
                                                            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                                                // Yes shows the repair type and date inputs. The
                                                                // repairType and repairDate copied here are usually
                                                                // still empty, so Send reads both inputs again for
                                                                // id 17 before submitting.
                                                                if (i == R.id.yesTankRadioButton) {
                                                                    tankRepairFlag = "Y";
                                                                    repairTypeLayout.setVisibility(View.VISIBLE);
                                                                    tankRepairDateView.setVisibility(View.VISIBLE);
                                                                    repairType = repairTypeEdit.getText().toString().trim();
                                                                    repairDate = tankRepairDateView.getText().toString().trim();
                                                                } else if (i == R.id.noTankRadioButton) {
                                                                    // No hides the repair inputs and shows the remarks
                                                                    // input and its counter. addTextChangedListener adds
                                                                    // a watcher rather than replacing one, so each press
                                                                    // of No adds one more; all of them write the same
                                                                    // counter text and tankRemarks.
                                                                    tankRepairFlag = "N";
                                                                    repairTypeLayout.setVisibility(View.GONE);
                                                                    tankRepairDateView.setVisibility(View.GONE);
                                                                    tankRemarksLayout.setVisibility(View.VISIBLE);
                                                                    tankRemarksCounter.setVisibility(View.VISIBLE);
                                                                    tankRemarksEdit.addTextChangedListener(new TextWatcher() {
                                                                        @Override
                                                                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                                        }

                                                                        @Override
                                                                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                                        }

                                                                        @Override
                                                                        public void afterTextChanged(Editable editable) {
                                                                            // Empty or blank text shows "0 / 150". Otherwise the
                                                                            // counter shows 150 minus the untrimmed length, so
                                                                            // 40 letters give "110/150" and 160 letters give
                                                                            // "-10/150".
                                                                            if (tankRemarksEdit.getText().toString().trim().equals("")) {
                                                                                tankRemarksCounter.setText("0 / 150");
                                                                            } else {
                                                                                int remainingLetters = 150 - editable.toString().length();
                                                                                tankRemarksCounter.setText(remainingLetters + "/" + 150);
                                                                            }

                                                                            // tankRemarks keeps the trimmed text and is sent as
                                                                            // IRRI_REMARKS, whatever irrigation type is finally
                                                                            // chosen.
                                                                            tankRemarks = tankRemarksEdit.getText().toString().trim();
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        });
                                                        break;
                                                    // Id 6 hides all four sections and needs no extra
                                                    // input.
                                                    case 6:
                                                        canalLayout.setVisibility(View.GONE);
                                                        riverLayout.setVisibility(View.GONE);
                                                        tankLayout.setVisibility(View.GONE);
                                                        wellLayout.setVisibility(View.GONE);
                                                        break;
                                                }
                                            } catch (NumberFormatException e) {
                                                // parseInt throws for an id that is not a number,
                                                // and the user is asked to pick the irrigation type
                                                // again.
                                                Toast.makeText(FarmerCropUpdateActivity.this, "Please, select the Irrigation type.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    // Do Nothing
                                }
                            });
                        } else {
                            Toast.makeText(FarmerCropUpdateActivity.this, "" + returnMessage, Toast
                                    .LENGTH_SHORT).show();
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
                // Unlike the other lookups, a failure here is shown to the user together with
                // Volley's error text.
                Toast.makeText(FarmerCropUpdateActivity.this, "Get Irrigation Source error " + error.toString(),
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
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
                return params.toString().getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        RetryPolicy retryPolicy = new RetryPolicy() {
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
        };
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Fetches irrigation licenses and fills licenseSpinner. A real choice sets licenseId, which is
     * sent as LicenseforIrrigationID. It is called once from onCreate.
     */
    private void loadLicenseForIrrigation(final String authToken) {
        final ArrayList licenseIds = new ArrayList();
        final ArrayList licenseNames = new ArrayList();
        showProgress();
        JSONObject params = new JSONObject();
        try {
            params.put("Token", authToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest(1 /* POST */, WebApi.base() +
                "/api/Office/GetLicenseforIrrigation", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject object = new JSONObject(response);
                        String returnCode = object.getString("ReturnCode");
                        String returnMessage = object.getString("ReturnMessage");
                        if (returnCode.equals("100")) {
                            JSONArray jsonArray = object.getJSONArray("LicenseforIrrigations");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String licenseForIrrigationId = jsonObject.getString("LicenseforIrrigationID");
                                String licenseForIrrigationName = jsonObject.getString("LicenseforIrrigationName");
                                licenseIds.add(licenseForIrrigationId);
                                licenseNames.add(licenseForIrrigationName);
                            }
                            licenseIds.add(0, "id");
                            licenseNames.add(0, "--Select License--");
                            ArrayAdapter licenseAdapter = new ArrayAdapter(FarmerCropUpdateActivity.this,
                                    R.layout.spinner_textview, licenseNames);
                            licenseSpinner.setAdapter(licenseAdapter);
                            // Setting the drop-down resource after setAdapter still takes effect,
                            // because ArrayAdapter reads it only when it builds the drop-down
                            // views.
                            licenseAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            licenseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    String selectedItem = adapterView.getItemAtPosition(position).toString();
                                    if (!selectedItem.equals("--Select License--") && !selectedItem.equals("")) {
                                        licenseId = (String) licenseIds.get(position);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    // Do Nothing
                                }
                            });
                        } else {
                            Toast.makeText(FarmerCropUpdateActivity.this, "" + returnMessage, Toast
                                    .LENGTH_SHORT).show();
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
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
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
                return params.toString().getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        RetryPolicy retryPolicy = new RetryPolicy() {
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
        };
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Installs the select button's click handler. The handler turns the chosen indices of the
     * multi-selection spinner into selectedInterCropIds, names and plantation flags, and shows
     * them in an editable CropDetailsAdapter list. It is called each time the inter crop box is
     * ticked, and setOnClickListener replaces the earlier handler. Each press starts new lists, so
     * extents entered for an earlier selection are dropped.
     */
    private void setupSelectButton() {
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<Integer> selections = interCropSpinner.getSelectedIndices();
                Log.e("getSelected", selections.toString());
                // An empty selection leaves every list and the recycler as they were.
                if (selections.size() > 0) {
                    interCropRecycler.setVisibility(View.VISIBLE);
                    selectedInterCropIds = new ArrayList<>();
                    selectedInterCropNames = new ArrayList<>();
                    selectedInterCropPlantations = new ArrayList<>();
                    // The outer loop walks the lookup lists and the inner loop walks the
                    // selections, so the result follows lookup order: selections [3, 1] give rows
                    // 1 and then 3. The indices come from the spinner items, which include the
                    // placeholder at 0, so they index the lookup lists directly.
                    for (int i = 0; i < interCropIdList.size(); i++) {
                        for (int j = 0; j < selections.size(); j++) {
                            if (i == selections.get(j)) {
                                selectedInterCropIds.add(interCropIdList.get(i));
                                selectedInterCropNames.add(interCropNameList.get(i));
                                selectedInterCropPlantations.add(interCropPlantationList.get(i));
                                // The same joined text of all selected names is set on every
                                // match.
                                selectedInterCropView.setText(interCropSpinner.getSelectedItemsAsString());
                            }
                        }
                    }
                    layoutManager = new LinearLayoutManager(FarmerCropUpdateActivity.this);
                    interCropRecycler.setLayoutManager(layoutManager);
                    interCropBuffer = new ArrayList<>();
                    hectareValues = new ArrayList<>(selectedInterCropIds.size());
                    areaValues = new ArrayList<>(selectedInterCropIds.size());
                    // Seeds one "hectare" and one "area" placeholder per selected crop, so two
                    // crops get two of each. Send refuses to submit until the adapter has replaced
                    // every one of them through onDeselected and onSelected.
                    for (int i = 0; i < selectedInterCropIds.size(); i++) {
                        hectareValues.add(i, "hectare");
                        areaValues.add(i, "area");
                    }
                    Log.i("2019", "Final area sample data " + areaValues.toString() + " , " + hectareValues
                            .toString());

                    // The activity is passed both as the context and as the ExtentChangeListener
                    // that receives the row extents.
                    recyclerAdapter = new CropDetailsAdapter(FarmerCropUpdateActivity.this, selectedInterCropIds,
                            selectedInterCropNames, selectedInterCropPlantations, FarmerCropUpdateActivity.this);
                    interCropRecycler.setAdapter(recyclerAdapter);
                }
            }
        });
    }

    /**
     * Opens a date picker set to today for the tank repair date. It writes the picked date to
     * tankRepairDateView, or shows a toast and clears the view when the day is after today.
     */
    private void showTankRepairDatePicker() {
        Calendar calendar = Calendar.getInstance();
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(FarmerCropUpdateActivity.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        try {
                            // monthOfYear is zero-based, hence the +1. Day and month are not
                            // zero-padded: day 5 of month index 2 gives "5/3/" followed by the
                            // year, and the dd/MM/yyyy parse still accepts that.
                            selectedDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                            Date selectDate = format.parse(selectedDate);
                            // new Date() includes the current time, while the parsed date is at
                            // midnight. Today's date therefore compares as earlier and is
                            // accepted; only a later day is refused.
                            Date todayDate = new Date();
                            if (selectDate.compareTo(todayDate) > 0) {
                                Toast.makeText(FarmerCropUpdateActivity.this, "Please, select the date beyond today" +
                                        ".", Toast.LENGTH_SHORT).show();
                                tankRepairDateView.setText("");
                            } else if (selectDate.compareTo(todayDate) < 0) {
                                tankRepairDateView.setText(selectedDate);
                            } else if (selectDate.compareTo(todayDate) == 0) {
                                tankRepairDateView.setText(selectedDate);
                            }
                        } catch (ParseException e) {
                        }
                    }
                }, pickerYear, pickerMonth, pickerDay);

        datePickerDialog.show();
    }

    /**
     * Takes the same steps as the tank repair picker but writes to inspectionDateView, whose text
     * Send requires and sends as DateofInspection.
     */
    private void showInspectionDatePicker() {
        Calendar calendar = Calendar.getInstance();
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(FarmerCropUpdateActivity.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        try {
                            // The text built here is exactly what Send submits later, so
                            // inspection dates go out as d/M/yyyy without padding.
                            selectedDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                            Date selectDate = format.parse(selectedDate);
                            Date todayDate = new Date();
                            if (selectDate.compareTo(todayDate) > 0) {
                                Toast.makeText(FarmerCropUpdateActivity.this, "Please, select the date beyond today" +
                                        ".", Toast.LENGTH_SHORT).show();
                                inspectionDateView.setText("");
                            } else if (selectDate.compareTo(todayDate) < 0) {
                                inspectionDateView.setText(selectedDate);
                            } else if (selectDate.compareTo(todayDate) == 0) {
                                inspectionDateView.setText(selectedDate);
                            }
                        } catch (ParseException e) {
                        }
                    }
                }, pickerYear, pickerMonth, pickerDay);

        datePickerDialog.show();
    }

    /**
     * Takes the same steps again for the sowing date and writes to sowingDateView.
     */
    private void showSowingDatePicker() {
        Calendar calendar = Calendar.getInstance();
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(FarmerCropUpdateActivity.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        try {
                            selectedDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                            Date selectDate = format.parse(selectedDate);
                            Date todayDate = new Date();
                            // A later day empties the view, so Send then reports that the sowing
                            // date is missing.
                            if (selectDate.compareTo(todayDate) > 0) {
                                Toast.makeText(FarmerCropUpdateActivity.this, "Please, select the date beyond today" +
                                        ".", Toast.LENGTH_SHORT).show();
                                sowingDateView.setText("");
                            } else if (selectDate.compareTo(todayDate) < 0) {
                                sowingDateView.setText(selectedDate);
                            } else if (selectDate.compareTo(todayDate) == 0) {
                                sowingDateView.setText(selectedDate);
                            }
                        } catch (ParseException e) {
                        }
                    }
                }, pickerYear, pickerMonth, pickerDay);

        datePickerDialog.show();
    }

    /**
     * Fetches beneficiary types with an empty JSON body and fills beneficiarySpinner. onCreate
     * calls it before checking landTypeId, so the list loads even where the spinner is then
     * hidden. Only the texts "Owned" and "Leased" change beneficiaryType: "Owned" hides the lessee
     * inputs and clears both names, and "Leased" shows them. Any other server name only sets
     * selectedBeneficiary.
     */
    private void loadBeneficiaryTypes() {
        showProgress();
        ArrayList beneficiaryList = new ArrayList();
        JSONObject params = new JSONObject();
        // The body is "{}" with no token, unlike most lookups here.
        StringRequest request = new StringRequest(1 /* POST */, WebApi.base() +
                "/api/LandEntry/GetTypeofBeneficiary", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject object = new JSONObject(response);
                        String returnCode = object.getString("ReturnCode");
                        String returnMessage = object.getString("ReturnMessage");
                        if (returnCode.equals("100")) {
                            JSONArray jsonArray = object.getJSONArray("TypeOfBeneficaries");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String beneficiaryName = jsonObject.getString("TypeOfBeneficary");
                                beneficiaryList.add(beneficiaryName);
                            }
                            // This spinner has no id list. Only the names matter, because Send
                            // sends the chosen name as OWNERTYPE.
                            beneficiaryList.add(0, "Select Beneficiary");
                            ArrayAdapter beneficiaryAdapter = new ArrayAdapter(FarmerCropUpdateActivity.this,
                                    R.layout.spinner_textview, beneficiaryList);
                            beneficiaryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            beneficiarySpinner.setAdapter(beneficiaryAdapter);
                            beneficiarySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long
                                        id) {
                                    String selectBeneficiary = adapterView.getItemAtPosition(position).toString();
                                    if (!selectBeneficiary.equals("Select Beneficiary") && !selectBeneficiary.equals
                                            ("")) {
                                        selectedBeneficiary = selectBeneficiary;
                                        if (selectedBeneficiary.equals("Owned")) {
                                            lesseeLayout.setVisibility(View.GONE);
                                            lesseeFatherLayout.setVisibility(View.GONE);
                                            beneficiaryType = selectedBeneficiary;
                                            lesseeFatherName = "";
                                            lesseeName = "";
                                        } else if (selectedBeneficiary.equals("Leased")) {
                                            lesseeLayout.setVisibility(View.VISIBLE);
                                            lesseeFatherLayout.setVisibility(View.VISIBLE);
                                            beneficiaryType = selectedBeneficiary;
                                            // Send reads the two fields again, so names typed
                                            // after choosing "Leased" are the ones submitted.
                                            lesseeName = lesseeNameEdit.getText().toString().trim();
                                            lesseeFatherName = lesseeFatherEdit.getText().toString().trim();
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    // Do Nothing
                                }
                            });
                        } else {
                            Toast.makeText(FarmerCropUpdateActivity.this, "" + returnMessage, Toast
                                    .LENGTH_SHORT).show();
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
                Log.i("Farmar Crop Update", "get beneficiary type error " + error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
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
                String paramString = params.toString();
                Log.i("Farmar Crop Update", "get beneficiary type post params " + paramString);
                return paramString.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        RetryPolicy retryPolicy = new RetryPolicy() {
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
        };
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Installs the inter crop checkbox listener. Ticking shows the multi-selection spinner, the
     * list, the selected text and the select button, and installs the select button handler.
     * Unticking hides only the spinner and the button; the list and text stay visible, and the
     * list is rebuilt from the intent's inter crops.
     */
    private void setupInterCropCheckBox() {
        interCropCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    interCropSpinner.setVisibility(View.VISIBLE);
                    interCropRecycler.setVisibility(View.VISIBLE);
                    selectedInterCropView.setVisibility(View.VISIBLE);
                    selectButton.setVisibility(View.VISIBLE);
                    setupSelectButton();
                } else {
                    interCropSpinner.setVisibility(View.GONE);
                    selectButton.setVisibility(View.GONE);
                    // Unticking drops the selection, so Send leaves the entry's inter crops as
                    // they are.
                    selectedInterCropIds = null;
                    // Rebuilds the read-only list from the intent lists, replacing any editable
                    // list of new selections.
                    setupInterCropList(interCropString, interCropIds, interCropNames, interHectares, interAries);
                }
            }
        });
    }

    /**
     * Fetches the inter crop lookup with no request body and fills interCropSpinner with its
     * names. The three lists are stored in interCropIdList, interCropNameList and
     * interCropPlantationList, aligned by index with the spinner items, for setupSelectButton to
     * read.
     */
    private void loadInterCrops() {
        showProgress();
        final ArrayList nameArrays = new ArrayList();
        final ArrayList idArrays = new ArrayList();
        final ArrayList plantationArrays = new ArrayList();

        StringRequest stringRequest = new StringRequest(1 /* POST */, WebApi.base() +
                "/api/CropEntry/GetInternalCrop",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            hideProgress();
                            Log.i("2016", "inter crop response " + response);
                            try {
                                JSONObject object = new JSONObject(response);
                                String returnCode = object.getString("ReturnCode");
                                String returnMessage = object.getString("ReturnMessage");
                                if (returnCode.equals("100")) {
                                    JSONArray cropArray = object.getJSONArray("CropNames");
                                    for (int i = 0; i < cropArray.length(); i++) {
                                        JSONObject object1 = cropArray.getJSONObject(i);
                                        String id = object1.getString("Id");
                                        String name = object1.getString("name");
                                        String plantation = object1.getString("Is_Plantation");
                                        idArrays.add(id);
                                        nameArrays.add(name);
                                        plantationArrays.add(plantation);
                                    }
                                    // Index 0 of all three lists is a placeholder, so each spinner
                                    // index maps straight to a lookup row.
                                    idArrays.add(0, "id");
                                    nameArrays.add(0, "Name of Inter Crop/ஊடு பயிரின் பெயர்");
                                    plantationArrays.add(0, "id");
                                    Log.i("multiSpinner", "nameArrays array list " + nameArrays.toString());
                                    // setItems gives the multi-selection spinner the names with
                                    // the placeholder included, so its indices line up with the
                                    // three stored lists.
                                    interCropSpinner.setItems(nameArrays);
                                    interCropIdList = new ArrayList<>();
                                    interCropIdList = idArrays;
                                    interCropNameList = new ArrayList<>();
                                    interCropNameList = nameArrays;
                                    interCropPlantationList = new ArrayList<>();
                                    interCropPlantationList = plantationArrays;
                                } else {
                                    Toast.makeText(FarmerCropUpdateActivity.this, "" + returnMessage, Toast
                                            .LENGTH_SHORT).show();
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
                Log.i("2016", "Inter crop error " + error.toString()
                );
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            // super.getBody() encodes getParams(), which this request does not override, so Volley
            // sends no body.
            @Override
            public byte[] getBody() throws com.android.volley.AuthFailureError {
                return super.getBody();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        RetryPolicy retryPolicy = new RetryPolicy() {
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
        };
        stringRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(stringRequest);
    }

    /**
     * Stores a value reported by a CropDetailsAdapter row into areaValues at that row. areaValues
     * must already exist with a slot at this position; setupSelectButton arranges that before it
     * creates the adapter.
     */
    @Override
    public void onSelected(String value, int position) {
        Log.i("2016", "interface position " + position + " , value " + value);
        areaValues.set(position, value);
        Log.i("2016", "Final Area Arrays " + areaValues.toString());
    }

    /**
     * Stores a reported value into hectareValues at the row's position, under the same
     * precondition as onSelected.
     */
    @Override
    public void onDeselected(String value, int position) {
        hectareValues.set(position, value);
        Log.i("2016", "Final Hectare Arrays " + hectareValues.toString());
    }

    /**
     * The remaining ExtentChangeListener callbacks are empty; only onSelected and onDeselected
     * carry values here.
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
     * Binds the views, creates the request queue and the progress dialog, copies the session and
     * entry extras, and starts the lookups. It then prefills the read-only and extent fields and
     * installs the date and Send listeners. landTypeId must be present in the intent, because
     * equals is called on it. Several lookups start together, and the first response to arrive
     * hides the shared progress dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_crop_update);
        getSupportActionBar().setTitle(R.string.farmer_crop_update);

        // The queue and the dialog must exist before the first load call, because
        // loadBeneficiaryTypes below already uses both.
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        progressDialog.setCancelable(false);

        seasonEdit = findViewById(R.id.seasonTIE);
        mainCropEdit = findViewById(R.id.mainCropTIE);
        //     encroachment
        encroachmentLayout = findViewById(R.id.cds_cb_layout);
        encroachmentCheck = findViewById(R.id.cdsenchroachmentCB);
        prohibitedCheck = findViewById(R.id.cdsregProhibtCB);
        encroachmentTypeSpinner = findViewById(R.id.cdstypeOfEncroachmentSpinner);
        classificationSpinner = findViewById(R.id.cdsclassificationOfPorambokeSpinner);
        encroacherLayout = findViewById(R.id.cdsencroacherTIL);
        encroacherEdit = findViewById(R.id.cdsencroacherTIE);
        encroachmentYearLayout = findViewById(R.id.cdsyearOfEncroachmentTIL);
        encroachmentYearEdit = findViewById(R.id.cdsyearOfEncroachmentTIE);

        // land ownership
        landOwnerSpinner = findViewById(R.id.landOwnerSpinner);
        beneficiarySpinner = findViewById(R.id.typeOfBeneficiarySpinner);
        // Called before the lessee views are bound. Its listener touches them only when a response
        // arrives, and by then onCreate has finished binding.
        loadBeneficiaryTypes();
        lesseeLayout = findViewById(R.id.leaseeNameTIL);
        lesseeNameEdit = findViewById(R.id.leaseeNameTIE);
        lesseeFatherLayout = findViewById(R.id.leaseeFatherNameTIL);
        lesseeFatherEdit = findViewById(R.id.leaseeFatherNameTIE);

        // irrigation type
        irrigationSourceSpinner = findViewById(R.id.irrigationSourceSpinner);
        
        // These are the sections for individual irrigation types. The listener in
        // loadIrrigationSource shows the one that matches the chosen id.
        canalLayout = findViewById(R.id.canalNameTIL);
        canalNameEdit = findViewById(R.id.canalNameTIE);
        riverLayout = findViewById(R.id.riverNameTIL);
        riverEdit = findViewById(R.id.riverTIE);
        tankLayout = findViewById(R.id.tankLayout);
        tankNameEdit = findViewById(R.id.tankNameTIE);
        // Tank section widgets. The radio group listener is attached only when id 17 is chosen.
        tankRepairGroup = findViewById(R.id.tankRepairRadioGroup);
        tankYesButton = findViewById(R.id.yesTankRadioButton);
        tankNoButton = findViewById(R.id.noTankRadioButton);
        repairTypeLayout = findViewById(R.id.typeOfRepairTIL);
        repairTypeEdit = findViewById(R.id.typeOfRepairTIE);
        tankRepairDateView = findViewById(R.id.dateOfTankRepair);
        tankRemarksLayout = findViewById(R.id.tankRemarksTIL);
        tankRemarksEdit = findViewById(R.id.tankRemarksTIE);
        tankRemarksCounter = findViewById(R.id.tankRemarksTV);

        wellLayout = findViewById(R.id.wellLayout);
        // Well section widgets, shown for id 19. The dug-in radio group listener is attached at
        // that point.
        subIrrigationSpinner = findViewById(R.id.subIrrigationSourceSpinner);
        licenseSpinner = findViewById(R.id.licenseOfIrrigationSpinner);
        pumpingModeSpinner = findViewById(R.id.modeOfPumpingSpinner);
        dugInGroup = findViewById(R.id.dugInCurrentFosilRadioGroup);
        dugYesButton = findViewById(R.id.dugYesRadioButton);
        dugNoButton = findViewById(R.id.dugNoRadioButton);
        wellConditionSpinner = findViewById(R.id.wellConditionSpinner);
        wellUsageSpinner = findViewById(R.id.wellUsageSpinner);

        // crop details
        cropTypeSpinner = findViewById(R.id.cropTypeSpinner);
        cropSpinner = findViewById(R.id.cropSpinner);
        extentHectareEdit = findViewById(R.id.extentInHaTIE);
        extentAreEdit = findViewById(R.id.extentInAreTIE);
        interCropCheck = findViewById(R.id.interCropCheckBox);
        interCropSpinner = findViewById(R.id.nameOfInterCropSpinner);
        selectButton = findViewById(R.id.selectButton);
        selectedInterCropView = findViewById(R.id.spinnerItemTextView);
        interCropRecycler = findViewById(R.id.interCropRecyclerView);

        sowingDateView = findViewById(R.id.dateOfShowing);
        remarksEdit = findViewById(R.id.remarks);
        remarksCounter = findViewById(R.id.remarksTV);
        sendButton = findViewById(R.id.sendButton);

        // Session values, passed back unchanged in the extras when returning to VAOMenuActivity.
        userName = getIntent().getStringExtra("user_name");
        profileName = getIntent().getStringExtra("profile_name");
        authToken = getIntent().getStringExtra("token");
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

        // Entry values for the crop being edited, read under the keys exactly as written. A
        // missing key gives null.
        pattaNumber = getIntent().getStringExtra("patta_number");
        surveyNumber = getIntent().getStringExtra("survey_number");
        subDivisionNumber = getIntent().getStringExtra("sub_division_number");
        mainCrop = getIntent().getStringExtra("CROP");
        season = getIntent().getStringExtra("season");
        seasonId = getIntent().getStringExtra("season_id");
        irrigationSource = getIntent().getStringExtra("irrigation_source");
        landOwner = getIntent().getStringExtra("land_owner");
        // landCropIds is sent unchanged as LCROP_ID. cropType and cropName drive the spinner
        // preselection.
        landCropIds = getIntent().getStringExtra("landCropIdArrays");
        cropTypeIds = getIntent().getStringExtra("cropTypeIdArrays");
        cropType = getIntent().getStringExtra("cropTypeArrays");
        cropNameIds = getIntent().getStringExtra("cropNameIdArrays");
        cropName = getIntent().getStringExtra("cropNameArrays");
        hectare = getIntent().getStringExtra("hectareArrays");
        area = getIntent().getStringExtra("areArrays");
        remarks = getIntent().getStringExtra("remarks");
        sowingDate = getIntent().getStringExtra("dateOfSowing");

        offSeason = getIntent().getStringExtra("off_season");
        irrigationId = getIntent().getStringExtra("irrigation_id");
        subIrrigationText = getIntent().getStringExtra("subIrrigationText");
        cultivationType = getIntent().getStringExtra("cultivationType");
        cultivationTypeId = getIntent().getStringExtra("cultivationTYpeId");
        irrigationTank = getIntent().getStringExtra("irrigationTank");
        wellsClass = getIntent().getStringExtra("wellsClass");
        wellsType = getIntent().getStringExtra("wellsType");
        osn = getIntent().getStringExtra("osn");
        ownerType = getIntent().getStringExtra("ownerType");
        lessiName = getIntent().getStringExtra("lessiName");
        lessiFatherName = getIntent().getStringExtra("lessiFatherName");
        cropSeason = getIntent().getStringExtra("cropSeason");
        subIrrigationValue = getIntent().getStringExtra("subIrrigationValue");
        dugInFasli = getIntent().getStringExtra("dugInFasli");
        wellCondition = getIntent().getStringExtra("wellCondition");
        wellConditionType = getIntent().getStringExtra("wellConditionType");
        encroachmentName = getIntent().getStringExtra("encroachmentName");
        sum = getIntent().getStringExtra("sum");
        cropName2 = getIntent().getStringExtra("cropName2");
        interCrop = getIntent().getStringExtra("interCrop");
        interCrop1 = getIntent().getStringExtra("interCrop1");
        landClass = getIntent().getStringExtra("landClass");
        plantationDate = getIntent().getStringExtra("plantationDate");
        isPlantation = getIntent().getStringExtra("isPlantation");
        plantationDateFlag = getIntent().getStringExtra("plantationDateFlag");
        isIrriRepair = getIntent().getStringExtra("isIrriRepair");
        irriRepairType = getIntent().getStringExtra("irriRepairType");
        irriDateOfRepair = getIntent().getStringExtra("irriDateOfRepair");
        irriRemarks = getIntent().getStringExtra("irriRemarks");
        landType = getIntent().getStringExtra("land_type");
        landTypeId = getIntent().getStringExtra("land_typeId");
        Log.i("Farmar Crop Update", "taluk code and land type values " + talukCode + " , " + landType);
        // Any landTypeId other than "2" shows the encroachment section, hides the beneficiary and
        // lessee inputs and sends "" for the owner type and lessee names. "2" shows the
        // beneficiary spinner instead and sends "" for both encroachment flags.
        if (!landTypeId.equals("2")) {
            loadEncroachmentTypes(authToken);
            beneficiarySpinner.setVisibility(View.GONE);
            lesseeFatherLayout.setVisibility(View.GONE);
            lesseeLayout.setVisibility(View.GONE);
            beneficiaryType = "";
            lesseeFatherName = "";
            lesseeName = "";
            Log.i("Farmar Crop Update", "land_type_id " + landTypeId);
            encroachmentLayout.setVisibility(View.VISIBLE);
            prohibitedCheck.setVisibility(View.VISIBLE);
            encroachmentCheck.setVisibility(View.VISIBLE);
            // Ticking shows the type spinner, the classification spinner, and the encroacher name
            // and year inputs. Unticking hides them and empties encroacherName, so no encroachment
            // details are sent.
            encroachmentCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        // The flag is "E" while the box is ticked and "" otherwise. Send reads the
                        // encroacher name again from its field.
                        encroachmentFlag = "E";
                        encroacherLayout.setVisibility(View.VISIBLE);
                        encroachmentTypeSpinner.setVisibility(View.VISIBLE);
                        encroachmentYearLayout.setVisibility(View.VISIBLE);
                        classificationSpinner.setVisibility(View.VISIBLE);
                        encroacherName = encroacherEdit.getText().toString().trim();
                    } else {
                        encroachmentFlag = "";
                        encroacherLayout.setVisibility(View.GONE);
                        classificationSpinner.setVisibility(View.GONE);
                        encroachmentTypeSpinner.setVisibility(View.GONE);
                        encroachmentYearLayout.setVisibility(View.GONE);
                        encroacherName = "";
                    }
                }
            });
            // The prohibited box only sets prohibitedFlag to "P" or "" and empties encroacherName.
            // Send refills the name from its input while the encroachment box is ticked.
            prohibitedCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        prohibitedFlag = "P";
                    } else {
                        prohibitedFlag = "";
                    }
                    encroacherName = "";
                }
            });
        } else {
            beneficiarySpinner.setVisibility(View.VISIBLE);
            encroachmentLayout.setVisibility(View.GONE);
            prohibitedFlag = "";
            encroachmentFlag = "";
        }

        // Starts the inter crop and crop type lookups. Crop names follow from the crop type
        // preselection.
        loadInterCrops();
        loadCropTypes(districtCode, seasonId, userName, authToken, roleId);
        // A missing list extra leaves its field null, so interCropIds.size() throws and the catch
        // skips showing the list. The selected text has already been set by then.
        try {
            interCropString = getIntent().getStringExtra("interCropStringArrays");
            interHectareString = getIntent().getStringExtra("interHectareArrays");
            interAreString = getIntent().getStringExtra("interAreArrays");

            interCropLandIds = new ArrayList<>();
            interCropIds = new ArrayList<>();
            interCropNames = new ArrayList<>();
            interHectares = new ArrayList<>();
            interAries = new ArrayList<>();
            interCropLandIds = getIntent().getStringArrayListExtra("interCropLandIdArrayLists");
            interCropIds = getIntent().getStringArrayListExtra("interCropIdArrayLists");
            interCropNames = getIntent().getStringArrayListExtra("interCropNameArrayLists");
            interHectares = getIntent().getStringArrayListExtra("interHectareArrayLists");
            interAries = getIntent().getStringArrayListExtra("interAriesArrayLists");

            Log.i("Farmar Crop Update", "inte crop string value " + interCropString);
            selectedInterCropView.setText(interCropString);
            // The read-only list appears only when at least one inter crop came with the intent.
            if (interCropIds.size() > 0) {
                setupInterCropList(interCropString, interCropIds, interCropNames, interHectares, interAries);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // season and mainCrop are for display only. submitCropData sends the intent values, not
        // the text of these fields.
        seasonEdit.setText(season);
        seasonEdit.setEnabled(false);
        mainCropEdit.setText(mainCrop);
        mainCropEdit.setEnabled(false);
        // The extents start with the intent's values. Send reads the inputs again, so the user can
        // change them.
        extentHectareEdit.setText(hectare);
        extentAreEdit.setText(area);
        Log.i("Farmar Crop Update", "hectare and area values "+hectare+" : "+ area);
        inspectionDateView = findViewById(R.id.dateOfInspection);
        // findViewById returns the same view bound earlier, so sendButton is unchanged.
        sendButton = findViewById(R.id.sendButton);
        // The remaining lookups, each adding its own request to the shared queue.
        loadLicenseForIrrigation(authToken);
        loadIrrigationSource(authToken);
        loadModeOfPumping(authToken);
        loadWellCondition(authToken);
        loadWellUsage(authToken);
        // Installs the inter crop checkbox listener. The select button handler is installed only
        // once the box is ticked.
        setupInterCropCheckBox();
        // Each date view opens its own picker. All three pickers share selectedDate and the picker
        // fields.
        sowingDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSowingDatePicker();
            }
        });
        inspectionDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInspectionDatePicker();
            }
        });
        tankRepairDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTankRepairDatePicker();
            }
        });
        // Reads the current inputs, checks them, and submits with the Irrigation_Name that matches
        // irrigationTypeId.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String sowingDate = sowingDateView.getText().toString().trim();
                    String hectare = extentHectareEdit.getText().toString().trim();
                    String area = extentAreEdit.getText().toString().trim();
                    String remarks = remarksEdit.getText().toString().trim();
                    String inspectionDate = inspectionDateView.getText().toString().trim();
                    // Lessee names are refreshed only for "Leased". Otherwise the values set by
                    // the beneficiary spinner or by onCreate stay, which are "" for "Owned" and
                    // for land whose landTypeId is not "2".
                    lesseeName = "Leased".equals(beneficiaryType) ? lesseeNameEdit.getText().toString().trim() : lesseeName;
                    lesseeFatherName = "Leased".equals(beneficiaryType) ? lesseeFatherEdit.getText().toString().trim() : lesseeFatherName;
                    // The encroacher name is taken from its input only while the box is ticked;
                    // otherwise the earlier value of encroacherName stays.
                    encroacherName = encroachmentCheck.isChecked() ? encroacherEdit.getText().toString().trim() : encroacherName;

                    // The checks run in a fixed order, and only the first empty value is reported:
                    // crop type, crop name, hectare, area, sowing date, remarks, inspection date,
                    // then irrigation type. cropTypeId and cropNameId are assigned only by the
                    // crop spinner listeners, by the user or through the preselection from the
                    // intent. Until then they are empty, and the crop type or crop name message
                    // is shown.
                    if (selectedInterCropIds != null && (hectareValues.contains("hectare") || areaValues.contains("area") || hectareValues.contains("") || areaValues.contains(""))) {
                        // This check runs first and only for a new inter crop selection. For
                        // example, with two rows where the second still holds "hectare", this
                        // toast asks for the inter crop extents.
                        Toast.makeText(FarmerCropUpdateActivity.this, "Enter inter crop extent.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Each check shows one toast and stops, so the user fixes one missing value at
                    // a time.
                    if (!cropTypeId.equals("")) {
                        if (!cropNameId.equals("")) {
                            if (!hectare.equals("")) {
                                if (!area.equals("")) {
                                    if (!sowingDate.equals("")) {
                                        if (!remarks.equals("")) {
                                            if (!inspectionDate.equals("")) {
                                                // A null irrigationTypeId (no real irrigation row
                                                // chosen) or a non-numeric one throws
                                                // NumberFormatException here, and the catch below
                                                // asks the user to pick the irrigation type. This
                                                // local int shadows the irrigationId field.
                                                int irrigationId = Integer.parseInt(irrigationTypeId);
                                                // Only these five ids submit. Any other id falls
                                                // through the switch, and nothing is sent or shown.
                                                switch (irrigationId) {
                                                    // Id 18 sends the canal input as Irrigation_Name.
                                                    case 18:
                                                        Log.i("Farmar Crop Update", "canal selected n name " +
                                                                canalNameEdit.getText().toString().trim());
                                                        // Every case passes the same arguments except
                                                        // Irrigation_Name. tankRepairFlag and tankRemarks
                                                        // fill the repair flag and remarks parameters
                                                        // whatever the type.
                                                        submitCropData(districtCode,
                                                                talukCode,
                                                                villageCode,
                                                                surveyNumber,
                                                                subDivisionNumber,
                                                                pattaNumber,
                                                                mainCrop,
                                                                seasonId,
                                                                season,
                                                                irrigationTypeId,
                                                                irrigationTypeName,
                                                                canalNameEdit.getText().toString().trim(),
                                                                subIrrigationId,
                                                                subIrrigationLabel,
                                                                dugInCurrentFasli,
                                                                wellConditionId,
                                                                wellConditionText,
                                                                licenseId,
                                                                pumpingModeId,
                                                                tankRepairFlag,
                                                                tankRemarks,
                                                                repairType,
                                                                repairDate,
                                                                cropTypeId,
                                                                cropTypeName,
                                                                cropNameId,
                                                                cropNameValue,
                                                                sowingDate,
                                                                hectare,
                                                                area,
                                                                remarks,
                                                                landOwner,
                                                                userId,
                                                                userName,
                                                                inspectionDate,
                                                                selectedInterCropIds,
                                                                selectedInterCropNames,
                                                                hectareValues,
                                                                areaValues,
                                                                beneficiaryType,
                                                                lesseeName,
                                                                lesseeFatherName,
                                                                authToken);
                                                        break;
                                                    // Id 2 sends the river input as Irrigation_Name.
                                                    case 2:
                                                        submitCropData(districtCode,
                                                                talukCode,
                                                                villageCode,
                                                                surveyNumber,
                                                                subDivisionNumber,
                                                                pattaNumber,
                                                                mainCrop,
                                                                seasonId,
                                                                season,
                                                                irrigationTypeId,
                                                                irrigationTypeName,
                                                                riverEdit.getText().toString().trim(),
                                                                subIrrigationId,
                                                                subIrrigationLabel,
                                                                dugInCurrentFasli,
                                                                wellConditionId,
                                                                wellConditionText,
                                                                licenseId,
                                                                pumpingModeId,
                                                                tankRepairFlag,
                                                                tankRemarks,
                                                                repairType,
                                                                repairDate,
                                                                cropTypeId,
                                                                cropTypeName,
                                                                cropNameId,
                                                                cropNameValue,
                                                                sowingDate,
                                                                hectare,
                                                                area,
                                                                remarks,
                                                                landOwner,
                                                                userId,
                                                                userName,
                                                                inspectionDate,
                                                                selectedInterCropIds,
                                                                selectedInterCropNames,
                                                                hectareValues,
                                                                areaValues,
                                                                beneficiaryType,
                                                                lesseeName,
                                                                lesseeFatherName,
                                                                authToken);
                                                        break;
                                                    // Id 19 sends an empty name. The well details travel
                                                    // in the sub-irrigation, dug-in and well condition
                                                    // arguments.
                                                    case 19:
                                                        submitCropData(districtCode,
                                                                talukCode,
                                                                villageCode,
                                                                surveyNumber,
                                                                subDivisionNumber,
                                                                pattaNumber,
                                                                mainCrop,
                                                                seasonId,
                                                                season,
                                                                irrigationTypeId,
                                                                irrigationTypeName,
                                                                "",
                                                                subIrrigationId,
                                                                subIrrigationLabel,
                                                                dugInCurrentFasli,
                                                                wellConditionId,
                                                                wellConditionText,
                                                                licenseId,
                                                                pumpingModeId,
                                                                tankRepairFlag,
                                                                tankRemarks,
                                                                repairType,
                                                                repairDate,
                                                                cropTypeId,
                                                                cropTypeName,
                                                                cropNameId,
                                                                cropNameValue,
                                                                sowingDate,
                                                                hectare,
                                                                area,
                                                                remarks,
                                                                landOwner,
                                                                userId,
                                                                userName,
                                                                inspectionDate,
                                                                selectedInterCropIds,
                                                                selectedInterCropNames,
                                                                hectareValues,
                                                                areaValues,
                                                                beneficiaryType,
                                                                lesseeName,
                                                                lesseeFatherName,
                                                                authToken);
                                                        break;
                                                    // Id 17 first refreshes repairType and repairDate
                                                    // from their inputs, because the copies taken when
                                                    // Yes was pressed are usually empty. It then sends
                                                    // the tank name.
                                                    case 17:
                                                        repairType = repairTypeEdit.getText().toString().trim();
                                                        repairDate = tankRepairDateView.getText().toString().trim();
                                                        submitCropData(districtCode,
                                                                talukCode,
                                                                villageCode,
                                                                surveyNumber,
                                                                subDivisionNumber,
                                                                pattaNumber,
                                                                mainCrop,
                                                                seasonId,
                                                                season,
                                                                irrigationTypeId,
                                                                irrigationTypeName,
                                                                tankNameEdit.getText().toString().trim(),
                                                                subIrrigationId,
                                                                subIrrigationLabel,
                                                                dugInCurrentFasli,
                                                                wellConditionId,
                                                                wellConditionText,
                                                                licenseId,
                                                                pumpingModeId,
                                                                tankRepairFlag,
                                                                tankRemarks,
                                                                repairType,
                                                                repairDate,
                                                                cropTypeId,
                                                                cropTypeName,
                                                                cropNameId,
                                                                cropNameValue,
                                                                sowingDate,
                                                                hectare,
                                                                area,
                                                                remarks,
                                                                landOwner,
                                                                userId,
                                                                userName,
                                                                inspectionDate,
                                                                selectedInterCropIds,
                                                                selectedInterCropNames,
                                                                hectareValues,
                                                                areaValues,
                                                                beneficiaryType,
                                                                lesseeName,
                                                                lesseeFatherName,
                                                                authToken);
                                                        break;
                                                    // Id 6 passes rainfedIrrigationName as the
                                                    // irrigation name.
                                                    case 6:
                                                        Log.i("Farmar Crop Update", "rainfed selected irrigation " +
                                                                "name " + rainfedIrrigationName);
                                                        submitCropData(districtCode,
                                                                talukCode,
                                                                villageCode,
                                                                surveyNumber,
                                                                subDivisionNumber,
                                                                pattaNumber,
                                                                mainCrop,
                                                                seasonId,
                                                                season,
                                                                irrigationTypeId,
                                                                irrigationTypeName,
                                                                rainfedIrrigationName,
                                                                subIrrigationId,
                                                                subIrrigationLabel,
                                                                dugInCurrentFasli,
                                                                wellConditionId,
                                                                wellConditionText,
                                                                licenseId,
                                                                pumpingModeId,
                                                                tankRepairFlag,
                                                                tankRemarks,
                                                                repairType,
                                                                repairDate,
                                                                cropTypeId,
                                                                cropTypeName,
                                                                cropNameId,
                                                                cropNameValue,
                                                                sowingDate,
                                                                hectare,
                                                                area,
                                                                remarks,
                                                                landOwner,
                                                                userId,
                                                                userName,
                                                                inspectionDate,
                                                                selectedInterCropIds,
                                                                selectedInterCropNames,
                                                                hectareValues,
                                                                areaValues,
                                                                beneficiaryType,
                                                                lesseeName,
                                                                lesseeFatherName,
                                                                authToken);
                                                        break;
                                                }
                                            } else {
                                                Toast.makeText(FarmerCropUpdateActivity.this, "Select Inspection " +
                                                        "date.", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(FarmerCropUpdateActivity.this, "Enter remarks.", Toast
                                                    .LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(FarmerCropUpdateActivity.this, "Select the Sowing date.", Toast
                                                .LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(FarmerCropUpdateActivity.this, "Enter area value.", Toast
                                            .LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(FarmerCropUpdateActivity.this, "Enter Hectare value.", Toast
                                        .LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(FarmerCropUpdateActivity.this, "Select crop name.", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        Toast.makeText(FarmerCropUpdateActivity.this, "Select crop type.", Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (NumberFormatException e) {
                    // Shown when irrigationTypeId cannot be parsed as a number.
                    Toast.makeText(FarmerCropUpdateActivity.this, "Please, select the Irrigation type", Toast
                            .LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Inflates basic_menu, which provides the home and logout items handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.basic_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home returns to VAOMenuActivity with the session extras and FLAG_ACTIVITY_CLEAR_TOP,
            // then finishes this activity without submitting the form.
            case R.id.menu_home:
                Intent intent = new Intent(FarmerCropUpdateActivity.this, VAOMenuActivity.class);
                intent.putExtra("DISTRICT_CODE", districtCode);
                intent.putExtra("TALUK_CODE", talukCode);
                intent.putExtra("VILLAGE_CODE", villageCode);
                intent.putExtra("user_name", userName);
                intent.putExtra("profile_name", profileName);
                intent.putExtra("token", authToken);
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
                finish();
                return true;
            // Logout passes the token to LogoutRequester and finishes this activity straight away.
            case R.id.menu_logout:
                new LogoutRequester().logout(this, authToken);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Does nothing while the dialog is already showing, so overlapping requests share one dialog.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Hides the shared dialog. The first response to arrive hides it, even while other requests
     * are still pending.
     */
    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before the activity is destroyed, so queued requests are
        // no longer processed.
        requestQueue.stop();
        super.onDestroy();
    }
}
