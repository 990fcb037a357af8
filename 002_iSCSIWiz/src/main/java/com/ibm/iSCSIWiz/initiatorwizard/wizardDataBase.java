/*
 * Holds the state a run of the initiator wizard collects: the configuration file and its
 * directory, the flags saying where data comes from, the storage and MM connection settings, and
 * the arrays of servers, targets, initiators and storage interfaces. Panels such as WelcomeFrame
 * and saveDialogBox read and set it, and XMLReaderWriter writes it out. Arrays are grown and
 * shrunk by copying into new arrays rather than by editing them in place. The ID helpers keep
 * sequence counters in the object so that later calls keep producing unused names. A valid flag
 * with a message lets a panel report a problem to its caller.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.serverobj.Server;
import com.ibm.iSCSIWiz.serverobj.Initiator;
import com.ibm.iSCSIWiz.serverobj.StorageInterface;
import com.ibm.iSCSIWiz.serverobj.Target;
import com.ibm.iSCSIWiz.utils.CLI_ExitList;

/*
 * Holds the storage interface slots and the information gathered
 * from the user while running the wizard.
 */
public class wizardDataBase 
{
	private static String FILENAME = "com/ibm/iSCSIWiz/initiatorwizard/wizardDataBase.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 01:59:57";

	/**
	 * Static, so only the first instance built in the process prints the version line.
	 */
	private static boolean printversion = true;
	
    /**
     * Null whenever valid is true, because setInvalid and setValid always change both fields
     * together.
     */
    private String invalidMsg = null;
    private boolean valid = true;

    private String configFile;
    private String configFileDir = ".";

    private boolean retrieveDataFromTarget = false;
    private boolean retrieveDataFromBladeCenter = false;
    private boolean configDataManually = false;
    private boolean retrieveDataFromSingleBlade = false;

    private String singleBladeSlot = "";
    private String bladeSlotNumber = "";

    private boolean rightDataBase = false;

    private boolean allCHAPNone = false;

    private String storageIP = "192.168.70.124";
    private String storagePW = "PASSW0RD";
    private String mmIP = "192.168.70.125";
    private String mmID = "USERID";
    private String mmPW = "PASSW0RD";

    /**
     * These arrays are set wholesale through the setters below or resized by the add and remove
     * helpers. The getters return the arrays themselves, so a caller that edits an element changes
     * this object's data.
     */
    private Server[] arrayBlades;
    private Target[] arrayTargets;
    private Initiator[] arrayInitiators;
    private StorageInterface[] arrayStorageInterfaces;

    /**
     * Default upper bound on blade count, changeable through setMaxBlades; nothing in this class
     * checks the arrays against it.
     */
    private int maxBlades = 14;
    /**
     * Counters behind the no-argument getAvailTargetID and getAvailInitiatorID. They only grow, so
     * an ID freed by a removal is not handed out again once the counter has passed it.
     */
    private int targetIDSeq = 0;
    private int initiatorIDSeq = 0;

    private int runMode = 0;

    private int runServerType = 0;
    private int xmlServerType = 0;

    private int wipeValue = -1;
    private int wipeArea = 0;

    public CLI_ExitList exitCode = new CLI_ExitList();

    public wizardDataBase()
    {
		if (printversion)
		{
			System.out.println(FILENAME + " " + CHECKIN);
			printversion = false;
		}
    }

	public void setWipeValue(int wipVal)
	{
		wipeValue = wipVal;
	}
        
        public int getWipeValue()
        {
                return wipeValue;
        }

	public void setWipeArea(int area)
	{
		wipeArea = area;
	}

	public int getWipeArea()
	{
		return wipeArea;
	}

    public void setRunMode(int mode) 
    { runMode = mode; }

    public int getRunMode()
    { return runMode; }

    public void setRunServerType(int type) 
    { runServerType = type; }

    public int getRunServerType()
    { return runServerType; }

    public void setXMLServerType(int type) 
    { xmlServerType = type; }

    public int getXMLServerType()
    { return xmlServerType; }

