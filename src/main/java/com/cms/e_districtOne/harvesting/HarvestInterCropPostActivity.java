/*
 * Shows one land crop's harvest details as read-only fields and submits them, with a yield
 * percentage for each inter crop, to the server's harvesting endpoint. onCreate copies session,
 * location and crop data from the launching intent into fields and builds the inter-crop list. The
 * list adapter reports each entered yield back through the YieldPercentCallback methods, which
 * write into yieldPercents by row position. The submit button passes those fields and lists to
 * submitHarvest, which posts them as JSON through Volley. A success code returns to
 * VAOMenuActivity with the session extras.
 */
package com.cms.e_districtOne.harvesting;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cms.e_districtOne.R;
import com.cms.e_districtOne.VAOMenuActivity;
import com.cms.e_districtOne.adapter.HarvestCropPostAdapter;
import com.cms.e_districtOne.helper.LogoutRequester;
import com.cms.e_districtOne.callback.YieldPercentCallback;
import com.cms.e_districtOne.listener.SelectionListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

/**
 * Registers itself with the adapter as the YieldPercentCallback, so yieldPercents and
 * interCropRemarks must exist before the adapter can call back.
 */
public class HarvestInterCropPostActivity extends AppCompatActivity implements YieldPercentCallback {
    /**
     * Session and land identifiers from the intent; submitHarvest sends them, and they are
     * forwarded to VAOMenuActivity when leaving this screen.
     */
    String token, userName, profileName, role, userId, roleId,
            surveyNumber, subDivision, transactionNumber;
    String landId;
    String cropTypeId;
    String cropType;
    String cropNameId;
    String cropName;
    String hectare;
    String ares;
    String interCropString;

    /**
     * The inter-crop id, name, hectare and ares lists share one index per inter crop;
     * yieldPercents and interCropRemarks are built to the same length and indexed by adapter
     * position.
     */
    ArrayList<String> interCropIds, interCropNames, interCropHectares,
            interCropAres, yieldPercents, interCropRemarks;

    /**
     * Main-crop yield, harvest date and remarks as received from the intent; submitHarvest sends
     * these values rather than anything typed into the disabled views.
     */
    String yieldPercent;
    String harvestDate;
    String remarks;
    /**
     * Volley queue created in onCreate and stopped in onDestroy; every submit adds its request
     * here.
     */
    RequestQueue requestQueue;
    ProgressDialog progressDialog;

    TextInputEditText cropTypeView, cropNameView, hectareView, aresView, interCropView,
            yieldPercentView, harvestDateView, remarksView;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    Button submitButton;
    private DatePickerDialog datePickerDialog;
    /**
     * Today's date, captured each time the picker opens, used as the picker's starting date.
     */
    private int year, month, day;

    /**
     * Location codes and names that are only carried through, so the menu screen receives the same
     * extras this screen got.
     */
    String districtCode, divisionCode, talukCode, zoneCode, firkaCode, villageCode,
            state, districtName, talukName, villageName;

