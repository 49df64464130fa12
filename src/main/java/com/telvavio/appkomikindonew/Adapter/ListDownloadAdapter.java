/*
 * Binds each downloaded title's folder name to a row. A tap lists the subfolders of
 * downloadFolder()/<title> as chapters in numeric order. Choosing one collects that folder's
 * files, also sorted by the number in their names, into a JSON array of paths passed to
 * ImageDisplay. Everything is read from the file system at tap time, so chapters added or removed
 * after binding still show correctly.
 */
package com.telvavio.appkomikindonew.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavio.appkomikindonew.Array.ArrayListDownloads;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.tester.ImageDisplay;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The downloaded titles: a tap lists the title's downloaded chapters, and the one chosen opens
 * offline in ImageDisplay with the paths of its images.
 */
public class ListDownloadAdapter extends RecyclerView.Adapter<ListDownloadAdapter.ViewHolder> {
    /**
     * The caller's list is held, not copied, so changes the caller makes show after a notify call.
     */
    private final ArrayList<ArrayListDownloads> titles;
    private final Context context;

    public ListDownloadAdapter(ArrayList<ArrayListDownloads> titles, Context context) {
        this.titles = titles;
        this.context = context;
    }

    /** Where DownloadFragment and ProgressUnduhan keep the downloads. */
    static File downloadFolder() {
        // From Android 10 (Q) on, downloads are in the komikindo subfolder of the public Documents
        // folder; before that, they are in komikindo at the root of external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "komikindo");
        }
        return new File(Environment.getExternalStorageDirectory(), "komikindo");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String title = titles.get(position).getName();
        holder.title.setText(title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listFiles() returns null when the folder is missing or unreadable; numbered
                // turns that into an empty array, which gives a dialog with no items.
                final File[] chapters = numbered(new File(downloadFolder(), title).listFiles(), true);
                String[] names = new String[chapters.length];
                for (int i = 0; i < chapters.length; i++) {
                    names[i] = "Chapter " + chapters[i].getName();
                }
                new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                        .setTitle(title)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes the same sorted array the names were built from,
                                // so the label tapped and the folder opened always match.
                                open(title, chapters[which]);
                            }
                        })
                        .show();
            }
        });
    }

    private void open(String title, File chapter) {
        JSONArray images = new JSONArray();
        for (File image : numbered(chapter.listFiles(), false)) {
            // Full paths, not names, so the viewer can load each image directly from disk.
            images.put(image.getPath());
        }
        Intent intent = new Intent(context, ImageDisplay.class);
        // Here urlchapter carries the local folder path, not a web URL.
        intent.putExtra("urlchapter", chapter.getPath());
        intent.putExtra("title", title + " Chapter " + chapter.getName());
        intent.putExtra("array", images.toString());
        context.startActivity(intent);
    }

    /** The chapter folders, or the image files, in the order of the numbers in their names. */
    private static File[] numbered(File[] files, final boolean folders) {
        ArrayList<File> kept = new ArrayList<>();
        for (File file : files == null ? new File[0] : files) {
            // folders=true keeps only subdirectories (chapters); false keeps only entries that are
            // not directories (images).
            if (file.isDirectory() == folders) {
                kept.add(file);
            }
        }
        File[] sorted = kept.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // A numeric comparison, so "10" follows "9" instead of "1"; ties keep the
                // listing's order because sorting objects is stable.
                return Double.compare(number(a.getName()), number(b.getName()));
            }
        });
        return sorted;
    }

    private static double number(String name) {
        // Keeps only digits and dots: "Chapter 12.5" gives 12.5, and "page_003.jpg" gives "003.",
        // which parses as 3.0.
        String digits = name.replaceAll("[^0-9.]", "");
        try {
            return Double.parseDouble(digits);
        } catch (NumberFormatException e) {
            // Names with no digits, or with more than one dot such as "v1.2.3", fail to parse and
            // sort after every numbered entry.
            return Double.MAX_VALUE;
        }
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
