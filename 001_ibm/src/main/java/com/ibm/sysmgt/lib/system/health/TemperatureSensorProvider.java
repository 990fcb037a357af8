package com.ibm.sysmgt.lib.system.health;

import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * The <code>TemperatureSensorProvider</code> is a class which provides
 * convenience methods for getting temperature sensors, their readings and thresholds.
 *
 * Locations: 1 = planar, 2 = CPU, 3 = power supply, 4 = DASD, 5 = system,
 * 6 = BEM, 7 = exhaust.
 *
 * @see 	TemperatureSensor
 */
public class TemperatureSensorProvider {

	/********************************************************************************************
	 * Class Member Fields
	 ********************************************************************************************/
	
	/**
	 * reference to the SPInterfaceFactory
	 */
	protected SPInterfaceFactory factory;
	
	/**
	 * reference to a CPUTemperatureProviderInterface
	 */
	protected CPUTemperatureProviderInterface cpuTempProvider = null;
	
	/**
	 * reference to a DASDTemperatureProviderInterface
	 */
	protected DASDTemperatureProviderInterface dasdTempProvider = null;
	
	/**
	 * reference to a PowerSupplyTemperatureProviderInterface
	 */
	protected PowerSupplyTemperatureProviderInterface psTempProvider = null;
	
	/**
	 * reference to a SystemTemperatureProviderInterface
	*/
	protected SystemTemperatureProviderInterface sysTempProvider = null;
	
	/**
	 * Hashtable to store TemperatureSensor objects for caching
	 */
	private final Hashtable tempSensorCache;
	
	/**
	 * Hashtable to store TemperatureThresholds objects for caching
	 */
	private final Hashtable tempThreshCache;
	
	/********************************************************************************************
	 * Class Constuctor
	 ********************************************************************************************/

	/**
	 * Constructor for the TemperatureSensorProvider
	 *
	 * @param _factory the SPInterfaceFactory
	 */
	TemperatureSensorProvider(
		SPInterfaceFactory _factory) {
		
		factory = _factory;
		
		// Providers are fetched once here and used for the lifetime of this object. Both caches
		// are per instance and never expire.
		cpuTempProvider = factory.getCPUTemperatureProvider(false);
		dasdTempProvider = factory.getDASDTemperatureProvider(false);
		psTempProvider = factory.getPowerSupplyTemperatureProvider(false);
		sysTempProvider = factory.getSystemTemperatureProvider(false);
		
		tempSensorCache = new Hashtable();
		tempThreshCache = new Hashtable();
	}
	
	/********************************************************************************************
	 * Interface
	 ********************************************************************************************/
	
