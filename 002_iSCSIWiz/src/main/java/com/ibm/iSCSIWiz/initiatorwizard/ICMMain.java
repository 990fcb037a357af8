/*
 * Starts the initiator configuration wizard: it sends System.out to message.log, then uses the
 * first argument to open a GUI frame or to run a command-line job. With -CLI, main checks the
 * argument count and keywords against a fixed set of layouts. noGUI then reads fixed argument
 * positions into a wizardDataBase (config file, MM address and credentials, slot, wipe settings),
 * logs in through the scan object pss and runs one job. The job is one of: download a config
 * file's VPD to its blades, report, reload or retrieve one blade's data, or wipe its NVRAM.
 * noGUI's return value becomes the process exit status, while the GUI path exits only when its
 * window closes.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.bladeobj.Blade;
import com.ibm.iSCSIWiz.bladeobj.BootAttempt;
import com.ibm.iSCSIWiz.bladeobj.CapabilitiesInfo;
import com.ibm.iSCSIWiz.scan.BladeCenterScan;
import com.ibm.iSCSIWiz.utils.CLI_ExitList;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileOutputStream;
import java.io.PrintStream;

/*
 * This class is the main entry point of the iSCSI Configuration Wizard.
 * It is responsible for executing the various modes of the Wizard.
 * Depending upon the arguments passed into the program main will launch different
 * modes of the Wizard.
 */
public class ICMMain {

