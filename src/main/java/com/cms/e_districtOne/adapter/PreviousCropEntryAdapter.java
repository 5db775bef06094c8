/*
 * Shows earlier crop entries for one land holding, one row per index into many parallel lists, and
 * opens a detail screen when a row's season label is tapped. The constructor keeps the caller's
 * lists and session values. getItemCount sizes the list from cropNames, and onCreateViewHolder and
 * onBindViewHolder hand off to inflateViewHolder and bindCropEntry. Binding fills six text views
 * from index i. The click handler copies index i of each list, plus the shared session and
 * location values, into an Intent for FarmerCropDetailsDisplayActivity. So every list read at
 * index i must hold at least as many entries as cropNames.
 */
package com.cms.e_districtOne.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cms.e_districtOne.R;
import com.cms.e_districtOne.crop_entry.previous_entry.FarmerCropDetailsDisplayActivity;

import java.util.ArrayList;

public class PreviousCropEntryAdapter extends RecyclerView.Adapter{

    /**
     * Session and location values that are the same for every row; none of them is shown in the
     * list, they are only forwarded as Intent extras when a row is tapped.
     */
    String userName,profileName,token,role,roleId,userId,state,districtCode,divisionCode,talukCode,zoneCode,firkaCode,villageCode,
            talukName,districtName,villageName;

    /**
     * Parallel per-row lists: the element at index i of each list belongs to row i. Only seasons,
     * cropTypes, cropNames, interCrops, hectares and ares are displayed; the rest are only sent on
     * click.
     */
    private ArrayList<String> seasons,seasonIds,offSeasons,landOwners,irrigationSources,irrigationIds,subIrrigationTexts,cultivationTypes,
            cultivationTypeIds,irrigationTanks,wellsClasses,wellsTypes,osns,ownerTypes,lessiNames,lessiFatherNames,cropSeasons,
            subIrrigationValues,dugInFaslis,wellConditions,wellConditionTypes,encroachmentNames,cropTypes,cropTypeIds,
            cropNames,cropNameIds,hectares,ares,sums,secondCropNames,interCrops,secondInterCrops,remarks,sowingDates,
            landClasses,plantationDates,isPlantations,plantationDateFlags,isIrriRepairs,irriRepairTypes,irriRepairDates,irriRemarks,
            interCropStrings,interHectares,interAres;
    /**
     * Nested per-row lists for inter-crop details, where get(i) returns every inter-crop value of
     * row i rather than a single string.
     */
    private ArrayList<ArrayList<String>> interCropLandIdLists,interCropIdLists,interCropNameLists,interHectareLists,interAresLists;
    private ArrayList<String> landCropIds;
    Context context;
    /**
     * Values for the whole holding, sent unchanged with every row's Intent.
     */
    private String crop,pattaNumber,surveyNumber,subDivisionNumber,landType,landTypeId;

    @Override
    public int getItemCount() {
        // The row count comes from cropNames alone, so five crop names give positions 0 to 4, and
        // every other per-row list is read at those same indexes; a shorter list throws
        // IndexOutOfBoundsException when that row is bound or tapped.
        return cropNames.size();
    }


