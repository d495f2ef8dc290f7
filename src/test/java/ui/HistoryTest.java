/*
 * Drives the viewer's link history over four pages written to a temporary folder, checking which
 * page shows and when the header's Back and Forward buttons are enabled. Each test starts on index
 * with an empty history. Every click is followed by a wait for the page text, so button states are
 * read only after the page has changed.
 */
package ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/**
 * Links, Back, Forward and Home over pages index, b, c and d that each link to all of them and
 * to a missing page.
 */
public class HistoryTest extends ViewerFixture {

  @Before
  public void startOnWrittenPages() throws Exception {
    File dir = Files.createTempDirectory("history").toFile();
    // Index gets the same links as the other pages, so it links to b, c, d and the missing page
    // but never to itself.
    String links = "<p><a href='b.html'>Go B</a> <a href='c.html'>Go C</a> <a href='d.html'>Go D</a>"
        + " <a href='missing.html'>Go missing</a></p>";
    for (String name : new String[] {"index", "b", "c", "d"}) {
      Files.writeString(new File(dir, name + ".html").toPath(),
          "<html><body><p>This is page " + name + "</p>" + links + "</body></html>");
    }
    start(new File(dir, "index.html").getPath());
    waitForText("This is page index");
  }

  private void open(String page) throws Exception {
    // Link text is "Go " plus the upper-cased name, so open("b") clicks "Go B" and waits for "This
    // is page b".
    clickLink("Go " + page.toUpperCase());
    waitForText("This is page " + page);
  }

  private void press(String button, String page) throws Exception {
    clickButton(HeaderPanel.class, button);
    waitForText("This is page " + page);
  }

  @Test
  public void linkShowsThePageAndTurnsBackOn() throws Exception {
    assertFalse(backEnabled());
    open("b");
    assertTrue(backEnabled());
    assertFalse(forwardEnabled());
  }

  @Test
  public void backAndForwardWalkTheHistory() throws Exception {
    open("b");
    open("c");
    press("Back", "b");
    assertTrue(forwardEnabled());
    press("Forward", "c");
    assertFalse(forwardEnabled());
    assertTrue(backEnabled());
  }

  @Test
  public void openingAPageDropsTheForwardHistory() throws Exception {
    open("b");
    open("c");
    press("Back", "b");
    open("d");
    assertFalse(forwardEnabled());
    press("Back", "b");
    press("Forward", "d");
  }

  @Test
  public void missingPageShowsTheErrorAndHomeBringsTheIndexBack() throws Exception {
    clickLink("Go missing");
    waitForText("Error showing page");
    // Back stays off, so the failed page is expected to add no history entry.
    assertFalse(backEnabled());
    assertFalse(forwardEnabled());
    press("Home", "index");
  }

  @Test
  public void homeStartsAFreshHistory() throws Exception {
    open("b");
    open("c");
    press("Home", "index");
    assertFalse(backEnabled());
    open("d");
    // Back from d lands on index rather than c and is then off again, so after Home the index is
    // expected to be the only earlier entry.
    press("Back", "index");
    assertFalse(backEnabled());
  }
}
