/*
 * Shows a modal settings dialog with a single tab. The tab holds two titled groups, one for search
 * results and one for helping improve, each a checkbox beside a localized label. OK and Cancel
 * buttons sit along the bottom. The checkboxes are disabled and nothing reads them, and both
 * buttons only dispose the dialog. The constructor calls initGUI before setVisible because
 * setVisible on a modal dialog does not return until the dialog closes.
 */
package ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class SettingsWindow extends JDialog {
	
	private ResourceBundle lang;

	public SettingsWindow(VistaHelp main) {
		try { 
			lang = ResourceBundle.getBundle("messages");
		} catch(MissingResourceException e) {
			e.printStackTrace();
		}
		
		setTitle(lang.getString("settings.window_title"));
		setSize(440, 420);
		setResizable(false);
		
		setModal(true);
		setAlwaysOnTop(true);
		// Placed 20 px right of and below the main frame's corner: a frame at (100, 40) puts the
		// dialog at (120, 60).
		setLocation(new Point(main.getLocation().x + 20, main.getLocation().y + 20));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Reuses the main frame's window icon.
		setIconImage(main.getIconImage());
		
		initGUI();
		
		setVisible(true);
	}

	
	private void initGUI() {
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setBorder(new EmptyBorder(6,6,0,6));
		
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		
		JPanel searchPanel = new JPanel(new GridBagLayout());
		searchPanel.setOpaque(false);
		// Fixed preferred sizes give both groups the same 372 px width so their titled borders
		// line up; the second group is 10 px taller.
		Dimension d = new Dimension(372, 110);
		searchPanel.setPreferredSize(d);
		searchPanel.setBorder(BorderFactory.createTitledBorder(lang.getString("settings.search_results")));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 0;
		gbc.gridy = 0;
		JCheckBox onlineSearch = new JCheckBox();
		onlineSearch.setOpaque(false);
		onlineSearch.setEnabled(false);
		searchPanel.add(onlineSearch, gbc);
		JLabel onlineSearchText = new JLabel();
		onlineSearchText.setText(lang.getString("settings.online_search"));
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 1;
		gbc.gridy = 0;
		// The label spans two grid rows while the checkbox takes one, and anchor NORTH keeps both
		// against the top of their cells.
		gbc.gridheight = 2;
		searchPanel.add(onlineSearchText, gbc);
		
		JPanel improvePanel = new JPanel(new GridBagLayout());
		improvePanel.setOpaque(false);
		Dimension d2 = new Dimension(372, 120);
		improvePanel.setPreferredSize(d2);
		improvePanel.setBorder(BorderFactory.createTitledBorder(lang.getString("settings.improve")));
		JCheckBox helpImprove = new JCheckBox();
		helpImprove.setOpaque(false);
		helpImprove.setEnabled(false);
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 0;
		gbc.gridy = 0;
		// gbc is reused from the first group, so gridheight goes back to 1 for the checkbox before
		// being set to 2 again for the label.
		gbc.gridheight = 1;
		improvePanel.add(helpImprove, gbc);
		JLabel improveText = new JLabel();
		improveText.setText(lang.getString("settings.improve_text"));
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridheight = 2;
		improvePanel.add(improveText, gbc);
		
		panel.add(searchPanel, BorderLayout.NORTH);
		panel.add(improvePanel, BorderLayout.CENTER);
		
		tabbedPane.add(panel);
		// The tab is added without a title and then named through index 0, its only tab.
		tabbedPane.setTitleAt(0, lang.getString("settings.helpsettings"));
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setOpaque(false);
		Dimension buttonSize = new Dimension(84, 22);
		// Button captions come from the look and feel's localized option-pane strings, not from
		// the message bundle.
		JButton okButt = new JButton(UIManager.getString("OptionPane.okButtonText"));
		okButt.setPreferredSize(buttonSize);
		okButt.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				SettingsWindow.this.dispose();				
			}
		});
		JButton cancelButt = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		cancelButt.setPreferredSize(buttonSize);
		cancelButt.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				SettingsWindow.this.dispose();				
			}
		});
		buttonPanel.add(okButt);
		buttonPanel.add(cancelButt);
		
		
		// A JDialog's content pane uses BorderLayout by default, so the tabs fill the centre and
		// the buttons sit along the bottom.
		add(tabbedPane, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);		
	}
}
