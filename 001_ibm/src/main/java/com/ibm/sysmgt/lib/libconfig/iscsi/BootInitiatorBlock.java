package com.ibm.sysmgt.lib.libconfig.iscsi;

// 1 byte = 8 bits
// each bitset is 8 bits * 1 bytes = 8 bits
// boot initiator block is 8 bits + 32 bits = 40 bits = 5 bytes
public class BootInitiatorBlock {
   /**
    * Values for the 2-bit identification method held in bits 2-3 of the layout byte.
    */
   public static int ID_METHOD_INDEX = 0x0,ID_METHOD_SLOT_PFA=0x1;
   // bits 5 and 6 define boot device type for iSCSI only
   public static byte DEVICE_TYPE_ISCSI_SW_INIT=0x0,DEVICE_TYPE_ISCSI_HW_INIT=0x1;

   /**
    * Layout: byte 0 holds flags, byte 1 the parameter block usage, and bytes 2-4 the
    * identification (port or slot, then bus, then device/function).
    */
   private static int BOOT_INITIATOR_BLOCK_SIZE = 5;//bytes
   private static int OFFSET_LAYOUT=0;//bytes
   private static int OFFSET_PARM_BLOCK_USAGE=1;//bytes
   private static int OFFSET_IDENTIFICATION=2;//bytes

   private byte[] arrayVPDBytes;
   private int version;

   public static int getBootInitiatorBlockSize(){
      return BOOT_INITIATOR_BLOCK_SIZE;
   }
   public BootInitiatorBlock(int version) {
      this.version = version;
      arrayVPDBytes = new byte[BootInitiatorBlock.getBootInitiatorBlockSize()];
   }
   /**
    * The copy keeps the input's length, not 5. Accessors read up to index 4, so a shorter array
    * throws ArrayIndexOutOfBoundsException on those reads.
    */
   public BootInitiatorBlock(int version,byte[] bytes) {
      this.version = version;
      arrayVPDBytes = new byte[bytes.length];
      System.arraycopy(bytes,0,arrayVPDBytes,0,bytes.length);
   }

   // these 2 bits describe how many extra parameter blocks are associated 
   // with this initiator
   public void setExtraParmBlockCount(int parmBlockCount){
      // bits 0 and 1 define extra blocks
      arrayVPDBytes[OFFSET_LAYOUT] = (byte) (arrayVPDBytes[OFFSET_LAYOUT] | (parmBlockCount & 0x3));
   }
   public int getExtraParmBlockCount(){
      return (arrayVPDBytes[OFFSET_LAYOUT] & 0x3);
   }

   // how we identify this onboard boot initiator
   // Left shift sets location of identification mechanism 
   // at 2 and 3 bits starting at 0 bit
   public void setIdMethod(int idMethod){
      // The shift binds before the mask, so ID_METHOD_SLOT_PFA (1) becomes 0x4. Like the other
      // layout setters, this only ORs bits in, and bits already set stay set.
      arrayVPDBytes[OFFSET_LAYOUT] =(byte) (arrayVPDBytes[OFFSET_LAYOUT] | idMethod << 2 & 0xC);
   }

   // right shift brings bits 2 and 3 down to bits 0 and 1
   public int getIdMethod(){
      return (arrayVPDBytes[OFFSET_LAYOUT] & 0xC) >>> 2;
   }

   // bit 4 defines if we use parm blocks or not
   // negative logic
   public void setUsesParmBlocks(boolean usesParmBlocks){
      if (usesParmBlocks){
         // set 0
         arrayVPDBytes[OFFSET_LAYOUT] = (byte) (arrayVPDBytes[OFFSET_LAYOUT] & ~(0x10));
      }
      else{
         // set 1
         arrayVPDBytes[OFFSET_LAYOUT] = (byte) (arrayVPDBytes[OFFSET_LAYOUT] | 0x10);
      }
   }
   // negative logic
   public boolean usesParmBlocks(){
      return (arrayVPDBytes[OFFSET_LAYOUT] & 0x10) == 0;
   }

   // bits 5 and 6 define the boot device type for iSCSI only
   public void setBootDeviceType(byte bootDeviceType){
      // Example: DEVICE_TYPE_ISCSI_HW_INIT (1) is stored as 0x20.
      arrayVPDBytes[OFFSET_LAYOUT] = (byte)(arrayVPDBytes[OFFSET_LAYOUT] |  bootDeviceType << 5);
   }

   public byte getBootDeviceType(){
      return (byte)((arrayVPDBytes[OFFSET_LAYOUT]&0x60)>>5);
   }   

