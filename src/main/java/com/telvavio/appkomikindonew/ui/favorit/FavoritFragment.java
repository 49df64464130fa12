/*
 * Shows the rows of the local favorit table as a grid, and lets the user sort them with a
 * four-entry spinner, open one in SinglePost, or select several and delete them. Sorting by update
 * first runs GetData_updateListfavorit, which fetches a list of updated titles from a server,
 * marks and stamps the matching rows, then calls starawal to rebuild the grid from a fresh query.
 * The other three sorts rebuild the grid at once. The field cursor is the shared hand-off:
 * onResume and onItemSelected replace it, and starawal or the sort branches read each of its rows
 * into arrayFavorits and a new FavoritAdapter. Selection runs through a support action mode held
 * in a static field; a long press starts it, and it ends when the count reaches zero, after a
 * delete, or in onPause and onStop.
 */
package com.telvavio.appkomikindonew.ui.favorit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.SinglePost;
import com.telvavio.appkomikindonew.Tools;
import com.telvavio.appkomikindonew.database.DatabaseHandler;
import com.telvavio.appkomikindonew.utils.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Static, so every instance shares it; null means no selection mode is running, and
     * enableActionMode relies on that to start only one.
     */
    public static ActionMode actionMode;
    SQLiteDatabase db;
    DatabaseHandler databaseHandler;
    /**
     * Result of the latest query; starawal turns its rows into grid items, so it must be replaced
     * before starawal runs to change what is shown.
     */
    protected Cursor cursor;
    private GridView gridView;
    private Toolbar toolbar;
    private Spinner spinner;
    private List<ArrayFavorit> arrayFavorits;
    FavoritAdapter adapter;
    RelativeLayout rlthomefavorit;
    RelativeLayout rltfavorit;
    RelativeLayout rltloading;
    /**
     * First visible grid position, saved in onPause and applied when the grid is rebuilt; static,
     * so it outlives this fragment instance.
     */
    static int index;
    private String url;
    private ActionModeCallback actionModeCallback;
    /**
     * Labels in the order onItemSelected tests positions: 0 update order, 1 title ascending, 2
     * title descending, 3 column no descending.
     */
    private static final String[] paths = {"Sort By Update", "Sort By A~Z", "Sort By Z~A", "Sort By Added"};


    /**
     * Wires the sort spinner, opens the database, and finds the grid and the three panels that
     * later methods switch between.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_favorit, container, false);

        spinner = root.findViewById(R.id.spinner);
        // The closed spinner uses spinner_style, and the open list uses the platform's simple
        // drop-down item.
        ArrayAdapter<String> adapters = new ArrayAdapter<String>(getActivity().       getApplicationContext(),R.layout.spinner_style, paths);
        adapters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapters);
        spinner.setOnItemSelectedListener(this);

        databaseHandler = new DatabaseHandler(getActivity());
        // Read handle kept for the fragment's life; every sort query runs on it, while writes go
        // through other handles from the handler.
        db = databaseHandler.getReadableDatabase();
        arrayFavorits = new ArrayList<>();

        gridView = root.findViewById(R.id.gridview);
        rlthomefavorit= root.findViewById(R.id.rlthomefavorit);
        rltfavorit= root.findViewById(R.id.rltfavorit);
        rltloading= root.findViewById(R.id.rltloading);

        actionModeCallback=new ActionModeCallback();
        return root;
    }

    /**
     * Re-reads the table in update order each time the screen returns. With rows present it hides
     * the empty panel, shows the loading panel and starts the fetch. The adapter set just after
     * shows whatever arrayFavorits already holds until starawal replaces it. With no rows nothing
     * is fetched.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Puts the spinner back on update order, so the sort chosen before leaving is not kept.
        spinner.setSelection(0);
        cursor = db.rawQuery("SELECT * FROM favorit ORDER By lastupdatetime DESC", null);
        cursor.moveToFirst();
        if (cursor.getCount()>0)
        {
            rltfavorit.setVisibility(View.GONE);
            rltloading.setVisibility(View.VISIBLE);
            new GetData_updateListfavorit().execute();
        }
        adapter = new FavoritAdapter(arrayFavorits, getActivity());
        gridView.setAdapter(adapter);
    }

    /**
     * Copies each row of cursor into arrayFavorits, swaps the loading panel for the grid, and
     * installs a fresh adapter with the click handling. With an empty cursor it does nothing, so
     * the panels stay as they were.
     */
    private void starawal() {
        if(cursor.getCount() > 0) {
            arrayFavorits.clear();
            rltloading.setVisibility(View.GONE);
            rlthomefavorit.setVisibility(View.VISIBLE);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String image = cursor.getString(cursor.getColumnIndex("image"));
                url = cursor.getString(cursor.getColumnIndex("url"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String score = cursor.getString(cursor.getColumnIndex("score"));
                int updatenotif = cursor.getInt(cursor.getColumnIndex("updatenotif"));

                ArrayFavorit allfavorit = new ArrayFavorit(title, image, url, type, score, null, null, updatenotif);
                arrayFavorits.add(allfavorit);
            }
            adapter = new FavoritAdapter(arrayFavorits, getActivity());
            gridView.setAdapter(adapter);
            // Restores the scroll position saved in onPause once the new adapter is in place.
            gridView.setSelection(index);
            adapter.setOnClickListener(new FavoritAdapter.OnClickListener() {
                @Override
                public void onItemClick(View view, ArrayFavorit obj, int pos) {
                    // While any item is selected, a tap changes the selection instead of opening
                    // the item; for example, with two selected, tapping a third makes three.
                    if (adapter.getSelectedItemCount() > 0) {
                        enableActionMode(pos);
                    } else {
                        ArrayFavorit arrayFavorit=adapter.getItem(pos);
                        // Hands the item's url, image and title to SinglePost under these three
                        // extra keys.
                        Intent i = new Intent(getActivity(), SinglePost.class);
                        i.putExtra("urlpostsingle", arrayFavorit.getUrl());
                        i.putExtra("urlimage", arrayFavorit.getImage());
                        i.putExtra("title", arrayFavorit.getTitle());
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
                    }

                }

                @Override
                public void onItemLongClick(View view, ArrayFavorit obj, int pos) {
                    enableActionMode(pos);
                }
            });
        }
    }


    /**
     * Starts the action mode only when none is running, then toggles, so the first long press both
     * opens the mode and selects its item.
     */
    private void enableActionMode(int position) {
        if (actionMode == null) {
            actionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(actionModeCallback);

        }
        toggleSelection(position);
    }

    /**
     * Current local time as fixed-width, zero-padded text. Locale.US keeps the digits ASCII, so
     * for stamps written here text order equals time order, and ORDER BY lastupdatetime DESC puts
     * the newest first.
     */
    private String getDateTime() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Reads the count after the toggle. At zero the mode is finished, which runs
     * onDestroyActionMode. Otherwise the count becomes the title; for example, deselecting one of
     * three shows 2, and invalidate asks the callback to prepare the menu again.
     */
    private void toggleSelection(int position) {
        adapter.toggleSelection(position);
        int count = adapter.getSelectedItemCount();

        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    /**
     * Drives the selection bar: it recolours the system bar while active, offers the delete item,
     * and resets the selection state whenever the mode ends.
     */
    public class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            Tools.setSystemBarColor(getActivity(), R.color.colorDarkBlue2);
            mode.getMenuInflater().inflate(R.menu.menu_delete, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework the menu was not changed, since the delete item never
            // varies.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            // Deletes first, then finishes; finishing clears the adapter's selection, so the two
            // steps cannot be swapped.
            if (item.getItemId() == R.id.action_delete) {
                deleteInboxes();
                mode.finish();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends, so nulling the static field here lets the next long
            // press start a new mode.
            adapter.clearSelections();
            actionMode = null;
            Tools.setSystemBarColor(getActivity(), R.color.colorPrimary);
        }
    }

    /**
     * Removes each selected favourite from the table by title and from the adapter. Rows are
     * matched on title alone, so any other row with the same title is deleted as well.
     */
    private void deleteInboxes() {
        final List<Integer> selectedItemPositions = adapter.getSelectedItems();

        // Walks the positions from last to first so that, when they are ascending, removing one
        // does not shift those still waiting. For example, with 1 and 3 selected, 3 goes before 1;
        // in the other order, position 3 would by then hold the former item 4.
        for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
            ArrayFavorit arrayFavorit=adapter.getItem(selectedItemPositions.get(i));
            Log.d("wkwkwk","cekposisi"+" "+arrayFavorit.getTitle());
            databaseHandler.getWritableDatabase().execSQL("DELETE FROM favorit where title=?",
                    new Object[]{arrayFavorit.getTitle()});
            adapter.removeData(selectedItemPositions.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Ends any selection mode once the screen is no longer visible, which also runs
     * onDestroyActionMode.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onPause() {
        // Saves the scroll position that starawal and the sort branches restore.
        index = gridView.getFirstVisiblePosition();
        super.onPause();
        // Ending the mode here clears the selection, so none carries over after leaving the
        // screen.
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Fetches the server's list of updated titles off the main thread, then on the main thread
     * marks the matching favourites and rebuilds the grid. Each outcome ends in starawal except a
     * success that arrives after the fragment is detached.
     */
    private class GetData_updateListfavorit extends AsyncTask<String, Void, JSONObject> {
        /**
         * Set on the background thread before the result is delivered; it is true exactly when
         * doInBackground returned null.
         */
        boolean status_error=false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // A POST with no body. The whole response must be one JSON object; any network or
                // parse exception sets status_error and yields null.
                HttpPost httpPost = new HttpPost(Config.JSON_URL_LISTUPDATE);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                JSONObject jsonObject = new JSONObject(EntityUtils.toString(httpEntity));

                return jsonObject;
            } catch (Exception e) {
                e.printStackTrace();
                status_error=true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {

                // On a request failure, a success value other than 1 or an answer that does not
                // parse, the grid is built from the local table without changing any update marks.
                if(!status_error){
                    if (result != null) {

                        // getInt throws JSONException when success is missing or not a number, and
                        // the outer catch then falls back to starawal.
                        if (result.getInt("success") == 1) {
                            try {
                                // When the fragment is no longer attached this is skipped, nothing
                                // is rebuilt, and the loading panel stays.
                                if(getActivity() != null){
                                    JSONArray jsonArray = result.getJSONArray("listupdate");
                                    DatabaseHandler databaseHandler=new DatabaseHandler(getActivity().getApplicationContext());
                                    SQLiteDatabase db=databaseHandler.getWritableDatabase();
                                    // Clears the previous run's marks first, so only titles in
                                    // this response end up marked.
                                    db.execSQL("UPDATE  favorit SET updatenotif = 0 WHERE updatenotif = 1 ");
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        String update = jsonArray.getJSONObject(j).getString("title");
                                        // cek apakah judul ada di favorit dan belum ditandai update

                                        Cursor cursor = db.rawQuery("SELECT * FROM favorit WHERE title = ? AND updatenotif = 0 ",
                                                new String[]{update});
                                        // Because of the updatenotif = 0 filter, a title listed
                                        // twice counts once. For example, with titles A, B, A and
                                        // only A saved, A is marked and stamped, B finds no row,
                                        // and the second A finds no unmarked row and is skipped.
                                        if (cursor.moveToFirst()) {
                                            String daftarfavorit = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                                            //jika ada maka updatenotif dan lastupdatetime diupdate
                                            if (daftarfavorit !=null){
                                                // The new stamp moves the row to the top of the
                                                // update order.
                                                db.execSQL("UPDATE  favorit SET updatenotif = 1 ,lastupdatetime ='"+getDateTime()
                                                        +"' WHERE title = ?", new Object[]{update});
                                                Log.d("suscess", "suckses bos");
                                            }
                                        }
                                    }
                                    // Closes only this task's handle; the fragment's own db stays
                                    // open for the query below.
                                    db.close();
                                    // Builds the grid from the fragment's own database, queried
                                    // again so that the new marks and order show.
                                    FavoritFragment.this.cursor.close();
                                    FavoritFragment.this.cursor = FavoritFragment.this.db.rawQuery("SELECT * FROM favorit ORDER By lastupdatetime DESC", null);
                                    starawal();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception while marking still shows a grid, built from the
                                // cursor the fragment already holds.
                                starawal();
                            }
                        } else {
                            starawal();
                        }
                    }
                } else {
                    starawal();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                starawal();
            }
        }
    }



    /**
     * Starts the update-order refresh like onResume but also hides the grid. With an empty cursor
     * no fetch starts and the panels are left unchanged.
     */
    private void latestupdate(){

        if(cursor.getCount()>0){
            rltfavorit.setVisibility(View.GONE);
            rlthomefavorit.setVisibility(View.GONE);
            rltloading.setVisibility(View.VISIBLE);
            new GetData_updateListfavorit().execute();
        }

    }


    /**
     * Position indexes paths. Position 0 goes through the server refresh and shows its result
     * later. Positions 1 to 3 query in their own order and rebuild the grid at once, with the same
     * click handling as starawal. When the query returns no rows, the grid keeps its earlier
     * items.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if(position==0){
            cursor = db.rawQuery("SELECT * FROM favorit ORDER By lastupdatetime DESC", null);
            cursor.moveToFirst();
            latestupdate();

        }else if (position==1){
            // Titles in SQLite's default comparison order, where uppercase letters sort before
            // lowercase.
            cursor = db.rawQuery("SELECT * FROM favorit ORDER BY title ", null);
            cursor.moveToFirst();
            if(cursor.getCount() > 0) {
                arrayFavorits.clear();
                gridView.setSelection(index);
                rltfavorit.setVisibility(View.GONE);
                rlthomefavorit.setVisibility(View.VISIBLE);
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String image = cursor.getString(cursor.getColumnIndex("image"));
                    url = cursor.getString(cursor.getColumnIndex("url"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String score = cursor.getString(cursor.getColumnIndex("score"));
                    int updatenotif = cursor.getInt(cursor.getColumnIndex("updatenotif"));

                    ArrayFavorit allfavorit = new ArrayFavorit(title, image, url, type, score, null, null, updatenotif);
                    arrayFavorits.add(allfavorit);
                }
                adapter = new FavoritAdapter(arrayFavorits, getActivity());
                gridView.setAdapter(adapter);
                adapter.setOnClickListener(new FavoritAdapter.OnClickListener() {
                    @Override
                    public void onItemClick(View view, ArrayFavorit obj, int pos) {
                        if (adapter.getSelectedItemCount() > 0) {
                            enableActionMode(pos);
                        } else {
                            ArrayFavorit arrayFavorit=adapter.getItem(pos);
                            Intent i = new Intent(getActivity(), SinglePost.class);
                            i.putExtra("urlpostsingle", arrayFavorit.getUrl());
                            i.putExtra("urlimage", arrayFavorit.getImage());
                            i.putExtra("title", arrayFavorit.getTitle());
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
                        }

                    }

                    @Override
                    public void onItemLongClick(View view, ArrayFavorit obj, int pos) {
                        enableActionMode(pos);
                    }
                });
            }

        }else if (position==2){
            // Same rebuild as position 1, with titles in descending order.
            cursor = db.rawQuery("SELECT * FROM favorit ORDER BY title DESC ", null);
            cursor.moveToFirst();
            if(cursor.getCount() > 0) {
                arrayFavorits.clear();
                gridView.setSelection(index);
                rltfavorit.setVisibility(View.GONE);
                rlthomefavorit.setVisibility(View.VISIBLE);
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String image = cursor.getString(cursor.getColumnIndex("image"));
                    url = cursor.getString(cursor.getColumnIndex("url"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String score = cursor.getString(cursor.getColumnIndex("score"));
                    int updatenotif = cursor.getInt(cursor.getColumnIndex("updatenotif"));

                    ArrayFavorit allfavorit = new ArrayFavorit(title, image, url, type, score, null, null, updatenotif);
                    arrayFavorits.add(allfavorit);
                }
                adapter = new FavoritAdapter(arrayFavorits, getActivity());
                gridView.setAdapter(adapter);
                adapter.setOnClickListener(new FavoritAdapter.OnClickListener() {
                    @Override
                    public void onItemClick(View view, ArrayFavorit obj, int pos) {
                        if (adapter.getSelectedItemCount() > 0) {
                            enableActionMode(pos);
                        } else {
                            ArrayFavorit arrayFavorit=adapter.getItem(pos);
                            Intent i = new Intent(getActivity(), SinglePost.class);
                            i.putExtra("urlpostsingle", arrayFavorit.getUrl());
                            i.putExtra("urlimage", arrayFavorit.getImage());
                            i.putExtra("title", arrayFavorit.getTitle());
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
                        }

                    }

                    @Override
                    public void onItemLongClick(View view, ArrayFavorit obj, int pos) {
                        enableActionMode(pos);
                    }
                });
            }
        }else if (position==3){
            // Descending on column no, which the Sort By Added label is paired with.
            cursor = db.rawQuery("SELECT * FROM favorit ORDER BY no DESC ", null);
            cursor.moveToFirst();
            if(cursor.getCount() > 0) {
                arrayFavorits.clear();
                gridView.setSelection(index);
                rltfavorit.setVisibility(View.GONE);
                rlthomefavorit.setVisibility(View.VISIBLE);
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String image = cursor.getString(cursor.getColumnIndex("image"));
                    url = cursor.getString(cursor.getColumnIndex("url"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String score = cursor.getString(cursor.getColumnIndex("score"));
                    int updatenotif = cursor.getInt(cursor.getColumnIndex("updatenotif"));

                    ArrayFavorit allfavorit = new ArrayFavorit(title, image, url, type, score, null, null, updatenotif);
                    arrayFavorits.add(allfavorit);
                }
                adapter = new FavoritAdapter(arrayFavorits, getActivity());
                gridView.setAdapter(adapter);
                adapter.setOnClickListener(new FavoritAdapter.OnClickListener() {
                    @Override
                    public void onItemClick(View view, ArrayFavorit obj, int pos) {
                        if (adapter.getSelectedItemCount() > 0) {
                            enableActionMode(pos);
                        } else {
                            ArrayFavorit arrayFavorit=adapter.getItem(pos);
                            Intent i = new Intent(getActivity(), SinglePost.class);
                            i.putExtra("urlpostsingle", arrayFavorit.getUrl());
                            i.putExtra("urlimage", arrayFavorit.getImage());
                            i.putExtra("title", arrayFavorit.getTitle());
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
                        }

                    }

                    @Override
                    public void onItemLongClick(View view, ArrayFavorit obj, int pos) {
                        enableActionMode(pos);
                    }
                });
            }
        }
    }

    /**
     * No action; the grid keeps its last order.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
