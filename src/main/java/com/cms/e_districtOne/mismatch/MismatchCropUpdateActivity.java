/*
 * Runs a form on which the user corrects the crop record of one survey number and posts it to the
 * office web API. Start-up reads the record and the session context from the launching intent. It
 * then fires several Volley POST lookups at once; each fills one spinner with the server's list,
 * puts a placeholder first and attaches a selection listener that copies the chosen id or name
 * into fields of the activity. Those fields, together with text fields read when send is pressed,
 * form the shared state that the send handler validates and passes to submitCropDetails. That
 * method builds one JSON body and returns to the menu screen on success. Selections cascade: the
 * crop type reloads the crop names, the encroachment type reloads the poramboke classes, and the
 * irrigation source decides which extra sections show and, for wells, loads the sub sources.
 */
package com.cms.e_districtOne.mismatch;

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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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
 * Serves as the ExtentChangeListener that setupInterCropSelection hands to CropDetailsAdapter. Of
 * its callbacks, only onSelected and onDeselected do any work: they write a row's value into
 * areaList or hectareList by position. Form values are kept in fields rather than locals because
 * anonymous listeners and Volley callbacks assign them at various later moments, and the send
 * handler reads them after that.
 */
public class MismatchCropUpdateActivity extends AppCompatActivity implements ExtentChangeListener {

    /**
     * Both show values from the intent; onCreate disables them, so they can be read but not
     * edited.
     */
    TextInputEditText seasonField, mainCropField;
    /**
     * Each spinner starts with no items and no listener; both arrive only when its lookup request
     * succeeds, and a later successful lookup replaces them.
     */
    Spinner irrigationSourceSpinner, subIrrigationSpinner, licenseSpinner, modePumpingSpinner, wellConditionSpinner,
            wellUsageSpinner, cropTypeSpinner, cropSpinner, landOwnerSpinner, beneficiarySpinner,
            encroachmentTypeSpinner, porambokeClassSpinner;
    /**
     * Input wrappers shown or hidden as a unit with their text field, driven by the irrigation
     * source, tank repair, beneficiary and encroachment choices.
     */
    TextInputLayout canalNameLayout, riverNameLayout, repairTypeLayout, tankRemarksLayout, leaseeNameLayout,
            leaseeFatherLayout, encroacherLayout, encroachmentYearLayout;
    TextInputEditText canalNameField, riverNameField, tankNameField, typeOfRepair, tankRemarksField,
            extentInHectareField, extentInAreField, leaseeNameField, leaseeFatherField, encroacherField,
            encroachmentYearField;
    EditText remarks;
    /**
     * Whole sections for tank details, well details and encroachment, each switched between
     * VISIBLE and GONE as a block.
     */
    LinearLayout tankLayout, wellLayout, encroachmentLayout;
    CheckBox interCropCheckBox, encroachmentCheckBox, prohibitionCheckBox;
    RadioGroup dugCurrentRadioGroup, tankRepairGroup;
    RadioButton yesButton, noButton, tankYesButton, tankNoButton;
    RecyclerView interCropRecycler;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter interCropAdapter;
    /**
     * The date texts are filled only by their pickers, in a day/month/year form without zero
     * padding. The counters show characters left out of 150 for the two remarks fields.
     */
    TextView inspectionDateText, showingDateText, remarksCounter, tankRemarksCounter, repairDateText, selectedItemsText;
    Button sendButton, selectButton;
    /**
     * One non-cancelable dialog shared by every request of the activity; showProgress and
     * hideProgress only toggle it and keep no per-request count.
     */
    ProgressDialog progressDialog;
    /**
     * Created in onCreate before the first lookup is queued and stopped in onDestroy; every
     * request of the activity goes through this one queue.
     */
    RequestQueue requestQueue;

    /**
     * Read once from the launching intent in onCreate. The session values are passed back to the
     * menu screen on success or from the home menu item. The record values (codes, patta, survey
     * and sub-division numbers, crop, season, extents) feed the submit body, and cropType and
     * cropName are the names that the crop spinners try to preselect.
     */
    String userName, profileName, token, role, userId, roleId, districtCode, talukCode, villageCode, divisionCode, zoneCode,
            firkaCode, state, districtName, talukName, villageName, pattaNumber, surveyNumber, subDivisionNumber,
            crop, seasonId, seasonName, landType, landTypeId, landOwner, landCropIds, cropTypeIds, cropType, cropNameIds,
            cropName, hectares, areas, dateOfSowing, irrigationId, cropSeason, irrigationSource, irrigationTypeName,
            irrigationTypeId, canalName, riverName, tankName, rainfedIrrigationName;
    /**
     * These start as empty strings rather than null because submitCropDetails calls trim() on each
     * of them. A section the user never opens, such as the well fields under canal irrigation, is
     * therefore sent as empty strings. Radio and spinner listeners set them, and nothing resets
     * them when the irrigation source changes, so a value picked under an earlier source is still
     * sent.
     */
    String subIrrigationId = "", subIrrigationName = "", dugCurrentFasli = "", wellConditionId = "",
            wellConditionName = "", licenseId = "", pumpingModeId = "", tankRepairFlag = "", tankRemarks = "",
            repairType = "", repairDate = "";
    /**
     * interCropStringValues is the display text of the inter crops saved with the record; onCreate
     * copies it into selectedItemsText.
     */
    String interCropStringValues, interCropHectares, interCropAreas;

    /**
     * Three families of index-aligned lists. interCropIds, interCropNameList, interCropHectareList
     * and interCropAreList come from the intent and describe the saved inter crops.
     * interCropIdList, interCropNameOptions and interCropPlantationFlags are the server's options,
     * with the placeholder at index 0. selectedInterCropIds, selectedInterCropNames and
     * selectedInterCropPlantations, together with hectareList and areaList, describe a new pick,
     * where entry k of each belongs to row k of the recycler.
     */
    ArrayList<String> interCropLandIds, interCropIds, interCropNameList, interCropHectareList, interCropAreList, selectedInterCrops,
            hectareList, areaList, selectedInterCropIds, selectedInterCropNames, selectedInterCropPlantations,
            interCropIdList, interCropNameOptions, interCropPlantationFlags;

    /**
     * Chosen crop, beneficiary and encroachment values, written by spinner and checkbox listeners.
     * selectedCropTypeId and selectedCropNameId stay null until a real item is chosen, and the
     * send handler checks both for null and empty before anything else.
     */
    String selectedCropTypeId, selectedCropType, selectedCropNameId, selectedCropName, beneficiaryTypeName,
            beneficiaryType, leaseeName, leaseeFatherName, encroachmentFlag, prohibitionFlag, encroachmentTypeName,
            porambokeClassName, encroachmentYear;
    /**
     * loadInterCropOptions sets its items in the same order as interCropIdList,
     * interCropNameOptions and interCropPlantationFlags, and setupInterCropSelection relies on an
     * index in this spinner addressing all three lists.
     */
    MultiSelectionSpinner interCropMultiSpinner;
    /**
     * Shared by the three date pickers. Each opening overwrites them with the current date so that
     * the dialog starts on today, and pickedDate keeps the text of the last date set in any of the
     * pickers.
     */
    private int pickerYear, pickerMonth, pickerDay;
    private DatePickerDialog datePicker;
    String pickedDate;

