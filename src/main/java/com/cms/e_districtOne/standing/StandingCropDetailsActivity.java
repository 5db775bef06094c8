/*
 * Shows the standing crops of one land record and submits them to the server. onCreate reads the
 * session values, the record identifiers and ten parallel lists of crop rows from the launching
 * intent. It rebuilds five nested inter-crop lists from their text form with parseNestedList and
 * hands everything to a StandingAdapter shown in a RecyclerView. The submit button passes the flat
 * lists to submitStandingData, which posts them as JSON through the Volley queue made in onCreate;
 * on success it returns to VAOMenuActivity with the same session extras. The options menu offers
 * that same return or a logout, and onDestroy stops the queue.
 */
package com.cms.e_districtOne.standing;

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
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cms.e_districtOne.R;
import com.cms.e_districtOne.VAOMenuActivity;
import com.cms.e_districtOne.adapter.StandingAdapter;
import com.cms.e_districtOne.helper.LogoutRequester;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

public class StandingCropDetailsActivity extends AppCompatActivity {

    /**
     * Survey number, subdivision and transaction number of the selected land record, read in
     * onCreate and sent as SurvayNo, SubDivisionNo and TransactoinNo.
     */
    String harvestTransactionNumber, harvestSurveyNumber, harvestSubDivision;

    /**
     * Ten parallel lists of crop rows: entry i of each list together forms the i-th object of
     * CropsDetail. onCreate replaces the empty lists with the intent's lists, so any of them is
     * null when its extra is missing.
     */
    ArrayList<String> landCropIds, cropTypeIds, cropTypes, cropNameIds, cropNames, hectares, areas, interCrops, interHectares, interAreas;
    /**
     * Nested inter-crop lists rebuilt by parseNestedList. They remain null when the land-id string
     * is empty or absent, and they are handed only to the adapter, never submitted.
     */
    ArrayList<ArrayList<String>> interCropLandIds, interCropIds, interCropNames, interHectareLists, interAreaLists;

    // login parameters
    String userName, profileName, authToken, role, userId, roleId, districtCode, divisionCode, talukCode, zoneCode,
            firkaCode, villageCode, state, districtName, talukName, villageName;

    /**
     * Read from the intent only to be passed on to the adapter.
     */
    String season, seasonId, irrigationSource, landOwner;

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;

    Button submitButton;

    /**
     * Built non-cancelable in onCreate so it cannot be dismissed while a submit is in flight; only
     * hideProgress closes it.
     */
    ProgressDialog progressDialog;

    /**
     * Created in onCreate and stopped in onDestroy; submitStandingData enqueues its POST here.
     */
    RequestQueue requestQueue;

