/*
 * Fetches one JSON array from SinglePost.JSON_URL_CHAPTER with Volley. The chapter entries of its
 * first object become ArrayChapterList rows that share that comic's title, cover, type, limit and
 * ad type, and ListChapterAllAdapter shows them. The full list lives in chapters and is not
 * altered after loading. The search box builds a filtered copy on every edit and passes it to the
 * adapter's setFilter, so clearing the box restores every chapter.
 */
package com.telvavio.appkomikindonew.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.telvavio.appkomikindonew.Adapter.ListChapterAllAdapter;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.SinglePost;
import com.telvavio.appkomikindonew.singlepost.chapterlist.ArrayChapterList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Every chapter of the comic last opened in SinglePost (SinglePost.JSON_URL_CHAPTER), newest
 * first, with a box that narrows the list to the chapters whose number contains what is typed.
 */
public class ListChapterAllActivity extends AppCompatActivity {
    /**
     * Filled once by loadChapters; text typed before the response arrives filters an empty list,
     * and the load then shows the whole list whatever the box holds.
     */
    private final ArrayList<ArrayChapterList> chapters = new ArrayList<>();
    private ListChapterAllAdapter adapter;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_chapter_all);
        progressBar = findViewById(R.id.progressBar);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ListChapterAllAdapter(chapters, this);
        recyclerView.setAdapter(adapter);

        EditText search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both sides are lower-cased with Locale.ROOT, so matching ignores case the same
                // way on every device; an empty query is contained in every label and so matches
                // all of them.
                String query = s.toString().trim().toLowerCase(Locale.ROOT);
                ArrayList<ArrayChapterList> found = new ArrayList<>();
                for (ArrayChapterList chapter : chapters) {
                    // A substring match on the chapter label: typing "1" keeps labels such as "1",
                    // "10" and "21".
                    if (chapter.getChapter().toLowerCase(Locale.ROOT).contains(query)) {
                        found.add(chapter);
                    }
                }
                adapter.setFilter(found);
            }
        });
        loadChapters();
    }

    private void loadChapters() {
        StringRequest request = new StringRequest(Request.Method.GET, SinglePost.JSON_URL_CHAPTER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden before parsing, so the spinner goes away even when the JSON is rejected.
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject comic = new JSONArray(response).getJSONObject(0);
                    // The regex \' matches a plain apostrophe, so "Hell's" becomes "Hell s" in
                    // every row's title.
                    String title = comic.getString("title").replaceAll("\\'", " ");
                    String img = comic.getString("img");
                    String type = comic.getString("type");
                    int limit = comic.getInt("limit");
                    int typeads = comic.getInt("typeads");
                    JSONArray data = comic.getJSONArray("data");
                    // The index i becomes the row's position value, so positions follow the
                    // response order starting at 0.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject chapter = data.getJSONObject(i);
                        chapters.add(new ArrayChapterList(i, title, type, chapter.getString("chapter"),
                                chapter.getString("url"), img, chapter.getString("download"), limit, typeads));
                    }
                    // Passes the full list itself, not a copy.
                    adapter.setFilter(chapters);
                } catch (JSONException e) {
                    // A missing key or malformed entry stops parsing at that point, and only this
                    // toast is shown.
                    Toast.makeText(getApplicationContext(), "Daftar chapter tidak tersedia", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!", Toast.LENGTH_SHORT).show();
            }
        });
        // A new queue for each load, stopped once its single request finishes so that its worker
        // threads don't outlive the request.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(done -> requestQueue.stop());
        requestQueue.add(request);
    }
}
