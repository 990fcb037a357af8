package com.ibm.sysmgt.lib.system.health;

/**
* Subclass of the Sensor class for voltage sensors.
* The following voltage sensor types are supported:
* VOLTAGE_SENSOR_TYPE_5V        
* VOLTAGE_SENSOR_TYPE_3_3V      
* VOLTAGE_SENSOR_TYPE_12V       
* VOLTAGE_SENSOR_TYPE_NEG12V    
* VOLTAGE_SENSOR_TYPE_NEG5V     
* VOLTAGE_SENSOR_TYPE_2_5V      
* VOLTAGE_SENSOR_TYPE_1_5V      
* VOLTAGE_SENSOR_TYPE_1_8V      
* VOLTAGE_SENSOR_TYPE_5V_PCI    
* VOLTAGE_SENSOR_TYPE_5V_AUX    
* VOLTAGE_SENSOR_TYPE_3_3V_PCI  
* VOLTAGE_SENSOR_TYPE_3_3V_AUX  
* VOLTAGE_SENSOR_TYPE_1_25V     
* VOLTAGE_SENSOR_TYPE_12V_AUX   
* VOLTAGE_SENSOR_TYPE_2_5V_AUX  
* VOLTAGE_SENSOR_TYPE_1_3V      
* VOLTAGE_SENSOR_TYPE_12V_B     
* VOLTAGE_SENSOR_TYPE_12V_C     
* VOLTAGE_SENSOR_TYPE_SYSTEM_BATTERY    
* VOLTAGE_SENSOR_TYPE_TERMINATOR        
* VOLTAGE_SENSOR_TYPE_1V_AUX    
* VOLTAGE_SENSOR_TYPE_1_5V_AUX  
* VOLTAGE_SENSOR_TYPE_1_8V_AUX  
* VOLTAGE_SENSOR_TYPE_12V_D     
* VOLTAGE_SENSOR_TYPE_18V_REMOTE        
* VOLTAGE_SENSOR_TYPE_12V_REMOTE        
* VOLTAGE_SENSOR_TYPE_5V_REMOTE         
* VOLTAGE_SENSOR_TYPE_3_3V_REMOTE       
* VOLTAGE_SENSOR_TYPE_2_5V_REMOTE       
* VOLTAGE_SENSOR_TYPE_1_8V_REMOTE       
* VOLTAGE_SENSOR_TYPE_POS1_2V   
* VOLTAGE_SENSOR_TYPE_POS12V_IO 
* VOLTAGE_SENSOR_TYPE_POS5V_IO  
* VOLTAGE_SENSOR_TYPE_POS3_3V_IO        
* VOLTAGE_SENSOR_TYPE_POS2_5V_IO        
* VOLTAGE_SENSOR_TYPE_POS1_8V_IO        
* VOLTAGE_SENSOR_TYPE_POS1_5V_IO        
* VOLTAGE_SENSOR_TYPE_NEG5V_IO  
* VOLTAGE_SENSOR_TYPE_POS12V_IO_STANDBY
* VOLTAGE_SENSOR_TYPE_POS3_3V_IO_STANDBY        
* VOLTAGE_SENSOR_TYPE_POS2_5V_IO_STANDBY        
* VOLTAGE_SENSOR_TYPE_1_5V_REMOTE
* 
*/
    
public class VoltageSensor extends Sensor {

