/*
 * Opens one chapter. It fetches a JSON object from the chapter URL given in the intent and shows
 * the page images in a two-column grid, with the chapter number and a round thumbnail above. The
 * response's status field picks the path. 503 shows a blocking maintenance dialog that closes this
 * screen, and 22 shows a blocking update notice that closes the whole task. Any other value is
 * parsed as chapter data. The grid adapter is set after every response that arrives, whichever
 * branch ran, so it shows whatever images were added before any parse error.
 */
package com.telvavio.appkomikindonew.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvavio.appkomikindonew.Adapter.ViewKomikAdapter;
import com.telvavio.appkomikindonew.Array.ArrayViewKomik;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.utils.GeneralFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewKomikActivity extends AppCompatActivity{
    private RecyclerView listimage;
    private TextView txt_chapter;
    private TextView txt_title;
    List<ArrayViewKomik> arrayViewKomiks;
    private ImageView imgcircle;
    /**
     * Taken from the response's limit field on each successful parse.
     */
    private int limit_ads;
    String prev;
    String next;
    /**
     * Full title from the response; the header keeps showing the title from the intent instead.
     */
    String titlefull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_komik);
        listimage = findViewById(R.id.listimage);
        txt_chapter = findViewById(R.id.txt_chapter);
        imgcircle = findViewById(R.id.imgcircle);
        final GridLayoutManager layoutManager;
        // Two images per row. Nested scrolling is off and fixed size is off, so the grid is sized
        // by its content as images arrive.
        layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        listimage.setLayoutManager(layoutManager);
        listimage.setFocusable(false);
        listimage.setNestedScrollingEnabled(false);
        listimage.setHasFixedSize(false);
        arrayViewKomiks = new ArrayList<>();
        Intent myIntent = getIntent();
        // urlchapter and title are both read from the extras. The title is shown before any
        // network data comes in.
        String UPDATE_URL = myIntent.getExtras().getString("urlchapter");
        String title = myIntent.getExtras().getString("title");
        txt_title = findViewById(R.id.title);
        txt_title.setText(title);
        loadData(UPDATE_URL);
    }

    /**
     * The url is final so the response listener can store it in every row as the chapter it came
     * from.
     */
    private void loadData(final String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject;
                            jsonObject = new JSONObject(response);
                            // getInt throws if status is absent or not a number. That skips to the
                            // catch, which shows the parse-error toast and leaves the grid empty.
                            int status = jsonObject.getInt("status");
                            if(status == 503)
                            {
                                AlertDialog.Builder builder =
                                        new AlertDialog.Builder(ViewKomikActivity.this, R.style.MyAlertDialogStyle);
                                // Not cancelable, so the button is the only way out of the dialog.
                                builder.setCancelable(false);
                                builder.setMessage("Aplikasi sedang Maintance, Maaf untuk gangguan nya sebentar ya kak ^_^");
                                builder.setPositiveButton("Tutup Aplikasi", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // finish() closes only this chapter screen and returns to
                                        // the one below it.
                                        finish();
                                    }
                                });
                                builder.create().show();
                            }
                            else if(status == 22){
                                AlertDialog.Builder builder =
                                        new AlertDialog.Builder(ViewKomikActivity.this, R.style.MyAlertDialogStyle);
                                builder.setCancelable(false);
                                builder.setMessage("Mohon tunggu sebentar, sedang memperbaharui daftar update chapter.");
                                builder.setPositiveButton("Tutup Aplikasi", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // finishAffinity() closes this activity and every activity
                                        // below it in the same task, which is why the button is
                                        // labelled as closing the app.
                                        finishAffinity();
                                    }
                                });
                                builder.create().show();
                            }
                            else{
                                String thumb = jsonObject.getString("thumb");
                                String chapter = jsonObject.getString("chapter");
                                limit_ads = jsonObject.getInt("limit");
                                int version = jsonObject.getInt("version");
                                titlefull = jsonObject.getString("title");
                                // Only a version strictly greater than 31 calls checkversion; 31
                                // or below skips it.
                                if(version > 31)
                                {
                                    new GeneralFunction().checkversion(ViewKomikActivity.this);
                                }
                                JSONArray jsonImage = jsonObject.getJSONArray("image");
                                for (int i=0;i<jsonImage.length();i++) {
                                    // Each image becomes one row with its own URL, the chapter URL
                                    // and the whole image array as JSON text. For example, an
                                    // array of 3 images gives 3 rows, each carrying the same array
                                    // string.
                                    String image = jsonImage.get(i).toString();
                                    ArrayViewKomik a = new ArrayViewKomik(image,url,jsonImage.toString());
                                    arrayViewKomiks.add(a);
                                }
                                next = null;
                                prev = null;

                                SharedPreferences prefs =
                                        getSharedPreferences("limit_ads", MODE_PRIVATE);
                                prefs.getInt("count", limit_ads);
                                txt_chapter.setText("Chapter "+chapter);
                                // Loaded with the application context, so the load is not tied to
                                // this activity's lifecycle. RESOURCE keeps the decoded,
                                // circle-cropped image in the disk cache.
                                Glide.with(getApplicationContext()).load(thumb)
                                        .apply(new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                                        .circleCrop().into(imgcircle);
                                jsonObject.getString("image2");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Kesalahan parsing! Silakan coba lagi setelah beberapa waktu !!", Toast.LENGTH_SHORT).show();
                        }
                        // Placed after the try/catch, so the grid gets the rows parsed before any
                        // exception. In the 503 and 22 branches the list stays empty.
                        ViewKomikAdapter adapter = new ViewKomikAdapter(arrayViewKomiks,getApplicationContext());
                        listimage.setAdapter(adapter);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message = null;
                        // NoConnectionError extends NetworkError in Volley. It is left out here so
                        // it reaches its own branch below and gets the connection message, not the
                        // provider one.
                        if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                            message = "Maaf, provider anda sedang bermasalah dengan cloudfare kami, mohon gunakan vpn / Silakan coba lagi setelah beberapa waktu !!";
                        } else if (error instanceof ServerError) {
                            message = "Server Maintance. Silahkan coba lagi nanti !";
                        } else if (error instanceof AuthFailureError) {
                            message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                        } else if (error instanceof ParseError) {
                            message = "Kesalahan parsing! Silakan coba lagi setelah beberapa waktu !!";
                        } else if (error instanceof NoConnectionError) {
                            message = "Tidak dapat terhubung ke Internet ... Periksa koneksi Anda!";
                        } else if (error instanceof TimeoutError) {
                            message = "Waktu koneksi habis! Silakan periksa koneksi internet Anda.";
                        }
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                    }
                });

        // As in the list screen, each call gets its own queue, which stops itself once its single
        // request has finished.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.addRequestFinishedListener(done -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }
}
