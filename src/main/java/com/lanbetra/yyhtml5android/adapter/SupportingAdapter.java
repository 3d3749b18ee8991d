/*
 * Shows SupportItemModel entries as rows with an avatar, nickname, price and priced texts, and a
 * SeekBarEx index taken from the item's finished value. The avatar is loaded from BASE_URL_1 plus
 * the item's picture path. getView inflates supporting_list_item once per position, caches it in
 * lmap, and rebinds data on each call. It also wires the phone-number view to open
 * MyNumberActivity with the item's trip id and this adapter's type. setSupporting replaces the
 * list and triggers a redraw.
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
import com.lanbetra.yyhtml5android.acitivity.MyNumberActivity;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.SupportItemModel;
import com.lanbetra.yyhtml5android.util.ImageLoaderTools;
import com.lanbetra.yyhtml5android.weight.CircularImage;
import com.lanbetra.yyhtml5android.weight.SeekBarEx;

import java.util.HashMap;
import java.util.List;

public class SupportingAdapter extends BaseAdapter {
	private Context mcontext;

	public SupportingAdapter(Context context, List<SupportItemModel> items,
			int type) {
		this.mcontext = context;
		this.items = items;
		this.type = type;
		mInflater = LayoutInflater.from(context);
	}

	private LayoutInflater mInflater = null;

	List<SupportItemModel> items;
	/**
	 * Forwarded unchanged as the "type" extra when MyNumberActivity is started; the constructor
	 * always sets it.
	 */
	private int type = 0;
	/**
	 * Holds one inflated row per position for the adapter's whole life. A position always gets
	 * back the same view, whatever convertView the list passes in.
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
		if (lmap.get(position) == null) {
			holer = new ViewHoler();
			view = mInflater.inflate(R.layout.supporting_list_item, null);
			holer.item_message_iv_vatar = (CircularImage) view
					.findViewById(R.id.item_message_iv_vatar);
			holer.tv_money = (TextView) view.findViewById(R.id.tv_money);
			holer.tv_already_money = (TextView) view
					.findViewById(R.id.tv_already_money);
			holer.item_message_tv_nickname = (TextView) view
					.findViewById(R.id.item_message_tv_nickname);
			holer.tv_phonenumber = (TextView) view
					.findViewById(R.id.tv_phonenumber);
			holer.seekBar = (SeekBarEx) view.findViewById(R.id.seekBar);
			lmap.put(position, view);
			view.setTag(holer);
		} else {
			view = lmap.get(position);
			holer = (ViewHoler) view.getTag();
		}
		ImageLoaderTools.getInstance(mcontext).displayImage(
				ContantsUrl.BASE_URL_1 + items.get(position).getHeadPicPath(),
				holer.item_message_iv_vatar, ImageLoaderTools.options);
		holer.item_message_tv_nickname.setText(items.get(position)
				.getNickname());
		holer.tv_money.setText(items.get(position).getPrice());
		// The finished value arrives as a string. For example, "62.5" parses to 62.5 and the cast
		// truncates it to index 62. A null value gives index 0, and a non-numeric string makes
		// parseDouble throw NumberFormatException.
		if (items.get(position).getFinshed() != null) {
			holer.seekBar.setIndex((int) Double.parseDouble(items
					.get(position).getFinshed()));
		} else {
			holer.seekBar.setIndex(0);
		}
		holer.tv_already_money.setText(items.get(position).getPriced());
		// The anonymous listener can only capture a final local, so the position is copied. Each
		// bind replaces the view's previous listener.
		final int pos = position;
		holer.tv_phonenumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mcontext, MyNumberActivity.class);
				// The item is looked up in items when the click happens, so after setSupporting
				// the trip id comes from the new list at that position.
				in.putExtra("tripid", items.get(pos).getTripId());
				in.putExtra("type", type);
				mcontext.startActivity(in);
			}
		});

		return view;
	}

	public void setSupporting(List<SupportItemModel> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	static class ViewHoler {
		public CircularImage item_message_iv_vatar;
		public TextView item_message_tv_nickname;
		public SeekBarEx seekBar;
		public TextView tv_phonenumber;
		public TextView tv_money;
		public TextView tv_already_money;
	}
}
