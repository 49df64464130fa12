/*
 * Shows a list of strings, received as a JSON array text in the "array" extra, as a horizontal
 * RecyclerView. It starts at the index given by the "position" extra. Each string becomes one
 * ArrayBacaDariSamping item for BacaDariSampingAdapter. The prev and next buttons move the shared
 * position field one step within the list bounds and scroll to it.
 */
package com.telvavio.appkomikindonew.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavio.appkomikindonew.Adapter.BacaDariSampingAdapter;
import com.telvavio.appkomikindonew.Array.ArrayBacaDariSamping;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.utils.NestedWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BacaDariSampingActivity extends AppCompatActivity {
    List<ArrayBacaDariSamping> arrayBacaDariSampings;
    private RecyclerView listiamge;
    private BacaDariSampingAdapter adapter;
    private NestedWebView manga;
    /**
     * This is the current index: it is set from the intent and then changed only by the prev and
     * next buttons.
     */
    int position;
    private Button next,prev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baca_dari_samping);
        Intent intent = getIntent();
        intent.getExtras().getString("urlchapter");
        position = intent.getExtras().getInt("position");
        String array = intent.getExtras().getString("array");
        arrayBacaDariSampings = new ArrayList<>();

        listiamge = findViewById(R.id.listiamge);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BacaDariSampingActivity.this, RecyclerView.HORIZONTAL, false);
        listiamge.setLayoutManager(layoutManager);

        prev = findViewById(R.id.prev);
        next = findViewById(R.id.next);

        // The adapter and both button listeners are set up inside this block. If the extra is not
        // valid JSON, the screen stays empty and the buttons do nothing.
        try {
            JSONArray jsonArray = new JSONArray(array);
            String[] stringArray = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                stringArray[i] = jsonArray.getString(i);
                ArrayBacaDariSamping hasil = new ArrayBacaDariSamping(stringArray[i]);
                arrayBacaDariSampings.add(hasil);
            }
            adapter = new BacaDariSampingAdapter(arrayBacaDariSampings, BacaDariSampingActivity.this.getApplicationContext());
            listiamge.setAdapter(adapter);
            // Indexing here requires position to lie between 0 and the array length minus one.
            Log.d("array", stringArray[position]);
            listiamge.scrollToPosition(position);
            prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap moves one item back, for example from 3 to 2, then scrolls
                    // there.
                    if (position > 0) {
                        position--;
                    }

                        // At index 0, position stays 0 and the scroll is simply issued again, so
                        // extra taps have no effect.
                        listiamge.scrollToPosition(position);

                }
            });
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The upper bound is the last index. For example, with 5 items and position 4,
                    // a tap leaves it at 4 and re-scrolls there.
                    if (position < arrayBacaDariSampings.size() - 1) {
                        position++;
                    }
                    listiamge.scrollToPosition(position);
                }
            });



        } catch (JSONException g) {
            g.printStackTrace();
        }
    }
}
