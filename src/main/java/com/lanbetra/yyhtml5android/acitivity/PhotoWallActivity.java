/*
 * Lets the user pick several device images. When the screen is created, it scans the DCIM and
 * Pictures folders of external storage recursively for jpg, jpeg and png files, sorts them newest
 * first, and shows them in a grid with a check box per cell. Tapping a cell toggles its path in
 * the selected list. The 确定 button sends that list to PhotoActivity and closes this screen.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.util.ImageLoaderTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 选择手机相册中的图片（DCIM 和 Pictures 目录），确定后回到 PhotoActivity
 */
public class PhotoWallActivity extends BaseActivity implements View.OnClickListener {

    private GridView gv_photo;
    /**
     * images holds absolute paths in grid order, so a grid position indexes straight into it.
     * selected holds paths in the order they were tapped.
     */
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> selected = new ArrayList<>();
    private PhotoWallAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_wall);
        setTitle("选择图片");
        showBackButton(true);
        Button OneButton = (Button) findViewById(R.id.OneButton);
        OneButton.setVisibility(View.VISIBLE);
        OneButton.setText("确定");
        OneButton.setOnClickListener(this);

        File root = Environment.getExternalStorageDirectory();
        findImages(new File(root, Environment.DIRECTORY_DCIM));
        findImages(new File(root, Environment.DIRECTORY_PICTURES));
        // 最新的图片排在前面
        Collections.sort(images, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // b is compared before a so that a larger lastModified comes first; a file whose
                // time reads as 0 sorts last.
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });

        gv_photo = (GridView) findViewById(R.id.gv_photo);
        gv_photo.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new PhotoWallAdapter();
        gv_photo.setAdapter(adapter);
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                // Toggles membership by path. notifyDataSetChanged then redraws the cells so each
                // check box matches the selected list.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else {
                    selected.add(path);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void findImages(File dir) {
        // listFiles returns null for a missing or unreadable folder, which ends the scan of that
        // branch only.
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName().toLowerCase();
            // Names starting with "." are skipped, for folders as well as files.
            if (name.startsWith(".")) continue;
            if (f.isDirectory()) {
                findImages(f);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(f.getAbsolutePath());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.OneButton) {
            Intent intent = new Intent(this, PhotoActivity.class);
            // Result code 100 marks this as a photo-wall result; an empty selection still sends an
            // empty list.
            intent.putExtra("code", 100);
            intent.putStringArrayListExtra("paths", selected);
            // With CLEAR_TOP and SINGLE_TOP, an existing PhotoActivity in the task gets this
            // intent through onNewIntent instead of a new instance being created, and the screens
            // above it are removed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    private class PhotoWallAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates a cell only when no recycled view is handed in.
                convertView = getLayoutInflater().inflate(R.layout.activity_photo_wall_item, parent, false);
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv_photo);
            CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_check);
            String path = images.get(position);
            ImageLoaderTools.getInstance(PhotoWallActivity.this).getImageLoader().displayImage("file://" + path, iv,
                    ImageLoaderTools.Photooptions);
            cb.setChecked(selected.contains(path));
            return convertView;
        }
    }
}
