/*
 * Logs into a storage blade over telnet with the operator password and turns its command-line
 * output into wizard data. getLUNList sends a list command, keeps the lines that mention an array,
 * then sends an info command for each LUN name and builds one Target per LUN from the size and IQN
 * lines of each reply. getNetworkInfo does nothing unless targets are already stored in the
 * database; otherwise it parses the network listing into StorageInterface objects. Both methods
 * open their own session through telnetLogin, match reply lines by case-insensitive substrings,
 * split them on spaces, and return results by setting them on the wizardDataBase they were given.
 */
package com.ibm.iSCSIWiz.scan;

import com.ibm.iSCSIWiz.initiatorwizard.wizardDataBase;
import com.ibm.iSCSIWiz.serverobj.StorageInterface;
import com.ibm.iSCSIWiz.serverobj.Target;
import com.ibm.iSCSIWiz.utils.TelnetWrapper;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 *
 * This class telnets out to the appropriate storage blade and collects
 * the iscsi target information
 * 
 */
public class StorageBladeScan
{

  private static String FILENAME = "com/ibm/iSCSIWiz/scan/StorageBladeScan.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 02:00:03";
	/**
	 * Static and shared by all instances, so the constructor prints the banner only on the first
	 * construction after the class loads.
	 */
	private static boolean printversion = true;
  // commands used to contact blade server
  private final static String strLogicalListCmd = "logical list\n";
  /**
   * Has no trailing space or newline; getLUNList appends a space, the LUN name and a newline
   * before each send.
   */
  private final static String strLogicalInfoCmd = "logical info";
  /**
   * Sent as it stands in one sendCommand call, trailing blank lines and the final q included, so
   * getNetworkInfo parses whatever reply comes back for the whole string.
   */
  private final static String strNetworkInfoCmd = "network info\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n q\n";

