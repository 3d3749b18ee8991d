/*
 * Full-screen image browser. It reads a URL list and a start index from the intent extras
 * image_urls and image_index, pages through them with a ViewPager whose adapter builds one
 * ImageView per page, and keeps a "current/total" indicator in step.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.util.ImageLoaderTools;

import java.util.ArrayList;

/**
 * 图片浏览
 */
public class ImagePagerActivity extends BaseActivity {

    private ViewPager pager;
    private TextView indicator;
    private ArrayList<String> urls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        urls = getIntent().getStringArrayListExtra("image_urls");
        int index = getIntent().getIntExtra("image_index", 0);
        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // The indicator is also set explicitly, because selecting the page the pager is already
        // on, such as 0, fires no onPageSelected; reading getCurrentItem also reflects the index
        // as the pager clamped it.
        pager.setCurrentItem(index);
        showIndicator(pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // The 0-based position is shown 1-based: position 2 of 5 URLs shows "3/5".
        indicator.setText((position + 1) + "/" + urls.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, so an identity check matches a view to its
            // page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(ImagePagerActivity.this);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoaderTools.getInstance(ImagePagerActivity.this).displayImage(urls.get(position), iv);
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A page that is dropped loses its view, and a new ImageView is built if the page
            // comes back.
            container.removeView((View) object);
        }
    }
}
