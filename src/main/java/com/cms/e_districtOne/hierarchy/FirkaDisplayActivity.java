/*
 * Loads the firkas for one district, division, taluk and zone and shows them in a two-column grid.
 * onCreate reads the session and jurisdiction codes from the Intent, builds the progress dialog
 * and the Volley queue, and calls loadFirkas. That method posts a JSON body, then parses the reply
 * into parallel code/name lists for FirkaDisplayAdapter, or shows a logout-confirmation dialog for
 * a set of return codes. The session token is shared by the menu logout, the response dialogs and
 * onBackPressed. For some role IDs, back opens a logout prompt instead of leaving.
 */
package com.cms.e_districtOne.hierarchy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import com.cms.e_districtOne.adapter.FirkaDisplayAdapter;
import com.cms.e_districtOne.helper.LogoutRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

public class FirkaDisplayActivity extends AppCompatActivity {

    /**
     * Gets its adapter and a two-column GridLayoutManager only after a successful response; until
     * then it shows nothing.
     */
    RecyclerView recyclerView;
    /**
     * Created non-cancelable in onCreate, before loadFirkas calls showProgress.
     */
    ProgressDialog progressDialog;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    TextView firkaCountTextView;
    /**
     * Read from the Intent in onCreate. roleId is also checked in onBackPressed, so it must be
     * present when back is pressed.
     */
    String userId,token,role,roleId;
    String districtCode,divisionCode,talukCode;
    String state;
    String zoneCode;
    /**
     * Filled from the same "user_name" extra as userName, so the two hold the same value; it is
     * sent as Login_Name.
     */
    String loginName;
    String userName,profileName;
    RequestQueue requestQueue;

