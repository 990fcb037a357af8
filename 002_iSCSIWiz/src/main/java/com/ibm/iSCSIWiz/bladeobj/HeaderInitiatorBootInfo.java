/*
 * Packs a blade's boot attempts into a fixed 22-byte VPD header record and unpacks such a record
 * back into boot attempts. setVPDData walks the blade's boot attempts and fills one inner
 * BootInitiator per attempt from that attempt and its initiator in the wizard database. It then
 * copies each 5-byte BootInitiator image after a 2-byte header and writes a checksum into byte 1.
 * The reverse path needs the raw bytes first, from setVPDByteArray; validCheckSumVPDByteArray can
 * test them, and getVPDData splits them into four BootInitiator entries and rebuilds BootAttempt
 * objects on the given blade, checking ports and PFA locations against the blade's capability
 * tables when it has any. The arrayBootInitiator and arrayVPDBytes fields carry state between
 * these calls.
 */
package com.ibm.iSCSIWiz.bladeobj;

import com.ibm.iSCSIWiz.initiatorwizard.wizardDataBase;
import com.ibm.iSCSIWiz.utils.Checksum;
import com.ibm.iSCSIWiz.utils.MsgDialogBox;

public class HeaderInitiatorBootInfo {
    /**
     * FILENAME and CHECKIN together form the banner the constructor prints.
     */
    private static String FILENAME = "com/ibm/iSCSIWiz/bladeobj/HeaderInitiatorBootInfo.java, iscsi_config, iscsi_cfg_beta";
    private static String CHECKIN  = "07/03/01 01:59:26";
    /**
     * Static, so the banner is printed only by the first construction in the JVM; the constructor
     * clears the flag afterwards.
     */
    private static boolean printversion = true;

    /**
     * One 5-byte entry: byte 0 is the layout flags, byte 1 the parameter block usage and bytes 2
     * to 4 the identification. In layout, 0x80 is enabled, 0x40 hardware initiator, 0x10 DHCP, and
     * the two-bit field 0x0C holding 01 means PFA indexing; an enabled DHCP hardware entry indexed
     * by PFA is 0x80|0x40|0x10|0x04 = 0xD4.
     */
    private class BootInitiator {
        private byte    layout             = 0;
        private byte    parameterBlockUsage= 0;
        /**
         * Holds either a port number in byte 0 alone, or slot, bus and a packed device/function
         * byte, depending on the PFA flag.
         */
        private byte[]  identification;               // 3 bytes
        private int     IDENTIFICATIONLEN  = 3;
        private int     BOOTINITIATORLEN   = 5;
        /**
         * Holds the last 5-byte image built by getByteArray or received by setByteArray.
         */
        private byte[]  arrayVPDBytes;

        /**
         * Default Constructor
         */
        public BootInitiator() {
            // Zeroed so an entry that never gets a port or PFA serializes with an all-zero
            // identification.
            identification = new byte[IDENTIFICATIONLEN];
            for (int i = 0; i < IDENTIFICATIONLEN; i++)
                identification[i] = 0;
        }

        /**
         * Both bits of the 0x0C field are cleared before writing, so true always leaves exactly 01
         * and false leaves 00, whatever was there before.
         */
        public void setUsePFA (boolean pfa) {
            if (pfa) {
                layout &= ~0x0C;
                layout |= 0x04;
            } else {
                layout &= ~0x0C;
            }
        }

        public boolean getUsePFA() {
            // Only the exact pattern 01 counts as PFA; a field holding 0x08 or 0x0C reads as not
            // PFA.
            if ((layout & 0x0C) == 0x04)
                return true;
            else
                return false;
        }

        /**
         * DHCP is the single bit 0x10; like the other setters this always returns true.
         */
        public boolean setUseDHCP (boolean dhcp) {
            if (dhcp) {
                layout |= 0x10;
            } else {
                layout &= ~0x10;
            }
            return true;
        }

        public boolean getUseDHCP() {
            if ((layout & 0x10) != 0)
                return true;
            else
                return false;
        }

        /**
         * The hardware initiator flag is bit 0x40.
         */
        public boolean setHWInitiator (boolean hw) {
            if (hw) {
                layout |= 0x40;
            } else {
                layout &= ~0x40;
            }
            return true;
        }

