/*
 * Lists TripAllSubItemModel entries as rows, each with a background image loaded from BASE_URL_1
 * plus the item's first picture path. A row also shows the item's line description, its
 * destination and a start--end time span. getView builds each position's row once from
 * item_vip_release, caches it in lmap with a ViewHoler holding its four views, and refreshes the
 * content on every call. setVipReslease replaces the list and notifies the list view to redraw.
 */
package com.lanbetra.yyhtml5android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.TripAllSubItemModel;
import com.lanbetra.yyhtml5android.util.ImageLoaderTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VipReleaseAdapter extends BaseAdapter {
	private Context mcontext;

	public VipReleaseAdapter(Context context, List<TripAllSubItemModel> items) {
		this.mcontext = context;
		this.items = items;
		mInflater = LayoutInflater.from(mcontext);
	}

	private LayoutInflater mInflater = null;

	List<TripAllSubItemModel> items = new ArrayList<TripAllSubItemModel>();

	/**
	 * Maps each position to its first inflated row; entries persist across setVipReslease. A
	 * position therefore reuses its view with new data, and convertView is ignored.
	 */
	private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer;
		View view;
		// Only the first request for a position pays for inflation and view lookups. Later calls
		// recover the holder from the view's tag.
		if (lmap.get(position) == null) {
			holer = new ViewHoler();
			view = mInflater.inflate(R.layout.item_vip_release, null);
			holer.iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
			holer.txtScenery = (TextView) view.findViewById(R.id.txtScenery);
			holer.txtaddress = (TextView) view.findViewById(R.id.txtaddress);
			holer.txttime = (TextView) view.findViewById(R.id.txttime);
			lmap.put(position, view);
			view.setTag(holer);
		} else {
			view = lmap.get(position);
			holer = (ViewHoler) view.getTag();
		}
		// This calls the loader without display options. The image path is appended to BASE_URL_1.
		ImageLoaderTools.getInstance(mcontext).displayImage(
				ContantsUrl.BASE_URL_1 + items.get(position).getPic1(), holer.iv_bg);
		holer.txtScenery.setText(items.get(position).getLine_desc());
		holer.txtaddress.setText(items.get(position).getDestination());
		// The two times are joined as given with "--". For example, "08:00" and "18:00" show
		// "08:00--18:00", and a null side appears as "null".
		holer.txttime.setText(items.get(position).getStart_time()+"--"+items.get(position).getEnd_time());
		return view;
	}

	public void setVipReslease(List<TripAllSubItemModel> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	static class ViewHoler {
		public ImageView iv_bg;
		public TextView txtScenery;
		public TextView txtaddress;
		public TextView txttime;
	}
}
