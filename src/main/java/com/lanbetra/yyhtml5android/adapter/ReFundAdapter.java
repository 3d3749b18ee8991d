/*
 * Fills a list with one row per ReFundSubItemModel, showing the item's money, account type,
 * creation time, account and status as plain text. getView inflates item_refun once per position,
 * keeps that view in lmap with a ViewHoler tag holding its five text views, and rebinds the item's
 * values on every call. setReFund swaps in a new list and asks the list to redraw.
 */
package com.lanbetra.yyhtml5android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.entity.nmodel.ReFundSubItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReFundAdapter extends BaseAdapter {
	private Context mcontext;

	public ReFundAdapter(Context context, List<ReFundSubItemModel> items) {
		this.mcontext = context;
		this.items = items;
		mInflater = LayoutInflater.from(mcontext);
	}

	private LayoutInflater mInflater = null;

	List<ReFundSubItemModel> items = new ArrayList<ReFundSubItemModel>();

	/**
	 * Maps each position to the row view first built for it. Entries are never removed, so a
	 * position keeps reusing that view even after setReFund, and convertView is not consulted.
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
		// A cached view skips inflation and the findViewById calls through its tag. Either way,
		// the texts below are reset from the item now at this position.
		if (lmap.get(position) == null) {
			holer = new ViewHoler();
			view = mInflater.inflate(R.layout.item_refun, null);
			holer.tvalue = (TextView) view.findViewById(R.id.tvalue);
			holer.ttype = (TextView) view.findViewById(R.id.ttype);
			holer.tvtime = (TextView) view.findViewById(R.id.ttime);
			holer.taccount = (TextView) view.findViewById(R.id.taccount);
			holer.tstatus = (TextView) view.findViewById(R.id.tstatus);
			lmap.put(position, view);
			view.setTag(holer);
		} else {
			view = lmap.get(position);
			holer = (ViewHoler) view.getTag();
		}
		holer.tvalue.setText(items.get(position).getMoney());
		holer.ttype.setText(items.get(position).getAccount_type());
		holer.tvtime.setText(items.get(position).getCreate_time());
		holer.taccount.setText(items.get(position).getAccount());
		holer.tstatus.setText(items.get(position).getStatus());
		return view;
	}

	public void setReFund(List<ReFundSubItemModel> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	static class ViewHoler {
		public TextView tvalue;
		public TextView ttype;
		public TextView tvtime;
		public TextView taccount;
		public TextView tstatus;

	}
}