	/**
	 * method to get an <code>Collection</code> of <code>TemperatureSensor</code> objects
	 * for all sensors in the system
	 * 
	 * @return Collection of all temperature sensors
	 * @throws SPException
	 */
	public Collection getTemperatureSensors() throws SPException {
		Collection sensorList = new ArrayList();
		
		// The bulk CPU, power supply and DASD reads come first and fill the sensor cache. Each one
		// catches its own SPException, so a failing group drops only its own sensors.
		sensorList = getTempSensorsForCPU(sensorList);
		sensorList = getTempSensorsForPS(sensorList);
		sensorList = getTempSensorsForDASD(sensorList);
		
		// Each single sensor has its own try, so an unsupported or failing sensor is only left
		// out. Unsupported ones are logged at verbose level, other failures at warning level.
		try {
			sensorList.add(getMemoryAreaTemperatureSensor());
		} catch (CmdUnsupportedException cue) {
			if (ASMLog.getVerboseEnabled()) {
                ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() Memory Area is unsupported.");
            }
		} catch (SPException spe) {
			if (ASMLog.getWarningEnabled()) {
                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() caught " + spe);
            }
			
			if (ASMLog.getVerboseEnabled()) {
                spe.printStackTrace(ASMLog.verbose);
            }
		}
		
		try {
			sensorList.add(getCenterTemperatureSensor());
		} catch (CmdUnsupportedException cue) {
			if (ASMLog.getVerboseEnabled()) {
              ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() Center Card is unsupported.");
            }
		} catch (SPException spe) {
			if (ASMLog.getWarningEnabled()) {
                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() caught " + spe);
            }
		
			if (ASMLog.getVerboseEnabled()) {
                spe.printStackTrace(ASMLog.verbose);
            }
		}
		
		try {
			sensorList.add(getCPUAreaTemperatureSensor());
		} catch (CmdUnsupportedException cue) {
			if (ASMLog.getVerboseEnabled()) {
                ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors()CPU Area is unsupported.");
            }
		} catch (SPException spe) {
			if (ASMLog.getWarningEnabled()) {
                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() caught " + spe);
            }
			
			if (ASMLog.getVerboseEnabled()) {
                spe.printStackTrace(ASMLog.verbose);
            }
		}
		
		try {
			sensorList.add(getIOAreaTemperatureSensor());
		} catch (CmdUnsupportedException cue) {
			if (ASMLog.getVerboseEnabled()) {
                ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() IO Area is unsupported.");
            }
		} catch (SPException spe) {
			if (ASMLog.getWarningEnabled()) {
                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() caught " + spe);
            }
			
			if (ASMLog.getVerboseEnabled()) {
                spe.printStackTrace(ASMLog.verbose);
            }
		}
		
		try {
			sensorList.add(getMgmtHwTemperatureSensor());
		} catch (CmdUnsupportedException cue) {
			if (ASMLog.getVerboseEnabled()) {
                ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() mgmt hw is unsupported.");
            }
		} catch (SPException spe) {
			if (ASMLog.getWarningEnabled()) {
                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() caught " + spe);
            }
			
			if (ASMLog.getVerboseEnabled()) {
                spe.printStackTrace(ASMLog.verbose);
            }
		}
		
		try {
			sensorList.add(getPCIAreaTemperatureSensor());
		} catch (CmdUnsupportedException cue) {
			if (ASMLog.getVerboseEnabled()) {
                ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors()PCI area is unsupported.");
            }
		} catch (SPException spe) {
			if (ASMLog.getWarningEnabled()) {
                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() caught " + spe);
            }
			
			if (ASMLog.getVerboseEnabled()) {
                spe.printStackTrace(ASMLog.verbose);
            }
		}
		
		try {
			sensorList.add(getSystemAmbientTemperatureSensor());
		} catch (CmdUnsupportedException cue) {
			if (ASMLog.getVerboseEnabled()) {
                ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() ambient is unsupported.");
            }
		} catch (SPException spe) {
			if (ASMLog.getWarningEnabled()) {
                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() caught " + spe);
            }
			
			if (ASMLog.getVerboseEnabled()) {
                spe.printStackTrace(ASMLog.verbose);
            }
		}
		
		try {
			sensorList.add(getExhaustTemperatureSensor());
		} catch (CmdUnsupportedException cue) {
			if (ASMLog.getVerboseEnabled()) {
                ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() exhaust is unsupported.");
            }
		} catch (SPException spe) {
			if (ASMLog.getWarningEnabled()) {
                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() caught " + spe);
            }
			
			if (ASMLog.getVerboseEnabled()) {
                spe.printStackTrace(ASMLog.verbose);
            }
		}
		
		try {
			sensorList.add(getBEMTemperatureSensor());
		} catch (CmdUnsupportedException cue) {
			if (ASMLog.getVerboseEnabled()) {
                ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() BEM is unsupported.");
                cue.printStackTrace(ASMLog.verbose);
            }
		} catch (SPException spe) {
			if (ASMLog.getWarningEnabled()) {
                ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTemperatureSensors() caught " + spe);
            }
			
			if (ASMLog.getVerboseEnabled()) {
                spe.printStackTrace(ASMLog.verbose);
            }
		}
		
		return sensorList;
	}
	
	/**
	 * Returns a Collection of TemperatureSensors from the specified location.<P>
	 * 
	 * @param location the location
	 * @return a Collection of TemperatureSensor instances.
	 *  @throws SPException
	 */
	public Collection getTemperatureSensors(byte location) throws SPException {
		return getTempSensorsForLocation(location);
	}
	
	/**
	 * Returns a TemperatureSensor matching the specified slot and location.<P>
	 * 
	 * @param slot the slot of the TemperatureSensor
	 * @param location the location of the TemperatureSensor
	 * @return a TemperatureSensor matching the specified slot and location
	 */
	public TemperatureSensor getTemperatureSensor(int slot, byte location) throws SPException {
		// A slot lookup uses type 0. At the planar location type 0 has no reading and getReading
		// throws DataInvalidException, so planar sensors need the type overload.
		return getTempSensorHelper(0, location, slot);
	}
	
