package com.ibm.iSCSIWiz.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;

public class SystemPropertyList
{
  /**
   * This is one shared reader over the buffered command output. Each getenv call resets it to
   * the start, so every call sees all lines.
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
      BufferedReader procOut = new BufferedReader(stdIn);
      StringBuilder sb = new StringBuilder();
      String l;
      while ((l = procOut.readLine()) != null) {
        sb.append(l).append('\n');
      }
      procOut.close();
      p.waitFor();
      commandResult = new BufferedReader(new StringReader(sb.toString()));
      commandResult.mark(sb.length() + 1);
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
      commandResult.reset();
      while((line = commandResult.readLine()) != null) {
        if (line.startsWith(name + "=")){
          // Only a line starting with name and '=' matches. The extra 1 skips the '=', so "HOME=/u" gives "/u".
          retValue = line.substring(name.length()+1);
          break;
        }
      }
    } catch (Exception e) {
      retValue = defaultValue;
    }
    return retValue;
  }
}
