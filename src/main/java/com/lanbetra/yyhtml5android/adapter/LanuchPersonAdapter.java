/*
 * Binds TripSubItemModel rows to item_lanuch_person, showing the picture, progress, title, date
 * range, target and current price, days left and a status label, and handles taps on the picture
 * and the collect area. Rows are inflated once per position, kept in lmap, and rebound on each
 * getView call. A collect tap goes ahead only when LoginForCheckBusiness.CheckisLogin returns
 * true. It then stores the position in tmposition, flips the icon and calls CollectBusiness, whose
 * result Message reaches mHandler. mHandler sets isCollect on success and redraws the list in
 * every case.
 */
package com.lanbetra.yyhtml5android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.lanbetra.yyhtml5android.business.LoginForCheckBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.TripSubItemModel;
import com.lanbetra.yyhtml5android.weight.SeekBarEx;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LanuchPersonAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	List<TripSubItemModel> cm=new ArrayList<TripSubItemModel>();
	/**
	 * Row views keyed by position. Each position is inflated once and returned on every later
	 * call, and convertView is never used. setLanuch leaves this map as it is, so rows are rebound
	 * to whatever item is now at their position.
	 */
	private HashMap<Integer, View> lmap = new HashMap<Integer, View>(); 
	/**
	 * Position of the last collect tap. Results SUCCESS and COLLECT_SUCCESS apply to this row only.
	 */
	int tmposition=0;
	
	/**
	 * Each case toasts and calls notifyDataSetChanged, which redraws the icon from the model. Only
	 * SUCCESS and COLLECT_SUCCESS write isCollect, and they write it at tmposition. Unlike
	 * LanuchAdapter, a successful cancel here posts no EventBus event.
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
	private CollectBusiness biz;
	/**
	 * Built from the adapter's context; its CheckisLogin result gates every collect tap.
	 */
	private LoginForCheckBusiness loginForCheckBusiness;
	private Context mcontext;
	public LanuchPersonAdapter(Context context,List<TripSubItemModel> list) {
		this.mcontext = context;
		this.cm = list;
		mInflater = LayoutInflater.from(mcontext);
		biz=new CollectBusiness();
		loginForCheckBusiness = new LoginForCheckBusiness(
				mcontext);	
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
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHoler holer;
		final View view;
		if (lmap.get(position) == null) {
			holer = new ViewHoler();
			// Inflating with a null parent means the inflater does not apply any layout params
			// declared on the root of item_lanuch_person.
			view = mInflater.inflate(R.layout.item_lanuch_person, null);
			holer.seekBarEx=(SeekBarEx) view.findViewById(R.id.seekBar);
			holer.iv_mg=(ImageView) view.findViewById(R.id.iv_img);
			holer.tv_title=(TextView) view.findViewById(R.id.tv_title);
			holer.tv_activity_time=(TextView) view.findViewById(R.id.tv_activity_time);
			holer.tv_price=(TextView) view.findViewById(R.id.tv_price);
			holer.tv_priced=(TextView) view.findViewById(R.id.tv_priced);	
			holer.tv_last_day=(TextView) view.findViewById(R.id.tv_last_day);	
			holer.tv_status=(TextView) view.findViewById(R.id.tv_status);
			holer.iv_imgesc=(ImageView) view.findViewById(R.id.imagesc);
			holer.ll_collect=(LinearLayout) view.findViewById(R.id.ll_collect);
			lmap.put(position, view);
			view.setTag(holer);
		} else {
			view = lmap.get(position);
			holer = (ViewHoler) view.getTag();
		}
		
		//图片
	    ImageLoader.getInstance ().displayImage(ContantsUrl.BASE_URL_1+cm.get(position).getPic1Path(), holer.iv_mg);
	    
		//进度
		holer.seekBarEx.setIndex((int)cm.get(position).getFinshed());	
		//标题	
		holer.tv_title.setText(cm.get(position).getLineDesc());
		// A missing start or end time is left blank rather than printed as the text "null".
		holer.tv_activity_time.setText((cm.get(position).getStart_time() == null ? "" : cm.get(position).getStart_time())
				+ "--" + (cm.get(position).getEnd_time() == null ? "" : cm.get(position).getEnd_time()));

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
		
		//状态
		if(cm.get(position).getStatus()==1||cm.get(position).getStatus()==0){
			// Status 0 or 1 gives this label with the stausing background. Any other status value
			// gets the second label with staused.
			holer.tv_status.setText("进行中");
			holer.tv_status.setBackgroundResource(R.drawable.stausing);
		}else{
			holer.tv_status.setText("已完成");
			holer.tv_status.setBackgroundResource(R.drawable.staused);
		}	
		// Runs after the status branch, so a negative leftDay overrides it. For example, status 1
		// with leftDay -2 ends up showing the 已过期 text on the staused background.
		if(cm.get(position).getLeftDay()<0){
			holer.tv_status.setText("已过期");
			holer.tv_status.setBackgroundResource(R.drawable.staused);
		}
		
		// A final copy of position for the listeners, which are replaced on each bind.
		final int pos=position;
		//跳转
		holer.iv_mg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in=new 	Intent(mcontext,CrundFundingActiviy.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("TripSubItemModel", cm.get(pos));
				in.putExtras(bundle);
				mcontext.startActivity(in);
			}
		});
		
		//收藏
		if(cm.get(position).getIsCollect().equals("false")||App.getIns().userModel==null){
			// Unlike LanuchAdapter, getIsCollect() is called here without a null check, so every
			// item needs a non-null isCollect before it is displayed.
			holer.iv_imgesc.setImageResource(R.mipmap.index_01h);
			holer.iv_imgesc.setTag(R.mipmap.index_01h);
		}else{
			holer.iv_imgesc.setImageResource(R.mipmap.index_01);
			holer.iv_imgesc.setTag(R.mipmap.index_01);
		}		
		holer.ll_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All collect handling depends on CheckisLogin; when it returns false, this
				// listener does nothing more.
				if(loginForCheckBusiness.CheckisLogin()){
				tmposition=pos;
				// Only the exact string "false" leads to add; anything else leads to cancel. The
				// icon flips before the server answers and is redrawn from the model once mHandler
				// gets the result.
				if(cm.get(pos).getIsCollect().equals("false")){
					holer.iv_imgesc.setImageResource(R.mipmap.index_01);
					biz.AddCollect(cm.get(pos).getId()+"", "2", App.getIns().userModel.getUid(), mHandler);	
				}else{
					holer.iv_imgesc.setImageResource(R.mipmap.index_01h);
					biz.cancelCollect(cm.get(pos).getId()+"", "2", App.getIns().userModel.getUid(), mHandler);
				}	
				}
			}
		});	
		return view;
	}
	
	/**
	 * Replaces the list and redraws. lmap is kept, so rows already built are rebound to the new
	 * items at their positions.
	 */
	public void setLanuch(List<TripSubItemModel> list){
		this.cm=list;
		notifyDataSetChanged();
	}
	
	/**
	 * Holds a row's child views, looked up once when the row is inflated.
	 */
	static class ViewHoler {
		public SeekBarEx seekBarEx;
		public ImageView iv_mg;
		public TextView tv_title;
		public TextView tv_activity_time;
		public TextView tv_price;
		public TextView tv_priced;
		public TextView tv_last_day;
		public TextView tv_status;
		public TextView tv_collectnum;
		public ImageView iv_imgesc;
		public LinearLayout ll_collect;
		}
	}