        public boolean getHWInitiator() {
            if ((layout & 0x40) != 0)
                return true;
            else
                return false;
        }

        /**
         * Bit 0x80 marks the entry as in use; getVPDData reads it to decide whether the boot
         * attempt is enabled.
         */
        public boolean setEnabled (boolean enabled) {
            if (enabled) {
                layout |= 0x80;
            } else {
                layout &= ~0x80;
            }
            return true;
        }

        public boolean getEnabled() {
            if ((layout & 0x80) != 0)
                return true;
            else
                return false;
        }

        public boolean setParameterBlock (int paramBlock) {
            // The int is cut to a byte, so only its low eight bits are stored.
            parameterBlockUsage = (byte)paramBlock;
            return true;
        }

        public int getParameterBlock () {
            // Only the low two bits are read back, so the result is 0 to 3; a block index of 5
            // stored as 0x05 reads back as 1.
            return (byte)(parameterBlockUsage & (byte)0x03);
        }

        public boolean setPortNum (int portNum) {
            identification[0] = (byte)portNum;
            return true;
        }

        public int getPortNum () {
            // Returned as a signed byte, so a stored 0xFF reads as -1, which getVPDData treats as
            // no port, and stored values 128 to 255 come back negative.
            return identification[0];
        }

        public boolean setPFANum (int slotNum, int busNum, int devNum, int funcNum) {
            identification[0] = (byte)slotNum;
            identification[1] = (byte)busNum;
            // Device goes in the upper five bits and function in the lower three; device 2,
            // function 1 packs to (2<<3)|1 = 0x11, and device bits above the fifth are lost in the
            // byte cast.
            identification[2] = (byte)((byte)(devNum << 3) | (byte)(funcNum & 0x7));
            return true;
        }

        public byte[] getPFANum () {
            // Returns the entry's own array, so changes made by the caller change this entry.
            return identification;
        }

        /**
         * Builds a fresh 5-byte image each call, in the order layout, parameter block usage,
         * identification.
         */
        public byte[] getByteArray () {
            arrayVPDBytes = new byte[BOOTINITIATORLEN];
            arrayVPDBytes[0] = layout;
            arrayVPDBytes[1] = parameterBlockUsage;
            for (int i = 0; i < IDENTIFICATIONLEN; i++)
                arrayVPDBytes[i+2] = identification[i];
            return arrayVPDBytes;

        }

        /**
         * Reads the first five bytes of the given array and keeps that array as arrayVPDBytes; an
         * array shorter than five bytes throws ArrayIndexOutOfBoundsException.
         */
        public boolean setByteArray (byte[] vpdbytes) {
            arrayVPDBytes = new byte[BOOTINITIATORLEN];
            arrayVPDBytes = vpdbytes;
            layout = arrayVPDBytes[0];
            parameterBlockUsage = arrayVPDBytes[1];
            for (int i = 0; i < IDENTIFICATIONLEN; i++)
                identification[i] = arrayVPDBytes[i+2];
            return true;
        }

        public int getBootInitiatorLen () {
            return BOOTINITIATORLEN;
        }
    }

    /**
     * Number of Boot Initiators
     */
    private static int MAXBOOTINITIATORS = 4;
    /**
     * One entry per boot initiator slot; every entry is null until setVPDData or getVPDData
     * creates it.
     */
    private BootInitiator[] arrayBootInitiator;
    /**
     * 22 bytes are 2 header bytes plus 4 entries of 5 bytes each.
     */
    private static int   HEADERINITIATORBOOTINFOLEN  = 22;
    private byte[]       arrayVPDBytes;

    /**
     * Static so callers can size a buffer before any instance exists.
     */
    public static int getHeaderInitiatorBootInfoLen () {
        return HEADERINITIATORBOOTINFOLEN;
    }

    /**
     * Default Constructor
     */
    public HeaderInitiatorBootInfo () {
        if (printversion) {
            System.out.println(FILENAME + " " + CHECKIN);
            printversion = false;
        }//end if
        arrayBootInitiator  = new BootInitiator[MAXBOOTINITIATORS];
        // Starts zeroed, so getVPDByteArray before any set call returns 22 zero bytes.
        arrayVPDBytes     = new byte[HEADERINITIATORBOOTINFOLEN];
    }

