/*
 * Lists firkas as tappable cards and opens VillageDisplayActivity for the one tapped, passing
 * every location level above it plus the chosen firka. firkaCodes and firkaNames are parallel,
 * with the row count taken from the codes. The district, division, taluk and zone codes and the
 * session values are fixed for the whole list and copied into each Intent. Only FIRKA_CODE changes
 * from row to row.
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
import com.cms.e_districtOne.hierarchy.VillageDisplayActivity;

import java.util.ArrayList;

public class FirkaDisplayAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<String> firkaNames;
    ArrayList<String> firkaCodes;
    String districtCode,divisionCode,talukCode,zoneCode;
    String userId,userName,profileName,role,roleId,token,state; //Need values for Intent purpose.


    /**
     * Codes come before names, and the location codes run district, division, taluk, zone, ahead
     * of the session values. All are Strings, so the compiler does not catch a call that shifts
     * any of them.
     */
    public FirkaDisplayAdapter(Context context, ArrayList<String> firkaCodes,
                               ArrayList<String> firkaNames, String districtCode,
                               String divisionCode, String talukCode, String zoneCode,
                               String userId, String userName, String profileName, String role,
                               String roleId, String token, String state) {
        this.context = context;
        this.firkaCodes = firkaCodes;
        this.firkaNames = firkaNames;
        this.districtCode = districtCode;
        this.divisionCode = divisionCode;
        this.talukCode = talukCode;
        this.zoneCode = zoneCode;
        this.userId = userId;
        this.userName = userName;
        this.profileName = profileName;
        this.role = role;
        this.roleId = roleId;
        this.token = token;
        this.state = state;

    }

    @Override
    public int getItemCount() {
        // The count comes from firkaCodes, so firkaNames needs at least as many entries or binding
        // throws an index error.
        return this.firkaCodes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindRow((FirkaViewHolder)viewHolder,i);
    }

    /**
     * position is final so the click listener can capture it. Setting the listener on every bind
     * means a recycled card opens the firka it now shows.
     */
    public void bindRow(FirkaViewHolder holder, final int position)
    {
        holder.nameView.setText(firkaNames.get(position));
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(context, VillageDisplayActivity.class);
                intent.putExtra("user_name",userName);
                intent.putExtra("profile_name",profileName);
                intent.putExtra("token",token);
                intent.putExtra("ROLE",role);
                intent.putExtra("USERID",userId);
                intent.putExtra("ROLEID",roleId);
                intent.putExtra("DISTRICT_CODE",districtCode);
                intent.putExtra("DIVISION_CODE",divisionCode);
                intent.putExtra("TALUK_CODE",talukCode);
                intent.putExtra("ZONE_CODE",zoneCode);
                // The only extra that varies by row. It is looked up when the card is clicked,
                // using the position bound here.
                intent.putExtra("FIRKA_CODE",firkaCodes.get(position));
                intent.putExtra("state",state);
                context.startActivity(intent);
            }
        });
    }

    public FirkaViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false, so the RecyclerView adds the card to itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.firka_display_adapter, viewGroup, false);

        return new FirkaViewHolder(view);
    }

    public class FirkaViewHolder extends RecyclerView.ViewHolder{

        CardView cardView;
        TextView nameView;

        public FirkaViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.firka_card_view);
            nameView = itemView.findViewById(R.id.firka_name_text_view);
        }
    }
}
