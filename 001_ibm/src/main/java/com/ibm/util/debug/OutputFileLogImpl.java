/*
 * Writes log and packet trace output to files in one directory, configured by a properties file
 * there, which is created with default values when absent. init reads or writes that file and
 * hands it to processProperties, which picks a level and a single log file and points every
 * enabled level at one shared LoggingPrintStream, with a separate stream for the trace. Until then
 * all stream fields hold a null sink, so getters and close work before or without a successful
 * init. checkLogLength and checkTraceLength rotate an oversized file to an underscore-prefixed
 * backup, reopen it, and store the new stream here and in ASMLog's static fields.
 */
package com.ibm.util.debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

public class OutputFileLogImpl implements ASMLogImpl {

	/** Directory which the log files should be written into. */
	protected String logDir;

	/** indicates name of active log, and name this log will be renamed to */
	protected String logFilename;

	/**
	 * Backup path for rotation, built as logDir, separator, "_" and the base file name; it stays
	 * null until a log file has been opened.
	 */
	protected String _logFilename;

	/** indicates name of active trace log file, and name it will be renamed to */
	protected String trcFilename;

	/**
	 * Trace backup path, built the same way; it stays null unless a trace file has been opened.
	 */
	protected String _trcFilename;


	/**
	 * Holds 0 to 4, matching the ASMLog level constants; the enabled getters compare against it.
	 */
	protected int printLevel = 0;

	protected int pktTraceLevel = ASMLog.PKTTRACE_OFF;


	// Default to 5MB log size.
	private static final long DEFAULT_LOG_LENGTH = 5000000;

	//Default to 5MB packet trace length.
	private static final long DEFAULT_PKTTRACE_LENGTH = 5000000;

	//Maximum size the log and trace files are allowed to grow.
	protected long maxLogLength = DEFAULT_LOG_LENGTH;

	/**
	 * Both limits are in bytes; the config gives them in thousands, and processProperties
	 * multiplies by 1000.
	 */
	protected long maxPktTraceLength = DEFAULT_PKTTRACE_LENGTH;

	protected PrintStream error = null;

	protected PrintStream warning = null;

	protected PrintStream info = null;

	protected PrintStream verbose = null;

	protected PrintStream pktTrace = null;

	/**
	 * Defines the property names.
	 */
	protected static final String LEVEL_PROP = "asmloglevel";

	protected static final String ERROR_FILE_PROP = "asmerrorlogfile";

	protected static final String WARNING_FILE_PROP = "asmwarninglogfile";

	protected static final String INFO_FILE_PROP = "asminfologfile";

	protected static final String VERBOSE_FILE_PROP = "asmverboselogfile";

	protected static final String MAX_LENGTH_PROP = "asmloglength";

	/**
	 * Config file name, resolved inside logDir.
	 */
	protected static final String ASM_CONFIG_FILE = "asmlog.cfg";

	protected static final String PKTTRACE_PROP = "packettrace";

	protected static final String PKTTRACE_FILE_PROP = "packettracefile";

	protected static final String PKTTRACE_LENGTH_PROP = "packettracelength";

	/**
	 * Properties.store writes this text as a comment at the top of a newly created config file.
	 */
	protected static final String ASM_CONFIG_HEADER = "ASMLog properties file: "
			+ " level options=off,error,warning,info,verbose  "
			+ " packet trace=off,raw  "
			+ " log and trace file sizes are in kilobytes  "
			+ " files will be written to base install dir\\log";

	/**
	 * Creates a new instance of OutputFileLogImpl.
	 */

	public OutputFileLogImpl(String _logDir) {
		logDir = _logDir;

		// One shared null stream, so that output calls and close do nothing until
		// processProperties assigns real streams.
		PrintStream ps = new ASMLogNullPrintStream();

		error = ps;
		warning = ps;
		info = ps;
		verbose = ps;
		pktTrace = ps;
	}

	public boolean getVerboseEnabled() {
		// Verbose needs the exact top level, while the other checks are thresholds, so level 4
		// also enables every lower level.
		return ASMLog.ASMLOG_VERBOSE_ON == printLevel;
	}

	public boolean getInfoEnabled() {
		return ASMLog.ASMLOG_INFO_ON <= printLevel;
	}

	public boolean getWarningEnabled() {
		return ASMLog.ASMLOG_WARNING_ON <= printLevel;
	}

