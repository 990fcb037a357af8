package com.ibm.util.debug;

import java.io.File;
import java.io.PrintStream;

/** Simple logging facility
 *
 *
 * To use:	put import com.ibm.util.debug.*; at top of file
 * 			put ASMLog.init() near start of your program such as in main()
 * 			use print / println calls such as :
 *
 *							int i = 123;
 * 							ASMLog.warning.println( " this is a number " + i );
 */

public class ASMLog {

	/* Maintain list of print streams for error, warning, information and verbose logging
		and for raw packet traces */
	public static PrintStream error = new ASMLogNullPrintStream();
	public static PrintStream warning = new ASMLogNullPrintStream();
	public static PrintStream info = new ASMLogNullPrintStream();
	public static PrintStream verbose = new ASMLogNullPrintStream();
	public static PrintStream pktTrace = new ASMLogNullPrintStream();


	/** indicates logging is off -- no errors, warnings, info or verbose information
	 *  is logged
	 */
	public static final int ASMLOG_OFF = 0;

	/** indicates logging level is error -- errors are logged
	 *
	 */
	public static final int ASMLOG_ERROR_ON = 1;

	/** indicates logging level is warning -- errors and warnings are logged
	 *
	 */
	public static final int ASMLOG_WARNING_ON = 2;

	/**
	 * indicates logging level is info -- errors, warnings and information are logged
	 */
	public static final int ASMLOG_INFO_ON = 3;

	/**
	 * indicates logging level is verbose -- all log messages are logged
	 */
	public static final int ASMLOG_VERBOSE_ON = 4;

	/** packet trace is off */
	public static final int PKTTRACE_OFF = 0;

	/** packet trace writes raw packet dumps */
	public static final int PKTTRACE_RAW = 1;

	/** Name variables which specify filenames and directories
	 *
	 */
	 public static String DEFAULT_FILENAME = "asmlibrary.log";
	 public static String DEFAULT_PKTTRACE_FILENAME = "asmlib-pkttrace.log";
	 public static String DEFAULT_LOG_DIR = "log";

	 /** Indicates which directory holds log information */
	 private static String LOG_DIR;

	 private static String timestamp;


	private static boolean isAlreadyInitialized = false;

	private static ASMLogImpl impl = null;

	/**
	 * Only the first call takes effect. Later calls leave the existing streams and log directory
	 * in place and just report the repeat on verbose and System.err.
	 */
	public static void init(String log_dir){
		if(!isAlreadyInitialized){
			impl = new OutputFileLogImpl(log_dir);
			impl.init();
			error = impl.getErrorPS();
			warning = impl.getWarningPS();
			info = impl.getInfoPS();
			verbose = impl.getVerbosePS();
			pktTrace = impl.getPktTracePS();
			LOG_DIR = log_dir;
			isAlreadyInitialized = true;
		}else{
			verbose.println("ASMLog already initialized!");
				System.err.println("ASMLog already initialized!");
		}
	}

	/**
	 * Uses a log directory one level above the working directory, e.g. "../log/" on a '/'
	 * separator platform.
	 */
	public static void init(){
		StringBuffer logDir = new StringBuffer ();
		logDir.append("..");
		logDir.append(File.separator);
		logDir.append(DEFAULT_LOG_DIR);
		logDir.append(File.separator);
		LOG_DIR = new String(logDir);
		init(LOG_DIR);
	}


	public static ASMLogImpl getASMLogImpl(){
		return impl;
	}


	/**
	 * Requires init() to have run first, because impl is null until then.
	 */
	public static void cleanupLog(){
		impl.close();
	}

	/**
	 * These queries answer false, or 0 for the trace level, before init(), so they can guard
	 * logging calls at any time.
	 */
	public static boolean getVerboseEnabled(){
		return (null == impl)  ? false : impl.getVerboseEnabled();
	}

	public static boolean getInfoEnabled(){
		return (null == impl)  ? false : impl.getInfoEnabled();
	}

	public static boolean getWarningEnabled(){
		return (null == impl)  ? false : impl.getWarningEnabled();
	}

	public static boolean getErrorEnabled(){
		return (null == impl)  ? false : impl.getErrorEnabled();
	}

	public static int getPktTraceLevel(){
		return (null == impl)  ? 0 : impl.getPktTraceLevel();
	}


	/**
	 * The cast assumes pktTrace holds a LoggingPrintStream whenever the trace level is raw. The
	 * packet must be non-null.
	 */
	public static void PacketDump( boolean tx, String proto, byte[] packet){
		if(getPktTraceLevel() == PKTTRACE_RAW)
			((LoggingPrintStream)pktTrace).rawPacketDump(tx, proto, packet);

	}
}
