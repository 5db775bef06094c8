/*
 * Shows one row per standing-crop record, built from six parallel string lists that share an
 * index, and opens StandingDetailsActivity when a row's district label is tapped. RecyclerView's
 * onCreateViewHolder and onBindViewHolder pass straight to createHolder and bindHolder. The
 * session and location strings given to the constructor are the same for every row. They are
 * forwarded as extras together with the tapped row's own survey, subdivision, transaction and
 * place values. The row count comes from districtNames, so every other list must hold at least
 * that many entries.
 */
package com.cms.e_districtOne.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cms.e_districtOne.R;
import com.cms.e_districtOne.standing.StandingDetailsActivity;

import java.util.ArrayList;

public class StandingCropAdapter extends RecyclerView.Adapter<StandingCropAdapter.StandingCropHolder> {
    Context context;
    /**
     * Parallel lists: entry n of each list describes the same record, the one shown at position n.
     */
    ArrayList<String> surveyNumbers;
    ArrayList<String> subDivisions;
    ArrayList<String> districtNames;
    ArrayList<String> talukNames;
    ArrayList<String> villageNames;
    ArrayList<String> transactionNumbers;

    /**
     * These values are fixed for the whole list and are copied into every detail intent, whichever
     * row is tapped.
     */
    String userName, profileName, token, role, roleId,
            userId, state, districtCode, divisionCode,
            talukCode, zoneCode, firkaCode, villageCode,
            talukName, districtName, villageName;

    public StandingCropAdapter(Context context, ArrayList<String> surveyNumbers, ArrayList<String> subDivisions, ArrayList<String> districtNames,
                               ArrayList<String> talukNames, ArrayList<String> villageNames, ArrayList<String> transactionNumbers, String userName,
                               String profileName, String token, String role, String roleId, String userId,
                               String state, String districtCode, String divisionCode, String talukCode, String zoneCode, String firkaCode,
                               String villageCode, String talukName, String districtName, String villageName) {
        this.context = context;
        this.surveyNumbers = surveyNumbers;
        this.subDivisions = subDivisions;
        this.districtNames = districtNames;
        this.talukNames = talukNames;
        this.villageNames = villageNames;
        this.transactionNumbers = transactionNumbers;
        this.userName = userName;
        this.profileName = profileName;
        this.token = token;
        this.role = role;
        this.roleId = roleId;
        this.userId = userId;
        this.state = state;
        this.districtCode = districtCode;
        this.divisionCode = divisionCode;
        this.talukCode = talukCode;
        this.zoneCode = zoneCode;
        this.firkaCode = firkaCode;
        this.villageCode = villageCode;
        this.districtName = districtName;
        this.talukName = talukName;
        this.villageName = villageName;
    }

    @Override
    public int getItemCount() {
        // Only districtNames sets the count. With five district names but four survey numbers,
        // binding row 4 would throw IndexOutOfBoundsException in surveyNumbers.get.
        return districtNames.size();
    }

    @Override
    public StandingCropHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(StandingCropHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(final StandingCropHolder holder, final int position) {
        // Both branches set a colour because a recycled holder keeps the previous row's
        // background. Even rows (0, 2, 4) get the light tint and odd rows get white.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));

        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#E0F7FA"));
        }
        // The colour is set on every bind so the district text is red whether the holder is new or
        // reused.
        holder.districtText.setTextColor(context.getResources().getColor(R.color.red));

        holder.talukText.setText(talukNames.get(position));
        holder.villageText.setText(villageNames.get(position));
        holder.surveyNoText.setText(surveyNumbers.get(position));
        holder.subDivNoText.setText(subDivisions.get(position));
        String districtName = districtNames.get(position);
        // The underline spans from index 0 to the name's length, so the whole district name reads
        // as a link.
        SpannableString content = new SpannableString(districtName);
        content.setSpan(new UnderlineSpan(), 0, districtName.length(), 0);
        holder.districtText.setText(content);
        // Only the district text reacts to taps, not the whole row. The listener captures this
        // bind's position and reads the lists at that index when clicked.
        holder.districtText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, StandingDetailsActivity.class);
                i.putExtra("user_name", userName);
                i.putExtra("profile_name", profileName);
                i.putExtra("token", token);
                i.putExtra("USERID", userId);
                i.putExtra("ROLE", role);
                i.putExtra("ROLEID", roleId);
                i.putExtra("DISTRICT_CODE", districtCode);
                i.putExtra("TALUK_CODE", talukCode);
                i.putExtra("VILLAGE_CODE", villageCode);
                i.putExtra("DIVISION_CODE", divisionCode);
                i.putExtra("ZONE_CODE", zoneCode);
                i.putExtra("FIRKA_CODE", firkaCode);
                // The local districtName above hides the field of the same name, so the
                // outer-instance qualifier is needed to send the constructor's value. The row's
                // own district goes separately under standing_selected_district.
                i.putExtra("DISTRICT_NAME", StandingCropAdapter.this.districtName);
                i.putExtra("TALUK_NAME", talukName);
                i.putExtra("VILLAGE_NAME", villageName);
                i.putExtra("state", state);

                // Row-specific extras: for position 2 each carries element 2 of its list,
                // including the transaction number, which the row itself never displays.
                i.putExtra("standing_Survey_number", surveyNumbers.get(position));
                i.putExtra("standing_Sub_Division", subDivisions.get(position));
                i.putExtra("standing_selected_transaction_number", transactionNumbers.get(position));
                i.putExtra("standing_selected_district", districtNames.get(position));
                i.putExtra("standing_selected_taluk", talukNames.get(position));
                i.putExtra("standing_selected_village", villageNames.get(position));
                context.startActivity(i);
            }
        });
    }

    public StandingCropHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // so the layout's size parameters are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.standing_crop_display_adapter, parent, false);
        return new StandingCropHolder(view);
    }

    public class StandingCropHolder extends RecyclerView.ViewHolder {

        TextView districtText, talukText, villageText, surveyNoText, subDivNoText;
        LinearLayout layout;
        /**
         * Looks up the child views once per inflated row, so each bind only sets text and colours
         * on the cached references.
         */
        public StandingCropHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout_standing_crop_adapter);
            districtText = itemView.findViewById(R.id.standingcrop_district);
            talukText = itemView.findViewById(R.id.standingcrop_taluk);
            villageText = itemView.findViewById(R.id.standingcrop_village);
            surveyNoText = itemView.findViewById(R.id.standingcrop_surveyNo);
            subDivNoText = itemView.findViewById(R.id.standingcrop_subDivNo);

        }
    }
}
