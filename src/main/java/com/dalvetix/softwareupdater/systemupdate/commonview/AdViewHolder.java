/*
 * Holds a row's ad icon and ad title views, found once when the holder is built, so binding code
 * can set them directly without searching the layout again.
 */
package com.dalvetix.softwareupdater.systemupdate.commonview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvetix.softwareupdater.systemupdate.R;

public class AdViewHolder extends RecyclerView.ViewHolder {
	public ImageView icon;
	public TextView title;

	public AdViewHolder(View itemView) {
		super(itemView);
		icon = itemView.findViewById(R.id.ad_icon);
		title = itemView.findViewById(R.id.ad_title);
	}
}
