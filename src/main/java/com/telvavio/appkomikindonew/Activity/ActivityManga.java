/*
 * Shows one list screen chosen by the "title" string extra, placing the matching fragment into
 * R.id.fragmentmore. Each recognised value maps to one fragment class. Values are compared exactly
 * and case-sensitively, and since the values differ, at most one branch runs. An unrecognised
 * title leaves the container empty.
 */
package com.telvavio.appkomikindonew.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.fragment.FragmentHistori;
import com.telvavio.appkomikindonew.fragment.FragmentHitamPutih;
import com.telvavio.appkomikindonew.fragment.FragmentKomikBewarna;
import com.telvavio.appkomikindonew.fragment.FragmentManga;
import com.telvavio.appkomikindonew.fragment.FragmentManhua;
import com.telvavio.appkomikindonew.fragment.FragmentManhwa;
import com.telvavio.appkomikindonew.ui.list_manga.ListMangaFragment;

public class ActivityManga extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity);
        // The intent must carry extras with a non-null "title"; otherwise this line or the equals
        // calls below throw.
        String title = getIntent().getExtras().getString("title");

        // Each branch uses replace rather than add, so whatever the container held is swapped for
        // the new fragment.
        if (title.equals("Manga")) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            FragmentManga fragmentManga = new FragmentManga();
            fragmentTransaction.replace(R.id.fragmentmore, fragmentManga);
            fragmentTransaction.commit();
        }

        if (title.equals("Manhua")) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            FragmentManhua fragmentManhua = new FragmentManhua();
            fragmentTransaction.replace(R.id.fragmentmore, fragmentManhua);
            fragmentTransaction.commit();
        }

        if (title.equals("Manhwa")) {
            FragmentManager fragmentManager1 = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
            FragmentManhwa fragmentmanhwa = new FragmentManhwa();
            fragmentTransaction1.replace(R.id.fragmentmore, fragmentmanhwa);
            fragmentTransaction1.commit();
        }

        if (title.equals("KomikBewarna")) {
            FragmentManager fragmentManager1 = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
            FragmentKomikBewarna fragmentKomikBewarna = new FragmentKomikBewarna();
            fragmentTransaction1.replace(R.id.fragmentmore, fragmentKomikBewarna);
            fragmentTransaction1.commit();
        }
        if (title.equals("hitamputih")) {
            FragmentManager fragmentManager1 = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
            FragmentHitamPutih fragmentHitamPutih = new FragmentHitamPutih();
            fragmentTransaction1.replace(R.id.fragmentmore, fragmentHitamPutih);
            fragmentTransaction1.commit();
        }
        // The A-Z list and the reading history open here too, by the same extra.
        if (title.equals("listmanga")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentmore, new ListMangaFragment()).commit();
        }
        if (title.equals("histori")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentmore, new FragmentHistori()).commit();
        }
    }
    /**
     * recreate() rebuilds the activity, so onCreate runs again with the same intent and places the
     * fragment chosen by title anew.
     */
    public void refreshMyData()
    {
        recreate();

    }
}
