/*
 * Shows a list of crops as rows, each with the crop name and two editable fields pre-filled with
 * hectare and are values. The four lists are parallel and indexed by row position.
 * onCreateViewHolder inflates a row through inflateViewHolder, and onBindViewHolder casts the
 * holder and copies that position's entries into its views through bindRow. The adapter only
 * writes into the fields and reads nothing back from them.
 */
package com.cms.e_districtOne.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cms.e_districtOne.R;

import java.util.ArrayList;

public class CropDetailsAdapter2 extends RecyclerView.Adapter {

    Context context;
    /**
     * These are parallel lists held by reference. The row count comes from cropIds alone, so the
     * other three need at least as many entries, or bindRow throws IndexOutOfBoundsException.
     */
    ArrayList<String> cropIds,cropNames,hectares,ares;

    public CropDetailsAdapter2(Context context,ArrayList<String> cropIds,ArrayList<String> cropNames,ArrayList<String> hectares,ArrayList<String> ares) {
        this.context = context;
        this.cropIds = cropIds;
        this.cropNames = cropNames;
        this.hectares=hectares;
        this.ares=ares;
    }

    @Override
    public int getItemCount() {
        return cropIds.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((CropDetailsViewHolder)holder,position);
    }

    /**
     * Every field is set on each bind, so a recycled holder never keeps text from the row it
     * showed before.
     */
    public void bindRow(CropDetailsViewHolder holder,int position) {
        holder.cropNameView.setText(cropNames.get(position));
        holder.hectareInput.setText(hectares.get(position));
        holder.areInput.setText(ares.get(position));
    }

    public CropDetailsViewHolder inflateViewHolder(ViewGroup parent,int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.crop_details_adapter,parent,false);
        return new CropDetailsViewHolder(view);
    }

    public class CropDetailsViewHolder extends RecyclerView.ViewHolder{

        TextView cropNameView;
        EditText hectareInput,areInput;

        public CropDetailsViewHolder(View itemView) {
            super(itemView);
            cropNameView=itemView.findViewById(R.id.cropNameTextView);
            hectareInput=itemView.findViewById(R.id.hectareEditText);
            areInput=itemView.findViewById(R.id.areEditText);

        }
    }
}
