/*
 * Shows a filter screen and turns the user's choices into a query URL for ResultFilterActivity.
 * onCreate fills four ArrayFilter lists (genres, content, themes, demographics) and shows each in
 * a three-column FilterAdapter2 grid. Two button groups act as single-choice selectors that set
 * the status and type fields. A click on cardfilter reads each adapter's getSelected(), appends
 * the pieces to Config.JSON_URL_FILTER, and passes that URL plus readable summaries to
 * ResultFilterActivity before finishing. versialter decides whether the content section is shown
 * and whether its selections reach the query.
 */
package com.telvavio.appkomikindonew.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavio.appkomikindonew.Adapter.FilterAdapter2;
import com.telvavio.appkomikindonew.Array.ArrayFilter;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.utils.Config;

import java.util.ArrayList;

public class ActivityFilter extends AppCompatActivity {
    /**
     * Each list feeds one grid. The add* methods build the lists before the adapters wrap them,
     * and the filter click later reads back only each adapter's getSelected().
     */
    private ArrayList<ArrayFilter> arrayGenre1s, arrayThemes, arrayDemografis, arrayKontens;
    private FilterAdapter2 filterAdapter, themeAdapter, demografisAdapter, kontentAdapter;
    private RecyclerView rcView, rcviewtheme, rcviewdemografis, rcviewkonten;
    private Button btn_ongoing, btn_completed, btn_statall, btn_typall, btn_manga, btn_manhwa,btn_manhua;
    /**
     * "" means "all" for either group. It is still sent, so an empty choice yields "status=&" or
     * "type=&" in the URL.
     */
    private String status = "", type = "";
    private TextView result;
    private CardView cardfilter;
    private Toolbar toolbar;
    private LinearLayout lnrkonten;
    /**
     * Read once when the activity is constructed. When false, the content section is hidden and
     * kontentAdapter selections are left out of the query. Genre-grid items typed "content" are
     * still sent.
     */
    private boolean versialter = new Config().versialter();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        rcView = findViewById(R.id.rcView);
        rcView.setFocusable(false);

        toolbar = findViewById(R.id.toolbar);
        cardfilter = findViewById(R.id.cardfilter);
        rcviewdemografis = findViewById(R.id.rcviewdemografis);
        result = findViewById(R.id.result);
        rcviewtheme = findViewById(R.id.rcviewtheme);
        rcviewkonten = findViewById(R.id.rcviewkonten);

