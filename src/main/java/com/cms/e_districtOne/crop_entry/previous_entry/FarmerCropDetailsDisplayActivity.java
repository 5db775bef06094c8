/*
 * Shows a saved crop entry for one land parcel as read-only text and hands off either to adding a
 * new crop or to editing the shown one. onCreate copies several dozen string extras and five
 * string lists from the launching intent into fields, fills seven input fields from a subset of
 * them and disables those fields. The submit button starts FarmerNewCropPostActivity with session,
 * location and parcel values under different key names. The update button starts
 * FarmerCropUpdateActivity with every value read, under the key it arrived with. The options menu
 * returns to VAOMenuActivity or logs out, and finishes this screen in both cases.
 */
package com.cms.e_districtOne.crop_entry.previous_entry;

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

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cms.e_districtOne.R;
import com.cms.e_districtOne.VAOMenuActivity;
import com.cms.e_districtOne.helper.LogoutRequester;

import java.util.ArrayList;

/**
 * Every String field below is assigned once in onCreate from the launching intent and afterwards
 * only read, when the button and menu handlers build their outgoing intents.
 */
public class FarmerCropDetailsDisplayActivity extends AppCompatActivity {

    /**
     * Display fields for the saved entry. onCreate disables all seven, and both button listeners
     * use the land owner field's enabled state as their guard.
     */
    TextInputEditText landOwnerField, irrigationTypeField, cropTypeField, cropNameField, hectareField, areField, dateOfSowingField;
    /**
     * Created in onCreate and stopped in onDestroy.
     */
    RequestQueue requestQueue;
    /**
     * Set up in onCreate as a spinner that the user cannot cancel.
     */
    ProgressDialog progressDialog;

    /**
     * Session and identity values. token is forwarded to all three next screens and is also passed
     * to LogoutRequester when the user logs out.
     */
    String profileName, userName, token, userId, roleId, role;
    /**
     * Location codes and names, forwarded to the new-crop, update and home screens.
     */
    String districtCode, villageCode, talukCode, districtName, villageName, talukName;
    /**
     * Administrative codes and parcel identifiers. crop and the three parcel numbers go to both
     * button targets, while state and the division, zone and firka codes also go to the home
     * screen.
     */
    String divisionCode, zoneCode, firkaCode, state, crop, pattaNumber, surveyNumber, subDivisionNumber;
    /**
     * Despite the Arrays suffix, these are single strings. Several are shown directly in the
     * display fields, and all are forwarded unchanged.
     */
    String season, seasonId, landOwner, irrigationSource, cropTypeArrays, cropTypeIdArrays, cropNameArrays, cropNameIdArrays, hectareArrays, areArrays, remarks, landCropIdArrays;
    /**
     * Irrigation, cultivation and well details. They are not shown here and are forwarded only by
     * the update button.
     */
    String dateOfSowing, offSeason, irrigationId, subIrrigationText, cultivationType, cultivationTypeId, irrigationTank, wellsClass, wellsType, osn;
    /**
     * Ownership, lessee and well-condition details, carried only for the update screen.
     */
    String ownerType, lessiName, lessiFatherName, dugInFasli, wellCondition, wellConditionType, encroachmentName;
    /**
     * Intercrop, plantation and irrigation-repair values, also forwarded only by the update
     * button.
     */
    String sum, cropName2, interCrop, interCrop1, landClass, plantationDate, isPlantation, plantationDateFlag, isIrriRepair, irriRepairType, irriDateOfRepair, irriRemarks;
    /**
     * The first four are forwarded only by the update button. landType and landTypeId go to both
     * button targets.
     */
    String interCropStringArrays, interHectareArrays, interAreArrays, subIrrigationValue, landType, landTypeId;
    String cropSeason;
    /**
     * Intercrop lists taken whole from the intent. Each one may end up null when its extra is
     * absent.
     */
    ArrayList<String> interCropLandIdList, interCropIdList, interCropNameList, interHectareList, interAriesList;
    Button submitButton, updateButton;

