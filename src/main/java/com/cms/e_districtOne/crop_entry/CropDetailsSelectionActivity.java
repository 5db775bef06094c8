/*
 * Collects one crop-entry record for a land parcel and posts it to the office web API. onCreate
 * reads the parcel and user details from the launching Intent, then sends Volley POST requests
 * that fill spinners with lookup lists such as crop types, irrigation sources, well conditions,
 * licences and beneficiary types. Spinner, checkbox, radio and adapter callbacks write the user's
 * choices into shared fields. Some choices start further requests: crop type loads crop names,
 * encroachment type loads poramboke classifications, and the well irrigation source loads
 * sub-sources. The send button checks those fields and calls submitCropDetails to build the JSON
 * body, and the reply decides whether the screen restarts for another crop or returns to the menu.
 */
package com.cms.e_districtOne.crop_entry;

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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.cms.e_districtOne.R;
import com.cms.e_districtOne.VAOMenuActivity;
import com.cms.e_districtOne.adapter.CropDetailsAdapter;
import com.cms.e_districtOne.adapter.FarmerListAdapter;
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
 * Implements ExtentChangeListener so the farmer-list and inter-crop adapters can write per-row
 * extent values back into this activity's lists. All form state lives in the package-private
 * fields below, which selection callbacks write and the send button reads.
 */
public class CropDetailsSelectionActivity extends AppCompatActivity implements ExtentChangeListener {

    /**
     * Season name from the "season" extra, shown read-only in seasonInput and sent under the
     * "Season" key; its id (seasonId, extra "SeasonId") goes to fetchCropType and under the
     * "SeasonID" key.
     */
    String season;
    /**
     * Main crop from the "crop" extra, shown read-only in mainCropInput. It is passed to
     * submitCropDetails as cropSeason, sent as "CROPSEASION", and put back into the "crop" extra
     * when the screen restarts for another crop.
     */
    String crop;

    /**
     * Land owner name from the "owner_name" extra, sent as "LandOwner" and forwarded on restart.
     */
    String ownerName;

    String landType;
    /**
     * Decides in onCreate which section is shown: any value other than "2" shows the encroachment
     * controls, and "2" shows the beneficiary spinner. A missing extra leaves this null, and the
     * equals call in onCreate then throws.
     */
    String landTypeId;
    /**
     * Owner type and lessee names are set by the beneficiary spinner, or set to "" in onCreate
     * when the beneficiary section is hidden. The send button re-reads both lessee inputs before
     * submitting.
     */
    String ownerType;
    String lesseeName;
    String lesseeFatherName;
    String cropTypeName;
    /**
     * Stays null until the first real crop-type selection. The send button's equals call on a null
     * value throws NullPointerException, and its catch shows "Select the Crop Type."
     */
    String cropTypeId;
    String cropName;
    /**
     * Holds the CROPPLANTATIONID of the chosen crop name and is sent as "Crop_NameID". Choosing a
     * new crop type resets it to "", so the send check rejects a crop name left over from the
     * previous type.
     */
    String cropPlantationId;
    /**
     * First holds the Is_Plantation flag of the chosen crop. It is then replaced with the
     * plantation count text for flag "1", or with "" for flag "0".
     */
    String plantationCount;
    /**
     * Written by all three date pickers in the unpadded day/month/year form. For example,
     * dayOfMonth 5 and month index 2 give "5/3/" followed by the year, because DatePicker months
     * start at 0.
     */
    String selectedDate;
    /**
     * One dialog shared by every request in this class. showProgress and hideProgress only check
     * whether it is showing, not how many requests are still open.
     */
    ProgressDialog progressDialog;
    /**
     * Created in onCreate before any fetch call, and stopped in onDestroy.
     */
    RequestQueue requestQueue;
    /**
     * Label of the chosen irrigation source spinner item, sent as "IrrigationType".
     */
    String irrigationName;
    String rainfedIrrigationName;
    /**
     * Id string of the chosen irrigation source. Both the irrigation listener and the send button
     * parse it with Integer.parseInt. Before any selection it is null, parseInt throws
     * NumberFormatException, and the send button shows "Please, select the Irrigation type".
     */
    String irrigationTypeId;
    /**
     * Copied from the canal, river and tank inputs at the moment the source is picked. The send
     * button reads those inputs again directly rather than using these fields.
     */
    String canalName;
    String riverName;
    String tankName;
    /**
     * Recreated empty each time the inter-crop Select button is pressed. The names actually sent
     * come from interCropNameList.
     */
    ArrayList<String> interCropNames;
    /**
     * Sized to the inter-crop selection and filled with "hectare" markers. onDeselected overwrites
     * entries by row, and the send check refuses while any "hectare" or "" remains.
     */
    ArrayList<String> interCropHectares;
    /**
     * Parallel to interCropHectares but filled with "area" markers, which onSelected replaces row
     * by row.
     */
    ArrayList<String> interCropAres;
    /**
     * Farmer names from GetFarmerCropDetails, in server order. Sent as "Farmer_Name" entries
     * paired by index with farmerHectares and farmerAres.
     */
    ArrayList<String> farmerNames;
    TextView sowingDateView;
    EditText remarksInput;
    TextView remarksCounter;
    TextView inspectionDateView;
    Button sendButton;
    /**
     * Location, user and session values are read from Intent extras in onCreate, then passed to
     * requests and to the next screen's Intent.
     */
    String districtCode;
    String districtName;
    String talukCode;
    String talukName;
    String villageCode;
    String villageName;
    String userName;
    String profileName;
    /**
     * Session token sent in the body of most lookup requests and used by LogoutRequester; only
     * whether it is present is logged.
     */
    String token;
    String role;
    String roleId;
    String userId;
    String divisionCode;
    String zoneCode;
    String firkaCode;
    /**
     * Extent from the "landExtent" extra. It is shown in the message for reply code "101" and
     * forwarded on restart.
     */
    String landExtent;
    String state;
    String pattaNumber;
    String surveyNumber;
    String subDivisionNumber;
    String seasonId;
    LinearLayout encroachmentLayout;
    CheckBox encroachmentCheckBox;
    CheckBox prohibitedCheckBox;
    Spinner encroachmentTypeSpinner;
    Spinner porambokeClassificationSpinner;
    TextInputLayout encroacherLayout;
    TextInputEditText encroacherInput;
    TextInputLayout encroachmentYearLayout;
    TextInputEditText encroachmentYearInput;
    /**
     * Holds "E" while the encroachment checkbox is checked and "" otherwise. It stays null until
     * that checkbox is first toggled on land types other than "2"; org.json drops a key whose put
     * value is null, so "EncrochFlag" is then left out of the body.
     */
    String encroachmentCode;
    /**
     * Holds "P" while the prohibited checkbox is checked and "" otherwise, with the same
     * null-until-toggled behaviour on land types other than "2".
     */
    String prohibitedCode;
    /**
     * Label of the chosen encroachment type. Sent only while the encroachment checkbox is checked.
     */
    String encroachmentTypeName;
    /**
     * Label of the chosen poramboke classification. Picking the placeholder row leaves the
     * previous value in place.
     */
    String porambokeClassification;
    /**
     * Encroacher text sent as "EncrochName". The send button refreshes it from the input only
     * while the encroachment checkbox is checked.
     */
    String encroachmentDetails;
    AwesomeValidation validator;
    /**
     * Today's year, month and day, which each date picker reads just before opening so the dialog
     * starts on the current date.
     */
    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;
    /**
     * Holds the most recently opened date picker. All three date fields share this one reference.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * One entry per farmer, first set to "hec" and replaced through onCleared or by the server
     * value when there is only one farmer.
     */
    ArrayList<String> farmerHectares;
    /**
     * One entry per farmer, first set to "Are". The send button refuses while the first entry is
     * still "Are", and onError replaces entries row by row.
     */
    ArrayList<String> farmerAres;
    /**
     * Ids of the chosen inter crops. A null value means no inter crop is selected: the send check
     * skips the extent test, and submitCropDetails leaves out "InterCrops".
     */
    ArrayList<String> interCropIds;
    ArrayList<String> interCropNameList;
    ArrayList<String> interCropPlantationFlags;
    /**
     * The irrigation detail fields start as "", so every irrigation type can submit them and trim
     * can be called on them. Only the sub-form for the chosen source fills them.
     */
    String subIrrigationId = "";
    String subIrrigationName = "";
    String dugInCurrentFasli = "";
    String wellConditionId = "";
    String wellConditionName = "";
    String licenseId = "";
    String pumpingModeId = "";
    String tankRepairFlag = "";
    String tankRemarks = "";
    String tankRepairType = "";
    String tankRepairDate = "";
    Spinner landOwnerSpinner;
    Spinner beneficiarySpinner;
    TextInputLayout leaseeNameLayout;
    TextInputEditText leaseeNameInput;
    TextInputLayout leaseeFatherNameLayout;
    TextInputEditText leaseeFatherNameInput;
    TextInputLayout plantationCountLayout;
    TextInputEditText plantationCountInput;
    /**
     * Label of the chosen beneficiary type. Only "Owned" and "Leased" change ownerType and the
     * lessee fields.
     */
    String beneficiaryType;
    String extraRemarks;
    TextInputEditText seasonInput;
    TextInputEditText mainCropInput;
    Spinner irrigationSourceSpinner;
    TextInputLayout canalNameLayout;
    TextInputEditText canalNameInput;
    TextInputLayout riverNameLayout;
    TextInputEditText riverNameInput;
    LinearLayout tankLayout;
    LinearLayout farmerListLayout;
    TextInputLayout farmerNameLayout;
    TextInputEditText farmerNameInput;
    TextInputEditText tankNameInput;
    RadioGroup tankRepairRadioGroup;
    RadioButton tankYesButton;
    RadioButton tankNoButton;
    TextInputLayout typeOfRepairLayout;
    TextInputEditText typeOfRepairInput;
    TextView tankRepairDateView;
    TextInputLayout tankRemarksLayout;
    TextInputEditText tankRemarksInput;
    TextView tankRemarksCounter;
    LinearLayout wellLayout;
    Spinner subIrrigationSourceSpinner;
    Spinner licenseSpinner;
    Spinner pumpingModeSpinner;
    RadioGroup dugInRadioGroup;
    RadioButton dugYesButton;
    RadioButton dugNoButton;
    Spinner wellConditionSpinner;
    Spinner wellUsageSpinner;
    Spinner cropTypeSpinner;
    Spinner cropSpinner;
    TextInputEditText extentInHectareInput;
    TextInputEditText extentInAreInput;
    CheckBox interCropCheckBox;
    /**
     * Multi-choice spinner for inter crops; items come from fetchInternalCrops and the chosen
     * indices are read when Select is pressed.
     */
    MultiSelectionSpinner interCropSpinner;
    Button selectInterCropButton;
    TextView selectedInterCropsView;
    RecyclerView interCropRecyclerView;
    RecyclerView farmerListRecyclerView;
    /**
     * Reused for both RecyclerViews: a new LinearLayoutManager is assigned here whenever the
     * farmer list or the inter-crop list is built.
     */
    RecyclerView.LayoutManager interCropLayoutManager;
    /**
     * Holds whichever adapter was built last, FarmerListAdapter or CropDetailsAdapter. Each
     * adapter gets this activity as its ExtentChangeListener.
     */
    RecyclerView.Adapter recyclerAdapter;


