/*
 * Shows a list of crop entries handed over in the intent that starts it: seven parallel string
 * lists describing the crops, plus the survey, sub-division and transaction numbers and the
 * session values. onCreate copies every extra into fields and passes them all to
 * displayResownCrops, which builds a ResownAdapter over them. The options menu returns to the home
 * screen or logs out, forwarding the session values the same way the other screens do.
 */
package com.cms.e_districtOne.resown;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.cms.e_districtOne.R;
import com.cms.e_districtOne.VAOMenuActivity;
import com.cms.e_districtOne.adapter.ResownAdapter;
import com.cms.e_districtOne.helper.LogoutRequester;

import java.util.ArrayList;

/**
 * Makes no network calls; everything it shows comes from intent extras.
 */
public class ResownCropsActivity extends AppCompatActivity {

    RecyclerView cropsRecyclerView;
    RecyclerView.Adapter cropsAdapter;
    RecyclerView.LayoutManager layoutManager;
    String userName,profileName,villageCode,talukCode,districtCode,divisionCode,token,role,userId,roleId,zoneCode,firkaCode,state
            ,districtName, talukName, villageName,transactionNo,surveyNo,subDivisionNo;
    /**
     * Handed to ResownAdapter as one set. Their extra keys must match the keys used by whichever
     * activity starts this one.
     */
    ArrayList<String> cropTypeList,cropNameList,haList,areList,interCropList,lcropIdList,cropSeasonList;
    /**
     * Tag for every log line written by this class.
     */
    String logTag = "2016";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resown_crops);
        getSupportActionBar().setTitle(R.string.resown_crops);
        Log.i(logTag, "onCreate: resownCropAct");

        cropsRecyclerView = findViewById(R.id.recyclerView_resownCrops);

        // getStringArrayListExtra returns null when the intent has no extra under that key.
        cropTypeList = getIntent().getStringArrayListExtra("cropTypeArrayList");
        cropNameList = getIntent().getStringArrayListExtra("cropNameArrayList");
        haList = getIntent().getStringArrayListExtra("HaArrayList");
        areList = getIntent().getStringArrayListExtra("AreArrayList");
        interCropList = getIntent().getStringArrayListExtra("interCropArrayList");
        lcropIdList = getIntent().getStringArrayListExtra("LCROP_IDArrayList");
        cropSeasonList = getIntent().getStringArrayListExtra("CROPSEASIONArrayList");

        surveyNo = getIntent().getStringExtra("surveyNo");
        subDivisionNo = getIntent().getStringExtra("subDivNo");
        transactionNo = getIntent().getStringExtra("TransactionNo");

        userName = getIntent().getStringExtra("user_name");
        profileName = getIntent().getStringExtra("profile_name");
        token = getIntent().getStringExtra("token");
        role = getIntent().getStringExtra("ROLE");
        userId = getIntent().getStringExtra("USERID");
        roleId = getIntent().getStringExtra("ROLEID");
        state = getIntent().getStringExtra("state");
        districtCode = getIntent().getStringExtra("DISTRICT_CODE");
        talukCode = getIntent().getStringExtra("TALUK_CODE");
        divisionCode = getIntent().getStringExtra("DIVISION_CODE");
        zoneCode = getIntent().getStringExtra("ZONE_CODE");
        firkaCode = getIntent().getStringExtra("FIRKA_CODE");
        villageCode = getIntent().getStringExtra("VILLAGE_CODE");
        talukName = getIntent().getStringExtra("TALUK_NAME");
        districtName = getIntent().getStringExtra("DISTRICT_NAME");
        villageName = getIntent().getStringExtra("VILLAGE_NAME");

        Log.i(logTag, "onCreate: cropTypeArrayList "+cropTypeList.toString());

        // Every value is passed as an argument, so displayResownCrops could be called again with
        // other lists without touching the fields.
        displayResownCrops(cropTypeList, cropNameList, haList, areList, interCropList, lcropIdList, cropSeasonList,districtCode,talukCode,divisionCode,zoneCode,firkaCode,villageCode,districtName, talukName, villageName,userId ,userName
        ,profileName,state,token,role,roleId,surveyNo,subDivisionNo,transactionNo);
    }

    /**
     * Builds a new layout manager and adapter on each call, replacing anything the recycler view
     * showed before. It reads no fields except the view and the log tag.
     */
    public void displayResownCrops(ArrayList<String> cropTypeArrayList, ArrayList<String> cropNameArrayList, ArrayList<String> HaArrayList, ArrayList<String> AreArrayList, ArrayList<String> interCropArrayList, ArrayList<String> LCROP_IDArrayList, ArrayList<String> CROPSEASIONArrayList,
                                   String districtCode,String talukCode, String divisionCode, String zoneCode, String firkaCode, String villageCode,String districtName, String talukName, String villageName, String userID,
                                   String userName, String profileName, String state, String token, String role, String roleId, String surveyNo, String subdivNo, String transactoinNo) {
        Log.i(logTag, "displayResownCrops: cropTypeArrayList "+cropTypeArrayList.toString());
        layoutManager = new LinearLayoutManager(ResownCropsActivity.this);
        cropsRecyclerView.setLayoutManager(layoutManager);
        cropsAdapter = new ResownAdapter(ResownCropsActivity.this, cropTypeArrayList, cropNameArrayList, HaArrayList, AreArrayList,
                interCropArrayList, LCROP_IDArrayList, CROPSEASIONArrayList ,districtCode,talukCode,divisionCode,zoneCode,firkaCode,villageCode,districtName,talukName ,villageName,
                userID,userName,profileName,state, token, role, roleId,surveyNo,subdivNo,transactoinNo);
        cropsRecyclerView.setAdapter(cropsAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.basic_menu, menu);
        return true;
    }

    /**
     * Home and logout both reach the finish call after the switch; any other item goes to super
     * and leaves the activity open.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                // Forwards the session and location extras this activity received, so the menu
                // screen gets them back.
                Intent intent = new Intent(ResownCropsActivity.this, VAOMenuActivity.class);
                intent.putExtra("DISTRICT_CODE", districtCode);
                intent.putExtra("TALUK_CODE", talukCode);
                intent.putExtra("VILLAGE_CODE", villageCode);
                intent.putExtra("user_name", userName);
                intent.putExtra("profile_name", profileName);
                intent.putExtra("token", token);
                intent.putExtra("USERID", userId);
                intent.putExtra("ROLE", role);
                intent.putExtra("ROLEID", roleId);
                intent.putExtra("DIVISION_CODE", divisionCode);
                intent.putExtra("ZONE_CODE", zoneCode);
                intent.putExtra("FIRKA_CODE", firkaCode);
                intent.putExtra("state", state);
                intent.putExtra("DISTRICT_NAME", districtName);
                intent.putExtra("TALUK_NAME", talukName);
                intent.putExtra("VILLAGE_NAME", villageName);
                // CLEAR_TOP removes the activities above an existing VAOMenuActivity instead of
                // stacking a new copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.menu_logout:

                LogoutRequester logoutRequester = new LogoutRequester();
                // Logout gets this activity and the session token; the screen finishes right after
                // the call returns.
                logoutRequester.logout(ResownCropsActivity.this,token);

                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        ResownCropsActivity.this.finish();
        return true;

    }
}
