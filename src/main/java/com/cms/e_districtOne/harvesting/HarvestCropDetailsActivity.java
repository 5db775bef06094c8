/*
 * Shows the crops of one survey record in a list and sends the harvest details the user enters to
 * the server. onCreate reads the session values and parallel crop lists from the launching intent,
 * rebuilds the nested inter-crop lists from their string form, and hands it all to HarvestAdapter
 * with this activity as its input listener. The adapter's callbacks write each row's harvest date,
 * yield percent and remarks into three per-row lists. On submit, those lists and the inter-crop
 * lists go into one JSON POST, and a success reply returns the user to VAOMenuActivity.
 */
package com.cms.e_districtOne.harvesting;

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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cms.e_districtOne.R;
import com.cms.e_districtOne.VAOMenuActivity;
import com.cms.e_districtOne.adapter.HarvestAdapter;
import com.cms.e_districtOne.helper.LogoutRequester;
import com.cms.e_districtOne.listener.HarvestInputListener;
import com.cms.e_districtOne.listener.SelectionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

/**
 * Implements HarvestInputListener so the rows built by HarvestAdapter can report their input back
 * by row position.
 */
public class HarvestCropDetailsActivity extends AppCompatActivity implements HarvestInputListener {

    /**
     * Per-crop lists taken from the intent; index t in each list refers to the same crop and to
     * adapter row t.
     */
    ArrayList<String> landCropIds;
    ArrayList<String> cropTypeIds;
    ArrayList<String> cropTypes;
    ArrayList<String> cropNameIds;
    ArrayList<String> cropNames;
    ArrayList<String> hectares;
    ArrayList<String> areas;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Per-crop inter-crop values passed as flat string lists and handed to the adapter unchanged.
     */
    ArrayList<String> interCropStrings;
    ArrayList<String> interHectares;
    ArrayList<String> interAreas;
    /**
     * One inner list per crop, rebuilt from intent strings by parseNestedList; these stay null
     * when the land-id extra is missing or empty.
     */
    ArrayList<ArrayList<String>> interCropLandIds;
    ArrayList<ArrayList<String>> interCropIds;
    ArrayList<ArrayList<String>> interCropNameLists;
    ArrayList<ArrayList<String>> interHectareLists;
    ArrayList<ArrayList<String>> interAreaLists;
    /**
     * User input per crop row, filled with placeholder words in onCreate and overwritten by the
     * listener callbacks.
     */
    ArrayList<String> harvestDates;
    ArrayList<String> yieldPercents;
    ArrayList<String> yieldRemarks;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    String subDivisionNumber;
    String talukCode;
    String villageCode;
    String userId;
    String token;
    String roleId;
    String surveyNumber;
    String transactionNumber;
    String profileName;
    String role;
    String districtCode;
    String divisionCode;
    String zoneCode;
    String firkaCode;
    String districtName;
    String talukName;
    String villageName;
    String state;
    Button submitButton;
    String userName;

