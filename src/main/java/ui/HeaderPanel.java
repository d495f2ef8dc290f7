/*
 * Builds the top bar of the help frame: back and forward buttons on the left, a row of action
 * buttons with an options popup on the right, and the in-page search field underneath, all painted
 * over a horizontal colour gradient. Each button and menu item sends its click to the frame's
 * center panel. That panel is fetched from the VistaHelp window when the click happens, not when
 * the bar is built, so it only has to exist by the time the user clicks. Back and forward start
 * disabled, and the frame switches them through the two setter methods. The icons are loaded
 * before any button is created.
 */
package ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public class HeaderPanel extends JPanel {

	/**
	 * Left and right end colours of the background gradient drawn by paintComponent.
	 */
	private Color c1 = new Color(82, 134, 161);
	private Color c2 = new Color(82, 158, 88);
	
	private HeaderButton prev;
	private HeaderButton next;
	private HeaderButton home;
	private HeaderButton print;
	private HeaderButton search;
	private HeaderButton ask;
	private HeaderButton options;
	
	private BufferedImage prevIco;
	private BufferedImage nextIco;
	private BufferedImage homeIco;
	private BufferedImage printIco;
	private BufferedImage searchIco;
	private BufferedImage askIco;
	
	/**
	 * Owning frame, kept so each listener can look up the center panel at click time.
	 */
	private VistaHelp mainWindow;
	
	private ResourceBundle lang;
	
	
	public HeaderPanel(final VistaHelp main) {
		this.mainWindow = main;
		try { 
			lang = ResourceBundle.getBundle("messages");
		} catch(MissingResourceException e) {
			e.printStackTrace();
		}	
		setOpaque(true);
		setLayout(new BorderLayout());
		
		// Must run before the buttons are built, because each button receives its icon in setIcon
		// below.
		loadImages();
		
		JPanel prevNextPanel = new JPanel();
		prevNextPanel.setOpaque(false);
		prevNextPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		prev = new HeaderButton();
		prev.setIcon(prevIco);
		prev.setEnabled(false);
		prev.setToolTipText(lang.getString("header.back"));
		// The listener tests isEnabled itself, so a click on the disabled back button does not
		// navigate.
		prev.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if(prev.isEnabled())
					mainWindow.getCenterPanel().actionBack();
			}
		});
		next = new HeaderButton();
		next.setIcon(nextIco);
		next.setEnabled(false);
		next.setToolTipText(lang.getString("header.forward"));
		next.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if(next.isEnabled())
					mainWindow.getCenterPanel().actionForward();
			}
		});
		prevNextPanel.add(prev);
		prevNextPanel.add(next);
		add(prevNextPanel, BorderLayout.WEST);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setOpaque(false);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		home = new HeaderButton();
		home.setIcon(homeIco);
		home.setToolTipText(lang.getString("header.indexpage"));
		home.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				mainWindow.getCenterPanel().showIndexPage();
			}
		});
		print = new HeaderButton();
		print.setIcon(printIco);
		// The tooltip is the same print label the popup item uses, with an ellipsis appended.
		print.setToolTipText(lang.getString("header.print")+"...");
		print.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				mainWindow.getCenterPanel().printPage();
			}
		});
		search = new HeaderButton();
		search.setIcon(searchIco);
		search.setToolTipText(lang.getString("search.search_help"));
		search.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				mainWindow.getCenterPanel().showTableOfContents();
			}
		});
		ask = new HeaderButton();
		ask.setIcon(askIco);
		ask.setText(lang.getString("header.questions"));
		ask.setToolTipText(lang.getString("header.ask"));
		ask.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				mainWindow.getCenterPanel().askSomeone();
			}
		});
		// Options gets only a text label here and no click listener; its behaviour comes from the
		// popup attached through HeaderButton.addPopupMenu.
		options = new HeaderButton();
		options.setText(lang.getString("header.options"));
		
		JPopupMenu popup = new JPopupMenu();
		JMenuItem printItem = new JMenuItem(lang.getString("header.print"));
		printItem.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				mainWindow.getCenterPanel().printPage();
			}
		});
		JMenuItem searchItem = new JMenuItem(lang.getString("search.search_help"));
		searchItem.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				mainWindow.getCenterPanel().showTableOfContents();
			}
		});
		JMenu fontMenu = new JMenu(lang.getString("header.textsize"));
		
		// Each size item stores its point size as its action command, e.g. the bigger item stores
		// "10". The shared listener below parses that back into an int.
		JRadioButtonMenuItem fontItem1 = new JRadioButtonMenuItem(lang.getString("header.textsize_huge"));
		fontItem1.setActionCommand("12");
		JRadioButtonMenuItem fontItem2 = new JRadioButtonMenuItem(lang.getString("header.textsize_bigger"));
		fontItem2.setActionCommand("10");
		JRadioButtonMenuItem fontItem3 = new JRadioButtonMenuItem(lang.getString("header.textsize_normal"));
		fontItem3.setActionCommand("9");
		// The normal size (9) starts checked.
		fontItem3.setSelected(true);
		JRadioButtonMenuItem fontItem4 = new JRadioButtonMenuItem(lang.getString("header.textsize_smaller"));
		fontItem4.setActionCommand("8");
		JRadioButtonMenuItem fontItem5 = new JRadioButtonMenuItem(lang.getString("header.textsize_tiny"));
		fontItem5.setActionCommand("7");
		// One listener serves all five items: it reads the action command of whichever item fired,
		// so choosing the tiny item calls setFontSize(7).
		ActionListener l = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JRadioButtonMenuItem s = (JRadioButtonMenuItem)e.getSource();
				mainWindow.getCenterPanel().setFontSize(Integer.parseInt(s.getActionCommand()));
			}
		};
		fontItem1.addActionListener(l);
		fontItem2.addActionListener(l);
		fontItem3.addActionListener(l);
		fontItem4.addActionListener(l);
		fontItem5.addActionListener(l);
		// The group makes the five sizes mutually exclusive, so with normal preselected exactly
		// one size is checked at any time.
		ButtonGroup group = new ButtonGroup();
		group.add(fontItem1);
		group.add(fontItem2);
		group.add(fontItem3);
		group.add(fontItem4);
		group.add(fontItem5);
		fontMenu.add(fontItem1);
		fontMenu.add(fontItem2);
		fontMenu.add(fontItem3);
		fontMenu.add(fontItem4);
		fontMenu.add(fontItem5);
	
		JMenuItem searchPageItem = new JMenuItem(lang.getString("search.search_page"));
		searchPageItem.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				// A fresh dialog is created on every click. The SearchWindow constructor shows the
				// dialog itself, so nothing more is needed here.
				new SearchWindow(mainWindow);				
			}
		});
		JMenuItem settingsItem = new JMenuItem(lang.getString("header.settings"));
		settingsItem.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				new SettingsWindow(mainWindow);
			}
		});
		
		popup.add(printItem);
		popup.add(searchItem);
		popup.add(fontMenu);
		popup.add(searchPageItem);
		popup.add(settingsItem);
		
		options.addPopupMenu(popup);
		
		buttonPanel.add(home);
		buttonPanel.add(print);
		buttonPanel.add(search);
		buttonPanel.add(ask);
		buttonPanel.add(options);
		
		add(buttonPanel, BorderLayout.EAST);
		
		// The search field spans the full width beneath both button groups.
		add(new SearchField(main), BorderLayout.SOUTH);
	}
	
	/**
	 * Reads the six icons from the classpath in order. An IOException stops the remaining reads,
	 * so every icon after the failing one stays null.
	 */
	private void loadImages() {
		try {
			prevIco = ImageIO.read(getClass().getResource("/ui/images/prev.png"));
			nextIco = ImageIO.read(getClass().getResource("/ui/images/next.png"));
			homeIco = ImageIO.read(getClass().getResource("/ui/images/home.png"));
			printIco = ImageIO.read(getClass().getResource("/ui/images/print.png"));
			searchIco = ImageIO.read(getClass().getResource("/ui/images/search.png"));
			askIco = ImageIO.read(getClass().getResource("/ui/images/ask.png"));
		} 
		catch(IOException e) {
			System.out.println("Image is missing. Jar file seems to be currupt. Please download newest version under");
			System.out.println("http://www.downloads.example");
			e.printStackTrace();
		}
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		// Once the panel is made non-opaque it falls back to default painting, so the gradient
		// appears only while it is opaque, as the constructor sets it.
		if(!isOpaque()) {
			super.paintComponent(g);
			return;
		}
		
		Graphics2D g2 = (Graphics2D)g;
		int w = getWidth();
		int h = getHeight();
		
		// Both points have y = 0, so the colour changes only from left (c1 at x = 0) to right (c2
		// at the full width) and stays the same down each column.
		GradientPaint gp = new GradientPaint(0, 0, c1,
								  			 w, 0, c2);
		g2.setPaint(gp);
		g2.fillRect(0, 0, w, h);	
	}
	
	/**
	 * Lets the frame reflect its history state; while disabled, a click on back is ignored by the
	 * check in its listener.
	 */
	public void setBackwardButtonEnabled(boolean b) {
		prev.setEnabled(b);
	}
	
	public void setForwardButtonEnabled(boolean b) {
		next.setEnabled(b);
	}
}
