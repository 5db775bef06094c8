/*
 * Fetches the divisions of one district from the jurisdiction service and shows them as a
 * two-column grid of tappable items. onCreate reads the session and district values from the
 * launching Intent, prepares the Volley queue, the views and the progress dialog, and then calls
 * loadDivisions. That method posts a JSON body and parses the reply. A success code fills two
 * parallel code/name lists that are handed to DivisionDisplayAdapter. Several other codes open a
 * confirmation dialog that logs the user out and closes the screen. The same token drives the menu
 * logout, and onDestroy cancels and stops the queue so no reply reaches a finished activity.
 */
package com.cms.e_districtOne.hierarchy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
import com.cms.e_districtOne.adapter.DivisionDisplayAdapter;
import com.cms.e_districtOne.helper.LogoutRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

public class DivisionDisplayActivity extends AppCompatActivity {


    /**
     * Created in onCreate before loadDivisions runs, because loadDivisions queues its request
     * here; onDestroy cancels and stops it.
     */
    RequestQueue requestQueue;
    TextView divisionTextView;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    /**
     * Built as a non-cancelable spinner in onCreate, so the user cannot dismiss it while the
     * request is pending.
     */
    ProgressDialog progressDialog;
    /**
     * Session values copied from the Intent extras in onCreate; token is reused by the menu logout
     * and by every logout dialog.
     */
    String userId,token;
    String districtCode,state,role,roleId;
    String userName,profileName;


    /**
     * The isShowing check lets this be called while the dialog is already visible without showing
     * it twice.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * The isShowing check makes this a no-op when the dialog is already hidden, so both the
     * success and the error path can call it.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * Shows the spinner, builds the request body from userId, district_code and token, and queues
     * a POST. The result arrives later in onResponse or onErrorResponse on the main thread, so
     * this method returns before any division is shown. userName, role, roleId and state are not
     * sent; they are only passed on to the adapter.
     */
    public void loadDivisions(String userId, final String district_code, final String token, final String userName, final String role, final String roleId, final String state) {

        showProgress();

        // Filled side by side, so index i of the code list always pairs with index i of the name
        // list; the adapter depends on that pairing.
        final ArrayList<String> divisionCodeList = new ArrayList<>();
        final ArrayList<String> divisionNameList = new ArrayList<>();

        // Built once here and serialized later in getBody. A missing Intent extra arrives as null,
        // and org.json's put with a null value leaves that key out of the body.
        final JSONObject jsonObjectreqDivision = new JSONObject();

        try {
            jsonObjectreqDivision.put("UserId", userId);
            jsonObjectreqDivision.put("District_Code", district_code);
            jsonObjectreqDivision.put("Token", token);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A StringRequest is used, so the raw reply text is parsed into JSON by hand in
        // onResponse.
        StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST, WebApi.base() + "/api/jurisdiction/GetDivision", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null) {
                    // Dismissed before parsing, so the spinner is gone even if the JSON turns out
                    // to be malformed.
                    hideProgress();

                    try {
                        JSONObject object = new JSONObject(response);
                        // getString throws if ReturnCode or ReturnMessage is absent, which jumps
                        // to the catch block and leaves the screen empty without a message.
                        String returnCode = object.getString("ReturnCode");
                        String returnMessage = object.getString("ReturnMessage");


                        // Only "100" reads the Divisions array and builds the grid.
                        if (returnCode.equals("100")) {

                            JSONArray arrayDivisions = object.getJSONArray("Divisions");

                            // Each element must carry DIVISION_CODE and DIVISIONNAME; a missing
                            // key throws at that element, so the count and adapter below are never
                            // set.
                            for (int i = 0; i < arrayDivisions.length(); i++) {
                                JSONObject jsonObject = arrayDivisions.getJSONObject(i);
                                String divisionCode = jsonObject.getString("DIVISION_CODE");
                                String divisionName = jsonObject.getString("DIVISIONNAME");

                                divisionCodeList.add(divisionCode);
                                divisionNameList.add(divisionName);

                            }
                            // With three divisions the header reads "Division(s)" over "(3)"; an
                            // empty array gives "(0)" and an empty grid.
                            divisionTextView.setText("Division(s)" + "\n" + "(" + divisionCodeList.size() + ")");

                            // profileName comes from the field, because loadDivisions has no such
                            // parameter; every other value comes from the method arguments.
                            adapter = new DivisionDisplayAdapter(DivisionDisplayActivity.this, userName, profileName, token, role, userId, roleId, district_code, divisionCodeList, divisionNameList, state);
                            recyclerView.setAdapter(adapter);
                            layoutManager = new GridLayoutManager(DivisionDisplayActivity.this, 2);
                            recyclerView.setLayoutManager(layoutManager);
                        }
                        /*these error codes log the user out on confirmation*/
                        else if (returnCode.equals("249")) {
                            // The message is shown twice, briefly as a toast and then in the
                            // dialog that waits for confirmation.
                            Toast.makeText(DivisionDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder builder10 = new AlertDialog.Builder(DivisionDisplayActivity.this);
                            builder10.setMessage(" " + returnMessage);
                            builder10.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    LogoutRequester logoutRequester = new LogoutRequester();
                                    logoutRequester.logout(DivisionDisplayActivity.this, token);
                                    finish();
                                }
                            });


                            // setCancelable(false) after show means back or an outside tap cannot
                            // close it, so the only way out is Yes: log out with the current token
                            // and finish.
                            AlertDialog alertDialog10 = builder10.create();
                            alertDialog10.show();
                            alertDialog10.setCancelable(false);
                        }
                        else if (returnCode.equals("216")) {
                            Toast.makeText(DivisionDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder builder11 = new AlertDialog.Builder(DivisionDisplayActivity.this);
                            builder11.setMessage(" " + returnMessage);
                            builder11.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    LogoutRequester logoutRequester = new LogoutRequester();
                                    logoutRequester.logout(DivisionDisplayActivity.this, token);
                                    finish();
                                }
                            });


