/*
 * Builds and caches VPD providers for the blades, management modules and switch modules of one
 * chassis reached over a dot-command session. A blade request is checked against the
 * installed-card table. If the slot holds only part of a multi-slot assembly, its traffic goes to
 * the slot where the assembly is present. The connection for that slot is cached, and the provider
 * type is chosen by the connection's management hardware family. Blade and switch-module providers
 * are cached per slot, and the caches are locked during lookup and insert.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.bladecenter.BladeAssembly;
import com.ibm.sysmgt.lib.bladecenter.BladeCenterFactory;
import com.ibm.sysmgt.lib.bladecenter.BladeCenterVPDFactory;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.SysInterconnectFactory;
import com.ibm.sysmgt.lib.comm.dotcommand.RedundantSPBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommProvider;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.CommConnectionException;
import com.ibm.sysmgt.lib.exception.ComponentNotInstalledException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.BRBladeVPDProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.vpd.IPMIBladeVPDProvider;
import com.ibm.sysmgt.lib.system.vpd.BladeVPDProvider;
import com.ibm.sysmgt.lib.system.vpd.MMVPDProvider;
import com.ibm.sysmgt.lib.system.vpd.SMVPDProvider;
import com.ibm.util.debug.ASMLog;

import java.util.HashMap;

public class DCBladeCenterVPDFactory extends BladeCenterVPDFactory {
	/**
	 * Cache of CommProvider per target SP slot, keyed by Integer and filled by
	 * getCommProviderForSlot.
	 */
	protected final HashMap bladeCommunications;
	protected final SysInterconnectFactory interconnectFactory;

	/**
	 * Accepts only sessions whose connected SP type is 6, 9, 11 or 12. Any other type is logged
	 * and rejected with DataInvalidException before a factory is built.
	 */
	public static DCBladeCenterVPDFactory getBladeCenterVPDFactoryForFactory(
			BladeCenterFactory factory) throws SPException {
		int type = factory.getSession().getConnectedSPType();
		if ((6 != type) && (9 != type) && (11 != type) && (12 != type)) {
			if (ASMLog.getWarningEnabled()) {
				StringBuffer sb = new StringBuffer(
						"LIB - DC.BC -- DCBladeCenterVPDFactory.getBladeCenterVPDFactoryForCommSession() ");

				sb.append("unrecognized sp type = ");
				sb.append(type);
				ASMLog.warning.println(sb);
			}
			throw new DataInvalidException("Unknown sp type");
		}
		return new DCBladeCenterVPDFactory(factory);
	}

	/**
	 * The interconnect factory is derived once from the session's CommProvider, after the
	 * superclass constructor has set this.factory.
	 */
	protected DCBladeCenterVPDFactory(BladeCenterFactory _factory)
			throws SPException {
		super(_factory);

		this.bladeCommunications = new HashMap();

		this.interconnectFactory = SysInterconnectFactory
				.getSysInterconnectFactoryForCommProvider(this.factory
						.getSession().getCommProvider());
	}

	/**
	 * Returns the cached provider for a 1-based slot, or builds one. For example, if slot 3 has no
	 * main card and its assembly reports present slot 2, the connection for slot 2 is used. The
	 * provider is still cached under key 3, with the card mapped to its relative index within the
	 * assembly.
	 */
	@Override
	public BladeVPDProvider getBladeVPDProviderForSlot(byte slot)
			throws SPException {
		StringBuffer sb = new StringBuffer(
				"LIB - BC.VPD -- BladeCenterVPDFactory.getBladeVPDProviderForSlot(");

		sb.append(slot);
		sb.append(") ");
		String logPrefix = sb.toString();

		boolean bVerbose = ASMLog.getVerboseEnabled();
		byte targetSPSlot = slot;
		BladeAssembly assembly = null;

		boolean[] bPBInstalled = getPBInstalled();
		// The valid range is 1 through the length of the installed array; 0, negative or larger
		// slots throw DestinationInvalidException.
		if ((slot < 1) || (slot > bPBInstalled.length)) {
			if (ASMLog.getWarningEnabled()) {
				sb = new StringBuffer(logPrefix);

				sb.append("is out of range.");
				ASMLog.warning.println(sb);
			}
			throw new DestinationInvalidException("invalid PB slot");
		}
		// The array is zero-based, so slot n is entry n-1.
		if (!bPBInstalled[(slot - 1)]) {
			if (bVerbose) {
				sb = new StringBuffer(logPrefix);

				sb.append("specified slot does not contain the main card... ");
				sb.append("fetching blade assembly.");
				ASMLog.verbose.println(sb);
			}
			assembly = getContainingAssembly(slot);
			targetSPSlot = assembly.getPresentSlot();
			if (bVerbose) {
				sb = new StringBuffer(logPrefix);

				sb.append("setting target SP Slot = ");
				sb.append(targetSPSlot);
				ASMLog.verbose.println(sb);
			}
		}
		// The connection is resolved before the cache check, so a slot that can't be reached
		// throws even when a provider is already cached.
		CommProvider comm = getCommProviderForSlot(targetSPSlot);

		Integer key = new Integer(slot);
		synchronized (this.slotProviders) {
			if (this.slotProviders.containsKey(key)) {
				BladeVPDProvider provider = 
						(BladeVPDProvider) this.slotProviders.get(key);

				return provider;
			}
			BladeVPDProvider provider = null;

			byte hwFamily = comm.getManagementHardwareFamily();
			// Family 2 uses a Hawk session. cardIndex stays 0 when the slot holds the main card,
			// otherwise it is the assembly's relative index for this slot.
			if (2 == hwFamily) {
				byte cardIndex = 0;
				if (null != assembly) {
					cardIndex = assembly.mapAbsoluteSlotToRelativeIndex(slot);
				}
				provider = new BRBladeVPDProvider(new HawkCommSession(
						(HawkCmdBase) comm), cardIndex);
			} else {
				// Only families 2 and 10 are handled; any other family throws DataInvalidException
				// and nothing is cached.
				if (10 != hwFamily) {
					throw new DataInvalidException(
							"only support hawk and bmc so far");
				}
				if (null == assembly)
					provider = new IPMIBladeVPDProvider(new IPMICommSession(
							(IPMICommProvider) comm), (byte) 0);
				else {
					provider = new IPMIBladeVPDProvider(new IPMICommSession(
							(IPMICommProvider) comm), assembly, slot);
				}
			}
			if (ASMLog.getInfoEnabled()) {
				sb = new StringBuffer(logPrefix);

				sb.append("caching the provider.");
				ASMLog.info.println(sb);
			}
			this.slotProviders.put(key, provider);

			return provider;
		}
	}

	/**
	 * Looks up the connection for a target slot, asking the interconnect factory only on the first
	 * request for that slot. The check and insert share one lock, so concurrent callers get the
	 * same provider object.
	 */
	protected CommProvider getCommProviderForSlot(byte targetSPSlot)
			throws SPException {
		Integer key = new Integer(targetSPSlot);

		CommProvider provider = null;
		synchronized (this.bladeCommunications) {
			if (this.bladeCommunications.containsKey(key)) {
				provider = (CommProvider) this.bladeCommunications.get(key);
			} else {
				provider = this.interconnectFactory
						.getSysInterconnectBaseForSlot(targetSPSlot);
				if (ASMLog.getInfoEnabled()) {
					StringBuffer sb = new StringBuffer(
							"LIB - DC.BC -- DCBladeCenterVPDFactory.getCommProviderForSlot(");

					sb.append(targetSPSlot);
					sb.append(") successfully fetched an RS485Base");
					ASMLog.info.println(sb);
				}
				this.bladeCommunications.put(key, provider);
			}

		}

		return provider;
	}

	/**
	 * Chooses a management-module provider from that slot's status byte, indexed slot-1. Status 0
	 * throws ComponentNotInstalledException. Status 3 talks through a redundant session, and
	 * status 5 reuses the factory's own session. Status 1 and any unlisted value throw
	 * CommConnectionException. Unlike blade providers, these are not cached here.
	 */
	@Override
	protected MMVPDProvider getMMVPDProviderForSlotHelper(int slot,
			byte[] mmStatus) throws SPException {
		StringBuffer sb;
		boolean bVerbose = ASMLog.getVerboseEnabled();
		switch (mmStatus[(slot - 1)]) {
		case 0:
			if (ASMLog.getInfoEnabled()) {
				sb = new StringBuffer(
						"LIB - DC.BC -- DCBladeCenterVPDFactory.getMMProviderForSlot() ");

				sb.append("empty MM slot ");
				sb.append(slot);
				sb.append(", don't know how to create provider.");
				ASMLog.info.println(sb.toString());
			}
			throw new ComponentNotInstalledException("empty slot");
		case 3:
			if (bVerbose) {
				sb = new StringBuffer(
						"LIB - DC.BC -- DCBladeCenterVPDFactory.getMMProviderForSlot() ");

				sb.append("Redundant MM present in slot ");
				sb.append(slot);
				sb.append(", need to create RedundantSPBase.");
				ASMLog.verbose.println(sb.toString());
			}
			// Each call builds a new RedundantSPBase via getRedundantBase.
			return new DCMMVPDProvider(getRedundantBase());
		case 5:
			if (bVerbose) {
				sb = new StringBuffer(
						"LIB - DC.BC -- DCBladeCenterVPDFactory.getMMProviderForSlot() ");

				sb.append("Active MM present in slot ");
				sb.append(slot);
				sb.append(", using existing CommSession.");
				ASMLog.verbose.println(sb.toString());
			}
			return new DCMMVPDProvider((DCCommSession) this.factory
					.getSession());
		case 1:
			if (ASMLog.getWarningEnabled()) {
				sb = new StringBuffer(
						"LIB - DC.BC -- DCBladeCenterVPDFactory.getMMProviderForSlot() ");

				sb.append("MM present in slot ");
				sb.append(slot);
				sb.append(", don't know how to create provider.");
				ASMLog.warning.println(sb.toString());
			}
			throw new CommConnectionException("don't know how to talk to slot");
		}
		if (ASMLog.getWarningEnabled()) {
			sb = new StringBuffer(
					"LIB - DC.BC -- DCBladeCenterVPDFactory.getMMProviderForSlot() ");

			sb.append("unknown status for slot ");
			sb.append(slot);
			sb.append(", don't know how to create provider.");
			ASMLog.warning.println(sb.toString());
		}
		throw new CommConnectionException("don't know how to talk to slot");
	}

	/**
	 * Returns one DCSMVPDProvider per slot, built on the factory's session the first time and
	 * reused afterwards.
	 */
	@Override
	protected SMVPDProvider getSMVPDProviderForSlotHelper(byte slot)
			throws SPException {
		Integer key = new Integer(slot);
		synchronized (this.smVPDProviders) {
			if (this.smVPDProviders.containsKey(key)) {
				SMVPDProvider provider = (SMVPDProvider) this.smVPDProviders
						.get(key);

				return provider;
			}
			SMVPDProvider provider = new DCSMVPDProvider(
					(DCCommSession) this.factory.getSession(), slot);
			this.smVPDProviders.put(key, provider);

			return provider;
		}
	}

	/**
	 * Wraps the factory's current session in a RedundantSPBase and asks CommSession for a session
	 * over that base. The result is cast to DCCommSession, so any other session type fails with
	 * ClassCastException.
	 */
	protected DCCommSession getRedundantBase() throws SPException {
		RedundantSPBase base = new RedundantSPBase(
				(DCCommSession) this.factory.getSession());
		DCCommSession session = 
				(DCCommSession) CommSession.getSessionForCommProvider(base);

		return session;
	}
}
