/*
 * Records an inspection entry for an other-land parcel. The screen loads pick-lists from the
 * office web API, lets the officer fill in land usage, extent, remarks and optional encroachment
 * details, and posts them as one JSON record. onCreate copies parcel and session values from the
 * launching Intent, starts the encroachment-type and land-usage list requests together, and wires
 * the checkboxes, character counters and click handlers. Spinner selections chain further
 * requests: an encroachment type loads its poramboke classifications, and land usage "8" loads a
 * classification list, with each choice written into activity fields. Submit gathers those fields
 * and the text inputs into submitOtherLands, whose reply offers another entry or the menu, or
 * opens the tree screen with the returned serial number; every request shares one Volley queue and
 * one progress dialog.
 */
package com.cms.e_districtOne.otherLands;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.LinearLayout;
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
import com.cms.e_districtOne.R;
import com.cms.e_districtOne.VAOMenuActivity;
import com.cms.e_districtOne.helper.LogoutRequester;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

/**
 * Acts as its own click listener for the inspection date view and the submit button, so onClick
 * tells the two apart by view id.
 */
public class OtherLandsEntryActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Created in onCreate and stopped in onDestroy; every fetch and the submit add to it, so none
     * of them may run before onCreate has set it.
     */
    RequestQueue requestQueue;
    /**
     * Session and parcel values copied from the launching Intent in onCreate; they are forwarded
     * unchanged as extras when this screen restarts itself, opens the tree screen or returns to
     * the menu.
     */
    String userName, profileName, role, userId, roleId, state, districtCode, divisionCode, talukCode, zoneCode, firkaCode,
            villageCode, districtName, talukName, villageName, surveyNumber, subDivisionNumber, pattaNumber, seasonId,
            season, ownerName, crop, landType, landTypeId;

    /**
     * Session token from the Intent, placed in every request body: under "token" for the two
     * encroachment lists and under "Token" for land usage, classification and submit.
     */
    private String token;

    /**
     * The encroachment-type and poramboke spinners are shown only while the encroachment box is
     * ticked, and the classification spinner only while land usage "8" is chosen.
     */
    Spinner encroachmentTypeSpinner, porambokeSpinner, landUsageSpinner, classificationSpinner;

    TextInputEditText encroacherEdit, descriptionEdit, extentInHaEdit, extentInAreEdit, commentsEdit, yearOfEncroachmentEdit;

    /**
     * Current form choices written by spinner listeners, checkbox listeners and the date picker,
     * and read when the form is submitted; any value never set stays null.
     */
    String inspectionDate, encroachmentType, porambokeClassification, landUsageName, landUsageId, classificationName, classificationId,
            encroacherName, encroachFlag, regProhibitedFlag, responseSlNo;

    /**
     * The two boxes are shown only when land_type_id is not "2"; for "2" both flags are forced to
     * empty strings.
     */
    CheckBox encroachmentCheckBox, regProhibitedCheckBox;

    TextInputLayout encroacherLayout, yearOfEncroachmentLayout;
    LinearLayout checkBoxLayout;

    /**
     * Tapping inspectionDateView opens the date picker; the two count views show how many of 150
     * characters remain in the comments and description inputs.
     */
    TextView inspectionDateView, remarksCountView, descriptionCountView;

    Button submitButton;

    /**
     * One dialog shared by every request: each call shows it if hidden and each reply or error
     * hides it, so while two requests overlap the first to finish dismisses it.
     */
    ProgressDialog progressDialog;

    /**
     * Refilled with the current date each time the picker opens, so it always starts on today
     * rather than on the last date chosen.
     */
    private DatePickerDialog datePickerDialog;
    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;


    /**
     * Loads the encroachment-type list and binds it to its spinner; picking a real entry then
     * loads that type's poramboke classifications with the same token.
     */
    private void fetchEncroachmentTypes(final String token) {

        showProgress();

        // Parallel lists: the id at index n belongs to the label at index n, and both get a
        // placeholder at index 0 so spinner positions index straight into the id list.
        final ArrayList<String> encroachmentTypeIdData = new ArrayList<>();
        final ArrayList<String> encroachmentTypeData = new ArrayList<>();

        // A JSONException here is only printed, which would leave the body without the token.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Final copy so the anonymous request subclass can read it in getBody.
        final JSONObject json_object = jsonObject;

        // Posts to WebApi.base() plus this path; the reply arrives as a raw string and is parsed
        // in the listener.
        StringRequest request = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/GetTypeofEncroachment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The dialog is hidden only inside this check, before parsing, so it is already
                // gone if the parse below fails.
                if (response != null) {

                    hideProgress();

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        String returnCode = jsonObject.getString("ReturnCode");
                        String returnMessage = jsonObject.getString("ReturnMessage");
                        Log.i("other land entry","get_type_of_encroachment response " + response);

                        // ReturnCode "100" means the list came back; any other code shows
                        // ReturnMessage as a toast and leaves the spinner untouched.
                        if (returnCode.equals("100")) {

                            JSONArray encroachmentArray = jsonObject.getJSONArray("TypeofEncroachment");

                            for (int i = 0; i < encroachmentArray.length(); i++) {

                                JSONObject thisObject = encroachmentArray.getJSONObject(i);

                                String encroachmentId = thisObject.getString("TypeOfEncroachmentId");
                                String encroachmentDescription = thisObject.getString("TypeOfEncroachment");

                                encroachmentTypeIdData.add(encroachmentId);
                                encroachmentTypeData.add(encroachmentDescription);

                            }

                            // Inserted after the loop so server ids start at index 1. Example:
                            // with three types from the server both lists grow to four, and
                            // choosing spinner position 2 reads encroachmentTypeIdData.get(2), the
                            // second server id.
                            encroachmentTypeIdData.add(0, "id");
                            encroachmentTypeData.add(0, "Type of Encroachment");

                            ArrayAdapter<String> encroachmentTypeAdapter = new ArrayAdapter<String>(OtherLandsEntryActivity.this, R.layout.spinner_textview, encroachmentTypeData);

                            encroachmentTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

                            encroachmentTypeSpinner.setAdapter(encroachmentTypeAdapter);

                            // The listener captures this call's id list, so it stays matched with
                            // the adapter set just above.
                            encroachmentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                    String encroachmentTypeSelected = adapterView.getItemAtPosition(i).toString();

                                    // Position 0 is the placeholder label; picking it hides the
                                    // poramboke spinner but keeps any earlier encroachmentType
                                    // value.
                                    if (!encroachmentTypeSelected.equals("Type of Encroachment")) {
                                        encroachmentType = encroachmentTypeSelected;
                                        porambokeSpinner.setVisibility(View.VISIBLE);

                                        // Each real selection sends a fresh request whose reply
                                        // replaces the poramboke adapter and listener.
                                        fetchPorambokeClassifications(encroachmentTypeIdData.get(i), token);
                                    } else {
                                        porambokeSpinner.setVisibility(View.GONE);
                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                        } else {
                            Toast.makeText(OtherLandsEntryActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        // A malformed reply or missing key is only printed; no message reaches the
                        // user and the spinner stays empty.
                        e.printStackTrace();
                    }

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Errors hide the dialog and are only logged, leaving the spinner without entries.
                hideProgress();
                Log.i("other land entry","get type of encroachment error " + error.toString());

            }
        }) {

            // Headers and body type declare JSON because getBody sends raw JSON text instead of
            // form parameters.
            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> params = new HashMap<String, String>();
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

                String body = json_object.toString();
                Log.i("other land entry","get type of encroachment post params");
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                return body.getBytes();

            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }


        };

        // Waits up to 50000 ms per attempt; retry rethrows the error, so Volley gives up after the
        // first timeout or failure whatever getCurrentRetryCount reports.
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


        // Only enqueues; the spinner is filled later, when Volley delivers the reply on the main
        // thread.
        requestQueue.add(request);

    }


    /**
     * Loads the poramboke classifications for one encroachment type id and binds them to
     * porambokeSpinner; the choice is kept only as its label in porambokeClassification.
     */
    private void fetchPorambokeClassifications(final String encroachmentTypeId, final String token) {

        showProgress();

        final ArrayList<String> porambokeIdData = new ArrayList<>();
        final ArrayList<String> porambokeData = new ArrayList<>();

        JSONObject jsonObject = new JSONObject();
        try {
            // The caller passes only ids of real entries, never the "id" placeholder, because it
            // checks the label first.
            jsonObject.put("TypeOfEncroachmentId", encroachmentTypeId);
            jsonObject.put("token", token);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JSONObject json_object = jsonObject;

        // Same request shape, headers and retry policy as the encroachment-type fetch, with the
        // type id added to the body.
        StringRequest request = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/GetClassificationofPoramboke", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                if (response != null) {

                    hideProgress();

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        String returnCode = jsonObject.getString("ReturnCode");
                        String returnMessage = jsonObject.getString("ReturnMessage");
                        Log.i("other land entry","get_classification_of_poramboke response " + response);

                        // Any code other than "100" leaves the previous adapter in place and shows
                        // no message.
                        if (returnCode.equals("100")) {

                            JSONArray porambokeArray = jsonObject.getJSONArray("ClassificationofPorambokes");

                            for (int i = 0; i < porambokeArray.length(); i++) {

                                JSONObject thisObject = porambokeArray.getJSONObject(i);

                                String porambokeId = thisObject.getString("ClassificationofPorambokeID");
                                String porambokeDescription =thisObject.getString("ClassificationofPoramboke");

                                porambokeIdData.add(porambokeId);
                                porambokeData.add(porambokeDescription);

                            }

                            // Placeholder at index 0 as in the type list; porambokeIdData stays
                            // aligned with the labels, but the listener reads only the label.
                            porambokeIdData.add(0, "id");
                            porambokeData.add(0, "Classification of Poramboke");

                            ArrayAdapter<String> porambokeAdapter = new ArrayAdapter<String>(OtherLandsEntryActivity.this, R.layout.spinner_textview, porambokeData);

                            porambokeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

                            porambokeSpinner.setAdapter(porambokeAdapter);

                            porambokeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                    String porambokeSelected = adapterView.getItemAtPosition(i).toString();

                                    // Choosing the placeholder keeps the previous label instead of
                                    // clearing it, so a submit can still send an earlier choice.
                                    if (!porambokeSelected.equals("Classification of Poramboke")) {
                                        porambokeClassification = porambokeSelected;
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

                // Errors hide the dialog and log, leaving the spinner with whatever adapter it
                // had.
                hideProgress();
                Log.i("other land entry","classification of lands error " + error.toString());

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> params = new HashMap<String, String>();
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

                String body = json_object.toString();
                Log.i("other land entry","get classification of poramboke post params");
                return body.getBytes();

            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }


        };

        // Same single-attempt policy: 50000 ms timeout, and retry rethrows so the request is not
        // repeated.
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
     * Opens a date dialog set to today; the chosen date becomes inspectionDate and is displayed
     * only if it is not after the current moment.
     */
    private void showDatePicker() {

        final Calendar newCalendar = Calendar.getInstance();
        pickerYear = newCalendar.get(Calendar.YEAR);
        pickerMonth = newCalendar.get(Calendar.MONTH);
        pickerDay = newCalendar.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                try {
                    // Built without zero padding: day 5 and month index 2 give "5/3/" followed by
                    // the year, since DatePicker months start at 0; the parse below still reads
                    // single-digit parts.
                    inspectionDate = (day + "/" + (month + 1) + "/" + year);

                    // Parses in the default time zone, giving midnight at the start of the chosen
                    // day.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

                    Date selectedDate = simpleDateFormat.parse(inspectionDate);
                    Date todayDate = new Date();

                    // Compared with the current time, not with midnight: a later day clears both
                    // the view and inspectionDate, while today parses to midnight, which is before
                    // now, so it takes the less-than branch; equality holds only at exactly
                    // midnight.
                    if (selectedDate.compareTo(todayDate) > 0) {
                        Toast.makeText(OtherLandsEntryActivity.this, "Please, select date beyond today.", Toast.LENGTH_SHORT).show();
                        inspectionDateView.setText("");
                        inspectionDate = "";
                    } else if (selectedDate.compareTo(todayDate) < 0){
                        inspectionDateView.setText(inspectionDate);
                    } else if (selectedDate.compareTo(todayDate) == 0){
                        inspectionDateView.setText(inspectionDate);
                    }

                } catch (ParseException e) {
                    // A failed parse leaves inspectionDate set to the built string while the view
                    // keeps its old text.
                    e.printStackTrace();
                }
            }
        }, pickerYear, pickerMonth, pickerDay);

        datePickerDialog.show();

    }


    /**
     * The isShowing guards keep overlapping requests from re-showing a visible dialog or
     * dismissing one that is already hidden.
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


    @Override
    public void onClick(View v) {

        // Only two ids are handled; clicks from any other view do nothing.
        switch (v.getId()) {

            case R.id.otherLandInspectionDateTV:
                showDatePicker();
                break;

            case R.id.btn_aotherLandSubmit:

                // Text inputs are read only here, at submit time, and trimmed; empty inputs are
                // sent as empty strings.
                String description = descriptionEdit.getText().toString().trim();
                String extentInHa = extentInHaEdit.getText().toString().trim();
                String extentInAre = extentInAreEdit.getText().toString().trim();
                String comments = commentsEdit.getText().toString().trim();
                // The encroacher name is re-read only while the encroachment box is ticked;
                // otherwise it keeps what the checkbox listeners last left, an empty string, or
                // null if neither box was ever toggled.
                if (encroachmentCheckBox.isChecked()) {
                    encroacherName = encroacherEdit.getText().toString().trim();
                }

                // No field checks run before the call, so values never chosen, such as
                // inspectionDate or landUsageId, are passed as null; the flags and encroacher name
                // come from fields, the rest from the inputs read above.
                submitOtherLands(districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber, inspectionDate,
                        encroachFlag,regProhibitedFlag, encroacherName, comments, landUsageId, landUsageName, classificationName,
                        description, extentInHa, extentInAre, token);

                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_other_lands_entry);

        getSupportActionBar().setTitle(R.string.ol_entry);

        // The queue must exist before fetchEncroachmentTypes runs below, since every fetch adds to
        // it.
        requestQueue = Volley.newRequestQueue(this);

        checkBoxLayout = findViewById(R.id.ol_cb_layout);

        encroachmentCheckBox = findViewById(R.id.enchroachmentCB);
        regProhibitedCheckBox = findViewById(R.id.regProhibtCB);

        encroachmentTypeSpinner = findViewById(R.id.type_of_encroachment_spinner);
        porambokeSpinner = findViewById(R.id.classification_of_poramboke_spinner);
        landUsageSpinner = findViewById(R.id.spinner_otherLandTypes);
        classificationSpinner = findViewById(R.id.spinner_otherLandClassification);

        inspectionDateView = findViewById(R.id.otherLandInspectionDateTV);

        encroacherEdit = findViewById(R.id.encroacherTIE);
        encroacherLayout = findViewById(R.id.encroacherTIL);

        yearOfEncroachmentLayout = findViewById(R.id.yearOfEncroachmentTIL);
        yearOfEncroachmentEdit = findViewById(R.id.yearOfEncroachmentTIE);

        descriptionEdit = findViewById(R.id.otherLandDescriptionTIE);
        extentInHaEdit = findViewById(R.id.otherLandExtentInHaTIE);
        extentInAreEdit = findViewById(R.id.otherLandExtentInAreTIE);

        commentsEdit = findViewById(R.id.otherLandCommentsTIE);

        remarksCountView = findViewById(R.id.olRemarksTV);
        descriptionCountView = findViewById(R.id.olDescriptionTV);

        submitButton = findViewById(R.id.btn_aotherLandSubmit);

        // Created before the first fetch because showProgress reads it; not cancelable, so the
        // user cannot dismiss it while a request runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        progressDialog.setCancelable(false);

        // Extras are read under these lowercase keys; the menu screen is later handed upper-case
        // keys for several of the same values.
        userName = getIntent().getStringExtra("user_name");
        profileName = getIntent().getStringExtra("profile_name");
        token = getIntent().getStringExtra("token");
        role = getIntent().getStringExtra("role");
        userId = getIntent().getStringExtra("user_id");
        roleId = getIntent().getStringExtra("role_id");
        state = getIntent().getStringExtra("state");
        districtCode = getIntent().getStringExtra("district_code");
        divisionCode = getIntent().getStringExtra("division_code");
        talukCode = getIntent().getStringExtra("taluk_code");
        zoneCode = getIntent().getStringExtra("zone_code");
        firkaCode = getIntent().getStringExtra("firka_code");
        villageCode = getIntent().getStringExtra("village_code");
        districtName = getIntent().getStringExtra("district_name");
        talukName = getIntent().getStringExtra("taluk_name");
        villageName = getIntent().getStringExtra("village_name");
        surveyNumber = getIntent().getStringExtra("survey_number");
        subDivisionNumber = getIntent().getStringExtra("sub_division_number");
        pattaNumber = getIntent().getStringExtra("patta_number");
        seasonId = getIntent().getStringExtra("SeasonId");
        season = getIntent().getStringExtra("Season");
        ownerName = getIntent().getStringExtra("owner_name");
        crop = getIntent().getStringExtra("CROP");
        landType = getIntent().getStringExtra("land_type");
        landTypeId = getIntent().getStringExtra("land_type_id");

        Log.i("token", "onCreate:OLEAct token received");
        // Runs before the checkbox wiring; its reply may arrive any time after onCreate returns.
        fetchEncroachmentTypes(token);

        // land_type_id must be present because equals is called on it directly. For any value
        // other than "2" both checkboxes are offered; for "2" the box row is hidden, both flags
        // are fixed at empty strings and no encroachment fields can appear.
        if (!landTypeId.equals("2")) {
            Log.i("other land entry","land_type_id " + landTypeId);
            checkBoxLayout.setVisibility(View.VISIBLE);
            regProhibitedCheckBox.setVisibility(View.VISIBLE);
            encroachmentCheckBox.setVisibility(View.VISIBLE);

            encroachmentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    // Ticking sets flag "E" and reveals the name, year, type and poramboke inputs;
                    // unticking clears the flag and the name and hides them, while values already
                    // typed or chosen stay in their views and fields.
                    if (isChecked) {
                        encroachFlag = "E";
                        encroacherLayout.setVisibility(View.VISIBLE);
                        porambokeSpinner.setVisibility(View.VISIBLE);
                        yearOfEncroachmentLayout.setVisibility(View.VISIBLE);
                        encroachmentTypeSpinner.setVisibility(View.VISIBLE);

                    } else {
                        encroachFlag = "";
                        encroacherLayout.setVisibility(View.GONE);
                        porambokeSpinner.setVisibility(View.GONE);
                        encroachmentTypeSpinner.setVisibility(View.GONE);
                        yearOfEncroachmentLayout.setVisibility(View.GONE);
                        encroacherName = "";
                    }

                }
            });

            // Sets flag "P" while ticked; every toggle also clears encroacherName, which onClick
            // refills from the edit text only if the encroachment box is ticked.
            regProhibitedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    if (isChecked) {
                        regProhibitedFlag = "P";
                    } else {
                        regProhibitedFlag = "";
                    }

                    encroacherName = "";

                }
            });


        } else {
            checkBoxLayout.setVisibility(View.GONE);
            regProhibitedFlag = "";
            encroachFlag = "";
        }

        // Second list request, sent while the first may still be pending; both share the one
        // progress dialog.
        fetchLandUsageTypes(token);

        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Empty text shows the full 150; otherwise the count is 150 minus the length, so
                // 40 characters show "110/ 150".
                if (descriptionEdit.getText().toString().equals("")) {
                    descriptionCountView.setText("150 / 150");
                } else {
                    descriptionCountView.setText(150 - editable.toString().length() + "/ 150");
                }
            }
        });

        commentsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Same counter rule for comments: 12 characters show "138/ 150", and empty text
                // shows "150 / 150".
                if (commentsEdit.getText().toString().equals("")) {
                    remarksCountView.setText("150 / 150");
                } else {
                    remarksCountView.setText(150 - editable.toString().length() + "/ 150");
                }
            }
        });

        // Click handling is attached last, once every view field used by onClick has been looked
        // up.
        inspectionDateView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu with the home and logout items handled below.
        getMenuInflater().inflate(R.menu.basic_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home restarts the menu screen with CLEAR_TOP and logout hands the token to
        // LogoutRequester; both then reach finish(), while other items go to the superclass
        // without finishing.
        switch (item.getItemId()) {
            case R.id.menu_home:
                Intent intentHome = new Intent(OtherLandsEntryActivity.this, VAOMenuActivity.class);

                // Same key set as the Go To Menu button shown after a successful submit.
                intentHome.putExtra("DISTRICT_CODE", districtCode);
                intentHome.putExtra("TALUK_CODE", talukCode);
                intentHome.putExtra("VILLAGE_CODE", villageCode);
                intentHome.putExtra("user_name", userName);
                intentHome.putExtra("profile_name", profileName);
                intentHome.putExtra("token", token);
                intentHome.putExtra("USERID", userId);
                intentHome.putExtra("ROLE", role);
                intentHome.putExtra("ROLEID", roleId);
                intentHome.putExtra("DIVISION_CODE", divisionCode);
                intentHome.putExtra("ZONE_CODE", zoneCode);
                intentHome.putExtra("FIRKA_CODE", firkaCode);
                intentHome.putExtra("state", state);
                intentHome.putExtra("DISTRICT_NAME", districtName);
                intentHome.putExtra("TALUK_NAME", talukName);
                intentHome.putExtra("VILLAGE_NAME", villageName);

                intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentHome);

                break;

            case R.id.menu_logout:

                new LogoutRequester().logout(OtherLandsEntryActivity.this, token);
                break;



            default:
                return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    /**
     * Loads land usage types into landUsageSpinner; picking one records its name and id, clears
     * any classification and, for id "8", requests that usage's classifications.
     */
    public void fetchLandUsageTypes(final String token) {

        showProgress();

        final ArrayList<String> landUsageIdData = new ArrayList<>();
        final ArrayList<String> landUsageData = new ArrayList<>();


        JSONObject jsonObject = new JSONObject();
        try {
            // This endpoint takes the key "Token" with a capital T, unlike the encroachment
            // endpoints.
            jsonObject.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JSONObject json_object = jsonObject;

        // Same request shape and single-attempt retry policy as the other fetches, posted to the
        // usage-type path.
        StringRequest request = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/GetOtherLandUsageTypes",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("other land entry","onResponse: " + response);
                        if (response != null) {

                            hideProgress();

                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                String returnCode = jsonObject.getString("ReturnCode");
                                String returnMessage = jsonObject.getString("ReturnMessage");
                                Log.i("other land entry","get_ol_usage_types response " + response);

                                if (returnCode.equals("100")) {

                                    JSONArray olUsageTypesArray = jsonObject.getJSONArray("LandUsages");

                                    for (int i = 0; i < olUsageTypesArray.length(); i++) {

                                        JSONObject olUsageTypesObject = olUsageTypesArray.getJSONObject(i);

                                        String landusageId = olUsageTypesObject.getString("LANDUSAGE_ID");
                                        String landUsageType = olUsageTypesObject.getString("LANDUSAGE_NAME");

                                        landUsageIdData.add(landusageId);
                                        landUsageData.add(landUsageType);

                                    }

                                    // Placeholder at index 0 in both lists, so position i in the
                                    // spinner maps to landUsageIdData.get(i).
                                    landUsageIdData.add(0, "id");
                                    landUsageData.add(0, "Land Usage Type");

                                    ArrayAdapter<String> landUsageTypesArrayAdapter = new ArrayAdapter<String>(OtherLandsEntryActivity.this, R.layout.spinner_textview, landUsageData);

                                    landUsageTypesArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

                                    landUsageSpinner.setAdapter(landUsageTypesArrayAdapter);


                                    landUsageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                            String landUsageTypeSelected = adapterView.getItemAtPosition(i).toString();
                                            // Read before the placeholder check, which is still in
                                            // range because index 0 of the id list is the
                                            // placeholder too.
                                            String landUsageTypeId = landUsageIdData.get(i);

                                            if (!landUsageTypeSelected.equals("Land Usage Type")) {
                                                landUsageName = landUsageTypeSelected;
                                                landUsageId = landUsageTypeId;

                                                // Clearing here drops a classification chosen for an
                                                // earlier usage, so a usage without a list submits
                                                // no classification.
                                                classificationId = null;
                                                classificationName = null;

                                                // Only land usage "8" has a classification list
                                                if (landUsageId.equals("8")) {
                                                    // The spinner is made visible before the reply
                                                    // arrives, showing any earlier adapter until the new
                                                    // one is set.
                                                    fetchLandClassifications(landUsageId, token);

                                                    classificationSpinner.setVisibility(View.VISIBLE);
                                                } else {
                                                    classificationSpinner.setVisibility(View.GONE);
                                                }
                                            }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });

                                } else {
                                    // Non-100 codes show the code and message joined without a
                                    // separator.
                                    Toast.makeText(OtherLandsEntryActivity.this, returnCode + returnMessage, Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Errors here only hide the dialog, with nothing logged or shown.
                hideProgress();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> params = new HashMap<String, String>();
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

                String body = json_object.toString();
                Log.i("other land entry","getBody");
                return body.getBytes();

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
     * Loads the classification list for one land usage id into classificationSpinner; the choice
     * is kept as both id and name, and only the name is submitted.
     */
    public void fetchLandClassifications(final String landUsageId, final String token) {

        showProgress();

        final ArrayList<String> classificationIdData = new ArrayList<>();
        final ArrayList<String> classificationData = new ArrayList<>();

        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the usage id under "LANDUSAGE_ID", the same key name the usage list uses for
            // its ids.
            jsonObject.put("LANDUSAGE_ID", landUsageId);
            jsonObject.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JSONObject json_object = jsonObject;

        // Same request shape and single-attempt retry policy as the other fetches, posted to the
        // classification path.
        StringRequest request = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/GetOtherLandClassificaton",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                         Log.i("other land entry","onResponse: " + response);
                        if (response != null) {

                            hideProgress();

                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                String returnCode = jsonObject.getString("ReturnCode");
                                String returnMessage = jsonObject.getString("ReturnMessage");
                                Log.i("other land entry","get_other_land_classification response " + response);

                                if (returnCode.equals("100")) {

                                    // The classification entries are read from an array named
                                    // "LandUsages", the same array name as the usage reply, with
                                    // their own id and name keys.
                                    JSONArray olClassificationArray = jsonObject.getJSONArray("LandUsages");

                                    for (int i = 0; i < olClassificationArray.length(); i++) {

                                        JSONObject classificationObject = olClassificationArray.getJSONObject(i);

                                        String classificationIdValue = classificationObject.getString("Classification_Id");
                                        String classificationNameValue = classificationObject.getString("Classification_Name");

                                        classificationIdData.add(classificationIdValue);
                                        classificationData.add(classificationNameValue);

                                    }

                                    // Placeholder label "Clasification Type" must match the string
                                    // tested in the listener below, or the placeholder would be
                                    // stored as a real choice.
                                    classificationIdData.add(0, "id");
                                    classificationData.add(0, "Clasification Type");

                                    ArrayAdapter<String> classificationArrayAdapter = new ArrayAdapter<String>(OtherLandsEntryActivity.this, R.layout.spinner_textview, classificationData);

                                    classificationArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

                                    classificationSpinner.setAdapter(classificationArrayAdapter);

                                    classificationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                            String classificationNameValue = adapterView.getItemAtPosition(i).toString();
                                            String classificationIdValue = classificationIdData.get(i);

                                            // Unlike the poramboke list, choosing the placeholder
                                            // clears both classification fields.
                                            if (!classificationNameValue.equals("Clasification Type")) {
                                                classificationId = classificationIdValue;
                                                classificationName = classificationNameValue;
                                            } else {
                                                classificationId = null;
                                                classificationName = null;
                                            }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });

                                } else {
                                    // Non-100 codes show the code and message joined without a
                                    // separator, leaving any earlier adapter in place.
                                    Toast.makeText(OtherLandsEntryActivity.this, returnCode + returnMessage, Toast.LENGTH_LONG).show();
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Errors here only hide the dialog, with nothing logged or shown.
                hideProgress();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> params = new HashMap<String, String>();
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

                String body = json_object.toString();
                Log.i("other land entry","LANDUSAGE_ID getBody");
                return body.getBytes();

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
     * Posts one other-land record built from the arguments plus encroachment values read straight
     * from the views and fields, then routes by reply: a choice dialog, or the tree screen
     * carrying the returned SLNO.
     */
    public void submitOtherLands(final String districtCode, final String talukCode, final String villageCode, final String surveyNumber,
                                 final String subDivisionNumber, final String inspectionDate, final String encroachFlag, final String regProhibtedFlag, final String encrochName,
                                 final String remarks, final String landUsageId, final String landUsage, final String classification,
                                 final String porambokeDesc, final String hectare, final String are, final String token) {

        showProgress();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("District_Code", districtCode);
            jsonObject.put("Taluk_Code", talukCode);
            jsonObject.put("Village_Code", villageCode);
            jsonObject.put("SurvayNo", surveyNumber);
            jsonObject.put("SubDivisionNo", subDivisionNumber);
            jsonObject.put("InspectionDate", inspectionDate);
            jsonObject.put("EncrochFlag", encroachFlag);
            jsonObject.put("RegProhibitted", regProhibtedFlag);
            jsonObject.put("EncrochName", encrochName);
            // Type, poramboke label and year are added only while the encroachment box is ticked;
            // org.json's put removes a key whose value is null, so unset values such as a missing
            // inspectionDate are simply absent from the body.
            if (encroachmentCheckBox.isChecked()) {
                jsonObject.put("EncrochType", encroachmentType);
                jsonObject.put("EncrochClassification", porambokeClassification);
                jsonObject.put("EncrochYear", yearOfEncroachmentEdit.getText().toString().trim());
            }
            jsonObject.put("Remarks", remarks);
            jsonObject.put("Token", token);

            // OtherLandUsages always holds exactly one usage entry; the classification is sent by
            // name, and porambokeDesc carries the description input.
            JSONArray otherLandUsagesArray = new JSONArray();

            JSONObject otherLandUsageObject = new JSONObject();

            otherLandUsageObject.put("LandUsageID", landUsageId);
            otherLandUsageObject.put("LandUsage", landUsage);
            otherLandUsageObject.put("Classification", classification);
            otherLandUsageObject.put("PorambokuDesc", porambokeDesc);
            otherLandUsageObject.put("Hectare", hectare);
            otherLandUsageObject.put("Are", are);

            otherLandUsagesArray.put(otherLandUsageObject);

            jsonObject.put("OtherLandUsages", otherLandUsagesArray);

            Log.i("other land entry","submit other lands data prepared");
        } catch (JSONException e) {
            // A failure here is only printed; the request still goes out with whatever keys were
            // put before it.
            e.printStackTrace();
        }

        final JSONObject json_object = jsonObject;

        // Same headers, body handling and single-attempt retry policy as the list fetches, posted
        // to the submit path.
        StringRequest request = new StringRequest(Request.Method.POST, WebApi.base() + "/api/Office/SubmitOtherLandUsage", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                if (response != null) {

                    hideProgress();

                    try {

                        Log.i("other land entry","Other lands response " + response);


                        JSONObject jsonObject = new JSONObject(response);

                        String returnCode = jsonObject.getString("ReturnCode");
                        String returnMessage = jsonObject.getString("ReturnMessage");

                        if (returnCode.equals("100")) {

                            // SLNO identifies the stored record and is passed on to the tree
                            // screen when that path is taken.
                            String slno = jsonObject.getString("SLNO");


                            responseSlNo = slno;

                            // Tree details follow only for land usage "2" on land types other than "2"
                            if (landTypeId.equals("2") || !landUsageId.equals("2")) {

                                // Example: land type "1" with usage "2" skips this dialog and
                                // opens the tree screen, while land type "2" with usage "2", or
                                // any type with another usage, shows it.
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(OtherLandsEntryActivity.this);

                                builder1.setMessage("Data inserted successfully. Select a operation to Perform");

                                builder1.setPositiveButton("Enter More \nOther Lands",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                // Restarts this screen with the same parcel extras,
                                                // giving an empty form, and finishes this instance
                                                // so only one copy stays in the stack.
                                                Intent intent = new Intent(OtherLandsEntryActivity.this, OtherLandsEntryActivity.class);

                                                intent.putExtra("district_code", districtCode);
                                                intent.putExtra("district_name", districtName);
                                                intent.putExtra("taluk_code", talukCode);
                                                intent.putExtra("taluk_name", talukName);
                                                intent.putExtra("village_code", villageCode);
                                                intent.putExtra("village_name", villageName);
                                                intent.putExtra("user_name", userName);
                                                intent.putExtra("profile_name", profileName);
                                                intent.putExtra("token", token);
                                                intent.putExtra("user_id", userId);
                                                intent.putExtra("role", role);
                                                intent.putExtra("role_id", roleId);
                                                intent.putExtra("division_code", divisionCode);
                                                intent.putExtra("zone_code", zoneCode);
                                                intent.putExtra("firka_code", firkaCode);
                                                intent.putExtra("state", state);
                                                intent.putExtra("survey_number", surveyNumber);
                                                intent.putExtra("sub_division_number", subDivisionNumber);
                                                intent.putExtra("patta_number", pattaNumber);
                                                intent.putExtra("SeasonId", seasonId);
                                                intent.putExtra("Season", season);
                                                intent.putExtra("owner_name", ownerName);
                                                intent.putExtra("CROP", crop);
                                                intent.putExtra("land_type", landType);
                                                intent.putExtra("land_type_id", landTypeId);

                                                startActivity(intent);
                                                finish();

                                            }
                                        });

                                builder1.setNegativeButton("Go To\nMenu",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                // CLEAR_TOP brings an existing menu instance to the
                                                // front and removes the screens above it.
                                                Intent intentHome = new Intent(OtherLandsEntryActivity.this, VAOMenuActivity.class);

                                                intentHome.putExtra("DISTRICT_CODE", districtCode);
                                                intentHome.putExtra("TALUK_CODE", talukCode);
                                                intentHome.putExtra("VILLAGE_CODE", villageCode);
                                                intentHome.putExtra("user_name", userName);
                                                intentHome.putExtra("profile_name", profileName);
                                                intentHome.putExtra("token", token);
                                                intentHome.putExtra("USERID", userId);
                                                intentHome.putExtra("ROLE", role);
                                                intentHome.putExtra("ROLEID", roleId);
                                                intentHome.putExtra("DIVISION_CODE", divisionCode);
                                                intentHome.putExtra("ZONE_CODE", zoneCode);
                                                intentHome.putExtra("FIRKA_CODE", firkaCode);
                                                intentHome.putExtra("state", state);
                                                intentHome.putExtra("DISTRICT_NAME", districtName);
                                                intentHome.putExtra("TALUK_NAME", talukName);
                                                intentHome.putExtra("VILLAGE_NAME", villageName);

                                                intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                                startActivity(intentHome);
                                                finish();

                                            }
                                        }
                                );

                                AlertDialog alert11 = builder1.create();

                                alert11.show();
                                // Set after show; with it, back presses and outside touches cannot
                                // dismiss the dialog, so one of the two buttons must be chosen.
                                alert11.setCancelable(false);

                            } else if (landUsageId.equals("2")) {

                                // This screen is not finished on this path, so going back from the
                                // tree screen returns to the filled form.
                                Intent intent = new Intent(OtherLandsEntryActivity.this, OLETreesActivity.class);

                                intent.putExtra("district_code", districtCode);
                                intent.putExtra("district_name", districtName);
                                intent.putExtra("taluk_code", talukCode);
                                intent.putExtra("taluk_name", talukName);
                                intent.putExtra("village_code", villageCode);
                                intent.putExtra("village_name", villageName);
                                intent.putExtra("user_name", userName);
                                intent.putExtra("profile_name", profileName);
                                intent.putExtra("token", token);
                                intent.putExtra("user_id", userId);
                                intent.putExtra("role", role);
                                intent.putExtra("role_id", roleId);
                                intent.putExtra("division_code", divisionCode);
                                intent.putExtra("zone_code", zoneCode);
                                intent.putExtra("firka_code", firkaCode);
                                intent.putExtra("state", state);
                                intent.putExtra("survey_number", surveyNumber);
                                intent.putExtra("sub_division_number", subDivisionNumber);
                                intent.putExtra("patta_number", pattaNumber);
                                intent.putExtra("SeasonId", seasonId);
                                intent.putExtra("Season", season);
                                intent.putExtra("owner_name", ownerName);
                                intent.putExtra("CROP", crop);
                                intent.putExtra("land_type", landType);
                                intent.putExtra("land_type_id", landTypeId);

                                // The only extra beyond the parcel set, linking the tree entries
                                // to the record just stored.
                                intent.putExtra("response_slNo", responseSlNo);

                                startActivity(intent);

                            }

                        } else if (returnCode.equals("200")) {
                            // Code "200" and every other code both show the code and message as a
                            // toast; the form stays open for another attempt.
                            Toast.makeText(OtherLandsEntryActivity.this, returnCode + " , " + returnMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OtherLandsEntryActivity.this, returnCode + " , " + returnMessage, Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Unlike the list requests, a submit error also tells the user with a toast after
                // hiding the dialog.
                hideProgress();
                Log.i("other land entry","submit other lands error " + error.toString());
                Toast.makeText(OtherLandsEntryActivity.this, "Unable to submit. Please try again.", Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> params = new HashMap<String, String>();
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

                String body = json_object.toString();
                Log.i("other land entry","submit other lands post params");
                return body.getBytes();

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

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatch threads, so requests still queued are not
        // processed after the activity ends.
        requestQueue.stop();
        super.onDestroy();
    }
}
