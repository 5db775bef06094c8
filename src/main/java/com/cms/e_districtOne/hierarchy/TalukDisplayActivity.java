/*
 * Fetches the taluks for one district and division from a web API and shows them as a two-column
 * grid, with a count label above it. onCreate reads the session and location extras, builds the
 * Volley queue and the progress dialog, and then calls loadTaluks, so both must exist before that
 * call. loadTaluks posts a JSON body, and on return code "100" it fills two parallel lists and
 * hands them, with the session values, to TalukAdapter; five other codes end in a forced logout.
 * Requests carry the activity as their tag, so onDestroy can cancel them.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cms.e_districtOne.R;
import com.cms.e_districtOne.adapter.TalukAdapter;
import com.cms.e_districtOne.helper.LogoutRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

public class TalukDisplayActivity extends AppCompatActivity {

    /**
     * Created in onCreate; every request added here is tagged with this activity, so onDestroy can
     * cancel them all at once.
     */
    RequestQueue requestQueue;
    /**
     * A non-cancelable spinner shown while the taluk request is in flight; it is shown and hidden
     * only through the guarded helpers below.
     */
    ProgressDialog progressDialog;

    RecyclerView talukRecyclerView;
    TextView talukCountTextView;
    /**
     * Replaced each time a successful response arrives, together with a fresh two-column layout
     * manager.
     */
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Filled from the launching intent in onCreate; districtCode and divisionCode choose which
     * taluks are fetched, and the rest are passed through to TalukAdapter.
     */
    String userName, profileName, token, role, userId, roleId, districtCode, divisionCode, state;

    /**
     * Checks isShowing first, so repeated calls never show the same dialog twice.
     */
    private void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog is already hidden, so the response path, the error path and
     * onDestroy can all call it.
     */
    private void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * The parameters shadow the fields of the same names. The body is built from usi, dcc, dvc and
     * token, and on success the parameters plus the profileName field go to TalukAdapter. The
     * spinner is shown first so it covers the whole round trip.
     */
    public void loadTaluks(final String usi, final String dcc, final String dvc, final String username, final String token, final String roleId, final String role, final String state) {

        showProgressDialog();
        // Parallel lists: index i of taluk_code and index i of taluk_name describe the same taluk,
        // in the order the server returned them.
        final ArrayList taluk_code = new ArrayList();
        final ArrayList taluk_name = new ArrayList();
        String taluk_url = WebApi.base() + "/api/jurisdiction/GetTaluk";
        final JSONObject get_body_taluk = new JSONObject();


        // Each value is trimmed before it is put; a JSONException here is only printed, so the
        // request still goes out with whichever fields were already set.
        try {
            get_body_taluk.put("UserId", usi.trim());
            get_body_taluk.put("District_Code", dcc.trim());
            get_body_taluk.put("Division_Code", dvc.trim());
            get_body_taluk.put("Token", token.trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest gson_object_request_taluk_json = new StringRequest(Request.Method.POST, taluk_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    // The spinner is hidden before parsing, so it also closes when parsing throws
                    // or the return code is not a success.
                    hideProgressDialog();
                    try {
                        JSONObject taluk_json = new JSONObject(response);
                        String return_code = taluk_json.getString("ReturnCode");
                        String return_message = taluk_json.getString("ReturnMessage");
                        // Only "100" counts as success; the taluk entries are read from the
                        // "Taluks" array, each with a Taluk_Code and a Taluk_Name.
                        if (return_code.equals("100")) {
                            JSONArray taluks_details = taluk_json.getJSONArray("Taluks");
                            for (int i = 0; i < taluks_details.length(); i++) {
                                JSONObject Taluk = taluks_details.getJSONObject(i);
                                String Taluk_Code = Taluk.getString("Taluk_Code");
                                String Taluk_Name = Taluk.getString("Taluk_Name");
                                taluk_code.add(Taluk_Code);
                                taluk_name.add(Taluk_Name);
                            }
                            // For example, three taluks give the label "Taluk(s)" with "(3)" on a
                            // second line; an empty array gives "(0)" and an empty grid.
                            talukCountTextView.setText("Taluk(s)\n("+taluk_code.size()+")");
                            adapter = new TalukAdapter(TalukDisplayActivity.this,taluk_code,taluk_name,usi,username,profileName,token,role,roleId,dcc,dvc,state);
                            talukRecyclerView.setAdapter(adapter);
                            // With two columns, five taluks lay out as three rows, and the last
                            // row holds a single item.
                            layoutManager = new GridLayoutManager(TalukDisplayActivity.this, 2);
                            talukRecyclerView.setLayoutManager(layoutManager);
                        } else if (return_code.equals("249")) {
                            Toast.makeText(TalukDisplayActivity.this, "" + return_message, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder d = new AlertDialog.Builder(TalukDisplayActivity.this);
                            d.setMessage(" " + return_message);

                            d.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    LogoutRequester l = new LogoutRequester();
                                    l.logout(TalukDisplayActivity.this, token);
                                    finish();
                                }
                            });
                            AlertDialog ad = d.create();
                            ad.show();
                            // Cancelability is turned off after show, which leaves the Yes button
                            // as the only way to close the dialog.
                            ad.setCancelable(false);
                        } else if (return_code.equals("216")) {
                            Toast.makeText(TalukDisplayActivity.this, "" + return_message, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder d = new AlertDialog.Builder(TalukDisplayActivity.this);
                            d.setMessage(" " + return_message);

                            d.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    LogoutRequester l = new LogoutRequester();
                                    l.logout(TalukDisplayActivity.this, token);
                                    finish();
                                }
                            });
                            AlertDialog ad = d.create();
                            ad.show();
                            ad.setCancelable(false);
                        } else if (return_code.equals("250")) {
                            Toast.makeText(TalukDisplayActivity.this, "" + return_message, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder d = new AlertDialog.Builder(TalukDisplayActivity.this);
                            d.setMessage(" " + return_message);

                            d.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    LogoutRequester l = new LogoutRequester();
                                    l.logout(TalukDisplayActivity.this, token);
                                    finish();
                                }
                            });
                            AlertDialog ad = d.create();
                            ad.show();
                            ad.setCancelable(false);
                        } else if (return_code.equals("116")) {
                            Toast.makeText(TalukDisplayActivity.this, "" + return_message, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder d = new AlertDialog.Builder(TalukDisplayActivity.this);
                            d.setMessage(" " + return_message);

                            d.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    LogoutRequester l = new LogoutRequester();
                                    l.logout(TalukDisplayActivity.this, token);
                                    finish();
                                }
                            });
                            AlertDialog ad = d.create();
                            ad.show();
                            ad.setCancelable(false);
                        } else if (return_code.equals("117")) {
                            Toast.makeText(TalukDisplayActivity.this, "" + return_message, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder d = new AlertDialog.Builder(TalukDisplayActivity.this);
                            d.setMessage(" " + return_message);

                            d.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    LogoutRequester l = new LogoutRequester();
                                    l.logout(TalukDisplayActivity.this, token);
                                    finish();
                                }
                            });
                            AlertDialog ad = d.create();
                            ad.show();
                            ad.setCancelable(false);
                        } else
                            Toast.makeText(TalukDisplayActivity.this, "" + return_message, Toast.LENGTH_SHORT).show();

                    } catch (JSONException e) {
                        // A missing key or a malformed body lands here; the error is only printed,
                        // and the grid and the count label keep whatever they showed before.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts and HTTP error statuses arrive here; the spinner is
                // hidden and the Volley error text is shown in a long toast.
                hideProgressDialog();
                Toast.makeText(TalukDisplayActivity.this, "" + error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders () {
                // Declares JSON for both the request and the response; getBodyContentType below
                // reports the same type.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public RetryPolicy getRetryPolicy () {
                // Returns the policy installed through setRetryPolicy further down, since super
                // keeps that reference.
                return super.getRetryPolicy();
            }

            @Override
            public String getBodyContentType () {
                return "application/json";
            }

            @Override
            public byte[] getBody () {
                // Serialised on every call, so the bytes reflect the contents of get_body_taluk at
                // send time.
                String get_json_body = get_body_taluk.toString();
                Log.i("2016", "get_body_taluk prepared");
                return get_json_body.getBytes();
            }
        };

        // Each attempt gets 50000 ms in Volley's millisecond units. retry rethrows the error, so
        // no second attempt is made and the failure goes straight to the error listener.
        gson_object_request_taluk_json.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout () {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount () {
                return 50000;
            }

            @Override
            public void retry (VolleyError error) throws VolleyError {
                throw error;
            }
        });
        // This tag matches the cancelAll(this) call in onDestroy.
        gson_object_request_taluk_json.setTag(this);
        requestQueue.add(gson_object_request_taluk_json);
    }

    @Override
    public void onBackPressed() {
        // For these role ids, going back asks to confirm logout instead
        if (roleId.equals("8") || roleId.equals("9") || roleId.equals("18") || roleId.equals("24")) {
            // The dialog cannot be closed by back or by an outside touch. No makes it cancelable
            // again and dismisses it, while Yes logs out and finishes. Role ids outside the four
            // listed take the default back navigation in the else branch.
            final Dialog d = new Dialog(TalukDisplayActivity.this, R.style.Theme_Dialog);
            d.setContentView(R.layout.alert_logout);
            Button yesButton = d.findViewById(R.id.yesButton);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogoutRequester l = new LogoutRequester();
                    l.logout(TalukDisplayActivity.this, token);
                    d.dismiss();
                    finish();
                }
            });
            Button noButton = d.findViewById(R.id.noButton);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.setCancelable(true);
                    d.dismiss();
                }
            });
            d.show();
            d.setCancelable(false);
        } else
            super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taluk_display);

        getSupportActionBar().setTitle(R.string.taluks);

        // Must exist before loadTaluks runs at the end of onCreate, because every request is added
        // to this queue.
        requestQueue = Volley.newRequestQueue(this);

        // Created here, before loadTaluks, because showProgressDialog reads it immediately.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        progressDialog.setCancelable(false);

        talukCountTextView = findViewById(R.id.taluk_display_textview);

        talukRecyclerView = findViewById(R.id.talukRecyclerView);

        userName = getIntent().getStringExtra("user_name");
        profileName = getIntent().getStringExtra("profile_name");
        token = getIntent().getStringExtra("token");
        role = getIntent().getStringExtra("ROLE");
        userId = getIntent().getStringExtra("USERID");
        roleId = getIntent().getStringExtra("ROLEID");
        // These two codes select which taluks the server returns; state is only forwarded to the
        // adapter.
        districtCode = getIntent().getStringExtra("DISTRICT_CODE");
        divisionCode = getIntent().getStringExtra("DIVISION_CODE");
        state = getIntent().getStringExtra("state");

        Log.i("token", "onCreate:taluk token present: " + (token != null));

        // Runs on every creation, so a configuration change that recreates the activity fetches
        // the list again.
        loadTaluks(userId, districtCode, divisionCode, userName, token, roleId, role, state);

    }


    @Override
    protected void onDestroy() {
        // Cancelled Volley requests deliver no callbacks, so pending responses cannot touch a
        // destroyed activity; hiding the dialog keeps its window from outliving the screen.
        requestQueue.cancelAll(this);
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.hierarchy_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_hlogout:
                LogoutRequester l = new LogoutRequester();
                l.logout(TalukDisplayActivity.this, token);
                // Logs out with the token from the intent and closes this screen; returning true
                // marks the item as handled.
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
