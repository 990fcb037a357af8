/*
 * An SPCmdException subclass that carries only a message string.
 */
package com.ibm.sysmgt.lib.exception;

public class ComponentNotInstalledException extends SPCmdException {

	public ComponentNotInstalledException(String msg) {
		super(msg);
	}
}