    /**
     * Clearing the flag and storing the reason together lets a caller check isValid and then show
     * getInvalidMsg.
     */
    public void setInvalid(String msg) 
    { 
        invalidMsg = msg;
        valid = false; 
    }

    public String getInvalidMsg()
    { return invalidMsg; }

    public void setValid()
    {
        invalidMsg = null;
        valid = true;
    }

    public boolean isValid()
    { return valid; }


    public boolean setConfigFile(String filename) 
    { 
        configFile = filename;
        return true;
    }

    public String getConfigFile()
    { return configFile; }

    public boolean setConfigFileDir(String dirname) 
    { 
        configFileDir = dirname;
        return true;
    }

    public String getConfigFileDir()
    { return configFileDir; }


    public void setRetrieveDataFromTarget(boolean b)
    { retrieveDataFromTarget = b; }

    public boolean getRetrieveDataFromTarget()
    { return retrieveDataFromTarget; }

    public void setRetrieveDataFromBladeCenter(boolean b)
    { retrieveDataFromBladeCenter = b; }

    public boolean getRetrieveDataFromBladeCenter()
    { return retrieveDataFromBladeCenter; }
 
    public void setConfigDataManually(boolean b)
    { configDataManually = b; }

    public boolean getConfigDataManually()
    { return configDataManually; }

    public void setRetrieveDataFromSingleBlade(boolean b)
    { retrieveDataFromSingleBlade = b; }

    public boolean getRetrieveDataFromSingleBlade()
    { return retrieveDataFromSingleBlade; }


    public boolean setStorageIP(String i) 
    { 
        storageIP = i;
        return true;
    }

    public String getStorageIP()
    { return storageIP; }

    public boolean setStoragePW(String p) 
    { 
        storagePW = p;
        return true;
    }

    /**
     * The char array overloads keep the array's characters as a String.
     */
    public boolean setStoragePW(char[] p) 
    { 
        storagePW = new String(p);
        return true;
    }

    public String getStoragePW()
    { return storagePW; }

  
    public boolean setMMIP(String i) 
    { 
        mmIP = i;
        return true;
    }
    
    public String getMMIP()
    { return mmIP; }

    public boolean setMMID(String id) 
    { 
        mmID = id;
        return true;
    }

    public String getMMID()
    { return mmID; }

    public boolean setMMPW(String p) 
    { 
        mmPW = p;
        return true;
    }

    public boolean setMMPW(char[] p) 
    { 
        mmPW = new String(p);
        return true;
    }

    public String getMMPW()
    { return mmPW; }
  

    public boolean setSlotNumber(String slot) 
    {
        bladeSlotNumber = slot; 
        return true;
    }

    public String getSlotNumber()
    { return bladeSlotNumber; }


    public boolean setSingleBladeSlot(String slot) 
    {
        singleBladeSlot = slot;
        return true;
    }

    public String getSingleBladeSlot()
    { return singleBladeSlot; }


    public void setRightDataBase(boolean b)
    { rightDataBase = b; }

    public boolean getRightDataBase()
    { return rightDataBase; }

    public void setAllCHAPNone(boolean b)
    { allCHAPNone = b; }

    public boolean getAllCHAPNone()
    { return allCHAPNone; }


    /**
     * Replaces the whole array, discarding targets added earlier. Null is accepted, and the
     * lookups then return null.
     */
    public boolean setTargets(Target[] ts) 
    { 
        arrayTargets = ts;
        return true;
    }

    public Target[] getTargets()
    { return arrayTargets; }

