/*
 * Tests the resowing flow. ResownActivity's spinners choose survey 8 and sub-division 1, and
 * tapping the land's district cell opens its details. Proceed then opens the crops that can be
 * resown, where ticking a crop's check sends it together with its remarks. The tests check the
 * SubmitResownData body, that a resown land drops out of the survey spinner, that blank remarks
 * stop the send, and that a refusal leaves the user on the screen.
 */
package com.cms.e_districtOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.cms.e_districtOne.resown.ResownActivity;
import com.cms.e_districtOne.resown.ResownCropsActivity;
import com.cms.e_districtOne.resown.ResownDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ResowingTest extends StandInTest {

    private static void pick(Spinner spinner, String item) throws Exception {
        // Selects by equality with the adapter's items. If nothing matches, the selection is left
        // unchanged. If several items match, the last one is selected.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).equals(item)) {
                spinner.setSelection(i);
            }
        }
        // Settles after selecting so the work triggered by the choice, such as loading the
        // sub-divisions, runs before the next step.
        settle();
    }

    /** The walk to the crops of 8/1: survey, sub-division, the land's district (its details), Proceed. */
    private ResownCropsActivity crops(Intent session) throws Exception {
        ResownActivity lists = open(ResownActivity.class, session);
        pick(lists.findViewById(R.id.resownSurveyNumSpinner), "8");
        pick(lists.findViewById(R.id.resownSubDivisionSpinner), "1");
        // The district cell of the first land row is the tap target that opens the details.
        row(lists.findViewById(R.id.recyclerView_resown_lands), 0).findViewById(R.id.resownAdapter_district).performClick();
        ResownDetailsActivity details = open(ResownDetailsActivity.class, started(lists));
        assertEquals("8", ((TextView) details.findViewById(R.id.surveyNoRD)).getText().toString());
        // The details must show survey "8" and a total extent of "1.10".
        assertEquals("1.10", ((TextView) details.findViewById(R.id.totalExtentRD)).getText().toString());
        details.findViewById(R.id.btn_proceedResownDetails).performClick();
        return open(ResownCropsActivity.class, started(details));
    }

    @Test
    public void aLostCropIsOfferedResownAndLeavesTheList() throws Exception {
        Intent vao2 = session("vao2", "2345");
        ResownCropsActivity screen = crops(vao2);
        View row = row(screen.findViewById(R.id.recyclerView_resownCrops), 0);
        assertEquals("Paddy", ((TextView) row.findViewById(R.id.resownCropAdapter_cropName)).getText().toString());
        ((TextView) row.findViewById(R.id.resownRemarksET)).setText("Resown after the flood");
        // Ticking the check sends the crop at once, with no separate submit button.
        row.findViewById(R.id.resownCropAdapter_check).performClick();
        // Waits until the screen starts something, because the send is answered later.
        waitUntil("the menu opens", () -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals(VAOMenuActivity.class.getName(), started(screen).getComponent().getClassName());
        JSONObject sent = api.received("SubmitResownData").get(0);
        assertEquals("Resown after the flood", sent.getString("ResownRemarks"));
        // The crop is sent by its LCROP_ID "1006", with CROPSEASION "1".
        assertEquals("1006", sent.getJSONArray("CropsDetail").getJSONObject(0).getString("LCROP_ID"));
        assertEquals("1", sent.getJSONArray("CropsDetail").getJSONObject(0).getString("CROPSEASION"));
        Spinner surveys = open(ResownActivity.class, vao2).findViewById(R.id.resownSurveyNumSpinner);
        // Once the crop is resown, the reopened list's survey spinner offers only one item.
        assertEquals(1, surveys.getAdapter().getCount());
    }

    @Test
    public void emptyRemarksAreAskedForAndARefusalKeepsTheScreen() throws Exception {
        Intent vao2 = session("vao2", "2345");
        ResownCropsActivity screen = crops(vao2);
        View row = row(screen.findViewById(R.id.recyclerView_resownCrops), 0);
        ((TextView) row.findViewById(R.id.resownRemarksET)).setText("   ");
        // Remarks that are only spaces count as empty.
        row.findViewById(R.id.resownCropAdapter_check).performClick();
        assertEquals("Enter remarks.", ShadowToast.getTextOfLatestToast());
        // No body was received, so the check is made before anything is sent.
        assertTrue(api.received("SubmitResownData").isEmpty());

        // resown meanwhile from another screen: the stand-in refuses the second one
        JSONObject land = new JSONObject().put("Login_Name", "vao2").put("Token", vao2.getStringExtra("token"))
                .put("District_Code", vao2.getStringExtra("DISTRICT_CODE")).put("Taluk_Code", vao2.getStringExtra("TALUK_CODE"))
                .put("Village_Code", vao2.getStringExtra("VILLAGE_CODE")).put("SurvayNo", "8").put("SubDivisionNo", "1");
        // Direct calls repeat the resowing with the same session's token and codes. The
        // transaction number is read from the land's crop list.
        String tx = call("VAO/GetCropsForResown", land).getJSONArray("CropsData").getJSONObject(0).getString("TransactoinNo");
        call("VAO/SubmitResownData", land.put("TransactoinNo", tx).put("ResownRemarks", "Resown")
                .put("CropsDetail", new JSONArray().put(new JSONObject().put("LCROP_ID", "1006").put("CROPSEASION", "1"))));
        ((TextView) row.findViewById(R.id.resownRemarksET)).setText("Resown again");
        row.findViewById(R.id.resownCropAdapter_check).performClick();
        // Waits for the refusal toast, because the request is answered later.
        waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast().startsWith("102"));
        assertEquals("102 - Crop 1006 is not offered for resowing", ShadowToast.getTextOfLatestToast());
        // A null result means the refusal started no screen.
        assertNull(started(screen));
    }
}
