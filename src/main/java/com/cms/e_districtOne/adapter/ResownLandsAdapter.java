/*
 * Shows rows of district, taluk, village, survey and sub-division values, one row per index into
 * six parallel lists, and opens ResownDetailsActivity when a row's district label is tapped. The
 * row count comes from districtNames, and onCreateViewHolder and onBindViewHolder hand off to
 * inflateViewHolder and bindResownLand. On click, the row's survey number, sub-division number,
 * location names and transaction number are sent together with the session and code values shared
 * by every row.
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
import android.widget.TextView;

import com.cms.e_districtOne.R;
import com.cms.e_districtOne.resown.ResownDetailsActivity;

import java.util.ArrayList;

public class ResownLandsAdapter extends RecyclerView.Adapter{

    Context context;

    /**
     * Parallel per-row lists: index i of each belongs to row i, and each must be at least as long
     * as districtNames.
     */
    ArrayList<String> districtNames,talukNames,villageNames,surveyNos,subDivisionNos,transactionNos;
    /**
     * Session and area code values shared by all rows; they are only forwarded as Intent extras.
     */
    String userName,profileName,userId,token,role,roleId,state,divisionCode,zoneCode,firkaCode,districtCode,talukCode,villageCode;

    @Override
    public int getItemCount() {
        // Three district names give rows 0 to 2, and each other list is read at those indexes when
        // a row is bound or tapped.
        return districtNames.size();
    }

    /**
     * Keeps the caller's list references without copying, so changes to those lists are seen at
     * the next bind or tap.
     */
    public ResownLandsAdapter(Context context, ArrayList<String> districtNames, ArrayList<String> talukNames,ArrayList<String> villageNames,
                                  ArrayList<String> surveyNos,ArrayList<String> subDivisionNos,ArrayList<String> transactionNos,
                                  String userName, String profileName,String userId, String token, String role, String roleId, String state,
                              String divisionCode,String zoneCode, String firkaCode, String districtCode,String talukCode,String villageCode) {

        this.context=context;
        this.districtNames=districtNames;
        this.talukNames=talukNames;
        this.villageNames=villageNames;
        this.surveyNos=surveyNos;
        this.subDivisionNos=subDivisionNos;
        this.transactionNos=transactionNos;
        this.userName=userName;
        this.profileName=profileName;
        this.userId=userId;
        this.token=token;
        this.role=role;
        this.roleId=roleId;
        this.state=state;
        this.divisionCode=divisionCode;
        this.zoneCode=zoneCode;
        this.firkaCode=firkaCode;
        this.districtCode=districtCode;
        this.talukCode=talukCode;
        this.villageCode=villageCode;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a ResownLandViewHolder.
        bindResownLand((ResownLandViewHolder) holder,position);
    }


    /**
     * Sets the district text red and then alternates the background: odd positions white, even
     * ones #E0F7FA, so row 2 is tinted. Both are set on every bind because holders are reused
     * across rows.
     */
    public void bindResownLand(final ResownLandViewHolder holder, final int i) {

        holder.districtText.setTextColor(context.getResources().getColor(R.color.red));

//      alternate row color change
        if (i % 2 == 1)
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        else
            holder.itemView.setBackgroundColor(Color.parseColor("#E0F7FA"));

        // Only the district text is underlined and clickable; the other columns are plain text.
        String parentData = districtNames.get(i);
        SpannableString title = new SpannableString(parentData);
        title.setSpan(new UnderlineSpan(),0,parentData.length(),0);
        holder.districtText.setText(title);

        holder.talukText.setText(talukNames.get(i));
        holder.villageText.setText(villageNames.get(i));
        holder.surveyNoText.setText(surveyNos.get(i));
        holder.subDivisionNoText.setText(subDivisionNos.get(i));

        holder.districtText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Location names come from row i's lists, while the district, taluk and village
                // codes are the adapter-wide fields, the same for every row.
                Intent intent=new Intent(context, ResownDetailsActivity.class);
                intent.putExtra("Survey_No",surveyNos.get(i));
                intent.putExtra("SubDivision_No",subDivisionNos.get(i));
                intent.putExtra("user_name",userName);
                intent.putExtra("profile_name",profileName);
                intent.putExtra("token",token);
                intent.putExtra("USERID",userId);
                intent.putExtra("ROLE",role);
                intent.putExtra("ROLEID",roleId);
                intent.putExtra("DISTRICT_CODE",districtCode);
                intent.putExtra("TALUK_CODE",talukCode);
                intent.putExtra("VILLAGE_CODE",villageCode);
                intent.putExtra("DIVISION_CODE",divisionCode);
                intent.putExtra("ZONE_CODE",zoneCode);
                intent.putExtra("FIRKA_CODE",firkaCode);
                intent.putExtra("DISTRICT_NAME",districtNames.get(i));
                intent.putExtra("TALUK_NAME",talukNames.get(i));
                intent.putExtra("VILLAGE_NAME",villageNames.get(i));
                intent.putExtra("state",state);
                intent.putExtra("TransactionNo",transactionNos.get(i));

                context.startActivity(intent);
            }
        });

    }

    /**
     * Inflates resown_lands_adapter with attachToRoot false, so the parent only supplies layout
     * parameters and the RecyclerView attaches the view itself.
     */
    public ResownLandViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.resown_lands_adapter,parent,false);
        return new ResownLandViewHolder(view);
    }

    /**
     * Looks up the row's five text views once per holder, so each bind only sets text and colours.
     */
    public class ResownLandViewHolder extends RecyclerView.ViewHolder{

        TextView districtText,talukText,villageText,surveyNoText,subDivisionNoText;

        public ResownLandViewHolder(View itemView) {
            super(itemView);
            districtText = itemView.findViewById(R.id.resownAdapter_district);
            talukText = itemView.findViewById(R.id.resownAdapter_taluk);
            villageText = itemView.findViewById(R.id.resownAdapter_village);
            surveyNoText = itemView.findViewById(R.id.resownAdapter_surveyNo);
            subDivisionNoText = itemView.findViewById(R.id.resownAdapter_subDivNo);
        }
    }
}