    /*
     * Replaces a target with the same description, otherwise
     * puts the new target at the front of the array.
     */
    public boolean addTarget(Target t)
    {
        // The first non-null entry whose description equals t's is overwritten in place, and the
        // array keeps its length.
        if (arrayTargets != null)
        {
            for (int i = 0; i<arrayTargets.length; i++)
            {
                if ( arrayTargets[i] != null)
                {
                    if (arrayTargets[i].getDesc().equals(t.getDesc()))
                    {
                        arrayTargets[i] = t;
                        return true;
                    }
                }
            }

            // With no match, the entries are copied into an array one longer with t at index 0, so
            // [T1, T2] plus a new T3 becomes [T3, T1, T2].
            Target[] temp = arrayTargets;
            arrayTargets = new Target[temp.length + 1];
            arrayTargets[0] = t;
            for (int i = 0; i <temp.length; i++)
            {
                arrayTargets[i+1] = temp[i];
            }
        }
        else
        {
            arrayTargets = new Target[1];
            arrayTargets[0] = t;
        }
        return true;
    }

    /**
     * Setting null rather than an empty array means later lookups return null and addTarget starts
     * a fresh one-element array.
     */
    public boolean removeAllTargets()
    {
        arrayTargets = null;
        return true;
    }

    /**
     * Linear search returning the first match by description, or null when the array is unset or
     * nothing matches.
     */
    public Target getTargetByDesc(String desc)
    {
        if (arrayTargets == null)
            return null;

        for (int i=0; i<arrayTargets.length; i++)
        {
            if (arrayTargets[i] != null)
            {
                if (arrayTargets[i].getDesc().equals(desc) )
                    return arrayTargets[i];
            }
        }

        return null;
    }

    /**
     * Same search as getTargetByDesc but on getID; getAvailTargetID relies on it to detect names
     * already taken.
     */
    public Target getTargetByID(String id)
    {
        if (arrayTargets == null)
            return null;

        for (int i=0; i<arrayTargets.length; i++)
        {
            if (arrayTargets[i] != null)
            {
                if (arrayTargets[i].getID().equals(id) )
                    return arrayTargets[i];
            }
        }

        return null;
    }


    public boolean setInitiators(Initiator[] is) 
    { 
        arrayInitiators = is; 
        return true;
    }

    public Initiator[] getInitiators()
    { return arrayInitiators; }

    public boolean addInitiator(Initiator i)
    {
        if (arrayInitiators != null)
        {
            // Unlike addTarget there is no duplicate check: every call prepends, so adding the
            // same initiator twice leaves two entries.
            Initiator [] temp = arrayInitiators;
            arrayInitiators = new Initiator[temp.length + 1];
            arrayInitiators[0] = i;
            for (int j = 0; j <temp.length; j++)
            {
                arrayInitiators[j + 1] = temp[j];
            }
        }
        else
        {
            arrayInitiators = new Initiator[1];
            arrayInitiators[0] = i;
        }
        return true;
    }    

    /*
     * Copies all entries into a one-shorter array, skipping the
     * first initiator with the given ID.
     */
    public boolean removeInitiator(String id)
    {
	Initiator [] temp = new Initiator[arrayInitiators.length - 1];
	int offset = 0;

	// Trace for [A, B, C] removing B: at i=0 A is copied; at i=1 B matches, offset becomes 1 and C
	// is copied, giving [A, C]. Once set, offset stays 1, so only the first match is dropped.
	for(int i = 0; i < temp.length; i++)
	{
		if(arrayInitiators[i] != null && id.equals(arrayInitiators[i].getID()))
		{
			offset = 1;
		}
		temp[i] = arrayInitiators[i+offset];
	}
	// The loop never examines the last element, so it is checked here. Removing C from [A, B, C]
	// leaves offset at 0 but matches here, and temp already holds [A, B]. With no match anywhere,
	// the array is left unchanged and false is returned.
	if(offset == 0 && !(arrayInitiators[temp.length] != null && id.equals(arrayInitiators[temp.length].getID())))
	{
		return false;
	}
	arrayInitiators = temp;
	return true;
    }

    public boolean removeAllInitiators()
    {
        arrayInitiators = null;
        return true;
    }

    public Initiator getInitiatorByDesc(String desc)
    {
        if (arrayInitiators == null)
            return null;

        for (int i=0; i<arrayInitiators.length; i++)
        {
            if ( arrayInitiators[i] != null)
            {
                if (arrayInitiators[i].getDesc().equals(desc) )
                    return arrayInitiators[i];
            }
        }

        return null;
    }

