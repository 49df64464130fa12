/*
 * Binds a list of latest-release comic entries to RecyclerView rows. onCreateViewHolder inflates a
 * row layout, and the ViewHolder looks up its views once; onBindViewHolder then fills them from
 * the list item at each position. Each bound row loads its cover through Glide and hides a
 * progress indicator once the image is ready. Tapping the chapter text opens ResultChapterId with
 * the chapter URL and title, while tapping the cover opens SinglePost with the post URL, image URL
 * and title.
 */
package com.telvavio.appkomikindonew.ui.home.manga_terbaru;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.SinglePost;
import com.telvavio.appkomikindonew.singlepost.chapter_result.ResultChapterId;

import java.util.List;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

public class MangaTerbaruAdapater extends RecyclerView.Adapter<MangaTerbaruAdapater.ViewHolder> {
	
	/**
	 * Held as passed rather than copied, so getItemCount and binding read the caller's list
	 * directly.
	 */
	List<ArrayMangaTerbaru> dataAdapters;
	/**
	 * Used for Glide, animations and starting activities; the cover tap casts it to Activity, so
	 * it must be one.
	 */
	Context context;

	public MangaTerbaruAdapater(List<ArrayMangaTerbaru> getDataAdapter, Context context){

		super();
		this.dataAdapters = getDataAdapter;
		this.context = context;

	}

	@Override
	public MangaTerbaruAdapater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_komik_adapter, parent, false);

		MangaTerbaruAdapater.ViewHolder viewHolder = new MangaTerbaruAdapater.ViewHolder(view);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder Viewholder, int position) {

		// Captured as final so the click listeners below read this row's item when tapped.
		final ArrayMangaTerbaru listItem = dataAdapters.get(position);

		final String linksingle = listItem.getLinksingle();
		final String urlchapter = listItem.getUrl_chapter();

		// A null type would throw at the first equals call, so every item needs a type.
		String type = listItem.getType();
		    // Only the exact, case-sensitive values "Manhua", "Manga" and "Manhwa" pick a badge
		    // background. Any other value shows none.
		    Viewholder.txttype.setBackground(null);
		    if (type.equals("Manhua")){
		    	Viewholder.txttype.setBackgroundResource(R.drawable.bground_manhua);
			}
            if (type.equals("Manga")){
				Viewholder.txttype.setBackgroundResource(R.drawable.bground_manga);
			}
            if (type.equals("Manhwa")){
				Viewholder.txttype.setBackgroundResource(R.drawable.bground_manhwa);
			}
			Viewholder.txttype.setText(type);

		Viewholder.ImageTitleTextView.setText(listItem.getTitle());
		Viewholder.Txtchapter.setText(listItem.getChapter());
		Viewholder.Txttime.setText(listItem.getTime());

		// RESOURCE caches the decoded, transformed image on disk rather than the source bytes; the
		// 14-pixel rounded-corner transform is applied before display.
		Glide.with(context).load(listItem.getImageurl())
				.apply(new RequestOptions()
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE))
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						// Returning false lets Glide handle the failure as usual; the progress bar
						// stays visible because only the success path hides it.
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						// Swaps the spinner for the image once it is ready; returning false then
						// lets Glide set the drawable on the ImageView itself.
						Viewholder.progressBar.setVisibility(View.GONE);
						Viewholder.VollyImageView.setVisibility(View.VISIBLE);
						return false;
					}
				})
				.apply(bitmapTransform(new RoundedCorners(14)))
				.into(Viewholder.VollyImageView);

		// Listeners are reattached on every bind, so a recycled row always opens the item
		// currently bound to it.
		Viewholder.Txtchapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ResultChapterId.class);
				intent.putExtra("urlchapter", urlchapter);
				intent.putExtra("title", listItem.getTitle());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});

		Viewholder.VollyImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Uses the same extra keys as the list-manga adapters, so SinglePost reads one set
				// of keys from every list.
				Intent intent = new Intent(context, SinglePost.class);
				intent.putExtra("urlpostsingle", linksingle);
				intent.putExtra("urlimage", listItem.getImageurl());
				intent.putExtra("title", listItem.getTitle());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
			}
		});

		// Animations are set on each bind, so rows animate in again every time they are bound
		// while scrolling.
		Viewholder.ImageTitleTextView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.item_animation_from_right));
		Viewholder.txttype.setAnimation(AnimationUtils.loadAnimation(context, R.anim.item_animation_from_right));
		Viewholder.Txtchapter.setAnimation(AnimationUtils.loadAnimation(context, R.anim.item_animation_from_right));
		Viewholder.Txttime.setAnimation(AnimationUtils.loadAnimation(context, R.anim.item_animation_from_right));
		Viewholder.VollyImageView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.item_animation_from_right));

	}

	@Override
	public int getItemCount() {

		return dataAdapters.size();
	}

	 /**
	  * Looks up the row's views once per inflated row so binding does not repeat findViewById.
	  */
	 class ViewHolder extends RecyclerView.ViewHolder{

		public TextView ImageTitleTextView, Txtchapter, Txttime;
		public  TextView txttype;
		public  ImageView VollyImageView;
		private ProgressBar progressBar;

		public ViewHolder(View itemView) {

			super(itemView);

			ImageTitleTextView = itemView.findViewById(R.id.name);
			txttype = itemView.findViewById(R.id.type);
			Txtchapter = itemView.findViewById(R.id.chapter);
			VollyImageView = itemView.findViewById(R.id.imagepage) ;
			Txttime = itemView.findViewById(R.id.time);
			progressBar = itemView.findViewById(R.id.progressBar);

		}
	}
	
}
