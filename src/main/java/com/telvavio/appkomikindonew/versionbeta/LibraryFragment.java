/*
 * Shows a plain list of titles from the shared MangaDatabase. newInstance stores in the arguments
 * which table to read, so the choice survives the fragment being recreated. onCreateView starts
 * with an empty adapter and observes the chosen DAO's all() LiveData for the life of the view, and
 * each emission replaces the adapter's contents. Only the title of each row is shown.
 */
package com.telvavio.appkomikindonew.versionbeta;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.versionbeta.database.MangaDatabase;
import com.telvavio.appkomikindonew.versionbeta.model.Manga;
import com.telvavio.appkomikindonew.versionbeta.model.Novel;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the beta section: the titles of the manga, or of the novels, that the library holds,
 * kept up to date as they are added and deleted.
 */
public class LibraryFragment extends Fragment {
    private static final String MANGA = "manga";

    /**
     * Use this rather than the constructor, because onCreateView calls requireArguments(), which
     * throws when no arguments were set.
     */
    public static LibraryFragment newInstance(boolean manga) {
        LibraryFragment fragment = new LibraryFragment();
        Bundle args = new Bundle();
        args.putBoolean(MANGA, manga);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        ListView list = view.findViewById(R.id.list);
        // The empty view shows whenever the adapter has no items, which includes the time before
        // the first query result arrives.
        list.setEmptyView(view.findViewById(R.id.empty));
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);

        MangaDatabase database = MangaDatabase.getInstance(requireContext());
        if (requireArguments().getBoolean(MANGA)) {
            // Tying the observer to the view's lifecycle removes it when the view is destroyed, so
            // a recreated view doesn't add a second observer feeding an old adapter.
            database.mangaDao().all().observe(getViewLifecycleOwner(), new Observer<List<Manga>>() {
                @Override
                public void onChanged(List<Manga> mangas) {
                    // Clearing and re-adding rebuilds the whole list on every change to the table;
                    // ArrayAdapter tells the ListView after each add by default.
                    adapter.clear();
                    for (Manga manga : mangas) {
                        adapter.add(manga.title);
                    }
                }
            });
        } else {
            database.novelDao().all().observe(getViewLifecycleOwner(), new Observer<List<Novel>>() {
                @Override
                public void onChanged(List<Novel> novels) {
                    adapter.clear();
                    for (Novel novel : novels) {
                        adapter.add(novel.title);
                    }
                }
            });
        }
        return view;
    }
}