    /**
     * Stores the references passed in without copying, so changes the caller makes to these lists
     * are seen by rows bound or tapped afterwards. The argument order differs from the field order
     * (seasonIds comes before seasons, landCropIds sits among the crop lists), so callers must
     * follow this signature exactly.
     */
    public PreviousCropEntryAdapter(Context context, String userName, String profileName, String token, String role, String roleId, String userId, String state, String districtCode,
                                    String divisionCode, String talukCode, String zoneCode, String firkaCode, String villageCode, String talukName,
                                    String districtName, String villageName, String crop, String pattaNumber, String surveyNumber, String subDivisionNumber,
                                    ArrayList<String> seasonIds, ArrayList<String> seasons, ArrayList<String> irrigationSources,
                                    ArrayList<String> landOwners, ArrayList<String> landCropIds,ArrayList<String> cropTypeIds,
                                    ArrayList<String> cropTypes, ArrayList<String> cropNameIds,ArrayList<String> cropNames,
                                    ArrayList<String> hectares, ArrayList<String> ares, ArrayList<String> remarks, ArrayList<String> sowingDates,
                                    ArrayList<String> offSeasons, ArrayList<String> irrigationIds, ArrayList<String> subIrrigationTexts,
                                    ArrayList<String> cultivationTypes, ArrayList<String> cultivationTypeIds, ArrayList<String> irrigationTanks,
                                    ArrayList<String> wellsClasses, ArrayList<String> wellsTypes, ArrayList<String> osns, ArrayList<String> ownerTypes,
                                    ArrayList<String> lessiNames, ArrayList<String> lessiFatherNames, ArrayList<String> cropSeasons, ArrayList<String> subIrrigationValues,
                                    ArrayList<String> dugInFaslis, ArrayList<String> wellConditions, ArrayList<String> wellConditionTypes, ArrayList<String> encroachmentNames,
                                    ArrayList<String> sums, ArrayList<String> secondCropNames, ArrayList<String> interCrops, ArrayList<String> secondInterCrops,
                                    ArrayList<String> landClasses, ArrayList<String> plantationDates, ArrayList<String> isPlantations,
                                    ArrayList<String> plantationDateFlags, ArrayList<String> isIrriRepairs, ArrayList<String> irriRepairTypes,
                                    ArrayList<String> irriRepairDates, ArrayList<String> irriRemarks,ArrayList<String> interCropStrings,
                                    ArrayList<String> interHectares, ArrayList<String> interAres, ArrayList<ArrayList<String>> interCropLandIdLists,
                                    ArrayList<ArrayList<String>> interCropIdLists,ArrayList<ArrayList<String>> interCropNameLists,
                                    ArrayList<ArrayList<String>> interHectareLists,ArrayList<ArrayList<String>> interAresLists,String landType,String landTypeId) {
        this.context=context;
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
        this.crop=crop;
        this.pattaNumber=pattaNumber;
        this.surveyNumber=surveyNumber;
        this.subDivisionNumber=subDivisionNumber;
        this.seasons = seasons;
        this.seasonIds = seasonIds;
        this.offSeasons = offSeasons;
        this.landOwners= landOwners;
        this.irrigationSources = irrigationSources;
        this.irrigationIds= irrigationIds;
        this.subIrrigationTexts= subIrrigationTexts;
        this.cultivationTypes= cultivationTypes;
        this.cultivationTypeIds= cultivationTypeIds;
        this.irrigationTanks= irrigationTanks;
        this.wellsClasses= wellsClasses;
        this.wellsTypes= wellsTypes;
        this.osns= osns;
        this.ownerTypes= ownerTypes;
        this.lessiNames= lessiNames;
        this.lessiFatherNames= lessiFatherNames;
        this.cropSeasons= cropSeasons;
        this.subIrrigationValues= subIrrigationValues;
        this.dugInFaslis= dugInFaslis;
        this.wellConditions= wellConditions;
        this.wellConditionTypes= wellConditionTypes;
        this.encroachmentNames= encroachmentNames;
        this.cropTypes= cropTypes;
        this.cropTypeIds= cropTypeIds;
        this.cropNames= cropNames;
        this.cropNameIds= cropNameIds;
        this.hectares = hectares;
        this.ares = ares;
        this.sums= sums;
        this.secondCropNames= secondCropNames;
        this.interCrops= interCrops;
        this.secondInterCrops= secondInterCrops;
        this.remarks= remarks;
        this.sowingDates = sowingDates;
        this.landClasses= landClasses;
        this.plantationDates= plantationDates;
        this.isPlantations= isPlantations;
        this.plantationDateFlags= plantationDateFlags;
        this.isIrriRepairs= isIrriRepairs;
        this.irriRepairTypes= irriRepairTypes;
        this.irriRepairDates= irriRepairDates;
        this.irriRemarks= irriRemarks;
        this.interCropStrings=interCropStrings;
        this.interHectares=interHectares;
        this.interAres=interAres;
        this.landCropIds=landCropIds;
        this.interCropLandIdLists=interCropLandIdLists;
        this.interCropIdLists=interCropIdLists;
        this.interCropNameLists=interCropNameLists;
        this.interHectareLists=interHectareLists;
        this.interAresLists=interAresLists;
        this.landType=landType;
        this.landTypeId=landTypeId;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single row layout, so viewType is passed along but not used to choose
        // anything.
        return inflateViewHolder(parent,viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a CropEntryViewHolder.
        bindCropEntry((CropEntryViewHolder) holder,position);
    }


    /**
     * Fills one row from index i and attaches its click handler. Odd positions get a white
     * background and even ones #E0F7FA, so position 0 is tinted and position 1 is white. Both
     * branches set a colour because a recycled holder would otherwise keep the previous row's
     * background. i is captured as final, so the handler reads the lists at the position the row
     * had when it was bound.
     */
    public void bindCropEntry(final CropEntryViewHolder holder, final int i) {
//      alternate row color change
        if (i % 2 == 1)
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        else
            holder.itemView.setBackgroundColor(Color.parseColor("#E0F7FA"));

        // The season is underlined over its whole length to mark it as the tappable part of the
        // row; only this view gets a click listener.
        String parentData = seasons.get(i);
        SpannableString title1 = new SpannableString(parentData);
        title1.setSpan(new UnderlineSpan(),0,parentData.length(),0);
        holder.seasonText.setText(title1);

        // Values are shown exactly as stored strings, with no formatting of hectares or ares.
        holder.cropTypeText.setText(cropTypes.get(i));
        holder.cropNameText.setText(cropNames.get(i));
        holder.interCropText.setText(interCrops.get(i));
        holder.hectareText.setText(hectares.get(i));
        holder.areText.setText(ares.get(i));

        // Each bind replaces the listener on a recycled holder, so a tap always uses the index
        // from the latest bind.
        holder.seasonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras from here through CROP are identical for every row; each key must match
                // exactly what FarmerCropDetailsDisplayActivity reads.
                Intent intent= new Intent(context, FarmerCropDetailsDisplayActivity.class);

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
                intent.putExtra("patta_number",pattaNumber);
                intent.putExtra("survey_number",surveyNumber);
                intent.putExtra("sub_division_number",subDivisionNumber);
                intent.putExtra("CROP",crop);

                // Per-row extras: each is the single string at index i of its list, so every list
                // listed here must have an element at the tapped position.
                intent.putExtra("season",seasons.get(i));
                intent.putExtra("season_id",seasonIds.get(i));
                intent.putExtra("irrigation_source",irrigationSources.get(i));
                intent.putExtra("land_owner",landOwners.get(i));
                intent.putExtra("landCropIdArrays",landCropIds.get(i));
                intent.putExtra("cropTypeIdArrays",cropTypeIds.get(i));
                intent.putExtra("cropTypeArrays",cropTypes.get(i));
                intent.putExtra("cropNameIdArrays",cropNameIds.get(i));
                intent.putExtra("cropNameArrays",cropNames.get(i));
                intent.putExtra("hectareArrays",hectares.get(i));
                intent.putExtra("areArrays",ares.get(i));
                intent.putExtra("remarks",remarks.get(i));
                intent.putExtra("dateOfSowing", sowingDates.get(i));

                intent.putExtra("off_season", offSeasons.get(i));
                intent.putExtra("irrigation_id", irrigationIds.get(i));
                intent.putExtra("subIrrigationText", subIrrigationTexts.get(i));
                intent.putExtra("cultivationType", cultivationTypes.get(i));
                intent.putExtra("cultivationTYpeId", cultivationTypeIds.get(i));
                intent.putExtra("irrigationTank", irrigationTanks.get(i));
                intent.putExtra("wellsClass", wellsClasses.get(i));
                intent.putExtra("wellsType", wellsTypes.get(i));
                intent.putExtra("osn", osns.get(i));
                intent.putExtra("ownerType", ownerTypes.get(i));
                intent.putExtra("lessiName", lessiNames.get(i));
                intent.putExtra("lessiFatherName", lessiFatherNames.get(i));
                intent.putExtra("cropSeason", cropSeasons.get(i));
                intent.putExtra("subIrrigationValue", subIrrigationValues.get(i));
                intent.putExtra("dugInFasli", dugInFaslis.get(i));
                intent.putExtra("wellCondition", wellConditions.get(i));
                intent.putExtra("wellConditionType", wellConditionTypes.get(i));
                intent.putExtra("encroachmentName", encroachmentNames.get(i));
                intent.putExtra("sum", sums.get(i));
                intent.putExtra("cropName2", secondCropNames.get(i));

                intent.putExtra("interCrop", interCrops.get(i));
                intent.putExtra("interCrop1", secondInterCrops.get(i));
                intent.putExtra("landClass", landClasses.get(i));

                intent.putExtra("plantationDate", plantationDates.get(i));
                intent.putExtra("isPlantation", isPlantations.get(i));
                intent.putExtra("plantationDateFlag", plantationDateFlags.get(i));
                intent.putExtra("isIrriRepair", isIrriRepairs.get(i));
                intent.putExtra("irriRepairType", irriRepairTypes.get(i));
                intent.putExtra("irriDateOfRepair", irriRepairDates.get(i));
                intent.putExtra("irriRemarks", irriRemarks.get(i));
                // Land type and its id are adapter-wide, like the session values, not taken per
                // row.
                intent.putExtra("land_type",landType);
                intent.putExtra("land_typeId",landTypeId);

                // The inter-crop extras sit inside a try. A NullPointerException is printed and
                // ignored, for example from toString on a null nested list in the log line. Extras
                // put before the failing call stay in the Intent, later ones in the block are
                // skipped, and the activity still starts.
                try {
                    intent.putExtra("interCropStringArrays",interCropStrings.get(i));
                    intent.putExtra("interHectareArrays",interHectares.get(i));
                    intent.putExtra("interAreArrays",interAres.get(i));

                    // Sends row i's whole nested list, so the receiver gets every inter-crop entry
                    // of that row as a string array list.
                    intent.putStringArrayListExtra("interCropLandIdArrayLists",interCropLandIdLists.get(i));
                    intent.putStringArrayListExtra("interCropIdArrayLists",interCropIdLists.get(i));
                    intent.putStringArrayListExtra("interCropNameArrayLists",interCropNameLists.get(i));
                    intent.putStringArrayListExtra("interHectareArrayLists",interHectareLists.get(i));
                    intent.putStringArrayListExtra("interAriesArrayLists",interAresLists.get(i));

                    Log.i("adapter","inter crop strings "+interCropLandIdLists.get(i).toString()+ interCropIdLists.get(i).toString()+interCropNameLists.get(i).toString());

                }catch (NullPointerException e){
                    e.printStackTrace();
                }



                // Started with the Context given to the constructor, not the clicked view's
                // context.
                context.startActivity(intent);
            }
        });
    }


    /**
     * Inflates previous_entry_grid_adapter with attachToRoot false: the parent only supplies
     * layout parameters, because the RecyclerView attaches the row view itself.
     */
    public CropEntryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.previous_entry_grid_adapter,parent,false);
        return new PreviousCropEntryAdapter.CropEntryViewHolder(view);
    }

    /**
     * Looks up the row's views once, when the holder is created, so each bind only sets text and
     * colours. As a non-static inner class, each holder keeps a reference to its adapter.
     */
    public class CropEntryViewHolder extends RecyclerView.ViewHolder{

        LinearLayout cropEntryLayout;
        TextView seasonText,cropTypeText,cropNameText,interCropText,hectareText,areText;
        public CropEntryViewHolder(View itemView) {
            super(itemView);
            cropEntryLayout=itemView.findViewById(R.id.layout_cropEntrylandsAdapter);
            seasonText = itemView.findViewById(R.id.ceh_Adapter_Season);
            cropTypeText = itemView.findViewById(R.id.ceh_Adapter_CropType);
            cropNameText = itemView.findViewById(R.id.ceh_Adapter_CropName);
            interCropText = itemView.findViewById(R.id.ceh_Adapter_InterCrop);
            hectareText = itemView.findViewById(R.id.ceh_Adapter_HectAre);
            areText = itemView.findViewById(R.id.ceh_Adapter_Ares);
        }
    }
}
