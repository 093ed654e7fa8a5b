/*
 * Reads the mode from intent extras, loads every image path from the media store once, and builds
 * a four-column grid above a confirm button in code. Each tap goes to onImageClicked, which either
 * ends the screen or updates the selected list, the button label and the grid. The adapter and the
 * click handling share the images and selected lists, and each bind recolours a cell from
 * selected. Results leave through finishWith under Constants.RESULT_CODE.
 */
package com.cymevo.xianliao.common.imageselect.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cymevo.xianliao.common.crop.event.PickImageEvent;
import com.cymevo.xianliao.common.crop.loader.LocalImageLoader;
import com.cymevo.xianliao.common.imageselect.constant.Constants;
import com.cymevo.xianliao.common.util.CursorUtils;
import com.cymevo.xianliao.common.util.DialogUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's images, newest first. In single mode a tap picks the image: it is cropped
 * first when asked for, and a PickImageEvent carries its path. Otherwise taps mark up to the most
 * images allowed, and the confirm button returns their paths as "select_result".
 */
public class ImageSelectorActivity extends Activity {

    /**
     * Extra key under which finishWith stores the chosen paths; callers read the result with this
     * same key.
     */
    private static final String SELECT_RESULT = "select_result";

    private final List<String> images = new ArrayList<>();
    /**
     * Paths marked in multi mode, in tap order. The confirm button returns this list, so the
     * result may be empty.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean single;
    private boolean needCrop;
    private int maxCount;
    private float sizeScale;
    private Button confirm;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults apply when an extra is missing: single mode, no crop, one image and a 1:1
        // ratio.
        single = getIntent().getBooleanExtra(Constants.IS_SINGLE, true);
        needCrop = getIntent().getBooleanExtra(Constants.NEED_CROP, false);
        maxCount = getIntent().getIntExtra(Constants.MAX_SELECT_COUNT, 1);
        sizeScale = getIntent().getFloatExtra(Constants.SIZE_SCALE, 1f);
        // The media query runs synchronously here, so the adapter has the full list from its first
        // layout.
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        confirm = new Button(this);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        confirm.setVisibility(single ? View.GONE : View.VISIBLE);
        root.addView(confirm);
        // Runs after confirm is created, because updateConfirm writes the button's label.
        updateConfirm();
        setContentView(root);
    }

    private void loadImages() {
        Cursor cursor = null;
        try {
            // Only the file path column is read. A null cursor leaves the list empty, and the
            // finally block still closes whatever was opened.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
    }

    private void onImageClicked(String path) {
        if (single) {
            if (needCrop) {
                // With crop, the activity stays open and returns nothing here; the dialog gets the
                // file and the width/height ratio.
                DialogUtil.showCropDialog(this, new File(path), sizeScale);
            } else {
                EventBus.getDefault().post(new PickImageEvent(path));
                ArrayList<String> result = new ArrayList<>();
                result.add(path);
                finishWith(result);
            }
        } else if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxCount) {
            selected.add(path);
        }
        // Refreshes the label and re-binds the grid so the highlight colours follow the selected
        // list.
        updateConfirm();
        adapter.notifyDataSetChanged();
    }

    private void updateConfirm() {
        confirm.setText("确定(" + selected.size() + "/" + maxCount + ")");
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(SELECT_RESULT, paths);
        setResult(Constants.RESULT_CODE, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {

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
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImageSelectorActivity.this);
            // A quarter of the grid width matches the four columns; before layout the width is 0,
            // so a 200 px square is used.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : 200;
            view.setLayoutParams(new GridView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final String path = images.get(position);
            // With the 6 px padding, the background shows as a frame around the thumbnail, in a
            // different colour for marked images.
            view.setBackgroundColor(Color.parseColor(selected.contains(path) ? "#E91E63" : "#37474F"));
            view.setPadding(6, 6, 6, 6);
            LocalImageLoader.getInstance().displayImage(path, size, size, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClicked(path);
                }
            });
            return view;
        }
    }
}