   // bit 7 defines Enable
   public void setEnabled(boolean isOn){
      if (isOn){
         // set 1
         arrayVPDBytes[OFFSET_LAYOUT] = (byte)(arrayVPDBytes[OFFSET_LAYOUT] |  0x80);
      }
      else{
         // set 0
         arrayVPDBytes[OFFSET_LAYOUT] = (byte) (arrayVPDBytes[OFFSET_LAYOUT] & ~(0x80));
      }
   }
   public boolean isEnabled(){
      return ((arrayVPDBytes[OFFSET_LAYOUT] & 0x80) != 0);
   }

   // bits 0 and 1 define the boot initiator block usage. 00=Unused. 1=Parameter Block 1. 10=Parameter Block 2 
   // bits 2 and 3 define the boot initiator block usage. 00=Unused. 1=Parameter Block 1. 10=Parameter Block 2 
   // bits 4 and 5 define the boot initiator block usage. 00=Unused. 1=Parameter Block 1. 10=Parameter Block 2 
   // bits 6 and 7 define the boot initiator block usage. 00=Unused. 1=Parameter Block 1. 10=Parameter Block 2 
   public void setParameterBlockUsage(int[] blockUsage){
      // we assume that blockUsage array is never larger than 4 items
      for (int i=0;i<blockUsage.length;i++){
         // Entry i occupies bits 2i and 2i+1 and replaces those bits in the byte. For example, {1, 2} gives 1
         // | (2 << 2) = 0x09.
         arrayVPDBytes[OFFSET_PARM_BLOCK_USAGE] = (byte)((arrayVPDBytes[OFFSET_PARM_BLOCK_USAGE] & ~(0x3 << 2 * i)) | ((blockUsage[i] & 0x3) << 2 * i));
      }
   }

   public int[] getParameterBlockUsage(){
      // how many parameter blocks do we have for initiator
      int numParmBlocks = (usesParmBlocks() ? 1 : 0);
      numParmBlocks = numParmBlocks + getExtraParmBlockCount();
      int[] parmBlockUsage = new int[numParmBlocks];

      // has a maximum of 4 items
      for (int i=0;i<parmBlockUsage.length;i++){
         parmBlockUsage[i] = (arrayVPDBytes[OFFSET_PARM_BLOCK_USAGE] >> 2 * i) & 0x3;
      }
      return parmBlockUsage;
   }

   public void setPortNum(int portNum){
       arrayVPDBytes[OFFSET_IDENTIFICATION]=(byte)portNum;
   }

   /**
    * Bytes are signed, so stored values 128-255 come back negative here, and likewise in
    * getSlotNumber and getBusNumber.
    */
   public int getPortNum(){
      return arrayVPDBytes[OFFSET_IDENTIFICATION];
   }

   /**
    * Reads the same byte as getPortNum.
    */
   public int getSlotNumber(){
      return arrayVPDBytes[OFFSET_IDENTIFICATION];
   }
   public void setSlotNumber(int slotNumber){
      arrayVPDBytes[OFFSET_IDENTIFICATION]=(byte)slotNumber;
   }
   public int getBusNumber(){
      return arrayVPDBytes[OFFSET_IDENTIFICATION+1];
   }
   public void setBusNumber(int busNumber){
      arrayVPDBytes[OFFSET_IDENTIFICATION+1]=(byte)busNumber;
   }
   /**
    * The top 5 bits of byte 4 hold the device and the low 3 bits the function. For example, device
    * 3 with function 1 is 0x19. Masking with 0xF8 keeps the result positive.
    */
   public int getDeviceNumber(){
      return (arrayVPDBytes[OFFSET_IDENTIFICATION+2] & 0xF8) >>> 3;
   }
   public void setDeviceNumber(int deviceNumber){
      arrayVPDBytes[OFFSET_IDENTIFICATION+2] = (byte)( arrayVPDBytes[OFFSET_IDENTIFICATION+2] | deviceNumber << 3 & 0xF8);
   }
   public int getFunctionNumber(){
      return (arrayVPDBytes[OFFSET_IDENTIFICATION+2] & 0x7);
   }
   public void setFunctionNumber(int functionNumber){
      arrayVPDBytes[OFFSET_IDENTIFICATION+2] = (byte)( arrayVPDBytes[OFFSET_IDENTIFICATION+2] | functionNumber & 0x7);
   }

   public void setPFA(byte[] pfaBytes){
      arrayVPDBytes[OFFSET_IDENTIFICATION+1]=pfaBytes[0];//bus number
      arrayVPDBytes[OFFSET_IDENTIFICATION+2]=pfaBytes[1];//device number + function number
   }

   /**
    * Returns a copy of bytes 3-4. setPFA needs at least two input bytes.
    */
   public byte[] getPFA(){
      byte[] pfaBytes = new byte[2];
      System.arraycopy(arrayVPDBytes,OFFSET_IDENTIFICATION+1,pfaBytes,0,pfaBytes.length);
      return pfaBytes;
   }


   /**
    * Returns the internal array, not a copy, so writes to it change this block.
    */
   public byte[] getByteArray(){
      return arrayVPDBytes;
   }

}