	/**
	 * Returns a TemperatureSensor matching the specified location and type.<P>
	 * 
	 * @param location the location of the TemperatureSensor
	 * @param type the type of temperature
	 * @return a TemperatureSensor matching the specified location and type
	 * @throws SPException 
	 */
	public TemperatureSensor getTemperatureSensor(byte location, int type) throws SPException {
		// A type lookup uses index 0. The overloads differ only in argument order, e.g.
		// getTemperatureSensor((byte) 1, 3) selects the planar CPU area.
		return getTempSensorHelper(type, location, 0);
	}
	
	/**
	 * method to get an <code>Collection</code> of <code>TemperatureSensor</code> objects
	 * for all CPU's in the system
	 * 
	 * @return Collection of all CPU sensors
	 * @throws SPException
	 */
	public Collection getCPUTemperatureSensors() throws SPException {
		return getTempSensorsForCPU(null);
	}
	
	/**
	 * method to get an <code>TemperatureSensor</code> object
	 * correlating with the CPU slot specified
	 * 
	 * @param slot the slot of the CPU
	 * @return CPU sensor for the specified slot
	 * @throws SPException
	 */
	public TemperatureSensor getCPUTemperatureSensor(int slot) throws SPException {
		return getTempSensorHelper(0, 
				(byte) 2, slot);
	}
	
	/**
	 * method to get an <code>Collection</code> of <code>TemperatureSensor</code> objects
	 * for all Power Supplies in the system
	 * 
	 * @return Collection of all Power Supply sensors
	 * @throws SPException
	 */
	public Collection getPSTemperatureSensors() throws SPException {
		return getTempSensorsForPS(null);
	}
	
	/**
	 * method to get an <code>TemperatureSensor</code> object
	 * correlating with the Power Supply specified
	 * 
	 * @param slot the slot of the Power Supply
	 * @return Power Supply sensor for the specified slot
	 * @throws SPException
	 */
	public TemperatureSensor getPSTemperatureSensor(int slot) throws SPException {
		return getTempSensorHelper(0,
				(byte) 3, slot);
	}
	
	/**
	 * method to get an <code>Collection</code> of <code>TemperatureSensor</code> objects
	 * for all DASD's in the system
	 * 
	 * @return Collection of all DASD sensors
	 * @throws SPException
	 */
	public Collection getDASDTemperatureSensors() throws SPException {
		return getTempSensorsForDASD(null);
	}
	
	/**
	 * method to get an <code>TemperatureSensor</code> object
	 * correlating with the DASD specified
	 * 
	 * @param slot the slot of the DASD
	 * @return DASD sensor for the specified slot
	 * @throws SPException
	 */
	public TemperatureSensor getDASDTemperatureSensor(int slot) throws SPException {
		return getTempSensorHelper(0,
				(byte) 4, slot);
	}
	
	/**
	 * method to get an <code>TemperatureSensor</code> object
	 * for the system ambient
	 * 
	 * @return system ambient sensor
	 * @throws SPException
	 */
	public TemperatureSensor getSystemAmbientTemperatureSensor() throws SPException {
		return getTempSensorHelper(7, 
    		(byte) 5, 
    		0);
	}
	
	/**
	 * method to get an <code>Collection</code> of <code>TemperatureSensor</code> objects
	 * for all of the planar sensors in the system.
	 * 
	 * @return Collection of all planar sensors
	 * @throws SPException
	 */
	public Collection getPlanarTemperatureSensors() throws SPException {
		return getTempSensorsForLocation((byte) 1);
	}
	
	/**
	 * method to get an <code>TemperatureSensor</code> object
	 * for the center board
	 * 
	 * @return center board sensor
	 * @throws SPException
	 */
	public TemperatureSensor getCenterTemperatureSensor() throws SPException {
		return getTempSensorHelper(1, 
    		(byte) 1, 
    		0);
	}
	
	/**
	 * method to get an <code>TemperatureSensor</code> object
	 * for the mgmt hw
	 * 
	 * @return mgmt hw sensor
	 * @throws SPException
	 */
	public TemperatureSensor getMgmtHwTemperatureSensor() throws SPException {
		return getTempSensorHelper(2, 
			(byte) 1, 
			0);
	}
	
	/**
	 * method to get an <code>TemperatureSensor</code> object
	 * for the IO Area
	 * 
	 * @return IO area sensor
	 * @throws SPException
	 */
	public TemperatureSensor getIOAreaTemperatureSensor() throws SPException {
		return getTempSensorHelper(5, 
			(byte) 1, 
			0);
	}
	
