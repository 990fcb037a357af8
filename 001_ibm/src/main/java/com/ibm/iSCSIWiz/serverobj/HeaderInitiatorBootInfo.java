/*
 * Converts between a server's boot-attempt settings and a 22-byte VPD header made of a version
 * byte, a checksum byte and four 5-byte boot initiator records. setVPDData walks the server's boot
 * attempts, fills one inner BootInitiator per attempt from the attempt and the wizard database,
 * then packs the records after the two header bytes and stores the checksum. getVPDData works the
 * other way: it needs the byte array set first (normally through setVPDByteArray), cuts it into
 * four records and rebuilds BootAttempt objects. When the server has scanned capabilities, it also
 * remaps each adapter location against them. Both directions share the arrayBootInitiator and
 * arrayVPDBytes fields of the instance.
 */
package com.ibm.iSCSIWiz.serverobj;

import com.ibm.iSCSIWiz.initiatorwizard.wizardDataBase;
import com.ibm.iSCSIWiz.utils.Checksum;
import com.ibm.iSCSIWiz.utils.MsgDialogBox;

public class HeaderInitiatorBootInfo
{
   private static String FILENAME="com/ibm/iSCSIWiz/serverobj/HeaderInitiatorBootInfo.java, iscsi_config, iscsi_cfg_beta";
   private static String CHECKIN="07/03/01 01:59:26";
   /**
    * printversion is static, so the first constructor call in the JVM prints FILENAME and CHECKIN
    * and clears it, and later instances print nothing.
    */
   private static boolean printversion=true;

   /**
    * One 5-byte record: byte 0 holds flags, byte 1 the parameter block usage, bytes 2 to 4 the
    * identification, which holds either a port number in its first byte or a slot, a bus and a
    * packed device/function byte. Flag bits in byte 0: the 0x0C pair selects the index mode
    * (exactly 0x04 means PFA), 0x10 is DHCP, 0x40 hardware initiator and 0x80 enabled.
    */
   private class BootInitiator
   {
       private byte layout;
       private byte parameterBlockUsage;
       private byte identification[];
       private int IDENTIFICATIONLEN = 3;
       private int BOOTINITIATORLEN = 5;  // 1 + 1 + IDENTIFICATIONLEN = 5
       /**
        * Holds the last array built by getByteArray or handed to setByteArray.
        */
       private byte arrayVPDBytes[];

       /**
        * All bytes start at zero, so a new record reads as disabled, no DHCP, software initiator,
        * port index mode, parameter block 0 and port 0.
        */
       public BootInitiator()
       {
           layout = 0;
           parameterBlockUsage = 0;
           identification = new byte[IDENTIFICATIONLEN];
           for ( int i=0 ; i<IDENTIFICATIONLEN ; i++ ) identification[i] = 0;
       }

       /**
        * Both bits of 0x0C are cleared before 0x04 is set, so any other value in that pair (for
        * example 0x08 from a record read back) is replaced; false leaves both bits at zero.
        */
       public void setUsePFA( boolean pfa )
       {
           if ( pfa )
           {
               layout &= ~(byte)(0x0C);
               layout |= (byte)(0x04);
           }
           else
           {
               layout &= ~(byte)(0x0C);
           }
       }

       /**
        * Only the exact pattern 01 in the 0x0C pair means PFA; 0x08 or 0x0C read as port mode.
        */
       public boolean getUsePFA()
       {
           byte value = (byte) (layout & 0x0C);
           if ( value == (byte) 0x04 ) return true;
           return false;
       }

       /**
        * This setter and the hardware and enabled setters below each change only their own bit,
        * and all of them return true; ~(byte)0x10 is 0xEF, so the AND clears just that bit.
        */
       public boolean setUseDHCP( boolean state )
       {
           if ( state )
           {
               layout |= 0x10;
           }
           else
           {
               layout &= ~(byte)0x10;
           }
           return true;
       }
       public boolean getUseDHCP()
       {
           if ( (layout & 0x10) != 0x00 ) return true;
           else return false;
       }

       public boolean setHWInitiator( boolean state )
       {
           if ( state )
           {
               layout |= 0x40;
           }
           else
           {
               layout &= ~(byte)0x40;
           }
           return true;
       }
       public boolean getHWInitiator()
       {
           if ( (layout & 0x40) != 0x00 ) return true;
           else return false;
       }

