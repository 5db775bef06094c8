/*
 * Leads the user through three chained POST calls: pick a survey number, then a sub-division
 * number, then list the crop records for that pair. onCreate copies identity and location extras
 * from the Intent into fields and calls loadSurveyNumbers. Its reply fills the first spinner,
 * whose listener calls loadSubDivisionNumbers; that reply fills the second spinner, whose listener
 * calls loadCrops to build the list adapter. All requests share one Volley queue and one progress
 * dialog, send a JSON body that carries the token, and branch on the reply's ReturnCode. The
 * options menu returns to the menu activity or logs out.
 */
package com.cms.e_districtOne.standing;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.cms.e_districtOne.R;
import com.cms.e_districtOne.VAOMenuActivity;
import com.cms.e_districtOne.adapter.StandingCropAdapter;
import com.cms.e_districtOne.helper.LogoutRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

/**
 * Screen state lives in fields: the Intent values, set once in onCreate, and the two selections,
 * written by the spinner listeners.
 */
public class StandingSurveyNSubDivisionGetActivity extends AppCompatActivity
{

    /**
     * Read from the "user_name" extra and passed to every request as the Login_Name value.
     */
    String userName;
    String profileName;
    /**
     * Filled by loadSurveyNumbers; its listener starts the sub-division load.
     */
    Spinner surveyNoSpinner;
    /**
     * Refilled by each loadSubDivisionNumbers call; its listener starts the crop load.
     */
    Spinner subDivisionSpinner;
    /**
     * Made visible by loadCrops only when a reply holds at least one crop entry.
     */
    HorizontalScrollView cropsScrollView;

    /**
     * Written by the survey spinner listener when a real survey number is chosen; null until then.
     */
    String surveyNo;
    /**
     * Written by the sub-division spinner listener; null until a real sub-division is chosen.
     */
    String subDivisionNo;
    /**
     * Session token from the Intent; sent in every request body and handed to the logout calls.
     */
    String token;
    String userId;
    String role;
    String roleId;

    /**
     * Created in onCreate before the first request and stopped in onDestroy.
     */
    RequestQueue requestQueue;
    RecyclerView cropsRecyclerView;
    /**
     * Replaced with a new StandingCropAdapter on each crop reply with code "100".
     */
    RecyclerView.Adapter cropsAdapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * One dialog is shared by all three requests; showProgress and hideProgress guard it against a
     * double show or dismiss.
     */
    ProgressDialog progressDialog;

    /**
     * Location codes and names from the Intent, forwarded unchanged to StandingCropAdapter and to
     * the home Intent.
     */
    String districtCode,talukCode,villageCode,state,divisionCode,zoneCode,firkaCode,districtName,talukName,villageName;


