/*
 * Builds the home screen in two stages. onCreateView wires the fixed genre and demographic tiles
 * and the category links at once, then starts one network request. When that request answers, show
 * fills the slider, latest, colored, popular, recommended and anime sections. The inflated root is
 * kept in a field that category, grid and show all read, so it is assigned first. show parses the
 * sections in order, and a JSON error stops it partway with a toast.
 */
package com.telvavio.appkomikindonew.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.telvavio.appkomikindonew.Activity.ActivityManga;
import com.telvavio.appkomikindonew.Adapter.AdapterGridMore;
import com.telvavio.appkomikindonew.Adapter.AdapterKomik;
import com.telvavio.appkomikindonew.Adapter.AnimeAdapter;
import com.telvavio.appkomikindonew.Adapter.DemografisAdapter;
import com.telvavio.appkomikindonew.Adapter.Grid_LatestAdapter;
import com.telvavio.appkomikindonew.Adapter.ImagePagerAdapter;
import com.telvavio.appkomikindonew.Array.ArrayAnime;
import com.telvavio.appkomikindonew.Array.ArrayDemografis;
import com.telvavio.appkomikindonew.Array.ArrayGridLatest;
import com.telvavio.appkomikindonew.Array.ArrayKomik;
import com.telvavio.appkomikindonew.Array.PlayerLoadSlider;
import com.telvavio.appkomikindonew.ExpandableHeightGridView;
import com.telvavio.appkomikindonew.MainActivity;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.SinglePost;
import com.telvavio.appkomikindonew.ui.genre.list_genre.ArrayGenre1;
import com.telvavio.appkomikindonew.ui.genre.list_genre.GenreAdapter1;
import com.telvavio.appkomikindonew.ui.home.manga_terbaru.ArrayMangaTerbaru;
import com.telvavio.appkomikindonew.ui.home.manga_terbaru.MangaTerbaruAdapater;
import com.telvavio.appkomikindonew.utils.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The home section: one request to Config.JSON_URL_HOME feeds the featured slider, the latest
 * updates, the latest colour comics, the popular and recommended comics and the partner app's
 * card; the genre and demographic tiles open their lists, and the category entries open
 * ActivityManga.
 */
