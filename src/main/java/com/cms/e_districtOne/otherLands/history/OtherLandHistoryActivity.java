/*
 * Shows the crop-entry history of one other-land survey record in a list. onCreate reads the user
 * and location details passed in by the calling screen and sets up the Volley queue and the
 * progress dialog. It then calls fetchOtherLandHistory with the role, district, taluk, village,
 * survey and sub-division values. That method posts them as JSON. On a success code it splits each
 * returned record into seven parallel string lists that feed OtherLandHistoryAdapter; any other
 * code shows the server message and sends the user back. The options menu either returns to
 * VAOMenuActivity with the session extras or logs out, and both choices close this screen.
 */
package com.cms.e_districtOne.otherLands.history;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

public class OtherLandHistoryActivity extends AppCompatActivity {
/**
 * Session and location values copied from the launching Intent in onCreate. Only some of them are
 * sent to the server; the rest are kept so the home menu item can pass them on.
 */
String userName,profileName,role,userId,roleId,
        districtCode,talukCode,villageCode,state,
        divisionCode,zoneCode,firkaCode,districtName,
        talukName,villageName,surveyNumber,
        subDivisionNumber,pattaNumber,seasonId,season,
        ownerName,landType,landTypeId,crop;
    /**
     * Session token received as the "token" extra. It is forwarded to the home screen and handed
     * to LogoutRequester, but it is not added to the history request.
     */
    private String authToken;

    RecyclerView recyclerView;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Builds the request body from the given codes, shows the spinner and queues one POST. The
     * list is filled later on the main thread, when Volley delivers the response, so this method
     * returns nothing.
     */
    private void fetchOtherLandHistory(final String roleId, String districtCode,
                                String talukCode, String villageCode, String surveyNum, String subNum) {
        showProgress();
        // There is one list per column, and all are filled in the same loop, so index i of every
        // list belongs to record i. The adapter relies on them having equal length.
        final ArrayList<String> slNumbers = new ArrayList<>();
        final ArrayList<String> landUsage = new ArrayList<>();
        final ArrayList<String> extentList = new ArrayList<>();
        final ArrayList<String> heactreList = new ArrayList<>();
        final ArrayList<String> aries = new ArrayList<>();
        final ArrayList<String> inspectionList = new ArrayList<>();
        final ArrayList<String> rmarksList = new ArrayList<>();
        // Declared final so getBody below can serialize it when Volley sends the request. A null
        // argument, such as a missing Intent extra, makes put leave that key out instead of
        // storing null.
        final JSONObject object = new JSONObject();

        try{
            object.put("RoleId",roleId);
            object.put("District_Code",districtCode);
            object.put("Taluk_Code",talukCode);
            object.put("Village_Code",villageCode);
            object.put("SurvayNo",surveyNum);
            object.put("SubDivisionNo",subNum);
        }catch (JSONException e){
            e.printStackTrace();
        }
        final String url =WebApi.base() + "/api/Office/GetOtherLandHistory";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgress();
                        Log.i("logcat", "onResponse: "+response);
                        // Parsing is all-or-nothing. A missing key or non-JSON text throws
                        // JSONException, which is only printed, so the spinner is gone but no list
                        // or message appears.
                        if (response!=null){
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String returnCode = jsonObject.getString("ReturnCode");
                                String returnMeg = jsonObject.getString("ReturnMessage");
                                // Only ReturnCode "100" counts as success. The code is compared as
                                // a string, so a numeric 100 in the JSON still matches, because
                                // getString converts numbers to text.
                                if (returnCode.equals("100")){
                                    JSONArray jsonArray = jsonObject.getJSONArray("OtherLandCropHistory");
                                    // An empty OtherLandCropHistory array still reaches the
                                    // adapter below and shows an empty list with no message.
                                    for (int i=0;i<jsonArray.length();i++){
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        String slNo = obj.getString("SlNo");
                                        String landUsag = obj.getString("LandUsage");
                                        String extent = obj.getString("Extent");
                                        String heactre = obj.getString("hectare");
                                        String ariesData = obj.getString("aries");
                                        String inspection = obj.getString("InspectionDate");
                                        String rmrks = obj.getString("Remarks");


                                        slNumbers.add(slNo);
                                        landUsage.add(landUsag);
                                        extentList.add(extent);
                                        heactreList.add(heactre);
                                        aries.add(ariesData);
                                        inspectionList.add(inspection);
                                        rmarksList.add(rmrks);

                                    }

                                    // The layout manager and adapter are set only after every row
                                    // has been parsed, so this is the first point where the
                                    // RecyclerView gets any data.
                                    layoutManager = new LinearLayoutManager(OtherLandHistoryActivity.this);
                                    recyclerView.setLayoutManager(layoutManager);
                                    adapter = new OtherLandHistoryAdapter
                                            (OtherLandHistoryActivity.this,
                                                    slNumbers,landUsage,extentList,heactreList,aries,inspectionList,rmarksList);
                                    recyclerView.setAdapter(adapter);
                                }else {
                                    // Any other return code shows ReturnMessage both as a short
                                    // toast and in a dialog.
                                    Toast.makeText(OtherLandHistoryActivity.this, " "+returnMeg, Toast.LENGTH_SHORT).show();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(OtherLandHistoryActivity.this);
                                    builder.setMessage(""+returnMeg);

                                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Confirming leaves the screen, since there is no
                                            // history to show.
                                            onBackPressed();

                                        }
                                    });