    @Override
    public void onSelected(String selectedArea, int position) {
        // Overwrites the inter-crop are at the reported row. The list exists only after the Select
        // button has been pressed, and position must be below its size or set throws
        // IndexOutOfBoundsException.
        interCropAres.set(position, selectedArea);
    }

    @Override
    public void onDeselected(String hectare, int position) {
        // Overwrites the inter-crop hectare at the reported row, replacing the "hectare" marker
        // that blocks sending.
        interCropHectares.set(position, hectare);
    }

    /**
     * Does nothing. farmerNames keeps the list the server returned, whatever name changes the
     * listener reports.
     */
    @Override
    public void onAdded(String finalFarmerNameList, int position) {

    }

    @Override
    public void onRemoved(String finalFarmerNameList, int position) {

    }

    @Override
    public void onUpdated(String finalFarmerNameList, int position) {

    }

    @Override
    public void onCleared(String hectare, int position) {
        // Overwrites the farmer hectare at the reported row. The list holds one entry per farmer,
        // so position must fall within that count.
        farmerHectares.set(position, hectare);
        Log.i("logcat", "finalFarmerNameListHectArrays " + farmerHectares.toString());
    }

    @Override
    public void onError(String are, int position) {
        // Overwrites the farmer are at the reported row. The send button only checks the first
        // entry against the "Are" marker.
        farmerAres.set(position, are);
        Log.i("logcat", "finalFarmerNameListAreArrays " + farmerAres.toString());
    }

    /**
     * Loads encroachment types for the encroachment spinner. Picking a real type shows the
     * classification spinner and requests its list, so the two spinners are filled one after the
     * other.
     */
    private void fetchTypeOfEncroachment(String token) {
        showProgress();
        final ArrayList<String> typeOfEncroachmentIdList = new ArrayList<>();
        final ArrayList<String> typeOfEncroachmentList = new ArrayList<>();
        final JSONObject jsonObject = new JSONObject();
        try {
            // The body is built once here, and getBody serialises it when Volley sends the
            // request.
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/GetTypeofEncroachment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress dialog is hidden only when a response body arrives; the error
                // listener handles failures.
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String responseCode = jsonObject.getString("ReturnCode");
                        // Code "100" is the only success case handled; any other code leaves the
                        // spinner as it was, with no message.
                        if (responseCode.equals("100")) {
                            String responseMessage = jsonObject.getString("ReturnMessage");
                            JSONArray jsonArray = jsonObject.getJSONArray("TypeofEncroachment");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String typeOfEncroachmentId = jsonObject1.getString("TypeOfEncroachmentId");
                                String typeOfEncroachment = jsonObject1.getString("TypeOfEncroachment");
                                typeOfEncroachmentIdList.add(typeOfEncroachmentId);
                                typeOfEncroachmentList.add(typeOfEncroachment);
                            }
                            // A placeholder is put at index 0 of both lists so spinner positions
                            // match id indices. For example, types A (id 4) and B (id 7) give
                            // labels [placeholder, A, B] and ids ["id", "4", "7"], so choosing B
                            // at position 2 reads id "7".
                            typeOfEncroachmentIdList.add(0, "id");
                            typeOfEncroachmentList.add(0, "Type of Encroachment");
                            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(CropDetailsSelectionActivity.this, R.layout.spinner_textview, typeOfEncroachmentList);
                            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            encroachmentTypeSpinner.setAdapter(spinnerAdapter);

                            // Android calls onItemSelected for position 0 after the adapter is
                            // set, so the placeholder branch runs first and hides the
                            // classification spinner.
                            encroachmentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String returnedTypeOfEncroachment = parent.getItemAtPosition(position).toString();
                                    if (!returnedTypeOfEncroachment.equals("Type of Encroachment")) {
                                        encroachmentTypeName = returnedTypeOfEncroachment;
                                        porambokeClassificationSpinner.setVisibility(View.VISIBLE);
                                        String getTypeOfEncroachmentId = typeOfEncroachmentIdList.get(position);
                                        // Each real selection sends a new classification request,
                                        // and its reply replaces the classification adapter.
                                        fetchClassificationOfPoramboke(getTypeOfEncroachmentId, token);
                                    } else {
                                        porambokeClassificationSpinner.setVisibility(View.GONE);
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
                // A failure only hides the progress dialog and logs; the spinner stays empty.
                hideProgress();
                Log.i("logcat", "get type of encroachment error " + error.toString());
            }
        }) {

            // Every request in this class sends and accepts JSON. getBodyContentType returns the
            // same type Volley puts on the body.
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
                final String jsonObjectStr = jsonObject.toString();
                Log.i("logcat", "get type of encroachment post params prepared");
                // getBytes uses the platform default charset to encode the JSON text.
                return jsonObjectStr.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        // Each failure ends the request at once because retry rethrows the error.
        // getCurrentTimeout gives each attempt 50000 ms, which is 50 seconds.
        request.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(request);

    }

