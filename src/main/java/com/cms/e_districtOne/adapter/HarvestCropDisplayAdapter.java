/*
 * Lists harvest land records, one row per district entry, showing district, taluk, village,
 * sub-division and survey number, and opens a detail screen when the district text is tapped. The
 * six row lists are parallel and read by position. The many String fields describe the signed-in
 * user and the selected location, and they are the same for every row. onBindViewHolder casts the
 * holder and hands it to bindRow. bindRow fills the views, colours alternate rows, and attaches a
 * click listener that packs both the shared strings and that row's values into an Intent for
 * HarvestDetailsActivity.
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
import com.cms.e_districtOne.harvesting.HarvestDetailsActivity;

import java.util.ArrayList;

public class HarvestCropDisplayAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * These are parallel per-row lists. districts sets the row count, so each of the others,
     * including transactionNumbers, needs at least that many entries, or binding or tapping a row
     * throws IndexOutOfBoundsException.
     */
    ArrayList<String> surveyNumbers,subDivisionNumbers,districts,taluks,villages,transactionNumbers;
    /**
     * Session and location values that are passed to the next screen unchanged as extras,
     * identical for whichever row is tapped.
     */
    String districtCode,talukCode,villageCode,firkaCode,talukName,districtName,villageName,divisionCode,
            zoneCode,state,userName,profileName,token,role,userId,roleId;

    public HarvestCropDisplayAdapter(Context context,ArrayList<String> surveyNumbers,ArrayList<String> subDivisionNumbers,
                                     ArrayList<String> districts,ArrayList<String> taluks,ArrayList<String> villages,
                                     ArrayList<String> transactionNumbers,String userName,String profileName,String token,
                                     String role,String roleId,String userId,String state,String districtCode,
                                     String divisionCode,String talukCode,String zoneCode,String firkaCode,
                                     String villageCode,String talukName,String districtName,String villageName) {
        this.context=context;
        this.surveyNumbers=surveyNumbers;
        this.subDivisionNumbers=subDivisionNumbers;
        this.districts=districts;
        this.taluks=taluks;
        this.villages=villages;
        this.transactionNumbers=transactionNumbers;
        this.userName=userName;
        this.profileName=profileName;
        this.token=token;
        this.role=role;
        this.roleId=roleId;
        this.userId=userId;
        this.state=state;
        this.districtCode=districtCode;
        this.divisionCode=divisionCode;
        this.talukCode=talukCode;
        this.zoneCode=zoneCode;
        this.firkaCode=firkaCode;
        this.villageCode=villageCode;
        this.talukName=talukName;
        this.districtName=districtName;
        this.villageName=villageName;
    }

    @Override
    public int getItemCount() {
        // The row count is taken from districts alone, even though bindRow and the click listener
        // index the other lists too.
        return districts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((HarvestCropDisplayViewHolder)holder,position);
    }

    public void bindRow(HarvestCropDisplayViewHolder holder,final int position) {

        // Makes the district text red so that, together with the underline below, it stands out as
        // the tappable part of the row.
        holder.districtView.setTextColor(context.getResources().getColor(R.color.red));
        // alternate row background colours
        if(position%2==1){
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));

        }
        else {
            holder.itemView.setBackgroundColor(Color.parseColor("#E0F7FA"));
        }
        String content = districts.get(position);
        SpannableString spanString = new SpannableString(content);
        // The underline spans the whole string, from index 0 to its length; an empty district
        // gives a zero-length span and no visible underline.
        spanString.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        holder.districtView.setText(spanString);
        holder.talukView.setText(taluks.get(position));
        holder.villageView.setText(villages.get(position));
        holder.subDivNoView.setText(subDivisionNumbers.get(position));
        holder.surveyNoView.setText(surveyNumbers.get(position));

        // setOnClickListener replaces any listener left from an earlier bind, so a recycled view
        // only opens the row it now shows. position is the value captured when this bind ran.
        holder.districtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, HarvestDetailsActivity.class);
                intent.putExtra("user_name", userName);
                intent.putExtra("profile_name", profileName);
                intent.putExtra("token", token);

                intent.putExtra("USERID", userId);
                intent.putExtra("ROLE", role);
                intent.putExtra("ROLEID", roleId);
                intent.putExtra("DISTRICT_CODE", districtCode);
                intent.putExtra("TALUK_CODE", talukCode);
                intent.putExtra("VILLAGE_CODE", villageCode);
                intent.putExtra("DIVISION_CODE", divisionCode);
                intent.putExtra("ZONE_CODE", zoneCode);
                intent.putExtra("FIRKA_CODE", firkaCode);
                intent.putExtra("DISTRICT_NAME",districtName);
                intent.putExtra("TALUK_NAME",talukName);
                intent.putExtra("VILLAGE_NAME",villageName);
                intent.putExtra("state",state);

                // Row-specific values are read from the lists when the user taps, not when the row
                // was bound, so they reflect the lists' contents at that index at tap time.
                intent.putExtra("harvest_Survey_number", surveyNumbers.get(position));
                intent.putExtra("harvest_Sub_Division", subDivisionNumbers.get(position));
                intent.putExtra("harvest_selected_transaction_number", transactionNumbers.get(position));
                intent.putExtra("harvest_selected_district", districts.get(position));
                intent.putExtra("harvest_selected_taluk", taluks.get(position));
                intent.putExtra("harvest_selected_village", villages.get(position));

                context.startActivity(intent);
            }
        });
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the row view to its parent
     * itself.
     */
    public HarvestCropDisplayViewHolder inflateViewHolder(ViewGroup parent,int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.harvest_crop_display_adapter,parent,false);
        return new HarvestCropDisplayViewHolder(view);
    }

    public class HarvestCropDisplayViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView districtView,talukView,villageView,subDivNoView,surveyNoView;

        public HarvestCropDisplayViewHolder(View itemView) {
            super(itemView);
            layout=itemView.findViewById(R.id.layout_harvest_crop_adapter);
            districtView=itemView.findViewById(R.id.harvestcrop_district);
            talukView=itemView.findViewById(R.id.harvestcrop_taluk);
            villageView=itemView.findViewById(R.id.harvestcrop_village);
            surveyNoView=itemView.findViewById(R.id.harvestcrop_surveyNo);
            subDivNoView=itemView.findViewById(R.id.harvestcrop_subDivNo);

        }
    }
}