                            AlertDialog alertDialog11 = builder11.create();
                            alertDialog11.show();
                            alertDialog11.setCancelable(false);

                        }
                        else if (returnCode.equals("250")) {
                            Toast.makeText(DivisionDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder builder15 = new AlertDialog.Builder(DivisionDisplayActivity.this);
                            builder15.setMessage(" " + returnMessage);
                            builder15.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    LogoutRequester logoutRequester = new LogoutRequester();
                                    logoutRequester.logout(DivisionDisplayActivity.this, token);
                                    finish();

                                }
                            });


                            AlertDialog alertDialog15 = builder15.create();
                            alertDialog15.show();
                            alertDialog15.setCancelable(false);
                        }

                        else if (returnCode.equals("116")) {
                            Toast.makeText(DivisionDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder builder16 = new AlertDialog.Builder(DivisionDisplayActivity.this);
                            builder16.setMessage(" " + returnMessage);
                            builder16.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    LogoutRequester logoutRequester = new LogoutRequester();
                                    logoutRequester.logout(DivisionDisplayActivity.this, token);
                                    finish();
                                }
                            });


                            AlertDialog alertDialog16 = builder16.create();
                            alertDialog16.show();
                            alertDialog16.setCancelable(false);
                        }
                        else if (returnCode.equals("117")) {
                            Toast.makeText(DivisionDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder builder17 = new AlertDialog.Builder(DivisionDisplayActivity.this);
                            builder17.setMessage(" " + returnMessage);
                            builder17.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    LogoutRequester logoutRequester = new LogoutRequester();
                                    logoutRequester.logout(DivisionDisplayActivity.this, token);
                                    finish();
                                }
                            });


                            AlertDialog alertDialog17 = builder17.create();
                            alertDialog17.show();
                            alertDialog17.setCancelable(false);
                        } else {

                            // Any code not listed above just shows the server message and leaves
                            // the grid unset.
                            Toast.makeText(DivisionDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Covers network failures and timeouts. The retry policy below rethrows, so this
                // runs after the first failed attempt.
                hideProgress();

               Toast.makeText(DivisionDisplayActivity.this, volleyError.toString(), Toast.LENGTH_LONG).show();
            }

        }) {

            // Both Accept and Content-Type are set to JSON, matching the body produced in getBody.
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

            @Override
            public byte[] getBody() {

                String text = jsonObjectreqDivision.toString();
                Log.i("2016", "get_params_division");

                // getBytes without an argument encodes with the platform default charset.
                return text.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();

            }

        };


        // 50000 ms is the socket timeout for the single attempt. retry() rethrows the error, so no
        // second attempt is made and Volley delivers the failure to onErrorResponse.
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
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

        requestQueue.add(jsonArrayRequest);


    }

     /*code for inflate menu*/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.basic_menu, menu);

        return true;
    }
 /*code for selected menu listener*/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case R.id.menu_logout:
                LogoutRequester logoutRequester = new LogoutRequester();
                // Logs out with the session token and closes this screen without waiting for the
                // logout call.
                logoutRequester.logout(this, token);
                finish();
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The order matters: the queue, the views and the progress dialog must all exist before
     * loadDivisions, which shows the dialog, writes the header and queues the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_division_display);
        getSupportActionBar().setTitle(R.string.divisions);
        requestQueue = Volley.newRequestQueue(this);

        divisionTextView=findViewById(R.id.division_textview);
        recyclerView = findViewById(R.id.recycleViewDivisions);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");


        progressDialog.setCancelable(false);

        // The extras must use these exact keys, including the lower-case "token", "user_name",
        // "profile_name" and "state"; an absent key yields null.
        districtCode=getIntent().getStringExtra("DISTRICT_CODE");
        userId = getIntent().getStringExtra("USERID");
        token = getIntent().getStringExtra("token");
        userName = getIntent().getStringExtra("user_name");
        profileName = getIntent().getStringExtra("profile_name");
        role = getIntent().getStringExtra("ROLE");
        roleId=  getIntent().getStringExtra("ROLEID");
        state= getIntent().getStringExtra("state");

        Log.i("token","onCreate:div token received");

        loadDivisions(userId,districtCode,token,userName,role,roleId,state);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // The filter accepts every request, so all pending requests are cancelled and none
            // delivers a reply after the activity is destroyed; then the queue's worker threads
            // are stopped.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            requestQueue.stop();
        }
        super.onDestroy();
    }

}