    /**
     * Loads classifications for the chosen encroachment type id and fills
     * porambokeClassificationSpinner. The id list is kept alongside but only the label is stored
     * on selection.
     */
    private void fetchClassificationOfPoramboke(String typeOfEncroachmentId, String token) {
        showProgress();
        final ArrayList<String> porambokeClassificationIdList = new ArrayList<>();
        final ArrayList<String> porambokeClassificationList = new ArrayList<>();
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TypeOfEncroachmentId", typeOfEncroachmentId);
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/GetClassificationofPoramboke", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String responseCode = jsonObject.getString("ReturnCode");
                        if (responseCode.equals("100")) {
                            String responseMessage = jsonObject.getString("ReturnMessage");
                            JSONArray jsonArray = jsonObject.getJSONArray("ClassificationofPorambokes");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String porambokeClassificationId = jsonObject1.getString("ClassificationofPorambokeID");
                                String porambokeClassification = jsonObject1.getString("ClassificationofPoramboke");
                                porambokeClassificationIdList.add(porambokeClassificationId);
                                porambokeClassificationList.add(porambokeClassification);
                            }
                            // Index 0 holds a placeholder in both lists, so list positions match
                            // spinner positions.
                            porambokeClassificationIdList.add(0, "id");
                            porambokeClassificationList.add(0, "Classification of Poramboke");
                            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(CropDetailsSelectionActivity.this, R.layout.spinner_textview, porambokeClassificationList);
                            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            porambokeClassificationSpinner.setAdapter(spinnerAdapter);

                            porambokeClassificationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String returnedDataPoramboke = parent.getItemAtPosition(position).toString();
                                    // The placeholder row leaves the previously chosen
                                    // classification unchanged.
                                    if (!returnedDataPoramboke.equals("Classification of Poramboke")) {
                                        porambokeClassification = returnedDataPoramboke;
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
                hideProgress();
                Log.i("logcat", "classification of lands error " + error.toString());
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
                String bodyData = jsonObject.toString();
                Log.i("logcat", "get classification of poramboke post params prepared");
                return bodyData.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        request.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(request);
    }

    // fetch the type of crop

    private void fetchCropType(final String district, final String season, final String loginname, final String token, final String roleId) {
        // Loads crop types for the season, district, login and role. Choosing a type clears the
        // chosen crop name and requests the names for that type, so the crop spinner always
        // follows the type spinner.
        showProgress();
        final ArrayList<String> cropTypeIdList = new ArrayList<>();
        final ArrayList<String> cropTypeList = new ArrayList<>();
        final JSONObject jsonObject = new JSONObject();
        try {
            // The key spelling, including "Token" with a capital T, is part of this endpoint's
            // request body. The encroachment endpoints use lowercase "token" instead.
            jsonObject.put("SeasonID", season);
            jsonObject.put("RoleId", roleId);
            jsonObject.put("District_Code", district);
            jsonObject.put("Login_Name", loginname);
            jsonObject.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/GetCropType", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String responseCode = jsonObject.getString("ReturnCode");
                        String responseMessage = jsonObject.getString("ReturnMessage");
                        if (responseCode.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("CropTypes");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String typeId = jsonObject1.getString("Id");
                                String typeOfCrop = jsonObject1.getString("name");
                                cropTypeIdList.add(typeId);
                                cropTypeList.add(typeOfCrop);
                            }
                            // Index 0 holds a placeholder. Its id "id" is what the selection
                            // listener skips, so the placeholder never sets cropTypeId.
                            cropTypeIdList.add(0, "id");
                            cropTypeList.add(0, "Type of Crop/பயிரின் வகை*");
                            ArrayAdapter<String> cropTypeAdapter = new ArrayAdapter<>(CropDetailsSelectionActivity.this, R.layout.spinner_textview, cropTypeList);
                            cropTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            cropTypeSpinner.setAdapter(cropTypeAdapter);
                            cropTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String returnedCropName = parent.getItemAtPosition(position).toString();
                                    String cropIdReturned = cropTypeIdList.get(position);
                                    // Both the placeholder id "id" and an empty id from the server
                                    // are ignored, so cropTypeId keeps its last real value.
                                    if (!cropIdReturned.equals("id") && !cropIdReturned.equals("")) {
                                        cropTypeName = returnedCropName;
                                        cropTypeId = cropIdReturned;
                                        // Clearing the crop name id before the new names load
                                        // means the send check shows "Select crop name." until a
                                        // name of this type is chosen.
                                        cropPlantationId = "";
                                        // fetch the crop names of the selected type
                                        fetchCropName(cropTypeId, token);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            // Any code other than "100" shows the server's ReturnMessage.
                            Toast.makeText(CropDetailsSelectionActivity.this, "" + responseMessage, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure only hides the dialog, so the crop type spinner stays empty and the send
                // button later reports a missing crop type.
                hideProgress();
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
                String bodyData = jsonObject.toString();
                return bodyData.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        request.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(request);
    }

    // send data

    private void submitCropDetails(final String districtCode, final String talukCode, final String villageCode, final String surveyNo,
                                   final String subDivisionNumber, final String pattaNo, final String cropSeason, final String seasonId,
                                   final String season, final String irrigationSourceId, final String irrigationSourceType, final String irrigationName, final String subIrrigationId,
                                   final String subIrrigationName, final String dugInCurrentFasli, final String wellCondition, final String wellConditionType,
                                   final String licenseType, final String pumpingMode, final String irrigationRepair, final String irrigationRemarks,
                                   final String irrigationTypeOfRepair, final String irrigationDateOfRepair, final String typeOfCropId, final String typeOfCrop,
                                   final String cropNameId, final String nameOfCrop, final String dateOfSowing, final String cropExtentInHectare, final String cropExtentInAre,
                                   final String cropRemarks, final String ownerName, final String userId, final String loginName, final String inspectionDate, final ArrayList<String> interCropIds,
                                   final ArrayList<String> interCropNames, final ArrayList<String> interCropHectares, final ArrayList<String> interCropAres, final String farmerOwnerType,
                                   final String leaseeName, final String leaseeFatherName, final String landExtent, final String extentInAre,
                                   final ArrayList<String> finalFarmerNameList, final ArrayList<String> finalFarmerNameListHectArrays, final ArrayList<String> finalFarmerNameListAreArrays) {
        // Builds the submission JSON from the arguments plus the encroachment fields, and posts it
        // to SubmitCropDetils. A null argument among the trimmed ones throws NullPointerException
        // out of this method, where the send button's handler turns it into a toast.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("District_Code", districtCode.trim());
            jsonObject.put("Taluk_Code", talukCode.trim());
            jsonObject.put("Village_Code", villageCode.trim());
            jsonObject.put("Patta_No", pattaNo);
            jsonObject.put("SurveryNo", surveyNo.trim());
            jsonObject.put("SubdivisionNo", subDivisionNumber.trim());
            jsonObject.put("CROPSEASION", cropSeason.trim());
            jsonObject.put("SeasonID", seasonId);   // id of the season
            jsonObject.put("Season", season.trim());   // season name
            jsonObject.put("IrrigationID", irrigationSourceId.trim());
            jsonObject.put("OWNERTYPE", farmerOwnerType);
            jsonObject.put("LESSI_NAME", leaseeName);
            jsonObject.put("LESSI_FATHER", leaseeFatherName);
            jsonObject.put("Crop_TypeID", typeOfCropId.trim());
            jsonObject.put("Crop_Type", typeOfCrop.trim());
            jsonObject.put("Crop_NameID", cropNameId.trim());
            jsonObject.put("Crop_Name", nameOfCrop.trim());
            jsonObject.put("DateofSowing", dateOfSowing);
            jsonObject.put("Hectare", cropExtentInHectare.trim());
            jsonObject.put("Aries", cropExtentInAre.trim());
            jsonObject.put("Remarks", cropRemarks.trim());
            jsonObject.put("LandOwner", ownerName.trim());
            jsonObject.put("Login_Name", loginName);
            jsonObject.put("USERID", userId.trim());
            jsonObject.put("DateofInspection", inspectionDate);
            // These keys come straight from the fields. A null field removes the key, because
            // org.json's put drops the mapping for a null value.
            jsonObject.put("EncrochFlag", encroachmentCode);
            jsonObject.put("RegProhibitted", prohibitedCode);
            jsonObject.put("EncrochName", encroachmentDetails);
            // Type, classification and year go out only while the encroachment checkbox is
            // checked.
            if (encroachmentCheckBox.isChecked()) {
                jsonObject.put("EncrochType", encroachmentTypeName);
                jsonObject.put("EncrochClassification", porambokeClassification);
                jsonObject.put("EncrochYear", encroachmentYearInput.getText().toString().trim());
            }

            // farmer extents
            JSONArray farmerListArray = new JSONArray();
            JSONObject farmerListObject;
            // The three farmer lists are read by the same index. fetchFarmerCropDetails creates
            // one hectare and one are entry per farmer, so they have equal lengths.
            for (int i = 0; i < finalFarmerNameList.size(); i++) {
                farmerListObject = new JSONObject();
                farmerListObject.put("Farmer_Name", finalFarmerNameList.get(i));
                farmerListObject.put("HECTARE", finalFarmerNameListHectArrays.get(i));
                farmerListObject.put("ARIES", finalFarmerNameListAreArrays.get(i));
                farmerListArray.put(farmerListObject);
            }
            jsonObject.put("FarmerExtents", farmerListArray);
            // The inner catch lets the request go out with whatever keys were added before a null
            // was hit. With no inter crop selected, interCropIds is null, size() throws here, and
            // the body has no "InterCrops" key.
            try {
                jsonObject.put("IrrigationType", irrigationSourceType.trim());
                jsonObject.put("Irrigation_Name", irrigationName);
                jsonObject.put("SubIrrigationvalue", subIrrigationId.trim());
                jsonObject.put("SubIrrigationtext", subIrrigationName.trim());
                jsonObject.put("DuginCurrentFasli", dugInCurrentFasli.trim());
                jsonObject.put("WellConditionId", wellCondition.trim());
                jsonObject.put("WellConditionType", wellConditionType.trim());
                jsonObject.put("LicenseforIrrigationID", licenseType.trim());
                jsonObject.put("ModeofPumpingID", pumpingMode.trim());
                jsonObject.put("IS_IRRI_REPAIR", irrigationRepair.trim());
                jsonObject.put("IRRI_REMARKS", irrigationRemarks.trim());
                jsonObject.put("IRRI_TYPE_REPAIR", irrigationTypeOfRepair.trim());
                jsonObject.put("IRRI_DATE_REPAIR", irrigationDateOfRepair.trim());
                // get inter crop
                JSONArray interCropArray = new JSONArray();
                JSONObject interCropObject;
                // The inter-crop lists are read by the same index. The hectare and are lists are
                // created with one entry per id when Select is pressed.
                for (int i = 0; i < interCropIds.size(); i++) {
                    interCropObject = new JSONObject();
                    interCropObject.put("INTER_CROPNAMEID", interCropIds.get(i));
                    interCropObject.put("INTER_CROPTEXT", interCropNames.get(i));
                    interCropObject.put("INTER_HECTARE", interCropHectares.get(i));
                    interCropObject.put("INTER_ARIES", interCropAres.get(i));
                    interCropArray.put(interCropObject);
                }
                jsonObject.put("InterCrops", interCropArray);
            } catch (NullPointerException e) {
                Log.i("logcat", "null pointer exception " + e.toString());
            }
            Log.i("logcat", "sendCropData request : " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A final reference so the anonymous request's getBody can read the finished object.
        final JSONObject finalJsonObject = jsonObject;
        StringRequest request = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/SubmitCropDetils", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    Log.i("logcat", "post crop details response " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String responseCode = jsonObject.getString("ReturnCode");
                        String responseMessage = jsonObject.getString("ReturnMessage");
                        // "100" means the record was saved. The dialog asks whether to add another
                        // crop for the same parcel.
                        if (responseCode.equals("100")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CropDetailsSelectionActivity.this);
                            builder.setMessage("Data inserted Successfully.Do, you want to add another crop?");
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Yes restarts this activity with the same parcel and session
                                    // extras, so the next crop is entered for the same land.
                                    // finish closes the current copy.
                                    Intent intent = new Intent(CropDetailsSelectionActivity.this, CropDetailsSelectionActivity.class);
                                    intent.putExtra("district_code", districtCode);
                                    intent.putExtra("district_name", districtName);
                                    intent.putExtra("taluk_code", talukCode);
                                    intent.putExtra("taluk_name", talukName);
                                    intent.putExtra("village_code", villageCode);
                                    intent.putExtra("village_name", villageName);
                                    intent.putExtra("user_name", loginName);
                                    intent.putExtra("profile_name", profileName);
                                    intent.putExtra("token", token);
                                    intent.putExtra("user_id", userId);
                                    intent.putExtra("role", role);
                                    intent.putExtra("role_id", roleId);
                                    intent.putExtra("division_code", divisionCode);
                                    intent.putExtra("patta_number", pattaNo);
                                    // The qualified name reads the activity field rather than the
                                    // parameter of the same name; the call sites pass the same
                                    // value for both.
                                    intent.putExtra("SeasonId", CropDetailsSelectionActivity.this.seasonId);
                                    intent.putExtra("zone_code", zoneCode);
                                    intent.putExtra("firka_code", firkaCode);
                                    intent.putExtra("state", state);
                                    intent.putExtra("landExtent", landExtent);
                                    intent.putExtra("survey_number", surveyNo);
                                    intent.putExtra("sub_division_number", subDivisionNumber);
                                    intent.putExtra("land_type", landType);
                                    intent.putExtra("land_typeId", landTypeId);
                                    intent.putExtra("season", season);
                                    intent.putExtra("owner_name", ownerName);
                                    intent.putExtra("crop", cropSeason);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // No goes back to the menu activity with its uppercase extra
                                    // keys. FLAG_ACTIVITY_CLEAR_TOP clears activities above an
                                    // existing menu instance.
                                    Intent home = new Intent(CropDetailsSelectionActivity.this, VAOMenuActivity.class);
                                    home.putExtra("user_name", loginName);
                                    home.putExtra("profile_name", profileName);
                                    home.putExtra("token", token);
                                    home.putExtra("USERID", userId);
                                    home.putExtra("ROLE", role);
                                    home.putExtra("ROLEID", roleId);
                                    home.putExtra("DISTRICT_CODE", districtCode);
                                    home.putExtra("TALUK_CODE", talukCode);
                                    home.putExtra("VILLAGE_CODE", villageCode);
                                    home.putExtra("DIVISION_CODE", divisionCode);
                                    home.putExtra("ZONE_CODE", zoneCode);
                                    home.putExtra("FIRKA_CODE", firkaCode);
                                    home.putExtra("DISTRICT_NAME", districtName);
                                    home.putExtra("TALUK_NAME", talukName);
                                    home.putExtra("VILLAGE_NAME", villageName);
                                    home.putExtra("state", state);
                                    home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(home);
                                    finish();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                            // The dialog cannot be cancelled, so the user must choose Yes or No.
                            alert.setCancelable(false);
                        } else if (responseCode.equals("101")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CropDetailsSelectionActivity.this);
                            builder.setMessage("Extent Should Not be more then " + landExtent);
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                            alert.setCancelable(false);
                        } else {
                            Toast.makeText(CropDetailsSelectionActivity.this, "" + responseMessage, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server failure shows both a toast and a dialog that cannot be
                // cancelled.
                Log.i("logcat", "onErrorResponse: " + error.toString());
                hideProgress();
                Toast.makeText(CropDetailsSelectionActivity.this, "Error! While getting the data.", Toast.LENGTH_SHORT).show();

                AlertDialog.Builder builder = new AlertDialog.Builder(CropDetailsSelectionActivity.this);
                builder.setMessage("Error! While getting the data.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes through AlertDialog's default button handling; this
                        // call only changes the builder.
                        builder.setCancelable(true);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                alert.setCancelable(false);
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
                String bodyData = finalJsonObject.toString();
                // org.json escapes forward slashes, so a date such as 12/4 serialises as 12\/4.
                // This replacement turns every \/ back into /, and the server receives plain
                // slashes.
                bodyData = bodyData.replace("\\/", "/");
                Log.i("logcat", "getBody() method parameters : " + bodyData);
                return bodyData.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        request.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(request);
    }

    /**
     * Loads well usages into wellUsageSpinner with a placeholder at index 0. No selection listener
     * is attached, so the chosen usage is not stored in any field.
     */
    private void fetchWellUsage(String token) {
        final ArrayList<String> wellUsageIdList = new ArrayList<>();
        final ArrayList<String> wellUsageList = new ArrayList<>();
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/GetWellUsage", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String responseCode = jsonObject.getString("ReturnCode");
                        String responseMessage = jsonObject.getString("ReturnMessage");
                        if (responseCode.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("WellUsages");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String wellUsageId = jsonObject1.getString("WellUsageID");
                                String wellUsage = jsonObject1.getString("WellUsageName");
                                wellUsageIdList.add(wellUsageId);
                                wellUsageList.add(wellUsage);
                            }
                            // Index 0 holds a placeholder, as in the other lookup lists.
                            wellUsageIdList.add(0, "id");
                            wellUsageList.add(0, "Well Usage");
                            ArrayAdapter<String> wellUsageAdapter = new ArrayAdapter<>(CropDetailsSelectionActivity.this, R.layout.spinner_textview, wellUsageList);
                            wellUsageAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            wellUsageSpinner.setAdapter(wellUsageAdapter);
                        } else {
                            Toast.makeText(CropDetailsSelectionActivity.this, "" + responseMessage, Toast.LENGTH_SHORT).show();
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
                Map<String, String> header = new HashMap<>();
                header.put("Accept", "application/json");
                header.put("Content-Type", "application/json");
                return header;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                String bodyData = jsonObject.toString();
                return bodyData.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        request.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(request);
    }

    /**
     * Loads crop names for one crop type into four parallel lists: ids, plantation ids, labels and
     * plantation flags, each with a placeholder at index 0.
     */
    private void fetchCropName(String cropTypeId, String token) {
        final ArrayList<String> cropNameIdList = new ArrayList<>();
        final ArrayList<String> cropPlantationIdList = new ArrayList<>();
        final ArrayList<String> cropNameList = new ArrayList<>();
        final ArrayList<String> isPlantationList = new ArrayList<>();
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", cropTypeId);
            jsonObject.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/GetCropName", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String responseCode = jsonObject.getString("ReturnCode");
                        String responseMessage = jsonObject.getString("ReturnMessage");
                        if (responseCode.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("CropNames");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String cropId = jsonObject1.getString("Id");
                                String cropPlantationId = jsonObject1.getString("CROPPLANTATIONID");
                                String crop = jsonObject1.getString("name");
                                String isPlantation = jsonObject1.getString("Is_Plantation");
                                cropNameIdList.add(cropId);
                                cropPlantationIdList.add(cropPlantationId);
                                cropNameList.add(crop);
                                isPlantationList.add(isPlantation);
                            }
                            cropNameIdList.add(0, "id");
                            cropPlantationIdList.add(0, "id");
                            cropNameList.add(0, "Name of Crop/பயிரின் பெயர்*");
                            isPlantationList.add(0, "id");
                            ArrayAdapter<String> cropAdapter = new ArrayAdapter<>(CropDetailsSelectionActivity.this, R.layout.spinner_textview, cropNameList);
                            cropAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            cropSpinner.setAdapter(cropAdapter);
                            cropSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String returnedCropName = parent.getItemAtPosition(position).toString();
                                    // The selection is keyed on CROPPLANTATIONID, not on Id. That
                                    // value becomes cropPlantationId and is sent as "Crop_NameID".
                                    String cropPlantationIdReturned = cropPlantationIdList.get(position);
                                    if (!cropPlantationIdReturned.equals("id") && !cropPlantationIdReturned.equals("")) {
                                        cropName = returnedCropName;
                                        cropPlantationId = cropPlantationIdReturned;
                                        plantationCount = isPlantationList.get(position);
                                        // Flag "1" shows the plantation count input and relabels
                                        // the date as a plantation date; flag "0" hides it and
                                        // restores the sowing label. Any other flag leaves the
                                        // layout as it was.
                                        if (plantationCount.equals("1")) {
                                            plantationCountLayout.setVisibility(View.VISIBLE);
                                            // The count input is read once, when the crop is
                                            // selected, so later typing does not change
                                            // plantationCount.
                                            plantationCount = plantationCountInput.getText().toString().trim();
                                            sowingDateView.setHint("Date of Plantation");
                                        } else if (plantationCount.equals("0")) {
                                            plantationCount = "";
                                            plantationCountLayout.setVisibility(View.GONE);
                                            sowingDateView.setHint("Date of Sowing");
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            Toast.makeText(CropDetailsSelectionActivity.this, "" + responseMessage, Toast.LENGTH_SHORT).show();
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
                Map<String, String> header = new HashMap<>();
                header.put("Accept", "application/json");
                header.put("Content-Type", "application/json");
                return header;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                String bodyData = jsonObject.toString();
                return bodyData.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        request.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(request);
    }

    private void fetchFarmerCropDetails(final String districtCode, final String talukCode, final String villageCode,
                                        final String surveyNumber, final String subDivisionNumber) {
        // Loads the farmers recorded for the survey and subdivision. The hectare and are lists are
        // reset before the request, so they always match the farmer list of this screen.
        showProgress();
        farmerNames = new ArrayList<>();
        farmerHectares = new ArrayList<>();
        farmerAres = new ArrayList<>();
        // The temp lists hold the server values that are passed to FarmerListAdapter. The field
        // lists start out holding only markers.
        final ArrayList<String> tempFarmerList = new ArrayList<>();  // to send data to recyclerview
        final ArrayList<String> tempHectList = new ArrayList<>();
        final ArrayList<String> tempAreList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("District_Code", districtCode);
            jsonObject.put("Taluk_Code", talukCode);
            jsonObject.put("Village_Code", villageCode);
            jsonObject.put("Survey_No", surveyNumber);
            jsonObject.put("Subdiv_No", subDivisionNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/GetFarmerCropDetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("logcat", "onResponse farmer list: " + response);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String returnCode = jsonObject.getString("ReturnCode");
                        String returnMessage = jsonObject.getString("ReturnMessage");
                        if (returnCode.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("FarmerExtents");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String farmerName = jsonObject1.getString("Farmer_Name");
                                String farmerHectare = jsonObject1.getString("HECTARE");
                                String farmerAre = jsonObject1.getString("ARIES");
                                // Missing extents become "0", so the adapter and the single-farmer
                                // path always get numeric text.
                                if (farmerHectare.equals("")) {
                                    farmerHectare = "0";
                                }
                                if (farmerAre.equals("")) {
                                    farmerAre = "0";
                                }

                                tempFarmerList.add(farmerName);
                                tempHectList.add(farmerHectare);
                                tempAreList.add(farmerAre);
                            }
                            // farmerNames now refers to the same list object that is given to the
                            // adapter.
                            farmerNames = tempFarmerList;
                            // add the default value to these lists
                            for (int i = 0; i < farmerNames.size(); i++) {
                                farmerHectares.add(i, "hec");
                                farmerAres.add(i, "Are");
                            }
                            // With two or more farmers, a list lets each row report its own extent
                            // through onCleared and onError. With one farmer, the name field is
                            // filled and that farmer's server extents replace the markers
                            // directly.
                            if (farmerNames.size() > 1) {
                                farmerListLayout.setVisibility(View.VISIBLE);
                                farmerNameLayout.setVisibility(View.GONE);
                                interCropLayoutManager = new LinearLayoutManager(CropDetailsSelectionActivity.this);
                                farmerListRecyclerView.setLayoutManager(interCropLayoutManager);
                                // The adapter receives the server extents for display and this
                                // activity as the listener for edited values.
                                recyclerAdapter = new FarmerListAdapter(CropDetailsSelectionActivity.this, tempFarmerList,
                                        tempHectList, tempAreList, CropDetailsSelectionActivity.this);
                                farmerListRecyclerView.setAdapter(recyclerAdapter);
                            } else {
                                farmerListLayout.setVisibility(View.GONE);
                                farmerNameLayout.setVisibility(View.VISIBLE);
                                farmerNameInput.setText(tempFarmerList.get(0));
                                farmerHectares.set(0, tempHectList.get(0));
                                farmerAres.set(0, tempAreList.get(0));
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure shows a toast and a dialog that cannot be cancelled. farmerAres then
                // stays empty, so the send button does nothing when tapped.
                Log.i("logcat", "onErrorResponse: " + error.toString());
                hideProgress();
                Toast.makeText(CropDetailsSelectionActivity.this, "Error! While getting the data.", Toast.LENGTH_SHORT).show();

                AlertDialog.Builder builder = new AlertDialog.Builder(CropDetailsSelectionActivity.this);
                builder.setMessage("Error! While getting the data.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.setCancelable(true);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                alert.setCancelable(false);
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
                String bodyData = jsonObject.toString();
                Log.i("logcat", "getBody() method parameters farmerlist : " + bodyData);
                return bodyData.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        request.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(request);
    }


    /**
     * Loads well conditions. The selection stores both the id and the label, which are sent as
     * "WellConditionId" and "WellConditionType".
     */
    private void fetchWellCondition(String token) {
        final ArrayList<String> wellConditionIdList = new ArrayList<>();
        final ArrayList<String> wellConditionList = new ArrayList<>();
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/GetWellCondition", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String responseCode = jsonObject.getString("ReturnCode");
                        String responseMessage = jsonObject.getString("ReturnMessage");
                        if (responseCode.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("WellConditions");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String id = jsonObject1.getString("WellConditionID");
                                String wellCondition = jsonObject1.getString("WellConditionName");
                                wellConditionIdList.add(id);
                                wellConditionList.add(wellCondition);
                            }
                            wellConditionIdList.add(0, "id");
                            wellConditionList.add(0, "Well Condition");
                            ArrayAdapter<String> wellConditionAdapter = new ArrayAdapter<>(CropDetailsSelectionActivity.this, R.layout.spinner_textview, wellConditionList);
                            wellConditionAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            wellConditionSpinner.setAdapter(wellConditionAdapter);
                            wellConditionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String returnedWellCondtion = parent.getItemAtPosition(position).toString();
                                    // The placeholder is recognised by its label, not by its id,
                                    // so a server item with the same label would also be skipped.
                                    if (!returnedWellCondtion.equals("Well Condition") && !returnedWellCondtion.equals("")) {
                                        wellConditionId = wellConditionIdList.get(position);
                                        wellConditionName = returnedWellCondtion;
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            Toast.makeText(CropDetailsSelectionActivity.this, "" + responseMessage, Toast.LENGTH_SHORT).show();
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
                Map<String, String> header = new HashMap<>();
                header.put("Accept", "application/json");
                header.put("Content-Type", "application/json");
                return header;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                String bodyData = jsonObject.toString();
                return bodyData.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        request.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(request);
    }

    /**
     * Loads the sub-sources for an irrigation type, sending the type id as "IIR_ID". It is only
     * called when the well source is picked.
     */
    private void fetchSubIrrigationSource(String token, String irrigationTypeId) {
        showProgress();
        final ArrayList<String> subIrrigationNameIdList = new ArrayList<>();
        final ArrayList<String> subIrrigationNameList = new ArrayList<>();
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", token);
            jsonObject.put("IIR_ID", irrigationTypeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/GetSubIrrigationSource", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String responseCode = jsonObject.getString("ReturnCode");
                        String responseMessage = jsonObject.getString("ReturnMessage");
                        if (responseCode.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("SubIrrigations");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String subIrrigationId = jsonObject1.getString("SubIrrigationID");
                                String subIrrigationName = jsonObject1.getString("SIIR_NAME");
                                subIrrigationNameIdList.add(subIrrigationId);
                                subIrrigationNameList.add(subIrrigationName);
                            }
                            // Index 0 holds a placeholder, and the listener skips it by comparing
                            // the label.
                            subIrrigationNameIdList.add(0, "id");
                            subIrrigationNameList.add(0, "Sub Irrigation Source/நீர்ப்பாசன ஆதாரம்*");
                            ArrayAdapter<String> subIrrigationSpinnerAdapter = new ArrayAdapter<>(CropDetailsSelectionActivity.this, R.layout.spinner_textview, subIrrigationNameList);
                            subIrrigationSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            subIrrigationSourceSpinner.setAdapter(subIrrigationSpinnerAdapter);
                            subIrrigationSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String returnedSubIrrigationSpinner = parent.getItemAtPosition(position).toString();
                                    // Only a real choice overwrites subIrrigationId and
                                    // subIrrigationName, so switching back to the placeholder
                                    // keeps the last value.
                                    if (!returnedSubIrrigationSpinner.equals("Sub Irrigation Source/நீர்ப்பாசன ஆதாரம்*") && !returnedSubIrrigationSpinner.equals("")) {
                                        subIrrigationId = subIrrigationNameIdList.get(position);
                                        subIrrigationName = returnedSubIrrigationSpinner;
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            Toast.makeText(CropDetailsSelectionActivity.this, "" + responseMessage, Toast.LENGTH_SHORT).show();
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
                String bodyData = jsonObject.toString();
                return bodyData.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        request.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(request);
    }

    /**
     * Loads pumping modes. Only the id of the chosen mode is stored, in pumpingModeId.
     */
    private void fetchModeOfPumping(String token) {
        showProgress();
        final ArrayList<String> modeOfPumpingIdList = new ArrayList<>();
        final ArrayList<String> modeOfPumpingNameList = new ArrayList<>();
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/GetModeofPumping", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String responseCode = jsonObject.getString("ReturnCode");
                        String responseMessage = jsonObject.getString("ReturnMessage");
                        if (responseCode.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("ModeofPumpings");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String id = jsonObject1.getString("ModeofPumpingID");
                                String modeOfPumping = jsonObject1.getString("ModeofPumpingName");
                                modeOfPumpingIdList.add(id);
                                modeOfPumpingNameList.add(modeOfPumping);
                            }
                            modeOfPumpingIdList.add(0, "id");
                            modeOfPumpingNameList.add(0, "Mode of Pumping/உந்தி வழிமுறை");
                            ArrayAdapter<String> typeOfRepairAdapter = new ArrayAdapter<>(CropDetailsSelectionActivity.this, R.layout.spinner_textview, modeOfPumpingNameList);
                            typeOfRepairAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            pumpingModeSpinner.setAdapter(typeOfRepairAdapter);
                            pumpingModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String returnedModePumping = parent.getItemAtPosition(position).toString();
                                    if (!returnedModePumping.equals("Mode of Pumping/உந்தி வழிமுறை") && !returnedModePumping.equals("")) {
                                        pumpingModeId = modeOfPumpingIdList.get(position);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            Toast.makeText(CropDetailsSelectionActivity.this, "" + responseMessage, Toast.LENGTH_SHORT).show();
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
                String bodyData = jsonObject.toString();
                return bodyData.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        request.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(request);
    }

    /**
     * Loads irrigation sources. The selection listener parses the chosen id and shows the matching
     * sub-form: the tank section, the canal or river name fields, or the well section, which also
     * loads sub-sources.
     */
    private void fetchIrrigationSource(String token) {
        final ArrayList<String> irrigationIdList = new ArrayList<>();
        final ArrayList<String> irrigationNameList = new ArrayList<>();

        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/GetIrrigationSource", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String responseCode = jsonObject.getString("ReturnCode");
                        String responseMessage = jsonObject.getString("ReturnMessage");
                        if (responseCode.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Irrigations");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String irrigationId = jsonObject1.getString("IRR_ID");
                                String irrigationName = jsonObject1.getString("IRR_NAME");
                                irrigationIdList.add(irrigationId);
                                irrigationNameList.add(irrigationName);
                            }
                            irrigationIdList.add(0, "id");
                            irrigationNameList.add(0, "--Select Type Of Irrigation--");
                            ArrayAdapter<String> typeOfIrrigationAdapter = new ArrayAdapter<>(CropDetailsSelectionActivity.this, R.layout.spinner_textview, irrigationNameList);
                            typeOfIrrigationAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            irrigationSourceSpinner.setAdapter(typeOfIrrigationAdapter);
                            irrigationSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String returnedIrrigationSource = parent.getItemAtPosition(position).toString();
                                    // The placeholder and empty labels are ignored, so
                                    // irrigationTypeId keeps its previous value.
                                    if (!returnedIrrigationSource.equals("") && !returnedIrrigationSource.equals("--Select Type Of Irrigation--")) {
                                        try {
                                            irrigationName = returnedIrrigationSource;
                                            irrigationTypeId = irrigationIdList.get(position);
                                            // Only ids 17, 18, 19, 2 and 6 have cases. Any other
                                            // id leaves the sub-forms as they were, and the send
                                            // button's switch submits nothing for it.
                                            switch (Integer.parseInt(irrigationTypeId)) {
                                                case 17:
                                                    // tank
                                                    canalNameLayout.setVisibility(View.GONE);
                                                    riverNameLayout.setVisibility(View.GONE);
                                                    wellLayout.setVisibility(View.GONE);
                                                    tankLayout.setVisibility(View.VISIBLE);
                                                    // Read when the source is picked. The send button
                                                    // takes the tank name from the input again.
                                                    tankName = tankNameInput.getText().toString().trim();
                                                    // Picking tank registers this radio listener,
                                                    // replacing any earlier one on the group.
                                                    tankRepairRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                        @Override
                                                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                            if (checkedId == R.id.yesTankRadioButton) {
                                                                tankRepairFlag = "Y";
                                                                typeOfRepairLayout.setVisibility(View.VISIBLE);
                                                                tankRepairDateView.setVisibility(View.VISIBLE);
                                                                // Read when "Yes" is checked; the tank branch of the
                                                                // send button re-reads both values before
                                                                // submitting.
                                                                tankRepairType = typeOfRepairInput.getText().toString().trim();
                                                                tankRepairDate = tankRepairDateView.getText().toString().trim();

                                                            } else if (checkedId == R.id.noTankRadioButton) {
                                                                tankRepairFlag = "N";
                                                                typeOfRepairLayout.setVisibility(View.GONE);
                                                                tankRepairDateView.setVisibility(View.GONE);

                                                                // Choosing "No" shows the remarks input and its
                                                                // counter. The remarks reach tankRemarks only
                                                                // through the watcher below.
                                                                tankRemarksLayout.setVisibility(View.VISIBLE);
                                                                tankRemarksCounter.setVisibility(View.VISIBLE);
                                                                // Each time "No" is checked another watcher is
                                                                // added. Every watcher makes the same update.
                                                                tankRemarksInput.addTextChangedListener(new TextWatcher() {
                                                                    @Override
                                                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                                    }

                                                                    @Override
                                                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                                    }

                                                                    @Override
                                                                    public void afterTextChanged(Editable s) {
                                                                        if (tankRemarksInput.getText().toString().trim().equals("")) {
                                                                            tankRemarksCounter.setText("0 / 150");
                                                                        } else {
                                                                            // Shows the characters left out of 150. For example,
                                                                            // 40 typed characters give "110/150". The count
                                                                            // includes surrounding spaces, while the stored
                                                                            // remarks are trimmed.
                                                                            tankRemarksCounter.setText((150 - s.toString().length()) + "/150");
                                                                        }
                                                                        tankRemarks = tankRemarksInput.getText().toString().trim();
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    });

                                                    break;

                                                case 18:
                                                    // Canal
                                                    canalNameLayout.setVisibility(View.VISIBLE);
                                                    riverNameLayout.setVisibility(View.GONE);
                                                    tankLayout.setVisibility(View.GONE);
                                                    wellLayout.setVisibility(View.GONE);
                                                    canalName = canalNameInput.getText().toString().trim();
                                                    break;

                                                case 19:
                                                    // Well
                                                    canalNameLayout.setVisibility(View.GONE);
                                                    riverNameLayout.setVisibility(View.GONE);
                                                    tankLayout.setVisibility(View.GONE);
                                                    wellLayout.setVisibility(View.VISIBLE);
                                                    dugInRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                        @Override
                                                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                            if (checkedId == R.id.dugYesRadioButton) {
                                                                dugInCurrentFasli = "Y";
                                                            } else if (checkedId == R.id.dugNoRadioButton) {
                                                                dugInCurrentFasli = "N";
                                                            }
                                                        }
                                                    });
                                                    // fetch sub-irrigation source
                                                    fetchSubIrrigationSource(token, irrigationTypeId);
                                                    break;

                                                case 2:
                                                    // River
                                                    canalNameLayout.setVisibility(View.GONE);
                                                    tankLayout.setVisibility(View.GONE);
                                                    wellLayout.setVisibility(View.GONE);
                                                    riverNameLayout.setVisibility(View.VISIBLE);
                                                    riverName = riverNameInput.getText().toString().trim();
                                                    break;

                                                case 6:
                                                    // Rainfed
                                                    canalNameLayout.setVisibility(View.GONE);
                                                    riverNameLayout.setVisibility(View.GONE);
                                                    tankLayout.setVisibility(View.GONE);
                                                    wellLayout.setVisibility(View.GONE);
                                                    break;
                                            }
                                        } catch (NumberFormatException e) {
                                            // A non-numeric id from the server lands here, and the
                                            // sub-forms keep their previous visibility.
                                            Toast.makeText(CropDetailsSelectionActivity.this, "Please, select the Irrigation type.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            Toast.makeText(CropDetailsSelectionActivity.this, "" + responseMessage, Toast.LENGTH_SHORT).show();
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
                // Unlike the other lookups, this failure is shown to the user together with the
                // Volley error text.
                Toast.makeText(CropDetailsSelectionActivity.this, "Get Irrigation Source error " + error.toString(), Toast.LENGTH_SHORT).show();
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
                String bodyData = jsonObject.toString();
                return bodyData.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        request.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(request);
    }


    /**
     * Loads irrigation licences. Only the chosen id is stored, in licenseId, and sent as
     * "LicenseforIrrigationID".
     */
    private void fetchLicenseForIrrigation(String token) {
        final ArrayList<String> licenseIdList = new ArrayList<>();
        final ArrayList<String> licenseList = new ArrayList<>();

        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/GetLicenseforIrrigation", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String responseCode = jsonObject.getString("ReturnCode");
                        String responseMessage = jsonObject.getString("ReturnMessage");
                        if (responseCode.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("LicenseforIrrigations");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String licenseId = jsonObject1.getString("LicenseforIrrigationID");
                                String licenseName = jsonObject1.getString("LicenseforIrrigationName");
                                licenseIdList.add(licenseId);
                                licenseList.add(licenseName);
                            }
                            // Index 0 holds a placeholder, and the listener skips it by comparing
                            // the label.
                            licenseIdList.add(0, "id");
                            licenseList.add(0, "--Select License--");
                            ArrayAdapter<String> licenseAdapter = new ArrayAdapter<>(CropDetailsSelectionActivity.this, R.layout.spinner_textview, licenseList);
                            licenseSpinner.setAdapter(licenseAdapter);
                            licenseAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            licenseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String returnedLicenseName = parent.getItemAtPosition(position).toString();
                                    if (!returnedLicenseName.equals("--Select License--") && !returnedLicenseName.equals("")) {
                                        licenseId = licenseIdList.get(position);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            Toast.makeText(CropDetailsSelectionActivity.this, "" + responseMessage, Toast.LENGTH_SHORT).show();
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
                String bodyData = jsonObject.toString();
                return bodyData.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        request.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(request);
    }

    private void fetchTypeOfBeneficiary() {
        // Loads beneficiary types with an empty JSON body. The labels alone drive the lessee
        // fields; no ids are kept.
        showProgress();
        final ArrayList<String> beneficiaryTypeList = new ArrayList<>();
        final JSONObject jsonObject = new JSONObject();
        StringRequest request = new StringRequest(Request.Method.POST, WebApi.base() + "/api/LandEntry/GetTypeofBeneficiary", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String responseCode = jsonObject.getString("ReturnCode");
                        String responseMessage = jsonObject.getString("ReturnMessage");
                        if (responseCode.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("TypeOfBeneficaries");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String beneficiary = jsonObject1.getString("TypeOfBeneficary");
                                beneficiaryTypeList.add(beneficiary);
                            }
                            beneficiaryTypeList.add(0, "Select Beneficiary");
                            ArrayAdapter<String> beneficiaryAdapter = new ArrayAdapter<>(CropDetailsSelectionActivity.this, R.layout.spinner_textview, beneficiaryTypeList);
                            beneficiaryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            beneficiarySpinner.setAdapter(beneficiaryAdapter);
                            beneficiarySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String returnedBeneficiary = parent.getItemAtPosition(position).toString();
                                    if (!returnedBeneficiary.equals("Select Beneficiary") && !returnedBeneficiary.equals("")) {
                                        beneficiaryType = returnedBeneficiary;
                                        // Only the literal labels "Owned" and "Leased" set
                                        // ownerType. Owned hides the lessee inputs and clears the
                                        // names, while Leased shows them.
                                        if (beneficiaryType.equals("Owned")) {
                                            leaseeNameLayout.setVisibility(View.GONE);
                                            leaseeFatherNameLayout.setVisibility(View.GONE);
                                            ownerType = beneficiaryType;
                                            lesseeFatherName = "";
                                            lesseeName = "";
                                        } else if (beneficiaryType.equals("Leased")) {
                                            leaseeNameLayout.setVisibility(View.VISIBLE);
                                            leaseeFatherNameLayout.setVisibility(View.VISIBLE);
                                            ownerType = beneficiaryType;
                                            // These values are read at selection time; the send
                                            // button re-reads both inputs before submitting.
                                            lesseeName = leaseeNameInput.getText().toString().trim();
                                            lesseeFatherName = leaseeFatherNameInput.getText().toString().trim();
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });


                        } else {
                            Toast.makeText(CropDetailsSelectionActivity.this, "" + responseMessage, Toast.LENGTH_SHORT).show();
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
                Log.i("logcat", "get beneficiary type error " + error.toString());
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
                final String jsonObjectStr = jsonObject.toString();
                Log.i("logcat", "get beneficiary type post params " + jsonObjectStr);
                return jsonObjectStr.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        request.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(request);
    }

    private void fetchLandType() {
        final JSONObject jsonObject = new JSONObject();
        showProgress();
        // The reply only hides the progress dialog; no land type data is read from it.
        StringRequest request = new StringRequest(Request.Method.POST, "url", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Log.i("logcat", "get land type error " + error.toString());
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
                final String jsonObjectStr = jsonObject.toString();
                Log.i("logcat", "land Type spinner post params " + jsonObjectStr);
                return jsonObjectStr.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        request.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(request);
    }


    /**
     * Opens a date picker on today's date for the tank repair date. A future date clears the field
     * and a past or current date is shown.
     */
    private void showTankRepairDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(CropDetailsSelectionActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                try {
                    // SimpleDateFormat accepts the unpadded single-digit day and month. The parsed
                    // date is midnight of the chosen day, and it is compared with the current
                    // instant.
                    selectedDate = dayOfMonth + "/" + (month + 1) + "/" + year;
                    Date chosenDate = new SimpleDateFormat("dd/MM/yyyy").parse(selectedDate);
                    Date currentDate = new Date();
                    // Today's midnight is earlier than the current time, so choosing today falls
                    // into the "< 0" branch. The "== 0" branch needs an exact millisecond match.
                    if (chosenDate.compareTo(currentDate) > 0) {
                        Toast.makeText(CropDetailsSelectionActivity.this, "Please, select the date beyond today.", Toast.LENGTH_SHORT).show();
                        tankRepairDateView.setText("");
                    } else if (chosenDate.compareTo(currentDate) < 0) {
                        tankRepairDateView.setText(selectedDate);
                    } else if (chosenDate.compareTo(currentDate) == 0) {
                        tankRepairDateView.setText(selectedDate);
                    }
                } catch (ParseException e) {

                }

            }
        }, pickerYear, pickerMonth, pickerDay);
        datePickerDialog.show();
    }

    /**
     * Same picker rules as the tank repair date, applied to the inspection date sent as
     * "DateofInspection".
     */
    private void showInspectionDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(CropDetailsSelectionActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                try {
                    selectedDate = dayOfMonth + "/" + (month + 1) + "/" + year;
                    Date chosenDate = new SimpleDateFormat("dd/MM/yyyy").parse(selectedDate);
                    Date currentDate = new Date();
                    if (chosenDate.compareTo(currentDate) > 0) {
                        Toast.makeText(CropDetailsSelectionActivity.this, "Please, select the date beyond today.", Toast.LENGTH_SHORT).show();
                        inspectionDateView.setText("");
                    } else if (chosenDate.compareTo(currentDate) < 0) {
                        inspectionDateView.setText(selectedDate);
                    } else if (chosenDate.compareTo(currentDate) == 0) {
                        inspectionDateView.setText(selectedDate);
                    }
                } catch (ParseException e) {

                }

            }
        }, pickerYear, pickerMonth, pickerDay);
        datePickerDialog.show();
    }

    /**
     * Opens the picker for the sowing or plantation date sent as "DateofSowing". The text is set
     * before the check, and the future-date branch then clears it.
     */
    private void showSowingDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(CropDetailsSelectionActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                selectedDate = dayOfMonth + "/" + (month + 1) + "/" + year;
                sowingDateView.setText(selectedDate);

                try {
                    selectedDate = dayOfMonth + "/" + (month + 1) + "/" + year;
                    Date chosenDate = new SimpleDateFormat("dd/MM/yyyy").parse(selectedDate);
                    Date currentDate = new Date();
                    if (chosenDate.compareTo(currentDate) > 0) {
                        Toast.makeText(CropDetailsSelectionActivity.this, "Please, select the date beyond today.", Toast.LENGTH_SHORT).show();
                        sowingDateView.setText("");
                    } else if (chosenDate.compareTo(currentDate) < 0) {
                        sowingDateView.setText(selectedDate);
                    } else if (chosenDate.compareTo(currentDate) == 0) {
                        sowingDateView.setText(selectedDate);
                    }
                } catch (ParseException e) {

                }
            }
        }, pickerYear, pickerMonth, pickerDay);
        datePickerDialog.show();
    }

    /**
     * Checking the box shows the inter-crop controls and reloads the crop list each time.
     * Unchecking hides them and sets interCropIds to null, which both the send check and
     * submitCropDetails treat as no inter crops.
     */
    private void setupInterCropCheckBox() {
        interCropCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    interCropSpinner.setVisibility(View.VISIBLE);
                    interCropRecyclerView.setVisibility(View.VISIBLE);
                    selectedInterCropsView.setVisibility(View.VISIBLE);
                    selectInterCropButton.setVisibility(View.VISIBLE);
                    fetchInternalCrops();
                } else if (!isChecked) {
                    interCropSpinner.setVisibility(View.GONE);
                    interCropRecyclerView.setVisibility(View.GONE);
                    selectedInterCropsView.setVisibility(View.GONE);
                    selectInterCropButton.setVisibility(View.GONE);
                    selectedInterCropsView.setText("");
                    // Removing the adapter clears the rows. The hectare and are lists keep their
                    // old contents, but they are ignored while interCropIds is null.
                    interCropRecyclerView.setAdapter(null);
                    interCropIds = null;
                }
            }
        });
    }

    /**
     * Loads inter crops into the multi-select spinner and wires the Select button. Pressing Select
     * builds the chosen id, name and flag lists plus marker extents, and shows one adapter row per
     * chosen crop.
     */
    private void fetchInternalCrops() {
        showProgress();
        final ArrayList<String> cropIdList = new ArrayList<>();
        final ArrayList<String> interCropList = new ArrayList<>();
        final ArrayList<String> isPlantationList = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.POST, WebApi.base() + "/api/CropEntry/GetInternalCrop", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String responseCode = jsonObject.getString("ReturnCode");
                        String responseMessage = jsonObject.getString("ReturnMessage");
                        if (responseCode.equals("100")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("CropNames");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String cropId = jsonObject1.getString("Id");
                                String nameOfCrop = jsonObject1.getString("name");
                                String isPlantation = jsonObject1.getString("Is_Plantation");
                                cropIdList.add(cropId);
                                interCropList.add(nameOfCrop);
                                isPlantationList.add(isPlantation);
                            }
                            // Index 0 holds a placeholder in the three parallel lists, so spinner
                            // indices line up with list indices.
                            cropIdList.add(0, "id");
                            interCropList.add(0, "Name of Inter Crop/ஊடு பயிரின் பெயர்");
                            isPlantationList.add(0, "id");

                            // set the items to the spinner
                            interCropSpinner.setItems(interCropList);


                            selectInterCropButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    List<Integer> list = interCropSpinner.getSelectedIndices();
                                    Log.e("getSelected", list.toString());

                                    // only when at least one inter crop is selected
                                    if (list.size() > 0) {
                                        interCropRecyclerView.setVisibility(View.VISIBLE);
                                        interCropIds = new ArrayList<>();
                                        interCropNameList = new ArrayList<>();
                                        interCropPlantationFlags = new ArrayList<>();
                                        // The nested loop keeps list order whatever order the
                                        // crops were chosen in. For example, chosen indices [3, 1]
                                        // add the crop at index 1 first and then the one at index
                                        // 3.
                                        for (int i = 0; i < cropIdList.size(); i++) {
                                            for (int j = 0; j < list.size(); j++) {
                                                if (i == list.get(j)) {
                                                    interCropIds.add(cropIdList.get(i));
                                                    interCropNameList.add(interCropList.get(i));
                                                    interCropPlantationFlags.add(isPlantationList.get(i));
                                                    selectedInterCropsView.setText(interCropSpinner.getSelectedItemsAsString());
                                                }
                                            }
                                        }
                                        interCropLayoutManager = new LinearLayoutManager(CropDetailsSelectionActivity.this);
                                        interCropRecyclerView.setLayoutManager(interCropLayoutManager);

                                        // placeholder hectare and are values for each selected inter crop
                                        interCropNames = new ArrayList<>();
                                        // The capacity matches the selection, and the loop adds
                                        // one "hectare" and one "area" marker per chosen crop.
                                        interCropHectares = new ArrayList<>(interCropIds.size());
                                        interCropAres = new ArrayList<>(interCropIds.size());
                                        for (int i = 0; i < interCropIds.size(); i++) {
                                            interCropHectares.add(i, "hectare");
                                            interCropAres.add(i, "area");
                                        }

                                        // The adapter gets the chosen ids, names and plantation
                                        // flags. Its row callbacks write into interCropHectares
                                        // and interCropAres by position.
                                        recyclerAdapter = new CropDetailsAdapter(CropDetailsSelectionActivity.this, interCropIds,
                                                interCropNameList, interCropPlantationFlags, CropDetailsSelectionActivity.this);
                                        interCropRecyclerView.setAdapter(recyclerAdapter);
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(CropDetailsSelectionActivity.this, "" + responseMessage, Toast.LENGTH_SHORT).show();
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
            public byte[] getBody() throws com.android.volley.AuthFailureError {
                // No parameters are supplied, so Volley's default body is empty and this POST
                // carries no payload.
                return super.getBody();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }

        };
        request.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(request);

    }

    // method for showing progress bar

    private void showProgress() {
        // Both helpers check the current state first, so repeated calls from overlapping requests
        // do not show or dismiss the dialog twice.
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
    protected void onCreate(Bundle savedInstanceState) {
        // The queue and the progress dialog are created before any fetch, because every fetch
        // calls showProgress and adds its request to requestQueue.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_details_selection);
        getSupportActionBar().setTitle(R.string.crop_entry);
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        progressDialog.setCancelable(false);
        validator = new AwesomeValidation(ValidationStyle.BASIC);
        // find the views by id
        seasonInput = findViewById(R.id.seasonTIE);
        mainCropInput = findViewById(R.id.mainCropTIE);
        encroachmentLayout = findViewById(R.id.cds_cb_layout);
        encroachmentCheckBox = findViewById(R.id.cdsenchroachmentCB);
        prohibitedCheckBox = findViewById(R.id.cdsregProhibtCB);
        encroachmentTypeSpinner = findViewById(R.id.cdstypeOfEncroachmentSpinner);
        porambokeClassificationSpinner = findViewById(R.id.cdsclassificationOfPorambokeSpinner);
        encroacherLayout = findViewById(R.id.cdsencroacherTIL);
        encroacherInput = findViewById(R.id.cdsencroacherTIE);
        encroachmentYearLayout = findViewById(R.id.cdsyearOfEncroachmentTIL);
        encroachmentYearInput = findViewById(R.id.cdsyearOfEncroachmentTIE);
        landOwnerSpinner = findViewById(R.id.landOwnerSpinner);

        // retrieve beneficiary view by id
        beneficiarySpinner = findViewById(R.id.typeOfBeneficiarySpinner);
        leaseeNameLayout = findViewById(R.id.leaseeNameTIL);
        leaseeNameInput = findViewById(R.id.leaseeNameTIE);
        leaseeFatherNameLayout = findViewById(R.id.leaseeFatherNameTIL);
        leaseeFatherNameInput = findViewById(R.id.leaseeFatherNameTIE);

        // retrieve irrigation source view by id
        irrigationSourceSpinner = findViewById(R.id.irrigationSourceSpinner);
        canalNameLayout = findViewById(R.id.canalNameTIL);
        canalNameInput = findViewById(R.id.canalNameTIE);
        riverNameLayout = findViewById(R.id.riverNameTIL);
        riverNameInput = findViewById(R.id.riverTIE);
        tankLayout = findViewById(R.id.tankLayout);
        farmerListLayout = findViewById(R.id.layout_farmerList);
        farmerNameLayout = findViewById(R.id.farmerNameTIL);
        farmerNameInput = findViewById(R.id.farmerNameTIE);
        tankNameInput = findViewById(R.id.tankNameTIE);
        tankRepairRadioGroup = findViewById(R.id.tankRepairRadioGroup);
        tankYesButton = findViewById(R.id.yesTankRadioButton);
        tankNoButton = findViewById(R.id.noTankRadioButton);
        typeOfRepairLayout = findViewById(R.id.typeOfRepairTIL);
        typeOfRepairInput = findViewById(R.id.typeOfRepairTIE);
        tankRepairDateView = findViewById(R.id.dateOfTankRepair);
        tankRemarksLayout = findViewById(R.id.tankRemarksTIL);
        tankRemarksInput = findViewById(R.id.tankRemarksTIE);
        tankRemarksCounter = findViewById(R.id.tankRemarksTV);
        wellLayout = findViewById(R.id.wellLayout);
        subIrrigationSourceSpinner = findViewById(R.id.subIrrigationSourceSpinner);
        licenseSpinner = findViewById(R.id.licenseOfIrrigationSpinner);
        pumpingModeSpinner = findViewById(R.id.modeOfPumpingSpinner);
        dugInRadioGroup = findViewById(R.id.dugInCurrentFosilRadioGroup);
        dugYesButton = findViewById(R.id.dugYesRadioButton);
        dugNoButton = findViewById(R.id.dugNoRadioButton);
        wellConditionSpinner = findViewById(R.id.wellConditionSpinner);
        wellUsageSpinner = findViewById(R.id.wellUsageSpinner);

        // retrieve crop type and crop name view by id
        cropTypeSpinner = findViewById(R.id.cropTypeSpinner);
        cropSpinner = findViewById(R.id.cropSpinner);
        extentInHectareInput = findViewById(R.id.extentInHaTIE);
        extentInAreInput = findViewById(R.id.extentInAreTIE);
        plantationCountLayout = findViewById(R.id.plantationCountTIL);
        plantationCountInput = findViewById(R.id.plantationCountTIE);

        // retrieve inter crop views
        interCropCheckBox = findViewById(R.id.interCropCheckBox);
        interCropSpinner = findViewById(R.id.nameOfInterCropSpinner);
        selectInterCropButton = findViewById(R.id.selectButton);
        selectedInterCropsView = findViewById(R.id.spinnerItemTextView);
        interCropRecyclerView = findViewById(R.id.interCropRecyclerView);

        // farmerList RecyclerView
        farmerListRecyclerView = findViewById(R.id.farmerListRecyclerView);

        // retrieve sowing date and remarks views by id
        sowingDateView = findViewById(R.id.dateOfShowing);
        remarksInput = findViewById(R.id.remarks);
        remarksCounter = findViewById(R.id.remarksTV);

        // get values from the intent
        districtCode = getIntent().getStringExtra("district_code");
        districtName = getIntent().getStringExtra("district_name");
        talukCode = getIntent().getStringExtra("taluk_code");
        talukName = getIntent().getStringExtra("taluk_name");
        villageCode = getIntent().getStringExtra("village_code");
        villageName = getIntent().getStringExtra("village_name");
        userName = getIntent().getStringExtra("user_name");
        profileName = getIntent().getStringExtra("profile_name");
        token = getIntent().getStringExtra("token");
        role = getIntent().getStringExtra("role");
        roleId = getIntent().getStringExtra("role_id");
        userId = getIntent().getStringExtra("user_id");
        divisionCode = getIntent().getStringExtra("division_code");
        zoneCode = getIntent().getStringExtra("zone_code");
        firkaCode = getIntent().getStringExtra("firka_code");
        state = getIntent().getStringExtra("state");
        landExtent = getIntent().getStringExtra("landExtent");
        pattaNumber = getIntent().getStringExtra("patta_number");
        surveyNumber = getIntent().getStringExtra("survey_number");
        subDivisionNumber = getIntent().getStringExtra("sub_division_number");
        landType = getIntent().getStringExtra("land_type");
        landTypeId = getIntent().getStringExtra("land_typeId");
        seasonId = getIntent().getStringExtra("SeasonId");
        season = getIntent().getStringExtra("season");
        crop = getIntent().getStringExtra("crop");
        ownerName = getIntent().getStringExtra("owner_name");

        seasonInput.setText(season);
        mainCropInput.setText(crop);
        // Season and main crop are fixed for this screen; to change them the user must go back to
        // the screen that set the extras.
        seasonInput.setEnabled(false);
        mainCropInput.setEnabled(false);

        // Only whether a token is present is logged, not its value.
        Log.i("token", "onCreate:CropDetailSelectionAct token received " + (token != null));

        Log.i("logcat", "Season Id " + seasonId + ", patta number " + pattaNumber + "district_code " + districtCode);

        // All lookup requests are queued at once, and their replies may arrive in any order. Each
        // fills its own spinner, and only the progress dialog is shared.
        fetchLandType();
        // fetch the type of beneficiary
        fetchTypeOfBeneficiary();

        // fetch the crop types
        fetchCropType(districtCode, seasonId, userName, token, roleId);

        fetchFarmerCropDetails(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber);

        setupInterCropCheckBox();

        // encroachment details apply to every land type except "2"
        if (!landTypeId.equals("2")) {
            // fetch the type of encroachment
            fetchTypeOfEncroachment(token);
            beneficiarySpinner.setVisibility(View.GONE);
            leaseeFatherNameLayout.setVisibility(View.GONE);
            leaseeNameLayout.setVisibility(View.GONE);
            ownerType = "";
            lesseeFatherName = "";
            lesseeName = "";
            Log.i("logcat", "land_type_id " + landTypeId);
            encroachmentLayout.setVisibility(View.VISIBLE);
            prohibitedCheckBox.setVisibility(View.VISIBLE);
            encroachmentCheckBox.setVisibility(View.VISIBLE);
            // Checking sets code "E" and shows the encroacher, type, classification and year
            // inputs. Unchecking clears the code and the details, and submitCropDetails then
            // leaves out type, classification and year.
            encroachmentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        encroachmentCode = "E";
                        encroacherLayout.setVisibility(View.VISIBLE);
                        porambokeClassificationSpinner.setVisibility(View.VISIBLE);
                        encroachmentYearLayout.setVisibility(View.VISIBLE);
                        encroachmentTypeSpinner.setVisibility(View.VISIBLE);
                        encroachmentDetails = encroacherInput.getText().toString().trim();
                    } else {
                        encroachmentCode = "";
                        encroacherLayout.setVisibility(View.GONE);
                        porambokeClassificationSpinner.setVisibility(View.GONE);
                        encroachmentTypeSpinner.setVisibility(View.GONE);
                        encroachmentYearLayout.setVisibility(View.GONE);
                        encroachmentDetails = "";
                    }
                }
            });
            prohibitedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Each toggle clears encroachmentDetails. The send button restores it from
                        // the input only while encroachment is checked.
                        prohibitedCode = "P";
                    } else {
                        prohibitedCode = "";
                    }
                    encroachmentDetails = "";
                }
            });
        } else {
            beneficiarySpinner.setVisibility(View.VISIBLE);
            encroachmentLayout.setVisibility(View.GONE);
            prohibitedCode = "";
            encroachmentCode = "";
        }


        // add the text watcher for the edit text
        remarksInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the tank counter, this one does not trim before testing for empty, so
                // text made only of spaces counts down from 150.
                if (remarksInput.getText().toString().equals("")) {
                    remarksCounter.setText("0 / 150");
                } else {
                    remarksCounter.setText((150 - s.toString().length()) + "/150");
                }
            }
        });
        // retrieve inspection date view by id
        inspectionDateView = findViewById(R.id.dateOfInspection);
        sendButton = findViewById(R.id.sendButton);

        // load the license, irrigation source, mode of pumping, well condition and well usage spinners
        fetchLicenseForIrrigation(token);
        fetchIrrigationSource(token);
        fetchModeOfPumping(token);
        fetchWellCondition(token);
        fetchWellUsage(token);

        sowingDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSowingDatePicker();
            }
        });

        inspectionDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInspectionDatePicker();
            }
        });

        tankRepairDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTankRepairDatePicker();
            }
        });


        // Reads the form, then checks in order: farmer are, crop type, crop name, hectare, are,
        // sowing date, remarks, inspection date and inter-crop extents. The first failing check
        // shows a toast and stops. If all pass, it submits with the location name that belongs to
        // the chosen irrigation type.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String sowingDate = sowingDateView.getText().toString().trim();
                    String extentInHectare = extentInHectareInput.getText().toString().trim();
                    String extentInAre = extentInAreInput.getText().toString().trim();
                    String remarks = remarksInput.getText().toString().trim();
                    String inspectionDate = inspectionDateView.getText().toString().trim();
                    // The lessee inputs are read again here, so text typed after the beneficiary
                    // choice is still sent.
                    lesseeName = leaseeNameInput.getText().toString().trim();
                    lesseeFatherName = leaseeFatherNameInput.getText().toString().trim();
                    encroachmentDetails = encroachmentCheckBox.isChecked() ? encroacherInput.getText().toString().trim() : encroachmentDetails;

                    Log.i("logcat", "onClick: farmer list data ");

                    // With no farmers loaded, the click does nothing.
                    if (farmerAres.size() > 0) {
                        if (farmerAres.get(0).equals("Are")) {
                            Toast.makeText(CropDetailsSelectionActivity.this, "Please, select are number.", Toast.LENGTH_SHORT).show();
                        } else {
                            // A null crop type id throws here, and the NullPointerException catch
                            // below shows "Select the Crop Type."
                            if (cropTypeId.equals("")) {
                                Toast.makeText(CropDetailsSelectionActivity.this, "Select crop type.", Toast.LENGTH_SHORT).show();
                            } else if (cropPlantationId.equals("")) {
                                Toast.makeText(CropDetailsSelectionActivity.this, "Select crop name.", Toast.LENGTH_SHORT).show();
                            } else if (extentInHectare.equals("")) {
                                Toast.makeText(CropDetailsSelectionActivity.this, "Enter Hectare value.", Toast.LENGTH_SHORT).show();
                            } else if (extentInAre.equals("")) {
                                Toast.makeText(CropDetailsSelectionActivity.this, "Enter area value.", Toast.LENGTH_SHORT).show();
                            } else if (sowingDate.equals("")) {
                                Toast.makeText(CropDetailsSelectionActivity.this, "Select the Sowing date.", Toast.LENGTH_SHORT).show();
                            } else if (remarks.equals("")) {
                                Toast.makeText(CropDetailsSelectionActivity.this, "Enter remarks.", Toast.LENGTH_SHORT).show();
                            } else if (inspectionDate.equals("")) {
                                Toast.makeText(CropDetailsSelectionActivity.this, "Select Inspection date.", Toast.LENGTH_SHORT).show();
                            } else if (interCropIds != null && (interCropHectares.contains("hectare") || interCropAres.contains("area") || interCropHectares.contains("") || interCropAres.contains(""))) {
                                Toast.makeText(CropDetailsSelectionActivity.this, "Enter inter crop extent.", Toast.LENGTH_SHORT).show();
                            } else {
                                // The irrigation id chooses which name is sent as
                                // "Irrigation_Name": the river, tank or canal input, the rainfed
                                // field, or "" for well. Unknown ids submit nothing.
                                switch (Integer.parseInt(irrigationTypeId)) {
                                    case 2:
                                        // river
                                        submitCropDetails(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber, pattaNumber, crop, seasonId, season,
                                                irrigationTypeId, irrigationName, riverNameInput.getText().toString().trim(), subIrrigationId, subIrrigationName,
                                                dugInCurrentFasli, wellConditionId, wellConditionName, licenseId, pumpingModeId, tankRepairFlag,
                                                tankRemarks, tankRepairType, tankRepairDate, cropTypeId, cropTypeName, cropPlantationId, cropName, sowingDate, extentInHectare, extentInAre, remarks, ownerName, userId,
                                                userName, inspectionDate, interCropIds, interCropNameList, interCropHectares, interCropAres, ownerType, lesseeName,
                                                lesseeFatherName, landExtent, extraRemarks, farmerNames, farmerHectares, farmerAres);
                                        break;
                                    case 6:
                                        // rainfed
                                        Log.i("logcat", "rainfed selected irrigation name " + rainfedIrrigationName);
                                        submitCropDetails(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber, pattaNumber, crop, seasonId, season,
                                                irrigationTypeId, irrigationName, rainfedIrrigationName, subIrrigationId, subIrrigationName,
                                                dugInCurrentFasli, wellConditionId, wellConditionName, licenseId, pumpingModeId, tankRepairFlag,
                                                tankRemarks, tankRepairType, tankRepairDate, cropTypeId, cropTypeName, cropPlantationId, cropName, sowingDate, extentInHectare, extentInAre, remarks, ownerName, userId,
                                                userName, inspectionDate, interCropIds, interCropNameList, interCropHectares, interCropAres, ownerType, lesseeName,
                                                lesseeFatherName, landExtent, extraRemarks, farmerNames, farmerHectares, farmerAres);
                                        break;
                                    case 17:
                                        // tank
                                        tankRepairType = typeOfRepairInput.getText().toString().trim();
                                        tankRepairDate = tankRepairDateView.getText().toString().trim();
                                        submitCropDetails(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber, pattaNumber, crop, seasonId, season,
                                                irrigationTypeId, irrigationName, tankNameInput.getText().toString().trim(), subIrrigationId, subIrrigationName,
                                                dugInCurrentFasli, wellConditionId, wellConditionName, licenseId, pumpingModeId, tankRepairFlag,
                                                tankRemarks, tankRepairType, tankRepairDate, cropTypeId, cropTypeName, cropPlantationId, cropName, sowingDate, extentInHectare, extentInAre, remarks, ownerName, userId,
                                                userName, inspectionDate, interCropIds, interCropNameList, interCropHectares, interCropAres, ownerType, lesseeName,
                                                lesseeFatherName, landExtent, extraRemarks, farmerNames, farmerHectares, farmerAres);
                                        break;
                                    case 18:
                                        // canal
                                        Log.i("logcat", "canal selected n name " + canalNameInput.getText().toString().trim());
                                        submitCropDetails(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber, pattaNumber, crop, seasonId, season,
                                                irrigationTypeId, irrigationName, canalNameInput.getText().toString().trim(), subIrrigationId, subIrrigationName,
                                                dugInCurrentFasli, wellConditionId, wellConditionName, licenseId, pumpingModeId, tankRepairFlag,
                                                tankRemarks, tankRepairType, tankRepairDate, cropTypeId, cropTypeName, cropPlantationId, cropName, sowingDate, extentInHectare, extentInAre, remarks, ownerName, userId,
                                                userName, inspectionDate, interCropIds, interCropNameList, interCropHectares, interCropAres, ownerType, lesseeName,
                                                lesseeFatherName, landExtent, extraRemarks, farmerNames, farmerHectares, farmerAres);
                                        break;
                                    case 19:
                                        // well
                                        submitCropDetails(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber, pattaNumber, crop, seasonId, season,
                                                irrigationTypeId, irrigationName, "", subIrrigationId, subIrrigationName,
                                                dugInCurrentFasli, wellConditionId, wellConditionName, licenseId, pumpingModeId, tankRepairFlag,
                                                tankRemarks, tankRepairType, tankRepairDate, cropTypeId, cropTypeName, cropPlantationId, cropName, sowingDate, extentInHectare, extentInAre, remarks, ownerName, userId,
                                                userName, inspectionDate, interCropIds, interCropNameList, interCropHectares, interCropAres, ownerType, lesseeName,
                                                lesseeFatherName, landExtent, extraRemarks, farmerNames, farmerHectares, farmerAres);
                                        break;
                                }
                            }
                        }
                    }

                } catch (NumberFormatException e) {
                    // Raised when irrigationTypeId is null or not numeric, meaning no irrigation
                    // source has been chosen yet.
                    Toast.makeText(CropDetailsSelectionActivity.this, "Please, select the Irrigation type", Toast.LENGTH_SHORT).show();
                } catch (NullPointerException e) {
                    Toast.makeText(CropDetailsSelectionActivity.this, "Select the Crop Type.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the logout and home actions.
        getMenuInflater().inflate(R.menu.basic_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logout hands the token to LogoutRequester; home opens the menu activity with its
        // uppercase extra keys. Both cases fall through to finish, while other items go to the
        // superclass.
        Intent homeIntent;
        switch (item.getItemId()) {
            case R.id.menu_logout:
                new LogoutRequester().logout(this, token);
                break;

            case R.id.menu_home:
                homeIntent = new Intent(CropDetailsSelectionActivity.this, VAOMenuActivity.class);
                homeIntent.putExtra("DISTRICT_CODE", districtCode);
                homeIntent.putExtra("TALUK_CODE", talukCode);
                homeIntent.putExtra("VILLAGE_CODE", villageCode);
                homeIntent.putExtra("user_name", userName);
                homeIntent.putExtra("profile_name", profileName);
                homeIntent.putExtra("token", token);
                homeIntent.putExtra("USERID", userId);
                homeIntent.putExtra("ROLE", role);
                homeIntent.putExtra("ROLEID", roleId);
                homeIntent.putExtra("DIVISION_CODE", divisionCode);
                homeIntent.putExtra("ZONE_CODE", zoneCode);
                homeIntent.putExtra("FIRKA_CODE", firkaCode);
                homeIntent.putExtra("state", state);
                homeIntent.putExtra("DISTRICT_NAME", districtName);
                homeIntent.putExtra("TALUK_NAME", talukName);
                homeIntent.putExtra("VILLAGE_NAME", villageName);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so no further requests from this screen are processed
        // after it closes.
        requestQueue.stop();
        super.onDestroy();
    }
}
