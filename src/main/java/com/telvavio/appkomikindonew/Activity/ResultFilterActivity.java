/*
 * Shows the comics matched by a filter query as a paged vertical list, with the chosen filters
 * echoed in header text views and, for non-pro users, an IronSource banner above. onCreate reads
 * the base URL and filter labels from the intent extras, wires the scroll listener and starts the
 * first loadData. Each later page is requested when the list reaches its bottom and comes to rest.
 * loadData appends parsed rows to arrayResultFilterList, the same list the adapter was built over,
 * and then notifies the adapter. mLoading and mCurrentPage are shared by the scroll listener and
 * the response handlers, and together they let only one page request run at a time.
 */
package com.telvavio.appkomikindonew.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.telvavio.appkomikindonew.Adapter.ResultFilterAdapter;
import com.telvavio.appkomikindonew.Array.ArrayResultFilter;
import com.telvavio.appkomikindonew.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultFilterActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private TextView txttype,txtstatus,txtgenre,txtnoresult,txtTema,txtDemograpich;
    /**
     * Starts true so the scroll listener cannot ask for a page before the first response has been
     * parsed. It goes back to false only after an array page is parsed or a request fails.
     */
    private  boolean mLoading = true;
    /**
     * Number of the last page asked for. Page 1 is the bare url_filter URL, and later pages add
     * &paged=N to it.
     */
    private int mCurrentPage = 1;
    ResultFilterAdapter adapter;
    private List<ArrayResultFilter> arrayResultFilterList;
    Activity myActivity;
    /**
     * Pro flag from the "pro" preferences; when it is true no banner is created, and banner stays
     * null.
     */
    boolean idPro;
    private IronSourceBannerLayout banner;
    private View bannerView;
    // View placement
    private String placementIdBanner = "banner";
    @Override
    protected void onPause()
    {
        IronSource.destroyBanner(banner);
        super.onPause();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_filter);
        txtstatus = findViewById(R.id.txtstatus);
        txttype = findViewById(R.id.txttype);
        txtgenre = findViewById(R.id.txtgenre);
        txtnoresult = findViewById(R.id.txtnoresult);
        txtTema = findViewById(R.id.txtTema);
        txtDemograpich = findViewById(R.id.txtDemograpich);
        arrayResultFilterList = new ArrayList<>();
        myActivity = this;
        SharedPreferences pref = getSharedPreferences("pro", MODE_PRIVATE);
        // A missing key reads as false, so the banner is shown unless the pro flag was saved as
        // true.
        idPro = pref.getBoolean("pro_key", false);
        if(!idPro)
        {
            final FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
            // The banner is added at index 0 of the container, so it comes before any other child,
            // fills the width and takes its own height.
            banner = IronSource.createBanner(this, ISBannerSize.BANNER);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            bannerContainer.addView(banner, 0, layoutParams);
            banner.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {

                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError error) {
                    // Remove the banner view when no ad could be loaded
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bannerContainer.removeAllViews();
                        }
                    });
                }

                @Override
                public void onBannerAdClicked() {

                }

                @Override
                public void onBannerAdScreenPresented() {

                }

                @Override
                public void onBannerAdScreenDismissed() {

                }

                @Override
                public void onBannerAdLeftApplication() {

                }
            });
            // Loading starts only after the listener is set, so a failed first load still reaches
            // onBannerAdLoadFailed and empties the container.
            IronSource.loadBanner(banner);
        }
        Intent myIntent = getIntent();
        // url_filter is used as the page-1 URL and as the base for later pages. Since those add
        // "&paged=N" with an ampersand, it is expected to carry a query string already.
        final String JSON_URL = myIntent.getExtras().getString("url_filter");
        String status = myIntent.getExtras().getString("status");
        String type = myIntent.getExtras().getString("type");
        String genre = myIntent.getExtras().getString("genre");
        String theme = myIntent.getExtras().getString("theme");
        String demographic = myIntent.getExtras().getString("demographic");
        // An empty status or type means no filter on that field and is shown as All. genre, theme
        // and demographic are shown exactly as passed.
        if(status.equals(""))
        {
            status = "All";
        }
        if(type.equals(""))
        {
            type = "All";
        }
        txtDemograpich.setText(demographic);
        txtTema.setText(theme);
        txtgenre.setText(genre);
        txttype.setText(type);
        txtstatus.setText(status);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the last row is fully on screen. Requiring
                // SCROLL_STATE_IDLE makes one drag or fling trigger at most one check, not one per
                // scroll step.
                if(!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    if(!mLoading)
                    {
                        // Example: after page 1 has loaded, the first stop at the bottom asks for
                        // JSON_URL + "&paged=2". mLoading is raised before the call, so further
                        // stops are ignored until that response is handled.
                        mCurrentPage++;
                        String UPDATE_URL = JSON_URL + "&paged=" +mCurrentPage;
                        mLoading = true;
                        loadData(UPDATE_URL);
                    }
                }
            }
        });
        loadData(JSON_URL);
        // The adapter is attached after loadData is queued. Volley delivers responses on the
        // main thread, so onResponse can only run after onCreate has returned and the adapter
        // exists.
        adapter = new ResultFilterAdapter(arrayResultFilterList, ResultFilterActivity.this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fetches one page and decides what it means by the first non-blank character of the body. An
     * array holds result rows, and an object stands for no results. A body starting with anything
     * else changes neither the list nor mLoading.
     */
    private void loadData(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            //jika array
                            if(response.trim().charAt(0) == '[')
                            {
                                JSONArray jsonArray = new JSONArray(response);
                                for(int i=0;i<jsonArray.length();i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Every key is read with getString or getJSONArray, so an item
                                    // missing any of them throws. That skips the rest of the page,
                                    // and the rows added before stay without notifyDataSetChanged
                                    // or mLoading = false being reached.
                                    String title = jsonObject.getString("title");
                                    String img = jsonObject.getString("img");
                                    String type = jsonObject.getString("type");
                                    String linkurl = jsonObject.getString("url");
                                    String score = jsonObject.getString("score");
                                    String chapter = jsonObject.getString("chapter");
                                    JSONArray listgenre = jsonObject.getJSONArray("genre");
                                    String[] arrayString;
                                    arrayString = new String[listgenre.length()];
                                    for(int z=0;z<listgenre.length();z++){
                                        arrayString[z] = listgenre.optString(z);
                                    }
                                    // The genres are flattened into one display string. For
                                    // example, ["Action","Drama"] becomes "[Action, Drama]".
                                    String nListgenre = Arrays.toString(arrayString);
                                    ArrayResultFilter arrayResultFilter = new ArrayResultFilter(title, img,linkurl,type,chapter,score,nListgenre);
                                    arrayResultFilterList.add(arrayResultFilter);
                                }
                                // Rows are only appended, never replaced, so each page lands under
                                // the one before and the whole list is redrawn.
                                adapter.notifyDataSetChanged();
                                mLoading = false;
                            }else
                            //jika object
                            if(response.trim().charAt(0) == '{')
                            {
                                // mLoading stays true here, so reaching the end of the list no
                                // longer requests more pages. Past the last page the rows stay,
                                // without "no result" under them.
                                if (arrayResultFilterList.isEmpty()) {
                                    txtnoresult.setVisibility(View.VISIBLE);
                                }
                                System.out.println(response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message = null;
                        // NoConnectionError is a subclass of NetworkError in Volley, so it is
                        // caught by this first branch; both give the same message.
                        if (error instanceof NetworkError) {
                            message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                        } else if (error instanceof ServerError) {
                            message = "Server Maintance. Silahkan coba lagi nanti !";
                        } else if (error instanceof AuthFailureError) {
                            message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                        } else if (error instanceof ParseError) {
                            message = "Kesalahan parsing! Silakan coba lagi setelah beberapa waktu !!";
                        } else if (error instanceof NoConnectionError) {
                            message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                        } else if (error instanceof TimeoutError) {
                            message = "Waktu koneksi habis! Silakan periksa koneksi internet Anda.";
                        }
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        // A failed page is asked for again at the next scroll to the end.
                        mCurrentPage--;
                        mLoading = false;
                    }
                });

        // A new queue is built for each call and stopped by its finished listener once this single
        // request is done, so its threads do not outlive the request.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.addRequestFinishedListener(done -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