    /**
     * Constant representing a voltage of 5.0V
     */
    public final static Double VOLTAGE_VALUE_5V = new Double(5.0);
    /**
     * Constant representing a voltage of 3.0V
     */
    public final static Double VOLTAGE_VALUE_3V = new Double(3.0);
    /**
     * Constant representing a voltage of 3.3V
     */
    public final static Double VOLTAGE_VALUE_3_3V = new Double(3.3);
    /**
     * Constant representing a voltage of 12.0V
     */
    public final static Double VOLTAGE_VALUE_12V = new Double(12.0);
    /**
     * Constant representing a voltage of -12.0V
     */
    public final static Double VOLTAGE_VALUE_NEG12V = new Double(-12.0);
    /**
     * Constant representing a voltage of -5.0V
     */
    public final static Double VOLTAGE_VALUE_NEG5V = new Double(-5.0);
    /**
     * Constant representing a voltage of 2.5V
     */
    public final static Double VOLTAGE_VALUE_2_5V = new Double(2.5);
    /**
     * Constant representing a voltage of 1.0V
     */
    public final static Double VOLTAGE_VALUE_1V = new Double(1.0);
    /**
     * Constant representing a voltage of 1.5V
     */
    public final static Double VOLTAGE_VALUE_1_5V = new Double(1.5);
    /**
     * Constant representing a voltage of 1.8V
     */
    public final static Double VOLTAGE_VALUE_1_8V = new Double(1.8);
    /**
     * Constant representing a voltage of 1.25V
     */
    public final static Double VOLTAGE_VALUE_1_25V = new Double(1.25);
    /**
     * Constant representing a voltage of 1.3V
     */
    public final static Double VOLTAGE_VALUE_1_3V = new Double(1.3);
    /**
     * Constant representing a voltage of 18.0V
     */
    public final static Double VOLTAGE_VALUE_18V = new Double(18.0);
    /**
     * Constant representing a voltage of 1.2V
     */
    public final static Double VOLTAGE_VALUE_1_2V = new Double(1.2);
    /**
     * Constant representing a voltage of -1.5V
     */
    public final static Double VOLTAGE_VALUE_NEG1_5V = new Double(-1.5);
    
    /**
     *  Constant representing the System Board
     */    
    public final static byte VOLTAGE_SENSOR_LOCATION_SYSTEM_BOARD = 1;
    /**
     *  Constant representing a Voltage Regulated Module
     */    
    public final static byte VOLTAGE_SENSOR_LOCATION_VRM = 2;
    /**
     *  Constant representing the Power Supply
     */    
    public final static byte VOLTAGE_SENSOR_LOCATION_POWER_SUPPLY = 3;
    
