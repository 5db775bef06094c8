/*
 * Runs the standing-crop screens and the crop image screen against the test server as user vao1.
 * The helpers walk the screens in order. standingLand picks a survey and a subdivision on the list
 * and taps a land row. crops opens that land's details and presses Submit to reach its crop list.
 * edit presses a crop row's EDIT to reach the update screen. The tests then confirm or change
 * crops and check the JSON bodies the server recorded through api.received. Some reopen the list
 * to see that the land has left it or is still there. yes and ok press the closing dialog and
 * check which screen came next.
 */
package com.cms.e_districtOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cms.e_districtOne.crop_entry.image.CropImageActivity;
import com.cms.e_districtOne.crop_entry.image.CropImageGetDataActivity;
import com.cms.e_districtOne.helper.MultiSelectionSpinner;
import com.cms.e_districtOne.standing.StandingCropDetailsActivity;
import com.cms.e_districtOne.standing.StandingDetailsActivity;
import com.cms.e_districtOne.standing.StandingSurveyNSubDivisionGetActivity;
import com.cms.e_districtOne.standing.StandingUpdateActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Standing crops (confirm all, STAND one, EDIT and send) and the crop image, as the village officer. */
public class StandingTest extends StandInTest {

    /**
     * Picks the spinner's entry with this text and lets its request come back. setSelection(i, false)
     * reports the pick once, as a device does (Robolectric's setSelection(i) reports it twice).
     */
    private static void choose(Spinner spinner, String text) throws Exception {
        // The spinners fill from requests, so the entry is awaited first. If it never appears,
        // waitUntil fails with this message.
        waitUntil("the spinner holds " + text, () -> items(spinner).contains(text));
        spinner.setSelection(items(spinner).indexOf(text), false);
        // Lets the request set off by the pick come back before the next spinner is used.
        settle();
    }

