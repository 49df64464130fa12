/*
 * Tests the comic detail screen, SinglePost, under Robolectric against the local test server that
 * setUp starts. Each test opens the screen through open(), which builds the same launch intent the
 * lists use and polls until chapter rows appear or an AlertDialog shows. The tests then check
 * shown texts, the intents that clicks start, SharedPreferences files, and the SQLite history and
 * favorit tables. The static SinglePost.JSON_URL_CHAPTER is shared state: open() leaves it set to
 * the last comic, and ListChapterAllActivity and FragmentChapter are built only after it is set.
 * The helpers prefs, open, text and favourites are reused by the other test classes.
 */
package com.telvavio.appkomikindonew;

import static com.telvavio.appkomikindonew.BrowseTest.nextStarted;
import static com.telvavio.appkomikindonew.BrowseTest.rebind;
import static com.telvavio.appkomikindonew.BrowseTest.row;
import static com.telvavio.appkomikindonew.BrowseTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavio.appkomikindonew.Activity.ActivityBugSaran;
import com.telvavio.appkomikindonew.Activity.ActivityComment;
import com.telvavio.appkomikindonew.Activity.DownloadChapter;
import com.telvavio.appkomikindonew.Activity.ListChapterAllActivity;
import com.telvavio.appkomikindonew.Activity.ModeSliderActivity;
import com.telvavio.appkomikindonew.database.DatabaseHandler;
import com.telvavio.appkomikindonew.fragment.FragmentChapter;
import com.telvavio.appkomikindonew.utils.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Marks the reading mode as already chosen so that open() does not raise the mode popup.
     * theFirstOpenAsksForAReadingMode turns this off again to see that popup.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // the reading mode was chosen before, unless a test says otherwise
        prefs("modebacalaunching").edit().putBoolean("status", true).commit();
    }

    /**
     * Gets the same named preference file the app uses in private mode, so a test can seed values
     * before an activity starts and read back what the activity wrote.
     */
    static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Opens a comic's detail page as the lists do, and waits for its answer. */
    static SinglePost open(String slug, String title) throws Exception {
        // The URL is Config.JSON_URL_HOME + "komik=" + slug. For example, "ninja-terakhir" gives
        // JSON_URL_HOME + "komik=ninja-terakhir", the value later expected in
        // SinglePost.JSON_URL_CHAPTER.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePost.class)
                .putExtra("urlpostsingle", Config.JSON_URL_HOME + "komik=" + slug)
                .putExtra("urlimage", Config.SERVER + "img/cover/" + slug + ".png")
                .putExtra("title", title);
        // Without the reset, a dialog left from an earlier open() would satisfy the wait at once,
        // before this page had answered.
        ShadowDialog.reset();
        SinglePost activity = Robolectric.buildActivity(SinglePost.class, intent).setup().get();
        // Waits for either end state: chapters loaded, or a server gate dialog shown. The method
        // returns in both cases, so callers check which one happened.
        TestSupport.waitUntil(() -> rows(activity, R.id.recycler_chapter) > 0 || ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return activity;
    }

    /**
     * Casts without checking, so the id must belong to a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aComicShowsItsDetailsAndNewestFiveChapters() throws Exception {
        // The stub comic has eight chapters, as the full-list test shows, but only five rows
        // appear, newest first: row 0 is "Chapter 8".
        SinglePost activity = open("ninja-terakhir", "Ninja Terakhir");
        assertTrue(text(activity, R.id.sinopsis).startsWith("Kisah Ninja Terakhir"));
        assertEquals("Completed", text(activity, R.id.status));
        assertEquals("Manga", text(activity, R.id.Txttype));
        assertEquals("Penulis 4", text(activity, R.id.Txtauthor));
        assertTrue(text(activity, R.id.genre).contains(", "));
        assertEquals(5, rows(activity, R.id.recycler_chapter));
        assertEquals("Chapter 8", ((TextView) row(activity, R.id.recycler_chapter, 0).findViewById(R.id.txt_chapter)).getText().toString());

        // Each click is followed at once by nextStarted(), so every check reads the intent that
        // click started and not one from an earlier click.
        activity.findViewById(R.id.btn_seeall).performClick();
        assertEquals(ListChapterAllActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.lnrkoment).performClick();
        assertEquals("Ninja Terakhir", nextStarted().getStringExtra("title"));
        activity.findViewById(R.id.cardview_bugreport).performClick();
        assertEquals(ActivityBugSaran.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.btn_download).performClick();
        Intent download = nextStarted();
        assertEquals(DownloadChapter.class.getName(), download.getComponent().getClassName());
        assertEquals("Ninja Terakhir", download.getStringExtra("title"));
        // Opening the page leaves the static chapter URL equal to the detail URL the intent
        // carried.
        assertEquals(Config.JSON_URL_HOME + "komik=ninja-terakhir", SinglePost.JSON_URL_CHAPTER);
    }

    @Test
    public void theFirstOpenAsksForAReadingMode() throws Exception {
        // With status false, opening the page shows the reading-mode popup.
        prefs("modebacalaunching").edit().putBoolean("status", false).commit();
        open("naga-giok", "Naga Giok");
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        // Choosing scroll mode stores it and also sets the launching flag, so the popup does not
        // come back on the next open.
        popup.getContentView().findViewById(R.id.modescroll).performClick();
        assertTrue(prefs("modebacascroll").getBoolean("status", false));
        assertTrue(prefs("modebacalaunching").getBoolean("status", false));
    }

    @Test
    public void readNowOpensTheFirstChapterThenContinues() throws Exception {
        SinglePost activity = open("ninja-terakhir", "Ninja Terakhir");
        assertEquals("Baca Sekarang", text(activity, R.id.txt_readnow));
        // The first tap, with no history, opens chapter 1 in the slider reader at detail URL +
        // "&chapter=1" and writes a history row whose chapter is "1".
        activity.findViewById(R.id.card_readnow).performClick();
        Intent reader = nextStarted();
        assertEquals(ModeSliderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(Config.JSON_URL_HOME + "komik=ninja-terakhir&chapter=1", reader.getStringExtra("urlchapter"));
        assertEquals("1", reader.getStringExtra("chapter"));
        try (Cursor history = new DatabaseHandler(activity).getReadableDatabase()
                .rawQuery("SELECT chapter FROM history WHERE title = ?", new String[]{"Ninja Terakhir"})) {
            assertTrue(history.moveToFirst());
            assertEquals("1", history.getString(0));
        }

        // A fresh page finds the history row, so the label turns into "Lanjutkan Baca", and a tap
        // continues at the stored chapter "1".
        SinglePost again = open("ninja-terakhir", "Ninja Terakhir");
        assertEquals("Lanjutkan Baca", text(again, R.id.txt_readnow));
        again.findViewById(R.id.card_readnow).performClick();
        assertEquals("1", nextStarted().getStringExtra("chapter"));

        // opened under another spelling than the server's title, each tap still opens the chapter
        SinglePost spelled = open("naga-giok", "NAGA GIOK");
        // The first tap records history under this title. The second tap must still resolve to
        // chapter 1 even though the title differs in case from the server's.
        spelled.findViewById(R.id.card_readnow).performClick();
        assertEquals("1", nextStarted().getStringExtra("chapter"));
        spelled.findViewById(R.id.card_readnow).performClick();
        assertEquals("1", nextStarted().getStringExtra("chapter"));
    }

    @Test
    public void theHeartAddsAndRemovesTheFavourite() throws Exception {
        SinglePost activity = open("naga-giok", "Naga Giok");
        // The first tap inserts one favorit row and shows a popup. A freshly opened page then
        // reads the row back, and its tap deletes it, leaving zero.
        activity.findViewById(R.id.favorit_button).performClick();
        assertEquals(1, favourites("Naga Giok"));
        assertNotNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        SinglePost again = open("naga-giok", "Naga Giok");
        again.findViewById(R.id.favorit_button).performClick();
        assertEquals(0, favourites("Naga Giok"));
    }

    /**
     * Counts favorit rows whose title matches exactly, so a case difference counts as another
     * comic. The try-with-resources closes the cursor before the count is returned.
     */
    static int favourites(String title) {
        try (Cursor cursor = new DatabaseHandler(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT * FROM favorit WHERE title = ?", new String[]{title})) {
            return cursor.getCount();
        }
    }

    /**
     * Takes the latest dialog as an AlertDialog, fails unless it is showing, and returns its
     * message text.
     */
    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theServersGatesShowTheirDialogs() throws Exception {
        // Each stub slug triggers one server gate: maintenance, please wait, forced update, and
        // two kinds of unavailable content.
        open("koki-jalanan", "Koki Jalanan");
        assertTrue(dialogMessage().startsWith("Aplikasi sedang Maintance"));
        open("tabib-istana", "Tabib Istana");
        assertTrue(dialogMessage().startsWith("Mohon tunggu sebentar"));
        SinglePost outdated = open("gamer-terpilih", "Gamer Terpilih");
        assertTrue(dialogMessage().startsWith("Anda di wajibkan untuk update"));
        // Behind the update gate's dialog the chapter list still loads.
        assertTrue(rows(outdated, R.id.recycler_chapter) > 0);
        open("hantu-sekolah", "Hantu Sekolah");
        assertTrue(dialogMessage().startsWith("Konten ini tidak tersedia"));
        open("ratu-racun", "Ratu Racun");
        assertTrue(dialogMessage().startsWith("Konten ini tidak tersedia"));

        // a comic the server does not have: the error is said and the spinner goes
        ShadowDialog.reset();
        // An unknown slug with no urlimage extra: the page shows the maintenance toast, and the
        // latest dialog, its progress dialog, is no longer showing.
        Robolectric.buildActivity(SinglePost.class, new Intent(RuntimeEnvironment.getApplication(), SinglePost.class)
                .putExtra("urlpostsingle", Config.JSON_URL_HOME + "komik=tidak-ada").putExtra("title", "Tidak Ada")).setup();
        TestSupport.waitUntil(() -> "Server Maintance. Silahkan coba lagi nanti !".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aChapterRowCountsDownToAnAdThenMarksItselfReadAgain() throws Exception {
        // The counter starts at 2 and each chapter tap takes one off: 2 becomes 1 after the first
        // tap, then 0 after the second.
        prefs("limit_ads").edit().putInt("count", 2).commit();
        SinglePost activity = open("ninja-terakhir", "Ninja Terakhir");
        View chapter8 = row(activity, R.id.recycler_chapter, 0);
        assertEquals("Baca", ((TextView) chapter8.findViewById(R.id.txtbaca)).getText().toString());
        chapter8.findViewById(R.id.cardview).performClick();
        assertEquals(Config.JSON_URL_HOME + "komik=ninja-terakhir&chapter=8", nextStarted().getStringExtra("urlchapter"));
        assertEquals(1, prefs("limit_ads").getInt("count", -1));
        chapter8.findViewById(R.id.cardview).performClick();
        nextStarted();
        assertEquals(0, prefs("limit_ads").getInt("count", -1));

        // At zero the next chapter tap goes through the interstitial instead of counting down.
        prefs("limit_ads").edit().putInt("count", 0).commit();
        SinglePost again = open("ninja-terakhir", "Ninja Terakhir");
        // Chapter 8 was opened earlier, so its row now says "Baca Lagi".
        View read = row(again, R.id.recycler_chapter, 0);
        assertEquals("Baca Lagi", ((TextView) read.findViewById(R.id.txtbaca)).getText().toString());
        // its row, reused for a chapter not read, says so
        rebind(read, 3);
        assertEquals("Baca", ((TextView) read.findViewById(R.id.txtbaca)).getText().toString());
        rebind(read, 0);
        row(again, R.id.recycler_chapter, 1).findViewById(R.id.cardview).performClick();
        assertEquals(Config.JSON_URL_HOME + "komik=ninja-terakhir&chapter=7", nextStarted().getStringExtra("urlchapter"));
        // Running the queued main-thread work lets the interstitial close, and closing it resets
        // the counter to this comic's limit, 3.
        ShadowLooper.idleMainLooper();
        // the interstitial closed: the counter starts again from the comic's limit
        assertEquals(3, prefs("limit_ads").getInt("count", -1));

        // The download icon opens the chapter's page image in a browser with ACTION_VIEW, with
        // ?chapter=8 appended to the image URL.
        row(again, R.id.recycler_chapter, 0).findViewById(R.id.download).performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Config.SERVER + "img/page/ninja-terakhir.png?chapter=8", browser.getDataString());

        // a comic with the other ad network marks its chapter read too
        prefs("limit_ads").edit().putInt("count", 0).commit();
        SinglePost applovin = open("kaisar-api", "Kaisar Api");
        // At a counter of 0 this comic's tap still opens a chapter, and ReaderTest's helper
        // confirms that chapter is marked read.
        row(applovin, R.id.recycler_chapter, 0).findViewById(R.id.cardview).performClick();
        String opened = nextStarted().getStringExtra("urlchapter");
        assertTrue(ReaderTest.readAgain(opened));
    }

    @Test
    public void theFullListShowsAndFiltersEveryChapter() throws Exception {
        open("ninja-terakhir", "Ninja Terakhir");
        // Built with no intent, the full list reads the chapter URL that open() left in SinglePost
        // and shows all eight chapters.
        ListChapterAllActivity all = Robolectric.buildActivity(ListChapterAllActivity.class).setup().get();
        TestSupport.waitUntil(() -> rows(all, R.id.recycler_view) == 8);
        ((EditText) all.findViewById(R.id.search)).setText("3");
        assertEquals(1, rows(all, R.id.recycler_view));
        assertEquals("Chapter 3", ((TextView) row(all, R.id.recycler_view, 0).findViewById(R.id.txt_chapter)).getText().toString());

        // at zero, a comic with another ad network still opens its chapter
        prefs("limit_ads").edit().putInt("count", 0).commit();
        // This stub comic has three chapters, and at a counter of 0 a tap on one must still start
        // an activity.
        open("raja-samurai", "Raja Samurai");
        ListChapterAllActivity other = Robolectric.buildActivity(ListChapterAllActivity.class).setup().get();
        TestSupport.waitUntil(() -> rows(other, R.id.recycler_view) == 3);
        row(other, R.id.recycler_view, 0).findViewById(R.id.cardview).performClick();
        assertNotNull(nextStarted());
    }

    @Test
    public void theChapterPartListsTheNewestFiveOnce() throws Exception {
        // No detail page is opened here, so the static URL is set by hand before the fragment
        // loads.
        SinglePost.JSON_URL_CHAPTER = Config.JSON_URL_HOME + "komik=ninja-terakhir";
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        FragmentChapter part = new FragmentChapter();
        // commitNow creates the fragment's view synchronously, so getView() on the next line is
        // not null.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, part).commitNow();
        RecyclerView list = part.getView().findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // Pausing and resuming the host and letting work settle must not add the five rows a
        // second time.
        host.pause().resume();
        TestSupport.settle();
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