    /**
     * The isShowing check lets repeated calls leave a single visible dialog.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * The isShowing check makes this a no-op when the dialog is already hidden, so both reply
     * paths can call it.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * Shows the spinner, builds the request body and queues a POST to GetFirka; the grid is filled
     * later in onResponse. The state parameter shadows the field and is only forwarded to the
     * adapter, while profileName and roleId are read from the fields.
     */
    public void loadFirkas(final String user_id,final String district_code,final String division_code,final String taluk_code,final String zone_code,final String state,final String loginName,final String token){

        showProgress();

        // Filled in step, so the code and name at the same index describe the same firka.
        final ArrayList<String> firkaCodeList = new ArrayList<>();
        final ArrayList<String> firkaNameList = new ArrayList<>();


        // Built before the request and serialized in getBody.
        final JSONObject jsonObjectreqfirka = new JSONObject();
        try {
            jsonObjectreqfirka.put("Login_Name",loginName);
            // trim() needs each of these values to be non-null. Login_Name is the only field put
            // without trimming.
            jsonObjectreqfirka.put("UserId", user_id.trim());
            jsonObjectreqfirka.put("District_Code", district_code.trim());
            jsonObjectreqfirka.put("Division_Code", division_code.trim());
            jsonObjectreqfirka.put("Taluk_Code", taluk_code.trim());
            jsonObjectreqfirka.put("Zone_Code",zone_code.trim());
            jsonObjectreqfirka.put("Token", token.trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // StringRequest returns raw text; onResponse parses it into JSON by hand.
        StringRequest jsonObjectRequest=new StringRequest(Request.Method.POST, WebApi.base() + "/api/jurisdiction/GetFirka", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {

                    // Dismissed before parsing, so a malformed reply still clears the spinner and
                    // then reaches the catch block below.
                    hideProgress();

                    Log.i("logcat", "get_firka response " + response);

                    try {

                        JSONObject object = new JSONObject(response);
                        // getString throws if either key is missing, which lands in the catch
                        // block and shows "Invalid response from server".
                        String returnCode = object.getString("ReturnCode");
                        String returnMessage = object.getString("ReturnMessage");

                        // Only "100" reads the Firkas array; every other code leaves the grid
                        // empty.
                        if (returnCode.equals("100")) {

                            JSONArray arrayfirkas = object.getJSONArray("Firkas");
                            // Each element needs FIRKA_CODE and FIRKANAME. A missing key throws
                            // mid-loop, so neither the header count nor the adapter is set.
                            for (int i = 0; i < arrayfirkas.length(); i++) {
                                JSONObject jsonObject = arrayfirkas.getJSONObject(i);
                                String firkaCode = jsonObject.getString("FIRKA_CODE");
                                String firkaName = jsonObject.getString("FIRKANAME");

                                firkaCodeList.add(firkaCode);
                                firkaNameList.add(firkaName);
                            }
                            // For five firkas the header reads "Firka(s)" over "(5)"; an empty
                            // array shows "(0)" with an empty grid.
                            firkaCountTextView.setText("Firka(s)" + "\n" + "(" + firkaCodeList.size() + ")");
                            Log.i("logcat", "user id in firka " + user_id);

                            // The adapter receives loginName as its user name, together with the
                            // jurisdiction codes and session values, so each grid item can carry
                            // the full context on to the next level.
                            adapter = new FirkaDisplayAdapter(FirkaDisplayActivity.this,firkaCodeList,firkaNameList,district_code,division_code,taluk_code,zone_code,user_id,loginName,profileName,role,roleId,token,state);
                            recyclerView.setAdapter(adapter);
                            layoutManager = new GridLayoutManager(FirkaDisplayActivity.this, 2);
                            recyclerView.setLayoutManager(layoutManager);

                      /*these error codes log the user out on confirmation*/

                        } else if (returnCode.equals("249")) {

                            // The message appears first as a short toast and then inside the
                            // confirmation dialog.
                            Toast.makeText(FirkaDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder builder = new AlertDialog.Builder(FirkaDisplayActivity.this);
                            builder.setMessage(" " + returnMessage);
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    LogoutRequester logoutRequester = new LogoutRequester();
                                    logoutRequester.logout(FirkaDisplayActivity.this, token);
                                    finish();
                                }
                            });
                            // The dialog is made non-cancelable after show(), so it stays until
                            // Yes is pressed; Yes logs out with the token and finishes this
                            // activity.
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                            alertDialog.setCancelable(false);

                        }
                        else if (returnCode.equals("250")) {

                            // Same handling as the branch above: toast, then a non-cancelable
                            // dialog whose Yes logs out and finishes.
                            Toast.makeText(FirkaDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder builderuser = new AlertDialog.Builder(FirkaDisplayActivity.this);
                            builderuser.setMessage(" " + returnMessage);
                            builderuser.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    LogoutRequester logoutRequester = new LogoutRequester();
                                    logoutRequester.logout(FirkaDisplayActivity.this, token);
                                    finish();

                                }
                            });
                            AlertDialog alertDialoguser = builderuser.create();
                            alertDialoguser.show();
                            alertDialoguser.setCancelable(false);
                        }
                        else if (returnCode.equals("116")) {
                            Toast.makeText(FirkaDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder builder14 = new AlertDialog.Builder(FirkaDisplayActivity.this);
                            builder14.setMessage(" " + returnMessage);
                            builder14.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    LogoutRequester logoutRequester = new LogoutRequester();
                                    logoutRequester.logout(FirkaDisplayActivity.this, token);
                                    finish();
                                }
                            });


                            AlertDialog alertDialog14 = builder14.create();
                            alertDialog14.show();
                            alertDialog14.setCancelable(false);
                        }
                        else if (returnCode.equals("117")) {
                            Toast.makeText(FirkaDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder builder15 = new AlertDialog.Builder(FirkaDisplayActivity.this);
                            builder15.setMessage(" " + returnMessage);
                            builder15.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    LogoutRequester logoutRequester = new LogoutRequester();
                                    logoutRequester.logout(FirkaDisplayActivity.this, token);
                                    finish();
                                }
                            });


                            AlertDialog alertDialog15 = builder15.create();
                            alertDialog15.show();
                            alertDialog15.setCancelable(false);
                        }
                        else if (returnCode.equals("216")) {
                            Toast.makeText(FirkaDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder builder16 = new AlertDialog.Builder(FirkaDisplayActivity.this);
                            builder16.setMessage(" " + returnMessage);
                            builder16.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    LogoutRequester logoutRequester = new LogoutRequester();
                                    logoutRequester.logout(FirkaDisplayActivity.this, token);
                                    finish();
                                }
                            });


                            AlertDialog alertDialog16 = builder16.create();
                            alertDialog16.show();
                            alertDialog16.setCancelable(false);
                        }
                        else if (returnCode.equals("259")) {
                            Toast.makeText(FirkaDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder builder13 = new AlertDialog.Builder(FirkaDisplayActivity.this);
                            builder13.setMessage(" " + returnMessage);
                            builder13.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    LogoutRequester logoutRequester = new LogoutRequester();
                                    logoutRequester.logout(FirkaDisplayActivity.this, token);
                                    finish();
                                }
                            });


                            AlertDialog alertDialog13 = builder13.create();
                            alertDialog13.show();
                            alertDialog13.setCancelable(false);

                        }
                        else if (returnCode.equals("218")) {
                            Toast.makeText(FirkaDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder builder18 = new AlertDialog.Builder(FirkaDisplayActivity.this);
                            builder18.setMessage(" " + returnMessage);
                            builder18.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    LogoutRequester logoutRequester = new LogoutRequester();
                                    logoutRequester.logout(FirkaDisplayActivity.this, token);
                                    finish();
                                }
                            });


                            AlertDialog alertDialog18 = builder18.create();
                            alertDialog18.show();
                            alertDialog18.setCancelable(false);
                        }
                        else if (returnCode.equals("260")) {
                            Toast.makeText(FirkaDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder builder10 = new AlertDialog.Builder(FirkaDisplayActivity.this);
                            builder10.setMessage(" " + returnMessage);
                            builder10.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    LogoutRequester logoutRequester = new LogoutRequester();
                                    logoutRequester.logout(FirkaDisplayActivity.this, token);
                                    finish();
                                }
                            });


                            AlertDialog alertDialog10 = builder10.create();
                            alertDialog10.show();
                            alertDialog10.setCancelable(false);

                        } else {

                            // A code outside the list above just shows the server message and
                            // keeps the user on this screen with an empty grid.
                            Toast.makeText(FirkaDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unlike a wrong return code, a reply that is not valid JSON or lacks an
                        // expected key gets a fixed message rather than the server's.
                        Toast.makeText(FirkaDisplayActivity.this, "Invalid response from server", Toast.LENGTH_LONG).show();
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Handles transport errors and the 50-second timeout; the error's text is shown
                // as-is in a long toast.
                hideProgress();
                Toast.makeText(FirkaDisplayActivity.this, volleyError.toString(), Toast.LENGTH_LONG).show();

            }

        })
        {

            // Headers declare JSON in both directions, matching the serialized body.
            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> MyData = new HashMap<>();
                MyData.put("Accept", "application/json");
                MyData.put("Content-Type", "application/json");
                return MyData;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }


            @Override
            public byte[] getBody() {

                // The body is serialized from the object built before the request was queued;
                // getBytes uses the platform default charset.
                String text = jsonObjectreqfirka.toString();
                Log.i("logcat", "get_body_firka");
                return text.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();

            }


        };

        // 50000 ms is the socket timeout. retry() rethrows immediately, so there is exactly one
        // attempt, and a failure goes straight to onErrorResponse.
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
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


