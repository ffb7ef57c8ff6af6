/*
 * Keeps up to MAX_PHOTOS paths in photos and shows them through an inner adapter, with one extra
 * add tile while there is room. Tapping that tile launches ImageSelectorActivity through
 * ImageSelectorUtils, in multi-select mode limited to the free slots. The host passes the returned
 * paths to addPhotos, which refreshes the grid. getBase64Photos compresses and encodes a snapshot
 * of the list on a worker thread and answers on the UI thread.
 */
package cn.melvirio.wximageselector.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.melvirio.wximageselector.luban.Luban;
import cn.melvirio.wximageselector.utils.ImageSelectorUtils;

/**
 * A grid of picked photos followed by an "add" tile. The add tile opens the picker (in the
 * hosting Activity) with the loader's request code; the host hands the result to addPhotos. It
 * grows to show all rows, also inside a ScrollView.
 */
public class PhotoPickerGridView extends GridView {

    /**
     * Caps the list in addPhotos and, minus the current count, sets the picker's limit.
     */
    public static final int MAX_PHOTOS = 9;

    /** Loads a photo into a tile and names the request code the picker answers under. */
    public interface DefaultPhotoPickerImageLoader {
        void loadImage(String path, ImageView imageView);

        int getRequestCode();
    }

    /** Receives the compressed photos as Base64 strings joined by the separator ("" for none). */
    public interface GetBase64PhotosListener {
        void getBase64Photos(String photos);
    }

    private final List<String> photos = new ArrayList<>();
    private int addRes;
    private DefaultPhotoPickerImageLoader imageLoader;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // With fewer than 9 photos one extra cell is the add tile: 3 photos give 4 cells, and
            // the 4th is the add tile; at 9 the tile disappears.
            return photos.size() < MAX_PHOTOS ? photos.size() + 1 : photos.size();
        }

        @Override
        public Object getItem(int position) {
            return position < photos.size() ? photos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iv = (ImageView) convertView;
            if (iv == null) {
                iv = new ImageView(getContext());
                int size = (int) (80 * getResources().getDisplayMetrics().density);
                iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (position < photos.size()) {
                if (imageLoader != null) imageLoader.loadImage(photos.get(position), iv);
            } else {
                iv.setImageResource(addRes);
            }
            return iv;
        }
    };

    public PhotoPickerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile reacts, and only when there is a loader (for the request code)
                // and an Activity context to start the picker from.
                if (position == photos.size() && imageLoader != null && getContext() instanceof Activity) {
                    // The limit is the free slots; 3 photos leave room for 6 more.
                    ImageSelectorUtils.openPhoto((Activity) getContext(), imageLoader.getRequestCode(),
                            false, MAX_PHOTOS - photos.size(), true, false, 0);
                }
            }
        });
    }

    public void setDefaultAddRes(int res) {
        this.addRes = res;
        adapter.notifyDataSetChanged();
    }

    public void setImageLoader(DefaultPhotoPickerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        adapter.notifyDataSetChanged();
    }

    public void addPhotos(ArrayList<String> paths) {
        for (String p : paths) {
            // Skips duplicates and anything past the cap while keeping order; 7 photos plus 4 new
            // paths keep only the first 2 of them.
            if (photos.size() < MAX_PHOTOS && !photos.contains(p)) photos.add(p);
        }
        adapter.notifyDataSetChanged();
    }

    public List<String> getPhotos() {
        // Returns the live list, not a copy; direct changes do not show until the adapter is
        // notified.
        return photos;
    }

    /** Compresses each photo (the original when it cannot) off the main thread and encodes it. */
    public void getBase64Photos(final Activity activity, final String separator, final GetBase64PhotosListener listener) {
        // A snapshot, so photos added while the thread runs do not change this result.
        final List<String> paths = new ArrayList<>(photos);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder sb = new StringBuilder();
                for (String path : paths) {
                    File file;
                    try {
                        // Luban hands non-picture files back unchanged; when it throws an
                        // IOException, the original file is encoded instead.
                        file = Luban.with(activity).load(path).get();
                    } catch (IOException e) {
                        file = new File(path);
                    }
                    try {
                        String b64 = Base64.encodeToString(read(file), Base64.NO_WRAP);
                        // The separator goes only between entries: photos A and B with "," give
                        // "A,B".
                        if (sb.length() > 0) sb.append(separator);
                        sb.append(b64);
                    } catch (IOException ignored) {
                        // an unreadable photo is left out
                    }
                }
                // The listener is called once, on the UI thread, after every photo has been
                // handled.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.getBase64Photos(sb.toString());
                    }
                });
            }
        }).start();
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads the whole file into memory in 8 KB chunks until the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size makes GridView measure every row at full height, so inside a
        // ScrollView no row is cut off. The size is shifted right by 2 because MeasureSpec keeps
        // the mode in the top two bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