    /**
     * Copies at most len bytes, and never more than src holds, into dest starting at off; dest is
     * changed in place and also returned. Writing past the end of dest throws.
     */
    private byte[] byteArrayInsert(byte[] dest, byte[] src, int off, int len) {
        for (int i = 0, j = off; i < len && i < src.length; i++, j++) {
            dest[j] = src[i];
        }
        return dest;
    }

    /**
     * Get VPD Byte Array
     *
     * @return byte[]
     */
    public byte[] getVPDByteArray () {
        // Returns the field itself, not a copy.
        return arrayVPDBytes;
    }

    /**
     * Returns false only when an enabled attempt's initiator fails validAndComplete; arrayVPDBytes
     * then keeps its previous contents, while database removals already done for earlier DHCP
     * attempts stay done. Attempts skipped for a null ID, missing parameter block or missing
     * initiator only print a message, and the method still returns true.
     */
    public boolean setVPDData (wizardDataBase dataBase, Blade curBlade) {
        // Entries start after byte 0, set to 0x01, and byte 1, which holds the checksum.
        int offset = 2;

        // Each entry starts disabled, so an attempt skipped below still serializes as a disabled
        // entry.
        for (int i = 0; i < Blade.getMaxBootAttempts(); i++) {
            arrayBootInitiator[i] = new BootInitiator();
            arrayBootInitiator[i].setEnabled(false);
        }

        for (int i = 0; i < Blade.getMaxBootAttempts(); i++) {
            BootAttempt curBootAttempt = curBlade.getBootAttempt(i);
            // A null or disabled attempt keeps its disabled entry.
            if (curBootAttempt != null && curBootAttempt.getEnabled()) {
                // there is a boot attempt
                arrayBootInitiator[i].setUseDHCP(curBootAttempt.getUseDHCP());
                // set the parameter block and the identification according
                // to the user's selections
                String curID = curBootAttempt.getInitiatorID();
                if (curID == null)
                    System.out.println("HeaderInitiatorBootInfo.setVPDData: null initiator ID");
                else {
                    // ID is not null. Need a parameter block number.
                    int parmBlock = curBlade.getParameterBlockIndexByInitiatorID(curID);
                    if (parmBlock < 0) {
                        System.out.println("HeaderInitiatorBootInfo.setVPDData: no parameter block");
                    } else {
                        // Only the low two bits of this index survive a read back through
                        // getParameterBlock.
                        arrayBootInitiator[i].setParameterBlock(parmBlock);
                        // get the initiator so we can check the fields
                        Initiator cur = dataBase.getInitiatorByID(curID);
                        if (cur == null) {
                            System.out.println("HeaderInitiatorBootInfo.setVPDData: null initiator");
                        } else {
                            if (!cur.validAndComplete()) {
                                System.out.println("HeaderInitiatorBootInfo.setVPDData: invalid initiator");
                                // Leaves the loop and the method at once, before the byte image is
                                // rebuilt.
                                return false;
                            } else {
                                // we need index info now
                                if (curBootAttempt.getIndexByPFA())
                                    arrayBootInitiator[i].setPFANum(curBootAttempt.getLocationSlotNum(), curBootAttempt.getPfaBusNum(), curBootAttempt.getPfaDevNum(), curBootAttempt.getPfaFuncNum());
                                else
                                    arrayBootInitiator[i].setPortNum(curBootAttempt.getPortNum());

                                // The PFA flag is what later tells getVPDData whether the
                                // identification holds a port or a slot/bus/device/function
                                // triple.
                                arrayBootInitiator[i].setUsePFA(curBootAttempt.getIndexByPFA());
                                arrayBootInitiator[i].setHWInitiator(cur.getHWInitiator());
                                arrayBootInitiator[i].setEnabled(true);

                                if (curBootAttempt.getUseDHCP()) {
                                    // For DHCP the initiator record is removed from the database
                                    // and the attempt's ID cleared, after the parameter block
                                    // index and hardware flag were already read from them;
                                    // getVPDData in turn restores no initiator for DHCP attempts.
                                    dataBase.removeInitiator(curID);
                                    curBootAttempt.setInitiatorID(null); // set to null
                                }
                            }
                        }//end else
                    }//end else
                }//end else
            }//endif
        }//end for

        // Rebuilt from scratch, so any byte no entry writes stays zero.
        arrayVPDBytes = new byte[HEADERINITIATORBOOTINFOLEN];
        arrayVPDBytes[0] = (byte)0x01;
        arrayVPDBytes[1] = (byte)0;
        for (int j = 0; j < MAXBOOTINITIATORS; j++) {
            // A null entry is skipped without advancing offset, so any entries after it move up
            // five bytes.
            if ( arrayBootInitiator [j] != null &&
                 arrayBootInitiator [j].getByteArray() != null) {
               arrayVPDBytes = byteArrayInsert(arrayVPDBytes, arrayBootInitiator[j].getByteArray(), offset, arrayBootInitiator[j].getBootInitiatorLen());
               offset += arrayBootInitiator[j].getBootInitiatorLen();
            }
        }
        // Byte 1 is cleared first so the old checksum is not part of the new calculation;
        // validCheckSumVPDByteArray then expects the calculation over all 22 bytes to come out as
        // zero.
        arrayVPDBytes[1] = 0;
        arrayVPDBytes[1] = new Checksum().calculate(arrayVPDBytes, HEADERINITIATORBOOTINFOLEN);
        return true;
    }

