/*
 * Renders a ranked list of RankSubItemModel entries. Each row shows an avatar, the nickname, a
 * button numbered by list position, a star rating, the total raised amount in red and the personal
 * signature. Positions 0 to 2 get distinct button backgrounds, and later rows get gray button
 * text. Tapping the avatar opens PersonDetailActivity with the item's uid. Rows are inflated from
 * item_queue once per position, cached in lmap with a ViewHoler, and rebound on every getView.
 * setTripOrder swaps the list and redraws.
 */
package com.lanbetra.yyhtml5android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.acitivity.PersonDetailActivity;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.RankSubItemModel;
import com.lanbetra.yyhtml5android.util.ImageLoaderTools;
import com.lanbetra.yyhtml5android.weight.CircularImage;
import com.lanbetra.yyhtml5android.weight.RatingBarEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TripOrderAdapter extends BaseAdapter {
    private Context mcontext;

    public TripOrderAdapter(Context context, List<RankSubItemModel> items) {
        this.mcontext = context;
        this.items = items;
        mInflater = LayoutInflater.from(mcontext);
    }

    private LayoutInflater mInflater = null;

    List<RankSubItemModel> items = new ArrayList<RankSubItemModel>();

    /**
     * Keeps the first view built for each position, and never clears it. Per-position styling set
     * in getView therefore stays with that position's row and is never carried into another row.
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
            view = mInflater.inflate(R.layout.item_queue, null);
            holer.im_face = (CircularImage) view.findViewById(R.id.iv_face);
            holer.tv_info = (TextView) view.findViewById(R.id.tv_info);
            holer.ratingBar = (RatingBarEx) view.findViewById(R.id.ratingBar);
            holer.btnorder = (Button) view.findViewById(R.id.btnorder);
            holer.tv_money = (TextView) view.findViewById(R.id.tv_money);
            holer.tv_persignal = (TextView) view.findViewById(R.id.tv_persignal);
            lmap.put(position, view);
            view.setTag(holer);
        } else {
            view = lmap.get(position);
            holer = (ViewHoler) view.getTag();
        }
        holer.tv_info.setText(items.get(position).getNickname());
        // Rank comes purely from list position, not from a field of the item. Position 0 gets
        // jinzuan, 1 gets yinzuan and 2 gets tongzuan as the button background.
        if(position ==0)
        {
        	holer.btnorder.setBackgroundResource(R.mipmap.jinzuan);
        }else if(position ==1)
        {
        	holer.btnorder.setBackgroundResource(R.mipmap.yinzuan);
        }else if(position ==2)
        {
        	holer.btnorder.setBackgroundResource(R.mipmap.tongzuan);
        }else
        {
        	// Rows from position 3 onward keep the layout's own button background and only get
        	// #666666 text.
        	holer.btnorder.setTextColor(Color.parseColor("#666666"));
        }
        
        ImageLoaderTools.getInstance(mcontext).displayImage(
                ContantsUrl.BASE_URL_1 + items.get(position).getHeadPicPath(),
                holer.im_face, ImageLoaderTools.options);
        final int pos = position;
        holer.im_face.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mcontext,PersonDetailActivity.class);
				// Concatenating with "" stores the uid extra as a String rather than a number.
				in.putExtra("id", ""+items.get(pos).getUid());
		    	mcontext.startActivity(in);
			}
		});
        // The label is one-based, so position 0 shows "1".
        holer.btnorder.setText(""+(position+1));
        // Building the text as HTML lets only the amount and "元" render in red. The (int) cast
        // drops any fraction, so 1250.8 shows as 1250元.
        String sText =  "总筹资额：<font color='red'>"+(int)items.get(position).getPrices()+"元</font>";
        holer.tv_money.setText(Html.fromHtml(sText));
        holer.ratingBar.setRating(items.get(position).getStar());
        holer.tv_money.setMovementMethod(LinkMovementMethod.getInstance());
        // String concatenation turns a null description into the text "null" after the label.
        holer.tv_persignal.setText("个性签名："+items.get(position).getPersonal_desc());
        return view;
    }

    public void setTripOrder(List<RankSubItemModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    static class ViewHoler {
        public CircularImage im_face;
        public TextView tv_info;
        public TextView tv_money;
        public RatingBarEx ratingBar;
        public Button btnorder;
        public TextView tv_persignal;

    }
}