    /**
     *  Constant representing a voltage sensor of type 5V
     */    
    public final static int VOLTAGE_SENSOR_TYPE_5V = 0;
    /**
     *  Constant representing a voltage sensor of type 3.3V
     */    
    public final static int VOLTAGE_SENSOR_TYPE_3_3V = 1;
    /**
     *  Constant representing a voltage sensor of type 12V
     */    
    public final static int VOLTAGE_SENSOR_TYPE_12V = 2;
    /**
     *  Constant representing a voltage sensor of type -12V
     */    
    public final static int VOLTAGE_SENSOR_TYPE_NEG12V = 3;
    /**
     *  Constant representing a voltage sensor of type -5V
     */    
    public final static int VOLTAGE_SENSOR_TYPE_NEG5V = 4;
    /**
     *  Constant representing a voltage sensor of type 2.5V
     */    
    public final static int VOLTAGE_SENSOR_TYPE_2_5V = 5;
    /**
     *  Constant representing a voltage sensor of type 1.5V
     */    
    public final static int VOLTAGE_SENSOR_TYPE_1_5V = 6;

    
    /**
     *  Constant representing a voltage sensor of type 1.8V
     */
    public final static int VOLTAGE_SENSOR_TYPE_1_8V = 7;
    /**
     *  Constant representing a voltage sensor of type PCI 5V
     */
    public final static int VOLTAGE_SENSOR_TYPE_5V_PCI = 8;
    /**
     *  Constant representing a voltage sensor of type AUX 5V
     */
    public final static int VOLTAGE_SENSOR_TYPE_5V_AUX = 9;
    /**
     *  Constant representing a voltage sensor of type PCI 3.3V
     */
    public final static int VOLTAGE_SENSOR_TYPE_3_3V_PCI = 10;
    /**
     *  Constant representing a voltage sensor of type AUX 3.3V
     */
    public final static int VOLTAGE_SENSOR_TYPE_3_3V_AUX = 11;
    /**
     *  Constant representing a voltage sensor of type 1.25V
     */
    public final static int VOLTAGE_SENSOR_TYPE_1_25V = 12;
    /**
     *  Constant representing a voltage sensor of type AUX 12V
     */
    public final static int VOLTAGE_SENSOR_TYPE_12V_AUX = 13;
    /**
     *  Constant representing a voltage sensor of type AUX 2.5V
     */
    public final static int VOLTAGE_SENSOR_TYPE_2_5V_AUX = 14;
    /**
     *  Constant representing a voltage sensor of type 1.3V
     */
    public final static int VOLTAGE_SENSOR_TYPE_1_3V = 15;
    /**
     *  Constant representing a voltage sensor of type 12V B
     */
    public final static int VOLTAGE_SENSOR_TYPE_12V_B = 16;
    /**
     *  Constant representing a voltage sensor of type 12V C
     */
    public final static int VOLTAGE_SENSOR_TYPE_12V_C = 17;
    /**
     *  Constant representing a voltage sensor of type System Battery
     */
    public final static int VOLTAGE_SENSOR_TYPE_SYSTEM_BATTERY = 18;
    /**
     * Type values run consecutively from 0 to 41, with this one at 19. Keep them unique, because a
     * sensor stores its type as a plain int and nothing here checks it.
     */
    public final static int VOLTAGE_SENSOR_TYPE_TERMINATOR = 19;
    /**
     *  Constant representing a voltage sensor of type AUX 1.0V
     */
    public final static int VOLTAGE_SENSOR_TYPE_1V_AUX = 20;
    /**
     *  Constant representing a voltage sensor of type AUX 1.5V
     */
    public final static int VOLTAGE_SENSOR_TYPE_1_5V_AUX = 21;
    /**
     *  Constant representing a voltage sensor of type AUX 1.8V
     */
    public final static int VOLTAGE_SENSOR_TYPE_1_8V_AUX = 22;
    /**
     *  Constant representing a voltage sensor of type 12V D
     */
    public final static int VOLTAGE_SENSOR_TYPE_12V_D = 23;
    /**
     *  Constant representing a voltage sensor of type 18V Remote
     */
    public final static int VOLTAGE_SENSOR_TYPE_18V_REMOTE = 24;
    /**
     *  Constant representing a voltage sensor of type 12V Remote
     */
    public final static int VOLTAGE_SENSOR_TYPE_12V_REMOTE = 25;
    /**
     *  Constant representing a voltage sensor of type 5V Remote
     */
    public final static int VOLTAGE_SENSOR_TYPE_5V_REMOTE = 26;
    /**
     *  Constant representing a voltage sensor of type 3.3V Remote
     */
    public final static int VOLTAGE_SENSOR_TYPE_3_3V_REMOTE = 27;
    /**
     *  Constant representing a voltage sensor of type 2.5V Remote
     */
    public final static int VOLTAGE_SENSOR_TYPE_2_5V_REMOTE = 28;
    /**
     *  Constant representing a voltage sensor of type 1.8V Remote
     */
    public final static int VOLTAGE_SENSOR_TYPE_1_8V_REMOTE = 29;
    /**
     *  Constant representing a voltage sensor of type Positive 1.2V
     */
    public final static int VOLTAGE_SENSOR_TYPE_POS1_2V = 30;
    /**
     *  Constant representing a voltage sensor of type positive 12 volt IO
     */
    public final static int VOLTAGE_SENSOR_TYPE_POS12V_IO = 31;
    /**
     *  Constant representing a voltage sensor of type positive 5 volt IO
     */
    public final static int VOLTAGE_SENSOR_TYPE_POS5V_IO = 32;
    /**
     *  Constant representing a voltage sensor of type positive 3.3 volt IO
     */
    public final static int VOLTAGE_SENSOR_TYPE_POS3_3V_IO = 33;
    /**
     *  Constant representing a voltage sensor of type positive 2.5 volt IO
     */
    public final static int VOLTAGE_SENSOR_TYPE_POS2_5V_IO = 34;
    /**
     *  Constant representing a voltage sensor of type positive 1.8 volt IO
     */
    public final static int VOLTAGE_SENSOR_TYPE_POS1_8V_IO = 35;
    /**
     *  Constant representing a voltage sensor of type positive 1.5 volt IO
     */
    public final static int VOLTAGE_SENSOR_TYPE_POS1_5V_IO = 36;
    /**
     *  Constant representing a voltage sensor of type negative 5 volt IO
     */
    public final static int VOLTAGE_SENSOR_TYPE_NEG5V_IO = 37;
    /**
     *  Constant representing a voltage sensor of type positive 12 volt standby IO
     */
    public final static int VOLTAGE_SENSOR_TYPE_POS12V_IO_STANDBY = 38;
    /**
     *  Constant representing a voltage sensor of type positive 3.3 volt standby IO
     */
    public final static int VOLTAGE_SENSOR_TYPE_POS3_3V_IO_STANDBY = 39;
    /**
     *  Constant representing a voltage sensor of type positive 2.5 volt standby IO
     */
    public final static int VOLTAGE_SENSOR_TYPE_POS2_5V_IO_STANDBY = 40;
    /**
     *  Constant representing a voltage sensor of type 1.5V Remote
     */
    public final static int VOLTAGE_SENSOR_TYPE_1_5V_REMOTE = 41;

