package com.ibm.sysmgt.lib.system.vpd;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields of one firmware code level from a module's VPD, by key: "KEY_FW_TYPE" (Integer),
 * "KEY_IMAGE_REVISION", "KEY_IMAGE_BUILD_ID", "KEY_IMAGE_FILENAME" (String) and
 * "KEY_IMAGE_TIMESTAMP" (GregorianCalendar), as VariableBlockOneParser fills them.
 */
public class FirmwareVPDBlob extends HashMap {

	public FirmwareVPDBlob(Map fields) {
		super(fields);
	}
}