    static private String FILENAME = "com/ibm/iSCSIWiz/initiatorwizard/InitiatorWizardGenerator.java, iscsi_config, iscsi_cfg_beta";
    static private String CHECKIN = "07/03/01 02:01:36";
    private static boolean printversion = true;
    /**
     * This is the main entry point to the wizard.
     * */
    public static void main(String[] args) {
        // Everything main and noGUI print with System.out goes to this file in the working
        // directory; user-facing errors go to System.err, which stays on the console.
        String log = "message.log";
        try{
            // FileOutputStream truncates an existing log of the same name; if it cannot be opened
            // the error is reported, System.out stays on the console and the run continues.
            FileOutputStream out = new FileOutputStream(log);
            PrintStream p = new PrintStream(out);
            System.setOut(p);
        } catch (Exception e) {
             System.err.println("Can not open log file " + log);
        }
        System.out.println("IBM Initiator Configuration Wizard " + "Log File");
        System.out.println();
        System.out.println("Arguments:");
        for(int i = 0; i < args.length; i++) {
            // the MM password is the last argument of the longer -CLI forms
            if (i == args.length - 1 && args.length >= 5 && args[0].compareToIgnoreCase("-CLI") == 0) {
                System.out.println("\t********");
            } else {
                System.out.println("\t" + args[i]);
            }
        }
        System.out.println();

        // turn on the GUI by default
        boolean gui = true;
        // With no arguments the GUI opens; a single argument that is not one of the two mode words
        // is also handed to the GUI frame.
        if (args.length > 0) {
            if( args[0].compareToIgnoreCase("-QUICKCONFIG") == 0 ) {
                QuickConfigFrame mf;
                // The quick configuration frame receives all arguments. gui is cleared so the mode
                // selection frame does not open as well, and main adds no window listener to this
                // frame.
                mf = new QuickConfigFrame(args);
                mf.pack();
                mf.setVisible(true);
                gui = false;
            } else if(args[0].compareToIgnoreCase("-CLI") == 0 ) {
                // Overwritten on every path below before System.exit, so the exit status is either
                // noGUI's result or the usage error.
                int exitValue = CLI_ExitList.NO_ERROR;
                // Accepted layouts by count: 2 or 3 arguments when args[1] is not a job keyword,
                // so -CLI -NOVERIFY cfg.xml fits here too; 4 or 6 only with -NOVERIFY; 5 when
                // args[1] is not a job keyword; 7 for -CAPABILITY, -RELOAD or -RETRIEVE followed
                // by -BLADE; 9 for -CAPABILITY or -RETRIEVE with -FILE at index 4, or for
                // -WIPENVRAM with any other tokens. noGUI reads fixed indices, so a new layout
                // must be added here and there together.
                if( ((args.length == 2 || args.length == 3) && !isModeArgument(args[1])) ||
                    (args.length == 4 && args[1].compareToIgnoreCase("-NOVERIFY") == 0) ||
                    (args.length == 5 && !isModeArgument(args[1])) ||
                    (args.length == 6 && args[1].compareToIgnoreCase("-NOVERIFY") == 0) ||
                    (args.length == 7 && args[1].compareToIgnoreCase("-CAPABILITY") == 0 && args[2].compareToIgnoreCase("-BLADE") == 0) ||
                    (args.length == 9 && args[1].compareToIgnoreCase("-CAPABILITY") == 0 && args[2].compareToIgnoreCase("-BLADE") == 0 && args[4].compareToIgnoreCase("-FILE") == 0) ||
                    (args.length == 7 && args[1].compareToIgnoreCase("-RELOAD") == 0 && args[2].compareToIgnoreCase("-BLADE") == 0) ||
                    (args.length == 7 && args[1].compareToIgnoreCase("-RETRIEVE") == 0 && args[2].compareToIgnoreCase("-BLADE") == 0) ||
                    (args.length == 9 && args[1].compareToIgnoreCase("-RETRIEVE") == 0 && args[2].compareToIgnoreCase("-BLADE") == 0 && args[4].compareToIgnoreCase("-FILE") == 0) ||
                    (args.length == 9 && args[1].compareToIgnoreCase("-WIPENVRAM") == 0) ){
                    // run without GUI
                    gui = false;
                    // will exit in CLI process
                    exitValue = noGUI(args);
                } else {
                    // Covers every -CLI call that fits no layout. For example, -CLI -RELOAD alone
                    // is rejected because isModeArgument keeps it from being read as a config file
                    // name.
                    usage();
                    exitValue = CLI_ExitList.USER_USAGE_ERROR;
                    gui = false;
                }
                // The -CLI branch always ends the JVM here, so the GUI block below is never
                // reached for it.
                System.exit(exitValue);
            }
            else if (args.length > 1) {
                // if they specified more than one argument -then it's an error, error exit!
                usage();
                // Two or more arguments are only valid after -QUICKCONFIG or -CLI.
                System.exit(CLI_ExitList.USER_USAGE_ERROR);
            }
        }

        // if no other values were entered, then bring up the GUI
        if (gui) {
            ModeSelectionFrame mf;
            // The frame gets the raw arguments, so a single argument such as a directory is passed
            // on without any check in main.
            mf = new ModeSelectionFrame(args);
            // add a exit adapter string here through the use of an inner class
            mf.addWindowListener(
                new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        // Closing the mode selection window ends the process with status 0.
                        System.exit(0);
                    }
                });
            // pack up the windows
            mf.pack();
            mf.setVisible(true);
        }

  } // end main

    /**
     * Runs one command-line job and returns its exit code. It first decodes fixed argument
     * positions into userDB, reading the XML config only for the download job. It then builds VPD
     * areas for configured blades, logs in, performs the chosen job against the blades reached
     * through pss, logs out and maps the outcome to a CLI_ExitList code. Early returns report bad
     * arguments, unreadable XML or capability mismatches; every return made after a successful
     * login calls logout first.
     */
    private static int noGUI(String[] args) {
            // Both branches of the login test assign r, so this starting value is never returned.
            int r = 1;

            // set up app values in db
            wizardDataBase userDB = new wizardDataBase();

            // run mode for CLI
            userDB.setRunMode(1);

            // At most one job flag is set from args[1]; none set means the config download job.
            // The file variants only refine capability and retrieve.
            boolean capability = false;
            boolean capabilityFile = false;
            boolean reload = false;
            boolean retrieve = false;
            boolean retrieveFile = false;
            // default to verify.  CapabilityFile does not need to be verfied.
            boolean verify = true;
            boolean wipenvram = false;

            // read the mode argument
            if( args[1].compareToIgnoreCase("-CAPABILITY") == 0 ) {
                capability = true;

                // In the seven-argument form args[4] is the MM IP, so only the nine-argument form,
                // which main accepts here only with -FILE, sets this flag.
                if (args[4].compareToIgnoreCase("-FILE") == 0) {
                    capabilityFile = true;
                }
            } else if( args[1].compareToIgnoreCase("-RELOAD") == 0 ) {
                reload = true;
            } else if( args[1].compareToIgnoreCase("-RETRIEVE") == 0 ) {
                retrieve = true;
                // Same test as for -CAPABILITY: -FILE at index 4 moves the file name to args[5]
                // and the MM values to indices 6 to 8.
                if (args[4].compareToIgnoreCase("-FILE") == 0) {
                    retrieveFile = true;
                }
            } else if( args[1].compareToIgnoreCase("-WIPENVRAM") == 0 ) {
                // For -WIPENVRAM the wipe value, wipe area and slot come from indices 2, 3 and 5;
                // index 4 is not read.
                wipenvram = true;
            } else {
                // check if we are not verifying
                if( args[1].compareToIgnoreCase("-NOVERIFY") == 0 ) {
                    // Any other args[1] is either -NOVERIFY or the config file name, and -NOVERIFY
                    // shifts every later value one place to the right.
                    verify = false;
                }
                // replace userDB with XML object read from the file
                if( verify == false ) {
                    // bypass -NOVERIFY
                    userDB.setConfigFile( args[2] );
                } else {
                    userDB.setConfigFile( args[1] );
                }

                // readDataBase returns the database used from here on, replacing the one built
                // above; null means the file could not be read and ends the run before any login.
                XMLReaderWriter xml = new XMLReaderWriter();
                userDB = xml.readDataBase(userDB);
                if (userDB == null) {
                    return CLI_ExitList.ERROR_XML_READ_FILE;
                }
            }

            // check if MM relevant flags are set
            if (args.length > 2 && (args.length != 3 ||
               (args.length == 3 && args[1].compareToIgnoreCase("-NOVERIFY") != 0))) {
                // The enclosing test holds whenever an MM value follows the config file: it fails
                // only for two-argument forms and for -CLI -NOVERIFY cfg.xml. Every job form has 7
                // or 9 arguments and always enters.
                if (retrieve == true) {
                    if (retrieveFile == true) {
                        try {
                            // Integer.valueOf throws on non-numeric text, caught below. The range
                            // check accepts slots 1 to 14, so 0, 15 or -3 end the run before
                            // login.
                            int slotNumber = Integer.valueOf(args[3]).intValue();
                            if (slotNumber <= 0 || slotNumber > 14) {
                                System.err.println("Blade slot number out of range");
                                return CLI_ExitList.USER_USAGE_ERROR;
                            }
                        } catch (Exception e) {
                            System.err.println("Invalid blade slot number");
                            return CLI_ExitList.USER_USAGE_ERROR;
                        }
                        // bypass -FILE and the file name
                        userDB.setMMIP( args[6] );
                        userDB.setMMID( args[7] );
                        userDB.setMMPW( args[8] );

                        // Load up the slot number
                        userDB.setSlotNumber(args[3]);
                    } else {
                        try {
                            // The slot is checked as a number but stored as the text the user
                            // typed. The jobs later match it against each blade's slot as
                            // case-insensitive text, so it must be spelled as getSlot spells it.
                            int slotNumber = Integer.valueOf(args[3]).intValue();
                            if (slotNumber <= 0 || slotNumber > 14) {
                                System.err.println("Blade slot number out of range");
                                return CLI_ExitList.USER_USAGE_ERROR;
                            }
                        } catch (Exception e) {
                            System.err.println("Invalid blade slot number");
                            return CLI_ExitList.USER_USAGE_ERROR;
                        }
                        // Without -FILE the MM IP, user ID and password sit directly after the
                        // slot, at indices 4 to 6.
                        userDB.setMMIP( args[4] );
                        userDB.setMMID( args[5] );
                        userDB.setMMPW( args[6] );

                        // Load up the slot number
                        userDB.setSlotNumber(args[3]);
                    }
                } else if (capability == true) {
                    if (capabilityFile == true) {
                        try {
                            // Capability parsing mirrors retrieve: the same slot rule, and the
                            // same index shift when -FILE and its file name occupy indices 4 and
                            // 5.
                            int slotNumber = Integer.valueOf(args[3]).intValue();
                            if (slotNumber <= 0 || slotNumber > 14) {
                                System.err.println("Blade slot number out of range");
                                return CLI_ExitList.USER_USAGE_ERROR;
                            }
                        } catch (Exception e) {
                            System.err.println("Invalid blade slot number");
                            return CLI_ExitList.USER_USAGE_ERROR;
                        }
                        // bypass -FILE and the file name
                        userDB.setMMIP( args[6] );
                        userDB.setMMID( args[7] );
                        userDB.setMMPW( args[8] );

                        // Load up the slot number
                        userDB.setSlotNumber(args[3]);
                    } else {
                        try {
                            int slotNumber = Integer.valueOf(args[3]).intValue();
                            if (slotNumber <= 0 || slotNumber > 14) {
                                System.err.println("Blade slot number out of range");
                                return CLI_ExitList.USER_USAGE_ERROR;
                            }
                        } catch (Exception e) {
                            System.err.println("Invalid blade slot number");
                            return CLI_ExitList.USER_USAGE_ERROR;
                        }
                        userDB.setMMIP( args[4] );
                        userDB.setMMID( args[5] );
                        userDB.setMMPW( args[6] );

                        // Load up the slot number
                        userDB.setSlotNumber(args[3]);
                    }
                }  else if (reload == true) {
                    try {
                        // Reload has only the seven-argument form, so its MM values are always at
                        // indices 4 to 6.
                        int slotNumber = Integer.valueOf(args[3]).intValue();
                        if (slotNumber <= 0 || slotNumber > 14) {
                            System.err.println("Blade slot number out of range");
                            return CLI_ExitList.USER_USAGE_ERROR;
                        }
                    } catch (Exception e) {
                        System.err.println("Invalid blade slot number");
                        return CLI_ExitList.USER_USAGE_ERROR;
                    }
                    userDB.setMMIP( args[4] );
                    userDB.setMMID( args[5] );
                    userDB.setMMPW( args[6] );

                    // Load up the slot number
                    userDB.setSlotNumber(args[3]);
                } else if (wipenvram == true) {
                    try {
                        // The wipe slot is at index 5, not 3, and its range check runs before the
                        // wipe values are parsed.
                        int slotNumber = Integer.valueOf(args[5]).intValue();
                        if (slotNumber <= 0 || slotNumber > 14) {
                            System.err.println("Blade slot number out of range");
                            return CLI_ExitList.USER_USAGE_ERROR;
                        }
                        // The wipe value may be any int; byteValue later keeps only its low eight
                        // bits, so 255 writes 0xFF and 256 writes 0x00.
                        int wipeValue = Integer.valueOf(args[2]).intValue();
                        int wipeArea = Integer.valueOf(args[3]).intValue();
                        // Area 0 wipes every area and 1 to 3 each wipe a single one; the switch in
                        // the wipe job has a case for each of these four values.
                        if (wipeArea < 0 || wipeArea > 3) {
                            System.err.println("Invalid wipe area value, please choose the value 0 - 3 (0 - All areas, 1 - Capabilities Info, 2 - Header and Boot Info, 3 - Parameter Blocks).");
                            return CLI_ExitList.USER_USAGE_ERROR;
                        }

                        // Load up wipe area
                        userDB.setWipeArea(wipeArea);

                        // Load up the wipe value
                        userDB.setWipeValue(wipeValue);

                    } catch (Exception e) {
                        // A non-numeric slot, wipe value or wipe area all reach this branch and
                        // print the same message.
                        System.err.println("Invalid blade slot number or wipe value");
                        return CLI_ExitList.USER_USAGE_ERROR;
                    }
                    userDB.setMMIP( args[6] );
                    userDB.setMMID( args[7] );
                    userDB.setMMPW( args[8] );

                    // Load up the slot number
                    userDB.setSlotNumber(args[5]);
                } else {
                    if( verify == false ) {
                        // -NOVERIFY layouts: 4 arguments give only the MM IP and 6 add ID and
                        // password. With 5 arguments the IP is set and ID and password are left as
                        // userDB has them.
                        userDB.setMMIP( args[3] );
                        // check for MM user/password
                        if( args.length == 6 ) {
                            userDB.setMMID( args[4] );
                            userDB.setMMPW( args[5] );
                        }
                    } else {
                        // Verified layouts: 3 arguments give only the MM IP, and 5 add ID and
                        // password.
                        userDB.setMMIP( args[2] );
                        // check for MM user/password
                        if( args.length == 5 ) {
                            userDB.setMMID( args[3] );
                            userDB.setMMPW( args[4] );
                        }
                    }
                }
            }

            // Get the Blades
            Blade blades[] = userDB.getBlades();
            // One scanner carries the MM session for the whole job; every blade transfer below is
            // passed this instance.
            BladeCenterScan pss = new BladeCenterScan();
            // True once any configured blade has VPD areas ready; later it holds the result of the
            // last blade transfer.
            boolean downloadSuccess = false;
            // Stays false unless login is actually called and succeeds, so logout is skipped when
            // no session exists.
            boolean loggedIn = false;

            // Only the config-file job prepares the blades read from XML; the other jobs work on
            // blades found through pss instead.
            if (!capability && !reload && !retrieve && !wipenvram) {
                if( blades != null ) {

                    for(int k = 0; k < blades.length; k++ ) {
                        // check if blade has all valid required fields
                        if( blades[k].validAndComplete(userDB) == false ) {
                            // An invalid blade is reported but not flagged for download here, and
                            // the loop moves on to the next one.
                            System.err.println("Invalid configuration for blade in slot " + blades[k].getSlot());
                            // continuing anyway... will be caught later, board specific, require partial
                            // configuration
                        }
                        else{
                            // build the VPD areas in the Blade
                            if( blades[k].setVPDAreas(userDB) ) {
                                // setVPDAreas builds the areas from userDB and reports success;
                                // only then is the blade flagged and a download planned.
                                blades[k].printVPDAreas();
                                blades[k].setDownLoadVPD(true);
                                downloadSuccess = true;
                            } else {
                                System.err.println("Can not generate VPD areas for blade in slot " + blades[k].getSlot());
                                // set this so we don't download to this one
                                blades[k].setDownLoadVPD(false);
                            }
                        }
                    }
                }
            }

            // Login is skipped only when the config job has nothing to download. The condition
            // then holds without a login, the loop below runs zero times and the summary reports a
            // download problem. Otherwise the assignment inside the condition records whether
            // login succeeded, and a failure goes to the else branch with USER_LOGON_ERROR.
            if ( (!downloadSuccess && !capability && !reload && !retrieve && !wipenvram) || ((loggedIn = pss.login(userDB.getMMIP(), userDB.getMMID(), userDB.getMMPW())))) {
                // Upload/Download from blade
                for(int i = 0; downloadSuccess && i < blades.length; i++ ) {
                    // do a download from the blade if it's supposed to be
                    if( blades[i].getDownLoadVPD() ) {
                        // downloadSuccess is also the loop guard, so blades are handled in order
                        // and the loop stops after the first blade whose capability read or
                        // download fails. Blades not flagged for download are passed over without
                        // changing it.
                        if (verify == true) {
                            // Read blades's capabiliteis information
                            int rc = 0;
                            // Reads the capability lists from the blade; 0 means success, which
                            // makes getCapabilitiesInfo usable below.
                            int uploadCapabilityRet  = blades[i].performUploadCapabilitiesInfoFromBlade(pss);
                            // Set the download successful to be false
                            downloadSuccess = false;
                            // downloadSuccess was cleared just before, so a failed capability read
                            // stops the loop and leaves the run reported as failed.
                            if (uploadCapabilityRet == 0) {
                                // Each HW or SW list in CAP has a slot array and a PFA array
                                // indexed the same way.
                                CapabilitiesInfo CAP = blades[i].getCapabilitiesInfo();
                                // Each enabled boot attempt must point at an initiator the blade
                                // reports. The initiator's hardware flag picks the HW or SW list,
                                // and the attempt's slot and PFA bus, device and function are
                                // compared with each entry of that list.
                                for (int k = 0; k < Blade.getMaxBootAttempts(); k++) {
                                    BootAttempt bAtt = blades[i].getBootAttempt(k);
                                    if (bAtt.getEnabled()) {
                                        int bSlotNum = bAtt.getLocationSlotNum();
                                        int bPfaBus = bAtt.getPfaBusNum();
                                        int bPfaDev = bAtt.getPfaDevNum();
                                        int bPfaFunc = bAtt.getPfaFuncNum();
                                        int bPort = bAtt.getPortNum();
                                        // The lookup result is used directly, so each enabled
                                        // attempt's initiator ID must exist in userDB.
                                        if (userDB.getInitiatorByID(bAtt.getInitiatorID()).getHWInitiator()) {
                                            rc = 0;
                                            // Stops at the first entry whose slot and PFA bus,
                                            // device and function all equal the attempt's, setting
                                            // rc to 1.
                                            for (int j = 0; j< CAP.getNumHWInitiators(); j++) {
                                                if (((bSlotNum == CAP.getHWInitiatorSlot()[j]) &&
                                                        (bPfaBus == CAP.getHWInitiatorPFA()[j].getBus()) &&
                                                        (bPfaDev == CAP.getHWInitiatorPFA()[j].getDevice()) &&
                                                        (bPfaFunc == CAP.getHWInitiatorPFA()[j].getFunction()))) {
                                                    rc = 1;
                                                    break;
                                                }
                                            }
                                            // With no exact match, the port number is used as an
                                            // index into the same list. With two HW initiators and
                                            // port 1, the attempt takes entry 1's slot and PFA;
                                            // port 2 or -1 is out of range and ends the run.
                                            if (rc == 0) {
                                                // Not found
                                                if (bPort >= 0 && bPort < CAP.getNumHWInitiators())  {
                                                    bAtt.setLocationSlotNum(CAP.getHWInitiatorSlot()[bPort]);
                                                    bAtt.setPfaBusNum(CAP.getHWInitiatorPFA()[bPort].getBus());
                                                    bAtt.setPfaDevNum(CAP.getHWInitiatorPFA()[bPort].getDevice());
                                                    bAtt.setPfaFuncNum(CAP.getHWInitiatorPFA()[bPort].getFunction());
                                                    // The changed attempt is stored back at the same
                                                    // index k.
                                                    blades[i].setBootAttempt(bAtt, k);
                                                } else {
                                                    String mesg = "Invalid Port or Slot/PFA number in blade " + blades[i].getSlot()+ ". If you want to flash with the wrong value, please try again with -NOVERIFY.";
                                                    System.err.println(mesg);
                                                    pss.logout();
                                                    // This path logs out itself because the logout after
                                                    // the job blocks is not reached.
                                                    return CLI_ExitList.USER_LOGON_ERROR;
                                                }
                                            }
                                        } else {
                                            // Software initiators follow the same match-then-port
                                            // rule against the SW list.
                                            rc = 0;
                                            for (int j = 0; j< CAP.getNumSWInitiators(); j++) {
                                                if (((bSlotNum == CAP.getSWInitiatorSlot()[j]) &&
                                                        (bPfaBus == CAP.getSWInitiatorPFA()[j].getBus()) &&
                                                        (bPfaDev == CAP.getSWInitiatorPFA()[j].getDevice()) &&
                                                        (bPfaFunc == CAP.getSWInitiatorPFA()[j].getFunction()))) {
                                                    rc = 1;
                                                    break;
                                                }
                                            }
                                            if (rc == 0) {
                                                // Not found
                                                if (bPort >= 0 && bPort < CAP.getNumSWInitiators())  {
                                                    bAtt.setLocationSlotNum(CAP.getSWInitiatorSlot()[bPort]);
                                                    bAtt.setPfaBusNum(CAP.getSWInitiatorPFA()[bPort].getBus());
                                                    bAtt.setPfaDevNum(CAP.getSWInitiatorPFA()[bPort].getDevice());
                                                    bAtt.setPfaFuncNum(CAP.getSWInitiatorPFA()[bPort].getFunction());
                                                    blades[i].setBootAttempt(bAtt, k);
                                                } else {
                                                    String mesg = "Invalid Port or Slot/PFA number in blade " + blades[i].getSlot()+ ". If you want to flash with the wrong value, please try again with -NOVERIFY.";
                                                    System.err.println(mesg);
                                                    pss.logout();
                                                    return CLI_ExitList.USER_LOGON_ERROR;
                                                }
                                            }
                                        }
                                    }
                                }

                                // rebuild the parameter blocks now that we know which ports and board types
                                blades[i].setVPDAreas( userDB );

                                // Write to the blade, this needs the capabilities
                                downloadSuccess = blades[i].performDownloadVPDToBlade(pss);
                            } else {
                                // After a failed read downloadSuccess stays false, so no later
                                // blade is processed.
                                System.err.println("Failed in reading blade Capabilities. If you still want to flash parameters, please try again with -NOVERIFY.");
                            }

                        } else {
                            // no verification: index by PFA only when slot and PFA are all set
                            for (int k = 0; k < Blade.getMaxBootAttempts(); k++) {
                                // Without verification nothing is checked against the blade. An
                                // attempt is indexed by PFA only when slot, bus, device and
                                // function are all set, with -1 marking an unset value.
                                BootAttempt bAtt = blades[i].getBootAttempt(k);
                                if (bAtt.getEnabled()) {
                                    if ((bAtt.getLocationSlotNum() == -1) ||
                                        (bAtt.getPfaBusNum() == -1) ||
                                        (bAtt.getPfaDevNum() == -1) ||
                                        (bAtt.getPfaFuncNum() == -1)) {
                                        // One of them is -1
                                        bAtt.setIndexByPFA(false);
                                    } else {
                                        bAtt.setIndexByPFA(true);
                                    }
                                }
                            }
                            // The result of this download becomes the loop guard for the next
                            // blade.
                            downloadSuccess = blades[i].performDownloadVPDToBlade(pss);
                        }
                    }
                }

                // Each job block below runs only when its flag is set, and at most one flag can be
                // set, so only one block does work.
                boolean capabilitySuccess = false;
                // userDB has to have the blade slot number
                if (capability) {
                    // findProcessorBlades lists blades through the logged-in session; a null array
                    // and null entries are skipped.
                    Blade cBlades[] = pss.findProcessorBlades();
                    boolean match = false;
                    for (int k = 0; cBlades!= null && k< cBlades.length; k++) {
                        // Slots match as case-insensitive text. The loop does not stop at a match,
                        // so every blade with the same slot text is handled.
                        if (cBlades[k] != null && userDB.getSlotNumber().compareToIgnoreCase(cBlades[k].getSlot()) == 0) {
                            System.err.println("Chosen upload blade in slot " + userDB.getSlotNumber());
                            match = true;
                            int uploadCapabilityRet  = cBlades[k].performUploadCapabilitiesInfoFromBlade(pss);
                            // Ready to generate the report
                            if (uploadCapabilityRet == 0) {
                                CapabilityReader capReader = new CapabilityReader();
                                // A null file name sends the report to the console; otherwise
                                // args[5], the name after -FILE, is used. A failed capability read
                                // leaves capabilitySuccess false.
                                if (!capabilityFile) {
                                    // Console
                                    capabilitySuccess = capReader.generateCapabilityReport(cBlades[k].getCapabilitiesInfo(), null, userDB.getSlotNumber());
                                } else {
                                    // File
                                    capabilitySuccess = capReader.generateCapabilityReport(cBlades[k].getCapabilitiesInfo(), args[5], userDB.getSlotNumber());
                                }
                            }
                        }
                    }
                    if (match == false) {
                        System.err.println("No blade in slot " + userDB.getSlotNumber());
                    }
                 }

                 boolean reloadSuccess = false;
                 // Read capabiliteis information
                 if (reload) {
                    // Reload reads the blade's capabilities and current VPD, rebuilds and checks
                    // the configuration, repairs boot attempts as the download job does, and
                    // writes the result back.
                    Blade cBlades[] = pss.findProcessorBlades();
                    boolean match = false;
                    for (int k = 0; cBlades!= null && k< cBlades.length; k++) {
                        if (cBlades[k] != null && userDB.getSlotNumber().compareToIgnoreCase(cBlades[k].getSlot()) == 0) {
                            System.err.println("Reloading blade in slot " + userDB.getSlotNumber());
                            match = true;
                            // Read blades's capabiliteis information
                            int rc = 0;

                            int uploadCapabilityRet  = cBlades[k].performUploadCapabilitiesInfoFromBlade(pss);
                            if (uploadCapabilityRet == 0) {
                                // We have capabilities infortmation, collect NVRAM data now
                                int uploadVPDRet  = cBlades[k].performUploadVPDFromBlade(pss);
                                if (uploadVPDRet == 0) {
                                    // Set user database value with each areas
                                    userDB = cBlades[k].getVPDAreas(userDB);
                                } else {
                                    System.err.println("Can not read VPD areas for blade in slot " + cBlades[k].getSlot());
                                    System.err.println("Reload blade failed");
                                    pss.logout();
                                    return CLI_ExitList.ERROR_DWLOADING_BLADE;
                                }
                                boolean reloadAlright = true;
                                // setup VPD areas
                                if (!reloadAlright || !cBlades[k].setVPDAreas(userDB)) {
                                    // setVPDAreas builds the blade's areas from the merged
                                    // database; a failure ends the run after logout.
                                    System.err.println("Can not generate VPD areas for blade in slot " + cBlades[k].getSlot());
                                    System.err.println("Reload blade failed");
                                    pss.logout();
                                    return CLI_ExitList.ERROR_DWLOADING_BLADE;
                                }
                                cBlades[k].printVPDAreas();

                                if (reloadAlright) {
                                    // validate this blade and print
                                    if (!cBlades[k].validAndComplete(userDB)) {
                                        rc = 4;
                                        // A blade whose uploaded configuration does not validate
                                        // is not written back.
                                        System.err.println("Invalid configuration for blade in slot " + cBlades[k].getSlot());
                                        System.err.println("Reload blade failed");
                                        pss.logout();
                                        return CLI_ExitList.ERROR_DWLOADING_BLADE;
                                    }
                                }

                                if (reloadAlright) {
                                    CapabilitiesInfo CAP = cBlades[k].getCapabilitiesInfo();
                                    // Remapping needs at least one reported initiator: a missing
                                    // capability object, zero length or two empty lists end the
                                    // reload before anything is written.
                                    if ((CAP == null) || (CAP.getCapabilityInfoLen() == 0) ||
                                        ((CAP.getNumHWInitiators() == 0) && (CAP.getNumSWInitiators() == 0))) {
                                        System.err.println("No capability infomation for blade in slot " + userDB.getSlotNumber());
                                        System.err.println("Reload blade failed");
                                        pss.logout();
                                        return CLI_ExitList.ERROR_DWLOADING_BLADE;
                                    }

                                    // Same match-then-port repair as the download job, but
                                    // failures return ERROR_DWLOADING_BLADE and the message omits
                                    // the -NOVERIFY hint.
                                    for (int x = 0; x < Blade.getMaxBootAttempts(); x++) {
                                        BootAttempt bAtt = cBlades[k].getBootAttempt(x);
                                        if (bAtt.getEnabled()) {
                                            int bSlotNum = bAtt.getLocationSlotNum();
                                            int bPfaBus = bAtt.getPfaBusNum();
                                            int bPfaDev = bAtt.getPfaDevNum();
                                            int bPfaFunc = bAtt.getPfaFuncNum();
                                            int bPort = bAtt.getPortNum();
                                            if (userDB.getInitiatorByID(bAtt.getInitiatorID()).getHWInitiator()) {
                                                rc = 0;
                                                for (int y = 0; y< CAP.getNumHWInitiators(); y++) {
                                                    if (((bSlotNum == CAP.getHWInitiatorSlot()[y]) &&
                                                            (bPfaBus == CAP.getHWInitiatorPFA()[y].getBus()) &&
                                                            (bPfaDev == CAP.getHWInitiatorPFA()[y].getDevice()) &&
                                                            (bPfaFunc == CAP.getHWInitiatorPFA()[y].getFunction()))) {
                                                        rc = 1;
                                                        break;
                                                    }
                                                }
                                                if (rc == 0) {
                                                    // Not found
                                                    if (bPort >= 0 && bPort < CAP.getNumHWInitiators())  {
                                                        bAtt.setLocationSlotNum(CAP.getHWInitiatorSlot()[bPort]);
                                                        bAtt.setPfaBusNum(CAP.getHWInitiatorPFA()[bPort].getBus());
                                                        bAtt.setPfaDevNum(CAP.getHWInitiatorPFA()[bPort].getDevice());
                                                        bAtt.setPfaFuncNum(CAP.getHWInitiatorPFA()[bPort].getFunction());
                                                        cBlades[k].setBootAttempt(bAtt, x);
                                                    } else {
                                                        String mesg = "Invalid Port or Slot/PFA number in blade " + cBlades[k].getSlot()+ ".";
                                                        System.err.println(mesg);
                                                        pss.logout();
                                                        return CLI_ExitList.ERROR_DWLOADING_BLADE;
                                                    }
                                                }
                                            } else {
                                                rc = 0;
                                                for (int y = 0; y< CAP.getNumSWInitiators(); y++) {
                                                    if (((bSlotNum == CAP.getSWInitiatorSlot()[y]) &&
                                                            (bPfaBus == CAP.getSWInitiatorPFA()[y].getBus()) &&
                                                            (bPfaDev == CAP.getSWInitiatorPFA()[y].getDevice()) &&
                                                            (bPfaFunc == CAP.getSWInitiatorPFA()[y].getFunction()))) {
                                                        rc = 1;
                                                        break;
                                                    }
                                                }
                                                if (rc == 0) {
                                                    // Not found
                                                    if (bPort >= 0 && bPort < CAP.getNumSWInitiators())  {
                                                        bAtt.setLocationSlotNum(CAP.getSWInitiatorSlot()[bPort]);
                                                        bAtt.setPfaBusNum(CAP.getSWInitiatorPFA()[bPort].getBus());
                                                        bAtt.setPfaDevNum(CAP.getSWInitiatorPFA()[bPort].getDevice());
                                                        bAtt.setPfaFuncNum(CAP.getSWInitiatorPFA()[bPort].getFunction());
                                                        cBlades[k].setBootAttempt(bAtt, x);
                                                    } else {
                                                        String mesg = "Invalid Port or Slot/PFA number in blade " + cBlades[k].getSlot()+ ".";
                                                        System.err.println(mesg);
                                                        pss.logout();
                                                        return CLI_ExitList.ERROR_DWLOADING_BLADE;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // rebuild the parameter blocks now that we know which ports and board types
                                    cBlades[k].setVPDAreas( userDB );

                                    // Write to the blade, this needs the capabilities
                                    reloadSuccess = cBlades[k].performDownloadVPDToBlade(pss);
                                    // The reload ends after the first matching blade is written,
                                    // whatever the result.
                                    break;
                                }
                            } else {
                                System.err.println("Failed in reading blade Capabilities.");
                                // A failed capability read also stops at this blade, leaving
                                // reloadSuccess false.
                                break;
                            }
                        }
                    }
                    if (match == false) {
                        System.err.println("No blade in slot " + userDB.getSlotNumber() + ".");
                    }
                 }

                 boolean retrieveSuccess = false;
                 // Save NVRAM information to xml file.
                 // userDB has to have the blade slot number
                 if (retrieve) {
                    // Retrieve reads only the VPD, not the capabilities, then writes the blade's
                    // settings as XML.
                    Blade cBlades[] = pss.findProcessorBlades();
                    boolean match = false;
                    for (int k = 0; cBlades!= null && k< cBlades.length; k++) {
                        if (cBlades[k] != null && userDB.getSlotNumber().compareToIgnoreCase(cBlades[k].getSlot()) == 0) {
                            System.err.println("Retrieve NVRAM information for blade in slot " + userDB.getSlotNumber());
                            match = true;
                            int uploadVPDRet  = cBlades[k].performUploadVPDFromBlade(pss);
                            if (uploadVPDRet == 0) {
                                // Set user database value with each areas
                                userDB = cBlades[k].getVPDAreas(userDB);
                                // A one-element blade array makes this blade the only one userDB
                                // holds, replacing any earlier blades before the XML is written.
                                Blade blady[] = new Blade[1];
                                blady[0] = cBlades[k];
                                userDB.setBlades(blady);
                                // With -FILE the output name is args[5]; otherwise the config file
                                // name is cleared.
                                if (!retrieveFile) {
                                    // Console
                                    userDB.setConfigFile("");
                                } else {
                                    // File
                                    userDB.setConfigFile(args[5]);
                                }
                                XMLReaderWriter xml = new XMLReaderWriter();
                                // retrieveSuccess stays false when the VPD read fails or no slot
                                // matches.
                                retrieveSuccess = xml.writeDataBase(userDB);
                            }
                        }
                    }
                    if (match == false) {
                        System.err.println("No blade in slot " + userDB.getSlotNumber());
                    }
                 }

                 boolean wipenvramSuccess = false;
                 // Wipe blade NVRAM information
                 if (wipenvram) {
                    // The wipe job overwrites NVRAM data of the matching blade with a filled byte
                    // array and downloads it; no read from the blade happens first.
                    Blade cBlades[] = pss.findProcessorBlades();
                    boolean match = false;
                    for (int k = 0; cBlades!= null && k< cBlades.length; k++) {
                        if (cBlades[k] != null && userDB.getSlotNumber().compareToIgnoreCase(cBlades[k].getSlot()) == 0) {
                            match = true;
                            // Only areas 0 to 3 pass argument parsing, and each of them has a case
                            // here.
                            switch (userDB.getWipeArea()) {
                                case 0 :   // All
                                    System.err.println("Wipe NVRAM value as " + userDB.getWipeValue() + " in all area for blade in slot " + userDB.getSlotNumber());
                                    // Wipe capability area
                                    byte by[] = new byte[10];
                                    // Every byte gets the same value: the low eight bits of the
                                    // wipe value.
                                    for (Integer ii = 0; ii < 10; ii++)
                                        by[ii] = new Integer(userDB.getWipeValue()).byteValue();
                                    cBlades[k].getCapabilitiesInfo().setVPDByteArray(by);
                                    // Area 0 writes the capability bytes first and moves on to the
                                    // header and parameter blocks only if that download succeeds.
                                    wipenvramSuccess = cBlades[k].performDownloadCapabilitiesInfoToBlade(pss);
                                    if (wipenvramSuccess) {
                                        by = new byte[22];
                                        for (Integer ii = 0; ii < 22; ii++)
                                            by[ii] = new Integer(userDB.getWipeValue()).byteValue();
                                        cBlades[k].getHeaderInitiatorBootInfo().setVPDByteArray(by);
                                        by = new byte[916];
                                        for (Integer ii = 0; ii < 916; ii++)
                                            by[ii] = new Integer(userDB.getWipeValue()).byteValue();
                                        // The same 916-byte array is set on every parameter block
                                        // index below getMaxParameterBlocks.
                                        for (int l = 0; l < Blade.getMaxParameterBlocks(); l++) {
                                            cBlades[k].getParameterBlock(l).setByteArray(by);
                                        }
                                        // A single VPD download follows the header and
                                        // parameter-block changes, and its result replaces the
                                        // capability result.
                                        wipenvramSuccess = cBlades[k].performDownloadVPDToBlade(pss);
                                    }
                                    break;
                                case 1 :   // capability area
                                    System.err.println("Wipe NVRAM value as " + userDB.getWipeValue() + " in Capabilities Info for blade in slot " + userDB.getSlotNumber());
                                    // Wipe capability area
                                    byte b[] = new byte[10];
                                    for (Integer ii = 0; ii < 10; ii++)
                                        b[ii] = new Integer(userDB.getWipeValue()).byteValue();
                                    cBlades[k].getCapabilitiesInfo().setVPDByteArray(b);
                                    // Area 1 touches only the capability data and uses the
                                    // capability download.
                                    wipenvramSuccess = cBlades[k].performDownloadCapabilitiesInfoToBlade(pss);
                                    break;
                                case 2 :  // header area
                                    System.err.println("Wipe NVRAM value as " + userDB.getWipeValue() + " in Initiator Boot Info for blade in slot " + userDB.getSlotNumber());
                                    // Wipe header area
                                    byte bb[] = new byte[22];
                                    for (Integer ii = 0; ii < 22; ii++)
                                        bb[ii] = new Integer(userDB.getWipeValue()).byteValue();
                                     cBlades[k].getHeaderInitiatorBootInfo().setVPDByteArray(bb);
                                     // Area 2 changes only the header bytes but still uses the VPD
                                     // download.
                                     wipenvramSuccess = cBlades[k].performDownloadVPDToBlade(pss);
                                     break;
                                case 3 :  // Parameter blocks
                                    System.err.println("Wipe NVRAM value as " + userDB.getWipeValue() + " in Parameter Blocks for blade in slot " + userDB.getSlotNumber());
                                    // Wipe parameter blocks area
                                    byte y[] = new byte[916];
                                    for (Integer ii = 0; ii < 916; ii++)
                                        y[ii] = new Integer(userDB.getWipeValue()).byteValue();
                                    // Area 3 fills every parameter block with the same array and
                                    // leaves the header as the blade object holds it.
                                    for (int l = 0; l < Blade.getMaxParameterBlocks(); l++) {
                                        cBlades[k].getParameterBlock(l).setByteArray(y);
                                    }
                                    wipenvramSuccess = cBlades[k].performDownloadVPDToBlade(pss);
                                    break;
                            } // End of switch
                        }
                    }
                    if (match == false) {
                        System.err.println("No blade in slot " + userDB.getSlotNumber() + ".");
                    }
                 }

                // Logs out only when this run logged in; the early returns above did their own
                // logout.
                if( loggedIn == true )
                    pss.logout();

                // The first matching branch picks the message. A config-job success is checked
                // first, and each failure branch records an exit code in userDB.exitCode.
                if (downloadSuccess == true)
                    System.err.println("Download to Blade(s) Successful");
                else if (capability && capabilitySuccess)
                    System.err.println("Read Blade Capability Successful");
                else if (capability && !capabilitySuccess) {
                    userDB.exitCode.setFirstError(CLI_ExitList.ERROR_UPLOADING_BLADE);
                    System.err.println("Read Blade Capability Failed");
                }
                else if (reload && reloadSuccess)
                    System.err.println("Reload Blade Successful");
                else if (reload && !reloadSuccess) {
                    userDB.exitCode.setFirstError(CLI_ExitList.ERROR_DWLOADING_BLADE);
                    System.err.println("Reload Blade Failed");
                }
                else if (retrieve && retrieveSuccess)
                    System.err.println("Retrieve Blade NVRAM Information Successful");
                else if (retrieve && !retrieveSuccess) {
                    userDB.exitCode.setFirstError(CLI_ExitList.ERROR_UPLOADING_BLADE);
                    System.err.println("Retrieve Blade NVRAM Information Failed");
                }
                else if (wipenvram && wipenvramSuccess)
                    System.err.println("Wipe Blade NVRAM Inforamtion Successful");
                else if (wipenvram && !wipenvramSuccess) {
                    userDB.exitCode.setFirstError(CLI_ExitList.ERROR_DWLOADING_BLADE);
                    System.err.println("Wipe Blade NVRAM Inforamtion Failed");
                }
                else {
                    // Reached when the config job prepared nothing or its last blade transfer
                    // failed.
                    userDB.exitCode.setFirstError(CLI_ExitList.ERROR_UPLOADING_BLADE);
                    System.err.println("Problems occurred during Download");
                }

                // The success branches record no code, so the result is whatever userDB.exitCode
                // holds as its first error.
                r = userDB.exitCode.getFirstError();
            }
            else {
                System.err.println("Can not login to Management Module.");
                // A failed login returns before any blade is touched.
                r = CLI_ExitList.USER_LOGON_ERROR;
            }

        return r;
    } // end no Gui


  /**
   * This method prints the correct format.
   */
  private static void usage() {
    // Prints these fixed lines to System.err. main calls this for every rejected -CLI layout and
    // for a non -CLI call with more than one argument.
    System.err.println("Invalid Arguments");
    System.err.println("\tUsage:");
    System.err.println("\t\t-CLI <XML configuration file> [<MM IP address> [<MM user ID> <MM password>]]");
    System.err.println("\t\t-CLI -NOVERIFY <XML configuration file> [<MM IP address> [<MM user ID> <MM password>]]");
    System.err.println("\t\t-CLI -RELOAD -BLADE <BLADE slot> <MM IP address> <MM user ID> <MM password>");
    System.err.println("\tOr:");
    System.err.println("\t\t[XML configuration file directory]");
    System.err.println("\t\t-EASYCONFIG");
    System.err.println("\t\t-EASYCONFIG [XML configuration file directory]");
  }

  /**
   * True for the four job keywords, ignoring case. main uses it so that the 2, 3 and 5 argument
   * forms, whose second argument is a config file name, do not accept a job keyword in that place.
   */
  private static boolean isModeArgument(String arg) {
    return arg.compareToIgnoreCase("-CAPABILITY") == 0 || arg.compareToIgnoreCase("-RELOAD") == 0 ||
           arg.compareToIgnoreCase("-RETRIEVE") == 0 || arg.compareToIgnoreCase("-WIPENVRAM") == 0;
  }



}