    /**
     *  Constant representing a power supply voltage sensor of type 5V
     */    
    public final static int VOLTAGE_SENSOR_PS_5V = 0;
    /**
     *  Constant representing a power supply voltage sensor of type 3V
     */    
    public final static int VOLTAGE_SENSOR_PS_3V = 1;
    /**
     *  Constant representing a power supply voltage sensor of type 12V
     */    
    public final static int VOLTAGE_SENSOR_PS_12V = 2;
    /**
     *  Constant representing a power supply voltage sensor of type -12V
     */    
    public final static int VOLTAGE_SENSOR_PS_NEG12V = 3;
    /**
     *  Constant representing a power supply voltage sensor of type -5V
     */    
    public final static int VOLTAGE_SENSOR_PS_NEG5V = 4;
    /**
     *  Constant representing a power supply voltage sensor of type 2.5V
     */    
    public final static int VOLTAGE_SENSOR_PS_2_5V = 5;

    /**
     * Units codes start at 1. VOLTS and MILLIVOLTS are the only values defined here, and the
     * constructors do not check the units argument against them.
     */
    public final static byte VOLTAGE_SENSOR_UNITS_VOLTS = 1;
    public final static byte VOLTAGE_SENSOR_UNITS_MILLIVOLTS = 2;
    /**
     * DEFAULT is the same as VOLTS. Changing it changes the units recorded by every constructor
     * that takes no units argument.
     */
    public final static byte VOLTAGE_SENSOR_UNITS_DEFAULT = VOLTAGE_SENSOR_UNITS_VOLTS;

     /**
     *
     * @param sensorType  voltage sensor type
     * @param sensorLocation  System board, vrm, power supply
     * @param sensorNumber  sensor number
     * @param thresholds  VoltageThresholds object
     * @param currentReading  current reading in volts
     */
    public
    VoltageSensor(int sensorType, byte sensorLocation, int sensorNumber, VoltageThresholds thresholds, double currentReading) {
        // No units argument is taken, so currentReading is recorded as volts. sensorType and
        // sensorLocation are passed on without checking them against the constants above.
        super(sensorType, sensorLocation, sensorNumber, thresholds, currentReading, VOLTAGE_SENSOR_UNITS_DEFAULT);
    }

    /**
     *
     * @param sensorType  voltage sensor type
     * @param sensorLocation  System board, vrm, power supply
     * @param sensorNumber  sensor number
     * @param thresholds  VoltageThresholds object
     * @param currentReading  current reading in volts
     * @param unitsOfMeasure  The units of measure used by this sensor
     */
    public
    VoltageSensor(int sensorType, byte sensorLocation, int sensorNumber, VoltageThresholds thresholds, double currentReading, byte unitsOfMeasure) {
        // unitsOfMeasure is passed on unchanged. The caller must give the units currentReading is
        // actually in, because the reading is not converted here.
        super(sensorType, sensorLocation, sensorNumber, thresholds, currentReading, unitsOfMeasure);
    }

    /**
     *
     * @param sensorType  voltage sensor type
     * @param sensorLocation  System board, vrm, power supply
     * @param sensorNumber  the sensor number
     */
    public
    VoltageSensor(int sensorType, byte sensorLocation, int sensorNumber) {
        // This Sensor constructor takes no reading, thresholds or units. The default units are
        // therefore assigned on the next line, replacing any value Sensor set.
        super(sensorType, sensorLocation, sensorNumber);
        unitsOfMeasure = VOLTAGE_SENSOR_UNITS_DEFAULT;
    }

}
