/*
 * Shows evaluation entries with an avatar, nickname, age, star rating, line description, start and
 * end time, price and content. Instead of using the ListView's recycled convertView, getView keeps
 * its own map from position to view: each position is inflated once and the same view is returned
 * for that position afterwards. Every field is rebound on each call, so the cached view still
 * reflects the current list after setEvaluate.
 */
package com.lanbetra.yyhtml5android.adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.CommonEvalSubItem;
import com.lanbetra.yyhtml5android.util.ImageLoaderTools;
import com.lanbetra.yyhtml5android.weight.CircularImage;
import com.lanbetra.yyhtml5android.weight.RatingBarEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EvaluateAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    /**
     * The initial empty list is replaced by the constructor argument; it is not a copy.
     */
    private List<CommonEvalSubItem> list = new ArrayList<CommonEvalSubItem>();
    /**
     * Maps a position to the view built for it; entries are never removed, so it grows to the
     * largest number of positions shown.
     */
    private HashMap<Integer, View> lamp = new HashMap<Integer, View>();
    private Context mcontext;

    public EvaluateAdapter(Context context, List<CommonEvalSubItem> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holer = null;
        // The decision rests on the map, not on convertView, so a recycled view passed in is
        // ignored.
        if (lamp.get(position) == null) {
            holer = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_to_evaluate, null);
            holer.imageface = (CircularImage) convertView.findViewById(R.id.imageface);
            holer.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holer.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
            holer.ratingBar = (RatingBarEx) convertView.findViewById(R.id.ratingBar);
            holer.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holer.tv_activity_time = (TextView) convertView.findViewById(R.id.tv_activity_time);
            holer.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holer.tv = (TextView) convertView.findViewById(R.id.tv);
            holer.tv_mynumber = (TextView) convertView.findViewById(R.id.tv_mynumber);
            holer.tv_time = (TextView) convertView.findViewById(R.id.tvtime);
            lamp.put(position, convertView);
            convertView.setTag(holer);
        } else {
            // Returns the view first built for this position; its holder was stored in the tag
            // when it was inflated.
            convertView = lamp.get(position);
            holer = (ViewHolder) convertView.getTag();
        }
        ImageLoaderTools.getInstance(mcontext).displayImage(ContantsUrl.BASE_URL_1 + list.get(position).getPath(), holer.imageface, ImageLoaderTools.options);
        holer.tv_nickname.setText(list.get(position).getNickname());
        holer.tv_age.setText(list.get(position).getAge());
        // The star rating comes from the nested user info of the entry.
        holer.ratingBar.setRating(list.get(position).getUserInfo().getStar());
        holer.tv_title.setText(list.get(position).getLine_desc());
        // The time range is shown as the start time, then " -- ", then the end time.
        holer.tv_activity_time.setText(list.get(position).getStart_time() + " -- " + list.get(position).getEnd_time());
        // Wraps the price in a red font tag, for example a price of 50 renders as a red "¥50".
        String prices = "<font color='red'>¥" + list.get(position).getPrice() + "</font>";
        holer.tv_price.setText(Html.fromHtml(prices));
        // LinkMovementMethod lets any links in the styled text respond to taps.
        holer.tv_price.setMovementMethod(LinkMovementMethod.getInstance());
        // The content is prefixed with the content label.
        holer.tv_mynumber.setText("内容：" + list.get(position).getContent());
        holer.tv_time.setText(list.get(position).getTime());
        return convertView;
    }

    static class ViewHolder {
        public CircularImage imageface;    //用户的头像
        public TextView tv_nickname;//用户昵称
        public TextView tv_age;//年龄
        public RatingBarEx ratingBar;
        public TextView tv_title;//标题
        public TextView tv_activity_time;//时间
        public TextView tv_price;//价格
        public TextView tv;
        public TextView tv_mynumber;//评论
        public TextView tv_time;

    }

    /**
     * Replaces the list reference and redraws; cached views are kept and rebound by position.
     */
    public void setEvaluate(List<CommonEvalSubItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