	/**
	 * method to get an <code>TemperatureSensor</code> object
	 * for the CPU Area
	 * 
	 * @return CPU area sensor
	 * @throws SPException
	 */
	public TemperatureSensor getCPUAreaTemperatureSensor() throws SPException {
		return getTempSensorHelper(3, 
			(byte) 1, 
			0);
	}
	
	/**
	 * method to get an <code>TemperatureSensor</code> object
	 * for the PCI Area
	 * 
	 * @return PCI area sensor
	 * @throws SPException
	 */
	public TemperatureSensor getPCIAreaTemperatureSensor() throws SPException {
		return getTempSensorHelper(4, 
			(byte) 1, 
			0);
	}
	
	/**
	 * method to get an <code>TemperatureSensor</code> object
	 * for the Memory Area
	 * 
	 * @return memory area sensor
	 * @throws SPException
	 */
	public TemperatureSensor getMemoryAreaTemperatureSensor() throws SPException {
		return getTempSensorHelper(6, 
			(byte) 1, 
			0);
	}
	
	/**
	 * method to get an <code>TemperatureSensor</code> object
	 * for the EXHAUST (OUTPUT) Area
	 * 
	 * @return exhaust sensor
	 * @throws SPException
	 */
	public TemperatureSensor getExhaustTemperatureSensor() throws SPException {
		return getTempSensorHelper(0, 
			(byte) 7, 
			0);
	}
	
	/**
	 * method to get an <code>TemperatureSensor</code> object
	 * for the BEM Area
	 * 
	 * @return BEM sensor
	 * @throws SPException
	 */
	public TemperatureSensor getBEMTemperatureSensor() throws SPException {
		return getTempSensorHelper(0,
				(byte) 6, 
				0);
	}
	
	/**
	 * Returns the current temperature for the specified sensor, re-retrieving the reading.
	 * 
	 * @param sensor the sensor.
	 * @return the current temperature for the specified sensor
	 */
	public double getCurrentReading(TemperatureSensor sensor) throws SPException {
		// Always goes to the hardware, even when the sensor is cached; the new reading is also
		// stored on the cached instance.
		return refreshReadingHelper(sensor).getLastReading();
	}
	
	/**
	 * Returns the current temperature for the specified sensor.
	 * The specified TemperatureSensor is "keyed" using a specified type, location, and slot.<P>
	 * 
	 * @param location the sensor location.
	 * @param type the type of temperature sensor.
	 * @param slot the sensor index.
	 * @return the current temperature for the specified sensor
	 * @throws SPException
	 */
	public double getCurrentReading(byte location, int type, int slot) throws SPException {
		return refreshReadingHelper(type, location, slot).getLastReading();
	}
	
	/**
	 * Returns the <code>TemperatureThresholds</code> for the specified sensor.
	 * 
	 * @param sensor the sensor.
	 * @return the TemperatureThresholds for the specified sensor
	 * @throws SPException
	 */
	public TemperatureThresholds getThresholds(TemperatureSensor sensor) throws SPException {
		// Thresholds come from the threshold cache, so they are read from the hardware once per
		// key.
		return getThresholdsHelper(sensor.getSensorType(), sensor.getSensorLocation(), sensor.getIndex());
	}
	
	/**
	 * Returns the <code>TemperatureThresholds</code> for the specified sensor.
	 * The specified TemperatureSensor is "keyed" using a specified type, location, and slot.<P>
	 * 
	 * @param location the sensor location.
	 * @param type the type of temperature sensor.
	 * @param slot the sensor index.
	 * @return the TemperatureThresholds for the specified sensor
	 * @throws SPException
	 */
	public TemperatureThresholds getThresholds(byte location, int type, int slot) throws SPException {
		return getThresholdsHelper(type, location, slot);
	}
	
