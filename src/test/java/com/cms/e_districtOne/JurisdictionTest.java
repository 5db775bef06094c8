/*
 * Walks the jurisdiction screens under Robolectric. Each test builds a signed-in intent with
 * session, opens a screen with it, and feeds the intent that screen starts to open for the next
 * level, so codes and names pass down the chain as extras. pick is the shared step: it waits for a
 * list's adapter, checks the row names in order, taps the first card and returns what that tap
 * started. Further tests cover the role menu's tiles, the two ways to log out, and the dialog
 * shown when the session token has ended.
 */
package com.cms.e_districtOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cms.e_districtOne.crop_entry.CropEntryActivity;
import com.cms.e_districtOne.crop_entry.image.CropImageGetDataActivity;
import com.cms.e_districtOne.hierarchy.DistrictDisplayActivity;
import com.cms.e_districtOne.hierarchy.DivisionDisplayActivity;
import com.cms.e_districtOne.hierarchy.FirkaDisplayActivity;
import com.cms.e_districtOne.hierarchy.StateDisplayActivity;
import com.cms.e_districtOne.hierarchy.TalukDisplayActivity;
import com.cms.e_districtOne.hierarchy.VillageDisplayActivity;
import com.cms.e_districtOne.hierarchy.ZoneDisplayActivity;
import com.cms.e_districtOne.harvesting.SurveyNSubDivisionGetActivity;
import com.cms.e_districtOne.mismatch.MismatchCropsActivity;
import com.cms.e_districtOne.otherLands.LandSearchOLActivity;
import com.cms.e_districtOne.resown.ResownActivity;
import com.cms.e_districtOne.standing.StandingSurveyNSubDivisionGetActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

public class JurisdictionTest extends StandInTest {

    /** Checks the list's rows against the stand-in's names, taps the row with the first name and returns what it opened. */
    private Intent pick(Activity screen, int list, int name, int card, String... names) throws Exception {
        // list, name and card are view ids. The list must be a RecyclerView, and each row must
        // hold a TextView with id name and a clickable view with id card.
        RecyclerView rows = screen.findViewById(list);
        // Waits until an adapter is attached, because the list is empty until its data arrives.
        // Without the wait, getAdapter() can still be null and the count check would throw instead
        // of failing cleanly.
        waitUntil("the list is loaded", () -> rows.getAdapter() != null);
        // The row count must equal the number of names given, so an extra or missing row fails
        // even when the listed rows match.
        assertEquals(names.length, rows.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            // Names are compared by position, so the order the screen lists them in is part of the
            // check.
            assertEquals(names[i], ((TextView) row(rows, i).findViewById(name)).getText().toString());
        }
        // The card is tapped, not the name text. Tapping only row 0 means each level descends
        // through the first entry listed, for example the first district and then the first
        // division under it.
        row(rows, 0).findViewById(card).performClick();
        // The returned intent carries the picked entry's codes, and the caller passes it to open
        // for the next level.
        return started(screen);
    }

