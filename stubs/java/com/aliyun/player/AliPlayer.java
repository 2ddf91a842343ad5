/*
 * Stand-in for the short-video player SDK's player (the SDK is not served by any registry and
 * decodes in native code). This one plays through the platform MediaPlayer: it prepares the URL
 * it is given, plays it, loops or completes, and reports errors through OnErrorListener. The
 * cache setting is not used: the platform player streams without a local cache.
 */
package com.aliyun.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.UrlSource;

/**
 * setDataSource releases any earlier MediaPlayer and builds a new one with the stored loop flag
 * and display, so those can be set before or after it. prepare must follow, and until the prepared
 * callback sets the flag, start, pause and stop do nothing and isPlaying gives false; stop and
 * release clear the flag. Every error, from setDataSource, prepareAsync or the platform player,
 * reaches OnErrorListener as ERROR_UNKNOWN.
 */
public class AliPlayer implements IPlayer {

    private final Context context;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder display;
    private boolean loop;
    private boolean autoPlay;
    private boolean prepared;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    AliPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void setDataSource(UrlSource source) {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(loop);
        if (display != null) {
            mediaPlayer.setDisplay(display);
        }
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (autoPlay) {
                mp.start();
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            reportError(ErrorCode.ERROR_UNKNOWN, "media error " + what + "/" + extra);
            return true;
        });
        try {
            mediaPlayer.setDataSource(context, Uri.parse(source.getUri()));
        } catch (Exception e) {
            reportError(ErrorCode.ERROR_UNKNOWN, String.valueOf(e.getMessage()));
            releasePlayer();
        }
    }

    @Override
    public void prepare() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                reportError(ErrorCode.ERROR_UNKNOWN, String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
            prepared = false;
        }
    }

    @Override
    public void release() {
        releasePlayer();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void setLoop(boolean loop) {
        this.loop = loop;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(loop);
        }
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setCacheConfig(CacheConfig config) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    private void reportError(ErrorCode code, String msg) {
        if (onErrorListener != null) {
            onErrorListener.onError(new ErrorInfo(code, msg));
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
