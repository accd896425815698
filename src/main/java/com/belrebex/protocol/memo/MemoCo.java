/*
 * Packs and unpacks a memo for the Memo service. fields() lists every field in one fixed order;
 * packData writes that list, and size() builds it to measure it. unpackData reads the same ten
 * fields back in that order through a FieldsReader. The getters and setters are plain.
 */
package com.belrebex.protocol.memo;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * A memo of the user (Memo service): id (0 for a new one), text, voice note (url, seconds, the
 * wave bands drawn for it), remind time (ms), repeat (frequencyType, dayInterval), remind type
 * and whether the remind plays the voice.
 */
public class MemoCo implements Packable {
	protected long id_;
	protected String content_;
	protected String voiceUrl_;
	protected int duration_;
	/**
	 * Starts as an empty list, not null. unpackData replaces it with the list readLongList returns
	 * instead of refilling it.
	 */
	protected ArrayList<Long> voiceBand_ = new ArrayList<>();
	protected long remindTime_;
	protected int frequencyType_;
	protected int dayInterval_;
	protected int remindType_;
	protected boolean voiceRemind_;

	public long getId() {
		return id_;
	}

	public void setId(long id) {
		id_ = id;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String content) {
		content_ = content;
	}

	public String getVoiceUrl() {
		return voiceUrl_;
	}

	public void setVoiceUrl(String voiceUrl) {
		voiceUrl_ = voiceUrl;
	}

	public int getDuration() {
		return duration_;
	}

	public void setDuration(int duration) {
		duration_ = duration;
	}

	public ArrayList<Long> getVoiceBand() {
		return voiceBand_;
	}

	public void setVoiceBand(ArrayList<Long> voiceBand) {
		voiceBand_ = voiceBand;
	}

	public long getRemindTime() {
		return remindTime_;
	}

	public void setRemindTime(long remindTime) {
		remindTime_ = remindTime;
	}

	public int getFrequencyType() {
		return frequencyType_;
	}

	public void setFrequencyType(int frequencyType) {
		frequencyType_ = frequencyType;
	}

	public int getDayInterval() {
		return dayInterval_;
	}

	public void setDayInterval(int dayInterval) {
		dayInterval_ = dayInterval;
	}

	public int getRemindType() {
		return remindType_;
	}

	public void setRemindType(int remindType) {
		remindType_ = remindType;
	}

	public boolean getVoiceRemind() {
		return voiceRemind_;
	}

	public void setVoiceRemind(boolean voiceRemind) {
		voiceRemind_ = voiceRemind;
	}

	/**
	 * The single place that defines wire order. The ints duration, frequencyType, dayInterval and
	 * remindType are widened to longs here and read back with readInt, and voiceRemind goes as a
	 * bool.
	 */
	private FieldsBuilder fields() {
		return new FieldsBuilder().addLong(id_).addString(content_).addString(voiceUrl_).addLong(duration_)
				.addLongList(voiceBand_).addLong(remindTime_).addLong(frequencyType_).addLong(dayInterval_)
				.addLong(remindType_).addBool(voiceRemind_);
	}

	@Override
	public void packData(ByteWriter __w) {
		fields().writeTo(__w);
	}

	@Override
	public int size() {
		// Builds the whole encoding only to take its length, so there is no separate sum to keep
		// in step with packData.
		return fields().build().length;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		// 10 matches the ten entries in fields(). The reads below must follow that order, and
		// end() closes the record after the last one.
		FieldsReader f = new FieldsReader(__r, 10);
		id_ = f.readLong();
		content_ = f.readString();
		voiceUrl_ = f.readString();
		duration_ = f.readInt();
		voiceBand_ = f.readLongList();
		remindTime_ = f.readLong();
		frequencyType_ = f.readInt();
		dayInterval_ = f.readInt();
		remindType_ = f.readInt();
		voiceRemind_ = f.readBool();
		f.end();
	}
}
