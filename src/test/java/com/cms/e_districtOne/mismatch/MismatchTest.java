/*
 * Runs the crop mismatch screens as user ri1, a revenue inspector session pinned to village 001,
 * Kanai. entry moves through the survey and subdivision spinners of MismatchCropsActivity, checks
 * each listed entry as "crop extent role" and opens the role's entry in
 * MismatchCropUpdateActivity. fill and pickDate set the two dates and the remarks, and send
 * presses Send and returns the toast. The tests check the order of the field refusals, the success
 * dialog, the bodies sent to SubmitCropDetils, and whether the land details and the list still
 * report a mismatch afterwards.
 */
package com.cms.e_districtOne.mismatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cms.e_districtOne.R;
import com.cms.e_districtOne.StandInTest;
import com.cms.e_districtOne.VAOMenuActivity;
import com.cms.e_districtOne.crop_entry.CropDetailsDIsplayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The crop mismatch lists and the correction of an entry, as a revenue inspector of village 001. */
public class MismatchTest extends StandInTest {

    /** Spinners select as on a device: the screen's setSelection(-1) for a crop not in the new list keeps the placeholder. */
    @Before
    public void realSpinners() {
        // Set before each test and cleared in shadowSpinners, so other test classes keep
        // Robolectric's default spinner behaviour.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private Intent inspector() throws Exception {
        // Signs ri1 in with OTP 3456, then sets the village code and name extras to 001 and Kanai
        // in place of those from the session.
        return session("ri1", "3456").putExtra("VILLAGE_CODE", "001").putExtra("VILLAGE_NAME", "Kanai");
    }

    private static void choose(Spinner spinner, String item) throws InterruptedException {
        waitUntil(item + " is offered", () -> at(spinner, item) >= 0);
        // Uses the plain setSelection(i), so the selection reaches the screen's listener in the
        // way the @Before property sets up.
        spinner.setSelection(at(spinner, item));
        settle();
    }

