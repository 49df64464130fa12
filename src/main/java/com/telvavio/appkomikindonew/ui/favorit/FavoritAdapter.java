/*
 * Supplies the rows of a favourites list: each row shows a title, a cover loaded through Glide
 * with rounded corners, and an update badge. Selection is kept by adapter position in a
 * SparseBooleanArray. Clicks and long clicks on a row go to the registered OnClickListener with
 * the item and its position. toggleSelection is public, so the caller decides when a click changes
 * the selection. Each selection change calls notifyDataSetChanged, which redraws every row so
 * selected ones get the check overlay and greyscale cover.
 */
package com.telvavio.appkomikindonew.ui.favorit;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.telvavio.appkomikindonew.R;

import java.util.ArrayList;
import java.util.List;

public class FavoritAdapter extends ArrayAdapter<ArrayFavorit> {

    private List<ArrayFavorit> itemList;
    private Context context;
    /**
     * Keys are adapter positions and only selected positions are stored, each mapped to true, so
     * size() equals the number of selected rows.
     */
    private SparseBooleanArray selected_items;
    /**
     * Holds the position last passed to toggleSelection, or -1 when there is none; getView sets it
     * back to -1 once that position's row has been drawn.
     */
    private int current_selected_idx = -1;

    private OnClickListener onClickListener = null;

    /**
     * The list is passed to ArrayAdapter too, so changes made through itemList also change
     * what getCount reports.
     */
    public FavoritAdapter(List<ArrayFavorit> itemList, Context context) {
        super(context, R.layout.item_favorit_list, itemList);
        this.itemList = itemList;
        this.context = context;
        selected_items = new SparseBooleanArray();
    }

    public interface OnClickListener {
        void onItemClick(View view, ArrayFavorit obj, int pos);
        void onItemLongClick(View view, ArrayFavorit obj, int pos);

    }

    public void setOnClickListener(OnClickListener mItemClickListener) {
        this.onClickListener = mItemClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_favorit_list, null, true);
        ImageView imageView = view.findViewById(R.id.image);
        LinearLayout lyt_parent = view.findViewById(R.id.lyt_parent);
        final ArrayFavorit listItem = itemList.get(position);
        RelativeLayout layout = view.findViewById(R.id.lyt_checked);
        RelativeLayout layoutt = view.findViewById(R.id.backgrountransparent);



        TextView textTextViewName = view.findViewById(R.id.title);
        textTextViewName.setText(listItem.getTitle());

        listItem.getUrl();

        // The row's activated state follows the selection, so a state-dependent background can
        // show it.
        lyt_parent.setActivated(selected_items.get(position, false));
        lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onClickListener == null)
                    return;
                onClickListener.onItemClick(v, listItem, position);


            }
        });


        lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unhandled when nobody listens; returning
                // true consumes it, so Android does not also fire the click.
                if (onClickListener == null) return false;
                onClickListener.onItemLongClick(view, listItem, position);
                return true;
            }
        });


        // RESOURCE stores only the transformed, rounded bitmap in the disk cache, not the source
        // image.
        Glide.with(context).load(listItem.getImage())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(14))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))


                .into(imageView);
        // Selected items show the check overlay and a greyscale cover
         if (selected_items.get(position, false)) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            layout.setVisibility(View.VISIBLE);
            imageView.setColorFilter(filter);
            // The index is reset in both branches, so it is cleared as soon as its row is drawn,
            // whatever the selection state.
            if (current_selected_idx == position) resetCurrentIndex();
        } else {
            layout.setVisibility(View.GONE);
            if (current_selected_idx == position) resetCurrentIndex();
        }
        TextView textViewGENRE = view.findViewById(R.id.up);
        // Only the exact value 1 shows the badge; any other value hides it.
        if (listItem.updatenotif == 1) {
            textViewGENRE.setVisibility(View.VISIBLE);

        } else {
            textViewGENRE.setVisibility(View.GONE);
        }


        return view;

    }
    /**
     * Returns the same count as getCount, because the list object is shared with ArrayAdapter.
     */
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public ArrayFavorit getItem(int position) {
        return itemList.get(position);
    }



    public void clearSelections() {
        selected_items.clear();
        notifyDataSetChanged();
    }

    public void toggleSelection(int pos) {
        current_selected_idx = pos;
        // A deselected position is deleted rather than stored as false, so every stored value
        // stays true and the counts stay exact; calling toggleSelection(3) twice leaves no key 3.
        if (selected_items.get(pos, false)) {
            selected_items.delete(pos);
        } else {
            selected_items.put(pos, true);
        }
        notifyDataSetChanged();
    }

    public List<Integer> getSelectedItems() {
        // SparseBooleanArray keeps its keys sorted, so positions come back in ascending order:
        // selecting 5 and then 2 returns [2, 5].
        List<Integer> items = new ArrayList<>(selected_items.size());
        for (int i = 0; i < selected_items.size(); i++) {
            items.add(selected_items.keyAt(i));
        }
        return items;
    }
    public int getSelectedItemCount() {
        return selected_items.size();
    }

    public void removeData(int position) {

        // Removing from the shared list shortens getCount, but the rows are redrawn only when
        // notifyDataSetChanged is called later.
        itemList.remove(position);
        resetCurrentIndex();
    }


    public void removedatabase(int position) {
        // Only shows a short toast with the entry's title; itemList is not changed.
        String titledddd  = itemList.get(position).title;
        Toast.makeText(context, "deelte: " + titledddd, Toast.LENGTH_SHORT).show();
    }


    private void resetCurrentIndex() {
        current_selected_idx = -1;
    }


}