    /**
     * Reads the intent, fills and locks the display, then wires the two buttons. The listeners
     * read the fields set here, so all extras are in place before any click can be handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_crop_details_display);
        // Sets the title on the support action bar supplied by the activity's theme.
        getSupportActionBar().setTitle(R.string.farmer_crop_details);

        // A queue bound to this activity. onDestroy stops it, so any requests left in it do not
        // outlive the screen.
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        progressDialog.setCancelable(false);

        // These IDs must exist in activity_farmer_crop_details_display; otherwise findViewById
        // yields null and the setText calls below fail.
        landOwnerField = findViewById(R.id.landOwnerTIE);
        irrigationTypeField = findViewById(R.id.irrigationTypeTIE);
        cropTypeField = findViewById(R.id.cropTypeTIE);
        cropNameField = findViewById(R.id.cropNameTIE);
        hectareField = findViewById(R.id.haTIE);
        areField = findViewById(R.id.areTIE);
        dateOfSowingField = findViewById(R.id.dateOfSowingTIE);

        submitButton = findViewById(R.id.submitButton);
        updateButton = findViewById(R.id.updateButton);

        // Key spelling matters. Location and role keys are upper case, while user_name, token and
        // profile_name are lower case. A key the sender did not use leaves its field null, because
        // getStringExtra returns null for an absent extra.
        districtCode = getIntent().getStringExtra("DISTRICT_CODE");
        districtName = getIntent().getStringExtra("DISTRICT_NAME");
        talukCode = getIntent().getStringExtra("TALUK_CODE");
        talukName = getIntent().getStringExtra("TALUK_NAME");
        villageCode = getIntent().getStringExtra("VILLAGE_CODE");
        villageName = getIntent().getStringExtra("VILLAGE_NAME");
        userName = getIntent().getStringExtra("user_name");
        token = getIntent().getStringExtra("token");
        divisionCode = getIntent().getStringExtra("DIVISION_CODE");
        zoneCode = getIntent().getStringExtra("ZONE_CODE");
        firkaCode = getIntent().getStringExtra("FIRKA_CODE");
        state = getIntent().getStringExtra("state");
        role = getIntent().getStringExtra("ROLE");
        roleId = getIntent().getStringExtra("ROLEID");
        userId = getIntent().getStringExtra("USERID");
        profileName = getIntent().getStringExtra("profile_name");
        pattaNumber = getIntent().getStringExtra("patta_number");
        surveyNumber = getIntent().getStringExtra("survey_number");
        subDivisionNumber = getIntent().getStringExtra("sub_division_number");
        landType = getIntent().getStringExtra("land_type");
        landTypeId = getIntent().getStringExtra("land_typeId");

        crop = getIntent().getStringExtra("CROP");
        season = getIntent().getStringExtra("season");
        seasonId = getIntent().getStringExtra("season_id");
        irrigationSource = getIntent().getStringExtra("irrigation_source");

        landOwner = getIntent().getStringExtra("land_owner");
        landCropIdArrays = getIntent().getStringExtra("landCropIdArrays");
        cropTypeIdArrays = getIntent().getStringExtra("cropTypeIdArrays");
        cropTypeArrays = getIntent().getStringExtra("cropTypeArrays");
        cropNameIdArrays = getIntent().getStringExtra("cropNameIdArrays");
        cropNameArrays = getIntent().getStringExtra("cropNameArrays");
        hectareArrays = getIntent().getStringExtra("hectareArrays");
        areArrays = getIntent().getStringExtra("areArrays");
        remarks = getIntent().getStringExtra("remarks");
        dateOfSowing = getIntent().getStringExtra("dateOfSowing");
        offSeason = getIntent().getStringExtra("off_season");
        irrigationId = getIntent().getStringExtra("irrigation_id");
        subIrrigationText = getIntent().getStringExtra("subIrrigationText");
        cultivationType = getIntent().getStringExtra("cultivationType");
        // The key is spelled cultivationTYpeId, and the update button writes it back with the same
        // spelling.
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

        // Only a marker that a token extra was expected is logged, not the token value itself.
        Log.i("token", "onCreate:FarmerCropDetailDisplay token received");

        try{
            interCropStringArrays = getIntent().getStringExtra("interCropStringArrays");
            interHectareArrays = getIntent().getStringExtra("interHectareArrays");
            interAreArrays = getIntent().getStringExtra("interAreArrays");

            // Each list is first given an empty list and then replaced by the intent's list. As a
            // result, a missing extra leaves that list null rather than empty.
            interCropIdList = new ArrayList<String>();
            interCropIdList = new ArrayList<String>();
            interCropNameList = new ArrayList<String>();
            interHectareList = new ArrayList<String>();
            interAriesList = new ArrayList<String>();

            // The incoming list keys end in ArrayLists, and the update button reuses exactly these
            // keys.
            interCropLandIdList = getIntent().getStringArrayListExtra("interCropLandIdArrayLists");
            interCropIdList = getIntent().getStringArrayListExtra("interCropIdArrayLists");
            interCropNameList = getIntent().getStringArrayListExtra("interCropNameArrayLists");
            interHectareList = getIntent().getStringArrayListExtra("interHectareArrayLists");
            interAriesList = getIntent().getStringArrayListExtra("interAriesArrayLists");
        }catch (NullPointerException nullPointerException){
            nullPointerException.printStackTrace();
        }


        // Only seven of the received values are shown. The hectare and are fields display the
        // incoming strings as they are, with no parsing or unit conversion.
        landOwnerField.setText(landOwner);
        irrigationTypeField.setText(irrigationSource);
        cropTypeField.setText(cropTypeArrays);
        cropNameField.setText(cropNameArrays);
        hectareField.setText(hectareArrays);
        areField.setText(areArrays);
        dateOfSowingField.setText(dateOfSowing);

        // Both button listeners check that the land owner field is disabled. If this line were
        // removed, both buttons would show the error toast instead of navigating.
        landOwnerField.setEnabled(false);
        irrigationTypeField.setEnabled(false);
        cropTypeField.setEnabled(false);
        cropNameField.setEnabled(false);
        hectareField.setEnabled(false);
        areField.setEnabled(false);
        dateOfSowingField.setEnabled(false);

        // Starts the new-crop screen for the same parcel, season and land type.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!landOwnerField.isEnabled()) {
                    // The new-crop screen receives a smaller set of values under its own key
                    // names, such as user_id, role_id, SeasonId, owner_name and crop_name. These
                    // differ from the keys this screen read, so a rename must match on both sides.
                    Intent intent = new Intent(FarmerCropDetailsDisplayActivity.this, FarmerNewCropPostActivity.class);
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
                    intent.putExtra("season", season);
                    intent.putExtra("owner_name", landOwner);
                    // The displayed crop name string is sent as crop_name, and the land owner is
                    // sent as owner_name.
                    intent.putExtra("crop_name", cropNameArrays);
                    intent.putExtra("CROP", crop);

                    intent.putExtra("land_type",landType);
                    intent.putExtra("land_typeId",landTypeId);

                    // There is no finish call after starting, so this screen stays on the back
                    // stack and Back returns here.
                    startActivity(intent);
                }else{
                    // Reached only when the land owner field is enabled at click time.
                    Toast.makeText(FarmerCropDetailsDisplayActivity.this,"Unable to bind the Farmer Crop Details.",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens the edit screen for the entry shown here.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!landOwnerField.isEnabled()) {
                    // Every value read in onCreate is sent back under the same key it arrived
                    // with. The update screen therefore receives the entry exactly as this screen
                    // received it, including the intercrop strings and lists.
                    Intent intent = new Intent(FarmerCropDetailsDisplayActivity.this, FarmerCropUpdateActivity.class);
                    intent.putExtra("user_name",userName);
                    intent.putExtra("profile_name",profileName);
                    intent.putExtra("token",token);
                    intent.putExtra("USERID",userId);
                    intent.putExtra("ROLE",role);
                    intent.putExtra("ROLEID",roleId);
                    intent.putExtra("DISTRICT_CODE",districtCode);
                    intent.putExtra("TALUK_CODE",talukCode);
                    intent.putExtra("VILLAGE_CODE",villageCode);
                    intent.putExtra("DIVISION_CODE",divisionCode);
                    intent.putExtra("ZONE_CODE",zoneCode);
                    intent.putExtra("FIRKA_CODE",firkaCode);
                    intent.putExtra("DISTRICT_NAME",districtName);
                    intent.putExtra("TALUK_NAME",talukName);
                    intent.putExtra("VILLAGE_NAME",villageName);
                    intent.putExtra("state",state);
                    intent.putExtra("patta_number",pattaNumber);
                    intent.putExtra("survey_number",surveyNumber);
                    intent.putExtra("sub_division_number",subDivisionNumber);
                    intent.putExtra("CROP",crop);
                    intent.putExtra("season",season);
                    intent.putExtra("season_id",seasonId);
                    intent.putExtra("irrigation_source",irrigationSource);

                    intent.putExtra("land_owner",landOwner);
                    intent.putExtra("landCropIdArrays",landCropIdArrays);
                    intent.putExtra("cropTypeIdArrays",cropTypeIdArrays);
                    intent.putExtra("cropTypeArrays",cropTypeArrays);
                    intent.putExtra("cropNameIdArrays",cropNameIdArrays);
                    intent.putExtra("cropNameArrays",cropNameArrays);
                    intent.putExtra("hectareArrays",hectareArrays);
                    intent.putExtra("areArrays",areArrays);
                    intent.putExtra("remarks",remarks);
                    intent.putExtra("dateOfSowing",dateOfSowing);

                    intent.putExtra("off_season",offSeason);
                    intent.putExtra("irrigation_id",irrigationId);
                    intent.putExtra("subIrrigationText",subIrrigationText);
                    intent.putExtra("cultivationType",cultivationType);
                    intent.putExtra("cultivationTYpeId",cultivationTypeId);
                    intent.putExtra("irrigationTank",irrigationTank);
                    intent.putExtra("wellsClass",wellsClass);
                    intent.putExtra("wellsType",wellsType);
                    intent.putExtra("osn",osn);
                    intent.putExtra("ownerType",ownerType);
                    intent.putExtra("lessiName",lessiName);
                    intent.putExtra("lessiFatherName",lessiFatherName);
                    intent.putExtra("cropSeason",cropSeason);
                    intent.putExtra("subIrrigationValue",subIrrigationValue);
                    intent.putExtra("dugInFasli",dugInFasli);
                    intent.putExtra("wellCondition",wellCondition);
                    intent.putExtra("wellConditionType",wellConditionType);
                    intent.putExtra("encroachmentName",encroachmentName);
                    intent.putExtra("sum",sum);
                    intent.putExtra("cropName2",cropName2);
                    intent.putExtra("interCrop",interCrop);
                    intent.putExtra("interCrop1",interCrop1);
                    intent.putExtra("landClass",landClass);
                    intent.putExtra("plantationDate",plantationDate);
                    intent.putExtra("isPlantation",isPlantation);
                    intent.putExtra("plantationDateFlag",plantationDateFlag);
                    intent.putExtra("isIrriRepair",isIrriRepair);
                    intent.putExtra("irriRepairType",irriRepairType);
                    intent.putExtra("irriDateOfRepair",irriDateOfRepair);
                    intent.putExtra("irriRemarks",irriRemarks);
                    intent.putExtra("land_type",landType);
                    intent.putExtra("land_typeId",landTypeId);
                    // putStringArrayListExtra accepts a null list, so a list that onCreate left
                    // null is passed on as null.
                    try{
                        intent.putExtra("interCropStringArrays",interCropStringArrays);
                        intent.putExtra("interHectareArrays",interHectareArrays);
                        intent.putExtra("interAreArrays",interAreArrays);
                        intent.putStringArrayListExtra("interCropLandIdArrayLists",interCropLandIdList);
                        intent.putStringArrayListExtra("interCropIdArrayLists",interCropIdList);
                        intent.putStringArrayListExtra("interCropNameArrayLists",interCropNameList);
                        intent.putStringArrayListExtra("interHectareArrayLists",interHectareList);
                        intent.putStringArrayListExtra("interAriesArrayLists",interAriesList);
                    }catch (NullPointerException nullPointerException){
                        nullPointerException.printStackTrace();
                    }
                    // As with submit, this screen is not finished, so Back returns here.
                    startActivity(intent);
                }else{
                    Toast.makeText(FarmerCropDetailsDisplayActivity.this,"Unable to bind the Farmer Crop Details.",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Stops the queue before the superclass teardown. The null check covers an onCreate that
     * failed before the queue was created.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the basic menu visible in the action bar.
        getMenuInflater().inflate(R.menu.basic_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and logout both break out of the switch and reach finish(), so this screen closes
        // after either. Any other item goes to the superclass and the screen stays open.
        switch (item.getItemId()){
            case R.id.menu_home:
                // The home screen receives session, role and location values under the same upper-
                // and lower-case keys this screen read them with.
                Intent intent = new Intent(this, VAOMenuActivity.class);
                intent.putExtra("DISTRICT_CODE",districtCode);
                intent.putExtra("TALUK_CODE",talukCode);
                intent.putExtra("VILLAGE_CODE",villageCode);
                intent.putExtra("user_name",userName);
                intent.putExtra("profile_name",profileName);
                intent.putExtra("token",token);
                intent.putExtra("USERID",userId);
                intent.putExtra("ROLE",role);
                intent.putExtra("ROLEID",roleId);
                intent.putExtra("DIVISION_CODE",divisionCode);
                intent.putExtra("ZONE_CODE",zoneCode);
                intent.putExtra("FIRKA_CODE",firkaCode);
                intent.putExtra("state",state);
                intent.putExtra("DISTRICT_NAME",districtName);
                intent.putExtra("TALUK_NAME",talukName);
                intent.putExtra("VILLAGE_NAME",villageName);
                // With CLEAR_TOP, any activities above an existing VAOMenuActivity in the task are
                // removed. This stops repeated trips home from piling up crop screens on the back
                // stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.menu_logout:
                // Logout is handed to LogoutRequester with this activity and the session token.
                // finish() runs as soon as the logout call returns.
                LogoutRequester logoutRequester = new LogoutRequester();
                logoutRequester.logout(this, token);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        // Runs only for the home and logout cases, because the default case returns before
        // reaching it.
        finish();
        return true;
    }
}