// Adding request to request queue
        requestQueue.add(jsonObjectRequest);


    }

     /*code for inflate menu*/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // This screen uses hierarchy_menu, whose logout item id is menu_hlogout.
        getMenuInflater().inflate(R.menu.hierarchy_menu, menu);

        return true;
    }
 /*code for selected menu listener*/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case R.id.menu_hlogout:
                // Logs out with the session token and finishes this screen; the logout call is not
                // awaited.
                LogoutRequester logoutRequester = new LogoutRequester();
                logoutRequester.logout(this, token);
                finish();
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){

        // Role IDs "6", "17" and "23" get a logout prompt instead of normal back navigation; other
        // roles simply return to the previous screen.
        if(roleId.equals("6") || roleId.equals("17") || roleId.equals("23")){

            // A custom Dialog built from the alert_logout layout, which must contain yesButton and
            // noButton.
            final Dialog dialog = new Dialog(FirkaDisplayActivity.this,R.style.Theme_Dialog);
            dialog.setContentView(R.layout.alert_logout);
            Button yesButton = dialog.findViewById(R.id.yesButton);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogoutRequester logoutRequester = new LogoutRequester();
                    logoutRequester.logout(FirkaDisplayActivity.this, token);
                    // The dialog is dismissed before finish() so it is closed while the activity
                    // is still alive.
                    dialog.dismiss();
                    finish();
                }
            });

            Button noButton = dialog.findViewById(R.id.noButton);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves the user on this screen; the cancelable flag is reset
                    // before the dismiss.
                    dialog.setCancelable(true);
                    dialog.dismiss();
                }
            });
            dialog.show();
            // Made non-cancelable after show(), so back or an outside tap cannot close it; only
            // Yes or No can.
            dialog.setCancelable(false);
        }
        else {
            super.onBackPressed();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firka_display);
        getSupportActionBar().setTitle(R.string.firkas);
        progressDialog=new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        progressDialog.setCancelable(false);
        firkaCountTextView=findViewById(R.id.firka_count_tv);
        recyclerView=findViewById(R.id.firkaRecyclerView);



        // All extras are read by exact key. An absent key gives null, which makes trim() in
        // loadFirkas or the roleId check in onBackPressed fail.
        userName = getIntent().getStringExtra("user_name");
        profileName = getIntent().getStringExtra("profile_name");
        loginName = getIntent().getStringExtra("user_name");
        token = getIntent().getStringExtra("token");
        role = getIntent().getStringExtra("ROLE");
        userId = getIntent().getStringExtra("USERID");
        roleId=  getIntent().getStringExtra("ROLEID");

        districtCode = getIntent().getStringExtra("DISTRICT_CODE");
        divisionCode = getIntent().getStringExtra("DIVISION_CODE");
        talukCode = getIntent().getStringExtra("TALUK_CODE");
        zoneCode = getIntent().getStringExtra("ZONE_CODE");
        state = getIntent().getStringExtra("state");

        requestQueue = Volley.newRequestQueue(this);

        Log.i("token","onCreate:firka token received");

        // userName is passed in the loginName position, so Login_Name in the request is the
        // "user_name" extra.
        loadFirkas(userId,districtCode,divisionCode,talukCode,zoneCode,state,userName,token);
    }

    @Override
    protected void onDestroy() {
        // The queue is only stopped here, without cancelAll, unlike the division screen.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
