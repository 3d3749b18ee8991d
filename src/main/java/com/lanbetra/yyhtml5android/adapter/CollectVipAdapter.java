/*
 * Shows a list of collected members, each with a nickname, an optional age, a personal
 * description, a star rating and a round head picture. getView recycles row views through a
 * ViewHolder stored in the view's tag and rebinds every field on each call. Tapping the head
 * picture opens PersonDetailActivity for that entry's collect id, and setCollectVip swaps in a new
 * list and redraws.
 */
package com.lanbetra.yyhtml5android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.acitivity.PersonDetailActivity;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.CollectItemModel;
import com.lanbetra.yyhtml5android.util.ImageLoaderTools;
import com.lanbetra.yyhtml5android.weight.CircularImage;
import com.lanbetra.yyhtml5android.weight.RatingBarEx;

import java.util.List;

public class CollectVipAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	/**
	 * The list reference is kept, not copied, so the caller's later changes show after
	 * notifyDataSetChanged.
	 */
	List<CollectItemModel> items;
	private Context mcontext;

	public CollectVipAdapter(Context context, List<CollectItemModel> items) {
		this.mcontext = context;
		this.items = items;
		mInflater = LayoutInflater.from(mcontext);
	}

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
		// The id is the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holer = null;
		// Inflates a new row only when the ListView has no view to recycle; otherwise the holder
		// comes from the tag.
		if (convertView == null) {
			holer = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_collect_vip, null);
			holer.facetxt = (TextView) convertView.findViewById(R.id.facetxt);
			holer.tvsignal = (TextView) convertView.findViewById(R.id.tvsignal);
			holer.ratingBar1 = (RatingBarEx) convertView.findViewById(R.id.ratingBar1);
			holer.ar_iv_face = (CircularImage) convertView.findViewById(R.id.ar_iv_face);
			convertView.setTag(holer);
		} else {
			holer = (ViewHolder) convertView.getTag();
		}
		// The age suffix is added only when an age is present, for example a nickname followed by
		// three spaces, 25 and the age unit; with no age only the nickname is shown.
		if (items.get(position).getAge() != null) {
			holer.facetxt.setText(items.get(position).getNickname() + "   " + items.get(position).getAge() + "岁");
		} else {
			holer.facetxt.setText(items.get(position).getNickname());
		}
		holer.tvsignal.setText(items.get(position).getPersonal_desc());
		holer.ratingBar1.setRating(items.get(position).getStar());
		// The head picture URL is the base URL followed by the item's relative path.
		ImageLoaderTools.getInstance(mcontext).displayImage(ContantsUrl.BASE_URL_1 + items.get(position).getHeadPic(), holer.ar_iv_face, ImageLoaderTools.options);

		final int pos = position;
		// A new listener is set on every bind, replacing the one left from the row's previous
		// position, so a recycled view opens the right person.
		holer.ar_iv_face.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mcontext, PersonDetailActivity.class);
				in.putExtra("id", items.get(pos).getCollect_id());
				mcontext.startActivity(in);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		public TextView facetxt;
		public TextView tvsignal;
		public RatingBarEx ratingBar1;
		public CircularImage ar_iv_face;

	}

	public void setCollectVip(List<CollectItemModel> items) {
		this.items = items;
		notifyDataSetChanged();
	}
}
