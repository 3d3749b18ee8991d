/*
 * Grid adapter for picked images. Each cell is a square frame built in code that holds a
 * center-cropped image and a round red delete mark at the top right, shown only in edit mode.
 * Clicks, long clicks and delete taps go to the single MainGVLongClickListener, with either the
 * position or the PicModel. The adapter keeps the caller's list itself, so the caller edits that
 * list and then calls notifyDataSetChanged.
 */
package com.lanbetra.yyhtml5android.adapter.picpiker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.entity.PicModel;
import com.lanbetra.yyhtml5android.util.ImageLoaderTools;

import java.util.ArrayList;

/**
 * 已选图片网格：网络或本地图片；编辑状态下每张图右上角显示删除标记
 */
public class MainGVAdapter extends BaseAdapter {

    public interface MainGVLongClickListener {
        void onLongClick(int position);

        void onDelete(PicModel pm);

        void onClick(int position);
    }

    /**
     * Read by every getView; change it through openOrCloseEdit so the grid redraws.
     */
    public boolean isEdit = false;
    private Context context;
    private ArrayList<PicModel> list;
    private MainGVLongClickListener listener;

    public MainGVAdapter(Context context, ArrayList<PicModel> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnMainGVLongClickListener(MainGVLongClickListener listener) {
        this.listener = listener;
    }

    public void openOrCloseEdit(boolean edit) {
        isEdit = edit;
        // Redraws every cell so the delete marks appear or disappear at once.
        notifyDataSetChanged();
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
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            float dp = context.getResources().getDisplayMetrics().density;
            FrameLayout frame = new FrameLayout(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // The height spec is replaced by the width spec, so each cell is as tall as it
                    // is wide.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            holder.image = new ImageView(context);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frame.addView(holder.image, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.delete = new TextView(context);
            holder.delete.setText("×");
            holder.delete.setTextColor(Color.WHITE);
            holder.delete.setGravity(Gravity.CENTER);
            GradientDrawable mark = new GradientDrawable();
            mark.setShape(GradientDrawable.OVAL);
            mark.setColor(Color.RED);
            holder.delete.setBackgroundDrawable(mark);
            // 24dp in pixels, which is 48 px on a screen with density 2.0.
            int size = (int) (24 * dp);
            frame.addView(holder.delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
            convertView = frame;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final PicModel pm = list.get(position);
        String path = pm.getPath();
        String uri = path.contains("://") ? path : "file://" + path;
        ImageLoaderTools.getInstance(context).getImageLoader().displayImage(uri, holder.image,
                ImageLoaderTools.Photooptions);
        holder.delete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind because a recycled view would otherwise report an
        // earlier position or PicModel. The listener must be set before any tap.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(pm);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onLongClick(position);
                // Returning true consumes the long click, so no ordinary click follows it.
                return true;
            }
        });
        return convertView;
    }

    private static class Holder {
        ImageView image;
        TextView delete;
    }
}
