/*
 * Provides the one-line search box under the header: a text field that shows a localized hint
 * while idle and becomes editable on click. A click switches to the active font and colour and
 * removes the hint. Enter runs doSearch and returns the field to its idle look, bringing the hint
 * back only if the input was blank. Losing focus always restores the hint. doSearch remembers
 * whether a search has already run so it can reset the center panel's previous search before
 * starting a new one.
 */
package ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class SearchField extends JPanel {

	private JTextField search;
	
	// Colors
	private Color background = new Color(237, 244, 243);
	/**
	 * The field switches to bgActive only while the mouse is over it and returns to background
	 * when the mouse leaves.
	 */
	private Color bgActive = Color.WHITE;
	private Color foreground = Color.GRAY.darker();
	private Color fgActive = Color.BLACK;
	
	// Fonts
	private Font inactiveFont = new Font("Calibri", Font.ITALIC, 12);
	private Font activeFont = new Font("Calibri", Font.PLAIN, 12);
	
	// Images
	private BufferedImage loupeImg;
	
	// Main Window
	private VistaHelp mainWindow;
	
	// Set once a search has been run, so the next one resets it first
	private boolean searchDone = false;
		
	/**
	 * Localized hint text; the field compares its content against this to tell the hint apart from
	 * real input.
	 */
	private String standartText;
	
	private ResourceBundle lang;
	
	
	public SearchField(final VistaHelp main) {
		mainWindow = main;		
		try { 
			lang = ResourceBundle.getBundle("messages");
		} catch(MissingResourceException e) {
			e.printStackTrace();
		}	
		standartText = lang.getString("search.search_help");
		setOpaque(false);
		setBorder(new EmptyBorder(6, 20, 6, 20));
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.weightx = 1.0D;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		
		try {
			// If the read fails, loupeImg stays null and the field paints without the magnifier.
			loupeImg = ImageIO.read(getClass().getResource("/ui/images/loupe.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The magnifier is drawn after the normal painting, 4 px from the right edge and 5 px from
		// the top, so it overlays the text.
		search = new JTextField(standartText) {			
			@Override
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				if(loupeImg != null)
					g.drawImage(loupeImg, 
						getWidth() - loupeImg.getWidth() - 4, 5, this);
			}
		};	
		
		search.setBackground(background);
		search.setPreferredSize(new Dimension(100, 26));
		search.setMaximumSize(new Dimension(330, 26));
		search.setFont(inactiveFont);
		search.setForeground(foreground);
		// Starts read-only so the hint cannot be typed into; a click makes the field editable.
		search.setEditable(false);
		search.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				search.setFont(activeFont);
				search.setForeground(fgActive);
				search.setEditable(true);
				// Only the hint is removed, so clicking on text the user typed keeps that text.
				if(search.getText().equals(standartText)) 
					search.setText("");				
			}
			@Override
			public void mouseEntered(MouseEvent e) {
				search.setBackground(bgActive);
			}
			@Override
			public void mouseExited(MouseEvent e) {
				search.setBackground(background);
			}
		});
		search.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_ENTER) {
					doSearch(search.getText());
					search.setForeground(foreground);
					search.setBackground(background);
					search.setEditable(false);
					// After Enter, non-blank text stays visible in the grey idle colour with the
					// active font; only blank input brings back the italic hint.
					if(search.getText().trim().equals("")) {
						search.setFont(inactiveFont);
						search.setText(standartText);
					}					
				}
			}
		});
		search.addFocusListener(new FocusListener() {			
			@Override
			public void focusLost(FocusEvent e) {
				search.setFont(inactiveFont);
				search.setForeground(foreground);
				search.setBackground(background);
				search.setEditable(false);
				// Unlike Enter, losing focus discards whatever was typed.
				search.setText(standartText);
			}			
			@Override
			public void focusGained(FocusEvent e) {
				
			}
		});
		
		add(search, gbc);
	}
	
	/**
	 * resetSearch also runs when the new query is blank, so pressing Enter on an empty field
	 * clears the earlier search. searchDone is never set back to false, so after the first search
	 * every later Enter resets first.
	 */
	private void doSearch(String s) {
		if(searchDone)
			mainWindow.getCenterPanel().resetSearch();
		if(s != null && !s.trim().equals("")) {
			mainWindow.getCenterPanel().searchCurrentPage(s);
			searchDone = true;
		}
	}
}
