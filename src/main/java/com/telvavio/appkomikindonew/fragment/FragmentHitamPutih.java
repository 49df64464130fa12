/*
 * Shows a paged list of comics under the "Hitam Putih" heading, fetched one page at a time from a
 * JSON endpoint with Volley, with an ironSource banner unless the stored pro flag is set.
 * onCreateView builds the banner, the list and its adapter, then asks for page 1. loadData parses
 * each page into arrayKomikList, which the adapter also holds, and then refreshes the adapter. A
 * scroll listener asks for the next page at the end of the list, and mLoading and mCurrentPage,
 * shared with the response handlers, keep the listener to one page in flight at a time.
 */
package com.telvavio.appkomikindonew.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.telvavio.appkomikindonew.Activity.ActivityManga;
import com.telvavio.appkomikindonew.Adapter.ListUmumAdapter;
import com.telvavio.appkomikindonew.Array.ArrayKomikLatest;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.utils.Config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHitamPutih extends Fragment {
    private String URL;
    private String URL_MANGA;
    /**
     * Number of the last page asked for; it is appended to URL to build each page address.
     */
    private int mCurrentPage = 1;

    private TextView title;

    private RecyclerView recyclerView;
    private  List<ArrayKomikLatest> arrayKomikList;
    ListUmumAdapter adapter;

    /**
     * Starts true so that scrolling cannot start a second request before the first page, sent from
     * onCreateView, has come back.
     */
    private boolean mLoading = true;
    ProgressBar progressBar;

    //Banner
    private IronSourceBannerLayout banner;
    private LinearLayout lnr_banner;
    /**
     * True when the "pro" preferences hold pro_key as true; in that case no banner is created and
     * banner stays null.
     */
    boolean idPro;

    Activity myActivity;
    /** The list shown and its heading; FragmentManga, FragmentManhua and FragmentManhwa set their own. */
    String MANGA = Config.JSON_Hitam_Putih;
    String heading = "Hitam Putih";
    private String placementIdBanner = "banner";
    private View bannerView;

    /**
     * Runs before super.onPause; the banner is only built in onCreateView, and onResume does not
     * rebuild it.
     */
    @Override
    public void onPause() {
        IronSource.destroyBanner(banner);
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_latest, container, false);

        // A missing preference reads as false, so the banner is shown unless pro_key has been
        // stored as true.
        idPro = getActivity().getSharedPreferences("pro", Activity.MODE_PRIVATE)
                .getBoolean("pro_key", false);

        myActivity = getActivity();

        lnr_banner = view.findViewById(R.id.lnr_banner);

        // The banner is added at index 0 of bannerContainer, filling its width, before loading
        // starts, so a loaded ad appears without further layout work.
        if (!idPro) {
            FrameLayout bannerContainer = view.findViewById(R.id.bannerContainer);

            banner = IronSource.createBanner(getActivity(), ISBannerSize.BANNER);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // add BannerView to container
            bannerContainer.addView(banner, 0, layoutParams);
            // add BannerListener
            banner.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                }

                // When the ad fails to load, the container is emptied on the UI thread through the
                // activity saved in myActivity, so the failed banner leaves no empty space.
                @Override
                public void onBannerAdLoadFailed(IronSourceError error) {// fire when banner loading failed
                    // BANNER
                    myActivity.runOnUiThread(new Runnable() {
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
            IronSource.loadBanner(banner);
        }

        URL = MANGA;
        title = view.findViewById(R.id.title);
        progressBar = view.findViewById(R.id.progressBar);
        title.setText(heading);

        // The page number is joined as text, so page 1 gives the base address followed by "1".
        URL_MANGA = URL + mCurrentPage;

        arrayKomikList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.rclviewmore);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // Loads the next page when the list cannot scroll further down, scrolling has come to rest
        // and no request is pending.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && !mLoading) {
                    // The counter moves forward before the request; onErrorResponse moves it back
                    // if the request fails.
                    mCurrentPage += 1;
                    URL_MANGA = URL + mCurrentPage; // attach current page number to api on scroll
                    mLoading = true;
                    loadData(URL_MANGA);
                }
            }
        });

        // The refresh button casts the host to ActivityManga, so this fragment must be hosted by
        // that activity.
        LinearLayout lnr_coba = view.findViewById(R.id.refresh);
        lnr_coba.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((ActivityManga) getActivity()).refreshMyData();
            }
        });

        // The adapter gets the same list that loadData appends to, so notifyDataSetChanged is
        // enough to show new items.
        adapter = new ListUmumAdapter(arrayKomikList, getActivity());
        recyclerView.setAdapter(adapter);
        loadData(URL_MANGA);

        return view;
    }

    /**
     * Sends one GET for pageUrl; success appends the page's items, and failure shows a message and
     * rolls the page counter back.
     */
    private void loadData(String pageUrl) {
        StringRequest pageRequest = new StringRequest(Request.Method.GET, pageUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The body must be a JSON array; an empty array adds nothing but still clears
                    // mLoading below.
                    JSONArray komikArray = new JSONArray(response);

                    for (int i = 0; i < komikArray.length(); i++) {
                        JSONObject komikObject = komikArray.getJSONObject(i);

                        // Every listed key, plus "chapter", "time" and "url" inside "data", must
                        // be present. A missing key throws and stops the loop; items added before
                        // it stay in the list, and the next page can still be asked for.
                        ArrayKomikLatest komik = new ArrayKomikLatest(komikObject.getString("title"), komikObject.getString("img"), komikObject.getString("score"),komikObject.getString("views"),komikObject.getString("colorized"),komikObject.getString("status"),komikObject.getString("url"), komikObject.getString("type"),"Chapter " + komikObject.getJSONObject("data").getString("chapter"),komikObject.getJSONObject("data").getString("time"),komikObject.getJSONObject("data").getString("url"));
                        // Items are appended in array order after those of earlier pages; the list
                        // is never cleared here, so each page extends what is shown.
                        arrayKomikList.add(komik);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Cleared once the page is handled, parsed or not, which lets the scroll listener
                // request the next page.
                mLoading = false;
                // The whole list is redrawn after each page, even when the page added nothing.
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stays null when the error matches none of the types checked below; the first
                // matching type chooses the text.
                String message = null;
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
                // The toast needs an attached activity; without one it is skipped, but the counter
                // and flag are still reset.
                if (getActivity() != null)
                Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                // A failed page is asked for again at the next scroll to the end.
                mCurrentPage -= 1;
                // Clearing the flag lets the next scroll to the end retry; for a failed page 1 the
                // counter drops to 0, and the next scroll asks for page 1 again.
                mLoading = false;
                progressBar.setVisibility(View.GONE);
            }
        });

        // When the fragment is detached, nothing is sent and mLoading and mCurrentPage keep the
        // values the caller gave them.
        if (getActivity() != null) {
            // Each call builds its own queue; the listener stops it once its single request has
            // finished, successfully or not.
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.addRequestFinishedListener(done -> requestQueue.stop());
            requestQueue.add(pageRequest);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
