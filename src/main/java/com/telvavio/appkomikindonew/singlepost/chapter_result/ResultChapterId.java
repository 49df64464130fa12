/*
 * Shows one manga chapter in a WebView. Volley fetches the chapter's JSON, and the response fills
 * the toolbar, the previous/next arrows and the comment button, updates the SQLite reading
 * history, and loads the page images as generated HTML. Previous and next either reload this
 * screen in place or hand off to ImageDisplay, depending on a preference. For non-pro users, each
 * navigation also counts down a stored counter that triggers an IronSource interstitial.
 * URL_tester holds the chapter being shown and is shared by reload and navigation. An optional
 * Timer auto-scrolls the page, and touches pause and restart it.
 */
package com.telvavio.appkomikindonew.singlepost.chapter_result;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.telvavio.appkomikindonew.Activity.ActivityComment;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.database.DatabaseHandler;
import com.telvavio.appkomikindonew.tester.ImageDisplay;
import com.telvavio.appkomikindonew.utils.Config;
import com.telvavio.appkomikindonew.utils.GeneralFunction;
import com.telvavio.appkomikindonew.utils.JSONParser;
import com.telvavio.appkomikindonew.utils.NestedWebView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.polidea.view.ZoomView;

public class ResultChapterId extends AppCompatActivity {

	/**
	 * Number of navigations between interstitials, taken from the server's "limit" field; it is
	 * also the default and reset value of the "count" preference.
	 */
	private int limit_ads;
	private String APP_ID;
	private String ZONE_ID;
	private boolean isAdd = false;
	private final String TAG = "AdColonyInterstial";
	private LinearLayout lnr_prev,lnr_next;
	private RelativeLayout rltparent,rlthome;
	private ImageView imgback,reload;
	private CircleImageView imgcircle;
	private TextView txt_title,txt_chapter;
	private NestedWebView manga;
	private ProgressBar loading;
    private LinearLayout lnr;

	/**
	 * Chapter URLs from the latest response; both are reset to null on each load and stay null
	 * when the JSON has no such key.
	 */
	String next,prev;
	protected Cursor cursor,cursor_latesturlhistory;
	private DatabaseHandler databaseHandler;
	private Parcelable recyclerViewState;

