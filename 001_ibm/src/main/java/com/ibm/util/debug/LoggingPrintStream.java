package com.ibm.util.debug;

import java.io.OutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;

/**
 * println(String) and println(Object) prefix each line with a timestamp and " --- ". The other
 * print methods write unchanged.
 */
public class LoggingPrintStream extends PrintStream {

	private static final int DUMP_LINE_LENGTH = 16;

	private static final char hexChar[] = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	protected int maxSize;

	protected boolean formatTimeStamp = true;

	protected static DateFormat df = DateFormat.getDateTimeInstance(
			DateFormat.LONG, DateFormat.LONG);

	/** variables used to track how many writes have been done
	 *  this allows log file length to be checked every x writes.
	 */
	private int logWrites = 0;

	private int trcWrites = 0;

	public LoggingPrintStream(OutputStream os) {
		super(os);
	}

	private StringBuffer fmtHeader() {

		StringBuffer sb = null;

		if (formatTimeStamp) {
			synchronized (LoggingPrintStream.class) {
				sb = new StringBuffer(df.format(new Date()));
			}
		} else
			sb = new StringBuffer().append(System.currentTimeMillis());

		sb.append(" --- ");

		return sb;
	}

	public void println(String s) {

		StringBuffer sb = fmtHeader();

		sb.append(s);

		super.println(sb);

		// The post-increment means the check runs on every 252nd write: when the old value is 251,
		// it resets to 0.
		if (logWrites++ > 250) {
			logWrites = 0;
			ASMLogImpl impl = ASMLog.getASMLogImpl();
			impl.checkLogLength();
		}
	}

	public void println(Object o) {

		StringBuffer sb = fmtHeader();

		// o must be non-null, since toString() is called on it directly.
		sb.append(o.toString());

		super.println(sb);

		if (logWrites++ > 250) {
			logWrites = 0;
			ASMLogImpl impl = ASMLog.getASMLogImpl();
			impl.checkLogLength();
		}
	}

	/**
	 * Prints a header line, then rows of 16 bytes. Each row has the offset in parentheses,
	 * space-prefixed hex pairs, four spaces, and printable ASCII with '.' for anything else.
	 */
	public void rawPacketDump(boolean tx, String proto, byte[] packet) {
		StringBuffer sb = this.fmtHeader();
		if (tx) {
			sb.append("Tx");
		} else {
			sb.append("Rx");
		}
		sb.append(" ");
		sb.append(proto);
		sb.append(" raw packet dump");
		super.println(sb);

		int packetLength = packet.length;

		char[] chrLine = new char[DUMP_LINE_LENGTH];
		char[] hexLine = new char[DUMP_LINE_LENGTH * 3];

		int cursor;
		for (cursor = 0; cursor < packetLength; cursor++) {
			int column = cursor % DUMP_LINE_LENGTH;
			if (column == 0) { // print the cursor for the first position on
								// line.
				if (cursor != 0) {
					// print previous row at end of line.
					super.print(hexLine);
					super.print("    "); // filler for separation of chars and
											// hex.
					super.print(chrLine);
					super.println();
				}

				// print the cursor at the head of the line.
				super.print("    (");
				// Right-aligns the offset to width four, e.g. 32 prints as "(  32)".
				if (cursor < 10) {
					super.print(new StringBuffer("   ").append(cursor)
							.toString());
				} else if (cursor < 100) {
					super
							.print(new StringBuffer("  ").append(cursor)
									.toString());
				} else if (cursor < 1000) {
					super.print(new StringBuffer(" ").append(cursor).toString());
				} else {
					super.print(new StringBuffer("").append(cursor).toString());
				}
				super.print(")   ");
			}

			// convert byte to hex and place in hex line array
			// place character byte in char line array
			byte b = packet[cursor];
			// Bytes are signed, so 0x80 to 0xFF are negative, fail this test and show as '.'.
			if (0x1f < b && b < 0x7f)
				chrLine[column] = (char) b;
			else
				chrLine[column] = '.';
			column *= 3;
			hexLine[column] = ' ';
			// The shift sign-extends negative bytes, and masking keeps one nibble, so (byte)0xA5
			// gives 'A' then '5'.
			hexLine[column + 1] = hexChar[b >> 4 & 0xf];
			hexLine[column + 2] = hexChar[b & 0xf];

		}

		// The row buffers are reused. For a partial last row, the stale tail is blanked, e.g. 20
		// bytes leaves 4, and columns 4 to 15 are cleared.
		int remainingChars = packetLength % DUMP_LINE_LENGTH;
		if (remainingChars != 0) { // pad the end of lines with blanks
			for (int cnt = remainingChars; cnt < DUMP_LINE_LENGTH; cnt++) {
				chrLine[cnt] = ' ';
				int column = cnt * 3;
				hexLine[column] = ' ';
				hexLine[column + 1] = ' ';
				hexLine[column + 2] = ' ';
			}
		}
		// print the last line.
		if (packetLength > 0) {
			super.print(hexLine);
			super.print("    "); // spacing for separation
			super.print(chrLine);
			super.println();
		}

		if (trcWrites++ > 250) {
			trcWrites = 0;
			ASMLogImpl impl = ASMLog.getASMLogImpl();
			impl.checkTraceLength();
		}
	}
}
