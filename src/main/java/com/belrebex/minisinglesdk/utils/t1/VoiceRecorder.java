/*
 * Records voice clips to AMR files and plays audio from bare paths, file or content URIs, or
 * downloaded URLs through one shared instance. playAudio turns a path into a local file,
 * downloading remote URLs into the record directory, and hands it to playLocalFile; startRecord
 * sets up a MediaRecorder writing to a timestamped file. startRecord stops playback first, and
 * playAudio stops both playback and recording first. One 50 ms timer is started with playback or
 * recording and cancelled on pause, stop, completion or error. It posts playback percent, elapsed
 * record seconds and a 1–10 loudness level to the listeners on the UI thread. Listeners get
 * numeric state and error codes and are mostly dropped after a final event.
 */
package com.belrebex.minisinglesdk.utils.t1;

import android.content.ContentResolver;
import android.content.Context;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.text.TextUtils;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.belrebex.minisinglesdk.utils.HttpFileTransfer;
import com.belrebex.minisinglesdk.utils.HashUtils;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 声音录制播放类
 *
 */
public class VoiceRecorder {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static VoiceRecorder instance;
    /**
     * App context from MiniSdk, used for content URIs, the record directory and the download
     * callback.
     */
    private Context context;

    /**
     * Non-null only while a recording or playback is active; the timer notifiers test these to
     * decide whether to report.
     */
    private MediaRecorder mediaRecorder = null;
    private MediaPlayer mediaPlayer = null;

    /**
     * File the current recording is written to; it is deleted when starting or stopping fails.
     */
    private File recordFile;
    /**
     * Wall-clock start of the last recording in ms; 0 means none started or starting failed, and
     * the record notifiers stay silent while it is 0.
     */
    private long recordStartTime;

    /**
     * Separate locks, so player calls and recorder calls don't wait on each other.
     */
    private Lock playerLock = new ReentrantLock();
    private Lock recorderLock = new ReentrantLock();
    private VoiceRecordListener recordListener;
    private VoicePlayListener playListener;
    private VoiceAmplitudeListener amplitudeListener;
    /**
     * True selects the MIC source; false selects VOICE_RECOGNITION with a fixed low bit rate.
     */
    private static volatile boolean voiceCallSource;
    private Timer progressTimer;
    private TimerTask progressTask;

    /**
     * Path or URL given to playAudio, not the cached file; pause, resume and stop act only when
     * their argument equals it, and listeners receive it.
     */
    public String currentPath;

    /**
     * URLs with a download in flight, so a repeated playAudio for the same URL returns instead of
     * downloading twice.
     */
    private List<String> pendingUrls = new ArrayList<String>();

    /**
     * Tick period; 50 ms gives 20 notifier rounds per second.
     */
    private int timerPeriod = 50;// ms

    public static VoiceRecorder getInstance() {
        if (instance == null) {
            instance = new VoiceRecorder();
        }
        return instance;
    }

    private VoiceRecorder() {
        this.context = MiniSdk.getContext();
    }

