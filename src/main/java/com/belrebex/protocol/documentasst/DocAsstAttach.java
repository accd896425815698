package com.belrebex.protocol.documentasst;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.io.Serializable;

/**
 * An attachment of a document: its file name, the code the file service gave the uploaded file,
 * and its size in bytes.
 *
 * <p>Wire form: a field-count byte (3), then fileName(3), fileCode(3), fileSize(2). Fields past the
 * third are skipped.
 */
public class DocAsstAttach implements Packable, Serializable {
	private static final long serialVersionUID = 1L;

	protected String fileName_;
	protected String fileCode_;
	protected long fileSize_;

	public DocAsstAttach() {
	}

	public DocAsstAttach(String fileName, String fileCode, long fileSize) {
		fileName_ = fileName;
		fileCode_ = fileCode;
		fileSize_ = fileSize;
	}

	public String getFileName() {
		return fileName_;
	}

	public String getFileCode() {
		return fileCode_;
	}

	public void setFileCode(String fileCode) {
		fileCode_ = fileCode;
	}

	public long getFileSize() {
		return fileSize_;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 3);
		__w.writeByte((byte) 3);
		__w.writeString(fileName_);
		__w.writeByte((byte) 3);
		__w.writeString(fileCode_);
		__w.writeByte((byte) 2);
		__w.writeLong(fileSize_);
	}

	@Override
	public int size() {
		return 1 + 1 + ByteWriter.stringSize(fileName_) + 1 + ByteWriter.stringSize(fileCode_) + 1
				+ ByteWriter.longSize(fileSize_);
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		if (__c < 3)
			throw new PackException(3, "PACK_LENGTH_ERROR");
		fileName_ = DocAsstPack.readString(__r);
		fileCode_ = DocAsstPack.readString(__r);
		fileSize_ = DocAsstPack.readLong(__r);
		for (int i = 3; i < __c; ++i)
			__r.skipField();
	}
}
