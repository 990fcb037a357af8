package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

/**
 * The firmware update file names of one target of a management module. A file name carries the
 * target key at characters 4-5 ("CNETCMUS.pkt": "CM") and the file extension after the last dot.
 * A subclass sets fileExtension, fileFamily and targetKey for its module.
 */
public abstract class MMFilenameFilter {

	protected DCCommSession session;
	protected int type;
	protected String fileExtension;
	protected byte fileFamily;
	protected String targetKey;

	public MMFilenameFilter(DCCommSession _session, int _type) {
		session = _session;
		type = _type;
	}
}