	public boolean getErrorEnabled() {
		return ASMLog.ASMLOG_ERROR_ON <= printLevel;
	}

	public int getPktTraceLevel() {
		return pktTraceLevel;
	}

	public PrintStream getInfoPS() {
		return info;
	}

	public PrintStream getVerbosePS() {
		return verbose;
	}

	/**
	 * After processProperties, several fields can refer to the same stream, so one stream may be
	 * closed more than once here.
	 */
	public void close() {
		this.error.close();
		this.warning.close();
		this.info.close();
		this.verbose.close();
		this.pktTrace.close();
	}

	public PrintStream getWarningPS() {
		return warning;
	}

	public PrintStream getErrorPS() {
		return error;
	}

	public PrintStream getPktTracePS() {
		return pktTrace;
	}

	public boolean init() {

		Properties asmlogcfg = new Properties();

		// Determine if the property file exists.
		// If not, create a default file for future users to edit.

		try {
			File logdir = new File(logDir);
			File propfile = new File(new String(new StringBuffer().append(logDir).append(
					File.separator).append(ASM_CONFIG_FILE).toString()));

			// mkdir creates only the last directory; if a parent is missing, opening the config
			// file below throws and logging is disabled.
			if (!logdir.exists()) {
				// create the log directory for the first time
				logdir.mkdir();
			}

			// The existing file is loaded unchanged; missing keys get their defaults in
			// processProperties.
			if (propfile.exists()) {
				FileInputStream propInStream = null;
				propInStream = new FileInputStream(propfile);
				asmlogcfg.load(propInStream);

				try {
					propInStream.close();
				} catch (IOException ioe) {
					System.err
							.println("LIB - UTIL.LOG -- problem with properties file input stream.");
				}
			} else {
				// create the default property file in the logging directory.
				FileOutputStream propOutStream = new FileOutputStream(propfile);
				// The generated file turns logging and tracing off, and its "5000" lengths become
				// 5,000,000 bytes.
				asmlogcfg.setProperty(LEVEL_PROP, "off");
				asmlogcfg.setProperty(ERROR_FILE_PROP,
						ASMLog.DEFAULT_FILENAME);
				asmlogcfg.setProperty(WARNING_FILE_PROP,
						ASMLog.DEFAULT_FILENAME);
				asmlogcfg.setProperty(INFO_FILE_PROP,
						ASMLog.DEFAULT_FILENAME);
				asmlogcfg.setProperty(VERBOSE_FILE_PROP,
						ASMLog.DEFAULT_FILENAME);
				asmlogcfg.setProperty(MAX_LENGTH_PROP, "5000");
				asmlogcfg.setProperty(PKTTRACE_PROP, "off");
				asmlogcfg.setProperty(PKTTRACE_FILE_PROP,
						ASMLog.DEFAULT_PKTTRACE_FILENAME);
				asmlogcfg.setProperty(PKTTRACE_LENGTH_PROP, "5000");

				asmlogcfg.store(propOutStream, ASM_CONFIG_HEADER);

				try {
					propOutStream.close();
				} catch (IOException ioe) {
					System.err
							.println("LIB - UTIL.LOG -- problem with properties file input stream.");
				}
			}

			// Reached from both branches; with a freshly generated file, every stream remains a
			// null sink.
			processProperties(asmlogcfg);

			return true;


		} catch (SecurityException e) {
			// Security and I/O failures both fall back to null streams and make init return false.
			System.err
					.println("Cannot create log files.  Logging has been disabled.");
			disableLogging();

		} catch (IOException e) {
			System.err
					.println("Cannot create log files.  Logging has been disabled.");
			disableLogging();

		}
		return false;
	}

