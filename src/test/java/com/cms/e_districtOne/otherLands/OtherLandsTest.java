/*
 * Robolectric tests drive a signed-in VAO user through the other-lands screens: the survey search,
 * the land details, the usage entry and the trees screen. Each step is built on the one before it.
 * search() opens the search screen from the menu tile, details() searches from there, and entry()
 * goes one screen further, so every test starts from a new session. After any click that loads
 * data or shows a dialog, settle() runs before the screen is read. The checks cover the bodies api
 * recorded for each call, the intents each screen started, and the toasts and dialogs the app
 * showed.
 */
package com.cms.e_districtOne.otherLands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cms.e_districtOne.R;
import com.cms.e_districtOne.StandInTest;
import com.cms.e_districtOne.VAOMenuActivity;
import com.cms.e_districtOne.otherLands.history.OtherLandHistoryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

public class OtherLandsTest extends StandInTest {

    /** vao1's "other lands" tile: the search screen. */
    private LandSearchOLActivity search() throws Exception {
        VAOMenuActivity menu = open(VAOMenuActivity.class, session("vao1", "1234"));
        // Row 2 of the menu list holds the other-lands card. The screen its click starts is built
        // by open() from the intent that started(menu) returns.
        row((RecyclerView) menu.findViewById(R.id.vaoRecyclerView), 2).findViewById(R.id.vao_card_view).performClick();
        return open(LandSearchOLActivity.class, started(menu));
    }

    /** Types the survey number as a user does (in the field that has the focus: Get hides its keyboard). */
    private static void type(LandSearchOLActivity search, String survey) {
        EditText field = search.findViewById(R.id.surveyNumberTIE_ol);
        // The focus is set before the text, so the later Get click finds this field as the focused
        // view.
        shadowOf(search).setCurrentFocus(field);
        field.setText(survey);
    }

    /** Searches the survey number, picks the sub-division and opens the land's details. */
    private LandDetailsActivityOL details(String survey, String subDivision) throws Exception {
        LandSearchOLActivity search = search();
        type(search, survey);
        search.findViewById(R.id.getButton_ol).performClick();
        // The sub-division spinner is read only after Get's lookup has settled; before that it
        // would not hold this survey's sub-divisions.
        settle();
        Spinner subDivisions = search.findViewById(R.id.subDivisionNumberSpinner_ol);
        // Every item whose text equals subDivision is selected, so with duplicates the last one
        // wins. With no match the selection is left as it was, and Submit then gives the "Select
        // Sub division number." toast that the search test checks.
        for (int i = 0; i < subDivisions.getCount(); i++) {
            if (subDivisions.getItemAtPosition(i).equals(subDivision)) {
                subDivisions.setSelection(i);
            }
        }
        // Settling lets the selection's handling finish before Submit reads it.
        settle();
        search.findViewById(R.id.submitButton_ol).performClick();
        return open(LandDetailsActivityOL.class, started(search));
    }

    /**
     * Clicking Submit on the details screen starts the entry screen, which is opened from that
     * intent.
     */
    private OtherLandsEntryActivity entry(String survey, String subDivision) throws Exception {
        LandDetailsActivityOL details = details(survey, subDivision);
        details.findViewById(R.id.submitButton_ol).performClick();
        return open(OtherLandsEntryActivity.class, started(details));
    }

