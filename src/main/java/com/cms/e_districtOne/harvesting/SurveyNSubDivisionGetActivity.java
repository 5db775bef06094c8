/*
 * Lets a user narrow a village down to one land parcel and then lists the crops on it for harvest,
 * using three chained POST calls to the VAO web API. onCreate reads the session and location codes
 * from the launching intent and requests the village's survey numbers. Choosing a survey number
 * requests its sub division numbers, and choosing a sub division requests the crop records, which
 * HarvestCropDisplayAdapter shows in the RecyclerView. All three requests share one Volley queue
 * and one modal progress dialog, and fields hold the chosen survey and sub division numbers
 * between callbacks. The options menu returns to VAOMenuActivity with the same extras, or logs out
 * through LogoutRequester.
 */
package com.cms.e_districtOne.harvesting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.Spinner;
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
import com.cms.e_districtOne.adapter.HarvestCropDisplayAdapter;
import com.cms.e_districtOne.helper.LogoutRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

public class SurveyNSubDivisionGetActivity extends AppCompatActivity {

    /**
     * Session and location values copied from the launching intent in onCreate. They go into
     * request bodies, are handed to the crop adapter, and are passed back to VAOMenuActivity from
     * the home menu item.
     */
    String profileName;
    String token;
    String role;
    String userName;
    String userId;
    String roleId;
    String districtCode;
    String divisionCode;
    String talukCode;
    String zoneCode;
    String firkaCode;
    String villageCode;
    String state;
    String districtName;
    String talukName;
    String villageName;
    /**
     * Set only from the spinner listeners, so both stay null until the user picks a real entry;
     * the placeholder rows never reach them.
     */
    String selectedSurveyNo;
    String selectedSubDivisionNo;
    Spinner surveySpinner, subDivisionSpinner;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced by a new HarvestCropDisplayAdapter on every successful crop response. It is not
     * cleared when a different survey number is chosen, so the previous crop list stays visible
     * until a new sub division is picked.
     */
    RecyclerView.Adapter adapter;
    /**
     * One queue for the whole screen, stopped in onDestroy.
     */
    RequestQueue requestQueue;
    /**
     * Shared by all three requests. One dialog covers whichever calls are in flight, and the first
     * response to arrive dismisses it even if another request is still pending.
     */
    ProgressDialog progressDialog;
    HorizontalScrollView horizontalScrollView;