	/**
	 * Refreshes (re-retrieves) the readings for the specified Collection
	 * of TemperatureSensor objects and returns those sensors.<P>
	 * 
	 * Sensors whose reading cannot be refreshed are left out of the result.<P>
	 * 
	 * @param tempSensors the Collection of TemperatureSensor objects for which to refresh
	 * the readings.
	 * @return the refreshed TemperatureSensor objects.
	 * @see java.util.Collection
	 * @see TemperatureSensor
	 *
	 */
	public Collection refreshReadings(Collection tempSensors) throws SPException {
		Collection retval = new java.util.ArrayList();
		Iterator i = tempSensors.iterator();
		
		while (i.hasNext()) {
			try {
				// The refresh returns the cached instance for the sensor's key, which may be a
				// different object from the one passed in. A sensor whose refresh throws
				// SPException is left out, and the result keeps the input order.
				retval.add(refreshReadingHelper((TemperatureSensor)i.next()));
				
			} catch (SPException spe) {
			}
		}
		
		return retval;
	}
	
/********************************************************************************************
 * Internal Methods
 ********************************************************************************************/
	/**
	 * Returns a Collection of TemperatureSensors from the specified location.<P>
	 */
	protected Collection getTempSensorsForLocation(byte location) throws SPException {
		int numTemps = 0;
		Collection sensorList = new ArrayList(numTemps);
		int slot = 0;
		
		for (int i = 0; i < numTemps; i++) {
			// Slots are 1-based, as in the bulk helpers.
			slot = i+1;
			
			try {
				sensorList.add(getTempSensorHelper(0, location, slot));
				
			} catch (SPException spe) {
				// A slot that cannot be read is logged and skipped, and the remaining slots of the
				// location are still tried.
				ASMLog.info.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorsForLocation(): Could not get sensor for location "
						+ location + " at index " + (slot));
			}
		}
		
