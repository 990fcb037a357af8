package com.ibm.iSCSIWiz.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class SystemPropertyList
{
  /**
   * This is one shared reader over the command output that is only ever read forward. Lines read
   * by an earlier getenv call are not seen again.
   */
  private static BufferedReader commandResult = null;

  static {
    String tmpStr = "";

    String cmd = System.getProperty("os.name").toLowerCase();
    if(cmd.startsWith("windows")){
      // If we are running on Windows, use 'set'
      // to get access to the evironment variables
      tmpStr = "cmd /c SET";
    }else {
      // On most systems, one can use the command
      // 'env' to get and display all environment variables
      tmpStr = "env";
    }
    try {
      Process p = Runtime.getRuntime().exec(tmpStr);
      InputStreamReader stdIn = new InputStreamReader(p.getInputStream());
      commandResult = new BufferedReader(stdIn);
    } catch (Exception e) {
      System.out.println("OSEnvironment.class error: " + tmpStr + ":" + e);
    }
  }

  public static String getenv(String name, String defaultValue)
  {
    String line = null;
    String retValue = defaultValue;
    try {
      // If exec failed, commandResult is null and the exception gives defaultValue.
      while((line = commandResult.readLine()) != null) {
        if (line.indexOf(name) > -1){
          // Any line containing name matches. The extra 1 skips the '=', so "HOME=/u" gives "/u".
          retValue = line.substring(line.indexOf(name)+name.length()+1);
          break;
        }
      }
    } catch (Exception e) {
      retValue = defaultValue;
    }
    return retValue;
  }
}
