package cn.melvirio.shengshiwang.activity.video;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the video views that are alive, so that one call releases all their players.
 */
public class VideoViewManager {

    private static VideoViewManager instance;
    private final List<MySurfaceView> views = new ArrayList<>();

    public static synchronized VideoViewManager instance() {
        if (instance == null) {
            instance = new VideoViewManager();
        }
        return instance;
    }

    public void addVideoView(MySurfaceView view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void removeVideoView(MySurfaceView view) {
        views.remove(view);
    }

    /** Destroys every registered view's player (each removes itself). */
    public void release() {
        for (MySurfaceView view : new ArrayList<>(views)) {
            view.onDestroy();
        }
        views.clear();
    }
}
