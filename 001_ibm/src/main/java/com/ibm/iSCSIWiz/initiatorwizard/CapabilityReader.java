/*
 * Writes a server's capability data as an indented XML report, either to a named file or to
 * standard error. generateCapabilityReport opens the writer and picks a layout from the capability
 * version: version 1 goes to generateV1Report, version 2 to generateV2Report, and anything else
 * gets a short stub. Each layout writes the whole document and closes the writer.
 * generateV1Report, generateV2Report and the private indent helper share the outWriter and
 * indentLevel fields, so the report methods only work after generateCapabilityReport has opened
 * outWriter. Exceptions are caught and reported to the caller as a false return instead of being
 * rethrown.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.serverobj.CapabilitiesInfo;
import com.ibm.iSCSIWiz.serverobj.DeviceSpecifics;
import com.ibm.iSCSIWiz.utils.PFA;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Each report replaces outWriter and resets indentLevel, so one instance carries exactly one
 * report at a time and must not be shared between concurrent callers.
 */
public class CapabilityReader
{
   private static String FILENAME =  "com/ibm/iSCSIWiz/initiatorwizard/CapabilityReader.java, iscsi_config, iscsi_cfg_beta" ;
   private static String CHECKIN =   "07/03/01 01:59:59" ;
   private static boolean printversion = true;

   /**
    * This XML declaration is the first text of every layout; no line break comes before it,
    * because indent is only called after it has been written.
    */
   private static String xmlStart = "<?xml version=\"1.0\"?>";

   // XML tag names
   private static String xmlTagIBMICM = "IBMICM";
   private static String xmlTagICMInfo = "ICMINFO";
   private static String xmlTagVersion = "VERSION";
   private static String xmlTagRelease = "RELEASE";
   private static String xmlTagModification = "MODIFICATION";
   private static String xmlTagCapabilityInfo = "CAPABILITYINFO";
   private static String xmlTagCapabilityHeader = "CAPABILITYHEADER";
   private static String xmlTagByteCount = "BYTECOUNT";
   private static String xmlTagCheckSum = "CHECKSUM";
   private static String xmlTagPSAVersionSupport = "PSAVERSIONSUPPORT";
   private static String xmlTagPSAMaximumSize = "PSAMAXIMUMSIZE";
   private static String xmlTagSWLayout = "SWLAYOUT";
   private static String xmlTagSWInitiatorCount = "SWINITIATORCOUNT";
   private static String xmlTagHWLayout = "HWLAYOUT";
   private static String xmlTagHWInitiatorCount = "HWINITIATORCOUNT";
   private static String xmlTagSWInitiatorLocations = "SWINITIATORLOCATIONS";
   private static String xmlTagSWInitiatorLocation = "SWINITIATORLOCATION";
   private static String xmlTagHWInitiatorLocations = "HWINITIATORLOCATIONS";
   private static String xmlTagHWInitiatorLocation = "HWINITIATORLOCATION";
   private static String xmlTagBus = "BUS";
   private static String xmlTagDevice = "DEVICE";
   private static String xmlTagFunction = "FUNCTION";
   private static String xmlTagBOFMVersionSupport = "BOFMVERSIONSUPPORT";
   private static String xmlTagSWiSCSIVersionSupport = "SWISCSIVERSIONSUPPORT";
   private static String xmlTagDeviceCount = "DEVICECOUNT";
   private static String xmlTagDeviceSpecificsArea = "DEVICESPECIFICSAREA";
   private static String xmlTagDeviceSpecifics = "DEVICESPECIFICS";
   private static String xmlTagServer = "SERVER";
   private static String xmlTagSubSlot = "SUBSLOT";
   private static String xmlTagServerPort = "SERVERPORT";
   private static String xmlTagPCISlot = "PCISLOT";
   /**
    * Wraps the per-device flag elements in the version 2 layout, not anything at server level.
    */
   private static String xmlTagServerSupport = "SUPPORT";
   private static String xmlTagSWiSCSIDevice = "SWISCSIDEVICE";
   private static String xmlTagHWiSCSIDevice = "HWISCSIDEVICE";
   private static String xmlTagMACReassignmentSupport = "MACREASSIGNMENTSUPPORT";
   private static String xmlTagPXEROMEnabled = "PXEROMENABLED";
   private static String xmlTagFCDevice = "FCDEVICE";
   private static String xmlTagSASDevice = "SASDEVICE";
   private static String xmlTagMACAddressIndicated = "MACADDRESSINDICATED";
   private static String xmlTagInitiatorPSAVersion = "INITIATORPSAVERSION";
   private static String xmlTagIOAddressAssignmentVersion = "IOADDRESSREASSIGNMENTVERSION";
   private static String xmlTagMACAddress = "MACADDRESS";

   /**
    * generateCapabilityReport opens a new writer for every report, and every layout closes it when
    * it ends. generateV1Report and generateV2Report write to this field without checking it. On a
    * new instance that fails with NullPointerException; after an earlier report the writer is
    * already closed and BufferedWriter throws IOException.
    */
   private BufferedWriter outWriter;
   /**
    * This is the current nesting depth; indent turns each level into four spaces. Each layout
    * resets it to 0 before writing anything, and the layout's closing tags walk it back down.
    */
   private int indentLevel;         