    public boolean setVPDByteArray (byte[] vpdArray) {
        // Keeps the caller's array itself, with no length check here; getVPDData needs at least 22
        // bytes.
        arrayVPDBytes = new byte[vpdArray.length];
        arrayVPDBytes = vpdArray;
        return true;
    }

    /**
     * True only when Checksum.calculate over the first 22 bytes gives zero.
     */
    public boolean validCheckSumVPDByteArray () {
        Checksum cs = new Checksum();
        byte val = cs.calculate(arrayVPDBytes, HEADERINITIATORBOOTINFOLEN);
        if (val != (byte)0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Decodes arrayVPDBytes into boot attempts on curBlade and returns that same blade, so
     * setVPDByteArray or setVPDData must have run first. paramBlockRec is indexed by the two-bit
     * block number, and dataBase must hold an initiator for every ID found there.
     */
    public Blade getVPDData (wizardDataBase dataBase, ParameterBlock[] paramBlockRec, Blade curBlade) {
        int offset = 2;
        // Entry i starts at byte 2 + 5*i, so the four entries begin at 2, 7, 12 and 17.
        for (int i = 0; i < MAXBOOTINITIATORS; i++) {
            arrayBootInitiator[i] = new BootInitiator();
            byte[] tmp = new byte[arrayBootInitiator[i].getBootInitiatorLen()];
            for (int j = 0; j < arrayBootInitiator[i].getBootInitiatorLen(); j++ ) {
                 tmp[j] = arrayVPDBytes[offset+j];
            }
            arrayBootInitiator[i].setByteArray(tmp);
            offset += arrayBootInitiator[i].getBootInitiatorLen();
        }

        // Attempts run up to Blade.getMaxBootAttempts() and index arrayBootInitiator, which holds
        // four entries.
        for (int i = 0; i < Blade.getMaxBootAttempts(); i++) {
            BootAttempt curBoot = new BootAttempt(i);
            curBoot.setEnabled(arrayBootInitiator[i].getEnabled());
            // A disabled attempt is stored with no other settings.
            if (!curBoot.getEnabled())
                curBlade.setBootAttempt(curBoot, i);
            else {
                curBoot.setUseDHCP(arrayBootInitiator[i].getUseDHCP());
                // A DHCP attempt is stored without an initiator ID or location, matching
                // setVPDData, which removed them.
                if (curBoot.getUseDHCP())
                    curBlade.setBootAttempt(curBoot, i);
                else {
                    // process the initiator block
                    int parmBlockID = arrayBootInitiator[i].getParameterBlock();
                    // When this check fails, attempt i is never passed to setBootAttempt, so the
                    // blade keeps whatever attempt it already had at that index.
                    if ((parmBlockID  < 0) || (parmBlockID  >= Blade.getMaxParameterBlocks()) || (paramBlockRec[parmBlockID] == null)) {
                        System.out.println("HeaderInitiatorBootInfo.getVPDData: parameter block number out of range");
                    } else {
                        // hook this up to the parameter block
                        String ID = paramBlockRec[parmBlockID].getInitiatorID();
                        curBoot.setInitiatorID(ID);
                        boolean hasHWInitiator = arrayBootInitiator[i].getHWInitiator();
                        // Copies the stored hardware flag onto the initiator record in the
                        // database.
                        dataBase.getInitiatorByID(ID).setHWInitiator(hasHWInitiator);
                        // Case 1: Initiator settings only
                        if ((curBlade.getCapabilitiesInfo() == null) || (curBlade.getCapabilitiesInfo().getCapabilityInfoLen() == 0)) {
                            if (arrayBootInitiator[i].getUsePFA()) {
                                byte[] val = arrayBootInitiator[i].getPFANum();
                                byte loc = val[0];
                                byte pfaBusNum  = val[1];
                                // Masking with 0xFF before the shift stops sign extension; a
                                // stored 0x91 gives device 18 and function 1.
                                int pfaDevNum  = (val[2] & 0xFF) >> 3;
                                int pfaFuncNum = val[2] & 0x07;
                                curBoot.setLocationSlotNum(loc);
                                curBoot.setPfaBusNum (pfaBusNum);
                                curBoot.setPfaDevNum (pfaDevNum);
                                curBoot.setPfaFuncNum(pfaFuncNum);
                                // -1 marks the port as unused when the attempt is indexed by PFA.
                                curBoot.setPortNum(-1);
                            } else {
                                curBoot.setLocationSlotNum(-1);
                                curBoot.setPfaBusNum (-1);
                                curBoot.setPfaDevNum (-1);
                                curBoot.setPfaFuncNum(-1);
                                curBoot.setPortNum(arrayBootInitiator[i].getPortNum());
                            }
                        }
                        else {
                            // Case 2: We have initiator and port/PFA settings
                            boolean pfa_worked = false;
                            if (arrayBootInitiator[i].getUsePFA()) {
                                byte[] val = arrayBootInitiator[i].getPFANum();
                                byte loc = val[0];
                                byte pfaBusNum  = val[1];
                                int pfaDevNum  = (val[2] & 0xFF) >> 3;
                                int pfaFuncNum = val[2] & 0x07;

                                if (hasHWInitiator) {

                                    // The hardware or software table is chosen by the hardware
                                    // flag; the first matching entry wins, and its index k becomes
                                    // the port number.
                                    for (int k = 0; k < curBlade.getCapabilitiesInfo().getNumHWInitiators(); k++) {
                                        if ((loc == curBlade.getCapabilitiesInfo().getHWInitiatorSlot()[k]) &&
                                            (pfaBusNum == curBlade.getCapabilitiesInfo().getHWInitiatorPFA ()[k].getBus()) &&
                                            (pfaDevNum == curBlade.getCapabilitiesInfo().getHWInitiatorPFA ()[k].getDevice()) &&
                                            (pfaFuncNum == curBlade.getCapabilitiesInfo().getHWInitiatorPFA ()[k].getFunction())) {
                                            pfa_worked = true;
                                            curBoot.setLocationSlotNum (loc);
                                            curBoot.setPfaBusNum (pfaBusNum);
                                            curBoot.setPfaDevNum (pfaDevNum);
                                            curBoot.setPfaFuncNum(pfaFuncNum);
                                            curBoot.setPortNum(k);
                                            break;
                                        }
                                    }//end for
                                }
                                else {
                                     for (int k = 0; k < curBlade.getCapabilitiesInfo().getNumSWInitiators(); k++) {
                                        if ((loc == curBlade.getCapabilitiesInfo().getSWInitiatorSlot()[k]) &&
                                            (pfaBusNum == curBlade.getCapabilitiesInfo().getSWInitiatorPFA ()[k].getBus()) &&
                                            (pfaDevNum == curBlade.getCapabilitiesInfo().getSWInitiatorPFA ()[k].getDevice()) &&
                                            (pfaFuncNum == curBlade.getCapabilitiesInfo().getSWInitiatorPFA ()[k].getFunction())) {
                                                pfa_worked = true;
                                                curBoot.setLocationSlotNum (loc);
                                                curBoot.setPfaBusNum (pfaBusNum);
                                                curBoot.setPfaDevNum (pfaDevNum);
                                                curBoot.setPfaFuncNum(pfaFuncNum);
                                                curBoot.setPortNum(k);
                                                break;
                                        }
                                    }//end for
                                }//end else
                            }//end if
                            // Falls back to port lookup when the entry is not indexed by PFA or no
                            // table entry matched. With the PFA flag set, identification[0] holds
                            // the slot, so this path reads the slot number as the port.
                            if (!arrayBootInitiator[i].getUsePFA() ||
                                !pfa_worked) {
                                int port = arrayBootInitiator[i].getPortNum();

                                if (hasHWInitiator) {
                                    // A valid port is -1, meaning none, or an index below the
                                    // number of hardware initiators.
                                    if (port < -1 || port >= curBlade.getCapabilitiesInfo().getNumHWInitiators()) {
                                        // invalid port value -- no failover, warn the user
                                        if (dataBase.getRunMode() == 1) {
                                            System.out.println("HeaderInitiatorBootInfo.getVPDData: Invalid Port or Slot/PFA for Boot Attempt " + (curBoot.getAttemptNum() + 1) + " in Blade Slot " + curBlade.getSlot() + ". Please input right value for that blade.");
                                            if (arrayBootInitiator[i].getUsePFA()) {
                                                byte[] val = arrayBootInitiator[i].getPFANum();
                                                byte loc = val[0];
                                                byte pfaBusNum  = val[1];
                                                int pfaDevNum  = (val[2] & 0xFF) >> 3;
                                                int pfaFuncNum = val[2] & 0x07;
                                                curBoot.setLocationSlotNum(loc);
                                                curBoot.setPfaBusNum (pfaBusNum);
                                                curBoot.setPfaDevNum (pfaDevNum);
                                                curBoot.setPfaFuncNum(pfaFuncNum);
                                                curBoot.setPortNum(-1);
                                            } else {
                                                curBoot.setPortNum(port);
                                                curBoot.setLocationSlotNum(-1);
                                                curBoot.setPfaBusNum (-1);
                                                curBoot.setPfaDevNum (-1);
                                                curBoot.setPfaFuncNum(-1);
                                            }
                                        } else {
                                           new MsgDialogBox("Invalid Port or Slot/PFA for Boot Attempt " + (curBoot.getAttemptNum() + 1) + " in Blade Slot " + curBlade.getSlot() + ". Please input right value for that blade.");
                                           if (arrayBootInitiator[i].getUsePFA()) {
                                                byte[] val = arrayBootInitiator[i].getPFANum();
                                                byte loc = val[0];
                                                byte pfaBusNum  = val[1];
                                                int pfaDevNum  = (val[2] & 0xFF) >> 3;
                                                int pfaFuncNum = val[2] & 0x07;
                                                curBoot.setLocationSlotNum(loc);
                                                curBoot.setPfaBusNum (pfaBusNum);
                                                curBoot.setPfaDevNum (pfaDevNum);
                                                curBoot.setPfaFuncNum(pfaFuncNum);
                                                curBoot.setPortNum(-1);
                                            } else {
                                                curBoot.setPortNum(port);
                                                curBoot.setLocationSlotNum(-1);
                                                curBoot.setPfaBusNum (-1);
                                                curBoot.setPfaDevNum (-1);
                                                curBoot.setPfaFuncNum(-1);
                                            }
                                        }
                                    } else
                                    if (port == -1) {
                                         curBoot.setLocationSlotNum(-1);
                                         curBoot.setPfaBusNum (-1);
                                         curBoot.setPfaDevNum (-1);
                                         curBoot.setPfaFuncNum(-1);
                                         curBoot.setPortNum(-1);
                                    } else {
                                       // A valid port takes its slot and PCI location from the
                                       // hardware tables at that index.
                                       curBoot.setLocationSlotNum (curBlade.getCapabilitiesInfo().getHWInitiatorSlot()[port]);
                                       curBoot.setPfaBusNum (curBlade.getCapabilitiesInfo().getHWInitiatorPFA ()[port].getBus());
                                       curBoot.setPfaDevNum (curBlade.getCapabilitiesInfo().getHWInitiatorPFA ()[port].getDevice());
                                       curBoot.setPfaFuncNum(curBlade.getCapabilitiesInfo().getHWInitiatorPFA ()[port].getFunction());
                                       curBoot.setPortNum(port);
                                    }
                                } else {
                                    // Same checks as the hardware branch, against the software
                                    // initiator count.
                                    if (port < -1 || port >= curBlade.getCapabilitiesInfo().getNumSWInitiators()) {
                                        // invalid port value -- no failover
                                        if (dataBase.getRunMode() == 1) {
                                            System.out.println("HeaderInitiatorBootInfo.getVPDData: Invalid Port or Slot/PFA for Boot Attempt " + (curBoot.getAttemptNum() + 1) + " in Blade Slot " + curBlade.getSlot() + ". Please input right value for that blade.");
                                            if (arrayBootInitiator[i].getUsePFA()) {
                                                byte[] val = arrayBootInitiator[i].getPFANum();
                                                byte loc = val[0];
                                                byte pfaBusNum  = val[1];
                                                int pfaDevNum  = (val[2] & 0xFF) >> 3;
                                                int pfaFuncNum = val[2] & 0x07;
                                                curBoot.setLocationSlotNum(loc);
                                                curBoot.setPfaBusNum (pfaBusNum);
                                                curBoot.setPfaDevNum (pfaDevNum);
                                                curBoot.setPfaFuncNum(pfaFuncNum);
                                                curBoot.setPortNum(-1);
                                            } else {
                                                curBoot.setPortNum(port);
                                                curBoot.setLocationSlotNum(-1);
                                                curBoot.setPfaBusNum (-1);
                                                curBoot.setPfaDevNum (-1);
                                                curBoot.setPfaFuncNum(-1);
                                            }
                                        } else {
                                            new MsgDialogBox("Invalid Port or Slot/PFA for Boot Attempt " + (curBoot.getAttemptNum() + 1) + " in Blade Slot " + curBlade.getSlot() + ". Please input the right value for that blade.");
                                            if (arrayBootInitiator[i].getUsePFA()) {
                                                byte[] val = arrayBootInitiator[i].getPFANum();
                                                byte loc = val[0];
                                                byte pfaBusNum  = val[1];
                                                int pfaDevNum  = (val[2] & 0xFF) >> 3;
                                                int pfaFuncNum = val[2] & 0x07;
                                                curBoot.setLocationSlotNum(loc);
                                                curBoot.setPfaBusNum (pfaBusNum);
                                                curBoot.setPfaDevNum (pfaDevNum);
                                                curBoot.setPfaFuncNum(pfaFuncNum);
                                                curBoot.setPortNum(-1);
                                            } else {
                                                curBoot.setPortNum(port);
                                                curBoot.setLocationSlotNum(-1);
                                                curBoot.setPfaBusNum (-1);
                                                curBoot.setPfaDevNum (-1);
                                                curBoot.setPfaFuncNum(-1);
                                            }
                                        }
                                    } else
                                    if (port == -1) {
                                           curBoot.setLocationSlotNum(-1);
                                           curBoot.setPfaBusNum (-1);
                                           curBoot.setPfaDevNum (-1);
                                           curBoot.setPfaFuncNum(-1);
                                           curBoot.setPortNum(-1);
                                    } else {
                                       // A valid port takes its slot and PCI location from the
                                       // software tables at that index.
                                       curBoot.setLocationSlotNum (curBlade.getCapabilitiesInfo().getSWInitiatorSlot()[port]);
                                       curBoot.setPfaBusNum (curBlade.getCapabilitiesInfo().getSWInitiatorPFA ()[port].getBus());
                                       curBoot.setPfaDevNum (curBlade.getCapabilitiesInfo().getSWInitiatorPFA ()[port].getDevice());
                                       curBoot.setPfaFuncNum(curBlade.getCapabilitiesInfo().getSWInitiatorPFA ()[port].getFunction());
                                       curBoot.setPortNum(port);
                                    }
                                }
                            }//end if
                        }//end else
                        // Reflects the stored PFA flag even when the PFA lookup failed and the
                        // port fallback was used.
                        curBoot.setIndexByPFA(arrayBootInitiator[i].getUsePFA());
                        curBlade.setBootAttempt(curBoot, i);
                    }//end else
                }//end else
            }//end else
        }//end for

        return curBlade;
    }
}
