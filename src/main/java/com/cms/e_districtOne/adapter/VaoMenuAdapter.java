/*
 * Shows the village officer's menu as cards, one per MenuItem2 and labelled with the item's key,
 * and on tap opens the screen chosen by the item's value. Every launched screen receives the same
 * sixteen extras: the session values and the full location chain from district down to village,
 * all fixed at construction. RecyclerView's create and bind callbacks forward to createHolder and
 * bindHolder, and the row count is the size of menuItems.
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
import com.cms.e_districtOne.model.MenuItem2;
import com.cms.e_districtOne.crop_entry.CropEntryActivity;
import com.cms.e_districtOne.crop_entry.image.CropImageGetDataActivity;
import com.cms.e_districtOne.harvesting.SurveyNSubDivisionGetActivity;
import com.cms.e_districtOne.mismatch.MismatchCropsActivity;
import com.cms.e_districtOne.otherLands.LandSearchOLActivity;
import com.cms.e_districtOne.resown.ResownActivity;
import com.cms.e_districtOne.standing.StandingSurveyNSubDivisionGetActivity;

import java.util.ArrayList;

public class VaoMenuAdapter extends RecyclerView.Adapter<VaoMenuAdapter.VaoMenuHolder> {

    Context context;
    ArrayList<MenuItem2> menuItems;

    /**
     * These location and session values are fixed for the adapter and no row changes them, so
     * every menu entry launches its screen for the same village.
     */
    String userName, profileName, token, role, userId,
            roleId, state, districtCode, divisionCode, talukCode,
            zoneCode, firkaCode, villageCode, talukName, districtName, villageName;

    public VaoMenuAdapter(Context context, ArrayList<MenuItem2> menuItems, String userName,
                          String profileName, String token, String role, String userId, String roleId, String state,
                          String districtCode, String divisionCode, String talukCode, String zoneCode, String firkaCode,
                          String villageCode, String talukName, String districtName, String villageName) {
        this.context = context;
        this.menuItems = menuItems;
        this.userName = userName;
        this.profileName = profileName;
        this.token = token;
        this.role = role;
        this.userId = userId;
        this.roleId = roleId;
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
        return menuItems.size();
    }

    @Override
    public VaoMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VaoMenuHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * position2 is captured by the click listener, so the tap reads the menu item at the index
     * this holder was bound to.
     */
    public void bindHolder(final VaoMenuHolder holder, final int position2) {

        // getKey supplies the visible label; getValue, read only on tap, supplies the screen id.
        holder.nameText.setText(menuItems.get(position2).getKey());

        holder.card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The menu item's id selects the screen to open; unknown ids do nothing
                Intent i;
                // A switch on a null String throws NullPointerException, so each MenuItem2 needs a
                // non-null value. Matching is exact, so " 1" or "01" fall to default.
                switch (menuItems.get(position2).getValue()) {
                    case "1":
                        i = new Intent(context, CropEntryActivity.class);
                        break;
                    case "2":
                        i = new Intent(context, CropImageGetDataActivity.class);
                        break;
                    case "3":
                        i = new Intent(context, LandSearchOLActivity.class);
                        break;
                    case "4":
                        i = new Intent(context, MismatchCropsActivity.class);
                        break;
                    case "5":
                        i = new Intent(context, StandingSurveyNSubDivisionGetActivity.class);
                        break;
                    case "6":
                        i = new Intent(context, SurveyNSubDivisionGetActivity.class);
                        break;
                    case "7":
                        i = new Intent(context, ResownActivity.class);
                        break;
                    default:
                        return;
                }
                // Because the default branch returns, i is definitely assigned on every path that
                // reaches these extras.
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
                i.putExtra("DISTRICT_NAME", districtName);
                i.putExtra("TALUK_NAME", talukName);
                i.putExtra("VILLAGE_NAME", villageName);
                i.putExtra("state", state);

                // The extras are identical for all seven screens; only the target class differs.
                context.startActivity(i);
            }
        });
    }

    public VaoMenuHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's. attachToRoot is false
        // because RecyclerView attaches the card itself.
        View view = LayoutInflater.from(context).inflate(R.layout.vao_menu_adapter, parent, false);
        return new VaoMenuHolder(view);
    }

    public class VaoMenuHolder extends RecyclerView.ViewHolder {

        CardView card;
        TextView nameText;

        public VaoMenuHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.vao_card_view);
            nameText = itemView.findViewById(R.id.vao_menu_name_text_view);
        }
    }
}
