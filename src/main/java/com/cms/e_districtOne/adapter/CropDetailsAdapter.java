package com.cms.e_districtOne.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cms.e_districtOne.R;

import java.util.ArrayList;

/**
 * Rows for entering a hectare and an are extent per crop. Every edit is sent to the
 * ExtentChangeListener along with the row's adapter position.
 */
public class CropDetailsAdapter extends RecyclerView.Adapter
{
    Context context;
    ArrayList<String> hectareValues;
    ArrayList<String> areValues;

    ArrayList<String> cropList;
    ArrayList<String> cropNames;
    ArrayList<String> extraNames;

    com.cms.e_districtOne.listener.ExtentChangeListener listener;


    public CropDetailsAdapter(Context context, ArrayList<String> cropList,ArrayList<String> cropNames,
                              ArrayList<String> extraNames,com.cms.e_districtOne.listener.ExtentChangeListener listener)
    {
        this.context = context;
        this.cropList = cropList;
        this.cropNames = cropNames;
        this.extraNames = extraNames;
        this.listener = listener;
        // The capacity argument only presizes storage. Both lists start empty and grow only
        // through the add calls below.
        hectareValues = new ArrayList<>(cropList.size());
        areValues = new ArrayList<>(cropList.size());

    }


    @Override
    public int getItemCount() {
        // The row count comes from cropList, but names are read from cropNames by the same
        // position. cropNames must therefore hold at least as many entries as cropList.
        return this.cropList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindRow((CropDetailsViewHolder) viewHolder,position);
    }

    /**
     * Only the crop name is set here. The extent fields keep whatever text the view already holds,
     * because nothing in this method writes to them.
     */
    public void bindRow(CropDetailsViewHolder holder, int position)
    {
        holder.cropNameView.setText(cropNames.get(position));
        String hectareText = holder.hectareEditText.getText().toString().trim();
        hectareValues.add(position,hectareText);

        String areText = holder.areEditText.getText().toString().trim();
        areValues.add(position,areText);

    }

    public CropDetailsViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.crop_details_adapter, parent, false);
        return new CropDetailsViewHolder(view);
    }




    /**
     * Both text watchers are attached once, when the holder is created. They read
     * getAdapterPosition at edit time, so a recycled holder reports the row it currently shows.
     */
    public class CropDetailsViewHolder extends RecyclerView.ViewHolder{

        TextView cropNameView;
        EditText hectareEditText;
        EditText areEditText;
        public CropDetailsViewHolder(View itemView) {
            super(itemView);
            cropNameView = (TextView) itemView.findViewById(R.id.cropNameTextView);
            hectareEditText = (EditText) itemView.findViewById(R.id.hectareEditText);
            areEditText = (EditText) itemView.findViewById(R.id.areEditText);

            hectareEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    hectareValues.add(getAdapterPosition(), hectareEditText.getText().toString().trim());
                    // The listener receives trimmed text, so " 2 " arrives as "2" and a cleared
                    // field arrives as "".
                    listener.onHectareChanged(hectareValues.get(getAdapterPosition()), getAdapterPosition());


                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            areEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                   areValues.add(getAdapterPosition(),areEditText.getText().toString().trim());
                   listener.onAreChanged(areValues.get(getAdapterPosition()),getAdapterPosition());

                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.i("2019","Area value at position "+ getAdapterPosition()+" , "+areValues.get(getAdapterPosition()));
                }
            });
        }
    }

    }