    /**
     * Builds the request body from the header values and one CropsDetail entry per harvest date,
     * then posts it through requestQueue; the reply is handled on the listeners below.
     */
    private void submitHarvestData(final String loginName, final String token, final String loginId, final String districtCode, final String talukCode, final String villageCode, final String surveyNumber, final String subDivisionNumber, final String transactionNumber, ArrayList<String> landCropIds, ArrayList<String> harvestDates, ArrayList<String> yieldPercentageArrays, ArrayList<String> yieldRemarkArrays, ArrayList<ArrayList<String>> interCropIdArrays, ArrayList<ArrayList<String>> interCropNameArrays, ArrayList<ArrayList<String>> interCropPercentArrays) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("Login_Name", loginName);
            jsonParams.put("Token", token);
            jsonParams.put("Login_Id", loginId);
            jsonParams.put("District_Code", districtCode);
            jsonParams.put("Taluk_Code", talukCode);
            jsonParams.put("Village_Code", villageCode);
            jsonParams.put("SurvayNo", surveyNumber);
            jsonParams.put("SubDivisionNo", subDivisionNumber);
            jsonParams.put("TransactoinNo", transactionNumber);
            JSONArray jsonArray = new JSONArray();
            // Row t reads index t of landCropIds, the yield lists and the outer inter-crop lists,
            // so each of those must hold at least harvestDates.size() entries or get throws
            // IndexOutOfBoundsException.
            for (int t = 0; t < harvestDates.size(); t++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("LCROP_ID", landCropIds.get(t));
                jsonObject.put("Harvestdate", harvestDates.get(t));
                jsonObject.put("YieldPercent", yieldPercentageArrays.get(t));
                jsonObject.put("YieldRemarks", yieldRemarkArrays.get(t));

                // The outer inter-crop lists are indexed by crop row, and their inner lists by
                // inter crop, so the three inner lists at index i must be equally long.
                int i = t; // only this crop's own inter crops
                    JSONArray interCropArray = new JSONArray();
                    for (int j = 0; j < interCropIdArrays.get(i).size(); j++) {
                        JSONObject interObject = new JSONObject();
                        interObject.put("LAND_CROPS_Inter_Crop_Id", interCropIdArrays.get(i).get(j));
                        interObject.put("INTER_CROPNAMEID", interCropNameArrays.get(i).get(j));
                        interObject.put("YieldPercent", interCropPercentArrays.get(i).get(j));
                        // No remarks are collected for inter crops, so each is sent with an empty
                        // string.
                        interObject.put("YieldRemarks", "");

                        interCropArray.put(interObject);
                    }
                    jsonObject.put("InterCrops", interCropArray);
                jsonArray.put(jsonObject);
                // The same array object is put again on each pass, so the key ends up holding
                // every row; with no harvest dates the key is never added.
                jsonParams.put("CropsDetail", jsonArray);
            }
            Log.i("2020", "post harvesting params " + jsonParams.optJSONArray("CropsDetail"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog is shown before queuing, and both the response and error listeners
        // hide it again.
        showProgress();
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, WebApi.base() + "/api/VAO/SubmitHarvestingData", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is hidden only inside this check, so a null response would leave it
                // showing.
                if (response != null) {
                    hideProgress();
                    Log.i("2020", "harvesting post response " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String returnCode = jsonObject.getString("ReturnCode");
                        final String returnMessage = jsonObject.getString("ReturnMessage");
                        // Only ReturnCode "100" counts as success; any other code shows
                        // ReturnMessage as a toast and keeps the screen open for another try.
                        if (returnCode.equals("100")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(HarvestCropDetailsActivity.this);
                            builder.setMessage(returnMessage);
                            builder.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent intent = new Intent(HarvestCropDetailsActivity.this, VAOMenuActivity.class);
                                            intent.putExtra("user_name", loginName);
                                            intent.putExtra("profile_name", profileName);
                                            intent.putExtra("token", token);
                                            intent.putExtra("USERID", loginId);
                                            intent.putExtra("ROLE", role);
                                            intent.putExtra("ROLEID", roleId);
                                            intent.putExtra("DISTRICT_CODE", districtCode);
                                            intent.putExtra("TALUK_CODE", talukCode);
                                            intent.putExtra("VILLAGE_CODE",villageCode);
                                            intent.putExtra("DIVISION_CODE",divisionCode);
                                            intent.putExtra("ZONE_CODE",zoneCode);
                                            intent.putExtra("FIRKA_CODE",firkaCode);
                                            intent.putExtra("DISTRICT_NAME",districtName);
                                            intent.putExtra("TALUK_NAME",talukName);
                                            intent.putExtra("VILLAGE_NAME",villageName);
                                            intent.putExtra("state", state);
                                            // FLAG_ACTIVITY_CLEAR_TOP brings an existing menu
                                            // activity to the top and removes the screens above
                                            // it, and finish() closes this one as well.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                            // Making the dialog non-cancelable means the Ok button is the only way
                            // out, so the return to the menu always happens after a success.
                            alertDialog.setCancelable(false);

                        } else {
                            // Concatenating with an empty string makes sure a String is passed to
                            // makeText.
                            Toast.makeText(HarvestCropDetailsActivity.this, ""+returnMessage, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error hides the progress dialog, logs the error and tells
                // the user, who can submit again.
                hideProgress();
                Log.i("2020", "harvesting post error " + error.toString());
                Toast.makeText(HarvestCropDetailsActivity.this, "Harvest data was not submitted. Please, try again.", Toast.LENGTH_SHORT).show();

            }

        })

        {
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
                // The JSON is serialized when Volley asks for the body, after the try block above
                // has finished filling jsonParams.
                String s = jsonParams.toString();
                // the server expects the JSON without escaped forward slashes
                String params = s.replace("\\/", "/");
                Log.i("2020", "harvesting post params " + jsonParams.optJSONArray("CropsDetail"));
                return params.getBytes();

            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        // This policy replaces the default set in the constructor; Volley reads getCurrentTimeout
        // as milliseconds, so each attempt waits up to 50 seconds.
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                // Rethrowing the error ends the request after the first failure, so no retry is
                // made and onErrorResponse runs at once.
                throw volleyError;
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * The isShowing checks keep a second show or dismiss from acting on a dialog already in that
     * state.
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

    // Parses a string like "[[a, b], [c]]" into nested lists
    public ArrayList<ArrayList<String>> parseNestedList(String array) {
        // Trace for "[[a, b], [c]]": removing the first and last characters gives "[a, b], [c]",
        // which splits on "]," into "[a, b" and " [c]".
        ArrayList<ArrayList<String>> nestedArrays = new ArrayList<ArrayList<String>>();
        String replacedString = array.substring(1);
        String replacedEndString = replacedString.substring(0, replacedString.length() - 1);
        String array2[] = replacedEndString.split("],");
        try {
            // Removes the closing bracket from the last piece, so " [c]" becomes " [c"; for the
            // input "[]" the piece is empty, substring throws, and the catch returns an empty
            // list.
            array2[array2.length - 1] = String.valueOf(array2[array2.length - 1].substring(0, array2[array2.length - 1].length() - 1));
            for (int i = 0; i < array2.length; i++) {
                // Dropping the first character removes "[" from the first piece and the leading
                // space from the others, giving "a, b" and "[c".
                String string = array2[i].substring(1);
                // A piece that holds nothing but brackets, as in "[[]]", yields an empty inner
                // list instead of a list with one empty string.
                String[] stringArray = string.replace("[", "").isEmpty() ? new String[0] : string.split(", ");
                ArrayList<String> mylist = new ArrayList<String>(
                        Arrays.asList(stringArray));
                System.out.println("Size " + stringArray.length);
                Log.i("logcats", "Size " + stringArray.length);
                for (int j = 0; j < mylist.size(); j++) {
                    // Strips the "[" still left on the first item of later pieces, so "[c" becomes
                    // "c" and the result is [[a, b], [c]].
                    if (mylist.get(j).startsWith("[")) {
                        mylist.set(j, mylist.get(j).replace("[", ""));
                    }
                    System.out.println("strings " + mylist.toString());
                    Log.i("logcats", "strings " + mylist.toString());
                }
                nestedArrays.add(mylist);
            }
        }
        catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return nestedArrays;
    }

    /**
     * onSelected and onDeselected take no action here; only three callbacks below store row input.
     */
    @Override
    public void onSelected(String item, int position) {
    }

    @Override
    public void onDeselected(String item, int position) {
    }

    /**
     * onAdded stores the yield percent for the given row, replacing the placeholder; position must
     * be below cropNames.size() or set throws.
     */
    @Override
    public void onAdded(String item, int position) {
        yieldPercents.set(position, item);
        Log.i("2020", "Yield percent arrays " + yieldPercents.toString());
    }

    /**
     * onRemoved stores the remark text for the row.
     */
    @Override
    public void onRemoved(String item, int position) {
        yieldRemarks.set(position, item);
        Log.i("2020", "Yield remarks arrays " + yieldRemarks.toString());
    }

    /**
     * onUpdated stores the harvest date for the row; the submit button checks this list for the
     * placeholder.
     */
    @Override
    public void onUpdated(String item, int position) {
        harvestDates.set(position, item);
        Log.i("2020", "harvest date arrays " + harvestDates.toString());
    }

    /**
     * onCleared and onError take no action here.
     */
    @Override
    public void onCleared(String item, int position) {

    }

    @Override
    public void onError(String item, int position) {
    }

    /**
     * The lists must be read before the adapter is built, and the three input lists must be filled
     * before any row can call back with its position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harvest_crop_details);

        recyclerView = findViewById(R.id.harvestingRecyclerView);
        submitButton = findViewById(R.id.harvest_post_button);

        this.getSupportActionBar().setTitle(R.string.harvest_crop_details);
        // One queue serves the activity and is stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        // A non-cancelable dialog keeps the user from leaving the spinner while a submission is
        // running.
        progressDialog.setCancelable(false);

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
        talukName = getIntent().getStringExtra("TALUK_NAME");
        districtName = getIntent().getStringExtra("DISTRICT_NAME");
        villageName = getIntent().getStringExtra("VILLAGE_NAME");
        // The survey, sub-division and transaction numbers come from their own extras and are sent
        // back in the submission body.
        surveyNumber = getIntent().getStringExtra("harvest_Survey_number");
        subDivisionNumber = getIntent().getStringExtra("harvest_Sub_Division");
        transactionNumber = getIntent().getStringExtra("harvest_selected_transaction_number");

        landCropIds = new ArrayList<String>();
        // The empty list made above is replaced by the extra, so these fields are null when the
        // intent lacks that key.
        landCropIds = getIntent().getStringArrayListExtra("landCropIdArrays");
        cropTypeIds = new ArrayList<String>();
        cropTypeIds = getIntent().getStringArrayListExtra("cropTypeIdArrays");
        cropTypes = new ArrayList<String>();
        cropTypes = getIntent().getStringArrayListExtra("cropTypeArrays");
        cropNameIds = new ArrayList<String>();
        cropNameIds = getIntent().getStringArrayListExtra("cropNameIdArrays");
        cropNames = new ArrayList<String>();
        cropNames = getIntent().getStringArrayListExtra("cropNameArrays");
        hectares = new ArrayList<String>();
        hectares = getIntent().getStringArrayListExtra("hectareArrays");
        areas = new ArrayList<String>();
        areas = getIntent().getStringArrayListExtra("areArrays");
        interCropStrings = new ArrayList<String>();
        interCropStrings = getIntent().getStringArrayListExtra("interCropStringArrays");
        interHectares = new ArrayList<String>();
        interHectares = getIntent().getStringArrayListExtra("interHectareArrays");
        interAreas = new ArrayList<String>();
        interAreas = getIntent().getStringArrayListExtra("interAreArrays");
        Log.i("token", "onCreate:HarvestCropDetailesAct token received");

        // A null land-id extra makes equals throw NullPointerException, and the catch leaves all
        // five nested lists null.
        try {
            String interLand = getIntent().getStringExtra("interCropLandIdArrayLists");
            String interId = getIntent().getStringExtra("interCropIdArrayLists");
            String interNames = getIntent().getStringExtra("interCropNameArrayLists");
            String interHectare = getIntent().getStringExtra("interHectareArrayLists");
            String interArea = getIntent().getStringExtra("interAriesArrayLists");
            // Only the land-id string is checked; the other four are assumed present and are
            // parsed the same way.
            if (!interLand.equals("")) {
                interCropLandIds = parseNestedList(interLand);
                interCropIds = parseNestedList(interId);
                interCropNameLists = parseNestedList(interNames);
                interHectareLists = parseNestedList(interHectare);
                interAreaLists = parseNestedList(interArea);
            } else {
                Toast.makeText(this, "Inter crop data null", Toast.LENGTH_SHORT).show();
            }
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The activity is passed as the final argument, and through it the adapter reports row
        // input to the callbacks above.
        adapter = new HarvestAdapter(this, userName, profileName, token, role, userId, roleId, districtCode, divisionCode, talukCode, zoneCode,
                firkaCode, villageCode,state, districtName, talukName, villageName, surveyNumber, subDivisionNumber , transactionNumber, landCropIds, cropTypeIds,
                cropTypes, cropNameIds, cropNames, hectares, areas, interCropLandIds, interCropIds, interCropNameLists, interHectareLists,
                interAreaLists, interCropStrings, HarvestCropDetailsActivity.this);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Each row starts with placeholder words, one per crop name, so set(position, ...) in the
        // callbacks always finds an existing slot.
        harvestDates = new ArrayList<String>(cropNames.size());
        yieldPercents = new ArrayList<String>(cropNames.size());
        yieldRemarks = new ArrayList<String>(cropNames.size());
        for (int i = 0; i < cropNames.size(); i++) {
            harvestDates.add(i, "harvestdate");
            yieldPercents.add(i, "yieldpercentage");
            yieldRemarks.add(i, "remarks");
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the last row's date is tested for the placeholder; an empty crop list makes
                // get(-1) throw here.
                if (harvestDates.get(harvestDates.size() - 1).equals("harvestdate")) {
                    Toast.makeText(HarvestCropDetailsActivity.this, "Please, select all the fields", Toast.LENGTH_SHORT).show();
                } else {
                    // The last three arguments fill the inter-crop parameters of submitHarvestData
                    // in the order land ids, ids, then area lists.
                    submitHarvestData(userName, token, userId, districtCode, talukCode, villageCode, surveyNumber, subDivisionNumber, transactionNumber, landCropIds, harvestDates, yieldPercents, yieldRemarks, interCropLandIds
                            , interCropIds, interAreaLists);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu that holds the home and logout items handled below.
        getMenuInflater().inflate(R.menu.basic_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Both handled items fall through to finish() below, while any other item goes to the
        // superclass and leaves the screen open.
        switch (menuItem.getItemId()) {
            case R.id.menu_home:
                // Returns to the menu with the same session extras this screen received.
                Intent intent = new Intent(this, VAOMenuActivity.class);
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
                intent.putExtra("state",state);
                intent.putExtra("DISTRICT_NAME", districtName);
                intent.putExtra("TALUK_NAME", talukName);
                intent.putExtra("VILLAGE_NAME", villageName);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.menu_logout:
                // Logout is delegated to LogoutRequester with the session token.
                LogoutRequester logoutRequester = new LogoutRequester();
                logoutRequester.logout(this, token);
                break;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue ends its dispatchers when the screen is destroyed, so it sends no
        // further queued requests.
        requestQueue.stop();
        super.onDestroy();
    }
}
