/*
 * Callback for recording loudness, reported as a whole number from 1 to 10.
 */
package com.belrebex.minisinglesdk.utils.t1;

public interface VoiceAmplitudeListener {
    /**
     * 音量大小
     * @param amplitude [1,10]
     */
    void onAmplitude(int amplitude);
}
