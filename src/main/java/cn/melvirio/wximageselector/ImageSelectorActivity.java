/*
 * Reads the mode and the limit from the launching Intent and loads every picture synchronously in
 * onCreate into images. ImageAdapter then shows them. Taps go to toggle, which edits selected and
 * refreshes the grid and the confirm label. confirm is the only place a result is set, so leaving
 * through back sets none and the caller sees RESULT_CANCELED.
 */
package cn.melvirio.wximageselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.wximageselector.entry.Image;
import cn.melvirio.wximageselector.utils.ImageSelectorUtils;

/**
 * The picker screen: a grid of the device's pictures (MediaStore), newest first. In single mode a
 * tap returns that picture; otherwise pictures are ticked up to the limit and "确定" returns
 * them, as paths under "select_result".
 */
public class ImageSelectorActivity extends Activity {

    public static final String IS_SINGLE = "is_single";
    public static final String MAX_SELECT_COUNT = "max_select_count";

    /**
     * Selected paths in tap order; toggle keeps each path in the list at most once.
     */
    private final List<Image> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean isSingle;
    private int maxCount;
    private TextView tvConfirm;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wis_activity_image_selector);
        isSingle = getIntent().getBooleanExtra(IS_SINGLE, false);
        // Missing extras mean multi-select with no limit (0).
        maxCount = getIntent().getIntExtra(MAX_SELECT_COUNT, 0);
        tvConfirm = findViewById(R.id.wis_tv_confirm);
        tvConfirm.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        findViewById(R.id.wis_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run before the empty-view check below, which reads the filled list.
        loadImages();
        findViewById(R.id.wis_tv_empty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        GridView grid = findViewById(R.id.wis_grid);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions map straight to images, since the adapter shows them in the same
                // order.
                toggle(images.get(position).getPath());
            }
        });
        updateConfirm();
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, so the empty view shows.
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                String path = c.getString(0);
                // Rows with no path, or whose file no longer exists, are skipped.
                if (path != null && new File(path).exists()) {
                    images.add(new Image(path, c.getString(1), c.getLong(2)));
                }
            }
        } finally {
            c.close();
        }
    }

    private void toggle(String path) {
        // Single mode replaces the selection and returns at once, with no tick shown.
        if (isSingle) {
            selected.clear();
            selected.add(path);
            confirm();
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (maxCount > 0 && selected.size() >= maxCount) {
            Toast.makeText(this, "最多只能选" + maxCount + "张", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        // Redraws the grid so the checkboxes match selected.
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        // Disabled while nothing is ticked; the label reads 确定(2/3) with a limit of 3, or 确定(2)
        // with no limit.
        tvConfirm.setEnabled(!selected.isEmpty());
        tvConfirm.setText(maxCount > 0 ? "确定(" + selected.size() + "/" + maxCount + ")" : "确定(" + selected.size() + ")");
    }

    private void confirm() {
        if (selected.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        // A copy goes out under ImageSelectorUtils.SELECT_RESULT, so the caller does not share
        // this list.
        data.putStringArrayListExtra(ImageSelectorUtils.SELECT_RESULT, new ArrayList<>(selected));
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Image getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates only when there is no view to reuse, then rebinds the image and the
                // tick for this position.
                convertView = getLayoutInflater().inflate(R.layout.wis_item_image, parent, false);
            }
            String path = images.get(position).getPath();
            ImageView iv = convertView.findViewById(R.id.wis_iv_image);
            Glide.with(ImageSelectorActivity.this).load(new File(path)).into(iv);
            CheckBox cb = convertView.findViewById(R.id.wis_cb_select);
            // The tick is hidden in single mode; otherwise it mirrors whether the path is in
            // selected.
            cb.setVisibility(isSingle ? View.GONE : View.VISIBLE);
            cb.setChecked(selected.contains(path));
            return convertView;
        }
    }
}
