/*
 * Robolectric tests cover the settings tab of MainActivity and the screens it opens. The preview
 * switch picks which reader a chapter row starts. The entries start the auto-scroll, privacy,
 * backup and beta screens. The privacy page needs its checkbox ticked, and the backup screen
 * copies the database file. setUp starts the test server and sets the modebacalaunching status
 * preference before each test. settings() clicks the tab's navigation item and idles the looper,
 * so the tab's views exist before any lookup.
 */
package com.telvavio.appkomikindonew;

import static com.telvavio.appkomikindonew.BrowseTest.nextStarted;
import static com.telvavio.appkomikindonew.BrowseTest.row;
import static com.telvavio.appkomikindonew.DetailTest.open;
import static com.telvavio.appkomikindonew.DetailTest.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Switch;

import com.telvavio.appkomikindonew.Activity.ModeSliderActivity;
import com.telvavio.appkomikindonew.Activity.PrivacyAggrementActivity;
import com.telvavio.appkomikindonew.Activity.SettingAutoScrollActivity;
import com.telvavio.appkomikindonew.Activity.UploadDrive;
import com.telvavio.appkomikindonew.database.DatabaseHandler;
import com.telvavio.appkomikindonew.tester.ImageDisplay;
import com.telvavio.appkomikindonew.versionbeta.MainBetaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        prefs("modebacalaunching").edit().putBoolean("status", true).commit();
    }

    private static MainActivity settings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.navigation_setting).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Opens the detail screen and taps the first chapter row. It returns the class name of the
     * started activity, which shows which reader the current preference selects.
     */
    private static String readerOfTheFirstChapterRow() throws Exception {
        SinglePost detail = open("naga-giok", "Naga Giok");
        row(detail, R.id.recycler_chapter, 0).findViewById(R.id.cardview).performClick();
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void thePreviewSwitchChoosesTheReader() throws Exception {
        MainActivity activity = settings();
        Switch preview = activity.findViewById(R.id.switch_preview);
        // With clean preferences the switch starts unchecked; checking it should make chapter rows
        // open ImageDisplay.
        assertFalse(preview.isChecked());
        preview.setChecked(true);
        assertEquals(ImageDisplay.class.getName(), readerOfTheFirstChapterRow());

        // A new MainActivity must show the switch checked, proving the choice was stored;
        // unchecking it sends chapter rows back to ModeSliderActivity.
        MainActivity again = settings();
        Switch shown = again.findViewById(R.id.switch_preview);
        assertTrue(shown.isChecked());
        shown.setChecked(false);
        assertEquals(ModeSliderActivity.class.getName(), readerOfTheFirstChapterRow());
    }

    @Test
    public void theEntriesOpenTheirScreens() {
        MainActivity activity = settings();
        activity.findViewById(R.id.setting_autoscroll).performClick();
        assertEquals(SettingAutoScrollActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.setting_privacy).performClick();
        assertEquals(PrivacyAggrementActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.setting_backup).performClick();
        assertEquals(UploadDrive.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.setting_beta).performClick();
        assertEquals(MainBetaActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void thePrivacyPageNeedsTheTick() {
        // The controller is kept so the same activity can be recreated after the tick.
        ActivityController<PrivacyAggrementActivity> controller = Robolectric.buildActivity(PrivacyAggrementActivity.class).setup();
        PrivacyAggrementActivity activity = controller.get();
        WebView page = activity.findViewById(R.id.webview);
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf(page).getLastLoadedUrl());
        // Submitting without the tick shows a toast and leaves the privacy_policy status false.
        activity.findViewById(R.id.btSubmit).performClick();
        assertEquals("Anda Harus Setuju dengan Privacy Policy kami jika ingin Melanjutkannya", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs("privacy_policy").getBoolean("status", false));

        activity.findViewById(R.id.cb_agree).performClick();
        // Recreating after the tick checks that the ticked state outlives a configuration change,
        // so submitting on the new instance stores true and finishes.
        PrivacyAggrementActivity rotated = controller.recreate().get();
        rotated.findViewById(R.id.btSubmit).performClick();
        assertTrue(prefs("privacy_policy").getBoolean("status", false));
        assertTrue(rotated.isFinishing());
    }

    @Test
    public void theBackupCopiesTheDatabaseToDrive() throws Exception {
        // A row is written and the handler closed first, so the database file has content on disk
        // before the backup copies it.
        DatabaseHandler database = new DatabaseHandler(RuntimeEnvironment.getApplication());
        database.getWritableDatabase().execSQL("insert into favorit(title) values('Naga Giok')");
        database.close();
        // The test expects the Drive upload to land in a drive folder under filesDir, one file
        // holding the data and one .properties file holding its metadata.
        File drive = new File(RuntimeEnvironment.getApplication().getFilesDir(), "drive");

        Robolectric.buildActivity(UploadDrive.class).setup();
        // The properties file marks the end of the upload. The copied file must then match the
        // database byte for byte, and the metadata must carry the sqlite mime type and starred set
        // to true.
        TestSupport.waitUntil(() -> new File(drive, "komikindo.db.properties").exists());
        assertArrayEquals(Files.readAllBytes(RuntimeEnvironment.getApplication().getDatabasePath("komikindo.db").toPath()),
                Files.readAllBytes(new File(drive, "komikindo.db").toPath()));
        Properties metadata = new Properties();
        try (FileInputStream in = new FileInputStream(new File(drive, "komikindo.db.properties"))) {
            metadata.load(in);
        }
        assertEquals("application/x-sqlite3", metadata.getProperty("mimeType"));
        assertEquals("true", metadata.getProperty("starred"));
    }
}
