/*
 * Callbacks for one recording: elapsed whole seconds, numeric state changes, and numeric error
 * types with the cause.
 */
package com.belrebex.minisinglesdk.utils.t1;

public interface VoiceRecordListener {
    /**
     * 录音进度
     */
    void onRecordProgressListener(int pastS);

    /**
     * 录音状态更改
     */
    void onRecordStateListener(int recordState);

    /**
     * 录音错误
     */
    void onRecordErrorListener(int errorTye, Exception e);
}
