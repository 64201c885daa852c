/*
 * Shows a list of DeviceInfo name/value pairs, one row per entry in list order. Each holder finds
 * its two TextViews once, and binding only sets their text from the entry at that position.
 */
package shared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvetix.softwareupdater.systemupdate.R;
import com.dalvetix.softwareupdater.systemupdate.commonmodel.DeviceInfo;

import java.util.ArrayList;

// One row per device property: its name and its value.
public class DeviceInfoAdapter extends RecyclerView.Adapter<DeviceInfoAdapter.InfoViewHolder> {
	private final Context context;
	/**
	 * The list is kept as passed, not copied, so changes the caller makes later appear only after
	 * the adapter is notified.
	 */
	private final ArrayList<DeviceInfo> items;

	public DeviceInfoAdapter(Context context, ArrayList<DeviceInfo> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates with the constructor's context. attachToRoot is false because the RecyclerView
		// adds the row itself.
		return new InfoViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_deviceinfo, parent, false));
	}

	@Override
	public void onBindViewHolder(InfoViewHolder holder, int position) {
		holder.name.setText(items.get(position).name);
		holder.value.setText(items.get(position).value);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	static class InfoViewHolder extends RecyclerView.ViewHolder {
		TextView name;
		TextView value;

		InfoViewHolder(View itemView) {
			super(itemView);
			name = itemView.findViewById(R.id.info_name);
			value = itemView.findViewById(R.id.info_value);
		}
	}
}
