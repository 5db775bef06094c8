/*
 * Tests the previous-entry flow. Picking a role on a land's details opens
 * PreviousEntryGridActivity, whose rows list the land's crop entries. Tapping a row's season opens
 * the entry's display, whose buttons lead to a new-crop form or an update form. The static helpers
 * chain screens by opening each one with the intent the previous screen started, and the
 * CropEntryTest helpers fill spinners, text fields and dates. Tests read api.received to check the
 * JSON bodies sent, then reopen the grid with the same intent to see the listing change.
 */
package com.cms.e_districtOne;

import static com.cms.e_districtOne.CropEntryTest.date;
import static com.cms.e_districtOne.CropEntryTest.pick;
import static com.cms.e_districtOne.CropEntryTest.send;
import static com.cms.e_districtOne.CropEntryTest.text;
import static com.cms.e_districtOne.CropEntryTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.cms.e_districtOne.crop_entry.CropDetailsDIsplayActivity;
import com.cms.e_districtOne.crop_entry.previous_entry.FarmerCropDetailsDisplayActivity;
import com.cms.e_districtOne.crop_entry.previous_entry.FarmerCropUpdateActivity;
import com.cms.e_districtOne.crop_entry.previous_entry.FarmerNewCropPostActivity;
import com.cms.e_districtOne.crop_entry.previous_entry.PreviousEntryGridActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PreviousEntryTest extends StandInTest {

    /** What the role spinner of a land's details opens for the role picked. */
    Intent gridOf(String survey, String subDivision, String role) throws Exception {
        // CropEntryTest.land opens the details screen for the given survey and sub-division under
        // a vao1 session.
        CropDetailsDIsplayActivity details = CropEntryTest.land(session("vao1", "1234"), survey, subDivision);
        // Picking a role is what starts the grid. The intent carries the role's RoleTransactionNo,
        // which the first test checks against the grid's request.
        pick(details, R.id.roleNameSpinner, role);
        return started(details);
    }

    static RecyclerView rows(Intent grid) throws Exception {
        // Each call opens a fresh grid activity, so calling it again with the same intent rereads
        // the entries after a submit.
        RecyclerView rows = open(PreviousEntryGridActivity.class, grid).findViewById(R.id.recyclerView_cropEntry_hierarchy);
        waitUntil("the entries are listed", () -> rows.getAdapter() != null);
        return rows;
    }

    /** A grid row as its cells read: crop type, crop name, inter crop, hectare, are. */
    static String listed(RecyclerView rows, int i) {
        View row = row(rows, i);
        // Cells are joined with single spaces. For example, "Oilseeds Groundnut Red gram 0 50" is
        // crop type, crop, inter crop, 0 hectare and 50 are. A row with no inter crop shows "-" in
        // that cell.
        return text(row, R.id.ceh_Adapter_CropType) + " " + text(row, R.id.ceh_Adapter_CropName) + " " + text(row, R.id.ceh_Adapter_InterCrop)
                + " " + text(row, R.id.ceh_Adapter_HectAre) + " " + text(row, R.id.ceh_Adapter_Ares);
    }

    /** Taps a row's season and opens the entry's display screen. */
    static FarmerCropDetailsDisplayActivity entry(RecyclerView rows, int i) throws Exception {
        // The season cell is the tap target of a row.
        row(rows, i).findViewById(R.id.ceh_Adapter_Season).performClick();
        // The row's context is the grid activity, which is the screen that started the display.
        return open(FarmerCropDetailsDisplayActivity.class, started((Activity) rows.getContext()));
    }

    static <T extends Activity> T press(Activity screen, int button, Class<T> next) throws Exception {
        screen.findViewById(button).performClick();
        return open(next, started(screen));
    }

    static void dates(Activity form, String remarks) throws Exception {
        // The sowing date gets an offset of -15 and the inspection date an offset of 0. Remarks
        // are typed between them.
        date(form, R.id.dateOfShowing, -15);
        type(form, R.id.remarks, remarks);
        date(form, R.id.dateOfInspection, 0);
    }

    @Test
    public void theRolesGridListsTheLandsEntriesTheDisplayShowsOneAndANewCropForTheLandIsStoredAndListed() throws Exception {
        Intent grid = gridOf("27", "1", "VAO");
        RecyclerView rows = rows(grid);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Samba", text(row(rows, 0), R.id.ceh_Adapter_Season));
        assertEquals("Oilseeds Groundnut Red gram 0 50", listed(rows, 0));
        // The grid's request sends the role's transaction number under the key "TransactoinNo",
        // spelled as that key is read here.
        assertEquals(grid.getStringExtra("RoleTransactionNo"), api.received("GetFarmerCropData").get(0).getString("TransactoinNo"));

        FarmerCropDetailsDisplayActivity shown = entry(rows, 0);
        View fields = shown.getWindow().getDecorView();
        assertEquals("Lakshmi G Well Groundnut 0 50 10/9/2024", text(fields, R.id.landOwnerTIE) + " " + text(fields, R.id.irrigationTypeTIE)
                + " " + text(fields, R.id.cropNameTIE) + " " + text(fields, R.id.haTIE) + " " + text(fields, R.id.areTIE)
                + " " + text(fields, R.id.dateOfSowingTIE));
        // The display's submit button opens the new-crop form, and the entry's season "Samba" is
        // carried into it.
        FarmerNewCropPostActivity form = press(shown, R.id.submitButton, FarmerNewCropPostActivity.class);
        assertEquals("Samba", text(form.getWindow().getDecorView(), R.id.seasonTIE));
        // Choosing Leased makes the lessee fields required. Send reports them one at a time, name
        // first and father's name next, until both are filled.
        pick(form, R.id.typeOfBeneficiarySpinner, "Leased");
        send(form);
        assertEquals("Please, enter Lease Name", ShadowToast.getTextOfLatestToast());
        type(form, R.id.leaseeNameTIE, "Kannan");
        send(form);
        assertEquals("Please, enter Lease Father name", ShadowToast.getTextOfLatestToast());
        type(form, R.id.leaseeFatherNameTIE, "Muthu");
        pick(form, R.id.irrigationSourceSpinner, "Rainfed");
        pick(form, R.id.cropTypeSpinner, "Pulses");
        pick(form, R.id.cropSpinner, "Green gram");
        // An extent of 0 ha 30 are, which later appears in the listing as "0 30".
        type(form, R.id.extentInHaTIE, "0");
        type(form, R.id.extentInAreTIE, "30");
        dates(form, "Green gram after groundnut");
        send(form);
        // The first body received. Crop_NameID "202" is the id sent for the crop picked in the
        // spinner.
        JSONObject sent = api.received("SubmitCropDetils").get(0);
        assertEquals("Leased Kannan Muthu 202", sent.getString("OWNERTYPE") + " " + sent.getString("LESSI_NAME") + " "
                + sent.getString("LESSI_FATHER") + " " + sent.getString("Crop_NameID"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The success dialog was answered with its negative button, which declines adding another
        // crop. Settling lets the form go on to open the VAO menu.
        settle();
        assertEquals(VAOMenuActivity.class.getName(), started(form).getComponent().getClassName());

        RecyclerView after = rows(grid);
        // The land now has two entries, and the new one is listed second with "-" for no inter
        // crop.
        assertEquals(2, after.getAdapter().getItemCount());
        assertEquals("Pulses Green gram - 0 30", listed(after, 1));
    }

    @Test
    public void anUpdateStartsFromTheEntryShowsTheRefusalAndChangesTheListedEntry() throws Exception {
        Intent grid = gridOf("27", "1", "VAO");
        FarmerCropUpdateActivity form = press(entry(rows(grid), 0), R.id.updateButton, FarmerCropUpdateActivity.class);
        // The crop spinner is filled only after the crop type, so the test waits until it has
        // moved off position 0 before reading the preselected values.
        waitUntil("the crop name is preselected", () -> ((Spinner) form.findViewById(R.id.cropSpinner)).getSelectedItemPosition() > 0);
        assertEquals("Oilseeds", ((Spinner) form.findViewById(R.id.cropTypeSpinner)).getSelectedItem());
        assertEquals("Groundnut", ((Spinner) form.findViewById(R.id.cropSpinner)).getSelectedItem());
        assertEquals("50", text(form.getWindow().getDecorView(), R.id.extentInAreTIE));
        // The inter crop of the stored entry is shown in its own list, here 0 ha 10 are.
        RecyclerView inter = form.findViewById(R.id.interCropRecyclerView);
        assertEquals("Red gram 0 10", text(row(inter, 0), R.id.cropNameTextView) + " " + text(row(inter, 0), R.id.hectareEditText)
                + " " + text(row(inter, 0), R.id.areEditText));

        pick(form, R.id.typeOfBeneficiarySpinner, "Leased");
        type(form, R.id.leaseeNameTIE, "Arul");
        type(form, R.id.leaseeFatherNameTIE, "Chinnan");
        pick(form, R.id.irrigationSourceSpinner, "Well");
        // Well as the irrigation source needs a sub-source. Open well is sent as
        // SubIrrigationvalue "191".
        pick(form, R.id.subIrrigationSourceSpinner, "Open well");
        // 0 ha 90 are is 0.90 ha, which is above the 0.85 named in the refusal below. Retyping 40
        // are gives 0.40 ha, which is accepted.
        type(form, R.id.extentInAreTIE, "90");
        dates(form, "Groundnut, checked again");
        send(form);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(refused).getMessage().toString().startsWith("Extent Should Not be more then 0.85"));
        // The positive button only closes the refusal, and the form stays open so the extent can
        // be corrected.
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        type(form, R.id.extentInAreTIE, "40");
        send(form);
        // The accepted attempt is the second body received, after the refused one.
        JSONObject sent = api.received("SubmitCropDetils").get(1);
        // LCROP_ID "1003" names the stored entry being changed, so the update replaces it instead
        // of adding a new entry.
        assertEquals("1003 Leased Arul Chinnan 191", sent.getString("LCROP_ID") + " " + sent.getString("OWNERTYPE") + " "
                + sent.getString("LESSI_NAME") + " " + sent.getString("LESSI_FATHER") + " " + sent.getString("SubIrrigationvalue"));
        assertEquals("Data inserted Successfully.Do, you want to add another crop?",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        RecyclerView after = rows(grid);
        assertEquals(1, after.getAdapter().getItemCount());
        // The land still has one entry, with its are changed from 50 to 40.
        assertEquals("Oilseeds Groundnut Red gram 0 40", listed(after, 0));
    }

    @Test
    public void aNewCropIsSentForALandOfAnotherTypeAndNotWithTheCropNamePlaceholder() throws Exception {
        // Posts a Fodder crop entry for land 45/2 straight to the endpoint, so that land has an
        // entry to open.
        call("Office/SubmitCropDetils", new JSONObject().put("District_Code", "12").put("Taluk_Code", "1201").put("Village_Code", "001")
                .put("SurveryNo", "45").put("SubdivisionNo", "2").put("Login_Name", "vao1").put("Season", "Samba")
                .put("Crop_Type", "Fodder").put("Crop_NameID", "103").put("Crop_Name", "Ragi").put("Hectare", "0").put("Aries", "10"));
        RecyclerView rows = rows(gridOf("45", "2", "VAO"));
        FarmerNewCropPostActivity form = press(entry(rows, 0), R.id.submitButton, FarmerNewCropPostActivity.class);
        // On this land the beneficiary spinner is hidden and the encroachment checkbox is shown
        // instead. OWNERTYPE is then sent empty, which is why the expected string below ends in a
        // space.
        assertEquals(View.GONE, form.findViewById(R.id.typeOfBeneficiarySpinner).getVisibility());
        assertTrue(form.findViewById(R.id.cdsenchroachmentCB).isShown());
        pick(form, R.id.irrigationSourceSpinner, "Canal");
        type(form, R.id.canalNameTIE, "Pambai canal");
        pick(form, R.id.cropTypeSpinner, "Cereals");
        type(form, R.id.extentInHaTIE, "0");
        type(form, R.id.extentInAreTIE, "15");
        dates(form, "Maize on natham");
        send(form);
        // Send stops at the missing crop name. Only the seeded body has been received, so nothing
        // was sent.
        assertEquals("Select Crop name", ShadowToast.getTextOfLatestToast());
        assertEquals(1, api.received("SubmitCropDetils").size());

        pick(form, R.id.cropSpinner, "Maize");
        // Ticking the checkbox makes the encroachment fields available to fill.
        form.findViewById(R.id.cdsenchroachmentCB).performClick();
        type(form, R.id.cdsencroacherTIE, "Rasu");
        pick(form, R.id.cdstypeOfEncroachmentSpinner, "Building");
        pick(form, R.id.cdsclassificationOfPorambokeSpinner, "Road poramboke");
        type(form, R.id.cdsyearOfEncroachmentTIE, "2019");
        send(form);
        JSONObject sent = api.received("SubmitCropDetils").get(1);
        assertEquals("45 2 Maize Pambai canal ", sent.getString("SurveryNo") + " " + sent.getString("SubdivisionNo") + " "
                + sent.getString("Crop_Name") + " " + sent.getString("Irrigation_Name") + " " + sent.getString("OWNERTYPE"));
        // encroachment joins the encroachment fields of the sent body into one string.
        assertEquals("E Rasu Building Road poramboke 2019", encroachment(sent));
        RecyclerView after = rows(gridOf("45", "2", "VAO"));
        assertEquals("Cereals Maize - 0 15", listed(after, 1));

        // Updates the entry just added, at row 1, and sends new encroachment details for it.
        FarmerCropUpdateActivity update = press(entry(after, 1), R.id.updateButton, FarmerCropUpdateActivity.class);
        waitUntil("the crop name is preselected", () -> ((Spinner) update.findViewById(R.id.cropSpinner)).getSelectedItemPosition() > 0);
        update.findViewById(R.id.cdsenchroachmentCB).performClick();
        type(update, R.id.cdsencroacherTIE, "Rasu K");
        pick(update, R.id.cdstypeOfEncroachmentSpinner, "Cultivation");
        pick(update, R.id.cdsclassificationOfPorambokeSpinner, "Channel poramboke");
        type(update, R.id.cdsyearOfEncroachmentTIE, "2021");
        pick(update, R.id.irrigationSourceSpinner, "Rainfed");
        dates(update, "Maize, encroacher named");
        send(update);
        // The update is the third body received, after the seeded entry and the new crop.
        assertEquals("E Rasu K Cultivation Channel poramboke 2021", encroachment(api.received("SubmitCropDetils").get(2)));

        // an entry whose crop type the list no longer offers: Send asks for the crop type
        send(press(entry(after, 0), R.id.updateButton, FarmerCropUpdateActivity.class));
        // Row 0 is the seeded Fodder entry. The form is sent untouched, so the crop type check is
        // the first one to fail.
        assertEquals("Select crop type.", ShadowToast.getTextOfLatestToast());
    }
}
