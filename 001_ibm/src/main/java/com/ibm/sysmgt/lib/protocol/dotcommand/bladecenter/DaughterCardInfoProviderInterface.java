package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.bladecenter.BladeAssembly;
import com.ibm.sysmgt.lib.exception.SPException;

import java.util.Collection;

/** Adds the daughter cards of blades to their assemblies. */
interface DaughterCardInfoProviderInterface {

	public void addDaughterCards(Collection assemblies) throws SPException;

	public void addDaughterCards(BladeAssembly assembly) throws SPException;
}
