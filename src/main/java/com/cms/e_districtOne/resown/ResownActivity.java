/*
 * Runs a three-step lookup for the logged-in user's village and shows the matching crop records.
 * It posts JSON to three web endpoints in turn: first for survey numbers, then for the
 * sub-division numbers of the chosen survey number, then for the crop records of the chosen pair.
 * Session and location values arrive as intent extras in onCreate, go out with each request, and
 * are passed unchanged to the list adapter and to the home screen. The order is fixed because each
 * spinner's listener starts the next request. All three requests share one Volley queue and one
 * progress dialog.
 */
package com.cms.e_districtOne.resown;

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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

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

/**
 * Keeps the session values and the current selections between the asynchronous callbacks. No
 * request can run until onCreate has created the queue and the progress dialog.
 */
public class ResownActivity extends AppCompatActivity {

     /**
      * Created in onCreate and stopped in onDestroy; every request of this screen goes through
      * this one queue.
      */
     RequestQueue requestQueue;
     RecyclerView landsRecyclerView;
     /**
      * Copied from the intent extras in onCreate, where a missing extra comes back as null. The
      * two selected values are set only by the spinner listeners and stay null until the user
      * picks a real entry.
      */
     String userName,profileName,villageCode,talukCode,districtCode,divisionCode,token,role,userId,roleId,zoneCode,firkaCode,state
             ,districtName, talukName, villageName,selectedSubDivisionNo,selectedSurveyNo;
     /**
      * Holds the result list; it is made visible only after a successful records response.
      */
     LinearLayout resownLayout;
     RecyclerView.Adapter cropsAdapter;
     RecyclerView.LayoutManager layoutManager;
     /**
      * One dialog is shared by all three requests. It is non-cancelable, so only a response or
      * error callback removes it.
      */
     ProgressDialog progressDialog;
     /**
      * The sub-division spinner gets entries only after a survey number has been picked and its
      * request has succeeded.
      */
     Spinner surveyNoSpinner,subDivisionSpinner;

