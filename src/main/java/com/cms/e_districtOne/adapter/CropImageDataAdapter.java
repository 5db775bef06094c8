/*
 * Lists land records by district, taluk, village, survey number and subdivision number, and opens
 * CropImageActivity for the record whose district cell is tapped. Five display lists and
 * transactionNumbers are parallel and indexed by row, with the count taken from districtNames. The
 * session and location values passed to the constructor are the same for every row. They are
 * copied into each launch Intent along with the tapped row's survey, subdivision and transaction
 * numbers. Rows alternate their background color, and the district text is underlined and shown in
 * red as the tappable cell.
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
import com.cms.e_districtOne.crop_entry.image.CropImageActivity;

import java.util.ArrayList;

public class CropImageDataAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<String> surveyNos;
    ArrayList<String> subDivisionNos;
    ArrayList<String> districtNames;
    ArrayList<String> talukNames;
    ArrayList<String> villageNames;
    ArrayList<String> transactionNumbers;
    /**
     * Session values shared by all rows and forwarded unchanged as Intent extras.
     */
    String userName,profileName,token,role,roleId,userId,state;

    /**
     * Location codes and names for the whole list, also forwarded unchanged. The district, taluk
     * and village names shown in each row come from the lists instead.
     */
    String districtCode,talukCode,villageCode,districtName,talukName,villageName,divisionCode,zoneCode,firkaCode;

    public CropImageDataAdapter(Context context, ArrayList<String> surveyNos,
                                ArrayList<String> subDivisionNos, ArrayList<String> districtNames,
                                ArrayList<String> talukNames, ArrayList<String> villageNames,
                                ArrayList<String> transactionNumbers,
                                String userName, String profileName, String token, String role,
                                String roleId, String userId, String state, String districtCode,
                                String divisionCode, String talukCode, String zoneCode, String firkaCode,
                                String villageCode, String talukName, String districtName,
                                String villageName) {
        this.context = context;
        this.surveyNos = surveyNos;
        this.subDivisionNos = subDivisionNos;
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
        this.talukName = talukName;
        this.districtName = districtName;
        this.villageName = villageName;
    }

    @Override
    public int getItemCount() {
        // The row count comes from districtNames, so surveyNos, subDivisionNos, talukNames,
        // villageNames and transactionNumbers each need at least as many entries.
        return districtNames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((CropImageViewHolder) holder, position);

    }

    public void bindRow(CropImageViewHolder holder, int position) {

        holder.districtView.setTextColor(context.getResources().getColor(R.color.red));

        if (position % 2 == 1)
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        else
            holder.itemView.setBackgroundColor(Color.parseColor("#E0F7FA"));


        // The underline span runs from 0 to the name's length. An empty name gives a zero-length
        // span and so no visible underline.
        String content = districtNames.get(position);
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        holder.districtView.setText(spannableString);

        holder.talukView.setText(talukNames.get(position));
        holder.villageView.setText(villageNames.get(position));
        holder.surveyNoView.setText(surveyNos.get(position));
        holder.subDivisionNoView.setText(subDivisionNos.get(position));

        // A new listener is set on each bind and replaces the one from the holder's previous row,
        // so a recycled view always opens the record it currently shows.
        holder.districtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CropImageActivity.class);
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
                // Only these three extras vary by row. They are read when the tap happens, using
                // the position captured at bind time.
                intent.putExtra("Survey_No",surveyNos.get(position));
                intent.putExtra("SubDivision_No",subDivisionNos.get(position));
                intent.putExtra("Transaction_Number",transactionNumbers.get(position));
                context.startActivity(intent);
            }
        });

    }


    public CropImageViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's, with
        // attachToRoot false.
        View view = LayoutInflater.from(context).inflate(R.layout.crop_image_get_data_adapter, parent, false);
        return new CropImageViewHolder(view);

    }

    /**
     * Finds the row's views once, so binding only fills in text and sets the click listener.
     */
    public class CropImageViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutView;
        TextView districtView,talukView,villageView,surveyNoView,subDivisionNoView;
        public CropImageViewHolder(View itemView) {
            super(itemView);

            layoutView = itemView.findViewById(R.id.layout_standing_crop_adapter);
            districtView = itemView.findViewById(R.id.crop_image_district);
            talukView = itemView.findViewById(R.id.crop_image_taluk);
            villageView = itemView.findViewById(R.id.crop_image_village);
            surveyNoView = itemView.findViewById(R.id.crop_image_surveyNo);
            subDivisionNoView = itemView.findViewById(R.id.crop_image_subDivNo);
        }
    }
}
