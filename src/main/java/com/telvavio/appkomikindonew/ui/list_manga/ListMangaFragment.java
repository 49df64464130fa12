/*
 * Shows a paged manga catalogue as either a vertical RecyclerView or a GridView. The catalogue is
 * fetched as a JSON array from Config.JSON_URL_LIST with the page number appended. onCreateView
 * reads the saved view mode and requests page 1 through loadData. It also wires a load button and
 * scroll listeners on both views; each of these raises mCurrentPage, rebuilds URL_LIST_MANGA and
 * calls loadData again. loadData appends each parsed item to one shared list and rebuilds both
 * adapters over it, while the loading flag lets the scroll listeners start only one request at a
 * time. The options menu toggles between list and grid, and onOptionsItemSelected stores the
 * chosen mode in the "ViewMode" preferences, where onCreateView reads it back.
 */
package com.telvavio.appkomikindonew.ui.list_manga;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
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
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.utils.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListMangaFragment extends Fragment {

    /**
     * The two view modes; the chosen one is stored as an int under "currentViewmode" in the
     * "ViewMode" preferences, and list is the default when nothing is stored.
     */
    static final int VIEW_MODE_LISTVIEW = 0;
    static final int VIEW_MODE_GRIDVIEW = 1;

    private RecyclerView recyclerView;
    /**
     * Every page received is appended here, so the list grows across pages and both adapters are
     * built over all of it.
     */
    private List<ArrayListManga> arrayListMangas;
    /**
     * Address of the next request, made of URL with the page number appended, so page 3 gives
     * Config.JSON_URL_LIST followed by "3"; it must be set before each loadData call, which reads
     * it.
     */
    String URL_LIST_MANGA;
    private Button btnload;
    private GridView gridView;
    private ViewStub stubelist;
    private ViewStub stubgrid;

    /**
     * 1-based page number; it is raised before each request and lowered again in loadData's error
     * listener when a request fails.
     */
    private int mCurrentPage = 1;
    private int totalPages = 10;
    int total;
    /**
     * True while a page is on its way, so that scrolling asks for one page at a time and pages
     * arrive in order; it stays true after an empty page, the end of the list.
     */
    private boolean loading;

    private static final String URL = Config.JSON_URL_LIST;

    private int currentViewmode = VIEW_MODE_LISTVIEW;

    /**
     * Layout state saved by the RecyclerView scroll listener and restored after each adapter swap;
     * it stays null until the first downward scroll.
     */
    private Parcelable recyclerViewState;

    /**
     * Scratch values for the RecyclerView end-of-list test, refreshed on each downward scroll.
     */
    int pastVisiblesItems,visibleItemCount,totalItemCount;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The theme follows the app-wide night mode setting and is set on the activity before the
        // layout is inflated.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            getActivity().setTheme(R.style.darktheme);
        } else {
            getActivity().setTheme(R.style.AppTheme);
        }
        View view = inflater.inflate(R.layout.fragment_list_manga,container,false);
        setHasOptionsMenu(true);

        URL_LIST_MANGA = URL + mCurrentPage;
        arrayListMangas = new ArrayList<>();

        stubelist = view.findViewById(R.id.stub_list);
        stubgrid = view.findViewById(R.id.stub_grid);

        // Both stubs are inflated up front so both views exist and both receive adapters;
        // switchView then only changes which one is visible.
        stubgrid.inflate();
        stubelist.inflate();

        gridView = view.findViewById(R.id.list_manga_grid);
        recyclerView = view.findViewById(R.id.list_manga);

        // Restores the view mode saved by onOptionsItemSelected, falling back to list mode.
        SharedPreferences sharedPreferences =getActivity().getSharedPreferences("ViewMode",Context.MODE_PRIVATE);
        currentViewmode = sharedPreferences.getInt("currentViewmode", VIEW_MODE_LISTVIEW);

        // loadData sets loading to true at once, so the scroll listeners attached below cannot
        // start a second request for the still-empty views before page 1 answers.
        loadData();
        switchView();

        btnload = view.findViewById(R.id.btnload);
        btnload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v){
                // The button asks for the next page without checking loading, then lets
                // toggleButtons decide whether the button stays.
                mCurrentPage = mCurrentPage + 1;
                URL_LIST_MANGA = URL + mCurrentPage;
                loadData();
                toggleButtons();

            }
        });


        gridView.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the end of the grid is reached
                if(!loading && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // The check above passes when the last visible row reaches the end: first
                    // visible 12 plus 8 visible is 20, and with 20 items that is >= 20, so the
                    // next page is requested.
                    mCurrentPage = mCurrentPage + 1;
                    URL_LIST_MANGA = URL + mCurrentPage;
                    loadData();
                }
            }
        });


        // A vertical layout, not reversed, so the last adapter item is at the bottom where the
        // scroll test looks.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls (positive dy) are tested, so scrolling back up never asks
                // for a page.
                if (dy > 0)
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    // The layout state is captured on every downward scroll so that the adapter
                    // swap in loadData can put the list back at the same position.
                    recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();

                    // With 5 children on screen, first visible position 15 and 20 items, 5 + 15 >=
                    // 20 holds and the next page is requested.
                    if (!loading && (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                    {
                        mCurrentPage = mCurrentPage + 1;
                        URL_LIST_MANGA = URL + mCurrentPage;
                        loadData();
                    }
                }
            }
        });

        return view;
    }

    private void switchView() {
        // Once a ViewStub has been inflated, setVisibility on it is passed to the inflated view,
        // so these calls show one view and hide the other.
        if(currentViewmode == VIEW_MODE_LISTVIEW){
            stubelist.setVisibility(View.VISIBLE);
            stubgrid.setVisibility(View.GONE);
        }else {
            stubelist.setVisibility(View.GONE);
            stubgrid.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Hides the load button once totalPages equals total. Otherwise, when fewer than 20 remain,
     * totalPages is raised to total: with totalPages 10 and total 25, 30 > 25, remain is 15 and
     * totalPages becomes 25. While total is unknown (0), the button stays.
     */
    private void toggleButtons() {

        if (total > 0 && totalPages == total)
        {
            btnload.setEnabled(false);
            btnload.setVisibility(View.GONE);
        }
        else
        {
            if(total > 0 && (totalPages + 20 )> total)
            {
                int remain = total - totalPages;
                totalPages = totalPages + remain;
            }
        }
    }

    private void loadData(){
        // Set before the request is queued, so scroll events that arrive while it is in flight see
        // it and do not request again.
        loading = true;

        //Creating a string request
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_LIST_MANGA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONArray jsonArray = new JSONArray(response);
                            // getString and getJSONArray throw JSONException on a missing key.
                            // That ends the loop: items added before it stay in the list, but the
                            // adapters are not rebuilt for this page.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String title = jsonObject.getString("title");
                                String img = jsonObject.getString("img");
                                String type = jsonObject.getString("type");
                                String url = jsonObject.getString("url");
                                String score = jsonObject.getString("score");
                                // Only the chapter value gets a display prefix; the other fields
                                // are passed on as received.
                                String chapter = "Latest Ch." + jsonObject.getString("chapter");

                                JSONArray jsonArrayGenre = jsonObject.getJSONArray("genre");

                                String[] genreseperate = new String[jsonArrayGenre.length()];

                                for (int b = 0; b < jsonArrayGenre.length(); b++)
                                    genreseperate[b] = jsonArrayGenre.optString(b);

                                // Arrays.toString joins the genres into one string with brackets
                                // and commas, so ["Action", "Drama"] becomes "[Action, Drama]".
                                String serparatearr = Arrays.toString(genreseperate);

                                ArrayListManga listManga = new ArrayListManga(title, img, url, type,
                                        score, chapter, serparatearr);

                                arrayListMangas.add(listManga);
                            }
                            loading = jsonArray.length() == 0;

                            // Fresh adapters are built over the whole accumulated list for each
                            // page. Restoring the saved layout state right after setAdapter keeps
                            // the list at the position reached instead of jumping back to the top.
                            ListMangaAdapter listMangaAdapter = new ListMangaAdapter(arrayListMangas,getActivity());
                            recyclerView.setAdapter(listMangaAdapter);
                            recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);

                            // The grid adapter is only built while the fragment is attached to an
                            // activity.
                            if (getActivity() != null) {
                                GridviewListMangaAdapter gridviewListMangaAdapter = new GridviewListMangaAdapter(arrayListMangas, getActivity());
                                gridView.setAdapter(gridviewListMangaAdapter);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing loading lets the next scroll or tap try again.
                loading = false;
                // A failed page is asked for again by the next scroll or tap.
                mCurrentPage = mCurrentPage - 1;
                String message = null;
                if(getActivity() != null) {
                    // The message is picked by Volley error subclass; any other error type leaves
                    // it null.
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

                    // The toast is only shown while the fragment is attached to an activity, the
                    // same check that guards the message choice.
                    Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });

        if(getActivity() !=null) {
            // A fresh queue is made for each request, and the finished listener stops it once this
            // request completes, so no queue is kept between pages.
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
            requestQueue.addRequestFinishedListener(done -> requestQueue.stop());
            requestQueue.add(stringRequest);
        }
    }
    /**
     * Requests the given address and walks each object in the returned array, reading title, img,
     * type, score and the first element of its "data" array. A missing key or an empty "data"
     * array throws JSONException, which is caught and printed.
     */
    private void loadgenre(final String url) {

        //Creating a string request
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                jsonObject.getString("title");
                                jsonObject.getString("img");
                                jsonObject.getString("type");
                                jsonObject.getString("score");
                                jsonObject.getJSONArray("data").getJSONObject(0);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same message mapping as in loadData, but neither loading nor the page number is
                // changed here.
                String message = null;
                if(getActivity() != null) {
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

                    Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });

        if(getActivity() !=null) {
            // This queue is built on the activity rather than the application context, and it too
            // is stopped once its one request finishes.
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.addRequestFinishedListener(done -> requestQueue.stop());
            requestQueue.add(stringRequest);
        }
    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.switch_view,menu);
        super.onCreateOptionsMenu(menu, inflater);
        final MenuItem menuItem = menu.findItem(R.id.item_menu_1);
        // The icon reflects the current mode: the list icon in list mode, the module icon in grid
        // mode.
        if (currentViewmode == VIEW_MODE_LISTVIEW)
        {
            menuItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_view_list_black_24dp));
        }
        else
        {
            menuItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_view_module_black_24dp));
        }
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            // Returning false passes the item on to onOptionsItemSelected, which flips
            // currentViewmode. The icon set here is therefore the one for the mode about to be
            // chosen, while switchView here still sees the old mode, so the visible switch happens
            // in onOptionsItemSelected.
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                if(currentViewmode == VIEW_MODE_LISTVIEW){
                    menuItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_view_module_black_24dp));
                    switchView();
                }else {
                    menuItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_view_list_black_24dp));
                    switchView();
                }
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.item_menu_1:
                // Toggles between the two modes, and switchView right after applies the new one.
                if (currentViewmode == VIEW_MODE_LISTVIEW)
                {
                    currentViewmode = VIEW_MODE_GRIDVIEW;
                }
                else
                {
                    currentViewmode = VIEW_MODE_LISTVIEW;
                }
                switchView();
                final SharedPreferences preferences = getActivity().getSharedPreferences("ViewMode", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("currentViewmode", currentViewmode);
                // commit writes the preference synchronously and returns only once it is stored.
                editor.commit();
                break;
        }
        // Returns true for every item, so each selection counts as handled.
        return true;
    }
}