       public boolean setEnabled( boolean state )
       {
           if ( state )
           {
               layout |= 0x80;
           }
           else
           {
               layout &= ~(byte)0x80;
           }
           return true;
       }
       public boolean getEnabled()
       {
           if ( (layout & 0x80) != 0x00 ) return true;
           else return false;
       }

       /**
        * The value is truncated to a byte with no range check, but getParameterBlock returns only
        * the low two bits, so only 0 to 3 survive a round trip: storing 5 reads back as 1.
        */
       public boolean setParameterBlock( int num )
       {
           parameterBlockUsage = (byte) num;
           return true;
       }
       public int getParameterBlock()
       {
           return ( (byte) (parameterBlockUsage&0x03));
       }

       /**
        * Only identification byte 0 is written; bytes 1 and 2 keep whatever they held. A value of
        * -1 is stored as 0xFF and comes back as -1, which getVPDData treats as "no port".
        */
       public boolean setPortNum( int num )
       {
           identification[0] = (byte) num;
           return true;
       }
       /**
        * The byte is sign-extended, so stored values 0x80 to 0xFF come back as -128 to -1.
        */
       public int getPortNum()
       {
           return ( (int) identification[0]);
       }

       /**
        * Slot and bus take one byte each; the device goes into the top five bits of byte 2 and the
        * function into the low three, so device 2, function 1 gives 0x10 | 0x01 = 0x11. Device
        * bits above the fifth are lost to the 0xFF mask.
        */
       public boolean setPFANum( int slot, int bus, int device, int function )
       {
           identification[0] = (byte) slot;
           identification[1] = (byte) bus;
           identification[2] = (byte) ( ((device<<3)&0xFF) | (function&0x07) );
           return true;
       }

       /**
        * Returns the record's own identification array, so a caller's writes to it change the
        * record.
        */
       public byte [] getPFANum()
       {
           return(identification);
       }
       /**
        * Builds a new 5-byte array in record order on every call; the header loop in setVPDData
        * calls it twice per record and so gets two separate arrays.
        */
       public byte [] getByteArray()
       {
           arrayVPDBytes = new byte[BOOTINITIATORLEN];
           arrayVPDBytes[0] = layout;
           arrayVPDBytes[1] = parameterBlockUsage;
           for ( int i = 0 ; i< IDENTIFICATIONLEN ; i++ )
           {
               arrayVPDBytes[i+2]  = identification[i];
           }
           return(arrayVPDBytes);
       }

       /**
        * Keeps the caller's array in arrayVPDBytes and copies its first five bytes into the
        * fields; an array shorter than 5 bytes throws ArrayIndexOutOfBoundsException.
        */
       public boolean setByteArray( byte [] vpdBytes )
       {
           arrayVPDBytes = new byte[BOOTINITIATORLEN];
           arrayVPDBytes = vpdBytes;
           layout = arrayVPDBytes[0];
           parameterBlockUsage = arrayVPDBytes[1];
           for ( int i = 0 ; i< IDENTIFICATIONLEN ; i++ )
           {
               identification[i] = arrayVPDBytes[i+2] ;
           }
           return true;
       }
       public int getBootInitiatorLen()
       {
           return(BOOTINITIATORLEN);
       }
   }  // end of BootInitiator class

   /**
    * MAXBOOTINITIATORS fixes the record count in the header.
    */
   private static int MAXBOOTINITIATORS=4;
   private BootInitiator arrayBootInitiator[];

   /**
    * 2 + 5 * 4 = 22 bytes. The 5 repeats BOOTINITIATORLEN, which is an instance field of the inner
    * class and so cannot be read in this static initializer; the two values must change together.
    */
   private static int HEADERINITIATORBOOTINFOLEN= 2 + 5*MAXBOOTINITIATORS;

   /**
    * The packed header; setVPDData rebuilds it, setVPDByteArray replaces it, and
    * validCheckSumVPDByteArray and getVPDData read it.
    */
   private byte arrayVPDBytes[];

   public static int getHeaderInitiatorBootInfoLen() { return(HEADERINITIATORBOOTINFOLEN); }

