/*
 * Guides the user through a three-step lookup: a survey number spinner, then a sub-division
 * spinner, then a list of crop records for that parcel shown in a RecyclerView through
 * CropImageDataAdapter. onCreate copies session and location values from the launching intent into
 * fields that every request body, the adapter and the home navigation reuse. Each step is a JSON
 * POST on one shared Volley queue, and a real (non-placeholder) selection in one spinner starts
 * the next request, so the calls run survey, then sub-division, then crops. One progress dialog is
 * shared by all three requests.
 */
package com.cms.e_districtOne.crop_entry.image;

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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cms.e_districtOne.R;
import com.cms.e_districtOne.VAOMenuActivity;
import com.cms.e_districtOne.adapter.CropImageDataAdapter;
import com.cms.e_districtOne.helper.LogoutRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.cms.e_districtOne.helper.WebApi;

/**
 * Keeps no saved instance state; every field is rebuilt in onCreate and by the network callbacks,
 * so a recreated activity starts the lookup again from the survey list.
 */
public class CropImageGetDataActivity extends AppCompatActivity{
	
	/**
	 * Copied once from the intent extras in onCreate; an extra the caller did not set is null
	 * here, and JSONObject.put with a null value leaves that key out of the request body instead
	 * of sending it.
	 */
	String districtCode,state,divisionCode,districtName,zoneCode,firkaCode,talukCode,
			villageCode,talukName,villageName,userName,token,role,userId,roleId,profileName;
	/**
	 * Both start empty; each is filled only by a successful response from its own loader.
	 */
	Spinner surveyNoSpinner,subDivisionSpinner;
	RequestQueue requestQueue;
	/**
	 * Shared by all three loaders; showProgress and hideProgress keep it to a single visible
	 * instance.
	 */
	ProgressDialog progressDialog;
	/**
	 * Wraps the crop list; loadCrops sets it visible only when the response holds at least one
	 * crop row.
	 */
	HorizontalScrollView scrollView;
	RecyclerView recyclerView;
	RecyclerView.LayoutManager layoutManager;
	/**
	 * Replaced with a new CropImageDataAdapter on every successful crop load rather than updated
	 * in place.
	 */
	RecyclerView.Adapter adapter;
	/**
	 * Last real choices from the two spinners; both stay null until the user picks a
	 * non-placeholder item, and the listeners write them before the next request is sent.
	 */
	String surveyNo,subDivisionNo;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image_get_data);
		requestQueue = Volley.newRequestQueue(this);
		this.getSupportActionBar().setTitle(R.string.crop_image_get_data);
		
		// Spinner style and not cancelable, so back press or an outside tap cannot close it; only
		// hideProgress does, which both the response and error listeners call.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Please Wait...!");
		progressDialog.setCancelable(false);
		// Extra keys mix lower and upper case and must match exactly; onOptionsItemSelected sends
		// the same values back to VAOMenuActivity under the same keys.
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
		
		surveyNoSpinner = findViewById(R.id.cropImageSurveyNumSpinner);
		subDivisionSpinner = findViewById(R.id.cropImageSubDivisionSpinner);
		scrollView = findViewById(R.id.cropImage_horizontal_scroll_view);
		recyclerView = findViewById(R.id.cropImageRecyclerView);
		
		// Logs only whether a token was passed, never its value.
		Log.i("token", "onCreate:CropimagegetDataAct token "+(token != null ? "present" : "missing"));
		

		// Starts the chain; the request is asynchronous, so this returns before any spinner has
		// items and while surveyNo is still unset.
		loadSurveyNumbers(userName,districtCode,talukCode,villageCode,token);
		
		try {
			
			if (!surveyNo.equals("--Select Survey Number--")
					&& !subDivisionNo.equals("--Select Sub Division Number--")) {
				loadCrops(userName, districtCode, talukCode, villageCode, surveyNo, subDivisionNo, token);
			}
		}catch (NullPointerException e){
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Posts login name, location codes and token, then fills surveyNoSpinner from the SuvayNos
	 * array. The list is local to this call, so each call builds a fresh adapter instead of
	 * appending to an old one.
	 */
	private void loadSurveyNumbers(final String userName, final String districtCode,
	                               final String talukCode, final String villageCode, final String token ) {

		final ArrayList<String> surveyNos = new ArrayList<>();
		
		// Shown before the request is queued and hidden by whichever listener fires first.
		showProgress();
		JSONObject jsonObject = new JSONObject();

		// put with a literal key and a String value is not expected to throw; the catch only
		// satisfies the checked exception, and the request is still sent with the keys already
		// added.
		try {
			jsonObject.put("Login_Name", userName);
			jsonObject.put("District_Code", districtCode);
			jsonObject.put("Taluk_Code", talukCode);
			jsonObject.put("Village_Code", villageCode);
			jsonObject.put("Token", token);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}

		// WebApi.base() supplies the host and this path is appended to it.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, WebApi.base() + "/api/VAO/GetStandingSuvayNo", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (response !=null){

					hideProgress();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);
						// getString throws JSONException when ReturnCode or ReturnMessage is
						// absent; the catch below then logs it and nothing is shown to the user.
						String returnCode = jsonObject.getString("ReturnCode");
						String returnMessage = jsonObject.getString("ReturnMessage");
						// Only code "100" parses the array. Codes 248, 215, 216, 217, 219, 250,
						// 116 and 117 all get identical handling: a toast plus a dialog with
						// ReturnMessage whose only button logs out with the current token and
						// closes this activity.
						if (returnCode.equals("100")){
							JSONArray jArray = jsonObject.getJSONArray("SuvayNos");
							// Server order is kept; for example Survey_no values "12" and "15"
							// give the list [12, 15] before the placeholder is inserted.
							for (int i=0; i<jArray.length(); i++){
								JSONObject objects = jArray.getJSONObject(i);

								String surveyNo = objects.getString("Survey_no");

								surveyNos.add(surveyNo);
								Log.i("logcat", "Standing get survey number response "+response);
							}

							// Inserted at index 0 after the loop, so the example becomes [--Select
							// Survey Number--, 12, 15] and server item i sits at spinner position
							// i+1. The listener compares against this exact text, so the two
							// strings must stay identical.
							surveyNos.add(0, "--Select Survey Number--");



		                //Select survey number and load its sub division numbers
							ArrayAdapter<String> ad = new ArrayAdapter<String>(CropImageGetDataActivity.this, R.layout.spinner_textview , surveyNos);
							ad.setDropDownViewResource(R.layout.spinner_dropdown_item);
							surveyNoSpinner.setAdapter(ad);
							// Setting the adapter makes the spinner report position 0 on its first
							// layout; because that item is the placeholder, the listener ignores
							// it and no sub-division request fires until the user picks a real
							// number.
							surveyNoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
									String valueSurvey = parent.getItemAtPosition(position).toString();

									// Picking the already selected number again does not reach
									// this listener, since Spinner reports only changes of
									// position.
									if (!valueSurvey.equals("")){
										if (valueSurvey.equals("--Select Survey Number--")) {
										}else {
											// Stored in the field and also passed on;
											// loadSubDivisionNumbers captures the passed value for
											// its own listener, so a later crop request uses the
											// survey number that produced that sub-division list.
											surveyNo = valueSurvey;
											loadSubDivisionNumbers(userName,districtCode,talukCode,villageCode,surveyNo,token);

										}
									}

								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {

								}
							});


						}else if (returnCode.equals("248")){
							Toast.makeText(CropImageGetDataActivity.this, ""+returnMessage, Toast.LENGTH_SHORT).show();
							AlertDialog.Builder builder = new AlertDialog.Builder(CropImageGetDataActivity.this);
							builder.setMessage(" "+returnMessage);
							builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									LogoutRequester logout  = new LogoutRequester();
									logout.logout(CropImageGetDataActivity.this, token);
									finish();
								}
							});
							AlertDialog alertDialog = builder.create();
							alertDialog.show();
							// Applied after show but still takes effect on the open dialog, so
							// back press cannot dismiss it and the user has to press Yes.
							alertDialog.setCancelable(false);
						}else if (returnCode.equals("215")){
							Toast.makeText(CropImageGetDataActivity.this, ""+returnMessage, Toast.LENGTH_SHORT).show();
							AlertDialog.Builder builder = new AlertDialog.Builder(CropImageGetDataActivity.this);
							builder.setMessage(" "+returnMessage);
							builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									LogoutRequester logout  = new LogoutRequester();
									logout.logout(CropImageGetDataActivity.this, token);
									finish();
								}
							});
							AlertDialog alertDialog = builder.create();
							alertDialog.show();
							alertDialog.setCancelable(false);
						}else if (returnCode.equals("216")){
							Toast.makeText(CropImageGetDataActivity.this, ""+returnMessage, Toast.LENGTH_SHORT).show();
							AlertDialog.Builder builder = new AlertDialog.Builder(CropImageGetDataActivity.this);
							builder.setMessage(" "+returnMessage);
							builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									LogoutRequester logout  = new LogoutRequester();
									logout.logout(CropImageGetDataActivity.this, token);
									finish();
								}
							});
							AlertDialog alertDialog = builder.create();
							alertDialog.show();
							alertDialog.setCancelable(false);
						}else if (returnCode.equals("217")){
							Toast.makeText(CropImageGetDataActivity.this, ""+returnMessage, Toast.LENGTH_SHORT).show();
							AlertDialog.Builder builder = new AlertDialog.Builder(CropImageGetDataActivity.this);
							builder.setMessage(" "+returnMessage);
							builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									LogoutRequester logout  = new LogoutRequester();
									logout.logout(CropImageGetDataActivity.this, token);
									finish();
								}
							});
							AlertDialog alertDialog = builder.create();
							alertDialog.show();
							alertDialog.setCancelable(false);
						}else if (returnCode.equals("219")){
							Toast.makeText(CropImageGetDataActivity.this, ""+returnMessage, Toast.LENGTH_SHORT).show();
							AlertDialog.Builder builder = new AlertDialog.Builder(CropImageGetDataActivity.this);
							builder.setMessage(" "+returnMessage);
							builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									LogoutRequester logout  = new LogoutRequester();
									logout.logout(CropImageGetDataActivity.this, token);
									finish();
								}
							});
							AlertDialog alertDialog = builder.create();
							alertDialog.show();
							alertDialog.setCancelable(false);
						}else if (returnCode.equals("250")){
							Toast.makeText(CropImageGetDataActivity.this, ""+returnMessage, Toast.LENGTH_SHORT).show();
							AlertDialog.Builder builder = new AlertDialog.Builder(CropImageGetDataActivity.this);
							builder.setMessage(" "+returnMessage);
							builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									LogoutRequester logout  = new LogoutRequester();
									logout.logout(CropImageGetDataActivity.this, token);
									finish();
								}
							});
							AlertDialog alertDialog = builder.create();
							alertDialog.show();
							alertDialog.setCancelable(false);
						}else if (returnCode.equals("116")){
							Toast.makeText(CropImageGetDataActivity.this, ""+returnMessage, Toast.LENGTH_SHORT).show();
							AlertDialog.Builder builder = new AlertDialog.Builder(CropImageGetDataActivity.this);
							builder.setMessage(" "+returnMessage);
							builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									LogoutRequester logout  = new LogoutRequester();
									logout.logout(CropImageGetDataActivity.this, token);
									finish();
								}
							});
							AlertDialog alertDialog = builder.create();
							alertDialog.show();
							alertDialog.setCancelable(false);
						}else if (returnCode.equals("117")){
							Toast.makeText(CropImageGetDataActivity.this, ""+returnMessage, Toast.LENGTH_SHORT).show();
							AlertDialog.Builder builder = new AlertDialog.Builder(CropImageGetDataActivity.this);
							builder.setMessage(" "+returnMessage);
							builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									LogoutRequester logout  = new LogoutRequester();
									logout.logout(CropImageGetDataActivity.this, token);
									finish();
								}
							});
							AlertDialog alertDialog = builder.create();
							alertDialog.show();
							alertDialog.setCancelable(false);

						}else {
							// Any other code only shows ReturnMessage; the survey spinner keeps
							// whatever adapter it had.
							Toast.makeText(CropImageGetDataActivity.this, ""+returnMessage, Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						
						// A malformed body, or a missing ReturnCode, ReturnMessage, SuvayNos or
						// Survey_no key, ends here: the spinner is left unchanged and nothing is
						// shown to the user.
						e.printStackTrace();
					}
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network failures, timeouts and non-2xx statuses arrive here; hiding the dialog
				// first keeps the screen from staying blocked.
				hideProgress();
				Log.i("logcat", "Standing get survey number error response "+error.toString());
				Toast.makeText(CropImageGetDataActivity.this, "Error "+error.toString(), Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			public String getBodyContentType() {
				return "application/json";
			}

			@Override
			public byte[] getBody() {

				// Reads the jsonObject local of the enclosing method, built before the request was
				// queued; String.getBytes uses the platform default charset, which is UTF-8 on
				// Android.
				String requestBody = jsonObject.toString();
				Log.i("logcat", "Standing get survey number post params built");
				return requestBody.getBytes();
			}
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json");
				return headers;
			}

			@Override
			public RetryPolicy getRetryPolicy() {

				// Returns whatever setRetryPolicy installs below, so this override adds no
				// behaviour of its own.
				return super.getRetryPolicy();
			}
		};

		// Volley asks the policy for another attempt after a timeout or auth failure; retry
		// rethrows the error, so there is a single attempt, bounded by a 50000 ms (50-second)
		// socket timeout, before onErrorResponse runs.
		stringRequest.setRetryPolicy(new RetryPolicy() {
			@Override
			public int getCurrentTimeout() {
				return 50000;
			}

			@Override
			public int getCurrentRetryCount() {
				return 50000;
			}

			@Override
			public void retry(VolleyError error) throws VolleyError {
				throw error;
			}
		});

		// Queued after the retry policy is set, so the first attempt already uses the 50-second
		// timeout.
		requestQueue.add(stringRequest);

	}
	
	/**
	 * Same request pattern as loadSurveyNumbers with SurvayNo added; bCode is sent as Taluk_Code.
	 * Any ReturnCode other than "100" only shows a toast, without the forced-logout dialog.
	 */
	private void loadSubDivisionNumbers(final String loginName, final String districtCode, final String bCode, 
                                        final String villageCode, final String surveyNo, final String token) {
		showProgress();
		// Fresh list per call, so choosing another survey number replaces the spinner's adapter
		// and its old sub-division items disappear.
		final ArrayList<String> subDivisionNos = new ArrayList<>();
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("Login_Name", loginName);
			jsonObject.put("District_Code", districtCode);
			jsonObject.put("Taluk_Code", bCode);
			jsonObject.put("Village_Code", villageCode);
			jsonObject.put("SurvayNo", surveyNo);
			jsonObject.put("Token", token);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		StringRequest stringRequest = new StringRequest(Request.Method.POST, WebApi.base() + "/api/VAO/GetStandingSubDivisionNo", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (response!=null) {
					hideProgress();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);
						String returnCode = jsonObject.getString("ReturnCode");
						String returnMessage = jsonObject.getString("ReturnMessage");

						if (returnCode.equals("100")) {

							JSONArray jArray = jsonObject.getJSONArray("SubDivisionNos");
							for (int i = 0; i < jArray.length(); i++) {
								JSONObject objects = jArray.getJSONObject(i);

								String subDivisionNo = objects.getString("SubDivision_no");

								subDivisionNos.add(subDivisionNo);
								Log.i("logcat", "Standing get SubDivisionNumber response "+response);
							}

							// Index 0 placeholder as in the survey list; sub-division items start
							// at position 1.
							subDivisionNos.add(0, "--Select Sub Division Number--");

								ArrayAdapter<String> ad = new ArrayAdapter<String>(CropImageGetDataActivity.this, R.layout.spinner_textview , subDivisionNos);
								ad.setDropDownViewResource(R.layout.spinner_dropdown_item);
								subDivisionSpinner.setAdapter(ad);
								// As with the survey spinner, the automatic report of position 0
								// after setAdapter lands on the placeholder and is skipped, so
								// crops load only after a real pick.
								subDivisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
									@Override
									public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
										String getSubDivisionNo = parent.getItemAtPosition(position).toString();
										if (!getSubDivisionNo.equals("")){
											if (getSubDivisionNo.equals("--Select Sub Division Number--")){

											}else {
												// Each call captured its own loginName, codes and
												// surveyNo, so the crop request pairs this
												// sub-division with the survey number whose list it
												// came from.
												subDivisionNo = getSubDivisionNo;
												loadCrops(loginName,districtCode, bCode, villageCode,surveyNo , subDivisionNo , token);

											}
										}


									}

									@Override
									public void onNothingSelected(AdapterView<?> parent) {

									}
								});

						}else {
							Toast.makeText(CropImageGetDataActivity.this, ""+returnMessage, Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {

						e.printStackTrace();
					}
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Hides the shared dialog and shows the Volley error text; the sub-division
				// spinner keeps its previous adapter.
				hideProgress();
				Log.i("logcat", "Standing get Sub Division Number error "+error.toString());
				Toast.makeText(CropImageGetDataActivity.this, "Harvesting get SubDivision Number error "+error.toString(), Toast.LENGTH_SHORT).show();

			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json");
				return headers;
			}

			@Override
			public String getBodyContentType() {
				return "application/json";
			}

			@Override
			public byte[] getBody() {
				String requestBody = jsonObject.toString();
				Log.i("logcat", "Standing get SubDivisionNumber post params built");
				return requestBody.getBytes();
			}

			@Override
			public RetryPolicy getRetryPolicy() {
				return super.getRetryPolicy();
			}
		};

		// Same single-attempt, 50-second policy as the survey request.
		stringRequest.setRetryPolicy(new RetryPolicy() {
			@Override
			public int getCurrentTimeout() {
				return 50000;
			}

			@Override
			public int getCurrentRetryCount() {
				return 50000;
			}

			@Override
			public void retry(VolleyError error) throws VolleyError {
				throw error;
			}
		});

		requestQueue.add(stringRequest);

	}
	
	/**
	 * Posts the full parcel key, survey and sub-division, and turns each CropsData row into one
	 * entry across six parallel lists. Index i in every list describes the same row, and
	 * CropImageDataAdapter receives the lists together with all session and location values so
	 * each row can carry them onward.
	 */
	private void loadCrops(final String loginName, final String districtCode, final String bCode, final String villageCode,
                          final String surveyNo, final String subDivisionNo, final String token){
		
		showProgress();
		// All six lists gain one element per row inside the same loop iteration, so their sizes
		// always match.
		final ArrayList<String> surveyNoS = new ArrayList<String>();
		final ArrayList<String> subdiv_nos = new ArrayList<String>();
		final ArrayList<String> districts = new ArrayList<String>();
		final ArrayList<String> taluks = new ArrayList<String>();
		final ArrayList<String> villages = new ArrayList<String>();
		final ArrayList<String> transactionIds = new ArrayList<String>();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Login_Name", loginName);
			jsonObject.put("District_Code", districtCode);
			jsonObject.put("Taluk_Code", bCode);
			jsonObject.put("Village_Code", villageCode);
			jsonObject.put("SurvayNo", surveyNo);
			jsonObject.put("SubDivisionNo", subDivisionNo);
			jsonObject.put("Token", token);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		//Pass SurveyNo & SubDiv to load crops
		StringRequest stringRequest = new StringRequest(Request.Method.POST, WebApi.base() + "/api/VAO/GetCropsForStanding", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (response!=null) {
					hideProgress();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);
						String returnCode = jsonObject.getString("ReturnCode");
						String returnMessage = jsonObject.getString("ReturnMessage");

						if (returnCode.equals("100")) {

							// For two rows each list reaches size 2, and row 0's Survey_no,
							// subdiv_no, District, Taluk, Village and TransactoinNo sit at index
							// 0. A missing key in any row throws and stops the whole load, leaving
							// the previous adapter in place.
							JSONArray jArray = jsonObject.getJSONArray("CropsData");
							for (int i = 0; i < jArray.length(); i++) {
								JSONObject objects = jArray.getJSONObject(i);

								String surveyNo = objects.getString("Survey_no");
								String subdivno = objects.getString("subdiv_no");
								String districtS = objects.getString("District");
								String talukS = objects.getString("Taluk");
								String village = objects.getString("Village");
								String transactionId = objects.getString("TransactoinNo");

								// Set inside the loop, so an empty CropsData array leaves the
								// scroll view's visibility as it was, while the adapter below is
								// still replaced with empty lists.
								scrollView.setVisibility(View.VISIBLE);

								surveyNoS.add(surveyNo);
								subdiv_nos.add(subdivno);
								districts.add(districtS);
								taluks.add(talukS);
								villages.add(village);
								transactionIds.add(transactionId);
								Log.i("logcat", "Get Crop for Standing response "+response);
							}

							// Passes this method's loginName and bCode, together with field values
							// such as divisionCode, zoneCode and firkaCode that only this adapter
							// and the home intent use.
							adapter = new CropImageDataAdapter(CropImageGetDataActivity.this, surveyNoS, subdiv_nos,
									districts, taluks, villages, transactionIds, loginName, profileName, token,
									role, roleId, userId, state, districtCode, divisionCode, bCode, zoneCode, firkaCode,
									villageCode, talukName, districtName, villageName);
							recyclerView.setAdapter(adapter);
							// A new LinearLayoutManager is set on every load; setting it after the
							// adapter still lays the rows out as a vertical list.
							layoutManager = new LinearLayoutManager(CropImageGetDataActivity.this);
							recyclerView.setLayoutManager(layoutManager);
						}else {
							// Other codes show ReturnMessage only; the previous crop list stays on
							// screen.
							Toast.makeText(CropImageGetDataActivity.this, ""+returnMessage, Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						
						e.printStackTrace();
					}
				}


			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgress();
				Log.i("logcat", "Get crop for standing error "+error.toString());
				Toast.makeText(CropImageGetDataActivity.this, "Get Crop for Harvesting error "+error.toString(), Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json");
				return headers;
			}

			@Override
			public String getBodyContentType() {
				return "application/json";
			}

			@Override
			public byte[] getBody() {
				String requestBody = jsonObject.toString();
				Log.i("logcat", "Get Crop for standing post params built");
				return requestBody.getBytes();
			}

			@Override
			public RetryPolicy getRetryPolicy() {
				return super.getRetryPolicy();
			}
		};

		// Same single-attempt, 50-second policy as the other two requests.
		stringRequest.setRetryPolicy(new RetryPolicy() {
			@Override
			public int getCurrentTimeout() {
				return 50000;
			}

			@Override
			public int getCurrentRetryCount() {
				return 50000;
			}

			@Override
			public void retry(VolleyError error) throws VolleyError {
				throw error;
			}
		});

		requestQueue.add(stringRequest);
	}
	
	@Override
	protected void onDestroy() {
		// Stops the queue's dispatcher threads before the activity is torn down, so requests still
		// waiting in the queue are not sent afterwards.
		requestQueue.stop();
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// basic_menu supplies the home and logout items handled below.
		getMenuInflater().inflate(R.menu.basic_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		// Home rebuilds the full extras set so VAOMenuActivity receives the same session and
		// location values this activity was started with.
		switch (item.getItemId()){
		case R.id.menu_home:
			intent = new Intent(this, VAOMenuActivity.class);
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
			intent.putExtra("DISTRICT_NAME",districtName);
			intent.putExtra("TALUK_NAME",talukName);
			intent.putExtra("VILLAGE_NAME",villageName);
			// FLAG_ACTIVITY_CLEAR_TOP brings back an existing VAOMenuActivity by clearing the
			// activities above it in the task; finish then drops this screen too.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		case R.id.menu_logout:
			// Logout goes through the same LogoutRequester call as the forced-logout dialogs, then
			// closes this screen.
			LogoutRequester logout  = new LogoutRequester();
			logout.logout(this, token);
			finish();
			return true;
			default:
				return super.onOptionsItemSelected(item);

		}
	}

	/**
	 * Guards keep repeated calls harmless with one shared dialog: show is skipped while it is
	 * visible and dismiss is skipped when it is already closed.
	 */
	private void showProgress() {
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	private void hideProgress(){
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}

}