		return sensorList;
	}
	
	/**
	 * helper to get an <code>Collection</code> of <code>TemperatureSensor</code> objects
	 * for all CPU's in the system, reading all CPU temperatures at once.
	 * 
	 * @return Collection of all CPU sensors
	 */
	protected Collection getTempSensorsForCPU(Collection sensors) {		
		// With null a new collection is started; otherwise sensors are appended to the caller's
		// collection, which is also the return value.
		if (null == sensors) {
            sensors = new ArrayList();
        }
		
		try {			
			double[] currentReadings = cpuTempProvider.cpuCurrentTemperatures();
			TemperatureThresholds[] thresholds = null;
			
			try {
				thresholds = cpuTempProvider.cpuTemperatureThresholds();
			
			} catch (CmdUnsupportedException cue) {
				ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorsForCPU(): failed to find thresholds");
				thresholds = new TemperatureThresholds[0];
			}
			
			TemperatureSensor retVal = null;
			
			// Per-CPU queries with 1-based slots are used when the bulk threshold query was
			// unsupported (empty array) or its size disagrees with the readings.
			if (currentReadings.length != thresholds.length) {
				thresholds = new TemperatureThresholds[currentReadings.length];
				TemperatureThresholds emptyThreshold = new TemperatureThresholds();
				
				for (int i = 0; i < thresholds.length; i++) {
					try {
						thresholds[i] = cpuTempProvider.cpuTemperatureThresholds(i+1);

					} catch (CmdUnsupportedException cue) {
						ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorsForCPU(): failed to find threshold for CPU " + i);
						// One shared empty instance stands in for every CPU whose thresholds are
						// unsupported.
						thresholds[i] = emptyThreshold;
					}
				}
			}
			
			double unknown = cpuTempProvider.getCPUDefaultTemperatureValue();
			
			for (int i = 0; i < currentReadings.length; i++) {
				// A reading equal to the provider's default value means unknown and is skipped.
				// Slots still follow array position, so readings {40, default, 45} yield sensors
				// for slots 1 and 3 only.
				if (unknown != currentReadings[i]) {
					retVal = normalizeSensor(new TemperatureSensor(0, 
							(byte) 2, i+1, thresholds[i], currentReadings[i], (byte) 1));
						sensors.add(retVal);
						// Cached under the key that getCPUTemperatureSensor(i+1) builds, so later
						// single lookups refresh this object rather than rebuilding it.
						tempSensorCache.put(makeKey(0, (byte) 2, i+1), retVal);
				} else
					ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorsForCPU()  unknown reading for cpu " + (i+1));
			}//end for
		} catch (SPException spe) {
			// An SPException ends the CPU pass. The caller's collection is still returned, so the
			// other sensor groups can still be read.
			ASMLog.error.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorsForCPU() failed " + spe);	
		}//end try catch
		
		return sensors;
	}
	
	/**
	 * helper to get an <code>Collection</code> of <code>TemperatureSensor</code> objects
	 * for all DASD's in the system, reading all DASD temperatures at once.
	 * 
	 * @return Collection of all DASD sensors
	 */
	protected Collection getTempSensorsForDASD(Collection sensors) {		
		if (null == sensors) {
            sensors = new ArrayList();
        }
		
		try {			
			double[] currentReading = dasdTempProvider.dasdCurrentTemperatures();
			TemperatureThresholds thresholds = null;
			
			try {
				// A single thresholds object from the bulk query is shared by all DASD sensors.
				thresholds = dasdTempProvider.dasdTemperatureThresholds();
			
			} catch (CmdUnsupportedException cue) {
				ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorsForDASD(): failed to find thresholds");
				thresholds = new TemperatureThresholds();
			}
			
			TemperatureSensor retVal = null;
			
			int length = currentReading.length;
			double defaultValue = dasdTempProvider.getDASDDefaultTemperatureValue();
			
			for (int i = 0; i < length; i++) {
				// Readings equal to the default value are unknown and skipped, and slot numbers
				// still follow array position.
				if (defaultValue != currentReading[i]) {
					retVal = normalizeSensor(new TemperatureSensor(0, 
							(byte) 4, i+1, thresholds, currentReading[i], (byte) 1));
						sensors.add(retVal);
						tempSensorCache.put(makeKey(0, (byte) 4, i+1), retVal);
				}//end if
			}//end for
		} catch (SPException spe) {
			ASMLog.error.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorsForDASD() failed " + spe);	
		}//end try catch
		
		return sensors;
	}
	
	/**
	 * helper to get an <code>Collection</code> of <code>TemperatureSensor</code> objects
	 * for all power supplies in the system, reading all power supply temperatures at once.
	 * 
	 * @return Collection of all Power Supply sensors
	 */
	protected Collection getTempSensorsForPS(Collection sensors) {
		if (null == sensors) {
            sensors = new ArrayList();
        }
		
		try {
			// Power supplies have no thresholds here, so all of them share one empty instance.
			// This matches getThresholdsHelper, which returns empty thresholds for this location.
			TemperatureThresholds emptyThreshold = new TemperatureThresholds();
			double[] currentReading = psTempProvider.psCurrentTemperatures();
			TemperatureSensor retVal = null;
			
			int length = currentReading.length;
			double defaultValue = psTempProvider.getPSDefaultTemperatureValue();
			
			for (int i = 0; i < length; i++) {
				if (defaultValue != currentReading[i]) {
					retVal = normalizeSensor(new TemperatureSensor(0, 
							(byte) 3, i+1, emptyThreshold, currentReading[i], (byte) 1));
						sensors.add(retVal);
						tempSensorCache.put(makeKey(0, (byte) 3, i+1), retVal);
				}//end if
			}//end for
		} catch (SPException spe) {
			ASMLog.error.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorsForPS() failed " + spe);	
		}//end try catch
		
		return sensors;
	}
	
	/**
	 * Helper method to get the TemperatureSensor matching the temperature specified by the input parameters.
	 * Cached sensors get their reading refreshed; others are read and cached.
	 */
	protected TemperatureSensor getTempSensorHelper(int type, byte location, int index) throws SPException {		
		if (ASMLog.getVerboseEnabled()) {
            ASMLog.verbose.println(new StringBuffer("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorHelper() type = ").append(type).append(", location = ").append(location).append(", index = ").append(index));
        }
		
		TemperatureSensor retVal = (TemperatureSensor)tempSensorCache.get(makeKey(type, location, index));
		
		if (null == retVal) {
			// A failing reading propagates and nothing is cached for this key.
			double currentReading = getReading(type, location, index);
			TemperatureThresholds thresholds = null;
			
			try {
				thresholds = getThresholdsHelper(type, location, index);
			
			} catch (SPException spe) {
				// A threshold failure does not stop the sensor from being built; it gets empty
				// thresholds instead.
				ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorHelper(): Caught Exception! : " + spe);
				thresholds = new TemperatureThresholds();
			}
			
			retVal = normalizeSensor(new TemperatureSensor(type, location, index, thresholds, currentReading, (byte) 1));
			
				tempSensorCache.put(makeKey(type, location, index), retVal);
		} else {
			ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getTempSensorHelper(): retreived TemperatureSensor with key " + makeKey(type, location, index) + " from cache!");
			// On a cache hit the cached object is refreshed in place, so every caller holding it
			// sees the new reading.
			retVal = refreshReadingHelper(retVal);
		}
		
		return retVal;
	}
	
	/**
	 * Helper method to get the thresholds for the specified sensor, using the cache if possible.
	 */
	protected TemperatureThresholds getThresholdsHelper(int type, byte location, int index) throws SPException {
		TemperatureThresholds retVal = (TemperatureThresholds)tempThreshCache.get(makeKey(type, location, index));
		
		// Provider failures below are logged and answered with the empty TemperatureThresholds
		// created here, not rethrown.
		if (null == retVal) {
		
			retVal = new TemperatureThresholds();
			TemperatureThresholds newVal = null;
			// The index is narrowed to a byte, so indices above 127 wrap, e.g. 200 becomes -56.
			byte slot = (byte)index;
			
			try {
				switch (location) {
				
				case 3: // power supply
					ASMLog.error.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getThresholdsHelper(): Location Power Supply has no thresholds");
					break;

				case 4: // DASD
					retVal = dasdTempProvider.dasdTemperatureThresholds(slot);
					break;

				case 1: // planar
					// Get the planar area thresholds
					switch (type) {
					
					case 1:
						retVal = sysTempProvider.centerCardTemperatureThresholds();
						break;

					case 2:
						retVal = sysTempProvider.serviceProcessorTemperatureThresholds();
						break;

					case 5:
							retVal = sysTempProvider.ioAreaTemperatureThresholds();
						break;

					case 3:
							retVal = sysTempProvider.cpuAreaTemperatureThresholds();
						break;

					case 4:
							retVal = sysTempProvider.pciAreaTemperatureThresholds();
						break;

					case 6:
							retVal = sysTempProvider.memAreaTemperatureThresholds();

						break;

					default:
						ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getThresholdsHelper(): unrecognized planar temperature type");
					}
					break;

					// These cases belong to the outer switch on location, not to the planar type
					// switch. The inner switch closes just above and the planar case's own break
					// follows it, whatever the indentation suggests.
					case 7: // exhaust
							retVal = sysTempProvider.exhaustTemperatureThresholds();
						break;
					case 6: // BEM
						retVal = sysTempProvider.BEMTemperatureThresholds();
						break;
					case 2: // CPU
						retVal = cpuTempProvider.cpuTemperatureThresholds(slot);
						break;
					case 5: // system
						retVal = sysTempProvider.systemAmbientTemperatureThresholds();
						break;	
					
					default:
						ASMLog.error.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getThresholdsHelper(): unrecognized location");
				}//end switch
			} catch (SPException spe) {
				ASMLog.warning.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.getThresholdsHelper() caught " + spe);
				spe.printStackTrace(ASMLog.warning);
			}//end try catch
			
			// Empty thresholds from a failed, unsupported or unrecognized query are cached too, so
			// that key is not queried again for the lifetime of this provider.
			tempThreshCache.put(makeKey(type, location, index), retVal);
		}//end if
		
		return retVal;
	}
	
	/**
	 * helper to refresh (h/w re-retrieving the reading) the current reading for the specified sensor
	 */
	protected TemperatureSensor refreshReadingHelper(TemperatureSensor sensor) throws SPException {
		return refreshReadingHelper(sensor.getSensorType(), sensor.getSensorLocation(), sensor.getIndex());
	}
	
	/**
	 * helper to refresh (h/w re-retrieving the reading) the current reading for the sensor 
	 * matching the supplied type, location, index
	 */
	protected TemperatureSensor refreshReadingHelper(int type, byte location, int index) throws SPException {
		TemperatureSensor retVal = (TemperatureSensor)tempSensorCache.get(makeKey(type, location, index));
		
		// On a miss, getTempSensorHelper reads and caches the sensor. That method only comes back
		// here when the key is already cached, so the two helpers do not call each other
		// endlessly.
		if (null == retVal) 
			retVal = getTempSensorHelper(type, location, index);
		else {
			// Updates the cached instance in place; the put stores the same object again under the
			// same key.
			retVal.setCurrentReading(getReading(type, location, index));
			tempSensorCache.put(makeKey(type, location, index), retVal);
			ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.refreshReadingHelper(): retreived and refreshed TemperatureSensor with key " + makeKey(type, location, index) + " from cache!");
		}
		
		return retVal;
	}
	
	/**
	 * helper to get the reading
	 */
	protected double getReading(int type, byte location, int index) throws SPException {
		byte[] cmd = null;
		// Same byte narrowing as in getThresholdsHelper: index 200 reaches the provider as -56.
		byte slot = (byte)index;
		byte[] temp = null;
		
		switch (location) {
		
		case 3: // power supply
			return psTempProvider.psCurrentTemperatures(slot);

		case 4: // DASD
			return dasdTempProvider.dasdCurrentTemperatures(slot);

		case 1: // planar
									switch (type) {
									
									case 1:
										return sysTempProvider.centerCardTemperature();

									case 2:
										return sysTempProvider.serviceProcessorTemperature();

									case 5:
											return sysTempProvider.ioAreaTemperature();

									case 3:
											return sysTempProvider.cpuAreaTemperature();
										
									case 4:
											return sysTempProvider.pciAreaTemperature();
									case 6:
											return sysTempProvider.memAreaTemperature();
									default:
										// Planar types outside 1 to 6, including 0, throw here,
										// while getThresholdsHelper only logs the same case.
										throw new DataInvalidException("query for unsupported area");
									}
			
		case 7: // exhaust
							return sysTempProvider.exhaustTemperature();
		case 6: // BEM
			return sysTempProvider.BEMTemperature();
		case 2: // CPU
			return cpuTempProvider.cpuCurrentTemperatures(slot);
		case 5: // system
			return sysTempProvider.systemAmbientTemperature();
		
		default:
			// Unknown locations throw here, while getThresholdsHelper logs them and returns empty
			// thresholds.
			throw new DataInvalidException("query for unsupported location");
		}//end switch
	}
	
	/**
	 * creates and returns a unique key for the specified TemperatureSensor
	 */
	protected static String makeKey(TemperatureSensor sensor) {
		return makeKey(sensor.getSensorType(), sensor.getSensorLocation(), sensor.getIndex());
	}
	
	/**
	 * creates and returns a unique key for the specified TemperatureSensor
	 * that will correctly and accurately key the data in the method regardless
	 * of what information is (not) supplied or (un)relevant.
	 * (example, type is unimportant & thus should be "normalized" to 0 if
	 * the info you supplied isnt important/represent an individual sensor)
	 */
	protected static String makeKey(int type, byte location, int index) {
		// normalize the (in)significant values or else multiple "copies" 
		// of the same object in cache bc of insignificant value differences
		
		int keyType = indexToType(type, location, index);
		// When the key type differs from the caller's type, the slot is already carried in the
		// type, so the index is zeroed. For example, CPU slot 2 asked with type 0 gives key type 2
		// and index 0, "type:2::location:2::index:0". That is the same key the bulk CPU read
		// stores for slot 2, so single lookups hit sensors cached by the bulk read.
		if (type != keyType) {
            index = 0;
        }
			
		type = keyType;
		
		StringBuffer key = new StringBuffer();
		key.append("type:");
		key.append(type);
		key.append("::location:");
		key.append(location);
		key.append("::index:");
		key.append(index);
		
		return key.toString();
	}
	
	/**
	 * Determines the value of the "type" parameter used for keying, based on
	 * the specified location and index.
	 * For planar and system locations the type is kept; for CPU, power supply
	 * and DASD locations the index is used as the type; any other location yields 0.
	 */
	protected static int indexToType(int type, byte location, int index) {
		// Starts from the caller's type, which the planar and system locations keep. The center
		// card keys as "type:1::location:1::index:0".
		int retval = type;
		
		switch (location) {
		
		// System keeps both type and index, so the ambient sensor keys as
		// "type:7::location:5::index:0".
		case 5: // system
			
		break;
		
		
		case 1: // planar
			// keep type and use normalized index	
			break;
			
		// For CPU, DASD and power supply the slot becomes the key type, e.g. DASD slot 4 keys as
		// type 4, index 0.
		case 2: // CPU
			retval = index;
			break;
			
		case 4: // DASD
			retval = index;
			break;

		case 3: // power supply
			retval = index;
			break;
			
		// Exhaust, BEM and unknown locations key with type 0. Exhaust is asked with type 0 and
		// index 0, so its key is "type:0::location:7::index:0".
		default:
			retval = 0;
		}//end switch
		
		return retval;
	}
	
	/********************************************************************************************
	* Sick Sensor Normalization
	********************************************************************************************/
	
	public static TemperatureSensor normalizeSensor(TemperatureSensor sensor) { 
		if (ASMLog.getVerboseEnabled()) {
            ASMLog.verbose.println("LIB - SYS.HEALTH -- TemperatureSensorProvider.normalizeSensor() no-op version.");
        }
		
		// Returns the same instance unchanged. Every sensor built by this class passes through
		// here before it is cached.
		return sensor;
	}//end normalizeSensor
}//end class TemperatureSensorProvider
