/*
 * Gives a RecyclerView one square image view per URL in the list it was handed, and loads each
 * image through ImageLoaderTools when a row is bound. A click on an image goes to the listener, if
 * one is set, together with the row's current adapter position.
 */
package com.lanbetra.yyhtml5android.weight.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanbetra.yyhtml5android.util.ImageLoaderTools;

import java.util.List;

/**
 * 画廊适配器：逐个显示图片地址，点击回调位置
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private Context context;
    private List<String> urls;
    private OnItemClickLitener listener;

    public GalleryAdapter(Context context, List<String> urls) {
        this.context = context;
        // The list is kept by reference, not copied, so the caller's later edits reach this
        // adapter and need a notify call to be shown.
        this.urls = urls;
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Square side of 80 dp with a right margin of one tenth of it; at density 2 that is 160 px
        // with a 16 px gap.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.rightMargin = size / 10;
        iv.setLayoutParams(lp);
        return new ViewHolder(iv);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ImageLoaderTools.getInstance(context).displayImage(urls.get(position), holder.image,
                ImageLoaderTools.Photooptions);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after rows are bound.
                if (listener != null) {
                    // getAdapterPosition, not the bound position, stays right after inserts or
                    // removals without a rebind; it is -1 while a change is pending.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(ImageView v) {
            super(v);
            image = v;
        }
    }
}
