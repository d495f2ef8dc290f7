/*
 * Draws a flat custom button: an optional icon 6 px from the left, white text 6 px after it, a
 * rounded highlight while the mouse is over it, and a small arrow when a popup is attached. Enter
 * and exit listeners flip mouseOver and repaint. When disabled it draws a grey, 60% translucent
 * icon and text and no highlight. It fires no action events, so callers attach mouse listeners,
 * and setText widens the preferred size, so callers resize after setting the text.
 */
package ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class HeaderButton extends JComponent{

  private BufferedImage ico;
  private String text;
  private boolean mouseOver = false;
  /**
   * setText measures with this; every paint replaces it with the graphics' font, so a later
   * setText measures with that.
   */
  private Font font = new Font("Calibri", Font.PLAIN, 12);
  private boolean hasPopup = false;
  public HeaderButton() {
    // Base size, widened by setText.
    setPreferredSize(new Dimension(36, 36));
    setOpaque(false);
    addMouseListener(new MouseAdapter(){
      public void mouseEntered(MouseEvent e){
        mouseOver = true;
        repaint();
      }

      public void mouseExited(MouseEvent e) {
        mouseOver = false;
        repaint();
      }
    });
  }

  protected void paintComponent(Graphics g) {
    Graphics2D g2d = (Graphics2D)g;
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    int w = getWidth();
    int h = getHeight();
    int icoW = 0;
    font = g.getFont();
    if (!isEnabled()){
      if (ico != null){
        int icoH = ico.getHeight();
        icoW = ico.getWidth();
        // The translucency also applies to the text drawn after it.
        g2d.setComposite(AlphaComposite.SrcOver.derive(0.6F));
        ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_GRAY);
        ColorConvertOp op = new ColorConvertOp(cs, null);
        BufferedImage icoGrey = op.filter(ico, null);
        g2d.drawImage(icoGrey, 6, (h - icoH) / 2, null);
      }
      if (text != null){
        g2d.setColor(Color.WHITE);
        FontMetrics fm = g2d.getFontMetrics(font);
        Rectangle2D rect = fm.getStringBounds(text, g2d);
        int textHeight = (int) rect.getHeight();
        // Centres the text: top at (h - textHeight) / 2, baseline after ascent; h 16, height 15,
        // ascent 12 gives y 12.
        int y = (h - textHeight) / 2 + fm.getAscent();
        // Text x is 6 + icon width + 6, so 12 with no icon.
        g2d.drawString(text, 6 + icoW + 6, y);
      }
    } else {
      if (mouseOver){
        Color c1 = new Color(57, 102, 87);
        Color c2 = new Color(208, 225, 220);
        g2d.setColor(c1);
        g2d.drawRoundRect(0, 0, w - 1, h - 1, 8, 8);
        g2d.setColor(c2);
        g2d.drawRoundRect(1, 1, w-2, h-2, 8, 8);
        // The clip keeps the gradient inside the border and is not restored, so icon and text are
        // clipped to it too.
        g2d.setClip(new RoundRectangle2D.Double(1, 1, w-2, h-2, 8, 8));
        Paint paint = g2d.getPaint();
        // Fades from c2 at the top to clear white at half height; only the top 20 px are filled.
        GradientPaint painter = new GradientPaint(0, 0, c2, 0, h / 2.0F, new Color(1F, 1F, 1F, 0F));
        g2d.setPaint(painter);
        g2d.fillRect(0, 0, w, 20);
        g2d.setPaint(paint);
      }
      if (ico != null){
        int icoH = ico.getHeight();
        icoW = ico.getWidth();
        g2d.drawImage(ico, 6, (h - icoH) / 2, null);
      }
      if (text != null){
        g2d.setColor(Color.WHITE);
        FontMetrics fm = g2d.getFontMetrics(font);
        Rectangle2D rect = fm.getStringBounds(text, g2d);
        int textHeight = (int) rect.getHeight();
        int y = (h - textHeight) / 2 + fm.getAscent();
        g2d.drawString(text, 6 + icoW + 6, y);
      }
      if (hasPopup){
        // small down arrow marking the popup menu
        g2d.setColor(Color.WHITE);
        // With w 100 and h 16 the triangle is (84,7), (92,7), (88,11).
        int[] xVals = {w - 16, w -8, w- 12};
        int[] yVals = {h/2 - 1, h/2 -1, h/2 + 3}; 
        g2d.fillPolygon(xVals, yVals, 3);
      }
    }
  }

  public void setIcon(BufferedImage icon){
    this.ico = icon;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
    setToolTipText(text);
    FontMetrics fm = getFontMetrics(font);
    // Each call adds textWidth + 8 to the current width: text 50 wide on the base 36 gives 94.
    int textWidth = fm.stringWidth(text);
    Dimension old = getPreferredSize();
    setPreferredSize(new Dimension(old.width + textWidth + 8, old.height));
  }

  /**
   * Each call adds another click listener; the popup opens at the click point relative to this
   * button.
   */
  public void addPopupMenu(final JPopupMenu popup){
    hasPopup = true;
    addMouseListener(new MouseAdapter(){
      public void mouseClicked(MouseEvent e){
        popup.show(getInstance(), e.getPoint().x, e.getPoint().y);
      }
    });
  }

  
  /**
   * Lets the anonymous listener pass this button as the popup's invoker.
   */
  public HeaderButton getInstance(){
    return this;
  }
}
