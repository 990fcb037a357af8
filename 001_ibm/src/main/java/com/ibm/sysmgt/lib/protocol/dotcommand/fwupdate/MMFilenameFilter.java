package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the firmware update files of one target of a management module. A file name carries the
 * target key at characters 4-5 ("CNETCMUS.pkt": "CM") and the file extension after the last dot;
 * both are compared without case. A subclass sets fileExtension, fileFamily and targetKey for
 * its module.
 */
public abstract class MMFilenameFilter implements FilenameFilter {

	protected DCCommSession session;
	protected int type;
	protected String fileExtension;
	protected byte fileFamily;
	protected String targetKey;

	public MMFilenameFilter(DCCommSession _session, int _type) {
		session = _session;
		type = _type;
	}

	public boolean accept(File dir, String name) {
		int dot = name.lastIndexOf('.');
		return name.regionMatches(true, 4, targetKey, 0, targetKey.length())
			&& dot >= 0 && name.substring(dot + 1).equalsIgnoreCase(fileExtension);
	}
}