   public CapabilityReader()
   {
   }

   /**
    * Returns true only when a version 1 or version 2 report was written to its end. The stub
    * layout, an unknown hardware ID method and any exception all give false. serverSlot is placed
    * inside the SLOT attribute exactly as given, with no escaping.
    */
   public boolean generateCapabilityReport( CapabilitiesInfo capabilityInfo, String filename,
                                            String serverSlot )
   {
      boolean finished = false;
      try
      {
         // A null filename selects standard error. Any other name is treated as a path.
         if( filename != null )
         {
            // relative file names are placed under the application data path.
            if ((ICMMain.appDataPath != null ) &&
                (!filename.startsWith("/") )  &&
                (filename.indexOf( ":\\" ) == -1 ) )
               filename = ICMMain.appDataPath + "\\" + filename ;
            // For example, with appDataPath "appdata", the name "cap.xml" becomes
            // "appdata\cap.xml", while "/tmp/cap.xml" and "C:\cap.xml" are kept as given.
            // FileWriter creates or truncates the file; if it cannot be opened, the outer catch
            // returns false without printing anything.
            outWriter = new BufferedWriter(new FileWriter( filename ));
            // This prints the name after any prefix was added, so the log shows where the file
            // actually went.
            System.out.println("Configuration capability report filename: " + filename );
         }
         else  
         {
            // With no filename the report goes to standard error. The writers close outWriter at
            // the end; for standard error that close only flushes, so the stream stays open.
            outWriter = new BufferedWriter(new OutputStreamWriter(System.err) { public void close() throws IOException { flush(); } });
         }
      
         // Only version 1 with a nonzero length skips this block. A null object, a zero length or
         // any other version arrives here, and the inner test then splits off version 2 with a
         // nonzero length. For example, version 2 with length 40 goes to generateV2Report, version
         // 3 gets the stub, and version 1 with length 0 also gets the stub.
         if ( ( capabilityInfo == null) || (capabilityInfo.getCapabilityInfoLen() == 0 ) || 
              (capabilityInfo.getCapabilityVersion() != 1 ) )
         {
            if( ( capabilityInfo != null)  && (capabilityInfo.getCapabilityInfoLen() != 0 ) && 
                (capabilityInfo.getCapabilityVersion() == 2 ) )
            {
               try
               {
                  // generateV2Report sets finished to true only when it reaches its final close.
                  finished = generateV2Report( capabilityInfo, serverSlot ); 
               }
               catch( Exception e )
               {
                  // Closing here writes out whatever part of the report was buffered, so the
                  // failed report leaves a partial file. If this close throws, the outer catch
                  // returns false and the message below is never printed.
                  outWriter.close();
                  System.err.println("CapabilityReader.generateV2Report: Error generating capability report file: " + e.getMessage() );
                  finished = false;
               }
            }
            else
            {
               // This is the fallback for null, empty or unrecognised capability data. It writes
               // the same ICMINFO header and SERVER element with an empty CAPABILITYINFO whose
               // VERSION is "0", so readers still get a complete document.
               indentLevel = 0;
               outWriter.write( xmlStart );
               indent( ++indentLevel );
               outWriter.write( "<" + xmlTagIBMICM + ">" );
               indent( ++indentLevel );
               outWriter.write( "<" + xmlTagICMInfo + ">" );
               indent( ++indentLevel );
               outWriter.write( "<" + xmlTagVersion + ">" );
               outWriter.write("3");
               outWriter.write( "</" + xmlTagVersion + ">" );
               indent( indentLevel );
               outWriter.write( "<" + xmlTagRelease + ">" );
               outWriter.write("0");
               outWriter.write( "</" + xmlTagRelease + ">" );
               indent( indentLevel );
               outWriter.write( "<" + xmlTagModification + ">" );
               outWriter.write("2");
               outWriter.write( "</" + xmlTagModification + ">" );
               indent( --indentLevel );
               outWriter.write( "</" + xmlTagICMInfo + ">" );
               indent( indentLevel );
               outWriter.write( "<" + xmlTagServer + " SLOT=\"" + serverSlot + "\">" );
               indent( ++indentLevel );
               outWriter.write( "<" + xmlTagCapabilityInfo + " VERSION=\"" + 0 + "\">" );
               // The post-decrement places each closing tag at the current depth and lowers the
               // depth afterwards. From depth 3, the three closing tags land at depths 3, 2 and 1,
               // and the depth ends at 0.
               indent( indentLevel-- );
               outWriter.write( "</" + xmlTagCapabilityInfo + ">" );
               indent( indentLevel-- );
               outWriter.write( "</" + xmlTagServer + ">" );
               indent( indentLevel-- );
               outWriter.write( "</" + xmlTagIBMICM + ">" );
               outWriter.close();
               // This returns straight away, so finished is never consulted; the caller gets false
               // even though a file was written.
               return false;
            }
         }
         else
         {
            try
            {
               // Only version 1 with a nonzero length reaches this point.
               finished = generateV1Report( capabilityInfo, serverSlot ); 
            }
            catch( Exception e )
            {
               outWriter.close();
               System.err.println("CapabilityReader.generateV1Report: Error generating capability report file: " + e.getMessage() );
               finished = false;
            }
         }
      }
      catch( Exception e )
      {
         // Reached when the writer cannot be opened, or when a close inside one of the inner
         // catches fails. The exception is dropped without a message.
         return false;
      }

      // finished holds the result of whichever report method ran, or false if that method threw.
      return finished;
   }

