/*
 * Reads and writes the initiator-wizard configuration as XML, moving data between a wizardDataBase
 * and an element tree rooted at INITIATORWIZARD. readDataBase resolves the config path and runs a
 * SAX reader whose nested XMLHandler builds storage interfaces, targets, initiators, blades and
 * boot attempts in fields of the owning instance. When the root tag closes, the handler copies the
 * collected lists into a fresh database. writeDataBase opens a file, or standard error for an
 * empty name, then calls writeStartInfo, the per-object writers and writeEndInfo in that order,
 * all sharing indentLevel so tags nest by tabs.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.serverobj.BootAttempt;
import com.ibm.iSCSIWiz.serverobj.Initiator;
import com.ibm.iSCSIWiz.serverobj.ParameterBlock;
import com.ibm.iSCSIWiz.serverobj.Server;
import com.ibm.iSCSIWiz.serverobj.StorageInterface;
import com.ibm.iSCSIWiz.serverobj.Target;
import com.ibm.iSCSIWiz.utils.CLI_ExitList;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class XMLReaderWriter {

 /**
  * Printed with CHECKIN as a one-line banner the first time an instance is constructed.
  */
 private static String FILENAME = "com/ibm/iSCSIWiz/initiatorwizard/XMLReaderWriter.java, iscsi_config, iscsi_cfg_beta";
 private static String CHECKIN  = "07/03/01 01:59:59";

 /**
  * Static, so the banner prints once per loaded class, not once per instance; the constructor
  * clears it after printing.
  */
 private static boolean printversion = true;

 /**
  * Written first by writeStartInfo, before the root element, with no leading indentation.
  */
 private static String xmlStart                 = "<?xml version=\"1.0\"?>";
 private static String xmlDTD                   = "<!DOCTYPE INITIATORWIZARD SYSTEM \"wizard.dtd\">";
 /**
  * Each tag constant is used both by the handler, which compares it with the element's qName, and
  * by the writers, which emit it. Changing one alters the format in both directions, and files
  * written with the old name would no longer be recognised on read.
  */
 private static String xmlTagWizard             = "INITIATORWIZARD";
 private static String xmlTagInvalid            = "INVALID";
 private static String xmlTagRetrieveFromTarget = "RETRIEVEFROMTARGET";
 private static String xmlTagStorageIP          = "STORAGEIP";
 private static String xmlTagStoragePW          = "STORAGEPW";

 /**
  * This element carries a YES attribute with the value YES or NO, and it wraps the three IP/ID/PW
  * children that follow.
  */
 private static String xmlTagRetrieveFromBladeCenter  = "RETRIEVEFROMBLADECENTER";
 private static String xmlTagBladeCenterIP    = "BLADECENTERIP";
 private static String xmlTagBladeCenterID    = "BLADECENTERID";
 private static String xmlTagBladeCenterPW    = "BLADECENTERPW";
 private static String xmlTagTargetInterface        = "TARGETINTERFACE";
 private static String xmlTagTargetInterfaceName    = "TARGETINTERFACENAME";
 private static String xmlTagTargetInterfaceIP      = "TARGETINTERFACEIP";
 private static String xmlTagTargetInterfaceMask    = "TARGETINTERFACEMASK";
 private static String xmlTagTarget             = "TARGET";
 private static String xmlTagTargetDesc         = "TARGETDESC";
 private static String xmlTagTargetIP           = "TARGETIP";
 private static String xmlTagTargetTCP          = "TARGETTCP";
 /**
  * Text holds either a plain value or dash-separated groups; endElement derives the boot LUN type
  * from which form it finds.
  */
 private static String xmlTagTargetBootLUN      = "TARGETBOOTLUN";
 private static String xmlTagTargetBootLUNType  = "TARGETBOOTLUNTYPE";
 private static String xmlTagTargetSize         = "TARGETSIZE";
 private static String xmlTagTargetIQN          = "TARGETIQN";
 private static String xmlTagTargetChapID       = "TARGETCHAPID";
 private static String xmlTagTargetChapPW       = "TARGETCHAPPW";
 private static String xmlTagTargetSecurityContext = "TARGETSECURITYCONTEXT";
 private static String xmlTagTargetSecurityTransport = "TARGETSECURITYTRANSPORT";
 private static String xmlTagInitiator          = "INITIATOR";
 private static String xmlTagInitiatorDesc      = "INITIATORDESC";
 private static String xmlTagInitiatorIQN       = "INITIATORIQN";
 private static String xmlTagInitiatorIP        = "INITIATORIP";
 private static String xmlTagInitiatorDiscoveryIP    = "INITIATORDISCOVERYIP";
 private static String xmlTagInitiatorSubnet    = "INITIATORSUBNET";
 private static String xmlTagInitiatorVLAN      = "INITIATORVLAN";
 private static String xmlTagInitiatorGateway   = "INITIATORGATEWAY";
 private static String xmlTagInitiatorChapID    = "INITIATORCHAPID";
 private static String xmlTagInitiatorChapPW    = "INITIATORCHAPPW";

 private static String xmlTagInitiatorScopeVendorID = "INITIATORSCOPEVENDORID";
 private static String xmlTagInitiatorClientID      = "INITIATORCLIENTID";
 private static String xmlTagInitiatorHW            = "INITIATORHW";
 private static String xmlTagInitiatorClearPersistentCredentialStore    = "INITIATORCLEARPERSISTENTCREDENTIALSTORE";
 private static String xmlTagInitiatorUseBootLUNs            = "INITIATORUSEBOOTLUNS";
 private static String xmlTagInitiatorDHCPOptionsFormat      = "INITIATORDHCPOPTIONSFORMAT";
 private static String xmlTagInitiatorStaticDynamic          = "INITIATORSTATICDYNAMIC";
 private static String xmlTagInitiatorParameterAcquisition   = "INITIATORPARAMETERACQUISITION";
 private static String xmlTagInitiatorDiscoveryIPUsage       = "INITIATORDISCOVERYIPUSAGE";

 /**
  * Written once per initiator target slot, with an optional TARGET attribute naming a target ID.
  * Its RETRY and TIMEOUT children apply to that slot.
  */
 private static String xmlTagInitiatorTarget             = "INITIATORTARGET";
 private static String xmlTagInitiatorTargetRetryCount   = "INITIATORTARGETRETRY";
 private static String xmlTagInitiatorTargetTimeout      = "INITIATORTARGETTIMEOUT";
 /**
  * BLADE groups one server's identity fields, its ISCSINVS version element and its boot attempts.
  */
 private static String xmlTagBlade 		= "BLADE";
 private static String xmlTagBladeDesc 	= "BLADEDESC";
 private static String xmlTagBladeSerial= "BLADESERIAL";
 private static String xmlTagBladeUUID	= "BLADEUUID";
 private static String xmlTagBladeSlot 	= "BLADESLOT";
 private static String xmlTagBladeType 	= "BLADETYPE";
 private static String xmlTagBladeFRU 	= "BLADEFRU";
 private static String xmlTagBladeIscsiNvs	= "BLADEISCSINVS";
 /**
  * One boot attempt inside a BLADE, with an optional INITIATOR attribute holding an initiator ID
  * string.
  */
 private static String xmlTagBladeBootAttempt	      = "BLADEBOOTATTEMPT";
 private static String xmlTagBladeBootAttemptPort	  = "BLADEBOOTATTEMPTPORT";
 private static String xmlTagLocationSlot = "LOCATIONSLOT";
 private static String xmlTagBus 	      = "BUS";
 private static String xmlTagDevice	  = "DEVICE";
 private static String xmlTagFunction 	  = "FUNCTION";
 private static String xmlTagBladeBootAttemptDHCP                 = "BLADEBOOTATTEMPTDHCP";
 private static String xmlTagBladeBootAttemptEnabled		  = "BLADEBOOTATTEMPTENABLED";

 //boolean indicates if we are within a tag pair and we have not found the matching 'end' tag
 private static boolean inXmlTagWizard             = false;
 /**
  * Each flag is set in startElement and cleared in endElement for its tag. The handler picks its
  * branches by qName, not by these flags, and being static they are shared by every instance.
  */
 private static boolean inXmlTagInvalid            = false;
 private static boolean inXmlTagRetrieveFromTarget = false;
 private static boolean inXmlTagStorageIP          = false;
 private static boolean inXmlTagStoragePW          = false;

 private static boolean inXmlTagRetrieveFromBladeCenter = false;

 private static boolean inXmlTagBladeCenterIP    = false;
 private static boolean inXmlTagBladeCenterID    = false;
 private static boolean inXmlTagBladeCenterPW    = false;
 private static boolean inXmlTagTargetInterface        = false;
 private static boolean inXmlTagTargetInterfaceName    = false;
 private static boolean inXmlTagTargetInterfaceIP      = false;
 private static boolean inXmlTagTargetInterfaceMask    = false;
 private static boolean inXmlTagTarget             = false;
 private static boolean inXmlTagTargetDesc         = false;
 private static boolean inXmlTagTargetIP           = false;
 private static boolean inXmlTagTargetTCP          = false;
 private static boolean inXmlTagTargetBootLUN      = false;
 private static boolean inXmlTagTargetBootLUNType  = false;
 private static boolean inXmlTagTargetSize         = false;
 private static boolean inXmlTagTargetIQN          = false;
 private static boolean inXmlTagTargetChapID       = false;
 private static boolean inXmlTagTargetChapPW       = false;
 private static boolean inXmlTagTargetSecurityContext = false;
 private static boolean inXmlTagTargetSecurityTransport = false;
 private static boolean inXmlTagInitiator          = false;
 private static boolean inXmlTagInitiatorDesc      = false;
 private static boolean inXmlTagInitiatorIQN       = false;
 private static boolean inXmlTagInitiatorSerial    = false;
 private static boolean inXmlTagInitiatorUUID      = false;
 private static boolean inXmlTagInitiatorSlot      = false;
 private static boolean inXmlTagInitiatorType      = false;
 private static boolean inXmlTagInitiatorFRU       = false;
 private static boolean inXmlTagInitiatorPortMask  = false;
 private static boolean inXmlTagInitiatorIP        = false;
 private static boolean inXmlTagInitiatorDiscoveryIP    = false;
 private static boolean inXmlTagInitiatorSubnet    = false;
 private static boolean inXmlTagInitiatorVLAN      = false;
 private static boolean inXmlTagInitiatorGateway   = false;
 private static boolean inXmlTagInitiatorChapID    = false;
 private static boolean inXmlTagInitiatorChapPW    = false;

 private static boolean inXmlTagInitiatorScopeVendorID = false;
 private static boolean inXmlTagInitiatorClientID      = false;
 private static boolean inXmlTagInitiatorHW            = false;
 private static boolean inXmlTagInitiatorClearPersistentCredentialStore    = false;
 private static boolean inXmlTagInitiatorUseBootLUNs   = false;
 private static boolean inXmlTagInitiatorDHCPOptionsFormat      = false;
 private static boolean inXmlTagInitiatorStaticDynamic          = false;
 private static boolean inXmlTagInitiatorParameterAcquisition   = false;
 private static boolean inXmlTagInitiatorDiscoveryIPUsage       = false;

 private static boolean inXmlTagInitiatorTarget             = false;
 private static boolean inXmlTagInitiatorTargetRetryCount   = false;
 private static boolean inXmlTagInitiatorTargetTimeout      = false;
 private static boolean inXmlTagBlade 		= false;
 private static boolean inXmlTagBladeDesc 	= false;
 private static boolean inXmlTagBladeSerial = false;
 private static boolean inXmlTagBladeUUID	= false;
 private static boolean inXmlTagBladeSlot 	= false;
 private static boolean inXmlTagBladeType 	= false;
 private static boolean inXmlTagBladeFRU 	= false;
 private static boolean inXmlTagBladeIscsiNvs				= false;
 private static boolean inXmlTagBladeBootAttempt		    = false;
 private static boolean inXmlTagBladeBootAttemptPort		= false;
 private static boolean inXmlTagLocationSlot  = false;
 private static boolean inXmlTagBus			        = false;
 private static boolean inXmlTagDevice		        = false;
 private static boolean inXmlTagFunction		    = false;

 private static boolean inXmlTagBladeBootAttemptDHCP 			= false;
 private static boolean inXmlTagBladeBootAttemptEnabled		= false;

 /**
  * Created anew by each writeDataBase call; the write helpers all write through it.
  */
 private BufferedWriter outWriter;
 /**
  * Replaced at the root start tag during a read, so after parsing it refers to the new database
  * rather than the one passed in.
  */
 private wizardDataBase dataBase;
 /**
  * Null if construction failed to create the parser; readDataBase then fails inside its try and
  * reports a bad XML file.
  */
 private XMLReader   xmlReader;
 private XMLHandler  xmlHandler;
 /**
  * The object currently being filled by child elements. It is set at its start tag and cleared to
  * null once added to its list at the end tag; target, storageInterface, blade and bootAttempt
  * follow the same pattern.
  */
 private Initiator   initiator;
 /**
  * Raw lists, recreated at each root start tag and converted to typed arrays when the root closes.
  */
 private ArrayList   arrayListInitiators;
 private Target      target;
 private ArrayList   arrayListTargets;
 private StorageInterface   storageInterface;
 private ArrayList   arrayListStorageInterfaces;
 private Server    blade;
 private ArrayList   arrayListBlades;
 private BootAttempt bootAttempt;
 /**
  * Index the next boot attempt is stored at within the current blade; reset at BLADE start and
  * advanced at each BLADEBOOTATTEMPT end.
  */
 private int attemptNum;
 /**
  * Initiator target slot that the current INITIATORTARGET and its RETRY/TIMEOUT children fill;
  * reset at INITIATOR start and advanced at each INITIATORTARGET end.
  */
 private int targetNum;
 /**
  * Accumulated text of the element being read. It is cleared at every start tag, so for a leaf
  * element it holds exactly that element's content when endElement runs.
  */
 private String charBuffer;
 /**
  * Class name handed to XMLReaderFactory; the parser must be on the class path for construction to
  * succeed.
  */
 protected static final String DEFAULT_PARSER_NAME = "org.apache.xerces.parsers.SAXParser";
 /**
  * Current tab depth while writing. Helpers raise it before a child tag and lower it after the
  * closing tag, so it returns to its starting value.
  */
 private int indentLevel;

 /**
  * SAX callback object that writes directly into its owner's fields. The constructor also
  * registers it as the error handler, where DefaultHandler ignores warnings and recoverable errors
  * and throws on fatal ones, which ends the parse.
  */
 private static class XMLHandler extends DefaultHandler {
	 private final XMLReaderWriter owner;

	 public XMLHandler(XMLReaderWriter owner) {
		 this.owner = owner;
	 }

	 //document start handler
	 public void startDocument ()
	 {
	 }

	 //document end handler
	 public void endDocument ()
	 {
	 }

	 //element start handler
	 public void startElement (java.lang.String uri, java.lang.String localName,
			 java.lang.String qName, Attributes atts)
	 {
		 // Clearing here keeps text from a parent or an earlier sibling out of this element's
		 // value.
		 owner.charBuffer = "";
		 // The root tag starts a fresh database but carries over the config file name, so a later
		 // write goes to the same file. All four collection lists are restarted here too.
		 if (xmlTagWizard.equals(qName))
		 {
			 inXmlTagWizard = true;
			 String configFile = owner.dataBase.getConfigFile();
			 owner.dataBase = new wizardDataBase();
			 owner.dataBase.setConfigFile(configFile);
			 owner.arrayListTargets = new ArrayList();
			 owner.arrayListInitiators = new ArrayList();
			 owner.arrayListStorageInterfaces = new ArrayList();
			 owner.arrayListBlades = new ArrayList();
			 if (atts != null)
			 {
				 // SERVERTYPE is matched case-insensitively: "Blade Server" gives 0 and
				 // "Standalone Server" gives 1. A missing or other value gives 0, including the
				 // literal "null" that writeStartInfo emits for an unknown run type.
				 String stringValue = atts.getValue("SERVERTYPE");
				 if ((stringValue != null) &&
						 (stringValue.equalsIgnoreCase("BLADE SERVER")
								 ))
				 {
					 owner.dataBase.setXMLServerType(0);
				 } else {
					 if ((stringValue != null) &&
							 (stringValue.equalsIgnoreCase("STANDALONE SERVER")
									 ))
					 {
						 owner.dataBase.setXMLServerType(1);
					 } else {
						 owner.dataBase.setXMLServerType(0); // default
					 }
				 }

			 }
		 } else if (xmlTagInvalid.equals(qName))
		 {
			 inXmlTagInvalid = true;
		 } else if (xmlTagRetrieveFromTarget.equals(qName))
		 {
			 inXmlTagRetrieveFromTarget = true;
		 } else if (xmlTagRetrieveFromTarget.equals(qName))
		 {
			 inXmlTagRetrieveFromTarget = true;
		 } else if (xmlTagStorageIP.equals(qName))
		 {
			 inXmlTagStorageIP = true;
		 } else if (xmlTagStoragePW.equals(qName))
		 {
			 inXmlTagStoragePW = true;
		 } else if (xmlTagRetrieveFromBladeCenter.equals(qName))
		 {
			 // The YES attribute selects one of three states. YES turns on the whole-chassis
			 // retrieve only; NO turns on manual configuration only; any other value or no
			 // attribute turns all three off. Single-blade retrieve is always off after a read.
			 if (atts != null)
			 {
				 String stringValue = atts.getValue("YES");
				 if ((stringValue != null) &&
						 (stringValue.equalsIgnoreCase("YES")
								 ))
				 {
					 owner.dataBase.setRetrieveDataFromBladeCenter(true);
					 owner.dataBase.setConfigDataManually(false);
					 owner.dataBase.setRetrieveDataFromSingleBlade(false);
				 } else {
					 if ((stringValue != null) &&
							 (stringValue.equalsIgnoreCase("NO")
									 ))
					 {
						owner.dataBase.setConfigDataManually(true);
						 owner.dataBase.setRetrieveDataFromBladeCenter(false);
						 owner.dataBase.setRetrieveDataFromSingleBlade(false);
					 } else {
						 owner.dataBase.setConfigDataManually(false);
						 owner.dataBase.setRetrieveDataFromBladeCenter(false); // default
						 owner.dataBase.setRetrieveDataFromSingleBlade(false);
					 }
				 }
			 } else {
				owner.dataBase.setConfigDataManually(false);
				 owner.dataBase.setRetrieveDataFromBladeCenter(false);
				 owner.dataBase.setRetrieveDataFromSingleBlade(false);
			 }
			 inXmlTagRetrieveFromBladeCenter = true;
		 } else if (xmlTagBladeCenterIP.equals(qName))
		 {
			 inXmlTagBladeCenterIP = true;
		 } else if (xmlTagBladeCenterID.equals(qName))
		 {
			 inXmlTagBladeCenterID = true;
		 } else if (xmlTagBladeCenterPW.equals(qName))
		 {
			 inXmlTagBladeCenterPW = true;
		 } else if (xmlTagTargetInterface.equals(qName))
		 {
			 // Created before its children so the NAME/IP/MASK end tags have an object to write
			 // into; it is stored in the list only when TARGETINTERFACE closes.
			 owner.storageInterface = new StorageInterface();
			 inXmlTagTargetInterface = true;
		 } else if (xmlTagTargetInterfaceName.equals(qName))
		 {
			 inXmlTagTargetInterfaceName = true;
		 } else if (xmlTagTargetInterfaceIP.equals(qName))
		 {
			 inXmlTagTargetInterfaceIP = true;
		 } else if (xmlTagTargetInterfaceMask.equals(qName))
		 {
			 inXmlTagTargetInterfaceMask = true;
		 } else if (xmlTagTarget.equals(qName))
		 {
			 inXmlTagTarget = true;
			 // Built with the current database; the ID attribute, when present, is what
			 // INITIATORTARGET elements later match against.
			 owner.target = new Target(owner.dataBase);
			 // initialize with the default parameters
			 if (atts != null)
			 {
				 String stringValue = atts.getValue("ID");
				 if (stringValue != null) {
					owner.target.setID(stringValue);
				}
			 }
		 } else if (xmlTagTargetDesc.equals(qName))
		 {
			 inXmlTagTargetDesc = true;
		 } else if (xmlTagTargetIP.equals(qName))
		 {
			 inXmlTagTargetIP = true;
		 } else if (xmlTagTargetTCP.equals(qName))
		 {
			 inXmlTagTargetTCP = true;
		 } else if (xmlTagTargetBootLUN.equals(qName))
		 {
			 inXmlTagTargetBootLUN = true;
		 } else if (xmlTagTargetBootLUNType.equals(qName))
		 {
			 inXmlTagTargetBootLUNType = true;
		 } else if (xmlTagTargetSize.equals(qName))
		 {
			 inXmlTagTargetSize = true;
		 } else if (xmlTagTargetIQN.equals(qName))
		 {
			 inXmlTagTargetIQN = true;
		 } else if (xmlTagTargetChapID.equals(qName))
		 {
			 inXmlTagTargetChapID = true;
		 } else if (xmlTagTargetChapPW.equals(qName))
		 {
			 inXmlTagTargetChapPW = true;
		 } else if (xmlTagTargetSecurityContext.equals(qName))
		 {
			 inXmlTagTargetSecurityContext = true;
		 } else if (xmlTagTargetSecurityTransport.equals(qName))
		 {
			 inXmlTagTargetSecurityTransport = true;
		 } else if (xmlTagInitiator.equals(qName))
		 {
			 inXmlTagInitiator = true;
			 // targetNum restarts at 0 so this initiator's INITIATORTARGET elements fill slots
			 // from the first one.
			 owner.initiator = new Initiator(owner.dataBase);
			 // initialize with the default parameters
			 if (atts != null)
			 {
				 String stringValue = atts.getValue("ID");
				 if (stringValue != null) {
					owner.initiator.setID(stringValue);
				}
			 }
			 owner.targetNum = 0;
		 } else if (xmlTagInitiatorDesc.equals(qName))
		 {
			 inXmlTagInitiatorDesc = true;
		 } else if (xmlTagInitiatorIQN.equals(qName))
		 {
			 inXmlTagInitiatorIQN = true;
		 } else if (xmlTagInitiatorIP.equals(qName))
		 {
			 inXmlTagInitiatorIP = true;
		 } else if (xmlTagInitiatorDiscoveryIP.equals(qName))
		 {
			 inXmlTagInitiatorDiscoveryIP = true;
		 } else if (xmlTagInitiatorSubnet.equals(qName))
		 {
			 inXmlTagInitiatorSubnet = true;
		 } else if (xmlTagInitiatorVLAN.equals(qName))
		 {
			 inXmlTagInitiatorVLAN = true;
		 } else if (xmlTagInitiatorGateway.equals(qName))
		 {
			 inXmlTagInitiatorGateway = true;
		 } else if (xmlTagInitiatorChapID.equals(qName))
		 {
			 inXmlTagInitiatorChapID = true;
		 } else if (xmlTagInitiatorChapPW.equals(qName))
		 {
			 inXmlTagInitiatorChapPW = true;
		 } else if (xmlTagInitiatorScopeVendorID.equals(qName))
		 {
			 inXmlTagInitiatorScopeVendorID = true;
		 } else if (xmlTagInitiatorClientID.equals(qName))
		 {
			 inXmlTagInitiatorClientID = true;
		 } else if (xmlTagInitiatorHW.equals(qName))
		 {
			 // Each of these flag elements is set from its YES attribute alone: false first, then
			 // true only when the value is YES in any case. The element's text is ignored.
			 owner.initiator.setHWInitiator(false);
			 if (atts != null)
			 {
				 String stringValue = atts.getValue("YES");
				 if ((stringValue != null) &&
						 (stringValue.equalsIgnoreCase("YES")
								 ))
				 {
					owner.initiator.setHWInitiator(true);
				 }
			 }
			 inXmlTagInitiatorHW = true;
		 } else if (xmlTagInitiatorClearPersistentCredentialStore.equals(qName))
		 {
			 owner.initiator.setClearPersistentCredentialStore(false);
			 if (atts != null)
			 {
				 String stringValue = atts.getValue("YES");
				 if ((stringValue != null) &&
						 (stringValue.equalsIgnoreCase("YES")
								 ))
				 {
					owner.initiator.setClearPersistentCredentialStore(true);
				 }
			 }
			 inXmlTagInitiatorClearPersistentCredentialStore = true;
		 } else if (xmlTagInitiatorUseBootLUNs.equals(qName))
		 {
			 owner.initiator.setUseBootLUNs(false);
			 if (atts != null)
			 {
				 String stringValue = atts.getValue("YES");
				 if ((stringValue != null) &&
						 (stringValue.equalsIgnoreCase("YES")
								 ))
				 {
					owner.initiator.setUseBootLUNs(true);
				 }
			 }
			 inXmlTagInitiatorUseBootLUNs = true;
		 } else if (xmlTagInitiatorDHCPOptionsFormat.equals(qName))
		 {
			 owner.initiator.setDHCPOptionsFormat(false);
			 if (atts != null)
			 {
				 String stringValue = atts.getValue("YES");
				 if ((stringValue != null) &&
						 (stringValue.equalsIgnoreCase("YES")
								 ))
				 {
					owner.initiator.setDHCPOptionsFormat(true);
				 }
			 }
			 inXmlTagInitiatorDHCPOptionsFormat = true;
		 } else if (xmlTagInitiatorStaticDynamic.equals(qName))
		 {
			 inXmlTagInitiatorStaticDynamic = true;
		 } else if (xmlTagInitiatorParameterAcquisition.equals(qName))
		 {
			 inXmlTagInitiatorParameterAcquisition = true;
		 } else if (xmlTagInitiatorDiscoveryIPUsage.equals(qName))
		 {
			 inXmlTagInitiatorDiscoveryIPUsage = true;
		 } else if (xmlTagInitiatorTarget.equals(qName))
		 {
			 // The TARGET attribute is looked up among targets already parsed, so targets must
			 // come earlier in the file. If there is no match, or targetNum has reached
			 // getMaxTargets, the slot is left as is but targetNum still advances at the end tag.
			 // For example, references to T1, an unknown ID, then T2 fill slot 0 with T1, leave
			 // slot 1 unset and fill slot 2 with T2.
			 if (atts != null)
			 {
				 String stringValue = atts.getValue(
						 "TARGET");
				 if (stringValue != null)
				 {
					 for (int i = 0; (i < owner.arrayListTargets.size()) && (owner.targetNum< Initiator.getMaxTargets()); i++)
					 {
						 Target t = (Target)owner.arrayListTargets.get(i);
						 if (t.getID().equals(stringValue))
						 {
							 owner.initiator.setTargetID(t, owner.targetNum);
							 break;
						 }
					 }
				 }
			 }
			 inXmlTagInitiatorTarget = true;
		 } else if (xmlTagInitiatorTargetRetryCount.equals(qName))
		 {
			 inXmlTagInitiatorTargetRetryCount = true;
		 } else if (xmlTagInitiatorTargetTimeout.equals(qName))
		 {
			 inXmlTagInitiatorTargetTimeout = true;
		 } else if (xmlTagBlade.equals(qName))
		 {
			 inXmlTagBlade = true;
			 // The server is built with the type read from the root's SERVERTYPE attribute, and
			 // boot attempt numbering restarts at 0.
			 owner.blade = new Server(owner.dataBase.getXMLServerType());
			 owner.attemptNum = 0;
		 } else if (xmlTagBladeDesc.equals(qName))
		 {
			 inXmlTagBladeDesc = true;
		 } else if (xmlTagBladeSerial.equals(qName))
		 {
			 inXmlTagBladeSerial = true;
		 } else if (xmlTagBladeUUID.equals(qName))
		 {
			 inXmlTagBladeUUID = true;
		 } else if (xmlTagBladeSlot.equals(qName))
		 {
			 inXmlTagBladeSlot = true;
		 } else if (xmlTagBladeType.equals(qName))
		 {
			 inXmlTagBladeType = true;
		 } else if (xmlTagBladeFRU.equals(qName))
		 {
			 inXmlTagBladeFRU = true;
		 } else if (xmlTagBladeIscsiNvs.equals(qName))
		 {
			 // "1" is the version kept when the VERSION attribute is absent.
			 owner.blade.setNVS_VERSION("1");
			 if (atts != null)
			 {
				 String stringValue = atts.getValue(
						 "VERSION");
				 if (stringValue != null) {
					owner.blade.setNVS_VERSION(stringValue);
				}
			 }
			 inXmlTagBladeIscsiNvs = true;
		 } else if (xmlTagBladeBootAttempt.equals(qName))
		 {
			 inXmlTagBladeBootAttempt = true;
			 // The attempt takes the current attemptNum as its index. Its INITIATOR attribute is
			 // kept as an ID string and is not resolved to an Initiator here.
			 owner.bootAttempt = new BootAttempt(owner.attemptNum);
			 // initialize with the default parameters
			 if (atts != null)
			 {
				 String stringValue = atts.getValue("INITIATOR");
				 if (stringValue != null) {
					owner.bootAttempt.setInitiatorID(stringValue);
				}
			 }
		 } else if (xmlTagBladeBootAttemptPort.equals(qName))
		 {
			 inXmlTagBladeBootAttemptPort = true;
		 } else if (xmlTagLocationSlot.equals(qName))
		 {
			 inXmlTagLocationSlot = true;
		 } else if (xmlTagBus.equals(qName))
		 {
			 inXmlTagBus = true;
		 } else if (xmlTagDevice.equals(qName))
		 {
			 inXmlTagDevice = true;
		 } else if (xmlTagFunction.equals(qName))
		 {
			 inXmlTagFunction = true;
		 } else if (xmlTagBladeBootAttemptDHCP.equals(qName))
		 {
			 // DHCP use and the enabled flag each default to false and become true only with
			 // YES="YES".
			 owner.bootAttempt.setUseDHCP(false);
			 if (atts != null)
			 {
				 String stringValue = atts.getValue(
						 "YES");
				 if ((stringValue != null) &&
						 (stringValue.equalsIgnoreCase("YES")))
				 {
					owner.bootAttempt.setUseDHCP(true);
				 }
			 }
			 inXmlTagBladeBootAttemptDHCP = true;
		 } else if (xmlTagBladeBootAttemptEnabled.equals(qName))
		 {
			 owner.bootAttempt.setEnabled(false);
			 if (atts != null)
			 {
				 String stringValue = atts.getValue(
						 "YES");
				 if ((stringValue != null) &&
						 (stringValue.equalsIgnoreCase("YES")))
				 {
					owner.bootAttempt.setEnabled(true);
				 }
			 }
			 inXmlTagBladeBootAttemptEnabled = true;
		 }
	 }

	 /**end elements */
	 public void endElement (java.lang.String uri, java.lang.String localName,
			 java.lang.String qName)
     {
		// This is the only point where the parsed collections reach the database. Each list is
		// copied into a typed array in file order and handed over as a whole.
		if (xmlTagWizard.equals(qName))
		{
			Initiator inits[] = new Initiator[owner.arrayListInitiators.size()];
			for (int i = 0; i < owner.arrayListInitiators.size(); i++)
			{
				inits[i] = (Initiator)owner.arrayListInitiators.get(i);
			}
			owner.dataBase.setInitiators(inits);
			Target targs[] = new Target[owner.arrayListTargets.size()];
			for (int i = 0; i < owner.arrayListTargets.size(); i++)
			{
				targs[i] = (Target)owner.arrayListTargets.get(i);
			}
			owner.dataBase.setTargets(targs);
			StorageInterface sis[] = new StorageInterface[owner.arrayListStorageInterfaces.size()];
			for (int i = 0; i < owner.arrayListStorageInterfaces.size(); i++)
			{
				sis[i] = (StorageInterface)owner.arrayListStorageInterfaces.get(i);
			}
			owner.dataBase.setStorageInterfaces(sis);
			Server blds[] = new Server[owner.arrayListBlades.size()];
			for (int i = 0; i < owner.arrayListBlades.size(); i++)
			{
				blds[i] = (Server)owner.arrayListBlades.get(i);
			}
			owner.dataBase.setServers(blds);
			inXmlTagWizard = false;
		} else if (xmlTagInvalid.equals(qName))
		{
			// The INVALID element's text becomes the database's invalid message.
			owner.dataBase.setInvalid(owner.charBuffer);
			inXmlTagInvalid = false;
		} else if (xmlTagRetrieveFromTarget.equals(qName))
		{
			// The element's presence alone sets retrieve-from-target; its STORAGEIP and STORAGEPW
			// children have already been stored by their own end tags.
			owner.dataBase.setRetrieveDataFromTarget(true);
			inXmlTagRetrieveFromTarget = false;
		} else if (xmlTagStorageIP.equals(qName))
		{
			owner.dataBase.setStorageIP(owner.charBuffer);
			inXmlTagStorageIP = false;
		} else if (xmlTagStoragePW.equals(qName))
		{
			owner.dataBase.setStoragePW(owner.charBuffer);
			inXmlTagStoragePW = false;
		} else if (xmlTagRetrieveFromBladeCenter.equals(qName))
		{
			// The retrieve flags were settled from the attribute at the start tag, so closing only
			// clears the in-tag flag.
			inXmlTagRetrieveFromBladeCenter = false;
		} else if (xmlTagBladeCenterIP.equals(qName))
		{
			owner.dataBase.setMMIP(owner.charBuffer);
			inXmlTagBladeCenterIP = false;
		} else if (xmlTagBladeCenterID.equals(qName))
		{
			owner.dataBase.setMMID(owner.charBuffer);
			inXmlTagBladeCenterID = false;
		} else if (xmlTagBladeCenterPW.equals(qName))
		{
			owner.dataBase.setMMPW(owner.charBuffer);
			inXmlTagBladeCenterPW = false;
		} else if (xmlTagTargetInterface.equals(qName))
		{
			// The reference is cleared once the object is in the list, so the next TARGETINTERFACE
			// starts from a new object.
			owner.arrayListStorageInterfaces.add(owner.storageInterface);
			owner.storageInterface = null;
			inXmlTagTargetInterface = false;
		} else if (xmlTagTargetInterfaceName.equals(qName))
		{
			owner.storageInterface.setName(owner.charBuffer);
			inXmlTagTargetInterfaceName = false;
		} else if (xmlTagTargetInterfaceIP.equals(qName))
		{
			owner.storageInterface.setIP(owner.charBuffer);
			inXmlTagTargetInterfaceIP = false;
		} else if (xmlTagTargetInterfaceMask.equals(qName))
		{
			owner.storageInterface.setMask(owner.charBuffer);
			inXmlTagTargetInterfaceMask = false;
		} else if (xmlTagTarget.equals(qName))
		{
			owner.arrayListTargets.add(owner.target);
			owner.target = null;
			inXmlTagTarget = false;
		} else if (xmlTagTargetDesc.equals(qName))
		{
			owner.target.setDesc(owner.charBuffer);
			inXmlTagTargetDesc = false;
		} else if (xmlTagTargetIP.equals(qName))
		{
			owner.target.setIP(owner.charBuffer);
			inXmlTagTargetIP = false;
		} else if (xmlTagTargetTCP.equals(qName))
		{
			owner.target.setTCP(owner.charBuffer);
			inXmlTagTargetTCP = false;
		} else if (xmlTagTargetBootLUN.equals(qName))
		{
			//rules: if the boot LUN string has "-" then it is a hex
			inXmlTagTargetBootLUN = false;
			// Text with no dash is a plain LUN (type 1). Text with dashes is type 2 and is padded
			// with "-0" groups up to four: "1-2" splits into two parts, gets two groups and
			// becomes "1-2-0-0". A TARGETBOOTLUNTYPE element later in the same target overrides
			// this guessed type.
			String[] temp = new String[4];
			temp = owner.charBuffer.split("-");
			if (temp.length == 1) // boot LUN string has no hex
			{
				owner.target.setBootLUNType(1);
			} else {
				// if there are missing values in XML, attached "0"'s
				if (temp.length < 4)
				{
					for (int i = 0; i < (4-temp.length); i++)
					{
						owner.charBuffer = owner.charBuffer + "-0";
					}
				}
				owner.target.setBootLUNType(2);
			}
			owner.target.setBootLUN(owner.charBuffer);
		} else {
			// This check stands apart from the chain below; the chain cannot also match because
			// qName differs. Non-numeric text makes parseInt throw, which is not caught here and
			// so ends the whole parse, reported by readDataBase.
			if (xmlTagTargetBootLUNType.equals(qName))
			{
				owner.target.setBootLUNType(Integer.parseInt(owner.charBuffer));
				inXmlTagTargetBootLUNType = false;
			}
			if (xmlTagTargetSize.equals(qName))
			{
				owner.target.setSize(owner.charBuffer);
				inXmlTagTargetSize = false;
			} else if (xmlTagTargetIQN.equals(qName))
			{
				owner.target.setIQN(owner.charBuffer);
				inXmlTagTargetIQN = false;
			} else if (xmlTagTargetChapID.equals(qName))
			{
				owner.target.setChapID(owner.charBuffer);
				inXmlTagTargetChapID = false;
			} else if (xmlTagTargetChapPW.equals(qName))
			{
				owner.target.setChapPW(owner.charBuffer);
				inXmlTagTargetChapPW = false;
			} else if (xmlTagTargetSecurityContext.equals(qName))
			{
				// The context is reset to 0 and replaced only by one of the six listed values. A
				// numeric value outside them, such as 3, stays 0. Text that Byte cannot parse,
				// such as "200" (above 127) or "x", is logged and also leaves 0.
				owner.target.setSecurityContext((byte) 0);
				try {
					byte b = new Byte(owner.charBuffer);
					if ((b == 7)
							|| (b == 5)
							|| (b == 8)
							|| (b == ParameterBlock.TARGETSECURITYCONTEXTX509IPSECEPID)
							|| (b == ParameterBlock.TARGETSECURITYCONTEXTPRESHAREDKEYIPSECCHAPID)
							|| (b == ParameterBlock.TARGETSECURITYCONTEXTX509IPSECCHAPID))
					{
						owner.target.setSecurityContext(b);
					}
				} catch (Exception ex) {
					System.out.println("XMLReadWriter.element: invalid target security context" + owner.charBuffer);
				}
				inXmlTagTargetSecurityContext = false;
			} else if (xmlTagTargetSecurityTransport.equals(qName))
			{
				// The UDP transport is the default; only the three listed constants replace it,
				// and unparsable text is logged and keeps the default.
				owner.target.setSecurityTransport(ParameterBlock.TARGETSECURITYTRANSPORTUDP);
				try {
					byte b = new Byte(owner.charBuffer);
					if ((b == ParameterBlock.TARGETSECURITYTRANSPORT)
							|| (b == ParameterBlock.TARGETSECURITYTUNNELUDP)
							|| (b == ParameterBlock.TARGETSECURITYTUNNEL))
					{
						owner.target.setSecurityTransport(b);
					}
				} catch (Exception ex) {
					System.out.println("XMLReadWriter.element: invalid target security transport" + owner.charBuffer);
				}
				inXmlTagTargetSecurityTransport = false;
			} else if (xmlTagInitiator.equals(qName))
			{
				// Targets referenced by this initiator were resolved while it was being read, so
				// storing it here needs no further lookup.
				owner.arrayListInitiators.add(owner.initiator);
				owner.initiator = null;
				inXmlTagInitiator = false;
			} else if (xmlTagInitiatorDesc.equals(qName))
			{
				owner.initiator.setDesc(owner.charBuffer);
				inXmlTagInitiatorDesc = false;
			} else if (xmlTagInitiatorIQN.equals(qName))
			{
				owner.initiator.setIQN(owner.charBuffer);
				inXmlTagInitiatorIQN = false;
			} else if (xmlTagInitiatorIP.equals(qName))
			{
				owner.initiator.setIP(owner.charBuffer);
				inXmlTagInitiatorIP = false;
			} else if (xmlTagInitiatorDiscoveryIP.equals(qName))
			{
				owner.initiator.setDiscoveryIP(owner.charBuffer);
				inXmlTagInitiatorDiscoveryIP = false;
			} else if (xmlTagInitiatorSubnet.equals(qName))
			{
				owner.initiator.setSubnet(owner.charBuffer);
				inXmlTagInitiatorSubnet = false;
			} else if (xmlTagInitiatorVLAN.equals(qName))
			{
				owner.initiator.setVlan(owner.charBuffer);
				inXmlTagInitiatorVLAN = false;
			} else if (xmlTagInitiatorGateway.equals(qName))
			{
				owner.initiator.setGW(owner.charBuffer);
				inXmlTagInitiatorGateway = false;
			} else if (xmlTagInitiatorChapID.equals(qName))
			{
				owner.initiator.setChapID(owner.charBuffer);
				inXmlTagInitiatorChapID = false;
			} else if (xmlTagInitiatorChapPW.equals(qName))
			{
				owner.initiator.setChapPW(owner.charBuffer);
				inXmlTagInitiatorChapPW = false;
			} else if (xmlTagInitiatorScopeVendorID.equals(qName))
			{
				owner.initiator.setScopeVendorID(owner.charBuffer);
				inXmlTagInitiatorScopeVendorID = false;
			} else if (xmlTagInitiatorClientID.equals(qName))
			{
				owner.initiator.setClientID(owner.charBuffer);
				inXmlTagInitiatorClientID = false;
			} else if (xmlTagInitiatorHW.equals(qName))
			{
				inXmlTagInitiatorHW = false;
			} else if (xmlTagInitiatorClearPersistentCredentialStore.equals(qName))
			{
				inXmlTagInitiatorClearPersistentCredentialStore = false;
			} else if (xmlTagInitiatorUseBootLUNs.equals(qName))
			{
				inXmlTagInitiatorUseBootLUNs = false;
			} else if (xmlTagInitiatorDHCPOptionsFormat.equals(qName))
			{
				inXmlTagInitiatorDHCPOptionsFormat = false;
			} else if (xmlTagInitiatorStaticDynamic.equals(qName))
			{
				// The mode defaults to 0 and takes the parsed value only when it is 1 to 4; for
				// example "5" leaves 0.
				owner.initiator.setStaticDynamicMode((byte) 0);
				try {
					byte b = new Byte(owner.charBuffer);
					if ((b == 1)
							|| (b == 2)
							|| (b == 3)
							|| (b == 4))
					{
						owner.initiator.setStaticDynamicMode(b);
					}
				} catch (Exception ex) {
					System.out.println("XMLReadWriter.element: invalid static dynamic value " + owner.charBuffer);
				}
				inXmlTagInitiatorStaticDynamic = false;
			} else if (xmlTagInitiatorParameterAcquisition.equals(qName))
			{
				// The ENMAC option is the default; only the scope-vendor-ID and client-ID options
				// replace it.
				owner.initiator.setParameterAcquisitionMode(ParameterBlock.ENMACPARAMETERACQUISITIONOPTION);
				try {
					byte b = new Byte(owner.charBuffer);
					if ((b == ParameterBlock.SCOPEVENDORIDPARAMETERACQUISITIONOPTION)
							|| (b == ParameterBlock.CLIENTIDPARAMETERACQUISITIONOPTION))
					{
						owner.initiator.setParameterAcquisitionMode(b);
					}
				} catch (Exception ex) {
					System.out.println("XMLReadWriter.element: invalid parameter acquisition value " + owner.charBuffer);
				}
				inXmlTagInitiatorParameterAcquisition = false;
			} else if (xmlTagInitiatorDiscoveryIPUsage.equals(qName))
			{
				// The DHCP-server usage is the default; only the SLP or iSNS constants replace it.
				owner.initiator.setDiscoveryIPUsage(ParameterBlock.DISCOVERIPUSAGEDHCPSERVER);
				try {
					byte b = new Byte(owner.charBuffer);
					if ((b == ParameterBlock.DISCOVERIPUSAGESLPSERVER)
							|| (b == ParameterBlock.DISCOVERIPUSAGEISNSSERVER))
					{
						owner.initiator.setDiscoveryIPUsage(b);
					}
				} catch (Exception ex) {
					System.out.println("XMLReadWriter.element: invalid discovery IP usage value " + owner.charBuffer);
				}
				inXmlTagInitiatorDiscoveryIPUsage = false;
			} else if (xmlTagInitiatorTarget.equals(qName))
			{
				// Advancing whether or not the TARGET lookup matched keeps slot numbers aligned
				// with the order of INITIATORTARGET elements, which matches how writeInitiator
				// emits every slot.
				owner.targetNum++;
				inXmlTagInitiatorTarget = false;
			} else if (xmlTagInitiatorTargetRetryCount.equals(qName))
			{
				// Retry and timeout use targetNum before the enclosing INITIATORTARGET end tag
				// advances it, so they land in the same slot as that element's TARGET.
				owner.initiator.setRetry(owner.charBuffer,owner.targetNum);
				inXmlTagInitiatorTargetRetryCount = false;
			} else if (xmlTagInitiatorTargetTimeout.equals(qName))
			{
				// The timeout must fit a signed byte; out-of-range or non-numeric text is logged
				// and that slot's timeout is left unchanged.
				try {
					byte b = new Byte(owner.charBuffer);
					owner.initiator.setTimeout(b,owner.targetNum);
				} catch (Exception ex) {
					System.out.println("XMLReaderWriter.endElement: invalid timeout value");
				}
				inXmlTagInitiatorTargetTimeout = false;
			} else if (xmlTagBlade.equals(qName))
			{
				// The blade is stored with whatever boot attempts its BLADEBOOTATTEMPT end tags
				// placed in it.
				owner.arrayListBlades.add(owner.blade);
				owner.blade = null;
				inXmlTagBlade = false;
			} else if (xmlTagBladeDesc.equals(qName))
			{
				owner.blade.setDesc(owner.charBuffer);
				inXmlTagBladeDesc = false;
			} else if (xmlTagBladeSerial.equals(qName))
			{
				owner.blade.setSerial(owner.charBuffer);
				inXmlTagBladeSerial = false;
			} else if (xmlTagBladeUUID.equals(qName))
			{
				owner.blade.setUUID(owner.charBuffer);
				inXmlTagBladeUUID = false;
			} else if (xmlTagBladeSlot.equals(qName))
			{
				owner.blade.setSlot(owner.charBuffer);
				inXmlTagBladeSlot = false;
			} else if (xmlTagBladeType.equals(qName))
			{
				owner.blade.setType(owner.charBuffer);
				inXmlTagBladeType = false;
			} else if (xmlTagBladeFRU.equals(qName))
			{
				owner.blade.setFRU(owner.charBuffer);
				inXmlTagBladeFRU = false;
			} else if (xmlTagBladeIscsiNvs.equals(qName))
			{
				inXmlTagBladeIscsiNvs = false;
			} else if (xmlTagBladeBootAttempt.equals(qName))
			{
				// Attempts are indexed by their order within the BLADE, so an attempt's position
				// in the file, not any stored number, decides its slot.
				owner.blade.setBootAttempt(owner.bootAttempt, owner.attemptNum);
				owner.bootAttempt = null;
				owner.attemptNum++;
				inXmlTagBladeBootAttempt = false;
			} else if (xmlTagLocationSlot.equals(qName))
			{
				// Each numeric child is parsed with new Integer. A parse failure, such as empty
				// text, is logged with the exception message and the attempt keeps its previous
				// value for that field.
				try {
					owner.bootAttempt.setLocationSlotNum(new Integer(owner.charBuffer));
				} catch (Exception ex) {
					System.out.println("XMLReadWriter.endElement: Invalid Location Slot Number in XML - " + ex.getMessage());
				}
				inXmlTagLocationSlot = false;
			} else if (xmlTagBus.equals(qName))
			{
				try {
					owner.bootAttempt.setPfaBusNum(new Integer(owner.charBuffer));
				} catch (Exception ex) {
					System.out.println("XMLReadWriter.endElement: Invalid PFA Bus Number in XML - " + ex.getMessage());
				}
				inXmlTagBus = false;
			} else if (xmlTagDevice.equals(qName))
			{
				try {
					owner.bootAttempt.setPfaDevNum(new Integer(owner.charBuffer));
				} catch (Exception ex) {
					System.out.println("XMLReadWriter.endElement: Invalid Device Number in XML - " + ex.getMessage());
				}
				inXmlTagDevice = false;
			} else if (xmlTagFunction.equals(qName))
			{
				try {
					owner.bootAttempt.setPfaFuncNum(new Integer(owner.charBuffer));
				} catch (Exception ex) {
					System.out.println("XMLReadWriter.endElement: Invalid PFA Function Number in XML - " + ex.getMessage());
				}
				inXmlTagFunction = false;
			} else if (xmlTagBladeBootAttemptPort.equals(qName))
			{
				try {
					owner.bootAttempt.setPortNum(new Integer(owner.charBuffer));
				} catch (Exception ex) {
					System.out.println("XMLReadWriter.endElement: Invalid Port Number in XML - " + ex.getMessage());
				}
				inXmlTagBladeBootAttemptPort = false;
			} else if (xmlTagBladeBootAttemptDHCP.equals(qName))
			{
				inXmlTagBladeBootAttemptDHCP = false;
			} else if (xmlTagBladeBootAttemptEnabled.equals(qName))
			{
				inXmlTagBladeBootAttemptEnabled = false;
			}
		}
     }

	 //parser text handler; line breaks and tabs are dropped
	 public void characters (char ch[], int start, int length)
	 {
		 // SAX may deliver one element's text over several calls, so each chunk is appended.
		 // Newlines, carriage returns and tabs are dropped so the indentation that indent() writes
		 // around values never enters them; spaces are kept. For example "\n\t\t\tabc\n\t\t"
		 // yields "abc".
		 for (int i = start; i < (start + length); i++) {
			 switch (ch[i])
			 {
			 case '\n':
				 break;
			 case '\r':
				 break;
			 case '\t':
				 break;
			 default:
				 owner.charBuffer = owner.charBuffer + ch[i];
				 break;
			 }
		 }
	 }

 } // xmlHandler


 /** constructor */
 public XMLReaderWriter()
 {
	// Shared static flag, so only the first instance prints the banner.
	if (printversion)
	{
		System.out.println (FILENAME + " " + CHECKIN);
		printversion = false;
	}
	try {
		// If the named parser class cannot be loaded, the exception is printed and xmlReader stays
		// null, and every later read fails.
		xmlReader = XMLReaderFactory.createXMLReader(DEFAULT_PARSER_NAME);
		xmlHandler = new XMLHandler(this);
		xmlReader.setContentHandler(xmlHandler);
		// Registering the handler for errors as well routes fatal parse errors into an exception
		// from parse, which readDataBase catches.
		xmlReader.setErrorHandler(xmlHandler);
		// do not resolve external entities or load external DTDs
		xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	} catch (Exception x) {
		System.err.println("XMLReaderWriter.XMLReaderWriter Initialization Error: " + x.getMessage());
	}
 }

 /** method that reads XMLDocs. and stores stuff in a DataBase */
 public wizardDataBase readDataBase(wizardDataBase dataBase)
 {
	 // The run server type is saved first because the root start tag replaces the database; it is
	 // copied onto whichever database results after the parse.
	 FileReader xmlIn = null;
	 int runServerType = dataBase.getRunServerType();
	 this.dataBase = dataBase;
	 try {
		 String FS = getFileSeparator();
		 // A name whose first character is the platform separator is used unchanged. An empty name
		 // makes charAt throw, which the catch below reports as a bad file name.
		 if (this.dataBase.getConfigFile().charAt(0) == FS.charAt(0))
		 {
			 // config file contains full path
			 xmlIn = new FileReader(this.dataBase.getConfigFile());
		 } else {
			 // With directory "dir" and name "a.xml" the path is dir plus separator plus "a.xml";
			 // a name containing ":\" is used as is even when a directory is set.
			 String absoluteConfigFile = null;
			 // a leading '/' (UNIX) or a ":\" in the name means it is a full path,
			 // otherwise the config file directory is prepended

			 if (this.dataBase.getConfigFileDir() != null)
			 {
				 if ((this.dataBase.getConfigFile().startsWith("/")) ||
						 (this.dataBase.getConfigFile().indexOf(":\\") != -1))
				 {
					 absoluteConfigFile = this.dataBase.getConfigFile();
				 } else {	
					 absoluteConfigFile = this.dataBase.getConfigFileDir() + getFileSeparator() + this.dataBase.getConfigFile();             
				 }
			 } else { 
				 // Without a config directory, relative names resolve against the working
				 // directory.
				 absoluteConfigFile = this.dataBase.getConfigFile();                          
			 }	

			 xmlIn = new FileReader(absoluteConfigFile);

		 }
		 // The handler fills the database during this call; the flag below is set only if parsing
		 // finished without an exception.
		 xmlReader.parse(new InputSource(xmlIn));
		 this.dataBase.setRightDataBase(true);

	 } catch (Exception x) {

		 // The error is recorded on this.dataBase, which is the newly created database if the
		 // failure came after the root start tag and the caller's database otherwise. Either way
		 // the same object is returned.
		 if (this.dataBase != null)
			{
				this.dataBase.exitCode.setFirstError(CLI_ExitList.ERROR_BAD_XML_FILENAME);
			}
		 System.err.println("XMLReaderWriter.readDataBase: Read XML File Error: " + x.getMessage());
		 this.dataBase.setRightDataBase(false);
	 } finally {
		 // The reader is closed on both paths; a failure while closing is ignored.
		 if (xmlIn != null)
		 {
			 try {
				 xmlIn.close();
			 } catch (IOException e) {
			 }
		 }
	 }
	 // Restoring here makes the returned database report the same run type the caller had,
	 // whatever the file's SERVERTYPE said.
	 this.dataBase.setRunServerType(runServerType);

	 return(this.dataBase);
 }

 /** method that indents using tabs */
 private void indent(int num) throws IOException
 {
	 // Each call starts a new line, then writes num tabs; indent(2) writes a newline followed by
	 // two tabs.
	 outWriter.newLine();
	 for (int i = 0; i < num; i++)
	 {
		 outWriter.write("\t");
	 }
	 return;
 }

 /** method to write the start of an XML Doc */
