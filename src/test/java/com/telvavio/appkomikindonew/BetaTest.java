/*
 * Exercises the beta library screen, its list converters and the novel browse addresses. The first
 * test writes rows through MangaDatabase off the main thread with off, and polls each tab's list
 * with shown until the lists catch up. It then closes the database and reads it back through a new
 * Room instance. The other tests call CustomConverters and NApiBuilder directly.
 */
package com.telvavio.appkomikindonew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import androidx.room.Room;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telvavio.appkomikindonew.versionbeta.MainBetaActivity;
import com.telvavio.appkomikindonew.versionbeta.database.MangaDatabase;
import com.telvavio.appkomikindonew.versionbeta.database.coverters.CustomConverters;
import com.telvavio.appkomikindonew.versionbeta.model.Manga;
import com.telvavio.appkomikindonew.versionbeta.model.Novel;
import com.telvavio.appkomikindonew.versionbeta.networking.novel.NApiBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BetaTest {

    /** Room refuses the main thread: the library is written from another one, as the app would. */
    private static <T> T off(Callable<T> work) throws Exception {
        // Each call makes a new single-thread executor; get rethrows a failure of the work wrapped
        // in ExecutionException, so a failed write fails the test.
        Future<T> done = Executors.newSingleThreadExecutor().submit(work);
        TestSupport.waitUntil(done::isDone);
        return done.get();
    }

    /**
     * Relies on the pager's child at each index being that tab's page: 0 for manga, 1 for novels.
     */
    private static int shown(MainBetaActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        ListView list = pager.getChildAt(tab).findViewById(R.id.list);
        return list.getAdapter().getCount();
    }

    @Test
    public void theTabsShowWhatTheLibraryHolds() throws Exception {
        MainBetaActivity activity = Robolectric.buildActivity(MainBetaActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertNotNull(tabs.getTabAt(1).getIcon());

        MangaDatabase library = MangaDatabase.getInstance(activity);
        Manga manga = new Manga();
        manga.title = "Pedang Bulan";
        manga.tags = Arrays.asList("Action", "Crime");
        manga.chapters = Arrays.asList("1", "2");
        Novel novel = new Novel();
        novel.title = "Kisah Panjang";
        off(() -> {
            library.mangaDao().add(manga);
            library.novelDao().add(novel);
            return null;
        });
        // Both tabs update with no further action after the write, so their lists follow the
        // database rather than loading once.
        TestSupport.waitUntil(() -> shown(activity, 0) == 1 && shown(activity, 1) == 1);

        off(() -> {
            library.novelDao().delete(novel);
            return null;
        });
        TestSupport.waitUntil(() -> shown(activity, 1) == 0);

        // the library outlives its database being closed and opened again
        library.close();
        // A separate Room instance on "library.db" must still find the manga, with both lists
        // intact after their JSON round trip.
        MangaDatabase reopened = Room.databaseBuilder(activity, MangaDatabase.class, "library.db").build();
        AtomicReference<List<Manga>> kept = new AtomicReference<>();
        // observeForever needs no lifecycle owner; its first delivery sets kept, which the next
        // line polls for.
        reopened.mangaDao().all().observeForever(kept::set);
        TestSupport.waitUntil(() -> kept.get() != null);
        assertEquals(1, kept.get().size());
        assertEquals("Pedang Bulan", kept.get().get(0).title);
        assertEquals(Arrays.asList("Action", "Crime"), kept.get().get(0).tags);
        assertEquals(Arrays.asList("1", "2"), kept.get().get(0).chapters);
    }

    @Test
    public void theConvertersGoBothWaysAndKeepNull() {
        // Spaces and embedded quotes check that the JSON escaping round-trips.
        List<String> tags = Arrays.asList("Slice of Life", "a \"quoted\" tag");
        assertEquals(tags, CustomConverters.StringConverter.strToStr(CustomConverters.StringConverter.strToStr(tags)));
        // These static methods are inherited from ChapterConverter and reached through the
        // subclass name.
        assertEquals(tags, CustomConverters.NovelChapterConverter.strToChapter(CustomConverters.NovelChapterConverter.chapterToStr(tags)));
        // The cast picks the List overload, since a bare null would match both strToStr methods.
        assertNull(CustomConverters.StringConverter.strToStr((List<String>) null));
        assertNull(CustomConverters.ChapterConverter.strToChapter(null));
    }

    @Test
    public void browseGivesTheTopListOrAGenresList() {
        // The test expects the top list for a null genre and the NConstant slug for a named one,
        // each followed by the page number.
        assertEquals("https://www.readlightnovel.me/top-novel/1", NApiBuilder.browse(null, 1));
        assertEquals("https://www.readlightnovel.me/category/slice-of-life/2", NApiBuilder.browse("Slice of Life", 2));
        assertEquals("https://www.readlightnovel.me/category/null/1", NApiBuilder.browse("Tidak Ada", 1));
    }
}