                                    AlertDialog alert = builder.create();
                                    alert.show();
                                    // Set after show, this still makes the dialog non-cancelable,
                                    // so the back key or an outside tap cannot dismiss it and the
                                    // Yes button is the only way out.
                                    alert.setCancelable(false);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts only close the spinner and log the error; the
                // screen stays empty with no message to the user.
                hideProgress();
                Log.i("logcat", "onErrorResponse: "+error.toString());

            }
        }) {
            // body content type
            @Override
            public String getBodyContentType() {
                // Volley sends this value as the Content-Type of the POST body.
                return "application/json";
            }


            // request headers
            @Override
            public Map<String, String> getHeaders() {
                final HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content_Type", "application/json");
                return headers;
            }
            // request body
            @Override
            public byte[] getBody() {
                // Serialized on each send from the object filled before queuing; getBytes uses the
                // platform default charset.
                String httpPostBody = object.toString();
                Log.i("logcat", "getBody: "+httpPostBody);
                return httpPostBody.getBytes();
            }
            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        // fixed retry policy values
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Each attempt waits up to 50 seconds, because Volley reads this value in
                // milliseconds.
                return 50000;
            }
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Rethrowing ends the request after the first failure, so the error listener runs
                // with no retry, whatever getCurrentRetryCount returns.
                throw error;
            }
        });
        // Added to the queue made in onCreate, so this method must run after that setup.
        requestQueue.add(stringRequest);
    }


    /**
     * The isShowing check makes a repeated call do nothing instead of showing the dialog again.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    /**
     * Runs first in both listeners, so the spinner closes before any list, toast or dialog
     * appears.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_land_history);
        // action bar title
        getSupportActionBar().setTitle("Other-Lands Entry History");

        // The view, queue and dialog must exist before fetchOtherLandHistory runs at the end of
        // onCreate, because that method shows the dialog, adds to the queue and later fills the
        // view.
        recyclerView = findViewById(R.id.recyclerView_otherlands_history);
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        progressDialog.setCancelable(false);
        // Any extra the caller did not set reads as null. surveyNumber and subDivisionNumber are
        // the values that select which record's history is fetched.
        userName = getIntent().getStringExtra("user_name");
        profileName = getIntent().getStringExtra("profile_name");
        authToken = getIntent().getStringExtra("token");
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

        // Because the fetch happens in onCreate, a rotation or any other recreation of the
        // activity sends the request again.
        fetchOtherLandHistory(roleId,districtCode,talukCode,villageCode,surveyNumber,subDivisionNumber
        );
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatcher threads that Volley.newRequestQueue started in onCreate, once the
        // screen goes away.
        if (requestQueue != null) {
            requestQueue.stop();
        }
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
        Intent intent;
        switch (item.getItemId()) {
            case R.id.menu_home:
                // The home screen is given upper-case keys such as DISTRICT_CODE and ROLEID, not
                // the lower-case keys this screen reads. Only the session and location values are
                // passed; survey, season, owner and crop details are dropped.
                intent = new Intent(OtherLandHistoryActivity.this,VAOMenuActivity.class);
                intent.putExtra("DISTRICT_CODE",districtCode);
                intent.putExtra("TALUK_CODE",talukCode);
                intent.putExtra("VILLAGE_CODE",villageCode);
                intent.putExtra("user_name",userName);
                intent.putExtra("profile_name",profileName);
                intent.putExtra("token",authToken);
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
                // CLEAR_TOP reuses an existing VAOMenuActivity in the back stack and removes the
                // screens above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                break;
            case R.id.menu_logout:
                // LogoutRequester gets the context and the token, and the finish below still runs
                // straight after this call.
                new LogoutRequester().logout(OtherLandHistoryActivity.this,authToken);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        // Reached only for home and logout; other items return through the default branch without
        // closing this screen.
        finish();
        return true;
    }
}
