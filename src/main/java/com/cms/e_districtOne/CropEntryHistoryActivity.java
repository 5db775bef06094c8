/*
 * Shows the crop history of one survey and subdivision number. onCreate reads session and location
 * values from the launching Intent, then fetchCropHistory posts them as JSON through a Volley
 * queue to the crop history endpoint. On return code "100" the response rows are spread into seven
 * lists, one per column, which CropEntryHistoryAdapter shows in the RecyclerView; any other code
 * is shown in a toast. The options menu goes back to VAOMenuActivity with the same extras or logs
 * out through LogoutRequester, and onDestroy stops the queue created in onCreate.
 */
package com.cms.e_districtOne;

import android.app.ProgressDialog;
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
import com.cms.e_districtOne.adapter.CropEntryHistoryAdapter;
import com.cms.e_districtOne.helper.LogoutRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

public class CropEntryHistoryActivity extends AppCompatActivity {

    RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Most of these are filled from Intent extras in onCreate and sent back unchanged when the
     * home menu item is chosen.
     */
    String surveyNo, subDivNo, districtCode, talukCode, villageCode, zoneCode, firkaCode;
    String userName, profileName, token, role, userId, roleId, loginName;
    String divisionCode, districtName, talukName, villageName, state;
    /**
     * Created in onCreate before the first request; not cancelable, so it stays up until a
     * response or error hides it.
     */
    ProgressDialog progressDialog;
    RequestQueue requestQueue;