	protected void processProperties(Properties props) {

		// When the key is missing the level is verbose, which differs from the "off" written into
		// a generated file.
		String lvl = props.getProperty(LEVEL_PROP);
		String filename = "";

		/**
		 * Set the logging level.
		 */
		if (null == lvl)
			lvl = "verbose";

		// Matching ignores case; any other value falls through to off. Only the file key of the
		// chosen level is read, and that file serves every enabled level.
		if (lvl.toLowerCase().compareTo("error") == 0) {
			printLevel = 1;
			filename = props.getProperty(ERROR_FILE_PROP);
			if (null == filename)
				filename = "asmlibrary.log";
		} else if (lvl.toLowerCase().compareTo("warning") == 0) {
			printLevel = 2;
			filename = props.getProperty(WARNING_FILE_PROP);
			if (null == filename)
				filename = "asmlibrary.log";
		} else if (lvl.toLowerCase().compareTo("info") == 0) {
			printLevel = 3;
			filename = props.getProperty(INFO_FILE_PROP);
			if (null == filename)
				filename = "asmlibrary.log";
		} else if (lvl.toLowerCase().compareTo("verbose") == 0) {
			printLevel = 4;
			filename = props.getProperty(VERBOSE_FILE_PROP);
			if (null == filename)
				filename = "asmlibrary.log";
		} else {
			printLevel = 0;
		}

		try {
			// For example, asmloglength=5000 gives 5,000,000 bytes; a missing key makes parseLong
			// throw NumberFormatException, which selects the default.
			maxLogLength = 1000 * Long.parseLong(props
					.getProperty(MAX_LENGTH_PROP));
		} catch (NumberFormatException nfe) {
			// Default to 5MB logging.
			maxLogLength = DEFAULT_LOG_LENGTH;
		}

		PrintStream out = null;

		PrintStream noStream = new ASMLogNullPrintStream();

		if (ASMLog.ASMLOG_OFF != printLevel) {
			String baseName = filename;
			filename = new String(
					new StringBuffer().append(logDir).append(File.separator).append(
							filename).toString());

			try {
				// Opening in append mode keeps earlier content across runs.
				out = new LoggingPrintStream(new FileOutputStream(filename,
						true));
			} catch (Exception e) {
				System.err
						.println("Cannot create warning log file: "
								+ filename);
			}
			// If opening fails, logs go to System.err and logFilename stays null, so
			// checkLogLength does nothing.
			if (null == out) {
				out = System.err;
			} else{
			        logFilename = filename;
				// With the no-argument ASMLog.init, logDir is ".." + sep + "log" + sep, so the
				// backup becomes "../log//_asmlibrary.log" on a system whose separator is "/".
				_logFilename = new String(new StringBuffer().append(logDir).
				               append(File.separator).append("_").
				               append(baseName).toString());
			}
		} else {
			out = new ASMLogNullPrintStream();
		}

		// For example, at level warning (2), error and warning get out while info and verbose get
		// the shared noStream.
		if (getErrorEnabled())
			error = out;
		else
			error = noStream;

		if (getWarningEnabled())
			warning = out;
		else
			warning = noStream;

		if (getInfoEnabled())
			info = out;
		else
			info = noStream;

		if (getVerboseEnabled())
			verbose = out;
		else
			verbose = noStream;

		/**
		 * Process packet trace properties.
		 */
		lvl = props.getProperty(PKTTRACE_PROP);
		filename = "";

		if (lvl == null)
			lvl = "off";

		// Only "raw", in any case, enables the trace; a missing key means off.
		if (lvl.toLowerCase().compareTo("raw") == 0){
			pktTraceLevel = ASMLog.PKTTRACE_RAW;
			filename = props.getProperty(PKTTRACE_FILE_PROP);
			if (filename == null)
				filename = ASMLog.DEFAULT_PKTTRACE_FILENAME;
		}else{
			pktTraceLevel = ASMLog.PKTTRACE_OFF;
		}

		if (pktTraceLevel == ASMLog.PKTTRACE_OFF) {
			pktTrace = noStream;
		} else {
			String baseName = filename;
			filename = new String(
					new StringBuffer().append(logDir).append(File.separator).append(
							filename).toString());

			// Cleared so that a failed open can be detected below, instead of leaving the null
			// sink set in the constructor.
			pktTrace = null;
			try {
				pktTrace = new LoggingPrintStream(new FileOutputStream(
						filename, true));
			} catch (Exception e) {
				System.err
						.println("Cannot create packet trace log file: "
								+ filename);
			}
			// A failed trace open falls back to a null sink rather than System.err, and
			// trcFilename stays null, so the trace is never rotated.
			if (pktTrace == null) {
				pktTrace = noStream;
			}else{
			    trcFilename = filename;
			    _trcFilename = new String(new StringBuffer().append(logDir).
			                append(File.separator).append("_").
			                append(baseName).toString());
			}
		}

		try {
			maxPktTraceLength = 1000 * Long.parseLong(props
					.getProperty(PKTTRACE_LENGTH_PROP));
		} catch (NumberFormatException nfe) {
			// Default to 5MB logging.
			maxPktTraceLength = DEFAULT_PKTTRACE_LENGTH;
		}
	}

