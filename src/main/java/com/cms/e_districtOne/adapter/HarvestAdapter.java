/*
 * Shows one row per crop of a survey-number transaction in a RecyclerView and lets the user enter
 * a yield percent, harvest date and remarks for each row before sending it. The per-row entries
 * live in three lists indexed by adapter position. The holder's text watchers and date picker
 * write them, and bindRow reads them back when a view is reused; each accepted change is also
 * reported to a HarvestInputListener. On send, after checks, a row whose inter-crop text isn't "-"
 * is handed to HarvestInterCropPostActivity through an Intent, while any other row is posted as
 * JSON by submitHarvesting through one Volley queue shared by every instance, and a successful
 * post returns the user to VAOMenuActivity.
 */
package com.cms.e_districtOne.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cms.e_districtOne.R;
import com.cms.e_districtOne.VAOMenuActivity;
import com.cms.e_districtOne.harvesting.HarvestInterCropPostActivity;
import com.cms.e_districtOne.listener.HarvestInputListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

/**
 * The row count comes from cropNames, so every parallel list read by position (land ids, crop type
 * and name ids, areas, inter-crop lists and strings) must hold at least that many entries, or
 * binding or sending a row reads past the end of a list.
 */
public class HarvestAdapter extends RecyclerView.Adapter {

    Context context;
    com.android.volley.RequestQueue requestQueue;
    /**
     * Session identity and location values passed through unchanged to the Intents and the JSON
     * post; the adapter assigns them only in the constructor.
     */
    String userName, profileName, token, role, userId, roleId, districtCode, talukCode, villageCode, districtName, talukName, villageName;
    String state, surveyNumber, subDivision, transactionNumber;
    String divisionCode, zoneCode, firkaCode;
    /**
     * Parallel per-row lists from the caller, all indexed by the same adapter position.
     */
    ArrayList<String> landIds, cropTypeIds,cropTypes ,cropNameIds, cropNames, hectares, ares;
    /**
     * One inner list per row; for inter-crop rows the inner lists at the row's position are passed
     * whole as Intent extras.
     */
    ArrayList<ArrayList<String>> interCropTypes;
    ArrayList<ArrayList<String>> interCropIdLists;
    ArrayList<ArrayList<String>> interCropNameLists;
    ArrayList<ArrayList<String>> interCropHectareLists;
    ArrayList<ArrayList<String>> interCropAreLists;
    /**
     * A single field shared by every row: the yield watcher and the send button both overwrite it
     * with whichever row's text they read last, so it holds the current row's value only right
     * after being set.
     */
    String yieldPercent;
    /**
     * Raw text of each row's yield field, kept so that a recycled view gets the right value back
     * when bindRow rebinds it.
     */
    ArrayList<String> yieldPercents;
    /**
     * Each row's remarks text, written by the remarks watcher and restored by bindRow.
     */
    ArrayList<String>remarksList;
    /**
     * Each row's chosen date in d/M/yyyy form, or an empty string when none is picked or the pick
     * was refused.
     */
    ArrayList<String> harvestDates;
    // inter crop arrays
    ArrayList<String> interCropIds, interCropNameIds, interCropYields;

