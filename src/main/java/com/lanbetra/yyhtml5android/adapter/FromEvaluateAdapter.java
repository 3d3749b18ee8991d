/*
 * Shows evaluated activity entries with the organizer's avatar, nickname, age, rating, line
 * description, time range and price, plus up to two evaluations of that entry. Like
 * EvaluateAdapter, getView caches one view per position in its own map and ignores convertView,
 * then rebinds every field on each call. The evaluation rows are hidden first and then shown
 * according to how many user info entries the item has. setEvaluate swaps the list reference and
 * redraws.
 */
package com.lanbetra.yyhtml5android.adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.CommonEvalSubItem1;
import com.lanbetra.yyhtml5android.util.ImageLoaderTools;
import com.lanbetra.yyhtml5android.weight.CircularImage;
import com.lanbetra.yyhtml5android.weight.RatingBarEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FromEvaluateAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private List<CommonEvalSubItem1> list = new ArrayList<CommonEvalSubItem1>();
    /**
     * Maps a position to the view built for it; entries are never removed, so each position keeps
     * one view for the adapter's lifetime.
     */
    private HashMap<Integer, View> lamp = new HashMap<Integer, View>();
    private Context mcontext;

    public FromEvaluateAdapter(Context context, List<CommonEvalSubItem1> list) {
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
        // A view is inflated only the first time a position is requested; convertView from the
        // ListView is not used.
        if (lamp.get(position) == null) {
            holer = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_from_evaluate1, null);
            holer.imageface = (CircularImage) convertView.findViewById(R.id.imageface);
            holer.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holer.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
            holer.ratingBar = (RatingBarEx) convertView.findViewById(R.id.ratingBar);
            holer.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holer.tv_activity_time = (TextView) convertView.findViewById(R.id.tv_activity_time);
            holer.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holer.tv_eval_number = (TextView) convertView.findViewById(R.id.tv_eval_number);
            holer.tv_mynumber = (TextView) convertView.findViewById(R.id.tv_mynumber);
            holer.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            holer.tv_conent1 = (TextView) convertView.findViewById(R.id.tv_conent1);
            holer.tvtime1 = (TextView) convertView.findViewById(R.id.tvtime1);
            holer.ll_com1 = (LinearLayout) convertView.findViewById(R.id.ll_com1);
            holer.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            holer.tv_conent2 = (TextView) convertView.findViewById(R.id.tv_conent2);
            holer.tvtime2 = (TextView) convertView.findViewById(R.id.tvtime2);
            holer.ll_com2 = (LinearLayout) convertView.findViewById(R.id.ll_com2);
            lamp.put(position, convertView);
            convertView.setTag(holer);
        } else {
            // Reuses this position's own view, whose holder was stored in its tag when it was
            // inflated.
            convertView = lamp.get(position);
            holer = (ViewHolder) convertView.getTag();
        }
        // The avatar URL is the base URL followed by the entry's relative path.
        ImageLoaderTools.getInstance(mcontext).displayImage(ContantsUrl.BASE_URL_1 + list.get(position).getPath(), holer.imageface, ImageLoaderTools.options);
        holer.tv_nickname.setText(list.get(position).getNickname());
        holer.tv_age.setText(list.get(position).getAge());
        holer.ratingBar.setRating(list.get(position).getStar());
        holer.tv_title.setText(list.get(position).getLine_desc());
        // Unlike EvaluateAdapter, the range runs from the creation time to the end time.
        holer.tv_activity_time.setText(list.get(position).getCreate_time() + " -- " + list.get(position).getEnd_time());
        // Renders the price in red, for example 80 becomes a red "¥80".
        String prices = "<font color='red'>¥" + list.get(position).getPrice() + "</font>";
        holer.tv_price.setText(Html.fromHtml(prices));
        holer.tv_price.setMovementMethod(LinkMovementMethod.getInstance());
        // Both evaluation rows are hidden before binding, so a cached view does not keep rows
        // shown by an earlier list; only rows backed by data are turned back on.
        holer.ll_com1.setVisibility(View.GONE);
        holer.ll_com2.setVisibility(View.GONE);
        // Assumes getUserInfo returns a list, possibly empty; an empty list leaves both rows
        // hidden.
        if (list.get(position).getUserInfo().size() > 0) {
            holer.ll_com1.setVisibility(View.VISIBLE);
            // The first evaluation fills the first row with its nickname, content and time.
            holer.tv1.setText(list.get(position).getUserInfo().get(0).getNickname());
            holer.tv_conent1.setText(list.get(position).getUserInfo().get(0).getContent());
            holer.tvtime1.setText(list.get(position).getUserInfo().get(0).getTime());

            // A second row appears only with two or more evaluations; with three or more, for
            // example, only the first two are shown and the rest are dropped.
            if (list.get(position).getUserInfo().size() >= 2) {
                holer.ll_com2.setVisibility(View.VISIBLE);
                holer.tv2.setText(list.get(position).getUserInfo().get(1).getNickname());
                holer.tv_conent2.setText(list.get(position).getUserInfo().get(1).getContent());
                holer.tvtime2.setText(list.get(position).getUserInfo().get(1).getTime());
            }
        }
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
        public TextView tv_eval_number;
        public TextView tv_mynumber;
        public TextView tv1;          //第一条评论的昵称
        public TextView tv_conent1;//第一条评论的内容
        public TextView tvtime1;  //第一条评论的时间
        public LinearLayout ll_com1;
        public TextView tv2;          //第二条评论的昵称
        public TextView tv_conent2;//第二条评论的内容
        public TextView tvtime2;  //第二条评论的时间
        public LinearLayout ll_com2;
    }

    /**
     * Replaces the list reference and redraws; cached views remain and are rebound for their
     * positions.
     */
    public void setEvaluate(List<CommonEvalSubItem1> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
