/*
 * Lists divisions as tappable cards and opens TalukDisplayActivity for the one tapped.
 * divisionCodes and divisionNames are parallel, with the row count taken from the codes. The
 * district code and the session values arrive once through the constructor and go into every
 * Intent, with the tapped division's code added.
 */
package com.cms.e_districtOne.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cms.e_districtOne.R;
import com.cms.e_districtOne.hierarchy.TalukDisplayActivity;

import java.util.ArrayList;

public class DivisionDisplayAdapter extends RecyclerView.Adapter {

    Context context;
    String userId,state;
    String userName,profileName,token,role,roleId,districtCode;

    ArrayList<String> divisionCodes,divisionNames;


    /**
     * districtCode is a single value shared by every row. In the argument list the codes come
     * before the names, and userId before roleId.
     */
    public DivisionDisplayAdapter(Context context, String userName, String profileName, String token,
                                  String role, String userId, String roleId, String districtCode,
                                  ArrayList<String> divisionCodes, ArrayList<String> divisionNames,
                                  String state) {
        this.context = context;
        this.userName = userName;
        this.profileName = profileName;
        this.token = token;
        this.role = role;
        this.userId = userId;
        this.roleId = roleId;
        this.districtCode = districtCode;
        this.divisionNames = divisionNames;
        this.divisionCodes = divisionCodes;
        this.state = state;
    }

    @Override
    public int getItemCount() {
        // The count comes from divisionCodes, so divisionNames must be at least as long or binding
        // throws an index error.
        return this.divisionCodes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindRow((DivisionViewHolder)viewHolder,i);
    }


    /**
     * Binding replaces the card's click listener each time, so a reused card opens the division it
     * currently shows, using the final position captured here.
     */
    public void bindRow(DivisionViewHolder holder,final int position)
    {
        holder.nameView.setText(divisionNames.get(position));
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(context, TalukDisplayActivity.class);
                intent.putExtra("user_name",userName);
                intent.putExtra("profile_name",profileName);
                intent.putExtra("token",token);
                intent.putExtra("ROLE",role);
                intent.putExtra("USERID",userId);
                intent.putExtra("ROLEID",roleId);
                // Both levels are passed: the district code, fixed for the list, and this row's
                // division code on the next line.
                intent.putExtra("DISTRICT_CODE",districtCode);
                intent.putExtra("DIVISION_CODE",divisionCodes.get(position));
                intent.putExtra("state",state);
                context.startActivity(intent);
            }
        });
    }

    public DivisionViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.divisions_display_adapter, viewGroup, false);

        return new DivisionViewHolder(view);
    }


    public class DivisionViewHolder extends RecyclerView.ViewHolder{

        CardView cardView;
        TextView nameView;
        public DivisionViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.divisions_card_view);
            nameView = itemView.findViewById(R.id.divisions_name_text_view);

        }
    }
}