    /**
     * Function to fetch encroachment type values
     */
    private void loadEncroachmentTypes(final String token) {
        // Posts the token and fills encroachmentTypeSpinner. The id and name lists are local and
        // final so that the selection listener created inside the response can still map a spinner
        // position back to an id after this method has returned.
        showProgress();
        final ArrayList<String> idLists = new ArrayList<>();
        final ArrayList<String> nameLists = new ArrayList<>();
        // The key here is lower-case "token"; the irrigation and crop type lookups below send
        // "Token" instead, and the server receives exactly the key written.
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // finalParams only gives the anonymous request a final reference; Volley serialises it
        // later, when it asks getBody for the bytes on its network thread.
        final JSONObject finalParams = params;
        StringRequest encroachTypesRequest = new StringRequest(Request.Method.POST,
                WebApi.base() + "/api/Office/GetTypeofEncroachment",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers this callback on the main thread, so the spinner can be updated
                // directly. A ReturnCode other than "100" leaves the spinner unchanged with no
                // message, and a malformed body or an absent key ends in the JSONException catch,
                // which is also silent.
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("ReturnCode").equals("100")) {
                            String returnMessage = jsonObject.getString("ReturnMessage");
                            // Each element must carry TypeOfEncroachmentId and TypeOfEncroachment;
                            // getString throws if either is absent, which abandons the whole list.
                            JSONArray jsonArray = jsonObject.getJSONArray("TypeofEncroachment");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String id = object.getString("TypeOfEncroachmentId");
                                String encType = object.getString("TypeOfEncroachment");
                                idLists.add(id);
                                nameLists.add(encType);
                            }
                            // Inserting the placeholder at index 0 of both lists after the loop
                            // keeps them aligned, so a spinner position indexes the id list
                            // directly. With three types from the server, both lists hold four
                            // entries and position 2 maps to the second server id.
                            idLists.add(0, "id");
                            nameLists.add(0, "Type of Encroachment");
                            ArrayAdapter<String> encTypeSpin = new ArrayAdapter<String>(MismatchCropUpdateActivity.this,
                                    R.layout.spinner_textview, nameLists);
                            encTypeSpin.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            encroachmentTypeSpinner.setAdapter(encTypeSpin);
                            encroachmentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String selectedTypeOfEnc = parent.getItemAtPosition(position).toString();
                                    // The placeholder is recognised by its text, and choosing it
                                    // hides the classification spinner again. A real type stores
                                    // its name for the submit body and reloads the classifications
                                    // for that type's id, replacing both the previous list and its
                                    // listener.
                                    if (!selectedTypeOfEnc.equals("Type of Encroachment")) {
                                        encroachmentTypeName = selectedTypeOfEnc;
                                        porambokeClassSpinner.setVisibility(View.VISIBLE);
                                        loadPorambokeClasses(idLists.get(position), token);
                                    } else {
                                        porambokeClassSpinner.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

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
                // A failed lookup only hides the dialog and logs; the type spinner stays empty and
                // the user sees no message.
                hideProgress();
                Log.i("Mismatch Crop Update", "get type of encroachment error " + error.toString());
            }
        }) {
            // Every request in this activity builds this same JSON header map; getBodyContentType
            // below returns the matching content type for the body.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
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
                String requestBody = finalParams.toString();
                return requestBody.getBytes();
            }

            // Delegates to the base class, which returns whatever policy setRetryPolicy installs
            // below.
            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        // Gives the request a 50 second timeout. Because retry rethrows the error it receives, a
        // timeout or network failure goes straight to the error listener with no second attempt.
        encroachTypesRequest.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(encroachTypesRequest);

    }

    /**
     * Called from the encroachment type listener each time a real type is picked. It posts that
     * type's id with the token and fills porambokeClassSpinner, so each new type replaces the
     * adapter and listener. porambokeClassName keeps the last real class chosen, even one from an
     * earlier type's list, until another class is picked.
     */
    private void loadPorambokeClasses(String encroachmentType, final String token) {
        showProgress();
        final ArrayList<String> idList = new ArrayList<>();
        final ArrayList<String> nameLists = new ArrayList<>();
        JSONObject params = new JSONObject();
        try {
            // The type id is the string taken from the type lookup's id list at the chosen
            // position, so the server receives back exactly the id it sent.
            params.put("TypeOfEncroachmentId", encroachmentType);
            params.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject finalParams = params;
        StringRequest paiClassRequest = new StringRequest(Request.Method.POST,
                WebApi.base() + "/api/Office/GetClassificationofPoramboke",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The same success rule as the type lookup: only ReturnCode "100" fills the
                // spinner, and any other outcome leaves the previous list in place without a
                // message.
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("ReturnCode").equals("100")) {
                            String returnMessage = jsonObject.getString("ReturnMessage");
                            JSONArray jsonArray = jsonObject.getJSONArray("ClassificationofPorambokes");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String id = object.getString("ClassificationofPorambokeID");
                                String name = object.getString("ClassificationofPoramboke");
                                idList.add(id);
                                nameLists.add(name);
                            }
                            // Index 0 is reserved for the placeholder, so position n of the
                            // spinner is the (n)th class from the server; for example, position 1
                            // is the first one.
                            idList.add(0, "id");
                            nameLists.add(0, "Classification of Poramboke");
                            ArrayAdapter<String> paiClassSpin = new ArrayAdapter<String>(MismatchCropUpdateActivity.this,
                                    R.layout.spinner_textview, nameLists);
                            paiClassSpin.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            porambokeClassSpinner.setAdapter(paiClassSpin);
                            porambokeClassSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String selectedClassOfPora = parent.getItemAtPosition(position).toString();
                                    // Only a real class updates porambokeClassName; choosing the
                                    // placeholder keeps the earlier value, which is sent as
                                    // EncrochClassification whenever the encroachment box is
                                    // checked.
                                    if (!selectedClassOfPora.equals("Classification of Poramboke")) {
                                        porambokeClassName = selectedClassOfPora;

                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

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
                // As with the type lookup, a failure only hides the dialog and logs, leaving the
                // classification spinner with its earlier list or none.
                hideProgress();
                Log.i("Mismatch Crop Update", "classification of lands error " + error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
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
                String requestBody = finalParams.toString();
                return requestBody.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        paiClassRequest.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(paiClassRequest);
    }

    /**
     * Loads the crop types and preselects the crop type passed in the intent.
     */
    private void loadCropTypes(String districtCode, String seasonId, final String userName, final String token, String roleId) {

        // Posts the season, role, district, login name and token, fills cropTypeSpinner, and tries
        // to preselect the type whose name equals cropType from the intent. The preselection then
        // cascades through the type listener into loadCropNames.
        showProgress();
        final ArrayList<String> idLists = new ArrayList<>();
        final ArrayList<String> nameLists = new ArrayList<>();
        String CROP_TYPES_URL = WebApi.base() + "/api/Office/GetCropType";
        Log.i("2016", "crop type url " + CROP_TYPES_URL);
        JSONObject cropTypeParams = new JSONObject();
        try {
            // seasonId and roleId come from the intent and are sent as given; the server decides
            // which crop types apply to that season and role.
            cropTypeParams.put("SeasonID", seasonId);
            cropTypeParams.put("RoleId", roleId);
            cropTypeParams.put("District_Code", districtCode);
            cropTypeParams.put("Login_Name", userName);
            cropTypeParams.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject finalCropTypeParams = cropTypeParams;
        StringRequest cropTypeRequest = new StringRequest(Request.Method.POST,
                CROP_TYPES_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            hideProgress();
                            Log.i("2016", "crop type response " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String returnCode = jsonObject.getString("ReturnCode");
                                String returnMessage = jsonObject.getString("ReturnMessage");
                                // Only ReturnCode "100" builds the list; any other code shows the
                                // server's ReturnMessage as a toast, and the type spinner stays
                                // empty, so the send handler keeps stopping at the crop type
                                // check.
                                if (returnCode.equals("100")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("CropTypes");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String id = object.getString("Id");
                                        String name = object.getString("name");
                                        idLists.add(id);
                                        nameLists.add(name);
                                    }
                                    // add the placeholder item at the top
                                    idLists.add(0, "id");
                                    nameLists.add(0, "Type of Crop/பயிரின் வகை*");

                                    ArrayAdapter<String> cropTypeSpinner = new ArrayAdapter<String>(MismatchCropUpdateActivity.this,
                                            R.layout.spinner_textview, nameLists);
                                    cropTypeSpinner.setDropDownViewResource(R.layout.spinner_dropdown_item);

                                    Log.i("standing_update", "to set the value to spinner " + cropType);

                                    // The adapter is a local that shares the name cropTypeSpinner
                                    // with the field, hence the explicit
                                    // MismatchCropUpdateActivity.this prefix wherever the view is
                                    // meant.
                                    MismatchCropUpdateActivity.this.cropTypeSpinner.setAdapter(cropTypeSpinner);
                                    // getPosition compares names exactly and returns -1 when the
                                    // intent's crop type is not in the server list.
                                    int cropTypePosition = cropTypeSpinner.getPosition(cropType);
                                    MismatchCropUpdateActivity.this.cropTypeSpinner.setSelection(cropTypePosition);

                                    // The listener is attached after setSelection, yet it still
                                    // receives the preselected item, because a spinner reports its
                                    // selection during layout rather than inside setSelection.
                                    // That first report is what loads the crop names for the
                                    // intent's type without a tap.
                                    MismatchCropUpdateActivity.this.cropTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            String selectedCropName = parent.getItemAtPosition(position).toString();
                                            String selectedCropId = idLists.get(position);
                                            // The test uses the id list, so the placeholder (id
                                            // "id") and any blank id are ignored. A real type
                                            // stores its name and id in the fields that the send
                                            // handler checks and passes on.
                                            if (!selectedCropId.equals("id") && !selectedCropId.equals("")) {
                                                selectedCropType = selectedCropName;
                                                selectedCropTypeId = selectedCropId;
                                                // Every change of type reloads cropSpinner and
                                                // clears selectedCropNameId until a real name is
                                                // selected in the new list.
                                                selectedCropNameId = null;
                                                loadCropNames(selectedCropTypeId, token);
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                } else {
                                    Toast.makeText(MismatchCropUpdateActivity.this,
                                            "" + returnMessage, Toast.LENGTH_SHORT).show();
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
                // On failure the type spinner stays empty, and with it the crop name spinner,
                // because crop names are requested only from the type listener.
                Log.i("2016", "Error Type OF Crop Error " + error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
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
                String requestBody = finalCropTypeParams.toString();
                return requestBody.getBytes();

            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        cropTypeRequest.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(cropTypeRequest);
    }

    /**
     * Submits the crop details to the server.
     */
    private void submitCropDetails(String districtCode, String talukCode, String villageCode, String surveyNumber,
                                   String subdivisionNumber, String pattaNo, String cropSeasonCount, String seasonId,
                                   String season, String irrigationId, String irrigationName, String irrigation, String subIrrigationId,
                                   String subIrrigation, String duginCurrentFasli, String wellConditionId, String wellConditionType,
                                   String licenceOfIrrigationId, String modeOfPumpingId, String isRepair, String repairRemarks,
                                   String typeOfRepair, String repairDate, String cropTypeId, String crop_type, String cropNameId,
                                   String crop_name, String dateOfSowing, String hectarage, String areValue, String remarks,
                                   String landOwner, String userId, String userName, String dateOfInspection, ArrayList<String> interCropIds,
                                   ArrayList<String> interCropNames, ArrayList<String> interCropHectareList, ArrayList<String> interCropAriesList,
                                   String beneficiaryType, String leaseeName, String leaseeFatherName) {
        // Builds one flat JSON object from the arguments and several fields, then posts it to
        // SubmitCropDetils. Most text arguments are trimmed, so each of them must be non-null.
        // Hectare and Aries are sent as numbers: "2.5" becomes 2.5, while a non-numeric text makes
        // Double.parseDouble throw NumberFormatException, which nothing here catches and which
        // therefore leaves this method before any request is queued.
        showProgress();
        JSONObject params = new JSONObject();
        try {
            params.put("District_Code", districtCode.trim());
            params.put("Taluk_Code", talukCode.trim());
            params.put("Village_Code", villageCode.trim());
            params.put("Patta_No", pattaNo);
            params.put("SurveryNo", surveyNumber.trim());
            params.put("SubdivisionNo", subdivisionNumber.trim());
            // LCROP_ID, EncrochFlag and RegProhibitted come from fields rather than arguments:
            // landCropIds from the intent, and the two flags from the checkbox listeners or the
            // land type branch in onCreate. Android's put drops a key whose value is null, so a
            // flag whose checkbox was never toggled is absent from the body rather than empty.
            params.put("LCROP_ID", landCropIds);
            params.put("CROPSEASION", cropSeasonCount.trim());
            params.put("SeasonID", seasonId);
            params.put("Season", season.trim());
            params.put("IrrigationID", irrigationId.trim());
            params.put("OWNERTYPE", beneficiaryType);
            params.put("LESSI_NAME", leaseeName);
            params.put("LESSI_FATHER", leaseeFatherName);
            params.put("Crop_TypeID", cropTypeId.trim());
            params.put("Crop_Type", crop_type.trim());
            params.put("Crop_NameID", cropNameId.trim());
            params.put("Crop_Name", crop_name.trim());
            params.put("DateofSowing", dateOfSowing);
            // The are value is parsed without trim; the send handler already trims it, but a
            // direct caller must pass text that parses as is.
            params.put("Hectare", Double.parseDouble(hectarage.trim()));
            params.put("Aries", Double.parseDouble(areValue));
            params.put("Remarks", remarks.trim());
            params.put("LandOwner", landOwner.trim());
            params.put("Login_Name", userName);
            params.put("USERID", userId.trim());
            params.put("DateofInspection", dateOfInspection);
            params.put("EncrochFlag", encroachmentFlag);
            params.put("RegProhibitted", prohibitionFlag);
            // The encroacher name and year are read straight from their fields at submit time, and
            // the type and class from the last spinner choices. All four keys are added only while
            // the box is checked and are absent otherwise.
            if (encroachmentCheckBox.isChecked()) {
                params.put("EncrochName", encroacherField.getText().toString().trim());
                params.put("EncrochType", encroachmentTypeName);
                params.put("EncrochClassification", porambokeClassName);
                params.put("EncrochYear", encroachmentYearField.getText().toString().trim());
            }
            // A null among these irrigation values or the inter crop lists raises
            // NullPointerException, which is caught below. The keys after the failing line, and
            // the whole InterCrops array, are then left out, but the request is still sent with
            // everything before that point. The irrigation name argument is not trimmed, so a null
            // there is simply dropped by put instead of throwing.
            try {
                params.put("IrrigationType", irrigationName.trim());
                params.put("Irrigation_Name", irrigation);
                params.put("SubIrrigationvalue", subIrrigationId.trim());
                params.put("SubIrrigationtext", subIrrigation.trim());
                params.put("DuginCurrentFasli", duginCurrentFasli.trim());
                params.put("WellConditionId", wellConditionId.trim());
                params.put("WellConditionType", wellConditionType.trim());
                params.put("LicenseforIrrigationID", licenceOfIrrigationId.trim());
                params.put("ModeofPumpingID", modeOfPumpingId.trim());
                params.put("IS_IRRI_REPAIR", isRepair.trim());
                params.put("IRRI_REMARKS", repairRemarks.trim());
                params.put("IRRI_TYPE_REPAIR", typeOfRepair.trim());
                params.put("IRRI_DATE_REPAIR", repairDate.trim());

                JSONArray interCropArrays = new JSONArray();
                // Builds one InterCrops object per id. The other three lists must be at least as
                // long as interCropIds, and each hectare and are entry must parse as a double.
                // With two selected crops and hectareList ["1.5", "hectare"], the second row
                // throws, because the placeholder written by setupInterCropSelection was never
                // replaced through onDeselected.
                for (int i = 0; i < interCropIds.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("INTER_CROPNAMEID", interCropIds.get(i));
                    object.put("INTER_CROPTEXT", interCropNames.get(i));
                    object.put("INTER_HECTARE", Double.parseDouble(interCropHectareList.get(i)));
                    object.put("INTER_ARIES", Double.parseDouble(interCropAriesList.get(i)));
                    interCropArrays.put(object);
                }
                params.put("InterCrops", interCropArrays);
            } catch (NullPointerException e) {
                Log.i("Mismatch Crop Update", "null pointer exception " + e.toString());
            }

            Log.i("Mismatch Crop Update", "sendCropData request : " + params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // params is not reassigned, but the anonymous request needs a final reference; anything
        // thrown above has already left this method, so only a fully or partly built object
        // reaches here.
        final JSONObject finalParams = params;
        StringRequest cropDataRequest = new StringRequest(Request.Method.POST,
                WebApi.base() + "/api/Office/SubmitCropDetils",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // On ReturnCode "100", a non-cancelable dialog confirms the insert and its
                        // button leads back to the menu screen. Any other code only shows the
                        // server's message and leaves the form filled in, so the user can correct
                        // it and press send again.
                        if (response != null) {
                            hideProgress();
                            Log.i("Mismatch Crop Update", "post crop details response " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String returnCode = jsonObject.getString("ReturnCode");
                                String returnMessage = jsonObject.getString("ReturnMessage");
                                if (returnCode.equals("100")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MismatchCropUpdateActivity.this);
                                    builder.setMessage("Data inserted Successfully.");
                                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Rebuilds the session extras the menu screen expects,
                                            // the same set the home menu item sends.
                                            // FLAG_ACTIVITY_CLEAR_TOP reuses a menu instance
                                            // already in the task below this screen, and finish
                                            // closes the form so that back does not return to the
                                            // submitted entry.
                                            Intent intent = new Intent(MismatchCropUpdateActivity.this, VAOMenuActivity.class);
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
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                    // Set after show so that neither back nor a touch outside
                                    // dismisses the confirmation; leaving the screen happens only
                                    // through its button.
                                    alertDialog.setCancelable(false);
                                    Toast.makeText(MismatchCropUpdateActivity.this,
                                            "" + returnMessage, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(MismatchCropUpdateActivity.this,
                                            "" + returnMessage, Toast.LENGTH_SHORT).show();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A network failure or the 5 second timeout shows both a toast and a
                    // non-cancelable dialog closed by its Ok button. The form is left as it was,
                    // so pressing send again posts a new request.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("Mismatch Crop Update", "onErrorResponse: " + error.toString());
                        hideProgress();
                        Toast.makeText(MismatchCropUpdateActivity.this, "Error! While getting the data.", Toast.LENGTH_SHORT).show();
                        final AlertDialog.Builder builder = new AlertDialog.Builder(MismatchCropUpdateActivity.this);
                        builder.setMessage("Error! While getting the data.");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog1, int whichButton) {
                                builder.setCancelable(true);
                            }
                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        alertDialog.setCancelable(false);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json");
                params.put("Content-Type", "application/json");
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            // Android's org.json writes '/' as "\/", so the day/month/year dates would reach the
            // server with backslashes. Undoing that escape in the serialised body restores them.
            // Other escapes, such as a quote typed into a text field, are kept.
            @Override
            public byte[] getBody() {
                // unescape the forward slashes in the request body.
                String requestBody = finalParams.toString().replace("\\/", "/");
                // Logs the body after the slash unescape, which is the exact text sent.
                Log.i("Mismatch Crop Update", "getBody() method parameters : " + requestBody);
                return requestBody.getBytes();

            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };

        // This request alone uses a 5 second timeout, a tenth of the 50 seconds the lookups use.
        // Like them, it makes a single attempt because retry rethrows the error.
        cropDataRequest.setRetryPolicy(new RetryPolicy() {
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
        });
        requestQueue.add(cropDataRequest);
    }

    private void showInterCrops(String interCropString, ArrayList<String> interIds, ArrayList<String> cropArrays,
                                ArrayList<String> interHectareLists, ArrayList<String> interAreLists) {
        // Shows the saved inter crops from the intent in the recycler through CropDetailsAdapter2,
        // or hides and detaches the recycler when the name list is empty. The interCropString
        // argument is not read here.
        try {
            // A null name list throws at size(); the catch below treats that case exactly like an
            // empty list, leaving the recycler hidden with no adapter or layout manager.
            if (cropArrays.size() > 0) {
                interCropRecycler.setVisibility(View.VISIBLE);
                interCropAdapter = new CropDetailsAdapter2(this, interIds, cropArrays, interHectareLists, interAreLists);
                interCropRecycler.setAdapter(interCropAdapter);
                layoutManager = new LinearLayoutManager(this);
                interCropRecycler.setLayoutManager(layoutManager);

            } else {
                interCropRecycler.setVisibility(View.GONE);
                interCropRecycler.setLayoutManager(null);
                interCropRecycler.setAdapter(null);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            interCropRecycler.setVisibility(View.GONE);
            interCropRecycler.setLayoutManager(null);
            interCropRecycler.setAdapter(null);
        }
    }

    /**
     * Loads the well usages.
     */
    private void loadWellUsages(final String token) {
        // Fills wellUsageSpinner from the WellUsages array, with "Well Usage" first. Unlike the
        // other irrigation lookups, it attaches no selection listener.
        final ArrayList<String> idLists = new ArrayList<>();
        final ArrayList<String> nameLists = new ArrayList<>();
        showProgress();
        JSONObject params = new JSONObject();
        try {
            params.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject finalParams = params;
        StringRequest wellUsageRequest = new StringRequest(Request.Method.POST,
                WebApi.base() + "/api/Office/GetWellUsage", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    // hide the progress dialog.
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String returnCode = jsonObject.getString("ReturnCode");
                        String returnMessage = jsonObject.getString("ReturnMessage");
                        // Only ReturnCode "100" fills the spinner; any other code is shown to the
                        // user as the server's ReturnMessage.
                        if (returnCode.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("WellUsages");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String wellUsageId = object.getString("WellUsageID");
                                String wellUsageName = object.getString("WellUsageName");
                                idLists.add(wellUsageId);
                                nameLists.add(wellUsageName);
                            }
                            idLists.add(0, "id");
                            nameLists.add(0, "Well Usage");
                            ArrayAdapter<String> wellUsageSpinner = new ArrayAdapter<String>(MismatchCropUpdateActivity.this,
                                    R.layout.spinner_textview, nameLists);
                            wellUsageSpinner.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            // The local adapter shares the name wellUsageSpinner with the field,
                            // so the prefix selects the view.
                            MismatchCropUpdateActivity.this.wellUsageSpinner.setAdapter(wellUsageSpinner);
                        } else {
                            // show the return message in toast.
                            Toast.makeText(MismatchCropUpdateActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            // A failed request only hides the dialog: the spinner stays empty and nothing is
            // logged or shown.
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                hideProgress();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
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
                String requestBody = finalParams.toString();
                return requestBody.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };

        wellUsageRequest.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(wellUsageRequest);
    }

    /**
     * Loads the sub irrigation sources of the given irrigation type.
     */
    private void loadSubIrrigations(final String token, String irrigationId) {

        // Called each time the well source is chosen. It posts the token with the irrigation id
        // under IIR_ID and replaces subIrrigationSpinner's list, so the sub sources always belong
        // to the well source last chosen.
        showProgress();
        final ArrayList<String> idLists = new ArrayList<>();
        final ArrayList<String> nameLists = new ArrayList<>();
        JSONObject params = new JSONObject();
        try {
            params.put("Token", token);
            params.put("IIR_ID", irrigationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject finalParams = params;
        StringRequest subIrrigationRequest = new StringRequest(Request.Method.POST,
                WebApi.base() + "/api/Office/GetSubIrrigationSource",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    // hide the progress dialog
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String returnCode = jsonObject.getString("ReturnCode");
                        String returnMessage = jsonObject.getString("ReturnMessage");
                        if (returnCode.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("SubIrrigations");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String subIrrigationId = object.getString("SubIrrigationID");
                                String subIrrigationName = object.getString("SIIR_NAME");
                                idLists.add(subIrrigationId);
                                nameLists.add(subIrrigationName);
                            }
                            // The placeholder text is also the test in the listener below, so the
                            // two strings must stay identical, Tamil part included, for the
                            // placeholder to be skipped.
                            idLists.add(0, "id");
                            nameLists.add(0, "Sub Irrigation Source/நீர்ப்பாசன ஆதாரம்*");
                            ArrayAdapter<String> subIrrigationSpinner = new ArrayAdapter<String>(MismatchCropUpdateActivity.this,
                                    R.layout.spinner_textview, nameLists);
                            subIrrigationSpinner.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            MismatchCropUpdateActivity.this.subIrrigationSpinner.setAdapter(subIrrigationSpinner);
                            MismatchCropUpdateActivity.this.subIrrigationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String selectedSubIrrigationName = parent.getItemAtPosition(position).toString();
                                    // A real choice stores both the id at that position and the
                                    // name; choosing the placeholder keeps the previous pair,
                                    // which is then still sent.
                                    if (!selectedSubIrrigationName.equals("Sub Irrigation Source/நீர்ப்பாசன ஆதாரம்*")
                                            && !selectedSubIrrigationName.equals("")) {
                                        subIrrigationId = idLists.get(position);
                                        subIrrigationName = selectedSubIrrigationName;
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            Toast.makeText(MismatchCropUpdateActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            // On failure the sub source spinner keeps its earlier list, if any, and
            // subIrrigationId keeps its last value or the initial empty string.
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog.
                hideProgress();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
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
                String requestBody = finalParams.toString();
                return requestBody.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };

        subIrrigationRequest.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(subIrrigationRequest);
    }

    /**
     * Loads the well conditions.
     */
    private void loadWellConditions(final String token) {
        // Fills wellConditionSpinner from the WellConditions array and records the choice in
        // wellConditionId and wellConditionName, which are sent as WellConditionId and
        // WellConditionType.
        final ArrayList<String> idLists = new ArrayList<>();
        final ArrayList<String> nameLists = new ArrayList<>();
        showProgress();
        JSONObject params = new JSONObject();
        try {
            params.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject finalParams = params;
        StringRequest wellConditionRequest = new StringRequest(Request.Method.POST,
                WebApi.base() + "/api/Office/GetWellCondition", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null) {
                    // hide the progress dialog.
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String returnCode = jsonObject.getString("ReturnCode");
                        String returnMessage = jsonObject.getString("ReturnMessage");
                        if (returnCode.equals("100")) {
                            // Each element must hold WellConditionID and WellConditionName; the
                            // loop locals shadow the fields of the same names, so only the
                            // listener below writes the fields.
                            JSONArray jsonArray = jsonObject.getJSONArray("WellConditions");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String wellConditionId = object.getString("WellConditionID");
                                String wellConditionName = object.getString("WellConditionName");
                                idLists.add(wellConditionId);
                                nameLists.add(wellConditionName);
                            }
                            idLists.add(0, "id");
                            nameLists.add(0, "Well Condition");
                            ArrayAdapter<String> wellConditionSpinner = new ArrayAdapter<String>(MismatchCropUpdateActivity.this,
                                    R.layout.spinner_textview, nameLists);
                            wellConditionSpinner.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            MismatchCropUpdateActivity.this.wellConditionSpinner.setAdapter(wellConditionSpinner);
                            MismatchCropUpdateActivity.this.wellConditionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String selectedWellConditionName = parent.getItemAtPosition(position).toString();
                                    // The placeholder and blank names leave the fields unchanged,
                                    // so an unanswered well condition is sent as the initial empty
                                    // strings.
                                    if (!selectedWellConditionName.equals("Well Condition")
                                            && !selectedWellConditionName.equals("")) {
                                        wellConditionId = idLists.get(position);
                                        wellConditionName = selectedWellConditionName;
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {

                            // show the return message in toast
                            Toast.makeText(MismatchCropUpdateActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // A failure leaves the spinner empty and the condition values empty, with no message
            // to the user.
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog.
                hideProgress();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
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
                String requestBody = finalParams.toString();
                return requestBody.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };

        wellConditionRequest.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(wellConditionRequest);
    }

    /**
     * Loads the crop names of the selected crop type and preselects the crop name passed in the intent.
     */
    private void loadCropNames(String selectedCropTypeId, final String token) {
        // Posts only the crop type id and fills cropSpinner from CropNames, then tries to
        // preselect the entry whose name equals cropName from the intent. The plantation lists are
        // filled in step with the names and receive their own placeholders, so all four lists stay
        // index-aligned.
        final ArrayList<String> idLists = new ArrayList<>();
        final ArrayList<String> plantationIdLists = new ArrayList<>();
        final ArrayList<String> nameLists = new ArrayList<>();
        final ArrayList<String> plantationFlagLists = new ArrayList<>();
        showProgress();
        String CROP_NAMES_URL = WebApi.base() + "/api/Office/GetCropName";
        Log.i("2016", "get crop name url " + CROP_NAMES_URL);

        JSONObject cropNameParams = new JSONObject();
        try {
            // Unlike the other lookups, no token or login is sent; the body holds only the type id
            // under "Id".
            cropNameParams.put("Id", selectedCropTypeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject finalCropNameParams = cropNameParams;
        StringRequest cropNameRequest = new StringRequest(Request.Method.POST,
                CROP_NAMES_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            hideProgress();
                            Log.i("2016", "get crop name response " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String returnCode = jsonObject.getString("ReturnCode");
                                String returnMessage = jsonObject.getString("ReturnMessage");
                                if (returnCode.equals("100")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("CropNames");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject crop = jsonArray.getJSONObject(i);
                                        String id = crop.getString("Id");
                                        String plantationId = crop.getString("CROPPLANTATIONID");
                                        String name = crop.getString("name");
                                        // getString throws if any crop lacks Id, CROPPLANTATIONID,
                                        // name or Is_Plantation, which abandons the whole list and
                                        // leaves the previous type's names in the spinner.
                                        String isPlantation = crop.getString("Is_Plantation");
                                        idLists.add(id);
                                        plantationIdLists.add(plantationId);
                                        nameLists.add(name);
                                        plantationFlagLists.add(isPlantation);
                                    }
                                    idLists.add(0, "id");
                                    plantationIdLists.add(0, "plantation_id");
                                    nameLists.add(0, "Name of Crop/பயிரின் பெயர்*");
                                    plantationFlagLists.add(0, "id");

                                    ArrayAdapter<String> cropNamesSpinner = new ArrayAdapter<String>(MismatchCropUpdateActivity.this,
                                            R.layout.spinner_textview,
                                            nameLists);
                                    cropNamesSpinner.setDropDownViewResource(R.layout.spinner_dropdown_item);
                                    MismatchCropUpdateActivity.this.cropSpinner.setAdapter(cropNamesSpinner);
                                    // After a change of type, cropName is still the intent's name,
                                    // so it is preselected only if the new type's list contains
                                    // it; otherwise getPosition returns -1.
                                    int cropPosition = cropNamesSpinner.getPosition(cropName);
                                    Log.i("standing_update", "crop name selecting " + cropName);
                                    MismatchCropUpdateActivity.this.cropSpinner.setSelection(cropPosition);

                                    MismatchCropUpdateActivity.this.cropSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            String selectedCropName = parent.getItemAtPosition(position).toString();
                                            String selectedCropId = idLists.get(position);
                                            // The local selectedCropName shadows the field, hence
                                            // the explicit MismatchCropUpdateActivity.this on both
                                            // assignments. The id test skips the placeholder, so
                                            // selectedCropNameId stays null, as the type listener
                                            // left it, until a real crop is chosen.
                                            if (!selectedCropId.equals("id") && !selectedCropId.equals("")) {
                                                MismatchCropUpdateActivity.this.selectedCropName = selectedCropName;
                                                MismatchCropUpdateActivity.this.selectedCropNameId = selectedCropId;
                                            }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                } else {

                                    // show the return error message in toast
                                    Toast.makeText(MismatchCropUpdateActivity.this,
                                            "" + returnMessage,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure cropSpinner keeps the list of the previous type, while
                // selectedCropNameId was already cleared by the type listener, so send stops at
                // the crop name check until a later load succeeds.
                hideProgress();
                Log.i("2016", "get crop name error " + error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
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
                String requestBody = finalCropNameParams.toString();
                Log.i("2016", "get crop name post params " + requestBody);
                return requestBody.getBytes();

            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        cropNameRequest.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(cropNameRequest);
    }

    /**
     * Loads the modes of pumping.
     */
    private void loadPumpingModes(String token) {

        // Fills modePumpingSpinner from the ModeofPumpings array. Only the id of the chosen mode
        // is kept, and it is sent as ModeofPumpingID.
        showProgress();
        final ArrayList<String> idLists = new ArrayList<>();
        final ArrayList<String> nameLists = new ArrayList<>();

        JSONObject params = new JSONObject();
        try {
            params.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject finalParams = params;
        StringRequest pumpingModeRequest = new StringRequest(Request.Method.POST,
                WebApi.base() + "/api/Office/GetModeofPumping", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null) {
                    // hide the progress dialog.
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String returnCode = jsonObject.getString("ReturnCode");
                        String returnMessage = jsonObject.getString("ReturnMessage");
                        if (returnCode.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("ModeofPumpings");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String modePumpingId = object.getString("ModeofPumpingID");
                                String modePumpingName = object.getString("ModeofPumpingName");
                                idLists.add(modePumpingId);
                                nameLists.add(modePumpingName);
                            }
                            idLists.add(0, "id");
                            nameLists.add(0, "Mode of Pumping/உந்தி வழிமுறை");
                            ArrayAdapter<String> pumpingModeSpinner = new ArrayAdapter<String>(MismatchCropUpdateActivity.this,
                                    R.layout.spinner_textview, nameLists);
                            pumpingModeSpinner.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            MismatchCropUpdateActivity.this.modePumpingSpinner.setAdapter(pumpingModeSpinner);
                            MismatchCropUpdateActivity.this.modePumpingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String selectedPumpingModeName = parent.getItemAtPosition(position).toString();
                                    // The placeholder and blank names keep pumpingModeId at its
                                    // previous value, which is an empty string until a real mode
                                    // is chosen.
                                    if (!selectedPumpingModeName.equals("Mode of Pumping/உந்தி வழிமுறை")
                                            && !selectedPumpingModeName.equals("")) {
                                        pumpingModeId = idLists.get(position);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            // show the return error message.
                            Toast.makeText(MismatchCropUpdateActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog.
                hideProgress();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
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
                String requestBody = finalParams.toString();
                return requestBody.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        pumpingModeRequest.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(pumpingModeRequest);
    }


    /**
     * This method loads the irrigation source data from the server
     * and shows the fields that belong to the selected irrigation type.
     */
    private void loadIrrigationSources(final String token) {

        // Fills irrigationSourceSpinner and makes its selection drive the form: the chosen id,
        // parsed as an int, decides which of the canal, river, tank and well sections shows.
        // irrigationTypeId and irrigationTypeName set here are what the send handler switches on,
        // so until a real source is chosen irrigationTypeId is null and send reports the
        // irrigation type as unselected.
        final ArrayList<String> idLists = new ArrayList<>();
        final ArrayList<String> nameLists = new ArrayList<>();
        showProgress();
        JSONObject params = new JSONObject();
        try {
            params.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject finalParams = params;
        StringRequest irrigationSourceRequest = new StringRequest(Request.Method.POST,
                WebApi.base() + "/api/Office/GetIrrigationSource", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    // hide the progress dialog.
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String returnCode = jsonObject.getString("ReturnCode");
                        String returnMessage = jsonObject.getString("ReturnMessage");
                        if (returnCode.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Irrigations");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String irrigationId = object.getString("IRR_ID");
                                String irrigationName = object.getString("IRR_NAME");
                                idLists.add(irrigationId);
                                nameLists.add(irrigationName);
                            }
                            idLists.add(0, "id");
                            nameLists.add(0, "--Select Type Of Irrigation--");
                            final ArrayAdapter<String> irrigationSourceSpinnerAdapter = new ArrayAdapter<String>(MismatchCropUpdateActivity.this,
                                    R.layout.spinner_textview,
                                    nameLists);
                            irrigationSourceSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            MismatchCropUpdateActivity.this.irrigationSourceSpinner.setAdapter(irrigationSourceSpinnerAdapter);
                            MismatchCropUpdateActivity.this.irrigationSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String selectedIrrigationName = parent.getItemAtPosition(position).toString();
                                    // The text test skips the placeholder. An id that is not a
                                    // number lands in the NumberFormatException catch with a
                                    // prompt, and a numeric id outside the five cases leaves the
                                    // sections as they were.
                                    if (!selectedIrrigationName.equals("") && !selectedIrrigationName.equals("--Select Type Of Irrigation--")) {
                                        try {
                                            irrigationTypeName = selectedIrrigationName;
                                            irrigationTypeId = idLists.get(position);
                                            // The id and name are stored before parsing, so even a
                                            // non-numeric id is kept in irrigationTypeId, and the
                                            // send handler's own parse then fails in the same way.
                                            int irrigationType = Integer.parseInt(irrigationTypeId);
                                            switch (irrigationType) {
                                                // Canal Option
                                                case 18:
                                                    canalNameLayout.setVisibility(View.VISIBLE);
                                                    riverNameLayout.setVisibility(View.GONE);
                                                    tankLayout.setVisibility(View.GONE);
                                                    wellLayout.setVisibility(View.GONE);
                                                    // canalName is captured at selection time, usually
                                                    // before anything has been typed; the send handler
                                                    // reads canalNameField directly, so the text sent is
                                                    // what the field holds at send time. riverName and
                                                    // tankName below behave the same way.
                                                    canalName = canalNameField.getText().toString().trim();
                                                    break;
                                                // River option
                                                case 2:
                                                    canalNameLayout.setVisibility(View.GONE);
                                                    tankLayout.setVisibility(View.GONE);
                                                    wellLayout.setVisibility(View.GONE);
                                                    riverNameLayout.setVisibility(View.VISIBLE);
                                                    riverName = riverNameField.getText().toString().trim();
                                                    break;
                                                // Tank Option
                                                case 17:
                                                    canalNameLayout.setVisibility(View.GONE);
                                                    riverNameLayout.setVisibility(View.GONE);
                                                    wellLayout.setVisibility(View.GONE);
                                                    tankLayout.setVisibility(View.VISIBLE);
                                                    tankName = tankNameField.getText().toString().trim();
                                                    // A new radio listener is installed each time tank
                                                    // is chosen, replacing the earlier one on the same
                                                    // group. Yes shows the repair type and date, and No
                                                    // shows the remarks box.
                                                    tankRepairGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                        @Override
                                                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                            // Yes hides the remarks box but keeps tankRemarks,
                                                            // so remarks typed under an earlier No are still
                                                            // sent as IRRI_REMARKS.
                                                            if (checkedId == R.id.yesTankRadioButton) {
                                                                tankRepairFlag = "Y";
                                                                repairTypeLayout.setVisibility(View.VISIBLE);
                                                                repairDateText.setVisibility(View.VISIBLE);
                                                                tankRemarksLayout.setVisibility(View.GONE);
                                                                // repairType and repairDate are captured when Yes is
                                                                // checked, usually before the user has filled them.
                                                                // The send handler reads them from the fields again.
                                                                repairType = typeOfRepair.getText().toString().trim();
                                                                repairDate = repairDateText.getText().toString().trim();
                                                            } else if (checkedId == R.id.noTankRadioButton) {
                                                                // No clears the repair type text, but not repairDate
                                                                // or the date text, which stay as they were and are
                                                                // read again by the send handler's tank case.
                                                                tankRepairFlag = "N";
                                                                repairType = "";
                                                                typeOfRepair.setText("");
                                                                repairTypeLayout.setVisibility(View.GONE);
                                                                repairDateText.setVisibility(View.GONE);
                                                                tankRemarksLayout.setVisibility(View.VISIBLE);
                                                                tankRemarksCounter.setVisibility(View.VISIBLE);
                                                                // The watcher is added when No is checked and is the
                                                                // only place tankRemarks is kept in step with the
                                                                // box; the send handler passes tankRemarks rather
                                                                // than reading the field.
                                                                tankRemarksField.addTextChangedListener(new TextWatcher() {
                                                                    @Override
                                                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                                    }

                                                                    @Override
                                                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                                    }

                                                                    @Override
                                                                    public void afterTextChanged(Editable s) {
                                                                        // Shows the characters left out of 150: 40
                                                                        // characters typed give "110/150". The empty test
                                                                        // trims, so a box holding only spaces shows "0 /
                                                                        // 150", while the count used otherwise includes
                                                                        // spaces.
                                                                        if (tankRemarksField.getText().toString().trim().equals("")) {
                                                                            tankRemarksCounter.setText("0" + " / 150");
                                                                        } else {
                                                                            tankRemarksCounter.setText(150 - s.toString().length() + "/150");
                                                                        }
                                                                        tankRemarks = tankRemarksField.getText().toString().trim();

                                                                    }
                                                                });
                                                            }
                                                        }
                                                    });
                                                    break;
                                                // Well Option
                                                case 19:
                                                    canalNameLayout.setVisibility(View.GONE);
                                                    riverNameLayout.setVisibility(View.GONE);
                                                    tankLayout.setVisibility(View.GONE);
                                                    wellLayout.setVisibility(View.VISIBLE);
                                                    // Records "Y" or "N" for the dug-in-current-fasli
                                                    // question; if never answered, it stays the initial
                                                    // empty string.
                                                    dugCurrentRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                        @Override
                                                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                            if (checkedId == R.id.dugYesRadioButton) {
                                                                // value Y
                                                                dugCurrentFasli = "Y";
                                                            } else if (checkedId == R.id.dugNoRadioButton) {
                                                                // value N
                                                                dugCurrentFasli = "N";
                                                            }
                                                        }
                                                    });

                                                    // Sub sources depend on the chosen source, so they
                                                    // are requested only here, with the well source's
                                                    // id.
                                                    loadSubIrrigations(token, irrigationTypeId);
                                                    break;
                                                // Rainfed Option
                                                case 6:
                                                    // Rainfed hides every irrigation section; values
                                                    // entered in them earlier remain in their fields and
                                                    // variables.
                                                    canalNameLayout.setVisibility(View.GONE);
                                                    riverNameLayout.setVisibility(View.GONE);
                                                    tankLayout.setVisibility(View.GONE);
                                                    wellLayout.setVisibility(View.GONE);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        } catch (NumberFormatException e) {
                                            // Reached only when the id from the server is not a
                                            // number; the sections stay as they were.
                                            Toast.makeText(MismatchCropUpdateActivity.this,
                                                    "Please, select the Irrigation type.",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            // show the return error message.
                            Toast.makeText(MismatchCropUpdateActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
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
                Toast.makeText(MismatchCropUpdateActivity.this, "Get Irrigation Source error " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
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
                String requestBody = finalParams.toString();
                return requestBody.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        irrigationSourceRequest.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(irrigationSourceRequest);
    }

    /**
     * Loads the licenses for irrigation.
     */
    private void loadLicenses(final String token) {
        // Fills licenseSpinner from the LicenseforIrrigations array and records only the chosen id
        // in licenseId, which is sent as LicenseforIrrigationID.
        final ArrayList<String> idList = new ArrayList<>();
        final ArrayList<String> nameList = new ArrayList<>();
        showProgress();
        JSONObject params = new JSONObject();
        try {
            params.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject finalParams = params;
        StringRequest licenceRequest = new StringRequest(Request.Method.POST,
                WebApi.base() + "/api/Office/GetLicenseforIrrigation",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null) {
                    // hide the progress dialog.
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String returnCode = jsonObject.getString("ReturnCode");
                        String returnMessage = jsonObject.getString("ReturnMessage");
                        if (returnCode.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("LicenseforIrrigations");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String licenceId = object.getString("LicenseforIrrigationID");
                                String licenceName = object.getString("LicenseforIrrigationName");
                                idList.add(licenceId);
                                nameList.add(licenceName);
                            }
                            idList.add(0, "id");
                            nameList.add(0, "--Select License--");
                            ArrayAdapter<String> licensesSpinner = new ArrayAdapter<String>(MismatchCropUpdateActivity.this, R.layout.spinner_textview, nameList);
                            MismatchCropUpdateActivity.this.licenseSpinner.setAdapter(licensesSpinner);
                            licensesSpinner.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            MismatchCropUpdateActivity.this.licenseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String selectedLicenseName = parent.getItemAtPosition(position).toString();
                                    // The placeholder "--Select License--" and blank names leave
                                    // licenseId at its previous value, initially empty.
                                    if (!selectedLicenseName.equals("--Select License--")
                                            && !selectedLicenseName.equals("")) {
                                        licenseId = idList.get(position);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            // show the return error message.
                            Toast.makeText(MismatchCropUpdateActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only hides the dialog; the license spinner stays empty and licenseId
                // empty.
                hideProgress();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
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
                String requestBody = finalParams.toString();
                return requestBody.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        licenceRequest.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(licenceRequest);
    }

    /**
     * Replaces the select button's click handler. A press turns the multi-spinner's checked
     * indices into new id, name and plantation lists and rebuilds the recycler. With nothing
     * checked the press does nothing, and any earlier selection stays in place.
     */
    private void setupInterCropSelection() {
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> selectedIndexes = interCropMultiSpinner.getSelectedIndices();
                Log.e("getSelected", "" + selectedIndexes.toString());
                if (selectedIndexes.size() > 0) {
                    interCropRecycler.setVisibility(View.VISIBLE);
                    selectedInterCropIds = new ArrayList<>();
                    selectedInterCropNames = new ArrayList<>();
                    selectedInterCropPlantations = new ArrayList<>();
                    // The outer loop walks the options in order, so the result follows option
                    // order rather than the order of getSelectedIndices. With indices [3, 1], the
                    // lists hold option 1 first and option 3 second.
                    for (int i = 0; i < interCropIdList.size(); i++) {
                        for (int j = 0; j < selectedIndexes.size(); j++) {
                            if (i == selectedIndexes.get(j)) {
                                selectedInterCropIds.add(interCropIdList.get(i));
                                selectedInterCropNames.add(interCropNameOptions.get(i));
                                selectedInterCropPlantations.add(interCropPlantationFlags.get(i));
                                selectedItemsText.setText(interCropMultiSpinner.getSelectedItemsAsString());
                            }
                        }
                    }
                    layoutManager = new LinearLayoutManager(MismatchCropUpdateActivity.this);
                    interCropRecycler.setLayoutManager(layoutManager);
                    selectedInterCrops = new ArrayList<>();
                    // One placeholder per selected crop makes both lists as long as the selection,
                    // so row k of the recycler can later overwrite entry k through onDeselected
                    // and onSelected. submitCropDetails indexes them in step with
                    // selectedInterCropIds.
                    hectareList = new ArrayList<>(selectedInterCropIds.size());
                    areaList = new ArrayList<>(selectedInterCropIds.size());
                    for (int k = 0; k < selectedInterCropIds.size(); k++) {
                        hectareList.add(k, "hectare");
                        areaList.add(k, "area");
                    }

                    Log.i("2019", "Final area sample data " + areaList.toString() + " , " + hectareList.toString());
                    // Passes this activity as the ExtentChangeListener, so the adapter can report
                    // row values through onSelected and onDeselected, which write into the lists
                    // built just above.
                    interCropAdapter = new CropDetailsAdapter(MismatchCropUpdateActivity.this, selectedInterCropIds,
                            selectedInterCropNames, selectedInterCropPlantations, MismatchCropUpdateActivity.this);
                    interCropRecycler.setAdapter(interCropAdapter);
                }

            }
        });
    }

    /**
     * Opens a picker on today's date for the tank repair date. The result is rebuilt as
     * day/month/year text without padding: day 5 of month index 2 gives "5/3/" followed by the
     * year, because DatePicker months count from 0.
     */
    private void showLandDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker = new DatePickerDialog(MismatchCropUpdateActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        try {
                            pickedDate = dayOfMonth + "/" + (month + 1) + "/" + year;
                            Date pickedLandDate = new SimpleDateFormat("dd/MM/yyyy").parse(pickedDate);
                            Date today = new Date();
                            // The parsed date is at midnight, so a day picked today still compares
                            // below the current moment and fills the field through the < 0 branch;
                            // the == 0 branch would need the exact millisecond. A future day
                            // clears the field and shows a toast.
                            if (pickedLandDate.compareTo(today) > 0) {
                                Toast.makeText(MismatchCropUpdateActivity.this, "Please, select the date beyond today.",
                                        Toast.LENGTH_SHORT).show();
                                repairDateText.setText("");
                            } else if (pickedLandDate.compareTo(today) < 0) {
                                repairDateText.setText(pickedDate);
                            } else if (pickedLandDate.compareTo(today) == 0) {
                                repairDateText.setText(pickedDate);
                            }
                        } catch (ParseException e) {

                        }
                    }
                }, pickerYear, pickerMonth, pickerDay);
        datePicker.show();
    }

    /**
     * Same rules as showLandDatePicker, writing to inspectionDateText. The send handler refuses to
     * submit while that text is empty and sends it as DateofInspection.
     */
    private void showInspectionDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker = new DatePickerDialog(MismatchCropUpdateActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        try {
                            pickedDate = dayOfMonth + "/" + (month + 1) + "/" + year;
                            Date pickedLandDate = new SimpleDateFormat("dd/MM/yyyy").parse(pickedDate);
                            Date today = new Date();
                            if (pickedLandDate.compareTo(today) > 0) {
                                Toast.makeText(MismatchCropUpdateActivity.this, "Please, select the date beyond today.",
                                        Toast.LENGTH_SHORT).show();
                                inspectionDateText.setText("");
                            } else if (pickedLandDate.compareTo(today) < 0) {
                                inspectionDateText.setText(pickedDate);
                            } else if (pickedLandDate.compareTo(today) == 0) {
                                inspectionDateText.setText(pickedDate);
                            }
                        } catch (ParseException e) {

                        }
                    }
                }, pickerYear, pickerMonth, pickerDay);
        datePicker.show();
    }

    /**
     * Same rules again, for the sowing date text, which the send handler requires and sends as
     * DateofSowing.
     */
    private void showShowingDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker = new DatePickerDialog(MismatchCropUpdateActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        try {
                            pickedDate = dayOfMonth + "/" + (month + 1) + "/" + year;
                            Date pickedLandDate = new SimpleDateFormat("dd/MM/yyyy").parse(pickedDate);
                            Date today = new Date();
                            if (pickedLandDate.compareTo(today) > 0) {
                                Toast.makeText(MismatchCropUpdateActivity.this, "Please, select the date beyond today.",
                                        Toast.LENGTH_SHORT).show();
                                showingDateText.setText("");
                            } else if (pickedLandDate.compareTo(today) < 0) {
                                showingDateText.setText(pickedDate);
                            } else if (pickedLandDate.compareTo(today) == 0) {
                                showingDateText.setText(pickedDate);
                            }
                        } catch (ParseException e) {

                        }
                    }
                }, pickerYear, pickerMonth, pickerDay);
        datePicker.show();
    }

    /**
     * Posts an empty JSON object ("{}") and fills beneficiarySpinner by name only, with no id
     * list. onCreate calls it for every land type, although the spinner is shown only when
     * landTypeId is "2".
     */
    private void loadBeneficiaryTypes() {
        showProgress();
        final ArrayList<String> nameLists = new ArrayList<>();
        JSONObject params = new JSONObject();

        final JSONObject finalParams = params;
        StringRequest beneficiaryRequest = new StringRequest(Request.Method.POST,
                WebApi.base() + "/api/LandEntry/GetTypeofBeneficiary",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String returnCode = jsonObject.getString("ReturnCode");
                        String returnMessage = jsonObject.getString("ReturnMessage");
                        if (returnCode.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("TypeOfBeneficaries");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String beneficiaryType = object.getString("TypeOfBeneficary");
                                nameLists.add(beneficiaryType);
                            }
                            // Only names are kept, so the server's type name itself is what goes
                            // into the submit body as OWNERTYPE.
                            nameLists.add(0, "Select Beneficiary");
                            ArrayAdapter<String> beneficiarySpin = new ArrayAdapter<String>(MismatchCropUpdateActivity.this,
                                    R.layout.spinner_textview, nameLists);
                            beneficiarySpin.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            beneficiarySpinner.setAdapter(beneficiarySpin);
                            beneficiarySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String selectedBeneficiaryType = parent.getItemAtPosition(position).toString();
                                    if (!selectedBeneficiaryType.equals("Select Beneficiary") && !selectedBeneficiaryType.equals("")) {
                                        beneficiaryTypeName = selectedBeneficiaryType;
                                        // Only the names "Owned" and "Leased" change state. Any
                                        // other name is kept in beneficiaryTypeName but leaves
                                        // beneficiaryType and the leasee inputs as they were.
                                        // Owned empties both leasee names, and Leased shows their
                                        // inputs; the send handler later reads both names again
                                        // from the fields.
                                        if (selectedBeneficiaryType.equals("Owned")) {
                                            leaseeNameLayout.setVisibility(View.GONE);
                                            leaseeFatherLayout.setVisibility(View.GONE);
                                            beneficiaryType = beneficiaryTypeName;
                                            leaseeFatherName = "";
                                            leaseeName = "";
                                        } else if (selectedBeneficiaryType.equals("Leased")) {
                                            leaseeNameLayout.setVisibility(View.VISIBLE);
                                            leaseeFatherLayout.setVisibility(View.VISIBLE);
                                            beneficiaryType = beneficiaryTypeName;
                                            leaseeName = leaseeNameField.getText().toString().trim();
                                            leaseeFatherName = leaseeFatherField.getText().toString().trim();
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            Toast.makeText(MismatchCropUpdateActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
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
                Log.i("Mismatch Crop Update", "get beneficiary type error " + error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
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
                String requestBody = finalParams.toString();
                Log.i("Mismatch Crop Update", "get beneficiary type post params " + requestBody);
                return requestBody.getBytes();

            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        beneficiaryRequest.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(beneficiaryRequest);
    }

    /**
     * Checking the box shows the picker, select button, chosen-items text and list, and installs
     * the select handler. Unchecking hides the picker and button and redraws the recycler with the
     * intent's inter crops. Unchecking does not clear selectedInterCropIds, so a selection made
     * earlier is still what the send handler submits.
     */
    private void setupInterCropToggle() {
        interCropCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    interCropMultiSpinner.setVisibility(View.VISIBLE);
                    interCropRecycler.setVisibility(View.VISIBLE);
                    selectedItemsText.setVisibility(View.VISIBLE);
                    selectButton.setVisibility(View.VISIBLE);
                    setupInterCropSelection();
                } else {
                    interCropMultiSpinner.setVisibility(View.GONE);
                    selectButton.setVisibility(View.GONE);
                    // Restores the saved inter crops from the intent; if those lists are null,
                    // showInterCrops hides the recycler instead.
                    showInterCrops(interCropStringValues, interCropIds, interCropNameList, interCropHectareList, interCropAreList);
                }
            }
        });
    }

    /**
     * Fetches the inter crop options and hands the names to the multi-spinner. The three option
     * fields are then pointed at the same local lists, the names list being the very list passed
     * to setItems, so a multi-spinner index addresses all three.
     */
    private void loadInterCropOptions() {
        showProgress();
        final ArrayList<String> idLists = new ArrayList<>();
        final ArrayList<String> nameLists = new ArrayList<>();
        final ArrayList<String> plantationFlagLists = new ArrayList<>();
        // This request sends no token or login; its body is whatever the base getBody produces, as
        // overridden below.
        StringRequest cropRequest = new StringRequest(Request.Method.POST,
                WebApi.base() + "/api/CropEntry/GetInternalCrop", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    Log.i("2016", "inter crop response " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String returnCode = jsonObject.getString("ReturnCode");
                        String returnMessage = jsonObject.getString("ReturnMessage");
                        if (returnCode.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("CropNames");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject crop = jsonArray.getJSONObject(i);
                                String id = crop.getString("Id");
                                String name = crop.getString("name");
                                String isPlantation = crop.getString("Is_Plantation");
                                idLists.add(id);
                                nameLists.add(name);
                                plantationFlagLists.add(isPlantation);
                            }
                            // The placeholder is added to all three lists after the loop, keeping
                            // index 0 reserved in each, as setupInterCropSelection expects.
                            idLists.add(0, "id");
                            nameLists.add(0, "Name of Inter Crop/ஊடு பயிரின் பெயர்");
                            plantationFlagLists.add(0, "id");
                            Log.i("multiSpinner", "nameArrays array list " + nameLists.toString());
                            interCropMultiSpinner.setItems(nameLists);

                            interCropIdList = new ArrayList<>();
                            interCropIdList = idLists;

                            interCropNameOptions = new ArrayList<>();
                            interCropNameOptions = nameLists;

                            interCropPlantationFlags = new ArrayList<>();
                            interCropPlantationFlags = plantationFlagLists;

                        } else {
                            Toast.makeText(MismatchCropUpdateActivity.this,
                                    "" + returnMessage, Toast.LENGTH_SHORT).show();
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
            public byte[] getBody() throws AuthFailureError {
                // The base getBody encodes form parameters, and none are defined, so this POST
                // goes out with no body.
                return super.getBody();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        cropRequest.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(cropRequest);
    }

    /**
     * This method helps to show the progress dialog.
     */
    private void showProgress() {
        // Shows the shared dialog unless it is already up. Several lookups start together in
        // onCreate, and each one hides the dialog on its response or error, so the first to finish
        // dismisses it while others may still be loading.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // The isShowing check makes repeated calls harmless when several responses arrive after
        // the dialog is already gone.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSelected(String item, int position) {
        Log.i("2016", "interface position " + position + " , value " + item);

        // Stores the reported value as the are value of row position. areaList is created only by
        // the select button handler, so this callback relies on a selection having been made, and
        // position must be below the number of selected crops.
        areaList.set(position, item);
        Log.i("2016", "Final Area Arrays " + areaList.toString());
    }

    @Override
    public void onDeselected(String item, int position) {
        // Stores the value as the hectare of row position in hectareList, under the same
        // conditions as onSelected; submitCropDetails parses each entry as a double.
        hectareList.set(position, item);
        Log.i("2016", "Final Hectare Arrays " + hectareList.toString());
    }

    /**
     * The remaining callbacks of the interface are required overrides and do nothing here.
     */
    @Override
    public void onAdded(String item, int position) {

    }

    @Override
    public void onRemoved(String item, int position) {

    }

    @Override
    public void onError(String error, int position) {

    }

    @Override
    public void onCleared(String item, int position) {

    }

    @Override
    public void onUpdated(String item, int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters in three places. requestQueue and progressDialog must exist before the
        // first lookup is queued, views must be found before listeners are set on them, and the
        // intent values must be read before the land type branch and the crop type load use them.
        // Lookups only queue requests, and their responses run on the main thread after onCreate
        // returns; that is why loadBeneficiaryTypes can run before the leasee layouts it later
        // shows are looked up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mismatch_crop_update);
        getSupportActionBar().setTitle(R.string.mismatch_crop_update);
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage("Please Wait...!");
        // Not cancelable, so the user cannot dismiss the wait dialog by pressing back while a
        // lookup is in progress.
        progressDialog.setCancelable(false);

        seasonField = findViewById(R.id.seasonTIE);
        mainCropField = findViewById(R.id.mainCropTIE);

        encroachmentLayout = findViewById(R.id.cds_cb_layout);
        encroachmentCheckBox = findViewById(R.id.cdsenchroachmentCB);
        prohibitionCheckBox = findViewById(R.id.cdsregProhibtCB);
        encroachmentTypeSpinner = findViewById(R.id.cdstypeOfEncroachmentSpinner);
        porambokeClassSpinner = findViewById(R.id.cdsclassificationOfPorambokeSpinner);
        encroacherLayout = findViewById(R.id.cdsencroacherTIL);
        encroacherField = findViewById(R.id.cdsencroacherTIE);
        encroachmentYearLayout = findViewById(R.id.cdsyearOfEncroachmentTIL);
        encroachmentYearField = findViewById(R.id.cdsyearOfEncroachmentTIE);

        landOwnerSpinner = findViewById(R.id.landOwnerSpinner);
        beneficiarySpinner = findViewById(R.id.typeOfBeneficiarySpinner);
        // Queued early, but its response is handled only after onCreate has finished, so
        // beneficiarySpinner, already found above, and the leasee views found next are both set by
        // then.
        loadBeneficiaryTypes();
        leaseeNameLayout = findViewById(R.id.leaseeNameTIL);
        leaseeNameField = findViewById(R.id.leaseeNameTIE);
        leaseeFatherLayout = findViewById(R.id.leaseeFatherNameTIL);
        leaseeFatherField = findViewById(R.id.leaseeFatherNameTIE);

        irrigationSourceSpinner = findViewById(R.id.irrigationSourceSpinner);
        canalNameLayout = findViewById(R.id.canalNameTIL);
        canalNameField = findViewById(R.id.canalNameTIE);
        riverNameLayout = findViewById(R.id.riverNameTIL);
        riverNameField = findViewById(R.id.riverTIE);
        tankLayout = findViewById(R.id.tankLayout);
        tankNameField = findViewById(R.id.tankNameTIE);
        tankRepairGroup = findViewById(R.id.tankRepairRadioGroup);
        tankYesButton = findViewById(R.id.yesTankRadioButton);
        tankNoButton = findViewById(R.id.noTankRadioButton);
        repairTypeLayout = findViewById(R.id.typeOfRepairTIL);
        typeOfRepair = findViewById(R.id.typeOfRepairTIE);
        repairDateText = findViewById(R.id.dateOfTankRepair);
        tankRemarksLayout = findViewById(R.id.tankRemarksTIL);
        tankRemarksField = findViewById(R.id.tankRemarksTIE);
        tankRemarksCounter = findViewById(R.id.tankRemarksTV);
        wellLayout = findViewById(R.id.wellLayout);
        subIrrigationSpinner = findViewById(R.id.subIrrigationSourceSpinner);
        licenseSpinner = findViewById(R.id.licenseOfIrrigationSpinner);
        modePumpingSpinner = findViewById(R.id.modeOfPumpingSpinner);
        dugCurrentRadioGroup = findViewById(R.id.dugInCurrentFosilRadioGroup);
        yesButton = findViewById(R.id.dugYesRadioButton);
        noButton = findViewById(R.id.dugNoRadioButton);
        wellConditionSpinner = findViewById(R.id.wellConditionSpinner);
        wellUsageSpinner = findViewById(R.id.wellUsageSpinner);
        cropTypeSpinner = findViewById(R.id.cropTypeSpinner);
        cropSpinner = findViewById(R.id.cropSpinner);
        extentInHectareField = findViewById(R.id.extentInHaTIE);
        extentInAreField = findViewById(R.id.extentInAreTIE);
        interCropCheckBox = findViewById(R.id.interCropCheckBox);
        interCropMultiSpinner = findViewById(R.id.nameOfInterCropSpinner);
        selectButton = findViewById(R.id.selectButton);
        selectedItemsText = findViewById(R.id.spinnerItemTextView);
        interCropRecycler = findViewById(R.id.interCropRecyclerView);
        showingDateText = findViewById(R.id.dateOfShowing);
        remarks = findViewById(R.id.remarks);
        remarksCounter = findViewById(R.id.remarksTV);
        sendButton = findViewById(R.id.sendButton);


        // get values from intent
        userName = getIntent().getStringExtra("user_name");
        // Session values, passed back unchanged to the menu screen on success or from the home
        // item.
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
        // Record values: survey details, the main crop and season shown read-only, and the saved
        // crop type and crop name that the crop spinners try to preselect.
        pattaNumber = getIntent().getStringExtra("patta_number");
        surveyNumber = getIntent().getStringExtra("survey_number");
        subDivisionNumber = getIntent().getStringExtra("sub_division_number");
        crop = getIntent().getStringExtra("CROP");
        seasonName = getIntent().getStringExtra("season");
        seasonId = getIntent().getStringExtra("season_id");
        irrigationSource = getIntent().getStringExtra("irrigation_source");
        landOwner = getIntent().getStringExtra("land_owner");
        // Despite the Arrays names, each of these is read as a single string; landCropIds is sent
        // as LCROP_ID, and cropType and cropName are matched against spinner entries by exact
        // name.
        landCropIds = getIntent().getStringExtra("landCropIdArrays");
        cropTypeIds = getIntent().getStringExtra("cropTypeIdArrays");
        cropType = getIntent().getStringExtra("cropTypeArrays");
        cropNameIds = getIntent().getStringExtra("cropNameIdArrays");
        cropName = getIntent().getStringExtra("cropNameArrays");
        hectares = getIntent().getStringExtra("hectareArrays");
        areas = getIntent().getStringExtra("areArrays");
        dateOfSowing = getIntent().getStringExtra("dateOfSowing");
        irrigationId = getIntent().getStringExtra("irrigation_id");
        cropSeason = getIntent().getStringExtra("cropSeason");
        landType = getIntent().getStringExtra("land_type");
        landTypeId = getIntent().getStringExtra("land_typeId");

        Log.i("Mismatch Crop Update", "taluk code and land type values " + talukCode + " , " + landType);

        // Counts the characters left out of 150 for the main remarks; 25 characters typed show
        // "125/150". Unlike the tank remarks counter, the empty test here does not trim.
        remarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (remarks.getText().toString().equals("")) {
                    remarksCounter.setText("0 / 150");
                } else {
                    remarksCounter.setText(150 - s.toString().length() + "/150");
                }
            }
        });

        // landTypeId must be present in the intent, since equals is called on it. Any id other
        // than "2" hides the beneficiary and leasee inputs, sets them to empty strings and offers
        // the encroachment and prohibition boxes. "2" does the reverse and sets both flags to
        // empty strings.
        if (!landTypeId.equals("2")) {
            loadEncroachmentTypes(token);
            beneficiarySpinner.setVisibility(View.GONE);
            leaseeFatherLayout.setVisibility(View.GONE);
            leaseeNameLayout.setVisibility(View.GONE);
            beneficiaryType = "";
            leaseeFatherName = "";
            leaseeName = "";

            Log.i("Mismatch Crop Update", "land_type_id " + landTypeId);
            encroachmentLayout.setVisibility(View.VISIBLE);
            prohibitionCheckBox.setVisibility(View.VISIBLE);
            encroachmentCheckBox.setVisibility(View.VISIBLE);
            // Checking the box sets the "E" flag and shows the encroacher, type, classification
            // and year inputs; unchecking clears the flag and hides them. The classification
            // spinner appears at once, although its list is loaded only after a type is picked.
            encroachmentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        encroachmentFlag = "E";
                        encroacherLayout.setVisibility(View.VISIBLE);
                        porambokeClassSpinner.setVisibility(View.VISIBLE);
                        encroachmentYearLayout.setVisibility(View.VISIBLE);
                        encroachmentTypeSpinner.setVisibility(View.VISIBLE);
                        encroachmentYear = encroacherField.getText().toString().trim();

                    } else {
                        encroachmentFlag = "";
                        encroacherLayout.setVisibility(View.GONE);
                        porambokeClassSpinner.setVisibility(View.GONE);
                        encroachmentTypeSpinner.setVisibility(View.GONE);
                        encroachmentYearLayout.setVisibility(View.GONE);
                        encroachmentYear = "";
                    }

                }
            });
            // "P" when checked and empty otherwise; sent as RegProhibitted.
            prohibitionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        prohibitionFlag = "P";
                    } else {
                        prohibitionFlag = "";
                    }
                    encroachmentYear = "";
                }
            });
        } else {
            // For land type "2" the encroachment section stays hidden and both flags are empty
            // strings, so the submit body always carries them as empty.
            beneficiarySpinner.setVisibility(View.VISIBLE);
            encroachmentLayout.setVisibility(View.GONE);
            prohibitionFlag = "";
            encroachmentFlag = "";
        }

        // load the inter crop options
        loadInterCropOptions();

        // setup crop type spinner
        loadCropTypes(districtCode, seasonId, userName, token, roleId);

        // getStringArrayListExtra returns null for an absent extra, so the empty lists created
        // first are replaced by null in that case. The size check then throws, and the catch
        // leaves the recycler in its layout state. Those null lists later reach submitCropDetails
        // whenever no new inter crops are picked, and the InterCrops key is then left out.
        try { // Initialize the Inter crop Values into Array Lists
            interCropStringValues = getIntent().getStringExtra("interCropStringArrays");
            interCropHectares = getIntent().getStringExtra("interHectareArrays");
            interCropAreas = getIntent().getStringExtra("interAreArrays");
            interCropLandIds = new ArrayList<>();
            interCropIds = new ArrayList<>();
            interCropNameList = new ArrayList<>();
            interCropHectareList = new ArrayList<>();
            interCropAreList = new ArrayList<>();
            interCropLandIds = getIntent().getStringArrayListExtra("interCropLandIdArrayLists");
            interCropIds = getIntent().getStringArrayListExtra("interCropIdArrayLists");
            interCropNameList = getIntent().getStringArrayListExtra("interCropNameArrayLists");
            interCropHectareList = getIntent().getStringArrayListExtra("interHectareArrayLists");
            interCropAreList = getIntent().getStringArrayListExtra("interAriesArrayLists");

            Log.i("Mismatch Crop Update", "inte crop string value " + interCropStringValues);
            // Shows the saved inter crop names as text until a new selection replaces it through
            // the select button.
            selectedItemsText.setText(interCropStringValues);
            // show the inter crops passed in the intent
            if (interCropIds.size() > 0) {
                showInterCrops(interCropStringValues, interCropIds, interCropNameList, interCropHectareList, interCropAreList);
            } else {
                interCropRecycler.setVisibility(View.GONE);
                interCropRecycler.setLayoutManager(null);
                interCropRecycler.setAdapter(null);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // set crop data
        seasonField.setText(seasonName);
        // Season and main crop come from the intent and are locked. The extent fields below are
        // prefilled but editable, and the send handler reads their current text.
        seasonField.setEnabled(false);
        mainCropField.setText(crop);
        mainCropField.setEnabled(false);

        // set the extent values
        extentInHectareField.setText(hectares);
        extentInAreField.setText(areas);

        Log.i("Mismatch Crop Update", "hectare and area values " + hectares + " : " + areas);
        // Looked up here rather than with the other views; it must stay before its click listener
        // is set below.
        inspectionDateText = findViewById(R.id.dateOfInspection);
        sendButton = findViewById(R.id.sendButton);


        // load the irrigation related spinners
        loadLicenses(token);
        // Each call queues its own request at once; all of them share the progress dialog and
        // finish in any order.
        loadIrrigationSources(token);
        loadPumpingModes(token);
        loadWellConditions(token);
        loadWellUsages(token);
        // Only installs the checkbox listener; the select button gets its handler from
        // setupInterCropSelection when the box is first checked.
        setupInterCropToggle();

        // The date texts act as buttons, each opening its own picker that writes back only into
        // that text.
        showingDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShowingDatePicker();
            }
        });

        inspectionDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInspectionDatePicker();
            }
        });

        // The repair date text can be tapped only after Yes in the tank repair group makes it
        // visible.
        repairDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLandDatePicker();
            }
        });

        // Validates in a fixed order and shows the prompt for the first failure: crop type, crop
        // name, hectare, are, sowing date, remarks, inspection date. Irrigation is checked only
        // implicitly: a null or non-numeric irrigationTypeId makes Integer.parseInt throw
        // NumberFormatException, which the outer catch answers with an irrigation prompt.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The local hectares shadows the field of the same name that holds the intent's
                // extent, so the value sent is the text the extent field holds now.
                String seasonCropDate, hectares, areValues, remarksValue, inspectionDateValue;
                try {
                    seasonCropDate = showingDateText.getText().toString().trim();
                    hectares = extentInHectareField.getText().toString().trim();
                    areValues = extentInAreField.getText().toString().trim();
                    remarksValue = remarks.getText().toString().trim();
                    inspectionDateValue = inspectionDateText.getText().toString().trim();
                    // Leasee names are read again here for every land type, replacing whatever the
                    // beneficiary listener stored; when their inputs are hidden, they are whatever
                    // those hidden fields contain.
                    leaseeName = leaseeNameField.getText().toString().trim();
                    leaseeFatherName = leaseeFatherField.getText().toString().trim();

                    // Null and empty are both rejected. Until the type listener has fired for a
                    // real type, the id is null and no submit happens.
                    if (selectedCropTypeId != null && !selectedCropTypeId.equals("")) {
                        if (selectedCropNameId != null && !selectedCropNameId.equals("")) {
                            if (!hectares.equals("")) {
                                if (!areValues.equals("")) {
                                    if (!seasonCropDate.equals("")) {
                                        if (!remarksValue.equals("")) {
                                            if (!inspectionDateValue.equals("")) {
                                                try {
                                                    // Three paths choose the inter crops to send. A
                                                    // non-empty new selection sends selectedInterCropIds
                                                    // with hectareList and areaList. An empty one sends
                                                    // the intent's lists. A null selectedInterCropIds,
                                                    // meaning the select button never ran with a choice,
                                                    // throws here, and the catch below also sends the
                                                    // intent's lists.
                                                    if (selectedInterCropIds.size() != 0) {
                                                        // Within each path the irrigation id chooses the
                                                        // name argument: the canal, river or tank field
                                                        // text, an empty string for a well, or
                                                        // rainfedIrrigationName for rainfed. Any other id
                                                        // sends nothing and shows no message.
                                                        switch (Integer.parseInt(irrigationTypeId)) {
                                                            // Canal Option selected
                                                            case 18:
                                                                Log.i("Mismatch Crop Update", "canal selected n name " + canalNameField.getText().toString().trim());

                                                                // crop from the intent fills the cropSeasonCount
                                                                // parameter and is sent as CROPSEASION, and
                                                                // seasonCropDate becomes DateofSowing. Tank, well
                                                                // and sub source values are passed in every case, so
                                                                // values chosen under another source are sent too.
                                                                submitCropDetails(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber,
                                                                        pattaNumber, crop, seasonId, seasonName, irrigationTypeId, irrigationTypeName,
                                                                        canalNameField.getText().toString().trim(), subIrrigationId, subIrrigationName,
                                                                        dugCurrentFasli, wellConditionId, wellConditionName, licenseId, pumpingModeId,
                                                                        tankRepairFlag, tankRemarks, repairType, repairDate,
                                                                        selectedCropTypeId, selectedCropType, selectedCropNameId, selectedCropName,
                                                                        seasonCropDate, hectares, areValues, remarksValue, landOwner,
                                                                        userId, userName, inspectionDateValue, selectedInterCropIds, selectedInterCropNames,
                                                                        hectareList, areaList, beneficiaryType, leaseeName, leaseeFatherName);
                                                                break;
                                                            // River Option selected
                                                            case 2:
                                                                submitCropDetails(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber,
                                                                        pattaNumber, crop, seasonId, seasonName, irrigationTypeId, irrigationTypeName,
                                                                        riverNameField.getText().toString().trim(), subIrrigationId, subIrrigationName,
                                                                        dugCurrentFasli, wellConditionId, wellConditionName, licenseId, pumpingModeId,
                                                                        tankRepairFlag, tankRemarks, repairType, repairDate,
                                                                        selectedCropTypeId, selectedCropType, selectedCropNameId, selectedCropName,
                                                                        seasonCropDate, hectares, areValues, remarksValue, landOwner,
                                                                        userId, userName, inspectionDateValue, selectedInterCropIds, selectedInterCropNames,
                                                                        hectareList, areaList, beneficiaryType, leaseeName, leaseeFatherName);
                                                                break;
                                                            // Tank Option selected
                                                            case 17:
                                                                Log.i("Mismatch Crop Update", "tank " + tankRemarksField.getText().toString());

                                                                // In this call the repair type and date are read from
                                                                // their fields, and tankRemarks fills the
                                                                // repairRemarks argument.
                                                                submitCropDetails(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber,
                                                                        pattaNumber, crop, seasonId, seasonName, irrigationTypeId, irrigationTypeName,
                                                                        tankNameField.getText().toString().trim(), subIrrigationId, subIrrigationName,
                                                                        dugCurrentFasli, wellConditionId, wellConditionName, licenseId, pumpingModeId,
                                                                        tankRepairFlag, tankRemarks, typeOfRepair.getText().toString().trim(), repairDateText.getText().toString().trim(),
                                                                        selectedCropTypeId, selectedCropType, selectedCropNameId, selectedCropName,
                                                                        seasonCropDate, hectares, areValues, remarksValue, landOwner,
                                                                        userId, userName, inspectionDateValue, selectedInterCropIds, selectedInterCropNames,
                                                                        hectareList, areaList, beneficiaryType, leaseeName, leaseeFatherName);
                                                                break;
                                                            // Well Option
                                                            case 19:
                                                                // For a well the name argument is empty; the well's
                                                                // details travel instead in the sub source, dug,
                                                                // condition, license and pumping arguments.
                                                                submitCropDetails(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber,
                                                                        pattaNumber, crop, seasonId, seasonName, irrigationTypeId, irrigationTypeName,
                                                                        "", subIrrigationId, subIrrigationName,
                                                                        dugCurrentFasli, wellConditionId, wellConditionName, licenseId, pumpingModeId,
                                                                        tankRepairFlag, tankRemarks, repairType, repairDate,
                                                                        selectedCropTypeId, selectedCropType, selectedCropNameId, selectedCropName,
                                                                        seasonCropDate, hectares, areValues, remarksValue, landOwner,
                                                                        userId, userName, inspectionDateValue, selectedInterCropIds, selectedInterCropNames,
                                                                        hectareList, areaList, beneficiaryType, leaseeName, leaseeFatherName);
                                                                break;
                                                            // Rainfed Option
                                                            case 6:
                                                                Log.i("Mismatch Crop Update", "rainfed selected irrigation name " + rainfedIrrigationName);

                                                                // rainfedIrrigationName goes into the untrimmed
                                                                // irrigation name argument, so a null there only
                                                                // drops Irrigation_Name from the body.
                                                                submitCropDetails(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber,
                                                                        pattaNumber, crop, seasonId, seasonName, irrigationTypeId, irrigationTypeName,
                                                                        rainfedIrrigationName, subIrrigationId, subIrrigationName,
                                                                        dugCurrentFasli, wellConditionId, wellConditionName, licenseId, pumpingModeId,
                                                                        tankRepairFlag, tankRemarks, repairType, repairDate,
                                                                        selectedCropTypeId, selectedCropType, selectedCropNameId, selectedCropName,
                                                                        seasonCropDate, hectares, areValues, remarksValue, landOwner,
                                                                        userId, userName, inspectionDateValue, selectedInterCropIds, selectedInterCropNames,
                                                                        hectareList, areaList, beneficiaryType, leaseeName, leaseeFatherName);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    } else {
                                                        // Same five cases, but sending the intent's inter
                                                        // crop lists; these carry the saved hectare and are
                                                        // values, so no "hectare" or "area" placeholders are
                                                        // involved.
                                                        switch (Integer.parseInt(irrigationTypeId)) {
                                                            // Canal Option selected
                                                            case 18:
                                                                Log.i("Mismatch Crop Update", "canal selected n name " + canalNameField.getText().toString().trim());

                                                                submitCropDetails(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber,
                                                                        pattaNumber, crop, seasonId, seasonName, irrigationTypeId, irrigationTypeName,
                                                                        canalNameField.getText().toString().trim(), subIrrigationId, subIrrigationName,
                                                                        dugCurrentFasli, wellConditionId, wellConditionName, licenseId, pumpingModeId,
                                                                        tankRepairFlag, tankRemarks, repairType, repairDate,
                                                                        selectedCropTypeId, selectedCropType, selectedCropNameId, selectedCropName,
                                                                        seasonCropDate, hectares, areValues, remarksValue, landOwner,
                                                                        userId, userName, inspectionDateValue, interCropIds, interCropNameList,
                                                                        interCropHectareList, interCropAreList, beneficiaryType, leaseeName, leaseeFatherName);
                                                                break;
                                                            // River Option selected
                                                            case 2:
                                                                submitCropDetails(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber,
                                                                        pattaNumber, crop, seasonId, seasonName, irrigationTypeId, irrigationTypeName,
                                                                        riverNameField.getText().toString().trim(), subIrrigationId, subIrrigationName,
                                                                        dugCurrentFasli, wellConditionId, wellConditionName, licenseId, pumpingModeId,
                                                                        tankRepairFlag, tankRemarks, repairType, repairDate,
                                                                        selectedCropTypeId, selectedCropType, selectedCropNameId, selectedCropName,
                                                                        seasonCropDate, hectares, areValues, remarksValue, landOwner,
                                                                        userId, userName, inspectionDateValue, interCropIds, interCropNameList,
                                                                        interCropHectareList, interCropAreList, beneficiaryType, leaseeName, leaseeFatherName);
                                                                break;
                                                            // Tank Option selected
                                                            case 17:
                                                                Log.i("Mismatch Crop Update", "tank " + tankRemarksField.getText().toString());

                                                                submitCropDetails(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber,
                                                                        pattaNumber, crop, seasonId, seasonName, irrigationTypeId, irrigationTypeName,
                                                                        tankNameField.getText().toString().trim(), subIrrigationId, subIrrigationName,
                                                                        dugCurrentFasli, wellConditionId, wellConditionName, licenseId, pumpingModeId,
                                                                        tankRepairFlag, tankRemarks, typeOfRepair.getText().toString().trim(), repairDateText.getText().toString().trim(),
                                                                        selectedCropTypeId, selectedCropType, selectedCropNameId, selectedCropName,
                                                                        seasonCropDate, hectares, areValues, remarksValue, landOwner,
                                                                        userId, userName, inspectionDateValue, interCropIds, interCropNameList,
                                                                        interCropHectareList, interCropAreList, beneficiaryType, leaseeName, leaseeFatherName);
                                                                break;
                                                            // Well Option
                                                            case 19:
                                                                submitCropDetails(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber,
                                                                        pattaNumber, crop, seasonId, seasonName, irrigationTypeId, irrigationTypeName,
                                                                        "", subIrrigationId, subIrrigationName,
                                                                        dugCurrentFasli, wellConditionId, wellConditionName, licenseId, pumpingModeId,
                                                                        tankRepairFlag, tankRemarks, repairType, repairDate,
                                                                        selectedCropTypeId, selectedCropType, selectedCropNameId, selectedCropName,
                                                                        seasonCropDate, hectares, areValues, remarksValue, landOwner,
                                                                        userId, userName, inspectionDateValue, interCropIds, interCropNameList,
                                                                        interCropHectareList, interCropAreList, beneficiaryType, leaseeName, leaseeFatherName);
                                                                break;
                                                            // Rainfed Option
                                                            case 6:
                                                                Log.i("Mismatch Crop Update", "rainfed selected irrigation name " + rainfedIrrigationName);

                                                                submitCropDetails(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber,
                                                                        pattaNumber, crop, seasonId, seasonName, irrigationTypeId, irrigationTypeName,
                                                                        rainfedIrrigationName, subIrrigationId, subIrrigationName,
                                                                        dugCurrentFasli, wellConditionId, wellConditionName, licenseId, pumpingModeId,
                                                                        tankRepairFlag, tankRemarks, repairType, repairDate,
                                                                        selectedCropTypeId, selectedCropType, selectedCropNameId, selectedCropName,
                                                                        seasonCropDate, hectares, areValues, remarksValue, landOwner,
                                                                        userId, userName, inspectionDateValue, interCropIds, interCropNameList,
                                                                        interCropHectareList, interCropAreList, beneficiaryType, leaseeName, leaseeFatherName);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }

                                                } catch (NullPointerException e) {
                                                    // no inter crops selected: submit with the inter crops passed in the intent
                                                    switch (Integer.parseInt(irrigationTypeId)) {
                                                        // Canal Option selected
                                                        case 18:
                                                            Log.i("Mismatch Crop Update", "canal selected n name " + canalNameField.getText().toString().trim());

                                                            submitCropDetails(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber,
                                                                    pattaNumber, crop, seasonId, seasonName, irrigationTypeId, irrigationTypeName,
                                                                    canalNameField.getText().toString().trim(), subIrrigationId, subIrrigationName,
                                                                    dugCurrentFasli, wellConditionId, wellConditionName, licenseId, pumpingModeId,
                                                                    tankRepairFlag, tankRemarks, repairType, repairDate,
                                                                    selectedCropTypeId, selectedCropType, selectedCropNameId, selectedCropName,
                                                                    seasonCropDate, hectares, areValues, remarksValue, landOwner,
                                                                    userId, userName, inspectionDateValue, interCropIds, interCropNameList,
                                                                    interCropHectareList, interCropAreList, beneficiaryType, leaseeName, leaseeFatherName);
                                                            break;
                                                        // River Option selected
                                                        case 2:
                                                            submitCropDetails(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber,
                                                                    pattaNumber, crop, seasonId, seasonName, irrigationTypeId, irrigationTypeName,
                                                                    riverNameField.getText().toString().trim(), subIrrigationId, subIrrigationName,
                                                                    dugCurrentFasli, wellConditionId, wellConditionName, licenseId, pumpingModeId,
                                                                    tankRepairFlag, tankRemarks, repairType, repairDate,
                                                                    selectedCropTypeId, selectedCropType, selectedCropNameId, selectedCropName,
                                                                    seasonCropDate, hectares, areValues, remarksValue, landOwner,
                                                                    userId, userName, inspectionDateValue, interCropIds, interCropNameList,
                                                                    interCropHectareList, interCropAreList, beneficiaryType, leaseeName, leaseeFatherName);
                                                            break;
                                                        // Tank Option selected
                                                        case 17:
                                                            // This path reads the repair type and date from
                                                            // their fields just before sending.
                                                            repairType = typeOfRepair.getText().toString().trim();
                                                            repairDate = repairDateText.getText().toString().trim();
                                                            Log.i("Mismatch Crop Update", "tank " + tankRemarksField.getText().toString());

                                                            // Passing the fields just assigned gives the same
                                                            // repair type and date as the other two paths, which
                                                            // read the repair inputs inline.
                                                            submitCropDetails(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber,
                                                                    pattaNumber, crop, seasonId, seasonName, irrigationTypeId, irrigationTypeName,
                                                                    tankNameField.getText().toString().trim(), subIrrigationId, subIrrigationName,
                                                                    dugCurrentFasli, wellConditionId, wellConditionName, licenseId, pumpingModeId,
                                                                    tankRepairFlag, tankRemarks, repairType, repairDate,
                                                                    selectedCropTypeId, selectedCropType, selectedCropNameId, selectedCropName,
                                                                    seasonCropDate, hectares, areValues, remarksValue, landOwner,
                                                                    userId, userName, inspectionDateValue, interCropIds, interCropNameList,
                                                                    interCropHectareList, interCropAreList, beneficiaryType, leaseeName, leaseeFatherName);
                                                            break;
                                                        // Well Option
                                                        case 19:
                                                            submitCropDetails(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber,
                                                                    pattaNumber, crop, seasonId, seasonName, irrigationTypeId, irrigationTypeName,
                                                                    "", subIrrigationId, subIrrigationName,
                                                                    dugCurrentFasli, wellConditionId, wellConditionName, licenseId, pumpingModeId,
                                                                    tankRepairFlag, tankRemarks, repairType, repairDate,
                                                                    selectedCropTypeId, selectedCropType, selectedCropNameId, selectedCropName,
                                                                    seasonCropDate, hectares, areValues, remarksValue, landOwner,
                                                                    userId, userName, inspectionDateValue, interCropIds, interCropNameList,
                                                                    interCropHectareList, interCropAreList, beneficiaryType, leaseeName, leaseeFatherName);
                                                            break;
                                                        // Rainfed Option
                                                        case 6:
                                                            Log.i("Mismatch Crop Update", "rainfed selected irrigation name " + rainfedIrrigationName);

                                                            submitCropDetails(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber,
                                                                    pattaNumber, crop, seasonId, seasonName, irrigationTypeId, irrigationTypeName,
                                                                    rainfedIrrigationName, subIrrigationId, subIrrigationName,
                                                                    dugCurrentFasli, wellConditionId, wellConditionName, licenseId, pumpingModeId,
                                                                    tankRepairFlag, tankRemarks, repairType, repairDate,
                                                                    selectedCropTypeId, selectedCropType, selectedCropNameId, selectedCropName,
                                                                    seasonCropDate, hectares, areValues, remarksValue, landOwner,
                                                                    userId, userName, inspectionDateValue, interCropIds, interCropNameList,
                                                                    interCropHectareList, interCropAreList, beneficiaryType, leaseeName, leaseeFatherName);
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                }
                                            } else {
                                                // Each else branch shows the prompt for the first
                                                // empty value and returns without queuing any
                                                // request, leaving all entered values in place.
                                                Toast.makeText(MismatchCropUpdateActivity.this, "Select Inspection date.", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(MismatchCropUpdateActivity.this, "Enter remarks.", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(MismatchCropUpdateActivity.this, "Select the Sowing date.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(MismatchCropUpdateActivity.this, "Enter area value.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(MismatchCropUpdateActivity.this, "Enter Hectare value.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MismatchCropUpdateActivity.this, "Select crop name.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MismatchCropUpdateActivity.this, "Select crop type.", Toast.LENGTH_SHORT).show();
                    }
                } catch (NumberFormatException e) {
                    // Reached when irrigationTypeId is null or not a number, including when no
                    // irrigation source has been chosen; no request is queued.
                    Toast.makeText(MismatchCropUpdateActivity.this, "Please, select the Irrigation type", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu whose home and logout items are handled in onOptionsItemSelected;
        // returning true makes it show.
        getMenuInflater().inflate(R.menu.basic_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home passes the session extras back to the menu screen with CLEAR_TOP, and logout hands
        // the token to LogoutRequester. Both then reach finish, so the form closes either way; any
        // other item goes to the superclass without finishing.
        switch (item.getItemId()) {
            case R.id.menu_home:
                Intent intent = new Intent(MismatchCropUpdateActivity.this, VAOMenuActivity.class);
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

            case R.id.menu_logout:
                LogoutRequester logoutRequester = new LogoutRequester();
                logoutRequester.logout(MismatchCropUpdateActivity.this, token);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Runs after either handled item, closing this form even after logout is requested.
        MismatchCropUpdateActivity.this.finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before the activity is torn down, so requests still
        // waiting in the queue are not sent once the form is gone.
        requestQueue.stop();
        super.onDestroy();
    }
}
