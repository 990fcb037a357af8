/*
 * Chooses the firmware update provider for a file. Names whose characters at positions 4 and 5
 * match "CM", ignoring case, are read as tar archives, and their boot rom and main application
 * entries become two updates run by AMMFileProvider; any other file goes to the parent factory.
 * Filters come from AMMFilenameFilter for the session and target type.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.fwupdate.FWUpdateProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.untar.ArchivedFile;
import com.ibm.util.untar.UntarFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;

public class AMMFirmwareFactory extends MMFirmwareFactory {

	public AMMFirmwareFactory(DCCommSession _session) {
		super(_session);
	}

	public FilenameFilter getFileFilter(int type) {
		return new AMMFilenameFilter(session, type);
	}

	public FWUpdateProvider getProvider(File file) throws FileNotFoundException, IOException, SPException {
    String filename = file.getName();
    // regionMatches returns false for names shorter than six characters, so those also take the
    // parent path.
    if (!filename.regionMatches(true, 4, AMMFilenameFilter.FILENAME_TARGET_KEY_AMM, 0, 2)) {
      return super.getProvider(file);
    } else {
      FileInputStream fis = new FileInputStream(file);
      ArchivedFile[] archivedFiles;
      // The stream is closed in finally even if extraction throws.
      try {
        archivedFiles = UntarFile.extractFilesAsObjectsArray(fis);
      } finally {
        fis.close();
      }
      // The boot rom entry is looked up first, so a missing boot rom file is reported before the
      // main application file is checked.
      int iBRFileIndex = findIndexOfFile(archivedFiles, AMMFilenameFilter.FILENAME_AMM_FWUPDATE_BR);
      if (iBRFileIndex < 0) {
        throw new FileNotFoundException("could not find boot rom fw update file");
      } else {
        int iMNFileIndex = findIndexOfFile(archivedFiles, AMMFilenameFilter.FILENAME_AMM_FWUPDATE_MN);
        if (iMNFileIndex < 0) {
          throw new FileNotFoundException("could not find main application fw update file");
        } else {
          // Order matters: AMMFileProvider runs the first update, then the second only if the
          // first worked.
          return new AMMFileProvider(session
                                     , new EagleFirmwareUpdate(archivedFiles[iBRFileIndex].getBContentFile())
                                     , new EagleFirmwareUpdate(archivedFiles[iMNFileIndex].getBContentFile())
                                    );
        }
      }
    }
	}
  
  /**
   * Linear, case-sensitive exact match on entry names; returns the first matching index, or -1
   * after logging when none matches.
   */
  private int findIndexOfFile(ArchivedFile[] archivedFiles, String fileName) {
    int index = 0;
    boolean bFound = false;

    while ((index < archivedFiles.length) && (!bFound)) {
      if(archivedFiles[index].getSFileName().equals(fileName)) {
        bFound = true;
        return index;
      } else {
        index++;
      }
    }
    
    if (!bFound) {
      ASMLog.verbose.println("File : " + fileName + " was not found .. returning -1");
      return -1;
    } else {
      return index;
    }
  }
}
