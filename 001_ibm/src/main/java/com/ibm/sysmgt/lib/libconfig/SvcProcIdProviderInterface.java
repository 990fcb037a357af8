package com.ibm.sysmgt.lib.libconfig;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Reads and sets the identification of a service processor: text ID, numeric ID, asset tag and
 * director ID. A provider throws CmdUnsupportedException for what its hardware lacks.
 */
public interface SvcProcIdProviderInterface {

	public String getTextId() throws SPException;

	public boolean setTextId(String id) throws SPException;

	public int textIdMaxLength();

	public String getNumericId() throws SPException;

	public boolean setNumericId(String id) throws SPException;

	public int numericIdMaxLength();

	public String getAssetTag() throws SPException;

	public boolean setAssetTag(String tag) throws SPException;

	public int assetTagMaxLength();

	public boolean setDirectorID(byte[] moid, String name) throws SPException;

	public byte[] getDirectorMOID() throws SPException;

	public String getDirectorName() throws SPException;
}
