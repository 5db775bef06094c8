/*
 * Collects one encroachment-trees record for a land parcel in the other-lands flow and posts it to
 * the office web API. onCreate copies the location, user and parcel context from the launching
 * Intent into fields, wires up the form, and calls loadLandUsages to fill the land-usage spinner
 * from the server. The two checkbox listeners and the spinner listener write into shared String
 * fields. The submit button passes those fields, with the trimmed text inputs, to postTrees. Both
 * network calls use the single Volley queue that onCreate creates and onDestroy stops. After a
 * successful post, a dialog sends the user back to this screen, the menu screen or the other-lands
 * entry screen, carrying the same context extras.
 */
package com.cms.e_districtOne.otherLands;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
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
import com.cms.e_districtOne.helper.LogoutRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

//other lands encroachment trees entry screen
public class OLETreesActivity extends AppCompatActivity {

    /**
     * Text inputs read with trim() when the submit button is pressed; the checkbox listeners also
     * enable and disable the tree name and count inputs.
     */
    TextInputEditText encroachEditText, treeNameEditText, noOfTreesEditText, enjoyerNameEditText, taxToBePaidEditText;
    /**
     * Wrappers that the 2C patta checkbox shows and hides: encroachLayout is visible when the box
     * is unchecked, and the enjoyer and tax layouts when it is checked.
     */
    TextInputLayout encroachLayout, enjoyerNameLayout, taxToBePaidLayout;
    CheckBox if2cPattaCheckBox, treesCheckBox;
    Spinner landUsageSpinner; //encroach
    /**
     * Holds the spinner's selection listener while the trees checkbox is unchecked, so that
     * checking it again can reattach the same listener. It stays null until a listener has been
     * detached at least once.
     */
    AdapterView.OnItemSelectedListener landUsageListener;
    Button postTreesButton;
    /**
     * Form state handed to postTrees on submit. if2cPattaFlag ("Y"/"N") and treesExists ("1"/"0")
     * are set only by the checkbox listeners, so each stays null until its checkbox is first
     * toggled. landUsage holds the spinner's display name and is never set to the "Select"
     * placeholder.
     */
    String if2cPattaFlag, enjoyerName, taxToBePaid, encroachName, treesExists,
            treeName, treeCount, landUsage;

    /**
     * Session and location context copied from the Intent in onCreate and forwarded on every
     * navigation. The token is also placed in the submit body.
     */
    String state, districtCode, districtName, talukCode, talukName, villageCode, villageName,
            userName, profileName, token,  userId, role, roleId,
            divisionCode, zoneCode, firkaCode;
    /**
     * Parcel context from the previous screen. responseSlNo is the serial number that each submit
     * is keyed on, sent as SLNO; it is passed on only when this screen relaunches itself.
     */
    String surveyNumber, subDivisionNumber, pattaNumber, seasonId, season, ownerName, crop, landType,landTypeId, responseSlNo;

    /**
     * Created in onCreate before loadLandUsages runs, and stopped in onDestroy.
     */
    RequestQueue requestQueue;
    ProgressDialog progressDialog;

    /**
     * Checking isShowing lets callers invoke this without tracking state, so a second call does
     * not show the dialog again.
     */
    private void showProgress() {

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Likewise safe to call when nothing is showing, which the error and response paths of
     * loadLandUsages rely on.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }




