/*
 * Holds one post's id, text, picture URLs and per-picture flags, and packs them in that order as
 * two single values followed by two lists. unpackData reads the four back in the same order and
 * takes both lists as read.
 */
package com.belrebex.protocol.workcircle;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;
import java.util.List;

/**
 * One work-circle post: its id, text, and its pictures' URLs, each with a flag (1: a video shown
 * by that cover picture).
 */
public class FeedInfo implements Packable {
	protected long feedId_;
	protected String content_;
	protected List<String> imageUrls_ = new ArrayList<>();
	/**
	 * The flag at index i belongs to the URL at index i. Nothing here ties the two lengths
	 * together, so callers must keep the two lists in step.
	 */
	protected List<Long> videoFlags_ = new ArrayList<>();

	public long getFeedId() {
		return feedId_;
	}

	public void setFeedId(long feedId) {
		feedId_ = feedId;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String content) {
		content_ = content;
	}

	public List<String> getImageUrls() {
		return imageUrls_;
	}

	public void setImageUrls(List<String> imageUrls) {
		imageUrls_ = imageUrls;
	}

	public List<Long> getVideoFlags() {
		return videoFlags_;
	}

	public void setVideoFlags(List<Long> videoFlags) {
		videoFlags_ = videoFlags;
	}

	private FieldsBuilder fields() {
		return new FieldsBuilder().addLong(feedId_).addString(content_).addStringList(imageUrls_).addLongList(videoFlags_);
	}

	@Override
	public void packData(ByteWriter __w) {
		fields().writeTo(__w);
	}

	@Override
	public int size() {
		return fields().build().length;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		FieldsReader f = new FieldsReader(__r, 4);
		feedId_ = f.readLong();
		content_ = f.readString();
		// Both lists are replaced, not filled in, so lists taken from the getters before unpacking
		// keep their old contents.
		imageUrls_ = f.readStringList();
		videoFlags_ = f.readLongList();
		f.end();
	}
}
