package ui;

import java.io.IOException;

/**
 * Opens a URL in the system's web browser through the platform's URL opener.
 */
public class BrowserControl {

  public static void displayURL(String url) {
    String[] cmd;
    if (System.getProperty("os.name").startsWith("Windows")) {
      cmd = new String[] {"rundll32", "url.dll,FileProtocolHandler", url};
    } else {
      cmd = new String[] {"xdg-open", url};
    }
    try {
      Runtime.getRuntime().exec(cmd);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