	int typeads;
	private String placementId = "video";
	/**
	 * Assumes the app bar starts expanded; each intercepted link tap flips both the bar and this
	 * flag.
	 */
	boolean isExpanded = true;
	/**
	 * Set true by the first scroll tick and false by stopTask; the touch listener uses it to
	 * decide whether there is a running scroll to cancel.
	 */
	boolean autoscollrun = false;
	TimerTask mTimerTask;
	boolean statusautoscroll;
	/**
	 * One Timer, created by the first doTimerTask call, reused for every later task and cancelled
	 * in onDestroy.
	 */
	Timer t;
	private ZoomView zoomView;
	ImageView imageview;
	private ImageView imgcomment;
	JSONParser jsonParser = new JSONParser();
	ResultChapterIdAdapter adapter ;
	List<ArrayResultChapterId> arrayResultChapterIdList;
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_PRODUCTS = "product";
	JSONArray products = null;
	/**
	 * Read once in onCreate; when true, navigation skips the ad counter entirely.
	 */
	boolean idPro;
	/**
	 * URL of the chapter currently displayed; reload fetches it again and load_next_prev replaces
	 * it.
	 */
	String titlefull,title1,URL_tester;
	/**
	 * Created on the main thread, so timer ticks posted through it run UI work there.
	 */
	private Handler handler = new Handler();
	private AppLovinAd loadedAd;
	private static int status_komment;
	/**
	 * Locale.US keeps the "yyyy-MM-dd HH:mm:ss" digits ASCII whatever the device locale, so the
	 * stored history timestamps keep one shape.
	 */
	private String getDateTime() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		Date date = new Date();
		return dateFormat.format(date);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_chapterid);

		APP_ID =  getResources().getString(R.string.adcolony_appid);
		ZONE_ID = getResources().getString(R.string.adcolony_interstial);

		imgcomment = findViewById(R.id.imgcomment);
		SharedPreferences pro = getSharedPreferences("pro", Context.MODE_PRIVATE);
		idPro = pro.getBoolean("pro_key", false);
		imgcircle = findViewById(R.id.imgcircle);
		imgback = findViewById(R.id.imgback);
		txt_title = findViewById(R.id.title);
		txt_chapter = findViewById(R.id.txt_chapter);
		lnr_prev = findViewById(R.id.lnr_prev);
		lnr_next = findViewById(R.id.lnr_next);
		reload = findViewById(R.id.reload);
		loading = findViewById(R.id.loading);
		rlthome = findViewById(R.id.rlthome);

		rlthome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		final AppBarLayout appbar = findViewById(R.id.appbar);


		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		manga = findViewById(R.id.webView);
		// JavaScript and DOM storage let the injected chapter HTML run its markup; built-in zoom
		// with hidden controls leaves pinch-zoom only.
		manga.getSettings().setJavaScriptEnabled(true);
		manga.getSettings().setBuiltInZoomControls(true);
		manga.getSettings().setDomStorageEnabled(true);
		manga.getSettings().setDisplayZoomControls(false);
		manga.setWebChromeClient(new WebChromeClient());
		manga.setFocusable(false);
		manga.setClickable(false);

		// Tapping a link toggles the app bar instead of navigating
		manga.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(isExpanded){
					appbar.setExpanded(false);
					isExpanded = false;
				}else{
					appbar.setExpanded(true);
					isExpanded = true;
				}
				return true;
			}

		});

		// The preference is read once, so toggling auto-scroll elsewhere takes effect only when
		// this screen is recreated.
		SharedPreferences ar = getSharedPreferences("autoscroll", Context.MODE_PRIVATE);
		statusautoscroll =   ar.getBoolean("status", false);
		if(statusautoscroll){
			manga.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					// Any touch event pauses a running scroll immediately.
					if(autoscollrun){
						stopTask();
						Log.d("fdjsojsdfo","taskstop");

					}
					int action = motionEvent.getAction();
					// Scrolling restarts when the finger lifts or the gesture ends, so a drag
					// pauses auto-scroll only while it lasts.
					if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
						doTimerTask();
					}
					// Returning false lets the WebView still scroll and zoom on the same touch.
					return false;
				}
			});
		}


		Intent intent = getIntent();

		// The activity requires the "urlchapter" and "title" extras; title1 is also the key for
		// the history row.
		URL_tester = intent.getExtras().getString("urlchapter");
		title1 = intent.getExtras().getString("title");
		txt_title.setText(title1);

		arrayResultChapterIdList = new ArrayList<>();
		LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

		// The response arrives later on the main thread, after databaseHandler below has been
		// assigned, which onResponse relies on.
		loadData(URL_tester);

		databaseHandler = new DatabaseHandler(this);

		reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the spinner and fetches URL_tester again, which is the latest chapter
				// after in-place navigation.
				loadadapter();
			}
		});
	}

	/**
	 * Fetches url and handles the server's "status" field: 503 and 22 each show a blocking dialog,
	 * and any other value renders the chapter. Loading is hidden and the WebView shown afterwards
	 * on every path except a network error.
	 */
	private void loadData(final String url){

		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@SuppressLint({"SetTextI18n", "NewApi"})
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							int status = object.getInt("status");
							// Both dialogs are non-cancelable, so their button is the only way
							// out.
							if (status == 503){
								AlertDialog.Builder builder = new AlertDialog.Builder(ResultChapterId.this, R.style.MyAlertDialogStyle);
								builder.setCancelable(false);
								builder.setMessage("Aplikasi sedang Maintance, Maaf untuk gangguan nya sebentar ya kak ^_^");
								builder.setPositiveButton("Tutup Aplikasi", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								});
								AlertDialog  alertDialog = builder.create();
								alertDialog.show();
							} else if(status == 22){
								AlertDialog.Builder builder = new AlertDialog.Builder(ResultChapterId.this, R.style.MyAlertDialogStyle);
								builder.setCancelable(false);
								builder.setMessage("Mohon tunggu sebentar, sedang memperbaharui daftar update chapter.");
								builder.setPositiveButton("Tutup Aplikasi", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// finishAffinity closes every activity in this task, not
										// just this screen.
										finishAffinity();
									}
								});
								AlertDialog  alertDialog = builder.create();
								alertDialog.show();
							}else {
								String thumb= object.getString("thumb");
								String chapter= object.getString("chapter");

								limit_ads =object.getInt("limit");
								typeads = object.getInt("typeads");
								int version = object.getInt("version");
								titlefull = object.getString("title");

								// Any version above 31 is passed to GeneralFunction.checkversion
								// with this activity.
								if(version>31){
									GeneralFunction generalFunction = new GeneralFunction();
									generalFunction.checkversion(ResultChapterId.this);
								}

										JSONArray jsonarray = object.getJSONArray("image");
										// Arrows are hidden first and shown only for keys present,
										// so an arrow from the previous chapter never survives
										// into a chapter that lacks one.
										next = null;
										prev = null;
										lnr_next.setVisibility(View.INVISIBLE);
										lnr_prev.setVisibility(View.INVISIBLE);
										if(object.has("next")){
											next = object.getString("next");
											lnr_next.setVisibility(View.VISIBLE);
										}
										if(object.has("prev")){
											prev = object.getString("prev");
											lnr_prev.setVisibility(View.VISIBLE);
										}

										SharedPreferences sharedPref = getSharedPreferences("limit_ads", Context.MODE_PRIVATE);
										int lastAd = sharedPref.getInt("count", limit_ads);
										txt_chapter.setText("Chapter " + chapter);


										// The listener is replaced on every load so the comment
										// title carries this chapter's number.
										imgcomment.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(getApplicationContext(), ActivityComment.class);
												intent.putExtra("title", title1+ " Chapter " + chapter);
												startActivity(intent);
											}
										});

										lnr_prev.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if(idPro == false){
													SharedPreferences sharedPref = getSharedPreferences("limit_ads", Context.MODE_PRIVATE);
													// Example with limit 3 and no stored count: clicks
													// read 3, 2, 1 and 0, storing one less each time, so
													// the fourth click shows the ad. The count goes on
													// dropping below 0 until an ad is closed.
													int presentads = sharedPref.getInt("count", limit_ads);
													SharedPreferences.Editor editor = getSharedPreferences("limit_ads", Context.MODE_PRIVATE).edit();
													editor.putInt("count", presentads - 1);
													editor.apply();
													// Navigation starts before the ad check, so the next
													// chapter loads whether or not an ad appears.
													load_next_prev(prev);

													// Counter ran out: show an interstitial and reset it once closed
													if(presentads<=0){
														Toast.makeText(ResultChapterId.this,"Iklan akan segera ditampilkan", Toast.LENGTH_SHORT).show();
														// The listener is set before loadInterstitial so the
														// ready callback can show the ad as soon as it
														// loads.
														IronSource.setInterstitialListener(new InterstitialListener() {
															@Override
															public void onInterstitialAdReady() {
																IronSource.showInterstitial(Config.Ironsrc_interstial);
															}

															@Override
															public void onInterstitialAdClosed() {
																SharedPreferences.Editor editor = getSharedPreferences("limit_ads", Context.MODE_PRIVATE).edit();
																// Only closing the ad restores the full limit; a
																// failed load or show leaves the count at or below
																// zero, so the next click tries again.
																editor.putInt("count", limit_ads);
																editor.apply();
															}

															@Override
															public void onInterstitialAdClicked() {
															}

															@Override
															public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
															}

															@Override
															public void onInterstitialAdOpened() {
															}

															@Override
															public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
															}

															@Override
															public void onInterstitialAdShowSucceeded() {
															}
														});
														IronSource.loadInterstitial();
													}

												}else{
													load_next_prev(prev);
												}

											}
										});

										lnr_next.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Same counter and ad flow as the previous arrow,
												// applied to the next URL.
												if(idPro == false){

													SharedPreferences sharedPref = getSharedPreferences("limit_ads", Context.MODE_PRIVATE);
													int presentads = sharedPref.getInt("count", limit_ads);
													SharedPreferences.Editor editor = getSharedPreferences("limit_ads", Context.MODE_PRIVATE).edit();
													editor.putInt("count", presentads - 1);
													editor.apply();
													load_next_prev(next);

													// Counter ran out: show an interstitial and reset it once closed
													if(presentads<=0){
														Toast.makeText(ResultChapterId.this,"Iklan akan segera ditampilkan", Toast.LENGTH_SHORT).show();
														IronSource.setInterstitialListener(new InterstitialListener() {
															@Override
															public void onInterstitialAdReady() {
																IronSource.showInterstitial(Config.Ironsrc_interstial);
															}

															@Override
															public void onInterstitialAdClosed() {
																SharedPreferences.Editor editor = getSharedPreferences("limit_ads", Context.MODE_PRIVATE).edit();
																editor.putInt("count", limit_ads);
																editor.apply();
															}

															@Override
															public void onInterstitialAdClicked() {
															}

															@Override
															public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
															}

															@Override
															public void onInterstitialAdOpened() {
															}

															@Override
															public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
															}

															@Override
															public void onInterstitialAdShowSucceeded() {
															}
														});
														IronSource.loadInterstitial();
													}
												}else{
													load_next_prev(next);
												}

											}
										});

											// RESOURCE caching stores the decoded thumbnail on
											// disk for reuse across chapters.
											Glide
													.with(getApplicationContext())
													.load(thumb)
													.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
													.into(imgcircle);



										// Only an existing history row for this title is updated
										// with chapter, URL and time; a title with no row gets
										// nothing inserted here.
										SQLiteDatabase database = databaseHandler.getWritableDatabase();
										String selectQuery = "SELECT * FROM history WHERE title = ?";
										cursor = database.rawQuery(selectQuery,new String[]{String.valueOf(title1)});

										if(cursor.moveToFirst()){
											String query_result = cursor.getString(cursor.getColumnIndexOrThrow("title"));
											if(query_result != null) {
												// url is the address just fetched, so the history
												// row points at the chapter now shown.
												database.execSQL("UPDATE  history SET "+
														"chapter = ?, " +
														"url =?," +
														"currenttime =?"+
														" WHERE title = ?",
														new Object[]{chapter, url, getDateTime(), String.valueOf(title1)});
											}
										}

										// The database handler is closed after each update;
										// load_next_prev opens it again through
										// getWritableDatabase.
										cursor.close();
										databaseHandler.close();

									// The server's "image2" markup is wrapped in one anchor, so
									// any tap on the images becomes a link load, which the
									// WebViewClient turns into an app bar toggle.
									String html = "<html xmlns='https://www.w3.org/1999/xhtml' lang='id-ID'>\n" +
											"<head profile='http://gmpg.org/xfn/11'>\n" +
											"<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />\n" +
											"<meta name='referrer' content='no-referrer' /><meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />\n" +
											"<meta name='mobile-web-app-capable' content='yes'>\n" +
											"<meta name='viewport' content='width=device-width, initial-scale=1.0'>\n" +
											"<meta name='robots' content='noodp'></head>\n" +
											"<body style='background-color: black;'>\n" +
											"<style>\n" +
											".chapter-image {\n" +
											"    position: relative;\n" +
											"    margin-bottom: 30px;\n" +
											"}\n" +
											".imgch {\n" +
											"    max-width: 100%;\n" +
											"    margin: 0 auto;\n" +
											"    display: block;\n" +
											"}\n" +
											".chapter-content img {\n" +
											"    max-width: 100%;\n" +
											"    margin: 0 auto;\n" +
											"    display: block;\n" +
											"        height: auto;\n" +
											"}\n" +
											".not-active {\n" +
											"  \n" +
											"  cursor: default;\n" +
											"  text-decoration: none;\n" +
											"  color: black;\n" +
											"}\n" +
											"</style>\n" +
											"<div class='chapter-image eastengine chapter-content'><div class='imgch'>\n" +
											"<a href='https://google.com/' class=\"not-active\"><div id='chimg'>"+object.getString("image2")+"</div></a></div></div>\n"+
											"</body>\n" +
											"</html>";

									// With a null base URL, relative paths in image2 cannot
									// resolve, so image sources must be absolute.
									manga.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

									}
									} catch (JSONException e) {
										e.printStackTrace();
										Toast.makeText(getApplicationContext(), "Kesalahan parsing! Silakan coba lagi setelah beberapa waktu !!", Toast.LENGTH_SHORT).show();
									}
									// This runs after both success and a JSON parse error, so the
									// spinner never stays up once a response arrives.
									loading.setVisibility(View.GONE);
									manga.setVisibility(View.VISIBLE);
									// A closed screen's timer is cancelled and takes no more work.
									if(statusautoscroll && !isDestroyed()){
										doTimerTask();
									}

									}

								},
								new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError volleyError) {
										// NoConnectionError is a Volley subclass of NetworkError,
										// so the first branch excludes it to let the later branch
										// give its own message.
										String message = null;
										if(volleyError instanceof NetworkError && !(volleyError instanceof NoConnectionError)){
											message = "Maaf, provider anda sedang bermasalah dengan cloudfare kami, mohon gunakan vpn / Silakan coba lagi setelah beberapa waktu !!";
										} else if (volleyError instanceof ServerError) {
											message = "Server Maintance. Silahkan coba lagi nanti !";
										} else if (volleyError instanceof AuthFailureError) {
											message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
										} else if (volleyError instanceof ParseError) {
											message = "Kesalahan parsing! Silakan coba lagi setelah beberapa waktu !!";
										} else if (volleyError instanceof NoConnectionError) {
											message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
										} else if (volleyError instanceof TimeoutError) {
											message = "Waktu koneksi habis! Silakan periksa koneksi internet Anda.";
										}
										Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
									}
								}
						);
						// Each load builds its own queue and stops it once the request finishes,
						// so no worker threads outlive the fetch.
						RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
						requestQueue.addRequestFinishedListener(done -> requestQueue.stop());
						requestQueue.add(stringRequest);

					}



	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Sets the slide animation for this screen's exit.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

	}

	public void DisplayAdColony(){
	}

	/**
	 * Used by the reload button; shows the spinner before refetching.
	 */
	public void loadadapter(){
		loading.setVisibility(View.VISIBLE);
		manga.setVisibility(View.GONE);
		loadData(URL_tester);
	}

	/**
	 * Adds url to latesturlhistory unless an identical row exists. When "modepreview" is off, it
	 * reloads this screen in place. When it is on, it replaces this screen with ImageDisplay for
	 * that chapter.
	 */
	public void load_next_prev(String url){
		SQLiteDatabase database = databaseHandler.getWritableDatabase();
		String selectQuery = "SELECT * FROM latesturlhistory WHERE url = ?";
		cursor_latesturlhistory = database.rawQuery(selectQuery,new String[]{String.valueOf(url)});
		// A matching row means the URL is already recorded, so no insert is made.
		if(cursor_latesturlhistory.moveToFirst()){
			String query_result = cursor_latesturlhistory.getString(cursor_latesturlhistory.getColumnIndexOrThrow("url"));
		} else {
			String insertQuery = "insert into latesturlhistory(url) values(?)";
			database.execSQL(insertQuery, new Object[]{String.valueOf(url)});
		}
		cursor_latesturlhistory.close();
		databaseHandler.close();
		SharedPreferences pref = getSharedPreferences("modepreview",Context.MODE_PRIVATE);
		boolean swicthpreview = pref.getBoolean("status",false);
		if(swicthpreview == false){
			loading.setVisibility(View.VISIBLE);
			manga.setVisibility(View.GONE);
			// URL_tester is updated before fetching so reload targets the chapter now shown.
			URL_tester = url;
			loadData(url);
		}else{
			Intent intent = new Intent(ResultChapterId.this, ImageDisplay.class);
			intent.putExtra("urlchapter", url);
			intent.putExtra("title",title1);
			startActivity(intent);
			// Finishing keeps only the ImageDisplay screen on the back stack.
			finish();
		}


	}



	public void check(boolean boll) {
		this.isAdd = boll;
	}

	/**
	 * Loads an AppLovin interstitial, resets the navigation counter to limit_ads as soon as an ad
	 * arrives, then shows it on this activity.
	 */
	public void DisplayApplovin(){

		AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
			@Override
			public void adReceived(AppLovinAd appLovinAd) {
				loadedAd = appLovinAd;
				SharedPreferences sharedPref = getSharedPreferences("limit_ads", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putInt("count", limit_ads);
				editor.apply();
				AppLovinInterstitialAd.create(AppLovinSdk.getInstance(ResultChapterId.this), ResultChapterId.this)
						.showAndRender(loadedAd);
			}

			@Override
			public void failedToReceiveAd(int i) {
			}
		});

	}

	@Override
	protected void onDestroy() {
		// The auto-scroll timer's thread ends with the screen.
		if (t != null) {
			t.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Cancels only the current task; the Timer thread stays alive for the next doTimerTask.
	 */
	private void stopTask()
	{
		mTimerTask.cancel();
		autoscollrun=false;
	}

	/**
	 * Replaces any earlier scroll task on the shared Timer, then schedules a new one at the saved
	 * speed. Each tick moves the page down 1 pixel.
	 */
	private void doTimerTask()
	{
		if (mTimerTask != null)
		{

			mTimerTask.cancel();
			// purge drops the cancelled task from the Timer's queue, so repeated touches don't
			// leave dead tasks behind.
			t.purge();
		}
		else
		{
			t = new Timer();

		}
		mTimerTask = new TimerTask()
		{
			public void run()
			{
				// TimerTask runs on the Timer thread, so the scroll is posted back to the main
				// thread before touching the WebView.
				handler.post(new Runnable()
				{
					public void run()
					{
						manga.post(new Runnable() {
							public void run() {
								// getContentHeight is in CSS pixels, so multiplying by the scale
								// gives the on-screen height; ticks keep firing but stop moving
								// once scrollY passes it.
								if (manga.getContentHeight() * manga.getScale() >= (manga.getScrollY()))
								{
									manga.scrollBy(0,1);
									autoscollrun = true;

								}
							}
						});

					}
				});
			}
		};

		SharedPreferences sp = getSharedPreferences("autoscrollspeed", Context.MODE_PRIVATE);
		int spedd = sp.getInt("speed",0);
		// Speed 0 waits 10 ms and then steps every 10 ms, about 100 px/s; speed 1 gives about 200
		// px/s and speed 2 about 1000 px/s. Any other value schedules nothing.
		if(spedd == 0){
			t.schedule(mTimerTask, 10, 10);
		}else if (spedd == 1){
			t.schedule(mTimerTask, 0, 5);
		}else if (spedd == 2){
			t.schedule(mTimerTask, 0, 1);
		}

	}


}
