package com.ibm.sysmgt.lib.protocol.dotcommand;

import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPDataException;
import com.ibm.util.IntelByteBuffer;

import java.io.UnsupportedEncodingException;

/**
 * Builds and reads dot-command frames:
 * [0] type (0 read, 1 write; some commands use 2 or 3), [1] N = length of the command id,
 * [2..3] data length (little-endian), [4] status (0 in a request; CmdFailedException.DC_STATUS_*
 * in a response), [5] 0, [6..6+N) the command id (a Commands.* array), then the data.
 */
public class CommandFormatter {

	public static final byte[] DATA_EMPTY = new byte[0];

	public static final byte TYPE_READ = 0;
	public static final byte TYPE_WRITE = 1;

	protected static final int OFFSET_TYPE = 0;
	protected static final int OFFSET_CMD_LENGTH = 1;
	protected static final int OFFSET_DATA_LENGTH = 2;
	protected static final int OFFSET_STATUS = 4;
	protected static final int HEADER_LENGTH = 6;

	/** A read of cmd, without data. */
	public static byte[] format(byte[] cmd) {
		return format(TYPE_READ, cmd, DATA_EMPTY, 0);
	}

	/** A write of cmd with one data byte, 1 for true and 0 for false. */
	public static byte[] format(byte[] cmd, boolean value) {
		return format(TYPE_WRITE, cmd, new byte[] { (byte) (value ? 1 : 0) }, 1);
	}

	public static byte[] format(boolean write, byte[] cmd, byte[] data) {
		return format(write, cmd, data, data.length);
	}

	/** cmd with data as NUL-terminated ASCII text. */
	public static byte[] format(boolean write, byte[] cmd, String data) throws UnsupportedEncodingException {
		byte[] text = data.getBytes("ASCII");
		byte[] z = new byte[text.length + 1];
		System.arraycopy(text, 0, z, 0, text.length);
		return format(write, cmd, z, z.length);
	}

	public static byte[] format(boolean write, byte[] cmd, byte[] data, int len) {
		return format(write ? TYPE_WRITE : TYPE_READ, cmd, data, len);
	}

	/** cmd with the first len bytes of data and the given type byte. */
	public static byte[] format(byte type, byte[] cmd, byte[] data, int len) {
		byte[] frame = new byte[HEADER_LENGTH + cmd.length + len];
		frame[OFFSET_TYPE] = type;
		frame[OFFSET_CMD_LENGTH] = (byte) cmd.length;
		IntelByteBuffer.WriteUSHORT(frame, len, OFFSET_DATA_LENGTH);
		System.arraycopy(cmd, 0, frame, HEADER_LENGTH, cmd.length);
		System.arraycopy(data, 0, frame, HEADER_LENGTH + cmd.length, len);
		return frame;
	}

	/**
	 * True when the response status is 0. Status 2 (unsupported) and 3 (invalid) throw; any other
	 * status gives false.
	 */
	public static boolean validate(byte[] frame) throws SPCmdException {
		byte status = frame[OFFSET_STATUS];
		if (status == CmdFailedException.DC_STATUS_PASSED)
			return true;
		if (status == CmdFailedException.DC_STATUS_UNSUPPORTED)
			throw new CmdUnsupportedException("command unsupported");
		if (status == CmdFailedException.DC_STATUS_INVALID)
			throw new CmdInvalidException("command invalid");
		return false;
	}

	public static int getDataLength(byte[] frame) {
		return IntelByteBuffer.ReadUSHORT(frame, OFFSET_DATA_LENGTH);
	}

	/** A copy of the data part of the frame. */
	public static byte[] getData(byte[] frame) {
		int start = HEADER_LENGTH + IntelByteBuffer.ReadUCHAR(frame, OFFSET_CMD_LENGTH);
		byte[] data = new byte[getDataLength(frame)];
		System.arraycopy(frame, start, data, 0, data.length);
		return data;
	}

	/** The command id of the frame. */
	public static byte[] getDotCmdFromSLIMPkt(byte[] frame) {
		byte[] cmd = new byte[IntelByteBuffer.ReadUCHAR(frame, OFFSET_CMD_LENGTH)];
		System.arraycopy(frame, HEADER_LENGTH, cmd, 0, cmd.length);
		return cmd;
	}

	/**
	 * True when frame carries the command cmd; cmd is a command id or a whole frame (a frame is
	 * recognised by a header whose lengths fit inside it).
	 */
	public static boolean sameCommand(byte[] cmd, byte[] frame) {
		byte[] id = isFrame(cmd) ? getDotCmdFromSLIMPkt(cmd) : cmd;
		byte[] other = getDotCmdFromSLIMPkt(frame);
		return java.util.Arrays.equals(id, other);
	}

	private static boolean isFrame(byte[] b) {
		return b.length >= HEADER_LENGTH
				&& HEADER_LENGTH + (b[OFFSET_CMD_LENGTH] & 0xFF) + IntelByteBuffer.ReadUSHORT(b, OFFSET_DATA_LENGTH) <= b.length;
	}

	/** The first data byte as a flag (non-zero is true). */
	public static boolean getBooleanDataFromSLIM(byte[] frame) throws SPDataException {
		if (getDataLength(frame) < 1)
			throw new DataInvalidException("no data");
		return getData(frame)[0] != 0;
	}

	/** The data as ASCII text up to the first NUL. */
	public static String getASCIIDataFromSLIM(byte[] frame) {
		return IntelByteBuffer.ReadASCIIZ(getData(frame), 0);
	}
}