    /**
     * The isShowing checks make repeated show or hide calls harmless.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_entry_history);

        getSupportActionBar().setTitle(R.string.crop_entry_history);

        Log.i("logcat", "onClick: history Screen");
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        progressDialog.setCancelable(false);
        // One queue per activity instance, stopped in onDestroy.
        requestQueue= Volley.newRequestQueue(this);
        recyclerView =findViewById(R.id.recyclerView_cropEntry_History);



        // getStringExtra returns null for any key the caller did not supply.
        surveyNo = getIntent().getStringExtra("surveyNo");
        subDivNo = getIntent().getStringExtra("subDivNo");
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
        districtName = getIntent().getStringExtra("DISTRICT_NAME");
        talukName = getIntent().getStringExtra("TALUK_NAME");
        villageName = getIntent().getStringExtra("VILLAGE_NAME");
        Log.i("logcat", "onCreate: " + "\n" + roleId + "\n" + districtCode + "\n" + talukCode + "\n" + villageCode + "\n" + surveyNo + "\n" + subDivNo + "\n" + userName + "\n" + loginName);
        // userName is passed as the loginName argument, so the Login_Name field in the body
        // carries the user_name extra.
        fetchCropHistory(roleId, districtCode, talukCode, villageCode, surveyNo, subDivNo, token, userName);

    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    public void fetchCropHistory(String roleId, String district_code, String taluk_code, String village_code, String surveyNo, String subDivNo, final String token, final String loginName) {

        // The lists run in parallel: index k of each list belongs to row k of CropHistory.
        final ArrayList season_history = new ArrayList();
        final ArrayList irrigation_history = new ArrayList();
        final ArrayList crop_type_history = new ArrayList();
        final ArrayList crop_name_history = new ArrayList();
        final ArrayList inter_crop_history = new ArrayList();
        final ArrayList hectare_history = new ArrayList();
        final ArrayList are_history = new ArrayList();

        showProgress();
        Log.i("logcat", "getCropEntryHistory: " + roleId + " " + district_code + " " + taluk_code + " " + village_code + " " + surveyNo + " " + subDivNo);

        String url = WebApi.base() + "/api/CropEntry/GetCropHistory";
        Log.i("logcat", "getCropEntryHistory: " + url);
        JSONObject jsonBody = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so a missing extra simply
            // leaves that field out of the body.
            jsonBody.put("RoleId", roleId);
            jsonBody.put("District_Code", district_code);
            jsonBody.put("Taluk_Code", taluk_code);
            jsonBody.put("Village_Code", village_code);
            jsonBody.put("SurvayNo", surveyNo);
            jsonBody.put("SubDivisionNo", subDivNo);
            jsonBody.put("Token", token);
            jsonBody.put("Login_Name", loginName);
        } catch (JSONException e) {
            // A JSON error here is only logged; the request is still sent with whatever fields
            // were added.
            e.printStackTrace();
        }
        // Serialized once here and read later by getBody.
        final String requestBody = jsonBody.toString();

        // Volley runs these callbacks on the main thread, so views can be touched directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("logcat", "onResponse: " + response);
                if (response != null) {
                    hideProgress();
                    try {
                        final JSONObject result = new JSONObject(response);
                        // getString throws when a key is absent; the catch below only logs it,
                        // leaving the list unset and no toast shown.
                        String return_code = result.getString("ReturnCode");
                        String return_message = result.getString("ReturnMessage");
                        // Only "100" counts as success; any other code is shown as code followed
                        // by message.
                        if (return_code.equals("100")) {
                        JSONArray cropHistory = result.getJSONArray("CropHistory");
                            // Example: a CropHistory array of two objects leaves every list with
                            // two entries, the first row's fields at index 0.
                            for (int k = 0; k < cropHistory.length(); k++) {
                            JSONObject c = cropHistory.getJSONObject(k);
                            final String season = c.getString("Season");
                            final String irrigation = c.getString("Irrigation");
                            final String crop_type = c.getString("CropType");
                            final String crop_name = c.getString("CropName");
                            final String inter_crop = c.getString("InterCrop");
                            final String hectare = c.getString("HectAre");
                            // Keys must match the server's spelling exactly, such as HectAre and
                            // Ares.
                            final String are = c.getString("Ares");

                            season_history.add(season);
                            irrigation_history.add(irrigation);
                            crop_type_history.add(crop_type);
                            crop_name_history.add(crop_name);
                            inter_crop_history.add(inter_crop);
                            hectare_history.add(hectare);
                            are_history.add(are);
                        }

                        // use a linear layout manager
                        layoutManager = new LinearLayoutManager(CropEntryHistoryActivity.this);
                        // The adapter is built only after every row is parsed; an empty
                        // CropHistory gives an empty list.
                        recyclerView.setLayoutManager(layoutManager);
                        adapter = new CropEntryHistoryAdapter(CropEntryHistoryActivity.this, season_history, irrigation_history, crop_type_history, crop_name_history,
                                                               inter_crop_history, hectare_history, are_history);
                        recyclerView.setAdapter(adapter);

                    } else {
                            Toast.makeText(CropEntryHistoryActivity.this, return_code + " - " + return_message, Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the spinner and logs only; the user sees no message.
                hideProgress();
                Log.i("logcat", "onErrorResponse: " + error.toString());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                // Declares both request and expected response as JSON, matching
                // getBodyContentType.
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
                Log.i("logcat", "getBody");
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                return requestBody.getBytes();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                // Returns the policy installed by setRetryPolicy below.
                return super.getRetryPolicy();
            }
        };
        // Both values returned here are 50000, and the error hook rethrows the error it receives.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            // Volley reads the timeout in milliseconds; because retry throws at once, a failed
            // attempt is never repeated and goes straight to onErrorResponse.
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
        requestQueue.add(stringRequest);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the menu_home and menu_logout items handled below.
        getMenuInflater().inflate(R.menu.basic_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // menu_home sends the location and session values back under the same keys read in
        // onCreate; CLEAR_TOP reuses an existing VAOMenuActivity in the task and removes
        // activities above it.
        switch (item.getItemId()) {
            case R.id.menu_home:
                Intent m = new Intent(this, VAOMenuActivity.class);
                m.putExtra("DISTRICT_CODE", districtCode);
                m.putExtra("TALUK_CODE", talukCode);
                m.putExtra("VILLAGE_CODE", villageCode);
                m.putExtra("user_name", userName);
                m.putExtra("profile_name", profileName);
                m.putExtra("token", token);
                m.putExtra("USERID", userId);
                m.putExtra("ROLE", role);
                m.putExtra("ROLEID", roleId);
                m.putExtra("DIVISION_CODE", divisionCode);
                m.putExtra("ZONE_CODE", zoneCode);
                m.putExtra("FIRKA_CODE", firkaCode);
                m.putExtra("state", state);
                m.putExtra("DISTRICT_NAME", districtName);
                m.putExtra("TALUK_NAME", talukName);
                m.putExtra("VILLAGE_NAME", villageName);
                m.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(m);
                finish();
                return true;

            case R.id.menu_logout:
                // The activity finishes right after calling logout, whatever that call does.
                LogoutRequester requester = new LogoutRequester();
                requester.logout(this, token);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