   /**
    * The record slots start as nulls and the byte array as 22 zeros; records are created later by
    * setVPDData or getVPDData.
    */
   public HeaderInitiatorBootInfo()
   {
       if ( printversion )
       {
           System.out.println( FILENAME + " " + CHECKIN );
           printversion = false;
       }
       arrayBootInitiator = new BootInitiator[MAXBOOTINITIATORS];
       arrayVPDBytes = new byte[HEADERINITIATORBOOTINFOLEN];
   }

   /**
    * Copies min(length, arrayInsert.length) bytes into byteArray starting at place and returns the
    * same array it changed; place 7 with length 5 fills bytes 7 to 11. Nothing checks that place +
    * length fits in byteArray.
    */
   private byte[] byteArrayInsert( byte [] byteArray, byte[] arrayInsert, int place, int length)
   {
       for (int i = 0 ; 
	    (i < length) && (i < arrayInsert.length);
	    i++, place++) {
	   byteArray[place] = arrayInsert[i];
       }
       return byteArray;
   }

   /**
    * Returns the field itself, not a copy.
    */
   public byte [] getVPDByteArray() { return(arrayVPDBytes); }

   public boolean setVPDData( wizardDataBase wdb, Server newServer )
   // This function basically takes all the data contained in its simplified class form, and
   //   breaks it down to a byte array to be written into the VPD
   //   wdb,  the database
   //   newServer,  the server used as a function parameter. Contains the data to put into the VPD
   {
       // place starts at 2 because bytes 0 and 1 hold the version and the checksum.
       int i=0, j=0, place=2;
       String currentInitiatorID;

       BootAttempt currentBootAttempt;
       Initiator currentInitiator;

       // first we need to fill up the boot initiator class array and prepare it for byte extraction.
       // This is part of the transforming of the server data into the VPD bytes.
       for( i=0 ; i < Server.getMaxBootAttempts() ; i++ )
       {
           // Every slot gets a fresh disabled record first, so an attempt skipped below still ends
           // up as a disabled, mostly zero record in the output.
           arrayBootInitiator[i] = new BootInitiator();
           arrayBootInitiator[i].setEnabled( false );
       }

       for( i=0 ; i < Server.getMaxBootAttempts() ; i++ )
       {
           currentBootAttempt = newServer.getBootAttempt(i);
           // A null attempt leaves its record disabled.
           if ( currentBootAttempt == null ) continue;  // invalid entry
           if( currentBootAttempt.getEnabled() )
           {
               // The DHCP bit follows the attempt's own DHCP setting.
               arrayBootInitiator[i].setUseDHCP( currentBootAttempt.getUseDHCP() );
               // The DHCP bit is set before the ID, parameter block and initiator checks, so an
               // attempt skipped by one of them still carries the DHCP bit while its enabled bit
               // stays clear.
               currentInitiatorID = currentBootAttempt.getInitiatorID();

               if ( currentInitiatorID == null)
               {
                   System.out.println( "HeaderInitiatorBootInfo.setVPDData: null initiator ID" );
                   continue;
               }

               // j is the index of the server parameter block that names this initiator; a
               // negative value means none, and the record stays disabled. Only the low two bits
               // of j are read back later.
               j = newServer.getParameterBlockIndexByInitiatorID( currentInitiatorID );
               if ( j < 0 )
               {
                   System.out.println( "HeaderInitiatorBootInfo.setVPDData: no parameter block" );
                   continue;
               }

               arrayBootInitiator[i].setParameterBlock( j );

               currentInitiator = wdb.getInitiatorByID( currentInitiatorID );
               if ( currentInitiator == null )
               {
                   System.out.println( "HeaderInitiatorBootInfo.setVPDData: null initiator" );
                   continue;
               }
               // An incomplete initiator ends the whole conversion with false before arrayVPDBytes
               // is rebuilt, so that array keeps its previous content while records filled for
               // earlier attempts stay in arrayBootInitiator.
               if ( currentInitiator.validAndComplete() == false )
               {
                   System.out.println( "HeaderInitiatorBootInfo.setVPDData: invalid initiator" );
                   return false;
               }

               // The attempt's index flag picks what goes into the identification bytes: the full
               // PFA location, or only the port in byte 0. setUsePFA just below records the same
               // choice in the flag byte.
               if ( currentBootAttempt.getIndexByPFA() )
               {
                   arrayBootInitiator[i].setPFANum( currentBootAttempt.getLocationSlotNum(),
                                                    currentBootAttempt.getPfaBusNum(),
                                                    currentBootAttempt.getPfaDevNum(),
                                                    currentBootAttempt.getPfaFuncNum() );
               }
               else arrayBootInitiator[i].setPortNum( currentBootAttempt.getPortNum() );

               arrayBootInitiator[i].setUsePFA( currentBootAttempt.getIndexByPFA() );
	       arrayBootInitiator[i].setHWInitiator( currentInitiator.getHWInitiator() );
               // The enabled bit is set only after every check above has passed.
               arrayBootInitiator[i].setEnabled( true );

               // For DHCP attempts the initiator is removed from the database and the attempt's ID
               // is cleared after the record is built, so this call also changes the caller's
               // objects. getVPDData likewise restores DHCP attempts with no initiator.
               if ( currentBootAttempt.getUseDHCP() )
               {
                   // remove the initiator from the database
                   wdb.removeInitiator( currentInitiatorID );
                   currentBootAttempt.setInitiatorID(null);
               }
           }
       }
       // now nicely stuff and insert the boot initiator contents into the returned VPD byte array
       arrayVPDBytes = new byte[HEADERINITIATORBOOTINFOLEN];

       // Byte 0 is set to 1; byte 1 is held for the checksum.
       arrayVPDBytes[0] = 1;
       arrayVPDBytes[1] = (byte) 0; // checksum, will be changed later to the correct value

       // With each record present, they land at offsets 2, 7, 12 and 17, ending at byte 21.
       for ( i = 0 ; i < MAXBOOTINITIATORS ; i++ )
       {
           // place advances only for records actually written, so skipping a null slot moves any
           // later record 5 bytes down.
           if ( arrayBootInitiator[i] == null) continue;
           if ( arrayBootInitiator[i].getByteArray() == null) continue;
	   j = arrayBootInitiator[i].getBootInitiatorLen();
           arrayVPDBytes = byteArrayInsert( arrayVPDBytes, arrayBootInitiator[i].getByteArray(), place, j );
           place += j;
       }

       // Byte 1 is zero while the checksum is computed over all 22 bytes, and the result is then
       // stored in byte 1.
       arrayVPDBytes[1] = (byte) 0;
       arrayVPDBytes[1] = new Checksum().calculate(arrayVPDBytes, HEADERINITIATORBOOTINFOLEN);

       return true;
   }

