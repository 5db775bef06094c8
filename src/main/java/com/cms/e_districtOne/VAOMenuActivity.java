/*
 * Shows a two-column grid of menu tiles for a logged-in user and picks the tiles from the role id
 * passed in the launching Intent. onCreate copies the user's name, token, role, location codes and
 * place names from the Intent extras into fields. It then builds a list of MenuItem2 label/key
 * pairs for that role and calls setupRecyclerView, which hands the list and every copied field to
 * VaoMenuAdapter. All fields must be filled before that call, because the adapter receives their
 * values when it is constructed. The options menu offers a logout item that passes the stored
 * token to LogoutRequester and then closes the activity.
 */
package com.cms.e_districtOne;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.cms.e_districtOne.adapter.VaoMenuAdapter;
import com.cms.e_districtOne.model.MenuItem2;
import com.cms.e_districtOne.helper.LogoutRequester;

import java.util.ArrayList;

/**
 * Session values are kept in plain package-private fields and are read from getIntent() again each
 * time onCreate runs; nothing here saves them in onSaveInstanceState.
 */
public class VAOMenuActivity extends AppCompatActivity {
    /**
     * The grid of tiles; it gets an adapter and layout manager only when roleId matches one of the
     * switch cases in onCreate.
     */
    RecyclerView vaoRecyclerView;
    /**
     * Session strings copied from Intent extras; each is null when its extra is absent, and role
     * and profileName are also shown in userNameView.
     */
    String userName, role, userId, roleId, state, profileName;
    TextView userNameView;
    /**
     * Label/key pairs for the tiles, created as a new list on each onCreate so a recreated
     * activity does not add entries twice.
     */
    ArrayList<MenuItem2> menuItems;
    /**
     * Token from the "token" extra; it goes to the adapter and to the logout request, and onCreate
     * logs only a fixed message, not this value.
     */
    String token;

    /**
     * Location codes read from upper-case extra keys such as DISTRICT_CODE; they are passed to the
     * adapter as they arrive and are not parsed here.
     */
    String districtCode, divisionCode, talukCode, zoneCode, firkaCode, villageCode;
    /**
     * Declared as the raw RecyclerView.Adapter type, so only base adapter methods are reachable
     * through this field.
     */
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Created in onCreate before the role switch, so it is set even when an unknown role makes
     * onCreate return early.
     */
    LogoutRequester logoutHelper;
    /**
     * Display names forwarded to the adapter together with the matching taluk, district and
     * village codes.
     */
    String talukName,districtName,villageName;

