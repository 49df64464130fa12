/*
 * Tests the chapter download flow. A comic's detail page leads to the DownloadChapter grid; chosen
 * chapters are appended to the static DataHolder.queue; ProgressUnduhan downloads them into
 * Documents/komikindo/<title>/<chapter>/; and MainActivity's download tab reopens them offline in
 * ImageDisplay. DataHolder.queue is shared by all these activities and by the tests, so setUp
 * empties it and the checks read entry statuses from it. Status 3 is the finished state that the
 * progress row shows as "Selesai", and done() polls for it.
 */
package com.telvavio.appkomikindonew;

import static com.telvavio.appkomikindonew.BrowseTest.nextStarted;
import static com.telvavio.appkomikindonew.BrowseTest.rebind;
import static com.telvavio.appkomikindonew.BrowseTest.row;
import static com.telvavio.appkomikindonew.BrowseTest.rows;
import static com.telvavio.appkomikindonew.DetailTest.open;
import static com.telvavio.appkomikindonew.DetailTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvavio.appkomikindonew.Activity.DownloadChapter;
import com.telvavio.appkomikindonew.Activity.ProgressUnduhan;
import com.telvavio.appkomikindonew.Array.DataHolder;
import com.telvavio.appkomikindonew.tester.ImageDisplay;
import com.telvavio.appkomikindonew.utils.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Before
    public void setUp() throws Exception {
        // Also marks the reading mode as chosen, so that opening a detail page shows no mode
        // popup.
        TestSupport.startServer();
        DetailTest.prefs("modebacalaunching").edit().putBoolean("status", true).commit();
        // Write permission is granted up front, so the save path runs without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The queue is static, so it is emptied to keep counts from an earlier test out of this
        // one.
        DataHolder.queue.clear();
    }

    /** The download screen of a comic, opened from its detail page, with its chapters loaded. */
    private static DownloadChapter chooser(String slug, String title, int chapters) throws Exception {
        open(slug, title).findViewById(R.id.btn_download).performClick();
        DownloadChapter activity = Robolectric.buildActivity(DownloadChapter.class, nextStarted()).setup().get();
        GridView grid = activity.findViewById(R.id.grid_chapter);
        TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == chapters);
        return activity;
    }

    /**
     * Builds a fresh row for each position, with a null convertView, and clicks it. The choice
     * must therefore be kept outside the view, which the redraw check in
     * moreThanTwentyChaptersAreRefused relies on.
     */
    private static void choose(DownloadChapter activity, int... positions) {
        GridView grid = activity.findViewById(R.id.grid_chapter);
        for (int position : positions) {
            grid.getAdapter().getView(position, null, grid).performClick();
        }
    }

    /**
     * True only when the queue holds exactly count entries and every one is at status 3. A longer
     * or shorter queue gives false.
     */
    private static boolean done(int count) {
        if (DataHolder.queue.size() != count) {
            return false;
        }
        for (DataHolder chapter : DataHolder.queue) {
            if (chapter.getStatus() != 3) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void threeChaptersDownloadAfterTheVideoAndOpenOffline() throws Exception {
        DownloadChapter chooser = chooser("ninja-terakhir", "Ninja Terakhir", 8);
        // The grid lists newest first, so positions 0, 1 and 2 are chapters 8, 7 and 6, as the
        // folder check below expects.
        choose(chooser, 0, 1, 2);
        chooser.findViewById(R.id.download).performClick();
        // Runs the main-thread work queued by the tap before the next started intent is read.
        ShadowLooper.idleMainLooper();
        Intent progress = nextStarted();
        assertEquals(ProgressUnduhan.class.getName(), progress.getComponent().getClassName());
        assertEquals(3, DataHolder.queue.size());

        ProgressUnduhan activity = Robolectric.buildActivity(ProgressUnduhan.class, progress).setup().get();
        TestSupport.waitUntil(() -> done(3));
        assertEquals("Selesai", ((TextView) row(activity, R.id.rclview, 0).findViewById(R.id.txt_progress)).getText().toString());
        // Every saved page must match the stub server's page image byte for byte. Each chapter
        // holds three pages, 0.jpg to 2.jpg.
        byte[] page = Files.readAllBytes(Paths.get("stubs/contentserver/img/page.png"));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "komikindo/Ninja Terakhir");
        for (String chapter : new String[]{"8", "7", "6"}) {
            for (int i = 0; i < 3; i++) {
                assertArrayEquals(page, Files.readAllBytes(new File(folder, chapter + "/" + i + ".jpg").toPath()));
            }
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The download tab shows one title. Its dialog lists the three saved chapters, and item 2
        // opens chapter 8, so that list runs 6, 7, 8.
        main.findViewById(R.id.navigation_unduhan).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, rows(main, R.id.list_download));
        View title = row(main, R.id.list_download, 0);
        assertEquals("Ninja Terakhir", ((TextView) title.findViewById(R.id.title)).getText().toString());
        title.performClick();
        AlertDialog chapters = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, chapters.getListView().getAdapter().getCount());
        shadowOf(chapters.getListView()).performItemClick(2);
        Intent offline = nextStarted();
        assertEquals(ImageDisplay.class.getName(), offline.getComponent().getClassName());

        ImageDisplay reader = Robolectric.buildActivity(ImageDisplay.class, offline).setup().get();
        ShadowLooper.idleMainLooper();
        // One row for each of the three saved pages.
        assertEquals(3, rows(reader, R.id.recycler));
        assertEquals("Ninja Terakhir Chapter 8", text(reader, R.id.title));
    }

    @Test
    public void clearingFinishedRowsWhileAChapterDownloadsKeepsTheQueue() throws Exception {
        // The first batch of two chapters finishes, leaving two finished entries at the head of
        // the queue.
        DownloadChapter first = chooser("murid-terkuat", "Murid Terkuat", 3);
        choose(first, 0, 1);
        first.findViewById(R.id.download).performClick();
        ShadowLooper.idleMainLooper();
        Robolectric.buildActivity(ProgressUnduhan.class, nextStarted()).setup();
        TestSupport.waitUntil(() -> done(2));

        // Three more chapters are appended, so index 2 is the first chapter of the new batch.
        DownloadChapter second = chooser("pemain-bayaran", "Pemain Bayaran", 3);
        choose(second, 0, 1, 2);
        second.findViewById(R.id.download).performClick();
        ShadowLooper.idleMainLooper();
        // The activity is only created, not set up, and the loop runs main-thread tasks one at a
        // time, sleeping 5 ms when the looper is idle. It gives up after 2000 passes if index 2
        // never reaches status 2.
        ProgressUnduhan activity = Robolectric.buildActivity(ProgressUnduhan.class, nextStarted()).create().get();
        // one task at a time, so that the clear comes while the first new chapter downloads
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int wait = 0; DataHolder.queue.get(2).getStatus() != 2 && wait < 2000; wait++) {
            if (main.isIdle()) {
                Thread.sleep(5);
            } else {
                main.runOneTask();
            }
        }
        // No page of that chapter has finished yet when the clear is pressed.
        assertEquals(0, DataHolder.queue.get(2).getPositionlast());
        activity.findViewById(R.id.clear).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After the clear the queue holds exactly the three new chapters. Entry i is chapter 3 -
        // i, for example entry 0 is "3" with folder "3", and each folder ends with four files.
        TestSupport.waitUntil(() -> done(3));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "komikindo/Pemain Bayaran");
        for (int i = 0; i < 3; i++) {
            assertEquals(String.valueOf(3 - i), DataHolder.queue.get(i).getChapter());
            assertEquals(4, new File(folder, (3 - i) + "").list().length);
        }
    }

    @Test
    public void aWaitingRowsTapGoesWithItsRow() throws Exception {
        // Two hand-built queue entries for the same comic are shown in the progress list.
        DataHolder.queue.add(new DataHolder("Naga Giok", "1", Config.JSON_URL_HOME + "komik=naga-giok&chapter=1", 0, 4, 0));
        DataHolder.queue.add(new DataHolder("Naga Giok", "2", Config.JSON_URL_HOME + "komik=naga-giok&chapter=2", 4, 4, 3));
        ProgressUnduhan activity = Robolectric.buildActivity(ProgressUnduhan.class).setup().get();
        View waiting = row(activity, R.id.rclview, 0);
        // After row 0's view is rebound to position 1, a tap on its progress text leaves both
        // entries in the queue.
        rebind(waiting, 1);
        waiting.findViewById(R.id.txt_progress).performClick();
        assertEquals(2, DataHolder.queue.size());
    }

    @Test
    public void moreThanTwentyChaptersAreRefused() throws Exception {
        // The stub comic has 25 chapters. Positions 0 to 20 make 21 choices, one over the limit.
        DownloadChapter chooser = chooser("akademi-sihir-sakura", "Akademi Sihir Sakura", 25);
        int[] all = new int[21];
        for (int i = 0; i < all.length; i++) {
            all[i] = i;
        }
        choose(chooser, all);
        // a chosen row drawn again still shows it is chosen
        GridView grid = chooser.findViewById(R.id.grid_chapter);
        // A row built again from scratch for position 0 still gets the selected background.
        View redrawn = grid.getAdapter().getView(0, null, grid).findViewById(R.id.lyt_parent);
        assertEquals(R.drawable.bground_selected, shadowOf(redrawn.getBackground()).getCreatedFromResId());
        chooser.findViewById(R.id.download).performClick();
        ShadowLooper.idleMainLooper();
        // Over the limit, the tap puts the limit message in the select-all text and queues
        // nothing.
        assertEquals("Maksimal 20 chapter, ya Kak.. :D", text(chooser, R.id.select_all));
        assertEquals(0, DataHolder.queue.size());

        // a tap when the chapter list did not come queues nothing
        SinglePost.JSON_URL_CHAPTER = Config.JSON_URL_HOME + "komik=tidak-ada";
        DownloadChapter empty = Robolectric.buildActivity(DownloadChapter.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadChapter.class).putExtra("title", "Tidak Ada")).setup().get();
        TestSupport.waitUntil(() -> "Server Maintance. Silahkan coba lagi nanti !".equals(ShadowToast.getTextOfLatestToast()));
        empty.findViewById(R.id.download).performClick();
        assertEquals(0, DataHolder.queue.size());
    }

    @Test
    public void oneChapterGoesThroughTheInterstitialAndAFailedImageSaysSo() throws Exception {
        // One chapter of this comic is chosen, and its download must end on a failed image.
        DownloadChapter chooser = chooser("kapten-voli", "Kapten Voli", 3);
        choose(chooser, 0);
        chooser.findViewById(R.id.download).performClick();
        ShadowLooper.idleMainLooper();
        Intent progress = nextStarted();
        assertEquals(ProgressUnduhan.class.getName(), progress.getComponent().getClassName());
        assertEquals(1, DataHolder.queue.size());

        Robolectric.buildActivity(ProgressUnduhan.class, progress).setup();
        // A failed image shows a toast beginning "Terjadi kesalahan 1", and the entry never
        // reaches the finished status.
        TestSupport.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Terjadi kesalahan 1"));
        assertTrue(DataHolder.queue.get(0).getStatus() != 3);
    }
}