    /**
     * Requests the survey numbers for the given village and, on a "100" reply, fills
     * surveyNoSpinner and wires its selection to loadSubDivisionNumbers. loginName and the three
     * codes must be non-null: trim() on null throws NullPointerException, which the JSONException
     * catch below does not handle. The listener captures these parameters, so every later load
     * reuses the same values.
     */
    private void loadSurveyNumbers(final String loginName,final String districtCode,final String talukCode,final String villageCode,final String token)
    {
        // Filled by the reply handler and final so the anonymous listener can add to it; each call
        // makes a new list, so a repeat call does not append to old entries.
        final ArrayList<String> surveyNumbers = new ArrayList<>();
        // Shown before the request is queued; it is hidden in either the success listener or the
        // error listener.
        showProgress();

        // Becomes the request body; the keys must keep their exact spelling, since these are the
        // names sent to the server.
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("Login_Name", loginName.trim());
            jsonObject.put("District_Code", districtCode.trim());
            jsonObject.put("Taluk_Code",talukCode.trim());
            jsonObject.put("Village_Code",villageCode.trim());
            jsonObject.put("Token", token);
        }
        catch (JSONException e2)
        {
            e2.printStackTrace();
        }
        // Volley calls these listeners on the main thread, so they can update views and dialogs
        // directly.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, WebApi.base() + "/api/VAO/GetStandingSuvayNo", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                if (!(response == null)) {
                    hideProgress();
                    try
                    {
                        // This jsonObject is a new local parsed from the reply and shadows the
                        // request body object of the same name. getString throws JSONException
                        // when ReturnCode or ReturnMessage is missing, so such a reply lands in
                        // the catch and its text is shown.
                        JSONObject jsonObject = new JSONObject(response);
                        final String return_code = jsonObject.getString("ReturnCode");
                        final String return_message = jsonObject.getString("ReturnMessage");

                        // Only code "100" reads SuvayNos and fills the spinner; every other code
                        // goes to the branches below, which show ReturnMessage.
                        if(return_code.equals("100"))
                        {
                            // Each entry must hold Survey_no, or getString throws and the spinner
                            // is left unchanged. Example: [{"Survey_no":"12"},{"Survey_no":"14"}]
                            // adds "12" and "14" to the list.
                            JSONArray jsonArray = jsonObject.getJSONArray("SuvayNos");

                            for(int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject standingJOBJ = jsonArray.getJSONObject(i);

                                 String surveyNo = standingJOBJ.getString("Survey_no");
                                 surveyNumbers.add(surveyNo);
                                // Logs the whole reply once per entry, so three entries log it
                                // three times.
                                Log.i("logcat", "Standing get survey number response " + response);
                            }

                            // Inserted at index 0 after the loop, so position 0 is always the
                            // prompt and server values start at position 1. In the example the
                            // list becomes the prompt, "12", "14". An empty SuvayNos array leaves
                            // a spinner that holds only the prompt.
                            surveyNumbers.add(0,"--Select Survey Number--");

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(StandingSurveyNSubDivisionGetActivity.this,
                                    R.layout.spinner_textview,surveyNumbers);
                            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            // A new adapter resets the selection, and once laid out the Spinner
                            // reports the initial position 0 to the listener.
                            surveyNoSpinner.setAdapter(adapter);

                            // Each time this reply is handled, a new listener replaces any earlier
                            // one.
                            surveyNoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                            {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                                {

                                    String selectedSusrveyNo = parent.getItemAtPosition(position).toString();

                                    // Skips the prompt and any empty value, so the automatic first
                                    // callback on position 0 starts no load. Picking "14" sets
                                    // surveyNo to "14" and requests its sub-divisions.
                                    if(!(selectedSusrveyNo.equals(""))
                                            &&!(selectedSusrveyNo.equals("--Select Survey Number--")) )
                                    {
                                        surveyNo = selectedSusrveyNo;

                                        // Every new survey pick sends a fresh sub-division
                                        // request, whose reply replaces the second spinner's
                                        // items.
                                        loadSubDivisionNumbers(loginName,districtCode,talukCode,villageCode,surveyNo,token);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent)
                                {

                                }
                            });
                        }
                        else
                        {
                            // Each of the eight codes tested in this chain gets the same handling:
                            // a toast and a dialog with the message, whose only button logs out
                            // with the token and finishes this activity. Any other code that is
                            // not "100" falls through to the final else and shows only the toast.
                            if(return_code.equals("248"))
                            {
                                Toast.makeText(StandingSurveyNSubDivisionGetActivity.this, ""+return_message, Toast.LENGTH_SHORT).show();

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StandingSurveyNSubDivisionGetActivity.this);
                                alertDialogBuilder.setMessage(" " + return_message);
                                alertDialogBuilder.setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface arg0, int arg1)
                                            {
                                                // LogoutRequester receives this activity and the
                                                // token; finish follows, so the user does not stay
                                                // on this screen.
                                                new LogoutRequester().logout(StandingSurveyNSubDivisionGetActivity.this, token);


                                                StandingSurveyNSubDivisionGetActivity.this.finish();
                                            }
                                        });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                                // Called after show, it still applies to the live dialog, so back
                                // presses and outside taps cannot dismiss it and the button is the
                                // only way out.
                                alertDialog.setCancelable(false);
                            }
                            else if(return_code.equals("215"))
                            {
                                Toast.makeText(StandingSurveyNSubDivisionGetActivity.this, ""+return_message, Toast.LENGTH_SHORT).show();

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StandingSurveyNSubDivisionGetActivity.this);
                                alertDialogBuilder.setMessage(" " + return_message);
                                alertDialogBuilder.setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface arg0, int arg1)
                                            {
                                                new LogoutRequester().logout(StandingSurveyNSubDivisionGetActivity.this, token);


                                                StandingSurveyNSubDivisionGetActivity.this.finish();
                                            }
                                        });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                            }
                            else if(return_code.equals("216"))
                            {
                                Toast.makeText(StandingSurveyNSubDivisionGetActivity.this, ""+return_message, Toast.LENGTH_SHORT).show();

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StandingSurveyNSubDivisionGetActivity.this);
                                alertDialogBuilder.setMessage(" " + return_message);
                                alertDialogBuilder.setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface arg0, int arg1)
                                            {
                                                new LogoutRequester().logout(StandingSurveyNSubDivisionGetActivity.this, token);


                                                StandingSurveyNSubDivisionGetActivity.this.finish();
                                            }
                                        });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                            }
                            else if(return_code.equals("217"))
                            {
                                Toast.makeText(StandingSurveyNSubDivisionGetActivity.this, ""+return_message, Toast.LENGTH_SHORT).show();

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StandingSurveyNSubDivisionGetActivity.this);
                                alertDialogBuilder.setMessage(" " + return_message);
                                alertDialogBuilder.setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface arg0, int arg1)
                                            {
                                                new LogoutRequester().logout(StandingSurveyNSubDivisionGetActivity.this, token);


                                                StandingSurveyNSubDivisionGetActivity.this.finish();
                                            }
                                        });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                                alertDialog.setCancelable(false);

                            }
                            else if(return_code.equals("219"))
                            {
                                Toast.makeText(StandingSurveyNSubDivisionGetActivity.this, ""+return_message, Toast.LENGTH_SHORT).show();

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StandingSurveyNSubDivisionGetActivity.this);
                                alertDialogBuilder.setMessage(" " + return_message);
                                alertDialogBuilder.setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface arg0, int arg1)
                                            {
                                                new LogoutRequester().logout(StandingSurveyNSubDivisionGetActivity.this, token);


                                                StandingSurveyNSubDivisionGetActivity.this.finish();
                                            }
                                        });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                            }
                            else if(return_code.equals("250"))
                            {
                                Toast.makeText(StandingSurveyNSubDivisionGetActivity.this, ""+return_message, Toast.LENGTH_SHORT).show();

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StandingSurveyNSubDivisionGetActivity.this);
                                alertDialogBuilder.setMessage(" " + return_message);
                                alertDialogBuilder.setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface arg0, int arg1)
                                            {
                                                new LogoutRequester().logout(StandingSurveyNSubDivisionGetActivity.this, token);


                                                StandingSurveyNSubDivisionGetActivity.this.finish();
                                            }
                                        });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                            }
                            else if(return_code.equals("116"))
                            {
                                Toast.makeText(StandingSurveyNSubDivisionGetActivity.this, ""+return_message, Toast.LENGTH_SHORT).show();

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StandingSurveyNSubDivisionGetActivity.this);
                                alertDialogBuilder.setMessage(" " + return_message);
                                alertDialogBuilder.setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface arg0, int arg1)
                                            {
                                                new LogoutRequester().logout(StandingSurveyNSubDivisionGetActivity.this, token);


                                                StandingSurveyNSubDivisionGetActivity.this.finish();
                                            }
                                        });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                            }
                            else if(return_code.equals("117"))
                            {
                                Toast.makeText(StandingSurveyNSubDivisionGetActivity.this, ""+return_message, Toast.LENGTH_SHORT).show();

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StandingSurveyNSubDivisionGetActivity.this);
                                alertDialogBuilder.setMessage(" " + return_message);
                                alertDialogBuilder.setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface arg0, int arg1)
                                            {
                                                new LogoutRequester().logout(StandingSurveyNSubDivisionGetActivity.this, token);


                                                StandingSurveyNSubDivisionGetActivity.this.finish();
                                            }
                                        });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                            }
                            else
                            {
                                // Codes outside the listed set show the message without logging
                                // out; the spinner keeps its previous items.
                                Toast.makeText(StandingSurveyNSubDivisionGetActivity.this, ""+return_message, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                    catch (JSONException jsonException)
                    {
                        jsonException.printStackTrace();
                        // A malformed reply shows the exception text; the progress dialog was
                        // already hidden above.
                        Toast.makeText(StandingSurveyNSubDivisionGetActivity.this, "Error " + jsonException.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts arrive here; the dialog is hidden and the spinner
                // keeps whatever it held.
                hideProgress();
                Log.i("logcat", "Standing get survey number error response " + error.toString());
                Toast.makeText(StandingSurveyNSubDivisionGetActivity.this, "Error " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public String getBodyContentType() {
                // Declares the type of the body that Volley sends with the request.
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                // jsonObject is serialized when getBody() is called, not when the request is built.
                // Any change made to it before that call is included.
                String post_params = jsonObject.toString();
                Log.i("logcat", "Standing get survey number post params sent");
                // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
                return post_params.getBytes();

            }
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // Asks for JSON and declares JSON; this Content-Type matches getBodyContentType.
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public RetryPolicy getRetryPolicy() {

                // Returns whatever setRetryPolicy stored, so the custom policy set below is the
                // one in effect.
                return super.getRetryPolicy();
            }
        };
        // Both getCurrentTimeout() and getCurrentRetryCount() return 50000, and all three requests
        // in this class use the same values.
        jsonObjectRequest.setRetryPolicy(new com.android.volley.RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Volley reads the timeout in milliseconds, so each attempt gets fifty seconds.
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Rethrowing ends the request on the first failure: no further attempt is made and
                // the error goes straight to the error listener.
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        });
        // Queued last, after the body, headers and policy are set; the call returns at once and
        // the reply arrives later.
        requestQueue.add(jsonObjectRequest);
    }
    
    
    /**
     * Requests the sub-division numbers for one survey number and, on a "100" reply, fills
     * subDivisionSpinner and wires its selection to loadCrops. It is called from the survey
     * spinner listener, so each new survey choice fetches the list again and replaces the second
     * spinner's items. The trimmed arguments must be non-null, as in loadSurveyNumbers, and that
     * now includes surveyNo.
     */
    private void loadSubDivisionNumbers(final String loginName,final String districtCode,final String talukCode,final String villageCode,final String surveyNo,final String token)
    {
        showProgress();
        final ArrayList<String> subDivisionNumbers = new ArrayList<>();

        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("Login_Name", loginName.trim());
            jsonObject.put("District_Code", districtCode.trim());
            jsonObject.put("Taluk_Code",talukCode.trim());
            jsonObject.put("Village_Code",villageCode.trim());
            // The request key is SurvayNo, while replies use Survey_no; each spelling is used
            // exactly as written.
            jsonObject.put("SurvayNo",surveyNo.trim());
            jsonObject.put("Token", token);
        }
        catch (JSONException e2)
        {
            e2.printStackTrace();
        }
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, WebApi.base() + "/api/VAO/GetStandingSubDivisionNo", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!(response == null)) {
                    hideProgress();
                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        final String return_code = jsonObject.getString("ReturnCode");
                        final String return_message = jsonObject.getString("ReturnMessage");

                        // Unlike loadSurveyNumbers, every code other than "100" here only shows a
                        // toast; none leads to logout.
                        if(return_code.equals("100"))
                        {
                            // Each entry must hold SubDivision_no. For example,
                            // [{"SubDivision_no":"1A"}] gives the items prompt, "1A" once the
                            // prompt is inserted.
                            JSONArray jsonArray = jsonObject.getJSONArray("SubDivisionNos");

                            for(int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject standingJOBJ = jsonArray.getJSONObject(i);

                                String subDivisionNo = standingJOBJ.getString("SubDivision_no");
                                subDivisionNumbers.add(subDivisionNo);

                                Log.i("logcat","Standing get SubDivisionNumber response "+response);
                            }

                            subDivisionNumbers.add(0,"--Select Sub Division Number--");

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(StandingSurveyNSubDivisionGetActivity.this,
                                    R.layout.spinner_textview,subDivisionNumbers);
                            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            // The new adapter drops the previous survey's sub-divisions; its
                            // automatic position-0 callback is filtered out below.
                            subDivisionSpinner.setAdapter(adapter);

                            subDivisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                            {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                                {

                                    String selectedSubDivionNo = parent.getItemAtPosition(position).toString();
                                    // Prompt and empty values are ignored, so only a real pick
                                    // calls loadCrops.
                                    if(!(selectedSubDivionNo.equals(""))
                                            &&!((selectedSubDivionNo.equals("--Select Sub Division Number--"))))
                                    {
                                        subDivisionNo = selectedSubDivionNo;
                                        // Here surveyNo is this method's parameter, not the field,
                                        // so crops load for the survey this list was fetched for;
                                        // subDivisionNo is the field just set.
                                        loadCrops(loginName,districtCode,talukCode,villageCode,surveyNo,subDivisionNo,token);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent)
                                {

                                }
                            });

                        }
                        else
                        {
                            Toast.makeText(StandingSurveyNSubDivisionGetActivity.this, ""+return_message, Toast.LENGTH_SHORT).show();
                        }

                    }
                    catch (JSONException jsonException)
                    {
                        // A malformed reply is only logged; no toast is shown and the spinner
                        // keeps its previous items.
                        jsonException.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the dialog and shows the error; the second spinner keeps whatever it held
                // before.
                hideProgress();
                Log.i("logcat","Standing get Sub Division Number error "+error.toString());
                Toast.makeText(StandingSurveyNSubDivisionGetActivity.this, "Harvesting get SubDivision Number error " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                String post_params = jsonObject.toString();
                Log.i("logcat","Standing get SubDivisionNumber post params sent");
                return post_params.getBytes();

            }
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public RetryPolicy getRetryPolicy() {

                return super.getRetryPolicy();
            }
        };
        jsonObjectRequest.setRetryPolicy(new com.android.volley.RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Requests the crop records for one survey and sub-division pair and, on a "100" reply, shows
     * them through a new StandingCropAdapter. It runs on each sub-division pick and starts with
     * fresh lists, so the list shows only the latest pair's records.
     */
    private void loadCrops(final String loginName,final String districtCode,final String talukCode,final String villageCode,final String surveyNo,final String subDivisionNo,final String token)
    {

        showProgress();

        // Six parallel lists, one per field of a CropsData entry; they grow together, so index i
        // in each list belongs to the same reply entry.
        final ArrayList<String> surveyNumbers = new ArrayList<>();
        final ArrayList<String> subDivisions = new ArrayList<>();
        final ArrayList<String> districtNames = new ArrayList<>();
        final ArrayList<String> talukNames = new ArrayList<>();
        final ArrayList<String> villageNames = new ArrayList<>();
        final ArrayList<String> transactions = new ArrayList<>();

        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("Login_Name", loginName.trim());
            jsonObject.put("District_Code", districtCode.trim());
            jsonObject.put("Taluk_Code",talukCode.trim());
            jsonObject.put("Village_Code",villageCode.trim());
            jsonObject.put("SurvayNo",surveyNo.trim());
            jsonObject.put("SubDivisionNo",subDivisionNo.trim());
            jsonObject.put("Token", token);
        }
        catch (JSONException e2)
        {
            e2.printStackTrace();
        }
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, WebApi.base() + "/api/VAO/GetCropsForStanding", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!(response == null)) {
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        final String return_code = jsonObject.getString("ReturnCode");
                        final String return_message = jsonObject.getString("ReturnMessage");

                        if(return_code.equals("100"))
                        {
                            // Each entry must carry all six keys. One missing key throws
                            // JSONException, and the catch drops the whole response, clears the
                            // list and shows a message.
                            JSONArray jsonArray = jsonObject.getJSONArray("CropsData");

                            for(int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject standingJSONOBJ = jsonArray.getJSONObject(i);

                                // These loop locals shadow the surveyNo parameter and the name
                                // fields only inside the loop.
                                String surveyNo = standingJSONOBJ.getString("Survey_no");
                                String subDivision = standingJSONOBJ.getString("subdiv_no");
                                String districtName = standingJSONOBJ.getString("District");
                                String talukName = standingJSONOBJ.getString("Taluk");
                                String villageName = standingJSONOBJ.getString("Village");
                                // Read with this exact key spelling.
                                String transaction = standingJSONOBJ.getString("TransactoinNo");

                                // Set on every pass, so the scroll view becomes visible once the
                                // first entry parses; an empty array leaves its visibility
                                // unchanged here.
                                cropsScrollView.setVisibility(View.VISIBLE);

                                surveyNumbers.add(surveyNo);
                                subDivisions.add(subDivision);
                                districtNames.add(districtName);
                                talukNames.add(talukName);
                                villageNames.add(villageName);
                                // Example: two entries give six lists of size two, and adapter row
                                // 1 uses element 1 of each list.
                                transactions.add(transaction);

                                Log.i("logcat","Get Crop for Standing response "+response);
                            }

                            // Outside the loop, talukName, districtName and villageName are the
                            // activity fields from the Intent, while loginName and the three codes
                            // are this method's parameters. profileName, role, roleId, userId,
                            // state, divisionCode, zoneCode and firkaCode come from fields.
                            cropsAdapter = new StandingCropAdapter(StandingSurveyNSubDivisionGetActivity.this, surveyNumbers,
                                    subDivisions, districtNames, talukNames, villageNames, transactions, loginName, profileName, token, role, roleId, userId, state, districtCode, divisionCode, talukCode, zoneCode,firkaCode, villageCode, talukName, districtName, villageName);
                            cropsRecyclerView.setAdapter(cropsAdapter);
                            layoutManager = new LinearLayoutManager(StandingSurveyNSubDivisionGetActivity.this);
                            // LinearLayoutManager lays the rows out as a single vertical list; a
                            // new one is set on each load.
                            cropsRecyclerView.setLayoutManager(layoutManager);
                            
                            
                        }
                        else
                        {
                            // Codes other than "100" show only the message; the list keeps
                            // whatever adapter it held.
                            Toast.makeText(StandingSurveyNSubDivisionGetActivity.this, ""+return_message, Toast.LENGTH_SHORT).show();
                        }

                    }
                    catch (JSONException jsonException)
                    {
                        jsonException.printStackTrace();
                        cropsRecyclerView.setAdapter(null);
                        Toast.makeText(StandingSurveyNSubDivisionGetActivity.this, "Get crop for standing error " + jsonException.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the dialog is hidden and the current list stays as it was.
                hideProgress();
                Log.i("logcat","Get crop for standing error "+error.toString());
                Toast.makeText(StandingSurveyNSubDivisionGetActivity.this, "Get Crop for Harvesting error " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                String post_params = jsonObject.toString();
                Log.i("logcat","Get Crop for standing post params sent");
                return post_params.getBytes();


            }
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public RetryPolicy getRetryPolicy() {

                return super.getRetryPolicy();
            }
        };
        jsonObjectRequest.setRetryPolicy(new com.android.volley.RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        });
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Shows the shared dialog only if it is hidden, so back-to-back requests do not call show
     * twice. Because the dialog is shared, the first reply to arrive hides it even while another
     * request is still pending. progressDialog must already exist, which onCreate ensures before
     * any load starts.
     */
    private void showProgress()
    {
        if(!(progressDialog.isShowing()))
        {
            progressDialog.show();
        }
    }

    /**
     * Dismisses only while showing, so calling it when the dialog is already hidden does nothing.
     */
    private void hideProgress()
    {
        if(progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Sets up the queue, the dialog and the views, copies the Intent extras into fields, then
     * starts the survey-number load. Volley delivers replies on the main thread only after
     * onCreate returns, so every view is found before any reply can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standing_survey_nsub_division_get);
        getSupportActionBar().setTitle(R.string.stand_sub_division);
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        // 0 is ProgressDialog.STYLE_SPINNER, an indeterminate spinner.
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage("Please Wait...!");
        // Back presses cannot dismiss it; only hideProgress closes it.
        progressDialog.setCancelable(false);

        // A missing extra gives null; the user name and the three codes are trimmed in the load
        // methods, so they must be present.
        userName = getIntent().getStringExtra("user_name");
        profileName = getIntent().getStringExtra("profile_name");
        token = getIntent().getStringExtra("token");
        role = getIntent().getStringExtra("ROLE");
        userId = getIntent().getStringExtra("USERID");
        roleId = getIntent().getStringExtra("ROLEID");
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
        
        
        // Logs only whether a token is present, not its value.
        Log.i("token", "onCreate:standingSurveyNoAct token present " + (token != null));
        surveyNoSpinner = findViewById(R.id.standingSurveyNumSpinner);
        subDivisionSpinner = findViewById(R.id.standingSubDivisionSpinner);
        cropsScrollView = findViewById(R.id.standing_horizontal_scroll_view);
        cropsRecyclerView = findViewById(R.id.standingRecyclerView);


        // Returns at once; the reply is handled later by the listener.
        loadSurveyNumbers(userName, districtCode, talukCode, villageCode,token);

        try
        {
            // These fields are not restored from savedInstanceState, and no spinner listener has
            // run yet, so both are null here. equals therefore throws, the catch below absorbs it,
            // and crops are loaded through the spinners instead.
            if ((!surveyNo.equals("--Select Survey Number--")) && (!subDivisionNo.equals("--Select Sub Division Number--")) )
            {
                loadCrops(userName, districtCode, talukCode, villageCode, surveyNo, subDivisionNo,token);
            }
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates basic_menu; returning true makes the menu show.
        getMenuInflater().inflate(R.menu.basic_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {


            case R.id.menu_home:
                // Passes back the same sixteen extras that onCreate read, under the same keys, so
                // the menu screen keeps the session and the location.
                Intent i = new Intent(StandingSurveyNSubDivisionGetActivity.this, VAOMenuActivity.class);
                i.putExtra("DISTRICT_CODE", districtCode);
                i.putExtra("TALUK_CODE", talukCode);
                i.putExtra("VILLAGE_CODE", villageCode);
                i.putExtra("user_name",userName);
                i.putExtra("profile_name",profileName);
                i.putExtra("token",token);
                i.putExtra("USERID",userId);
                i.putExtra("ROLE",role);
                i.putExtra("ROLEID",roleId);
                i.putExtra("DIVISION_CODE",divisionCode);
                i.putExtra("ZONE_CODE",zoneCode);
                i.putExtra("FIRKA_CODE",firkaCode);
                i.putExtra("state",state);

                i.putExtra("DISTRICT_NAME",districtName);
                i.putExtra("TALUK_NAME",talukName);
                i.putExtra("VILLAGE_NAME",villageName);

                // With CLEAR_TOP, a VAOMenuActivity already in the task is brought forward and the
                // activities above it are closed; finish also removes this screen when none was
                // there.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                return true;

            case R.id.menu_logout:

                // LogoutRequester receives the token; this screen then closes.
                new LogoutRequester().logout(this, token);

                finish();
                return true;

           default:
        }

        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads so that requests still waiting are not sent; this
        // runs before super.onDestroy.
        requestQueue.stop();
        super.onDestroy();
    }
}