   /**
    * Writes the version 1 layout into outWriter and closes it. Returns false only for an unknown
    * hardware ID method. Array length mismatches and I/O failures surface as exceptions, which
    * generateCapabilityReport turns into false.
    */
   public boolean generateV1Report( CapabilitiesInfo capabilityInfo, String serverSlot ) 
                                                       throws IOException
   {
      /* Layout of the generated report:
            
         <?xml version="1.0"?>
            <IBMICM>
                <ICMINFO>
                    <VERSION>3</VERSION>
                    <RELEASE>0</RELEASE>
                    <MODIFICATION>2</MODIFICATION>
                </ICMINFO>
                <SERVER SLOT="0x01">
                    <CAPABILITYINFO VERSION="1">
                        <CAPABILITYHEADER>
                                <BYTECOUNT>value</BYTECOUNT>
                                <CHECKSUM>value</CHECKSUM>
                                <PSAVERSIONSUPPORT>value</PSAVERSIONSUPPORT>
                                <PSAMAXIMUMSIZE>value</PSAMAXIMUMSIZE>
                                <SWLAYOUT IDMETHOD="value" ENABLED="value"/>
                                <SWINITIATORCOUNT>value</SWINITIATORCOUNT>
                                <HWLAYOUT IDMETHOD="value" ENABLED="value"/>
                                <HWINITIATORCOUNT>value</HWINITIATORCOUNT>
                        </CAPABILITYHEADER>
                        <SWINITIATORLOCATIONS>
                                   <SWINITIATORLOCATION ID="0">
                                        <PCISLOT>value</PCISLOT>
                                        <BUS>value</BUS>
                                        <DEVICE>value</DEVICE>
                                        <FUNCTION>value</FUNCTION>
                           </SWINITIATORLOCATION>
                           <SWINITIATORLOCATION ID="1">
                                        <PCISLOT>value</PCISLOT>
                                        <BUS>value</BUS>
                                        <DEVICE>value</DEVICE>
                                        <FUNCTION>value</FUNCTION>
                           </SWINITIATORLOCATION>
                        </SWINITIATORLOCATIONS>
                        <HWINITIATORLOCATIONS>
                                <HWINITIATORLOCATION ID="0">
                                        <PCISLOT>value</PCISLOT>
                                        <BUS>value</BUS>
                                        <DEVICE>value</DEVICE>
                                        <FUNCTION>value</FUNCTION>
                            </HWINITIATORLOCATION>
                            <HWINITIATORLOCATION ID="1">
                                        <PCISLOT>value</PCISLOT>
                                        <BUS>value</BUS>
                                        <DEVICE>value</DEVICE>
                                        <FUNCTION>value</FUNCTION>
                                        <MACADDRESS>ansitext</MACADDRESS>
                            </HWINITIATORLOCATION>
                        </HWINITIATORLOCATIONS>
                </CAPABILITYINFO>
            </SERVER>
        </IBMICM>
      */

      indentLevel = 0;
      // Depths used below: IBMICM at 1, ICMINFO and SERVER at 2, CAPABILITYINFO at 3,
      // CAPABILITYHEADER and the two location lists at 4, each location at 5, and its fields at 6.
      outWriter.write( xmlStart );
      indent( ++indentLevel );
      outWriter.write( "<" + xmlTagIBMICM + ">" );
      indent( ++indentLevel );
      outWriter.write( "<" + xmlTagICMInfo + ">" );
      indent( ++indentLevel );
      outWriter.write( "<" + xmlTagVersion + ">" );
      outWriter.write("3");
      outWriter.write( "</" + xmlTagVersion + ">" );
      indent( indentLevel );
      outWriter.write( "<" + xmlTagRelease + ">" );
      outWriter.write("0");
      outWriter.write( "</" + xmlTagRelease + ">" );
      indent( indentLevel );
      outWriter.write( "<" + xmlTagModification + ">" );
      outWriter.write("2");
      outWriter.write( "</" + xmlTagModification + ">" );
      // The pre-decrement drops the depth to 2 before closing ICMINFO, so the following SERVER tag
      // stays at the same depth 2.
      indent( --indentLevel );
      outWriter.write( "</" + xmlTagICMInfo + ">" );
      indent( indentLevel );
      outWriter.write( "<" + xmlTagServer + " SLOT=\"" + serverSlot + "\">" );
      indent( ++indentLevel );
      // The VERSION attribute takes whatever getCapabilityVersion returns; through
      // generateCapabilityReport that is always 1 here.
      outWriter.write( "<" + xmlTagCapabilityInfo + " VERSION=\"" + capabilityInfo.getCapabilityVersion() + "\">");
      indent( ++indentLevel );
      outWriter.write( "<" + xmlTagCapabilityHeader + ">" );
      indent( ++indentLevel );
      outWriter.write( "<" + xmlTagByteCount + ">" );
      // Every numeric field is written as its String.valueOf text, with no hex or padding format
      // applied.
      outWriter.write( String.valueOf( capabilityInfo.getCapabilityInfoLen() ) );
      outWriter.write( "</" + xmlTagByteCount + ">" );
      indent( indentLevel );
      outWriter.write( "<" + xmlTagCheckSum + ">" );
      outWriter.write( String.valueOf( capabilityInfo.getCapabilityCheckSum() ) );
      outWriter.write( "</" + xmlTagCheckSum + ">" );
      indent( indentLevel );
      outWriter.write( "<" + xmlTagPSAVersionSupport + ">" );
      outWriter.write( String.valueOf( capabilityInfo.getPSAVersionSupport() ) );
      outWriter.write( "</" + xmlTagPSAVersionSupport + ">" );
      indent( indentLevel );
      outWriter.write( "<" + xmlTagPSAMaximumSize + ">" );
      outWriter.write( String.valueOf( capabilityInfo.getPSAMaximumSize() ) );
      outWriter.write( "</" + xmlTagPSAMaximumSize + ">" );
      indent( indentLevel );
      // The ID method and enabled state are attributes of a self-closing element, not child
      // elements like the counts around them.
      outWriter.write( "<" + xmlTagSWLayout + " IDMETHOD=\"" + capabilityInfo.getSWIDMethod() + "\"" + 
                                                     " ENABLED=\"" + capabilityInfo.getSWEnabled() + "\"/>" );
      indent( indentLevel );
      outWriter.write( "<" + xmlTagSWInitiatorCount + ">" );
      outWriter.write( String.valueOf( capabilityInfo.getNumSWInitiators() ) );
      outWriter.write( "</" + xmlTagSWInitiatorCount + ">" );
      indent( indentLevel );
      outWriter.write( "<" + xmlTagHWLayout + " IDMETHOD=\"" + capabilityInfo.getHWIDMethod() + "\"" +
                                                     " ENABLED=\"" + capabilityInfo.getHWEnabled() + "\"/>" );
      indent( indentLevel );
      outWriter.write( "<" + xmlTagHWInitiatorCount + ">" );
      outWriter.write( String.valueOf( capabilityInfo.getNumHWInitiators() ) );
      outWriter.write( "</" + xmlTagHWInitiatorCount + ">" );
      // This returns the depth to 4, where both location lists open.
      indent( --indentLevel );
      outWriter.write( "</" + xmlTagCapabilityHeader + ">" );
      
      int[] initiatorSlots = null;
      PFA[] initiatorPFAs = null;
      // The SW list is written only for a positive count; a count of 0 leaves out the whole
      // SWINITIATORLOCATIONS element rather than writing an empty one.
      if( capabilityInfo.getNumSWInitiators() > 0 )
      {
         // Both arrays are indexed by the same i, so each needs at least getNumSWInitiators()
         // entries. A shorter array throws ArrayIndexOutOfBoundsException, which
         // generateCapabilityReport turns into false.
         initiatorSlots = capabilityInfo.getSWInitiatorSlot();
         initiatorPFAs = capabilityInfo.getSWInitiatorPFA();
         indent( indentLevel );
         outWriter.write( "<" + xmlTagSWInitiatorLocations + ">" );
         for( int i=0; i<capabilityInfo.getNumSWInitiators(); i++ )
         {
             // Each ID is the 0-based position in the arrays, not a value read from the data.
             String initiatorId = String.valueOf(i);              
             indent( ++indentLevel );
             outWriter.write( "<" + xmlTagSWInitiatorLocation + " ID=\"" + initiatorId + "\">" );
             indent( ++indentLevel );
             outWriter.write( "<" + xmlTagPCISlot + ">" );
                outWriter.write( String.valueOf(initiatorSlots[i]) );
             outWriter.write( "</" + xmlTagPCISlot + ">" );
             indent( indentLevel );
             outWriter.write( "<" + xmlTagBus + ">" );
                outWriter.write( String.valueOf(initiatorPFAs[i].getBus()) );
             outWriter.write( "</" + xmlTagBus + ">" );
              indent( indentLevel );
             outWriter.write( "<" + xmlTagDevice + ">" );
                 outWriter.write( String.valueOf(initiatorPFAs[i].getDevice()) );
             outWriter.write( "</" + xmlTagDevice + ">" );
             // These two post-decrements take the depth from 6 back to 4, across FUNCTION and the
             // closing tag, so every iteration starts again at 4.
             indent( indentLevel-- );
               outWriter.write( "<" + xmlTagFunction + ">" );
                 outWriter.write( String.valueOf(initiatorPFAs[i].getFunction()) );
             outWriter.write( "</" + xmlTagFunction + ">" );
             indent( indentLevel-- );
             outWriter.write( "</" + xmlTagSWInitiatorLocation + ">" );
         }
         // Closing the list leaves the depth at 3, and the HW branch below must raise it again.
         indent( indentLevel-- );
         outWriter.write( "</" + xmlTagSWInitiatorLocations + ">" );
      }
      
      if( capabilityInfo.getNumHWInitiators() > 0 )
      {
         // A positive SW count means the SW list above left the depth at 3, so it is raised back
         // to 4. With a zero count the depth is still 4 from the header.
         if( capabilityInfo.getNumSWInitiators() != 0 )
         {
            indent( ++indentLevel );
            outWriter.write( "<" + xmlTagHWInitiatorLocations + ">" );
         }
         else
         {
            indent( indentLevel );
            outWriter.write( "<" + xmlTagHWInitiatorLocations + ">" );            
         }
         // These reuse the local variables that held the SW arrays; from here on they refer to the
         // HW arrays and must hold getNumHWInitiators() entries each.
         initiatorSlots = capabilityInfo.getHWInitiatorSlot();
         initiatorPFAs = capabilityInfo.getHWInitiatorPFA();
         // Only "00" and "01" are recognised, and the match is exact, so values such as "0" or "1"
         // fall through to the unknown branch.
         if( capabilityInfo.getHWIDMethod().equals("00") )  // no MAC involved.
         {
            for( int i=0; i<capabilityInfo.getNumHWInitiators(); i++ )
            {
                String initiatorId = String.valueOf(i);              
                indent( ++indentLevel );
                outWriter.write( "<" + xmlTagHWInitiatorLocation + " ID=\"" + initiatorId + "\">" );
                indent( ++indentLevel );
                outWriter.write( "<" + xmlTagPCISlot + ">" );
                outWriter.write( String.valueOf(initiatorSlots[i]) );
                outWriter.write( "</" + xmlTagPCISlot + ">" );
                indent( indentLevel );
                outWriter.write( "<" + xmlTagBus + ">" );
                outWriter.write( String.valueOf(initiatorPFAs[i].getBus()) );
                outWriter.write( "</" + xmlTagBus + ">" );
                indent( indentLevel );
                outWriter.write( "<" + xmlTagDevice + ">" );
                outWriter.write( String.valueOf(initiatorPFAs[i].getDevice()) );
                outWriter.write( "</" + xmlTagDevice + ">" );
                // The same post-decrement pair as in the SW loop returns the depth to 4 after each
                // location.
                indent( indentLevel-- );
                outWriter.write( "<" + xmlTagFunction + ">" );
                outWriter.write( String.valueOf(initiatorPFAs[i].getFunction()) );
                outWriter.write( "</" + xmlTagFunction + ">" );
                indent( indentLevel-- );
                outWriter.write( "</" + xmlTagHWInitiatorLocation + ">" );
            }
         }
         else
         {
            // With this ID method, each location also carries a MACADDRESS, taken by the same
            // index from a third array that must be at least as long as the count.
            if( capabilityInfo.getHWIDMethod().equals("01" ) )
            {
               String[] initiatorMACs = capabilityInfo.getHWInitiatorMAC();
               for( int i=0; i<capabilityInfo.getNumHWInitiators(); i++ )
               {
                   String initiatorId = String.valueOf(i);              
                   indent( ++indentLevel );
                   outWriter.write( "<" + xmlTagHWInitiatorLocation + " ID=\"" + initiatorId + "\">" );
                   indent( ++indentLevel );
                   outWriter.write( "<" + xmlTagPCISlot + ">" );
                   outWriter.write( String.valueOf(initiatorSlots[i]) );
                   outWriter.write( "</" + xmlTagPCISlot + ">" );
                   indent( indentLevel );
                   outWriter.write( "<" + xmlTagBus + ">" );
                   outWriter.write( String.valueOf(initiatorPFAs[i].getBus()) );
                   outWriter.write( "</" + xmlTagBus + ">" );
                   indent( indentLevel );
                   outWriter.write( "<" + xmlTagDevice + ">" );
                   outWriter.write( String.valueOf(initiatorPFAs[i].getDevice()) );
                   outWriter.write( "</" + xmlTagDevice + ">" );
                   // Here FUNCTION keeps the depth at 6, because MACADDRESS follows at the same
                   // depth; the post-decrement moves to the MACADDRESS line instead.
                   indent( indentLevel );
                   outWriter.write( "<" + xmlTagFunction + ">" );
                   outWriter.write( String.valueOf(initiatorPFAs[i].getFunction()) );
                   outWriter.write( "</" + xmlTagFunction + ">" );
                   indent( indentLevel-- );
                   outWriter.write( "<" + xmlTagMACAddress + ">" );
                   // The MAC text is written as stored, without reformatting or escaping.
                   outWriter.write( initiatorMACs[i] );
                   outWriter.write( "</" + xmlTagMACAddress + ">" );
                   indent( indentLevel-- );
                   outWriter.write( "</" + xmlTagHWInitiatorLocation + ">" );
               }
            }
            else                // unknown ID method.
            {
               // This closes the writer before any closing tags are written, so the output ends
               // right after the opening HWINITIATORLOCATIONS tag and the caller receives false.
               outWriter.close();
               return false;
            }
         }
         // Closes the HW list at depth 4 and lowers the depth to 3, the same way the SW list does.
         indent( indentLevel-- );
         outWriter.write( "</" + xmlTagHWInitiatorLocations + ">" );            
      }
      // The closing tags land at depths 3, 2 and 1 when at least one location list was written; if
      // both counts are 0, the depth is still 4 here and these tags sit one level deeper.
      indent( indentLevel-- );
      outWriter.write( "</" + xmlTagCapabilityInfo + ">" );
      indent( indentLevel-- );
      outWriter.write( "</" + xmlTagServer + ">" );
      indent( indentLevel-- );
      outWriter.write( "</" + xmlTagIBMICM + ">" );
      // Closing flushes the buffered report. The writer cannot be used again, so each report needs
      // its own generateCapabilityReport call.
      outWriter.close();
      return true;
   }

