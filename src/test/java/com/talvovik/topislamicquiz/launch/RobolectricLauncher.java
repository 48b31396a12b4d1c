package com.talvovik.topislamicquiz.launch;

import java.awt.GraphicsEnvironment;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app the way a launcher would, with Robolectric as the device: the MAIN/LAUNCHER
 * activity of the manifest, then every activity of the app it starts, with the dialogs on top,
 * rendered with Robolectric's native graphics.
 *
 * <pre>
 *   --window            show the screen in a window (needs DISPLAY, e.g. Xvfb); left click = tap,
 *                       a drag = a swipe, typed keys go to the focused view, right click or
 *                       Esc = back; closing the window quits
 *   --screenshot=FILE   write the screen as PNG when quitting
 *   --seconds=N         quit after N seconds of the app's clock (default 6 without --window;
 *                       with --window: none, closing the window quits)
 *   --tap=X,Y@S         tap at X,Y after S seconds of the app's clock (repeatable)
 * </pre>
 *
 * Robolectric sets java.awt.headless=true when its runner starts; AWT reads that property once,
 * so the toolkit is initialized here first, before JUnit starts the Robolectric session.
 */
public final class RobolectricLauncher {
  private RobolectricLauncher() {}

  public static void main(String[] args) {
    StringBuilder taps = new StringBuilder();
    // exec:exec hands -Dlaunch.args over as one argument: split it on blanks
    for (String arg : String.join(" ", args).trim().split("\\s+")) {
      if (arg.isBlank()) {
        continue;
      }
      if (arg.equals("--window")) {
        System.setProperty("launcher.window", "true");
      } else if (arg.startsWith("--screenshot=")) {
        System.setProperty("launcher.screenshot", arg.substring("--screenshot=".length()));
      } else if (arg.startsWith("--seconds=")) {
        System.setProperty("launcher.seconds", arg.substring("--seconds=".length()));
      } else if (arg.startsWith("--tap=")) {
        taps.append(arg.substring("--tap=".length())).append(';');
      } else {
        System.err.println("unknown argument: " + arg);
        System.exit(2);
      }
    }
    System.setProperty("launcher.taps", taps.toString());
    if (Boolean.getBoolean("launcher.window")) {
      if (GraphicsEnvironment.isHeadless()) { // reads DISPLAY once and caches the answer
        System.err.println("--window needs a display (DISPLAY is not set; try xvfb-run)");
        System.exit(2);
      }
    }
    Result result = new JUnitCore().run(LauncherSession.class);
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }
}
