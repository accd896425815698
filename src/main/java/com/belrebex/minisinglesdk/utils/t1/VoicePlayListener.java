/*
 * Callbacks for playback of one path: numeric state changes, percent progress and numeric error
 * types.
 */
package com.belrebex.minisinglesdk.utils.t1;

public interface VoicePlayListener {

    /**
     * 播放状态更改
     */
    void onPlayStateChange(String uri, int playState);

    /**
     * 播放进度更改
     */
    void onPlayProgress(String uri, int progress);

    /**
     * 播放状态错误
     */
    void onPlayError(String uri, int errorType);
}
