/*
 * Shows one row per crop, each with a name label and two editable extent fields for hectares and
 * ares, and keeps what the user types in two per-row string lists. The row count comes from
 * cropList while the labels come from cropNames, so cropNames needs at least as many entries. Each
 * keystroke in a field trims the text, stores it at the holder's adapter position and passes it
 * with that position to the ExtentChangeListener. Rebinding a recycled holder restores the fields
 * from the stored lists, not from whatever the reused views last showed.
 */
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

public class CropDetailsAdapter extends RecyclerView.Adapter
{
    Context context;
    ArrayList<String> hectareValues;
    ArrayList<String> areValues;

    ArrayList<String> cropList;
    ArrayList<String> cropNames;
    ArrayList<String> extraNames;

    /**
     * Both watchers call this with each changed value and its row, and they do not check it first,
     * so it must be non-null.
     */
    com.cms.e_districtOne.listener.ExtentChangeListener listener;


    public CropDetailsAdapter(Context context, ArrayList<String> cropList,ArrayList<String> cropNames,
                              ArrayList<String> extraNames,com.cms.e_districtOne.listener.ExtentChangeListener listener)
    {
        this.context = context;
        this.cropList = cropList;
        this.cropNames = cropNames;
        this.extraNames = extraNames;
        this.listener = listener;
        // Both lists hold one entry per row, starting empty, and edits replace entries in place.
        hectareValues = new ArrayList<>(cropList.size());
        areValues = new ArrayList<>(cropList.size());
        for (int i = 0; i < cropList.size(); i++) {
            hectareValues.add("");
            areValues.add("");
        }

    }


    @Override
    public int getItemCount() {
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
     * Sets the crop name and restores the extent fields from the values stored for this position.
     */
    public void bindRow(CropDetailsViewHolder holder, int position)
    {
        holder.cropNameView.setText(cropNames.get(position));
        // setText here also triggers the watchers attached in the holder, so the listener is told
        // about the restored value during binding as well as on user edits.
        holder.hectareEditText.setText(hectareValues.get(position));

        holder.areEditText.setText(areValues.get(position));

    }

    public CropDetailsViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.crop_details_adapter, parent, false);
        return new CropDetailsViewHolder(view);
    }




    /**
     * An inner class, so its watchers can write straight into the adapter's value lists and call
     * its listener. The watchers are attached once per holder, not on each bind, so a recycled
     * holder keeps the same two watchers.
     */
    public class CropDetailsViewHolder extends RecyclerView.ViewHolder{

        TextView cropNameView;
        EditText hectareEditText;
        EditText areEditText;
        public CropDetailsViewHolder(View itemView) {
            super(itemView);
            cropNameView = itemView.findViewById(R.id.cropNameTextView);
            hectareEditText = itemView.findViewById(R.id.hectareEditText);
            areEditText = itemView.findViewById(R.id.areEditText);

            hectareEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Stores the trimmed full text, so a field showing " 2 " is stored as "2". The
                    // listener then gets that stored value, not the raw text.
                    hectareValues.set(getAdapterPosition(), hectareEditText.getText().toString().trim());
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
                   // Follows the same path as the hectare watcher: the trimmed are text is stored
                   // at this row, then passed with the position to onAreChanged.
                   areValues.set(getAdapterPosition(),areEditText.getText().toString().trim());
                   listener.onAreChanged(areValues.get(getAdapterPosition()),getAdapterPosition());

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Logs the stored are value for this row once each change has been applied.
                    Log.i("2019","Area value at position "+ getAdapterPosition()+" , "+areValues.get(getAdapterPosition()));
                }
            });
        }
    }

    }
