package media.audio.kit.core.record;

import android.text.TextUtils;

import app.framework.core.common.media.RecordListener;

import com.belrebex.minisinglesdk.utils.t1.VoiceRecorder;

/**
 * The host app's audio player and voice recorder for mini-app pages. One process-wide instance
 * over the SDK's VoiceRecorder (one player, one recorder), so a page of either kind plays and
 * records through the same device resources. Recordings are AMR files.
 */
public final class AudioPlayerManager {

    private static volatile AudioPlayerManager instance;

    /** the file of the recording in progress, null when none is */
    private volatile String recordingPath;

    private AudioPlayerManager() {
    }

    public static AudioPlayerManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlayerManager.class) {
                if (instance == null) {
                    instance = new AudioPlayerManager();
                }
            }
        }
        return instance;
    }

    private VoiceRecorder voice() {
        return VoiceRecorder.getInstance();
    }

    /** Plays a local file or a url, stopping what played before; listener may be null. */
    public void play(String path, com.belrebex.minisinglesdk.utils.t1.VoicePlayListener listener) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        voice().playAudio(path, listener);
    }

    /** Pauses path when it is the one playing. */
    public void pausePlay(String path) {
        voice().pauseAudio(path);
    }

    /** Resumes path when it is the one paused. */
    public void resumePlay(String path) {
        voice().resumeAudio(path);
    }

    /** Stops path when it is the one playing. */
    public void stop(String path) {
        voice().stopAudio(path);
    }

    /**
     * Starts recording to a new file and returns its path, or null when the recorder could not
     * start (the listener then gets an error). The recorder writes AMR whatever format asks for.
     */
    public String startRecord(RecordListener listener, String format) {
        recordingPath = voice().startRecord(listener);
        return recordingPath;
    }

    public void pauseRecord() {
        voice().pauseRecord();
    }

    public void resumeRecord() {
        voice().resumeRecord();
    }

    /** Ends the recording and keeps its file; returns the seconds recorded. */
    public int stopRecording() {
        recordingPath = null;
        return voice().stopRecording();
    }

    /** Same as {@link #stopRecording()}. */
    public int stopRecord() {
        return stopRecording();
    }

    /** Ends the recording and drops it. */
    public void cancelRecord() {
        recordingPath = null;
        voice().cancelRecord();
    }

    /** The recorder while a recording is in progress, else null. */
    public VoiceRecorder getRecorder() {
        return recordingPath != null ? voice() : null;
    }

    /** Stops the player and frees it. */
    public void release() {
        voice().stopPlayer();
    }
}
