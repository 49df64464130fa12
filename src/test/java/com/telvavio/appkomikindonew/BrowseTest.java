/*
 * Drives the comic browsing screens after TestSupport.startServer runs before each test. Static
 * helpers read a RecyclerView's row count, scroll it to or past its end by idling the main looper,
 * fetch or rebind a row's view, and pop the next started intent; CommentTest reuses several of
 * them. Each test waits for rows with TestSupport.waitUntil, clicks views, and checks the
 * resulting intents, list counts or stored history.
 */
package com.telvavio.appkomikindonew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavio.appkomikindonew.Activity.ActivityFilter;
import com.telvavio.appkomikindonew.Activity.ActivityManga;
import com.telvavio.appkomikindonew.Activity.ModeSliderActivity;
import com.telvavio.appkomikindonew.Activity.ResultFilterActivity;
import com.telvavio.appkomikindonew.Array.ArrayKomik;
import com.telvavio.appkomikindonew.database.DatabaseHandler;
import com.telvavio.appkomikindonew.singlepost.chapter_result.ResultChapterId;
import com.telvavio.appkomikindonew.ui.genre.list_genre_result.GenreResult;
import com.telvavio.appkomikindonew.utils.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() throws Exception {
        // Every test's screens fetch their lists, so this runs before each one.
        TestSupport.startServer();
    }

    /**
     * Returns 0 while the view or its adapter is missing, so waitUntil can poll from the moment
     * the screen is built.
     */
    static int rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Scrolls a list to its end and lets it come to rest, as a reader's fling does. */
    static void scrollToEnd(Activity activity, int id) {
        // smoothScrollToPosition animates, and fifty idles of 100 ms move the main looper's clock
        // five seconds on, enough for the animation to end and any load-more check to run.
        RecyclerView list = activity.findViewById(id);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Flings a list that is already at its end, as a reader does to ask for more. */
    static void flingAtEnd(Activity activity, int id) {
        ((RecyclerView) activity.findViewById(id)).smoothScrollBy(0, 100);
        // The same five seconds of main-looper time as scrollToEnd, so the retry tests can see a
        // failed page asked for again.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Scrolling first and idling once lets layout bind the position;
     * findViewHolderForAdapterPosition returns null for a position not laid out, which would throw
     * here.
     */
    static View row(Activity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        recycler.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Binds a row's view to another position of its list, as a scroll that reuses it does. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static void rebind(View row, int position) {
        // Calls the adapter's onBindViewHolder directly on the row's existing holder, as recycling
        // would, using raw types because the holder's type is not known here. Tests use it to
        // check that binding resets any state the previous position set.
        RecyclerView list = (RecyclerView) row.getParent();
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(list.findContainingViewHolder(row), position);
    }

    /**
     * Each call pops one intent from the application's queue of started activities, so calls must
     * follow the clicks in order; it returns null if nothing was started.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeShowsTheServersListsAndOpensAComic() throws Exception {
        // The test expects 10 latest and 10 popular rows, 5 slider pages and 6 latest-grid cells
        // once the first list has filled.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> rows(activity, R.id.latest) > 0);
        assertEquals(10, rows(activity, R.id.latest));
        assertEquals(10, rows(activity, R.id.popular));
        assertEquals(5, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.slider)).getAdapter().getCount());
        assertEquals(6, ((GridView) activity.findViewById(R.id.grid_latest)).getAdapter().getCount());

        // the newest update comes first
        View first = row(activity, R.id.latest, 0);
        assertEquals("Pendekar Bayangan", ((TextView) first.findViewById(R.id.name)).getText().toString());
        first.findViewById(R.id.imagepage).performClick();
        Intent detail = nextStarted();
        assertEquals(SinglePost.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the comic's address as the home endpoint plus komik= and its
        // slug, with the title as a separate extra.
        assertEquals(Config.JSON_URL_HOME + "komik=pendekar-bayangan", detail.getStringExtra("urlpostsingle"));
        assertEquals("Pendekar Bayangan", detail.getStringExtra("title"));

        // its chapter opens in the vertical reader, under its title
        first.findViewById(R.id.chapter).performClick();
        Intent reader = nextStarted();
        assertEquals(ResultChapterId.class.getName(), reader.getComponent().getClassName());
        assertEquals("Pendekar Bayangan", reader.getStringExtra("title"));

        // A category button opens the category list with the category's display name as its title
        // extra.
        activity.findViewById(R.id.cat_manhwa).performClick();
        assertEquals("Manhwa", nextStarted().getStringExtra("title"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp") // a screen with room left below the slider
    public void homeLaysOutEveryLatestUpdateAndItsLastOneOpens() throws Exception {
        // The tall screen qualifier leaves room for all ten rows to be laid out as children, so
        // getChildAt(9) is the last update without any scrolling.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> rows(activity, R.id.latest) == 10);
        // One idle after the rows arrive lets the list lay them out.
        ShadowLooper.idleMainLooper();
        RecyclerView latest = activity.findViewById(R.id.latest);
        assertEquals(10, latest.getChildCount());
        View last = latest.getChildAt(9);
        String title = ((TextView) last.findViewById(R.id.name)).getText().toString();
        last.findViewById(R.id.imagepage).performClick();
        // The clicked row's own title must reach the intent, which shows that the last row binds
        // its own data.
        assertEquals(title, nextStarted().getStringExtra("title"));
    }

    @Test
    public void aRecommendedCoverOpensItsComic() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid_more);
        // The wait also checks for the adapter, since the grid has none until its data comes.
        TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 9);
        ArrayKomik second = (ArrayKomik) grid.getAdapter().getItem(1);
        // performItemClick goes through the grid's item-click listener with position 1, so the
        // intent must carry that item's url and title.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent detail = nextStarted();
        assertEquals(SinglePost.class.getName(), detail.getComponent().getClassName());
        assertEquals(second.getUrl(), detail.getStringExtra("urlpostsingle"));
        assertEquals(second.getTitle(), detail.getStringExtra("title"));
    }

    @Test
    public void aCategoryListPagesOnAndOpensTheReaderTheModeChooses() throws Exception {
        // In a "Manga" category list the first page has 5 rows, and scrolling to the end brings a
        // second page, for 10.
        Activity activity = Robolectric.buildActivity(ActivityManga.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityManga.class).putExtra("title", "Manga")).setup().get();
        TestSupport.waitUntil(() -> rows(activity, R.id.rclviewmore) == 5);
        scrollToEnd(activity, R.id.rclviewmore);
        TestSupport.waitUntil(() -> rows(activity, R.id.rclviewmore) == 10);

        View first = row(activity, R.id.rclviewmore, 0);
        String title = ((TextView) first.findViewById(R.id.name)).getText().toString();
        first.findViewById(R.id.chapter).performClick();
        Intent reader = nextStarted();
        assertEquals(ModeSliderActivity.class.getName(), reader.getComponent().getClassName());
        assertTrue(reader.getStringExtra("urlchapter").startsWith(Config.JSON_URL_HOME + "komik="));
        // Opening a chapter also writes a history row keyed by the comic's title, holding the same
        // chapter URL the reader was given.
        try (Cursor history = new DatabaseHandler(activity).getReadableDatabase()
                .rawQuery("SELECT url FROM history WHERE title = ?", new String[]{title})) {
            assertTrue(history.moveToFirst());
            assertEquals(reader.getStringExtra("urlchapter"), history.getString(0));
        }

        // commit writes at once, so the next click already reads the scroll mode and opens
        // ResultChapterId instead of ModeSliderActivity.
        activity.getSharedPreferences("modebacascroll", Context.MODE_PRIVATE).edit().putBoolean("status", true).commit();
        first.findViewById(R.id.chapter).performClick();
        assertEquals(ResultChapterId.class.getName(), nextStarted().getComponent().getClassName());

        first.findViewById(R.id.cardparent).performClick();
        assertEquals(SinglePost.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aFailedPageOfTheColourListsIsAskedForAgain() throws Exception {
        // Config's list addresses are static fields, so they are swapped here and put back in
        // finally, leaving later tests the originals.
        String colored = Config.JSON_Komik_Bewarna;
        String blackWhite = Config.JSON_Hitam_Putih;
        try {
            // Only the server part of each address is replaced, so the paths and queries stay the
            // same and only the second page is made to fail once.
            Config.JSON_Komik_Bewarna = colored.replace(Config.SERVER, TestSupport.failingOnce("paged=2"));
            Config.JSON_Hitam_Putih = blackWhite.replace(Config.SERVER, TestSupport.failingOnce("paged=2"));
            for (String list : new String[]{"KomikBewarna", "hitamputih"}) {
                Activity activity = Robolectric.buildActivity(ActivityManga.class,
                        new Intent(RuntimeEnvironment.getApplication(), ActivityManga.class).putExtra("title", list)).setup().get();
                TestSupport.waitUntil(() -> rows(activity, R.id.rclviewmore) == 5);
                // The reset ensures the toast awaited below can only come from the failed second
                // page.
                ShadowToast.reset();
                scrollToEnd(activity, R.id.rclviewmore);
                TestSupport.waitUntil(() -> "Server Maintance. Silahkan coba lagi nanti !".equals(ShadowToast.getTextOfLatestToast()));
                // The retry needs a new scroll at the end; the rows grow past 5 only once page 2
                // is asked for again and succeeds.
                flingAtEnd(activity, R.id.rclviewmore);
                TestSupport.waitUntil(() -> rows(activity, R.id.rclviewmore) > 5);
            }
        } finally {
            Config.JSON_Komik_Bewarna = colored;
            Config.JSON_Hitam_Putih = blackWhite;
        }
    }

    @Test
    public void aGenreListTakesNamesWithSpaces() throws Exception {
        // A genre name with spaces is passed as it is, and the rows must come back labelled with
        // it.
        Activity activity = Robolectric.buildActivity(GenreResult.class, new Intent(RuntimeEnvironment.getApplication(), GenreResult.class)
                .putExtra("genre", "Slice of Life").putExtra("term", "genres")).setup().get();
        TestSupport.waitUntil(() -> rows(activity, R.id.genre_result) > 0);
        View first = row(activity, R.id.genre_result, 0);
        assertTrue(((TextView) first.findViewById(R.id.genre)).getText().toString().contains("Slice of Life"));
        first.findViewById(R.id.cardparent).performClick();
        assertEquals(SinglePost.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theAZListOpensAComicWithItsTitleFromTheGrid() throws Exception {
        ActivityManga activity = Robolectric.buildActivity(ActivityManga.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityManga.class).putExtra("title", "listmanga")).setup().get();
        TestSupport.waitUntil(() -> rows(activity, R.id.list_manga) >= 5);
        View first = row(activity, R.id.list_manga, 0);
        assertEquals("Akademi Sihir Sakura", ((TextView) first.findViewById(R.id.list_manga_title)).getText().toString());

        GridView grid = activity.findViewById(R.id.list_manga_grid);
        // getView builds a new cell from the adapter, so its click can be tested without the grid
        // being shown.
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(R.id.imagepage).performClick();
        Intent detail = nextStarted();
        assertEquals(SinglePost.class.getName(), detail.getComponent().getClassName());
        assertEquals("Akademi Sihir Sakura", detail.getStringExtra("title"));

        // the load button stays while the list's end is not known
        activity.findViewById(R.id.btnload).performClick();
        activity.findViewById(R.id.btnload).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnload).getVisibility());
        // both pages have come, so no answer reaches the next test's main looper
        TestSupport.waitUntil(() -> rows(activity, R.id.list_manga) >= 15);
    }

    @Test
    public void theAZListsMenuSwitchesToTheGridAndBack() throws Exception {
        ActivityManga activity = Robolectric.buildActivity(ActivityManga.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityManga.class).putExtra("title", "listmanga")).setup().get();
        TestSupport.waitUntil(() -> rows(activity, R.id.list_manga) >= 5);
        // The toggle is a menu item in the action bar, so it is looked up from the decor view
        // rather than the content.
        View toggle = activity.getWindow().getDecorView().findViewById(R.id.item_menu_1);
        toggle.performClick();
        // Idling lets the menu's click run and the grid lay out, so getChildAt(0) below has a
        // cell.
        ShadowLooper.idleMainLooper();
        GridView grid = activity.findViewById(R.id.list_manga_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list_manga).getVisibility());
        grid.getChildAt(0).findViewById(R.id.imagepage).performClick();
        assertEquals("Akademi Sihir Sakura", nextStarted().getStringExtra("title"));

        toggle.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_manga).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void searchFindsTitlesAndSaysWhenNothingMatches() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This switches to the search tab, and the idle lets it attach before its views are looked
        // up.
        activity.findViewById(R.id.navigation_search).performClick();
        ShadowLooper.idleMainLooper();
        GridView results = activity.findViewById(R.id.gridview);
        ((EditText) activity.findViewById(R.id.search)).setText("naga giok"); // two words go form-encoded, "naga+giok"
        activity.findViewById(R.id.btn_search).performClick();
        TestSupport.waitUntil(() -> results.getAdapter().getCount() == 1);
        View cell = results.getAdapter().getView(0, null, results);
        assertEquals("Naga Giok", ((TextView) cell.findViewById(R.id.title)).getText().toString());
        cell.findViewById(R.id.image).performClick();
        assertEquals("Naga Giok", nextStarted().getStringExtra("title"));

        ((EditText) activity.findViewById(R.id.search)).setText("tidak ada judul begini");
        activity.findViewById(R.id.btn_search).performClick();
        // The empty view shows and the adapter is emptied, so the earlier match does not linger.
        TestSupport.waitUntil(() -> activity.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(0, results.getAdapter().getCount());

        activity.findViewById(R.id.btn_filter).performClick();
        assertEquals(ActivityFilter.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theFilterNeedsAGenreAndShowsWhatTheServerFinds() throws Exception {
        ActivityFilter filter = Robolectric.buildActivity(ActivityFilter.class).setup().get();
        filter.findViewById(R.id.cardfilter).performClick();
        // With no genre chosen the filter only shows a toast and stays open.
        assertEquals("Genre -No Selection", ShadowToast.getTextOfLatestToast());
        assertFalse(filter.isFinishing());

        row(filter, R.id.rcView, 1).findViewById(R.id.lyt_parent).performClick(); // Adventure
        // the chosen row's view, reused for another genre, shows that one unchosen
        View chosen = row(filter, R.id.rcView, 1);
        rebind(chosen, 0);
        // getCreatedFromResId tells which drawable the background came from; the rebound row must
        // have the plain bground_filter one.
        assertEquals(R.drawable.bground_filter, shadowOf(chosen.findViewById(R.id.lyt_parent).getBackground()).getCreatedFromResId());
        filter.findViewById(R.id.cardfilter).performClick();
        Intent results = nextStarted();
        // Unset type and status go as empty parameters, and each chosen genre as its own genre[]
        // pair ending in &.
        assertEquals(Config.JSON_URL_FILTER + "type=&status=&genre[]=Adventure&", results.getStringExtra("url_filter"));
        assertTrue(filter.isFinishing());

        // Dispatcher threads are counted before the results screen starts, so its request queues
        // can be checked afterwards.
        long dispatchers = TestSupport.liveThreads("NetworkDispatcher");
        Activity shown = Robolectric.buildActivity(ResultFilterActivity.class, results).setup().get();
        TestSupport.waitUntil(() -> rows(shown, R.id.recycler_view) == 5);
        scrollToEnd(shown, R.id.recycler_view);
        // Page two adds 4 rows, for 9; the scroll after it asks for the page past the last.
        TestSupport.waitUntil(() -> rows(shown, R.id.recycler_view) == 9);
        scrollToEnd(shown, R.id.recycler_view);
        TestSupport.settle();
        // the page past the last is an object: the rows stay, with no "no result" under them
        assertEquals(9, rows(shown, R.id.recycler_view));
        assertEquals(View.GONE, shown.findViewById(R.id.txtnoresult).getVisibility());
        // each page's request queue stops once its answer has come
        assertTrue(TestSupport.liveThreads("NetworkDispatcher") <= dispatchers);

        // a page that fails is asked for again at the next scroll to the end
        String failing = TestSupport.failingOnce("paged=2");
        // new Intent(results) keeps the other extras; only url_filter changes, so that its second
        // page fails once.
        Activity retried = Robolectric.buildActivity(ResultFilterActivity.class, new Intent(results)
                .putExtra("url_filter", results.getStringExtra("url_filter").replace(Config.SERVER, failing))).setup().get();
        TestSupport.waitUntil(() -> rows(retried, R.id.recycler_view) == 5);
        scrollToEnd(retried, R.id.recycler_view);
        TestSupport.waitUntil(() -> "Server Maintance. Silahkan coba lagi nanti !".equals(ShadowToast.getTextOfLatestToast()));
        // As with the colour lists, a fling at the end asks again for page 2, which now answers,
        // giving 9 rows.
        flingAtEnd(retried, R.id.recycler_view);
        TestSupport.waitUntil(() -> rows(retried, R.id.recycler_view) == 9);

        Activity none = Robolectric.buildActivity(ResultFilterActivity.class, new Intent(results)
                .putExtra("url_filter", Config.JSON_URL_FILTER + "type=Manga&status=Ongoing&genre[]=Adventure&genre[]=Wuxia&")).setup().get();
        TestSupport.waitUntil(() -> none.findViewById(R.id.txtnoresult).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(none, R.id.recycler_view));
    }
}
