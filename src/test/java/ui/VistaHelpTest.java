/*
 * Runs the viewer on the help pages under help/ and checks the header, search field and footer,
 * the web link, the Ask and contents pages, the Options items for text size, find and settings,
 * and the marking of found words in red. Most tests start through main via the fixture and wait
 * for page text before acting. Helpers type into the search field and read a word's height and
 * color from the pane's styled document.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.text.StyledDocument;

import org.junit.Test;

/**
 * The viewer on the help pages it ships, started as its main starts it.
 */
public class VistaHelpTest extends ViewerFixture {

  /**
   * The path is resolved against the working directory, so these tests expect to run from the
   * folder that holds help.
   */
  private static final String INDEX = new File("help/index.html").getAbsolutePath();

  @Test
  public void startShowsHeaderSearchFieldIndexPageAndFooter() throws Exception {
    start(INDEX);
    waitForText("Welcome to the help");
    assertTrue(find(viewer, HeaderPanel.class, null).isShowing());
    assertTrue(find(viewer, SearchField.class, null).isShowing());
    assertTrue(find(viewer, FooterPanel.class, null).isShowing());
  }

  @Test
  public void showHelpStraightAfterTheConstructorLaysThePanelsOut() throws Exception {
    final VistaHelp[] help = new VistaHelp[1];
    onEdt(new Runnable() { public void run() { help[0] = new VistaHelp(INDEX); help[0].showHelp(); } });
    // An empty task returns only after the events queued by the first task have run, so layout is
    // done before the height is read.
    onEdt(new Runnable() { public void run() { } });
    assertTrue(find(help[0], CenterPanel.class, null).getHeight() > 0);
  }

  @Test
  public void webLinkGoesToTheBrowserAndThePageStays() throws Exception {
    final File log = new File("/tmp/xdg-open.log");
    // The log is deleted first, so a log left over from an earlier run cannot satisfy the wait
    // below.
    log.delete();
    start(INDEX);
    clickLink("Help on the web");
    waitFor(new Callable<Boolean>() {
      public Boolean call() throws Exception {
        return log.exists() && Files.readString(log.toPath()).contains("http://www.example.com/help");
      }
    });
    assertTrue(pageText().contains("Welcome to the help"));
    // Back stays off, so the web link is expected to add no history entry.
    assertFalse(backEnabled());
  }

  @Test
  public void searchHelpShowsTheContents() throws Exception {
    startOnIndex();
    clickButton(HeaderPanel.class, "Search help");
    waitForText("A page that is not installed");
  }

  @Test
  public void askShowsTheAskPageAndTurnsFooterAskOff() throws Exception {
    startOnIndex();
    clickButton(HeaderPanel.class, "Ask");
    waitForText("Ask a friend");
    assertFalse(find(find(viewer, FooterPanel.class, null), HeaderButton.class, "Ask someone").isEnabled());
  }

  @Test
  public void missingContentsAndAskPagesAreReported() throws Exception {
    File dir = Files.createTempDirectory("help").toFile();
    File index = new File(dir, "index.html");
    Files.writeString(index.toPath(), "<html><body>Lonely index</body></html>");
    start(index.getPath());
    waitForText("Lonely index");
    clickButton(FooterPanel.class, "Ask someone");
    // Only index.html exists in the temporary folder, so the footer's Ask someone and the Options
    // item Search help each reach a missing file.
    waitForText("File ask.html not found");
    chooseOption("Search help");
    waitForText("File toc.html not found");
  }

  @Test
  public void textSizeShowsThePageAgainAtThatSize() throws Exception {
    startOnIndex();
    double normal = heightAt("Welcome");
    chooseOption("Huge");
    waitFor(new Callable<Boolean>() {
      public Boolean call() throws Exception {
        // The height is read again only once the text holds Welcome, and the test passes when it
        // exceeds the height measured before Huge.
        return pageText().contains("Welcome") && heightAt("Welcome") > normal;
      }
    });
  }

  @Test
  public void findOnThisPageMarksRedUntilTheDialogCloses() throws Exception {
    startOnIndex();
    chooseOption("Find (on this page)");
    waitFor(new Callable<Boolean>() {
      public Boolean call() { SearchWindow w = findShowing(SearchWindow.class, null);
          return w != null && find(w, JTextField.class, null) != null; }
    });
    final SearchWindow dialog = findShowing(SearchWindow.class, null);
    onEdt(new Runnable() {
      public void run() {
        find(dialog, JTextField.class, null).setText("topic");
        find(dialog, JButton.class, "Find").doClick();
      }
    });
    assertTrue(isRed("topic"));
    onEdt(new Runnable() {
      public void run() { dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)); }
    });
    assertFalse(isRed("topic"));
    assertFalse(dialog.isShowing());
  }

  @Test
  public void searchFieldMarksOnEnterAndBlankEnterClears() throws Exception {
    startOnIndex();
    final JTextField field = find(find(viewer, SearchField.class, null), JTextField.class, null);
    enter(field, "help");
    assertTrue(isRed("help"));
    // Marking the word must leave the link's address quoted intact in the pane's HTML.
    assertTrue(pane().getText().contains("\"http://www.example.com/help\""));
    // A single space counts as blank, so it clears the marks and the field shows its Search help
    // prompt again.
    enter(field, " ");
    assertFalse(isRed("help"));
    assertEquals("Search help", field.getText());
  }

  @Test
  public void settingsOpenAndOkClosesThem() throws Exception {
    startOnIndex();
    chooseOption("Settings");
    waitFor(new Callable<Boolean>() {
      public Boolean call() { return findShowing(SettingsWindow.class, null) != null; }
    });
    final SettingsWindow settings = findShowing(SettingsWindow.class, null);
    onEdt(new Runnable() { public void run() { find(settings, JButton.class, "OK").doClick(); } });
    assertFalse(settings.isShowing());
  }

  private void startOnIndex() throws Exception {
    start(INDEX);
    waitForText("Welcome");
  }

  private void enter(final JTextField field, final String text) throws Exception {
    // Clicks the field before typing, as a user would, then sends Enter as a single KEY_PRESSED
    // with keyChar '\n'.
    click(field, new java.awt.Point(4, 4));
    onEdt(new Runnable() {
      public void run() {
        field.setText(text);
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
            KeyEvent.VK_ENTER, '\n'));
      }
    });
  }

  /** The height the pane gives the word's first letter, which grows with the font. */
  private double heightAt(String word) throws Exception {
    return pane().modelToView2D(pageText().indexOf(word)).getHeight();
  }

  private boolean isRed(String word) throws Exception {
    StyledDocument doc = (StyledDocument) pane().getDocument();
    // Reads the foreground attribute of the character where the word first appears, so only its
    // first occurrence is checked.
    return Color.RED.equals(doc.getForeground(doc.getCharacterElement(pageText().indexOf(word)).getAttributes()));
  }
}