   /**
    * Writes the version 2 layout into outWriter and closes it. The result is true whenever no
    * exception occurs. Unlike version 1, device entries come from a single DeviceSpecifics array
    * rather than from separate SW and HW lists.
    */
   public boolean generateV2Report( CapabilitiesInfo capabilityInfo, String serverSlot ) 
                                    throws IOException
   {
      /* Layout of the generated report:
      
         <?xml version="1.0"?>
         <IBMICM>
            <ICMINFO>
               <VERSION>3</VERSION>
               <RELEASE>0</RELEASE>
               <MODIFICATION>2</MODIFICATION>
            </ICMINFO>
            <SERVER SLOT="0x01">
               <CAPABILITYINFO VERSION="2">
               <CAPABILITYHEADER>
                  <BYTECOUNT>value</BYTECOUNT> 
                  <CHECKSUM>value</CHECKSUM>
                  <PSAVERSIONSUPPORT>value</PSAVERSIONSUPPORT>
                  <PSAMAXIMUMSIZE>value</PSAMAXIMUMSIZE>
                  <BOFMVERSIONSUPPORT>value</BOFMVERSIONSUPPORT>
                  <SWISCSIVERSIONSUPPORT>value</SWISCSIVERSIONSUPPORT>
                  <DEVICECOUNT>device count</DEVICECOUNT>
               </CAPABILITYHEADER>
               <DEVICESPECIFICSAREA>
                  <DEVICESPECIFICS ID="0">
                     <SUBSLOT>value</SUBSLOT>
                     <SERVERPORT>value</SERVERPORT>
                     <PCISLOT>value</PCISLOT>
                     <BUS>value</BUS>
                     <DEVICE>value</DEVICE>
                     <FUNCTION>value</FUNCTION>
                     <MACADDRESS>value</MACADDRESS>
                     <SUPPORT>
                        <SWISCSIDEVICE/>
                        <HWISCSIDEVICE/>
                        <MACREASSIGNMENTSUPPORT/>
                        <PXEROMENABLED/>
                        <FCDEVICE/>
                        <SASDEVICE/>
                        <MACADDRESSINDICATED/>
                     </SUPPORT>
                     <INITIATORPSAVERSION>value</INITIATORPSAVERSION>
                     <IOADDRESSREASSIGNMENTVERSION>value</IOADDRESSREASSIGNMENTVERSION>
                  </DEVICESPECIFICS>
                  <DEVICESPECIFICS ID="1">
                     <SUBSLOT>value</SUBSLOT>
                     <SERVERPORT>value</SERVERPORT>
                     <PCISLOT>value</PCISLOT>
                     <BUS>value</BUS>
                     <DEVICE>value</DEVICE>
                     <FUNCTION>value</FUNCTION>
                     <MACADDRESS>value</MACADDRESS>
                     <SUPPORT>
                        <SWISCSIDEVICE/>
                        <HWISCSIDEVICE/>
                        <MACREASSIGNMENTSUPPORT/>
                        <PXEROMENABLED/>
                        <FCDEVICE/>
                        <SASDEVICE/>
                        <MACADDRESSINDICATED/>
                     </SUPPORT>
                     <INITIATORPSAVERSION>value</INITIATORPSAVERSION>
                     <IOADDRESSREASSIGNMENTVERSION>value</IOADDRESSREASSIGNMENTVERSION>
                 </DEVICESPECIFICS>
              </DEVICESPECIFICSAREA>
            </CAPABILITYINFO>
         </SERVER>
      </IBMICM>
      */
      
      indentLevel = 0;
      // Up to CAPABILITYHEADER, the depths match generateV1Report: the header's children sit at 5
      // and each device's fields at 6.
      outWriter.write( xmlStart );
      indent( ++indentLevel );
      outWriter.write( "<" + xmlTagIBMICM + ">" );
      indent( ++indentLevel );
      outWriter.write( "<" + xmlTagICMInfo + ">" );
      indent( ++indentLevel );
      outWriter.write( "<" + xmlTagVersion + ">" );
      outWriter.write("3");
      outWriter.write( "</" + xmlTagVersion + ">" );
      indent( indentLevel );
      outWriter.write( "<" + xmlTagRelease + ">" );
      outWriter.write("0");
      outWriter.write( "</" + xmlTagRelease + ">" );
      indent( indentLevel );
      outWriter.write( "<" + xmlTagModification + ">" );
      outWriter.write("2");
      outWriter.write( "</" + xmlTagModification + ">" );
      indent( --indentLevel );
      outWriter.write( "</" + xmlTagICMInfo + ">" );
      indent( indentLevel );
      outWriter.write( "<" + xmlTagServer + " SLOT=\"" + serverSlot + "\">" );
      indent( ++indentLevel );
      outWriter.write( "<" + xmlTagCapabilityInfo + " VERSION=\"" + capabilityInfo.getCapabilityVersion() + "\">");
      indent( ++indentLevel );
      outWriter.write( "<" + xmlTagCapabilityHeader + ">" );
      indent( ++indentLevel );
      outWriter.write( "<" + xmlTagByteCount + ">" );
      outWriter.write( String.valueOf( capabilityInfo.getCapabilityInfoLen() ) );
      outWriter.write( "</" + xmlTagByteCount + ">" );
      indent( indentLevel );
      outWriter.write( "<" + xmlTagCheckSum + ">" );
      outWriter.write( String.valueOf( capabilityInfo.getCapabilityCheckSum() ) );                
      outWriter.write( "</" + xmlTagCheckSum + ">" );
      indent( indentLevel );
      outWriter.write( "<" + xmlTagPSAVersionSupport + ">" );
      outWriter.write( String.valueOf( capabilityInfo.getPSAVersionSupport() ) );
      outWriter.write( "</" + xmlTagPSAVersionSupport + ">" );
      indent( indentLevel );
      outWriter.write( "<" + xmlTagPSAMaximumSize + ">" );
      outWriter.write( String.valueOf( capabilityInfo.getPSAMaximumSize() ) );
      outWriter.write( "</" + xmlTagPSAMaximumSize + ">" );
      indent( indentLevel );
      outWriter.write( "<" + xmlTagBOFMVersionSupport + ">" );
      outWriter.write( String.valueOf( capabilityInfo.getBOFMVersionSupport() ) );
      outWriter.write( "</" + xmlTagBOFMVersionSupport + ">" );
      indent( indentLevel );
      outWriter.write( "<" + xmlTagSWiSCSIVersionSupport + ">" );
      outWriter.write( String.valueOf( capabilityInfo.getSWiSCSIVersionSupport() ) );
      outWriter.write( "</" + xmlTagSWiSCSIVersionSupport + ">" );
      indent( indentLevel );
      // DEVICECOUNT is also the bound of the device loop below, so this header value and the
      // number of DEVICESPECIFICS elements are always equal.
      outWriter.write( "<" + xmlTagDeviceCount + ">" );
      outWriter.write( String.valueOf( capabilityInfo.getDeviceCount() ) );
      outWriter.write( "</" + xmlTagDeviceCount + ">" );
      indent( --indentLevel );
      outWriter.write( "</" + xmlTagCapabilityHeader + ">" );
      
      // DEVICESPECIFICSAREA is written even when the device count is 0, giving an empty element.
      indent( indentLevel );
      outWriter.write( "<" + xmlTagDeviceSpecificsArea + ">" ); 
      // The loop runs to getDeviceCount(), not to the array's length. A shorter or null array
      // throws when the loop reaches a missing entry, and generateCapabilityReport turns that into
      // false.
      DeviceSpecifics[] deviceSpecifics =  capabilityInfo.getDeviceSpecifics();
      for( int i=0; i<capabilityInfo.getDeviceCount(); i++ )
      {
         String deviceId = String.valueOf(i);         
         indent( ++indentLevel );
         outWriter.write( "<" + xmlTagDeviceSpecifics + " ID=\"" + deviceId + "\">" );
         indent( ++indentLevel );
         outWriter.write( "<" + xmlTagSubSlot + ">" );
         // SUBSLOT is filled from the device entry's getServerSlot(), which is separate from the
         // serverSlot argument written on SERVER.
         outWriter.write( String.valueOf( deviceSpecifics[i].getServerSlot() ) );
         outWriter.write( "</" + xmlTagSubSlot + ">" );
         indent( indentLevel );
         outWriter.write( "<" + xmlTagServerPort + ">" );
         outWriter.write( String.valueOf( deviceSpecifics[i].getServerPort() ) );
         outWriter.write( "</" + xmlTagServerPort + ">" );
         indent( indentLevel );
         outWriter.write( "<" + xmlTagPCISlot + ">" );
         outWriter.write( String.valueOf( deviceSpecifics[i].getPciSlot() ) );
         outWriter.write( "</" + xmlTagPCISlot + ">" );
         indent( indentLevel );
         outWriter.write( "<" + xmlTagBus + ">" );
         // Bus, device and function are read directly from the entry's pciPFA field, not through a
         // getter.
         outWriter.write( String.valueOf(deviceSpecifics[i].pciPFA.getBus()) );
         outWriter.write( "</" + xmlTagBus + ">" );
         indent( indentLevel );
         outWriter.write( "<" + xmlTagDevice + ">" );
         outWriter.write( String.valueOf(deviceSpecifics[i].pciPFA.getDevice()) );
         outWriter.write( "</" + xmlTagDevice + ">" );
         indent( indentLevel );
         outWriter.write( "<" + xmlTagFunction + ">" );
         outWriter.write( String.valueOf(deviceSpecifics[i].pciPFA.getFunction()) );
         outWriter.write( "</" + xmlTagFunction + ">" );
         // MACADDRESS is written only when the entry reports an indicated address. Its value comes
         // from capabilityInfo.getDeviceMAC with the same index, not from the entry itself.
         if( deviceSpecifics[i].isMacAddressIndicated() )
         {
            indent( indentLevel );
            outWriter.write( "<" + xmlTagMACAddress + ">" );
            outWriter.write( capabilityInfo.getDeviceMAC( i ) );
            outWriter.write( "</" + xmlTagMACAddress + ">" );
         }      
         // SUPPORT is always written, even when it is empty. Each flag inside it is an empty
         // element that appears only when its test is true. It sits at depth plus 1 without
         // changing indentLevel. For example, a device with only the FC test true gets SUPPORT
         // containing just FCDEVICE.
         indent(indentLevel);
         outWriter.write( "<" + xmlTagServerSupport + ">" );
         if( deviceSpecifics[i].isSwiSCSIDevice() )
         {
             indent(indentLevel+1);
             outWriter.write( "<" + xmlTagSWiSCSIDevice + "/>" );
         }
         if( deviceSpecifics[i].isHwiSCSIDevice() )
         {
             indent(indentLevel+1);
             outWriter.write( "<" + xmlTagHWiSCSIDevice + "/>" );
         }
         if( deviceSpecifics[i].isMacReassignmentSupport() )
         {
             indent(indentLevel+1);
             outWriter.write( "<" + xmlTagMACReassignmentSupport + "/>" );
         }
         if( deviceSpecifics[i].isPxeROMEnabled() )
         {
             indent(indentLevel+1);
             outWriter.write( "<" + xmlTagPXEROMEnabled + "/>" );
         }
         if( deviceSpecifics[i].isFcDevice() )
         {
             indent(indentLevel+1);
             outWriter.write( "<" + xmlTagFCDevice + "/>" );
         }
         if( deviceSpecifics[i].isSasDevice() )
         {
             indent(indentLevel+1);
             outWriter.write( "<" + xmlTagSASDevice + "/>" );
         }
         // This repeats the test used for MACADDRESS above, so MACADDRESS and MACADDRESSINDICATED
         // always appear together or not at all.
         if( deviceSpecifics[i].isMacAddressIndicated() )
         {
             indent(indentLevel+1);
             outWriter.write( "<" + xmlTagMACAddressIndicated + "/>" );
         }
         indent(indentLevel );
         outWriter.write( "</" + xmlTagServerSupport + ">" );
         indent(indentLevel );
         outWriter.write( "<" + xmlTagInitiatorPSAVersion + ">" );
         outWriter.write( String.valueOf( deviceSpecifics[i].getInitiatorPSAVersion() ) );
         outWriter.write( "</" + xmlTagInitiatorPSAVersion + ">" );
         // The post-decrement pair brings the depth from 6 to 4 across this element and the
         // closing DEVICESPECIFICS tag, so every device starts at the same depth.
         indent(indentLevel-- );
         outWriter.write( "<" + xmlTagIOAddressAssignmentVersion + ">" );
         outWriter.write( String.valueOf( deviceSpecifics[i].getIoAddressReassignmentVersion() ) );
         outWriter.write( "</" + xmlTagIOAddressAssignmentVersion + ">" );
         indent(indentLevel--);
         outWriter.write( "</" + xmlTagDeviceSpecifics + ">" ); 
      }
      // The closing tags land at depths 4, 3, 2 and 1, leaving the depth at 0.
      indent( indentLevel-- );
      outWriter.write( "</" + xmlTagDeviceSpecificsArea + ">" );       
      indent( indentLevel-- );
      outWriter.write( "</" + xmlTagCapabilityInfo + ">" );
      indent( indentLevel-- );
      outWriter.write( "</" + xmlTagServer + ">" );
      indent( indentLevel-- );
      outWriter.write( "</" + xmlTagIBMICM + ">" );
      outWriter.close();
      return true;
   }

   /**
    * Starts a new line, then writes four spaces per level. For example, indent(3) gives a line
    * break followed by 12 spaces, and indent(0) gives a bare line break. The parameter shadows the
    * field, so indent(indentLevel--) indents by the value before the decrement.
    */
   private void indent( int indentLevel ) throws IOException
   {
      // BufferedWriter.newLine uses the platform line separator, so the line endings in the report
      // depend on the system it runs on.
      outWriter.newLine();
      for( int i=0; i<indentLevel; i++ )
      {             
         outWriter.write("    ");
      }
   }
}
