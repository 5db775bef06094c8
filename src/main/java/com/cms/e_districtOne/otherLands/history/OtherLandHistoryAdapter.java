/*
 * Renders each history record as one row of seven text fields. The activity passes seven parallel
 * lists, and row position p shows element p of each list. getItemCount uses only the serial-number
 * list, so the other six lists must be at least that long. Rows are inflated by createHolder and
 * filled by bindHolder, and the RecyclerView callbacks delegate to these two methods.
 */
package com.cms.e_districtOne.otherLands.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cms.e_districtOne.R;

import java.util.ArrayList;

public class OtherLandHistoryAdapter extends RecyclerView.Adapter  {
    Context context;
    /**
     * These fields hold references to the caller's lists, not copies, so any later change the
     * caller makes to those lists is what this adapter reads on the next bind.
     */
    ArrayList<String>slNumbers,landUsages,extents,hectares,aries,inspectionDates,remarks;



    public OtherLandHistoryAdapter(Context context, ArrayList<String> slNum,ArrayList<String> landUsages,ArrayList<String> extents,ArrayList<String> hectares,ArrayList<String> aries,ArrayList<String> inspectionDates,ArrayList<String> remarks) {
        this.context = context;
        this.slNumbers = slNum;
        this.landUsages = landUsages;
        this.extents = extents;
        this.hectares = hectares;
        this.aries = aries;
        this.inspectionDates = inspectionDates;
        this.remarks = remarks;
        }

    // item count
    @Override
    public int getItemCount() {
        // If any of the other six lists is shorter, bindHolder throws IndexOutOfBoundsException
        // for the last rows.
        return slNumbers.size();
    }


    // creates a row holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    // binds a row holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder below.
        bindHolder((HistoryViewHolder) holder, position);
    }

    public void bindHolder(HistoryViewHolder holder, int position) {
        holder.slNoView.setText(slNumbers.get(position));
        holder.landUsageView.setText(landUsages.get(position));
        holder.extentView.setText(extents.get(position));
        holder.hectareView.setText(hectares.get(position));
        holder.ariesView.setText(aries.get(position));
        holder.inspectionDateView.setText(inspectionDates.get(position));
        holder.remarksView.setText(remarks.get(position));


    }

    public HistoryViewHolder createHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to parent itself. parent is
        // still passed so that the row's layout parameters are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.other_land_history_adapter, parent, false);
        return new HistoryViewHolder(view);
    }

    /**
     * Looks up the seven TextViews once per inflated row, so rebinding a row during scrolling only
     * sets text.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView slNoView,landUsageView,extentView,hectareView,ariesView,inspectionDateView,remarksView;
        public HistoryViewHolder(View itemView) {
            super(itemView);

            slNoView = itemView.findViewById(R.id.olhAdapter_SLNo);
            landUsageView = itemView.findViewById(R.id.olhAdapter_landusage);
            extentView = itemView.findViewById(R.id.olhAdapter_Extent);
            hectareView = itemView.findViewById(R.id.olhAdapter_hectare);
            ariesView = itemView.findViewById(R.id.olhAdapter_aries);
            inspectionDateView = itemView.findViewById(R.id.olhAdapter_InspectionDate);
            remarksView = itemView.findViewById(R.id.olhAdapter_Remarks);



        }

    }
}
