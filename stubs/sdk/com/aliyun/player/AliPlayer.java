// Stand-in for the Aliyun player SDK (com.aliyun.player.AliPlayer). The player is a renderer, so
// nothing is decoded or drawn; but prepare() really fetches the source's URL (on a thread of its
// own) and reports prepared when the whole file came in, or an error when it can't be fetched;
// once it is started and has a display (setDisplay), it reports that rendering started. Callbacks
// come on the main looper, and those of a source that was stopped or replaced meanwhile are dropped.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class AliPlayer implements IPlayer {

    private final Handler main = new Handler(Looper.getMainLooper());
    private UrlSource source;
    private SurfaceHolder display;
    private int generation;
    private boolean prepared;
    private boolean playing;
    private boolean rendered;
    private OnPreparedListener preparedListener;
    private OnRenderingStartListener renderingStartListener;
    private OnErrorListener errorListener;

    AliPlayer() {
    }

    @Override
    public void setDataSource(UrlSource source) {
        stop();
        this.source = source;
    }

    @Override
    public void prepare() {
        final int mine = ++generation;
        final String uri = source == null ? null : source.getUri();
        prepared = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    URLConnection c = new URL(uri).openConnection();
                    if (c instanceof HttpURLConnection && ((HttpURLConnection) c).getResponseCode() != 200) {
                        error = "HTTP " + ((HttpURLConnection) c).getResponseCode() + ": " + uri;
                    } else {
                        try (InputStream in = c.getInputStream()) {
                            byte[] buf = new byte[8192];
                            while (in.read(buf) >= 0) ;
                        }
                    }
                } catch (Exception e) {
                    error = e + "";
                }
                final String failed = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mine != generation) return;
                        if (failed != null) {
                            if (errorListener != null) errorListener.onError(new ErrorInfo(failed));
                            return;
                        }
                        prepared = true;
                        if (preparedListener != null) preparedListener.onPrepared();
                    }
                });
            }
        }).start();
    }

    @Override
    public void start() {
        if (!prepared || playing) return;
        playing = true;
        render();
    }

    private void render() {
        if (playing && display != null && !rendered) {
            rendered = true;
            if (renderingStartListener != null) renderingStartListener.onRenderingStart();
        }
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void stop() {
        generation++;
        prepared = false;
        playing = false;
        rendered = false;
    }

    @Override
    public void release() {
        stop();
        source = null;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        render();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        renderingStartListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }
}
