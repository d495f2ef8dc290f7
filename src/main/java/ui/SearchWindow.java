/*
 * Shows a modal search dialog with a query field and a Go button that searches the center panel's
 * current page; closing the window resets that search. The controls are built in initGUI, which is
 * queued with invokeLater before the constructor calls setVisible. The dialog is therefore already
 * open when the controls are added and has to be validated afterwards.
 */
package ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class SearchWindow extends JDialog {
	
	private VistaHelp mainWindow;
	
	private JTextField searchText;
	
	private ResourceBundle lang;
	
	public SearchWindow(VistaHelp main) {
		this.mainWindow = main;
		try { 
			lang = ResourceBundle.getBundle("messages");
		} catch(MissingResourceException e) {
			e.printStackTrace();
		}
		setTitle(lang.getString("search.search"));
		setSize(440, 120);
		setLocationRelativeTo(null);
		setResizable(false);
		
		setModal(true);
		setAlwaysOnTop(true);
		
		// Queued because setVisible below blocks while this modal dialog is open; the queued
		// initGUI runs inside the dialog's own event loop.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				initGUI();
			}
		});
		
		
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window undoes the search the Go button ran on the page.
				mainWindow.getCenterPanel().resetSearch();
				SearchWindow.this.dispose();
			}
		});
		
		setVisible(true);		
	}
	
	private void initGUI() {
		setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel search = new JLabel(lang.getString("search.search")+":");

		gbc.insets = new Insets(4, 4, 4, 4);
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 0;
		gbc.gridy = 0;
		add(search, gbc);
		
		searchText = new JTextField();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.weightx = 1D;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(searchText, gbc);
		
		JCheckBox wholeWords = new JCheckBox(lang.getString("search.fullwords"));
		// Both option boxes are shown disabled, so they keep their initial states: whole words off
		// and the case option checked.
		wholeWords.setEnabled(false);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		add(wholeWords, gbc);
		
		JCheckBox upperLower = new JCheckBox(lang.getString("search.upperlowercase"));
		upperLower.setSelected(true);
		upperLower.setEnabled(false);
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = 2;	
		add(upperLower, gbc);
		
		JButton goButton = new JButton(lang.getString("search.go"));
		goButton.addActionListener(new ActionListener() {		
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each press searches again with the current text, and the dialog stays open.
				mainWindow.getCenterPanel().searchCurrentPage(searchText.getText());				
			}
		});
		gbc.gridx = 3;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.LINE_END;
		add(goButton, gbc);
		// The dialog is already showing, so the added controls are laid out here.
		validate();
	}
}
