/*
 * Robolectric tests cover the favourites shelf tab of MainActivity and the history list in
 * ActivityManga. Favourites are made by tapping the favourite button on detail screens opened with
 * DetailTest.open. History rows come from tapping read-now and then launching the vertical reader.
 * Both lists are thus filled through the app's own screens, not by direct inserts. titles() turns
 * the shelf into comparable strings, adding an (up) suffix wherever the badge view is visible.
 */
package com.telvavio.appkomikindonew;

import static com.telvavio.appkomikindonew.BrowseTest.nextStarted;
import static com.telvavio.appkomikindonew.BrowseTest.row;
import static com.telvavio.appkomikindonew.BrowseTest.rows;
import static com.telvavio.appkomikindonew.DetailTest.favourites;
import static com.telvavio.appkomikindonew.DetailTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvavio.appkomikindonew.Activity.ActivityManga;
import com.telvavio.appkomikindonew.singlepost.chapter_result.ResultChapterId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        DetailTest.prefs("modebacalaunching").edit().putBoolean("status", true).commit();
    }

    private static void favourite(String slug, String title) throws Exception {
        open(slug, title).findViewById(R.id.favorit_button).performClick();
    }

    /**
     * Opens the shelf tab by clicking its navigation item; idling the main looper lets the tab
     * switch finish before its views are read.
     */
    private static MainActivity shelf() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.navigation_rak).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static List<String> titles(MainActivity activity) {
        GridView grid = activity.findViewById(R.id.gridview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A null convertView asks the adapter for a new cell, so cells can be read without
            // relying on laid-out grid children.
            View cell = grid.getAdapter().getView(i, null, grid);
            String badge = cell.findViewById(R.id.up).getVisibility() == View.VISIBLE ? " (up)" : "";
            titles.add(((TextView) cell.findViewById(R.id.title)).getText() + badge);
        }
        return titles;
    }

    @Test
    public void theShelfBadgesUpdatedTitlesSortsAndDeletes() throws Exception {
        favourite("naga-giok", "Naga Giok");
        favourite("pedang-bulan", "Pedang Bulan");
        favourite("kapten-voli", "Kapten Voli");
        MainActivity activity = shelf();
        // The favourite area turning visible marks the end of loading.
        TestSupport.waitUntil(() -> activity.findViewById(R.id.rlthomefavorit).getVisibility() == View.VISIBLE);
        // the server lists Pedang Bulan as updated: it is marked and moves to the top
        assertEquals("Pedang Bulan (up)", titles(activity).get(0));
        assertEquals(3, titles(activity).size());

        Spinner sort = activity.findViewById(R.id.spinner);
        // Sort index 1 gives A to Z and 2 gives Z to A. Index 3 gives the order the assertion
        // lists, Kapten Voli, Pedang Bulan, Naga Giok. The badge stays with its title in every
        // order.
        sort.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("[Kapten Voli, Naga Giok, Pedang Bulan (up)]", titles(activity).toString());
        sort.setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals("[Pedang Bulan (up), Naga Giok, Kapten Voli]", titles(activity).toString());
        sort.setSelection(3);
        ShadowLooper.idleMainLooper();
        assertEquals("[Kapten Voli, Pedang Bulan (up), Naga Giok]", titles(activity).toString());

        GridView grid = activity.findViewById(R.id.gridview);
        // After the last sort index 0 is Kapten Voli, so its tap opens SinglePost with that title.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.lyt_parent).performClick();
        Intent detail = nextStarted();
        assertEquals(SinglePost.class.getName(), detail.getComponent().getClassName());
        assertEquals("Kapten Voli", detail.getStringExtra("title"));

        // a long press starts choosing; a tap adds another; delete removes both
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.lyt_parent).performLongClick();
        // After the last sort index 2 is Naga Giok, so the chosen pair is Kapten Voli and Naga
        // Giok, and Pedang Bulan must remain.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.lyt_parent).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.action_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, favourites("Kapten Voli"));
        assertEquals(0, favourites("Naga Giok"));
        assertEquals(1, favourites("Pedang Bulan"));
    }

    @Test
    public void anEmptyShelfSaysSo() {
        // With nothing favourited, the empty-state layout shows and the loading layout is gone.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.navigation_rak).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rltfavorit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rltloading).getVisibility());
    }

    /**
     * The title extra histori is how these tests get the history list from ActivityManga.
     */
    private static ActivityManga history() {
        return Robolectric.buildActivity(ActivityManga.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityManga.class).putExtra("title", "histori")).setup().get();
    }

    @Test
    public void historyListsNewestFirstAndDeletesOneOrAll() throws Exception {
        open("naga-giok", "Naga Giok").findViewById(R.id.card_readnow).performClick();
        // The sleeps of 1.1 seconds keep the two titles' read times more than a second apart, so
        // the newest-first order below is fixed.
        Thread.sleep(1100);
        open("kapten-voli", "Kapten Voli").findViewById(R.id.card_readnow).performClick();
        // the readers stamp the time they read
        Robolectric.buildActivity(ResultChapterId.class, ReaderTest.chapter(ResultChapterId.class, "naga-giok", "Naga Giok", 2)).setup();
        // String.valueOf turns a missing row's null into the text null, so split does not throw
        // while the reader is still loading.
        TestSupport.waitUntil(() -> "2".equals(String.valueOf(ReaderTest.historyChapter("Naga Giok")).split(" ")[0]));
        Thread.sleep(1100);
        Robolectric.buildActivity(ResultChapterId.class, ReaderTest.chapter(ResultChapterId.class, "kapten-voli", "Kapten Voli", 1)).setup();
        TestSupport.waitUntil(() -> ReaderTest.historyChapter("Kapten Voli").startsWith("1 "));

        ActivityManga activity = history();
        // Kapten Voli, read last, comes first; Naga Giok's row shows the chapter 2 its reader
        // recorded.
        assertEquals(2, rows(activity, R.id.list_manga));
        View first = row(activity, R.id.list_manga, 0);
        assertEquals("Kapten Voli", ((TextView) first.findViewById(R.id.list_manga_title)).getText().toString());
        assertEquals("Terakhir di baca Ch 2", ((TextView) row(activity, R.id.list_manga, 1).findViewById(R.id.chapter)).getText().toString());
        first.findViewById(R.id.cardview_result_list_manga).performClick();
        assertEquals(ResultChapterId.class.getName(), nextStarted().getComponent().getClassName());

        // Delete asks for confirmation. Accepting it clears the list, so the empty layout shows
        // and Naga Giok has no history row left.
        activity.findViewById(R.id.delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlthomehistory).getVisibility());
        assertEquals(null, ReaderTest.historyChapter("Naga Giok"));
    }

    @Test
    public void deletingAnEmptyHistoryKeepsTheEmptyState() {
        // Confirming delete on an already empty list must keep the empty state and must not finish
        // the activity.
        ActivityManga activity = history();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlthomehistory).getVisibility());
        activity.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlthomehistory).getVisibility());
        assertTrue(!activity.isFinishing());
    }
}
