/*
 * Shows the start-up window where the user picks Quick Configuration or Advanced Configuration.
 * initialize sets the global look and feel and fonts before building the radio buttons and Next
 * button, so these components pick them up. Pressing Next hides this frame and opens either
 * InitiatorWizardGenerator or a packed, visible QuickConfigFrame, passing each the application
 * arguments kept by the constructor. The constructor does not make this frame visible itself.
 */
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

public class ModeSelectionFrame extends JFrame implements ActionListener{

	private static final long serialVersionUID = 1L;

	//GUI
	private JPanel jContentPane = null;
	private JRadioButton advancedConfigRadioButton;
	private JRadioButton quickConfigRadioButton;
	private ButtonGroup modeButtonGroup;
	private JButton nextBtn;
	/**
	 * Action command set on Next and matched in actionPerformed; both sides must use this same
	 * string.
	 */
	private static String nextBtnActionCommand = "nextBtn";
	private JPanel radioButtonPanel;
	private JPanel btnPanel;
	private JPanel modeSelectionPanel;
	
	//VAR
	private String[] appArgs;

	/**
	 * Creates the frame, keeping the application arguments for the chosen mode.
	 */
	public ModeSelectionFrame(String[] args) {
		super();
		appArgs = args;
		initialize();
	}

	private void initialize() {
        
		// getJContentPane creates the BorderLayout panel lazily, so this call and later
		// getContentPane calls use the same panel.
		this.setContentPane(getJContentPane());
		this.setTitle("IBM iSCSI Configuration Manager 2.3.2");           
        this.setResizable(false);
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers a 400 by 200 window: on a 1280 by 1024 screen the corner lands at (440, 412).
        this.setLocation((screenSize.width-400)/2,(screenSize.height-200)/2);

        Font labelFont, compFont;

        //Set the both Look and Feel to Java and for this Frame
        try {
            // Must run before the buttons are constructed, because the fonts put into UIManager
            // only reach components created afterwards.
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
            labelFont = new Font("Tahoma", Font.BOLD, 12);
            compFont = new Font("Tahoma", Font.PLAIN, 11);
            UIManager.put("Label.font", labelFont);
            UIManager.put("Button.font",compFont);
            UIManager.put("RadioButton.font",compFont);
        } catch (Exception e) {
            System.out.println("InitiatorWizardGenerator: Using Alternative Look and Feel");
        }
        
        advancedConfigRadioButton = new JRadioButton("Advanced Configuration",false);
        // Quick Configuration starts selected, and the button group allows only one selection at a
        // time.
        quickConfigRadioButton = new JRadioButton("Quick Configuration",true);
        modeButtonGroup = new ButtonGroup();
        modeButtonGroup.add(advancedConfigRadioButton);
        modeButtonGroup.add(quickConfigRadioButton);
        
        radioButtonPanel = new JPanel();
        radioButtonPanel.setLayout(new BoxLayout(radioButtonPanel,BoxLayout.X_AXIS));
        radioButtonPanel.add(Box.createHorizontalGlue());
        radioButtonPanel.add(quickConfigRadioButton);
        radioButtonPanel.add(Box.createHorizontalGlue());
        radioButtonPanel.add(advancedConfigRadioButton);
        radioButtonPanel.add(Box.createHorizontalGlue());
       
        nextBtn = new JButton("Next");
        nextBtn.setAlignmentX(0.0F);
        nextBtn.setMaximumSize(new Dimension(80, 25));
        nextBtn.setMinimumSize(new Dimension(80, 25));
        nextBtn.setPreferredSize(new Dimension(80, 25));
        nextBtn.addActionListener(this);
        nextBtn.setActionCommand(nextBtnActionCommand);
        
        btnPanel = new JPanel();
        btnPanel.setLayout(new BoxLayout(btnPanel,BoxLayout.X_AXIS));
        btnPanel.add(Box.createHorizontalGlue());
        btnPanel.add(nextBtn);
        // Fixed 55-pixel strut keeps Next away from the right edge while the glue on its left
        // pushes it right.
        btnPanel.add(Box.createHorizontalStrut(55));
       
        modeSelectionPanel = new JPanel();
        modeSelectionPanel.setLayout(new BoxLayout(modeSelectionPanel,BoxLayout.Y_AXIS));
        // Fixed 400 by 100 so the centering arithmetic above matches the window's width.
        modeSelectionPanel.setPreferredSize(new Dimension(400,100));
        modeSelectionPanel.setMaximumSize(new Dimension(400,100));
        modeSelectionPanel.setMinimumSize(new Dimension(400,100));
        
        modeSelectionPanel.add(Box.createVerticalGlue());
        modeSelectionPanel.add(radioButtonPanel);
        modeSelectionPanel.add(Box.createVerticalGlue());
        modeSelectionPanel.add(btnPanel);
        modeSelectionPanel.add(Box.createVerticalGlue());
        
		// Added without a constraint, so BorderLayout places it in the center region.
		getContentPane().add(modeSelectionPanel);
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
		}
		return jContentPane;
	}

	public void actionPerformed(ActionEvent evt){
        // Only the Next command is handled; any other action event is ignored.
        if(nextBtnActionCommand.equals(evt.getActionCommand())){  	
               nextBtnAction();
        }
    }

	final void nextBtnAction(){
		// Advanced hands control to InitiatorWizardGenerator; if neither button were selected,
		// nothing would happen and this frame would stay visible.
		if(advancedConfigRadioButton.isSelected()){
			setVisible(false);
			new InitiatorWizardGenerator(appArgs);
		} else if(quickConfigRadioButton.isSelected()){
			setVisible(false);
			QuickConfigFrame qcFrame = new QuickConfigFrame(appArgs);
			// pack sizes QuickConfigFrame from its components' preferred sizes before it is shown.
			qcFrame.pack();
			qcFrame.setVisible(true);
		}
	}
}
