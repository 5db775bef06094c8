package com.cms.e_districtOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.cms.e_districtOne.harvesting.HarvestCropDetailsActivity;
import com.cms.e_districtOne.harvesting.HarvestDetailsActivity;
import com.cms.e_districtOne.harvesting.HarvestInterCropPostActivity;
import com.cms.e_districtOne.harvesting.SurveyNSubDivisionGetActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HarvestingTest extends StandInTest {

    /**
     * Made on first use and then reused, so direct API calls and screens share one session; JUnit
     * gives each test a new instance, so each test gets its own.
     */
    private Intent vao1;

    /** The items a spinner offers. */
    private static List<String> items(Spinner spinner) {
        List<String> out = new ArrayList<>();
        // The list stays empty while the adapter is unset.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            out.add(spinner.getAdapter().getItem(i).toString());
        }
        return out;
    }

    private static void pick(Spinner spinner, String item) throws Exception {
        // Unlike the crop entry helper, this does not wait for items, so the spinner must already
        // hold the item.
        spinner.setSelection(items(spinner).indexOf(item));
        settle();
    }

    /** The harvest walk as the user runs it: survey, sub-division, the land's district, Submit. */
    private HarvestCropDetailsActivity crops(String survey, String sub) throws Exception {
        vao1 = vao1 == null ? session("vao1", "1234") : vao1;
        SurveyNSubDivisionGetActivity lists = open(SurveyNSubDivisionGetActivity.class, vao1);
        pick(lists.findViewById(R.id.harvestSurveyNumSpinner), survey);
        pick(lists.findViewById(R.id.harvestSubDivisionSpinner), sub);
        // The district text in the land's first row is what opens the land details.
        row(lists.findViewById(R.id.harvestRecyclerView), 0).findViewById(R.id.harvestcrop_district).performClick();
        HarvestDetailsActivity details = open(HarvestDetailsActivity.class, started(lists));
        details.findViewById(R.id.harvestSubmitButton).performClick();
        return open(HarvestCropDetailsActivity.class, started(details));
    }

    private List<String> harvestSurveys() throws Exception {
        // A fresh survey screen shows which surveys still await harvest.
        return items(open(SurveyNSubDivisionGetActivity.class, vao1).findViewById(R.id.harvestSurveyNumSpinner));
    }

    /** Types a row's yield and remarks and picks its date daysAgo days back through the row's date picker. */
    private static View fill(RecyclerView list, int position, String yield, String remarks, int daysAgo) throws Exception {
        View row = row(list, position);
        ((TextView) row.findViewById(R.id.harv_adapt_yield_percent)).setText(yield);
        // null leaves remarks untouched; the last test shows that field disabled at a yield of 50.
        if (remarks != null) {
            ((TextView) row.findViewById(R.id.harv_adapt_remarks)).setText(remarks);
        }
        row.findViewById(R.id.harv_adapt_date).performClick();
        Calendar day = Calendar.getInstance();
        // daysAgo counts back, so 1 is yesterday and -1 is tomorrow.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return row;
    }

    private static String date(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // MONTH is zero-based, hence +1; day and month are not zero-padded, matching the
        // Harvestdate that the screens send.
        return day.get(Calendar.DAY_OF_MONTH) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.YEAR);
    }

    private JSONObject lastHarvest() {
        // The newest request, since earlier tests in a method may have posted too.
        List<JSONObject> sent = api.received("SubmitHarvestingData");
        return sent.get(sent.size() - 1);
    }

    /** A second crop (Paddy with these inter crops) on 45/1 beside the Banana, confirmed standing through the API. */
    private String addStandingPaddyOn45(JSONArray inter) throws Exception {
        vao1 = vao1 == null ? session("vao1", "1234") : vao1;
        // Built from the session's extras, so the direct calls use the same token and location as
        // the screens.
        JSONObject land = new JSONObject().put("Login_Name", "vao1").put("Token", vao1.getStringExtra("token"))
                .put("District_Code", vao1.getStringExtra("DISTRICT_CODE")).put("Taluk_Code", vao1.getStringExtra("TALUK_CODE"))
                .put("Village_Code", vao1.getStringExtra("VILLAGE_CODE"));
        // Copies land through its string form so the crop fields stay out of land, which is sent
        // again below.
        JSONObject crop = new JSONObject(land.toString()).put("SurveryNo", "45").put("SubdivisionNo", "1")
                .put("Crop_TypeID", "1").put("Crop_Type", "Cereals").put("Crop_NameID", "101").put("Crop_Name", "Paddy")
                .put("Hectare", "0").put("Aries", "20").put("InterCrops", inter);
        String id = call("Office/SubmitCropDetils", crop).getString("LCROP_ID");
        // The harvest endpoints spell the survey key SurvayNo, unlike the SurveryNo of crop
        // details.
        land.put("SurvayNo", "45").put("SubDivisionNo", "1");
        // SubmitStandingData takes the first crop's transaction number along with the new crop's
        // ID.
        String tx = call("VAO/GetCropsForHarvest", land).getJSONArray("CropsData").getJSONObject(0).getString("TransactoinNo");
        JSONObject standing = call("VAO/SubmitStandingData", land.put("TransactoinNo", tx)
                .put("CropsDetail", new JSONArray().put(new JSONObject().put("LCROP_ID", id))));
        assertEquals("100", standing.getString("ReturnCode"));
        return id;
    }

    @Test
    public void aCropWithoutInterCropsIsSentFromItsRow() throws Exception {
        // 27/2 has one crop and no inter crops.
        HarvestCropDetailsActivity screen = crops("27", "2");
        RecyclerView list = screen.findViewById(R.id.harvestingRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // A row's own Send for a crop without inter crops submits at once and returns to the menu.
        fill(list, 0, "80", null, 1).findViewById(R.id.harv_adapt_send_button).performClick();
        settle();

        assertEquals(VAOMenuActivity.class.getName(), started(screen).getComponent().getClassName());
        JSONObject crop = lastHarvest().getJSONArray("CropsDetail").getJSONObject(0);
        assertEquals("1005", crop.getString("LCROP_ID"));
        assertEquals(date(1), crop.getString("Harvestdate"));
        assertEquals("80", crop.getString("YieldPercent"));
        assertEquals(0, crop.getJSONArray("InterCrops").length());
        // Survey 27 leaves the harvest list once its only crop is sent.
        assertEquals(List.of("--Select Survey Number--", "45"), harvestSurveys());
    }

    @Test
    public void aCropWithInterCropsIsSentThroughTheInterCropScreen() throws Exception {
        String paddy = addStandingPaddyOn45(new JSONArray()
                .put(new JSONObject().put("INTER_CROPNAMEID", "202").put("INTER_CROPTEXT", "Green gram").put("INTER_HECTARE", "0").put("INTER_ARIES", "5"))
                .put(new JSONObject().put("INTER_CROPNAMEID", "602").put("INTER_CROPTEXT", "Castor").put("INTER_HECTARE", "0").put("INTER_ARIES", "5")));
        HarvestCropDetailsActivity screen = crops("45", "1");
        RecyclerView list = screen.findViewById(R.id.harvestingRecyclerView);
        // The Banana and the new Paddy make two rows, and row 1 is the Paddy.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = fill(list, 1, "25", "Wilt", 0);  // the later row first
        fill(list, 0, "80", null, 0);
        // A row with inter crops goes to the inter crop screen instead of submitting; the second
        // started() is null, so exactly one screen was started.
        row.findViewById(R.id.harv_adapt_send_button).performClick();
        Intent next = started(screen);
        assertNull("one inter-crop screen", started(screen));

        HarvestInterCropPostActivity interScreen = open(HarvestInterCropPostActivity.class, next);
        // Row 1's yield of 25 is carried to the inter crop screen.
        assertEquals("25", ((TextView) interScreen.findViewById(R.id.harv_crop_yield_percent_post)).getText().toString());
        RecyclerView interList = interScreen.findViewById(R.id.harv_inter_crop_post_recyclerview);
        // Yields for each inter crop row, in the order the Paddy was submitted with.
        String[][] yields = {{"Green gram", "40"}, {"Castor", "30"}};
        for (int i = 0; i < yields.length; i++) {
            assertEquals(yields[i][0], ((TextView) row(interList, i).findViewById(R.id.harv_adapt_post_crop_name)).getText().toString());
            ((TextView) row(interList, i).findViewById(R.id.harv_adapt_post_yield_percent)).setText(yields[i][1]);
        }
        interScreen.findViewById(R.id.harv_inter_crop_post_button).performClick();
        settle();

        assertEquals(VAOMenuActivity.class.getName(), started(interScreen).getComponent().getClassName());
        JSONObject crop = lastHarvest().getJSONArray("CropsDetail").getJSONObject(0);
        assertEquals(paddy, crop.getString("LCROP_ID"));
        // The date and remarks of row 1 went with it, though row 0 was filled afterwards.
        assertEquals(date(0), crop.getString("Harvestdate"));
        assertEquals("Wilt", crop.getString("YieldRemarks"));
        assertEquals("40 202", crop.getJSONArray("InterCrops").getJSONObject(0).getString("YieldPercent") + " "
                + crop.getJSONArray("InterCrops").getJSONObject(0).getString("INTER_CROPNAMEID"));
        assertEquals("30 602", crop.getJSONArray("InterCrops").getJSONObject(1).getString("YieldPercent") + " "
                + crop.getJSONArray("InterCrops").getJSONObject(1).getString("INTER_CROPNAMEID"));
    }

    @Test
    public void theScreensPostSendsEveryRowWithItsOwnInterCrops() throws Exception {
        // This Paddy has no inter crops, so the one inter crop that row 0 carries below belongs to
        // the other crop on 45/1.
        addStandingPaddyOn45(new JSONArray());
        HarvestCropDetailsActivity screen = crops("45", "1");
        RecyclerView list = screen.findViewById(R.id.harvestingRecyclerView);
        // Row 1 is filled before row 0, yet Post sends the crops in row order.
        fill(list, 1, "60", null, 1);
        fill(list, 0, "25", "Wilt", 2);
        // Post sends every row in one request.
        screen.findViewById(R.id.harvest_post_button).performClick();
        // Waits past the progress dialog and the last date picker until the saved dialog shows.
        waitUntil("the saved dialog", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && !(ShadowDialog.getLatestDialog() instanceof DatePickerDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals(VAOMenuActivity.class.getName(), started(screen).getComponent().getClassName());
        JSONArray crops = lastHarvest().getJSONArray("CropsDetail");
        // Post sends yields as decimals, so 25 becomes 25.0, while a row's Send keeps the 80 as
        // typed.
        assertEquals("25.0", crops.getJSONObject(0).getString("YieldPercent"));
        assertEquals("Wilt", crops.getJSONObject(0).getString("YieldRemarks"));
        assertEquals(date(2), crops.getJSONObject(0).getString("Harvestdate"));
        JSONArray cowpea = crops.getJSONObject(0).getJSONArray("InterCrops");
        assertEquals(1, cowpea.length());
        assertEquals("601", cowpea.getJSONObject(0).getString("INTER_CROPNAMEID"));
        assertEquals("60.0", crops.getJSONObject(1).getString("YieldPercent"));
        assertEquals(date(1), crops.getJSONObject(1).getString("Harvestdate"));
        assertEquals(0, crops.getJSONObject(1).getJSONArray("InterCrops").length());
        // After both crops of 45/1 are sent, only 27 remains.
        assertEquals(List.of("--Select Survey Number--", "27"), harvestSurveys());
    }

    @Test
    public void theYieldDateAndRemarksChecksAndARefusal() throws Exception {
        HarvestCropDetailsActivity screen = crops("27", "2");
        RecyclerView list = screen.findViewById(R.id.harvestingRecyclerView);
        View row = row(list, 0);
        TextView yield = row.findViewById(R.id.harv_adapt_yield_percent);
        View send = row.findViewById(R.id.harv_adapt_send_button);
        // A row's Send without a yield is refused in the row, and Post with nothing filled is
        // refused for the whole screen.
        send.performClick();
        assertEquals("Enter yield percentage value.", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.harvest_post_button).performClick();
        assertEquals("Please, select all the fields", ShadowToast.getTextOfLatestToast());
        fill(list, 0, "", null, -1);  // tomorrow
        // A future date is refused and the date field is cleared.
        assertEquals("Please, select the date beyond today.", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) row.findViewById(R.id.harv_adapt_date)).getText().toString());

        // the screen's Post with a date but no yield: the stand-in refuses, the screen stays
        fill(list, 0, "", null, 1);
        screen.findViewById(R.id.harvest_post_button).performClick();
        settle();
        // The toast quotes the API's refusal for crop 1005, and no screen is started.
        assertEquals("Enter a yield percent from 0 to 100 for crop 1005", ShadowToast.getTextOfLatestToast());
        assertNull(started(screen));

        // 150 is out of range, so the field is cleared and a toast names the allowed range.
        yield.setText("150");
        assertEquals("", yield.getText().toString());
        assertEquals("Please, select yield percent value below 100 and greater than 0.", ShadowToast.getTextOfLatestToast());
        yield.setText("50");
        // Remarks are disabled at a yield of 50 and enabled at 20, and Send then asks for them.
        assertFalse(row.findViewById(R.id.harv_adapt_remarks).isEnabled());
        yield.setText("20");
        assertTrue(row.findViewById(R.id.harv_adapt_remarks).isEnabled());
        send.performClick();
        assertEquals("Please, enter remarks.", ShadowToast.getTextOfLatestToast());
        // Only the refused Post reached the API; the row's sends were stopped on the screen.
        assertEquals(1, api.received("SubmitHarvestingData").size());
    }
}
