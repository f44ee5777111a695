package app.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.imageviewer.SwipeCloseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Views shared by the card and grid rows. itemId is set on bind and used to look up the FlowStore
 * entry.
 */
public class FeedItemHolder extends RecyclerView.ViewHolder {
	public long itemId;

	public SwipeCloseActivity context;

	public TextView textView;

	public TextView dateView;

	public TextView infoView;

	public ImageView tagView;

	public RelativeLayout padLayout;

	public LinearLayout photosLayout;

	public List<ImageView> photoViews;

	public ImageView videoView;

	//负责多种item的操作
	public FeedItemHolder(@NonNull View v, SwipeCloseActivity context, LinearLayoutManager manager) {
		super(v);
		this.context = context;
		this.textView = v.findViewById(R.id.msg);
		this.dateView = v.findViewById(R.id.date);
		this.infoView = v.findViewById(R.id.info);
		this.tagView = v.findViewById(R.id.tag);
		this.padLayout = v.findViewById(R.id.pad);
		this.videoView = v.findViewById(R.id.video);
		this.photosLayout = v.findViewById(R.id.photos);
		// Starts empty. The adapter indexes it by image position, so it must hold one view for
		// each image URL shown.
		this.photoViews = new ArrayList<ImageView>();
	}
}
