/*
 * Static entry points that turn raw VPD bytes into a ModuleVPD or into variable block base
 * offsets. Each delegates to a FixedBlockParser chosen for the raw data. Every call builds a new
 * parser, so asking for several offsets parses the same bytes again each time.
 */
package com.ibm.sysmgt.lib.system.vpd;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.debug.Dump;

public class ModuleVPDParser {


   /**
    * Not final, so any class can reassign it and every reader sees the new value.
    */
   public static int LENGTH_PARSED_BYTES=270;

   public static final short FB_OFFSET_LENGTH = 0;
   public static final short FB_LENGTH_INCREMENT = 2;
   public static final short FB_OFFSET_DATA_FORMAT = 2;
   public static final short FB_LENGTH_DATA_FORMAT = 2;
   public static final short FB_OFFSET_BLOCK_ID = 6;

   public static ModuleVPD getModuleVPD(byte[] raw) throws DataInvalidException {
      Dump.dump(ASMLog.verbose, "LIB - PROV -- Raw VPD Data: ",raw);

      FixedBlockParser parser = FixedBlockParser.getParserForRawData(raw);

      // Uses the one-map constructor, so the result's variable block one is empty.
      return new ModuleVPD(parser.getFixedBlockAttributes());
   }

   public static int getVarBlockOneBaseOffset(byte[] raw) throws DataInvalidException {
      FixedBlockParser parser = FixedBlockParser.getParserForRawData(raw);

      return parser.getVarBlockOneBaseOffset();
   }

   public static int getVarBlockTwoBaseOffset(byte[] raw) throws DataInvalidException {
      FixedBlockParser parser = FixedBlockParser.getParserForRawData(raw);

      return parser.getVarBlockTwoBaseOffset();
   }

   public static int getVarBlockThreeBaseOffset(byte[] raw) throws DataInvalidException {
      FixedBlockParser parser = FixedBlockParser.getParserForRawData(raw);

      return parser.getVarBlockThreeBaseOffset();
   }
}
