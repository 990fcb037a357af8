package com.ibm.util.untar;

import java.io.File;
import java.util.Date;

/**
 * Fields of one tar header block, in fixed-width fields, with numbers stored as octal text.
 */
public class TarFileHeader implements TarConstants {
	private StringBuffer sbName = new StringBuffer();
	private int iMode;
	private int iUserId;
	private int iGroupId;
	private long lSize;
	private long lModTime;
	private int iCheckSum;
	private byte bLinkFlag;
	private StringBuffer sbLinkName = new StringBuffer();
	private File file;
	
	private TarFileHeader() {
		String user = System.getProperty("user.name", "");

		if (user.length() > 31)
			user = user.substring(0, 31);

		this.iUserId = 0;
		this.iGroupId = 0;
		this.file = null;
	}

	public TarFileHeader(byte[] headerBuf) {
		this();
		// Bytes up to offset 156 are read here, and the link name spans to byte 256.
		parseTarHeader(headerBuf);
	}

	/**
	 * Get the name of this entry.
	 * 
	 * @return The entry's name.
	 */
	public String getName() {
		return this.sbName.toString();
	}

	/**
	 * Set the name of this entry.
	 * 
	 * @param name The entry's name.
	 */
	public void setName(String name) {
		this.sbName = new StringBuffer(name);
	}
	/**
	 * Get the user id.
	 */
	public int getUserId() {
		return this.iUserId;
	}

	/**
	 * Set the user id.
	 */
	public void setUserId(int userId) {
		this.iUserId = userId;
	}

	/**
	 * Get the group id.
	 */
	public int getGroupId() {
		return this.iGroupId;
	}

	/**
	 * Set the group id.
	 */
	public void setGroupId(int groupId) {
		this.iGroupId = groupId;
	}


	/**
	 * Set the modification time.
	 * 
	 * @param time The new modification time (in milliseconds).
	 */
	public void setModTime(long time) {
		// Tar keeps whole seconds, so sub-second parts are dropped, e.g. 1500 ms is stored as 1
		// and getModTime gives back 1000 ms.
		this.lModTime = time / 1000;
	}

	/**
	 * Set the modification time.
	 * 
	 * @param time The new modification time.
	 */
	public void setModTime(Date time) {
		this.lModTime = time.getTime() / 1000;
	}

	public Date getModTime() {
		return new Date(lModTime * 1000);
	}

	/**
	 * Get the File referenced by this TarFileHeader.
	 * 
	 * @return The file referenced by this TarFileHeader.
	 */
	public File getFile() {
		return this.file;
	}

	/**
	 * Get the size of this entry.
	 * 
	 * @return This entry's file size.
	 */
	public long getSize() {
		return this.lSize;
	}
	
	/**
	 * Set the size of this entry.
	 * 
	 * @param size This entry's file size.
	 */
	public void setSize(long size) {
		this.lSize = size;
	}

	/**
	 * Parse an internal tar buffer for header information.
	 * 
	 * @param header The tar entry header buffer to get information from.
	 */
	public void parseTarHeader(byte[] header) {
		// Field offsets: name 0, mode 100, uid 108, gid 116, size 124, mtime 136, checksum 148,
		// link flag 156, link name 157.
		int offset = 0;

		this.sbName = TarUtils.parseName(header, offset, 100);
		offset += 100;
		this.iMode = (int) TarUtils.parseOctal(header, offset, 8);
		offset += 8;
		this.iUserId = (int) TarUtils.parseOctal(header, offset, 8);
		offset += 8;
		this.iGroupId = (int) TarUtils.parseOctal(header, offset, 8);
		offset += 8;
		// Size and mtime use 12-byte fields and stay long. Mode and ids are narrowed to int.
		this.lSize = TarUtils.parseOctal(header, offset, 12);
		offset += 12;
		this.lModTime = TarUtils.parseOctal(header, offset, 12);
		offset += 12;
		this.iCheckSum = (int) TarUtils.parseOctal(header, offset, 8);
		offset += 8;
		this.bLinkFlag = header[offset++];
		this.sbLinkName = TarUtils.parseName(header, offset, 100);
		offset += 100;
	}
}