    /** Picks the inspection date through the screen's date dialog. */
    private static void date(OtherLandsEntryActivity entry, Calendar day) throws Exception {
        entry.findViewById(R.id.otherLandInspectionDateTV).performClick();
        // The cast assumes the newest dialog is the picker this click opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, and so is the month that updateDate takes, so the value
        // passes through unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button applies the date. The screen's handler then fills or clears the date
        // field, as aFutureInspectionDateIsNotSent checks.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Picks the land usage by its place in the list. */
    private static void usage(OtherLandsEntryActivity entry, int usage) throws Exception {
        ((Spinner) entry.findViewById(R.id.spinner_otherLandTypes)).setSelection(usage);
        // Settling lets the selection listener run; for example, usage 4 makes the classification
        // spinner visible.
        settle();
    }

    /** Fills a past date, the extent and the comments, and submits. */
    private static void submit(OtherLandsEntryActivity entry, String comments) throws Exception {
        // A past day is used because a future day leaves the date field empty. On the 1st of a
        // month, add(-1) rolls back to the last day of the month before.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        date(entry, yesterday);
        ((EditText) entry.findViewById(R.id.otherLandDescriptionTIE)).setText("East side");
        ((EditText) entry.findViewById(R.id.otherLandExtentInHaTIE)).setText("0");
        ((EditText) entry.findViewById(R.id.otherLandExtentInAreTIE)).setText("12");
        ((EditText) entry.findViewById(R.id.otherLandCommentsTIE)).setText(comments);
        // The extent sent is 0 ha and 12 are, which is 0.12 ha. It is above zero, so the extent
        // check does not refuse it.
        entry.findViewById(R.id.btn_aotherLandSubmit).performClick();
        settle();
    }

    /**
     * Returns the newest recorded body. If the call was never received, size() - 1 is -1 and get()
     * throws.
     */
    private static JSONObject last(List<JSONObject> bodies) {
        return bodies.get(bodies.size() - 1);
    }

    @Test
    public void theSearchOpensTheLandAndItsEntryScreen() throws Exception {
        // Survey 45, sub-division 2 is a Natham land. Its details pass land_type_id "3" on to the
        // entry screen.
        LandDetailsActivityOL details = details("45", "2");
        assertEquals("45", ((TextView) details.findViewById(R.id.surveyNoEditText_ol)).getText().toString());
        assertEquals("Natham", ((TextView) details.findViewById(R.id.classificationNoOfLandsInputEditText_ol)).getText().toString());
        details.findViewById(R.id.submitButton_ol).performClick();
        Intent next = started(details);
        assertEquals(OtherLandsEntryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("land_type_id"));
        // The Season and CROP extras must match what the details screen shows, so the entry screen
        // gets both from here.
        assertEquals(((TextView) details.findViewById(R.id.seasonInputEditText_ol)).getText().toString(), next.getStringExtra("Season"));
        assertEquals(((TextView) details.findViewById(R.id.cropInputEditText_ol)).getText().toString(), next.getStringExtra("CROP"));
        OtherLandsEntryActivity entry = open(OtherLandsEntryActivity.class, next);
        // The encroachment checkbox shows on this land. On the patta land in the usage-two test it
        // is GONE.
        assertEquals(View.VISIBLE, entry.findViewById(R.id.enchroachmentCB).getVisibility());
        // Position 2 is Trees, the usage that later tests pick with usage(entry, 2).
        assertEquals("Trees", ((Spinner) entry.findViewById(R.id.spinner_otherLandTypes)).getItemAtPosition(2));
    }

    @Test
    public void aUsageIsStoredAndListedInTheLandsHistory() throws Exception {
        OtherLandsEntryActivity entry = entry("45", "2");
        ((CheckBox) entry.findViewById(R.id.enchroachmentCB)).performClick();
        ((EditText) entry.findViewById(R.id.encroacherTIE)).setText("Ellappan D");
        ((Spinner) entry.findViewById(R.id.type_of_encroachment_spinner)).setSelection(1);
        // Settling comes after the encroachment type and before the poramboke classification is
        // chosen, so the type's selection is handled first.
        settle();
        ((Spinner) entry.findViewById(R.id.classification_of_poramboke_spinner)).setSelection(1);
        ((EditText) entry.findViewById(R.id.yearOfEncroachmentTIE)).setText("2018");
        usage(entry, 1);
        submit(entry, "Fallow since 2020");
        JSONObject sent = last(api.received("SubmitOtherLandUsage"));
        // encroachment() renders the encroachment fields of the last SubmitOtherLandUsage body as
        // one line for comparison.
        assertEquals("E Ellappan D Cultivation Tank poramboke 2018", encroachment(sent));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(done.isShowing());
        // The positive button of the success dialog starts a further entry for the same
        // sub-division and season.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent more = started(entry);
        assertEquals(OtherLandsEntryActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("2", more.getStringExtra("sub_division_number"));
        assertEquals(entry.getIntent().getStringExtra("Season"), more.getStringExtra("Season"));

        // A second sign-in and search reach the same land, because the history comes from the
        // usages that api holds, not from the first screen.
        LandDetailsActivityOL details = details("45", "2");
        details.findViewById(R.id.historyButton_ol).performClick();
        OtherLandHistoryActivity history = open(OtherLandHistoryActivity.class, started(details));
        RecyclerView rows = history.findViewById(R.id.recyclerView_otherlands_history);
        // Exactly one row is expected: the single usage submitted above.
        assertEquals(1, rows.getAdapter().getItemCount());
        // Usage position 1 is listed as "Fallow land", and the comments typed in submit() come
        // back as the remarks.
        assertEquals("Fallow land", ((TextView) row(rows, 0).findViewById(R.id.olhAdapter_landusage)).getText().toString());
        assertEquals("Fallow since 2020", ((TextView) row(rows, 0).findViewById(R.id.olhAdapter_Remarks)).getText().toString());
    }

    /** Ticks trees, fills one tree and posts it. */
    private static void postTree(OLETreesActivity trees, String name) throws Exception {
        ((CheckBox) trees.findViewById(R.id.treesCB)).performClick();
        ((EditText) trees.findViewById(R.id.treeNameTIE)).setText(name);
        ((EditText) trees.findViewById(R.id.noOfTreesTIE)).setText("3");
        ((Spinner) trees.findViewById(R.id.landUsageSpinner)).setSelection(1);
        settle();
        trees.findViewById(R.id.postTreesButton).performClick();
        settle();
    }

    @Test
    public void treesArePostedForTheReturnedSlnoAndMoreTreesForTheSameSlno() throws Exception {
        OtherLandsEntryActivity entry = entry("101", "2");
        usage(entry, 2);
        submit(entry, "Trees on the road margin");
        Intent next = started(entry);
        // Picking the Trees usage (position 2) makes the submit start the trees screen instead of
        // showing a dialog.
        assertEquals(OLETreesActivity.class.getName(), next.getComponent().getClassName());
        String slno = next.getStringExtra("response_slNo");
        // The SLNO must differ from "2001", so it is the one the submit reply returned. Api issues
        // new SLNOs counting up from 2101.
        assertNotEquals("2001", slno);

        OLETreesActivity trees = open(OLETreesActivity.class, next);
        assertEquals(View.VISIBLE, trees.findViewById(R.id.treesCB).getVisibility());
        postTree(trees, "Neem");
        assertEquals(slno, last(api.received("submitOLencroachTrees")).getString("SLNO"));
        // The positive button opens another trees screen, and that screen posts again under the
        // same SLNO.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent more = started(trees);
        assertEquals(OLETreesActivity.class.getName(), more.getComponent().getClassName());

        OLETreesActivity moreTrees = open(OLETreesActivity.class, more);
        postTree(moreTrees, "Tamarind");
        JSONObject sent = last(api.received("submitOLencroachTrees"));
        assertEquals(slno, sent.getString("SLNO"));
        assertEquals("Tamarind", sent.getJSONArray("EnchrochmentTrees").getJSONObject(0).getString("EncrochName"));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(done.isShowing());
        // The neutral button leaves the trees flow and starts the entry screen again, carrying the
        // first entry's Season and CROP.
        done.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        Intent otherLands = started(moreTrees);
        assertEquals(OtherLandsEntryActivity.class.getName(), otherLands.getComponent().getClassName());
        assertEquals(entry.getIntent().getStringExtra("Season"), otherLands.getStringExtra("Season"));
        assertEquals(entry.getIntent().getStringExtra("CROP"), otherLands.getStringExtra("CROP"));
    }

    @Test
    public void theSearchAsksForTheSurveyNumberThenTheSubDivision() throws Exception {
        LandSearchOLActivity search = search();
        // Submit before Get and Get with an empty field both give a toast. The two messages differ
        // only in the trailing full stop.
        search.findViewById(R.id.submitButton_ol).performClick();
        assertEquals("Enter Survey number.", ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.getButton_ol).performClick();
        assertEquals("Enter Survey number", ShadowToast.getTextOfLatestToast());
        type(search, "101");
        search.findViewById(R.id.getButton_ol).performClick();
        settle();
        // Survey 101 fills the spinner with three items. None is picked, so Submit is refused.
        assertEquals(3, ((Spinner) search.findViewById(R.id.subDivisionNumberSpinner_ol)).getCount());
        search.findViewById(R.id.submitButton_ol).performClick();
        assertEquals("Select Sub division number.", ShadowToast.getTextOfLatestToast());
        // A refused step starts no screen, so started() gives null.
        assertNull(started(search));
    }

    @Test
    public void usageTwoOnPattaLandAndUsageEightsClassificationsEndInTheDialog() throws Exception {
        OtherLandsEntryActivity patta = entry("12", "2");
        // Survey 12, sub-division 2 hides the encroachment checkbox.
        assertEquals(View.GONE, patta.findViewById(R.id.enchroachmentCB).getVisibility());
        usage(patta, 2);
        submit(patta, "Coconut grove");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Usage 2 on this land ends in the success dialog and does not start the trees screen.
        assertNull(started(patta));

        OtherLandsEntryActivity poramboke = entry("101", "1");
        Spinner classes = poramboke.findViewById(R.id.spinner_otherLandClassification);
        // Usage 4 shows a classification spinner with four items. Position 2 is sent as "Pond" in
        // the first OtherLandUsages element.
        usage(poramboke, 4);
        assertEquals(View.VISIBLE, classes.getVisibility());
        assertEquals(4, classes.getCount());
        classes.setSelection(2);
        settle();
        submit(poramboke, "Pond in the tank bed");
        assertEquals("Pond", last(api.received("SubmitOtherLandUsage")).getJSONArray("OtherLandUsages").getJSONObject(0).getString("Classification"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aFutureInspectionDateIsNotSent() throws Exception {
        OtherLandsEntryActivity entry = entry("45", "2");
        usage(entry, 1);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        date(entry, tomorrow);
        // The picked date is tomorrow, so the field stays empty.
        assertEquals("", ((TextView) entry.findViewById(R.id.otherLandInspectionDateTV)).getText().toString());
        entry.findViewById(R.id.btn_aotherLandSubmit).performClick();
        settle();
        // The submit still goes out without InspectionDate. Api refuses it with code 102 and
        // "Select the inspection date", and the screen joins the two as "102 , …".
        assertEquals("102 , Select the inspection date", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void treesForAnSlnoTheServerDoesNotHoldAreRefused() throws Exception {
        // The session is used only for its token. The trees screen is opened directly with SLNO
        // 9999, which no stored record has.
        Intent session = session("vao1", "1234");
        OLETreesActivity trees = open(OLETreesActivity.class, new Intent()
                .putExtra("token", session.getStringExtra("token")).putExtra("response_slNo", "9999"));
        postTree(trees, "Neem");
        // Here the trees screen joins Api's code and message with " - ", unlike the entry screen's
        // " , ".
        assertEquals("102 - No other land record with SLNO 9999", ShadowToast.getTextOfLatestToast());
    }
}
