/*
 * Shows the zones of one district, division and taluk in a two-column grid, fetched from a JSON
 * POST endpoint. onCreate copies the user's identity and jurisdiction codes from the launching
 * Intent into fields, builds the Volley queue and a non-cancelable spinner, then calls loadZones
 * once. loadZones posts the codes and token. Its listener either fills parallel code and name
 * lists for ZoneAdapter or shows the server message, and for several codes it also shows a dialog
 * that logs out and closes the screen. Logout is also reachable from the menu and, for role id 7,
 * from the back button; onDestroy cancels pending requests and hides the spinner.
 */
package com.cms.e_districtOne.hierarchy;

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
import com.cms.e_districtOne.adapter.ZoneAdapter;
import com.cms.e_districtOne.helper.LogoutRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

public class ZoneDisplayActivity extends AppCompatActivity {

    /**
     * Header text rewritten on success to show how many zones arrived, e.g. "Zone(s)\n(3)" for
     * three entries.
     */
    TextView zoneCountView;
    RecyclerView zoneRecyclerView;
    /**
     * Both are replaced with new instances on each successful load rather than updated in place.
     */
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Created in onCreate and stopped in onDestroy, so loadZones may only run between those two
     * callbacks.
     */
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    /**
     * Filled from Intent extras in onCreate and passed unchanged to ZoneAdapter; token is also
     * handed to every logout call.
     */
    String userName,profileName,userId,roleId,districtCode,divisionCode, talukCode,role,token,state;