private boolean writeStartInfo() throws IOException
 {
	// Depth restarts at 0 for each document, so an earlier write's final level does not carry
	// over.
	indentLevel = 0;
	 String tempString;

	 outWriter.write(xmlStart);
	 String serverType = null;
	 // Run type 0 writes "Blade Server" and 1 writes "Standalone Server". Any other value leaves
	 // serverType null, written as the text null, which the reader maps back to 0.
	 if (dataBase.getRunServerType() == 0)
	 {
		 serverType = "Blade Server";
	 } else {
		 if (dataBase.getRunServerType() == 1)
		 {
			 serverType = "Standalone Server";
		 }
	 }
	 indent(indentLevel);
	 outWriter.write("<" + xmlTagWizard + " SERVERTYPE=\"" + serverType + "\"" + ">");

		 // write out "invalid" remark if the database is not valid
		 if (dataBase.isValid() == false)
		 {
			 // This is the nesting pattern used throughout. indent(++indentLevel) opens a child
			 // one level deeper, its value goes at indentLevel+1, and indent(indentLevel--) puts
			 // the closing tag at the child's depth before stepping back. Starting at 0: open at
			 // 1, value at 2, close at 1, level 0 again.
			 indent(++indentLevel);
			 outWriter.write("<" + xmlTagInvalid + ">");
			 String invalidMessage = dataBase.getInvalidMsg();
			 if (invalidMessage != null)
			 {
				 indent(indentLevel+1);
				 outWriter.write(invalidMessage);
			 }
			 indent(indentLevel--);
			 outWriter.write("</" + xmlTagInvalid + ">");
		 }


		 // Written only when the flag is set. On read, the element's mere presence sets the flag,
		 // so omitting it leaves the new database's default.
		 if (dataBase.getRetrieveDataFromTarget() == true)
		 {
			 indent(++indentLevel);
			 outWriter.write("<" + xmlTagRetrieveFromTarget + ">");

			 indent(++indentLevel);
			 outWriter.write("<" + xmlTagStorageIP + ">");
			 indent(indentLevel+1);
			 tempString = dataBase.getStorageIP();
			 outWriter.write(tempString);
			 indent(indentLevel--);
			 outWriter.write("</" + xmlTagStorageIP + ">");

			 indent(++indentLevel);
			 outWriter.write("<" + xmlTagStoragePW + ">");
			 indent(indentLevel+1);
			 tempString = escapeXml(dataBase.getStoragePW());
			 outWriter.write(tempString);
			 indent(indentLevel--);
			 outWriter.write("</" + xmlTagStoragePW + ">");

			 indent(indentLevel--);
			 outWriter.write("</" + xmlTagRetrieveFromTarget + ">");
		 }

		 // YES is the whole-chassis retrieve only: the file keeps no single-blade slot, so that
		 // choice is written as NO rather than read back as a scan of every blade.
		 String yesOrNo = "NO";
		 if (dataBase.getRetrieveDataFromBladeCenter() == true)
		 {
			 yesOrNo = "YES";
		 }
		 // This block is written every time, with the YES attribute and all three children, even
		 // when the flag is false.
		 indent(++indentLevel);
		 outWriter.write("<" + xmlTagRetrieveFromBladeCenter + " YES=\"" + yesOrNo + "\">");


		 indent(++indentLevel);
		 outWriter.write("<" + xmlTagBladeCenterIP + ">");
		 indent(indentLevel+1);
		 tempString = dataBase.getMMIP();
		 outWriter.write(tempString);
		 indent(indentLevel--);
		 outWriter.write("</" + xmlTagBladeCenterIP + ">");

		 indent(++indentLevel);
		 outWriter.write("<" + xmlTagBladeCenterID + ">");
		 indent(indentLevel+1);
		 tempString = escapeXml(dataBase.getMMID());
		 outWriter.write(tempString);
		 indent(indentLevel--);
		 outWriter.write("</" + xmlTagBladeCenterID + ">");

		 indent(++indentLevel);
		 outWriter.write("<" + xmlTagBladeCenterPW + ">");
		 indent(indentLevel+1);
		 tempString = escapeXml(dataBase.getMMPW());
		 outWriter.write(tempString);
		 indent(indentLevel--);
		 outWriter.write("</" + xmlTagBladeCenterPW + ">");

		 indent(indentLevel--);
		 outWriter.write("</" + xmlTagRetrieveFromBladeCenter + ">");
	 return(true);
 }

 /**
  * Writes a storage interface's name, IP and mask unescaped, without any validity check, and
  * always returns true.
  */
 private boolean writeStorageInterface(StorageInterface sinf) throws IOException
 {
	 String tempString;

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagTargetInterface + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagTargetInterfaceName + ">");
	 indent(indentLevel+1);
	 tempString = sinf.getName();
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagTargetInterfaceName + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagTargetInterfaceIP + ">");
	 indent(indentLevel+1);
	 tempString = sinf.getIP();
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagTargetInterfaceIP + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagTargetInterfaceMask + ">");
	 indent(indentLevel+1);
	 tempString = sinf.getMask();
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagTargetInterfaceMask + ">");

	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagTargetInterface + ">");

	 return(true);
 }

 /** method to write targets */
 private boolean writeTarget(Target targ) throws IOException
 {
	 String tempString = null;
	 // An incomplete target is skipped with a message. writeDataBase ignores the return value, so
	 // the file simply lacks it, and initiators that name its ID then find no match when read
	 // back.
	 if (targ.validAndComplete() == false)
	 {
		 System.out.println("XMLReaderWriter.writeTarget: target not valid");
		 return(false);
	 }
	 indent(++indentLevel);
	 // The ID is escaped because it sits inside a double-quoted attribute.
	 outWriter.write("<" + xmlTagTarget + " ID=\"" + escapeXml(targ.getID()) + "\"" + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagTargetDesc + ">");
	 indent(indentLevel+1);
	 tempString = escapeXml(targ.getDesc());
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagTargetDesc + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagTargetIP + ">");
	 indent(indentLevel+1);
	 tempString = targ.getIP();
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagTargetIP + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagTargetTCP + ">");
	 indent(indentLevel+1);
	 tempString = targ.getTCP();
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagTargetTCP + ">");

	 indent(++indentLevel);
	 // Written as stored, with its type following; on read the explicit type overrides the one
	 // guessed from the dashes.
	 outWriter.write("<" + xmlTagTargetBootLUN + ">");
	 indent(indentLevel+1);
	 tempString = targ.getBootLUN();
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagTargetBootLUN + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagTargetBootLUNType + ">");
	 indent(indentLevel+1);
	 tempString = String.valueOf(targ.getBootLUNType());
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagTargetBootLUNType + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagTargetSize + ">");
	 indent(indentLevel+1);
	 tempString = targ.getSize();
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagTargetSize + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagTargetIQN + ">");
	 indent(indentLevel+1);
	 tempString = targ.getIQN();
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagTargetIQN + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagTargetChapID + ">");
	 indent(indentLevel+1);
	 tempString = escapeXml(targ.getChapID());
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagTargetChapID + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagTargetChapPW + ">");
	 indent(indentLevel+1);
	 tempString = escapeXml(targ.getChapPW());
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagTargetChapPW + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagTargetSecurityContext + ">");
	 indent(indentLevel+1);
	 // The byte is written in decimal, so -1 becomes "-1", which new Byte parses back on read.
	 tempString = (new Byte(targ.getSecurityContext())).toString();
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagTargetSecurityContext + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagTargetSecurityTransport + ">");
	 indent(indentLevel+1);
	 tempString = (new Byte(targ.getSecurityTransport())).toString();
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagTargetSecurityTransport + ">");

	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagTarget + ">");

	 return(true);
 }

 /** method to write initiators */
 private boolean writeInitiator(Initiator init) throws IOException
 {
	 String tempString = null;
	 // Same skip rule as writeTarget: an incomplete initiator is left out of the file and the
	 // caller carries on.
	 if (init.validAndComplete() == false)
	 {
		 System.out.println("XMLReaderWriter.writeInitiator: initiator not valid");
		 return(false);
	 }

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagInitiator  + " ID=\"" + escapeXml(init.getID()) + "\"" + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagInitiatorDesc + ">");
	 indent(indentLevel+1);
	 tempString = escapeXml(init.getDesc());
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagInitiatorDesc + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagInitiatorIQN + ">");
	 indent(indentLevel+1);
	 tempString = init.getIQN();
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagInitiatorIQN + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagInitiatorIP + ">");
	 indent(indentLevel+1);
	 tempString = init.getIP();
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagInitiatorIP + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagInitiatorDiscoveryIP + ">");
	 indent(indentLevel+1);
	 tempString = init.getDiscoveryIP();
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagInitiatorDiscoveryIP + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagInitiatorSubnet + ">");
	 indent(indentLevel+1);
	 tempString = init.getSubnet();
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagInitiatorSubnet + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagInitiatorVLAN + ">");
	 indent(indentLevel+1);
	 tempString = init.getVlan();
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagInitiatorVLAN + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagInitiatorGateway + ">");
	 indent(indentLevel+1);
	 tempString = init.getGW();
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagInitiatorGateway + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagInitiatorChapID + ">");
	 indent(indentLevel+1);
	 tempString = escapeXml(init.getChapID());
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagInitiatorChapID + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagInitiatorChapPW + ">");
	 indent(indentLevel+1);
	 tempString = escapeXml(init.getChapPW());
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagInitiatorChapPW + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagInitiatorScopeVendorID + ">");
	 indent(indentLevel+1);
	 tempString = escapeXml(init.getScopeVendorID());
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagInitiatorScopeVendorID + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagInitiatorClientID + ">");
	 indent(indentLevel+1);
	 tempString = escapeXml(init.getClientID());
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagInitiatorClientID + ">");

	 // The four flag elements are self-closing and written one level deeper without changing
	 // indentLevel. The reader takes only their YES attribute, so "NO" and a missing attribute
	 // both read back as false.
	 String yesOrNo = "NO";
	 if (init.getHWInitiator() == true)
	 {
		 yesOrNo = "YES";
	 }
	 indent(indentLevel+1);
	 outWriter.write("<" + xmlTagInitiatorHW + " YES=\"" + yesOrNo + "\"/>");

	 yesOrNo = "NO";
	 if (init.getClearPersistentCredentialStore() == true)
	 {
		 yesOrNo = "YES";
	 }
	 indent(indentLevel+1);
	 outWriter.write("<" + xmlTagInitiatorClearPersistentCredentialStore + " YES=\"" + yesOrNo + "\"/>");

	 yesOrNo = "NO";
	 if (init.getUseBootLUNs() == true)
	 {
		 yesOrNo = "YES";
	 }
	 indent(indentLevel+1);
	 outWriter.write("<" + xmlTagInitiatorUseBootLUNs + " YES=\"" + yesOrNo + "\"/>");

	 yesOrNo = "NO";
	 if (init.getDHCPOptionsFormat() == true)
	 {
		 yesOrNo = "YES";
	 }
	 indent(indentLevel+1);
	 outWriter.write("<" + xmlTagInitiatorDHCPOptionsFormat + " YES=\"" + yesOrNo + "\"/>");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagInitiatorStaticDynamic + ">");	
	 // Modes are written as decimal bytes, and the reader accepts them back only if they fall in
	 // its allowed sets.
	 tempString = (new Byte(init.getStaticDynamicMode())).toString();
	 indent(indentLevel+1);
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagInitiatorStaticDynamic + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagInitiatorParameterAcquisition + ">");	
	 tempString = (new Byte(init.getParameterAcquisitionMode())).toString();
	 indent(indentLevel+1);
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagInitiatorParameterAcquisition + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagInitiatorDiscoveryIPUsage + ">");	
	 tempString = (new Byte(init.getDiscoveryIPUsage())).toString();
	 indent(indentLevel+1);
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagInitiatorDiscoveryIPUsage + ">");

	 // Every slot up to getMaxTargets is written, including empty ones without a TARGET attribute,
	 // so the reader's targetNum counter restores each slot's position. With two slots and only
	 // slot 1 set, the first element has no attribute, and on read slot 0 stays unset while slot 1
	 // is found.
	 for (int j = 0; j < (Initiator.getMaxTargets()); j++)
	 {
		 String targetTag = "";			 
		 if (init.getTargetID(j) != null)
		 {
			 targetTag = " TARGET=\"" + escapeXml(init.getTargetID(j)) + "\"";
		 }
		 indent(++indentLevel);
		 outWriter.write("<" + xmlTagInitiatorTarget + targetTag + ">");

		 indent(++indentLevel);
		 outWriter.write("<" + xmlTagInitiatorTargetRetryCount + ">");
		 indent(indentLevel+1);
		 // Retry is kept and written as text; the timeout is a byte written in decimal.
		 tempString = init.getRetry(j);
		 outWriter.write(tempString);
		 indent(indentLevel--);
		 outWriter.write("</" + xmlTagInitiatorTargetRetryCount + ">");

		 indent(++indentLevel);
		 outWriter.write("<" + xmlTagInitiatorTargetTimeout + ">");
		 indent(indentLevel+1);
		 tempString = (new Byte(init.getTimeout(j))).toString();
		 outWriter.write(tempString);
		 indent(indentLevel--);
		 outWriter.write("</" + xmlTagInitiatorTargetTimeout + ">");

		 indent(indentLevel--);
		 outWriter.write("</" + xmlTagInitiatorTarget + ">");
	 }

	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagInitiator + ">");
	 return(true);
 }

 /** method to write blade servers */
 private boolean writeBlade(Server blade) throws IOException
 {
	 String tempString = null;
	 String attributeTag = null;
	 // A null blade or one its validity check rejects is skipped with a message and false; the
	 // validity check is given the current database.
	 if (blade == null)
	 {
		 System.out.println("XMLReaderWriter.writeBlade: blade null");
		 return(false);
	 }
	 if (blade.validAndComplete(dataBase) == false)
	 {
		 System.out.println("XMLReaderWriter.writeBlade: blade not valid");
		 return(false);
	 }

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagBlade + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagBladeDesc + ">");
	 indent(indentLevel+1);
	 tempString = escapeXml(blade.getDesc());
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagBladeDesc + ">");
	 
	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagBladeSerial + ">");
	 indent(indentLevel+1);
	 tempString = blade.getSerial();
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagBladeSerial + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagBladeUUID + ">");
	 indent(indentLevel+1);
	 tempString = blade.getUUID();
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagBladeUUID + ">");
	 
	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagBladeSlot + ">");
	 indent(indentLevel+1);
	 tempString = blade.getSlot();
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagBladeSlot + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagBladeType + ">");
	 indent(indentLevel+1);
	 tempString = blade.getType();
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagBladeType + ">");

	 indent(++indentLevel);
	 outWriter.write("<" + xmlTagBladeFRU + ">");
	 indent(indentLevel+1);
	 tempString = blade.getFRU();
	 outWriter.write(tempString);
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagBladeFRU + ">");
	 
	 indent(indentLevel+1);
	 // Written one level deeper as a self-closing element; the reader keeps this VERSION value, or
	 // "1" if it is absent.
	 outWriter.write("<" + xmlTagBladeIscsiNvs + " VERSION=\"" + blade.getNVS_VERSION() + "\"/>");

	 // Null boot attempts are skipped, so the survivors are renumbered from 0 on read. Attempts
	 // stored at 0 and 2 are written as two elements and come back at 0 and 1.
	 for (int i = 0; i < Server.getMaxBootAttempts(); i++)
     {
		 BootAttempt bA = blade.getBootAttempt(i);
         if (bA != null)
         {
        	 attributeTag = "";
             if (bA.getInitiatorID() != null)
             {
            	 attributeTag = " INITIATOR=\"" + escapeXml(bA.getInitiatorID()) + "\"";
             }
        	 indent(++indentLevel);
        	 outWriter.write("<" + xmlTagBladeBootAttempt + attributeTag + ">");
        	 
             indent(++indentLevel);
             outWriter.write("<" + xmlTagLocationSlot + ">");
             // Each number sits in its own try. If a getter throws, the message is logged but both
             // tags are still written, leaving empty text that the reader's Integer parse rejects
             // and logs.
             try 
             {
            	 indent(indentLevel+1);
                 tempString = new Integer(bA.getLocationSlotNum()).toString();
                 outWriter.write(tempString);
             } catch (Exception ex) {
                 System.out.println("XMLReaderWriter.writeBlade: Invalid PFA Slot number - " + ex.getMessage());
             }
             indent(indentLevel--);
             outWriter.write("</" + xmlTagLocationSlot + ">");
             
             indent(++indentLevel);
             outWriter.write("<" + xmlTagBus + ">");
             try 
             {
                 indent(indentLevel+1);
                 tempString = new Integer(bA.getPfaBusNum()).toString();
                 outWriter.write(tempString);
             } catch (Exception ex) {
                 System.out.println("XMLReaderWriter.writeBlade: Invalid PFA Bus number - " + ex.getMessage());
             }
             indent(indentLevel--);
             outWriter.write("</" + xmlTagBus + ">");

             indent(++indentLevel);
             outWriter.write("<" + xmlTagDevice + ">");
             try 
             {
            	 indent(indentLevel+1);
                 tempString = new Integer(bA.getPfaDevNum()).toString();
                 outWriter.write(tempString);
             } catch (Exception ex) {
                 System.out.println("XMLReaderWriter.writeBlade: Invalid PFA Device number - " + ex.getMessage());
             }
             indent(indentLevel--);
             outWriter.write("</" + xmlTagDevice + ">");

             indent(++indentLevel);
             outWriter.write("<" + xmlTagFunction + ">");
             try 
             {
            	 indent(indentLevel+1);
                 tempString = new Integer(bA.getPfaFuncNum()).toString();
                 outWriter.write(tempString);
             } catch (Exception ex) {
                 System.out.println("XMLReaderWriter.writeBlade: Invalid PFA Function number - " + ex.getMessage());
             }
             indent(indentLevel--);
             outWriter.write("</" + xmlTagFunction + ">");

       	 
       	 indent(++indentLevel);
       	 outWriter.write("<" + xmlTagBladeBootAttemptPort + ">");
       	 try 
       	 {
       		 indent(indentLevel+1);
       		 tempString = new Integer(bA.getPortNum()).toString();
       		 outWriter.write(tempString);
       	 } catch (Exception ex) {
       		 System.out.println("XMLReaderWriter.endElement: Invalid port number - " + ex.getMessage());
       	 }
       	 
       	 indent(indentLevel--);
         outWriter.write("</" + xmlTagBladeBootAttemptPort + ">");

         // DHCP and enabled are written as self-closing YES attributes, matching what startElement
         // reads.
         String yesOrNo = "NO";
   	 if (bA.getUseDHCP() == true)
   	 {
   		 yesOrNo = "YES";
   	 }
   	 indent(indentLevel+1);
   	 outWriter.write("<" + xmlTagBladeBootAttemptDHCP + " YES=\"" + yesOrNo + "\"/>");

   	 	 yesOrNo = "NO";
   	 	if (bA.getEnabled() == true)
   	 	{
   	 		yesOrNo = "YES";
   	 	}
   	 	indent(indentLevel+1);
   	 	outWriter.write("<" + xmlTagBladeBootAttemptEnabled + " YES=\"" + yesOrNo + "\"/>");

       	 indent(indentLevel--);
       	 outWriter.write("</" + xmlTagBladeBootAttempt + ">");

         }
     }


	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagBlade + ">");

	 return(true);
 }

 /** method to write the end */
 private boolean writeEndInfo() throws IOException
 {
	 // Closes the root; indentLevel ends at -1 and is reset by the next writeStartInfo.
	 indent(indentLevel--);
	 outWriter.write("</" + xmlTagWizard + ">");
	 return(true);
 }

 /** interface method to write out a configuration file */
 public boolean writeDataBase(wizardDataBase dataBase)
 {
	 // Path resolution matches readDataBase for names starting with "/" or containing ":\"; names
	 // that start with the platform separator and nothing else are joined to the directory here.
	 this.dataBase = dataBase;
	 try {
		 String absoluteConfigFile = null;

		 if (this.dataBase.getConfigFileDir() != null)
		 {
			 // Relative names are joined to the config directory when one is set. A leading "/"
			 // or a ":\" marks a full path, matching readDataBase.
			 if (!this.dataBase.getConfigFile().startsWith("/") && this.dataBase.getConfigFile().indexOf(":\\") == -1)
			 {
				 absoluteConfigFile = this.dataBase.getConfigFileDir() + getFileSeparator() + this.dataBase.getConfigFile();             
			 } else {
				 absoluteConfigFile = this.dataBase.getConfigFile(); 
			 }
		 } else { 
			 absoluteConfigFile = this.dataBase.getConfigFile();                          
		 }	

		 // an empty config file name writes the configuration to stderr
		 if (this.dataBase.getConfigFile().compareToIgnoreCase("") == 0)
			{
			 // An empty config file name sends the XML to standard error instead of a file. Closing
			 // the writer then only flushes, so standard error stays open.
			 outWriter = new BufferedWriter(new OutputStreamWriter(System.err) { public void close() throws IOException { flush(); } });
			 outWriter.newLine();
			} else {
				System.out.println("configuration output filename: " + absoluteConfigFile);
				// FileWriter replaces any existing file of that name.
				outWriter = new BufferedWriter(new FileWriter(absoluteConfigFile));
			}

		 // Sections are written in the order the reader needs: targets come before initiators so
		 // INITIATORTARGET references resolve during the single forward parse.
		 writeStartInfo();

		 StorageInterface sinf[] = this.dataBase.getStorageInterfaces();
		 // A null array from the database writes nothing for that section.
		 for (int i = 0;(sinf != null) && (i < sinf.length); i++)
		 {
			 writeStorageInterface(sinf[i]);
		 }

		 Target target[] = this.dataBase.getTargets();
		 for (int i = 0;(target != null) && (i < target.length); i++)
		 {
			 writeTarget(target[i]);
		 }

		 Initiator init[] = this.dataBase.getInitiators();
		 for (int i = 0; (init != null) && (i < init.length); i++)
		 {
			 writeInitiator(init[i]);
		 }

		 Server bld[] = this.dataBase.getServers();
		 for (int i = 0; (bld != null) && (i < bld.length); i++)
		 {
			 writeBlade(bld[i]);
		 }

		 writeEndInfo();

		 // Closing flushes the buffered text; without it the file could end short of the closing
		 // root tag.
		 outWriter.close();
		 return(true);
	 } catch (Exception x) {
		 // On failure an error code is recorded, the trace is printed and the writer is closed if
		 // open; whatever had been written stays in the file.
		 if (this.dataBase != null)
			{
				this.dataBase.exitCode.setFirstError(CLI_ExitList.ERROR_XML_WRITE_FILE);
			}
		 System.err.println("XMLReaderWriter.writeDataBase: Error writing config file: " + x.getMessage());
		 x.printStackTrace();
		 if (outWriter != null)
		 {
			 try {
				 outWriter.close();
			 } catch (IOException e) {
			 }
		 }
		 return(false);
	 }
 }


 /** method to return all the XML filenames in a directory - if it doesn't find
  * it and this is a mostly empty default, create one */
 public String[] getAllFilesInDirectory(String directory)
 {
	 // File.list returns null when the path is not a readable directory. In that case the
	 // directory is made, an empty new.xml is created in it, and the directory is listed again.
	 File F = new File(directory);
	 String[] list = F.list();
	 if (list == null)
	 {
		 String newfilename = "new.xml";
		 try {
			 // directory doesn't exist, create it
			 F.mkdir();
			 // create new.xml
			 File newFile = new File(directory+getFileSeparator()+newfilename);
			 newFile.createNewFile();
			 list = F.list();
		 } catch (Exception ex) {
			// If creating the directory or file throws, the error code is recorded and the process
			// exits with status 0.
			if (dataBase != null)
				{
					dataBase.exitCode.setFirstError(CLI_ExitList.ERROR_CREATE_XML_FILENAME);
				}
			 System.err.println("XMLReaderWriter.getAllFilesInDirectory: failed to create config dir/file: " + directory + "/" + newfilename);
			 System.exit(0);
		 }
	 }
	 String[] tempList = null;
	 // Non-XML entries are removed in place by copying into an array one shorter, so the next
	 // entry shifts into position i and is tested again. For ["a.txt","b.xml","c"]: i=0 removes
	 // a.txt, b.xml stays, then i=1 removes c, leaving ["b.xml"]. The suffix test is
	 // case-sensitive, so "a.Xml" is dropped while any name ending in xml or XML is kept.
	 for (int i = 0; i < list.length; i++)
	 {
		 // drop every non-XML entry at position i
		 while ((i < list.length) && (!list[i].endsWith("xml")) && (!list[i].endsWith("XML")))
		 {
			 tempList = new String[list.length-1];
			 for (int k = 0; k < tempList.length; k++)
			 {
				 if (k < i)
				 {
					 tempList[k] = list[k];
				 } else {
					 tempList[k] = list[k+1];
				 }
			 }
			 list = tempList;
		 }
	 }

	 return(list);

 }


 /** get the filename path separator */
 private String getFileSeparator()
 {
	 // The platform's separator, used both when joining the config directory and name and when
	 // testing whether a name already starts with it.
	 return(System.getProperty("file.separator"));
 }

 /** replace the characters that XML reserves in text and double-quoted attributes */
 private static String escapeXml(String s)
 {
	 // Null is passed through as null. "&" is replaced first so the entities added by the later
	 // replacements are not escaped again: a<"b& becomes a&lt;&quot;b&amp;. Single quotes are left
	 // alone because every attribute this class writes is double-quoted.
	 if (s == null)
	 {
		 return(null);
	 }
	 return(s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"));
 }

} // class XMLReaderWriter
