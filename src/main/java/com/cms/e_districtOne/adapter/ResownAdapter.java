/*
 * Shows one table row per crop, each with its type, name, area and inter crop, a remarks box and
 * an underlined "Resown" button. Tapping the button checks that remarks were typed, then
 * submitResown posts that row's crop id and season as JSON to the VAO resown endpoint, together
 * with the survey, location and login values. On ReturnCode "100" it opens VAOMenuActivity with
 * the session and location extras. Per-row data comes from parallel lists read by adapter
 * position. All requests go through one Volley queue shared by every instance.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cms.e_districtOne.R;
import com.cms.e_districtOne.VAOMenuActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

/**
 * Each per-row list is read at the same position as cropTypes, so every one must be at least as
 * long as cropTypes or binding or a tap throws IndexOutOfBoundsException.
 */
public class ResownAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<String> cropTypes;
    ArrayList<String> cropNames;
    ArrayList<String> hectares;
    ArrayList<String> ares;
    ArrayList<String> interCrops;
    ArrayList<String> cropIds;
    ArrayList<String> cropSeasons;
    String districtCode;
    String talukCode;
    String divisionCode;
    String zoneCode;
    String firkaCode;
    String villageCode;
    String districtName;
    String talukName;
    String villageName;
    String loginId;
    String loginName;
    String profileName;
    String state;
    String token;
    String role;
    String roleId;
    String surveyNo;
    String subDivisionNo;
    String transactionNo;
    ArrayList<ArrayList<String>> cropDetails = new ArrayList<>();

    com.android.volley.RequestQueue requestQueue;
    /**
     * Created once per process and reused by every instance, so building a new adapter after each
     * data load does not start another set of Volley dispatcher threads.
     */
    private static com.android.volley.RequestQueue sharedQueue;

    /**
     * Looks up the row's views once when the holder is made; bindCropRow then only changes their
     * contents.
     */
    public class ResownViewHolder extends RecyclerView.ViewHolder {
        Button checkButton;
        TextView cropTypeView;
        TextView cropNameView;
        TextView haView;
        TextView areView;
        TextView interCropView;
        EditText remarksInput;
        public ResownViewHolder(View itemView) {
            super(itemView);
            checkButton = itemView.findViewById(R.id.resownCropAdapter_check);
            cropTypeView = itemView.findViewById(R.id.resownCropAdapter_cropType);
            cropNameView = itemView.findViewById(R.id.resownCropAdapter_cropName);
            haView = itemView.findViewById(R.id.resownCropAdapter_ha);
            areView = itemView.findViewById(R.id.resownCropAdapter_are);
            interCropView = itemView.findViewById(R.id.resownCropAdapter_interCrop);

            remarksInput = itemView.findViewById(R.id.resownRemarksET);
        }
    }
    /**
     * Stores the lists by reference, so later changes to them by the caller show up here after a
     * data-changed notification.
     */
    public ResownAdapter(Context context, ArrayList<String> cropTypes, ArrayList<String> cropNames, ArrayList<String> hectares, ArrayList<String> ares, ArrayList<String> interCrops, ArrayList<String> cropIds, ArrayList<String> cropSeasons, String districtCode, String talukCode, String divisionCode, String zoneCode, String firkaCode, String villageCode, String districtName, String talukName, String villageName, String loginId, String loginName, String profileName, String state, String token, String role, String roleId, String surveyNo, String subDivisionNo, String transactionNo) {
        this.context = context;
        this.cropTypes = cropTypes;
        this.cropNames = cropNames;
        this.hectares = hectares;
        this.ares = ares;
        this.interCrops = interCrops;
        this.cropIds = cropIds;
        this.cropSeasons = cropSeasons;
        this.districtCode = districtCode;
        this.talukCode = talukCode;
        this.divisionCode = divisionCode;
        this.zoneCode = zoneCode;
        this.firkaCode = firkaCode;
        this.villageCode = villageCode;
        this.districtName = districtName;
        this.talukName = talukName;
        this.villageName = villageName;
        this.loginName = loginName;
        this.loginId = loginId;
        this.profileName = profileName;
        this.state = state;
        this.token = token;
        this.role = role;
        this.roleId = roleId;
        this.surveyNo = surveyNo;
        this.subDivisionNo = subDivisionNo;
        this.transactionNo = transactionNo;
        if (sharedQueue == null) {
            // Built from the application context so that the static queue does not keep the
            // activity passed in alive after it is destroyed.
            sharedQueue = com.android.volley.toolbox.Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue = sharedQueue;
    }

    @Override
    public int getItemCount() {
        // The row count follows cropTypes alone, so an empty list gives no rows.
        return cropTypes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCropHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createCropHolder.
        bindCropRow((ResownViewHolder) holder, position);
    }

    public void bindCropRow(final ResownViewHolder holder, final int position) {
        // Alternates row colours: position 0 is light cyan #E0F7FA, position 1 white, position 2
        // cyan again.
        if (position%2==1)
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        else
            holder.itemView.setBackgroundColor(Color.parseColor("#E0F7FA"));

        SpannableString text = new SpannableString("Resown");
        // Underlines characters 0 to 6, which is the whole six-letter label, so the button reads
        // like a link.
        text.setSpan(new UnderlineSpan(), 0, 6, 0);
        holder.checkButton.setText(text);

        holder.cropTypeView.setText(cropTypes.get(position));
        holder.cropNameView.setText(cropNames.get(position));
        holder.haView.setText(hectares.get(position));
        holder.areView.setText(ares.get(position));
        holder.interCropView.setText(interCrops.get(position));
        // Clears the remarks because holders are recycled; without this, text typed in one row
        // would reappear on another crop after scrolling.
        holder.remarksInput.setText("");

        holder.checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop id goes in at index 0 and the season at index 1, and submitResown reads
                // them back by those indices.
                ArrayList<String> arrays = new ArrayList<>();
                arrays.add(cropIds.get(position));
                arrays.add(cropSeasons.get(position));
                try {
                    String remarks = holder.remarksInput.getText().toString().trim();
                    // The text is trimmed first, so remarks made only of spaces count as empty and
                    // nothing is sent.
                    if (!remarks.equals("")) {
                        submitResown(loginName, token, loginId, arrays, districtCode, talukCode, villageCode, surveyNo, subDivisionNo, remarks);
                    } else {
                        Toast.makeText(context, "Enter remarks.", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException ex) {
                    // Shows the same prompt if reading the remarks throws a NullPointerException.
                    Toast.makeText(context, "Enter remarks.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the JSON body from the parameters and the transactionNo field, queues one POST and
     * handles the reply later in Volley's listeners. The district, taluk, village and login values
     * given here are reused in the success intent.
     */
    public void submitResown(final String loginName, final String token, final String loginId, final ArrayList<String> arrays,
                             final String districtCode, final String talukCode, final String villageCode, final String surveyNo,
                             final String subDivisionNo, final String remarks) {
        JSONObject object = new JSONObject();
        try {
            object.put("Login_Name", loginName);
            object.put("Token", token);
            object.put("Login_Id", loginId);
            object.put("District_Code", districtCode);
            object.put("Taluk_Code", talukCode);
            object.put("Village_Code", villageCode);
            object.put("SurvayNo", surveyNo);
            object.put("SubDivisionNo", subDivisionNo);
            // transactionNo comes from the field, not from a parameter. The key spellings here are
            // exactly what the server receives.
            object.put("TransactoinNo", transactionNo);
            object.put("ResownRemarks", remarks);

            // CropsDetail is an array holding exactly one object, for the tapped crop.
            JSONArray cropArray = new JSONArray();
            JSONObject cropObject = new JSONObject();
            cropObject.put("LCROP_ID", arrays.get(0));
            cropObject.put("CROPSEASION", arrays.get(1));
            cropArray.put(cropObject);
            object.put("CropsDetail", cropArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.POST, WebApi.base() + "/api/VAO/SubmitResownData", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.i("2016", "onResponse: " + response);
                    try {
                        JSONObject resp = new JSONObject(response);
                        // getString throws JSONException if either field is missing, which sends
                        // control to the catch below.
                        String code = resp.getString("ReturnCode");
                        String message = resp.getString("ReturnMessage");
                        // Only ReturnCode "100" counts as success. Any other code shows both parts
                        // in a long toast, for example "101 - Failed".
                        if (code.equals("100")) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            // The district, taluk, village, login name, token and login id extras
                            // come from the method's parameters; profile, role, division, zone,
                            // firka, state and the names come from fields.
                            Intent intent = new Intent(context, VAOMenuActivity.class);
                            intent.putExtra("DISTRICT_CODE", districtCode);
                            intent.putExtra("TALUK_CODE", talukCode);
                            intent.putExtra("VILLAGE_CODE", villageCode);
                            intent.putExtra("user_name", loginName);
                            intent.putExtra("profile_name", profileName);
                            intent.putExtra("token", token);
                            intent.putExtra("USERID", loginId);

                            intent.putExtra("ROLE", role);
                            intent.putExtra("ROLEID", roleId);
                            intent.putExtra("DIVISION_CODE", divisionCode);
                            intent.putExtra("ZONE_CODE", zoneCode);
                            intent.putExtra("FIRKA_CODE", firkaCode);

                            intent.putExtra("state", state);
                            intent.putExtra("DISTRICT_NAME", districtName);
                            intent.putExtra("TALUK_NAME", talukName);
                            intent.putExtra("VILLAGE_NAME", villageName);

                            // With FLAG_ACTIVITY_CLEAR_TOP, if a VAOMenuActivity is already in the
                            // task, the activities above it are cleared rather than a second menu
                            // being stacked on top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, code + " - " + message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON, or that lacks either field, is only logged and
                        // no toast is shown.
                        e.printStackTrace();
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // Reached on network failure, timeout or an HTTP error status. The toast uses the
                // application context.
                Log.i("2016", "onErrorResponse: " + error.toString());
                Toast.makeText(context.getApplicationContext(), "Error! While getting the data.", Toast.LENGTH_SHORT).show();
            }
        }) {
            // request headers
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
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
                // Serialises the JSON object built above when Volley sends the request. The
                // anonymous class captures that local, so it has to stay effectively final.
                String s = object.toString();
                return s.getBytes();
            }

            @Override
            public com.android.volley.RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }
        };

        // Replaces the default policy with a 50000 ms (50 second) timeout. retry rethrows the
        // error, so a failed attempt goes straight to onErrorResponse instead of being sent again.
        request.setRetryPolicy((new com.android.volley.RetryPolicy() {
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

        // Queuing starts the request, and the method returns at once.
        requestQueue.add(request);
    }

    public ResownViewHolder createCropHolder(ViewGroup viewGroup, int type) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself. Passing
        // the parent still lets the layout's size parameters apply.
        View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.resown_crops_adapter, viewGroup, false);
        return new ResownViewHolder(viewItem);
    }
}
