/*
 * Robolectric tests drive the chapter readers (the swipe slider, the vertical reader, the preview
 * grid and the side-scroll page list) against the test server started before each test. Helpers
 * build chapter intents whose urls follow the server's query form. Other helpers read and seed the
 * history and latesturlhistory tables through DatabaseHandler, and count pager pages. Most tests
 * launch an activity and wait for loading with TestSupport.waitUntil. They then check views,
 * stored history, the limit_ads counter and the intents started by taps.
 */
package com.telvavio.appkomikindonew;

import static com.telvavio.appkomikindonew.BrowseTest.nextStarted;
import static com.telvavio.appkomikindonew.BrowseTest.row;
import static com.telvavio.appkomikindonew.BrowseTest.rows;
import static com.telvavio.appkomikindonew.DetailTest.prefs;
import static com.telvavio.appkomikindonew.DetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telvavio.appkomikindonew.Activity.ActivityComment;
import com.telvavio.appkomikindonew.Activity.BacaDariSampingActivity;
import com.telvavio.appkomikindonew.Activity.ModeSliderActivity;
import com.telvavio.appkomikindonew.Activity.SettingAutoScrollActivity;
import com.telvavio.appkomikindonew.Activity.ViewKomikActivity;
import com.telvavio.appkomikindonew.database.DatabaseHandler;
import com.telvavio.appkomikindonew.singlepost.chapter_result.ResultChapterId;
import com.telvavio.appkomikindonew.tester.ImageDisplay;
import com.telvavio.appkomikindonew.tester.pictureBrowserFragment;
import com.telvavio.appkomikindonew.utils.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // A count of 3 is the baseline. The next-chapter test expects it to fall to 2, and the
        // zero-counter test expects it to return to 3.
        prefs("limit_ads").edit().putInt("count", 3).commit();
    }

    /**
     * One string serves both to launch a reader and to compare with stored rows; slug
     * ninja-terakhir and 2 give JSON_URL_HOME followed by komik=ninja-terakhir&chapter=2.
     */
    static String chapterUrl(String slug, int n) {
        return Config.JSON_URL_HOME + "komik=" + slug + "&chapter=" + n;
    }

    /**
     * Readers receive the chapter through the urlchapter and title extras; the target class is a
     * parameter so one helper serves every reader activity.
     */
    static Intent chapter(Class<?> reader, String slug, String title, int n) {
        return new Intent(RuntimeEnvironment.getApplication(), reader).putExtra("urlchapter", chapterUrl(slug, n)).putExtra("title", title);
    }

    /**
     * Seeds a placeholder history row with chapter 0 and url x, so a test can see the reader
     * record a different chapter and url for that title.
     */
    static void historyRow(String title) {
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("url", "x");
        row.put("chapter", "0");
        new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("history", null, row);
    }

    /**
     * Joins chapter and url of the first matching history row with a space, such as 2 followed by
     * the chapter url, or gives null when the title has no row; try-with-resources closes the
     * cursor on both paths.
     */
    static String historyChapter(String title) {
        try (Cursor cursor = new DatabaseHandler(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT chapter, url FROM history WHERE title = ?", new String[]{title})) {
            return cursor.moveToFirst() ? cursor.getString(0) + " " + cursor.getString(1) : null;
        }
    }

    /**
     * True when latesturlhistory holds at least one row with exactly this url, used to check that
     * a chapter reached by the next arrow was recorded.
     */
    static boolean readAgain(String url) {
        try (Cursor cursor = new DatabaseHandler(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT * FROM latesturlhistory WHERE url = ?", new String[]{url})) {
            return cursor.moveToFirst();
        }
    }

    /**
     * Reports 0 until the activity has set an adapter, so it can be polled before loading ends.
     */
    private static int pages(ModeSliderActivity activity) {
        ViewPager pager = activity.findViewById(R.id.imagePager);
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Test
    public void theSliderShowsAChapterAndMovesToTheNext() throws Exception {
        // Seeded before launch so the history check below has a row for this title.
        historyRow("Ninja Terakhir");
        ModeSliderActivity activity = Robolectric.buildActivity(ModeSliderActivity.class,
                chapter(ModeSliderActivity.class, "ninja-terakhir", "Ninja Terakhir", 2)).setup().get();
        // The test waits for three pages, and the indicator list is expected to hold one row per
        // page, the same count.
        TestSupport.waitUntil(() -> pages(activity) == 3);
        assertEquals("Chapter 2", text(activity, R.id.txt_chapter));
        assertEquals(3, rows(activity, R.id.indicatorRecycler));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnr_prev).getVisibility());
        assertEquals("2 " + chapterUrl("ninja-terakhir", 2), historyChapter("Ninja Terakhir"));

        // Moving to chapter 3 should record its url in latesturlhistory, update the history row
        // and take one off the ad counter, 3 to 2.
        activity.findViewById(R.id.lnr_next).performClick();
        TestSupport.waitUntil(() -> text(activity, R.id.txt_chapter).equals("Chapter 3"));
        assertTrue(readAgain(chapterUrl("ninja-terakhir", 3)));
        assertEquals("3 " + chapterUrl("ninja-terakhir", 3), historyChapter("Ninja Terakhir"));
        assertEquals(2, prefs("limit_ads").getInt("count", -1));

        // The comment screen gets the comic title and chapter label joined, and the grid gets the
        // current chapter url, so both must reflect chapter 3 after the move.
        activity.findViewById(R.id.imgcomment).performClick();
        Intent comments = nextStarted();
        assertEquals(ActivityComment.class.getName(), comments.getComponent().getClassName());
        assertEquals("Ninja Terakhir Chapter 3", comments.getStringExtra("title"));
        activity.findViewById(R.id.imggrid).performClick();
        Intent grid = nextStarted();
        assertEquals(ViewKomikActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals(chapterUrl("ninja-terakhir", 3), grid.getStringExtra("urlchapter"));
    }

    @Test
    public void theFirstAndLastChaptersHideTheirArrow() throws Exception {
        // The test treats chapter 1 and chapter 8 as the ends of this comic, so the first hides
        // only the previous arrow and the last only the next arrow; INVISIBLE still keeps the
        // arrow's space in the layout.
        ModeSliderActivity first = Robolectric.buildActivity(ModeSliderActivity.class,
                chapter(ModeSliderActivity.class, "ninja-terakhir", "Ninja Terakhir", 1)).setup().get();
        TestSupport.waitUntil(() -> pages(first) > 0);
        assertEquals(View.INVISIBLE, first.findViewById(R.id.lnr_prev).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.lnr_next).getVisibility());

        ModeSliderActivity last = Robolectric.buildActivity(ModeSliderActivity.class,
                chapter(ModeSliderActivity.class, "ninja-terakhir", "Ninja Terakhir", 8)).setup().get();
        TestSupport.waitUntil(() -> pages(last) > 0);
        assertEquals(View.VISIBLE, last.findViewById(R.id.lnr_prev).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.lnr_next).getVisibility());
    }

    @Test
    public void atZeroTheCounterShowsAnAdAndStartsAgain() throws Exception {
        // With the counter already at 0, a chapter move is expected to show an ad and reset the
        // counter to 3.
        prefs("limit_ads").edit().putInt("count", 0).commit();
        ModeSliderActivity activity = Robolectric.buildActivity(ModeSliderActivity.class,
                chapter(ModeSliderActivity.class, "ninja-terakhir", "Ninja Terakhir", 2)).setup().get();
        TestSupport.waitUntil(() -> pages(activity) > 0);
        activity.findViewById(R.id.lnr_prev).performClick();
        TestSupport.waitUntil(() -> text(activity, R.id.txt_chapter).equals("Chapter 1"));
        assertEquals(3, prefs("limit_ads").getInt("count", -1));

        // A second comic repeats the zero case; here the test only checks that the move still
        // reaches chapter 1.
        prefs("limit_ads").edit().putInt("count", 0).commit();
        ModeSliderActivity otherAds = Robolectric.buildActivity(ModeSliderActivity.class,
                chapter(ModeSliderActivity.class, "raja-samurai", "Raja Samurai", 2)).setup().get();
        TestSupport.waitUntil(() -> pages(otherAds) > 0);
        otherAds.findViewById(R.id.lnr_prev).performClick();
        TestSupport.waitUntil(() -> text(otherAds, R.id.txt_chapter).equals("Chapter 1"));
    }

    @Test
    public void withPreviewOnTheNextChapterOpensInThePreview() throws Exception {
        ModeSliderActivity activity = Robolectric.buildActivity(ModeSliderActivity.class,
                chapter(ModeSliderActivity.class, "ninja-terakhir", "Ninja Terakhir", 2)).setup().get();
        TestSupport.waitUntil(() -> pages(activity) > 0);
        // The preview preference is set after loading, so it is read at the moment of the tap; the
        // slider is then expected to hand the next chapter to ImageDisplay and finish itself.
        prefs("modepreview").edit().putBoolean("status", true).commit();
        activity.findViewById(R.id.lnr_next).performClick();
        Intent preview = nextStarted();
        assertEquals(ImageDisplay.class.getName(), preview.getComponent().getClassName());
        assertEquals(chapterUrl("ninja-terakhir", 3), preview.getStringExtra("urlchapter"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theVerticalReaderAutoScrollsUntilTouched() throws Exception {
        // Speed 2 is the seek bar's maximum, as autoScrollSettingsAreSaved checks.
        prefs("autoscroll").edit().putBoolean("status", true).commit();
        prefs("autoscrollspeed").edit().putInt("speed", 2).commit();
        historyRow("Naga Giok");
        ActivityController<ResultChapterId> reader = Robolectric.buildActivity(ResultChapterId.class,
                chapter(ResultChapterId.class, "naga-giok", "Naga Giok", 2)).setup();
        ResultChapterId activity = reader.get();
        // Only the scroll position is checked, so the view is taken as a plain View.
        View page = activity.findViewById(R.id.webView);
        TestSupport.waitUntil(() -> text(activity, R.id.txt_chapter).equals("Chapter 2"));
        assertEquals("2 " + chapterUrl("naga-giok", 2), historyChapter("Naga Giok"));
        // Any positive offset shows that the scroll timer has started moving the page.
        TestSupport.waitUntil(() -> page.getScrollY() > 0);

        long now = SystemClock.uptimeMillis();
        // A touch down should stop scrolling. Each sleep gives the timer time to fire, and each
        // looper idle runs what it posted. The offset must not change between the two readings.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        int stopped = page.getScrollY();
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(stopped, page.getScrollY());

        // The next arrow works in this reader too and records the new chapter in latesturlhistory.
        activity.findViewById(R.id.lnr_next).performClick();
        TestSupport.waitUntil(() -> text(activity, R.id.txt_chapter).equals("Chapter 3"));
        assertTrue(readAgain(chapterUrl("naga-giok", 3)));

        // closing the screen stops its scrolling timer
        long timers = TestSupport.liveThreads("TimerThread");
        // Comparing with the count taken before destroy, rather than expecting zero, still passes
        // while other TimerThread threads stay alive.
        reader.pause().stop().destroy();
        TestSupport.waitUntil(() -> TestSupport.liveThreads("TimerThread") < timers);
    }

    @Test
    public void withAutoScrollOffThePageStaysPut() throws Exception {
        // With autoscroll off, settle lets pending work run and the page must stay at offset 0;
        // chapter 1 also hides the previous arrow in this reader.
        prefs("autoscroll").edit().putBoolean("status", false).commit();
        ResultChapterId activity = Robolectric.buildActivity(ResultChapterId.class,
                chapter(ResultChapterId.class, "naga-giok", "Naga Giok", 1)).setup().get();
        View page = activity.findViewById(R.id.webView);
        TestSupport.waitUntil(() -> text(activity, R.id.txt_chapter).equals("Chapter 1"));
        TestSupport.settle();
        assertEquals(0, page.getScrollY());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lnr_prev).getVisibility());
    }

    @Test
    public void autoScrollSettingsAreSaved() {
        SettingAutoScrollActivity activity = Robolectric.buildActivity(SettingAutoScrollActivity.class).setup().get();
        SeekBar speed = activity.findViewById(R.id.sb);
        // The bar has three steps, 0 to 2. setProgress alone never calls onStopTrackingTouch, so
        // the listener is called by hand, since the speed is expected to be saved when a drag
        // ends.
        assertEquals(2, speed.getMax());
        speed.setProgress(1);
        org.robolectric.Shadows.shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        ((Switch) activity.findViewById(R.id.switchmodescroll)).setChecked(true);
        assertEquals(1, prefs("autoscrollspeed").getInt("speed", -1));
        assertTrue(prefs("autoscroll").getBoolean("status", false));
    }

    @Test
    public void thePreviewShowsThePagesAndOpensOneFull() throws Exception {
        // The pro flag is set before launch so the activity sees it from the start.
        prefs("pro").edit().putBoolean("pro_key", true).commit();
        ImageDisplay activity = Robolectric.buildActivity(ImageDisplay.class,
                chapter(ImageDisplay.class, "naga-giok", "Naga Giok", 2)).setup().get();
        TestSupport.waitUntil(() -> rows(activity, R.id.recycler) == 5);
        // Tapping thumbnail index 1 should open pictureBrowserFragment in the display container
        // with its pager at that same index; idling the looper lets the fragment transaction run.
        row(activity, R.id.recycler, 1).findViewById(R.id.image).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.displayContainer) instanceof pictureBrowserFragment);
        ViewPager pager = activity.findViewById(R.id.imagePager);
        assertEquals(1, pager.getCurrentItem());

        // a pro reader moves on without the counter
        activity.findViewById(R.id.lnr_next).performClick();
        TestSupport.waitUntil(() -> text(activity, R.id.txt_chapter).equals("Chapter 3"));
        assertEquals(3, prefs("limit_ads").getInt("count", -1));
    }

    @Test
    public void thePreviewReloadsTheChapterItOpened() throws Exception {
        ImageDisplay activity = Robolectric.buildActivity(ImageDisplay.class,
                chapter(ImageDisplay.class, "naga-giok", "Naga Giok", 2)).setup().get();
        TestSupport.waitUntil(() -> rows(activity, R.id.recycler) == 5);
        ((RecyclerView) activity.findViewById(R.id.recycler)).setAdapter(null);
        activity.findViewById(R.id.reload).performClick();
        TestSupport.waitUntil(() -> rows(activity, R.id.recycler) == 5);
        // The label still reads chapter 2, so reload fetches the chapter it opened rather than
        // moving on.
        assertEquals("Chapter 2", text(activity, R.id.txt_chapter));
    }

    @Test
    public void thePageGridOpensSideScrollAtThePageTapped() throws Exception {
        Activity grid = Robolectric.buildActivity(ViewKomikActivity.class,
                chapter(ViewKomikActivity.class, "naga-giok", "Naga Giok", 2)).setup().get();
        TestSupport.waitUntil(() -> rows(grid, R.id.listimage) == 5);
        // Tapping the cell at index 2 passes that index as the position extra.
        row(grid, R.id.listimage, 2).findViewById(R.id.image).performClick();
        Intent side = nextStarted();
        assertEquals(BacaDariSampingActivity.class.getName(), side.getComponent().getClassName());
        assertEquals(2, side.getIntExtra("position", -1));

        // The started intent is fed straight into the side-scroll activity, whose first visible
        // child should be page 2. Prev then goes back one and two next taps go forward two, ending
        // at 3.
        Activity pages = Robolectric.buildActivity(BacaDariSampingActivity.class, side).setup().get();
        RecyclerView list = pages.findViewById(R.id.listiamge);
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getChildAdapterPosition(list.getChildAt(0)));
        pages.findViewById(R.id.prev).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getChildAdapterPosition(list.getChildAt(0)));
        pages.findViewById(R.id.next).performClick();
        pages.findViewById(R.id.next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getChildAdapterPosition(list.getChildAt(0)));
    }
}
