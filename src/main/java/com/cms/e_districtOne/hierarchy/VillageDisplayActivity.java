/*
 * Shows the villages under the user's jurisdiction in a two-column grid, fetched once when the
 * screen opens. onCreate copies the user's identity, token and jurisdiction codes from the
 * launching intent into fields. It then calls loadVillages, which posts them as a JSON body
 * through a Volley queue owned by this activity. On return code "100" the response is split into
 * six parallel lists, which go to VillageAdapter along with the session values; each other listed
 * code shows the server message and a logout dialog. The token field is shared by the back-press,
 * menu and dialog logout paths, and the queue is stopped in onDestroy.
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
import com.cms.e_districtOne.adapter.VillageAdapter;
import com.cms.e_districtOne.helper.LogoutRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

public class VillageDisplayActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Assigned only when a load succeeds; it stays null until then, so the grid shows nothing on
     * any failure path.
     */
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager ;
    /**
     * Created in onCreate and stopped in onDestroy; the village request of this screen goes
     * through it.
     */
    RequestQueue requestQueue;
    /**
     * Shown before the request is queued and hidden by both the success and error listeners.
     */
    ProgressDialog progressDialog;

    /**
     * Shows the number of villages loaded once a response with code "100" arrives.
     */
    TextView villageHeading;

    /**
     * For role id "5", Back asks whether to log out instead of leaving the screen; every other
     * role gets the default back navigation. It relies on onCreate having filled roleId from the
     * intent.
     */
    @Override
    public void onBackPressed() {

        if (roleId.equals("5")){
            // Custom layout alert_logout must contain views with ids yesButton and noButton, or
            // findViewById returns null here.
            final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
            dialog.setContentView(R.layout.alert_logout);
            Button yesButton = dialog.findViewById(R.id.yesButton);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The logout request is issued with the stored token before the dialog closes
                    // and the activity finishes.
                    new LogoutRequester().logout(VillageDisplayActivity.this,token);
                    dialog.dismiss();
                    finish();
                }
            });
            Button noButton = dialog.findViewById(R.id.noButton);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing with No leaves the user on this screen with the session kept.
                    dialog.setCancelable(true);
                    dialog.dismiss();
                }
            });
            dialog.show();
            // Applied after show so neither Back nor an outside touch can close the dialog; the
            // user must pick Yes or No.
            dialog.setCancelable(false);
        }else {
            super.onBackPressed();
        }
    }

    /**
     * All filled from intent extras in onCreate; getStringExtra gives null for any extra the
     * caller did not supply. Most are forwarded unchanged to VillageAdapter so the next screen
     * keeps the same session.
     */
    String userName,profileName,token,role,userId,roleId,districtCode,divisionCode,talukCode,zoneCode,firkaCode,state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_display);
        getSupportActionBar().setTitle(R.string.villages);

        requestQueue = Volley.newRequestQueue(this);
        recyclerView = findViewById(R.id.village_recycler_view);
        progressDialog = new ProgressDialog(this);
        villageHeading = findViewById(R.id.tv_village_heading);

        // Non-cancelable spinner, so the user cannot dismiss it while the request is in flight.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        progressDialog.setCancelable(false);

        // Extra keys mix lower and upper case ("user_name", "ROLEID"); they must match exactly the
        // keys the launching screen puts.
        userName = getIntent().getStringExtra("user_name");
        profileName = getIntent().getStringExtra("profile_name");
        token  = getIntent().getStringExtra("token");
        role = getIntent().getStringExtra("ROLE");
        userId = getIntent().getStringExtra("USERID");
        roleId = getIntent().getStringExtra("ROLEID");
        districtCode =  getIntent().getStringExtra("DISTRICT_CODE");
        divisionCode =  getIntent().getStringExtra("DIVISION_CODE");
        talukCode = getIntent().getStringExtra("TALUK_CODE");
        zoneCode =  getIntent().getStringExtra("ZONE_CODE");
        firkaCode =  getIntent().getStringExtra("FIRKA_CODE");
        state = getIntent().getStringExtra("state");

        Log.i("logcat", "user id in villages activity " + userId);
        // Logs only whether a token arrived, not its value.
        Log.i("token", "onCreate:village token " + (token != null ? "received" : "missing"));
        // The load starts as soon as the screen is created; there is no refresh trigger elsewhere
        // in this class.
        loadVillages(userName, userId, districtCode, divisionCode, talukCode, zoneCode, firkaCode, token,state);
    }
    /**
     * The isShowing check makes repeated calls harmless.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Safe to call when the dialog was never shown or is already closed.
     */
    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Builds the request body, queues the POST and returns at once; the result arrives later in
     * the listeners. Every argument except state is trimmed, so each must be non-null or trim
     * throws. state is not sent to the server; it is passed on to the adapter. district_code and
     * taluk_code go only into the body.
     */
    private void loadVillages(final String user_name, final String user_id, String district_code, final String division_code, String taluk_code, final String zone_code, final String firka_code, final String token, final String state) {

        showProgress();

        // Six parallel lists: position i in each describes the same village, the i-th element of
        // the response's Villages array.
        final ArrayList<String> districtCodesList = new ArrayList<>();
        final ArrayList<String> districtNameList = new ArrayList<>();
        final ArrayList<String> talukCodesList = new ArrayList<>();
        final ArrayList<String> talukNameList = new ArrayList<>();
        final ArrayList<String> villageCodeList = new ArrayList<>();
        final ArrayList<String> VillageNameList = new ArrayList<>();

        final JSONObject parameters = new JSONObject();

        // If a put fails, the trace is printed and the request is still sent with the fields added
        // so far.
        try {
            parameters.put("Login_Name", user_name.trim());
            parameters.put("UserId", user_id.trim());
            parameters.put("District_Code",district_code.trim());
            parameters.put("Division_Code", division_code.trim());
            parameters.put("Taluk_Code", taluk_code.trim());
            parameters.put("Zone_Code", zone_code.trim());
            parameters.put("Firka_Code", firka_code.trim());
            parameters.put("Token",token.trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // POSTs to the base URL from WebApi plus the village path; Volley delivers both listeners
        // on the main thread, so views can be touched directly.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, WebApi.base() + "/api/jurisdiction/GetVillage",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The spinner is hidden only inside this check, after a non-null response.
                if (response != null) {

                    hideProgress();
                    Log.i("logcat", "get_villages response " + response);
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // Both keys are required; if either is missing, getString throws, the
                        // catch below only prints it, and the screen stays empty.
                        String returnCode = jsonResponse.getString("ReturnCode");
                        String returnMessage = jsonResponse.getString("ReturnMessage");
                        // "100" is the only code that fills the grid.
                        if (returnCode.equals("100")) {

                            JSONArray jsonArray = jsonResponse.getJSONArray("Villages");
                            // Each element must carry all six keys; a missing one throws and skips
                            // the rest of the loop. The adapter is then never set, so even entries
                            // already parsed are not shown.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String districtCode = jsonObject.getString("DISTRICT_CODE");
                                String districtName = jsonObject.getString("DISTRICT_NAME");
                                String talukCode = jsonObject.getString("TALUK_CODE");
                                String talukName = jsonObject.getString("TALUK_NAME");
                                String villageCode = jsonObject.getString("VILLAGE_CODE");
                                String villageName = jsonObject.getString("VILLAGE_NAME");

                                districtCodesList.add(districtCode);
                                districtNameList.add(districtName);
                                talukCodesList.add(talukCode);
                                talukNameList.add(talukName);
                                villageCodeList.add(villageCode);
                                VillageNameList.add(villageName);


                            }
                            // Example: with 3 villages the heading reads "Village(s)", a line
                            // break, then "(3)".
                            villageHeading.setText("Village(s)"+"\n"+"("+villageCodeList.size()+")");
                            // The adapter gets the six lists plus the caller's division, zone and
                            // firka codes and the session fields, not the codes read from each
                            // village entry.
                            adapter = new VillageAdapter(VillageDisplayActivity.this, districtCodesList, districtNameList, talukCodesList, talukNameList, villageCodeList, VillageNameList,division_code,zone_code,firka_code,user_name,profileName,token,role,roleId,user_id,state);

                            recyclerView.setAdapter(adapter);
                            // Two columns: 5 villages fill three rows, with one cell in the last.
                            layoutManager = new GridLayoutManager(VillageDisplayActivity.this,2);
                            recyclerView.setLayoutManager(layoutManager);

                        } else if (returnCode.equals("249")) {

                            // Codes 249, 250, 116, 117, 216, 259, 218, 260 and 261 are each
                            // handled the same way. The server message is shown as a toast and
                            // again in a dialog whose only button logs out with the token and
                            // closes this screen.
                            Toast.makeText(VillageDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(VillageDisplayActivity.this);
                            alertDialog.setMessage(" " + returnMessage);
                            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    new LogoutRequester().logout(VillageDisplayActivity.this,token);
                                    finish();
                                }
                            });
                            AlertDialog alert11 = alertDialog.create();
                            alert11.show();

                            // Set after show so Back cannot close the dialog; Yes is the only way
                            // out.
                            alert11.setCancelable(false);

                        } else if (returnCode.equals("250")) {

                            // Same toast and logout dialog as code 249.
                            Toast.makeText(VillageDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(VillageDisplayActivity.this);
                            alertDialog.setMessage(" " + returnMessage);
                            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    new LogoutRequester().logout(VillageDisplayActivity.this,token);
                                    finish();
                                }
                            });
                            AlertDialog alert11 = alertDialog.create();
                            alert11.show();

                            alert11.setCancelable(false);


                        } else if (returnCode.equals("116")) {

                            // Same toast and logout dialog as code 249.
                            Toast.makeText(VillageDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(VillageDisplayActivity.this);
                            alertDialog.setMessage(" " + returnMessage);
                            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    new LogoutRequester().logout(VillageDisplayActivity.this,token);
                                    finish();
                                }
                            });
                            AlertDialog alert11 = alertDialog.create();
                            alert11.show();

                            alert11.setCancelable(false);

                        } else if (returnCode.equals("117")) {

                            Toast.makeText(VillageDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(VillageDisplayActivity.this);
                            alertDialog.setMessage(" " + returnMessage);
                            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    new LogoutRequester().logout(VillageDisplayActivity.this,token);
                                    finish();
                                }
                            });
                            AlertDialog alert11 = alertDialog.create();
                            alert11.show();

                            alert11.setCancelable(false);

                        } else if (returnCode.equals("216")) {

                            // Same toast and logout dialog as code 249; the message text comes
                            // from the server unchanged.
                            Toast.makeText(VillageDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(VillageDisplayActivity.this);
                            alertDialog.setMessage(" " + returnMessage);
                            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    new LogoutRequester().logout(VillageDisplayActivity.this, token);
                                    finish();
                                }
                            });
                            AlertDialog alert11 = alertDialog.create();
                            alert11.show();

                            alert11.setCancelable(false);


                        } else if (returnCode.equals("259")) {

                            Toast.makeText(VillageDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(VillageDisplayActivity.this);
                            alertDialog.setMessage(" " + returnMessage);
                            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    new LogoutRequester().logout(VillageDisplayActivity.this, token);
                                    finish();
                                }
                            });
                            AlertDialog alert11 = alertDialog.create();
                            alert11.show();

                            alert11.setCancelable(false);


                        } else if (returnCode.equals("218")) {

                            // Same toast and logout dialog as code 249.
                            Toast.makeText(VillageDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(VillageDisplayActivity.this);
                            alertDialog.setMessage(" " + returnMessage);
                            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    new LogoutRequester().logout(VillageDisplayActivity.this, token);
                                    finish();
                                }
                            });
                            AlertDialog alert11 = alertDialog.create();
                            alert11.show();

                            alert11.setCancelable(false);


                        } else if (returnCode.equals("260")) {

                            Toast.makeText(VillageDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(VillageDisplayActivity.this);
                            alertDialog.setMessage(" " + returnMessage);
                            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    new LogoutRequester().logout(VillageDisplayActivity.this, token);
                                    finish();
                                }
                            });
                            AlertDialog alert11 = alertDialog.create();
                            alert11.show();

                            alert11.setCancelable(false);


                        } else if (returnCode.equals("261")) {

                            // Same toast and logout dialog as code 249.
                            Toast.makeText(VillageDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(VillageDisplayActivity.this);
                            alertDialog.setMessage(" " + returnMessage);
                            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    new LogoutRequester().logout(VillageDisplayActivity.this, token);
                                    finish();
                                }
                            });
                            AlertDialog alert11 = alertDialog.create();
                            alert11.show();

                            alert11.setCancelable(false);


                        } else {
                            // Any other code only shows the message; the session is kept, the grid
                            // stays empty and the heading is not updated.
                            Toast.makeText(VillageDisplayActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        // Parsing failures are only printed, so the user sees no message and an
                        // empty grid.
                        e.printStackTrace();
                    }

                }
            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or HTTP error the spinner is closed and the error is only logged;
                // nothing is shown to the user.
                hideProgress();
                Log.i("logcat", "get_villages error " + error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Tells the server that the request and the expected reply are both JSON.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type","application/json");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                // Volley uses this value as the body's content type, so it must agree with the
                // Content-Type header above.
                return "application/json";
            }

            @Override
            public byte[] getBody() {

                // The body is serialized when Volley sends the request, from the parameters object
                // built before queuing. getBytes uses the platform default charset, which is UTF-8
                // on Android.
                String data = parameters.toString();
                Log.i("logcat", "get_villages request params prepared");
                return data.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                // Returns whatever policy was stored on the request, which is the one set through
                // setRetryPolicy below.
                return super.getRetryPolicy();
            }
        };

        // Each attempt may wait up to 50000 ms. Because retry rethrows the error, a failed attempt
        // is never repeated, and the error goes straight to the error listener.
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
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

        // Adding the request to the queue starts it asynchronously; the spinner stays up until a
        // listener hides it.
        requestQueue.add(jsonObjectRequest);

    }


    @Override
    protected void onDestroy() {
        // Stops the queue's dispatch threads when the screen is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.hierarchy_menu, menu);
        // Returning true makes the inflated hierarchy menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){

            // The logout item ends the session with the stored token, closes the screen and
            // consumes the event.
            case R.id.menu_hlogout:
                new LogoutRequester().logout(this,token);
                finish();
                return true;
        }

        // Items other than logout fall back to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
