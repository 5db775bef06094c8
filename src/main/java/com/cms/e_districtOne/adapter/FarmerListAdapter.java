/*
 * Lists farmers with editable hectare and are fields, prefilled from the caller's lists, and
 * reports every change to the ExtentChangeListener along with the row position. Two internal
 * lists, hectareValues and areValues, hold the current trimmed text for each row. They start as
 * empty strings and are filled on bind and on each edit. The holder's watchers write into these
 * lists and call onFarmerHectareChanged or onFarmerAreChanged, so the prefill during binding also
 * reaches the listener.
 */
package com.cms.e_districtOne.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cms.e_districtOne.R;

import java.util.ArrayList;
import java.util.Collections;

public class FarmerListAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Both watchers call this with each changed value and its row, without checking it first, so
     * it must be non-null.
     */
    com.cms.e_districtOne.listener.ExtentChangeListener listener;
    ArrayList<String> hectareValues,farmerNames,farmerHectares,farmerAres,areValues;


    /**
     * farmerNames, farmerHectares and farmerAres are parallel lists indexed by row position. The
     * row count comes from farmerNames, so the other two need at least as many entries.
     */
    public FarmerListAdapter(Context context,ArrayList<String>farmerNames,ArrayList<String>farmerHectares,ArrayList<String>farmerAres,com.cms.e_districtOne.listener.ExtentChangeListener listener)
    {
        this.context=context;
        this.farmerNames=farmerNames;
        this.farmerHectares=farmerHectares;
        this.farmerAres=farmerAres;
        this.listener = listener;
        // nCopies returns a fixed list that rejects set, so it is wrapped in an ArrayList that can
        // have entries replaced. With zero farmers both lists start empty.
        hectareValues = new ArrayList<>(Collections.nCopies(farmerNames.size(), ""));
        areValues = new ArrayList<>(Collections.nCopies(farmerNames.size(), ""));
    }

    @Override
    public int getItemCount() {
        return farmerNames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((FarmerListViewHolder)holder,position);
    }

    public  void bindRow(FarmerListViewHolder holder,int position)
    {

        holder.nameView.setText(farmerNames.get(position));
        // The hectare field is prefilled with the farmer's hectares and the are field with the
        // farmer's ares. setText fires the watchers attached in the holder, so the listener
        // is also called during binding, not only on user edits.
        holder.hectareEditText.setText(farmerHectares.get(position));
        holder.areEditText.setText(farmerAres.get(position));

        // Reads back what the fields now show and stores it trimmed at this position, so a
        // prefilled " 1 " is stored as "1".
        String hectareText = holder.hectareEditText.getText().toString().trim();
        hectareValues.set(position,hectareText);

        String areText = holder.areEditText.getText().toString().trim();
        areValues.set(position,areText);


    }

    public FarmerListViewHolder newViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates with the constructor's context rather than the parent's, with attachToRoot
        // false.
        View view = LayoutInflater.from(context).inflate(R.layout.farmer_list_adapter,parent,false);
        return new FarmerListViewHolder(view);

    }

    /**
     * An inner class, so the watchers can reach the adapter's lists and listener. They are
     * attached once per holder and stay in place across rebinds.
     */
    public class FarmerListViewHolder extends RecyclerView.ViewHolder{

        TextView nameView;
        EditText hectareEditText,areEditText;
        public FarmerListViewHolder(View view)
        {
            super(view);

            nameView=view.findViewById(R.id.tv_farmerListAdapter_farmerName);
            hectareEditText=view.findViewById(R.id.et_farmerListAdapter_extentHactare);
            areEditText=view.findViewById(R.id.et_farmerListAdapter_extentAre);

            // On each change, stores the trimmed hectare text at the holder's current adapter
            // position and passes it with that position to onFarmerHectareChanged.
            hectareEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    hectareValues.set(getAdapterPosition(), hectareEditText.getText().toString().trim());
                    listener.onFarmerHectareChanged(hectareValues.get(getAdapterPosition()), getAdapterPosition());


                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Are edits follow the same path, into areValues and then onFarmerAreChanged.
            areEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    areValues.set(getAdapterPosition(),areEditText.getText().toString().trim());
                    listener.onFarmerAreChanged(areValues.get(getAdapterPosition()),getAdapterPosition());

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }
    }


}