    /**
     * Each adapter item is turned into text with String.valueOf. A spinner with no adapter yet
     * gives an empty list, so the waitUntil checks keep polling instead of throwing.
     */
    private static List<String> items(Spinner spinner) {
        List<String> out = new ArrayList<>();
        Adapter adapter = spinner.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(String.valueOf(adapter.getItem(i)));
        }
        return out;
    }

    /** From the standing list, the land's rows: taps the district of the given row and returns what it opened. */
    private Intent standingLand(Intent session, String survey, String subDivision, int rows, int row) throws Exception {
        StandingSurveyNSubDivisionGetActivity list = open(StandingSurveyNSubDivisionGetActivity.class, session);
        choose(list.findViewById(R.id.standingSurveyNumSpinner), survey);
        choose(list.findViewById(R.id.standingSubDivisionSpinner), subDivision);
        RecyclerView lands = list.findViewById(R.id.standingRecyclerView);
        // rows is how many lands the list must show for this survey and subdivision, and row is
        // the one that is tapped.
        assertEquals(rows, lands.getAdapter().getItemCount());
        assertEquals(survey, ((TextView) row(lands, row).findViewById(R.id.standingcrop_surveyNo)).getText().toString());
        // The district cell is the tap target. started returns the intent for the details screen
        // without opening it, so callers can read its extras first.
        row(lands, row).findViewById(R.id.standingcrop_district).performClick();
        return started(list);
    }

    /** The land's details, then its Submit: the crop list screen. */
    private StandingCropDetailsActivity crops(Intent land, String survey) throws Exception {
        StandingDetailsActivity details = open(StandingDetailsActivity.class, land);
        assertEquals(survey, ((TextView) details.findViewById(R.id.standingSurveyNoEditText)).getText().toString());
        // Submit starts the crop list with an intent built by the details screen, and crops then
        // opens that intent.
        details.findViewById(R.id.standingSubmitButton).performClick();
        return open(StandingCropDetailsActivity.class, started(details));
    }

    /** The showing dialog's positive button, clicked; returns what the screen started. */
    private static Intent yes(Activity screen) throws Exception {
        // ProgressDialog is a subclass of AlertDialog, so it is ruled out here, or a loading
        // spinner could be clicked in place of the confirmation.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return started(screen);
    }

    private static void ok(Activity screen) throws Exception {
        // After a send that succeeds, pressing the dialog's positive button leads back to
        // VAOMenuActivity.
        assertEquals(VAOMenuActivity.class.getName(), yes(screen).getComponent().getClassName());
    }

    /**
     * The most recent body the server got for that call. It throws IndexOutOfBoundsException if
     * there was none.
     */
    private JSONObject lastSent(String call) {
        List<JSONObject> sent = api.received(call);
        return sent.get(sent.size() - 1);
    }

    @Test
    public void submitConfirmsAllCropsAndTheLandLeavesTheStandingLists() throws Exception {
        Intent session = session("vao1", "1234");
        // Survey 27, subdivision 1 lists one land. Its single crop row shows Groundnut with the
        // inter crop Red gram.
        StandingCropDetailsActivity crops = crops(standingLand(session, "27", "1", 1, 0), "27");
        RecyclerView rows = crops.findViewById(R.id.standingDisplayRecyclerView);
        assertEquals("Groundnut", ((TextView) row(rows, 0).findViewById(R.id.stand_adapt_crop_name)).getText().toString());
        assertEquals("Red gram", ((TextView) row(rows, 0).findViewById(R.id.stand_adapt_inter_crop_string)).getText().toString());
        crops.findViewById(R.id.stand_submit_button).performClick();
        ok(crops);
        // Submit sends every row. Here that is the single crop, with LCROP_ID 1003.
        assertEquals("1003", lastSent("SubmitStandingData").getJSONArray("CropsDetail").getJSONObject(0).getString("LCROP_ID"));

        StandingSurveyNSubDivisionGetActivity list = open(StandingSurveyNSubDivisionGetActivity.class, session);
        Spinner surveys = list.findViewById(R.id.standingSurveyNumSpinner);
        // Waiting for "12" shows that the list has loaded. Without it, the absence of "27" could
        // only mean the list was still empty.
        waitUntil("the survey list", () -> items(surveys).contains("12"));
        assertFalse(items(surveys).contains("27"));
    }

    @Test
    public void standConfirmsOneRowsCropOnly() throws Exception {
        Intent session = session("vao1", "1234");
        // Survey 12, 1A has two entries. The first one opens a crop list with one row.
        StandingCropDetailsActivity crops = crops(standingLand(session, "12", "1A", 2, 0), "12");
        RecyclerView rows = crops.findViewById(R.id.standingDisplayRecyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());
        // STAND sends just this row and goes straight to the menu with no dialog, so the test
        // reads started instead of calling yes.
        row(rows, 0).findViewById(R.id.stand_adapt_send).performClick();
        settle();
        assertEquals(VAOMenuActivity.class.getName(), started(crops).getComponent().getClassName());
        // Only one crop is in CropsDetail, which is why the land stays listed afterwards with one
        // row, as the next call checks.
        assertEquals(1, lastSent("SubmitStandingData").getJSONArray("CropsDetail").length());
        // the other role's entry for the land is still to confirm
        standingLand(session, "12", "1A", 1, 0);
    }

    /** From the land's crop list, the EDIT of the first row: what opens the update screen. */
    private Intent edit(Intent land, String survey) throws Exception {
        StandingCropDetailsActivity crops = crops(land, survey);
        row(crops.findViewById(R.id.standingDisplayRecyclerView), 0).findViewById(R.id.stand_adapt_edit).performClick();
        Intent next = started(crops);
        assertEquals(StandingUpdateActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void editChangesTheCropAndKeepsItsExtentsAndInterCrops() throws Exception {
        Intent session = session("vao1", "1234");
        // a crop entered with two inter crops
        call("Office/SubmitCropDetils", new JSONObject("{District_Code:'12',Taluk_Code:'1201',Village_Code:'001',SurveryNo:'12',"
                + "SubdivisionNo:'2',Login_Name:'vao1',Token:'" + session.getStringExtra("token") + "',IrrigationID:'6',IrrigationType:'Rainfed',"
                + "Crop_TypeID:'1',Crop_Type:'Cereals',Crop_NameID:'102',Crop_Name:'Maize',Hectare:'1',Aries:'50',InterCrops:["
                + "{INTER_CROPNAMEID:'203',INTER_CROPTEXT:'Red gram',INTER_HECTARE:'0',INTER_ARIES:'10'},"
                + "{INTER_CROPNAMEID:'201',INTER_CROPTEXT:'Black gram',INTER_HECTARE:'0',INTER_ARIES:'5'}]}"));
        // The entry posted above, Maize on 1 ha 50 are with Red gram and Black gram as inter
        // crops, makes survey 12, subdivision 2 list one land.
        Intent land = standingLand(session, "12", "2", 1, 0);
        StandingUpdateActivity update = open(StandingUpdateActivity.class, edit(land, "12"));
        // The update screen starts with the entry's hectare value, and its inter crop list starts
        // with both inter crops.
        assertEquals("1", ((TextView) update.findViewById(R.id.standExtentInHaTIE)).getText().toString());
        assertEquals(2, ((RecyclerView) update.findViewById(R.id.standInterCropRecyclerView)).getAdapter().getItemCount());
        Spinner type = update.findViewById(R.id.standCropTypeSpinner);
        // Crop types load by request, and the entry's type is selected only after that, so it is
        // polled.
        waitUntil("the crop type preselected", () -> "Cereals".equals(type.getSelectedItem()));
        // Robolectric's spinner calls the listener on setSelection(-1) (no loaded name matches the
        // old one), which a device's spinner does not: the old crop-name listener is taken off first
        ((Spinner) update.findViewById(R.id.standCropSpinner)).setOnItemSelectedListener(null);
        // Choosing Pulses reloads the crop names. choose then waits until Green gram is offered
        // before picking it.
        choose(type, "Pulses");
        choose(update.findViewById(R.id.standCropSpinner), "Green gram");
        update.findViewById(R.id.standSendButton).performClick();
        ok(update);

        JSONObject sent = lastSent("UpdateStandingData");
        JSONObject crop = sent.getJSONArray("CropsDetail").getJSONObject(0);
        // Only the name changes. Hectare, Are and Crop_Name read 1, 50 and Green gram, so the
        // extents entered first are kept.
        assertEquals("1|50|Green gram", crop.getString("Hectare") + "|" + crop.getString("Are") + "|" + crop.getString("Crop_Name"));
        JSONArray inter = sent.getJSONArray("InterCrops");
        // The inter crops keep their order and values: index 1 is still Black gram, id 201, with 5
        // are.
        assertEquals("201", inter.getJSONObject(1).getString("INTER_CROPNAMEID"));
        assertEquals("5", inter.getJSONObject(1).getString("INTER_ARIES"));

        // Reads the land back through GetHarvestingDetails, using the transaction number the list
        // put into the land intent. This checks what the server stored: the type and name are new,
        // the extents are old, and the inter crops come back joined as "Red gram, Black gram".
        JSONObject shown = call("VAO/GetHarvestingDetails", new JSONObject().put("Login_Name", "vao1").put("District_Code", "12")
                .put("Taluk_Code", "1201").put("Village_Code", "001").put("SurvayNo", "12").put("SubDivisionNo", "2")
                .put("TransactoinNo", land.getStringExtra("standing_selected_transaction_number")).put("Token", session.getStringExtra("token")))
                .getJSONArray("CropsDetails").getJSONObject(0);
        assertEquals("Pulses Green gram 1 50 Red gram, Black gram", shown.getString("Crop_Type") + " " + shown.getString("Crop_Name") + " "
                + shown.getString("Hectare") + " " + shown.getString("Are") + " " + shown.getString("Inter_Crop"));
    }

    @Test
    public void theUpdateSendsNoBlankInterCropAndAsksForNewInterCropsExtents() throws Exception {
        Intent session = session("vao1", "1234");
        // The first entry on survey 12, 1A has no inter crops, so the screen hides the inter crop
        // list.
        Intent editing = edit(standingLand(session, "12", "1A", 2, 0), "12");
        StandingUpdateActivity update = open(StandingUpdateActivity.class, editing);
        assertEquals(View.GONE, update.findViewById(R.id.standInterCropRecyclerView).getVisibility());
        update.findViewById(R.id.standSendButton).performClick();
        ok(update);
        // With no inter crops the request carries an empty InterCrops array, not a blank element.
        assertEquals(0, lastSent("UpdateStandingData").getJSONArray("InterCrops").length());

        // a new inter crop: its extents must be typed before Send
        update = open(StandingUpdateActivity.class, editing);
        ((CheckBox) update.findViewById(R.id.standInterCropCheckBox)).setChecked(true);
        // Lets whatever the checked box started come back before a name is ticked.
        settle();
        MultiSelectionSpinner names = update.findViewById(R.id.StandNameOfInterCropSpinner);
        // Calls the multi-choice callback directly to tick the item at index 4 without showing the
        // dialog. The request below sends it as 601 Cowpea.
        names.onClick(null, 4, true);
        // Select builds one inter crop row, with empty extents, from each ticked name.
        update.findViewById(R.id.standSelectButton).performClick();
        update.findViewById(R.id.standSendButton).performClick();
        settle();
        // Send is refused on the screen with a toast, and the server's count of UpdateStandingData
        // stays at the 1 from the first send.
        assertEquals("Select inter crop hectare and are values.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, api.received("UpdateStandingData").size());

        // Fills the new row with 0 ha and 20 are, after which Send goes through.
        View interRow = row(update.findViewById(R.id.standInterCropRecyclerView), 0);
        ((TextView) interRow.findViewById(R.id.hectareEditText)).setText("0");
        ((TextView) interRow.findViewById(R.id.areEditText)).setText("20");
        update.findViewById(R.id.standSendButton).performClick();
        ok(update);
        JSONObject inter = lastSent("UpdateStandingData").getJSONArray("InterCrops").getJSONObject(0);
        // The new inter crop goes out with its id, its name and the typed extents, joined here as
        // "601 Cowpea 0 20".
        assertEquals("601 Cowpea 0 20", inter.getString("INTER_CROPNAMEID") + " " + inter.getString("INTER_CROPTEXT") + " "
                + inter.getString("INTER_HECTARE") + " " + inter.getString("INTER_ARIES"));
    }

    @Test
    public void theCropImageOfAChosenLandShowsThePhotoTheCameraReturns() throws Exception {
        // The crop image list walks survey 27, subdivision 1 and taps the district cell of its
        // first row, as the standing list does.
        CropImageGetDataActivity list = open(CropImageGetDataActivity.class, session("vao1", "1234"));
        choose(list.findViewById(R.id.cropImageSurveyNumSpinner), "27");
        choose(list.findViewById(R.id.cropImageSubDivisionSpinner), "1");
        row(list.findViewById(R.id.cropImageRecyclerView), 0).findViewById(R.id.crop_image_district).performClick();
        CropImageActivity image = open(CropImageActivity.class, started(list));
        assertTrue(((TextView) image.findViewById(R.id.cropImageLandTV)).getText().toString().contains("Survey No : 27"));

        // the device's camera app
        ResolveInfo camera = new ResolveInfo();
        // Registers an activity that resolves ACTION_IMAGE_CAPTURE, so the take-photo button finds
        // an app to start.
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        image.findViewById(R.id.takePhotoButton).performClick();
        // The button starts the capture for a result, and Robolectric records that intent here
        // instead of running the camera app.
        Intent capture = shadowOf(image).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A 4×3 bitmap is returned under the "data" extra, where the screen looks for the photo.
        Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        shadowOf(image).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ImageView shown = image.findViewById(R.id.cropImageView);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // assertSame checks that the image view shows the very bitmap object that came back, not a
        // copy.
        assertSame(photo, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void anEndedSessionOnTheStandingAndCropImageListsAsksToLogOut() throws Exception {
        // The token is replaced with "ended", so the lists' requests carry a session the server no
        // longer accepts.
        Intent session = session("vao1", "1234").putExtra("token", "ended");
        for (Class<? extends Activity> screen : List.of(StandingSurveyNSubDivisionGetActivity.class, CropImageGetDataActivity.class)) {
            Activity list = open(screen, session);
            // Each list shows a dialog whose positive button starts LoginActivity and finishes the
            // list.
            assertEquals(LoginActivity.class.getName(), yes(list).getComponent().getClassName());
            assertTrue(list.isFinishing());
        }
    }
}