    /**
     * Builds the JSON body and queues an asynchronous POST; the outcome is handled only in the
     * listeners below, never returned to the caller. Any argument that is null leaves its key out
     * of the object, because org.json's put removes the mapping for a null value. This happens,
     * for example, to TreesExists when the trees checkbox was never toggled.
     */
    private void postTrees(String slNo, String encType, String treeexists, String encrochName, String treecount,
                           String landusageid, String enjoyerName, String taxtobepaid, String if2cpatta, final String tokenValue) {



        //sl_no as request param
        final JSONObject jsonBody = new JSONObject();
        // If a put fails, the exception is only printed and the request is still sent with the
        // keys added so far.
        try {
            jsonBody.put("SLNO", slNo);
            jsonBody.put("Token", tokenValue); //token
            // The array always holds exactly one object, so each submit carries one trees record
            // under the same SLNO.
            JSONArray jsonArray = new JSONArray();

            //encroachment trees array
            JSONObject jsonObject = new JSONObject();


            jsonObject.put("EncrochType",encType);
            jsonObject.put("TreesExists",treeexists);
            jsonObject.put("EncrochName",encrochName);
            jsonObject.put("Tree_count",treecount);
            jsonObject.put("If2CPatta",if2cpatta);
            jsonObject.put("TreeLandUsageID",landusageid);
            jsonObject.put("EnjoyerName",enjoyerName);
            jsonObject.put("TaxTobePaid",taxtobepaid);


            jsonArray.put(jsonObject);
            jsonBody.put("EnchrochmentTrees", jsonArray);


        } catch (JSONException e) {
            e.printStackTrace();
        }



        // Posts to the submitOLencroachTrees endpoint under WebApi.base(). Volley delivers both
        // listeners on the main thread, which the dialog and toasts need.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                WebApi.base() + "/api/Office/submitOLencroachTrees",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The response is expected to be a JSON object with string fields
                        // ReturnCode and ReturnMessage.
                        if(response != null) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                final String returnCode = jsonObject.getString("ReturnCode");
                                String returnMessage = jsonObject.getString("ReturnMessage");

                                // Only the exact string "100" counts as success; any other code
                                // goes to the toast branch.
                                if (returnCode.equals("100")) {//success

                                    AlertDialog.Builder alertDailog = new AlertDialog.Builder(OLETreesActivity.this);
                                    alertDailog.setMessage("Data inserted Successfully.Select the operation to perform.");
                                    // Relaunches this screen with the full context, including
                                    // response_slNo, so that the next trees record is posted under
                                    // the same SLNO with an empty form.
                                    alertDailog.setPositiveButton("Enter more \n Trees", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            Intent intent = new Intent(OLETreesActivity.this, OLETreesActivity.class);
                                            intent.putExtra("district_code", districtCode);
                                            intent.putExtra("district_name", districtName);
                                            intent.putExtra("taluk_code", talukCode);
                                            intent.putExtra("taluk_name", talukName);
                                            intent.putExtra("village_code", villageCode);
                                            intent.putExtra("village_name", villageName);
                                            intent.putExtra("user_name", userName);
                                            intent.putExtra("profile_name", profileName);
                                            intent.putExtra("token", tokenValue);
                                            intent.putExtra("user_id", userId);
                                            intent.putExtra("role", role);
                                            intent.putExtra("role_id", roleId);
                                            intent.putExtra("division_code", divisionCode);
                                            intent.putExtra("zone_code", zoneCode);
                                            intent.putExtra("firka_code", firkaCode);
                                            intent.putExtra("state", state);

                                            intent.putExtra("survey_number" , surveyNumber);
                                            intent.putExtra("sub_division_number", subDivisionNumber);
                                            intent.putExtra("patta_number" , pattaNumber);
                                            intent.putExtra("SeasonId" , seasonId);
                                            intent.putExtra("Season" , season);
                                            intent.putExtra("owner_name" , ownerName);
                                            intent.putExtra("CROP", crop);
                                            intent.putExtra("land_type" , landType);
                                            intent.putExtra("land_type_id" , landTypeId);
                                            intent.putExtra("response_slNo", responseSlNo);

                                            // With FLAG_ACTIVITY_CLEAR_TOP, an existing instance
                                            // of the target activity in the task has the
                                            // activities above it cleared. finish() then removes
                                            // this one, so screens do not pile up.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();

                                        }
                                    });


