/*
 * Hosts the app's main screen: four bottom tabs and a central home button each swap a fragment
 * into nav_host_fragment, and the tabs tint only their own icon and label white after greying all
 * of them. On creation it also starts the ad SDK, the rating prompt, a background service and a
 * licensing check. It then stores the signed-in user's subscription flag in the "pro" preferences
 * file, writing false when no user is signed in or no active entry is found. Each resume rewrites
 * stored URLs in three tables through changedomain. rss must run before any tab click, because
 * resetimgcollor uses the views it binds.
 */
package com.telvavio.appkomikindonew;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.javiersantos.piracychecker.PiracyChecker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.telvavio.appkomikindonew.database.DatabaseHandler;
import com.telvavio.appkomikindonew.fragment.DownloadFragment;
import com.telvavio.appkomikindonew.fragment.FragmentSearch;
import com.telvavio.appkomikindonew.ui.favorit.FavoritFragment;
import com.telvavio.appkomikindonew.ui.home.HomeFragment;
import com.telvavio.appkomikindonew.ui.setting.FragmentSetting;
import com.telvavio.appkomikindonew.utils.AppRater;
import com.telvavio.appkomikindonew.utils.Config;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    private SensorService mSensorService;
    private LinearLayout navigation_search;
    private LinearLayout navigation_rak;
    private LinearLayout navigation_unduhan;
    private LinearLayout navigation_setting;
    /**
     * Icon and label views are bound by rss and recoloured by resetimgcollor and the tab handlers;
     * they stay null until rss runs.
     */
    private ImageView imgsearch;
    private ImageView imgfav;
    private ImageView imgunduh;
    private ImageView imglain;
    private TextView txtsearch;
    private TextView txtfav;
    private TextView txtunduh;
    private TextView txtlain;
    /**
     * Unlike the tabs, the home button greys every tab and whitens none.
     */
    private FloatingActionButton homebutton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        // Initialization completes asynchronously, and the listener only logs, so nothing later in
        // onCreate waits for it.
        IronSource.init(this, Config.Ironsrc_appKey, new InitializationListener() {
            @Override
            public void onInitializationComplete() {
                Log.d("completinit","ads");
            }
        });
        AppRater.app_launched(MainActivity.this);
        // Runs on every creation, including the recreate triggered by refreshMyData.
        startService(new Intent(this, SensorService.class));

        // Binds the tab views before any listener exists, since every click handler calls
        // resetimgcollor on them.
        rss();

        // No callback is attached, so the licensing and unauthorized-app checks use the library's
        // default handling.
        PiracyChecker checker = new PiracyChecker(this);
        checker.enableGooglePlayLicensing(Config.licensiplaystore)
                .enableUnauthorizedAppsCheck()
                .start();

        navigation_search = findViewById(R.id.navigation_search);
        navigation_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Grey all tabs first so that only the chosen one ends up white.
                resetimgcollor();
                imgsearch.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.white)));
                txtsearch.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.white)));

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ff = fragmentManager.beginTransaction();
                // The transaction is not added to the back stack, and onBackPressed always shows
                // the exit dialog, so Back never returns to a previous tab.
                ff.replace(R.id.nav_host_fragment, new FragmentSearch());
                ff.commit();

            }
        });

        navigation_rak = findViewById(R.id.navigation_rak);
        navigation_rak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetimgcollor();
                imgfav.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.white)));
                txtfav.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.white)));

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ff = fragmentManager.beginTransaction();
                ff.replace(R.id.nav_host_fragment, new FavoritFragment());
                ff.commit();

            }
        });

        navigation_setting = findViewById(R.id.navigation_setting);
        navigation_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetimgcollor();
                imglain.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.white)));
                txtlain.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.white)));

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ff = fragmentManager.beginTransaction();
                ff.replace(R.id.nav_host_fragment, new FragmentSetting());
                ff.commit();

            }
        });
        navigation_unduhan = findViewById(R.id.navigation_unduhan);
        navigation_unduhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetimgcollor();
                imgunduh.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.white)));
                txtunduh.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.white)));

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ff = fragmentManager.beginTransaction();
                ff.replace(R.id.nav_host_fragment, new DownloadFragment());
                ff.commit();

            }
        });

        homebutton = findViewById(R.id.homebutton);
        homebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Greys every tab and whitens none, so no tab looks selected while Home is shown.
                resetimgcollor();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ff = fragmentManager.beginTransaction();
                ff.replace(R.id.nav_host_fragment, new HomeFragment());
                ff.commit();

            }
        });

        // Default
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Home is the starting screen; on a recreate this also replaces whatever fragment the
        // system restored into the container.
        FragmentTransaction ff = fragmentManager.beginTransaction();
        ff.replace(R.id.nav_host_fragment, new HomeFragment());
        ff.commit();

        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

        // With no user, pro_key is cleared at once; with a user it keeps its stored value until
        // the asynchronous read below answers.
        if (currentUser == null) {

            SharedPreferences.Editor editor = getSharedPreferences("pro", MODE_PRIVATE).edit();
            editor.putBoolean("pro_key", false);
            editor.apply();

        } else {

            // Final so the anonymous listener can read it.
            final String uid = currentUser.getUid();
            String name;
            String email;
            final Uri photoUrl;

            // Name, email address, and profile photo Url
            email = currentUser.getEmail();
            name = currentUser.getDisplayName();
            photoUrl = currentUser.getPhotoUrl();



            // Reads the whole subscription node once and looks up the uid as a child, so a single
            // read decides the flag.
            FirebaseDatabase.getInstance().getReference().child("komikindo-subcribe")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {


                            // Pro only if the uid has a subscription entry with an active status
                            if (snapshot.hasChild(uid)) {
                                // A true status writes pro_key true and a false status writes
                                // false.
                                if (snapshot.child(uid).child("status").getValue(boolean.class)) {
                                    SharedPreferences.Editor editor = getSharedPreferences("pro", MODE_PRIVATE).edit();
                                    editor.putBoolean("pro_key", true);
                                    editor.apply();
                                    Log.d("BILLING ", "Subscription is valid");
                                }
                                else {
                                    SharedPreferences.Editor editor = getSharedPreferences("pro", MODE_PRIVATE).edit();
                                    editor.putBoolean("pro_key", false);
                                    editor.apply();
                                    Log.d("BILLING ", "Subscription is NOT valid");
                                }
                            }
                            else {
                                // A uid with no entry also clears the flag.
                                SharedPreferences.Editor editor = getSharedPreferences("pro", MODE_PRIVATE).edit();
                                editor.putBoolean("pro_key", false);
                                editor.apply();
                                Log.d("BILLING ", "Subscription is NOT valid");
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                            // On cancellation only the details are logged, and pro_key keeps its
                            // previous value.
                            Log.d("erro",databaseError.getDetails());

                        }
                    });




        }
    }

    @Override
    public void onBackPressed() {
        // Because the dialog is not cancelable, Back and outside touches cannot close it; only the
        // two buttons can.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this,R.style.MyAlertDialogStyle);
        builder.setCancelable(false);
        builder.setMessage("Apakah anda ingin keluar?");
        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "Ya" finishes the activity and then ends the whole process.
                finish();
                System.exit(0);
            }
        });

        builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "Tidak" only closes the dialog, leaving the current fragment in place.
                dialog.cancel();
            }
        });

        builder.create().show();
    }

    /**
     * Public hook that recreates the activity, which reruns onCreate: ad init, service start, the
     * default HomeFragment and the subscription read.
     */
    public void refreshMyData(){
        this.recreate();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, first launch included. Each named table must have a url column.
        changedomain("history");
        changedomain("latesturlhistory");
        changedomain("favorit");
    }

    // Rewrites stored URLs of the given table from the old domain to the current one
    private void changedomain(String tabeldb) {

        // The decoded Base64 constant is both the substring searched for and the text replaced.
        String domrrr= new String(Base64.decode("aHR0cHM6Ly9hcGsua29taWtpbmRvLmlkLz8=",Base64.DEFAULT));
        // The % wildcards on both sides match the constant anywhere inside url. The query only
        // tests whether some row contains it.
        String query = "SELECT * FROM "+tabeldb+" WHERE url LIKE '%" + domrrr + "%'";
        // A new handler is opened on each call, and the database is closed at the end of the
        // method.
        DatabaseHandler dbhelpers = new DatabaseHandler(getApplicationContext());

        SQLiteDatabase db = dbhelpers.getWritableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        String outputUrl = null;
        // Only the first match is read, and only to learn that at least one exists.
        if (cursor.moveToFirst()) {
            outputUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));

        }
        cursor.close();

        if (outputUrl != null) {
            String columnName = "url";
            String keyy = domrrr;
            String newDomain = Config.JSON_URL_HOME;
            // With no WHERE clause every row is touched, but REPLACE leaves rows without the
            // constant unchanged. For example, the constant followed by "x" becomes JSON_URL_HOME
            // followed by "x".
            String sql = "UPDATE "+tabeldb+" SET "+columnName+" = REPLACE("+columnName+", '" + keyy + "', '" + newDomain + "')";
            db.execSQL(sql);
        }

        db.close();
    }

    /**
     * Sets all four icons and labels to grey3, so callers need only whiten the selected tab
     * afterwards.
     */
    private void resetimgcollor(){
        imgsearch.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.grey3)));
        imgfav.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.grey3)));
        imgunduh.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.grey3)));
        imglain.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.grey3)));
        txtsearch.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.grey3)));
        txtfav.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.grey3)));
        txtunduh.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.grey3)));
        txtlain.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.grey3)));
    }

    /**
     * Binds the eight tab views from the layout. It is called in onCreate before any listener can
     * fire.
     */
    private void rss() {

        imgsearch = findViewById(R.id.imgsearch);
        imgfav = findViewById(R.id.imgfav);
        imgunduh = findViewById(R.id.imgunduh);
        imglain = findViewById(R.id.imglain);
        txtsearch = findViewById(R.id.txtsearch);
        txtfav = findViewById(R.id.txtfav);
        txtunduh = findViewById(R.id.txtunduh);
        txtlain = findViewById(R.id.txtlain);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
