/*
 * Gives viewer tests a started VistaHelp frame and helpers that find components by type and text,
 * read the page text, and click buttons, links and Options items by posting events on the Swing
 * event thread. start must run first, because pane, clickButton, backEnabled and forwardEnabled
 * all search the viewer field that it sets. Waits poll instead of blocking, so each click should
 * be followed by waitForText or waitFor before anything is read.
 */
package ui;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.After;

/**
 * Starts the viewer as its main does and works it through its component tree.
 */
public abstract class ViewerFixture {

  protected VistaHelp viewer;

  protected void start(String indexPath) throws Exception {
    VistaHelp.main(new String[] {indexPath});
    waitFor(new Callable<Boolean>() {
      public Boolean call() {
        // All frames are scanned on each poll, so a frame that shows only after main returns is
        // still found.
        for (Frame f : Frame.getFrames()) {
          if (f instanceof VistaHelp && f.isShowing()) {
            viewer = (VistaHelp) f;
          }
        }
        return viewer != null;
      }
    });
  }

  @After
  public void close() throws Exception {
    // Disposes every window, popups and dialogs included, so the next test cannot find a window
    // from this one. Each dispose runs on the event thread.
    for (final Window w : Window.getWindows()) {
      onEdt(new Runnable() { public void run() { w.dispose(); } });
    }
  }

  protected static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  protected static void waitFor(Callable<Boolean> condition) throws Exception {
    // Checks up to 100 times with 100 ms sleeps, about ten seconds, then asserts once more. A
    // condition that is true on the third check leaves after two sleeps.
    for (int i = 0; i < 100 && !condition.call(); i++) {
      Thread.sleep(100);
    }
    assertTrue("condition not met in time", condition.call());
  }

  protected void waitForText(final String text) throws Exception {
    waitFor(new Callable<Boolean>() {
      public Boolean call() throws Exception { return pageText().contains(text); }
    });
  }

  /** The first component of the type under root (menus included) that shows name as text or tip. */
  protected static <T extends Component> T find(Component root, Class<T> type, String name) {
    // A null name matches the first component of the type. The search is depth-first and checks
    // root before its children.
    if (type.isInstance(root) && (name == null || name.equals(textOf(root))
        || root instanceof JComponent && name.equals(((JComponent) root).getToolTipText()))) {
      return type.cast(root);
    }
    // A JMenu keeps its items in its popup, so getMenuComponents is used there instead of
    // getComponents; a component that is not a container has no children.
    Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
        : root instanceof Container ? ((Container) root).getComponents() : new Component[0];
    for (Component c : children) {
      T found = find(c, type, name);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  private static String textOf(Component c) {
    // Other components give null, which no name equals, so they can match only by tooltip.
    return c instanceof AbstractButton ? ((AbstractButton) c).getText()
        : c instanceof HeaderButton ? ((HeaderButton) c).getText() : null;
  }

  /** Looks in every showing window, for popups and dialogs. */
  protected static <T extends Component> T findShowing(Class<T> type, String name) {
    for (Window w : Window.getWindows()) {
      T found = w.isShowing() ? find(w, type, name) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  protected JEditorPane pane() {
    return find(viewer, JEditorPane.class, null);
  }

  protected String pageText() throws Exception {
    final AtomicReference<String> text = new AtomicReference<String>();
    onEdt(new Runnable() {
      public void run() {
        try {
          // Reads the document on the event thread. The checked exception is wrapped because run
          // cannot throw it, and invokeAndWait passes it on to the test as an
          // InvocationTargetException.
          text.set(pane().getDocument().getText(0, pane().getDocument().getLength()));
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    return text.get();
  }

  protected static void click(final Component c, final Point p) throws Exception {
    onEdt(new Runnable() {
      public void run() {
        // Sends a single MOUSE_CLICKED with button 1 and no modifiers, with no press or release
        // events.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
            p.x, p.y, 1, false, MouseEvent.BUTTON1));
      }
    });
  }

  /** Clicks the header or footer button that shows name. */
  protected void clickButton(Class<? extends Container> panel, String name) throws Exception {
    click(find(find(viewer, panel, null), HeaderButton.class, name), new Point(4, 4));
  }

  protected void clickLink(String linkText) throws Exception {
    waitForText(linkText);
    int offset = pageText().indexOf(linkText);
    // offset + 1 puts the point inside the link's text rather than on its leading edge.
    java.awt.geom.Rectangle2D r = pane().modelToView2D(offset + 1);
    click(pane(), new Point((int) r.getCenterX(), (int) r.getCenterY()));
  }

  /** Opens Options and picks the item; a modal dialog it opens does not block the test. */
  protected void chooseOption(String name) throws Exception {
    clickButton(HeaderPanel.class, "Options");
    final AbstractButton item = findShowing(AbstractButton.class, name);
    // invokeLater returns before doClick runs, whereas onEdt would wait until the item's action
    // and any modal dialog it opens had finished.
    SwingUtilities.invokeLater(new Runnable() { public void run() { item.doClick(); } });
  }

  protected boolean backEnabled() {
    return find(viewer, HeaderButton.class, "Back").isEnabled();
  }

  protected boolean forwardEnabled() {
    return find(viewer, HeaderButton.class, "Forward").isEnabled();
  }
}
