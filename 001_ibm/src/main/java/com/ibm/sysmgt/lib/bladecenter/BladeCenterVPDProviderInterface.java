package com.ibm.sysmgt.lib.bladecenter;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPD;

/** Vital product data of the chassis and of the modules and blades in it. */
public interface BladeCenterVPDProviderInterface {

	public ModuleVPD getSwitchModuleVPD(int index) throws SPException;

	public ModuleVPD[] getSwitchModuleVPD() throws SPException;

	public ModuleVPD getManagementModuleVPD(int index) throws SPException;

	public ModuleVPD[] getManagementModuleVPD() throws SPException;

	public ModuleVPD getChassisVPD() throws SPException;

	public ModuleVPD getMidplaneVPD() throws SPException;

	public ModuleVPD getPowerSupplyVPD(int index) throws SPException;

	public ModuleVPD[] getPowerSupplyVPD() throws SPException;

	public ModuleVPD getFrontPanelVPD() throws SPException;

	public ModuleVPD getMediaTrayVPD(int index) throws SPException;

	public ModuleVPD[] getMediaTrayVPD() throws SPException;

	public ModuleVPD getProcessorBladeVPD(int slot) throws SPException;

	public ModuleVPD[] getProcessorBladeVPD() throws SPException;

	public ModuleVPD getSMINPVPD(int index) throws SPException;

	public ModuleVPD[] getSMINPVPD() throws SPException;

	public ModuleVPD getAlarmPanelVPD(int index) throws SPException;

	public ModuleVPD[] getAlarmPanelVPD() throws SPException;

	public ModuleVPD getMuxCardVPD(int index) throws SPException;

	public ModuleVPD[] getMuxCardVPD() throws SPException;

	public ModuleVPD getNetworkClockVPD(int index) throws SPException;

	public ModuleVPD[] getNetworkClockVPD() throws SPException;

	public ModuleVPD getStorageModuleVPD(int index) throws SPException;

	public ModuleVPD[] getStorageModuleVPD() throws SPException;

	public byte[] getBladeAppendageInfo(int slotNumber, int appendageType) throws SPException;

	public byte[] getBladeAppendageInfo(int bladeSlot, int appType, int slotOffset) throws SPException;

	public ModuleVPD getBladeAppendageVPD(int bladeSlot, int appType, int slotOffset, int appendageOffset) throws SPException;

	public ModuleVPD[] getBladeAppendageVPD(int bladeSlot, int appType, int slotOffset) throws SPException;
}
