package com.ibm.util.debug;

import java.io.OutputStream;
import java.io.PrintStream;

/** A PrintStream that discards everything: the log levels before ASMLog is initialised. */
public class ASMLogNullPrintStream extends PrintStream {

	public ASMLogNullPrintStream() {
		super(new OutputStream() {
			public void write(int b) {
			}
		});
	}
}