    private static int at(Spinner spinner, String item) {
        // Compares the String.valueOf of each item. It returns -1 when the item is absent or there
        // is no adapter yet, which keeps the waitUntil in choose polling.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void pickDate(View dateView) throws InterruptedException {
        dateView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so the month argument 8 appears as 9 in the date string
        // the screen sends.
        picker.updateDate(2024, 8, 10);
        // The positive button passes the picked date to the screen's date listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The next plain AlertDialog shown (not the progress or date dialogs). */
    private static AlertDialog alert() throws InterruptedException {
        // An exact class match leaves out ProgressDialog and DatePickerDialog, which an instanceof
        // AlertDialog check would accept.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().getClass() == AlertDialog.class);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Walks the mismatch lists to the land and opens the entry made by the role. */
    private MismatchCropUpdateActivity entry(MismatchCropsActivity list, String survey, String sub, String role, String... rows) throws Exception {
        choose(list.findViewById(R.id.spinner_mismatch_surveyNo), survey);
        choose(list.findViewById(R.id.spinner_mismatch_subDivNo), sub);
        RecyclerView crops = list.findViewById(R.id.recyclerview_mismatch);
        waitUntil("the mismatched entries", () -> crops.getAdapter() != null);
        // rows lists every expected entry in order, so an extra or missing mismatch fails here.
        assertEquals(rows.length, crops.getAdapter().getItemCount());
        View tapped = null;
        for (int i = 0; i < rows.length; i++) {
            View row = row(crops, i);
            assertEquals(rows[i], text(row.findViewById(R.id.tv_mismatchAdapter_cropName)) + " "
                    + text(row.findViewById(R.id.tv_mismatchAdapter_cropExtent)) + " " + text(row.findViewById(R.id.tv_mismatchAdapter_role)));
            // Keeps the last row whose text ends with the role. If none matches, tapped stays null
            // and the click below throws NullPointerException.
            tapped = rows[i].endsWith(role) ? row : tapped;
        }
        tapped.findViewById(R.id.tv_mismatchAdapter_cropName).performClick();
        return open(MismatchCropUpdateActivity.class, started(list));
    }

    private static void fill(MismatchCropUpdateActivity form) throws InterruptedException {
        pickDate(form.findViewById(R.id.dateOfShowing));
        pickDate(form.findViewById(R.id.dateOfInspection));
        ((EditText) form.findViewById(R.id.remarks)).setText("Corrected on inspection");
    }

    /** Presses Send and returns the toast it left. */
    private static String send(MismatchCropUpdateActivity form) throws InterruptedException {
        // Clears the toasts first, so a toast left from an earlier send is not returned. If Send
        // shows no toast, the result is null.
        ShadowToast.reset();
        form.findViewById(R.id.sendButton).performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    private boolean landShowsMismatch(Intent session, String survey, String sub) throws Exception {
        // Opens the land details directly with role_id 6 and this session's token. The result is
        // true only when the mismatch label reads "Data mismatch found.".
        Intent landDetails = new Intent().putExtra("district_code", "12").putExtra("taluk_code", "1201").putExtra("village_code", "001")
                .putExtra("user_name", "ri1").putExtra("token", session.getStringExtra("token")).putExtra("role_id", "6")
                .putExtra("survey_number", survey).putExtra("sub_division_number", sub);
        CropDetailsDIsplayActivity land = open(CropDetailsDIsplayActivity.class, landDetails);
        return text(land.findViewById(R.id.isFarmerCropMismatchTv)).equals("Data mismatch found.");
    }

    @Test
    public void anInspectorCorrectsTheMismatchedEntryAndTheLandLeavesTheLists() throws Exception {
        Intent session = inspector();
        assertTrue(landShowsMismatch(session, "12", "1A"));
        VAOMenuActivity menu = open(VAOMenuActivity.class, session);
        // The card at menu position 3 opens the mismatch list.
        row(menu.findViewById(R.id.vaoRecyclerView), 3).findViewById(R.id.vao_card_view).performClick();
        MismatchCropsActivity list = open(MismatchCropsActivity.class, started(menu));
        // Survey 12, 1A has Paddy by the VAO and Sugarcane by the Revenue Inspector, each on 1.00.
        // The inspector's own entry is opened.
        MismatchCropUpdateActivity form = entry(list, "12", "1A", "Revenue Inspector",
                "Paddy 1.00 VAO", "Sugarcane 1.00 Revenue Inspector");

        assertEquals("Samba", text(form.findViewById(R.id.seasonTIE)));
        assertEquals("1", text(form.findViewById(R.id.extentInHaTIE)));
        Spinner cropType = form.findViewById(R.id.cropTypeSpinner), crop = form.findViewById(R.id.cropSpinner);
        // The entry's crop is selected only after the names load, so it is polled. The crop type
        // has been set by then.
        waitUntil("the entry's crop is selected", () -> "Sugarcane".equals(crop.getSelectedItem()));
        assertEquals("Commercial crops", cropType.getSelectedItem());
        // patta land: beneficiary, no encroachment
        assertEquals(View.VISIBLE, form.findViewById(R.id.typeOfBeneficiarySpinner).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.cdsenchroachmentCB).getVisibility());

        // Changing the type to Cereals reloads the crop names, so choose waits until Paddy is
        // offered.
        choose(cropType, "Cereals");
        choose(crop, "Paddy");
        // The tank name field shows only once Tank is the irrigation source. The well condition
        // field stays hidden.
        assertFalse(form.findViewById(R.id.tankNameTIE).isShown());
        choose(form.findViewById(R.id.irrigationSourceSpinner), "Tank");
        assertTrue(form.findViewById(R.id.tankNameTIE).isShown());
        assertFalse(form.findViewById(R.id.wellConditionSpinner).isShown());
        ((EditText) form.findViewById(R.id.tankNameTIE)).setText("Kanai eri");
        fill(form);
        send(form);
        AlertDialog done = alert();
        assertEquals("Data inserted Successfully.", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Pressing OK on the success dialog goes back to the menu.
        assertEquals(VAOMenuActivity.class.getName(), started(form).getComponent().getClassName());
        JSONObject sent = last();
        // The correction is sent under the inspector entry's LCROP_ID 1002, with Paddy, which now
        // matches the VAO's crop.
        assertEquals("1002", sent.getString("LCROP_ID"));
        assertEquals("Paddy", sent.getString("Crop_Name"));

        // Once the two entries match, the land details drop the mismatch label. The list then
        // opens with a "none found" dialog whose OK finishes the screen.
        assertFalse(landShowsMismatch(session, "12", "1A"));
        MismatchCropsActivity again = open(MismatchCropsActivity.class, session);
        AlertDialog none = alert();
        assertEquals("No crop mismatch found in this village", shadowOf(none).getMessage().toString());
        none.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(again.isFinishing());
    }

    /**
     * Seeding bodies posted through call are counted too, so this must be read after the screen's
     * own send.
     */
    private JSONObject last() {
        List<JSONObject> sent = api.received("SubmitCropDetils");
        return sent.get(sent.size() - 1);
    }

    @Test
    public void sendChecksEachFieldInTurnAndShowsTheRefusal() throws Exception {
        MismatchCropUpdateActivity form = entry(open(MismatchCropsActivity.class, inspector()), "12", "1A", "Revenue Inspector",
                "Paddy 1.00 VAO", "Sugarcane 1.00 Revenue Inspector");
        EditText hectare = form.findViewById(R.id.extentInHaTIE), are = form.findViewById(R.id.extentInAreTIE);
        // Each send repairs only the field that the previous refusal named. This shows the checks
        // run in turn: hectare, are, sowing date, then irrigation type.
        hectare.setText("");
        assertEquals("Enter Hectare value.", send(form));
        hectare.setText("1");
        are.setText("");
        assertEquals("Enter area value.", send(form));
        are.setText("0");
        assertEquals("Select the Sowing date.", send(form));
        fill(form);
        assertEquals("Please, select the Irrigation type", send(form));
        // None of the refused sends reached the server.
        assertTrue(api.received("SubmitCropDetils").isEmpty());

        choose(form.findViewById(R.id.irrigationSourceSpinner), "Rainfed");
        hectare.setText("2");
        // This refusal follows a request. The body did reach the server under 1002, as the next
        // lines check, but only a toast is shown and no success dialog.
        assertTrue(send(form).startsWith("Extent Should Not be more then 1.20"));
        assertFalse(ShadowDialog.getLatestDialog().getClass() == AlertDialog.class);
        assertEquals("1002", last().getString("LCROP_ID"));
    }

    @Test
    public void onOtherLandsEncroachmentReplacesTheBeneficiaryAndTheTankRepairIsSentFromItsFields() throws Exception {
        Intent session = inspector();
        // Survey 45, subdivision 2, with 0 ha 20 are, gets Maize from vao1 and Ragi from ri1,
        // which makes a mismatch. riEntry keeps the LCROP_ID the server gave the inspector's
        // entry.
        JSONObject land = new JSONObject().put("District_Code", "12").put("Taluk_Code", "1201").put("Village_Code", "001")
                .put("SurveryNo", "45").put("SubdivisionNo", "2").put("SeasonID", "2").put("CROPSEASION", "1").put("Crop_TypeID", "1")
                .put("Crop_Type", "Cereals").put("Hectare", "0").put("Aries", "20").put("LandOwner", "Ellappan D");
        call("Office/SubmitCropDetils", new JSONObject(land.toString()).put("Login_Name", "vao1").put("Crop_NameID", "102").put("Crop_Name", "Maize"));
        String riEntry = call("Office/SubmitCropDetils", new JSONObject(land.toString()).put("Login_Name", "ri1")
                .put("Crop_NameID", "103").put("Crop_Name", "Ragi")).getString("LCROP_ID");
        MismatchCropUpdateActivity form = entry(open(MismatchCropsActivity.class, session), "45", "2", "Revenue Inspector",
                "Maize 0.20 VAO", "Ragi 0.20 Revenue Inspector");
        // On this land the beneficiary type is hidden, and the encroachment box with its spinners
        // takes its place.
        assertEquals(View.GONE, form.findViewById(R.id.typeOfBeneficiarySpinner).getVisibility());
        form.findViewById(R.id.cdsenchroachmentCB).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.cdstypeOfEncroachmentSpinner).getVisibility());
        choose(form.findViewById(R.id.cdstypeOfEncroachmentSpinner), "Trees");
        choose(form.findViewById(R.id.cdsclassificationOfPorambokeSpinner), "Road poramboke");
        ((EditText) form.findViewById(R.id.cdsencroacherTIE)).setText("Rasu");
        ((EditText) form.findViewById(R.id.cdsyearOfEncroachmentTIE)).setText("2020");

        choose(form.findViewById(R.id.irrigationSourceSpinner), "Tank");
        ((EditText) form.findViewById(R.id.tankNameTIE)).setText("Kanai eri");
        // Yes on tank repair, together with the repair type and the repair date, is sent in the
        // IRRI_ fields.
        form.findViewById(R.id.yesTankRadioButton).performClick();
        ((EditText) form.findViewById(R.id.typeOfRepairTIE)).setText("Bund breach");
        pickDate(form.findViewById(R.id.dateOfTankRepair));
        // two inter crops chosen with their extents
        form.findViewById(R.id.interCropCheckBox).performClick();
        form.findViewById(R.id.nameOfInterCropSpinner).performClick();
        // Opening the inter crop spinner shows a multi-choice dialog. Ticking items 1 and 4 gives
        // Red gram and Cowpea, as the sent body shows.
        ShadowAlertDialog choices = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        choices.clickOnItem(1);
        choices.clickOnItem(4);
        form.findViewById(R.id.selectButton).performClick();
        RecyclerView inter = form.findViewById(R.id.interCropRecyclerView);
        // Each row gets 0 ha and 5*i+2 are: 2 for the first row and 7 for the second, read back as
        // the doubles 2.0 and 7.0.
        for (int i = 0; i < 2; i++) {
            ((EditText) row(inter, i).findViewById(R.id.hectareEditText)).setText("0");
            ((EditText) row(inter, i).findViewById(R.id.areEditText)).setText(String.valueOf(5 * i + 2));
        }
        fill(form);
        send(form);
        assertEquals("Data inserted Successfully.", shadowOf(alert()).getMessage().toString());

        JSONObject sent = last();
        // With no beneficiary type chosen, OWNERTYPE goes out as an empty string.
        assertEquals("", sent.getString("OWNERTYPE"));
        assertEquals("E Rasu Trees Road poramboke 2020", encroachment(sent));
        assertEquals("Y", sent.getString("IS_IRRI_REPAIR"));
        assertEquals("Bund breach", sent.getString("IRRI_TYPE_REPAIR"));
        // The repair date is written as day/month/year without zero padding, with the month one
        // more than the picker argument.
        assertEquals("10/9/2024", sent.getString("IRRI_DATE_REPAIR"));
        JSONArray crops = sent.getJSONArray("InterCrops");
        assertEquals("Red gram 2.0, Cowpea 7.0", crops.getJSONObject(0).getString("INTER_CROPTEXT") + " " + crops.getJSONObject(0).getDouble("INTER_ARIES")
                + ", " + crops.getJSONObject(1).getString("INTER_CROPTEXT") + " " + crops.getJSONObject(1).getDouble("INTER_ARIES"));
        // The update is sent under the inspector's seeded entry, not under a new one.
        assertEquals(riEntry, sent.getString("LCROP_ID"));
    }
}