public class HomeFragment extends Fragment {
    /**
     * This is the inflated root. category, grid and show find their views through it, so it must
     * be set before any of them run.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);

        // The refresh button asks the hosting activity to reload. The cast assumes the fragment
        // sits in MainActivity and throws ClassCastException otherwise.
        view.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).refreshMyData();
            }
        });
        // Each category entry opens ActivityManga with the given string as its title extra; the
        // A-Z entry, for example, passes "listmanga".
        category(R.id.cat_manga, "Manga");
        category(R.id.cat_manhua, "Manhua");
        category(R.id.cat_manhwa, "Manhwa");
        category(R.id.cat_bewarna, "KomikBewarna");
        category(R.id.cat_hitamputih, "hitamputih");
        category(R.id.cat_az, "listmanga");
        category(R.id.cat_histori, "histori");

        // Eight fixed tiles are shown three per row. The third argument is the term each tile
        // belongs to, so Magic and School Life go by theme rather than genres.
        ArrayList<ArrayGenre1> genres = new ArrayList<>();
        genres.add(new ArrayGenre1("Action", R.drawable.ic_machine_gun, "genres"));
        genres.add(new ArrayGenre1("Comedy", R.drawable.ic_comedy, "genres"));
        genres.add(new ArrayGenre1("Fantasy", R.drawable.ic_fantasi, "genres"));
        genres.add(new ArrayGenre1("Romance", R.drawable.ic_romance, "genres"));
        genres.add(new ArrayGenre1("Isekai", R.drawable.ic_isekai, "genres"));
        genres.add(new ArrayGenre1("Slice of Life", R.drawable.ic_sliceoflife, "genres"));
        genres.add(new ArrayGenre1("Magic", R.drawable.m, "theme"));
        genres.add(new ArrayGenre1("School Life", R.drawable.s, "theme"));
        grid(R.id.genre, 3).setAdapter(new GenreAdapter1(genres, getActivity()));

        // Four demographic tiles fill one row of a four-column grid.
        ArrayList<ArrayDemografis> demographics = new ArrayList<>();
        demographics.add(new ArrayDemografis("Josei", R.drawable.ic_josei));
        demographics.add(new ArrayDemografis("Seinen", R.drawable.s));
        demographics.add(new ArrayDemografis("Shoujo", R.drawable.s));
        demographics.add(new ArrayDemografis("Shounen", R.drawable.s));
        grid(R.id.demografis, 4).setAdapter(new DemografisAdapter(demographics, getActivity()));

        // The fixed sections are wired before the request, so they appear while the network answer
        // is still pending.
        loadHome();
        return view;
    }

    /**
     * Binds a click on the view with this id to opening ActivityManga for one category string. The
     * string is captured per call, so each entry keeps its own value.
     */
    private void category(int id, final String title) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityManga.class).putExtra("title", title));
            }
        });
    }

    /**
     * Finds a RecyclerView in the root: columns 0 gives a vertical list, and any other count gives
     * a grid with that many columns. Nested scrolling is turned off so the list moves with the
     * page's scrolling parent instead of scrolling on its own.
     */
    private RecyclerView grid(int id, int columns) {
        RecyclerView recyclerView = view.findViewById(id);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(columns == 0
                ? new LinearLayoutManager(getActivity())
                : new GridLayoutManager(getActivity(), columns));
        return recyclerView;
    }

    private void loadHome() {
        StringRequest request = new StringRequest(Request.Method.GET, Config.JSON_URL_HOME, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The answer can arrive after the fragment has left its activity. In that case
                // nothing is touched.
                if (getActivity() == null) {
                    return;
                }
                // The progress bar is hidden on both the success and error paths, so it never
                // stays spinning after the answer.
                view.findViewById(R.id.progressBar).setVisibility(View.GONE);
                try {
                    // A JSONException from show ends it at the section that failed. Sections
                    // filled earlier stay on screen, the rest stay empty, and a toast is shown.
                    show(new JSONObject(response));
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "Kesalahan parsing! Silakan coba lagi setelah beberapa waktu !!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    view.findViewById(R.id.progressBar).setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A fresh queue is made per load and stopped as soon as its one request finishes, so its
        // worker threads don't stay running.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.addRequestFinishedListener(done -> requestQueue.stop());
        requestQueue.add(request);
    }

    /**
     * Fills the sections in a fixed order: slider, latest, colored, popular, recommended, anime.
     * Each section reads its array with getJSONArray and each field with getString, so a missing
     * array or field throws and stops every later section. If "colored" is missing, for example,
     * the slider and the latest list show and the rest stay empty.
     */
    private void show(JSONObject home) throws JSONException {
        ArrayList<PlayerLoadSlider> slider = new ArrayList<>();
        JSONArray items = home.getJSONArray("slider");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // Slider items need title, cover, img and url, in the order the PlayerLoadSlider
            // constructor takes them.
            slider.add(new PlayerLoadSlider(item.getString("title"), item.getString("cover"), item.getString("img"), item.getString("url")));
        }
        ((ViewPager) view.findViewById(R.id.slider)).setAdapter(new ImagePagerAdapter(getActivity(), slider));

        ArrayList<ArrayMangaTerbaru> latest = new ArrayList<>();
        items = home.getJSONArray("latest");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // Field order matters: title, img, score, views, colorized, status, url, type,
            // chapter, time, url_chapter. The colored section below reads the same eleven keys
            // into a different holder.
            latest.add(new ArrayMangaTerbaru(item.getString("title"), item.getString("img"), item.getString("score"),
                    item.getString("views"), item.getString("colorized"), item.getString("status"), item.getString("url"),
                    item.getString("type"), item.getString("chapter"), item.getString("time"), item.getString("url_chapter")));
        }
        // Latest updates are shown as a vertical list, since 0 columns selects a
        // LinearLayoutManager.
        grid(R.id.latest, 0).setAdapter(new MangaTerbaruAdapater(latest, getActivity()));

        ArrayList<ArrayGridLatest> colored = new ArrayList<>();
        items = home.getJSONArray("colored");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            colored.add(new ArrayGridLatest(item.getString("title"), item.getString("img"), item.getString("score"),
                    item.getString("views"), item.getString("colorized"), item.getString("status"), item.getString("url"),
                    item.getString("type"), item.getString("chapter"), item.getString("time"), item.getString("url_chapter")));
        }
        ExpandableHeightGridView coloredGrid = view.findViewById(R.id.grid_latest);
        // Expanded so the grid takes the height of all its rows inside the scrolling page.
        coloredGrid.setExpanded(true);
        coloredGrid.setAdapter(new Grid_LatestAdapter(colored, getActivity()));

        // Popular comics use the shared komik parser and are shown as a vertical list.
        grid(R.id.popular, 0).setAdapter(new AdapterKomik(komik(home.getJSONArray("popular")), getActivity()));
        ExpandableHeightGridView recommended = view.findViewById(R.id.grid_more);
        recommended.setExpanded(true);
        // The list is final so the click listener can read the entry at the tapped position; the
        // list and the adapter share the same indexes.
        final ArrayList<ArrayKomik> more = komik(home.getJSONArray("recommended"));
        recommended.setAdapter(new AdapterGridMore(more, getActivity()));
        recommended.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Opens SinglePost with the tapped entry's URL, cover and title under the extra
                // keys urlpostsingle, urlimage and title.
                startActivity(new Intent(getActivity(), SinglePost.class).putExtra("urlpostsingle", more.get(position).getUrl())
                        .putExtra("urlimage", more.get(position).getImage()).putExtra("title", more.get(position).getTitle()));
            }
        });

        ArrayList<ArrayAnime> anime = new ArrayList<>();
        items = home.getJSONArray("anime");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // Anime items need title, episode and img. This is the last section, so it fills only
            // when every earlier section parsed without error.
            anime.add(new ArrayAnime(item.getString("title"), item.getString("episode"), item.getString("img")));
        }
        grid(R.id.anime, 0).setAdapter(new AnimeAdapter(anime, getActivity()));
    }

    /**
     * Shared by the popular and recommended sections. It reads seven keys per item (title, type,
     * img, score, url, chapter, time) in the ArrayKomik constructor's order. A missing key throws
     * JSONException up through show.
     */
    private static ArrayList<ArrayKomik> komik(JSONArray items) throws JSONException {
        ArrayList<ArrayKomik> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            list.add(new ArrayKomik(item.getString("title"), item.getString("type"), item.getString("img"),
                    item.getString("score"), item.getString("url"), item.getString("chapter"), item.getString("time")));
        }
        return list;
    }
}
