/*
 * Builds the footer strip with two HeaderButtons: an ask button that opens the ask page through
 * the center panel, and a help-source button whose popup holds an online/offline radio pair and a
 * settings entry that opens a SettingsWindow. Labels come from the "messages" resource bundle. The
 * panel paints its own left-to-right gradient behind both rows.
 */
package ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public class FooterPanel extends JPanel{

  /**
   * Gradient colours at the left and right edges.
   */
  private Color c1 = new Color(82, 134, 161);
  private Color c2 = new Color(82, 158, 88);
  private HeaderButton ask;
  private HeaderButton offline;
  /**
   * Listeners reach the center panel and settings window through this.
   */
  private VistaHelp mainWindow;
  private ResourceBundle lang;

  public FooterPanel(VistaHelp main){
    mainWindow = main;
    try{
      lang = ResourceBundle.getBundle("messages");
    } catch (MissingResourceException e) {
      e.printStackTrace();
    }
    setLayout(new BorderLayout());
    setOpaque(true);
    
    JPanel askPanel = new JPanel();
    askPanel.setOpaque(false);
    askPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
    ask = new HeaderButton();
    try {
      ask.setIcon(ImageIO.read(getClass().getResource("/ui/images/asksmall.png") ));
    } catch (IOException e) {
      e.printStackTrace();
    }
    ask.setText(lang.getString("header.ask"));
    Dimension askOld = ask.getPreferredSize();
    // setText left width 36 + text width + 8; subtracting 36 drops the base, so text 50 wide gives
    // 94 - 36 = 58, with height fixed at 16.
    ask.setPreferredSize(new Dimension(askOld.width - 36, 16));
    // setText had made the label the tooltip; this clears it.
    ask.setToolTipText(null);
    // A mouse click listener, since HeaderButton fires no action events.
    ask.addMouseListener(new MouseAdapter(){
      public void mouseClicked(MouseEvent e) {
        mainWindow.getCenterPanel().askSomeone();
      }
    });

    askPanel.add(ask);
    
    
    JPanel offlinePanel = new JPanel();
    offlinePanel.setOpaque(false);
    offlinePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 18, 2));
    offline = new HeaderButton();
    try {
      offline.setIcon(ImageIO.read(getClass().getResource("/ui/images/offline.png" )));
    } catch (IOException e) {
      e.printStackTrace();
    }
    offline.setText(lang.getString("footer.offlinehelp"));
    Dimension offlineOld = offline.getPreferredSize();
    // Width from setText is kept; only the height becomes 16.
    offline.setPreferredSize(new Dimension(offlineOld.width, 16));
    JPopupMenu popup = new JPopupMenu();
    JRadioButtonMenuItem onlineItem = new JRadioButtonMenuItem(lang.getString("footer.getonlinehelp"));
    // Online is disabled and offline preselected; the group keeps at most one selected, and
    // neither item has a listener.
    onlineItem.setEnabled(false);
    JRadioButtonMenuItem offlineItem = new JRadioButtonMenuItem(lang.getString("footer.getofflinehelp"));
    offlineItem.setSelected(true);
    JMenuItem settingsItem = new JMenuItem(lang.getString("header.settings"));
    settingsItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e){
        new SettingsWindow(mainWindow);
      }
    });
    
    ButtonGroup group = new ButtonGroup();
    group.add(onlineItem);
    group.add(offlineItem);
    popup.add(onlineItem);
    popup.add(offlineItem);
    popup.addSeparator();
    popup.add(settingsItem);
    // Shows the popup at the click point and makes the button draw its arrow.
    offline.addPopupMenu(popup);
    offline.setToolTipText(null);
    offlinePanel.add(offline);
    
    
    add(askPanel, BorderLayout.NORTH);
    add(offlinePanel, BorderLayout.CENTER);
  }

  protected void paintComponent(Graphics g) {
    // The constructor makes the panel opaque, so the gradient path is the usual one.
    if (!isOpaque()) {
        super.paintComponent(g);
        return;
    }
    Graphics2D g2 = (Graphics2D) g;
    int w = getWidth();
    int h = getHeight(); 
    // Horizontal gradient: c1 at x 0, c2 at x w, constant down the height.
    GradientPaint gp = new GradientPaint(
        0, 0, c1, w, 0, c2);
    g2.setPaint(gp);
    g2.fillRect(0, 0, w, h);
  }

  /**
   * CenterPanel uses this to enable or disable the button.
   */
  public HeaderButton getAskButton() {
    return ask;
  }
}
