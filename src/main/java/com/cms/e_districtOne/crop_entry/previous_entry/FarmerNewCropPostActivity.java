/*
 * Runs the screen where a crop entry for one land parcel is filled in and posted to the server;
 * the parcel, season, main crop and user context all come from Intent extras. On creation it fires
 * a series of Volley POST requests, and each one fills a dropdown and attaches a selection
 * listener. Those listeners copy the chosen ids and labels into fields, and some start further
 * loads: crop type leads to crop names, encroachment type to classifications, and the well
 * irrigation source to its sub sources. The land type id chooses between a beneficiary section and
 * an encroachment section, and the irrigation source chooses which of the tank, canal, river or
 * well sections is shown. The Send button reads the views, checks the required values in a fixed
 * order, and passes everything to submitCropDetails, which posts one JSON object. On success the
 * user either restarts this screen for another crop or goes back to the menu.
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.cms.e_districtOne.R;
import com.cms.e_districtOne.VAOMenuActivity;
import com.cms.e_districtOne.adapter.CropDetailsAdapter;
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
 * Keeps the whole form state in plain fields: view references found in onCreate, context strings
 * copied from the Intent, and id and label strings written by spinner, radio and checkbox
 * listeners. The Send handler and submitCropDetails read those fields at click time, so a value is
 * current only if its listener has run. The class implements ExtentChangeListener so that
 * CropDetailsAdapter, which gets this activity as its listener, can report per-row inter crop
 * extents into position-indexed lists. Every callback here runs on the main thread, so the fields
 * are never touched by two threads at once.
 */
public class FarmerNewCropPostActivity extends AppCompatActivity implements ExtentChangeListener {

    // Request Queue
    RequestQueue requestQueue;

    // Progress Dialog
    ProgressDialog progressDialog;

    // Views ============================================
    Spinner landOwnerSpinner, beneficiarySpinner;
    /**
     * Last real option picked in the beneficiary spinner, including any value other than "Owned"
     * or "Leased". Validation and submit read beneficiary_type, not this field.
     */
    String beneficiaryTypeName;
    TextInputLayout lesseeNameLayout, lesseeFatherLayout;
    TextInputEditText lesseeNameInput, lesseeFatherInput;

    Spinner encroachmentTypeSpinner, classificationSpinner;
    TextInputLayout encroacherLayout, encroachYearLayout;
    TextInputEditText encroacherInput;

    TextInputEditText encroachYearInput;
    TextInputEditText seasonInput, mainCropInput, extentHectareInput, extentAreInput;
    CheckBox encroachmentCheckBox, prohibitedCheckBox;

    Spinner cropTypeSpinner, cropNameSpinner;
    Spinner irrigationSourceSpinner, subIrrigationSpinner;

    TextInputLayout canalLayout, riverLayout;
    TextInputEditText canalInput, riverInput;
    LinearLayout tankLayout;
    TextInputEditText tankNameInput;
    TextInputLayout tankRepairLayout;
    TextInputEditText tankRepairInput;
    TextView tankRepairDateText;

    RadioGroup dugInRadioGroup;
    RadioButton dugYesButton, dugNoButton;
    Spinner licenseSpinner, pumpingModeSpinner, wellConditionSpinner, wellUsageSpinner;

    TextView sowingDateText, inspectionDateText;

    EditText remarksInput;
    TextView remarksCounter;

    // Values passed in through the intent
    String district_code, district_name;
    String taluk_code, taluk_name;
    String village_code, village_name;
    String user_name, profile_name, token, role, role_id, user_id;
    String division_code, zone_code, firka_code, state;

    /**
     * Parcel and season identifiers. submitCropDetails trims survey_number, sub_division_number
     * and season, so a missing extra here leads to a NullPointerException at send time rather than
     * at startup.
     */
    String patta_number, survey_number, sub_division_number;
    String season_id, season;
    String crop_code, crop_name;
    /**
     * land_type_id drives the layout: "2" shows the beneficiary fields and any other value shows
     * the encroachment fields. onCreate calls equals on it, so the Intent must carry "land_typeId"
     * or the screen fails while being created.
     */
    String owner_name, land_type, land_type_id;

    // Inter Crop Properties
    CheckBox interCropCheckBox;
    /**
     * Filled by loadInterCrops each time the inter crop box is ticked. Its selected indices are
     * read only when interCropSelectButton is pressed, not on every change.
     */
    MultiSelectionSpinner interCropSpinner;
    Button interCropSelectButton;
    TextView selectedInterCropText;

    // Inter Crop Recycler View
    RecyclerView interCropRecycler;
    RecyclerView.LayoutManager interCropLayoutManager;
    RecyclerView.Adapter interCropAdapter;
    /**
     * Parallel lists built by the Select button, one entry per chosen inter crop in spinner order.
     * Null means no inter crops: the Send check is skipped and submitCropDetails leaves InterCrops
     * out. Unticking the inter crop box sets all three back to null.
     */
    ArrayList<String> selectedCropIds;
    ArrayList<String> selectedCropNames;
    ArrayList<String> selectedCropPlantationFlags;

    // String Properties.
    String crop_type_id = "", crop_type_name;
    String crop_name_id = "", crop_name_label;
    /**
     * Same length and order as selectedCropIds. Slot i holds the hectare or are text reported for
     * row i, or a placeholder word until that row reports.
     */
    ArrayList<String> interCropHectares, interCropAreas,cropIds;

    /**
     * irrigation_type_id stays null until a real irrigation source is picked.
     * Integer.parseInt(null) then throws NumberFormatException, which the Send handler turns into
     * the "select the Irrigation type" toast.
     */
    String irrigation_type_id, irrigation_type_label, rainfed_irrigation_name;

    String canal_name, river_name, tank_name;
    /**
     * The well values default to "" and are sent whatever irrigation type is chosen. Picking a
     * different source later does not clear them, so a choice made under the well section still
     * travels with a canal or tank entry.
     */
    String sub_irrigation_id = "", sub_irrigation_text = "";

    /**
     * "Y" or "N" from the dug radio group, which gets its listener only after irrigation id 19 has
     * been picked; before that it stays "".
     */
    String dug_in_current_fasli = "";

    String well_condition_id = "", well_condition_text = "";
    String license_id = "";
    String pumping_mode_id = "";

    /**
     * Scratch value that all three date pickers write their formatted date into. The Send handler
     * does not read this field; it takes the inspection date from inspectionDateText into a local
     * of the same name.
     */
    String inspection_date;

    /**
     * beneficiary_type is null until set: onCreate makes it "" for land types other than 2, and
     * the beneficiary spinner sets "Owned" or "Leased". The Send handler accepts only those three
     * values, so null stops the send with the "select Type of Beneficiary" toast.
     */
    String beneficiary_type, lessee_name, lessee_father_name;
    private DatePickerDialog datePickerDialog;
    /**
     * Today's date, refreshed each time a picker opens and used as the picker's starting day. The
     * three pickers share these fields and the datePickerDialog reference, which always points at
     * the most recently opened dialog.
     */
    private int pickerYear, pickerMonth, pickerDay;
    String crop_plantation_flag;

    LinearLayout encroachmentLayout, wellLayout;
    /**
     * encroachment_flag is "E" while the encroachment box is ticked and prohibited_flag is "P"
     * while that box is ticked; both are "" once cleared. On land types other than 2 they stay
     * null until a box is first toggled, and org.json drops a key whose value is null, so
     * EncrochFlag or RegProhibitted is then absent from the request.
     */
    String encroachment_flag, encroacher_remarks, prohibited_flag;
    String encroachment_type_name, classification_name;

    Button sendButton;

    /**
     * Tank repair values. The flag is "Y" or "N" from the tank radio group. For id 17 the type and
     * date are re-read from their views at send time, and tank_remarks follows the tank remarks
     * text watcher attached when "No" is chosen.
     */
    String tank_repair_flag = "", tank_remarks = "", tank_repair_type = "", tank_repair_date = "";
    TextInputLayout tankRemarksLayout;
    TextInputEditText tankRemarksInput;
    TextView tankRemarksCounter;
    RadioGroup tankRepairGroup;
    RadioButton yesTankButton, noTankButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout having been inflated first; looking up a
        // view before this line would return null.
        setContentView(R.layout.activity_farmer_new_crop_post);

        getSupportActionBar().setTitle(R.string.farmer_new_crop);

