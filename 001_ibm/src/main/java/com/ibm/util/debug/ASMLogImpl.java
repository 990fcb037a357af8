/*
 * Contract for a logging backend that sets itself up, reports which levels are on, supplies one
 * print stream per level plus a packet trace stream, and checks file sizes.
 */
package com.ibm.util.debug;

import java.io.PrintStream;

public interface ASMLogImpl {
	public boolean init();

	public void close();

	public boolean getVerboseEnabled();

	public boolean getInfoEnabled();

	public boolean getWarningEnabled();

	public boolean getErrorEnabled();

	public int getPktTraceLevel();

	public PrintStream getVerbosePS();

	public PrintStream getInfoPS();

	public PrintStream getWarningPS();

	public PrintStream getErrorPS();

	public PrintStream getPktTracePS();

	public void checkLogLength();

	public void checkTraceLength();

}
