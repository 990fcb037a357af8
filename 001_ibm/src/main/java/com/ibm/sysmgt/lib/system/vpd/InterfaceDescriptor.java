/*
 * Holds one protocol code and one speed code for a module interface. Both are set once in the
 * constructor and read back through two getters. Neither value is checked, so any byte is kept as
 * given.
 */
package com.ibm.sysmgt.lib.system.vpd;

/**
 * All information describing an interface of a module
 *
 */
public class InterfaceDescriptor {

   /**
    * Speed codes are not ordered by rate: 3.0 Gbit is 0x06, above 5.0 Gbit at 0x05, so compare
    * them only for equality.
    */
   public static final byte SPEED_1_0GBIT =       0x01;
   public static final byte SPEED_2_0GBIT =       0x02;
   public static final byte SPEED_2_5GBIT =       0x03;
   public static final byte SPEED_4_0GBIT =       0x04;
   public static final byte SPEED_5_0GBIT =       0x05;
   public static final byte SPEED_3_0GBIT =       0x06;
   public static final byte SPEED_6_0GBIT =       0x07;
   public static final byte SPEED_10_0GBIT =      0x0A;
   public static final byte SPEED_100MBIT =       0x0E;
   public static final byte SPEED_LOW_SPEED =     0x0F;


   /**
    * Protocol codes use only the upper four bits and speed codes only the lower four. Values above
    * 0x7F need a cast, so 0xE0 is stored as -32.
    */
   public static final byte PROTOCOL_ENET =             0x10;
   public static final byte PROTOCOL_FIBRE_CHANNEL =    0x20;
   public static final byte PROTOCOL_SCALABILITY =      0x30;
   public static final byte PROTOCOL_INFINIBAND =       0x40;
   public static final byte PROTOCOL_PCIE =             0x50;
   public static final byte PROTOCOL_CIRPACK =          0x60;
   public static final byte PROTOCOL_SAS =              0x70;
   public static final byte PROTOCOL_MYRINET =          (byte)0xe0;
   public static final byte PROTOCOL_SERIAL =           (byte)0xf0;

   public InterfaceDescriptor(byte _protocol, byte _speed ) {
      protocol = _protocol;
      speed = _speed;
   }

   public byte getProtocol()
   {
      return protocol;
   }

   public byte getSpeed()
   {
      return speed;
   }

   protected byte protocol;  //PROTOCOL_xxx constants
   protected byte speed;     //SPEED_xxx constants
}
