/*
 * Reads temperatures and thresholds through providers obtained from the factory, turns each
 * monitored area into a MonitoredEntityStatus holding a condition (0 when below the thresholds, 1
 * when at or above one) and a four-byte code, and appends the results to a Vector the caller
 * supplies. addStatus runs the area checks one after another, and each check fetches its own
 * provider, so the factory field is the only state they share. Each area catches its own
 * SPException and logs it, so a failed query for one area leaves the others unaffected. A reading
 * or threshold of -99.99 means unsupported: the CPU and DASD slot helpers throw
 * DataInvalidException for it, while most area checks simply add nothing.
 */
package com.ibm.sysmgt.lib.system.status;

import com.ibm.sysmgt.lib.MonitoredEntityStatus;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.StatusProvider;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.health.CPUTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.DASDTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.TemperatureThresholds;
import com.ibm.util.debug.ASMLog;

import java.util.Vector;

public class TemperatureStatusProvider implements StatusProvider {
	/**
	 * Each area has a _PFA_CODE and a _CUTOFF_CODE constant; the checks below pass these array
	 * references straight into MonitoredEntityStatus, so every status for an area shares the same
	 * array object.
	 */
	protected static final byte[] SYS_AMBIENT_PFA_CODE = { 0x00, 0x01, (byte)0xD5, 0x00 };
	protected static final byte[] SYS_AMBIENT_CUTOFF_CODE = { 0x00, 0x01, (byte)0xC4, (byte)0x80 };

	protected static final byte[] MANAGEMENT_HW_PFA_CODE = { 0x00, 0x01, (byte)0xD4, 0x00 };
	protected static final byte[] MANAGEMENT_HW_CUTOFF_CODE = { 0x00, 0x01, (byte)0xC5, 0x00 };

	protected static final byte[] PCI_AREA_PFA_CODE = { 0x06, 0x01, (byte)0xC4, 0x01 };
	protected static final byte[] PCI_AREA_CUTOFF_CODE = { 0x06, 0x01, (byte)0xC4, (byte)0x81 };

	protected static final byte[] CENTERCARD_PFA_CODE = { 0x06, 0x01, (byte)0xD5, 0x00 };
	protected static final byte[] CENTERCARD_CUTOFF_CODE = { 0x06, 0x01, (byte)0xC4, (byte)0x80 };

	protected static final byte[] BEM_PFA_CODE = { 0x06, 0x21, (byte)0xD4, (byte)0x81 };
	protected static final byte[] BEM_CUTOFF_CODE = { 0x06, 0x21, (byte)0xC4, (byte)0x81 };

	protected static final byte[] MEM_AREA_PFA_CODE = { 0x05, 0x01, (byte)0xD4, 0x00 };
	protected static final byte[] MEM_AREA_CUTOFF_CODE = { 0x05, 0x01, (byte)0xC4, (byte)0x80 };

	protected static final byte[] CPU_AREA_PFA_CODE = { 0x04, 0x01, (byte)0xD4, 0x00 };
	protected static final byte[] CPU_AREA_CUTOFF_CODE = { 0x04, 0x01, (byte)0xC4, (byte)0x80 };

	protected static final byte[] EXHAUST_PFA_CODE = { 0x00, 0x01, (byte)0xD5, 0x01 };
	protected static final byte[] EXHAUST_CUTOFF_CODE = { 0x00, 0x01, (byte)0xC4, (byte)0x81 };

	/**
	 * Assigned once in the constructor; every add method asks it for a provider with the argument
	 * true each time it runs, so a null factory fails with NullPointerException on the first area
	 * checked.
	 */
	protected SPInterfaceFactory factory = null;


	/**
		Constructor

		@param _factory - used to retrieve SPInterfaces
	 */
	public TemperatureStatusProvider(SPInterfaceFactory _factory) {
		this.factory = _factory;
	}


	/**
	 * The order of the calls sets the order of the appended elements, and the vector may gain no
	 * elements or several depending on which queries succeed. Only SPException and
	 * DataInvalidException are caught inside the helpers, so any other exception from a provider
	 * stops the remaining areas.
	 */
	public void addStatus(Vector status) {
		addCPUTemperatureStatus(status);
		addDASDTemperatureStatus(status);
		addSystemAmbientTemperatureStatus(status);
		addCenterCardTemperatureStatus(status);
		addManagementProcessorTemperatureStatus(status);
		addPCIAreaTemperatureStatus(status);
		addBEMTemperatureStatus(status);
		addMemAreaTemperatureStatus(status);
		addCPUAreaTemperatureStatus(status);
		addExhaustTemperatureStatus(status);
	}