    /**
     * The isShowing guards let overlapping requests call show and dismiss without stacking dialogs
     * or dismissing one that is not showing.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_nsub_division_get);
        getSupportActionBar().setTitle(R.string.harvest_survey_nsub_division);

        surveySpinner = findViewById(R.id.harvestSurveyNumSpinner);
        subDivisionSpinner = findViewById(R.id.harvestSubDivisionSpinner);

        horizontalScrollView = findViewById(R.id.harvest_horizontal_scroll_view);
        recyclerView = findViewById(R.id.harvestRecyclerView);

        // Created before any request, because getSurveyNumbers at the end of onCreate needs both
        // the queue and the dialog to exist.
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        // Not cancelable, so the user cannot touch the spinners while a request runs; the dialog
        // only goes away through dismissProgress.
        progressDialog.setCancelable(false);

        // A missing extra comes back as null and is stored as is, then passed on unchanged to
        // request bodies, the adapter and the home intent.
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
        talukName  = getIntent().getStringExtra("TALUK_NAME");
        districtName  = getIntent().getStringExtra("DISTRICT_NAME");
        villageName  = getIntent().getStringExtra("VILLAGE_NAME");

        // Logs only whether a token arrived, never its value.
        Log.i("token", "onCreate:HarvestinSurveyNoAct token received "+(token != null));

        // Only queues the request and returns at once, so the check below runs before any survey
        // number can have been chosen.
        getSurveyNumbers(userName,districtCode,talukCode,villageCode,token);
        // The selections are only set later from the spinners; until then this throws and is caught
        try
        {
            if(!selectedSurveyNo.equals("--Select Survey Number--") && !selectedSubDivisionNo.equals("--Select Sub Division Number--"))
            {
                getCropsForHarvest(userName,districtCode,talukCode,villageCode,selectedSurveyNo,selectedSubDivisionNo,token);
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    // Loads the village's survey numbers into the survey spinner
    private void getSurveyNumbers(final String userName, final String districtNo, final String talukNo, final String vilCode, final String token)
    {
        // Filled by the response callback and captured by the spinner adapter. Because each call
        // builds a fresh list, a reload replaces the earlier entries instead of adding to them.
        final ArrayList<String> data1 = new ArrayList<>();
        showProgress();

        final JSONObject post3 = new JSONObject();
        try
        {
            // JSONObject.put with a null value removes the key, so a missing extra leaves that
            // field out of the body rather than sending null.
            post3.put("Login_Name",userName);
            post3.put("District_Code",districtNo);
            post3.put("Taluk_Code",talukNo);
            post3.put("Village_Code",vilCode);
            post3.put("Token",token);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Volley delivers onResponse and onErrorResponse on the main thread, which is why these
        // callbacks can update views and show toasts directly.
        StringRequest oReq1 = new StringRequest(Request.Method.POST, WebApi.base() + "/api/VAO/GetHarvestingSuvayNo", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {

                if(response != null)
                {
                    // Reached only when the body is non-null; the error listener dismisses the
                    // dialog on its own path.
                    dismissProgress();
                    try
                    {
                        JSONObject object = new JSONObject(response);
                        String returnCode = object.getString("ReturnCode");
                        String ReturnMessage = object.getString("ReturnMessage");

                        // ReturnCode 100 is the only value treated as success. Any other value
                        // shows the server's ReturnMessage as a toast and leaves the spinner as it
                        // was.
                        if(returnCode.equals("100")) {
                            JSONArray survay = object.getJSONArray("SuvayNos");

                            // Each element of SuvayNos adds its Survey_no string, in server order.
                            // If one object lacks that key, a JSONException aborts the whole
                            // response before the adapter is set, so the spinner keeps its old
                            // contents.
                            for (int l = 0; l < survay.length(); l++)

                            {
                                JSONObject suvayNo = survay.getJSONObject(l);
                                String surveyNo = suvayNo.getString("Survey_no");
                                data1.add(surveyNo);
                                Log.i("logcat","Harvesting get survey number response "+response);
                            }
                            // Inserted at index 0 after the loop so the placeholder becomes the
                            // default row; for example, survey numbers [12, 13] become
                            // [placeholder, 12, 13].
                            data1.add(0,"--Select Survey Number--");
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(SurveyNSubDivisionGetActivity.this, R.layout.spinner_textview, data1);
                            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            surveySpinner.setAdapter(spinnerArrayAdapter);
                            // Spinner reports the initial selection of row 0 once the adapter is
                            // attached. The placeholder check below stops that automatic callback
                            // from firing a sub division request.
                            surveySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String selectedVillage = parent.getItemAtPosition(position).toString();
                                    if (!selectedVillage.equals("") && !selectedVillage.equals("--Select Survey Number--")) {
                                        selectedSurveyNo = selectedVillage;
                                        getSubDivisionNumbers(userName, districtNo, talukNo, vilCode, selectedSurveyNo,token);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                        else
                        {
                            Toast.makeText(SurveyNSubDivisionGetActivity.this,""+ReturnMessage,Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e)
                    {
                        // A malformed body or a missing key ends up here and is only printed. The
                        // dialog has already been dismissed, and the user sees no message.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Handles network failures, timeouts and non-2xx statuses. The error text is both
                // logged and shown as a toast.
                dismissProgress();
                Log.i("logcat", "Harvesting get survey number error response "+error.toString());
                Toast.makeText(SurveyNSubDivisionGetActivity.this, "Error "+error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            // Declares the JSON body type Volley sends; getHeaders below also sets Content-Type
            // and Accept explicitly.
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");

                return headers;
            }

            @Override
            public byte[] getBody() {

                // Serialised when Volley sends the request, from the JSONObject built before the
                // request was created. getBytes uses the platform default charset, which is UTF-8
                // on Android.
                String requestBody = post3.toString();
                Log.i("logcat","Harvesting get survey number post params sent");

                return requestBody.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                // Returns the policy stored on the request, which is the custom one installed
                // right after construction.
                return super.getRetryPolicy();
            }
        };
        // Each attempt waits up to 50000 ms, and retry rethrows the error. Volley therefore makes
        // a single attempt, and a timeout reaches onErrorResponse after about 50 seconds.
        oReq1.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        // Adding the request to the queue starts it on Volley's worker threads; nothing in this
        // method waits for the result.
        requestQueue.add(oReq1);
    }

    // Loads the sub division numbers of the chosen survey number into the sub division spinner
    private void getSubDivisionNumbers(final String userName, final String districtNo, final String talukNo, final String vilCode, final String suvayNo, final String token)
    {
        showProgress();
        // Built fresh on every call, so choosing another survey number replaces the sub division
        // entries rather than appending to them.
        final ArrayList<String> data2 = new ArrayList<>();

        final JSONObject post4 = new JSONObject();
        try
        {
            post4.put("Login_Name",userName);
            post4.put("District_Code",districtNo);
            post4.put("Taluk_Code",talukNo);
            post4.put("Village_Code",vilCode);
            post4.put("SurvayNo",suvayNo);
            post4.put("Token",token);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        StringRequest oReq2 = new StringRequest(Request.Method.POST, WebApi.base() + "/api/VAO/GetHarvestingSubDivisionNo", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {

                if(response != null)
                {
                    dismissProgress();
                    try
                    {
                        JSONObject object = new JSONObject(response);
                        String returnCode = object.getString("ReturnCode");
                        String ReturnMessage = object.getString("ReturnMessage");

                        if(returnCode.equals("100")) {

                            JSONArray subDivision = object.getJSONArray("SubDivisionNos");

                            for (int l = 0; l < subDivision.length(); l++)

                            {
                                JSONObject SubDiv = subDivision.getJSONObject(l);
                                String subDivNo = SubDiv.getString("SubDivision_no");
                                data2.add(subDivNo);
                                Log.i("logcat","Harvesting get SubDivisionNumber response "+response);
                            }
                            // The placeholder goes in first so the sub division spinner opens on a
                            // row that triggers no crop request.
                            data2.add(0,"--Select Sub Division Number--");
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(SurveyNSubDivisionGetActivity.this, R.layout.spinner_textview, data2);
                            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            // Setting a new adapter resets the spinner to the placeholder row.
                            // selectedSubDivisionNo still holds the old value until the user picks
                            // again.
                            subDivisionSpinner.setAdapter(spinnerArrayAdapter);

                            subDivisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String selectedVillage = parent.getItemAtPosition(position).toString();
                                    if (!selectedVillage.equals("") && !selectedVillage.equals("--Select Sub Division Number--")) {
                                        selectedSubDivisionNo = selectedVillage;
                                        // Uses suvayNo captured from this call rather than the
                                        // selectedSurveyNo field, so the crop request matches the
                                        // survey number this spinner was loaded for.
                                        getCropsForHarvest(userName, districtNo, talukNo, vilCode, suvayNo, selectedSubDivisionNo,token);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                        else
                        {
                            Toast.makeText(SurveyNSubDivisionGetActivity.this,""+ReturnMessage,Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e)
                    {
                        // A parse failure leaves the sub division spinner with its previous
                        // adapter and listener, which still refer to the earlier survey number.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                dismissProgress();
                Log.i("logcat", "Harvesting get Sub Division Number error " + error.toString());
                Toast.makeText(SurveyNSubDivisionGetActivity.this, "Harvesting get SubDivision Number error " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");

                return headers;
            }

            @Override
            public byte[] getBody() {

                String requestBody = post4.toString();
                Log.i("logcat","Harvesting get SubDivisionNumber post params sent");
                return requestBody.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        oReq2.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        requestQueue.add(oReq2);
    }

    // Loads the crops of the chosen survey and sub division numbers into the list
    private void getCropsForHarvest(final String userName, final String districtNo, final String talukNo, final String vilCode, final String suvayNo, final String sdNo, final String token)
    {
        showProgress();
        // Six parallel lists in which index l of each holds one field of the l-th crop record. All
        // six therefore keep the same length and order for the adapter.
        final ArrayList<String> data3 = new ArrayList<>();
        final ArrayList<String> data4 = new ArrayList<>();
        final ArrayList<String> data5 = new ArrayList<>();
        final ArrayList<String> data6 = new ArrayList<>();
        final ArrayList<String> data7 = new ArrayList<>();
        final ArrayList<String> data8 = new ArrayList<>();

        final JSONObject post5 = new JSONObject();
        try
        {
            post5.put("Login_Name",userName);
            post5.put("District_Code",districtNo);
            post5.put("Taluk_Code",talukNo);
            post5.put("Village_Code",vilCode);
            post5.put("SurvayNo",suvayNo);
            post5.put("SubDivisionNo",sdNo);
            post5.put("Token",token);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        StringRequest oReq3 = new StringRequest(Request.Method.POST, WebApi.base() + "/api/VAO/GetCropsForHarvest", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {

                if(response != null)
                {
                    dismissProgress();
                    try
                    {
                        JSONObject object = new JSONObject(response);
                        String returnCode = object.getString("ReturnCode");
                        String ReturnMessage = object.getString("ReturnMessage");

                        if(returnCode.equals("100")) {

                            JSONArray cropsArray = object.getJSONArray("CropsData");

                            for (int l = 0; l < cropsArray.length(); l++)

                            {
                                // The getString calls pull six keys from each record. If any key
                                // is missing, the loop stops with a JSONException after the
                                // earlier records have already been appended.
                                JSONObject cropsObj = cropsArray.getJSONObject(l);
                                String surveyNo = cropsObj.getString("Survey_no");
                                String subDiv   = cropsObj.getString("subdiv_no");
                                String district = cropsObj.getString("District");
                                String taluk    = cropsObj.getString("Taluk");
                                String village  = cropsObj.getString("Village");
                                String  transtionno = cropsObj.getString("TransactoinNo");

                                // Runs only when at least one record is parsed. An empty CropsData
                                // leaves the scroll view's visibility as it was, yet still
                                // installs an adapter with empty lists.
                                horizontalScrollView.setVisibility(HorizontalScrollView.VISIBLE);

                                data3.add(surveyNo);
                                data4.add(subDiv);
                                data5.add(district);
                                data6.add(taluk);
                                data7.add(village);
                                data8.add(transtionno);

                                Log.i("logcat","Get Crop for Harvesting response "+response);
                            }

                            // The adapter receives the record lists plus every session and
                            // location value. The district, taluk and village codes come from this
                            // request, while the other codes and names come from the intent.
                            adapter = new HarvestCropDisplayAdapter(SurveyNSubDivisionGetActivity.this,
                                    data3,data4,data5,data6,data7,data8,userName,profileName,token,role,roleId,userId,state,districtNo,divisionCode,talukNo,zoneCode,firkaCode,vilCode,talukName,districtName,villageName);

                            recyclerView.setAdapter(adapter);
                            // A new LinearLayoutManager is set on every load, after the adapter;
                            // RecyclerView lays out no rows until a layout manager is present.
                            layoutManager = new LinearLayoutManager(SurveyNSubDivisionGetActivity.this);
                            recyclerView.setLayoutManager(layoutManager);
                        }
                        else
                        {
                            Toast.makeText(SurveyNSubDivisionGetActivity.this,""+ReturnMessage,Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e)
                    {
                        // Reached before any adapter is created, so a failed parse leaves the
                        // previous crop list on screen.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                dismissProgress();
                Log.i("logcat", "Get crop for harvesting error "+error.toString());
                Toast.makeText(SurveyNSubDivisionGetActivity.this,"Get Crop for Harvesting error "+error.toString(),Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");

                return headers;
            }

            @Override
            public byte[] getBody() {

                String requestBody = post5.toString();
                Log.i("logcat","Get Crop for Harvesting post params sent");
                return requestBody.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        oReq3.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        requestQueue.add(oReq3);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates the shared basic menu; returning true makes the menu shown.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.basic_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_home:
                Intent i = new Intent(SurveyNSubDivisionGetActivity.this, VAOMenuActivity.class);
                // Hands back the same session and location extras this screen received, so the
                // menu screen keeps its context.
                i.putExtra("DISTRICT_CODE", districtCode);
                i.putExtra("TALUK_CODE", talukCode);
                i.putExtra("VILLAGE_CODE", villageCode);
                i.putExtra("user_name", userName);
                i.putExtra("profile_name", profileName);
                i.putExtra("token", token);
                i.putExtra("USERID", userId);
                i.putExtra("ROLE", role);
                i.putExtra("ROLEID", roleId);
                i.putExtra("DIVISION_CODE", divisionCode);
                i.putExtra("ZONE_CODE", zoneCode);
                i.putExtra("FIRKA_CODE", firkaCode);
                i.putExtra("state", state);
                i.putExtra("DISTRICT_NAME", districtName);
                i.putExtra("TALUK_NAME", talukName);
                i.putExtra("VILLAGE_NAME", villageName);
                // CLEAR_TOP brings an existing VAOMenuActivity in this task to the front and
                // removes the screens above it, and finish also closes this one.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                return true;

            case R.id.menu_logout:
                LogoutRequester requester = new LogoutRequester();
                // Logout is delegated with this activity and the token; this screen does not
                // finish itself here.
                requester.logout(SurveyNSubDivisionGetActivity.this,token);
                return true;

            default:
                // Any other item, including the up button if present, falls through to the default
                // handling.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before teardown so that no further queued requests are
        // processed for a destroyed activity.
        requestQueue.stop();
        super.onDestroy();
    }
}
