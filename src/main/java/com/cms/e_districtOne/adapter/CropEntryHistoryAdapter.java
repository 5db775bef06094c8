/*
 * Displays past crop entries as a read-only list, one row per entry, built from seven parallel
 * string lists that share an index. The row count comes from seasons, so every other list must
 * hold at least as many entries or binding throws an index error. Rows alternate their background
 * color by position, and each list's value goes into its own text view. No click or edit handlers
 * are set.
 */
package com.cms.e_districtOne.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cms.e_districtOne.R;

import java.util.ArrayList;

public class CropEntryHistoryAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<String> seasons;
    ArrayList<String> irrigations;
    ArrayList<String> cropTypes;
    ArrayList<String> cropNames;
    ArrayList<String> interCrops;
    ArrayList<String> hectares;
    ArrayList<String> ares;

    /**
     * Keeps references to the caller's lists rather than copies, so later changes by the caller
     * appear once the adapter is notified.
     */
    public CropEntryHistoryAdapter(Context context, ArrayList<String> seasons, ArrayList<String> irrigations,
                                   ArrayList<String> cropTypes, ArrayList<String> cropNames,
                                   ArrayList<String> interCrops, ArrayList<String> hectares,
                                   ArrayList<String> ares) {
        this.context = context;
        this.seasons = seasons;
        this.irrigations = irrigations;
        this.cropTypes = cropTypes;
        this.cropNames = cropNames;
        this.interCrops = interCrops;
        this.hectares = hectares;
        this.ares = ares;
    }

    @Override
    public int getItemCount() {
        return seasons.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((CropEntryHistoryViewHolder)holder,position);

    }

    public void bindRow(CropEntryHistoryViewHolder holder, int position)
    {
        // Odd positions get white and even positions the other color, so rows 0, 1 and 2 run
        // tinted, white, tinted. Both branches set a color because a recycled view keeps its last
        // background.
        if(position % 2 == 1)
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        else
            holder.itemView.setBackgroundColor(Color.parseColor("#E0F7FA"));


        // Every list is read at the same position, so the lists must stay aligned entry for entry.
        holder.seasonView.setText(seasons.get(position));
        holder.irrigationView.setText(irrigations.get(position));
        holder.cropTypeView.setText(cropTypes.get(position));
        holder.cropNameView.setText(cropNames.get(position));
        holder.interCropView.setText(interCrops.get(position));
        holder.hectareView.setText(hectares.get(position));
        holder.areView.setText(ares.get(position));

    }

    /**
     * Inflates with attachToRoot false, which leaves the RecyclerView to add the row view itself.
     */
    public CropEntryHistoryViewHolder newViewHolder(ViewGroup parent, int viewType)
    {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.crop_entry_history_adapter,parent,false);
        return new CropEntryHistoryViewHolder(view);

    }

    /**
     * Looks up the seven text views once per holder, so binding only has to set text.
     */
    public class CropEntryHistoryViewHolder extends RecyclerView.ViewHolder{
        TextView seasonView,irrigationView,cropTypeView,cropNameView,interCropView,hectareView,areView;
        public CropEntryHistoryViewHolder(View itemView) {
            super(itemView);

            seasonView = itemView.findViewById(R.id.cehAdapter_Season);
            irrigationView = itemView.findViewById(R.id.cehAdapter_Irrigation);
            cropTypeView = itemView.findViewById(R.id.cehAdapter_CropType);
            cropNameView = itemView.findViewById(R.id.cehAdapter_CropName);
            interCropView = itemView.findViewById(R.id.cehAdapter_InterCrop);
            hectareView = itemView.findViewById(R.id.cehAdapter_HectAre);
            areView = itemView.findViewById(R.id.cehAdapter_Ares);

        }
    }
}
