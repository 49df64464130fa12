/*
 * Shows the reading history stored in the "history" table, newest first, and lets the user delete
 * all of it after a confirmation dialog. onCreateView wires the back button and the delete card
 * and prepares an empty list. onResume reads the table with a new DatabaseHandler. When rows
 * exist, it builds a HistoryAdapter and shows the list layout instead of the empty-state layout.
 * The delete handler uses the databaseHandler and adapter left by the last onResume.
 */
package com.telvavio.appkomikindonew.fragment;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavio.appkomikindonew.Adapter.HistoryAdapter;
import com.telvavio.appkomikindonew.Array.ArrayHistory;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class FragmentHistori extends Fragment {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private List<ArrayHistory> arrayHistories;
    private TextView title;
    private RelativeLayout rlthomehistory, rlthistory;
    private CardView imgdelete;

    /**
     * Replaced in each onResume and closed at its end. The delete handler calls
     * getWritableDatabase on it, which reopens the closed helper.
     */
    DatabaseHandler databaseHandler;
    protected Cursor cursor;


    /**
     * Ends up holding the url of the last row read, because each row overwrites it.
     */
    String url;

    HistoryAdapter adapter;

    public FragmentHistori() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_histori, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.backbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });
        recyclerView = view.findViewById(R.id.list_manga);
        rlthistory = view.findViewById(R.id.rlthistory);
        rlthomehistory = view.findViewById(R.id.rlthomehistory);
        imgdelete = view.findViewById(R.id.delete);
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
                // Not cancelable, so the dialog closes only through one of its two buttons.
                builder.setCancelable(false);
                builder.setTitle("Hapus riwayat baca?");
                builder.setMessage("Anda yakin ingin menghapus riwayat baca anda? setelah anda hapus, anda tidak bisa mengembalikannya lagi.");
                builder.setPositiveButton("Hapus", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        SQLiteDatabase database = databaseHandler.getWritableDatabase();
                        final String SQL_CLEANUP = "DELETE FROM history";
                        database.execSQL(SQL_CLEANUP);

                        // The table and the adapter are both emptied, and the empty-state layout
                        // is shown in place of the list.
                        // No adapter exists when the history was already empty on resume.
                        if (adapter != null) {
                            adapter.deleteall();
                        }
                        rlthistory.setVisibility(View.GONE);
                        rlthomehistory.setVisibility(View.VISIBLE);
                        imgdelete.setVisibility(View.GONE);

                    }
                });

                builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.create().show();


            }
        });


        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Initialize lists
        arrayHistories = new ArrayList<>();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new helper and a new cursor are opened on every resume, and closed once read.
        databaseHandler = new DatabaseHandler(getActivity());
        // SQLite sorts NULL below every other value, so rows whose currenttime is null come last
        // under DESC.
        cursor = databaseHandler.getReadableDatabase().rawQuery("SELECT * FROM history Order By currenttime DESC", null);
        cursor.moveToFirst();
        // With no rows, neither the layouts nor the adapter are changed here.
        if ((cursor.getCount() > 0)) {
            arrayHistories.clear();
            rlthistory.setVisibility(View.VISIBLE);
            rlthomehistory.setVisibility(View.GONE);
            // Rows are read by position, so the moveToFirst above has no effect on which rows are
            // read.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String image = cursor.getString(cursor.getColumnIndex("image"));
                this.url = cursor.getString(cursor.getColumnIndex("url"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                // The history table has no score or updatenotif columns (those belong to favorit),
                // so null is passed for both.
                String score = null;
                String chapter = cursor.getString(cursor.getColumnIndex("chapter"));
                String updatenotif = null;
                String currenttime = cursor.getString(cursor.getColumnIndex("currenttime"));
                ArrayHistory plugin = new ArrayHistory(title, image, url, type, score, chapter, updatenotif);
                arrayHistories.add(plugin);


            }



            // A new adapter is built on each resume that finds rows. This is the adapter the
            // delete handler empties.
            adapter = new HistoryAdapter(arrayHistories, getActivity());

            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
        }

        // The cursor is closed before the helper whose database it reads.
        cursor.close();
        databaseHandler.close();

    }

}
