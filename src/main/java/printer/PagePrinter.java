/*
 * Wraps an editor pane in a hidden frame so Swing sizes and lays it out, then paints that panel
 * onto one printed page. The constructor puts the pane in this panel and the panel in the frame,
 * packs it, and shows and at once hides the frame, so it is realized but stays off screen. print
 * handles page 0 only, ignores the page format it is given in favour of its own fixed sheet, and
 * shrinks the drawing to fit when the frame is larger. It disposes the frame once that page is
 * painted.
 */
package printer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

public class PagePrinter extends JPanel implements Printable{

  private JEditorPane htmlPane;
  /**
   * Hidden host frame; its size, not the pane's, decides the print scale.
   */
  private JFrame frame;

  public PagePrinter(JEditorPane htmlPane) {
    this.htmlPane = htmlPane;
    frame = new JFrame();
    setBackground(Color.WHITE);
    initGUI();
    frame.add(this);
    frame.setPreferredSize(new Dimension(600, 600));
    frame.setMaximumSize(new Dimension(800, 2000));
    frame.pack();
    frame.setVisible(true);
    frame.setVisible(false);
    
  }

  private void initGUI() {
    setLayout(new BorderLayout());
    add(htmlPane, BorderLayout.CENTER);
  }

  public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
    // Every index after 0 returns NO_SUCH_PAGE, so the job prints one page however long the
    // content is.
    if (pageIndex > 0) { 
      return (Printable.NO_SUCH_PAGE); 
    } 
    // The passed format is replaced by a fixed sheet in points (1/72 inch) whose printable area
    // starts 30 points in and measures 530 by 780.
    Paper paper = new Paper();
    paper.setSize(594.936, 841.536);
    paper.setImageableArea(30, 30, 530, 780);
    pageFormat = new PageFormat();
    pageFormat.setPaper(paper);
    // The origin moves to the printable corner plus one point, here (31, 31).
    int x = (int)pageFormat.getImageableX()+1;
    int y = (int)pageFormat.getImageableY()+1;
    g.translate(x, y);
    Graphics2D g2 = (Graphics2D)g;
    double maxWidth = pageFormat.getImageableWidth();
    double maxHeight = pageFormat.getImageableHeight();
    int frameWidth = frame.getWidth();
    int frameHeight = frame.getHeight();

    // Content is only shrunk, never enlarged: a 600x600 frame gives 530/600 ≈ 0.883, and its
    // height becomes 530, under 780, so that factor stays; a 600x1000 frame would reach 883 > 780
    // and use 780/1000 = 0.78 instead.
    double factor = 1.0;
    if (frameWidth > maxWidth || frameHeight > maxHeight){
      factor = maxWidth/frameWidth;
      double newHeight = frameHeight*factor;
      if (newHeight > maxHeight){
        factor = maxHeight / frameHeight;
      }
    }
    g2.scale(factor, factor);

    RepaintManager currentManager = RepaintManager.currentManager(this);
    // With double buffering off, paint draws straight onto the printer graphics rather than an
    // offscreen buffer; it is switched back on afterwards.
    currentManager.setDoubleBufferingEnabled(false);
    paint(g2);
    currentManager.setDoubleBufferingEnabled(true);
    frame.dispose();
    return (Printable.PAGE_EXISTS); 
  }
}