   /**
    * Keeps the caller's array itself; no length is checked here, but validCheckSumVPDByteArray and
    * getVPDData read 22 bytes and throw on a shorter array.
    */
   public boolean setVPDByteArray( byte [] Array)
   {
       arrayVPDBytes = new byte[Array.length];
       arrayVPDBytes = Array;
       return true;
   }

   /**
    * The array counts as valid only when Checksum.calculate over its first 22 bytes returns 0.
    */
   public boolean validCheckSumVPDByteArray()
   {
       // check byte array checksum, returns a true or false
       if ( new Checksum().calculate(arrayVPDBytes, HEADERINITIATORBOOTINFOLEN) != 0 ) return false;
       return true;
   }

   /**
    * Needs arrayVPDBytes to hold at least 22 bytes and does not test the checksum itself. It
    * writes the rebuilt attempts into the given server and returns that same object.
    */
   public Server getVPDData( wizardDataBase wdb, ParameterBlock parmBlocks[], Server server )
   {
       // converts the data from this VPD style to a server object for this object
       int i = 0, place, k, pblockNum;
       BootAttempt currentBootAttempt;
       byte[] pciArray = null;
       int pfaSlot, pfaBus, pfaDevice, pfaFunction;
       CapabilitiesInfo currentServerManagedNumberInfo;

       // Skips the version and checksum bytes.
       place = 2;

       // extract information from byte array stored in the VPD
       for (i=0 ; i < MAXBOOTINITIATORS ; place += arrayBootInitiator[i].getBootInitiatorLen(), i++ )
       {
           arrayBootInitiator[i] = new BootInitiator();
	   byte[] tempBytes = 
	       new byte[arrayBootInitiator[i].getBootInitiatorLen()];
	   for ( int b = 0 ; 
		 b < arrayBootInitiator[i].getBootInitiatorLen(); ++b ) {
	       tempBytes[b] = arrayVPDBytes[place + b];
	   }
           arrayBootInitiator[i].setByteArray( tempBytes ); 
       }

       // assign the converted data to the server object for this function
       for ( i = 0 ; i < Server.getMaxBootAttempts() ; i++ )
       {
           // A new attempt for each index replaces what the server held there, except on the
           // parameter block skip below.
           currentBootAttempt = new BootAttempt( i );

           currentBootAttempt.setEnabled( arrayBootInitiator[i].getEnabled() );
           // A disabled record restores only the enabled flag.
           if ( currentBootAttempt.getEnabled() == false )
           {
               server.setBootAttempt( currentBootAttempt, i );
               continue;
           }

           currentBootAttempt.setUseDHCP( arrayBootInitiator[i].getUseDHCP() );
           // A DHCP record restores no initiator ID and no location.
           if ( currentBootAttempt.getUseDHCP() )
           {
               server.setBootAttempt( currentBootAttempt, i );
               continue;
           }

           k = arrayBootInitiator[i].getParameterBlock();

           // k is 0 to 3 from the two stored bits; when it fails these checks no attempt is
           // stored, so the server keeps its previous attempt at this index.
           if ( (k<0) || (k >= Server.getMaxParameterBlocks()) || (parmBlocks[k] == null) )
           {
               System.out.println(
                                  "HeaderInitiatorBootInfo.getVPDData: parameter block number out of range" );
               continue;
           }

           currentBootAttempt.setInitiatorID( parmBlocks[k].getInitiatorID() );
           // The record's hardware bit is written onto the initiator that the parameter block
           // names in the database.
           boolean hw = arrayBootInitiator[i].getHWInitiator();
	   Initiator in = 
	       wdb.getInitiatorByID(parmBlocks[k].getInitiatorID());
	   in.setHWInitiator(hw);
           currentServerManagedNumberInfo = server.getCapabilitiesInfo();
           // Without scanned capabilities (null or zero length) the stored location is restored as
           // it is, with no matching against adapters.
           if ( (currentServerManagedNumberInfo == null) ||
                (currentServerManagedNumberInfo.getCapabilityInfoLen() == 0 ))
           {
               // if scan for capability has not been done
               if ( arrayBootInitiator[i].getUsePFA() )
               {
                   pciArray = new byte[arrayBootInitiator[i].getPFANum().length];
                   pciArray = arrayBootInitiator[i].getPFANum();
                   pfaSlot = (int) pciArray[0];
                   pfaBus =  (int) pciArray[1];
                   // Decoding reverses setPFANum: byte 0x11 gives device (0x11 & 0xFF) >> 3 = 2
                   // and function 0x11 & 7 = 1. Port -1 marks PFA mode.
                   pfaDevice = (int) ((pciArray[2]&0xFF)>>3);
                   pfaFunction = (int) (pciArray[2]&7);
                   currentBootAttempt.setLocationSlotNum( pfaSlot );
                   currentBootAttempt.setPfaBusNum( pfaBus );
                   currentBootAttempt.setPfaDevNum( pfaDevice );
                   currentBootAttempt.setPfaFuncNum( pfaFunction );
                   currentBootAttempt.setPortNum( -1 );
               }
               else
               {
                   // In port mode every location field is set to -1 and only the stored port is
                   // kept.
                   currentBootAttempt.setLocationSlotNum( -1 );
                   currentBootAttempt.setPfaBusNum( -1 );
                   currentBootAttempt.setPfaDevNum( -1 );
                   currentBootAttempt.setPfaFuncNum( -1 );
                   currentBootAttempt.setPortNum( arrayBootInitiator[i].getPortNum() );
               }
               currentBootAttempt.setIndexByPFA( arrayBootInitiator[i].getUsePFA() );
               server.setBootAttempt( currentBootAttempt, i );
               continue;
           }

           // get the PFA information
           pfaSlot = arrayBootInitiator[i].getPFANum()[0];
           pfaBus = arrayBootInitiator[i].getPFANum()[1];
           pfaDevice = (arrayBootInitiator[i].getPFANum()[2]&0xFF)>>3;
           pfaFunction = arrayBootInitiator[i].getPFANum()[2]&7;
           // check if adapter still at same PFA
           boolean notFound = true;
           // Matching against scanned adapters is tried when the record is in PFA mode or its
           // stored slot and bus are not 0xFF; the hardware bit picks the hardware or the software
           // adapter list.
           if ( arrayBootInitiator[i].getUsePFA() ||
                ((pfaSlot != -1) &&
                 (pfaBus != -1) &&
                 (pfaDevice != -1) &&
		 (pfaFunction != -1))) {
	       // look for the adapter at the stored PFA
	       if ( hw ) {
		   // The search stops at the first adapter whose slot, bus, device and function all equal
		   // the stored ones; its list index x becomes the port, and the record is switched to PFA
		   // mode even if it was stored in port mode.
		   for ( int x = 0 ; 
			 (x < currentServerManagedNumberInfo
			  .getNumHWInitiators()) && notFound ; ++x ) {
		       if ( (pfaSlot == 
			     currentServerManagedNumberInfo
			      .getHWInitiatorSlot()[x]) &&
			    (pfaBus == 
			     currentServerManagedNumberInfo
			      .getHWInitiatorPFA()[x].getBus()) &&
			    (pfaDevice == 
			     currentServerManagedNumberInfo
			      .getHWInitiatorPFA()[x].getDevice()) &&
			    (pfaFunction == 
			     currentServerManagedNumberInfo
			      .getHWInitiatorPFA()[x].getFunction()) ) {
			   notFound = false;
			   arrayBootInitiator[i].setUsePFA(true);
			   currentBootAttempt.setLocationSlotNum(pfaSlot);
			   currentBootAttempt.setPfaBusNum(pfaBus);
			   currentBootAttempt.setPfaDevNum(pfaDevice);
			   currentBootAttempt.setPfaFuncNum(pfaFunction);
			   currentBootAttempt.setPortNum(x);
		       }
		   }
	       } 
	       else {
		   for ( int x = 0 ; 
			 (x < currentServerManagedNumberInfo
			  .getNumSWInitiators()) && notFound ; ++x ) {
		       if ((pfaSlot == 
			    currentServerManagedNumberInfo
			     .getSWInitiatorSlot()[x]) &&
			   (pfaBus == 
			    currentServerManagedNumberInfo
			     .getSWInitiatorPFA()[x].getBus()) &&
			   (pfaDevice == 
			    currentServerManagedNumberInfo
			     .getSWInitiatorPFA()[x].getDevice())  &&
			   (pfaFunction == 
			    currentServerManagedNumberInfo
			     .getSWInitiatorPFA()[x].getFunction()) ) {
			   notFound = false;
			   arrayBootInitiator[i].setUsePFA(true);
			   currentBootAttempt.setLocationSlotNum(pfaSlot);
			   currentBootAttempt.setPfaBusNum(pfaBus);
			   currentBootAttempt.setPfaDevNum(pfaDevice);
			   currentBootAttempt.setPfaFuncNum(pfaFunction);
			   currentBootAttempt.setPortNum(x);
		       }
		   }
	       } // end if-else
           }

           // if 1. not using PFA 2. PFA not found
           if ( (arrayBootInitiator[i].getUsePFA() == false) || (notFound == true) ) {
               // check if adapter still at same port number
               pblockNum = arrayBootInitiator[i].getPortNum();
	       if ( hw ) {
                   // Valid values are -1 or 0 to count - 1. Outside that range the problem is
                   // reported and the stored values are kept: run mode 1 prints to the console,
                   // other modes open a dialog, server type 0 names the blade slot, type 1 says
                   // standalone, and other types give no message.
                   if(((pblockNum < -1) ||
                       (pblockNum >= currentServerManagedNumberInfo.getNumHWInitiators())) ) {
                       if ( wdb.getRunMode() == 1 ) {
                           if (wdb.getRunServerType() == 0) {
                               System.out.println(
                                 "HeaderInitiatorBootInfo.getVPDData: Invalid Port or Slot/PFA for Boot Attempt "
                                 + String.valueOf(currentBootAttempt.getAttemptNum()+1) + " in Blade Slot "
                                 + String.valueOf(server.getSlot()) + ". Please input right value for that blade.");
                           } else if (wdb.getRunServerType() == 1) {
                               System.out.println(
                                 "HeaderInitiatorBootInfo.getVPDData: Invalid Port or Slot/PFA for Boot Attempt "
                                 + String.valueOf(currentBootAttempt.getAttemptNum()+1) + " in Standalone Server. "
                                 + "Please input right value for that standalone server.");
                           }
                           // use pfa if pfa was used
                           if (arrayBootInitiator[i].getUsePFA()) {
                               currentBootAttempt.setLocationSlotNum(pfaSlot);
                               currentBootAttempt.setPfaBusNum(pfaBus);
                               currentBootAttempt.setPfaDevNum(pfaDevice);
                               currentBootAttempt.setPfaFuncNum(pfaFunction);
                               currentBootAttempt.setPortNum(-1);
                           } else {
                               currentBootAttempt.setPortNum( pblockNum );
                               currentBootAttempt.setLocationSlotNum( -1 );
                               currentBootAttempt.setPfaBusNum( -1 );
                               currentBootAttempt.setPfaDevNum( -1 );
                               currentBootAttempt.setPfaFuncNum( -1 );
                           }
                       } else {
                           if (wdb.getRunServerType() == 0) {
                               new MsgDialogBox ("Invalid Port or Slot/PFA for Boot Attempt "
                                 + String.valueOf(currentBootAttempt.getAttemptNum()+1) + " in Blade Slot "
                                 + String.valueOf(server.getSlot()) + ". Please input right value for that blade.");
                           } else if (wdb.getRunServerType() == 1) {
                               new MsgDialogBox ("Invalid Port or Slot/PFA for Boot Attempt "
                                 + String.valueOf(currentBootAttempt.getAttemptNum()+1) + " in Standalone Server. "
                                 + "Please input right value for that standalone server.");
                           }
                           // use pfa if pfa was used
                           if (arrayBootInitiator[i].getUsePFA()) {
                               currentBootAttempt.setLocationSlotNum(pfaSlot);
                               currentBootAttempt.setPfaBusNum(pfaBus);
                               currentBootAttempt.setPfaDevNum(pfaDevice);
                               currentBootAttempt.setPfaFuncNum(pfaFunction);
                               currentBootAttempt.setPortNum(-1);
                           } else {
                               currentBootAttempt.setPortNum( pblockNum );
                               currentBootAttempt.setLocationSlotNum( -1 );
                               currentBootAttempt.setPfaBusNum( -1 );
                               currentBootAttempt.setPfaDevNum( -1 );
                               currentBootAttempt.setPfaFuncNum( -1 );
                           }
                       }
                   } else {
		       // get port number
                       if( pblockNum == -1) {
                           currentBootAttempt.setLocationSlotNum( -1 );
                           currentBootAttempt.setPfaBusNum( -1 );
                           currentBootAttempt.setPfaDevNum( -1 );
                           currentBootAttempt.setPfaFuncNum( -1 );
                           currentBootAttempt.setPortNum( -1 );
                       } else {
                           // A valid index takes the slot and PFA from that hardware adapter
                           // entry, replacing the stored location, and keeps the index as the
                           // port.
                           currentBootAttempt.setLocationSlotNum(
				currentServerManagedNumberInfo
				 .getHWInitiatorSlot()[pblockNum] );
                           currentBootAttempt.setPfaBusNum( 
				currentServerManagedNumberInfo
				 .getHWInitiatorPFA()[pblockNum].getBus() );
                           currentBootAttempt.setPfaDevNum(
				currentServerManagedNumberInfo
				 .getHWInitiatorPFA()[pblockNum].getDevice() );
                           currentBootAttempt.setPfaFuncNum(
				currentServerManagedNumberInfo
				 .getHWInitiatorPFA()[pblockNum].getFunction() );
                           currentBootAttempt.setPortNum( pblockNum );
                       }
		   }
               } else {
                   // The software-initiator branch follows the hardware branch step by step but
                   // checks and reads the software adapter lists.
                   if((pblockNum < -1) ||
		      (pblockNum >= currentServerManagedNumberInfo
		       .getNumSWInitiators())) {
                       if ( wdb.getRunMode() == 1 ) {
                           if (wdb.getRunServerType() == 0) {
                               System.out.println(
                                 "HeaderInitiatorBootInfo.getVPDData: Invalid Port or Slot/PFA for Boot Attempt "
                                 + String.valueOf(currentBootAttempt.getAttemptNum()+1) + " in Blade Slot "
                                 + String.valueOf(server.getSlot()) + ". Please input right value for that blade.");
                           } else if (wdb.getRunServerType() == 1) {
                               System.out.println(
                                 "HeaderInitiatorBootInfo.getVPDData: Invalid Port or Slot/PFA for Boot Attempt "
                                 + String.valueOf(currentBootAttempt.getAttemptNum()+1) + " in Standalone Server. "
                                 + "Please input right value for that standalone server.");
                           }
                           // use pfa if pfa was used
                           if (arrayBootInitiator[i].getUsePFA()) {
                               currentBootAttempt.setLocationSlotNum(pfaSlot);
                               currentBootAttempt.setPfaBusNum(pfaBus);
                               currentBootAttempt.setPfaDevNum(pfaDevice);
                               currentBootAttempt.setPfaFuncNum(pfaFunction);
                               currentBootAttempt.setPortNum(-1);
                           } else {
                               currentBootAttempt.setPortNum( pblockNum );
                               currentBootAttempt.setLocationSlotNum( -1 );
                               currentBootAttempt.setPfaBusNum( -1 );
                               currentBootAttempt.setPfaDevNum( -1 );
                               currentBootAttempt.setPfaFuncNum( -1 );
                           }
                       } else {
                           if (wdb.getRunServerType() == 0) {
                               new MsgDialogBox ("Invalid Port or Slot/PFA for Boot Attempt "
                                 + String.valueOf(currentBootAttempt.getAttemptNum()+1) + " in Blade Slot "
                                 + String.valueOf(server.getSlot()) + ". Please input the right value for that blade.");
                           } else if (wdb.getRunServerType() == 1) {
                               new MsgDialogBox ("Invalid Port or Slot/PFA for Boot Attempt "
                                 + String.valueOf(currentBootAttempt.getAttemptNum()+1) + " in Standalone Server. "
                                 + "Please input the right value for that standalone server.");
                           }
                           // use pfa if pfa was used
                           if (arrayBootInitiator[i].getUsePFA()) {
                               currentBootAttempt.setLocationSlotNum(pfaSlot);
                               currentBootAttempt.setPfaBusNum(pfaBus);
                               currentBootAttempt.setPfaDevNum(pfaDevice);
                               currentBootAttempt.setPfaFuncNum(pfaFunction);
                               currentBootAttempt.setPortNum(-1);
                           } else {
                               currentBootAttempt.setPortNum( pblockNum );
                               currentBootAttempt.setLocationSlotNum( -1 );
                               currentBootAttempt.setPfaBusNum( -1 );
                               currentBootAttempt.setPfaDevNum( -1 );
                               currentBootAttempt.setPfaFuncNum( -1 );
                           }
                       }
                   } else {
                       // get port number
                       if( pblockNum == -1) {
                           currentBootAttempt.setLocationSlotNum( -1 );
                           currentBootAttempt.setPfaBusNum( -1 );
                           currentBootAttempt.setPfaDevNum( -1 );
                           currentBootAttempt.setPfaFuncNum( -1 );
                           currentBootAttempt.setPortNum( -1 );
                       } else {
                           // A valid index takes the slot and PFA from that software adapter entry
                           // and keeps the index as the port.
                           currentBootAttempt.setLocationSlotNum(
				currentServerManagedNumberInfo
				 .getSWInitiatorSlot()[pblockNum] );
                           currentBootAttempt.setPfaBusNum(
				currentServerManagedNumberInfo
				 .getSWInitiatorPFA()[pblockNum].getBus() );
                           currentBootAttempt.setPfaDevNum( 
				currentServerManagedNumberInfo
				 .getSWInitiatorPFA()[pblockNum].getDevice() );
                           currentBootAttempt.setPfaFuncNum( 
				currentServerManagedNumberInfo
				 .getSWInitiatorPFA()[pblockNum].getFunction() );
                           currentBootAttempt.setPortNum( pblockNum );
                       }
                   }
               }
           }
           // record whether we should use the pfa or not
           currentBootAttempt.setIndexByPFA( arrayBootInitiator[i].getUsePFA() );

           // The rebuilt attempt goes back into the server at the same index it was read from.
           server.setBootAttempt( currentBootAttempt, i );
       }

       return server;
   }
}
