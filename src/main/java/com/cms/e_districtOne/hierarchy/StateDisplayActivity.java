/*
 * Shows a single state entry and, when it is tapped, opens DistrictDisplayActivity with a fixed
 * state name. It also passes along the session values read from the launching intent in onCreate,
 * which the click listener reads later. Pressing back asks the user to confirm logout instead of
 * navigating. The logout menu item logs out directly and closes the screen.
 */
package com.cms.e_districtOne.hierarchy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cms.e_districtOne.R;
import com.cms.e_districtOne.helper.LogoutRequester;

public class StateDisplayActivity extends AppCompatActivity {

    TextView stateNameTextView;

    /**
     * Copied from the launching intent in onCreate and forwarded unchanged to the district screen;
     * any of them is null if its extra was absent.
     */
    String token, userName, profileName, role, userId, roleId;


    @Override
    public void onBackPressed() {
        // Back never leaves this screen directly; only the Yes button finishes it, after handing
        // the token to LogoutRequester.
        final Dialog d = new Dialog(StateDisplayActivity.this, R.style.Theme_Dialog);
        d.setContentView(R.layout.alert_logout);
        Button yesButton = d.findViewById(R.id.yesButton);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogoutRequester l = new LogoutRequester();
                l.logout(StateDisplayActivity.this, token);
                d.dismiss();
                finish();
            }
        });
        Button noButton = d.findViewById(R.id.noButton);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.setCancelable(true);
                d.dismiss();
            }
        });
        d.show();
        // Set after show so back presses and outside touches cannot close the dialog; only the two
        // buttons do.
        d.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state_display);

        getSupportActionBar().setTitle(R.string.states);

        stateNameTextView = findViewById(R.id.state_name_text_view);

        userName = getIntent().getStringExtra("user_name");
        profileName = getIntent().getStringExtra("profile_name");
        token = getIntent().getStringExtra("token");
        role = getIntent().getStringExtra("ROLE");
        userId = getIntent().getStringExtra("USERID");
        roleId = getIntent().getStringExtra("ROLEID");

        // Logs only whether a token exists, never its value.
        Log.i("token", "onCreate:state token present: " + (token != null));

        stateNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent districtIntent = new Intent(StateDisplayActivity.this, DistrictDisplayActivity.class);
                districtIntent.putExtra("user_name", userName);
                districtIntent.putExtra("profile_name", profileName);
                districtIntent.putExtra("token", token);
                districtIntent.putExtra("ROLE", role);
                districtIntent.putExtra("USERID", userId);
                districtIntent.putExtra("ROLEID", roleId);
                // The district screen receives this fixed state name alongside the forwarded
                // session extras.
                districtIntent.putExtra("state", "Tamil Nadu");
                startActivity(districtIntent);
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.hierarchy_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_hlogout:
                LogoutRequester l = new LogoutRequester();
                l.logout(StateDisplayActivity.this, token);
                // The activity finishes right after handing the token to LogoutRequester, and true
                // marks the item as handled.
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
