package com.cms.e_districtOne.hierarchy;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.cms.e_districtOne.adapter.DistrictDisplayAdapter;
import com.cms.e_districtOne.helper.LogoutRequester;
import com.cms.e_districtOne.helper.WebApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This screen lists the districts of the state in a two-column grid; a card opens the district's
 * divisions. Every identity value it holds comes from the starting intent.
 */
public class DistrictDisplayActivity extends AppCompatActivity {

    TextView districtCountView;
    RecyclerView districtRecyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;

    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    String userName, profileName, userId, roleId, role, token, state;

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

    public void loadDistricts(final String userId, final String token) {

        final ArrayList<String> districtCodes = new ArrayList<>();
        final ArrayList<String> districtNames = new ArrayList<>();

        showProgress();

        final JSONObject body = new JSONObject();
        try {
            body.put("UserId", userId.trim());
            body.put("Token", token.trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest(Request.Method.POST, WebApi.base() + "/api/jurisdiction/GetDistrict", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgress();
                try {
                    JSONObject object = new JSONObject(response);
                    String respCode = object.getString("ReturnCode");
                    final String respMsg = object.getString("ReturnMessage");
                    if (respCode.equals("100")) {
                        JSONArray array = object.getJSONArray("Districts");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            districtCodes.add(jsonObject.getString("DISTRICT_CODE"));
                            districtNames.add(jsonObject.getString("DISTRICTNAME"));
                        }
                        districtCountView.setText("District(s)\n(" + districtCodes.size() + ")");
                        adapter = new DistrictDisplayAdapter(DistrictDisplayActivity.this, districtCodes, districtNames, userName, profileName, token, role, userId, roleId, state);
                        districtRecyclerView.setAdapter(adapter);
                        layoutManager = new GridLayoutManager(DistrictDisplayActivity.this, 2);
                        districtRecyclerView.setLayoutManager(layoutManager);
                    // These return codes show the message and log the user out once confirmed
                    } else if (Arrays.asList("249", "216", "250", "116", "117").contains(respCode)) {
                        Toast.makeText(DistrictDisplayActivity.this, "" + respMsg, Toast.LENGTH_SHORT).show();
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(DistrictDisplayActivity.this);
                        builder.setMessage(" " + respMsg);
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new LogoutRequester().logout(DistrictDisplayActivity.this, token);
                                DistrictDisplayActivity.this.finish();
                            }
                        });
                        android.app.AlertDialog dialog = builder.create();
                        dialog.show();
                        dialog.setCancelable(false);
                    } else {
                        Toast.makeText(DistrictDisplayActivity.this, "" + respMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(DistrictDisplayActivity.this, "Unable to read the district list", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Toast.makeText(DistrictDisplayActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                return body.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                params.put("Content-Type", "application/json");
                return params;
            }
        };
        request.setRetryPolicy(new RetryPolicy() {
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
        requestQueue.add(request);
    }

    @Override
    public void onBackPressed() {
        // District-level roles start here, so Back asks to log out; other roles go back a level.
        if (Arrays.asList("10", "11", "12", "19", "25").contains(roleId)) {
            final Dialog logoutDialog = new Dialog(DistrictDisplayActivity.this, R.style.Theme_Dialog);
            logoutDialog.setContentView(R.layout.alert_logout);
            Button yesButton = logoutDialog.findViewById(R.id.yesButton);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new LogoutRequester().logout(DistrictDisplayActivity.this, token);
                    logoutDialog.dismiss();
                    DistrictDisplayActivity.this.finish();
                }
            });
            Button noButton = logoutDialog.findViewById(R.id.noButton);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logoutDialog.setCancelable(true);
                    logoutDialog.dismiss();
                }
            });
            logoutDialog.show();
            logoutDialog.setCancelable(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_district_display);
        getSupportActionBar().setTitle(R.string.districts);
        districtCountView = findViewById(R.id.district_count_tv);
        districtRecyclerView = findViewById(R.id.districtRecyclerView);
        requestQueue = Volley.newRequestQueue(DistrictDisplayActivity.this);
        progressDialog = new ProgressDialog(DistrictDisplayActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        progressDialog.setCancelable(false);

        userName = getIntent().getStringExtra("user_name");
        profileName = getIntent().getStringExtra("profile_name");
        token = getIntent().getStringExtra("token");
        role = getIntent().getStringExtra("ROLE");
        userId = getIntent().getStringExtra("USERID");
        roleId = getIntent().getStringExtra("ROLEID");
        state = getIntent().getStringExtra("state");

        loadDistricts(userId, token);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hierarchy_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_hlogout) {
            new LogoutRequester().logout(DistrictDisplayActivity.this, token);
            DistrictDisplayActivity.this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }
}
