package app.framework.core.common.media;

import com.belrebex.minisinglesdk.utils.t1.VoiceRecordListener;

/**
 * Listener of a voice recording (state changes, progress, errors): the SDK's VoiceRecordListener
 * under the host app's name, so the shared recorder can report to it.
 */
public interface RecordListener extends VoiceRecordListener {
}