	protected void addCPUTemperatureStatus(Vector status) {
    	// Produces one status per CPU slot, pairing cpuTemps[i] with cpuThresh[i].
    	CPUTemperatureProviderInterface cpuTempProv = factory.getCPUTemperatureProvider(true);

		// Get the temperatures and thresholds
		double[] cpuTemps = null;
		TemperatureThresholds[] cpuThresh = null;
		try {
			cpuTemps = cpuTempProv.cpuCurrentTemperatures();
			cpuThresh = cpuTempProv.cpuTemperatureThresholds();
			// The loop below indexes both arrays by the same i, so a length mismatch would either
			// throw ArrayIndexOutOfBoundsException or drop slots. When the lengths differ, the
			// array is rebuilt to match the temperatures, with every slot taking the result of
			// cpuTemperatureThresholds(1). For example, 4 temperatures and 2 thresholds give 4
			// threshold entries, each from that call.
			if (cpuTemps.length != cpuThresh.length) {
				cpuThresh = new TemperatureThresholds[cpuTemps.length];
				for (int i=0; i<cpuTemps.length; i++) {
					cpuThresh[i] = cpuTempProv.cpuTemperatureThresholds(1);
				}
			}
		} catch (SPException spe) {
			// A failed query of either array skips the whole CPU group, so nothing is added for
			// any slot.
			ASMLog.error.println("LIB - SYS -- TemperatureStatusProvider.addCPUTemperatureStatus() failed to query status, caught");
			spe.printStackTrace(ASMLog.error);
			return;
		}

		// Convert temps and thresholds to status
		for (int i=0; i<cpuTemps.length; i++) {
			// The try sits inside the loop, so a slot with invalid data is logged and skipped
			// while later slots are still added. The log message numbers slots from 1.
			try {
				status.addElement(getCPUTempStatusForSlot(i, cpuTemps[i], cpuThresh[i]));
			} catch (DataInvalidException die) {
				ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addCPUTemperatureStatus(): status invalid for CPU " + (i+1) + ": " + die);
			}
		}
	}


	// -99.99 marks an unsupported temperature or threshold
	protected MonitoredEntityStatus getCPUTempStatusForSlot(int slotNum, double temp, TemperatureThresholds thresh) throws DataInvalidException {
		// The soft shutdown check comes before the warning check, so a temperature at or above
		// both gets the soft shutdown code. A threshold that is unsupported on its own is skipped,
		// and only both together are rejected. For slot 2 with softShutdown 75: a temperature of
		// 80 gives condition 1 and a last byte of 0x81+2 = 0x83. With warning 70, a temperature of
		// 72 gives condition 1 and a last byte of 2+1 = 0x03. The normal case uses that same
		// warning-style code with condition 0. The byte casts wrap once slotNum is large enough
		// for the sum to exceed 127.
		byte[] code = null;
		int condition = 0;
		if (temp == -99.99) {
			throw new DataInvalidException("TemperatureStatusProvider.getCPUTempStatusForSlot: Temperature invalid");
		} else if (thresh.softShutdown() == -99.99 && thresh.warning() == -99.99) {
			throw new DataInvalidException("TemperatureStatusProvider.getCPUTempStatusForSlot: Thresholds invalid");
		} else if (thresh.softShutdown() != -99.99 && temp >= thresh.softShutdown()) {
			condition = 1;
			code = new byte[] { 0x04, 0x21, (byte)0xC4, (byte)(0x81+slotNum) };
		} else if (thresh.warning() != -99.99 && temp >= thresh.warning()) {
			condition = 1;
			code = new byte[] { 0x04, 0x21, (byte)0xD5, (byte)(slotNum+1) };
		} else {
			condition = 0;
			code = new byte[] { 0x04, 0x21, (byte)0xD5, (byte)(slotNum+1) };
		}
		return new MonitoredEntityStatus(condition, code);
	}


