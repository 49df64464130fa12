/*
 * Shows a short preview of chapters fetched as JSON from SinglePost.JSON_URL_CHAPTER, with a
 * button that opens ListChapterAllActivity. onCreateView sets up the views and the shared
 * arrayChapterLists. Each onResume clears that list and calls loadData, which sends a Volley GET,
 * parses the array and builds a new ChapterListAdapter from it. The progress bar is hidden after
 * success, parse failure or network error alike.
 */
package com.telvavio.appkomikindonew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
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
import com.telvavio.appkomikindonew.Activity.ListChapterAllActivity;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.SinglePost;
import com.telvavio.appkomikindonew.singlepost.chapterlist.ArrayChapterList;
import com.telvavio.appkomikindonew.singlepost.chapterlist.ChapterListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentChapter extends Fragment {

    private RecyclerView recyclerView;
    private ArrayList<ArrayChapterList> arrayChapterLists;
    private ChapterListAdapter adapter;
    private ProgressBar progressBar;
    private int totalPages = 10;
    private Button btn_seeall;
    /**
     * Holds the "data" length of the object parsed most recently. It is overwritten for each
     * object in the response.
     */
    int total = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_chapter, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progressBar);
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        arrayChapterLists = new ArrayList<>();
        recyclerView.setLayoutManager(layoutManager);
        btn_seeall = view.findViewById(R.id.btn_seeall);
        // The intent carries no extras, so nothing from this fragment's data is passed to the
        // opened activity.
        btn_seeall.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           Intent intent = new Intent(getActivity(), ListChapterAllActivity.class);
                           startActivity(intent);
                       }
                   });

        return view;
    }

    /**
     * Requests the chapter JSON array and rebuilds the adapter from arrayChapterLists. Parse
     * failures are printed and said, and the progress bar is hidden either way, errors too.
     */
    private void loadData() {

        // Volley delivers both listeners on the main thread, so they can touch the views directly.
        StringRequest request = new StringRequest(Request.Method.GET, SinglePost.JSON_URL_CHAPTER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The response must be an array of objects, each with "title", "img",
                            // "type", "limit", "typeads" and a "data" array whose items carry
                            // "download", "chapter" and "url". Any missing key throws
                            // JSONException and jumps to the catch.
                            JSONArray array = new JSONArray(response);

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                String title = o.getString("title");
                                String thumb = o.getString("img");
                                String totalmatch = o.getString("type");

                                JSONArray jsonArray = o.getJSONArray("data");
                                total = jsonArray.length();
                                // Lists at most the first five entries of "data". Three entries
                                // list three, and twelve entries list five.
                                if(total<5){
                                    for (int j = 0; j < total; j++) {
                                        JSONObject object = jsonArray.getJSONObject(j);
                                        String chapterul = object.getString("download");
                                        // Each row repeats its parent's title, image, type, limit
                                        // and typeads. j is the position within that parent's
                                        // "data" and restarts at 0 for each parent. For example,
                                        // two parents with three items each give six rows,
                                        // numbered 0 to 2 twice.
                                        arrayChapterLists.add(new ArrayChapterList(j, title, totalmatch, object.getString("chapter"), object.getString("url"), thumb, chapterul, o.getInt("limit"), o.getInt("typeads")));

                                    }
                                }else{
                                    for (int j = 0; j < 5; j++) {
                                        JSONObject object = jsonArray.getJSONObject(j);
                                        String chapterul = object.getString("download");
                                        arrayChapterLists.add(new ArrayChapterList(j, title, totalmatch, object.getString("chapter"), object.getString("url"), thumb, chapterul, o.getInt("limit"), o.getInt("typeads")));

                                    }
                                }



                            }
                            // Reached only when the whole array parses. On a JSONException no new
                            // adapter is set, and the rows added before the failure stay in the
                            // list until the next onResume clears it.
                            adapter = new ChapterListAdapter(arrayChapterLists, getActivity());
                            recyclerView.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The response can arrive after the fragment has left its activity.
                            // The Toast needs that activity's context, so it is skipped then.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity().getApplicationContext(), "Kesalahan parsing! Silakan coba lagi setelah beberapa waktu !!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Runs after both the success path and the parse-failure path, so the list
                        // is shown even when it is empty.
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() != null) {
                            String message = null;
                            // In Volley, NoConnectionError extends NetworkError, so no-connection
                            // failures match this first branch. Both branches give the same text.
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

                            Toast.makeText(getActivity().getApplicationContext(),
                                    message,
                                    Toast.LENGTH_SHORT).show();

                        }
                        // Only the progress bar is hidden here. The list's visibility is left as
                        // it was.
                        progressBar.setVisibility(View.GONE);
                    }
                });

        // When the fragment is detached, no request is sent and the progress bar is left as it is.
        if (getActivity() != null) {
            // A new request queue is created on every call, and stopped once its request is done.
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            // The listener fires once the single request finishes, whether it succeeds, fails or
            // is cancelled, and then stops that queue.
            requestQueue.addRequestFinishedListener(done -> requestQueue.stop());
            requestQueue.add(request);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing before each load keeps a return to this screen from appending a second copy of
        // every row.
        arrayChapterLists.clear();
        loadData();
    }

}