    public Initiator getInitiatorByID(String id)
    {
        if (arrayInitiators == null)
            return null;

        for (int i=0; i<arrayInitiators.length; i++)
        {
            if (arrayInitiators[i] != null)
            {
                if (arrayInitiators[i].getID().equals(id) )
                    return arrayInitiators[i];
            }
        }

        return null;
    }


    public boolean setStorageInterfaces(StorageInterface[] sis) 
    {
        arrayStorageInterfaces = sis;
        return true;
    }

    public StorageInterface[] getStorageInterfaces()
    { return arrayStorageInterfaces; }

    public boolean setServers(Server[] bs) 
    { 
        arrayBlades = bs;
        return true;
    }

    /*
     * Copies all entries into a one-shorter array, skipping the
     * first server in the given slot.
     */
    public boolean removeServer(String bnum)
    {
	// Same copy-and-shift scheme as removeInitiator, matching on getSlot instead of getID,
	// including the separate check of the last element.
	Server [] temp = new Server[arrayBlades.length - 1];
	int offset = 0;

	for(int i = 0; i < temp.length; i++)
	{
		if(arrayBlades[i] != null && bnum.equals(arrayBlades[i].getSlot()))
		{
			offset = 1;
		}
		temp[i] = arrayBlades[i+offset];
	}
	if(offset == 0 && !(arrayBlades[temp.length] != null && bnum.equals(arrayBlades[temp.length].getSlot())))
	{
		return false;
	}
	arrayBlades = temp;
	return true;
    }

    public Server[] getServers()
    { return arrayBlades; }

    public boolean setMaxBlades(int i) 
    { 
        maxBlades = i;
        return true;
    }

    public int getMaxBlades()
    { return maxBlades; }

    public String getAvailInitiatorID()
    {
        // Because the counter is incremented first, the first name tried is Initiator1. The loop
        // skips any ID already present, for example one set through setInitiators.
        initiatorIDSeq++;
        String temp = "Initiator"+initiatorIDSeq;
        while (getInitiatorByID(temp) != null)
        {
            initiatorIDSeq++;
            temp = "Initiator"+initiatorIDSeq;
        }
        return temp;
    }

    public String getAvailInitiatorID(Server b)
    {
        // The counter starts at 0 on every call, so this returns the lowest unused name for the
        // server's slot: Initiator:0:Slot:3 if that is free, otherwise Initiator:1:Slot:3 and so
        // on.
        int seq = 0;
        String temp = "Initiator:"+seq+":Slot:"+b.getSlot();
        while (getInitiatorByID(temp) != null)
        {
            seq++;
            temp = "Initiator:"+seq+":Slot:"+b.getSlot();
        }
        seq++;
        return temp;
    }

    public String getAvailTargetID()
    {
        // Same scheme as getAvailInitiatorID, with its own counter for Target names.
        targetIDSeq++;
        String temp = "Target"+targetIDSeq;
        while (getTargetByID(temp) != null)
        {
            targetIDSeq++;
            temp = "Target"+targetIDSeq;
        }
        return temp;
    }

    public String getAvailTargetID(Server b)
    {
        // Per-slot target names use the same lowest-free search as the per-server initiator
        // variant.
        int seq = 0;
        String temp = "Target:"+seq+":Slot:"+b.getSlot();
        while (getTargetByID(temp) != null)
        {
            seq++;
            temp = "Target:"+seq+":Slot:"+b.getSlot();
        }
        return temp;
    }

    public boolean areTargetsNeeded()
    {
        // With no initiators nothing can need a target. Otherwise the search ends at the first
        // initiator whose needsTarget returns true for this database.
        if (arrayInitiators == null)
            return false;

        for (int i=0; i<arrayInitiators.length; i++)
        {
            if ( arrayInitiators[i].needsTarget(this) )
                return true;
        }

        return false;
    }

}