	/**
	 * Unlike the CPU path, one TemperatureThresholds object applies to every drive reading.
	 */
	protected void addDASDTemperatureStatus(Vector status) {
		DASDTemperatureProviderInterface provider = factory.getDASDTemperatureProvider(true);

		// Get the temperatures and thresholds
		double[] dasdTemps = null;
		TemperatureThresholds dasdThresh = null;
		int numTemps = 0;
		try {
			dasdTemps = provider.dasdCurrentTemperatures();
			dasdThresh = provider.dasdTemperatureThresholds();
		} catch (SPException spe) {
			ASMLog.error.println("LIB - SYS -- TemperatureStatusProvider.addDASDTemperatureStatus() failed to query status: " + spe);
			return;
		}

		// Convert temps and thresholds to status
		numTemps = dasdTemps.length;
		// An empty array is logged at verbose level and adds nothing. The log inside the loop
		// below numbers drives from 0, unlike the CPU log.
		if (numTemps == 0) {
			ASMLog.verbose.println("LIB - SYS -- TemperatureStatusProvider.addDASDTemperatureStatus() could not read any DASD temps");
			return;
		}
		for (int i=0; i<numTemps; i++) {
			try {
				status.addElement(getDASDTempStatusForSlot(i, dasdTemps[i], dasdThresh));
			} catch (DataInvalidException die) {
				ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addDASDTemperatureStatus(): status invalid for dasd " + i + ": " + die);
			}
		}
	}


	/**
	 * The comparisons follow the CPU helper, but the codes differ. Soft shutdown gives a last byte
	 * of 0x81+slotNum. Warning and normal give one fixed code for slot 0 and, for any other slot,
	 * a code whose last byte is slotNum+1. For example, slot 3 gives 0x84 at soft shutdown and
	 * 0x04 at warning or normal, while slot 0 at warning gives {0x06, 0x81, 0xD4, 0x81}.
	 */
	protected MonitoredEntityStatus getDASDTempStatusForSlot(int slotNum, double temp, TemperatureThresholds thresh) throws DataInvalidException {
		byte[] code = null;
		int condition = 0;
		if (temp == -99.99) {
			throw new DataInvalidException("TemperatureStatusProvider.getDASDTempStatusForSlot: Temperature invalid");
		} else if (thresh.softShutdown() == -99.99 && thresh.warning() == -99.99) {
			throw new DataInvalidException("TemperatureStatusProvider.getDASDTempStatusForSlot: Thresholds invalid");
		} else if (thresh.softShutdown() != -99.99 && temp >= thresh.softShutdown()) {
			condition = 1;
			code = new byte[] { 0x06, (byte)0x81, (byte)0xC4, (byte)(0x81+slotNum) };
		} else if (thresh.warning() != -99.99 && temp >= thresh.warning()) {
			condition = 1;
			if (0 == slotNum) {
				code = new byte[] { 0x06, (byte)0x81, (byte)0xD4, (byte)0x81 };
			} else {
				code = new byte[] { 0x06, (byte)0x81, (byte)0xC4, (byte)(slotNum+1) };
			}
		} else {
			condition = 0;
			if (0 == slotNum) {
				code = new byte[] { 0x06, (byte)0x81, (byte)0xD4, (byte)0x81 };
			} else {
				code = new byte[] { 0x06, (byte)0x81, (byte)0xC4, (byte)(slotNum+1) };
			}
		}
		return new MonitoredEntityStatus(condition, code);
	}


	/**
	 * Relies on the status value from the provider rather than on a warning threshold. Value 0
	 * adds a normal status. Value 1 compares the reading with the soft shutdown threshold only to
	 * choose between the two codes. Any other value adds nothing.
	 */
	protected void addSystemAmbientTemperatureStatus(Vector status) {
		SystemTemperatureProviderInterface provider = factory.getSystemTemperatureProvider(true);
		try {
			switch (provider.getSystemAmbientTemperatureStatus()) {
			case 0:
				status.addElement(new MonitoredEntityStatus(0, SYS_AMBIENT_PFA_CODE));
				break;
			case 1:
				byte[] code = null;
				if (provider.systemAmbientTemperature() >= provider.systemAmbientTemperatureThresholds().softShutdown()) {
					code = SYS_AMBIENT_CUTOFF_CODE;
					
				} else {
					code = SYS_AMBIENT_PFA_CODE;
				}
				status.addElement(new MonitoredEntityStatus(1, code));
				break;
			default:
				break;
			}
		} catch (SPException spe) {
			ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addSystemAmbientTemperatureStatus() failed to query status: " + spe);
		}
	}