    /**
     * 播放音频文件
     */
    private void playLocalFile(String path) {
        // The lock is held for the whole setup and released in finally on every path.
        playerLock.lock();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        FileInputStream inputStream = null;
        try {
            Uri uri = Uri.parse(path);
            // A path with a scheme, such as content: or file:, goes through the context-aware
            // setDataSource; a bare filesystem path is opened and passed as a file descriptor.
            if (!TextUtils.isEmpty(uri.getScheme())) {
                mediaPlayer.setDataSource(context, uri);
            } else {
                inputStream = new FileInputStream(path);
                if (inputStream.getFD() != null) {
                    mediaPlayer.setDataSource(inputStream.getFD());
                } else {
                    mediaPlayer.setDataSource(path);
                }
            }
            // State 1 (playing) is reported once the player is prepared.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (playListener != null) {
                        playListener.onPlayStateChange(currentPath, 1);
                    }
                }
            });
            // On a natural end, stopPlayer releases the player and reports state 2, then state 4
            // follows and the listener is dropped.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    cancelTimers();
                    stopPlayer();
                    if (playListener != null) {
                        playListener.onPlayStateChange(currentPath, 4);
                        playListener = null;
                    }
                    currentPath = null;
                }
            });
            // Error type 3 covers failures during playback. Returning false lets MediaPlayer go on
            // to the completion listener, which then finds the player and listener already
            // cleared.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    cancelTimers();
                    stopPlayer();
                    if (playListener != null) {
                        playListener.onPlayError(currentPath, 3);
                        playListener = null;
                    }
                    currentPath = null;
                    return false;
                }
            });
            // prepare() blocks until the source is ready; timers start before playback, so the
            // first tick runs at once.
            mediaPlayer.prepare();
            startTimers();
            mediaPlayer.start();
        } catch (IllegalArgumentException e) {
            if (playListener != null) {
                playListener.onPlayError(currentPath, 2);
                playListener = null;
            }
            currentPath = null;
            mediaPlayer.release();
            mediaPlayer = null;
            e.printStackTrace();
        } catch (IllegalStateException e) {
            if (playListener != null) {
                playListener.onPlayError(currentPath, 2);
                playListener = null;
            }
            currentPath = null;
            mediaPlayer.release();
            mediaPlayer = null;
            e.printStackTrace();
        } catch (SecurityException e) {
            if (playListener != null) {
                playListener.onPlayError(currentPath, 2);
                playListener = null;
            }
            currentPath = null;
            mediaPlayer.release();
            mediaPlayer = null;
            e.printStackTrace();
        } catch (IOException e) {
            if (playListener != null) {
                playListener.onPlayError(currentPath, 1);
                playListener = null;
            }
            currentPath = null;
            mediaPlayer.release();
            mediaPlayer = null;
            e.printStackTrace();
        } finally {
            playerLock.unlock();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each field is nulled after cancelling, so repeated calls do nothing more.
     */
    private void cancelTimers() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    /**
     * One timer serves both playback and recording: each tick calls all three notifiers, and each
     * returns early unless its own listener and media object exist. The first run is immediate,
     * then one every timerPeriod ms.
     */
    private void startTimers() {
        progressTimer = new Timer("VoiceRecorder");
        progressTask = new TimerTask() {
            @Override
            public void run() {
                notifyPlayProgress();
                notifyRecordProgress();
                notifyAmplitude();
            }
        };

        progressTimer.schedule(progressTask, 0, timerPeriod);
    }

    private File createRecordFile() {
        // Named by the current time in ms with no extension.
        File localDir = FileUtils3.getLocalRecordDir(context);
        return new File(localDir, "" + System.currentTimeMillis());
    }

    /**
     * No scheme, file: or content: counts as local; any other scheme, such as http, takes the
     * download branch in playAudio.
     */
    private boolean isLocalUri(String uri) {
        Uri localUri = Uri.parse(uri);
        String scheme = localUri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return true;
        } else if (scheme.compareTo(ContentResolver.SCHEME_FILE) == 0) {
            return true;
        } else if (scheme.compareTo(ContentResolver.SCHEME_CONTENT) == 0) {
            return true;
        }
        return false;
    }

    private void notifyPlayProgress() {
        // Runs on the timer thread, and the UI task re-checks because the player may be released
        // in between. Percent is position*100/duration: 3000 of 12000 ms gives 25. Exceptions from
        // a player in the wrong state are swallowed.
        try {
            if (playListener != null && mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    int duration = mediaPlayer.getDuration();
                    if (duration > 0) {
                        int progress = mediaPlayer.getCurrentPosition();
                        if (progress > 0) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mediaPlayer != null && playListener != null) {
                                        playListener.onPlayProgress(currentPath, (mediaPlayer.getCurrentPosition() * 100) / (mediaPlayer.getDuration()));
                                    }
                                }
                            });
                        }
                    }
                }
            }
        } catch (Exception e) {
            // ignored
        }
    }

    private void notifyRecordProgress() {
        // Posts elapsed whole seconds on every tick, so the same value repeats about 20 times per
        // second.
        if (recordListener != null && mediaRecorder != null) {
            if (recordFile != null && recordStartTime != 0) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (recordListener != null) {
                            recordListener.onRecordProgressListener(getElapsedSeconds());
                        }
                    }
                });
            }
        }
    }

    private void notifyAmplitude() {
        if (amplitudeListener != null && mediaRecorder != null) {
            if (recordFile != null && recordStartTime != 0) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (amplitudeListener != null && mediaRecorder != null) {
                            try {
                                // Scales the peak since the last call to 1–10: 0 gives 1, 7500
                                // gives 75000/15000+1 = 6, and 13500 or more reaches 10, with
                                // larger results capped. Multiplying before dividing keeps integer
                                // division from truncating small peaks to 0.
                                int amplitude = 10 * mediaRecorder.getMaxAmplitude() / 15000 + 1;
                                amplitude = amplitude > 10 ? 10 : amplitude;
                                amplitudeListener.onAmplitude(amplitude);
                            } catch (Exception e) {
                                // If the recorder throws, the lowest level is reported.
                                amplitudeListener.onAmplitude(1);
                            }
                        }
                    }
                });
            }
        }
    }

    public void stopPlayer() {
        // With no player this only clears currentPath. Otherwise it stops, releases, cancels
        // timers and reports state 2, keeping playListener, unlike completion and error.
        playerLock.lock();
        if (mediaPlayer == null) {
            currentPath = null;
            playerLock.unlock();
            return;
        }
        mediaPlayer.stop();
        mediaPlayer.release();
        cancelTimers();
        if (playListener != null) {
            playListener.onPlayStateChange(currentPath, 2);
        }
        mediaPlayer = null;
        currentPath = null;
        playerLock.unlock();
    }

    /**
     * 通知进度timer重置
     */
    public void resetTimers() {
        // Only the timer stops; playback and recording go on without progress reports.
        cancelTimers();
    }

    /**
     * 停止录音
     */
    public int stopRecording() {
        // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
        // example when stopped right after start. The file is then deleted and error 3 is
        // reported. The recorder is released in finally whenever one exists.
        recorderLock.lock();
        try {
            if (mediaRecorder != null) {
                mediaRecorder.stop();
                if (recordListener != null) {
                    recordListener.onRecordStateListener(2);
                    recordListener = null;
                    recordFile = null;
                }
            }
        } catch (RuntimeException e) {// 异常文件
            if (recordFile != null) {
                recordFile.delete();
                recordFile = null;
            }
            if (recordListener != null) {
                recordListener.onRecordErrorListener(3, e);
                recordListener = null;
            }
        } finally {
            if (mediaRecorder != null) {
                mediaRecorder.release();
                cancelTimers();
                mediaRecorder = null;
            }
            recorderLock.unlock();
        }

        // recordStartTime is not reset here, so this measures from the last start: 4500 ms gives
        // 4, and 0 is returned if no recording ever started.
        if (recordStartTime != 0) {// 检测延时时间
            return (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
        }

        return 0;
    }

    /**
     * Alias for stopRecording.
     */
    public int stopRecord() { return stopRecording(); }

    /**
     * 取消录音并释放录音器
     */
    public void cancelRecord() {
        // Same teardown as stopRecording, but it reports state 3 and returns nothing. A failed
        // stop deletes the file without an error callback, and a successful one does not delete it
        // here.
        recorderLock.lock();
        try {
            if (mediaRecorder != null) {
                mediaRecorder.stop();
                if (recordListener != null) {
                    recordListener.onRecordStateListener(3);
                    recordListener = null;
                    recordFile = null;
                }
            }
        } catch (RuntimeException e) {// 异常文件
            if (recordFile != null) {
                recordFile.delete();
                recordFile = null;
            }
        } finally {
            if (mediaRecorder != null) {
                mediaRecorder.release();
                cancelTimers();
                mediaRecorder = null;
            }
            recorderLock.unlock();
        }
    }

    public int getElapsedSeconds() {
        // Wall-clock based, so paused time is counted; 2999 ms gives 2.
        if (recordStartTime != 0) {// 检测延时时间
            return (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
        }
        return 0;
    }

    /**
     * 音频播放暂停
     */
    public void pauseAudio(String path) {
        // Acts only when path matches the current one and the player is playing. Timers are
        // cancelled so progress stops, and state 3 is reported.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(currentPath)) {
            return;
        }

        if (path.compareTo(currentPath) != 0) {
            return;
        }
        playerLock.lock();
        if (mediaPlayer == null) {
            playerLock.unlock();
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            cancelTimers();
            if (playListener != null) {
                playListener.onPlayStateChange(currentPath, 3);
            }
        }
        playerLock.unlock();
    }

    /**
     * 录音暂停
     */
    public void pauseRecord() {
        // MediaRecorder.pause needs API 24 and failures are only logged. Timers keep ticking and
        // elapsed seconds keep counting while paused.
        recorderLock.lock();
        try {
            if (mediaRecorder != null) {
                mediaRecorder.pause();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            recorderLock.unlock();
        }
    }

    /**
     * 本地路径直接播放，否则先查找缓存文件，未缓存则下载后播放
     */
    public void playAudio(final String path, final VoicePlayListener listener) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Current playback and recording end first, so their old listeners get their stop states
        // before being replaced.
        stopPlayer();
        stopRecording();

        currentPath = path;
        this.playListener = listener;
        if (isLocalUri(path)) {
            playLocalFile(currentPath);
        } else {
            File localDir = FileUtils3.getLocalRecordDir(context);
            // Looks for a cache file named by the URL's hash in the record directory.
            File localFile = new File(localDir, HashUtils.hash(path));
            if (localFile.exists()) {// 若下载过，使用缓存的文件播放
                playLocalFile(localFile.getAbsolutePath());
            } else {
                // A URL already downloading returns here without any callback, though currentPath
                // and the listener were already replaced above.
                synchronized (pendingUrls) {
                    if (!pendingUrls.contains(path)) {
                        pendingUrls.add(path);
                    } else {
                        return;
                    }
                }
                // On success the file plays only if this URL is still current, so a later
                // playAudio call wins. On failure, error 4 goes to whichever listener is current
                // and currentPath is cleared.
                HttpFileTransfer.getInstance().downloadFile(currentPath, FileUtils3.getLocalRecordDir(context).getAbsolutePath(), new DataCallback2<String>(context) {
                    @Override
                    public void onDataSuccess(String data) {
                        pendingUrls.remove(path);
                        if (path.equals(currentPath)) {
                            playLocalFile(data);
                        }
                    }

                    @Override
                    public void onException(int errorCode, String errorMessage) {
                        super.onException(errorCode, errorMessage);
                        pendingUrls.remove(path);
                        if (playListener != null) {
                            playListener.onPlayError(path, 4);
                            playListener = null;
                        }
                        currentPath = null;
                    }

                });
            }
        }
    }

    public String startRecord(VoiceRecordListener listener) {
        // Returns the recording file path, or null on failure. If a recorder already exists
        // nothing new starts, and the existing file path, if still set, is returned.
        String filePath = null;

        stopPlayer();

        recorderLock.lock();
        try {
            if (mediaRecorder == null) {
                this.recordListener = listener;

                mediaRecorder = new MediaRecorder();
                if (!voiceCallSource) {
                    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);//VOICE_RECOGNITION
                    mediaRecorder.setAudioEncodingBitRate(5525);
                } else {
                    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                }

                // MediaRecorder needs source, format, encoder and output file set in this order
                // before prepare; another order throws IllegalStateException.
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recordFile = createRecordFile();
                mediaRecorder.setOutputFile(recordFile.getAbsolutePath());

                // Set before prepare so the record notifiers, which need a non-zero start time,
                // report from the first tick.
                recordStartTime = System.currentTimeMillis();

                mediaRecorder.prepare();
                startTimers();
                mediaRecorder.start();
                if (recordListener != null) {
                    recordListener.onRecordStateListener(1);
                }
            }
        } catch (Exception e) {
            // Any failure shows a toast and releases the recorder. It then stops timers, deletes
            // the file, reports error 3 and zeroes the start time.
            ToastUtils.show(MiniSdk.getContext(), R.string.miniapp_record_fail);

            if (mediaRecorder != null) {
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            }
            cancelTimers();
            if (recordFile != null) {
                recordFile.delete();
                recordFile = null;
            }
            if (recordListener != null) {
                recordListener.onRecordErrorListener(3, e);
                recordListener = null;
            }

            recordStartTime = 0;
            return null;
        } finally {
            recorderLock.unlock();
        }

        if (recordFile != null) {
            filePath = recordFile.getAbsolutePath();
        }

        return filePath;
    }

    /**
     * Alias for resumePlayback.
     */
    public void resumeAudio(String path) { resumePlayback(path); }

    /**
     * 重启音频播放
     */
    public void resumePlayback(String path) {
        // Uses the same path check as pauseAudio. A stopped-but-present player restarts with fresh
        // timers and reports state 1; one already playing is left alone.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(currentPath)) {
            return;
        }

        if (path.compareTo(currentPath) != 0) {
            return;
        }

        playerLock.lock();
        if (mediaPlayer == null) {
            playerLock.unlock();
            return;
        }

        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            startTimers();
            if (playListener != null) {
                playListener.onPlayStateChange(currentPath, 1);
            }
        }

        playerLock.unlock();
    }

    /**
     * 重启录音
     */
    public void resumeRecord() {
        // Counterpart of pauseRecord; failures are only logged.
        recorderLock.lock();
        try {
            if (mediaRecorder != null) {
                mediaRecorder.resume();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            recorderLock.unlock();
        }
    }

    public void setProfile(CamcorderProfile profile) {
        // Copies bit rate, channels, sample rate, output format and max duration from the profile
        // onto the current recorder. Without a recorder or profile, nothing happens.
        if (mediaRecorder != null && profile != null) {
            mediaRecorder.setAudioEncodingBitRate(profile.audioBitRate);
            mediaRecorder.setAudioChannels(profile.audioChannels);
            mediaRecorder.setAudioSamplingRate(profile.audioSampleRate);
            mediaRecorder.setOutputFormat(profile.fileFormat);
            mediaRecorder.setMaxDuration(profile.duration);
        }
    }

    public void stopAudio(String path) {
        // Stops only when path matches the current one, so a caller holding an older path can't
        // stop a newer clip.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(currentPath)) {
            return;
        }

        if (path.compareTo(currentPath) != 0) {
            return;
        }

        stopPlayer();
    }
}
