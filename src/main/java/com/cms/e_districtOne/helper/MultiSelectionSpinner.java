package com.cms.e_districtOne.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner whose tap opens a multi-choice dialog of its items; the chosen items show joined by
 * commas.
 */
public class MultiSelectionSpinner extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener {

    String[] items = new String[0];
    boolean[] selection = new boolean[0];
    ArrayAdapter<String> adapter;

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(adapter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selection[which] = isChecked;
        adapter.clear();
        adapter.add(getSelectedItemsAsString());
    }

    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext()).setMultiChoiceItems(items, selection, this)
                .setPositiveButton("OK", null).show();
        return true;
    }

    public void setItems(List<String> list) {
        items = list.toArray(new String[0]);
        selection = new boolean[items.length];
        adapter.clear();
        adapter.add("");
    }

    public List<Integer> getSelectedIndices() {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (selection[i]) {
                indices.add(i);
            }
        }
        return indices;
    }

    public String getSelectedItemsAsString() {
        StringBuilder text = new StringBuilder();
        for (int i : getSelectedIndices()) {
            text.append(text.length() > 0 ? ", " : "").append(items[i]);
        }
        return text.toString();
    }
}
