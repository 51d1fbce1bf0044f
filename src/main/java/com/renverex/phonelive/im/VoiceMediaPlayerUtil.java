/*
 * Plays one local audio file at a time through the single MediaPlayer held in mPlayer. startPlay
 * releases any earlier player before it builds a new one. Normal completion, a player error and a
 * failed setup all go through onPlayEnd, which releases the player and then tells the listener.
 * Pause and resume act only on the current player and record the pause in mPaused, which release
 * resets to false.
 */
package com.renverex.phonelive.im;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.renverex.phonelive.utils.L;

import java.io.File;

/**
 * 播放录好的语音文件
 */
public class VoiceMediaPlayerUtil {

    private static final String TAG = "VoiceMediaPlayerUtil";
    private Context mContext;
    private MediaPlayer mPlayer;
    private boolean mPaused;
    private ActionListener mActionListener;

    public VoiceMediaPlayerUtil(Context context) {
        mContext = context;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * 从头播放，正在播放的先停掉。文件放不了时按播放结束处理
     */
    public void startPlay(String path) {
        release();
        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        // Each callback passes its own player, so onPlayEnd can ignore events from a player that
        // has since been replaced or released.
        player.setOnCompletionListener(mp -> onPlayEnd(mp));
        player.setOnErrorListener((mp, what, extra) -> {
            L.e(TAG, "播放出错 what=" + what + " extra=" + extra);
            onPlayEnd(mp);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener for it.
            return true;
        });
        try {
            player.setDataSource(mContext, Uri.fromFile(new File(path)));
            // prepare runs synchronously, so startPlay returns only after the file is loaded and
            // started or setup has failed.
            player.prepare();
            player.start();
        } catch (Exception e) {
            L.e(TAG, "播放失败 " + e.getMessage());
            onPlayEnd(player);
        }
    }

    public void pausePlay() {
        if (mPlayer != null && !mPaused && mPlayer.isPlaying()) {
            mPlayer.pause();
            mPaused = true;
        }
    }

    public void resumePlay() {
        if (mPlayer != null && mPaused) {
            mPlayer.start();
            mPaused = false;
        }
    }

    public void stopPlay() {
        release();
    }

    private void onPlayEnd(MediaPlayer player) {
        // 只处理当前的播放器，已被替换或释放的不再回调
        if (player != mPlayer) {
            return;
        }
        release();
        if (mActionListener != null) {
            mActionListener.onPlayEnd();
        }
    }

    private void release() {
        if (mPlayer != null) {
            MediaPlayer player = mPlayer;
            mPlayer = null;
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // 未开始播放时 stop 会抛出，直接释放
            }
            player.release();
        }
        mPaused = false;
    }

    public interface ActionListener {
        void onPlayEnd();
    }
}
