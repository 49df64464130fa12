/*
 * Tests MainActivity: the bottom tabs and their tints, the exit confirmation and the contrast of
 * its buttons, the pro flag driven by a Firebase subscription node, the moving of stored URLs to
 * the current server, the licence dialog, the rate prompt, and the restart of SensorService. setUp
 * clears the system property named by FirebaseAuth.USER_PROPERTY and empties the
 * komikindo-subcribe node, so each test begins with no user set by a test and no subscriptions.
 * Most tests launch the activity through start(), which sets it up and then runs the main looper's
 * pending work. Dialogs are found through ShadowDialog, by latest dialog or by title.
 */
package com.telvavio.appkomikindonew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.telvavio.appkomikindonew.database.DatabaseHandler;
import com.telvavio.appkomikindonew.fragment.DownloadFragment;
import com.telvavio.appkomikindonew.fragment.FragmentSearch;
import com.telvavio.appkomikindonew.ui.favorit.FavoritFragment;
import com.telvavio.appkomikindonew.ui.home.HomeFragment;
import com.telvavio.appkomikindonew.ui.setting.FragmentSetting;
import com.telvavio.appkomikindonew.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        System.clearProperty(FirebaseAuth.USER_PROPERTY);
        FirebaseDatabase.getInstance().getReference().child("komikindo-subcribe").setValue(null);
    }

    @After
    public void tearDown() {
        // Clears the user property here as well, because proIsOffWithoutSubscriptionOrUser sets it
        // and it would otherwise persist into later tests.
        System.clearProperty(FirebaseAuth.USER_PROPERTY);
    }

    /**
     * Runs create, start and resume, then the main looper's pending work, so posted work and
     * dialogs exist before any check.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Reads the default colour of the icon's tint list. An icon with no tint list would throw.
     */
    private static int tint(ImageView icon) {
        return icon.getImageTintList().getDefaultColor();
    }

    @Test
    public void eachTabShowsItsSectionAndIsTheOnlyOneInWhite() {
        MainActivity activity = start();
        int white = ContextCompat.getColor(activity, R.color.white);
        int grey = ContextCompat.getColor(activity, R.color.grey3);
        assertTrue(section(activity) instanceof HomeFragment);

        // The four arrays run in parallel by index. For example, i = 1 taps the rak tab, expects
        // FavoritFragment, and expects only imgfav and txtfav in white.
        int[] tabs = {R.id.navigation_search, R.id.navigation_rak, R.id.navigation_unduhan, R.id.navigation_setting};
        int[] icons = {R.id.imgsearch, R.id.imgfav, R.id.imgunduh, R.id.imglain};
        int[] labels = {R.id.txtsearch, R.id.txtfav, R.id.txtunduh, R.id.txtlain};
        Class<?>[] sections = {FragmentSearch.class, FavoritFragment.class, DownloadFragment.class, FragmentSetting.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(sections[i].isInstance(section(activity)));
            for (int j = 0; j < tabs.length; j++) {
                int expected = i == j ? white : grey;
                assertEquals(expected, tint((ImageView) activity.findViewById(icons[j])));
                assertEquals(expected, ((TextView) activity.findViewById(labels[j])).getCurrentTextColor());
            }
        }

        // The home button is in none of the arrays, and after it is pressed all four tab icons
        // must be grey.
        activity.findViewById(R.id.homebutton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(section(activity) instanceof HomeFragment);
        for (int icon : icons) {
            assertEquals(grey, tint((ImageView) activity.findViewById(icon)));
        }
    }

    /**
     * The fragment currently shown in the navigation host.
     */
    private static Fragment section(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity activity = start();
        // The first back press asks for confirmation, and the negative button closes the dialog
        // without finishing the activity.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Apakah anda ingin keluar?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // Turns System.exit into a SecurityException, so the test JVM keeps running.
        // checkPermission is left empty so that every other check passes, including the one that
        // puts the old manager back.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // Reached only if no exit happened. AssertionError is not a RuntimeException, so the
            // catch below does not swallow it.
            throw new AssertionError("the app did not end");
        } catch (RuntimeException e) {
            Throwable exit = e;
            // The exit call may come back wrapped by the click or the looper, so the cause chain
            // is followed to the SecurityException, whose message carries the status, here 0.
            while (!(exit instanceof SecurityException)) {
                exit = exit.getCause();
            }
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restored in finally, so a failure cannot leave exit blocked for later tests.
            System.setSecurityManager(old);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theExitDialogsButtonsShowTheirWords() {
        MainActivity activity = start();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View decor = dialog.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(drawn));
        for (int which : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            TextView button = dialog.getButton(which);
            int[] at = new int[2];
            button.getLocationInWindow(at);
            // the dialog's own colour beside the button, against the darkest or lightest pixel on the button
            int background = drawn.getPixel(at[0] - 1, at[1] + button.getHeight() / 2);
            // The loop keeps the highest contrast against any pixel of the button, normally its
            // text. It starts at 1, the ratio of a colour with itself, and must reach 4.5.
            double best = 1;
            for (int x = at[0]; x < at[0] + button.getWidth(); x++) {
                for (int y = at[1]; y < at[1] + button.getHeight(); y++) {
                    best = Math.max(best, contrast(drawn.getPixel(x, y), background));
                }
            }
            assertTrue(button.getText() + " contrast " + best, best >= 4.5);
        }
    }

    /**
     * The ratio is (lighter + 0.05) / (darker + 0.05), from 1 for equal colours up to 21: white
     * (1.0) against black (0.0) gives 1.05 / 0.05 = 21.
     */
    private static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    /**
     * Each sRGB channel is linearised, with a straight division below 0.03928 and the power curve
     * above it, and then weighted. Pure white gives 1.0 on each channel, and the weights sum to
     * 1.0.
     */
    private static double luminance(int color) {
        double[] c = {Color.red(color) / 255.0, Color.green(color) / 255.0, Color.blue(color) / 255.0};
        for (int i = 0; i < 3; i++) {
            c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    /**
     * Reads the pro flag as the app stores it, false when absent.
     */
    private boolean pro() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pro", Context.MODE_PRIVATE).getBoolean("pro_key", false);
    }

    @Test
    public void proFollowsTheSubscriptionOfTheSignedInUser() throws Exception {
        // A true status under this key makes the launched app set pro. Changing it to false and
        // launching again must clear pro.
        FirebaseDatabase.getInstance().getReference().child("komikindo-subcribe").child("pembaca-lokal").child("status").setValue(true);
        start();
        TestSupport.waitUntil(this::pro);

        FirebaseDatabase.getInstance().getReference().child("komikindo-subcribe").child("pembaca-lokal").child("status").setValue(false);
        start();
        TestSupport.waitUntil(() -> !pro());
    }

    @Test
    public void proIsOffWithoutSubscriptionOrUser() throws Exception {
        // Pro is preset to true while only another key is subscribed, so the launch must turn it
        // off.
        RuntimeEnvironment.getApplication().getSharedPreferences("pro", Context.MODE_PRIVATE).edit().putBoolean("pro_key", true).commit();
        FirebaseDatabase.getInstance().getReference().child("komikindo-subcribe").child("someone-else").child("status").setValue(true);
        start();
        TestSupport.waitUntil(() -> !pro());

        RuntimeEnvironment.getApplication().getSharedPreferences("pro", Context.MODE_PRIVATE).edit().putBoolean("pro_key", true).commit();
        // With the user property set to empty, pro must already be off right after start, without
        // any polling.
        System.setProperty(FirebaseAuth.USER_PROPERTY, "");
        start();
        assertFalse(pro());
    }

    @Test
    public void storedUrlsMoveToTheCurrentServerOnResume() {
        // the old base, kept encoded as MainActivity keeps it
        String old = new String(Base64.decode("aHR0cHM6Ly9hcGsua29taWtpbmRvLmlkLz8=", Base64.DEFAULT));
        // Rows are written with the old base string into history and favorit, and a URL on another
        // host into latesturlhistory. After start, the first two carry Config.JSON_URL_HOME with
        // the same query, and the third is unchanged.
        SQLiteDatabase db = new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues history = new ContentValues();
        history.put("title", "Naga Giok");
        history.put("url", old + "komik=naga-giok&chapter=2");
        db.insert("history", null, history);
        ContentValues favorit = new ContentValues();
        favorit.put("title", "Naga Giok");
        favorit.put("url", old + "komik=naga-giok");
        db.insert("favorit", null, favorit);
        ContentValues other = new ContentValues();
        other.put("url", "https://elsewhere.example/?komik=x");
        db.insert("latesturlhistory", null, other);
        // Closed before start so that the app opens the database itself.
        db.close();

        start();

        assertEquals(Config.JSON_URL_HOME + "komik=naga-giok&chapter=2", url("history"));
        assertEquals(Config.JSON_URL_HOME + "komik=naga-giok", url("favorit"));
        assertEquals("https://elsewhere.example/?komik=x", url("latesturlhistory"));
    }

    /**
     * Returns the url of the table's first row and fails when the table is empty. The table name
     * is concatenated into the SQL, so only the fixed names above are passed.
     */
    private static String url(String table) {
        SQLiteDatabase db = new DatabaseHandler(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT url FROM " + table, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    @Test
    public void theLicenceCheckRefusesAndCloses() {
        MainActivity activity = start();
        AlertDialog licence = null;
        // Scans every dialog shown so far by title, because other dialogs may also be open after
        // start.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            if (title != null && title.getText().toString().equals("Aplikasi tidak berlisensi")) {
                licence = (AlertDialog) dialog;
            }
        }
        assertNotNull(licence);
        assertTrue(licence.isShowing());
        // A back press does not close the licence dialog. Only its positive button does, and that
        // button finishes the activity.
        licence.onBackPressed();
        assertTrue(licence.isShowing());
        licence.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRatePromptWaitsForEnoughLaunchesAndDays() {
        Context app = RuntimeEnvironment.getApplication();
        // With five launches and a first launch four days ago, the first start shows no prompt and
        // the next one does.
        app.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
                .putLong("launch_count", 5).putLong("date_firstlaunch", System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000).commit();
        start();
        assertNull(ratePrompt());

        start();
        AlertDialog prompt = ratePrompt();
        assertNotNull(prompt);
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The reset drops the prompt that was declined, so that eight further starts must each
        // show no new prompt.
        ShadowDialog.reset();
        for (int i = 0; i < 8; i++) {
            start();
        }
        assertNull(ratePrompt());
    }

    /**
     * Returns the first shown dialog titled as the rate prompt, or null if there is none.
     */
    private static AlertDialog ratePrompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            if (title != null && title.getText().toString().equals("Beri Nilai Aplikasi")) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void theSensorServiceStartsWithTheAppAndComesBackWhenDestroyed() {
        start();
        // Starting the app starts SensorService. Destroying a separately built instance of that
        // service must lead to one more start of it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SensorService.class.getName(), started.getComponent().getClassName());

        ServiceController<SensorService> service = Robolectric.buildService(SensorService.class).create();
        service.destroy();
        ShadowLooper.idleMainLooper();
        Intent restarted = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(restarted);
        assertEquals(SensorService.class.getName(), restarted.getComponent().getClassName());
    }
}
