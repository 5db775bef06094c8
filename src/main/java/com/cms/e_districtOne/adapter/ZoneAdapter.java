/*
 * Lists zones by name and, when a card is tapped, opens FirkaDisplayActivity with that zone's code
 * added to the session, district, division and taluk values given to the constructor.
 * RecyclerView's create and bind callbacks forward to createHolder and bindHolder. zoneCodes and
 * zoneNames are parallel, and the count is taken from zoneCodes.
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
import com.cms.e_districtOne.hierarchy.FirkaDisplayActivity;

import java.util.ArrayList;

public class ZoneAdapter extends RecyclerView.Adapter<ZoneAdapter.ZoneHolder> {

    Context context;
    ArrayList<String> zoneCodes, zoneNames;
    /**
     * These values are shared by every row and forwarded unchanged on each tap; unlike the zone
     * lists, they do not vary by position.
     */
    String userName, profileName, token, role, userId,
            roleId, districtCode, divisionCode, talukCode, state;

    /**
     * The parameter order differs from the other adapters: the two zone lists come after talukCode
     * and state is last. Callers must follow this order, and because the swapped values are all
     * Strings, a wrong order still compiles.
     */
    public ZoneAdapter(Context context, String userName, String profileName, String token, String role, String userId, String roleId, String districtCode,
                       String divisionCode, String talukCode, ArrayList<String> zoneCodes, ArrayList<String> zoneNames, String state) {
        this.context = context;
        this.userName = userName;
        this.profileName = profileName;
        this.token = token;
        this.role = role;
        this.userId = userId;
        this.roleId = roleId;
        this.districtCode = districtCode;
        this.divisionCode = divisionCode;
        this.talukCode = talukCode;
        this.zoneCodes = zoneCodes;
        this.zoneNames = zoneNames;
        this.state = state;

    }

    @Override
    public int getItemCount() {
        return zoneCodes.size();
    }

    @Override
    public ZoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ZoneHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(ZoneHolder holder, final int position) {
        holder.nameText.setText(zoneNames.get(position));
        // position is captured at bind time, so the tap sends the code at the same index as the
        // name shown.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, FirkaDisplayActivity.class);
                i.putExtra("user_name", userName);
                i.putExtra("profile_name", profileName);
                i.putExtra("token", token);
                i.putExtra("ROLE", role);
                i.putExtra("USERID", userId);
                i.putExtra("ROLEID", roleId);
                i.putExtra("DISTRICT_CODE", districtCode);
                i.putExtra("DIVISION_CODE", divisionCode);
                i.putExtra("TALUK_CODE", talukCode);
                // Only the zone code differs between rows; no zone name is sent.
                i.putExtra("ZONE_CODE", zoneCodes.get(position));
                // state comes from the constructor and is forwarded as the caller passed it.
                i.putExtra("state", state);

                context.startActivity(i);
            }
        });
    }

    public ZoneHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zone_display_adapter, parent, false);
        return new ZoneHolder(view);
    }

    public class ZoneHolder extends RecyclerView.ViewHolder {

        CardView card;
        TextView nameText;

        public ZoneHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.zone_card_view);
            nameText = itemView.findViewById(R.id.zone_name_text_view);
        }
    }
}
