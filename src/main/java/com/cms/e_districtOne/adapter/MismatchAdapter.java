/*
 * Lists land crop records, one row per display name, showing the crop name as an underlined link
 * together with its extent and role, and opens MismatchCropUpdateActivity for the tapped row. Data
 * arrives as many parallel lists indexed by row position, plus strings describing the user and
 * location that are the same for every row. bindRow fills the three text views and attaches a
 * click listener. That listener copies the shared strings and the row's entry from each list into
 * Intent extras, including per-row lists of inter-crop values. Inter-crop extras are added inside
 * a guard, so a missing inter-crop list still lets the activity open.
 */
package com.cms.e_districtOne.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cms.e_districtOne.R;
import com.cms.e_districtOne.mismatch.MismatchCropUpdateActivity;

import java.util.ArrayList;

public class MismatchAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * The constructor receives several of these as raw ArrayList and stores them into String-typed
     * fields, so a non-String element only fails, with ClassCastException, when it is read as a
     * String during bind or click.
     */
    ArrayList<String> surveyNumbers,subDivisionNumbers,cropDisplayNames,extents,landRecords,roles;
    /**
     * Each list holds one String per row for one attribute of the land crop record. All of them
     * are read at tap time at the row's position, so each needs at least as many entries as
     * cropDisplayNames.
     */
    ArrayList<String> cropTypeIds,cropTypes,cropNameIds,cropNameList,hectares,ares,interCropNames,sowingDates,irrigationIds,irrigationTypes,irrigationSources,seasonIds,seasons,landOwners,cropSeasons,landCropIds,crops,landTypeIds,landTypes;
    /**
     * Per-row inter-crop data: entry i is itself a list of values for the inter-crops of row i,
     * and it is passed on whole.
     */
    ArrayList<ArrayList<String>> interCropLandIds,interCropIds,interCropNameLists,interHectareLists,interAreLists;
    /**
     * Shared session and location strings, copied unchanged into every launched Intent.
     */
    String districtCode,talukCode,villageCode,firkaCode,talukName,districtName,villageName,state,divisionCode,zoneCode,userName,profileName,token,role,roleId,userId;

    public MismatchAdapter(Context context, ArrayList landCropIds, ArrayList surveyNumbers, ArrayList subDivisionNumbers,
                           ArrayList cropDisplayNames, ArrayList extents, ArrayList landRecords, ArrayList roles,
                           ArrayList<String> cropTypeIds, ArrayList<String> cropTypes, ArrayList<String> cropNameIds,
                           ArrayList<String> cropNameList, ArrayList<String> hectares, ArrayList<String> ares,
                           ArrayList<String> interCropNames, ArrayList<String> sowingDates, ArrayList<String> irrigationIds, ArrayList<String> irrigationTypes,
                           ArrayList<String> irrigationSources, ArrayList<String> seasonIds, ArrayList<String> seasons, ArrayList<String> landOwners,
                           ArrayList<String> cropSeasons, ArrayList<ArrayList<String>> interCropLandIds, ArrayList<ArrayList<String>> interCropIds,
                           ArrayList<ArrayList<String>> interCropNameLists, ArrayList<ArrayList<String>> interHectareLists, ArrayList<ArrayList<String>> interAreLists,
                           String userName, String profileName, String token, String role, String roleId, String userId, String state,
                           String districtCode, String divisionCode, String talukCode, String zoneCode, String firkaCode, String villageCode,
                           String talukName, String districtName, String villageName, ArrayList<String> crops, ArrayList<String> landTypeIds
            , ArrayList<String> landTypes) {
        this.context=context;
        this.landCropIds=landCropIds;
        this.surveyNumbers=surveyNumbers;
        this.subDivisionNumbers=subDivisionNumbers;
        this.cropDisplayNames=cropDisplayNames;
        this.extents=extents;
        this.landRecords=landRecords;
        this.roles=roles;
        this.cropTypeIds=cropTypeIds;
        this.cropTypes=cropTypes;
        this.cropNameIds=cropNameIds;
        this.cropNameList=cropNameList;
        this.hectares=hectares;
        this.ares=ares;
        this.interCropNames=interCropNames;
        this.sowingDates=sowingDates;
        this.irrigationIds=irrigationIds;
        this.irrigationTypes=irrigationTypes;
        this.irrigationSources=irrigationSources;
        this.seasonIds=seasonIds;
        this.seasons=seasons;
        this.landOwners=landOwners;
        this.cropSeasons=cropSeasons;
        this.interCropLandIds=interCropLandIds;
        this.interCropIds=interCropIds;
        this.interCropNameLists=interCropNameLists;
        this.interHectareLists=interHectareLists;
        this.interAreLists=interAreLists;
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
        this.crops=crops;
        this.landTypeIds=landTypeIds;
        this.landTypes=landTypes;

    }

    @Override
    public int getItemCount() {
        // The row count follows cropDisplayNames. Every other list is indexed by the same
        // positions, so a shorter list throws IndexOutOfBoundsException when a row is bound or
        // tapped.
        return cropDisplayNames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((MismatchViewHolder)holder,position);
    }

    public void bindRow(final MismatchViewHolder holder, final int position) {
        String content = cropDisplayNames.get(position);
        SpannableString spanString = new SpannableString(content);
        // Underlines the full name, from index 0 to its length, so it reads as a link; the click
        // listener below is on this same view.
        spanString.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        holder.cropNameView.setText(spanString);
        holder.cropExtentView.setText(extents.get(position));
        holder.roleView.setText(roles.get(position));

        // Each bind replaces the previous listener, so a recycled view opens only its current row,
        // using the position fixed at bind time.
        holder.cropNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context,MismatchCropUpdateActivity.class);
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
                intent.putExtra("DISTRICT_NAME",districtName);
                intent.putExtra("TALUK_NAME",talukName);
                intent.putExtra("VILLAGE_NAME",villageName);
                intent.putExtra("state",state);

                intent.putExtra("survey_number",surveyNumbers.get(position));
                intent.putExtra("sub_division_number",subDivisionNumbers.get(position));
                intent.putExtra("CROP",crops.get(position));
                intent.putExtra("season",seasons.get(position));
                intent.putExtra("season_id",seasonIds.get(position));
                intent.putExtra("irrigation_source",irrigationSources.get(position));
                intent.putExtra("land_owner",landOwners.get(position));


                // Each of these extras carries the single String that this row holds in the
                // matching list.
                intent.putExtra("landCropIdArrays",landCropIds.get(position));
                intent.putExtra("cropTypeIdArrays",cropTypeIds.get(position));
                intent.putExtra("cropTypeArrays",cropTypes.get(position));
                intent.putExtra("cropNameIdArrays",cropNameIds.get(position));
                intent.putExtra("cropNameArrays",cropNameList.get(position));
                intent.putExtra("hectareArrays",hectares.get(position));
                intent.putExtra("areArrays",ares.get(position));
                intent.putExtra("dateOfSowing",sowingDates.get(position));
                intent.putExtra("irrigation_id",irrigationIds.get(position));
                intent.putExtra("cropSeason",cropSeasons.get(position));

                intent.putExtra("land_typeId",landTypeIds.get(position));
                intent.putExtra("land_type",landTypes.get(position));

                // Entries of interHectareLists and interAreLists are ArrayList, so putExtra stores
                // them as Serializable. The same lists are added again below as string ArrayList
                // extras under different keys.
                try {
                    intent.putExtra("interCropStringArrays", interCropNames.get(position));
                    intent.putExtra("interHectareArrays",interHectareLists.get(position));
                    intent.putExtra("interAreArrays",interAreLists.get(position));
                    intent.putStringArrayListExtra("interCropLandIdArrayLists", interCropLandIds.get(position));
                    intent.putStringArrayListExtra("interCropIdArrayLists", interCropIds.get(position));
                    intent.putStringArrayListExtra("interCropNameArrayLists", interCropNameLists.get(position));
                    intent.putStringArrayListExtra("interHectareArrayLists",interHectareLists.get(position));
                    intent.putStringArrayListExtra("interAriesArrayLists",interAreLists.get(position));
                }catch (NullPointerException e){e.printStackTrace();}
                context.startActivity(intent);

            }
        });

    }

    public MismatchViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflates using the adapter's context rather than the parent's, with attachToRoot false
        // so that RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.mismatch_adapter,parent,false);
        return new MismatchViewHolder(view);
    }

    public class MismatchViewHolder extends RecyclerView.ViewHolder {

        TextView cropNameView,cropExtentView,roleView;

        public MismatchViewHolder(View itemView) {
            super(itemView);
            cropNameView=itemView.findViewById(R.id.tv_mismatchAdapter_cropName);
            cropExtentView=itemView.findViewById(R.id.tv_mismatchAdapter_cropExtent);
            roleView=itemView.findViewById(R.id.tv_mismatchAdapter_role);
        }
    }
}