    /**
     * Builds the adapter from the given list and the current values of the session fields, then
     * attaches it with a two-column grid. Tiles fill rows left to right: six items give three full
     * rows, while three items give one full row and a second row holding a single tile. It must
     * run after vaoRecyclerView is looked up, or setAdapter would be called on null.
     */
    private void setupRecyclerView(ArrayList<MenuItem2> menuItems) {
        // Arguments must follow the VaoMenuAdapter constructor order exactly; all of them after
        // the list are Strings, so swapping two codes still compiles but passes the wrong values.
        adapter = new VaoMenuAdapter(this, menuItems, userName, profileName,token, role, userId, roleId, state, districtCode, divisionCode, talukCode, zoneCode, firkaCode, villageCode,talukName,districtName,villageName);
        vaoRecyclerView.setAdapter(adapter);
        // Span count 2 sets the number of columns; changing it alters only the layout, not which
        // tiles are shown.
        layoutManager = new GridLayoutManager(this, 2);
        vaoRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which look up views inside
        // it.
        setContentView(R.layout.activity_vaomenu);
        // Needs a theme with an action bar, because getSupportActionBar returns null otherwise.
        getSupportActionBar().setTitle(R.string.menu);

        // Extra keys are case-sensitive and mixed: user_name, profile_name, token and state are
        // lower case, while ROLE, USERID, ROLEID and the location keys are upper case. The sending
        // activity must use exactly these strings.
        userName = getIntent().getStringExtra("user_name");
        profileName = getIntent().getStringExtra("profile_name");
        token = getIntent().getStringExtra("token");

        logoutHelper = new LogoutRequester();

        userNameView =  findViewById(R.id.userNameTv);
        vaoRecyclerView =  findViewById(R.id.vaoRecyclerView);


        // ROLEID drives the tile switch below, while ROLE is only display text.
        role = getIntent().getStringExtra("ROLE");
        userId = getIntent().getStringExtra("USERID");
        roleId = getIntent().getStringExtra("ROLEID");

        // String concatenation turns a missing extra into the text null, so with no profile_name
        // extra the view reads "Name : null". The two line breaks leave a blank line between the
        // name and the role.
        userNameView.setText("Name : " + profileName + "\n\nRole : " + role);
        state = getIntent().getStringExtra("state");
        districtCode = getIntent().getStringExtra("DISTRICT_CODE");
        divisionCode = getIntent().getStringExtra("DIVISION_CODE");
        talukCode = getIntent().getStringExtra("TALUK_CODE");
        zoneCode = getIntent().getStringExtra("ZONE_CODE");
        firkaCode = getIntent().getStringExtra("FIRKA_CODE");
        villageCode = getIntent().getStringExtra("VILLAGE_CODE");

        talukName = getIntent().getStringExtra("TALUK_NAME");
        districtName = getIntent().getStringExtra("DISTRICT_NAME");
        villageName = getIntent().getStringExtra("VILLAGE_NAME");

        // Only a fixed message is logged here; the token value is not written to the log.
        Log.i("token", "onCreate:menu token received");

        // Menu entries depend on the user's role id; unknown roles get no menu
        menuItems = new ArrayList<>();
        // Cases are matched with String.equals, so "05" or " 5" fall through to default. A null
        // roleId makes this switch throw NullPointerException before any tile is built.
        switch (roleId) {
            // Role 5 is the only case that gets six tiles, keyed 1, 2, 3, 5, 6 and 7, and it has
            // no tile with key 4.
            case "5":
                // Each entry pairs a localized label from resources with a fixed string key. Keys
                // are not always contiguous, so list position and key can differ: in the role 5
                // list, position 3 holds key "5".
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_standing), "5"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_harvesting), "6"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_resown), "7"));

                break;
            // Roles 6, 7, 17 and 23 get the same four tiles, keys 1 to 4, where the fourth is the
            // crop mismatch entry.
            case "6":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_mismatch), "4"));

                break;
            case "7":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_mismatch), "4"));

                break;
            // Roles 8 to 12 and every later case except 17 and 23 get only the three tiles keyed
            // 1, 2 and 3.
            case "8":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));

                break;
            case "9":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));

                break;
            case "10":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));

                break;
            case "11":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));

                break;
            case "12":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));

                break;
            case "14":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "17":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                // Role 17 adds the fourth, crop mismatch tile, like roles 6 and 7.
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_mismatch), "4"));
                break;
            case "18":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "19":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "23":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                // Role 23 also adds the fourth, crop mismatch tile.
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_mismatch), "4"));
                break;
            case "24":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "25":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "29":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));

                break;
            // Cases are not in numeric order (20 comes after 29, and 31 to 35 come after 64);
            // order has no effect, because String cases are matched by value and each value
            // appears once.
            case "20":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));

                break;
            case "36":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));

                break;
            case "37":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "48":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "53":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "54":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "55":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "56":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "57":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "59":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));

                break;
            case "61":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "62":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "63":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));

                break;
            case "64":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "31":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "32":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "33":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "34":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "35":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "38":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "39":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "40":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "41":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "42":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "43":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "44":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "45":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "46":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "47":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "49":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "50":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "51":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "52":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "60":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            // 58 comes after 60; as with the other cases, where it sits does not affect matching.
            case "58":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            case "65":
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_entry), "1"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_crop_image), "2"));
                menuItems.add(new MenuItem2(getResources().getString(R.string.menu_olands), "3"));
                break;
            // Any role id without a case, such as 13 or 30, returns here before setupRecyclerView.
            // vaoRecyclerView then has no adapter or layout manager, so the grid stays empty while
            // the header text and the options menu still appear.
            default:
                return;
        }
        // Reached only after a matched case, so the list is never empty here; the smallest list
        // has three items.
        setupRecyclerView(menuItems);
    }

    /**
     * Inflates hierarchy_menu, and returning true makes the menu visible. This runs whether or not
     * the role switch built any tiles, so logout is offered even when the grid is empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hierarchy_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only menu_hlogout is handled here; any other item goes straight to the superclass.
        int id = item.getItemId();

        if (id == R.id.menu_hlogout) {

            // Called before finish() so the activity is still running when it is passed in as the
            // context, along with the token captured in onCreate.
            logoutHelper.logout(this, token);
            // Closes this menu screen after the logout call; which screen appears next depends on
            // the back stack, not on this code.
            finish();
        }

        // Returns the superclass result for every item, including the logout item, instead of
        // returning true.
        return super.onOptionsItemSelected(item);
    }
}