	/**
	 * Returns to the constructor's state and makes every enabled getter and the trace level report
	 * off.
	 */
	protected void disableLogging() {
		printLevel = ASMLog.ASMLOG_OFF;
		PrintStream ps = new ASMLogNullPrintStream();
		error = ps;
		warning = ps;
		info = ps;
		verbose = ps;

		pktTraceLevel = ASMLog.PKTTRACE_OFF;
		pktTrace = ps;

	}

        /**
         * File.length returns 0 for a missing file, so a log that has been removed is not rotated
         * until it grows again.
         */
        private void checkFileLength(String filename, long maxlength) {

      if (filename == null)
          return;

	    try {
	        File logFile = new File(filename);

	        if (logFile.length() < maxlength) {
	            return;
	        }

		    // The backup is always _logFilename, whatever path was passed in.
		    File bakFile = new File(_logFilename);

		    if (bakFile.exists()) {
		        bakFile.delete();
		    }

		    // The nested checks follow the cumulative levels; every enabled level shares one
		    // stream, so this closes that stream.
		    error.close();
                    if (getWarningEnabled()) {
				 warning.close();
				 if (getInfoEnabled()) {
				     info.close();
				     if (getVerboseEnabled()) {
				         verbose.close();
			    	 }
			    }
		    }

		    // If the rename fails, the reopened stream appends to the same oversized file.
		    if (!logFile.renameTo(bakFile)) {
		        System.err.println("OutputFileLogImpl.checkFileLength: rename " + filename +
		                           " to " + _logFilename + " failed.");
		    }

		// The new stream is stored both here and in ASMLog, because callers write through ASMLog's
		// static fields; disabled levels keep their null sink.
		PrintStream outStream = new LoggingPrintStream(new FileOutputStream(
                	        filename, true));

	       error = outStream;
	       ASMLog.error = outStream;
               if (getWarningEnabled()) {
       			warning = outStream;
			ASMLog.warning = outStream;
		        if (getInfoEnabled()) {
			        info = outStream;
				ASMLog.info = outStream;
			        if (getVerboseEnabled()) {
    				        verbose = outStream;
	    				ASMLog.verbose = outStream;
			        }
		        }
	       }

                } catch (IOException exc) {
                    // An I/O error is printed and not passed back to the logging call that
                    // triggered the check.
                    System.err.println("OutputFileLogImpl.checkFileLength: caught exception " + exc);
	    	}
    }

	/**
	 * LoggingPrintStream calls this after about every 250 println calls; a null logFilename makes
	 * it a no-op.
	 */
	public void checkLogLength() {

		checkFileLength(logFilename, maxLogLength);

	}

   /**
    * Uses the same size check, close, rename and reopen sequence as checkFileLength, applied to
    * the single trace stream.
    */
   private void checkTraceLength(String filename, long maxlength) {

      if (filename == null)
          return;

	    try {
	        File logFile = new File(filename);

	        if (logFile.length() < maxlength) {
	            return;
	        }

	        File bakFile = new File(_trcFilename);

	        if (bakFile.exists()) {
	            bakFile.delete();
	        }

	        pktTrace.close();

	        if (!logFile.renameTo(bakFile)) {
	            System.err.println("OutputFileLogImpl.checkTraceLength: rename " + filename +
	                               " to " + _trcFilename + " failed.");
	        }

		pktTrace = new LoggingPrintStream(new FileOutputStream(
                        filename, true));
		// ASMLog.PacketDump casts ASMLog.pktTrace to LoggingPrintStream, so the new stream must
		// replace it there too.
		ASMLog.pktTrace = pktTrace;

                } catch (IOException exc) {
                    System.err.println("OutputFileLogImpl.checkTraceLength: caught exception " + exc);
		}
    }

	/**
	 * LoggingPrintStream calls this after about every 250 raw packet dumps.
	 */
	public void checkTraceLength() {

		checkTraceLength(trcFilename, maxPktTraceLength);

	}

}