    /**
     * Method to submit Standing data to server
     */
    private void submitStandingData(final String loginName, final String token, final String loginId, final String districtCode, final String talukCode,
                                     final String villageCode, final String surveyNo, final String subDivisionNo, final String transactionNo,
                                     final ArrayList<String> landCropIds, final ArrayList<String> cropTypeIds, final ArrayList<String> cropTypes,
                                     final ArrayList<String> cropNameIds, final ArrayList<String> cropNames, final ArrayList<String> hectares,
                                     final ArrayList<String> areas, final ArrayList<String> interCrops, final ArrayList<String> interHectares,
                                     final ArrayList<String> interAreas) {

        final String url = WebApi.base() + "/api/VAO/SubmitStandingData";

        // The spinner goes up before the body is built; the response and error listeners below
        // both call hideProgress.
        showProgress();

        // create params
        final JSONObject jsonBody = new JSONObject();

        // A JSONException is only printed, and the request is still sent with whatever fields were
        // put before the failure.
        try {
            jsonBody.put("Login_Name", loginName);
            jsonBody.put("Token", token);
            jsonBody.put("Login_Id", loginId);
            jsonBody.put("District_Code", districtCode);
            jsonBody.put("Taluk_Code", talukCode);
            jsonBody.put("Village_Code", villageCode);
            jsonBody.put("SurvayNo", surveyNo);
            jsonBody.put("SubDivisionNo", subDivisionNo);
            jsonBody.put("TransactoinNo", transactionNo);

            // param sets
            JSONArray cropDetailsJsonArray = new JSONArray();

            // The row count comes from landCropIds alone, so each of the other nine lists must
            // hold at least as many entries or get(i) throws IndexOutOfBoundsException; a null
            // list throws NullPointerException when submit is pressed.
            for (int i = 0; i < landCropIds.size(); i++) {

                JSONObject tempJsonObject = new JSONObject();

                tempJsonObject.put("LCROP_ID", landCropIds.get(i));
                tempJsonObject.put("Crop_TypeId", cropTypeIds.get(i));
                tempJsonObject.put("Crop_Type", cropTypes.get(i));
                tempJsonObject.put("Crop_NameId", cropNameIds.get(i));
                tempJsonObject.put("Crop_Name", cropNames.get(i));
                tempJsonObject.put("Hectare", hectares.get(i));
                tempJsonObject.put("Are", areas.get(i));
                tempJsonObject.put("Inter_Crop", interCrops.get(i));
                tempJsonObject.put("INTERNAL_HECTARE", interHectares.get(i));
                tempJsonObject.put("INTERNAL_ARIES", interAreas.get(i));

                cropDetailsJsonArray.put(tempJsonObject);
            }

            jsonBody.put("CropsDetail", cropDetailsJsonArray);

        } catch (JSONException jse) {
            jse.printStackTrace();
        }

        // Volley delivers this listener on the main thread, so it can show toasts and dialogs
        // directly.
        StringRequest submitStandingServiceRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i("2020", "submit stand data response " + response);

                if (response != null) {

                    hideProgress();

                    try {

                        // A body that is not JSON, or lacks ReturnCode or ReturnMessage, throws
                        // JSONException and ends in the long toast below, which warns that the
                        // save may still have happened.
                        JSONObject responseJsonObject = new JSONObject(response);

                        String returnCode = responseJsonObject.getString("ReturnCode");
                        String returnMessage = responseJsonObject.getString("ReturnMessage");

                        // Only ReturnCode "100" takes the success path; any other code just toasts
                        // ReturnMessage and leaves the form open with its data.
                        if (returnCode.equals("100")) {

                            Toast.makeText(StandingCropDetailsActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();

                            // The dialog repeats the message and is the only way forward: its Ok
                            // handler navigates away.
                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StandingCropDetailsActivity.this);
                            alertDialogBuilder.setMessage(returnMessage);
                            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    alertDialogBuilder.setCancelable(true);
                                    // These extras mirror the keys onCreate reads, so
                                    // VAOMenuActivity gets the same session. User name, token,
                                    // user id and the three location codes come from the method
                                    // arguments; the rest come from fields.
                                    Intent moveToVaoMenu = new Intent(StandingCropDetailsActivity.this, VAOMenuActivity.class);

                                    moveToVaoMenu.putExtra("DISTRICT_CODE", districtCode);
                                    moveToVaoMenu.putExtra("TALUK_CODE", talukCode);
                                    moveToVaoMenu.putExtra("VILLAGE_CODE", villageCode);

                                    moveToVaoMenu.putExtra("user_name", loginName);
                                    moveToVaoMenu.putExtra("profile_name", profileName);
                                    moveToVaoMenu.putExtra("token", token);
                                    moveToVaoMenu.putExtra("USERID", loginId);

                                    moveToVaoMenu.putExtra("ROLE", role);
                                    moveToVaoMenu.putExtra("ROLEID", roleId);

                                    moveToVaoMenu.putExtra("DIVISION_CODE", divisionCode);
                                    moveToVaoMenu.putExtra("ZONE_CODE", zoneCode);
                                    moveToVaoMenu.putExtra("FIRKA_CODE", firkaCode);
                                    moveToVaoMenu.putExtra("state", state);

                                    moveToVaoMenu.putExtra("DISTRICT_NAME", districtName);
                                    moveToVaoMenu.putExtra("TALUK_NAME", talukName);
                                    moveToVaoMenu.putExtra("VILLAGE_NAME", villageName);

                                    // CLEAR_TOP removes activities above an existing
                                    // VAOMenuActivity in the task, and finish() closes this one,
                                    // so Back does not return to the submitted form.
                                    moveToVaoMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    startActivity(moveToVaoMenu);
                                    finish();
                                }
                            });

                            final AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                            // Set after show() so that back presses and outside taps are ignored
                            // and Ok is the only exit.
                            alertDialog.setCancelable(false);

                        } else {
                            Toast.makeText(StandingCropDetailsActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(StandingCropDetailsActivity.this, "Unable to read the server response. Please check whether the data was saved.", Toast.LENGTH_LONG).show();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures and timeouts only hide the spinner and log; the user sees no message.
                hideProgress();
                Log.i("2020", "submit stand error " + error.toString());
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            // Volley takes the body's Content-Type from here, so it must agree with the header
            // above.
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                // The JSON is serialized only when Volley asks for the body, using the platform
                // default charset, which is UTF-8 on Android.
                String requestBody = jsonBody.toString();
                return requestBody.getBytes();
            }

            // Returns the policy installed by setRetryPolicy below.
            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }

        };

        // Each attempt waits up to 50000 ms. retry() rethrows the error, so Volley makes no second
        // attempt and passes the first failure to onErrorResponse.
        submitStandingServiceRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError arg0) throws VolleyError {
                throw arg0;
            }
        });

        requestQueue.add(submitStandingServiceRequest);

    }

    /**
     * Guarded so repeated submits do not show the dialog twice. progressDialog is created in
     * onCreate, so this must not run before it.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    /**
     * Helper method to update the UI
     */
    private void hideProgress() {
        // Dismisses only when showing, so calling it twice is harmless.
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    // Parses the toString() form of a nested list, e.g. "[[a, b], [c]]", back into lists
    public ArrayList<ArrayList<String>> parseNestedList(String str) {

        ArrayList<ArrayList<String>> parseMaster = new ArrayList<>();

        ArrayList<String> strings = null;

        String stringsResult;

        // These two steps strip the outer brackets: "[[a, b], [c]]" becomes "[a, b], [c]]" and
        // then "[a, b], [c]". For "[]" the result is "", whose single split piece makes the
        // substring below throw StringIndexOutOfBoundsException, which onCreate catches.
        str = str.substring(1, str.length());

        str = str.substring(0,str.length()-1);

        // Splitting on "]," gives "[a, b" and " [c]". Values that contain "]," or ", " are split
        // apart, so elements must hold neither.
        String[] stringArr = str.split("],");

        // Drops the closing "]" of the last group, turning " [c]" into " [c"; the other groups
        // already lost theirs to the split.
        stringsResult = stringArr[stringArr.length-1].substring(0, stringArr[stringArr.length-1].length()-1);

        stringArr[stringArr.length-1] = stringsResult;

        for (int i = 0; i < stringArr.length; i++) {

            // Removes the first group's leading "[" and, in later groups, the space that follows
            // "],". So "[a, b" becomes "a, b" and " [c" becomes "[c".
            stringArr[i] = stringArr[i].substring(1);

            // Splitting on ", " (toString's separator) keeps no leading space, and an empty group
            // ("" or "[") gives an empty list, so the example yields [[a, b], [c]].
            strings = stringArr[i].replace("[", "").isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(stringArr[i].split(", ")));

            System.out.println("Size "+ strings.size());
            Log.i("2020", "Size "+ strings.size());

            for (int j = 0; j < strings.size(); j++) {

                // In later groups the first element still starts with "[", as "[c" does; every "["
                // in it is removed, giving "c". An element value that itself starts with "[" is
                // stripped the same way.
                if (strings.get(j).startsWith("[")) {
                    strings.set(j, strings.get(j).replace("[", ""));
                }

                System.out.println("strings " + strings.toString());
                Log.i("2020", "strings " + strings.toString());
            }

            // Groups are added in text order, so outer index i of the result is group i of the
            // input.
            parseMaster.add(strings);

        }

        return parseMaster;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standing_crop_details);

        getSupportActionBar().setTitle(R.string.stand_crop_details);

        // One queue per activity instance, stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(StandingCropDetailsActivity.this);

        submitButton = findViewById(R.id.stand_submit_button);
        recyclerView = findViewById(R.id.standingDisplayRecyclerView);

        progressDialog = new ProgressDialog(StandingCropDetailsActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        progressDialog.setCancelable(false);

        // get the user credentials from previous intent bundle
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

        // These identify the land record and are sent unchanged in the submit body.
        harvestSurveyNumber = getIntent().getStringExtra("harvest_Survey_number");
        harvestSubDivision = getIntent().getStringExtra("harvest_Sub_Division");
        harvestTransactionNumber = getIntent().getStringExtra("harvest_selected_transaction_number");

        season = getIntent().getStringExtra("season");
        seasonId = getIntent().getStringExtra("SEASON_ID");
        irrigationSource = getIntent().getStringExtra("irrigation_source");
        landOwner = getIntent().getStringExtra("land_owner");

        // initiate array list
        landCropIds = new ArrayList<>();
        cropTypeIds = new ArrayList<>();
        cropTypes = new ArrayList<>();
        cropNameIds = new ArrayList<>();
        cropNames = new ArrayList<>();
        hectares = new ArrayList<>();
        areas = new ArrayList<>();
        interCrops = new ArrayList<>();
        interHectares = new ArrayList<>();
        interAreas = new ArrayList<>();

        // getStringArrayListExtra returns null for a missing extra, so these assignments replace
        // the empty lists above and may leave nulls.
        landCropIds = getIntent().getStringArrayListExtra("landCropIdArrays");
        cropTypeIds = getIntent().getStringArrayListExtra("cropTypeIdArrays");
        cropTypes = getIntent().getStringArrayListExtra("cropTypeArrays");
        cropNameIds = getIntent().getStringArrayListExtra("cropNameIdArrays");
        cropNames = getIntent().getStringArrayListExtra("cropNameArrays");
        hectares = getIntent().getStringArrayListExtra("hectareArrays");
        areas = getIntent().getStringArrayListExtra("areArrays");
        interCrops = getIntent().getStringArrayListExtra("interCropStringArrays");
        interHectares = getIntent().getStringArrayListExtra("interHectareArrays");
        interAreas = getIntent().getStringArrayListExtra("interAreArrays");

        // Logs only whether the token is present, never its value.
        Log.i("token", "onCreate:standingCropDetailAct token " + (authToken != null ? "present" : "missing"));

        Log.i("2020",
                "Array lists " + landCropIds + "\n" + cropTypeIds + "\n" + cropTypes + "\n" + cropNameIds + "\n" +
                        cropNames + "\n" + hectares + "\n" + areas + "\n" + interCrops + "\n" + interHectares + "\n" +
                        interAreas);

        // get the values from intent
        String interCropLandIdArrayLists = getIntent().getStringExtra("interCropLandIdArrayLists");
        String interCropIdArrayLists = getIntent().getStringExtra("interCropIdArrayLists");
        String interCropNameArrayLists = getIntent().getStringExtra("interCropNameArrayLists");
        String interHectareArrayLists = getIntent().getStringExtra("interHectareArrayLists");
        String interAriesArrayLists = getIntent().getStringExtra("interAriesArrayLists");

        try {

            Log.i("2020", "inter crop array of array lists " +
                    interCropLandIdArrayLists + "  "
                    + interCropIdArrayLists + "   "
                    + interCropNameArrayLists + "    "
                    + interHectareArrayLists + "   "
                    + interAriesArrayLists
            );

            // Only the land-id string is checked. If it is null, equals throws
            // NullPointerException, which is caught at the bottom, and all five nested lists stay
            // null. The other four strings are assumed to use the same format.
            if(!interCropLandIdArrayLists.equals("")){

                // initiate ArrayLists
                interCropLandIds = new ArrayList<>();
                interCropIds = new ArrayList<>();
                interCropNames = new ArrayList<>();
                interHectareLists = new ArrayList<>();
                interAreaLists = new ArrayList<>();
                try {
                    interCropLandIds = parseNestedList(interCropLandIdArrayLists);
                    interCropIds = parseNestedList(interCropIdArrayLists);
                    interCropNames = parseNestedList(interCropNameArrayLists);
                    interHectareLists = parseNestedList(interHectareArrayLists);
                    interAreaLists = parseNestedList(interAriesArrayLists);
                } catch (StringIndexOutOfBoundsException se) {
                    Toast.makeText(this, "Unable to get the data.", Toast.LENGTH_SHORT).show();
                }

                Log.i("2020", "interCropLandIdArrayLists HarvestDetails " + interCropLandIds.toString());
                Log.i("2020", "interCropIdArrayLists HarvestDetails " + interCropIds.toString());
                Log.i("2020", "interCropNameArrayLists HarvestDetails " + interCropNames.toString());
                Log.i("2020", "interHectareArrayLists HarvestDetails " + interHectareLists.toString());
                Log.i("2020", "interAriesArrayLists HarvestDetails " + interAreaLists.toString());

                Log.i("2020", "StandingCropDetailsActivity ArrayList<ArrayList<String>> values " +
                        interCropLandIds.toString() + "\n" +
                        interCropIds.toString() + "\n" +
                        interCropNames.toString() + "\n" +
                        interHectareLists.toString() + "\n" +
                        interAreaLists.toString()
                );
            }

        } catch (NullPointerException npe) {
            Log.i("2020", "StandingCropDetailsActivity intent error " + npe.toString());
        }

        // The click sends the flat lists held in fields at that moment; the nested inter-crop
        // lists are not part of the request.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitStandingData(userName, authToken, userId, districtCode, talukCode,
                        villageCode, harvestSurveyNumber, harvestSubDivision,
                        harvestTransactionNumber, landCropIds, cropTypeIds, cropTypes,
                        cropNameIds, cropNames, hectares, areas, interCrops, interHectares,
                        interAreas);

            }
        });

        // The adapter receives every session value, the record identifiers and all crop lists,
        // including nested lists that may be null.
        adapter = new StandingAdapter(StandingCropDetailsActivity.this,
                userName,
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
                villageName,
                harvestSurveyNumber,
                harvestSubDivision,
                harvestTransactionNumber,
                landCropIds, cropTypeIds, cropTypes, cropNameIds, cropNames, hectares,
                areas, interCrops, interHectares, interAreas, interCropLandIds, interCropIds,
                interCropNames, interHectareLists, interAreaLists,
                season, seasonId, irrigationSource, landOwner);

        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(StandingCropDetailsActivity.this);
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so that requests still waiting do not run after the
        // activity is gone.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.basic_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_home:
                // Same extras as the success path in submitStandingData, here taken entirely from
                // fields.
                Intent moveToVaoMenu = new Intent(StandingCropDetailsActivity.this, VAOMenuActivity.class);

                moveToVaoMenu.putExtra("DISTRICT_CODE", districtCode);
                moveToVaoMenu.putExtra("TALUK_CODE", talukCode);
                moveToVaoMenu.putExtra("VILLAGE_CODE", villageCode);

                moveToVaoMenu.putExtra("user_name", userName);
                moveToVaoMenu.putExtra("profile_name", profileName);
                moveToVaoMenu.putExtra("token", authToken);
                moveToVaoMenu.putExtra("USERID", userId);

                moveToVaoMenu.putExtra("ROLE", role);
                moveToVaoMenu.putExtra("ROLEID", roleId);

                moveToVaoMenu.putExtra("DIVISION_CODE", divisionCode);
                moveToVaoMenu.putExtra("ZONE_CODE", zoneCode);
                moveToVaoMenu.putExtra("FIRKA_CODE", firkaCode);
                moveToVaoMenu.putExtra("state", state);

                moveToVaoMenu.putExtra("DISTRICT_NAME", districtName);
                moveToVaoMenu.putExtra("TALUK_NAME", talukName);
                moveToVaoMenu.putExtra("VILLAGE_NAME", villageName);

                moveToVaoMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(moveToVaoMenu);
                break;
            case R.id.menu_logout:
                // Logout is delegated to LogoutRequester with the current token, and this activity
                // then finishes below.
                LogoutRequester logoutRequester = new LogoutRequester();
                logoutRequester.logout(StandingCropDetailsActivity.this, authToken);
                break;
            // Unknown items go to the superclass and skip finish().
            default:
                return super.onOptionsItemSelected(item);
        }

        // Reached only after home or logout, so both close this screen.
        finish();
        return true;
    }

}