  /**
   * Rebuilt by every getLUNList call and then passed to setTargets; getNetworkInfo reads its own
   * local array of the same name from the database instead.
   */
  Target arrayTargets[];
  public StorageBladeScan() 
  {
		if (printversion == true)
		{
			System.out.println(FILENAME+" "+CHECKIN);
			printversion = false;
		}
  }
 /**
  * Telnet into the Storage Blade and log in with the operator password
  * Returns true if sucessfull
  */
  private boolean telnetLogin(TelnetWrapper objTelnetWrapper, String strBCIPOperand, String strStoragePasswordOperand)
  {
    try{
      // The same string is set as the session prompt and then searched for in the text received
      // after the password; login counts as successful only if it appears there.
      String prompt = "> ";
      // do the telnet
      if (objTelnetWrapper.open(strBCIPOperand, 23) == false)
  		  return false;

      // password
      objTelnetWrapper.wait("Operator level password:", 10L);
      objTelnetWrapper.sendLine(strStoragePasswordOperand);

      objTelnetWrapper.setPrompt(prompt);
      if(objTelnetWrapper.receiveUntil(prompt, true, 10).indexOf(prompt) == -1)
      {
          return false;
      }
      return true;
    }catch(Exception ex){
      // Any exception from the wrapper is logged and turned into a failed login, so callers only
      // ever see true or false.
      System.err.println("StorageBladeScan.telnetLogin: failed with exception "+ex.getMessage());
      return false;
    }
  }
  /**
  * Fill in the available targets in the wizardDatabase
  */
	public wizardDataBase getLUNList(wizardDataBase objWizardDataBase)
  {
    String strStorageIPAddress = objWizardDataBase.getStorageIP();
    String strPW = objWizardDataBase.getStoragePW();
    TelnetWrapper objTelnetWrapper = null;
    int intLunCount = 0;
    ArrayList arrayStrLunNames = new ArrayList();

    ArrayList arrayStrListLines = new ArrayList();
    String strReturnedOutput = null;

    String strLunName = null;
    String strLunSize = null;
    String strLunArray = null;
    // Every Target gets the blade's own address, TCP port 8080 and boot LUN 0; only the name, size
    // and IQN differ between LUNs.
    String strTargetIP = strStorageIPAddress;
    String strTargetTCP = "8080";
    String strTargetBootLun = "0";
    String strLunIQN = null;

    StringBuffer strLogicalInfoCmdCommand = null;
    StringBuffer strLogicalInfoCmdReply = null;

    String strParameterType = null;
		try{
      //start the telnet
      objTelnetWrapper = new TelnetWrapper();

      if(telnetLogin(objTelnetWrapper, strStorageIPAddress, strPW) == false)
      {
        return objWizardDataBase;
      }
      // craft the logical list command
      if(objTelnetWrapper.isClosed() == false)
      {
        strReturnedOutput = objTelnetWrapper.sendCommand(strLogicalListCmd);
        //count lines that have the word array in it
        StringReader objStrReader = new StringReader(strReturnedOutput);
        BufferedReader objBufReader = new BufferedReader(objStrReader);

        String strInputLine;
        while((strInputLine = objBufReader.readLine()) != null && objTelnetWrapper.isClosed() == false)
        {
          System.out.println("\tprocessing line "+strInputLine);

          // Only lines containing array, in any case, are kept; their count sets how many info
          // commands follow and the length of the Target array.
          if(strInputLine.matches("(?i).*array.*"))
          {
            intLunCount++;
            System.out.println("\tadding to output holder");
            arrayStrListLines.add(strInputLine);
          }
        }
        int intI=0;
        System.out.println("intLunCount "+intLunCount);
        for(intI = 0; intI != intLunCount && objTelnetWrapper.isClosed() == false; intI++)
        {
          //parse the line to grab the LUN name
          StringTokenizer objStrTokenizerLine = null;
          String strListLine = (String) arrayStrListLines.get(intI);
          System.out.println("\tread output holder "+strListLine);
          objStrTokenizerLine = new StringTokenizer(strListLine, " ");
          try
          {
            // The name is assigned before the second token is read, so a kept line with only one
            // token still adds its name; the exception from the missing token is only logged.
            strLunName = objStrTokenizerLine.nextToken();
            strLunArray = objStrTokenizerLine.nextToken();
            System.out.println("\tLunName "+strLunName);
          }
          catch(Exception e)
          {
            System.err.println("StorageBladeScan.getLUNList: Found exception4: "+e.getMessage());
          }
          arrayStrLunNames.add(strLunName);
        }
        arrayTargets = null;
        // With a count of zero this is an empty array, not null, and that empty array is what
        // setTargets receives.
        arrayTargets = new Target[intLunCount];
        //parse the output of different lun info commands
        for(intI = 0; intI < intLunCount; intI++)
        {
          // Cleared for each LUN, so a reply with no Space or IQN line leaves that size or IQN
          // null instead of carrying over the previous LUN's value.
          strLogicalInfoCmdCommand = null;
          strLogicalInfoCmdReply = null;
          strLunSize = null;
          strLunIQN = null;
          // Relies on the earlier loop having collected intLunCount names; if the session closed
          // part way through, this get throws and the outer catch stores null targets.
          strLunName = (String) arrayStrLunNames.get(intI);
          //craft the logical info call

          strLogicalInfoCmdCommand = new StringBuffer(strLogicalInfoCmd);
          strLogicalInfoCmdCommand.append(" ");
          strLogicalInfoCmdCommand.append(strLunName);
          strLogicalInfoCmdCommand.append("\n");

          System.out.println("Sending Command "+strLogicalInfoCmdCommand.toString());
          strLogicalInfoCmdReply = new StringBuffer(objTelnetWrapper.sendCommand(strLogicalInfoCmdCommand.toString()));
          System.out.println("\tgot reply "+strLogicalInfoCmdReply.toString());

          //read the output
          objStrReader = new StringReader(strLogicalInfoCmdReply.toString());
          objBufReader = new BufferedReader(objStrReader);
          //get the output
          while(((strInputLine = objBufReader.readLine()) != null) && objTelnetWrapper.isClosed() == false)
          {
          	System.out.println("\tprocessing line "+strInputLine);
            // Space is tested before IQN, so a line containing both words is parsed only as a size
            // line.
            if(strInputLine.matches("(?i).*Space.*"))
            {
	             System.out.println("\tcontains word \"Space\"");
              //strip the values out of the line
              StringTokenizer objStrTokenizerLine = new StringTokenizer(strInputLine, " ");

              try{
            	  // Token positions are fixed: for a line split into t1 to t8, the type is t1, the
            	  // size t3 and the array t8. With fewer tokens the exception is logged, and
            	  // values read before it stay set.
            	  strParameterType = objStrTokenizerLine.nextToken();
                objStrTokenizerLine.nextToken();
                strLunSize = objStrTokenizerLine.nextToken();
                objStrTokenizerLine.nextToken();
                objStrTokenizerLine.nextToken();
                objStrTokenizerLine.nextToken();
                objStrTokenizerLine.nextToken();
                strLunArray = objStrTokenizerLine.nextToken();
                System.out.println("\tstrLunSize "+strLunSize+" strLunArray "+strLunArray);
              }catch(Exception e){
                System.err.println("StorageBladeScan.getLUNList: Found exception3: "+e.getMessage());
              }
            }
            else if (strInputLine.matches("(?i).*IQN.*"))
            {
              System.out.println("\tcontains word \"IQN\"");
              StringTokenizer objStrTokenizerLine = new StringTokenizer(strInputLine, " ");
              try{
                objStrTokenizerLine.nextToken();
                // The IQN is taken as the second space-separated token of the line.
                strLunIQN = objStrTokenizerLine.nextToken();
                System.out.println("\tstrLunIQN "+strLunIQN);
              }catch(Exception e){
                System.err.println("StorageBladeScan.getLUNList:  Found exception2: "+e.getMessage());
              }
            }
          }//end of line parsing of output from device for current LUN
          //create the target object with the data collected
  				arrayTargets[intI] = new Target(objWizardDataBase);
  				arrayTargets[intI].setDesc(strLunName);
  				arrayTargets[intI].setIP(strTargetIP);
  				arrayTargets[intI].setTCP(strTargetTCP);
          arrayTargets[intI].setBootLUN(strTargetBootLun);
          arrayTargets[intI].setBootLUNType(0);
          arrayTargets[intI].setSize(strLunSize);
  				arrayTargets[intI].setIQN(strLunIQN);

        }//end of parsing the lun info output
        objStrReader.close();
        objBufReader.close();
        objTelnetWrapper.close();
      }//end if for if telnetWrapper is closed
		}catch (Exception e) {//paranoided catch block
        System.err.println("StorageBladeScan.getLUNList:  Found exception: "+e.getMessage());
        // Drops any partly filled array, so setTargets below receives null.
        arrayTargets = null;
      }finally{
        // Runs on every exit, including the early return after a failed login, and closes the
        // session only if it is still open.
        if(objTelnetWrapper != null && objTelnetWrapper.isClosed() == false)
        {
          try{ objTelnetWrapper.close(); }catch(Exception ex){}
        }
      }
    objWizardDataBase.setTargets(arrayTargets);
		return objWizardDataBase;
	}