    /**
     * Per-row inter-crop summary text; the exact value "-" marks a row with no inter-crop and
     * sends it down the direct-post path.
     */
    ArrayList<String>interCropStrings;
    /**
     * Every list argument is kept by reference. The three per-row entry lists are created here
     * with one empty string per crop name, so their size is fixed now; for example, three crops
     * give ["", "", ""] for yields, remarks and dates.
     */
    public HarvestAdapter(Context context, String userName, String profileName, String token, String role, String userId, String roleId,
                          String districtCode, String divisionCode, String talukCode, String zoneCode, String firkaCode, String villageCode,
                          String state, String districtName, String talukName, String villageName,
                          String surveyNumber, String subDivision, String transactionNumber, ArrayList<String> landIds,
                          ArrayList<String> cropTypeIds, ArrayList<String> cropTypes, ArrayList<String> cropNameIds,
                          ArrayList<String> cropNames, ArrayList<String> hectares, ArrayList<String> ares,
                          ArrayList<ArrayList<String>> interCropTypes,
                          ArrayList<ArrayList<String>> interCropIdLists,
                          ArrayList<ArrayList<String>> interCropNameLists,
                          ArrayList<ArrayList<String>> interCropHectareLists,
                          ArrayList<ArrayList<String>> interCropAreLists,
                          ArrayList<String> interCropStrings,
                          HarvestInputListener dataCallback) {
        this.context = context;
        this.userName = userName;
        this.profileName = profileName;
        this.token = token;
        this.role = role;
        this.userId = userId;
        this.roleId = roleId;
        this.districtCode = districtCode;
        this.divisionCode = divisionCode;
        this.talukCode = talukCode;
        this.zoneCode = zoneCode;
        this.firkaCode = firkaCode;
        this.villageCode = villageCode;
        this.state = state;

        this.districtName = districtName;
        this.talukName = talukName;
        this.villageName = villageName;

        this.surveyNumber = surveyNumber;
        this.subDivision = subDivision;
        this.transactionNumber = transactionNumber;

        this.landIds = landIds;
        this.cropTypeIds = cropTypeIds;
        this.cropTypes = cropTypes;
        this.cropNameIds = cropNameIds;
        this.cropNames = cropNames;
        this.hectares = hectares;
        this.ares = ares;

        this.interCropTypes = interCropTypes;
        this.interCropIdLists = interCropIdLists;
        this.interCropNameLists = interCropNameLists;
        this.interCropHectareLists = interCropHectareLists;
        this.interCropAreLists = interCropAreLists;

        this.interCropStrings = interCropStrings;
        yieldPercents = new ArrayList<>(java.util.Collections.nCopies(cropNames.size(), ""));
        remarksList = new ArrayList<>(java.util.Collections.nCopies(cropNames.size(), ""));
        harvestDates = new ArrayList<>(java.util.Collections.nCopies(cropNames.size(), ""));
        this.dataCallback = dataCallback;
        requestQueue = sharedRequestQueue(context);
    }

    private static com.android.volley.RequestQueue sharedQueue;

