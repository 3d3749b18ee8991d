/*
 * Binds PrepareEvalSubItemModel rows to item_parpare_evalute, showing each row's face, nickname,
 * age and star rating, with a button that opens EvalRecActivity for that row. Rows are inflated
 * once per position, kept in lmap, and rebound on every getView call. setPrapareEval swaps in a
 * new list and redraws.
 */
package com.lanbetra.yyhtml5android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.acitivity.EvalRecActivity;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.PrepareEvalSubItemModel;
import com.lanbetra.yyhtml5android.util.ImageLoaderTools;
import com.lanbetra.yyhtml5android.weight.CircularImage;
import com.lanbetra.yyhtml5android.weight.RatingBarEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrapareEvalAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<PrepareEvalSubItemModel> list=new ArrayList <PrepareEvalSubItemModel>();
	/**
	 * Row views keyed by position. Each position is inflated once and returned on later calls,
	 * convertView is never used, and setPrapareEval leaves the map as it is.
	 */
	private HashMap<Integer, View> lmap = new HashMap<Integer, View>(); 
	private Context mcontext;
	public PrapareEvalAdapter(Context context,List<PrepareEvalSubItemModel> list) {
		this.mcontext = context;
		this.list = list;
		mInflater = LayoutInflater.from(mcontext);
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHoler holer;
		final View view;
		if (lmap.get(position) == null) {
			holer = new ViewHoler();
			// Inflating with a null parent means the inflater does not apply any layout params
			// declared on the layout root.
			view = mInflater.inflate(R.layout.item_parpare_evalute, null);
			holer.btnpingjia=(Button) view.findViewById(R.id.btnpingjia);
			holer.imgface=(CircularImage) view.findViewById(R.id.imgface);
			holer.tv_nickname=(TextView) view.findViewById(R.id.tv_nickname);
			holer.tv_age=(TextView) view.findViewById(R.id.tv_age);
			holer.ratingBarEx=(RatingBarEx) view.findViewById(R.id.ratingBar);
			lmap.put(position, view);
			view.setTag(holer);
		} else {
			view = lmap.get(position);
			holer = (ViewHoler) view.getTag();
		}
		holer.tv_nickname.setText(list.get(position).getNickname());
		holer.tv_age.setText(list.get(position).getAge());
		// The image address is the model's path appended to BASE_URL_1.
		ImageLoaderTools.getInstance(mcontext).displayImage(ContantsUrl.BASE_URL_1+list.get(position).getPath(), holer.imgface);
		holer.ratingBarEx.setRating(list.get(position).getStar());
		// A final copy of position for the button listener, which is replaced on each bind.
		final int pos=position;
		holer.btnpingjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in=new Intent(mcontext,EvalRecActivity.class);
				// The model has to match one of Intent.putExtra's overloads, such as Serializable
				// or Parcelable, for this line to compile.
				in.putExtra("PrepareEvalSubItemModel", list.get(pos));
				mcontext.startActivity(in);
			}
		});
		return view;
	}
	
	/**
	 * Assigns the caller's list without copying it, then redraws with the existing cached rows.
	 */
	public void setPrapareEval(List<PrepareEvalSubItemModel> list){
		this.list=list;
		notifyDataSetChanged();
	}
	
	/**
	 * Holds a row's child views, looked up once when the row is inflated.
	 */
	static class ViewHoler {
		public CircularImage imgface;
		public TextView tv_nickname;
		public RatingBarEx ratingBarEx;
		public TextView tv_age;
		public Button btnpingjia;
		}
	}