	/**
	 * Combines two sources under the CENTERCARD codes: the provider's center card status and the
	 * i/o area reading. Each source can add its own condition-1 status, so up to two can be
	 * appended. A normal status is added at most once, at the end.
	 */
	protected void addCenterCardTemperatureStatus(Vector status) {
		SystemTemperatureProviderInterface provider = factory.getSystemTemperatureProvider(true);
		boolean addedStatusElement = false;
		boolean foundNormal = false;
		byte[] code = null;
		try {
			switch (provider.getCenterCardTemperatureStatus()) {
			case 0:
				foundNormal = true;
				break;
			case 1:
				if (provider.centerCardTemperature() >= provider.centerCardTemperatureThresholds().softShutdown()) {
					code = CENTERCARD_CUTOFF_CODE;
				} else {
					code = CENTERCARD_PFA_CODE;
				}
				status.addElement(new MonitoredEntityStatus(1, code));
				addedStatusElement = true;
				break;
			default:
				break;
			}
		} catch (SPException spe) {
			// Only the status query is covered here, so a failure still lets the i/o area check
			// below run.
			ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addCenterCardTemperatureStatus() failed to query planar status: " + spe);
		}

		// Also check the i/o area temperature against its thresholds
		try {
			double temp = provider.ioAreaTemperature();
			TemperatureThresholds thresholds = provider.ioAreaTemperatureThresholds();
			double softShutdown = thresholds.softShutdown();
			double warning = thresholds.warning();
			// All three values must be supported. A single unsupported threshold skips the i/o
			// check entirely, which differs from the per-slot CPU and DASD rules.
			if ((temp != -99.99) && (softShutdown != -99.99) && (warning != -99.99)) {
				if (temp >= softShutdown) {
					code = CENTERCARD_CUTOFF_CODE;
					status.addElement(new MonitoredEntityStatus(1, code));
					addedStatusElement = true;
				} else if (temp >= warning) {
					code = CENTERCARD_PFA_CODE;
					status.addElement(new MonitoredEntityStatus(1, code));
					addedStatusElement = true;
				} else {
					foundNormal = true;
				}
			}
		} catch (SPException spe) {
			ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addCenterCardTemperatureStatus() failed to query i/o area status: " + spe);
		}

		// If no failure was added but a normal reading was found, report normal
		if (!addedStatusElement && foundNormal) {
			status.addElement(new MonitoredEntityStatus(0, CENTERCARD_PFA_CODE));
		}
	}


	/**
	 * Follows the same pattern as the ambient check: 0 is normal, 1 picks a code by comparing with
	 * soft shutdown, and other values add nothing.
	 */
	protected void addManagementProcessorTemperatureStatus(Vector status) {
		SystemTemperatureProviderInterface provider = factory.getSystemTemperatureProvider(true);
		try {
			switch (provider.getServiceProcessorTemperatureStatus()) {
			case 0:
				status.addElement(new MonitoredEntityStatus(0, MANAGEMENT_HW_PFA_CODE));
				break;
			case 1:
				byte[] code = null;
				if (provider.serviceProcessorTemperature() >= provider.serviceProcessorTemperatureThresholds().softShutdown()) {
					code = MANAGEMENT_HW_CUTOFF_CODE;
					
				} else {
					code = MANAGEMENT_HW_PFA_CODE;
				}
				status.addElement(new MonitoredEntityStatus(1, code));
				break;
			default:
				break;
			}
		} catch (SPException spe) {
			ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addManagementProcessorTemperatureStatus() failed to query status: " + spe);
		}
	}


	/**
	 * Uses reading against threshold, with inclusive comparisons. For example, with warning 60 and
	 * softShutdown 70, a temperature of 65 gives condition 1 with PFA_AREA's PFA code, 70 gives
	 * the cutoff code, and 55 gives condition 0 with the PFA code. If any of the three values is
	 * -99.99, nothing is added.
	 */
	protected void addPCIAreaTemperatureStatus(Vector status) {
		SystemTemperatureProviderInterface provider = factory.getSystemTemperatureProvider(true);
		byte[] code = null;
		int condition = 0;
		try {
			double temp = provider.pciAreaTemperature();
			TemperatureThresholds thresholds = provider.pciAreaTemperatureThresholds();
			double softShutdown = thresholds.softShutdown();
			double warning = thresholds.warning();
			if ((temp != -99.99) && (softShutdown != -99.99) && (warning != -99.99)) {
				if (temp >= softShutdown) {
					condition = 1;
					code = PCI_AREA_CUTOFF_CODE;
				} else if (temp >= warning) {
					condition = 1;
					code = PCI_AREA_PFA_CODE;
				} else {
					condition = 0;
					code = PCI_AREA_PFA_CODE;
				}
				status.addElement(new MonitoredEntityStatus(condition, code));
			}
		} catch (SPException spe) {
			ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addPCIAreaTemperatureStatus() failed to query status: " + spe);
		}
	}