                                    // The menu screen receives different key names from this
                                    // screen. Codes and ids use upper-case keys such as
                                    // DISTRICT_CODE, USERID and ROLEID, while user_name,
                                    // profile_name, token and state stay lower-case.
                                    alertDailog.setNegativeButton("Go TO\nMenu", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            Intent intent = new Intent(OLETreesActivity.this, VAOMenuActivity.class);
                                            intent.putExtra("DISTRICT_CODE", districtCode);
                                            intent.putExtra("TALUK_CODE", talukCode);
                                            intent.putExtra("VILLAGE_CODE", villageCode);
                                            intent.putExtra("user_name", userName);
                                            intent.putExtra("profile_name", profileName);
                                            intent.putExtra("token", tokenValue);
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

                                        }
                                    });


                                    // Uses the same lower-case keys as this screen but omits
                                    // response_slNo, so the entry screen starts without a serial
                                    // number.
                                    alertDailog.setNeutralButton("Enter More \nOther Lands", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            Intent intent = new Intent(OLETreesActivity.this, OtherLandsEntryActivity.class);
                                            intent.putExtra("district_code", districtCode);
                                            intent.putExtra("district_name", districtName);
                                            intent.putExtra("taluk_code", talukCode);
                                            intent.putExtra("taluk_name", talukName);
                                            intent.putExtra("village_code", villageCode);
                                            intent.putExtra("village_name", villageName);

                                            intent.putExtra("user_name", userName);
                                            intent.putExtra("profile_name", profileName);
                                            intent.putExtra("token", tokenValue);
                                            intent.putExtra("user_id", userId);
                                            intent.putExtra("role", role);
                                            intent.putExtra("role_id", roleId);
                                            intent.putExtra("division_code", divisionCode);
                                            intent.putExtra("zone_code", zoneCode);
                                            intent.putExtra("firka_code", firkaCode);
                                            intent.putExtra("state", state);

                                            intent.putExtra("survey_number" , surveyNumber);
                                            intent.putExtra("sub_division_number", subDivisionNumber);
                                            intent.putExtra("patta_number" , pattaNumber);
                                            intent.putExtra("SeasonId" , seasonId);
                                            intent.putExtra("Season" , season);
                                            intent.putExtra("owner_name" , ownerName);
                                            intent.putExtra("CROP", crop);
                                            intent.putExtra("land_type" , landType);
                                            intent.putExtra("land_type_id" , landTypeId);

                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();

                                        }
                                    });

                                    AlertDialog alert = alertDailog.create();
                                    alert.show();
                                    // setCancelable(false) still takes effect after show(). Back
                                    // presses and outside taps do not dismiss the dialog, so the
                                    // user must pick one of the three buttons.
                                    alert.setCancelable(false);


                                } else {//fail

                                    // Shows the server's code and message joined by " - ", for
                                    // example "101 - some message".
                                    Toast.makeText(OLETreesActivity.this, returnCode + " - " +returnMessage, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                // Malformed JSON or a missing ReturnCode or ReturnMessage lands
                                // here. The stack trace is printed, and no dialog or toast is
                                // shown.
                                e.printStackTrace();
                            }



                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Submission failures are logged and shown to the user; the progress dialog is not
                // involved in this request.
                Log.i("Trees", "Trees submission error " + error.toString());
                Toast.makeText(OLETreesActivity.this, "Trees submission failed. Please try again.", Toast.LENGTH_LONG).show();

            }
        }) {
            // Headers declare JSON in both directions; getBodyContentType repeats the content type
            // because Volley sends that value for the body.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            // Serialises the body built above at send time. String.getBytes() uses the platform
            // default charset, which is UTF-8 on Android.
            @Override
            public byte[] getBody() {

                String strTreesParams = jsonBody.toString();

                return strTreesParams.getBytes();
            }

            // Returns whatever setRetryPolicy installs below.
            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };

        // Gives each attempt a 50000 ms (50 s) timeout. retry rethrows the error, so Volley stops
        // after the first timeout or failure and calls the error listener without a second
        // attempt.
        stringRequest.setRetryPolicy(new RetryPolicy() {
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

        // Queued only; the request runs on Volley's threads, and this method returns immediately.
        requestQueue.add(stringRequest);
    }



    /**
     * Fetches the land-usage names with an empty POST and binds them to landUsageSpinner with a
     * "Select" placeholder first. The selection listener installed here is the one that the trees
     * checkbox later detaches and restores. The progress dialog blocks input from this call until
     * the error listener runs or a non-null response arrives.
     */
    public void loadLandUsages() {

        // Shown here and hidden in either the response or the error listener.
        showProgress();
        final ArrayList<String> landUsageNames = new ArrayList<>();


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                WebApi.base() + "/api/Office/GetEncroachmentLandUsage",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null) {//sucess

                            hideProgress();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                 final String ReturnCode = jsonObject.getString("ReturnCode");
                                 String ReturnMessage=jsonObject.getString("ReturnMessage");

                                // On any code other than "100", the spinner keeps its previous
                                // adapter, or none on first load.
                                if(ReturnCode.equals("100")) {
                                    // Each array element must have an EncroachmentLandUsageName
                                    // string; one missing name aborts the whole loop in the catch
                                    // below, and no adapter is set.
                                    JSONArray jsonArray = jsonObject.getJSONArray("EncroachmentLandUsages");


                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject jObj = jsonArray.getJSONObject(i);
                                        String encroachmentLandUsageName = jObj.getString("EncroachmentLandUsageName");

                                       landUsageNames.add(encroachmentLandUsageName);

                                    }

                                    // The placeholder is inserted after the loop at index 0, so
                                    // server names start at position 1. For example, a response
                                    // listing A and B gives [Select, A, B].
                                    landUsageNames.add(0,"Select");
                                    ArrayAdapter<String> encroachArrayAdapter = new ArrayAdapter<String>(OLETreesActivity.this, R.layout.spinner_textview, landUsageNames);
                                    encroachArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                                    landUsageSpinner.setAdapter(encroachArrayAdapter);



                                    // Choosing "Select" leaves landUsage unchanged. After picking
                                    // A and then Select, landUsage is still A; before any real
                                    // pick, it stays null.
                                    landUsageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                           String selectedLandUsage = parent.getItemAtPosition(position).toString();

                                            //selected landUsage

                                            if (!selectedLandUsage.equals("Select")) {
                                                landUsage  = selectedLandUsage;
                                            }



                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });



                                }

                                else {

                                    // Code and message are concatenated with no separator here.
                                    Toast.makeText(OLETreesActivity.this,ReturnCode+ReturnMessage, Toast.LENGTH_LONG).show();

                                }



                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            // Hides the progress dialog only; no message is shown, and the spinner keeps no
            // adapter.
            @Override
            public void onErrorResponse(VolleyError error) {

                hideProgress();
            }


        }) {


            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }


            // No parameters are overridden, so the base class supplies the body. The log line
            // prints the returned array's reference rather than its contents.
            @Override
            public byte[] getBody() throws AuthFailureError {


                Log.i("Trees", "getBody: "+super.getBody());

                return super.getBody();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };


        // Same single-attempt, 50000 ms policy as in postTrees.
        stringRequest.setRetryPolicy(new RetryPolicy() {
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


        requestQueue.add(stringRequest);


    }


    /**
     * Order matters here. The queue and progress dialog must exist before loadLandUsages, which
     * uses both. The views must be found before the checkbox listeners and the land-usage response
     * touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oletrees);

        getSupportActionBar().setTitle(R.string.ol_trees);

        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        progressDialog.setCancelable(false);

        // Every context value comes from the launching Intent; any extra the caller left out is
        // null and is forwarded as null.
        state = getIntent().getStringExtra("state");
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
        userId = getIntent().getStringExtra("user_id");
        roleId = getIntent().getStringExtra("role_id");
        divisionCode = getIntent().getStringExtra("division_code");
        zoneCode = getIntent().getStringExtra("zone_code");
        firkaCode = getIntent().getStringExtra("firka_code");

        surveyNumber = getIntent().getStringExtra("survey_number");
        subDivisionNumber = getIntent().getStringExtra("sub_division_number");
        pattaNumber = getIntent().getStringExtra("patta_number");
        seasonId = getIntent().getStringExtra("SeasonId");
        season = getIntent().getStringExtra("Season");
        ownerName  = getIntent().getStringExtra("owner_name");
        crop  = getIntent().getStringExtra("CROP");
        landType = getIntent().getStringExtra("land_type");
        landTypeId = getIntent().getStringExtra("land_type_id");
        // Key written by the "Enter more Trees" relaunch in postTrees, so a relaunch keeps the
        // same serial number.
        responseSlNo = getIntent().getStringExtra("response_slNo");

        encroachLayout = findViewById(R.id.encroachTIL);
        enjoyerNameLayout=findViewById(R.id.enjoyerNameTIL);
        taxToBePaidLayout=findViewById(R.id.taxToBePaidTIL);

        encroachEditText = findViewById(R.id.encroachTIE);
        treeNameEditText = findViewById(R.id.treeNameTIE);
        noOfTreesEditText = findViewById(R.id.noOfTreesTIE);
        enjoyerNameEditText = findViewById(R.id.enjoyerNameTIE);
        taxToBePaidEditText = findViewById(R.id.taxToBePaidTIE);

        if2cPattaCheckBox = findViewById(R.id.if2cpattacb);
        treesCheckBox = findViewById(R.id.treesCB);
        landUsageSpinner = findViewById(R.id.landUsageSpinner);

        postTreesButton = findViewById(R.id.postTreesButton);
        // Submits with no validation: empty text fields are sent as empty strings, and unset flags
        // or land usage are sent as null, which drops their keys.
        postTreesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                treeName = treeNameEditText.getText().toString().trim();
                treeCount = noOfTreesEditText.getText().toString().trim();
                encroachName = encroachEditText.getText().toString().trim();
                enjoyerName = enjoyerNameEditText.getText().toString().trim();
                taxToBePaid = taxToBePaidEditText.getText().toString().trim();


                postTrees(responseSlNo,encroachName,treesExists,treeName,treeCount,landUsage,
                        enjoyerName,taxToBePaid,if2cPattaFlag,token);


            }
        });


        //if2cpatta checkbox
        if2cPattaCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {



                // Checked (2C patta): flag "Y", encroachment input hidden and its field cleared,
                // enjoyer and tax inputs shown, trees checkbox hidden, and tree name and count
                // made editable.
                if(b) {

                    if2cPattaFlag = "Y";
                    encroachLayout.setVisibility(View.GONE);
                    encroachName ="";
                    enjoyerNameLayout.setVisibility(View.VISIBLE);
                    taxToBePaidLayout.setVisibility(View.VISIBLE);
                    treesCheckBox.setVisibility(View.GONE);
                    treeNameEditText.setEnabled(true);
                    noOfTreesEditText.setEnabled(true);


                }

                else if (!b) {

                    // Unchecked: flag "N", encroachment input and trees checkbox shown, enjoyer
                    // and tax inputs hidden, and tree inputs disabled until the trees checkbox is
                    // checked.
                    if2cPattaFlag = "N";
                    encroachLayout.setVisibility(View.VISIBLE);
                    treesCheckBox.setVisibility(View.VISIBLE);
                    enjoyerNameLayout.setVisibility(View.GONE);
                    taxToBePaidLayout.setVisibility(View.GONE);
                    treeNameEditText.setEnabled(false);
                    noOfTreesEditText.setEnabled(false);





                }



            }
        });



        // Called after findViewById so that the asynchronous response can bind to
        // landUsageSpinner.
        loadLandUsages();

        //treeexists checkbox
        treesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Checked: enables the tree inputs, sets treesExists to "1", and re-enables the
                // spinner with its saved listener.
                if(b) {

                    treeNameEditText.setEnabled(true);
                     treeName = treeNameEditText.getText().toString().trim();
                    noOfTreesEditText.setEnabled(true);
                    treeCount = noOfTreesEditText.getText().toString().trim();

                    treesExists="1";


                    // The saved listener is null if the box was never unchecked after
                    // loadLandUsages installed one; in that case the spinner keeps whatever
                    // listener it has.
                    if (landUsageListener != null) {
                        landUsageSpinner.setOnItemSelectedListener(landUsageListener);
                    }
                    landUsageSpinner.setEnabled(true);


                }

                else {

                    // Unchecked: disables the tree inputs, sets treesExists to "0", and clears the
                    // cached tree values.
                    treeNameEditText.setEnabled(false);
                    noOfTreesEditText.setEnabled(false);
                    treeName ="";
                    treesExists="0";
                    treeCount ="";


                    // Saves the listener only when one is attached. Unchecking twice in a row
                    // therefore keeps the earlier saved listener instead of overwriting it with
                    // null.
                    if (landUsageSpinner.getOnItemSelectedListener() != null) {
                        landUsageListener = landUsageSpinner.getOnItemSelectedListener();
                    }
                    // With the listener detached and the spinner disabled, landUsage keeps its
                    // last value while trees are marked absent.
                    landUsageSpinner.setOnItemSelectedListener(null);

                    landUsageSpinner.setEnabled(false);


                }

            }
        });






    }




    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads before the activity is torn down.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // basic_menu provides the home and logout items handled below.
        getMenuInflater().inflate(R.menu.basic_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {



        switch (item.getItemId()) {
            // Home opens the menu screen with the same upper-case key set as the dialog's "Go TO
            // Menu" button.
            case R.id.menu_home:

                Intent HomePage = new Intent(OLETreesActivity.this, VAOMenuActivity.class);
                HomePage.putExtra("DISTRICT_CODE", districtCode);
                HomePage.putExtra("TALUK_CODE", talukCode);
                HomePage.putExtra("VILLAGE_CODE", villageCode);
                HomePage.putExtra("user_name", userName);
                HomePage.putExtra("profile_name", profileName);
                HomePage.putExtra("token", token);
                HomePage.putExtra("USERID", userId);
                HomePage.putExtra("ROLE", role);
                HomePage.putExtra("ROLEID", roleId);
                HomePage.putExtra("DIVISION_CODE", divisionCode);
                HomePage.putExtra("ZONE_CODE", zoneCode);
                HomePage.putExtra("FIRKA_CODE", firkaCode);
                HomePage.putExtra("state", state);
                HomePage.putExtra("DISTRICT_NAME", districtName);
                HomePage.putExtra("TALUK_NAME", talukName);
                HomePage.putExtra("VILLAGE_NAME", villageName);

                HomePage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(HomePage);
                break;

            case R.id.menu_logout:

                // Hands the session token to LogoutRequester.
                new LogoutRequester().logout(this, token);

                break;
            default:
                // Unhandled items go to the superclass and skip the finish() below.
                return super.onOptionsItemSelected(item);
        }

        // Reached only by home and logout, both of which close this screen.
        finish();
        return true;
    }






}
