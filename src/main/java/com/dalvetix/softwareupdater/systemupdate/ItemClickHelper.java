/*
 * Sends taps on RecyclerView rows to a listener. Attaching registers a child-attach listener on
 * the RecyclerView. Each row view, when it is attached to the window, gets a click listener. On a
 * tap, that listener looks up the row's adapter position and passes it to whichever
 * OnItemClickListener is set at that moment.
 */
package com.dalvetix.softwareupdater.systemupdate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Hands a tap on a RecyclerView row to an OnItemClickListener with the row's position.
public class ItemClickHelper {
	private OnItemClickListener onItemClickListener;

	private ItemClickHelper(final RecyclerView recyclerView) {
		recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// setOnItemClickListener must be called before any row is tapped, because
						// the field is read here with no null check.
						onItemClickListener.onItemClick(recyclerView, recyclerView.getChildAdapterPosition(v), v);
					}
				});
			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
			}
		});
	}

	public static ItemClickHelper attach(RecyclerView recyclerView) {
		return new ItemClickHelper(recyclerView);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(RecyclerView recyclerView, int position, View view);
	}
}