    /**
     * The isShowing check lets this and hideProgress be called more than once without showing or
     * dismissing twice.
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

    /**
     * Requests the zone list and fills the grid from the reply; the state argument is not sent to
     * the server and only travels on to the adapter.
     */
    public void loadZones(final String userId,final String districtCode,final String divisionCode,final String talukCode, final String token, final String state){

        // Fresh per call, so a repeated load never mixes in old entries; index i of zone_code and
        // zone_name always describe the same zone.
        final ArrayList zone_code=new ArrayList();
        final ArrayList zone_name=new ArrayList();

        // The spinner is shown before the request is queued and hidden by either listener, so it
        // covers the whole round trip.
        showProgress();

        final JSONObject body = new JSONObject();
        // Every argument except state must be non-null, because trim on null throws
        // NullPointerException, which the JSONException catch does not handle.
        try {
            body.put("UserId",userId.trim());
            body.put("District_Code",districtCode.trim());
            body.put("Division_Code",divisionCode.trim());
            body.put("Taluk_Code",talukCode.trim());
            body.put("Token",token.trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley delivers both listeners on the main thread, which is why they can touch views and
        // show dialogs directly.
        StringRequest request = new StringRequest(Request.Method.POST, WebApi.base() + "/api/jurisdiction/GetZone", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {

                    Log.i("logcat","get_zone response "+response);

                    hideProgress();

                    try {
                        // A reply that is not a JSON object, or lacks ReturnCode or ReturnMessage,
                        // throws JSONException here and is only printed, leaving the grid as it
                        // was.
                        JSONObject object = new JSONObject(response);
                        String respCode=object.getString("ReturnCode");
                        String respMsg=object.getString("ReturnMessage");

                        // Only code 100 builds the grid; every other code leaves the grid
                        // unchanged and only reports respMsg.
                        if (respCode.equals("100")){

                            JSONArray array=object.getJSONArray("Zones");

                            // Each element must carry both ZONE_CODE and ZONENAME; a missing key
                            // throws mid-loop, so the count and adapter lines below never run for
                            // that reply.
                            for (int i=0;i<array.length();i++){
                                JSONObject jsonObject=array.getJSONObject(i);
                                String zoneCode=jsonObject.getString("ZONE_CODE");
                                String zoneName=jsonObject.getString("ZONENAME");
                                zone_code.add(zoneCode);
                                zone_name.add(zoneName);
                            }

                            zoneCountView.setText("Zone(s)\n("+zone_code.size()+")");

                            // The adapter receives the whole user and jurisdiction context along
                            // with the two lists, so rows can carry it to the next level.
                            adapter = new ZoneAdapter(ZoneDisplayActivity.this,userName,profileName,token,role,userId,roleId,districtCode,divisionCode,talukCode,zone_code,zone_name,state);
                            zoneRecyclerView.setAdapter(adapter);

                            // Span count 2 lays the zones out in two columns; an empty Zones array
                            // still sets an adapter and shows a count of 0.
                            layoutManager = new GridLayoutManager(ZoneDisplayActivity.this,2);
                            zoneRecyclerView.setLayoutManager(layoutManager);

                        // These return codes show the message and log the user out once confirmed
                        } else if (respCode.equals("249")) {
                            Toast.makeText(ZoneDisplayActivity.this, ""+respMsg, Toast.LENGTH_SHORT).show();
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ZoneDisplayActivity.this);
                            builder.setMessage(" " + respMsg);
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LogoutRequester logoutRequester=new LogoutRequester();
                                    logoutRequester.logout(ZoneDisplayActivity.this,token);
                                    ZoneDisplayActivity.this.finish();
                                }
                            });
                            android.app.AlertDialog dialog = builder.create();
                            dialog.show();
                            // Made non-cancelable after show, so back and outside taps do nothing
                            // and Yes is the only way out, which logs out and finishes the
                            // activity.
                            dialog.setCancelable(false);
                        } else if (respCode.equals("250")) {
                            Toast.makeText(ZoneDisplayActivity.this, ""+respMsg, Toast.LENGTH_SHORT).show();
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ZoneDisplayActivity.this);
                            builder.setMessage(" " + respMsg);
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LogoutRequester logoutRequester=new LogoutRequester();
                                    logoutRequester.logout(ZoneDisplayActivity.this,token);
                                    ZoneDisplayActivity.this.finish();
                                }
                            });
                            android.app.AlertDialog dialog = builder.create();
                            dialog.show();
                            dialog.setCancelable(false);
                        } else if (respCode.equals("116")) {
                            Toast.makeText(ZoneDisplayActivity.this, ""+respMsg, Toast.LENGTH_SHORT).show();
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ZoneDisplayActivity.this);
                            builder.setMessage(" " + respMsg);
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LogoutRequester logoutRequester=new LogoutRequester();
                                    logoutRequester.logout(ZoneDisplayActivity.this,token);
                                    ZoneDisplayActivity.this.finish();
                                }
                            });
                            android.app.AlertDialog dialog = builder.create();
                            dialog.show();
                            dialog.setCancelable(false);
                        } else if (respCode.equals("117")) {
                            Toast.makeText(ZoneDisplayActivity.this, ""+respMsg, Toast.LENGTH_SHORT).show();
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ZoneDisplayActivity.this);
                            builder.setMessage(" " + respMsg);
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LogoutRequester logoutRequester=new LogoutRequester();
                                    logoutRequester.logout(ZoneDisplayActivity.this,token);
                                    ZoneDisplayActivity.this.finish();
                                }
                            });
                            android.app.AlertDialog dialog = builder.create();
                            dialog.show();
                            dialog.setCancelable(false);
                        } else if (respCode.equals("216")) {
                            Toast.makeText(ZoneDisplayActivity.this, ""+respMsg, Toast.LENGTH_SHORT).show();
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ZoneDisplayActivity.this);
                            builder.setMessage(" " + respMsg);
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LogoutRequester logoutRequester=new LogoutRequester();
                                    logoutRequester.logout(ZoneDisplayActivity.this,token);
                                    ZoneDisplayActivity.this.finish();
                                }
                            });
                            android.app.AlertDialog dialog = builder.create();
                            dialog.show();
                            dialog.setCancelable(false);
                        } else if (respCode.equals("259")) {
                            Toast.makeText(ZoneDisplayActivity.this, ""+respMsg, Toast.LENGTH_SHORT).show();
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ZoneDisplayActivity.this);
                            builder.setMessage(" " + respMsg);
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LogoutRequester logoutRequester=new LogoutRequester();
                                    logoutRequester.logout(ZoneDisplayActivity.this,token);
                                    ZoneDisplayActivity.this.finish();
                                }
                            });
                            android.app.AlertDialog dialog = builder.create();
                            dialog.show();
                            dialog.setCancelable(false);
                        } else if (respCode.equals("218")) {
                            Toast.makeText(ZoneDisplayActivity.this, ""+respMsg, Toast.LENGTH_SHORT).show();
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ZoneDisplayActivity.this);
                            builder.setMessage(" " + respMsg);
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LogoutRequester logoutRequester=new LogoutRequester();
                                    logoutRequester.logout(ZoneDisplayActivity.this,token);
                                    ZoneDisplayActivity.this.finish();
                                }
                            });
                            android.app.AlertDialog dialog = builder.create();
                            dialog.show();
                            dialog.setCancelable(false);
                        } else {

                            Toast.makeText(ZoneDisplayActivity.this, ""+respMsg, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Concatenating a null response yields the text "Response null".
                    Toast.makeText(ZoneDisplayActivity.this, "Response " + response, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Toast.makeText(ZoneDisplayActivity.this,error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                // The body object is built before the request is created, so every send of this
                // request uses the same snapshot of the codes and token.
                String httpPostBody = body.toString();
                Log.i("2016", "get_body_zone built");
                // getBytes with no argument encodes with the platform default charset.
                return httpPostBody.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();

                params.put("Accept", "application/json");
                params.put("Content-Type", "application/json");

                return params;
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };
        // Volley reads the timeout in milliseconds, so each attempt may wait 50 seconds.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Rethrowing on the first failure means Volley makes no second attempt and passes
                // the error straight to onErrorResponse.
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        });
        requestQueue.add(request);
    }


    @Override
    public void onBackPressed() {

        // roleId must be non-null here; only role id 7 is asked to confirm logout, while every
        // other role takes the default back behaviour.
        if (roleId.equals("7")) {

            final Dialog logout_dialog = new Dialog(ZoneDisplayActivity.this, R.style.Theme_Dialog);
            // The custom layout must contain yesButton and noButton, since both lookups below are
            // used without null checks.
            logout_dialog.setContentView(R.layout.alert_logout);

            final Button logout_yes=logout_dialog.findViewById(R.id.yesButton);
            logout_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LogoutRequester logoutRequester=new LogoutRequester();
                    // Logout runs before the dialog is dismissed and the activity finished, so the
                    // token is still held when the request is made.
                    logoutRequester.logout(ZoneDisplayActivity.this,token);
                    logout_dialog.dismiss();
                    ZoneDisplayActivity.this.finish();

                }
            });

            final Button logout_no=logout_dialog.findViewById(R.id.noButton);
            logout_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No only closes the dialog and keeps the user on this screen.
                    logout_dialog.setCancelable(true);
                    logout_dialog.dismiss();
                }
            });

            logout_dialog.show();
            // Set after show so back presses and outside taps cannot close the dialog; the user
            // must pick one of the two buttons.
            logout_dialog.setCancelable(false);

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_display);

        // Assumes the activity theme supplies an action bar; without one getSupportActionBar
        // returns null.
        getSupportActionBar().setTitle(R.string.zones);

        zoneCountView=findViewById(R.id.zone_count_tv);
        zoneRecyclerView=findViewById(R.id.zoneRecyclerView);

        // The queue and progress dialog are created before loadZones runs, because its first step
        // shows the dialog and its last step queues the request.
        requestQueue= Volley.newRequestQueue(ZoneDisplayActivity.this);

        progressDialog = new ProgressDialog(ZoneDisplayActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        progressDialog.setCancelable(false);

        // These keys must match what the launching screen puts in the Intent; any key that is
        // absent comes back as null.
        userName = getIntent().getStringExtra("user_name");
        profileName = getIntent().getStringExtra("profile_name");
        token = getIntent().getStringExtra("token");
        role = getIntent().getStringExtra("ROLE");
        userId = getIntent().getStringExtra("USERID");
        roleId = getIntent().getStringExtra("ROLEID");
        districtCode = getIntent().getStringExtra("DISTRICT_CODE");
        divisionCode = getIntent().getStringExtra("DIVISION_CODE");
        talukCode = getIntent().getStringExtra("TALUK_CODE");
        state = getIntent().getStringExtra("state");

        // Logs only whether a token arrived, not its value.
        Log.i("token","onCreate:zone token "+(token != null ? "present" : "missing"));

        // Runs once per creation; a configuration change that recreates the activity sends the
        // request again.
        loadZones(userId,districtCode,divisionCode,talukCode,token,state);

    }

    @Override
    protected void onDestroy() {
        // A filter that accepts every request cancels all pending work, and Volley does not
        // deliver responses for cancelled requests, so no listener touches this finished activity.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        requestQueue.stop();
        // Dismissing here keeps the spinner's window from outliving the activity when it is
        // destroyed mid-request.
        hideProgress();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The hierarchy menu supplies the logout item handled below.
        getMenuInflater().inflate(R.menu.hierarchy_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Menu logout skips any confirmation: it calls the logout helper with the token and
        // finishes immediately, and returning true marks the item as handled.
        if (id == R.id.menu_hlogout) {
            LogoutRequester logoutRequester=new LogoutRequester();
            logoutRequester.logout(ZoneDisplayActivity.this,token);
            ZoneDisplayActivity.this.finish();
            return true;
        }

        // Every other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
