/*
 * Tests comments, replies, reports, blocking and bug reports written to the Firebase Realtime
 * Database paths that setUp clears. The reader is chosen through the FirebaseAuth.USER_PROPERTY
 * system property, which tearDown clears. read waits for one snapshot of a path, post types text
 * and sends it, and comments opens a comment screen and idles once. Row helpers and open come from
 * BrowseTest and DetailTest.
 */
package com.telvavio.appkomikindonew;

import static com.telvavio.appkomikindonew.BrowseTest.nextStarted;
import static com.telvavio.appkomikindonew.BrowseTest.rebind;
import static com.telvavio.appkomikindonew.BrowseTest.row;
import static com.telvavio.appkomikindonew.BrowseTest.rows;
import static com.telvavio.appkomikindonew.DetailTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.telvavio.appkomikindonew.Activity.ActivityBugSaran;
import com.telvavio.appkomikindonew.Activity.ActivityComment;
import com.telvavio.appkomikindonew.Activity.FirebaseDBCreateActivity;
import com.telvavio.appkomikindonew.Activity.ReplyCommentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        DetailTest.prefs("modebacalaunching").edit().putBoolean("status", true).commit();
        // Each path is set to null, so the counts and first children seen below come only from the
        // current test.
        for (String path : new String[]{"komikindo-comments", "komikindo-replies", "komikindo-report-comments",
                "komikindo-report-replies", "komikindo-profiles", "komikindo-bug-saran"}) {
            FirebaseDatabase.getInstance().getReference().child(path).setValue(null);
        }
    }

    @After
    public void tearDown() {
        // Cleared so the next test starts as the default reader again.
        System.clearProperty(FirebaseAuth.USER_PROPERTY);
    }

    /** What the database stand-in holds at a path. */
    static DataSnapshot read(String path) throws Exception {
        AtomicReference<DataSnapshot> read = new AtomicReference<>();
        // A single-value listener fires once with the whole subtree; waiting here keeps callers
        // from reading before it arrives.
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read.set(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        TestSupport.waitUntil(() -> read.get() != null);
        return read.get();
    }

    private static void post(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.komentar)).setText(text);
        screen.findViewById(R.id.kirim).performClick();
    }

    private static Activity comments(Intent intent) throws Exception {
        // One idle after setup lets the screen's pending main-thread work run before the test
        // reads or posts.
        Activity screen = Robolectric.buildActivity(ActivityComment.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static String textOf(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void readersCommentReplyReportAndBlock() throws Exception {
        open("naga-giok", "Naga Giok").findViewById(R.id.lnrkoment).performClick();
        Intent intent = nextStarted();
        // The first comment is posted as another reader named by the property. Clearing it makes
        // the rest of the test run as the default reader, whose key, pembaca-lokal, holds the
        // reports and blocks read below.
        System.setProperty(FirebaseAuth.USER_PROPERTY, "teman,Teman,teman@localhost");
        post(comments(intent), "Seru sekali");
        System.clearProperty(FirebaseAuth.USER_PROPERTY);
        Activity screen = comments(intent);
        post(screen, "Setuju");
        TestSupport.waitUntil(() -> rows(screen, R.id.recycler_view) == 2);
        // Comments are shown oldest first: the other reader's comment is row 0 and this reader's
        // is row 1.
        assertEquals("Teman", textOf(row(screen, R.id.recycler_view, 0), R.id.tv_namabarang));
        assertEquals("Setuju", textOf(row(screen, R.id.recycler_view, 1), R.id.comment));

        // a reply, counted on the comment
        row(screen, R.id.recycler_view, 0).findViewById(R.id.lnrparent).performClick();
        // A click on a comment opens its reply thread, and nextStarted hands that intent to a real
        // ReplyCommentActivity.
        Activity replies = Robolectric.buildActivity(ReplyCommentActivity.class, nextStarted()).setup().get();
        post(replies, "Betul");
        TestSupport.waitUntil(() -> rows(replies, R.id.recycler_view) == 1);
        // A new screen is opened, so the reply count comes from what was stored for the comment.
        Activity again = comments(intent);
        TestSupport.waitUntil(() -> rows(again, R.id.recycler_view) == 2);
        assertEquals("1 Komentar", textOf(row(again, R.id.recycler_view, 0), R.id.totalkomentar));

        // report and block the other reader's comment
        row(again, R.id.recycler_view, 0).findViewById(R.id.more).performClick();
        // Each click on more opens a new dialog, so getLatestDialog gives the one just shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_report_comment).performClick();
        row(again, R.id.recycler_view, 0).findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_blok_user).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Seru sekali", read("komikindo-report-comments/pembaca-lokal/comment").getValue(String.class));
        DataSnapshot blocked = read("komikindo-profiles/pembaca-lokal/blokir-users");
        assertEquals("teman", blocked.getChildren().iterator().next().getValue(String.class));
        // On a new screen the blocked reader's comment is gone and only this reader's remains.
        Activity afterBlock = comments(intent);
        TestSupport.waitUntil(() -> rows(afterBlock, R.id.recycler_view) == 1);
        assertEquals("Setuju", textOf(row(afterBlock, R.id.recycler_view, 0), R.id.comment));

        // the menu of one's own comment closes at once
        View own = row(again, R.id.recycler_view, 1);
        own.findViewById(R.id.more).performClick();
        // For one's own comment the dialog is dismissed at once and the more button is hidden.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, own.findViewById(R.id.more).getVisibility());
        // its row, reused for the other reader's comment, shows the menu again
        rebind(own, 0);
        // After rebinding the row to the other reader's comment, the button must be visible again
        // rather than keep the hidden state.
        assertEquals(View.VISIBLE, own.findViewById(R.id.more).getVisibility());

        // a reply is reported through the form
        row(replies, R.id.recycler_view, 0).findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_report_comment).performClick();
        // Reporting a reply opens a form, and its text is stored under the reporting reader in
        // report-replies.
        Activity form = Robolectric.buildActivity(FirebaseDBCreateActivity.class, nextStarted()).setup().get();
        ((EditText) form.findViewById(R.id.pesan)).setText("Spoiler");
        form.findViewById(R.id.kirim).performClick();
        DataSnapshot reports = read("komikindo-report-replies/pembaca-lokal");
        // Reports of replies sit under generated child keys, so after setUp's clearing the first
        // child is the only one.
        assertEquals("Spoiler", reports.getChildren().iterator().next().child("comment").getValue(String.class));
        assertTrue(form.isFinishing());
    }

    @Test
    public void repliesFromTwoOpenScreensAreAllCounted() throws Exception {
        // A bare intent with just the title is enough to open the comment screen for that title.
        Intent intent = new Intent().putExtra("title", "Naga Giok");
        post(comments(intent), "Seru sekali");
        Activity screen = comments(intent);
        TestSupport.waitUntil(() -> rows(screen, R.id.recycler_view) == 1);
        row(screen, R.id.recycler_view, 0).findViewById(R.id.lnrparent).performClick();
        Intent thread = nextStarted();
        Activity first = Robolectric.buildActivity(ReplyCommentActivity.class, thread).setup().get();
        // The posts alternate between two screens of one thread, and all three must be counted on
        // the comment.
        Activity second = Robolectric.buildActivity(ReplyCommentActivity.class, thread).setup().get();
        ShadowLooper.idleMainLooper();
        post(first, "Satu");
        ShadowLooper.idleMainLooper();
        post(second, "Dua");
        ShadowLooper.idleMainLooper();
        post(first, "Tiga");
        ShadowLooper.idleMainLooper();
        Activity again = comments(intent);
        TestSupport.waitUntil(() -> rows(again, R.id.recycler_view) == 1);
        assertEquals("3 Komentar", textOf(row(again, R.id.recycler_view, 0), R.id.totalkomentar));
    }

    @Test
    public void anEmptyCommentOrNoReaderWritesNothing() throws Exception {
        Intent intent = new Intent().putExtra("title", "Naga Giok Chapter 2");
        Activity screen = comments(intent);
        // Text of only spaces counts as empty.
        post(screen, "   ");
        assertEquals("Komentar tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        // An empty property means no signed-in reader, so the post is refused with a sign-in
        // message.
        System.setProperty(FirebaseAuth.USER_PROPERTY, "");
        post(screen, "Halo");
        assertEquals("Masuk terlebih dahulu untuk berkomentar", ShadowToast.getTextOfLatestToast());
        // Neither attempt writes anything under the title's path, and the screen still shows its
        // empty view.
        assertNull(read("komikindo-comments/Naga Giok Chapter 2").getValue(Object.class));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void aBugReportIsSent() throws Exception {
        open("naga-giok", "Naga Giok").findViewById(R.id.cardview_bugreport).performClick();
        Activity form = Robolectric.buildActivity(ActivityBugSaran.class, nextStarted()).setup().get();
        // Sending with no message only shows a toast.
        form.findViewById(R.id.kirim).performClick();
        assertEquals("Pesan tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.pesan)).setText("Gambar chapter 3 tidak muncul");
        form.findViewById(R.id.kirim).performClick();
        // The report is the first child of komikindo-bug-saran, holding the comic's title from the
        // detail screen and the message.
        DataSnapshot report = read("komikindo-bug-saran").getChildren().iterator().next();
        assertEquals("Naga Giok", report.child("title").getValue(String.class));
        assertEquals("Gambar chapter 3 tidak muncul", report.child("message").getValue(String.class));
        assertTrue(form.isFinishing());
    }
}
