/*
 * Shows comic pages one per row, each in a NestedWebView instead of an ImageView. onBindViewHolder
 * configures the web view and wraps the item's escaped image URL in a small HTML page. That page
 * has a black background and a centred image fitted to the width, and it is loaded as a string.
 * The settings are reapplied on every bind because holders are reused.
 */
package com.telvavio.appkomikindonew.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavio.appkomikindonew.Array.ArrayBacaDariSamping;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.utils.NestedWebView;

import java.util.List;

public class BacaDariSampingAdapter extends RecyclerView.Adapter<BacaDariSampingAdapter.ViewHolder> {
    Context context;
    private List<ArrayBacaDariSamping> dataList;

    public BacaDariSampingAdapter(List<ArrayBacaDariSamping> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baca_dari_samping, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ArrayBacaDariSamping arrayBacaDariSamping = dataList.get(position);


        // JavaScript, DOM storage and built-in pinch zoom are enabled. The on-screen zoom buttons
        // are turned off, so zooming works by gesture only.
        holder.manga.getSettings().setJavaScriptEnabled(true);
        holder.manga.getSettings().setBuiltInZoomControls(true);
        holder.manga.getSettings().setDomStorageEnabled(true);
        holder.manga.getSettings().setDisplayZoomControls(false);
        holder.manga.setWebChromeClient(new WebChromeClient());
        // The web view is made neither focusable nor clickable, so it does not take focus or
        // clicks from the surrounding list.
        holder.manga.setFocusable(false);
        holder.manga.setClickable(false);
        // escape the URL so it cannot break out of the src attribute
        String imageUrl = arrayBacaDariSamping.getImageurl();
        // The URL is HTML-escaped before going into the src attribute, e.g. "a.jpg?x=1&y=2"
        // becomes "a.jpg?x=1&amp;y=2". A null URL is inserted as the literal text "null".
        if (imageUrl != null) {
            imageUrl = TextUtils.htmlEncode(imageUrl);
        }
        // The no-referrer meta makes the image request carry no Referer header. The viewport meta,
        // plus max-width 100% with auto height, fits the image to the screen width while keeping
        // its aspect ratio.
        final   String urlhmtl = "<html xmlns='https://www.w3.org/1999/xhtml' lang='id-ID'>\n" +
                "<head profile='http://gmpg.org/xfn/11'>\n" +
                "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />\n" +
                "<meta name='referrer' content='no-referrer' /><meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />\n" +
                "<meta name='mobile-web-app-capable' content='yes'>\n" +
                "<meta name='viewport' content='width=device-width, initial-scale=1.0'>\n" +
                "<meta name='robots' content='noodp'></head>\n" +
                "<body style='background-color: black;'>\n" +
                "<style>\n" +
                ".chapter-image {\n" +
                "    position: relative;\n" +
                "    margin-bottom: 30px;\n" +
                "}\n" +
                ".imgch {\n" +
                "    max-width: 100%;\n" +
                "    margin: 0 auto;\n" +
                "    display: block;\n" +
                "}\n" +
                ".chapter-content img {\n" +
                "    max-width: 100%;\n" +
                "    margin: 0 auto;\n" +
                "    display: block;\n" +
                "        height: auto;\n" +
                "}\n" +
                ".not-active {\n"+
                "  \n"+
                "  cursor: default;\n" +
                "  text-decoration: none;\n" +
                "  color: black;\n"+
                "}\n" +
                "</style>\n" +
                "<div class='chapter-image eastengine chapter-content'><div class='imgch'>\n" +
                "<div id='chimg'><img src='" + imageUrl + "'></div></div></div>\n" +
                "</body>\n" +
                "</html>";;


        // With a null base URL, WebView uses about:blank as the page's origin. The HTML is passed
        // as UTF-8 text/html, and no history URL is recorded.
        holder.manga.loadDataWithBaseURL(null, urlhmtl, "text/html", "UTF-8", null);








    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Only manga is looked up, from the id webView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardparent;
        private TextView posisi;
        private NestedWebView manga;


        public ViewHolder(View itemView) {
            super(itemView);


            manga = itemView.findViewById(R.id.webView);



        }
    }
}