    /**
     * Synchronized so that two adapters built at once can't each create a queue. The application
     * context is used so that the queue holds no reference to the activity that built the first
     * adapter.
     */
    private static synchronized com.android.volley.RequestQueue sharedRequestQueue(Context context) {
        if (sharedQueue == null) {
            sharedQueue = com.android.volley.toolbox.Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedQueue;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder builds every holder through inflateViewHolder.
        bindRow((HarvestViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return cropNames.size();
    }

    public HarvestViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        // With attachToRoot false, RecyclerView adds the row view itself; the parent is passed
        // only so that the row layout's layout params are applied.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.harvest_crop_details_adapter, viewGroup, false);
        return new HarvestViewHolder(view);
    }

    /**
     * The listeners are attached once per holder here, not on each bind, so they capture no
     * position. Each event reads getAdapterPosition() at the moment it fires.
     */
    public class HarvestViewHolder extends RecyclerView.ViewHolder {
        TextView cropTypeView, cropNameView, hectareView, areView, interCropView, dateView;
        EditText yieldPercentInput, remarksInput;
        Button sendButton;

        public HarvestViewHolder(View itemView) {
            super(itemView);

            cropTypeView = itemView.findViewById(R.id.harv_adapt_crop_type);
            cropNameView = itemView.findViewById(R.id.harv_adapt_crop_name);
            hectareView = itemView.findViewById(R.id.harv_adapt_ha);
            areView = itemView.findViewById(R.id.harv_adapt_are);
            interCropView = itemView.findViewById(R.id.harv_adapt_inter_crop);

            yieldPercentInput = itemView.findViewById(R.id.harv_adapt_yield_percent);
            dateView = itemView.findViewById(R.id.harv_adapt_date);
            remarksInput = itemView.findViewById(R.id.harv_adapt_remarks);
            sendButton = itemView.findViewById(R.id.harv_adapt_send_button);
            // Remarks start disabled; the yield watcher enables them only for a parsed yield of 33
            // or less.
            remarksInput.setEnabled(false);
            // Each keystroke first stores the trimmed text and then parses it. For example, typing
            // 150 accepts 1 and 15 and reports each to dataCallback, then rejects 150 and clears
            // the field; that clear fires this watcher again with empty text, which stores "" and
            // ends in the caught NumberFormatException.
            yieldPercentInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        yieldPercent = yieldPercentInput.getText().toString().trim();
                        // The position is read when the event fires, so this writes to whichever
                        // row the view shows at that moment.
                        yieldPercents.set(getAdapterPosition(), yieldPercent);
                        double yiel = Double.parseDouble(yieldPercent);


                        // Only values strictly between 0 and 100 are accepted; 0 and 100
                        // themselves are cleared with a toast.
                        if (yiel > 0 && yiel < 100) {
                            // The parsed number is reported, so typing 50 sends "50.0" to
                            // dataCallback while yieldPercents keeps the text "50".
                            dataCallback.setYieldPercent(String.valueOf(yiel), getAdapterPosition());
                            yieldPercents.set(getAdapterPosition(), yieldPercent);
                            Log.i("2021", "yield percent array list " +yieldPercents.toString());

                            // Above 33, remarks are disabled and emptied, and emptying them fires
                            // the remarks watcher, which records "" for this row. At exactly 33 or
                            // below, remarks become editable.
                            if (yiel > 33) {
                                remarksInput.setEnabled(false);
                                remarksInput.setText("");
                            } else {
                                remarksInput.setEnabled(true);
                            }

                        } else {
                            // setText re-enters onTextChanged with empty text, which overwrites
                            // the stored value with "" and then throws the NumberFormatException
                            // caught below.
                            yieldPercentInput.setText("");
                            Toast.makeText(context, "Please, select yield percent value below 100 and greater than 0.", Toast.LENGTH_SHORT).show();
                        }


                    } catch (NumberFormatException ex){
                        // Text that doesn't parse, such as an empty field, ends here; the raw text
                        // is already stored, but nothing is reported to dataCallback.
                        ex.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Every change, including the clear made by the yield watcher and the restore made by
            // bindRow, is stored and reported to dataCallback for the current position.
            remarksInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String Rem = remarksInput.getText().toString().trim();
                    remarksList.set(getAdapterPosition(), Rem);
                    dataCallback.setRemarks(Rem, getAdapterPosition());
                    Log.i("2021", "remarks array list " +remarksList.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click opens a new dialog starting on today's date; the picked fields
                    // belong to the adapter, so all rows share them and they are refreshed on
                    // every click.
                    Calendar calendar = Calendar.getInstance();
                    pickedYear = calendar.get(Calendar.YEAR);
                    pickedMonth = calendar.get(Calendar.MONTH);
                    pickedDay = calendar.get(Calendar.DAY_OF_MONTH);

                    datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            try {
                                // Built without zero padding, so 5 March 2024 gives 5/3/2024;
                                // SimpleDateFormat still parses a single-digit day and month
                                // against dd/MM/yyyy.
                                selectedDate = dayOfMonth + "/" + (month+1) + "/" + year;

                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                // The parsed date is midnight at the start of that day, in the
                                // device time zone.
                                Date strDate = sdf.parse(selectedDate);
                                Date currentDate = new Date();

                                // A date after the current instant is refused and the row's stored
                                // date is cleared. Today parses to its own midnight, which is
                                // normally earlier than now, so it takes the next branch along
                                // with past dates; the equality branch is reached only when both
                                // instants match to the millisecond.
                                if (strDate.compareTo(currentDate) > 0) {
                                    Toast.makeText(context, "Please, select the date beyond today.", Toast.LENGTH_SHORT).show();
                                    dateView.setText("");
                                    harvestDates.set(getAdapterPosition(), "");
                                } else if (strDate.compareTo(currentDate) < 0) {
                                    dateView.setText(selectedDate);
                                    harvestDates.set(getAdapterPosition(), selectedDate);
                                    // dataCallback hears only about accepted dates; a refused date
                                    // clears the stored value without a callback.
                                    dataCallback.setHarvestDate(selectedDate, getAdapterPosition());
                                } else if (strDate.compareTo(currentDate) == 0) {
                                    dateView.setText(selectedDate);
                                    harvestDates.set(getAdapterPosition(), selectedDate);
                                    dataCallback.setHarvestDate(selectedDate, getAdapterPosition());
                                }
                            } catch (ParseException e) {

                            }
                        }
                    }, pickedYear, pickedMonth, pickedDay);
                    datePickerDialog.show();
                }
            });
        }
    }
    /**
     * The dialog last opened by any row, overwritten on each date click.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Today's year, month (0-based, as Calendar gives it) and day, set on each date click and used
     * as the dialog's starting date.
     */
    private int pickedYear;
    private int pickedMonth;
    private int pickedDay;
    /**
     * The date last picked in any row, in d/M/yyyy form, shared by all rows.
     */
    String selectedDate;
    /**
     * Receives each accepted yield, each remarks change and each accepted date, together with the
     * row position; set once in the constructor.
     */
    HarvestInputListener dataCallback;


    /**
     * Fills a reused holder from the per-row lists and attaches a new send listener bound to this
     * position.
     */
    public void bindRow(HarvestViewHolder holder, int position) {
        // Each bind replaces these three shared lists with new empty ones, and bindRow adds
        // nothing to them before passing them to submitHarvesting.
        interCropIds = new ArrayList<>();
        interCropNameIds = new ArrayList<>();
        interCropYields = new ArrayList<>();
        // Alternating stripes: even positions (0, 2, and so on) get the light tint, odd positions
        // white.
        if (position%2==1) {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#E0F7FA"));
        }
        holder.cropTypeView.setText(cropTypes.get(position));
        holder.cropNameView.setText(cropNames.get(position));
        holder.hectareView.setText(hectares.get(position));
        holder.areView.setText(ares.get(position));
        holder.interCropView.setText(interCropStrings.get(position));
        // Remarks are disabled before the yield text is restored because setText fires the yield
        // watcher. That watcher re-enables remarks for a stored yield of 33 or less and leaves
        // them disabled when the stored yield is empty.
        holder.remarksInput.setEnabled(false);
        holder.yieldPercentInput.setText(yieldPercents.get(position));
        // Restored after the yield so that the yield watcher's enable or clear runs first and this
        // text is what stays in the field.
        holder.remarksInput.setText(remarksList.get(position));
        holder.dateView.setText(harvestDates.get(position));

        // Unlike the holder's watchers, this lambda captures the bound position; it is replaced on
        // every bind, so it always refers to the row last bound into this holder.
        holder.sendButton.setOnClickListener(v -> {
            // if inter crop is not-empty for that land id then send the data to HarvestInterCropPostActivity
            Log.i("HarvestInterCropPost", "interCropStringArray value at " +position+ " is " +interCropStrings.get(position));
            if (!interCropStrings.get(position).equals("-")) {
                // When the row's inter-crop area list is empty, pressing send on an inter-crop row
                // does nothing.
                if (interCropAreLists.get(position).size() > 0) {
                        try {
                            // yieldPercent is a single adapter field shared by all rows, so it is
                            // first set from this row's own yield field.
                            yieldPercent = holder.yieldPercentInput.getText().toString().trim();
                            // Checks run in order: yield present, then date present, then the 33
                            // rule. The first failure shows its toast and nothing is launched.
                            if (!yieldPercent.equals("")) {
                                if (!holder.dateView.getText().toString().trim().equals("")) {
                                    // Below 33, remarks are required before launching; at 33 or
                                    // more the activity launches without checking them. For
                                    // example, 33 launches with no remark, although the watcher
                                    // left remarks editable at 33.
                                    if (Double.parseDouble(yieldPercent) < 33) {
                                        if (!holder.remarksInput.getText().toString().equals("")) {
                                            // The receiving activity reads these extras by key.
                                            // The inter-crop lists go under the keys as written,
                                            // so interCropTypes travels under
                                            // harvest_inter_crop_id and interCropIdLists under
                                            // harvest_inter_crop_name_id.
                                            Intent interCropIntent = new Intent(context, HarvestInterCropPostActivity.class);
                                            interCropIntent.putExtra("user_name", userName);
                                            interCropIntent.putExtra("profile_name", profileName);
                                            interCropIntent.putExtra("token", token);
                                            interCropIntent.putExtra("USERID", userId);
                                            interCropIntent.putExtra("ROLE", role);
                                            interCropIntent.putExtra("ROLEID", roleId);
                                            interCropIntent.putExtra("DISTRICT_CODE", districtCode);
                                            interCropIntent.putExtra("TALUK_CODE", talukCode);
                                            interCropIntent.putExtra("VILLAGE_CODE", villageCode);

                                            interCropIntent.putExtra("DIVISION_CODE", divisionCode);
                                            interCropIntent.putExtra("ZONE_CODE", zoneCode);
                                            interCropIntent.putExtra("FIRKA_CODE", firkaCode);

                                            interCropIntent.putExtra("DISTRICT_NAME", districtName);
                                            interCropIntent.putExtra("TALUK_NAME", talukName);
                                            interCropIntent.putExtra("VILLAGE_NAME", villageName);
                                            interCropIntent.putExtra("state", state);
                                            interCropIntent.putExtra("harvest_Survey_number", surveyNumber);
                                            interCropIntent.putExtra("harvest_Sub_Division", subDivision);
                                            interCropIntent.putExtra("harvest_selected_transaction_number", transactionNumber);

                                            // The row-specific values are read from the caller's
                                            // lists at the captured position.
                                            interCropIntent.putExtra("harvest_land_id", landIds.get(position));
                                            interCropIntent.putExtra("harvest_crop_type_id", cropTypeIds.get(position));
                                            interCropIntent.putExtra("harvest_crop_type", cropTypes.get(position));
                                            interCropIntent.putExtra("harvest_crop_name_id", cropNameIds.get(position));
                                            interCropIntent.putExtra("harvest_crop_name",cropNames.get(position));
                                            interCropIntent.putExtra("harvest_hectare", hectares.get(position));
                                            interCropIntent.putExtra("harvest_aries", ares.get(position));
                                            interCropIntent.putExtra("harvest_inter_crop_string", interCropStrings.get(position));
                                            interCropIntent.putStringArrayListExtra("harvest_inter_crop_name", interCropNameLists.get(position));
                                            interCropIntent.putStringArrayListExtra("harvest_inter_crop_id", interCropTypes.get(position));
                                            interCropIntent.putStringArrayListExtra("harvest_inter_crop_name_id", interCropIdLists.get(position));
                                            interCropIntent.putStringArrayListExtra("harvest_inter_crop_hectare", interCropHectareLists.get(position));
                                            interCropIntent.putStringArrayListExtra("harvest_inter_crop_ares", interCropAreLists.get(position));

                                            Log.i("interCropPostAdadpt", "Inter crop name Arrays " +interCropNameLists.get(position) +
                                                    "\ninter Crop id Arrays " +interCropIdLists.get(position)+
                                                    "\nInter crop hectare Arrays " +interCropHectareLists.get(position)+
                                                    "\nInter crop Areas Arrays " +interCropAreLists.get(position));

                                            // The yield, remarks and date are this row's own.
                                            interCropIntent.putExtra("yield_percent", yieldPercent);
                                            interCropIntent.putExtra("remarks", holder.remarksInput.getText().toString().trim());
                                            interCropIntent.putExtra("harvest_date", holder.dateView.getText().toString().trim());
                                            context.startActivity(interCropIntent);

                                        } else {
                                            Toast.makeText(context, "Enter remarks.", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // The same extras as the remarks branch; only the remarks
                                        // check is skipped, and the remarks extra carries whatever
                                        // text the field holds.
                                        Intent interCropIntent = new Intent(context, HarvestInterCropPostActivity.class);
                                        interCropIntent.putExtra("user_name", userName);
                                        interCropIntent.putExtra("profile_name", profileName);
                                        interCropIntent.putExtra("token", token);
                                        interCropIntent.putExtra("USERID", userId);
                                        interCropIntent.putExtra("ROLE", role);
                                        interCropIntent.putExtra("ROLEID", roleId);
                                        interCropIntent.putExtra("DISTRICT_CODE", districtCode);
                                        interCropIntent.putExtra("TALUK_CODE", talukCode);
                                        interCropIntent.putExtra("VILLAGE_CODE", villageCode);

                                        interCropIntent.putExtra("DIVISION_CODE", divisionCode);
                                        interCropIntent.putExtra("ZONE_CODE", zoneCode);
                                        interCropIntent.putExtra("FIRKA_CODE", firkaCode);

                                        interCropIntent.putExtra("DISTRICT_NAME", districtName);
                                        interCropIntent.putExtra("TALUK_NAME", talukName);
                                        interCropIntent.putExtra("VILLAGE_NAME", villageName);
                                        interCropIntent.putExtra("state", state);
                                        interCropIntent.putExtra("harvest_Survey_number", surveyNumber);
                                        interCropIntent.putExtra("harvest_Sub_Division", subDivision);
                                        interCropIntent.putExtra("harvest_selected_transaction_number", transactionNumber);

                                        interCropIntent.putExtra("harvest_land_id", landIds.get(position));
                                        interCropIntent.putExtra("harvest_crop_type_id", cropTypeIds.get(position));
                                        interCropIntent.putExtra("harvest_crop_type", cropTypes.get(position));
                                        interCropIntent.putExtra("harvest_crop_name_id", cropNameIds.get(position));
                                        interCropIntent.putExtra("harvest_crop_name",cropNames.get(position));
                                        interCropIntent.putExtra("harvest_hectare", hectares.get(position));
                                        interCropIntent.putExtra("harvest_aries", ares.get(position));
                                        interCropIntent.putExtra("harvest_inter_crop_string", interCropStrings.get(position));
                                        interCropIntent.putStringArrayListExtra("harvest_inter_crop_name", interCropNameLists.get(position));
                                        interCropIntent.putStringArrayListExtra("harvest_inter_crop_id", interCropTypes.get(position));
                                        interCropIntent.putStringArrayListExtra("harvest_inter_crop_name_id", interCropIdLists.get(position));
                                        interCropIntent.putStringArrayListExtra("harvest_inter_crop_hectare", interCropHectareLists.get(position));
                                        interCropIntent.putStringArrayListExtra("harvest_inter_crop_ares", interCropAreLists.get(position));

                                        Log.i("interCropPostAdadpt", "Inter crop name Arrays " +interCropNameLists.get(position) +
                                                "\ninter Crop id Arrays " +interCropIdLists.get(position)+
                                                "\nInter crop hectare Arrays " +interCropHectareLists.get(position)+
                                                "\nInter crop Areas Arrays " +interCropAreLists.get(position));

                                        interCropIntent.putExtra("yield_percent", yieldPercent);
                                        interCropIntent.putExtra("remarks", holder.remarksInput.getText().toString().trim());
                                        interCropIntent.putExtra("harvest_date", holder.dateView.getText().toString().trim());
                                        context.startActivity(interCropIntent);
                                    }
                                } else {
                                    Toast.makeText(context, "Please, Select date.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "Please, select yield percent.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (NullPointerException | NumberFormatException e) {
                            // Reached when the yield text doesn't parse as a number.
                            Toast.makeText(context, "Please, enter yield percent.", Toast.LENGTH_SHORT).show();
                        }
                }
            }

            else{
                // An empty yield field is caught here, before parsing. The watcher has already
                // limited any number still present to the open range 0 to 100.
                if (!holder.yieldPercentInput.getText().toString().trim().equals("")) {
                    double yiel;
                    try {
                        yiel = Double.parseDouble(holder.yieldPercentInput.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Toast.makeText(context, "Enter yield percentage value.", Toast.LENGTH_SHORT).show();
                        // Returning leaves the listener without posting anything.
                        return;
                    }
                    if (!(yiel > 100)) {
                        if (!holder.dateView.getText().toString().trim().equals("")) {
                            // At 33 or more the row is posted directly; below 33 a non-empty
                            // remark is needed first, the same rule as on the inter-crop path.
                            if (!(yiel < 33)) {
                                // The posted date, yield and remarks come from the row's views,
                                // not from the per-row lists; the three inter-crop lists are the
                                // adapter fields replaced at the last bind.
                                submitHarvesting(userName, token, userId, districtCode, talukCode, villageCode,
                                        surveyNumber, subDivision, transactionNumber,
                                        landIds.get(position),
                                        holder.dateView.getText().toString().trim(),
                                        holder.yieldPercentInput.getText().toString().trim(),
                                        holder.remarksInput.getText().toString().trim(),
                                        interCropIds, interCropNameIds, interCropYields);
                            } else {
                                // a yield below 33 percent needs remarks
                                try {
                                    if (!holder.remarksInput.getText().toString().equals("")) {
                                        submitHarvesting(userName, token, userId, districtCode, talukCode, villageCode,
                                                surveyNumber, subDivision, transactionNumber,
                                                landIds.get(position),
                                                holder.dateView.getText().toString().trim(),
                                                holder.yieldPercentInput.getText().toString().trim(),
                                                holder.remarksInput.getText().toString().trim(),
                                                interCropIds, interCropNameIds, interCropYields);
                                    } else {
                                        Toast.makeText(context, "Please, enter remarks.", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (NullPointerException e) {
                                    Toast.makeText(context, "Enter Remarks.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(context, "Please, select harvest date.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Clearing the field fires the yield watcher, which stores "" for this
                        // row.
                        holder.yieldPercentInput.setText("");
                        Toast.makeText(context, "Yield percent must below 100.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Enter yield percentage value.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds one request body that holds a single crop entry for the row with its inter-crop
     * entries nested inside, then queues an asynchronous POST; the outcome arrives later on the
     * response or error listener.
     */
    private void submitHarvesting(String userName, String token, String userId, String districtCode, String talukCode, String villageCode,
                                  String surveyNumber, String subDivision, String transactionNumber, String lcro_id,
                                  String harvestDate, String yieldPercent, String remarks, ArrayList<String> interCropIds,
                                  ArrayList<String> interCropNameIds, ArrayList<String> interCropYields) {

        // Created outside the try, so if a put throws, the request is still sent with the fields
        // added before the failure.
        JSONObject postDataParams = new JSONObject();
        try {
            postDataParams.put("Login_Name", userName);
            postDataParams.put("Token", token);
            postDataParams.put("Login_Id", userId);
            postDataParams.put("District_Code", districtCode);
            postDataParams.put("Taluk_Code", talukCode);
            postDataParams.put("Village_Code", villageCode);
            postDataParams.put("SurvayNo", surveyNumber);
            postDataParams.put("SubDivisionNo", subDivision);
            postDataParams.put("TransactoinNo", transactionNumber);

            // Body shape: the login and location fields at the top level, then CropsDetail as a
            // one-element array whose entry carries LCROP_ID, Harvestdate, YieldPercent,
            // YieldRemarks and InterCrops.
            JSONArray cropsDetail = new JSONArray();
            JSONObject crop = new JSONObject();
            crop.put("LCROP_ID", lcro_id);
            crop.put("Harvestdate", harvestDate);
            crop.put("YieldPercent", yieldPercent);
            crop.put("YieldRemarks", remarks);

            JSONArray interCrops = new JSONArray();
            // Walks interCropIds and reads the same index from the other two lists, so those lists
            // must be at least as long; each inter-crop entry gets an empty YieldRemarks.
            for (int index=0; index<interCropIds.size(); index++) {
                JSONObject crops = new JSONObject();
                crops.put("LAND_CROPS_Inter_Crop_Id", interCropIds.get(index));
                crops.put("INTER_CROPNAMEID", interCropNameIds.get(index));
                crops.put("YieldPercent", interCropYields.get(index));
                crops.put("YieldRemarks", "");
                interCrops.put(crops);

            }
            crop.put("InterCrops", interCrops);
            cropsDetail.put(crop);
            postDataParams.put("CropsDetail", cropsDetail);
            // Logs only the CropsDetail part, not the login fields.
            Log.i("logcats", "post harvesting params " +cropsDetail.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley delivers both listeners on the main thread, so the toasts and startActivity calls
        // in them run on the UI thread.
        com.android.volley.toolbox.StringRequest submitRequest = new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.POST, WebApi.base() + "/api/VAO/SubmitHarvestingData", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when either key is missing, which skips the
                    // toast and the navigation below.
                    String ReturnCode = jsonObject.getString("ReturnCode");
                    String ReturnMessage = jsonObject.getString("ReturnMessage");
                    Toast.makeText(context, ReturnMessage, Toast.LENGTH_SHORT).show();
                    // Only the code "100" counts as success. The message has already been shown
                    // once above, so any other code shows it a second time.
                    if (ReturnCode.equals("100")) {

                        Intent listIntent = new Intent(context, VAOMenuActivity.class);
                        listIntent.putExtra("user_name", userName);
                        listIntent.putExtra("profile_name", profileName);
                        listIntent.putExtra("token", token);
                        listIntent.putExtra("USERID", userId);
                        listIntent.putExtra("ROLE", role);
                        listIntent.putExtra("ROLEID", roleId);
                        listIntent.putExtra("DISTRICT_CODE", districtCode);
                        listIntent.putExtra("TALUK_CODE", talukCode);

                        listIntent.putExtra("VILLAGE_CODE", villageCode);
                        listIntent.putExtra("DIVISION_CODE", divisionCode);
                        listIntent.putExtra("ZONE_CODE", zoneCode);
                        listIntent.putExtra("FIRKA_CODE", firkaCode);

                        listIntent.putExtra("DISTRICT_NAME", districtName);
                        listIntent.putExtra("TALUK_NAME", talukName);
                        listIntent.putExtra("VILLAGE_NAME", villageName);
                        listIntent.putExtra("state", state);
                        // With CLEAR_TOP, if VAOMenuActivity is already in the task, the
                        // activities above it are finished instead of another menu being stacked
                        // on top.
                        listIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(listIntent);
                    } else {
                        Toast.makeText(context, "" +ReturnMessage, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Logged for every response, whether or not it parsed.
                Log.i("logcats", "post harvesting adapter response " +response);

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // Called for network failures, timeouts and error status codes; the row's entries
                // are left as they were, so the user can press send again.
                Toast.makeText(context, "Harvest data was not submitted. Please, try again.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<String, String>();
                // Both entries declare JSON, which matches the JSON text returned by getBody().
                params.put("Accept", "application/json");
                params.put("Content-Type", "application/json");
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Volley sends this value as the Content-Type of the body.
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                // JSONObject.toString escapes every forward slash as a backslash followed by a
                // slash, so a date such as 5/3/2024 would be sent as 5\/3\/2024. Replacing each
                // escaped slash with a plain slash puts the slashes back before the bytes are
                // returned. Other escapes in every string, including the remarks, are kept.
                String requestBody = postDataParams.toString().replace("\\/", "/");
                Log.i("locats", "harvesting post params " +requestBody.length());
                // getBytes with no charset uses the platform default, which is UTF-8 on Android.
                return requestBody.getBytes();
            }

            @Override
            public com.android.volley.RetryPolicy getRetryPolicy() {
                // Returns the policy given to setRetryPolicy below.
                return super.getRetryPolicy();
            }
        };
        // Each attempt may wait 50000 ms (50 seconds). retry rethrows the error at once, so no
        // second attempt is ever made and the first failure goes straight to the error listener.
        submitRequest.setRetryPolicy(new com.android.volley.RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(com.android.volley.VolleyError error) throws com.android.volley.VolleyError {
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        });
        // add returns at once; the request runs on the queue's worker threads, and the listeners
        // above handle the outcome.
        requestQueue.add(submitRequest);
    }

}