  /**
   * Adds the blade's non-management network interfaces to the database. It needs targets already
   * stored, and leaves the storage interfaces unset if an exception occurs.
   */
  public wizardDataBase getNetworkInfo(wizardDataBase objWizardDataBase)
  {
    //return the wizardDatabase with the storage ports filled in
    String strPW = objWizardDataBase.getStoragePW();
    String strStorageIP = objWizardDataBase.getStorageIP();
    TelnetWrapper objTelnetWrapper = null;
    ArrayList arrayStrAddyDex = new ArrayList();
    // Works as a flag: 0 means the next Speed line ends a block that is kept, and 1 means that
    // line adds nothing. It starts at 0, so a Speed line before any Services line still adds an
    // interface.
    int networkLineMatched = 0;
    StringBuffer strNetworkInfoCmdCommand = null;
    StringBuffer strNetworkInfoCmdReply = null;
    String strType = null, strName = null, strIP = null, strMask = null;
    Target arrayTargets[] = objWizardDataBase.getTargets();

    // Targets must already be present, normally from getLUNList; with none, no session is opened
    // and the database is returned unchanged.
    if(arrayTargets == null || arrayTargets.length == 0)
    {
      System.out.println("No Targets...");
      return objWizardDataBase;
    }
  	try{
      //start the telnet
      objTelnetWrapper = new TelnetWrapper();

      if(telnetLogin(objTelnetWrapper, strStorageIP, strPW) == false)
      {
        return objWizardDataBase;
      }

      if(objTelnetWrapper.isClosed() == false)
      {
        ArrayList arrayStorageInterfaces = new ArrayList();
        System.out.println(strNetworkInfoCmd);
        String strReply = "";
        strReply = objTelnetWrapper.sendCommand(strNetworkInfoCmd);
        System.out.println("Got reply: "+strReply);
        StringReader objStrReader = new StringReader(strReply);
        BufferedReader objBufReader = new BufferedReader(objStrReader);
        String strInputLine;

        while(((strInputLine = objBufReader.readLine()) != null) && objTelnetWrapper.isClosed() == false)
        {
        	// Branches are tried in order and the first match wins. Because the IP test is a
        	// case-insensitive substring match, any line that reaches it and contains ip in any
        	// case takes that branch before the mask test.
        	if(strInputLine.matches("(?i).*Services.*"))
          {
            System.out.println("type "+strInputLine);
            //strip the values out of the line
            StringTokenizer objStrTokenizerLine = new StringTokenizer(strInputLine, " ");
            strType = null;
            try{
              objStrTokenizerLine.nextToken();
              strType = objStrTokenizerLine.nextToken();
            }catch(Exception e){}
            // A Services line whose second token contains management marks the block as skipped;
            // any other Services line, including one too short to give a second token, marks it as
            // kept.
            if(strType != null && strType.matches("(?i).*management.*"))
              networkLineMatched = 1;
            else
              networkLineMatched = 0;
          }else if(strInputLine.matches("(?i).*Alternative.*")){
            System.out.println("name "+strInputLine);
            //strip the values out of the line
            StringTokenizer objStrTokenizerLine = new StringTokenizer(strInputLine, " ");
            try{
              // The name and the address are each the third token of their lines, and the mask is
              // the second token.
              objStrTokenizerLine.nextToken(); objStrTokenizerLine.nextToken();
              strName = objStrTokenizerLine.nextToken();
            }catch(Exception e){}
          }else if(strInputLine.matches("(?i).*IP.*")){
            System.out.println("ip "+strInputLine);
            StringTokenizer objStrTokenizerLine = new StringTokenizer(strInputLine, " ");
            try{
              objStrTokenizerLine.nextToken(); objStrTokenizerLine.nextToken();
              strIP = objStrTokenizerLine.nextToken();
              System.out.println("ip! "+strIP);
            }catch(Exception e){}
          }else if(strInputLine.matches("(?i).*mask.*")){
            System.out.println("mask "+strInputLine);
            StringTokenizer objStrTokenizerLine = new StringTokenizer(strInputLine, " ");
            try{
              objStrTokenizerLine.nextToken();
              strMask = objStrTokenizerLine.nextToken();
            }catch(Exception e){}
          }else if(strInputLine.matches("(?i).*Speed.*")){
            // Example: after "Services x management" the flag is 1, so the next Speed line adds
            // nothing; after "Services x data" it is 0, and the next Speed line adds
            // StorageInterface(name, ip, mask). The flag is then set to 1 and the fields are
            // cleared, so a second Speed line without a new Services line adds nothing.
            if(networkLineMatched == 0)
              arrayStorageInterfaces.add(new StorageInterface(strName, strIP, strMask));
            networkLineMatched = 1;
            strName = null; strIP = null; strMask = null;
          }
        }
        objStrReader.close();
        objBufReader.close();
        objTelnetWrapper.close();
        // Reached only when the whole reply was read without an exception; the array is empty if
        // no block qualified.
        objWizardDataBase.setStorageInterfaces((StorageInterface[]) arrayStorageInterfaces.toArray(new StorageInterface[arrayStorageInterfaces.size()]));
      }
    }catch (Exception e) {
      System.err.println("StorageBladeScan.getNetworkInfo:Found exception: "+e.getMessage());
  	}finally{
      if(objTelnetWrapper != null && objTelnetWrapper.isClosed() == false)
      {
        try{ objTelnetWrapper.close(); }catch(Exception ex){}
      }
  	}
  	return objWizardDataBase;
  }
}
