/*
 * Shows one row per crop with an input for yield percent. It keeps each entered value in an
 * internal list indexed by row and reports valid entries to a YieldPercentCallback. Each holder's
 * TextWatcher reacts as the user types: it parses the text, rejects values above 100, and
 * otherwise stores the value at the holder's adapter position and calls back with it. bindRow
 * restores a stored value into a reused row while the holder's binding flag is set, so the watcher
 * ignores that programmatic change.
 */
package com.cms.e_districtOne.adapter;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cms.e_districtOne.R;
import com.cms.e_districtOne.callback.YieldPercentCallback;

import java.util.ArrayList;

public class HarvestCropPostAdapter extends RecyclerView.Adapter{

    Context context;
    /**
     * yieldPercents starts with size zero; the capacity argument in the constructor reserves space
     * but adds no entries, so the watcher adds slots as rows receive input.
     */
    ArrayList<String> cropIds,cropNames,yieldPercents,selectedYields;
    YieldPercentCallback callback;

    public HarvestCropPostAdapter(Context context,ArrayList<String> cropIds,ArrayList<String> cropNames,YieldPercentCallback callback) {
        this.context = context;

        this.cropIds = cropIds;
        this.cropNames = cropNames;
        this.callback=callback;

        yieldPercents=new ArrayList<>(cropIds.size());
        selectedYields=new ArrayList<>(cropIds.size());
    }

    @Override
    public int getItemCount() {
        return cropIds.size();
    }

    @Override
    public HarvestCropPostAdapter.HarvestCropPostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((HarvestCropPostAdapter.HarvestCropPostViewHolder)holder,position);
    }


    public void bindRow(HarvestCropPostAdapter.HarvestCropPostViewHolder holder, int position) {
        holder.cropNameView.setText(cropNames.get(position));
        holder.binding=true;
        // A row the user has not typed into yet may have no slot; for example, position 3 with
        // only two stored values shows an empty field.
        holder.yieldPercentInput.setText(position<yieldPercents.size()?yieldPercents.get(position):"");
        holder.binding=false;
    }

    public HarvestCropPostAdapter.HarvestCropPostViewHolder inflateViewHolder(ViewGroup v, int viewType) {
        View item= LayoutInflater.from(context).inflate(R.layout.harvest_crop_post_adapter,v,false);
        return new HarvestCropPostAdapter.HarvestCropPostViewHolder(item);
    }

    public class HarvestCropPostViewHolder extends RecyclerView.ViewHolder{

        TextView cropNameView;
        TextInputEditText yieldPercentInput;
        /**
         * True only while bindRow sets text, which tells the watcher to skip that change instead
         * of storing and reporting it.
         */
        boolean binding;

        public HarvestCropPostViewHolder(View itemView) {
            super(itemView);

            cropNameView=itemView.findViewById(R.id.harv_adapt_post_crop_name);
            yieldPercentInput=itemView.findViewById(R.id.harv_adapt_post_yield_percent);

            yieldPercentInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(binding)
                        return;
                    if(!yieldPercentInput.getText().toString().trim().equals("")) {

                        double value;
                        // Text that does not parse as a number, such as a lone ".", is ignored
                        // without being stored, reported or flagged.
                        try {
                            value=Double.parseDouble(yieldPercentInput.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // Exactly 100 passes, while 100.5 is rejected and the field is cleared.
                        // Clearing re-enters this watcher with empty text, which shows the
                        // empty-field message.
                        if (value>100){
                            Toast.makeText(context, "Yield percent must below 100.", Toast.LENGTH_SHORT).show();
                            yieldPercentInput.setText("");
                        }
                        else{
                            int position=getAdapterPosition();
                            // grow the list so every row has its own slot before storing this row's value
                            while(yieldPercents.size()<=position)
                                yieldPercents.add("");
                            // Stores the trimmed text, not the parsed number, so "50" and "50.0"
                            // are kept and reported exactly as typed.
                            yieldPercents.set(position,yieldPercentInput.getText().toString().trim());
                            callback.onYieldPercentEntered(yieldPercents.get(position),position);
                        }

                    }
                    else
                        Toast.makeText(context, "Select yield percent value.", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }
    }
}