    @Test
    public void theWalkFromTheStateDownToTheVaoMenu() throws Exception {
        // A state-level session. The state screen shows a single name instead of a list, so it is
        // checked and tapped directly.
        StateDisplayActivity state = open(StateDisplayActivity.class, session("state1", "7890"));
        assertEquals("Tamil Nadu", ((TextView) state.findViewById(R.id.state_name_text_view)).getText().toString());
        state.findViewById(R.id.state_name_text_view).performClick();
        Intent next = started(state);

        // One district is expected, and its code "12" must be in the intent for the division
        // screen.
        next = pick(open(DistrictDisplayActivity.class, next), R.id.districtRecyclerView, R.id.district_name_text_view, R.id.district_card_view, "Villupuram");
        assertEquals("12", next.getStringExtra("DISTRICT_CODE"));
        next = pick(open(DivisionDisplayActivity.class, next), R.id.recycleViewDivisions, R.id.divisions_name_text_view, R.id.divisions_card_view, "Villupuram", "Tindivanam");
        next = pick(open(TalukDisplayActivity.class, next), R.id.talukRecyclerView, R.id.taluk_name_text_view, R.id.taluk_card_view, "Villupuram", "Vanur");
        next = pick(open(ZoneDisplayActivity.class, next), R.id.zoneRecyclerView, R.id.zone_name_text_view, R.id.zone_card_view, "Villupuram North", "Villupuram South");
        next = pick(open(FirkaDisplayActivity.class, next), R.id.firkaRecyclerView, R.id.firka_name_text_view, R.id.firka_card_view, "Kanai", "Valavanur");
        next = pick(open(VillageDisplayActivity.class, next), R.id.village_recycler_view, R.id.village_name_text_view, R.id.village_card_view, "Kanai", "Anichampalayam");
        // A village tap ends the walk at the VAO menu. The extras name the first village listed,
        // with code "001", and a role id of "14" for this state-level session.
        assertEquals(VAOMenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("001", next.getStringExtra("VILLAGE_CODE"));
        assertEquals("Kanai", next.getStringExtra("VILLAGE_NAME"));
        assertEquals("14", next.getStringExtra("ROLEID"));
    }

    @Test
    public void theVaoMenuShowsTheRolesTilesAndEachOpensItsScreen() throws Exception {
        // A vao1 session gets six tiles, in the same order as screens.
        VAOMenuActivity menu = open(VAOMenuActivity.class, session("vao1", "1234"));
        RecyclerView tiles = menu.findViewById(R.id.vaoRecyclerView);
        Class<?>[] screens = {CropEntryActivity.class, CropImageGetDataActivity.class, LandSearchOLActivity.class,
                StandingSurveyNSubDivisionGetActivity.class, SurveyNSubDivisionGetActivity.class, ResownActivity.class};
        // Tile i must open screens[i]. The count check first makes sure no tile goes untested and
        // none is missing.
        assertEquals(screens.length, tiles.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            row(tiles, i).findViewById(R.id.vao_card_view).performClick();
            // Every opened screen must receive the session's village code "001".
            Intent opened = started(menu);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals("001", opened.getStringExtra("VILLAGE_CODE"));
            // Opening each target with the intent it was given checks that the screen can start
            // from those extras.
            open(screens[i].asSubclass(Activity.class), opened);
        }

        // An ri1 session gets four tiles, and the fourth one opens the mismatch screen.
        VAOMenuActivity inspector = open(VAOMenuActivity.class, session("ri1", "3456"));
        RecyclerView inspectorTiles = inspector.findViewById(R.id.vaoRecyclerView);
        assertEquals(4, inspectorTiles.getAdapter().getItemCount());
        row(inspectorTiles, 3).findViewById(R.id.vao_card_view).performClick();
        assertEquals(MismatchCropsActivity.class.getName(), started(inspector).getComponent().getClassName());
    }

    @Test
    public void logoutLeavesNothingButTheSignInScreen() throws Exception {
        ZoneDisplayActivity zone = open(ZoneDisplayActivity.class, session("zdt1", "4567"));
        // Back on a hierarchy screen asks for confirmation instead of leaving at once.
        zone.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.yesButton).performClick();
        Intent login = started(zone);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set so the login screen replaces the whole back stack.
        // The bit is masked because other flags may also be set.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Besides starting login, the zone screen must finish itself.
        assertTrue(zone.isFinishing());

        VAOMenuActivity menu = open(VAOMenuActivity.class, session("vao1", "1234"));
        // The second route is the options menu's logout item, handed straight to
        // onOptionsItemSelected.
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.menu_hlogout));
        assertEquals(LoginActivity.class.getName(), started(menu).getComponent().getClassName());
    }

    @Test
    public void anEndedSessionAsksToLogOut() throws Exception {
        // Setting the token extra to "ended" makes the session's requests come back refused.
        Intent session = session("dc1", "6789").putExtra("token", "ended");
        DistrictDisplayActivity district = open(DistrictDisplayActivity.class, session);
        // A progress dialog shows while loading, so the test waits until the latest dialog is
        // something else before casting it to AlertDialog.
        waitUntil("the ended-session dialog", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog ended = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ended.isShowing());
        ended.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the work queued by the button click run before the started intent is read.
        settle();
        assertEquals(LoginActivity.class.getName(), started(district).getComponent().getClassName());
    }
}
