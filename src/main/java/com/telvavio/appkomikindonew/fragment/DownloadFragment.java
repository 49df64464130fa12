/*
 * Lists the names of entries in the app's "komikindo" folder on external storage, and lets the
 * user re-sort them by date or by name from a spinner. onCreateView checks the write permission
 * and picks the folder path by API level. It then reads the folder once into the files array and
 * fills arrayListDownloads, which ListDownloadAdapter shows. The spinner listener reuses that same
 * array and list: it sorts files in place, clears and refills the list, and notifies the adapter
 * built during the first fill.
 */
package com.telvavio.appkomikindonew.fragment;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavio.appkomikindonew.Adapter.ListDownloadAdapter;
import com.telvavio.appkomikindonew.Array.ArrayListDownloads;
import com.telvavio.appkomikindonew.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class DownloadFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Spinner labels. Their positions 0, 1 and 2 select the matching cases in onItemSelected, so
     * reordering them changes which sort each label runs.
     */
    private static final String[] paths = {"Sort Date", "Sort By A~Z",
            "Sort By Z~A"};

    private String mParam1;
    private String mParam2;
    private RecyclerView list_download;
    private ArrayList<ArrayListDownloads> arrayListDownloads;
    private ListDownloadAdapter adapter;
    private TextView txtdir;
    private String TAG = "fragment_download";
    private Spinner spinner;

    public DownloadFragment() {
        // Required empty public constructor
    }


    /**
     * The values travel in the arguments Bundle so they survive the system re-creating the
     * fragment. onCreate reads them back.
     */
    public static DownloadFragment newInstance(String param1, String param2) {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        spinner = view.findViewById(R.id.spinner);
        list_download = view.findViewById(R.id.list_download);
        txtdir = view.findViewById(R.id.txtdir);
        txtdir.setText("komikindo /");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        list_download.setLayoutManager(linearLayoutManager);
        arrayListDownloads = new ArrayList<>();

        // On API 23 and up the permission is checked at runtime. If it is missing, a request with
        // code 1 is sent, but the folder is listed right away without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");

            } else {

                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
        }
        String root_sd;
        // From API 29 the folder sits under the public Documents directory
        // ("…/Documents/komikindo"). Before that it sits directly under the storage root
        // ("<root>/komikindo").
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            root_sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + "/komikindo";

        } else {
            root_sd = Environment.getExternalStorageDirectory().toString() + "/komikindo";

        }
        Log.d("Files", "Path: " + root_sd);
        final File f = new File(root_sd);
        // listFiles() returns null when the directory cannot be read
        File[] listed = f.listFiles();
        // With an empty array in place of null, the loops and sorts below need no null checks.
        final File[] files = listed != null ? listed : new File[0];

        // When the folder does not exist, nothing is added and no adapter is set, so the list
        // stays empty.
        if (f.exists()) {

            Log.d("Files", "Size: " + files.length);
            // Adds one entry per name, in the order listFiles returns them. The adapter is
            // re-created and re-attached on each pass, so it exists only when files is non-empty.
            for (int i = 0; i < files.length; i++) {
                ArrayListDownloads plugin;
                plugin = new ArrayListDownloads(files[i].getName());
                arrayListDownloads.add(plugin);
                Log.d("Files", "FileName:" + files[i].getName());
                adapter = new ListDownloadAdapter(arrayListDownloads, getActivity());
                list_download.setAdapter(adapter);

            }
        }
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinner_style, paths);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter2);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // Each case sorts the shared files array in place, then rebuilds
                // arrayListDownloads in that order. The array keeps the last chosen order for the
                // next selection.
                switch (position) {
                    case 0:
                        if (f.exists()) {
                            arrayListDownloads.clear();

                            Arrays.sort(files, new Comparator<File>() {
                                public int compare(File a, File b) {
                                    // The arguments are swapped so the newest file comes first.
                                    // For a = 100 and b = 200, Long.compare(200, 100) is positive,
                                    // which places a after b.
                                    return Long.compare(b.lastModified(), a.lastModified());
                                }
                            });
                            for (int i = 0; i < files.length; i++) {
                                ArrayListDownloads plugin;
                                plugin = new ArrayListDownloads(files[i].getName());
                                arrayListDownloads.add(plugin);
                                Log.d("Files", "FileName:" + files[i].getName());
                                // This runs only inside the per-file loop, which runs only when
                                // files is non-empty. That is exactly when onCreateView built the
                                // adapter, so it is set here.
                                adapter.notifyDataSetChanged();

                            }
                        }
                        break;
                    case 1:
                        if (f.exists()) {
                            arrayListDownloads.clear();

                            // String.compareTo compares UTF-16 values and is case-sensitive, so
                            // "Zeta" sorts before "alpha".
                            Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));
                            for (int i = 0; i < files.length; i++) {
                                ArrayListDownloads plugin;
                                plugin = new ArrayListDownloads(files[i].getName());
                                arrayListDownloads.add(plugin);
                                Log.d("Files", "FileName:" + files[i].getName());
                                adapter.notifyDataSetChanged();

                            }
                        }

                        break;
                    case 2:
                        if (f.exists()) {
                            arrayListDownloads.clear();

                            // Negating the comparison reverses A to Z, so "b" is placed before
                            // "a".
                            Arrays.sort(files, (a, b) -> -a.getName().compareTo(b.getName()));
                            for (int i = 0; i < files.length; i++) {
                                ArrayListDownloads plugin;
                                plugin = new ArrayListDownloads(files[i].getName());
                                arrayListDownloads.add(plugin);
                                Log.d("Files", "FileName:" + files[i].getName());
                                adapter.notifyDataSetChanged();

                            }
                        }

                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        return view;
    }


}
