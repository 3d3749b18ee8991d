/*
 * Binds a list of TripSubItemModel rows to the item_lanuch layout and handles taps on each row's
 * picture and collect area. Each row shows the poster's face, nickname and age, the picture, star
 * rating, progress, title, date range, target and current price, and days left. getView inflates a
 * row once per position, keeps it in lmap, and rebinds the data on every call. A picture tap opens
 * CrundFundingActiviy with that row's model. A collect tap from a logged-in user stores the
 * position in tmposition and asks CollectBusiness to add or cancel; the result comes back as a
 * Message on mHandler, which updates the model's isCollect flag and redraws the list.
 */
package com.lanbetra.yyhtml5android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.acitivity.CrundFundingActiviy;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.CollectBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.TripSubItemModel;
import com.lanbetra.yyhtml5android.util.ImageLoaderTools;
import com.lanbetra.yyhtml5android.weight.CircularImage;
import com.lanbetra.yyhtml5android.weight.RatingBarEx;
import com.lanbetra.yyhtml5android.weight.SeekBarEx;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LanuchAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	/**
	 * The constructor and setLanuch assign the caller's list here rather than copying it, so
	 * changes made by this adapter (setIsCollect, setEnd_time) show up in the caller's list too.
	 */
	List<TripSubItemModel> cm=new ArrayList<TripSubItemModel>();
	/**
	 * Row views keyed by position. Each position is inflated once and the same View is returned on
	 * every later call, so convertView is never used and the map holds one row for every distinct
	 * position shown so far.
	 */
	private HashMap<Integer, View> lmap = new HashMap<Integer, View>(); 
	/**
	 * Stores the position of the last collect tap. Results SUCCESS and COLLECT_SUCCESS update this row, so only
	 * the most recent tap is tracked.
	 */
	int tmposition=0;
	private CollectBusiness biz;
	/**
	 * Receives CollectBusiness results. Every case shows a toast and calls notifyDataSetChanged,
	 * which reruns getView and redraws the icon from the model's isCollect value. Only SUCCESS and
	 * COLLECT_SUCCESS change the model. COLLECT_SUCCESS also posts the string cancelProCollect on
	 * the default EventBus, where any subscriber can react to the cancel.
	 */
	private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case CollectBusiness.FAIL_NET:// 网络异常
				Toast.makeText(mcontext, "网络不给力", Toast.LENGTH_SHORT).show();
				notifyDataSetChanged();
				break;
			case CollectBusiness.FAIL_SERVER:
			case CollectBusiness.FAIL_CODE:// 失败
				// Concatenating with an empty string turns msg.obj into text; a null obj prints as
				// "null".
				Toast.makeText(mcontext, msg.obj+"", Toast.LENGTH_SHORT).show();
				notifyDataSetChanged();
				break;
			case CollectBusiness.SUCCESS:// 收藏成功
				Toast.makeText(mcontext, "收藏成功", Toast.LENGTH_SHORT).show();
				cm.get(tmposition).setIsCollect("true");
				notifyDataSetChanged();
				break;
			case CollectBusiness.COLLECT_SERVER:
			case CollectBusiness.COLLECT_CODE:// 失败
				Toast.makeText(mcontext,  msg.obj+"", Toast.LENGTH_SHORT).show();
				notifyDataSetChanged();
				break;
			case CollectBusiness.COLLECT_SUCCESS://取消收藏
				Toast.makeText(mcontext, "取消收藏", Toast.LENGTH_SHORT).show();
				cm.get(tmposition).setIsCollect("false");
				EventBus.getDefault().post("cancelProCollect");
				notifyDataSetChanged();
				break;
			case CollectBusiness.COLLECT_NET:// 网络异常
				Toast.makeText(mcontext, "网络不给力", Toast.LENGTH_SHORT).show();
				notifyDataSetChanged();
				break;
			}
			return false;
		}
	});
	private Context mcontext;
	/**
	 * The context is used for inflation, toasts and startActivity in the picture listener, so it
	 * must be able to start activities.
	 */
	public LanuchAdapter(Context context,List<TripSubItemModel> list) {
		this.mcontext = context;
		this.cm = list;
		mInflater = LayoutInflater.from(mcontext);
		biz=new CollectBusiness();
		
	}
	@Override
	public int getCount() {
		return cm.size();
	}
	@Override
	public Object getItem(int position) {
		return cm.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not follow an item when setLanuch supplies a
		// reordered list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHoler holer;
		final View view;
		if (lmap.get(position) == null) {
			holer = new ViewHoler();
			// Inflating with a null parent means the inflater does not apply any layout params
			// declared on the root of item_lanuch.
			view = mInflater.inflate(R.layout.item_lanuch, null);
			holer.im_face=(CircularImage) view.findViewById(R.id.imageface);
			holer.tv_nickname=(TextView) view.findViewById(R.id.tv_nickname);		
			holer.tv_age=(TextView) view.findViewById(R.id.tv_age);
			holer.seekBarEx=(SeekBarEx) view.findViewById(R.id.seekBar);
			holer.ratingBar=(RatingBarEx) view.findViewById(R.id.ratingBar);
			holer.iv_mg=(ImageView) view.findViewById(R.id.iv_img);
			holer.tv_title=(TextView) view.findViewById(R.id.tv_title);
			holer.tv_activity_time=(TextView) view.findViewById(R.id.tv_activity_time);
			holer.tv_price=(TextView) view.findViewById(R.id.tv_price);
			holer.tv_priced=(TextView) view.findViewById(R.id.tv_priced);	
			holer.tv_last_day=(TextView) view.findViewById(R.id.tv_last_day);	
			holer.imgshare=(ImageView) view.findViewById(R.id.imgshare);	
			holer.iv_imgesc=(ImageView) view.findViewById(R.id.imagesc);
			holer.ll_collect=(LinearLayout) view.findViewById(R.id.ll_collect);
			lmap.put(position, view);
			// The holder is stored as the view's tag so the cached branch can get it back without
			// repeating findViewById.
			view.setTag(holer);
		} else {
			view = lmap.get(position);
			holer = (ViewHoler) view.getTag();
		}	
		//头像
	    ImageLoader.getInstance().displayImage(ContantsUrl.BASE_URL_1+cm.get(position).getHeadpicPath(), holer.im_face,ImageLoaderTools.options);
		//昵称
	    holer.tv_nickname.setText(cm.get(position).getNickname());
	    // Age is written only when it is non-empty. Otherwise the TextView keeps whatever the
	    // cached row showed before, for example after setLanuch puts a different item at this
	    // position.
	    if(!TextUtils.isEmpty(cm.get(position).getAge())){
	    String  age="<font color='red'>"+ cm.get(position).getAge() +"</font>"+"岁";
	    holer.tv_age.setText(Html.fromHtml(age));
	    holer.tv_age.setMovementMethod(LinkMovementMethod.getInstance());
	    }
	    //图片
	    ImageLoader.getInstance ().displayImage(ContantsUrl.BASE_URL_1+cm.get(position).getPic1Path(), holer.iv_mg);
	    //星级
	    holer.ratingBar.setRating((float)cm.get(position).getStar());
		//进度
		holer.seekBarEx.setIndex((int)cm.get(position).getFinshed());		
		//标题
		holer.tv_title.setText(cm.get(position).getLineDesc());
		// Copies getEndTime into end_time when end_time is null, which changes the model itself on
		// its first display; later binds then find end_time already filled.
		if(cm.get(position).getEnd_time()==null){
			cm.get(position).setEnd_time(cm.get(position).getEndTime());
		}
		
		// The range is written as start + "--" + end only when a start time exists. With no start
		// time, the TextView keeps its previous text.
		if(cm.get(position).getStart_time()!=null){
			holer.tv_activity_time.setText(cm.get(position).getStart_time() + "--" + cm.get(position).getEnd_time());
		}

		//目标价
		String prices="<font color='red'>" + "\u00a5"+(int) cm.get(position).getPrice() + "</font>";
		// The (int) cast truncates toward zero, so a price of 1999.9 shows as ¥1999. Html.fromHtml
		// turns the font tag into red styled text.
		holer.tv_price.setText(Html.fromHtml(prices));
		holer.tv_price.setMovementMethod(LinkMovementMethod.getInstance());
		//当前价
		String prices1="<font color='red'>" + "\u00a5"+(int) cm.get(position).getMoney() + "</font>"+"元";
		holer.tv_priced.setText(Html.fromHtml(prices1));
		holer.tv_priced.setMovementMethod(LinkMovementMethod.getInstance());
		//	剩余天数
		String   day="<font color='red'>" +(int) cm.get(position).getLeftDay()  + "</font>";
		holer.tv_last_day.setText(Html.fromHtml(day));
		holer.tv_last_day.setMovementMethod(LinkMovementMethod.getInstance());
		
		//收藏
		if(cm.get(position).getIsCollect()!=null&&cm.get(position).getIsCollect().equals("false")||App.getIns().userModel==null){
			// The index_01h icon is shown when isCollect is exactly "false" or no user is logged
			// in. Because && binds tighter than ||, the login test stands alone. A null isCollect
			// with a logged-in user falls to the else branch. The drawable id is also stored as
			// the view's tag.
			holer.iv_imgesc.setImageResource(R.mipmap.index_01h);
			holer.iv_imgesc.setTag(R.mipmap.index_01h);
		}else{
			holer.iv_imgesc.setImageResource(R.mipmap.index_01);
			holer.iv_imgesc.setTag(R.mipmap.index_01);
		}
		//分享
		holer.imgshare.setVisibility(View.GONE);
		
		// A final copy of position for the listeners. New listeners replace the old ones on each
		// bind, so they always use this position.
		final int pos=position;
		//跳转
		holer.iv_mg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(mcontext,CrundFundingActiviy.class);
				Bundle bundle=new Bundle();
				// putSerializable only accepts a Serializable, so TripSubItemModel must implement
				// it for this line to compile.
				bundle.putSerializable("TripSubItemModel", cm.get(pos));
				in.putExtras(bundle);
				mcontext.startActivity(in);
			}
		});
		
		holer.ll_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps from a logged-out user are ignored without any feedback.
				if(App.getIns().userModel==null){
					return;
				}
				tmposition=pos;
				// Uses the same test as the display: only the exact string "false" leads to add,
				// and null or any other value leads to cancel. The icon flips at once, before the
				// server answers. mHandler then sets isCollect on success, or on failure redraws
				// from the unchanged model, which puts the old icon back.
				if(cm.get(pos).getIsCollect()!=null&&cm.get(pos).getIsCollect().equals("false")){
					holer.iv_imgesc.setImageResource(R.mipmap.index_01);
					biz.AddCollect(cm.get(pos).getId()+"", "2", App.getIns().userModel.getUid(), mHandler);	
				}else{
					holer.iv_imgesc.setImageResource(R.mipmap.index_01h);
					biz.cancelCollect(cm.get(pos).getId()+"", "2", App.getIns().userModel.getUid(), mHandler);
				}		
			}
		});		
		return view;
	}
	
	/**
	 * Replaces the list and redraws. lmap is kept, so each position reuses the row it built
	 * earlier and rebinds it to the new item at that position.
	 */
	public void setLanuch(List<TripSubItemModel> list){
		this.cm=list;
		notifyDataSetChanged();
	}
	
	/**
	 * Holds a row's child views, looked up once when the row is inflated.
	 */
	static class ViewHoler {
		public CircularImage im_face;
		public TextView tv_nickname;
		public TextView tv_age;
		public SeekBarEx seekBarEx;
		public ImageView iv_mg;
		public RatingBarEx ratingBar;
		public TextView tv_title;
		public TextView tv_activity_time;
		public TextView tv_price;
		public TextView tv_priced;
		public TextView tv_last_day;
		public ImageView imgshare;
		public ImageView iv_imgesc;

		public LinearLayout ll_collect;
		}
	}