    /**
     * Order matters: the views must be bound and the intent lists read before the yield lists are
     * sized and the adapter is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harvest_inter_crop_post);
        getSupportActionBar().setTitle(R.string.harvest_icrop_post);
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...!");
        progressDialog.setCancelable(false);
        cropTypeView = findViewById(R.id.harv_crop_type_post);
        cropNameView = findViewById(R.id.harv_crop_name_post);
        hectareView = findViewById(R.id.harv_crop_ha_post);
        aresView = findViewById(R.id.harv_crop_are_post);
        interCropView = findViewById(R.id.harv_inter_crop_string_post);
        yieldPercentView = findViewById(R.id.harv_crop_yield_percent_post);
        harvestDateView = findViewById(R.id.harv_crop_harvest_date_post);
        remarksView = findViewById(R.id.harv_crop_remarks_post);
        recyclerView = findViewById(R.id.harv_inter_crop_post_recyclerview);

        submitButton = findViewById(R.id.harv_inter_crop_post_button);
        // Missing string extras come back as null; JSONObject.put with a null value removes the
        // key, so such fields are left out of the request body.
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
        landId = getIntent().getStringExtra("harvest_land_id");
        cropTypeId = getIntent().getStringExtra("harvest_crop_type_id");
        cropType = getIntent().getStringExtra("harvest_crop_type");
        cropNameId = getIntent().getStringExtra("harvest_crop_name_id");
        cropName = getIntent().getStringExtra("harvest_crop_name");
        hectare = getIntent().getStringExtra("harvest_hectare");
        ares = getIntent().getStringExtra("harvest_aries");
        interCropString = getIntent().getStringExtra("harvest_inter_crop_string");
        surveyNumber = getIntent().getStringExtra("harvest_Survey_number");
        subDivision = getIntent().getStringExtra("harvest_Sub_Division");
        transactionNumber = getIntent().getStringExtra("harvest_selected_transaction_number");
        // The empty lists are replaced at once by the intent lists; the Log call just below
        // dereferences all four, so each of these extras must be present.
        interCropIds = new ArrayList<>();
        interCropIds = getIntent().getStringArrayListExtra("harvest_inter_crop_id");
        interCropNames = new ArrayList<>();
        interCropNames = getIntent().getStringArrayListExtra("harvest_inter_crop_name");
        interCropHectares = new ArrayList<>();
        interCropHectares = getIntent().getStringArrayListExtra("harvest_inter_crop_hectare");
        interCropAres = new ArrayList<>();
        interCropAres = getIntent().getStringArrayListExtra("harvest_inter_crop_ares");
        Log.i("interCropPostAct", "Inter crop name Arrays in Inter Crop post ACtivity "+interCropNames.toString()
                +"\ninter Crop id Arrays "+interCropIds.toString()+"\nInter crop hectare Arrays "+interCropHectares.toString()
                +"\nInter crop Areas Arrays "+interCropAres.toString());
        yieldPercent = getIntent().getStringExtra("yield_percent");
        remarks = getIntent().getStringExtra("remarks");
        harvestDate = getIntent().getStringExtra("harvest_date");
        // Each read-only field shows the value passed in and is disabled so it cannot be edited.
        yieldPercentView.setText(yieldPercent);
        yieldPercentView.setEnabled(false);
        remarksView.setText(remarks);
        remarksView.setEnabled(false);
        harvestDateView.setText(harvestDate);
        harvestDateView.setEnabled(false);

        // One empty yield and one initial remark per inter crop, so set(position, ...) in the
        // callbacks has an index to replace; with three inter crops, positions 0 to 2 are valid.
        yieldPercents = new ArrayList<>(interCropIds.size());
        interCropRemarks = new ArrayList<>(interCropIds.size());
        for (int i = 0; i < interCropNames.size(); i++) {
            yieldPercents.add(i, "");
            interCropRemarks.add(i, "remak");
        }

        cropTypeView.setText(cropType);
        cropTypeView.setEnabled(false);
        cropNameView.setText(cropName);
        cropNameView.setEnabled(false);
        hectareView.setText(hectare);
        hectareView.setEnabled(false);
        aresView.setText(ares);
        aresView.setEnabled(false);
        interCropView.setText(interCropString);
        interCropView.setEnabled(false);
        // With no inter crops the list is left without an adapter or layout manager, so nothing is
        // drawn.
        try {
            if (interCropIds.size() > 0) {
                // The adapter receives this activity twice: as the context and as the callback
                // that records yields.
                adapter = new HarvestCropPostAdapter(this, interCropIds, interCropNames,this);
                recyclerView.setAdapter(adapter);
                layoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(layoutManager);
            } else {
                recyclerView.setAdapter(null);
                recyclerView.setLayoutManager(null);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        // Reads the fields at click time, so yields entered in the list since onCreate are
        // included.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitHarvest( userName,  token,
                         userId,  districtCode,  talukCode,
                         villageCode,  surveyNumber,  subDivision,
                         transactionNumber,  landId,  harvestDate,
                         yieldPercent,  remarks,  interCropIds,
                         interCropNames,  yieldPercents,  interCropRemarks);
            }
        });
        // Months from Calendar and DatePicker are zero-based; onDateSet adds one before
        // formatting.
        harvestDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(HarvestInterCropPostActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        // Produces day/month/year without padding: day 5 with month index 2 gives
                        // "5/3/" followed by the year.
                        harvestDate = i2 + "/" + (i1 + 1) + "/" + i;
                        harvestDateView.setText(harvestDate);
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });
    }

    /**
     * Builds the JSON body, posts it, and handles the reply; the progress dialog stays up until
     * one of the two listeners hides it.
     */
    private void submitHarvest(final String userName, final String token,
                               final String userId, final String districtCode, final String talukCode,
                               final String villageCode, final String surveyNumber, final String subDivision,
                               final String transactionNumber, final String landId, final String harvestDate,
                               final String yieldPercent, final String remarks,
                               ArrayList<String> interCropIds,
                               ArrayList<String> interCropNames,
                               ArrayList<String> yieldPercents,
                               ArrayList<String> interCropRemarks
    ) {
        showProgress();
        // Final so the anonymous request's getBody can serialize it when Volley sends the request.
        final JSONObject params = new JSONObject();
        try {
            params.put("Login_Name", userName);
            params.put("Token", token);
            params.put("Login_Id", userId);
            params.put("District_Code", districtCode);
            params.put("Taluk_Code", talukCode);
            params.put("Village_Code", villageCode);
            params.put("SurvayNo", surveyNumber);
            params.put("SubDivisionNo", subDivision);
            params.put("TransactoinNo", transactionNumber);

            // CropsDetail holds a single main-crop object; its InterCrops array gets one entry per
            // inter-crop id, in list order.
            JSONArray cropsArray = new JSONArray();
            JSONObject cropObject = new JSONObject();
            cropObject.put("LCROP_ID", landId);
            cropObject.put("Harvestdate", harvestDate);
            cropObject.put("YieldPercent", yieldPercent);
            cropObject.put("YieldRemarks", remarks);

            JSONArray interCropsArray = new JSONArray();
            for (int i = 0; i < interCropIds.size(); i++) {
                JSONObject interCropObject = new JSONObject();
                interCropObject.put("LAND_CROPS_Inter_Crop_Id", interCropIds.get(i));
                // Reads the name-id list from the intent on each pass; get(i) throws if that list
                // is shorter than interCropIds, and that exception is not a JSONException, so the
                // catch below does not handle it.
                interCropObject.put("INTER_CROPNAMEID", getIntent().getStringArrayListExtra("harvest_inter_crop_name_id").get(i));
                interCropObject.put("YieldPercent", yieldPercents.get(i));
                // The remark is always sent as an empty string; interCropRemarks is not read here.
                interCropObject.put("YieldRemarks", "");
                interCropsArray.put(interCropObject);
            }
            cropObject.put("InterCrops", interCropsArray);
            cropsArray.put(cropObject);
            params.put("CropsDetail", cropsArray);
            Log.i("logcats", "post harvesting params " + cropsArray.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        StringRequest request = new StringRequest(Request.Method.POST,
                WebApi.base() + "/api/VAO/SubmitHarvestingData",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The raw response is shown before it is parsed.
                        Toast.makeText(HarvestInterCropPostActivity.this, "post harvesting response " + response, Toast.LENGTH_SHORT).show();
                        Log.i("logcats", "post harvesting adapter response " + response);
                        hideProgress();
                        // getString throws JSONException when ReturnCode or ReturnMessage is
                        // missing; the catch below only logs it, so the user then sees nothing
                        // beyond the raw response.
                        if (response != null) {
                            try {
                                JSONObject json = new JSONObject(response);
                                String returnCode = json.getString("ReturnCode");
                                String returnMessage = json.getString("ReturnMessage");
                                // Only the string "100" counts as success; any other code stays on
                                // this screen and shows the server's message.
                                if (returnCode.equals("100")) {
                                    Toast.makeText(HarvestInterCropPostActivity.this, "" + returnMessage, Toast.LENGTH_SHORT).show();
                                    // Location and session values come from this method's
                                    // parameters, while the profile, role and division values come
                                    // from the activity fields.
                                    Intent intent = new Intent(HarvestInterCropPostActivity.this, VAOMenuActivity.class);
                                    intent.putExtra("DISTRICT_CODE", districtCode);
                                    intent.putExtra("TALUK_CODE", talukCode);
                                    intent.putExtra("VILLAGE_CODE", villageCode);
                                    intent.putExtra("user_name", userName);
                                    intent.putExtra("profile_name", profileName);
                                    intent.putExtra("token", token);
                                    intent.putExtra("USERID", userId);
                                    intent.putExtra("ROLE", role);
                                    intent.putExtra("ROLEID", roleId);
                                    intent.putExtra("DIVISION_CODE", divisionCode);
                                    intent.putExtra("ZONE_CODE", zoneCode);
                                    intent.putExtra("FIRKA_CODE", firkaCode);
                                    intent.putExtra("state", state);
                                    intent.putExtra("DISTRICT_NAME", districtName);
                                    intent.putExtra("TALUK_NAME", talukName);
                                    intent.putExtra("VILLAGE_NAME", villageName);
                                    // CLEAR_TOP returns to an existing menu activity in the back
                                    // stack instead of stacking another, and finish removes this
                                    // screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();

                                } else {
                                    Toast.makeText(HarvestInterCropPostActivity.this, " " + returnMessage, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgress();
                Toast.makeText(HarvestInterCropPostActivity.this, "Harvest data not saved. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json");
                params.put("Content-Type", "application/json");
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            // Called by Volley at send time and serializes the whole params object; without the
            // replace, org.json would write a date such as 5/3 as 5\/3.
            @Override
            public byte[] getBody() throws AuthFailureError {

                // unescape forward slashes in the serialized JSON body
                String requestBody = params.toString().replace("\\/", "/");
                Log.i("locats", "harvesting post params " + params.opt("CropsDetail"));
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                return requestBody.getBytes();
            }

            @Override
            public Priority getPriority() {
                return super.getPriority();
            }


        };
        // The timeout is 50000 milliseconds; retry rethrows the error at once, so Volley makes no
        // further attempt after a failure.
        request.setRetryPolicy(new RetryPolicy() {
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
        // The call returns right away; the listeners run later on the main thread.
        requestQueue.add(request);
    }

    /**
     * The isShowing check keeps repeated calls from showing the dialog twice; the dialog cannot be
     * cancelled, so only hideProgress removes it.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Called from both listeners, so the dialog is dismissed whether the request succeeds or
     * fails.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSelected(String selectedValue, int position) {

    }

    @Override
    public void onDeselected(String unselectedValue, int position) {

    }

    /**
     * Records the yield entered for a row; set throws if position is outside the list sized in
     * onCreate.
     */
    @Override
    public void onAdded(String value, int position) {
        yieldPercents.set(position,value);
    }

    /**
     * Clears both the yield and the remark for that row, so an empty yield is sent for it.
     */
    @Override
    public void onRemoved(String removedValue, int position) {
        yieldPercents.set(position, "");
        interCropRemarks.set(position, "");
    }

    @Override
    public void onUpdated(String updatedValue, int position) {

    }

    @Override
    public void onCleared(String clearedItem, int position) {

    }

    @Override
    public void onError(String errorMessage, int position) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.basic_menu, menu);
        return true;
    }

    /**
     * Home rebuilds the menu intent with the same extras as a successful submit; logout passes the
     * session token to LogoutRequester.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                Intent intent = new Intent(this, VAOMenuActivity.class);
                intent.putExtra("DISTRICT_CODE", districtCode);
                intent.putExtra("TALUK_CODE", talukCode);
                intent.putExtra("VILLAGE_CODE", villageCode);
                intent.putExtra("user_name", userName);
                intent.putExtra("profile_name", profileName);
                intent.putExtra("token", token);
                intent.putExtra("USERID", userId);
                intent.putExtra("ROLE", role);
                intent.putExtra("ROLEID", roleId);
                intent.putExtra("DIVISION_CODE", divisionCode);
                intent.putExtra("ZONE_CODE", zoneCode);
                intent.putExtra("FIRKA_CODE", firkaCode);
                intent.putExtra("state", state);
                intent.putExtra("DISTRICT_NAME", districtName);
                intent.putExtra("TALUK_NAME", talukName);
                intent.putExtra("VILLAGE_NAME", villageName);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            case R.id.menu_logout:
                new LogoutRequester().logout(this,token);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stops the queue's dispatchers created in onCreate, so queued requests are not processed
     * after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }
}
