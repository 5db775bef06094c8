/*
 * Lists taluks by name and, when a card is tapped, opens ZoneDisplayActivity with that taluk's
 * code plus the session and district values given to the constructor. RecyclerView's create and
 * bind callbacks pass straight to createHolder and bindHolder. talukCodes and talukNames are
 * parallel: the count comes from talukCodes, and each row reads the name at the same index.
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
import com.cms.e_districtOne.hierarchy.ZoneDisplayActivity;

import java.util.ArrayList;

public class TalukAdapter extends RecyclerView.Adapter<TalukAdapter.TalukHolder> {

    Context context;
    ArrayList<String> talukCodes, talukNames;
    /**
     * These values are shared by every row and forwarded unchanged on each tap.
     */
    String userId, userName, profileName, token, role, roleId, districtCode, divisionCode, spareCode;

    public TalukAdapter(Context context, ArrayList<String> talukCodes, ArrayList<String> talukNames, String userId, String userName, String profileName, String token, String role,
                        String roleId, String districtCode, String divisionCode, String spareCode) {
        this.context = context;
        this.talukCodes = talukCodes;
        this.talukNames = talukNames;
        this.userId = userId;
        this.userName = userName;
        this.profileName = profileName;
        this.token = token;
        this.role = role;
        this.roleId = roleId;
        this.districtCode = districtCode;
        this.divisionCode = divisionCode;
        this.spareCode = spareCode;
    }

    @Override
    public int getItemCount() {
        // talukNames must be at least as long as talukCodes, or binding the last rows throws
        // IndexOutOfBoundsException.
        return talukCodes.size();
    }

    @Override
    public TalukHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TalukHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(TalukHolder holder, final int position) {
        holder.nameText.setText(talukNames.get(position));
        // The whole card is the tap target. position is captured at bind time, so the tap sends
        // the code at the same index as the name shown.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ZoneDisplayActivity.class);
                i.putExtra("user_name",userName);
                i.putExtra("profile_name",profileName);
                i.putExtra("token",token);
                i.putExtra("ROLE",role);
                i.putExtra("USERID",userId);
                i.putExtra("ROLEID",roleId);
                i.putExtra("DISTRICT_CODE",districtCode);
                i.putExtra("DIVISION_CODE",divisionCode);
                // Only the taluk code varies by row; the next screen receives the code but no
                // taluk name.
                i.putExtra("TALUK_CODE",talukCodes.get(position));
                // The state extra is a fixed string rather than a constructor argument, so it is
                // the same for every list built with this adapter.
                i.putExtra("state","Tamil Nadu");

                context.startActivity(i);
            }
        });
    }

    public TalukHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.taluk_display_adapter, parent, false);
        return new TalukHolder(view);
    }

    public class TalukHolder extends RecyclerView.ViewHolder {

        CardView card;
        TextView nameText;

        public TalukHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.taluk_card_view);
            nameText = itemView.findViewById(R.id.taluk_name_text_view);
        }
    }
}