        // newRequestQueue creates the queue and starts its dispatcher threads, so requests added
        // by the loaders below begin running at once.
        requestQueue = Volley.newRequestQueue(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        // Not cancelable, so Back cannot dismiss the dialog while a request runs; only
        // hideProgress closes it.
        progressDialog.setCancelable(false);

        seasonInput = findViewById(R.id.seasonTIE);
        mainCropInput = findViewById(R.id.mainCropTIE);

        encroachmentLayout = findViewById(R.id.cds_cb_layout);

        encroachmentCheckBox = findViewById(R.id.cdsenchroachmentCB);
        prohibitedCheckBox = findViewById(R.id.cdsregProhibtCB);

        encroachmentTypeSpinner = findViewById(R.id.cdstypeOfEncroachmentSpinner);
        classificationSpinner = findViewById(R.id.cdsclassificationOfPorambokeSpinner);
        encroacherLayout = findViewById(R.id.cdsencroacherTIL);
        encroacherInput = findViewById(R.id.cdsencroacherTIE);
        encroachYearLayout = findViewById(R.id.cdsyearOfEncroachmentTIL);
        encroachYearInput = findViewById(R.id.cdsyearOfEncroachmentTIE);

        landOwnerSpinner = findViewById(R.id.landOwnerSpinner);
        beneficiarySpinner = findViewById(R.id.typeOfBeneficiarySpinner);
        lesseeNameLayout = findViewById(R.id.leaseeNameTIL);
        lesseeNameInput = findViewById(R.id.leaseeNameTIE);
        lesseeFatherLayout = findViewById(R.id.leaseeFatherNameTIL);
        lesseeFatherInput = findViewById(R.id.leaseeFatherNameTIE);

        irrigationSourceSpinner = findViewById(R.id.irrigationSourceSpinner);

        canalLayout = findViewById(R.id.canalNameTIL);
        canalInput = findViewById(R.id.canalNameTIE);
        riverLayout = findViewById(R.id.riverNameTIL);
        riverInput = findViewById(R.id.riverTIE);

        tankLayout = findViewById(R.id.tankLayout);
        tankNameInput = findViewById(R.id.tankNameTIE);
        tankRepairGroup = findViewById(R.id.tankRepairRadioGroup);
        yesTankButton = findViewById(R.id.yesTankRadioButton);
        noTankButton = findViewById(R.id.noTankRadioButton);
        tankRepairLayout = findViewById(R.id.typeOfRepairTIL);
        tankRepairInput = findViewById(R.id.typeOfRepairTIE);
        tankRepairDateText = findViewById(R.id.dateOfTankRepair);

        tankRemarksLayout = findViewById(R.id.tankRemarksTIL);
        tankRemarksInput = findViewById(R.id.tankRemarksTIE);
        tankRemarksCounter = findViewById(R.id.tankRemarksTV);

        wellLayout = findViewById(R.id.wellLayout);
        subIrrigationSpinner = findViewById(R.id.subIrrigationSourceSpinner);
        licenseSpinner = findViewById(R.id.licenseOfIrrigationSpinner);
        pumpingModeSpinner = findViewById(R.id.modeOfPumpingSpinner);
        dugInRadioGroup = findViewById(R.id.dugInCurrentFosilRadioGroup);

        dugYesButton = findViewById(R.id.dugYesRadioButton);
        dugNoButton = findViewById(R.id.dugNoRadioButton);

        wellConditionSpinner = findViewById(R.id.wellConditionSpinner);
        wellUsageSpinner = findViewById(R.id.wellUsageSpinner);

        cropTypeSpinner = findViewById(R.id.cropTypeSpinner);
        cropNameSpinner = findViewById(R.id.cropSpinner);

        extentHectareInput = findViewById(R.id.extentInHaTIE);
        extentAreInput = findViewById(R.id.extentInAreTIE);

        // Inter Crop casting
        interCropCheckBox = findViewById(R.id.interCropCheckBox);
        interCropSpinner = findViewById(R.id.nameOfInterCropSpinner);
        interCropSelectButton = findViewById(R.id.selectButton);
        selectedInterCropText = findViewById(R.id.spinnerItemTextView);
        // Inter Crop Recycler View
        interCropRecycler = findViewById(R.id.interCropRecyclerView);

        sowingDateText = findViewById(R.id.dateOfShowing);
        remarksInput = findViewById(R.id.remarks);

        remarksCounter = findViewById(R.id.remarksTV);

        // Every context value is read here, before the loaders run, because loadCropTypes, the
        // land type check and every token-based loader use these fields straight away.
        Intent intent = getIntent();
        district_code = intent.getStringExtra("district_code");
        district_name = intent.getStringExtra("district_name");

        taluk_code = intent.getStringExtra("taluk_code");
        taluk_name = intent.getStringExtra("taluk_name");

        village_code = intent.getStringExtra("village_code");
        village_name = intent.getStringExtra("village_name");

        user_name = intent.getStringExtra("user_name");
        profile_name = intent.getStringExtra("profile_name");

        token = intent.getStringExtra("token");

        role = intent.getStringExtra("role");
        role_id = intent.getStringExtra("role_id");
        user_id = intent.getStringExtra("user_id");

        division_code = intent.getStringExtra("division_code");
        zone_code = intent.getStringExtra("zone_code");
        firka_code = intent.getStringExtra("firka_code");
        state = intent.getStringExtra("state");

        patta_number = intent.getStringExtra("patta_number");
        survey_number = intent.getStringExtra("survey_number");
        sub_division_number = intent.getStringExtra("sub_division_number");

        // The keys use mixed spellings ("SeasonId", "CROP", "land_typeId"). The restart Intent
        // built in submitCropDetails writes the same keys so that a new instance reads them back
        // the same way.
        season_id = intent.getStringExtra("SeasonId");
        season = intent.getStringExtra("season");

        crop_code = intent.getStringExtra("CROP");
        crop_name = intent.getStringExtra("crop_name");

        owner_name = intent.getStringExtra("owner_name");
        land_type = intent.getStringExtra("land_type");

        land_type_id = intent.getStringExtra("land_typeId");

        // The season and main crop are shown read-only. mainCropInput displays the "CROP" extra,
        // which submit also sends as CROPSEASION and passes back on restart.
        seasonInput.setText(season);
        mainCropInput.setText(crop_code);

        seasonInput.setEnabled(false);
        mainCropInput.setEnabled(false);

        // Each loader enqueues an asynchronous POST and returns at once. Responses come back later
        // on the main thread, in any order, and each one fills its own spinner and attaches that
        // spinner's listener.
        loadLandTypes();
        loadLandOwnerNames();
        loadBeneficiaryTypes();
        loadCropTypes(district_code, season_id, user_name, token, role_id);
        setupInterCropToggle();

        // Land types other than 2 take encroachment details instead of beneficiary details
        if (!land_type_id.equals("2")) {
            // Only this branch loads encroachment types; the classification list is loaded later,
            // once a real encroachment type is chosen in that spinner.
            loadEncroachmentTypes(token);
            beneficiarySpinner.setVisibility(View.GONE);
            lesseeFatherLayout.setVisibility(View.GONE);
            lesseeNameLayout.setVisibility(View.GONE);

            // Setting beneficiary_type to "" lets the Send handler take the "Owned or empty" path
            // without a beneficiary choice, and the lessee values go out as empty strings.
            beneficiary_type = "";
            lessee_father_name = "";
            lessee_name = "";

            Log.i("logcat", "land_type_id " + land_type_id);
            encroachmentLayout.setVisibility(View.VISIBLE);
            prohibitedCheckBox.setVisibility(View.VISIBLE);
            encroachmentCheckBox.setVisibility(View.VISIBLE);

            // Ticking shows the four encroachment inputs and unticking hides them. Unticking also
            // clears the flag and the encroacher text, so nothing stale from an earlier tick is
            // sent.
            encroachmentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        // The "E" flag is set when the box is ticked; Send reads the encroacher
                        // field again, so text typed afterwards is sent.
                        encroachment_flag = "E";

                        encroacherLayout.setVisibility(View.VISIBLE);
                        classificationSpinner.setVisibility(View.VISIBLE);
                        encroachYearLayout.setVisibility(View.VISIBLE);
                        encroachmentTypeSpinner.setVisibility(View.VISIBLE);
                        encroacher_remarks = encroacherInput.getText().toString().trim();
                    } else {
                        encroachment_flag = "";
                        encroacher_remarks = "";
                        encroacherLayout.setVisibility(View.GONE);
                        classificationSpinner.setVisibility(View.GONE);
                        encroachmentTypeSpinner.setVisibility(View.GONE);
                        encroachYearLayout.setVisibility(View.GONE);
                    }
                }
            });

            // The prohibited flag is independent of the encroachment box, but either change here
            // clears encroacher_remarks. This only matters while the encroachment box is unticked,
            // because Send re-reads the encroacher input whenever that box is ticked.
            prohibitedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    prohibited_flag = b ? "P" : "";
                    encroacher_remarks = "";

                }
            });

        } else {
            // For land type "2" both flags become "", so the request carries empty EncrochFlag and
            // RegProhibitted values and no encroachment details; the beneficiary spinner then
            // controls the lessee fields.
            beneficiarySpinner.setVisibility(View.VISIBLE);
            encroachmentLayout.setVisibility(View.GONE);
            prohibited_flag = "";
            encroachment_flag = "";
        }

        remarksInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (remarksInput.getText().toString().equals("")) {
                    remarksCounter.setText("0 / 150");
                } else {
                    remarksCounter.setText(150 - editable.toString().length() + "/150");
                }
            }
        });

        // These two views are looked up here, after the remarks watcher, and their listeners are
        // set further down; both lookups must come before those setOnClickListener calls.
        inspectionDateText = findViewById(R.id.dateOfInspection);

        sendButton = findViewById(R.id.sendButton);

        // These loaders fill the irrigation dropdowns. loadIrrigationSources attaches the listener
        // that shows the tank, canal, river or well section and loads sub sources for the well
        // case.
        loadIrrigationLicenses(token);
        loadIrrigationSources(token);
        loadPumpingModes(token);
        loadWellConditions(token);
        loadWellUsages(token);

        // Each date view opens its own picker, and that picker writes its result back into the
        // same view; Send reads the three dates from these views.
        sowingDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSowingDatePicker();
            }
        });

        inspectionDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInspectionDatePicker();
            }
        });

        tankRepairDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTankRepairDatePicker();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validation runs top to bottom and stops at the first gap with a toast; only a
                // fully filled form reaches submitCropDetails. The two catch blocks below turn a
                // missing irrigation choice or any null field into a toast instead of a crash.
                try {

                    // All of these are read from the views at click time, so edits made after a
                    // picker or spinner callback are still sent. Trimming means a box holding only
                    // spaces counts as empty.
                    String sowing_date = sowingDateText.getText().toString().trim();
                    String hectare = extentHectareInput.getText().toString().trim();
                    String are = extentAreInput.getText().toString().trim();
                    String remarks = remarksInput.getText().toString().trim();
                    String inspection_date = inspectionDateText.getText().toString().trim();
                    // With the encroachment box ticked, the typed name is taken now. Otherwise the
                    // field keeps what the listeners left: "" after an untick or a prohibited
                    // toggle, or null if neither box was touched.
                    encroacher_remarks = encroachmentCheckBox.isChecked() ? encroacherInput.getText().toString().trim() : encroacher_remarks;

                    // Runs only after Select has built the inter crop lists, which also creates
                    // interCropHectares and interCropAreas. Example: with two inter crops where
                    // only row 0 has reported, interCropHectares might be ["1", "hectare"]; it
                    // still contains "hectare", so sending stops here with a toast.
                    if (selectedCropIds != null && (interCropHectares.contains("hectare") || interCropAreas.contains("area") || interCropHectares.contains("") || interCropAreas.contains(""))) {
                        Toast.makeText(FarmerNewCropPostActivity.this, "Enter inter crop extent.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // beneficiary_type decides which checks run. "Leased" also needs both lessee
                    // names; "Owned" or "" skip them; null, meaning land type 2 with no
                    // beneficiary chosen yet, falls through to the final toast.
                    if ("Leased".equalsIgnoreCase(beneficiary_type)) {

                        // Lessee names are read from the inputs only on this path. The spinner's
                        // "Owned" branch sets them to "" and the land-type branch in onCreate does
                        // the same.
                        lessee_name = lesseeNameInput.getText().toString().trim();
                        lessee_father_name = lesseeFatherInput.getText().toString().trim();

                        if (!lessee_name.equalsIgnoreCase("")) {

                            if (!lessee_father_name.equalsIgnoreCase("")) {

                                if (!crop_type_id.equals("")) {

                                    if (!crop_name_id.equals("")) {

                                        if (!hectare.equals("")) {

                                            if (!are.equals("")) {

                                                if (!sowing_date.equals("")) {

                                                    if (!remarks.equals("")) {

                                                        if (!inspection_date.equals("")) {

                                                            // Only ids 17, 18, 19, 6 and 2 lead to a submit. Any
                                                            // other numeric id passes through the switch with no
                                                            // request and no toast. Each case differs only in
                                                            // the text sent as Irrigation_Name: tank name, canal
                                                            // name, empty, rainfed_irrigation_name, or river
                                                            // name.
                                                            switch (Integer.parseInt(irrigation_type_id)) {
                                                                case 17:
                                                                    // The tank repair type and date are re-read here, so
                                                                    // text typed after the "Yes" radio button was chosen
                                                                    // is sent, not the values captured when the radio
                                                                    // changed.
                                                                    tank_repair_type = tankRepairInput.getText().toString().trim();
                                                                    tank_repair_date = tankRepairDateText.getText().toString().trim();
                                                                    submitCropDetails(district_code, taluk_code, village_code, survey_number, sub_division_number, patta_number, crop_code, season_id, season, irrigation_type_id, irrigation_type_label, tankNameInput.getText().toString().trim(), sub_irrigation_id, sub_irrigation_text, dug_in_current_fasli, well_condition_id, well_condition_text, license_id, pumping_mode_id, tank_repair_flag, tank_remarks, tank_repair_type, tank_repair_date, crop_type_id, crop_type_name, crop_name_id, crop_name_label, sowing_date, hectare, are, remarks, owner_name, user_id, user_name, inspection_date, selectedCropIds, selectedCropNames, interCropHectares, interCropAreas, beneficiary_type, lessee_name, lessee_father_name, token);
                                                                    break;
                                                                case 18:
                                                                    Log.i("logcat", "canal selected n name " + canalInput.getText().toString().trim());
                                                                    submitCropDetails(district_code, taluk_code, village_code, survey_number, sub_division_number, patta_number, crop_code, season_id, season, irrigation_type_id, irrigation_type_label, canalInput.getText().toString().trim(), sub_irrigation_id, sub_irrigation_text, dug_in_current_fasli, well_condition_id, well_condition_text, license_id, pumping_mode_id, tank_repair_flag, tank_remarks, tank_repair_type, tank_repair_date, crop_type_id, crop_type_name, crop_name_id, crop_name_label, sowing_date, hectare, are, remarks, owner_name, user_id, user_name, inspection_date, selectedCropIds, selectedCropNames, interCropHectares, interCropAreas, beneficiary_type, lessee_name, lessee_father_name, token);
                                                                    break;
                                                                case 19:
                                                                    // Id 19 sends an empty Irrigation_Name; the well's
                                                                    // details travel in the sub irrigation, dug, well
                                                                    // condition, license and pumping mode arguments.
                                                                    submitCropDetails(district_code, taluk_code, village_code, survey_number, sub_division_number, patta_number, crop_code, season_id, season, irrigation_type_id, irrigation_type_label, "", sub_irrigation_id, sub_irrigation_text, dug_in_current_fasli, well_condition_id, well_condition_text, license_id, pumping_mode_id, tank_repair_flag, tank_remarks, tank_repair_type, tank_repair_date, crop_type_id, crop_type_name, crop_name_id, crop_name_label, sowing_date, hectare, are, remarks, owner_name, user_id, user_name, inspection_date, selectedCropIds, selectedCropNames, interCropHectares, interCropAreas, beneficiary_type, lessee_name, lessee_father_name, token);
                                                                    break;
                                                                case 6:
                                                                    Log.i("logcat", "rainfed selected irrigation name " + rainfed_irrigation_name);
                                                                    submitCropDetails(district_code, taluk_code, village_code, survey_number, sub_division_number, patta_number, crop_code, season_id, season, irrigation_type_id, irrigation_type_label, rainfed_irrigation_name, sub_irrigation_id, sub_irrigation_text, dug_in_current_fasli, well_condition_id, well_condition_text, license_id, pumping_mode_id, tank_repair_flag, tank_remarks, tank_repair_type, tank_repair_date, crop_type_id, crop_type_name, crop_name_id, crop_name_label, sowing_date, hectare, are, remarks, owner_name, user_id, user_name, inspection_date, selectedCropIds, selectedCropNames, interCropHectares, interCropAreas, beneficiary_type, lessee_name, lessee_father_name, token);
                                                                    break;
                                                                case 2:
                                                                    submitCropDetails(district_code, taluk_code, village_code, survey_number, sub_division_number, patta_number, crop_code, season_id, season, irrigation_type_id, irrigation_type_label, riverInput.getText().toString().trim(), sub_irrigation_id, sub_irrigation_text, dug_in_current_fasli, well_condition_id, well_condition_text, license_id, pumping_mode_id, tank_repair_flag, tank_remarks, tank_repair_type, tank_repair_date, crop_type_id, crop_type_name, crop_name_id, crop_name_label, sowing_date, hectare, are, remarks, owner_name, user_id, user_name, inspection_date, selectedCropIds, selectedCropNames, interCropHectares, interCropAreas, beneficiary_type, lessee_name, lessee_father_name, token);
                                                                    break;
                                                            }

                                                        } else
                                                            Toast.makeText(FarmerNewCropPostActivity.this, "Select Inspection date.", Toast.LENGTH_SHORT).show();
                                                    } else
                                                        Toast.makeText(FarmerNewCropPostActivity.this, "Enter remarks.", Toast.LENGTH_SHORT).show();
                                                } else
                                                    Toast.makeText(FarmerNewCropPostActivity.this, "Select the Sowing date.", Toast.LENGTH_SHORT).show();
                                            } else
                                                Toast.makeText(FarmerNewCropPostActivity.this, "Enter area value.", Toast.LENGTH_SHORT).show();
                                        } else
                                            Toast.makeText(FarmerNewCropPostActivity.this, "Enter Hectare value.", Toast.LENGTH_SHORT).show();
                                    } else
                                        Toast.makeText(FarmerNewCropPostActivity.this, "Select Crop name", Toast.LENGTH_SHORT).show();
                                } else
                                    Toast.makeText(FarmerNewCropPostActivity.this, "Select crop type.", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(FarmerNewCropPostActivity.this, "Please, enter Lease Father name", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(FarmerNewCropPostActivity.this, "Please, enter Lease Name", Toast.LENGTH_SHORT).show();
                    } else if ("Owned".equalsIgnoreCase(beneficiary_type) || "".equals(beneficiary_type)) {

                        // Same checks and toasts as the Leased path, in the same order, without
                        // the two lessee names.
                        if (!crop_type_id.equals("")) {

                            if (!crop_name_id.equals("")) {

                                if (!hectare.equals("")) {

                                    if (!are.equals("")) {

                                        if (!sowing_date.equals("")) {

                                            if (!remarks.equals("")) {

                                                if (!inspection_date.equals("")) {

                                                    // Same five-way dispatch as in the Leased branch.
                                                    // The two switches are separate copies, so a change
                                                    // to one must also be made in the other.
                                                    switch (Integer.parseInt(irrigation_type_id)) {
                                                        case 17:
                                                            tank_repair_type = tankRepairInput.getText().toString().trim();
                                                            tank_repair_date = tankRepairDateText.getText().toString().trim();
                                                            submitCropDetails(district_code, taluk_code, village_code, survey_number, sub_division_number, patta_number, crop_code, season_id, season, irrigation_type_id, irrigation_type_label, tankNameInput.getText().toString().trim(), sub_irrigation_id, sub_irrigation_text, dug_in_current_fasli, well_condition_id, well_condition_text, license_id, pumping_mode_id, tank_repair_flag, tank_remarks, tank_repair_type, tank_repair_date, crop_type_id, crop_type_name, crop_name_id, crop_name_label, sowing_date, hectare, are, remarks, owner_name, user_id, user_name, inspection_date, selectedCropIds, selectedCropNames, interCropHectares, interCropAreas, beneficiary_type, lessee_name, lessee_father_name, token);
                                                            break;
                                                        case 18:
                                                            Log.i("logcat", "canal selected n name " + canalInput.getText().toString().trim());
                                                            submitCropDetails(district_code, taluk_code, village_code, survey_number, sub_division_number, patta_number, crop_code, season_id, season, irrigation_type_id, irrigation_type_label, canalInput.getText().toString().trim(), sub_irrigation_id, sub_irrigation_text, dug_in_current_fasli, well_condition_id, well_condition_text, license_id, pumping_mode_id, tank_repair_flag, tank_remarks, tank_repair_type, tank_repair_date, crop_type_id, crop_type_name, crop_name_id, crop_name_label, sowing_date, hectare, are, remarks, owner_name, user_id, user_name, inspection_date, selectedCropIds, selectedCropNames, interCropHectares, interCropAreas, beneficiary_type, lessee_name, lessee_father_name, token);
                                                            break;
                                                        case 19:
                                                            submitCropDetails(district_code, taluk_code, village_code, survey_number, sub_division_number, patta_number, crop_code, season_id, season, irrigation_type_id, irrigation_type_label, "", sub_irrigation_id, sub_irrigation_text, dug_in_current_fasli, well_condition_id, well_condition_text, license_id, pumping_mode_id, tank_repair_flag, tank_remarks, tank_repair_type, tank_repair_date, crop_type_id, crop_type_name, crop_name_id, crop_name_label, sowing_date, hectare, are, remarks, owner_name, user_id, user_name, inspection_date, selectedCropIds, selectedCropNames, interCropHectares, interCropAreas, beneficiary_type, lessee_name, lessee_father_name, token);
                                                            break;
                                                        case 6:
                                                            Log.i("logcat", "rainfed selected irrigation name " + rainfed_irrigation_name);
                                                            submitCropDetails(district_code, taluk_code, village_code, survey_number, sub_division_number, patta_number, crop_code, season_id, season, irrigation_type_id, irrigation_type_label, rainfed_irrigation_name, sub_irrigation_id, sub_irrigation_text, dug_in_current_fasli, well_condition_id, well_condition_text, license_id, pumping_mode_id, tank_repair_flag, tank_remarks, tank_repair_type, tank_repair_date, crop_type_id, crop_type_name, crop_name_id, crop_name_label, sowing_date, hectare, are, remarks, owner_name, user_id, user_name, inspection_date, selectedCropIds, selectedCropNames, interCropHectares, interCropAreas, beneficiary_type, lessee_name, lessee_father_name, token);
                                                            break;
                                                        case 2:
                                                            submitCropDetails(district_code, taluk_code, village_code, survey_number, sub_division_number, patta_number, crop_code, season_id, season, irrigation_type_id, irrigation_type_label, riverInput.getText().toString().trim(), sub_irrigation_id, sub_irrigation_text, dug_in_current_fasli, well_condition_id, well_condition_text, license_id, pumping_mode_id, tank_repair_flag, tank_remarks, tank_repair_type, tank_repair_date, crop_type_id, crop_type_name, crop_name_id, crop_name_label, sowing_date, hectare, are, remarks, owner_name, user_id, user_name, inspection_date, selectedCropIds, selectedCropNames, interCropHectares, interCropAreas, beneficiary_type, lessee_name, lessee_father_name, token);
                                                            break;
                                                    }

                                                } else
                                                    Toast.makeText(FarmerNewCropPostActivity.this, "Select Inspection date.", Toast.LENGTH_SHORT).show();
                                            } else
                                                Toast.makeText(FarmerNewCropPostActivity.this, "Enter remarks.", Toast.LENGTH_SHORT).show();
                                        } else
                                            Toast.makeText(FarmerNewCropPostActivity.this, "Select the Sowing date.", Toast.LENGTH_SHORT).show();
                                    } else
                                        Toast.makeText(FarmerNewCropPostActivity.this, "Enter area value.", Toast.LENGTH_SHORT).show();
                                } else
                                    Toast.makeText(FarmerNewCropPostActivity.this, "Enter Hectare value.", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(FarmerNewCropPostActivity.this, "Select Crop name", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(FarmerNewCropPostActivity.this, "Select crop type.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(FarmerNewCropPostActivity.this, "Please, select Type of Beneficiary of Land.", Toast.LENGTH_SHORT).show();
                    }

                } catch (NumberFormatException e) {
                    // Reached when irrigation_type_id is null or not numeric, since
                    // Integer.parseInt throws NumberFormatException in both cases.
                    Toast.makeText(FarmerNewCropPostActivity.this, "Please, select the Irrigation type", Toast.LENGTH_SHORT).show();
                } catch (NullPointerException e) {
                    // Any null field dereferenced above ends here, such as a missing value that
                    // submitCropDetails trims.
                    Toast.makeText(FarmerNewCropPostActivity.this, "Please, fill in all the required fields.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the token to GetTypeofEncroachment and fills encroachmentTypeSpinner. Choosing a real
     * type then calls loadPorambokeClassifications with that type's id. ids and names are local
     * lists captured by the listeners, and they stay aligned by position, including the
     * placeholder at index 0.
     */
    private void loadEncroachmentTypes(final String token) {

        showProgress();

        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getBody runs later on a Volley thread and serializes this captured object then, so the
        // body is the token object built above.
        final JSONObject finalJsonObject = jsonObject;

        StringRequest stringRequest = new StringRequest
                (1, WebApi.base() + "/api/Office/GetTypeofEncroachment", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        // The dialog is hidden before parsing, so a parse failure does not leave
                        // it stuck. Only ReturnCode "100" fills the spinner; other codes leave it
                        // empty and show nothing. A body that is not JSON or lacks these keys
                        // throws JSONException, which is only printed.
                        if (s != null) {
                            hideProgress();
                            try {
                                JSONObject jsonObject = new JSONObject( s );
                                String ReturnCode = jsonObject.getString( "ReturnCode" );
                                if ( ReturnCode.equals( "100" ) ) {
                                    String ReturnMessage = jsonObject.getString( "ReturnMessage" );

                                    JSONArray jsonArray = jsonObject.getJSONArray( "TypeofEncroachment" );

                                    for ( int i = 0; i < jsonArray.length(); i++ ) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject( i );
                                        String TypeOfEncroachmentId = jsonObject1.getString( "TypeOfEncroachmentId" );
                                        String TypeOfEncroachment = jsonObject1.getString( "TypeOfEncroachment" );

                                        ids.add( TypeOfEncroachmentId );
                                        names.add( TypeOfEncroachment );
                                    }


                                    // The placeholder is inserted at index 0 of both lists after
                                    // the loop, shifting every server entry up by one so spinner
                                    // position i still matches ids.get(i).
                                    ids.add( 0, "id" );
                                    names.add( 0, "Type of Encroachment" );


                                    ArrayAdapter arrayAdapter = new ArrayAdapter<String>( FarmerNewCropPostActivity.this, R.layout.spinner_textview, names );
                                    arrayAdapter.setDropDownViewResource( R.layout.spinner_dropdown_item );

                                    encroachmentTypeSpinner.setAdapter( arrayAdapter );

                                    encroachmentTypeSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                            // Setting the adapter selects position 0, so this
                                            // listener first sees the placeholder and just hides
                                            // the classification spinner. Choosing a real type
                                            // reloads the classifications for its id. Going back
                                            // to the placeholder hides them again but keeps the
                                            // last encroachment_type_name.
                                            String text = adapterView.getItemAtPosition( i ).toString();

                                            if ( !text.equals( "Type of Encroachment" ) ) {
                                                encroachment_type_name = text;
                                                classificationSpinner.setVisibility( View.VISIBLE );
                                                loadPorambokeClassifications( ids.get( i ), token );
                                            } else
                                                classificationSpinner.setVisibility( View.GONE );

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    } );

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        hideProgress();
                        Log.i( "logcat", "get type of encroachment error " + volleyError.toString() );
                    }
                }) {
            // The headers and body content type declare JSON, so the server reads the body as a
            // JSON object rather than form fields.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put( "Accept", "application/json" );
                headers.put( "Content-Type", "application/json" );
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                String requsttest = finalJsonObject.toString();
                // getBytes uses the platform default charset, which is UTF-8 on Android, matching
                // the JSON content type.
                return requsttest.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        // Volley reads getCurrentTimeout in milliseconds, so each attempt may wait up to 50000 ms.
        // retry rethrows the error, so a timeout or failure goes straight to the error listener
        // after a single attempt.
        stringRequest.setRetryPolicy( new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        } );

        // Enqueued here; the response or error listener runs later on the main thread.
        requestQueue.add( stringRequest );

    }

    /**
     * Posts the chosen encroachment type id and the token to GetClassificationofPoramboke and
     * fills classificationSpinner. Each call builds fresh lists and a new adapter and listener,
     * replacing whatever classifications were shown for the previous type.
     */
    private void loadPorambokeClassifications(String TypeOfEncroachmentId, final String token) {

        showProgress();

        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("TypeOfEncroachmentId", TypeOfEncroachmentId);
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject finalJsonObject = jsonObject;

        StringRequest stringRequest = new StringRequest
                (1, WebApi.base() + "/api/Office/GetClassificationofPoramboke", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        if (s != null) {
                            hideProgress();
                            try {
                                JSONObject jsonObject = new JSONObject( s );
                                String ReturnCode = jsonObject.getString( "ReturnCode" );
                                // Only ReturnCode "100" fills the list; any other code leaves the
                                // previous adapter in place and shows no message.
                                if ( ReturnCode.equals( "100" ) ) {
                                    String ReturnMessage = jsonObject.getString( "ReturnMessage" );

                                    JSONArray jsonArray = jsonObject.getJSONArray( "ClassificationofPorambokes" );

                                    for ( int i = 0; i < jsonArray.length(); i++ ) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject( i );
                                        String ClassificationofPorambokeID = jsonObject1.getString( "ClassificationofPorambokeID" );
                                        String ClassificationofPoramboke = jsonObject1.getString( "ClassificationofPoramboke" );

                                        ids.add( ClassificationofPorambokeID );
                                        names.add( ClassificationofPoramboke );
                                    }


                                    // The placeholder goes in at index 0 of both lists so
                                    // positions line up, and the listener below recognizes it by
                                    // its label.
                                    ids.add( 0, "id" );
                                    names.add( 0, "Classification of Poramboke" );


                                    ArrayAdapter arrayAdapter = new ArrayAdapter<String>( FarmerNewCropPostActivity.this, R.layout.spinner_textview, names );
                                    arrayAdapter.setDropDownViewResource( R.layout.spinner_dropdown_item );

                                    classificationSpinner.setAdapter( arrayAdapter );
                                    classificationSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                            String text = adapterView.getItemAtPosition( i ).toString();

                                            // Selecting the placeholder leaves classification_name
                                            // unchanged, so it can still hold a value from an
                                            // earlier encroachment type until a new classification
                                            // is picked.
                                            if ( !text.equals( "Classification of Poramboke" ) ) {
                                                classification_name = text;
                                            }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    } );

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        hideProgress();
                        Log.i( "logcat", "classification of lands error " + volleyError.toString() );
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put( "Accept", "application/json" );
                headers.put( "Content-Type", "application/json" );
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                String requsttest = finalJsonObject.toString();
                return requsttest.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        stringRequest.setRetryPolicy( new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        } );

        requestQueue.add( stringRequest );
    }

    /**
     * Posts the season, district, role, login name and token to GetCropType and fills
     * cropTypeSpinner. It is called once from onCreate. The Token parameter is captured by the
     * listener so that each real type selection can pass it to loadCropNames.
     */
    private void loadCropTypes(String DistrictCode, String SeasonID, String Login_Name, final String Token, String
            role_id) {

        showProgress();

        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SeasonID", SeasonID);
            jsonObject.put("District_Code", DistrictCode);
            jsonObject.put("RoleId", role_id);
            jsonObject.put("Login_Name", Login_Name);
            jsonObject.put("Token", Token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject finalJsonObject = jsonObject;

        StringRequest stringRequest = new StringRequest
                (1, WebApi.base() + "/api/Office/GetCropType", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        if (s != null) {
                            hideProgress();
                            try {
                                JSONObject jsonObject = new JSONObject( s );

                                // ReturnMessage is read before the code is checked so it can be
                                // shown on failure. If the key is missing, JSONException skips
                                // both the list and the toast.
                                String ReturnCode = jsonObject.getString( "ReturnCode" );
                                String ReturnMessage = jsonObject.getString( "ReturnMessage" );
                                if ( ReturnCode.equals( "100" ) ) {


                                    JSONArray jsonArray = jsonObject.getJSONArray( "CropTypes" );

                                    for ( int i = 0; i < jsonArray.length(); i++ ) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject( i );
                                        String Id = jsonObject1.getString( "Id" );
                                        String name = jsonObject1.getString( "name" );

                                        ids.add( Id );
                                        names.add( name );
                                    }


                                    ids.add( 0, "id" );
                                    names.add( 0, "Type of Crop/பயிரின் வகை*" );


                                    ArrayAdapter arrayAdapter = new ArrayAdapter<String>( FarmerNewCropPostActivity.this, R.layout.spinner_textview, names );
                                    arrayAdapter.setDropDownViewResource( R.layout.spinner_dropdown_item );

                                    cropTypeSpinner.setAdapter( arrayAdapter );
                                    cropTypeSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                            String text = adapterView.getItemAtPosition( i ).toString();
                                            // ids.get(i) is safe here because ids and names always
                                            // hold the same number of entries.
                                            String id = ids.get( i );

                                            // Skips the "id" placeholder at position 0.
                                            // crop_type_id keeps its last real value, or stays
                                            // "" before any pick.
                                            if ( !id.equals( "id" ) && !id.equals( "" ) ) {
                                                crop_type_name = text;
                                                crop_type_id = id;

                                                // The crop name is blanked here, so a new name must
                                                // be picked from the reloaded spinner.
                                                crop_name_id = "";
                                                crop_name_label = "";
                                                loadCropNames( crop_type_id, Token );
                                            }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    } );
                                } else {
                                    // A non-"100" code shows the server's message and leaves the
                                    // crop type spinner empty.
                                    Toast.makeText( FarmerNewCropPostActivity.this, "" + ReturnMessage, Toast.LENGTH_SHORT ).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network error only the dialog is hidden. The crop type spinner
                        // stays empty, so Send later stops at "Select crop type."
                        hideProgress();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put( "Accept", "application/json" );
                headers.put( "Content-Type", "application/json" );
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                String requsttest = finalJsonObject.toString();
                return requsttest.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        stringRequest.setRetryPolicy( new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        } );

        requestQueue.add( stringRequest );

    }

    /**
     * Builds one JSON request from the arguments plus the encroachment fields, then posts it to
     * SubmitCropDetils. The parameter order must match the argument order in the Send handler's
     * ten calls, so a new field means changing the signature and every call. On ReturnCode "100" a
     * non-cancelable dialog asks whether to add another crop.
     */
    private void submitCropDetails(String DistrictCode, String TalukCode, String VillageCode, String SurveyNo,
                                   String SubdivisionNo, String
                                           PattaNo, String CropSeasion, String SeasonID, String Season, String
                                           IrrigationID,
                                   String IrrigationType, String
                                           IrrigationName, String SubIrrigationvalue, String SubIrrigationtext, String
                                           DuginCurrentFasli,
                                   String WellConditionId,
                                   String
                                           WellConditionType, String LicenseforIrrigationID, String
                                           ModeofPumpingID,
                                   String
                                           IS_IRRI_REPAIR, String IRRI_REMARKS, String IRRI_TYPE_REPAIR, String
                                           IRRI_DATE_REPAIR,
                                   String Crop_TypeID, String
                                           Crop_Type, String Crop_NameID, String Crop_Name, String DateofSowing,
                                   String Hectare, String Aries, String
                                           Remarks, String LandOwner, String
                                           USERID, String Login_Name, String DateofInspection,

                                   ArrayList<String> interCropNameIds, ArrayList<String> interCropNames, ArrayList<String> Inter_Hectare, ArrayList<String> Inter_Aries, String OWNERTYPE, String LESSI_NAME, String LESSI_FATHER, String Token) {

        // The dialog is shown before the JSON is built; a NullPointerException thrown while
        // building propagates to the Send handler's catch.
        showProgress();

        JSONObject jsonObject1 = new JSONObject();

        try {
            jsonObject1.put("Token", Token);
            // Values put without trim (Token, Patta_No, SeasonID, DateofSowing, Login_Name,
            // DateofInspection, the owner and lessee values) may be null, in which case org.json
            // simply omits that key. The trimmed values must not be null.
            jsonObject1.put("District_Code", DistrictCode.trim());
            jsonObject1.put("Taluk_Code", TalukCode.trim());
            jsonObject1.put("Village_Code", VillageCode.trim());
            jsonObject1.put("Patta_No", PattaNo);
            jsonObject1.put("SurveryNo", SurveyNo.trim());
            jsonObject1.put("SubdivisionNo", SubdivisionNo.trim());

            jsonObject1.put("CROPSEASION", CropSeasion.trim());
            jsonObject1.put("SeasonID", SeasonID);
            jsonObject1.put("Season", Season.trim());

            jsonObject1.put("IrrigationID", IrrigationID.trim());

            jsonObject1.put("OWNERTYPE", OWNERTYPE);
            jsonObject1.put("LESSI_NAME", LESSI_NAME);
            jsonObject1.put("LESSI_FATHER", LESSI_FATHER);

            jsonObject1.put("Crop_TypeID", Crop_TypeID.trim());
            jsonObject1.put("Crop_Type", Crop_Type.trim());

            jsonObject1.put("Crop_NameID", Crop_NameID.trim());
            jsonObject1.put("Crop_Name", Crop_Name.trim());

            jsonObject1.put("DateofSowing", DateofSowing);

            jsonObject1.put("Hectare", Hectare.trim());
            jsonObject1.put("Aries", Aries.trim());

            jsonObject1.put("Remarks", Remarks.trim());

            jsonObject1.put("LandOwner", LandOwner.trim());

            jsonObject1.put("Login_Name", Login_Name);
            jsonObject1.put("USERID", USERID.trim());

            jsonObject1.put("DateofInspection", DateofInspection);
            // These three come from fields, not arguments, so they reflect the checkbox listeners
            // and the Send handler's re-read of the encroacher input.
            jsonObject1.put("EncrochFlag", encroachment_flag);
            jsonObject1.put("RegProhibitted", prohibited_flag);
            jsonObject1.put("EncrochName", encroacher_remarks);
            // Type, classification and year go out only while the encroachment box is ticked. A
            // type or classification that was never picked is null, and its key is left out.
            if (encroachmentCheckBox.isChecked()) {
                jsonObject1.put("EncrochType", encroachment_type_name);
                jsonObject1.put("EncrochClassification", classification_name);
                jsonObject1.put("EncrochYear", encroachYearInput.getText().toString().trim());
            }


            // This inner catch lets the request go ahead when the inter crop lists are null: every
            // key above is already set, the loop throws on size(), and InterCrops is left out. A
            // null among the irrigation strings would also land here and skip the keys that follow
            // it.
            try {
                jsonObject1.put("IrrigationType", IrrigationType.trim());
                jsonObject1.put("Irrigation_Name", IrrigationName);

                jsonObject1.put("SubIrrigationvalue", SubIrrigationvalue.trim());
                jsonObject1.put("SubIrrigationtext", SubIrrigationtext.trim());

                jsonObject1.put("DuginCurrentFasli", DuginCurrentFasli.trim());

                jsonObject1.put("WellConditionId", WellConditionId.trim());
                jsonObject1.put("WellConditionType", WellConditionType.trim());

                jsonObject1.put("LicenseforIrrigationID", LicenseforIrrigationID.trim());
                jsonObject1.put("ModeofPumpingID", ModeofPumpingID.trim());


                jsonObject1.put("IS_IRRI_REPAIR", IS_IRRI_REPAIR.trim());
                jsonObject1.put("IRRI_REMARKS", IRRI_REMARKS.trim());
                jsonObject1.put("IRRI_TYPE_REPAIR", IRRI_TYPE_REPAIR.trim());
                jsonObject1.put("IRRI_DATE_REPAIR", IRRI_DATE_REPAIR.trim());


                JSONArray jsonArray = new JSONArray();
                // Entry i pairs the i-th id and name with the hectare and are text at the same
                // index. Example: two inter crops give a two-element array whose second object
                // holds interCropNameIds.get(1) with Inter_Hectare.get(1) and Inter_Aries.get(1).
                for (int i = 0; i < interCropNameIds.size(); i++) {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("INTER_CROPNAMEID", interCropNameIds.get(i));
                    jsonObject.put("INTER_CROPTEXT", interCropNames.get(i));
                    jsonObject.put("INTER_HECTARE", Inter_Hectare.get(i));
                    jsonObject.put("INTER_ARIES", Inter_Aries.get(i));

                    jsonArray.put(jsonObject);
                }

                jsonObject1.put("InterCrops", jsonArray);
            } catch (NullPointerException e) {
                Log.i("logcat", "null pointer exception " + e.toString());
            }

            // The token is left out of the logged copy
            JSONObject loggedRequest = new JSONObject(jsonObject1.toString());
            // The copy is made by serializing and reparsing, so removing Token from it leaves the
            // object that is actually sent untouched.
            loggedRequest.remove("Token");
            Log.i("logcat", "sendCropData request : " + loggedRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // getBody serializes this object later on a Volley thread; nothing changes it after this
        // point.
        final JSONObject finalJsonObject = jsonObject1;

        StringRequest stringRequest = new StringRequest
                (1, WebApi.base() + "/api/Office/SubmitCropDetils", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        // The dialog is hidden before parsing; only ReturnCode "100" opens the
                        // choice dialog, and any other code shows the server's message.
                        if (s != null) {

                            hideProgress();

                            Log.i("logcat", "post crop details response " + s);

                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String ReturnCode = jsonObject.getString("ReturnCode");
                                String ReturnMessage = jsonObject.getString("ReturnMessage");

                                if (ReturnCode.equals("100")) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(FarmerNewCropPostActivity.this);
                                    builder.setMessage("Data inserted Successfully.Do, you want to add another crop?");

                                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            // Opens a fresh copy of this screen with the same
                                            // location, user, parcel, season and land type extras
                                            // so another crop can be entered for the parcel.
                                            // finish() removes the current copy so Back does not
                                            // return to the submitted form.
                                            Intent intent = new Intent(FarmerNewCropPostActivity.this, FarmerNewCropPostActivity.class);
                                            intent.putExtra("district_code", DistrictCode);
                                            intent.putExtra("district_name", district_name);
                                            intent.putExtra("taluk_code", TalukCode);
                                            intent.putExtra("taluk_name", taluk_name);
                                            intent.putExtra("village_code", VillageCode);
                                            intent.putExtra("village_name", village_name);
                                            intent.putExtra("user_name", Login_Name);
                                            intent.putExtra("profile_name", profile_name);
                                            intent.putExtra("token", Token);
                                            intent.putExtra("user_id", USERID);
                                            intent.putExtra("role", role);
                                            intent.putExtra("role_id", role_id);
                                            intent.putExtra("division_code", division_code);
                                            intent.putExtra("patta_number", PattaNo);
                                            intent.putExtra("SeasonId", season_id);
                                            intent.putExtra("zone_code", zone_code);
                                            intent.putExtra("firka_code", firka_code);
                                            intent.putExtra("state", state);
                                            intent.putExtra("survey_number", SurveyNo);
                                            intent.putExtra("sub_division_number", SubdivisionNo);
                                            intent.putExtra("season", Season);
                                            intent.putExtra("owner_name", LandOwner);
                                            // CropSeasion carries the "CROP" value back, so the
                                            // new instance shows the same main crop and sends it
                                            // again.
                                            intent.putExtra("CROP", CropSeasion);
                                            intent.putExtra("land_type", land_type);
                                            intent.putExtra("land_typeId", land_type_id);
                                            startActivity(intent);
                                            finish();

                                        }
                                    });

                                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            // The menu screen is given upper-case keys such as
                                            // "USERID", "ROLE" and "DISTRICT_CODE", unlike the
                                            // keys this screen reads; the two key sets must be
                                            // kept apart when editing.
                                            Intent intent = new Intent(FarmerNewCropPostActivity.this, VAOMenuActivity.class);

                                            intent.putExtra("user_name", Login_Name);
                                            intent.putExtra("profile_name", profile_name);
                                            intent.putExtra("token", Token);
                                            intent.putExtra("USERID", USERID);
                                            intent.putExtra("ROLE", role);
                                            intent.putExtra("ROLEID", role_id);
                                            intent.putExtra("DISTRICT_CODE", DistrictCode);
                                            intent.putExtra("TALUK_CODE", TalukCode);
                                            intent.putExtra("VILLAGE_CODE", VillageCode);
                                            intent.putExtra("DIVISION_CODE", division_code);
                                            intent.putExtra("ZONE_CODE", zone_code);
                                            intent.putExtra("FIRKA_CODE", firka_code);
                                            intent.putExtra("DISTRICT_NAME", district_name);
                                            intent.putExtra("TALUK_NAME", taluk_name);
                                            intent.putExtra("VILLAGE_NAME", village_name);
                                            intent.putExtra("state", state);
                                            // FLAG_ACTIVITY_CLEAR_TOP means that if
                                            // VAOMenuActivity is already in the task, the
                                            // activities above it are cleared and it comes to the
                                            // front instead of stacking a new copy.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });

                                    AlertDialog dialog = builder.create();
                                    dialog.show();

                                    // setCancelable after show still takes effect, so Back and
                                    // outside taps cannot dismiss the dialog and the user must
                                    // answer Yes or No.
                                    dialog.setCancelable(false);
                                } else
                                    Toast.makeText(FarmerNewCropPostActivity.this, "" + ReturnMessage, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A failure shows both a toast and a dialog. The Ok button closes the
                        // dialog, as AlertDialog buttons do by default, and the filled form stays
                        // in place for another try.
                        Log.i("logcat", "onErrorResponse: " + volleyError.toString());
                        hideProgress();
                        Toast.makeText(FarmerNewCropPostActivity.this, "Error! While getting the data.", Toast.LENGTH_SHORT).show();

                        AlertDialog.Builder builder = new AlertDialog.Builder(FarmerNewCropPostActivity.this);
                        builder.setMessage("Error! While getting the data.");

                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                builder.setCancelable(true);
                            }
                        });

                        AlertDialog dialog = builder.create();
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
                String jsonText = finalJsonObject.toString();
                // Only the "\/" escape is undone before sending. org.json writes "/" as "\/", so
                // a sowing date picked as day 5, month index 2 goes out as "5/3/" plus the year
                // instead of "5\/3\/" plus the year. Other escapes, such as a quote or a
                // backslash in typed remarks or names, are kept.
                String requestBody = jsonText.replace("\\/", "/");
                return requestBody.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        // The submit allows 5000 ms per attempt, one tenth of the loaders' timeout. Because retry
        // rethrows, a slow server ends in the error dialog after that one attempt.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }

            @Override
            public int getCurrentRetryCount() {
                return 5000;
            }
        });

        requestQueue.add(stringRequest);
    }

    /**
     * Posts the token to GetWellUsage and fills wellUsageSpinner with the placeholder at index 0.
     * No selection listener is attached, so the chosen usage is neither stored in a field nor
     * sent.
     */
    private void loadWellUsages(String token) {

        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();

        showProgress();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject finalJsonObject = jsonObject;

        StringRequest stringRequest = new StringRequest
                (1, WebApi.base() + "/api/Office/GetWellUsage", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        if (s != null) {
                            hideProgress();
                            try {
                                JSONObject jsonObject = new JSONObject( s );
                                String ReturnCode = jsonObject.getString( "ReturnCode" );
                                String ReturnMessage = jsonObject.getString( "ReturnMessage" );
                                // A non-"100" code shows the server's message; a network error
                                // only hides the dialog and leaves the spinner empty.
                                if ( ReturnCode.equals( "100" ) ) {


                                    JSONArray jsonArray = jsonObject.getJSONArray( "WellUsages" );

                                    for ( int i = 0; i < jsonArray.length(); i++ ) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject( i );
                                        String WellUsageID = jsonObject1.getString( "WellUsageID" );
                                        String WellUsageName = jsonObject1.getString( "WellUsageName" );

                                        ids.add( WellUsageID );
                                        names.add( WellUsageName );
                                    }


                                    ids.add( 0, "id" );
                                    names.add( 0, "Well Usage" );


                                    ArrayAdapter arrayAdapter = new ArrayAdapter<String>( FarmerNewCropPostActivity.this, R.layout.spinner_textview, names );
                                    arrayAdapter.setDropDownViewResource( R.layout.spinner_dropdown_item );

                                    wellUsageSpinner.setAdapter( arrayAdapter );
                                } else {
                                    Toast.makeText( FarmerNewCropPostActivity.this, "" + ReturnMessage, Toast.LENGTH_SHORT ).show();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        hideProgress();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put( "Accept", "application/json" );
                headers.put( "Content-Type", "application/json" );
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                String requsttest = finalJsonObject.toString();
                return requsttest.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        stringRequest.setRetryPolicy( new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        } );

        requestQueue.add( stringRequest );
    }

    /**
     * Called each time a real crop type is picked. Posts the type id and token to GetCropName and
     * replaces the crop name adapter and listener. Four lists are kept aligned by position: ids,
     * plantation ids, names and plantation flags.
     */
    private void loadCropNames(String Id, String Token) {

        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> cropplantation_ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> plntationFlags = new ArrayList<>();

        showProgress();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", Id);
            jsonObject.put("Token", Token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject finalJsonObject = jsonObject;

        StringRequest stringRequest = new StringRequest
                (1, WebApi.base() + "/api/Office/GetCropName", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        if (s != null) {
                            hideProgress();
                            try {
                                JSONObject jsonObject = new JSONObject( s );
                                String ReturnCode = jsonObject.getString( "ReturnCode" );
                                String ReturnMessage = jsonObject.getString( "ReturnMessage" );
                                if ( ReturnCode.equals( "100" ) ) {


                                    JSONArray jsonArray = jsonObject.getJSONArray( "CropNames" );

                                    for ( int i = 0; i < jsonArray.length(); i++ ) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject( i );
                                        String Id = jsonObject1.getString( "Id" );
                                        String CROPPLANTATIONID = jsonObject1.getString( "CROPPLANTATIONID" );
                                        String name = jsonObject1.getString( "name" );
                                        String Is_Plantation = jsonObject1.getString( "Is_Plantation" );

                                        ids.add( Id );
                                        cropplantation_ids.add( CROPPLANTATIONID );
                                        names.add( name );
                                        plntationFlags.add( Is_Plantation );
                                    }


                                    // All four lists get a placeholder at index 0, so spinner
                                    // position i indexes each of them the same way.
                                    ids.add( 0, "id" );
                                    cropplantation_ids.add( 0, "id" );
                                    names.add( 0, "Name of Crop/பயிரின் பெயர்*" );
                                    plntationFlags.add( 0, "id" );

                                    ArrayAdapter arrayAdapter = new ArrayAdapter<String>( FarmerNewCropPostActivity.this, R.layout.spinner_textview, names );
                                    arrayAdapter.setDropDownViewResource( R.layout.spinner_dropdown_item );

                                    cropNameSpinner.setAdapter( arrayAdapter );
                                    cropNameSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                            String text = adapterView.getItemAtPosition( i ).toString();

                                            // crop_name_id comes from CROPPLANTATIONID, not from
                                            // Id. Example: position 2 reads
                                            // cropplantation_ids.get(2), which is the second
                                            // server entry because of the placeholder.
                                            String id = cropplantation_ids.get( i );

                                            // The placeholder is skipped. Because the crop type
                                            // listener already blanked crop_name_id, leaving the
                                            // placeholder selected keeps it "" and Send asks for a
                                            // crop name.
                                            if ( !id.equals( "id" ) && !id.equals( "" ) ) {

                                                crop_name_label = text;
                                                crop_name_id = id;

                                                // The Is_Plantation value of the chosen crop is kept
                                                // in crop_plantation_flag; submitCropDetails does
                                                // not receive it.
                                                crop_plantation_flag = plntationFlags.get( i );
                                            }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    } );
                                } else {
                                    Toast.makeText( FarmerNewCropPostActivity.this, "" + ReturnMessage, Toast.LENGTH_SHORT ).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        hideProgress();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put( "Accept", "application/json" );
                headers.put( "Content-Type", "application/json" );
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                String requsttest = finalJsonObject.toString();
                return requsttest.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        stringRequest.setRetryPolicy( new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }

            @Override
            public int getCurrentRetryCount() {
                return 5000;
            }
        } );

        requestQueue.add( stringRequest );
    }

    /**
     * Posts the token to GetWellCondition and fills wellConditionSpinner. The listener records
     * both the id and the label, which are sent as WellConditionId and WellConditionType.
     */
    private void loadWellConditions(String token) {

        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();

        showProgress();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put( "Token", token );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject finalJsonObject = jsonObject;

        StringRequest stringRequest = new StringRequest
                ( 1, WebApi.base() + "/api/Office/GetWellCondition", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                if ( s != null ) {
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject( s );
                        String ReturnCode = jsonObject.getString("ReturnCode");
                        String ReturnMessage = jsonObject.getString("ReturnMessage");
                        if ( ReturnCode.equals( "100" ) ) {


                            JSONArray jsonArray = jsonObject.getJSONArray("WellConditions");

                            for ( int i = 0; i < jsonArray.length(); i++ ) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String WellConditionID = jsonObject1.getString("WellConditionID");
                                String WellConditionName = jsonObject1.getString("WellConditionName");

                                ids.add( WellConditionID );
                                names.add( WellConditionName );
                            }


                            ids.add( 0, "id" );
                            names.add(0, "Well Condition");


                            ArrayAdapter arrayAdapter = new ArrayAdapter<String>(FarmerNewCropPostActivity.this, R.layout.spinner_textview, names);
                            arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

                            wellConditionSpinner.setAdapter(arrayAdapter);
                            wellConditionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                    String text = adapterView.getItemAtPosition(i).toString();
                                    // The placeholder is recognized by its label, not by its id.
                                    // Choosing it leaves the previous well condition in place.
                                    if ( !text.equals( "Well Condition" ) && !text.equals( "" ) ) {
                                        well_condition_id = ids.get( i );
                                        well_condition_text = text;
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            } );


                        } else {
                            Toast.makeText(FarmerNewCropPostActivity.this, "" + ReturnMessage, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                hideProgress();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put( "Accept", "application/json" );
                headers.put( "Content-Type", "application/json" );
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                String requsttest = finalJsonObject.toString();
                return requsttest.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        stringRequest.setRetryPolicy( new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        } );

        requestQueue.add( stringRequest );
    }

    /**
     * Called when irrigation id 19 is picked, with that id sent as IIR_ID. Each call replaces the
     * sub irrigation adapter and listener with the list for that source.
     */
    private void loadSubIrrigationSources(String Token, String IIR_ID) {

        showProgress();

        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", Token);
            jsonObject.put("IIR_ID", IIR_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject finalJsonObject = jsonObject;

        StringRequest stringRequest = new StringRequest
                (1, WebApi.base() + "/api/Office/GetSubIrrigationSource", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        if (s != null) {
                            hideProgress();
                            try {
                                JSONObject jsonObject = new JSONObject( s );
                                String ReturnCode = jsonObject.getString( "ReturnCode" );
                                String ReturnMessage = jsonObject.getString( "ReturnMessage" );
                                if ( ReturnCode.equals( "100" ) ) {


                                    JSONArray jsonArray = jsonObject.getJSONArray( "SubIrrigations" );

                                    for ( int i = 0; i < jsonArray.length(); i++ ) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject( i );
                                        String SubIrrigationID = jsonObject1.getString( "SubIrrigationID" );
                                        String SIIR_NAME = jsonObject1.getString( "SIIR_NAME" );

                                        ids.add( SubIrrigationID );
                                        names.add( SIIR_NAME );
                                    }

                                    ids.add( 0, "id" );
                                    names.add( 0, "Sub Irrigation Source/நீர்ப்பாசன ஆதாரம்*" );

                                    ArrayAdapter arrayAdapter = new ArrayAdapter<String>( FarmerNewCropPostActivity.this, R.layout.spinner_textview, names );
                                    arrayAdapter.setDropDownViewResource( R.layout.spinner_dropdown_item );

                                    subIrrigationSpinner.setAdapter( arrayAdapter );
                                    subIrrigationSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                            String text = adapterView.getItemAtPosition( i ).toString();
                                            // Skips the placeholder by its label. The chosen id
                                            // and text go into sub_irrigation_id and
                                            // sub_irrigation_text, which stay set even if another
                                            // source is chosen later.
                                            if ( !text.equals( "Sub Irrigation Source/நீர்ப்பாசன ஆதாரம்*" ) && !text.equals( "" ) ) {
                                                sub_irrigation_id = ids.get( i );
                                                sub_irrigation_text = text;
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    } );
                                } else {
                                    Toast.makeText( FarmerNewCropPostActivity.this, "" + ReturnMessage, Toast.LENGTH_SHORT ).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        hideProgress();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put( "Accept", "application/json" );
                headers.put( "Content-Type", "application/json" );
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                String requsttest = finalJsonObject.toString();
                return requsttest.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        stringRequest.setRetryPolicy( new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        } );

        requestQueue.add( stringRequest );

    }

    /**
     * Posts the token to GetModeofPumping and fills pumpingModeSpinner. The listener records only
     * the id, sent as ModeofPumpingID.
     */
    private void loadPumpingModes(final String token) {

        showProgress();

        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject finalJsonObject = jsonObject;

        StringRequest stringRequest = new StringRequest
                (1, WebApi.base() + "/api/Office/GetModeofPumping", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        if (s != null) {
                            hideProgress();
                            try {
                                JSONObject jsonObject = new JSONObject( s );
                                String ReturnCode = jsonObject.getString( "ReturnCode" );
                                String ReturnMessage = jsonObject.getString( "ReturnMessage" );

                                if ( ReturnCode.equals( "100" ) ) {

                                    JSONArray jsonArray = jsonObject.getJSONArray( "ModeofPumpings" );

                                    for ( int i = 0; i < jsonArray.length(); i++ ) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject( i );
                                        String ModeofPumpingID = jsonObject1.getString( "ModeofPumpingID" );
                                        String ModeofPumpingName = jsonObject1.getString( "ModeofPumpingName" );

                                        ids.add( ModeofPumpingID );
                                        names.add( ModeofPumpingName );
                                    }


                                    ids.add( 0, "id" );
                                    names.add( 0, "Mode of Pumping/உந்தி வழிமுறை" );


                                    ArrayAdapter arrayAdapter = new ArrayAdapter<String>( FarmerNewCropPostActivity.this, R.layout.spinner_textview, names );
                                    arrayAdapter.setDropDownViewResource( R.layout.spinner_dropdown_item );

                                    pumpingModeSpinner.setAdapter( arrayAdapter );
                                    pumpingModeSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            String text = adapterView.getItemAtPosition( i ).toString();
                                            if ( !text.equals( "Mode of Pumping/உந்தி வழிமுறை" ) && !text.equals( "" ) ) {

                                                pumping_mode_id = ids.get( i );
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    } );
                                } else {
                                    Toast.makeText( FarmerNewCropPostActivity.this, "" + ReturnMessage, Toast.LENGTH_SHORT ).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        hideProgress();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put( "Accept", "application/json" );
                headers.put( "Content-Type", "application/json" );
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                String requsttest = finalJsonObject.toString();
                return requsttest.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        stringRequest.setRetryPolicy( new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        } );

        requestQueue.add( stringRequest );
    }

    /**
     * Posts the token to GetIrrigationSource and fills irrigationSourceSpinner. Its listener is
     * the switch point for the irrigation section: it stores the chosen id and label, shows the
     * matching inputs, attaches the radio listeners for tank or well, and loads sub sources for
     * the well case.
     */
    private void loadIrrigationSources(String token) {

        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();

        showProgress();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put( "Token", token );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject finalJsonObject = jsonObject;

        StringRequest stringRequest = new StringRequest
                ( 1, WebApi.base() + "/api/Office/GetIrrigationSource", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                if ( s != null ) {
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject( s );
                        String ReturnCode = jsonObject.getString( "ReturnCode" );
                        String ReturnMessage = jsonObject.getString( "ReturnMessage" );
                        if ( ReturnCode.equals( "100" ) ) {


                            JSONArray jsonArray = jsonObject.getJSONArray( "Irrigations" );

                            for ( int i = 0; i < jsonArray.length(); i++ ) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject( i );
                                String IRR_ID = jsonObject1.getString( "IRR_ID" );
                                String IRR_NAME = jsonObject1.getString( "IRR_NAME" );

                                ids.add( IRR_ID );
                                names.add( IRR_NAME );
                            }


                            // The placeholder at index 0 keeps positions aligned with ids; the
                            // listener below recognizes it by label.
                            ids.add(0, "id");
                            names.add(0, "--Select Type Of Irrigation--");


                            ArrayAdapter arrayAdapter = new ArrayAdapter<String>( FarmerNewCropPostActivity.this, R.layout.spinner_textview, names );
                            arrayAdapter.setDropDownViewResource( R.layout.spinner_dropdown_item );

                            irrigationSourceSpinner.setAdapter( arrayAdapter );

                            irrigationSourceSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                    String text = adapterView.getItemAtPosition( i ).toString();

                                    // Choosing the placeholder changes nothing, so once a source
                                    // has been picked, the last id and its section stay in effect.
                                    if ( !text.equals( "" ) && !text.equals( "--Select Type Of Irrigation--" ) ) {
                                        try {

                                            irrigation_type_label = text;
                                            irrigation_type_id = ids.get( i );
                                            // Each case shows exactly one of the tank, canal,
                                            // river or well sections, and id 6 hides all four. Any
                                            // other numeric id leaves whichever section was
                                            // already visible.
                                            switch (Integer.parseInt(irrigation_type_id)) {
                                                case 17: {
                                                    canalLayout.setVisibility(View.GONE);
                                                    riverLayout.setVisibility(View.GONE);
                                                    wellLayout.setVisibility(View.GONE);
                                                    tankLayout.setVisibility(View.VISIBLE);

                                                    // Captured at selection time, when the box is
                                                    // usually still empty. Send reads tankNameInput
                                                    // again, so later typing is what gets sent.
                                                    tank_name = tankNameInput.getText().toString().trim();

                                                    // A RadioGroup holds one checked-change listener, so
                                                    // picking 17 again replaces this listener rather
                                                    // than adding another.
                                                    tankRepairGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                        @Override
                                                        public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                                            if (i == R.id.yesTankRadioButton) {
                                                                // "Y" shows the repair type and date inputs. The
                                                                // values read here are whatever is typed at that
                                                                // moment; Send re-reads both for id 17.
                                                                tank_repair_flag = "Y";
                                                                tankRepairLayout.setVisibility(View.VISIBLE);
                                                                tankRepairDateText.setVisibility(View.VISIBLE);
                                                                tank_repair_type = tankRepairInput.getText().toString().trim();
                                                                tank_repair_date = tankRepairDateText.getText().toString().trim();
                                                            } else if (i == R.id.noTankRadioButton) {
                                                                // "N" hides the repair inputs and shows the remarks
                                                                // box with its counter. Each "No" choice adds one
                                                                // more text watcher, and every watcher sets the same
                                                                // counter and tank_remarks, so the result is the
                                                                // same.
                                                                tank_repair_flag = "N";
                                                                tankRepairLayout.setVisibility(View.GONE);
                                                                tankRepairDateText.setVisibility(View.GONE);

                                                                tankRemarksLayout.setVisibility(View.VISIBLE);
                                                                tankRemarksCounter.setVisibility(View.VISIBLE);
                                                                tankRemarksInput.addTextChangedListener(new TextWatcher() {
                                                                    @Override
                                                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                                    }

                                                                    @Override
                                                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                                    }

                                                                    @Override
                                                                    public void afterTextChanged(Editable editable) {

                                                                        // The empty test trims here, unlike the main remarks
                                                                        // box, so a box holding only spaces shows "0 / 150".
                                                                        // Otherwise 30 characters show "120/150".
                                                                        if (tankRemarksInput.getText().toString().trim().equals("")) {
                                                                            tankRemarksCounter.setText("0 / 150");
                                                                        } else {
                                                                            tankRemarksCounter.setText(150 - editable.toString().length() + "/150");
                                                                        }
                                                                        tank_remarks = tankRemarksInput.getText().toString().trim();
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    });
                                                    break;
                                                }
                                                case 18: {
                                                    canalLayout.setVisibility(View.VISIBLE);
                                                    riverLayout.setVisibility(View.GONE);
                                                    tankLayout.setVisibility(View.GONE);
                                                    wellLayout.setVisibility(View.GONE);

                                                    // Read at selection time; Send takes the canal name
                                                    // from canalInput again when the form is submitted.
                                                    canal_name = canalInput.getText().toString().trim();
                                                    break;
                                                }
                                                case 2:
                                                    canalLayout.setVisibility(View.GONE);
                                                    tankLayout.setVisibility(View.GONE);
                                                    wellLayout.setVisibility(View.GONE);
                                                    riverLayout.setVisibility(View.VISIBLE);

                                                    // Read at selection time; Send takes the river name
                                                    // from riverInput again when the form is submitted.
                                                    river_name = riverInput.getText().toString().trim();
                                                    break;
                                                case 19:
                                                    canalLayout.setVisibility(View.GONE);
                                                    riverLayout.setVisibility(View.GONE);
                                                    tankLayout.setVisibility(View.GONE);
                                                    wellLayout.setVisibility(View.VISIBLE);

                                                    // The dug radio group gets its listener only here,
                                                    // so dug_in_current_fasli stays "" unless the well
                                                    // source was picked before the radio was set.
                                                    dugInRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                        @Override
                                                        public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                                            if (i == R.id.dugYesRadioButton)
                                                                dug_in_current_fasli = "Y";
                                                            else if (i == R.id.dugNoRadioButton)
                                                                dug_in_current_fasli = "N";
                                                        }
                                                    });

                                                    // The sub irrigation list is reloaded for this id
                                                    // each time the well source is chosen.
                                                    loadSubIrrigationSources(token, irrigation_type_id);
                                                    break;
                                                case 6:
                                                    canalLayout.setVisibility(View.GONE);
                                                    riverLayout.setVisibility(View.GONE);
                                                    tankLayout.setVisibility(View.GONE);
                                                    wellLayout.setVisibility(View.GONE);
                                                    break;
                                            }

                                        } catch (NumberFormatException e) {
                                            // Reached if the server sent a non-numeric id; the
                                            // label and id are already stored, so Send will report
                                            // the same problem.
                                            Toast.makeText( FarmerNewCropPostActivity.this, "Please, select the Irrigation type.", Toast.LENGTH_SHORT ).show();
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            } );

                        } else {
                            Toast.makeText(FarmerNewCropPostActivity.this, "" + ReturnMessage, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgress();
                // Unlike most loaders, this one reports a network failure to the user, with the
                // error text in the toast.
                Toast.makeText( FarmerNewCropPostActivity.this, "Get Irrigation Source error " + volleyError.toString(), Toast.LENGTH_SHORT ).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put( "Accept", "application/json" );
                headers.put( "Content-Type", "application/json" );
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {

                String requsttest = finalJsonObject.toString();
                return requsttest.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        stringRequest.setRetryPolicy( new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        } );

        requestQueue.add( stringRequest );
    }

    /**
     * Posts the token to GetLicenseforIrrigation and fills licenseSpinner. The listener records
     * only the chosen id, sent as LicenseforIrrigationID.
     */
    private void loadIrrigationLicenses(String token) {

        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();

        showProgress();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put( "Token", token );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject finalJsonObject = jsonObject;

        StringRequest stringRequest = new StringRequest
                ( 1, WebApi.base() + "/api/Office/GetLicenseforIrrigation", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if ( s != null ) {
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject( s );
                        String ReturnCode = jsonObject.getString( "ReturnCode" );
                        String ReturnMessage = jsonObject.getString( "ReturnMessage" );
                        if ( ReturnCode.equals( "100" ) ) {


                            JSONArray jsonArray = jsonObject.getJSONArray( "LicenseforIrrigations" );

                            for ( int i = 0; i < jsonArray.length(); i++ ) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject( i );
                                String LicenseforIrrigationID = jsonObject1.getString( "LicenseforIrrigationID" );
                                String LicenseforIrrigationName = jsonObject1.getString( "LicenseforIrrigationName" );

                                ids.add( LicenseforIrrigationID );
                                names.add( LicenseforIrrigationName );
                            }


                            ids.add(0, "id");
                            names.add(0, "--Select License--");


                            ArrayAdapter arrayAdapter = new ArrayAdapter<String>(FarmerNewCropPostActivity.this, R.layout.spinner_textview, names);
                            // Setting the adapter before the drop-down resource still works,
                            // because the resource is only used when the list is opened.
                            licenseSpinner.setAdapter(arrayAdapter);
                            arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            licenseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    String text = adapterView.getItemAtPosition(i).toString();
                                    if ( !text.equals( "--Select License--" ) && !text.equals( "" ) ) {
                                        license_id = ids.get( i );
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            } );


                        } else {
                            Toast.makeText( FarmerNewCropPostActivity.this, "" + ReturnMessage, Toast.LENGTH_SHORT ).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                hideProgress();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put( "Accept", "application/json" );
                headers.put( "Content-Type", "application/json" );
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                String requsttest = finalJsonObject.toString();
                return requsttest.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        stringRequest.setRetryPolicy( new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        } );

        requestQueue.add( stringRequest );

    }

    /**
     * Posts an empty JSON object to GetTypeofBeneficiary and fills beneficiarySpinner with labels
     * only; no ids are kept. Its listener decides between the Owned and Leased layouts and sets
     * beneficiary_type.
     */
    private void loadBeneficiaryTypes() {

        showProgress();

        ArrayList<String> names = new ArrayList<>();

        JSONObject jsonObject = new JSONObject();
        // Nothing is put into this object, so getBody sends "{}" with no token.
        final JSONObject finalJsonObject = jsonObject;

        StringRequest stringRequest = new StringRequest
                (1, WebApi.base() + "/api/LandEntry/GetTypeofBeneficiary", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        if (s != null) {
                            hideProgress();
                            try {
                                JSONObject jsonObject = new JSONObject( s );
                                String ReturnCode = jsonObject.getString( "ReturnCode" );
                                String ReturnMessage = jsonObject.getString( "ReturnMessage" );
                                if ( ReturnCode.equals( "100" ) ) {


                                    JSONArray jsonArray = jsonObject.getJSONArray( "TypeOfBeneficaries" );

                                    for ( int i = 0; i < jsonArray.length(); i++ ) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject( i );
                                        String TypeOfBeneficary = jsonObject1.getString( "TypeOfBeneficary" );

                                        names.add( TypeOfBeneficary );
                                    }


                                    names.add( 0, "Select Beneficiary" );


                                    ArrayAdapter arrayAdapter = new ArrayAdapter<String>( FarmerNewCropPostActivity.this, R.layout.spinner_textview, names );
                                    arrayAdapter.setDropDownViewResource( R.layout.spinner_dropdown_item );

                                    beneficiarySpinner.setAdapter( arrayAdapter );
                                    beneficiarySpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                            String text = adapterView.getItemAtPosition( i ).toString();

                                            if ( !text.equals( "Select Beneficiary" ) && !text.equals( "" ) ) {

                                                beneficiaryTypeName = text;

                                                // The label must match "Owned" or "Leased" exactly,
                                                // including case. Any other label only updates
                                                // beneficiaryTypeName and leaves beneficiary_type as
                                                // it was.
                                                if ( text.equals( "Owned" ) ) {

                                                    lesseeNameLayout.setVisibility( View.GONE );
                                                    lesseeFatherLayout.setVisibility( View.GONE );

                                                    // Owned hides the lessee inputs and clears the
                                                    // lessee values so they go out as empty strings.
                                                    beneficiary_type = beneficiaryTypeName;
                                                    lessee_father_name = "";
                                                    lessee_name = "";

                                                } else if ( text.equals( "Leased" ) ) {

                                                    lesseeNameLayout.setVisibility( View.VISIBLE );
                                                    lesseeFatherLayout.setVisibility( View.VISIBLE );

                                                    // Leased shows the lessee inputs; the names
                                                    // themselves are read from those inputs when Send
                                                    // runs.
                                                    beneficiary_type = beneficiaryTypeName;
                                                }

                                            }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    } );

                                } else {
                                    Toast.makeText( FarmerNewCropPostActivity.this, "" + ReturnMessage, Toast.LENGTH_SHORT ).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        hideProgress();
                        Log.i( "logcat", "get beneficiary type error " + volleyError.toString() );

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put( "Accept", "application/json" );
                headers.put( "Content-Type", "application/json" );
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                String requsttest = finalJsonObject.toString();
                Log.i( "logcat", "get beneficiary type post params " + requsttest );
                return requsttest.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        stringRequest.setRetryPolicy( new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        } );

        requestQueue.add( stringRequest );
    }

    private void loadLandOwnerNames() {

        showProgress();

        JSONObject jsonObject = new JSONObject();
        final JSONObject finalJsonObject = jsonObject;

        StringRequest stringRequest = new StringRequest
                (1, "url", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        if (s != null) {
                            hideProgress();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        hideProgress();
                        Log.i( "logcat", "get land owner names error " + volleyError.toString() );
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put( "Accept", "application/json" );
                headers.put( "Content-Type", "application/json" );
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                String requsttest = finalJsonObject.toString();
                Log.i( "logcat", "get owner names data post params " + requsttest );
                return requsttest.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        stringRequest.setRetryPolicy( new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        } );

        requestQueue.add( stringRequest );

    }

    private void loadLandTypes() {

        JSONObject jsonObject = new JSONObject();
        final JSONObject finalJsonObject = jsonObject;

        showProgress();

        StringRequest stringRequest = new StringRequest
                (1, "url", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        if (s != null) {
                            hideProgress();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        hideProgress();
                        Log.i( "logcat", "get land type error " + volleyError.toString() );
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put( "Accept", "application/json" );
                headers.put( "Content-Type", "application/json" );
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                String requsttest = finalJsonObject.toString();
                Log.i( "logcat", "land Type spinner post params " + requsttest );
                return requsttest.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        stringRequest.setRetryPolicy( new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        } );

        requestQueue.add( stringRequest );

    }

    /**
     * Opens a date picker for the tank repair date, starting at today, and writes the accepted
     * date into tankRepairDateText. Send reads that view for irrigation id 17.
     */
    private void showTankRepairDatePicker() {

        Calendar calendar = Calendar.getInstance();
        pickerYear = calendar.get( Calendar.YEAR );
        pickerMonth = calendar.get( Calendar.MONTH );
        pickerDay = calendar.get( Calendar.DAY_OF_MONTH );

        datePickerDialog = new DatePickerDialog( FarmerNewCropPostActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                try {
                    // The picker's month is 0-based, hence the + 1. Example: day 12, month index 0
                    // gives "12/1/" followed by the year, with no zero padding.
                    inspection_date = i2 + "/" + (i1 + 1) + "/" + i;
                    // SimpleDateFormat accepts one-digit day and month fields when parsing, so
                    // "12/1/" plus the year parses to midnight of that day in the default time
                    // zone.
                    Date date1 = new SimpleDateFormat( "dd/MM/yyyy" ).parse( inspection_date );
                    Date date2 = new Date();

                    // The date is compared with the current instant. A later day compares greater,
                    // so the view is cleared and a toast shown. Today's midnight is already past,
                    // so today and earlier days land in the "less than" branch and are accepted.
                    if ( date1.compareTo( date2 ) > 0 ) {
                        Toast.makeText( FarmerNewCropPostActivity.this, "Please, select the date beyond today.", Toast.LENGTH_SHORT ).show();
                        tankRepairDateText.setText( "" );
                    } else if ( date1.compareTo( date2 ) < 0 ) {
                        tankRepairDateText.setText( inspection_date );
                    } else if ( date1.compareTo( date2 ) == 0 ) {
                        tankRepairDateText.setText( inspection_date );
                    }
                } catch (ParseException e) {
                }
            }
        }, pickerYear, pickerMonth, pickerDay );
        datePickerDialog.show();
    }

    /**
     * Same steps as the tank repair picker, but the result goes into inspectionDateText, which
     * Send requires before submitting.
     */
    private void showInspectionDatePicker() {

        Calendar calendar = Calendar.getInstance();
        pickerYear = calendar.get( Calendar.YEAR );
        pickerMonth = calendar.get( Calendar.MONTH );
        pickerDay = calendar.get( Calendar.DAY_OF_MONTH );

        datePickerDialog = new DatePickerDialog( FarmerNewCropPostActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                try {
                    // Example: day 3, month index 10 gives "3/11/" followed by the year; the
                    // picked text is what Send passes as DateofInspection.
                    inspection_date = i2 + "/" + (i1 + 1) + "/" + i;
                    Date date1 = new SimpleDateFormat( "dd/MM/yyyy" ).parse( inspection_date );
                    Date date2 = new Date();

                    if ( date1.compareTo( date2 ) > 0 ) {
                        Toast.makeText( FarmerNewCropPostActivity.this, "Please, select the date beyond today.", Toast.LENGTH_SHORT ).show();
                        inspectionDateText.setText( "" );
                    } else if ( date1.compareTo( date2 ) < 0 ) {
                        inspectionDateText.setText( inspection_date );
                    } else if ( date1.compareTo( date2 ) == 0 ) {
                        inspectionDateText.setText( inspection_date );
                    }
                } catch (ParseException e) {
                }
            }
        }, pickerYear, pickerMonth, pickerDay );
        datePickerDialog.show();
    }

    /**
     * Same steps as the other pickers, for the sowing date that Send requires and passes as
     * DateofSowing.
     */
    private void showSowingDatePicker() {

        Calendar calendar = Calendar.getInstance();
        pickerYear = calendar.get( Calendar.YEAR );
        pickerMonth = calendar.get( Calendar.MONTH );
        pickerDay = calendar.get( Calendar.DAY_OF_MONTH );

        datePickerDialog = new DatePickerDialog( FarmerNewCropPostActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {

                try {

                    inspection_date = i2 + "/" + (i1 + 1) + "/" + i;

                    Date date1 = new SimpleDateFormat( "dd/MM/yyyy" ).parse( inspection_date );
                    Date date2 = new Date();

                    // A future sowing day clears the view, so Send then stops with "Select the
                    // Sowing date."
                    if ( date1.compareTo( date2 ) > 0 ) {

                        Toast.makeText( FarmerNewCropPostActivity.this, "Please, select the date beyond today.", Toast.LENGTH_SHORT ).show();
                        sowingDateText.setText( "" );
                    } else if ( date1.compareTo( date2 ) < 0 ) {

                        sowingDateText.setText( inspection_date );
                    } else if ( date1.compareTo( date2 ) == 0 ) {

                        sowingDateText.setText( inspection_date );
                    }

                } catch (ParseException e) {

                }
            }
        }, pickerYear, pickerMonth, pickerDay );

        datePickerDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates basic_menu; onOptionsItemSelected handles its home and logout items.
        getMenuInflater().inflate( R.menu.basic_menu, menu );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns to VAOMenuActivity with its upper-case keys and CLEAR_TOP. Logout hands
        // this context and the token to LogoutRequester. Both then fall through to finish(); any
        // other item goes to the default handling without finishing.
        switch (item.getItemId()) {
            case R.id.menu_home:
                Intent intent = new Intent(FarmerNewCropPostActivity.this, VAOMenuActivity.class);
                intent.putExtra("DISTRICT_CODE", district_code);
                intent.putExtra("TALUK_CODE", taluk_code);
                intent.putExtra("VILLAGE_CODE", village_code);
                intent.putExtra("user_name", user_name);
                intent.putExtra("profile_name", profile_name);
                intent.putExtra("token", token);
                intent.putExtra("USERID", user_id);
                intent.putExtra("ROLE", role);
                intent.putExtra("ROLEID", role_id);
                intent.putExtra("DIVISION_CODE", division_code);
                intent.putExtra("ZONE_CODE", zone_code);
                intent.putExtra("FIRKA_CODE", firka_code);
                intent.putExtra("state", state);
                intent.putExtra("DISTRICT_NAME", district_name);
                intent.putExtra("TALUK_NAME", taluk_name);
                intent.putExtra("VILLAGE_NAME", village_name);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.menu_logout:
                new LogoutRequester().logout(FarmerNewCropPostActivity.this, token);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        finish();
        return true;
    }

    /**
     * Wires the inter crop checkbox. Ticking shows the inter crop views and reloads the crop list
     * from the server; unticking hides them and sets the selection lists to null, which both Send
     * and submitCropDetails read as "no inter crops".
     */
    private void setupInterCropToggle() {
        interCropCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(b){

                    interCropSpinner.setVisibility(View.VISIBLE);
                    interCropRecycler.setVisibility(View.VISIBLE);
                    selectedInterCropText.setVisibility(View.VISIBLE);
                    interCropSelectButton.setVisibility(View.VISIBLE);

                    // Each tick calls loadInterCrops again, replacing the spinner's items and the
                    // Select button's listener with fresh ones.
                    loadInterCrops();
                }else if(!b){

                    interCropSpinner.setVisibility(View.GONE);
                    interCropRecycler.setVisibility(View.GONE);
                    selectedInterCropText.setVisibility(View.GONE);
                    interCropSelectButton.setVisibility(View.GONE);

                    // interCropHectares and interCropAreas are not reset, but they are ignored
                    // while selectedCropIds is null.
                    selectedInterCropText.setText("");
                    interCropRecycler.setAdapter(null);
                    selectedCropIds = null;
                    selectedCropNames = null;
                    selectedCropPlantationFlags = null;
                }

            }
        });
    }

    /**
     * Posts to GetInternalCrop and fills the multi-selection spinner. The Select button listener
     * then turns the chosen positions into the three selectedCrop lists, sets up the recycler and
     * creates the position-indexed extent lists that the ExtentChangeListener callbacks fill.
     */
    private void loadInterCrops() {
        showProgress();

        final ArrayList<String> ids = new ArrayList<>();
        final ArrayList<String> names = new ArrayList<>();
        final ArrayList<String> pln_Flag = new ArrayList<>();

        // This request sends no JSON body: getBody below defers to the StringRequest default,
        // which returns null because no params are set.
        StringRequest stringRequst = new StringRequest(Request.Method.POST, WebApi.base() + "/api/CropEntry/GetInternalCrop",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {

                            hideProgress();

                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                String return_code = jsonObject.getString("ReturnCode");
                                String return_msg = jsonObject.getString("ReturnMessage");


                                if (return_code.equals("100")) {

                                    JSONArray jsonArray = jsonObject.getJSONArray("CropNames");

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                        String Id = jsonObject1.getString("Id");
                                        String name = jsonObject1.getString("name");
                                        String Is_Plantation = jsonObject1.getString("Is_Plantation");

                                        ids.add(Id);
                                        names.add(name);
                                        pln_Flag.add(Is_Plantation);
                                    }

                                    // All three lists get a placeholder at index 0 so that spinner
                                    // index i matches ids, names and pln_Flag at i.
                                    ids.add( 0, "id" );
                                    names.add( 0, "Name of Inter Crop/ஊடு பயிரின் பெயர்" );
                                    pln_Flag.add( 0, "id" );

                                    interCropSpinner.setItems(names);
                                    interCropSpinner.getSelectedIndices();

                                    interCropSelectButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            List<Integer> items = interCropSpinner.getSelectedIndices();
                                            Log.e("getSelected", items.toString());

                                            // With nothing selected, the press changes nothing and
                                            // any earlier selection and its extents stay as they
                                            // were.
                                            if (items.size() > 0) {
                                                interCropRecycler.setVisibility(View.VISIBLE);
                                                selectedCropIds = new ArrayList<>();
                                                selectedCropNames = new ArrayList<>();
                                                selectedCropPlantationFlags = new ArrayList<>();

                                                // The outer loop walks spinner positions, so the
                                                // lists follow spinner order, not the order of
                                                // picking. Example: picks at positions 3 and 1 give
                                                // lists holding position 1's crop and then position
                                                // 3's.
                                                for (int i = 0; i < ids.size(); i++) {
                                                    for (int j = 0; j < items.size(); j++) {
                                                        if (i == items.get(j)) {
                                                            selectedCropIds.add(ids.get(i));
                                                            selectedCropNames.add(names.get(i));
                                                            selectedCropPlantationFlags.add(pln_Flag.get(i));
                                                            selectedInterCropText.setText(interCropSpinner.getSelectedItemsAsString());
                                                        }
                                                    }
                                                }

                                                // Each press builds a new layout manager, new extent
                                                // lists and a new adapter, so extents entered before
                                                // the press are discarded.
                                                interCropLayoutManager = new LinearLayoutManager(FarmerNewCropPostActivity.this);
                                                interCropRecycler.setLayoutManager(interCropLayoutManager);

                                                cropIds = new ArrayList<>();
                                                // One slot per selected crop is pre-filled so the
                                                // callbacks below can set() by position. A row the
                                                // adapter never reports keeps the literal "hectare"
                                                // or "area". The send handler refuses these and
                                                // empty values.
                                                interCropHectares = new ArrayList<>(selectedCropIds.size());
                                                interCropAreas = new ArrayList<>(selectedCropIds.size());
                                                for (int i = 0; i < selectedCropIds.size(); i++) {
                                                    interCropHectares.add(i, "hectare");
                                                    interCropAreas.add(i, "area");
                                                }

                                                // This activity is passed twice: once as the Context
                                                // and once as the ExtentChangeListener that receives
                                                // each row's extent text.
                                                interCropAdapter = new CropDetailsAdapter(
                                                        FarmerNewCropPostActivity.this,
                                                        selectedCropIds, selectedCropNames, selectedCropPlantationFlags, FarmerNewCropPostActivity.this);
                                                interCropRecycler.setAdapter(interCropAdapter);
                                            }

                                        }
                                    });

                                } else {
                                    Toast.makeText(FarmerNewCropPostActivity.this, "" + return_msg, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                    }
                }
        ) {

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("Accept", "application/json");
                header.put("Content-Type", "application/json");
                return header;
            }

            @Override
            public byte[] getBody() throws com.android.volley.AuthFailureError {

                return super.getBody();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };

        stringRequst.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        });

        requestQueue.add(stringRequst);
    }

    private void showProgress() {
        // Showing only when not already visible lets overlapping loaders call this freely without
        // stacking dialogs.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        // Dismissing only when visible lets every response and error listener call this, even
        // after another request has already closed the dialog.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onSelected(String item, int position) {
        // Writes the reported text into interCropAreas at the row's position. This needs Select to
        // have built the list with a slot for that position; otherwise set throws.
        interCropAreas.set(position, item);
    }

    @Override
    public void onDeselected(String item, int position) {
        // Writes the reported text into interCropHectares at the row's position, with the same
        // rule that the list must already hold that slot.
        interCropHectares.set(position, item);
    }

    /**
     * The remaining ExtentChangeListener callbacks do nothing here; only onSelected and
     * onDeselected feed the extent lists.
     */
    @Override
    public void onUpdated(String item, int position) {

    }

    @Override
    public void onRemoved(String item, int position) {

    }

    @Override
    public void onAdded(String item, int position) {

    }

    @Override
    public void onCleared(String item, int position) {

    }

    @Override
    public void onError(String item, int position) {

    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so requests still waiting in the queue are not processed
        // after the screen is gone.
        requestQueue.stop();
        super.onDestroy();
    }
}
