/*
 * Sends the typed words to the server's search URL and redraws the grid from the JSON array it
 * returns. The results list is shared with the adapter: each search clears and refills that same
 * list in place and then notifies the adapter. For that reason the list is never replaced. The
 * keyboard's search action and the search button both go through search, and the filter button
 * only opens ActivityFilter.
 */
package com.telvavio.appkomikindonew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.telvavio.appkomikindonew.Activity.ActivityFilter;
import com.telvavio.appkomikindonew.Adapter.SearchAdapter;
import com.telvavio.appkomikindonew.Array.ArraySearch;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.utils.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The search section: the titles that hold the words typed, from the server's search; a cover
 * opens the comic. The filter screen opens from here too.
 */
public class FragmentSearch extends Fragment {
    /**
     * The adapter holds this same list instance, which is why it is final and only cleared and
     * refilled.
     */
    private final ArrayList<ArraySearch> results = new ArrayList<>();
    private SearchAdapter adapter;
    /**
     * Shown when the last answer produced no items, hidden otherwise.
     */
    private TextView empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        final EditText query = view.findViewById(R.id.search);
        empty = view.findViewById(R.id.empty);
        GridView grid = view.findViewById(R.id.gridview);
        adapter = new SearchAdapter(results, getActivity());
        grid.setAdapter(adapter);

        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Returning false lets any other
                // action keep its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(query.getText().toString());
                    return true;
                }
                return false;
            }
        });
        view.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(query.getText().toString());
            }
        });
        view.findViewById(R.id.btn_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityFilter.class));
            }
        });
        return view;
    }

    private void search(String words) {
        // Blank or whitespace-only input shows a toast and sends no request.
        if (words.trim().isEmpty()) {
            Toast.makeText(getActivity(), "Ketik judul yang dicari", Toast.LENGTH_SHORT).show();
            return;
        }
        String url;
        try {
            // The words are trimmed and URL-encoded before being appended, e.g. " one piece "
            // becomes "one+piece" after Config.JSON_SEARCH.
            url = Config.JSON_SEARCH + URLEncoder.encode(words.trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on the platform, so this branch is not expected to run.
            // The checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is cleared before parsing. If parsing fails partway, the items read
                // before the failing one stay: an error at index 3 leaves items 0 to 2 in the
                // grid.
                results.clear();
                try {
                    JSONArray items = new JSONArray(response);
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        // Each item must have title, img and url. getString throws JSONException
                        // for a missing key, which ends the loop.
                        results.add(new ArraySearch(item.getString("title"), item.getString("img"), item.getString("url")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                empty.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast is shown only while the fragment is still attached to an activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A new queue is made for each search and stopped once its single request finishes, so its
        // worker threads don't keep running.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.addRequestFinishedListener(done -> requestQueue.stop());
        requestQueue.add(request);
    }
}
