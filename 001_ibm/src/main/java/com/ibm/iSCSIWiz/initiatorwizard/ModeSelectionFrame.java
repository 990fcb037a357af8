package com.ibm.iSCSIWiz.initiatorwizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

/**
 * This Frame is used to display option screen to ask the user to select
 * configuration mode between Quick Configuration and Advanced Configuration.
 */
public class ModeSelectionFrame extends JFrame implements ActionListener {

	/**
	 * Declaring Serial Version Unique ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Declaring JFrame related Swing Objects
	 */
	private JPanel jContentPane = null;

	/**
	 * Declaring Buttons related Swing Objects
	 */
	private JRadioButton advancedConfigRadioButton;	
	private JRadioButton quickConfigRadioButton;
	private ButtonGroup modeButtonGroup;
	private JButton nextBtn;
	private static String nextBtnActionCommand = "nextBtn";

	/**
	 * Declaring JRadioButton related Panels
	 */
	private JPanel runModeButtonPanel;
	private JPanel btnPanel;
	
	/**
	 * Declaring ModeSelectionPanel
	 */
	private JPanel modeSelectionPanel;
	
	private String[] appArgs;

	/**
	 * Constructor method of this frame.
	 */
	public ModeSelectionFrame(String[] appArgs) {
		super();
		this.appArgs = appArgs;
		initialize();
	}// end constructor

	/**
	 * Sub routine for the initializing various objects
	 */
	private void initialize() {
		this.setContentPane(getJContentPane());
		this.setTitle("IBM iSCSI Configuration Manager 3.0.2");
		this.setResizable(false);
		// Making the frame appear at centre of the screen.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// This centres a 400x200 area rather than the frame's actual size. On a 1920x1080 screen
		// the frame goes to (760, 440).
		int x = (dim.width - 400) / 2;
		int y = (dim.height - 200) / 2;
		this.setLocation(x, y);
		// Setting the Look and feel
		try {
			// Use the cross platform Look and Feel
			UIManager.setLookAndFeel(UIManager
					.getCrossPlatformLookAndFeelClassName());
			// Overridding some values

			Font bold = new Font("Tahoma", Font.BOLD, 12);
			Font normal = new Font("Tahoma", Font.PLAIN, 11);
			// These fonts are set before any buttons are created, so the radio buttons and Next
			// pick them up.
			UIManager.put("Label.font", bold);
			UIManager.put("Button.font", normal);
			UIManager.put("RadioButton.font", normal);
		} catch (Exception exc) {
			// On failure the default look and feel and fonts stay in use.
			System.out
					.println("ModeSelectionFrame: Using Alternative Look and Feel");
		}// end catch
		// Initializing to JRadio Buttons
		this.quickConfigRadioButton = new JRadioButton("Quick Configuration");
		this.advancedConfigRadioButton = new JRadioButton(
				"Advanced Configuration");
		// The ButtonGroup keeps exactly one mode selected, and Quick Configuration is the default.
		this.quickConfigRadioButton.setSelected(true);
		// Creating instance of Button Groups
		this.modeButtonGroup = new ButtonGroup();
		this.modeButtonGroup.add(this.quickConfigRadioButton);
		this.modeButtonGroup.add(this.advancedConfigRadioButton);
		// Creating instance of panel for keeping the RadioButtons in one row
		this.runModeButtonPanel = new JPanel();
		this.runModeButtonPanel.setPreferredSize(new Dimension(280, 50));
		this.runModeButtonPanel.setMaximumSize(new Dimension(280, 50));
		this.runModeButtonPanel.setMinimumSize(new Dimension(280, 50));
		this.runModeButtonPanel.setLayout(new BoxLayout(this.runModeButtonPanel,
				BoxLayout.X_AXIS));
		// Adding Radio Buttons in the Panel
		this.runModeButtonPanel.add(this.quickConfigRadioButton);
		this.runModeButtonPanel.add(Box.createHorizontalGlue());
		this.runModeButtonPanel.add(this.advancedConfigRadioButton);
		this.runModeButtonPanel.add(Box.createHorizontalGlue());
		// Creating Instance of the Next Button
		this.nextBtn = new JButton("Next");
		this.nextBtn.setAlignmentX(JButton.LEFT_ALIGNMENT);
		this.nextBtn.setMaximumSize(new Dimension(80, 25));
		this.nextBtn.setMinimumSize(new Dimension(80, 25));
		this.nextBtn.setPreferredSize(new Dimension(80, 25));
		this.nextBtn.addActionListener(this);
		this.nextBtn.setActionCommand(nextBtnActionCommand);
		// Creating Instance of Button Panel for Keeping Next Button on right
		// side of the screen
		this.btnPanel = new JPanel();
		this.btnPanel.setLayout(new BoxLayout(this.btnPanel, BoxLayout.X_AXIS));
		this.btnPanel.add(Box.createHorizontalGlue());
		this.btnPanel.add(this.nextBtn);
		// The strut keeps Next 50 px from the right edge after the glue pushes it right.
		this.btnPanel.add(Box.createHorizontalStrut(50));
		// Creating the Main Mode Selection Panel
		this.modeSelectionPanel = new JPanel();
		this.modeSelectionPanel.setLayout(new BoxLayout(this.modeSelectionPanel,
				BoxLayout.Y_AXIS));
		this.modeSelectionPanel.setPreferredSize(new Dimension(350, 100));
		this.modeSelectionPanel.setMaximumSize(new Dimension(350, 100));
		this.modeSelectionPanel.setMinimumSize(new Dimension(350, 100));
		this.modeSelectionPanel.add(Box.createVerticalGlue());
		this.modeSelectionPanel.add(this.runModeButtonPanel);
		this.modeSelectionPanel.add(Box.createVerticalGlue());
		this.modeSelectionPanel.add(this.btnPanel);
		this.modeSelectionPanel.add(Box.createVerticalGlue());
		// Adding the Main GUI Panel to the content pane
		this.getContentPane().add(this.modeSelectionPanel);
	}// end initialize()

	/**
	 * Creates the content pane of this frame
	 */
	private JPanel getJContentPane() {
		// The pane is created once, and later calls return the same panel.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
		}// end if
		return jContentPane;
	}// end getJContentPane

	/**
	 * All the actions that are required to be start from actionPerformed Method
	 */
	public void actionPerformed(ActionEvent e) {
		// Only Next registers this listener. The chosen mode is read from the radio buttons at
		// click time.
		if (ModeSelectionFrame.nextBtnActionCommand.equals(e
				.getActionCommand()))
			nextBtnAction();
	}// end actionPerformed

	/**
	 * This sub routine describes the actions to be performed when user clicks
	 * on Next Button
	 */
	private void nextBtnAction() {
		// Both wizards receive the same value 0 along with the original command-line arguments.
		int i = 0;
		if (this.advancedConfigRadioButton.isSelected()) {
			// The frame is hidden, not disposed.
			this.setVisible(false);
			new com.ibm.iSCSIWiz.initiatorwizard.InitiatorWizardGenerator(appArgs,i);
		}// end if
		else if (this.quickConfigRadioButton.isSelected()) {
			this.setVisible(false);
			// Only the quick configuration frame is packed and shown here.
			QuickConfigFrame q1Config = new QuickConfigFrame(appArgs, i);
			q1Config.pack();
			q1Config.setVisible(true);
		}// end else if
	}// end nextBtnAction()
}// end ModeSelectionFrame
