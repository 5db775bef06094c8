package com.cms.e_districtOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cms.e_districtOne.crop_entry.CropDetailsDIsplayActivity;
import com.cms.e_districtOne.crop_entry.CropDetailsSelectionActivity;
import com.cms.e_districtOne.crop_entry.CropEntryActivity;
import com.cms.e_districtOne.crop_entry.previous_entry.PreviousEntryGridActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class CropEntryTest extends StandInTest {

    /** Picks the spinner's item with this text, as a user does, and lets its requests come back. */
    static void pick(Activity screen, int spinner, String text) throws Exception {
        Spinner s = screen.findViewById(spinner);
        // A spinner whose items come from a request is empty at first, so waiting for the text
        // keeps setSelection from ever getting -1.
        waitUntil("the list of " + text, () -> position(s.getAdapter(), text) >= 0);
        s.setSelection(position(s.getAdapter(), text));
        settle();
    }

    /**
     * Linear search that compares the text with String.valueOf of each item, so items of any type
     * match by their string form; it returns the first match, or -1 when nothing matches or the
     * adapter is not yet set.
     */
    private static int position(Adapter adapter, String text) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (text.equals(String.valueOf(adapter.getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets the text directly, with no focus change or key events, so only listeners that watch the
     * text itself see it.
     */
    static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /**
     * Takes any view, so it reads both whole screens through their decor view and single
     * RecyclerView rows.
     */
    static String text(View view, int field) {
        return ((TextView) view.findViewById(field)).getText().toString();
    }

    /** Taps a date field and sets the picker to today plus the days given. */
    static void date(Activity screen, int field, int days) throws Exception {
        // The click opens the picker, and the latest dialog read next is that picker.
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Negative days go back: -20 is twenty days before today, and Calendar carries the change
        // into the month and year.
        day.add(Calendar.DAY_OF_MONTH, days);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Pressing OK is what hands the date to the form's listener; updateDate alone only moves
        // the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Ticks the inter crops with these names in the multi-choice dialog and presses Select. */
    static void interCrops(Activity screen, int spinner, int select, String... names) throws Exception {
        // This spinner opens a multi-choice AlertDialog instead of a dropdown.
        screen.findViewById(spinner).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (String name : names) {
            int at = position(list.getAdapter(), name);
            // performItemClick needs a row view, so one is built from the adapter; a name missing
            // from the list gives position -1.
            list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        }
        // Select is pressed only after the dialog has closed and settled, so the rows are built
        // from the ticked names.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        screen.findViewById(select).performClick();
    }

    /** The land details screen of a land, reached from the VAO menu tile through the crop entry search. */
    static CropDetailsDIsplayActivity land(Intent session, String survey, String subDivision) throws Exception {
        VAOMenuActivity menu = open(VAOMenuActivity.class, session);
        RecyclerView tiles = menu.findViewById(R.id.vaoRecyclerView);
        row(tiles, 0).findViewById(R.id.vao_card_view).performClick();
        CropEntryActivity search = open(CropEntryActivity.class, started(menu));
        type(search, R.id.surveyNumberTIE, survey);
        // Get is pressed with the survey field focused, as it is after typing.
        shadowOf(search).setCurrentFocus(search.findViewById(R.id.surveyNumberTIE));
        search.findViewById(R.id.getButton).performClick();
        settle();
        // The sub-division list is filled only from the answer to Get.
        pick(search, R.id.subDivisionNumberSpinner, subDivision);
        search.findViewById(R.id.submitButton).performClick();
        // The Intent the search started carries the land to the details screen.
        return open(CropDetailsDIsplayActivity.class, started(search));
    }

    /** The entry form for a land, opened by the land details screen's Submit. */
    CropDetailsSelectionActivity form(String survey, String subDivision) throws Exception {
        // Every form in these tests is reached through a vao1 session.
        CropDetailsDIsplayActivity details = land(session("vao1", "1234"), survey, subDivision);
        details.findViewById(R.id.submitButton).performClick();
        return open(CropDetailsSelectionActivity.class, started(details));
    }

    /** Fills the fields that Send checks, with a rainfed crop of the given extent. */
    static void fill(CropDetailsSelectionActivity form, String hectare, String are) throws Exception {
        pick(form, R.id.irrigationSourceSpinner, "Rainfed");
        pick(form, R.id.cropTypeSpinner, "Pulses");
        pick(form, R.id.cropSpinner, "Black gram");
        type(form, R.id.extentInHaTIE, hectare);
        type(form, R.id.extentInAreTIE, are);
        // The sowing date lies in the past, because a future one is refused and cleared, as the
        // Send-order test shows.
        date(form, R.id.dateOfShowing, -20);
        type(form, R.id.remarks, "Pulses after paddy");
        // The inspection date is today, zero days away.
        date(form, R.id.dateOfInspection, 0);
    }

    static void send(Activity form) throws Exception {
        // Send can start a request, so the test settles before reading toasts, dialogs or received
        // requests.
        form.findViewById(R.id.sendButton).performClick();
        settle();
    }

    @Test
    public void aVaoFindsALandEntersACropWithAnInterCropAndAWellAndFindsItInTheHistory() throws Exception {
        VAOMenuActivity menu = open(VAOMenuActivity.class, session("vao1", "1234"));
        row(menu.findViewById(R.id.vaoRecyclerView), 0).findViewById(R.id.vao_card_view).performClick();
        CropEntryActivity search = open(CropEntryActivity.class, started(menu));
        // Get with an empty survey number is refused by a toast.
        search.findViewById(R.id.getButton).performClick();
        assertEquals("Enter Survey number.", ShadowToast.getTextOfLatestToast());
        type(search, R.id.surveyNumberTIE, "77");
        shadowOf(search).setCurrentFocus(search.findViewById(R.id.surveyNumberTIE));
        search.findViewById(R.id.getButton).performClick();
        settle();
        // A survey number absent from the village is reported after the request returns.
        assertEquals("Survey number 77 not found in this village", ShadowToast.getTextOfLatestToast());
        type(search, R.id.surveyNumberTIE, "12");
        search.findViewById(R.id.getButton).performClick();
        settle();
        // 1B is picked for survey 12, and survey 45 is then fetched without a new pick, so no
        // sub-division is chosen, Submit is refused and nothing is started.
        pick(search, R.id.subDivisionNumberSpinner, "1B");
        type(search, R.id.surveyNumberTIE, "45");
        search.findViewById(R.id.getButton).performClick();
        settle();
        search.findViewById(R.id.submitButton).performClick();
        assertEquals("Select Sub division number", ShadowToast.getTextOfLatestToast());
        assertNull(started(search));

        // 12/2 has one owner, so the role spinner stays hidden and the form shows a single farmer
        // name.
        CropDetailsDIsplayActivity details = land(session("vao1", "1234"), "12", "2");
        assertEquals("Govindan A", text(details.getWindow().getDecorView(), R.id.ownerNameEditText));
        assertEquals("2.05", text(details.getWindow().getDecorView(), R.id.landExtentInputEditText));
        assertEquals(View.GONE, details.findViewById(R.id.roleNameSpinner).getVisibility());
        details.findViewById(R.id.submitButton).performClick();
        CropDetailsSelectionActivity form = open(CropDetailsSelectionActivity.class, started(details));

        assertEquals(View.VISIBLE, form.findViewById(R.id.farmerNameTIL).getVisibility());
        assertEquals("Govindan A", text(form.getWindow().getDecorView(), R.id.farmerNameTIE));
        pick(form, R.id.typeOfBeneficiarySpinner, "Owned");
        pick(form, R.id.irrigationSourceSpinner, "Well");
        // Choosing Well shows its own block of sub-source, licence, pumping, dug and condition
        // fields.
        assertEquals(View.VISIBLE, form.findViewById(R.id.wellLayout).getVisibility());
        pick(form, R.id.subIrrigationSourceSpinner, "Bore well");
        pick(form, R.id.licenseOfIrrigationSpinner, "Licensed");
        pick(form, R.id.modeOfPumpingSpinner, "Solar pump");
        form.findViewById(R.id.dugYesRadioButton).performClick();
        pick(form, R.id.wellConditionSpinner, "In use");
        pick(form, R.id.cropTypeSpinner, "Cereals");
        pick(form, R.id.cropSpinner, "Maize");
        type(form, R.id.extentInHaTIE, "1");
        type(form, R.id.extentInAreTIE, "50");
        // Ticking the inter crop box brings up the inter crop picker, and settle lets its list
        // load.
        form.findViewById(R.id.interCropCheckBox).performClick();
        settle();
        interCrops(form, R.id.nameOfInterCropSpinner, R.id.selectButton, "Red gram");
        RecyclerView rows = form.findViewById(R.id.interCropRecyclerView);
        assertEquals("Red gram", text(row(rows, 0), R.id.cropNameTextView));
        ((EditText) row(rows, 0).findViewById(R.id.hectareEditText)).setText("0");
        ((EditText) row(rows, 0).findViewById(R.id.areEditText)).setText("25");
        date(form, R.id.dateOfShowing, -30);
        type(form, R.id.remarks, "Maize with red gram");
        date(form, R.id.dateOfInspection, 0);
        send(form);

        // The first and only SubmitCropDetils request carries the picked names with their IDs, and
        // the dug Yes button is sent as Y.
        JSONObject sent = api.received("SubmitCropDetils").get(0);
        assertEquals("Maize", sent.getString("Crop_Name"));
        assertEquals("102", sent.getString("Crop_NameID"));
        assertEquals("192", sent.getString("SubIrrigationvalue"));
        assertEquals("Y", sent.getString("DuginCurrentFasli"));
        assertEquals("3", sent.getString("ModeofPumpingID"));
        assertEquals("Owned", sent.getString("OWNERTYPE"));
        JSONObject inter = sent.getJSONArray("InterCrops").getJSONObject(0);
        // The four inter crop fields are joined so one assertion checks the ID, name, 0 ha and 25
        // are typed into the row.
        assertEquals("203 Red gram 0 25", inter.getString("INTER_CROPNAMEID") + " " + inter.getString("INTER_CROPTEXT")
                + " " + inter.getString("INTER_HECTARE") + " " + inter.getString("INTER_ARIES"));
        // After a successful send a dialog offers another entry; its positive button starts the
        // form again for the same sub-division.
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent another = started(form);
        assertEquals(CropDetailsSelectionActivity.class.getName(), another.getComponent().getClassName());
        assertEquals("2", another.getStringExtra("sub_division_number"));

        // The details screen stays usable after the form, and its history button lists the entry
        // just sent.
        details.findViewById(R.id.cropHistoryButton).performClick();
        CropEntryHistoryActivity history = open(CropEntryHistoryActivity.class, started(details));
        RecyclerView list = history.findViewById(R.id.recyclerView_cropEntry_History);
        // The history adapter is set only when its request returns.
        waitUntil("the history is listed", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Maize", text(row(list, 0), R.id.cehAdapter_CropName));
        assertEquals("Red gram", text(row(list, 0), R.id.cehAdapter_InterCrop));
        // The history request uses the session's login name.
        assertEquals("vao1", api.received("GetCropHistory").get(0).getString("Login_Name"));
    }

    @Test
    public void anotherCropTypeAsksForItsCropNameAnUntickedInterCropIsNotSentAndQuotedRemarksArriveWhole() throws Exception {
        CropDetailsSelectionActivity form = form("45", "2");
        // 0 ha 30 are fits this land, so only the checks under test can refuse the send.
        fill(form, "0", "30");
        form.findViewById(R.id.interCropCheckBox).performClick();
        settle();
        interCrops(form, R.id.nameOfInterCropSpinner, R.id.selectButton, "Red gram");
        // The inter crop is ticked and selected but has no extent, so Send is refused.
        send(form);
        assertEquals("Enter inter crop extent.", ShadowToast.getTextOfLatestToast());
        // Unticking the box drops the inter crop check, and the row is then left out of the
        // request.
        form.findViewById(R.id.interCropCheckBox).performClick();
        // Changing the crop type puts the crop name back to its placeholder, so Send now asks for
        // a crop name.
        pick(form, R.id.cropTypeSpinner, "Cereals");
        send(form);
        assertEquals("Select crop name.", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.cropSpinner, "Maize");
        // Quotes in the remarks must survive JSON encoding whole.
        type(form, R.id.remarks, "Sown after the \"Aadi\" rains");
        send(form);
        JSONObject sent = api.received("SubmitCropDetils").get(0);
        assertEquals("Maize Sown after the \"Aadi\" rains", sent.getString("Crop_Name") + " " + sent.getString("Remarks"));
        assertTrue(!sent.has("InterCrops"));
    }

    @Test
    public void sendChecksItsFieldsInOrderRefusesTooLargeAnExtentAndSendsEachFarmersExtent() throws Exception {
        CropDetailsSelectionActivity form = form("12", "1B");
        RecyclerView farmers = form.findViewById(R.id.farmerListRecyclerView);
        // 12/1B has several farmers, so a list replaces the single name field and each row takes
        // its own extent.
        assertTrue(farmers.isShown());
        assertEquals(View.GONE, form.findViewById(R.id.farmerNameTIL).getVisibility());
        assertEquals("Saroja P", text(row(farmers, 1), R.id.tv_farmerListAdapter_farmerName));
        ((EditText) row(farmers, 1).findViewById(R.id.et_farmerListAdapter_extentHactare)).setText("1");
        ((EditText) row(farmers, 1).findViewById(R.id.et_farmerListAdapter_extentAre)).setText("5");

        // refusals[i] is the toast expected after steps[i] and round i's extra picks, so the order
        // of the array is the order in which Send checks its fields, with the irrigation type
        // checked last.
        String[] refusals = {"Select the Crop Type.", "Select crop name.", "Enter Hectare value.", "Enter area value.",
                "Select the Sowing date.", "Enter remarks.", "Select Inspection date.", "Please, select the Irrigation type"};
        // Rounds that need nothing typed get an empty step; the picks and dates are made in the
        // loop below.
        Runnable[] steps = {() -> { }, () -> { }, () -> { }, () -> type(form, R.id.extentInHaTIE, "1"),
                () -> type(form, R.id.extentInAreTIE, "0"), () -> { }, () -> type(form, R.id.remarks, "Black gram"), () -> { }};
        for (int i = 0; i < refusals.length; i++) {
            steps[i].run();
            if (i == 1) {
                pick(form, R.id.cropTypeSpinner, "Pulses");  // the crop name is still its placeholder
            } else if (i == 2) {
                pick(form, R.id.cropSpinner, "Black gram");
            } else if (i == 5) {
                // Two days ahead is refused and the field cleared; ten days back is then accepted.
                date(form, R.id.dateOfShowing, 2);
                assertEquals("Please, select the date beyond today.", ShadowToast.getTextOfLatestToast());
                assertEquals("", text(form.getWindow().getDecorView(), R.id.dateOfShowing));
                date(form, R.id.dateOfShowing, -10);
            } else if (i == 7) {
                date(form, R.id.dateOfInspection, 0);
            }
            send(form);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
        }
        // None of the eight refused sends reached the API.
        assertTrue(api.received("SubmitCropDetils").isEmpty());

        // With every field set, Rainfed clears the last refusal, and the 1 ha 0 are extent typed
        // earlier is now checked against the land.
        pick(form, R.id.irrigationSourceSpinner, "Rainfed");
        send(form);
        AlertDialog tooLarge = (AlertDialog) ShadowDialog.getLatestDialog();
        // 1 ha 0 are is 1.00 ha, above the 0.90 limit; the 0 ha 60 are typed next is 0.60 ha and
        // passes.
        assertEquals("Extent Should Not be more then 0.90", shadowOf(tooLarge).getMessage().toString());
        tooLarge.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        type(form, R.id.extentInHaTIE, "0");
        type(form, R.id.extentInAreTIE, "60");
        send(form);
        // Index 1, because the too-large send also reached the API as entry 0.
        JSONObject sent = api.received("SubmitCropDetils").get(1);
        assertEquals("201", sent.getString("Crop_NameID"));
        // Saroja is row 1 both in the list and in FarmerExtents, so farmers keep their order, each
        // with the extent typed in their row.
        JSONObject saroja = sent.getJSONArray("FarmerExtents").getJSONObject(1);
        assertEquals("Saroja P 1 5", saroja.getString("Farmer_Name") + " " + saroja.getString("HECTARE") + " " + saroja.getString("ARIES"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The done dialog's negative button returns to the VAO menu with the session's village
        // code and finishes the form.
        settle();
        Intent menu = started(form);
        assertEquals(VAOMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("001", menu.getStringExtra("VILLAGE_CODE"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void theFormShowsTheBlocksOfTheLandTypeBeneficiaryIrrigationSourceAndCrop() throws Exception {
        // On 12/2 the encroachment block stays hidden.
        CropDetailsSelectionActivity patta = form("12", "2");
        assertEquals(View.GONE, patta.findViewById(R.id.cds_cb_layout).getVisibility());
        // Leased shows the lessee fields and Owned hides them; the names typed before switching
        // back are still sent below.
        pick(patta, R.id.typeOfBeneficiarySpinner, "Leased");
        assertTrue(patta.findViewById(R.id.leaseeNameTIE).isShown());
        type(patta, R.id.leaseeNameTIE, "Kannan");
        type(patta, R.id.leaseeFatherNameTIE, "Muthu");
        pick(patta, R.id.typeOfBeneficiarySpinner, "Owned");
        assertTrue(!patta.findViewById(R.id.leaseeNameTIE).isShown());
        pick(patta, R.id.typeOfBeneficiarySpinner, "Leased");

        // blocks[b] belongs to sources[b]; Rainfed, index 4, has no block, so b == s is false for
        // all four and every block is hidden.
        int[] blocks = {R.id.tankNameTIE, R.id.canalNameTIE, R.id.riverTIE, R.id.subIrrigationSourceSpinner};
        String[] sources = {"Tank", "Canal", "River", "Well", "Rainfed"};
        for (int s = 0; s < sources.length; s++) {
            pick(patta, R.id.irrigationSourceSpinner, sources[s]);
            for (int b = 0; b < blocks.length; b++) {
                assertEquals(sources[s] + " shows only its own block", b == s, patta.findViewById(blocks[b]).isShown());
            }
        }
        pick(patta, R.id.irrigationSourceSpinner, "Tank");
        // Repair Yes shows the repair type and date, and No hides them again.
        patta.findViewById(R.id.yesTankRadioButton).performClick();
        assertTrue(patta.findViewById(R.id.typeOfRepairTIE).isShown());
        assertTrue(patta.findViewById(R.id.dateOfTankRepair).isShown());
        patta.findViewById(R.id.noTankRadioButton).performClick();
        assertTrue(!patta.findViewById(R.id.typeOfRepairTIE).isShown());
        type(patta, R.id.tankRemarksTIE, "Bund repaired");
        type(patta, R.id.tankNameTIE, "Periya eri");
        // Only the fruit crop asks for a plantation count; a pulse hides it.
        pick(patta, R.id.cropTypeSpinner, "Fruits");
        pick(patta, R.id.cropSpinner, "Mango");
        assertTrue(patta.findViewById(R.id.plantationCountTIE).isShown());
        pick(patta, R.id.cropTypeSpinner, "Pulses");
        pick(patta, R.id.cropSpinner, "Black gram");
        assertTrue(!patta.findViewById(R.id.plantationCountTIE).isShown());
        type(patta, R.id.extentInHaTIE, "0");
        type(patta, R.id.extentInAreTIE, "40");
        date(patta, R.id.dateOfShowing, -5);
        type(patta, R.id.remarks, "Leased land");
        date(patta, R.id.dateOfInspection, 0);
        send(patta);
        JSONObject sent = api.received("SubmitCropDetils").get(0);
        assertEquals("Leased Kannan Muthu", sent.getString("OWNERTYPE") + " " + sent.getString("LESSI_NAME") + " " + sent.getString("LESSI_FATHER"));
        // Tank repair No is sent as N, together with the tank's name and remarks.
        assertEquals("17 Periya eri N Bund repaired", sent.getString("IrrigationID") + " " + sent.getString("Irrigation_Name") + " "
                + sent.getString("IS_IRRI_REPAIR") + " " + sent.getString("IRRI_REMARKS"));

        // 45/2 hides the beneficiary type and offers encroachment fields instead.
        CropDetailsSelectionActivity natham = form("45", "2");
        assertEquals(View.GONE, natham.findViewById(R.id.typeOfBeneficiarySpinner).getVisibility());
        assertTrue(natham.findViewById(R.id.cdsenchroachmentCB).isShown());
        natham.findViewById(R.id.cdsenchroachmentCB).performClick();
        assertTrue(natham.findViewById(R.id.cdsencroacherTIE).isShown());
        pick(natham, R.id.cdstypeOfEncroachmentSpinner, "Building");
        pick(natham, R.id.cdsclassificationOfPorambokeSpinner, "Burial ground poramboke");
        fill(natham, "0", "30");
        type(natham, R.id.cdsencroacherTIE, "Rasu");
        type(natham, R.id.cdsyearOfEncroachmentTIE, "2019");
        send(natham);
        JSONObject onNatham = api.received("SubmitCropDetils").get(1);
        // OWNERTYPE is sent empty because no beneficiary type can be picked, which leaves the
        // trailing space in the joined string.
        assertEquals("45 2 ", onNatham.getString("SurveryNo") + " " + onNatham.getString("SubdivisionNo") + " " + onNatham.getString("OWNERTYPE"));
        // Even a single farmer is sent in FarmerExtents, with the form's own extent of 0 ha 30
        // are.
        JSONObject ellappan = onNatham.getJSONArray("FarmerExtents").getJSONObject(0);
        assertEquals("Ellappan D 0 30", ellappan.getString("Farmer_Name") + " " + ellappan.getString("HECTARE") + " " + ellappan.getString("ARIES"));
        // The encroacher, type, classification and year arrive as typed and picked.
        assertEquals("E Rasu Building Burial ground poramboke 2019", encroachment(onNatham));
    }

    @Test
    public void theLandDetailsShowTheMismatchAndTheRolesThatEnteredCropsAndOpenTheirEntries() throws Exception {
        CropDetailsDIsplayActivity details = land(session("vao1", "1234"), "12", "1A");
        TextView mismatch = details.findViewById(R.id.isFarmerCropMismatchTv);
        // 12/1A is flagged with a mismatch and lists the roles that entered crops.
        assertEquals(View.VISIBLE, mismatch.getVisibility());
        assertEquals("Data mismatch found.", mismatch.getText().toString());
        Spinner roles = details.findViewById(R.id.roleNameSpinner);
        assertEquals(3, roles.getAdapter().getCount());
        assertEquals("Revenue Inspector", roles.getAdapter().getItem(2));
        // Nothing starts while the spinner holds its first item, so only a real pick opens the
        // grid.
        assertNull(started(details));
        // Picking a role opens the previous entries grid with that role, the sub-division and a
        // numeric transaction number.
        pick(details, R.id.roleNameSpinner, "Revenue Inspector");
        Intent grid = started(details);
        assertEquals(PreviousEntryGridActivity.class.getName(), grid.getComponent().getClassName());
        JSONObject land = api.received("GetLandDetails").get(0);
        assertEquals("1A", land.getString("SubDiv_Number"));
        assertEquals("Revenue Inspector", grid.getStringExtra("RoleName"));
        assertEquals("1A", grid.getStringExtra("sub_division_number"));
        assertTrue(grid.getStringExtra("RoleTransactionNo").matches("\\d+"));
    }
}