    /**
     * The check stops a second request from calling show on a dialog that is already on screen.
     */
    public void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Called from every success and error callback. The check skips dismissing a dialog that is
     * not showing. With overlapping requests, the first response to arrive hides the shared
     * dialog.
     */
    public void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resown);
        getSupportActionBar().setTitle(R.string.resown_activity);

        // A new queue for each activity instance, tied to this activity's lifetime through
        // onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        resownLayout = findViewById(R.id.resownLayout);
        landsRecyclerView = findViewById(R.id.recyclerView_resown_lands);
        surveyNoSpinner = findViewById(R.id.resownSurveyNumSpinner);
        subDivisionSpinner = findViewById(R.id.resownSubDivisionSpinner);
        // Must be built before fetchSurveyNumbers runs, because that method calls showProgress
        // straight away.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("Please wait...!");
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

        // Only the first request starts here; the later two start from spinner selections.
        fetchSurveyNumbers(userName,districtCode,talukCode,villageCode,token);

        // The selections are not set yet here, so this normally ends in the NullPointerException handler
        try {
            if (!selectedSurveyNo.equals("--Select Survey Number--") && !selectedSubDivisionNo.equals("--Select Sub Division Number--"))
                fetchResownLands(userName,districtCode,talukCode,villageCode,selectedSurveyNo,selectedSubDivisionNo,token);
        }catch (NullPointerException npe){
            npe.printStackTrace();
        }

    }

    /**
     * Builds the request body from the given values and posts it. When ReturnCode is "100" it
     * fills the survey spinner and attaches the listener that leads to fetchSubDivisionNumbers.
     * Any other code shows ReturnMessage in a toast and leaves the spinner unchanged.
     */
    public void fetchSurveyNumbers(String userName, String districtCode, String talukCode, String villageCode, String token) {

        showProgress();

        // Created fresh on each call and captured by the response listener, so a repeated call
        // builds a new list instead of appending to an old one.
        final ArrayList<String> surveyNo = new ArrayList<>();

        // The keys must match the names the endpoint reads. A put failure is only printed, and the
        // request is still sent with whatever keys were added.
        final JSONObject surveyParams = new JSONObject();
        try {
            surveyParams.put("Login_Name", userName);
            surveyParams.put("District_Code", districtCode);
            surveyParams.put("Taluk_Code", talukCode);
            surveyParams.put("Village_Code", villageCode);
            surveyParams.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The getBody, getBodyContentType and getHeaders overrides below replace Volley's default
        // form encoding with this raw JSON body.
        StringRequest surveyNumberRequest = new StringRequest(StringRequest.Method.POST, WebApi.base() + "/api/VAO/GetResownSuvayNo",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is hidden only inside this non-null branch and in the error
                        // listener.
                        if (response != null){

                            hideProgress();
                            Log.i("2016", "onResponse: " + response);

                            try {
                                JSONObject json = new JSONObject(response);
                                // getString throws JSONException if either key is missing; control
                                // then goes to the catch below and the spinner stays as it was.
                                String return_code = json.getString("ReturnCode");
                                String return_message = json.getString("ReturnMessage");

                                if (return_code.equals("100")){

                                    Log.i("2016", "onResponse: return code "+return_code+return_message);
                                    // Every element must carry Survey_no. If one element lacks it,
                                    // the catch aborts the whole response before any adapter is
                                    // set, so a partial list is never shown.
                                    JSONArray jsonArray = json.getJSONArray("SuvayNos");

                                    for (int i=0;i<jsonArray.length();i++){
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String surveyNumber = jsonObject.getString("Survey_no");

                                        surveyNo.add(surveyNumber);

                                    }

                                    // Added after the loop so the prompt always sits at position
                                    // 0. For a response with three survey numbers the spinner
                                    // holds four entries, and positions 1 to 3 are the real ones.
                                    surveyNo.add(0, "--Select Survey Number--");

                                    ArrayAdapter<String> adp = new ArrayAdapter<String>(ResownActivity.this,R.layout.spinner_textview,surveyNo);
                                    adp.setDropDownViewResource(R.layout.spinner_dropdown_item);
                                    surveyNoSpinner.setAdapter(adp);

                                    // A new listener is set on each successful response, replacing
                                    // the previous one, so only one listener is active.
                                    surveyNoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            String select = parent.getItemAtPosition(position).toString();

                                            // A Spinner reports its initial selection once an
                                            // adapter is set. This check stops position 0, the
                                            // prompt, from starting a request, and it also skips a
                                            // blank value from the server.
                                            if (!select.equals("") && !select.equals("--Select Survey Number--")) {
                                                selectedSurveyNo = select;
                                                // Passes this method's own parameters, which the
                                                // listener captured, rather than the fields; when
                                                // called from onCreate they hold the same values.
                                                fetchSubDivisionNumbers(userName,districtCode,talukCode,villageCode,selectedSurveyNo,token);
                                            }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });

                                } else
                                    Toast.makeText(ResownActivity.this, "" + return_message, Toast.LENGTH_SHORT).show();

                            } catch (JSONException e) {
                                // A malformed body is only logged. The progress dialog was already
                                // hidden before parsing.
                                e.printStackTrace();
                                Log.i("2016", "onResponse: try error "+e.toString());
                            }

                        } else
                            Log.i("2016", "onResponse null: " +null);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The same failure produces both a short toast and a blocking dialog.
                hideProgress();
                Log.i("2016", "Error in ResownActivity " + error.toString());
                Toast.makeText(ResownActivity.this, "Error! While getting the data.", Toast.LENGTH_SHORT).show();
                final AlertDialog.Builder builder = new AlertDialog.Builder(ResownActivity.this);
                builder.setMessage("Error! While getting the data.");
                // Tapping an AlertDialog button dismisses the dialog. Since back and outside taps
                // are disabled below, this button is how the dialog closes.
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.setCancelable(true);
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
                // Non-cancelable, so the user has to tap Ok to close the dialog.
                alert.setCancelable(false);

            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            // String.getBytes uses the platform default charset, which is UTF-8 on Android.
            @Override
            public byte[] getBody(){
                String requestBody = surveyParams.toString();
                return requestBody.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                params.put("Content-Type", "application/json");
                return params;
            }

            // Returns the policy stored by setRetryPolicy below, so that policy is the one Volley
            // uses.
            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }

        };

        // Custom retry policy with a 50000 ms timeout
        surveyNumberRequest.setRetryPolicy(new RetryPolicy() {
            // Whether another attempt happens is decided only by retry, and retry below never
            // allows one.
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            // Rethrowing on the first failure or timeout ends the request at once. Each request is
            // therefore sent once, and the error reaches the error listener.
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

        });

        // Dispatch is asynchronous. Volley delivers the callbacks on the main thread, which is why
        // they can update views directly.
        requestQueue.add(surveyNumberRequest);


    }

    /**
     * Follows the same request and response pattern as fetchSurveyNumbers, here for the
     * sub-division numbers of one survey number. Picking another survey number calls this again
     * and replaces the sub-division spinner's adapter and listener.
     */
    private void fetchSubDivisionNumbers(String userName, String districtCode, String talukCode, String villageCode, String surveyNo, String token) {

        showProgress();

        // A fresh list for each call, filled only from this call's response.
        final ArrayList<String> subdivisionNumber = new ArrayList<>();

        final JSONObject subDivisionParams = new JSONObject();
        try {
            subDivisionParams.put("Login_Name", userName);
            subDivisionParams.put("District_Code", districtCode);
            subDivisionParams.put("Taluk_Code", talukCode);
            subDivisionParams.put("Village_Code", villageCode);
            subDivisionParams.put("SurvayNo", surveyNo);
            subDivisionParams.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest subDivisionRequest = new StringRequest(StringRequest.Method.POST, WebApi.base() + "/api/VAO/GetResownSubDivisionNo",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null){

                            hideProgress();
                            Log.i("2016", "onResponse: " + response);

                            try {
                                JSONObject json = new JSONObject(response);
                                String return_code = json.getString("ReturnCode");
                                String return_message = json.getString("ReturnMessage");

                                if (return_code.equals("100")){

                                    Log.i("2016", "onResponse: return code "+return_code+return_message);
                                    // Every element must carry SubDivision_no; one missing field
                                    // aborts the whole response through the catch.
                                    JSONArray jsonArray = json.getJSONArray("SubDivisionNos");

                                    for (int i=0;i<jsonArray.length();i++){
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String subDivision = jsonObject.getString("SubDivision_no");

                                        subdivisionNumber.add(subDivision);

                                    }

                                    // The prompt goes to position 0, as in the survey spinner, and
                                    // the listener below skips it.
                                    subdivisionNumber.add(0, "--Select Sub Division Number--");

                                    ArrayAdapter<String> adp = new ArrayAdapter<String>(ResownActivity.this,R.layout.spinner_textview,subdivisionNumber);
                                    adp.setDropDownViewResource(R.layout.spinner_dropdown_item);
                                    subDivisionSpinner.setAdapter(adp);

                                    subDivisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            String select = parent.getItemAtPosition(position).toString();

                                            // The initial selection of the prompt, and any blank
                                            // entry, do not start a records request.
                                            if (!select.equals("") && !select.equals("--Select Sub Division Number--")) {
                                                selectedSubDivisionNo = select;
                                                // Uses surveyNo as captured from this call, so the
                                                // records request pairs the chosen sub-division with
                                                // the survey number that produced this list.
                                                fetchResownLands(userName,districtCode,talukCode,villageCode,surveyNo,selectedSubDivisionNo,token);
                                            }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });

                                } else
                                    Toast.makeText(ResownActivity.this, "" + return_message, Toast.LENGTH_SHORT).show();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.i("2016", "onResponse: try error "+e.toString());
                            }

                        } else
                            Log.i("2016", "onResponse null: " +null);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Log.i("2016", "Error in ResownActivity " + error.toString());
                Toast.makeText(ResownActivity.this, "Error! While getting the data.", Toast.LENGTH_SHORT).show();
                final AlertDialog.Builder builder = new AlertDialog.Builder(ResownActivity.this);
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
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody(){
                String requestBody = subDivisionParams.toString();
                return requestBody.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                params.put("Content-Type", "application/json");
                return params;
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }

        };

        // Custom retry policy with a 50000 ms timeout
        subDivisionRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

        });

        requestQueue.add(subDivisionRequest);

    }

    /**
     * Posts the chosen survey and sub-division numbers. When ReturnCode is "100" it shows each
     * CropsData element as one row of ResownLandsAdapter. The adapter also gets the session and
     * location values: some from these parameters and the rest from the fields at response time.
     */
    private void fetchResownLands(final String userName, final String districtCode, final String talukCode, final String villageCode, final String surveyNo, final String subdivision_no, final String token) {
        showProgress();

        // Six parallel lists. Index i in every list comes from the same CropsData element, so one
        // index selects one row; for two elements each list holds two entries.
        final ArrayList<String> survey_No = new ArrayList<>();
        final ArrayList<String> subDiv_No = new ArrayList<>();
        final ArrayList<String> district_name = new ArrayList<>();
        final ArrayList<String> taluk_name = new ArrayList<>();
        final ArrayList<String> village_name = new ArrayList<>();
        final ArrayList<String> transaction_No = new ArrayList<>();

        // The parameters are final because the anonymous request class reads this object in
        // getBody.
        final JSONObject resownLands = new JSONObject();
        try {
            resownLands.put("Login_Name", userName);
            resownLands.put("District_Code", districtCode);
            resownLands.put("Taluk_Code", talukCode);
            resownLands.put("Village_Code", villageCode);
            resownLands.put("SurvayNo", surveyNo);
            resownLands.put("SubDivisionNo", subdivision_no);
            resownLands.put("Token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest resownLandsRequest = new StringRequest(StringRequest.Method.POST, WebApi.base() + "/api/VAO/GetCropsForResown",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null){

                            hideProgress();
                            Log.i("2016", "onResponse: " + response);

                            try {
                                JSONObject json = new JSONObject(response);
                                String return_code = json.getString("ReturnCode");
                                String return_message = json.getString("ReturnMessage");

                                if (return_code.equals("100")){

                                    Log.i("2016", "onResponse: return code "+return_code+return_message);
                                    JSONArray jsonArray = json.getJSONArray("CropsData");

                                    // All six fields of an element are read before any list is
                                    // appended, so a missing field throws before that element adds
                                    // anything. Earlier elements are never shown in that case,
                                    // because the adapter is built only after the loop.
                                    for (int i=0;i<jsonArray.length();i++){
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String surveyNumber = jsonObject.getString("Survey_no");
                                        String subDivisionNo = jsonObject.getString("subdiv_no");
                                        String districtName = jsonObject.getString("District");
                                        String talukName = jsonObject.getString("Taluk");
                                        String villageName = jsonObject.getString("Village");
                                        String transactionNo = jsonObject.getString("TransactoinNo");
                                        survey_No.add(surveyNumber);
                                        subDiv_No.add(subDivisionNo);
                                        district_name.add(districtName);
                                        taluk_name.add(talukName);
                                        village_name.add(villageName);
                                        transaction_No.add(transactionNo);
                                    }

                                    Log.i("2016", "array lists in resown " + transaction_No.toString() + "\n" + district_name.toString());

                                    // Builds a new layout manager and adapter each time, so a new
                                    // selection replaces the previous rows instead of adding to
                                    // them.
                                    resownLayout.setVisibility(View.VISIBLE);
                                    layoutManager = new LinearLayoutManager(ResownActivity.this);
                                    landsRecyclerView.setLayoutManager(layoutManager);
                                    // userName and the district, taluk and village codes come from
                                    // the method parameters. profileName, userId, role, roleId,
                                    // state and the division, zone and firka codes come from the
                                    // fields.
                                    cropsAdapter = new com.cms.e_districtOne.adapter.ResownLandsAdapter(ResownActivity.this, district_name, taluk_name, village_name, survey_No, subDiv_No, transaction_No,userName
                                            ,profileName,userId,token,role,roleId,state,divisionCode,zoneCode,firkaCode,districtCode,talukCode,villageCode);
                                    landsRecyclerView.setAdapter(cropsAdapter);

                                } else
                                    Toast.makeText(ResownActivity.this, "" + return_message, Toast.LENGTH_SHORT).show();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.i("2016", "onResponse: try error "+e.toString());
                            }

                        } else
                            Log.i("2016", "onResponse null: " +null);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Log.i("2016", "Error in ResownActivity " + error.toString());
                Toast.makeText(ResownActivity.this, "Error! While getting the data.", Toast.LENGTH_SHORT).show();
                final AlertDialog.Builder builder = new AlertDialog.Builder(ResownActivity.this);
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
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody(){
                String requestBody = resownLands.toString();
                return requestBody.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                params.put("Content-Type", "application/json");
                return params;
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }

        };

        // Custom retry policy with a 50000 ms timeout
        resownLandsRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

        });

        requestQueue.add(resownLandsRequest);
    }

    /**
     * Inflates the shared menu whose home and logout items are handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.basic_menu, menu);
        return true;
    }

    /**
     * Both home and logout reach the finish call after the switch. Any other item goes to super
     * and the activity stays open.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                // Sends back the same extras this activity received, so the menu screen gets its
                // session and location values again.
                Intent intent = new Intent(ResownActivity.this, VAOMenuActivity.class);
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
                // If VAOMenuActivity is already in the back stack, CLEAR_TOP removes the
                // activities above it instead of stacking a new copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.menu_logout:

                // Logout is handed this activity and the session token; the activity is finished
                // as soon as the call returns.
                LogoutRequester logoutRequester = new LogoutRequester();
                logoutRequester.logout(ResownActivity.this,token);

                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        // Reached only by the two handled items, so this screen leaves the back stack after home
        // or logout.
        ResownActivity.this.finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so that queued requests are not processed after the
        // activity is gone.
        requestQueue.stop();
        super.onDestroy();
    }
}
