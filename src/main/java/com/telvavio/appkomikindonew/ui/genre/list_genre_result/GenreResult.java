/*
 * Lists the comics that belong to one genre or term, fetched page by page as JSON over Volley.
 * onCreate picks a base URL from the "term" extra, builds the first page's URL, wires a scroll
 * listener and a refresh button, then calls loadData and attaches an adapter to
 * arrayGenreResultList. Each loadData call appends the parsed page to that shared list and
 * notifies the adapter. The scroll listener and the request callbacks share mLoading and
 * mCurrentPage, so the listener starts no new page while one is still loading.
 */
package com.telvavio.appkomikindonew.ui.genre.list_genre_result;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

public class GenreResult extends AppCompatActivity{

    String JSON_URL_GENRE_RESULT, pagenavi;
    // base URL of the selected term, used to build each page's URL
    String termUrl;
    RecyclerView recyclerView;
    GenreResultAdapter adapter;
    private List<ArrayGenreResult> arrayGenreResultList;
    String genre;
    private TextView title;
    private int totalPages=10;
    private int mCurrentPage = 1;
    int total=20;
    /**
     * Starts true so the scroll listener cannot ask for page 2 before the first page requested in
     * onCreate has come back; each response or error sets it false.
     */
    private boolean mLoading=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.genre_result);
        Intent i = getIntent();

        genre = i.getExtras().getString("genre");

        String term = i.getExtras().getString("term");

        title = findViewById(R.id.title);
        title.setText(genre);
        setTitle("List Genre " + genre + "");

        pagenavi = "&paged=";

        // The term selects which Config base URL is used, and termUrl keeps it so later pages need
        // only genre and page number appended. With term "theme" and page 1 the URL is
        // Config.JSON_Term_Theme + genre + "&paged=1".
        if(term.equals("genres")){
            termUrl = Config.JSON_GENRE;
            JSON_URL_GENRE_RESULT = Config.JSON_GENRE+genre+pagenavi+mCurrentPage;
        }else if(term.equals("content")){
            termUrl = Config.JSON_Term_Content;
            JSON_URL_GENRE_RESULT = Config.JSON_Term_Content+genre+pagenavi+mCurrentPage;
        }else if(term.equals("theme")){
            termUrl = Config.JSON_Term_Theme;
            JSON_URL_GENRE_RESULT = Config.JSON_Term_Theme+genre+pagenavi+mCurrentPage;
        }else if(term.equals("demographic")){
            termUrl = Config.JSON_Term_Demograpic;
            JSON_URL_GENRE_RESULT = Config.JSON_Term_Demograpic+genre+pagenavi+mCurrentPage;
        }

        arrayGenreResultList = new ArrayList<>();
        recyclerView = findViewById(R.id.genre_result);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView,newState);

                // canScrollVertically(1) is false once the list cannot move further down.
                // Requiring SCROLL_STATE_IDLE makes this run when a drag or fling comes to rest at
                // the bottom, not on every scroll step.
                if(!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE){
                    // Do pagination.. i.e. fetch new data

                    if(!mLoading){

                        // The page advances before the request, for example from 1 to 2, which
                        // gives termUrl + genre + "&paged=2".
                        mCurrentPage++;

                        JSON_URL_GENRE_RESULT = termUrl+ genre +pagenavi+mCurrentPage;
                        // Set before loadData so further idle events at the bottom are ignored
                        // until this page's callback clears it.
                        mLoading=true;
                        loadData();

                    }
                }
            }
        });

        LinearLayout weblink_refresh = findViewById(R.id.refresh);
        weblink_refresh.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // recreate restarts the activity with the same intent, so onCreate runs again and
                // the list reloads from page 1.
                recreate();
            }
        });

        // loadData is called before the adapter is assigned. This works because Volley delivers
        // the response on the main thread, and that cannot happen until onCreate has returned.
        loadData();
        adapter = new GenreResultAdapter(arrayGenreResultList,getApplicationContext());
        recyclerView.setAdapter(adapter);

    }

    /**
     * Issues one GET for the current JSON_URL_GENRE_RESULT and appends its items to
     * arrayGenreResultList. Callers set that URL and mLoading beforehand.
     */
    private void loadData() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, JSON_URL_GENRE_RESULT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            //Siapkan json array dari respons
                            JSONArray result = new JSONArray(response);
                            // Each element of the array becomes one list item, appended after the
                            // items from earlier pages.
                            for (int i = 0; i < result.length(); i++) {
                                //di definisikan ulang json array menjadi satu object result.getJSONObject(i);
                                JSONObject data = result.getJSONObject(i);

                                // This local title shadows the TextView field, so the field is not
                                // touched here.
                                String title = data.getString("title");
                                String img = data.getString("img");
                                String type = data.getString("type");
                                String url = data.getString("url");
                                String score = data.getString("score");
                                String views = data.getString("views");
                                String colorized = data.getString("colorized");
                                String status = data.getString("status");
                                // Every key here is required, since getString, getJSONArray and
                                // getJSONObject throw when it is absent. Inside the genre array,
                                // optString is used, which does not throw.
                                JSONArray array = data.getJSONArray("genre");
                                JSONObject data_object = data.getJSONObject("data");
                                String time = data_object.getString("time");
                                // For example, a "chapter" of "12" is shown as "Chapter 12".
                                String chapter = "Chapter "+data_object.getString("chapter");
                                // This local array shadows the genre field, which still holds the
                                // selected genre name used for later page URLs.
                                String[] genre = new String[array.length()];

                                    int lengthJsonArr = array.length();

                                    for(int j=0; j < lengthJsonArr; j++) {
                                        genre[j] = array.optString(j);
                                    }

                                // Arrays.toString joins the names as "[Action, Drama]";
                                // GenreResultAdapter strips the brackets when it shows them.
                                String gen = Arrays.toString(genre);
                                ArrayGenreResult listItem = new ArrayGenreResult(title, img, url, type, score,views,colorized,status,gen,chapter,time);
                                arrayGenreResultList.add(listItem);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A missing key throws before the loop ends. Items already added stay in
                        // the list and are announced here all the same.
                        adapter.notifyDataSetChanged();
                        mLoading = false;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Kode menampilkan pesan error

                String message = null;
                // The first matching branch picks the message. AuthFailureError gets the same
                // no-internet text as the network errors.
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

                Toast.makeText(getApplicationContext(),
                        message, Toast.LENGTH_SHORT).show();
                // A failed page is asked for again at the next scroll to the end.
                mCurrentPage--;
                mLoading = false;

            }
        });
        //di masukkan request ke request queue
        // Adding request to request queue
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Each call creates its own queue. Stopping the queue once its one request has finished
        // ends that queue's dispatcher threads.
        requestQueue.addRequestFinishedListener(done -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }
}
