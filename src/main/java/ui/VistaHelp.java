/*
 * Hosts the help viewer frame, stacking the header, center and footer panels and exposing them
 * through getters so the panels can reach one another. The constructor sets the size and icon,
 * positions the frame, and queues initGUI on the event thread. main then queues showHelp behind
 * it, so the panels exist before the frame appears. The header is built before the center panel,
 * so getCenterPanel is still null while HeaderPanel's constructor runs.
 */
package ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class VistaHelp extends JFrame {

	/**
	 * Defaults to index.html in the working directory; the constructor replaces it with its
	 * argument.
	 */
	private String helpPath = System.getProperty("user.dir")+System.getProperty("file.separator")+"index.html";
	
	private CenterPanel center;
	private HeaderPanel header;
	private FooterPanel footer;
	
	private ResourceBundle lang;
	
	public VistaHelp(String helpPath) {
		this.helpPath = helpPath;
		try { 
			lang = ResourceBundle.getBundle("messages");
		} catch(MissingResourceException e) {
			e.printStackTrace();
		}
		
		setTitle(lang.getString("vistahelp.window_title"));
		setSize(400, 560);
		setMinimumSize(new Dimension(400, 400));
		setPreferredSize(new Dimension(400, 610));
		setIconImage(new ImageIcon(getClass().getResource("/ui/images/question.png")).getImage());
		
		SwingUtilities.invokeLater(new Runnable() {			
			@Override
			public void run() {
				initGUI();				
			}
		});
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setScreenPosition();
	}
	
	private void initGUI() {
		setLayout(new BorderLayout());
		
		header = new HeaderPanel(this);
		center = new CenterPanel(this);
		footer = new FooterPanel(this);
		
		add(header, BorderLayout.NORTH);
		add(center, BorderLayout.CENTER);
		add(footer, BorderLayout.SOUTH);
		// The frame may already be showing, so the added panels are laid out here.
		validate();
	}
	
	private void setScreenPosition() {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Placed against the right edge using the preferred width of 400: on a screen 1920 px
		// wide, x = 1920 - 400 - 40 = 1480, and the frame sits 40 px from the top.
		int x = dim.width - getPreferredSize().width - 40;
		int y = 40;
		setLocation(new Point(x, y));
	}
	
	public void showHelp() {
		setVisible(true);
	}
	
	/**
	 * Starts the viewer on the help index file named by the first argument. The frame is shown
	 * from the event queue, behind the initGUI that the constructor queued.
	 */
	public static void main(String[] args) {
		// With no argument, args[0] throws before any window is created.
		final VistaHelp help = new VistaHelp(args[0]);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				help.showHelp();
			}
		});
	}
	
	/* Getter */
	public HeaderPanel getHeaderPanel() { return this.header; }
	public CenterPanel getCenterPanel() { return this.center; }
	public FooterPanel getFooterPanel() { return this.footer; }
	public String getHelpPath() { return this.helpPath; }
	
	/* Setter */
	public void setHelpPath(String path) { this.helpPath = path; }
}
