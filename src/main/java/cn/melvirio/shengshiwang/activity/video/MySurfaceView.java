/*
 * A RelativeLayout that stacks a full-size SurfaceView under a cover ImageView and plays one video
 * path through a single MediaPlayer onto that surface. Setting a path schedules a check 500 ms
 * later, and that check or surfaceCreated, whichever finds the surface ready, calls startPlay.
 * startPlay resets the player and prepares it asynchronously; once prepared, it sizes the surface
 * to the screen width, seeks to the saved position, starts playback and hides the cover.
 * surfaceDestroyed saves the position of a playing video and stops it, so the next surfaceCreated
 * restarts from there. The host calls onResume, onPause and onDestroy, and the view registers
 * itself with VideoViewManager in init and unregisters in onDestroy.
 */
package cn.melvirio.shengshiwang.activity.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.melvirio.shengshiwang.utils.AtyUtils;

public class MySurfaceView extends RelativeLayout implements SurfaceHolder.Callback {

    private SurfaceView videoSurface;//播放控件
    private ImageView iv_video_cover;//视频封面

    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private String video_path;
    private boolean isSurfaceCreated=false;
    /**
     * Resume position in milliseconds. It is saved when the surface goes away during playback and
     * reset to 0 when a different path is set.
     */
    private long curIndex=0;
    private boolean looping=true;
    /**
     * Set only in onPrepared and cleared on reset, on a stop at surface loss and on destroy;
     * onResume needs it set, and surfaceCreated restarts only when it is clear.
     */
    private boolean isPrepared=false;


    public MySurfaceView(Context context) {
        this(context,null);
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MySurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ImageView getVideoCover() {
        return iv_video_cover;
    }


    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    private void init(Context context, AttributeSet attrs){
        videoSurface=new SurfaceView(context);
        RelativeLayout.LayoutParams lpVideo=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        lpVideo.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(videoSurface, lpVideo);
        // The cover is added after the surface, so it draws on top until onPrepared hides it.
        iv_video_cover=new ImageView(context);
        iv_video_cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams lpCover=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        lpCover.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(iv_video_cover,lpCover);

        if(mMediaPlayer==null){
            mMediaPlayer=new MediaPlayer();
            mSurfaceHolder=videoSurface.getHolder();
            mSurfaceHolder.addCallback(this);
        }
        VideoViewManager.instance().addVideoView(this);
    }

    public String getVideoPath() {
        return video_path;
    }

    public void setVideoPath(String video_path) {
        // A null or empty path is ignored, leaving the current video and position as they were.
        if(TextUtils.isEmpty(video_path)){
            return;
        }
        // Setting the same path keeps curIndex, so a video stopped at 12000 ms restarts at 12000
        // ms instead of 0.
        if(!video_path.equals(this.video_path)){
            curIndex=0;
        }
        this.video_path = video_path;
        // Rebuilds the player and re-adds the surface callback if onDestroy has released them.
        if(mMediaPlayer==null){
            mMediaPlayer=new MediaPlayer();
            mSurfaceHolder=videoSurface.getHolder();
            mSurfaceHolder.addCallback(this);
        }
        playDelayed();
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        if(mMediaPlayer!=null){
            mMediaPlayer.setDisplay(holder);
            isSurfaceCreated=true;
            // A path that came in while there was no surface (or a video stopped when the surface
            // went) is started here. A prepared, paused video stays paused for onResume.
            if(!isPrepared){
                startPlay(curIndex);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(mMediaPlayer!=null){
            if(mMediaPlayer.isPlaying()) {
                curIndex=mMediaPlayer.getCurrentPosition();
                mMediaPlayer.stop();
                isPrepared=false;
            }
        }
        isSurfaceCreated=false;
    }

    public void playDelayed() {
        // Playback starts here only if the surface already exists when this runs 500 ms later;
        // otherwise surfaceCreated starts it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isSurfaceCreated){
                    startPlay(curIndex);
                }
            }
        }, 500);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    private void startPlay(final long currentPosition) {
        if(mMediaPlayer!=null&&!TextUtils.isEmpty(video_path)){
            try {
                isPrepared=false;
                // setDataSource is only allowed in the idle state, so without this reset a second
                // call would throw and end in the failure toast below.
                mMediaPlayer.reset();//重置mMediaPlayer，让它回到空闲状态

                mMediaPlayer.setDataSource(video_path);
                mMediaPlayer.setDisplay(mSurfaceHolder);
                mMediaPlayer.setLooping(looping);
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        int sw = AtyUtils.getScreenWidth(getContext());
                        AtyUtils.getScreenHeight(getContext());
                        int vw = mMediaPlayer.getVideoWidth();
                        int vh = mMediaPlayer.getVideoHeight();

                        //只比较宽度的缩放比，保证竖屏填满屏幕
                        float max = (float) sw / (float) mMediaPlayer.getVideoWidth();

                        //此处乘以max是将当前视频按屏幕宽度缩放
                        mMediaPlayer.getVideoHeight();
                        // Scales the video to the screen width while keeping its aspect ratio:
                        // with a 1080 px screen and a 720x1280 video, max is 1.5, w is 1080 and h
                        // is 1280*1080/720 = 1920.
                        float w = vw * max;
                        float h = vh * w / vw;


                        RelativeLayout.LayoutParams lp = (LayoutParams) videoSurface.getLayoutParams();
                        lp.width = (int) w;
                        lp.height = (int) h;
                        videoSurface.setLayoutParams(lp);

                        setVisibility(View.VISIBLE);
                        isPrepared=true;
                        // Seeking before start makes a restarted video continue from the saved
                        // position, or from 0 for a new path.
                        mMediaPlayer.seekTo((int) currentPosition);
                        mMediaPlayer.start();
                        iv_video_cover.setVisibility(View.INVISIBLE);
                    }
                });
                mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    }

                });
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false makes MediaPlayer also call the completion listener,
                        // which does nothing here.
                        return false;
                    }
                });
                // Returns at once; the rest of playback setup happens in onPrepared.
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                // Any setup failure is only logged and shown as a short toast, and isPrepared
                // stays false.
                AtyUtils.showShort(getContext(),"播放失败",true);
            }
        }
    }

    public void onResume() {
        // Only restarts a prepared, paused player; an unprepared one is left for surfaceCreated or
        // playDelayed to start.
        if(!TextUtils.isEmpty(video_path)&&mMediaPlayer!=null&&isPrepared&&!mMediaPlayer.isPlaying()){
            mMediaPlayer.start();
            iv_video_cover.setVisibility(View.INVISIBLE);
        }
    }

    public void onPause() {
        if(!TextUtils.isEmpty(video_path)&&mMediaPlayer!=null){
            if(mMediaPlayer.isPlaying()){
                mMediaPlayer.pause();
                // The cover is shown again over the paused frame.
                iv_video_cover.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onDestroy() {
        if(mSurfaceHolder!=null){
            // Detaching the callback first keeps later surface events from reaching this view.
            mSurfaceHolder.removeCallback(this);
            mSurfaceHolder=null;
        }
        if (mMediaPlayer != null) {
            // stop is only called on a prepared player, then the player is released and nulled so
            // the null checks elsewhere skip it.
            if(isPrepared){
                mMediaPlayer.stop();
            }
            isPrepared=false;
            mMediaPlayer.release();
            mMediaPlayer=null;
        }
        VideoViewManager.instance().removeVideoView(this);
    }

}
