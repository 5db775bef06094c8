/*
 * Shows a tappable card for each district and opens DivisionDisplayActivity for the one tapped.
 * districtCodes and districtNames are parallel: the count comes from the codes, the label from the
 * names, and the Intent carries the code at the same position. The session values given to the
 * constructor are the same for every card and go unchanged into each Intent along with the tapped
 * code.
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
import com.cms.e_districtOne.hierarchy.DivisionDisplayActivity;

import java.util.ArrayList;

public class DistrictDisplayAdapter extends RecyclerView.Adapter {

    Context context;
    String userName, profileName, token, role, roleId, userId, state;
    ArrayList<String> districtNames, districtCodes;


    /**
     * The argument order differs from the field order: codes come before names, and userId before
     * roleId. All of these are Strings or String lists, so swapping two at the call site compiles
     * and silently mislabels cards or extras.
     */
    public DistrictDisplayAdapter(Context context, ArrayList<String> districtCodes,
                                  ArrayList<String> districtNames, String userName, String profileName,
                                  String token, String role, String userId, String roleId,
                                  String state) {
        this.context = context;
        this.districtCodes = districtCodes;
        this.districtNames = districtNames;
        this.userId = userId;
        this.userName = userName;
        this.profileName = profileName;
        this.token = token;
        this.role = role;
        this.roleId = roleId;
        this.state = state;
    }


    @Override
    public int getItemCount() {
        return this.districtCodes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        bindRow((DistrictViewHolder) viewHolder, i);
    }

    /**
     * position is final so the click listener can capture it. The listener is reset on each bind,
     * so a recycled card opens the district it now shows.
     */
    public void bindRow(DistrictViewHolder holder, final int position) {
        holder.nameView.setText(districtNames.get(position));
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DivisionDisplayActivity.class);
                intent.putExtra("user_name", userName);
                intent.putExtra("profile_name", profileName);
                intent.putExtra("token", token);
                intent.putExtra("ROLE", role);
                intent.putExtra("USERID", userId);
                intent.putExtra("ROLEID", roleId);
                // Only the district code varies from card to card; the district name is not sent.
                intent.putExtra("DISTRICT_CODE", districtCodes.get(position));
                intent.putExtra("state",state);
                context.startActivity(intent);

            }
        });
    }


    public DistrictViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the parent's context and attachToRoot false, so the RecyclerView adds the
        // card itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.district_display_adapter, viewGroup, false);

        return new DistrictViewHolder(view);
    }

    public class DistrictViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView nameView;

        public DistrictViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.district_card_view);
            nameView = view.findViewById(R.id.district_name_text_view);

        }


    }

}
