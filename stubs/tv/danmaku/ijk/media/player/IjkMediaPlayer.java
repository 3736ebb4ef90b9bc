/*
 * Unlike ijkplayer, whose options, log level and request headers reach its native player, this
 * stub only stores the options and the log level. It also ignores the context and headers given
 * with a data source, keeps the display without drawing on it, and never calls the error listener.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (not served): a player that decodes and shows nothing
 * but goes through a player's steps. prepareAsync reports prepared, start reports the first frame
 * on screen; the listeners are told on the looper of the thread that made the player, as ijkplayer
 * does. Nothing is told after release.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int IJK_LOG_ERROR = 6;
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static int logLevel;

    private final Handler handler;
    private final Map<String, Long> options = new HashMap<>();
    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private SurfaceHolder display;
    private Uri dataSource;
    private boolean released;

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    /** The last value set for an option is the one that counts. */
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        if (uri == null) {
            throw new IOException("No data source");
        }
        dataSource = uri;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (released || dataSource == null) {
            throw new IllegalStateException("No data source set");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void start() throws IllegalStateException {
        if (released) {
            throw new IllegalStateException("Player released");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && onInfoListener != null) {
                    onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        });
    }

    @Override
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        onPreparedListener = null;
        onInfoListener = null;
        onErrorListener = null;
        display = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }
}