        // The toolbar's navigation icon behaves like the system back action.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityFilter.this.onBackPressed();
            }
        });

        lnrkonten = findViewById(R.id.lnrkonten);
        if (!versialter){
            lnrkonten.setVisibility(View.GONE);
        }

        btn_ongoing = findViewById(R.id.btn_ongoing);
        // Each status button selects itself and deselects the other two, so exactly one button
        // appears selected and matches status. The listener refers to buttons looked up further
        // down; this works because clicks can only arrive after onCreate has assigned them all.
        btn_ongoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_ongoing.setSelected(true);
                btn_completed.setSelected(false);
                btn_statall.setSelected(false);
                status = "Ongoing";
            }
        });

        btn_completed = findViewById(R.id.btn_completed);
        btn_completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_ongoing.setSelected(false);
                btn_statall.setSelected(false);
                btn_completed.setSelected(true);
                status = "Completed";
            }
        });

        btn_statall = findViewById(R.id.btn_statall);
        btn_statall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_completed.setSelected(false);
                btn_ongoing.setSelected(false);
                btn_statall.setSelected(true);
                status = "";
            }
        });

        // The type group uses the same pattern as the status group, but across four buttons.
        // "Semua"-style btn_typall resets type to "", and the others set the literal value sent as
        // "type=".
        btn_typall = findViewById(R.id.btn_typall);
        btn_typall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_typall.setSelected(true);
                btn_manga.setSelected(false);
                btn_manhua.setSelected(false);
                btn_manhwa.setSelected(false);
                type = "";
            }
        });

        btn_manga = findViewById(R.id.btn_manga);
        btn_manga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_manga.setSelected(true);
                btn_typall.setSelected(false);
                btn_manhua.setSelected(false);
                btn_manhwa.setSelected(false);
                type = "Manga";
            }
        });
        btn_manhua = findViewById(R.id.btn_manhua);
        btn_manhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_manhua.setSelected(true);
                btn_typall.setSelected(false);
                btn_manga.setSelected(false);
                btn_manhwa.setSelected(false);
                type = "Manhua";
            }
        });

        btn_manhwa = findViewById(R.id.btn_manhwa);
        btn_manhwa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_manhwa.setSelected(true);
                btn_typall.setSelected(false);
                btn_manga.setSelected(false);
                btn_manhua.setSelected(false);
                type = "Manhwa";
            }
        });

        // This must run before the getSupportActionBar() calls below, which return the action bar
        // created from this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Saring");

        // Tambahan
        addData();
        // These list builders must run before the adapters are constructed below, because each
        // FilterAdapter2 is given one of these lists at construction.
        addContent();
        addThemes();
        addDemografisData();

        // Membuat Adapter
        filterAdapter = new FilterAdapter2(arrayGenre1s, this);
        rcView.setAdapter(filterAdapter);
        demografisAdapter = new FilterAdapter2(arrayDemografis, this);
        // All four grids use three columns with vertical scrolling, each with its own
        // GridLayoutManager, since a layout manager serves one RecyclerView.
        GridLayoutManager manager1 = new GridLayoutManager(ActivityFilter.this, 3, GridLayoutManager.VERTICAL, false);
        rcviewdemografis.setLayoutManager(manager1);
        rcviewdemografis.setAdapter(demografisAdapter);
        GridLayoutManager managertheme = new GridLayoutManager(ActivityFilter.this, 3, GridLayoutManager.VERTICAL, false);
        rcviewtheme.setLayoutManager(managertheme);
        themeAdapter = new FilterAdapter2(arrayThemes, this);
        rcviewtheme.setAdapter(themeAdapter);

        GridLayoutManager managerkonten = new GridLayoutManager(ActivityFilter.this, 3, GridLayoutManager.VERTICAL, false);
        rcviewkonten.setLayoutManager(managerkonten);
        kontentAdapter = new FilterAdapter2(arrayKontens, this);
        rcviewkonten.setAdapter(kontentAdapter);

        // Layout Manager Grid RecyclerView
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ActivityFilter.this, 3, GridLayoutManager.VERTICAL, false);
        rcView.setLayoutManager(gridLayoutManager);

        // When we Click on Filter Button
        cardfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //genre
                ArrayList<String> starr1 = new ArrayList<>();
                // starr1 collects genre-grid items typed "genres"; konten collects those typed
                // "content".
                ArrayList<String> konten = new ArrayList<>();
                // check if user has selected any genre
                if (filterAdapter.getSelected().size() > 0) {
                    for (int i = 0; i < filterAdapter.getSelected().size(); i++) {
                        // The genre grid mixes two item types: Ecchi and Gore are typed "content".
                        // Each selection is routed by its type string, and an item with any other
                        // type is ignored.
                        if (filterAdapter.getSelected().get(i).getType().equals("genres")){
                            starr1.add(filterAdapter.getSelected().get(i).getGenre());
                        }
                        else if (filterAdapter.getSelected().get(i).getType().equals("content")){
                            konten.add(filterAdapter.getSelected().get(i).getGenre());
                        }
                    }
                    // Holds display names: genres first, then genre-grid content items. It is used
                    // only to build the "genre" extra.
                    final ArrayList<String> countryListString = new ArrayList<>();

                    String starr = "";
                    String themeQuery = "";
                    String tempFinal = "";

                    for (int i = 0; i < starr1.size(); i++) {
                        String name = starr1.get(i).toString();
                        // Each genre adds one repeated key with the name appended as is, e.g.
                        // Action and Drama give "genre[]=Action&genre[]=Drama&".
                        tempFinal += "genre[]=" + name + "&";
                        countryListString.add(name);
                    }
                    String content = "";
                    for (int i = 0; i < konten.size(); i++) {
                        countryListString.add(konten.get(i));
                        content += "content[]=" + konten.get(i) + "&";
                    }

                    // join string with comma
                    String ansGenre = "";
                    for (int i = 0; i < countryListString.size(); i++) {
                        // Every name is followed by ", ", so the result keeps a trailing
                        // separator, e.g. [Action, Ecchi] gives "Action, Ecchi, ".
                        ansGenre += countryListString.get(i) + ", ";
                    }
                    // Removes any '[', ']' or '"' characters from the joined names. None of the
                    // built-in names contain them, so the text normally passes through unchanged.
                    ansGenre = ansGenre.replaceAll("\\[|\\]|\"", "");
                    String themesd = "";
                    String demographic = "";
                    // Type and status are always put into the URL, even when empty.
                    String typ = "type="+type+"&";
                    String stat = "status="+status+"&";
                    //demographic
                    if (demografisAdapter.getSelected().size() > 0) {
                        for (int i = 0; i < demografisAdapter.getSelected().size(); i++) {
                            String name = demografisAdapter.getSelected().get(i).getGenre();
                            // The demographic query text is collected in starr and the readable
                            // list in demographic. Both end with a separator, e.g. Seinen gives
                            // "demographic[]=Seinen&" and "Seinen, ".
                            starr += "demographic[]=" + name + "&";
                            demographic += name + ", ";
                        }
                    }
                    //Theme
                    if (themeAdapter.getSelected().size() > 0){
                        for (int i = 0; i < themeAdapter.getSelected().size(); i++) {
                            String name = themeAdapter.getSelected().get(i).getGenre();
                            // Theme selections build both the query part and the readable themesd
                            // text in one pass, the same way as demographics.
                            themeQuery += "theme[]=" + name + "&";
                            themesd += name + ", ";
                        }
                    }
                    //konten
                    if (versialter){
                        if (kontentAdapter.getSelected().size() > 0) {
                            for (int i = 0; i < kontentAdapter.getSelected().size(); i++) {
                                String name = kontentAdapter.getSelected().get(i).getGenre();
                                content += "content[]=" + name + "&";
                            }
                        }
                    }
                    // The parts are joined in a fixed order: type, status, genres, content,
                    // demographics, themes. For example, Manga, Ongoing, Action, genre-grid Ecchi
                    // and Seinen give JSON_URL_FILTER +
                    // "type=Manga&status=Ongoing&genre[]=Action&content[]=Ecchi&demographic[]=Seinen&".
                    String URLs = Config.JSON_URL_FILTER+typ+stat+tempFinal+content+starr+themeQuery;
                    Log.d("url",URLs);
                    Intent intent = new Intent(getApplicationContext(), ResultFilterActivity.class);
                    // The receiving activity gets the finished URL plus the raw status and type
                    // and the comma-joined theme, demographic and genre texts.
                    intent.putExtra("url_filter",URLs);
                    intent.putExtra("status",status);
                    intent.putExtra("type", type);
                    intent.putExtra("theme", themesd);
                    intent.putExtra("demographic", demographic);
                    intent.putExtra("genre", ansGenre);
                    startActivity(intent);
                    // Closing the filter screen here means going back from the results does not
                    // return to it.
                    finish();
                } else {
                    // Shown whenever no genre-grid item is selected, regardless of the other
                    // sections.
                    showToast("Genre -"+"No Selection");
                }
            }
        });
    }

    /**
     * Demographic items carry an empty type string. They are sent as demographic[] only because
     * they come from demografisAdapter, so their type is never checked.
     */
    private void addDemografisData() {
        arrayDemografis = new ArrayList<>();
        arrayDemografis.add(new ArrayFilter("Josei",R.drawable.ic_josei,""));
        arrayDemografis.add(new ArrayFilter("Seinen",R.drawable.s,""));
        arrayDemografis.add(new ArrayFilter("Shoujo",R.drawable.s,""));
        arrayDemografis.add(new ArrayFilter("Shounen",R.drawable.s,""));
    }

    /**
     * Every item is typed "content". Ecchi and Gore also exist in the genre list with the same
     * type, so either grid can produce a content[] entry for them.
     */
    private void addContent() {
        arrayKontens = new ArrayList<>();
        arrayKontens.add(new ArrayFilter("Ecchi",R.drawable.ic_echi,"content"));
        arrayKontens.add(new ArrayFilter("Gore",R.drawable.ic_thriller,"content"));
        arrayKontens.add(new ArrayFilter("Sexual Violence",R.drawable.ic_thriller,"content"));
        arrayKontens.add(new ArrayFilter("Smut",R.drawable.ic_thriller,"content"));
    }

    /**
     * Themes carry an empty type string like demographics. Their query key comes from
     * themeAdapter, and list order is the order shown in the grid.
     */
    private void addThemes() {
        arrayThemes = new ArrayList<>();
        arrayThemes.add(new ArrayFilter("Aliens",R.drawable.a,""));
        arrayThemes.add(new ArrayFilter("Animals",R.drawable.a,""));
        arrayThemes.add(new ArrayFilter("Cooking",R.drawable.c,""));
        arrayThemes.add(new ArrayFilter("Crossdressing",R.drawable.c,""));
        arrayThemes.add(new ArrayFilter("Delinquents",R.drawable.d,""));
        arrayThemes.add(new ArrayFilter("Demons",R.drawable.d,""));
        arrayThemes.add(new ArrayFilter("Genderswap",R.drawable.g,""));
        arrayThemes.add(new ArrayFilter("Ghosts",R.drawable.g,""));
        arrayThemes.add(new ArrayFilter("Gyaru",R.drawable.g,""));
        arrayThemes.add(new ArrayFilter("Harem",R.drawable.h,""));
        arrayThemes.add(new ArrayFilter("Incest",R.drawable.i,""));
        arrayThemes.add(new ArrayFilter("Loli",R.drawable.l,""));
        arrayThemes.add(new ArrayFilter("Mafia",R.drawable.m,""));
        arrayThemes.add(new ArrayFilter("Magic",R.drawable.m,""));
        arrayThemes.add(new ArrayFilter("Martial Arts",R.drawable.m,""));
        arrayThemes.add(new ArrayFilter("Military",R.drawable.m,""));
        arrayThemes.add(new ArrayFilter("Monster Girls",R.drawable.m,""));
        arrayThemes.add(new ArrayFilter("Monsters",R.drawable.m,""));
        arrayThemes.add(new ArrayFilter("Music",R.drawable.m,""));
        arrayThemes.add(new ArrayFilter("Ninja",R.drawable.n,""));
        arrayThemes.add(new ArrayFilter("Office Workers",R.drawable.o,""));
        arrayThemes.add(new ArrayFilter("Police",R.drawable.p,""));
        arrayThemes.add(new ArrayFilter("Post-Apocalyptic",R.drawable.p,""));
        arrayThemes.add(new ArrayFilter("Reincarnation",R.drawable.r,""));
        arrayThemes.add(new ArrayFilter("Reverse Harem",R.drawable.r,""));
        arrayThemes.add(new ArrayFilter("Samurai",R.drawable.s,""));
        arrayThemes.add(new ArrayFilter("School Life",R.drawable.s,""));
        arrayThemes.add(new ArrayFilter("Shota",R.drawable.s,""));
        arrayThemes.add(new ArrayFilter("Supernatural",R.drawable.s,""));
        arrayThemes.add(new ArrayFilter("Survival",R.drawable.s,""));
        arrayThemes.add(new ArrayFilter("Time Travel",R.drawable.t,""));
        arrayThemes.add(new ArrayFilter("Traditional Games",R.drawable.t,""));
        arrayThemes.add(new ArrayFilter("Vampires",R.drawable.v,""));
        arrayThemes.add(new ArrayFilter("Video Games",R.drawable.v,""));
        arrayThemes.add(new ArrayFilter("Villainess",R.drawable.v,""));
        arrayThemes.add(new ArrayFilter("Virtual Reality",R.drawable.v,""));
        arrayThemes.add(new ArrayFilter("Zombies",R.drawable.z,""));
    }

    // Genre data
    private void addData() {
        // Most entries are typed "genres", but Ecchi and Gore are typed "content". That type
        // string, not the grid, decides whether the filter click sends them as genre[] or
        // content[].
        arrayGenre1s = new ArrayList<>();
        arrayGenre1s.add(new ArrayFilter("Action", R.drawable.ic_machine_gun,"genres"));
        arrayGenre1s.add(new ArrayFilter("Adventure", R.drawable.ic_map,"genres"));
        arrayGenre1s.add(new ArrayFilter("Comedy", R.drawable.ic_comedy,"genres"));
        arrayGenre1s.add(new ArrayFilter("Crime", R.drawable.crime,"genres"));
        arrayGenre1s.add(new ArrayFilter("Drama", R.drawable.drama,"genres"));
        arrayGenre1s.add(new ArrayFilter("Ecchi", R.drawable.ic_echi,"content"));
        arrayGenre1s.add(new ArrayFilter("Fantasy", R.drawable.ic_fantasi,"genres"));
        arrayGenre1s.add(new ArrayFilter("Gore", R.drawable.ic_thriller,"content"));
        arrayGenre1s.add(new ArrayFilter("Historical", R.drawable.ic_histori,"genres"));
        arrayGenre1s.add(new ArrayFilter("Horror", R.drawable.ic_devil,"genres"));
        arrayGenre1s.add(new ArrayFilter("Isekai", R.drawable.ic_isekai,"genres"));
        arrayGenre1s.add(new ArrayFilter("Mecha", R.drawable.ic_mecha,"genres"));
        arrayGenre1s.add(new ArrayFilter("Medical", R.drawable.ic_medical,"genres"));
        arrayGenre1s.add(new ArrayFilter("Music", R.drawable.ic_music,"genres"));
        arrayGenre1s.add(new ArrayFilter("Mystery", R.drawable.ic_mysteri,"genres"));
        arrayGenre1s.add(new ArrayFilter("Psychological", R.drawable.ic_psychological,"genres"));
        arrayGenre1s.add(new ArrayFilter("Romance", R.drawable.ic_romance,"genres"));
        arrayGenre1s.add(new ArrayFilter("Sci-fi", R.drawable.ic_pilot,"genres"));
        arrayGenre1s.add(new ArrayFilter("Shoujo Ai", R.drawable.ic_doujin,"genres"));
        arrayGenre1s.add(new ArrayFilter("Shounen Ai", R.drawable.ic_shounenai,"genres"));
        arrayGenre1s.add(new ArrayFilter("Slice of Life", R.drawable.ic_sliceoflife,"genres"));
        arrayGenre1s.add(new ArrayFilter("Sports", R.drawable.ic_sport,"genres"));
        arrayGenre1s.add(new ArrayFilter("Thriller", R.drawable.ic_katana,"genres"));
        arrayGenre1s.add(new ArrayFilter("Tragedy", R.drawable.ic_tragedy,"genres"));
        arrayGenre1s.add(new ArrayFilter("Wuxia", R.drawable.ic_martialarts,"genres"));
        arrayGenre1s.add(new ArrayFilter("Yuri", R.drawable.ic_yuri,"genres"));
    }
    /**
     * Shows the given text as a short toast on this activity.
     */
    private void showToast(String kosong) {
        Toast.makeText(this, kosong, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles the close icon set as the home-as-up indicator: it goes back with a slide-down
     * transition. The item is still passed to super, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_down,R.anim.slide_out_down);
        }
        return super.onOptionsItemSelected(item);
    }

}
