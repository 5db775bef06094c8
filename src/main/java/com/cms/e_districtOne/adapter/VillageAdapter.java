/*
 * Lists villages by name and, when a card is tapped, opens VAOMenuActivity for that village. Six
 * parallel lists supply per-row district, taluk and village codes and names, so rows can belong to
 * different districts or taluks. Division, zone, firka, state and session values are shared by all
 * rows. RecyclerView's create and bind callbacks forward to createHolder and bindHolder.
 */
package com.cms.e_districtOne.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cms.e_districtOne.R;
import com.cms.e_districtOne.VAOMenuActivity;

import java.util.ArrayList;

public class VillageAdapter extends RecyclerView.Adapter<VillageAdapter.VillageHolder> {
    Context context;
    /**
     * Parallel lists indexed by row: entry n of each list describes the same village.
     */
    ArrayList<String> districtCodes, districtNames, talukCodes, talukNames, villageCodes, villageNames;
    /**
     * These values come from the constructor once and are the same for every row.
     */
    String userName, profileName, token, role, roleId, userId, divisionCode, zoneCode, firkaCode, state;

    public VillageAdapter(Context context, ArrayList<String> districtCodes, ArrayList<String> districtNames, ArrayList<String> talukCodes, ArrayList<String> talukNames,
                          ArrayList<String> villageCodes, ArrayList<String> villageNames, String divisionCode, String zoneCode, String firkaCode,
                          String userName, String profileName, String token, String role, String roleId, String userId, String state) {
        this.context = context;
        this.districtCodes = districtCodes;
        this.districtNames = districtNames;
        this.talukCodes = talukCodes;
        this.talukNames = talukNames;
        this.villageCodes = villageCodes;
        this.villageNames = villageNames;
        this.userName = userName;
        this.profileName = profileName;
        this.token = token;
        this.role = role;
        this.roleId = roleId;
        this.userId = userId;
        this.divisionCode = divisionCode;
        this.zoneCode = zoneCode;
        this.firkaCode = firkaCode;
        this.state = state;

    }

    @Override
    public int getItemCount() {
        // The count comes from villageCodes, so the other five lists need at least as many
        // entries, or a get at the last positions throws IndexOutOfBoundsException.
        return villageCodes.size();
    }

    @Override
    public VillageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VillageHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(VillageHolder holder, final int position) {
        holder.nameText.setText(villageNames.get(position));

        // The listener captures position at bind time and reads all six lists at that index only
        // when the card is tapped.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, VAOMenuActivity.class);
                // District, taluk and village values come from the tapped row. For position 3, all
                // six come from element 3 of their lists.
                i.putExtra("DISTRICT_CODE", districtCodes.get(position));
                i.putExtra("TALUK_CODE", talukCodes.get(position));
                i.putExtra("VILLAGE_CODE", villageCodes.get(position));
                i.putExtra("user_name", userName);
                i.putExtra("profile_name", profileName);
                i.putExtra("token", token);
                i.putExtra("USERID", userId);
                i.putExtra("ROLE", role);
                i.putExtra("ROLEID", roleId);
                // Division, zone and firka codes are the constructor's single values, the same for
                // every row.
                i.putExtra("DIVISION_CODE", divisionCode);
                i.putExtra("ZONE_CODE", zoneCode);
                i.putExtra("FIRKA_CODE", firkaCode);
                i.putExtra("state", state);
                i.putExtra("DISTRICT_NAME", districtNames.get(position));
                i.putExtra("TALUK_NAME", talukNames.get(position));
                i.putExtra("VILLAGE_NAME", villageNames.get(position));
                context.startActivity(i);

                // Logs the six row values, one per line, after startActivity has been called.
                Log.i("logcat", "VillageDisplayAdapter intent parameters " + districtCodes.get(position) + "\n" + districtNames.get(position) + "\n" + talukCodes.get(position) + "\n"+talukNames.get(position)+"\n"+villageCodes.get(position) + "\n"+villageNames.get(position));
            }
        });
    }

    public VillageHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.village_display_adapter, parent, false);
        return new VillageHolder(view);
    }

    public class VillageHolder extends RecyclerView.ViewHolder {

        CardView card;
        TextView nameText;

        public VillageHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.village_card_view);
            nameText = itemView.findViewById(R.id.village_name_text_view);
        }
    }
}
