/*
 * Lists standing crops one row each, showing type, name, area and inter-crop summaries, with two
 * red underlined actions. STAND calls submitStanding, which posts that row's crop values with the
 * survey, location and login details as JSON to the VAO standing endpoint; on ReturnCode "100" it
 * returns to VAOMenuActivity. EDIT opens StandingUpdateActivity with the session, location and
 * season values and that row's entries, including its inter-crop lists. Per-row data sits in
 * parallel lists indexed by adapter position, while the login and location strings are shared by
 * all rows. Requests go through one Volley queue shared by every instance.
 */
package com.cms.e_districtOne.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cms.e_districtOne.R;
import com.cms.e_districtOne.VAOMenuActivity;
import com.cms.e_districtOne.standing.StandingUpdateActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

/**
 * Scalar fields are shared by every row. Each flat list has one entry per row at the same index as
 * cropNameList, and each nested list has one inner list per row.
 */
public class StandingAdapter extends RecyclerView.Adapter {
    Context context;
    String loginName;
    String profileName;
    String token;
    String role;
    String loginId;
    String roleId;
    String districtCode;
    String divisionCode;
    String talukCode;
    String zoneCode;
    String firkaCode;
    String villageCode;
    String state;
    String districtName;
    String talukName;
    String villageName;
    String surveyNo;
    String subDivisionNo;
    String transactionNo;
    ArrayList<String> landCropIds;
    ArrayList<String> cropTypeIds;
    ArrayList<String> cropTypeList;
    ArrayList<String> cropNameIds;
    ArrayList<String> cropNameList;
    ArrayList<String> hectareList;
    ArrayList<String> areList;
    ArrayList<String> interCropStrings;
    ArrayList<String> interHectareStrings;
    ArrayList<String> interAriesStrings;
    /**
     * The five nested lists hold the row's inter crops one value per entry. They are logged on
     * bind and passed to the edit screen, but are not shown in the row and are not sent by STAND.
     */
    ArrayList<ArrayList<String>> interCropLandIds;
    ArrayList<ArrayList<String>> interCropIds;
    ArrayList<ArrayList<String>> interCropNames;
    ArrayList<ArrayList<String>> interHectareLists;
    ArrayList<ArrayList<String>> interAriesLists;
    /**
     * The season, irrigation and owner values are used only as extras for the edit screen.
     */
    String season;
    String seasonId;
    String irrigationSource;
    String landOwner;

    com.android.volley.RequestQueue volley;

    private static com.android.volley.RequestQueue sharedVolley;

