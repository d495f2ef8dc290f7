/*
 * Draws a small HTML pane through PagePrinter onto a white in-memory page, then checks that page
 * index 0 is printed, index 1 is refused, and the print left dark pixels on the page.
 */
package printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PagePrinterTest {

  @Test
  public void printsThePaneOnPageZeroOnly() throws Exception {
    final BufferedImage page = new BufferedImage(595, 842, BufferedImage.TYPE_INT_RGB);
    // Carries the two print answers out of the Runnable to the test thread, where they are
    // asserted.
    final int[] answers = new int[2];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // Made on the event thread, as a click on Print makes it.
        JEditorPane pane = new JEditorPane("text/html",
            "<html><body><h1>Help and Support</h1><p>Welcome to the help.</p></body></html>");
        PagePrinter printer = new PagePrinter(pane);
        Graphics2D g = page.createGraphics();
        g.setColor(Color.WHITE);
        // The white fill means any dark pixel found afterwards was drawn by the printer.
        g.fillRect(0, 0, page.getWidth(), page.getHeight());
        answers[0] = printer.print(g, new PageFormat(), 0);
        answers[1] = printer.print(g, new PageFormat(), 1);
      }
    });
    assertEquals(Printable.PAGE_EXISTS, answers[0]);
    assertEquals(Printable.NO_SUCH_PAGE, answers[1]);
    int dark = 0;
    for (int x = 0; x < page.getWidth(); x++) {
      for (int y = 0; y < page.getHeight(); y++) {
        Color c = new Color(page.getRGB(x, y));
        // A pixel counts as dark when its three channels sum below 300: black (0) counts, while
        // white (765) and a gray of 100,100,100 (exactly 300) do not.
        dark += c.getRed() + c.getGreen() + c.getBlue() < 300 ? 1 : 0;
      }
    }
    assertTrue("nothing of the page was drawn", dark > 0);
  }
}
