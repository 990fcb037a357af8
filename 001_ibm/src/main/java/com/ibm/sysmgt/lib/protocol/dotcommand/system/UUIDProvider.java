package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.system.UUIDProviderInterface;

/** The host's UUID as a dot-command SP reports it. */
public class UUIDProvider implements UUIDProviderInterface {
}