    /**
     * Synchronized so two adapters built on different threads cannot both see the field as null
     * and create two queues. The application context stops the static queue from holding an
     * activity.
     */
    private static synchronized com.android.volley.RequestQueue sharedQueue(Context context) {
        if (sharedVolley == null) {
            sharedVolley = com.android.volley.toolbox.Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedVolley;
    }

    /**
     * Keeps references to the caller's lists rather than copies, so edits the caller makes later
     * are seen on the next bind.
     */
    public StandingAdapter(Context context, String loginName, String profileName, String token, String role, String loginId, String roleId, String districtCode, String divisionCode, String talukCode, String zoneCode, String firkaCode, String villageCode, String state, String districtName, String talukName, String villageName, String surveyNo, String subDivisionNo, String transactionNo, ArrayList<String> landCropIds, ArrayList<String> cropTypeIds, ArrayList<String> cropTypeList, ArrayList<String> cropNameIds, ArrayList<String> cropNameList, ArrayList<String> hectareList, ArrayList<String> areList, ArrayList<String> interCropStrings, ArrayList<String> interHectareStrings, ArrayList<String> interAriesStrings, ArrayList<ArrayList<String>> interCropLandIds, ArrayList<ArrayList<String>> interCropIds,  ArrayList<ArrayList<String>> interCropNames, ArrayList<ArrayList<String>> interHectareLists, ArrayList<ArrayList<String>> interAriesLists, String season, String seasonId, String irrigationSource, String landOwner) {
        this.context = context;
        this.loginName = loginName;
        this.profileName = profileName;
        this.token = token;
        this.role = role;
        this.loginId = loginId;
        this.roleId = roleId;
        this.districtCode = districtCode;
        this.divisionCode = divisionCode;
        this.talukCode = talukCode;
        this.zoneCode = zoneCode;
        this.firkaCode = firkaCode;
        this.villageCode = villageCode;
        this.state = state;
        this.districtName = districtName;
        this.talukName = talukName;
        this.villageName = villageName;
        this.surveyNo = surveyNo;
        this.subDivisionNo = subDivisionNo;
        this.transactionNo = transactionNo;
        this.landCropIds = landCropIds;
        this.cropTypeIds = cropTypeIds;
        this.cropTypeList = cropTypeList;
        this.cropNameIds = cropNameIds;
        this.cropNameList = cropNameList;
        this.hectareList = hectareList;
        this.areList = areList;
        this.interCropStrings = interCropStrings;
        this.interHectareStrings = interHectareStrings;
        this.interAriesStrings = interAriesStrings;
        this.interCropLandIds = interCropLandIds;
        this.interCropIds = interCropIds;
        this.interCropNames = interCropNames;
        this.interHectareLists = interHectareLists;
        this.interAriesLists = interAriesLists;
        this.season = season;
        this.seasonId = seasonId;
        this.irrigationSource = irrigationSource;
        this.landOwner = landOwner;
        volley = sharedQueue(context);
    }

    @Override
    public int getItemCount() {
        // The row count comes from cropNameList. Every other per-row list, nested ones included,
        // needs an entry at each index below this count or binding throws.
        return cropNameList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCropHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCropRow((StandingViewHolder) holder, position);
    }

    public void bindCropRow(final StandingViewHolder holder, final int position) {
        // Odd positions are white and even ones light cyan, so position 0 is #E0F7FA and position
        // 3 is white.
        if (position%2==1) {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#E0F7FA"));
        }

        // Every view is set on each bind because holders are recycled; a skipped field would keep
        // another row's text.
        holder.cropTypeView.setText(cropTypeList.get(position));
        holder.cropNameView.setText(cropNameList.get(position));
        holder.haView.setText(hectareList.get(position));
        holder.areView.setText(areList.get(position));
        // The inter-crop columns show the row's prebuilt summary strings, not the nested lists.
        holder.interCropStringView.setText(interCropStrings.get(position));
        holder.interHectareView.setText(interHectareStrings.get(position));
        holder.interAriesView.setText(interAriesStrings.get(position));

        // Both action labels are drawn in the red colour resource.
        holder.sendView.setTextColor(context.getResources().getColor(R.color.red));
        holder.editView.setTextColor(context.getResources().getColor(R.color.red));

        // The underline span covers the whole label: 0 to 5 for the five letters of STAND here,
        // and 0 to 4 for EDIT below.
        SpannableString text = new SpannableString("STAND");
        text.setSpan(new UnderlineSpan(), 0, 5, 0);
        holder.sendView.setText(text);
        holder.sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this row's entries by position. The login, location, survey and
                // transaction values come from the fields of the same names.
                submitStanding(loginName, token, loginId, districtCode, talukCode, villageCode, surveyNo, subDivisionNo, transactionNo,
                        landCropIds.get(position), cropTypeIds.get(position), cropTypeList.get(position), cropNameIds.get(position),
                        cropNameList.get(position), hectareList.get(position), areList.get(position), interCropStrings.get(position),
                        interHectareStrings.get(position), interAriesStrings.get(position));
            }
        });

        // Calls toString on the row's entry in each of the five nested lists, so a null entry at
        // this position throws NullPointerException while binding, before EDIT is ever tapped.
        Log.i("standupdate", "arrays " + interCropLandIds.get(position).toString() + "\n" + interCropIds.get(position).toString() + "\n"+
        interCropNames.get(position).toString() + "\n" + interHectareLists.get(position).toString() + "\n" + interAriesLists.get(position).toString());

        text = new SpannableString("EDIT");
        text.setSpan(new UnderlineSpan(), 0, 4, 0);
        holder.editView.setText(text);
        // EDIT makes no network call. It only hands the session, location, season and this row's
        // values to StandingUpdateActivity.
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StandingUpdateActivity.class);
                intent.putExtra("user_name",loginName);
                intent.putExtra("profile_name", profileName);
                intent.putExtra("token",token);
                intent.putExtra("USERID",loginId);

                intent.putExtra("ROLE",role);
                intent.putExtra("ROLEID",roleId);
                intent.putExtra("DISTRICT_CODE",districtCode);
                intent.putExtra("TALUK_CODE",talukCode);
                intent.putExtra("VILLAGE_CODE",villageCode);
                intent.putExtra("DIVISION_CODE",divisionCode);
                intent.putExtra("ZONE_CODE",zoneCode);
                intent.putExtra("FIRKA_CODE",firkaCode);

                intent.putExtra("DISTRICT_NAME", districtName);
                intent.putExtra("TALUK_NAME", talukName);
                intent.putExtra("VILLAGE_NAME", villageName);

                intent.putExtra("state", state);
                // The survey, subdivision and transaction numbers go under keys that start with
                // harvest_, not under the names used for the menu intent.
                intent.putExtra("harvest_Survey_number",surveyNo);
                intent.putExtra("harvest_Sub_Division",subDivisionNo);
                intent.putExtra("harvest_selected_transaction_number",transactionNo);

                // Only this intent carries the season, season id, irrigation source and land
                // owner.
                intent.putExtra("season",season);
                intent.putExtra("SEASON_ID",seasonId);
                intent.putExtra("irrigation_source",irrigationSource);
                intent.putExtra("land_owner",landOwner);

                // Although the keys end in Arrays, each of these extras is a single String taken
                // from this row.
                intent.putExtra("landCropIdArrays", landCropIds.get(position));
                intent.putExtra("cropTypeIdArrays", cropTypeIds.get(position));
                intent.putExtra("cropTypeArrays", cropTypeList.get(position));
                intent.putExtra("cropNameIdArrays", cropNameIds.get(position));
                intent.putExtra("cropNameArrays", cropNameList.get(position));
                intent.putExtra("hectareArrays", hectareList.get(position));
                intent.putExtra("areArrays", areList.get(position));
                intent.putExtra("interCropStringArrays", interCropStrings.get(position));
                intent.putExtra("interHectareArrays", interHectareStrings.get(position));
                intent.putExtra("interAreArrays", interAriesStrings.get(position));
                // The five nested lists go in as ArrayList<String> extras. If one step throws
                // NullPointerException, the extras after it are skipped, but the activity still
                // starts.
                try {
                    intent.putStringArrayListExtra("interCropLandIdArrayLists", interCropLandIds.get(position));
                    intent.putStringArrayListExtra("interCropIdArrayLists", interCropIds.get(position));
                    intent.putStringArrayListExtra("interCropNameArrayLists", interCropNames.get(position));
                    intent.putStringArrayListExtra("interHectareArrayLists", interHectareLists.get(position));
                    intent.putStringArrayListExtra("interAriesArrayLists", interAriesLists.get(position));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Log.i("standupdate", "error " + e.toString());
                }

                context.startActivity(intent);
            }
        });
    }

    public StandingViewHolder createCropHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's. attachToRoot is
        // false because RecyclerView adds the row itself.
        View viewItem = LayoutInflater.from(context).inflate(R.layout.standing_crop_details_adapter, parent, false);
        return new StandingViewHolder(viewItem);
    }

    /**
     * Holds the seven value views and the two action labels of one row, looked up once when the
     * row is inflated.
     */
    public class StandingViewHolder extends RecyclerView.ViewHolder {
        TextView cropTypeView;
        TextView cropNameView;
        TextView haView;
        TextView areView;
        TextView interCropStringView;
        TextView interHectareView;
        TextView interAriesView;
        TextView sendView;
        TextView editView;
        public StandingViewHolder(View itemView) {
            super(itemView);

            cropTypeView = itemView.findViewById(R.id.stand_adapt_crop_type);
            cropNameView = itemView.findViewById(R.id.stand_adapt_crop_name);
            haView = itemView.findViewById(R.id.stand_adapt_ha);
            areView = itemView.findViewById(R.id.stand_adapt_are);
            interCropStringView = itemView.findViewById(R.id.stand_adapt_inter_crop_string);
            interHectareView = itemView.findViewById(R.id.stand_inter_crop_hectare);
            interAriesView = itemView.findViewById(R.id.stand_adapt_inter_crop_aries);
            sendView = itemView.findViewById(R.id.stand_adapt_send);
            editView = itemView.findViewById(R.id.stand_adapt_edit);
        }
    }

    /**
     * Builds a JSON body for one crop row and queues a single POST. The reply is handled later in
     * the listeners, and the method returns as soon as the request is queued.
     */
    private void submitStanding(final String loginName, final String token, final String loginId, final String districtCode, final String talukCode,
                    final String villageCode, final String surveyNo, final String subdivisionNo, final String transactionNo, final String landCropId,
                    final String cropTypeId, final String cropType, final String cropNameId, final String cropName, final String hectare,
                    final String are, final String interCropStrings, final String interHectareString, final String interAriesString) {
        JSONObject object = new JSONObject();
        try {
            object.put("Login_Name", loginName);
            object.put("Token", token);
            object.put("Login_Id", loginId);
            object.put("District_Code", districtCode);
            object.put("Taluk_Code", talukCode);
            object.put("Village_Code", villageCode);
            object.put("SurvayNo", surveyNo);
            object.put("SubDivisionNo", subdivisionNo);
            // SurvayNo and TransactoinNo are sent with exactly these spellings, and renaming them
            // changes the request the server receives.
            object.put("TransactoinNo", transactionNo);

            // CropsDetail holds exactly one object, the one for the tapped row.
            JSONArray array = new JSONArray();
            JSONObject object1 = new JSONObject();
            object1.put("LCROP_ID", landCropId);
            object1.put("Crop_TypeId", cropTypeId);
            object1.put("Crop_Type", cropType);
            object1.put("Crop_NameId", cropNameId);
            object1.put("Crop_Name", cropName);
            object1.put("Hectare", hectare);
            object1.put("Are", are);
            // Inter-crop data is sent as the row's three summary strings, not as the nested
            // per-crop lists.
            object1.put("Inter_Crop", interCropStrings);
            object1.put("INTERNAL_HECTARE", interHectareString);
            object1.put("INTERNAL_ARIES", interAriesString);
            array.put(object1);

            object.put("CropsDetail", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.POST, WebApi.base() + "/api/VAO/SubmitStandingData", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("logcats","submit single stand data response "+response);
                // A null response does nothing: no toast and no navigation.
                if (response != null) {
                    try {
                        JSONObject resp = new JSONObject(response);
                        // getString throws when a field is missing. The catch then shows a
                        // generic message.
                        String code = resp.getString("ReturnCode");
                        String message = resp.getString("ReturnMessage");
                        // ReturnCode "100" is the only path that leaves this screen. Any other
                        // code shows just the server's message in a short toast, without the code.
                        if (code.equals("100")) {
                            Toast.makeText(context, ""+message, Toast.LENGTH_SHORT).show();
                            // Returns to the menu with the login, role and location extras, but
                            // without the season or survey values that the edit screen receives.
                            Intent intent = new Intent(context, VAOMenuActivity.class);
                            intent.putExtra("user_name", loginName);
                            intent.putExtra("profile_name", profileName);
                            intent.putExtra("token", token);
                            intent.putExtra("USERID", loginId);

                            intent.putExtra("ROLE", role);
                            intent.putExtra("ROLEID", roleId);
                            intent.putExtra("DISTRICT_CODE", districtCode);
                            intent.putExtra("TALUK_CODE", talukCode);
                            intent.putExtra("VILLAGE_CODE", villageCode);
                            intent.putExtra("DIVISION_CODE", divisionCode);
                            intent.putExtra("ZONE_CODE", zoneCode);
                            intent.putExtra("FIRKA_CODE", firkaCode);

                            intent.putExtra("DISTRICT_NAME", districtName);
                            intent.putExtra("TALUK_NAME", talukName);
                            intent.putExtra("VILLAGE_NAME", villageName);

                            intent.putExtra("state", state);

                            // With FLAG_ACTIVITY_CLEAR_TOP, an existing VAOMenuActivity in the
                            // task has the activities above it cleared rather than getting a
                            // second copy stacked on top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Could not read the server reply", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // A failed request is logged and a toast is shown.
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                Log.i("logcats","submit single stand error "+error.toString());
                Toast.makeText(context, "Could not submit the crop data", Toast.LENGTH_SHORT).show();
            }
        }) {
            // request headers
            @Override
            public Map<String, String> getHeaders() {
                // Both headers state JSON. getBodyContentType below sets the content type that
                // Volley actually sends with the body.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            // body content type
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            // request body
            @Override
            public byte[] getBody() {
                // The captured JSON object is serialised when Volley sends the request, so the
                // body is whatever had been put into it when the try block ended.
                String s = object.toString();
                return s.getBytes();
            }

            @Override
            public com.android.volley.RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };

        // The timeout is 50000 ms (50 seconds). retry rethrows the error, so a failure goes
        // straight to onErrorResponse without another attempt.
        stringRequest.setRetryPolicy((new com.android.volley.RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(com.android.volley.VolleyError error) throws com.android.volley.VolleyError {
                throw error;
            }
        }));

        // Volley runs the request off the main thread and delivers both listeners back on the main
        // thread, so they can show toasts and start activities directly.
        volley.add(stringRequest);
    }
}