	/**
	 * Same rules as the PCI check, applied to the memory-area reading and its MEM_AREA constants.
	 */
	protected void addMemAreaTemperatureStatus(Vector status) {
		SystemTemperatureProviderInterface provider = factory.getSystemTemperatureProvider(true);
		byte[] code = null;
		int condition = 0;
		try {
			double temp = provider.memAreaTemperature();
			TemperatureThresholds thresholds = provider.memAreaTemperatureThresholds();
			double softShutdown = thresholds.softShutdown();
			double warning = thresholds.warning();
			if ((temp != -99.99) && (softShutdown != -99.99) && (warning != -99.99)) {
				if (temp >= softShutdown) {
					condition = 1;
					code = MEM_AREA_CUTOFF_CODE;
				} else if (temp >= warning) {
					condition = 1;
					code = MEM_AREA_PFA_CODE;
				} else {
					condition = 0;
					code = MEM_AREA_PFA_CODE;
				}
				status.addElement(new MonitoredEntityStatus(condition, code));
			}
		} catch (SPException spe) {
			ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addMemAreaTemperatureStatus() failed to query status: " + spe);
		}
	}


	/**
	 * Same rules as the PCI check, using the cpuArea readings, which are a single value separate
	 * from the per-slot CPU statuses.
	 */
	protected void addCPUAreaTemperatureStatus(Vector status) {
		SystemTemperatureProviderInterface provider = factory.getSystemTemperatureProvider(true);
		byte[] code = null;
		int condition = 0;
		try {
			double temp = provider.cpuAreaTemperature();
			TemperatureThresholds thresholds = provider.cpuAreaTemperatureThresholds();
			double softShutdown = thresholds.softShutdown();
			double warning = thresholds.warning();
			if ((temp != -99.99) && (softShutdown != -99.99) && (warning != -99.99)) {
				if (temp >= softShutdown) {
					condition = 1;
					code = CPU_AREA_CUTOFF_CODE;
				} else if (temp >= warning) {
					condition = 1;
					code = CPU_AREA_PFA_CODE;
				} else {
					condition = 0;
					code = CPU_AREA_PFA_CODE;
				}
				status.addElement(new MonitoredEntityStatus(condition, code));
			}
		} catch (SPException spe) {
			ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addCPUAreaTemperatureStatus() failed to query status: " + spe);
		}
	}


	/**
	 * Same rules as the PCI check, applied to the exhaust reading and the EXHAUST constants.
	 */
	protected void addExhaustTemperatureStatus(Vector status) {
		SystemTemperatureProviderInterface provider = factory.getSystemTemperatureProvider(true);
		byte[] code = null;
		int condition = 0;
		try {
			double temp = provider.exhaustTemperature();
			TemperatureThresholds thresholds = provider.exhaustTemperatureThresholds();
			double softShutdown = thresholds.softShutdown();
			double warning = thresholds.warning();
			if ((temp != -99.99) && (softShutdown != -99.99) && (warning != -99.99)) {
				if (temp >= softShutdown) {
					condition = 1;
					code = EXHAUST_CUTOFF_CODE;
				} else if (temp >= warning) {
					condition = 1;
					code = EXHAUST_PFA_CODE;
				} else {
					condition = 0;
					code = EXHAUST_PFA_CODE;
				}
				status.addElement(new MonitoredEntityStatus(condition, code));
			}
		} catch (SPException spe) {
			ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addExhaustTemperatureStatus() failed to query status: " + spe);
		}
	}


	/**
	 * Same rules as the PCI check, applied to the BEM reading and the BEM constants.
	 */
	protected void addBEMTemperatureStatus(Vector status) {
		SystemTemperatureProviderInterface provider = factory.getSystemTemperatureProvider(true);
		byte[] code = null;
		int condition = 0;
		try {
			double temp = provider.BEMTemperature();
			TemperatureThresholds thresholds = provider.BEMTemperatureThresholds();
			double softShutdown = thresholds.softShutdown();
			double warning = thresholds.warning();
			if ((temp != -99.99) && (softShutdown != -99.99) && (warning != -99.99)) {
				if (temp >= softShutdown) {
					condition = 1;
					code = BEM_CUTOFF_CODE;
				} else if (temp >= warning) {
					condition = 1;
					code = BEM_PFA_CODE;
				} else {
					condition = 0;
					code = BEM_PFA_CODE;
				}
				status.addElement(new MonitoredEntityStatus(condition, code));
			}
		} catch (SPException spe) {
			ASMLog.warning.println("LIB - SYS -- TemperatureStatusProvider.addBEMTemperatureStatus() failed to query status: " + spe);
		}
	}


	protected void addPowerSupplyTemperatureStatus(Vector status) {
	}
}
