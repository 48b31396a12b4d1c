package com.talvovik.topislamicquiz.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * One Robolectric "test" that is the whole app session; run by RobolectricLauncher, not Surefire
 * (its name matches none of Surefire's test patterns). It starts the manifest's launcher activity,
 * follows every activity of the app that is started next (the finished one goes, CLEAR_TASK
 * clears the stack, a finished activity gives its result back and uncovers the one below), and
 * shows the activity's windows on top of it (dialogs, popups) where the window manager puts them.
 * Taps, swipes, typed keys and back go to the topmost window; an activity that finishes in its
 * onCreate is not started, and an exception that escapes the app is a crash (the uncaught
 * exception handler, the app log's errors, the end). Pixels need Robolectric's native graphics, chosen by
 * -Drobolectric.graphicsMode=NATIVE on the command line (the pom's launch execution), so that a
 * machine without the native runtime can pass LEGACY and still get the [screen] text lines.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LauncherSession {
  private static final int FRAME_MS = 16;

  /**
   * Input from the AWT thread: {x, y} for a tap, {-1, -1} for back, {-2, -2} for quit, {-3, char}
   * for a typed key, {-4, x, y, action} for a touch's down, move or up.
   */
  private final ConcurrentLinkedQueue<int[]> input = new ConcurrentLinkedQueue<>();

  /** The window that the current touch went down on, and when. */
  private ShownWindow touched;
  private long touchDown;

  /** The app's activities, the one shown last. */
  private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

  @Test
  public void run() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    if (launch == null) {
      throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
    }
    // as on a device, the process creates the manifest's content providers
    ProviderInfo[] providers = context.getPackageManager()
        .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
    for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
      Robolectric.setupContentProvider(
          Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
    }
    // frames come with the launcher's clock only: a running animation must not move it on
    ShadowChoreographer.setPaused(true);
    start(launch);

    boolean window = Boolean.getBoolean("launcher.window");
    String screenshot = System.getProperty("launcher.screenshot");
    long seconds = Long.getLong("launcher.seconds", window ? 0 : 6);
    List<long[]> taps = scriptedTaps(System.getProperty("launcher.taps", ""));

    JLabel screen = window ? openWindow() : null;
    String lastText = null;
    boolean quit = false;
    long appMillis = 0;
    while (!quit) {
      for (int i = 0; i < taps.size(); i++) {
        if (taps.get(i)[2] <= appMillis) {
          input.add(new int[] {(int) taps.get(i)[0], (int) taps.get(i)[1]});
          taps.remove(i--);
        }
      }
      try {
        for (int[] event; (event = input.poll()) != null; ) {
          if (event[0] == -2) {
            quit = true;
          } else if (event[0] == -1) {
            System.out.println("[launcher] back");
            back();
          } else if (event[0] == -3) {
            type((char) event[1]);
          } else if (event[0] == -4) {
            touch(event[1], event[2], event[3]);
          } else {
            tap(event[0], event[1]);
          }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
      } catch (RuntimeException crash) {
        // as on a device: the main thread's uncaught exception handler, then the process ends
        Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        System.out.println("[launcher] the app crashed: " + crash);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
          if (item.type >= Log.ERROR) {
            System.out.println("[log] " + item.tag + ": " + item.msg + (item.throwable == null ? "" : " " + item.throwable));
          }
        }
        return;
      }
      appMillis += FRAME_MS;
      if (!follow()) {
        System.out.println("[launcher] no activity left");
        quit = true;
        continue;
      }
      Bitmap frame = render(); // drawing also runs computeScroll, so animations move
      String text = screenText();
      if (!text.equals(lastText)) {
        System.out.println("[screen] " + text);
        lastText = text;
      }
      if (screen != null) {
        BufferedImage image = toImage(frame);
        SwingUtilities.invokeLater(() -> screen.setIcon(new ImageIcon(image)));
      }
      if (seconds > 0 && appMillis >= seconds * 1000) {
        quit = true;
      }
      if (quit && screenshot != null) {
        try (FileOutputStream out = new FileOutputStream(new File(screenshot))) {
          frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[launcher] screenshot " + screenshot);
      }
      if (window) {
        Thread.sleep(FRAME_MS);
      }
    }
    while (!stack.isEmpty()) {
      close(stack.pop());
    }
  }

  private Activity current() {
    return stack.peek().get();
  }

  /** Starts an activity of the app with the intent, on top of (or instead of) the others. */
  @SuppressWarnings("unchecked")
  private void start(Intent intent) throws ClassNotFoundException {
    Class<? extends Activity> activityClass =
        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
      while (!stack.isEmpty()) {
        close(stack.pop());
      }
    } else if (!stack.isEmpty()) {
      stack.peek().pause().stop();
    }
    System.out.println("[launcher] starting " + intent.getComponent().flattenToShortString());
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).create();
    if (controller.get().isFinishing()) { // as on a device, an activity finished in onCreate goes no further
      System.out.println("[launcher] closing " + controller.get().getLocalClassName());
      controller.destroy();
    } else {
      stack.push(controller.start().postCreate(null).resume().visible());
    }
  }

  /**
   * Takes the activities started since the last frame and the finished ones into account.
   * Returns false when no activity is left.
   */
  private boolean follow() throws ClassNotFoundException {
    Context context = RuntimeEnvironment.getApplication();
    for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
      ComponentName component = next.getComponent();
      if (component == null) {
        component = next.resolveActivity(context.getPackageManager());
      }
      if (component != null && component.getPackageName().equals(context.getPackageName())) {
        start(new Intent(next).setComponent(component));
      } else {
        System.out.println("[launcher] intent for another app: " + next);
      }
    }
    while (!stack.isEmpty() && current().isFinishing()) {
      ActivityController<? extends Activity> finished = stack.pop();
      Activity done = finished.get();
      close(finished);
      if (!stack.isEmpty()) {
        try {
          shadowOf(current()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
              shadowOf(done).getResultIntent());
        } catch (RuntimeException notStartedForResult) {
          // started with startActivity: no result to give back
        }
        stack.peek().restart().resume();
      }
    }
    return !stack.isEmpty();
  }

  private static void close(ActivityController<? extends Activity> controller) {
    System.out.println("[launcher] closing " + controller.get().getLocalClassName());
    controller.pause().stop().destroy();
  }

  /** A shown window: its root view and where the window manager puts it. */
  private static final class ShownWindow {
    final View root;
    final WindowManager.LayoutParams params;
    final Rect frame = new Rect();

    ShownWindow(View root, WindowManager.LayoutParams params) {
      this.root = root;
      this.params = params;
    }
  }

  /**
   * The current activity's window, then the windows it owns (dialogs on its token, popups on its
   * windows' tokens) in the order they were added, bottom to top.
   */
  private List<ShownWindow> windows() {
    Object global = ReflectionHelpers.callStaticMethod(
        ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"),
        "getInstance");
    List<View> views = ReflectionHelpers.getField(global, "mViews");
    List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(global, "mParams");
    View decor = current().getWindow().getDecorView();
    Rect screen = new Rect(0, 0, decor.getWidth(), decor.getHeight());
    List<ShownWindow> shown = new ArrayList<>();
    shown.add(new ShownWindow(decor, current().getWindow().getAttributes()));
    shown.get(0).frame.set(screen);
    Set<Object> tokens = new HashSet<>();
    tokens.add(current().getWindow().getAttributes().token);
    tokens.add(decor.getWindowToken());
    for (int i = 0; i < views.size(); i++) {
      View root = views.get(i);
      if (root == decor || !tokens.contains(params.get(i).token)) {
        continue;
      }
      tokens.add(root.getWindowToken());
      if (root.getVisibility() != View.VISIBLE || root.getWidth() == 0) {
        continue;
      }
      ShownWindow w = new ShownWindow(root, params.get(i));
      Gravity.apply(w.params.gravity == 0 ? Gravity.TOP | Gravity.START : w.params.gravity,
          root.getWidth(), root.getHeight(), screen, w.params.x, w.params.y, w.frame);
      shown.add(w);
    }
    return shown;
  }

  private Bitmap render() {
    View decor = current().getWindow().getDecorView();
    Bitmap bitmap =
        Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
            Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    for (ShownWindow w : windows()) {
      if ((w.params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
        canvas.drawColor(Color.argb((int) (255 * w.params.dimAmount), 0, 0, 0));
      }
      canvas.save();
      canvas.translate(w.frame.left, w.frame.top);
      // view animations are drawn at the window's drawing time, which only a frame of the
      // window's own (never run here) moves on: it is now, on the app's clock
      if (w.root.isAttachedToWindow()) {
        ReflectionHelpers.setField(ReflectionHelpers.getField(w.root, "mAttachInfo"), "mDrawingTime",
            SystemClock.uptimeMillis());
      }
      w.root.draw(canvas);
      canvas.restore();
    }
    return bitmap;
  }

  /**
   * A touch (down, moves, up) goes to the window topmost at its down, in that window's own
   * coordinates (outside it may dismiss it).
   */
  private void touch(int x, int y, int action) {
    if (action == MotionEvent.ACTION_DOWN) {
      List<ShownWindow> shown = windows();
      touched = shown.get(shown.size() - 1);
      touchDown = SystemClock.uptimeMillis();
    }
    if (touched != null) {
      MotionEvent event = MotionEvent.obtain(touchDown, SystemClock.uptimeMillis(), action,
          x - touched.frame.left, y - touched.frame.top, 0);
      touched.root.dispatchTouchEvent(event);
      event.recycle();
    }
  }

  private void tap(int x, int y) {
    touch(x, y, MotionEvent.ACTION_DOWN);
    touch(x, y, MotionEvent.ACTION_UP);
    System.out.println("[launcher] tap " + x + "," + y);
  }

  /** A typed key goes to the topmost window, where its focused view takes it. */
  private void type(char c) {
    List<ShownWindow> shown = windows();
    View top = shown.get(shown.size() - 1).root;
    if (c == '\b' || c == '\n') {
      int code = c == '\b' ? KeyEvent.KEYCODE_DEL : KeyEvent.KEYCODE_ENTER;
      top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
      top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    } else {
      top.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), String.valueOf(c),
          KeyCharacterMap.VIRTUAL_KEYBOARD, 0));
    }
  }

  private void back() {
    List<ShownWindow> shown = windows();
    View top = shown.get(shown.size() - 1).root;
    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
  }

  /** "X,Y@S;X,Y@S": taps at X,Y after S seconds of the app's clock. */
  private static List<long[]> scriptedTaps(String spec) {
    List<long[]> taps = new ArrayList<>();
    for (String tap : spec.split(";")) {
      if (!tap.isBlank()) {
        String[] at = tap.split("@");
        String[] xy = at[0].split(",");
        taps.add(new long[] {Long.parseLong(xy[0].trim()), Long.parseLong(xy[1].trim()),
            (long) (Double.parseDouble(at[1].trim()) * 1000)});
      }
    }
    return taps;
  }

  private JLabel openWindow() throws Exception {
    JLabel label = new JLabel();
    SwingUtilities.invokeAndWait(() -> {
      JFrame frame = new JFrame("Robolectric launcher");
      frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      MouseAdapter mouse = new MouseAdapter() {
        @Override
        public void mouseClicked(java.awt.event.MouseEvent e) {
          if (SwingUtilities.isRightMouseButton(e)) {
            input.add(new int[] {-1, -1}); // right click = back
          }
        }

        @Override
        public void mousePressed(java.awt.event.MouseEvent e) {
          touch(e, MotionEvent.ACTION_DOWN);
        }

        @Override
        public void mouseDragged(java.awt.event.MouseEvent e) {
          touch(e, MotionEvent.ACTION_MOVE);
        }

        @Override
        public void mouseReleased(java.awt.event.MouseEvent e) {
          touch(e, MotionEvent.ACTION_UP);
        }

        private void touch(java.awt.event.MouseEvent e, int action) {
          if (SwingUtilities.isLeftMouseButton(e)) {
            input.add(new int[] {-4, e.getX(), e.getY(), action});
          }
        }
      };
      label.addMouseListener(mouse);
      label.addMouseMotionListener(mouse);
      frame.addKeyListener(new KeyAdapter() {
        @Override
        public void keyTyped(java.awt.event.KeyEvent e) {
          if (e.getKeyChar() != java.awt.event.KeyEvent.VK_ESCAPE) { // Esc is back
            input.add(new int[] {-3, e.getKeyChar()});
          }
        }
      });
      frame.getRootPane().registerKeyboardAction(ev -> input.add(new int[] {-1, -1}),
          KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0),
          JComponent.WHEN_IN_FOCUSED_WINDOW);
      frame.addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosed(java.awt.event.WindowEvent e) {
          input.add(new int[] {-2, -2});
        }
      });
      frame.getContentPane().add(label);
      label.setPreferredSize(new java.awt.Dimension(360, 640));
      frame.pack();
      frame.setLocation(0, 0);
      frame.setVisible(true);
    });
    return label;
  }

  private static BufferedImage toImage(Bitmap bitmap) {
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    int[] pixels = new int[w * h];
    bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    image.setRGB(0, 0, w, h, pixels, 0, w);
    return image;
  }

  /** The texts a user can see: shown TextViews of every window, bottom to top, joined with " | ". */
  private String screenText() {
    List<String> texts = new ArrayList<>();
    for (ShownWindow w : windows()) {
      collect(w.root, texts);
    }
    return String.join(" | ", texts);
  }

  private static void collect(View view, List<String> texts) {
    if (!view.isShown() || view.getWidth() == 0) {
      return;
    }
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      int[] at = new int[2];
      view.getLocationInWindow(at);
      boolean onScreen = at[0] + view.getWidth() > 0 && at[0] < view.getRootView().getWidth();
      if (onScreen && text != null && text.length() > 0) {
        texts.add(text.toString());
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), texts);
      }
    }
  }
}
