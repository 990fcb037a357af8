/*
 * Displays a fixed license text in a read-only, word-wrapped text area inside a scroll pane, with
 * a small fixed gap below it. The text is one static string built when the class loads, and the
 * constructor does all of the setup. The panel has no methods to change the text afterward, so
 * every instance shows the same content. On first construction in a program run it also prints its
 * file identifier line to standard output.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * LicenseFrame shows the license information in a scrollable text area.
 */
public class LicenseFrame extends javax.swing.JPanel {

	private static String FILENAME = "com/ibm/iSCSIWiz/initiatorwizard/LicenseFrame.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN  = "07/03/01 02:01:44";
	/**
	 * Static, so the identifier prints once per program run no matter how many panels are created.
	 */
	private static boolean printversion = true;


	/**
	 * The text area holds the license string and the scroll pane wraps it; both are created once
	 * in the constructor.
	 */
	private javax.swing.JTextArea licenseTxt;
	private javax.swing.JScrollPane licensePane;
	/**
	 * Most paragraphs are long runs with no newlines, joined by string concatenation; only the
	 * explicit newline characters force line breaks, and the text area wraps everything else.
	 */
	private static String license =
		"LICENSE INFORMATION\n"+"\n"+
		"The Programs listed below are licensed under the following terms and conditions in addition to those of the International License Agreement for Non-Warranted Programs.\n\n"+
		"Program Name:  IBM Parameter Wizard v1.0\n"+
		"Program Number:  TECH PREVIEW\n"+
		"Authorization for Use on Home/Portable Computer:  You may not copy and use this Program on another computer without paying additional license fees.\n\n"+

		"Specified Operating Environment\n\n"+
		"The Program's specifications and specified operating environment information may be found in documentation accompanying the Program, if available, such as a read-me file, or other information published by IBM, such as an announcement letter or White Papers.\n\n"+

		"Third Party Code\n\n"+
		"The Program and future updates and fixpacks to the Program may contain certain third party components "+
		"which are provided to You under terms and conditions which are different from "+
		"this Agreement, or which require IBM or third parties that provide IBM products "+
		"(\"Third Parties\") to provide You with certain notices and/or information. "+
		"For each such third party component, either IBM or Third Parties will identify "+
		"such third party component in a \"README\" file (or in an updated \"README\" "+
		"file accompanying the fixpack or update), or in a file or files referenced in "+
		"such \"README\" files (and shall include any associated license agreement, "+
		"notices and other related information therein), or the third party component "+
		"will contain or be accompanied by its own license agreement (for example, "+
		"provided when installing or starting such component, or accompanying such "+
		"component in a file entitled \"README\", \"COPYING\", \"LICENSE\" or a "+
		"substantially similar title, or included among the Program's paper "+
		"documentation, if any). Your use of each third party component which contains "+
		"or is accompanied by its own license agreement, or for which IBM or Third "+
		"Parties have identified a license agreement in one of the above \"README\" files "+
		"(or in a file or files referenced therein), will be subject to the terms and "+
		"conditions of such other license agreement, and not this Agreement. By using "+
		"or not uninstalling such third party components after the initial installation "+
		"of such third party components (thereby giving You access to the applicable "+
		"license agreements, notices and information), You acknowledge and agree to all "+
		"such license agreements, notices and information, including those provided only "+
		"in the English language. You agree to review any updated \"README\" files which "+
		"accompany updates and fixpacks to the Program.\n" +
		"\n"+
		"The Program contains the following third party components:\n"+
		"Apache XML4J v4.4\n\n"+


		"Excluded Components\n\n"+
		"Notwithstanding the terms and conditions of any other agreement You may have "+
		"with IBM or any of its related or affiliated companies (collectively \"IBM\") "+
		"or with any of the third parties that provide IBM products (\"Third Parties\"), "+
		"the following terms and conditions apply to all \"Excluded Components\" identified "+
		"below: "+
		"(a) all Excluded Components are provided on an \"AS IS\" basis; "+
		"(b) IBM AND THIRD PARTIES DISCLAIM ANY AND ALL EXPRESS AND IMPLIED "+
		"WARRANTIES AND CONDITIONS INCLUDING, BUT NOT LIMITED TO, THE "+
		"WARRANTY OF NON-INFRINGEMENT OR INTERFERENCE AND THE IMPLIED "+
		"WARRANTIES AND CONDITIONS OF MERCHANTABILITY AND FITNESS FOR "+
		"A PARTICULAR PURPOSE; "+
		"(c) IBM and Third Parties will not be liable to You or indemnify You for "+
		"any claims related to the Excluded Components; and "+
		"(d) IBM and Third Parties will not be liable for "+
		"any direct, indirect, incidental, special, exemplary, punitive "+
		"or consequential damages with respect to the Excluded Components.\n\n\n"+


		"Program-unique Terms\n\n"+
		"Your authorized use of the Program is limited to installation and use on IBM eServer xSeries HS20 Blade servers which You own or lease.\n\n"+
		"Notwithstanding the Section of this Agreement titled \"Program Transfer\", You may not transfer, sublicense or assign your license rights under this Agreement.\n\n\n\n"+
		"D/N:  L-RHUY-######\n"+
		"P/N:  L-RHUY-######\n";

	/**
	 * All layout is done here, so the panel is complete as soon as it is constructed.
	 */
	public LicenseFrame() {

		if (printversion) {
			System.out.println(FILENAME + " " + CHECKIN);
			printversion = false; // only print version once in application
		}

		// setup frame
		licenseTxt = new JTextArea( license );
		// Style value 0x2 is Font.ITALIC, so the text is shown as 16-point italic serif.
		licenseTxt.setFont(new java.awt.Font("Serif", 0x2, 16));
		licenseTxt.setLineWrap(true);
		// Wrapping at word boundaries keeps words whole when the long paragraphs wrap.
		licenseTxt.setWrapStyleWord(true);
		// Read-only, so the user can scroll and select the text but cannot change it.
		licenseTxt.setEditable(false);
		licenseTxt.setOpaque(true);
		licenseTxt.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
		licenseTxt.setBackground(Color.white);
		// This limit is set on the text area itself; the component that this panel's BoxLayout
		// sizes is the scroll pane added below.
		licenseTxt.setMaximumSize(new java.awt.Dimension(400, 200));
		// Because line wrap is on, the text area tracks the viewport width, so the scroll pane
		// scrolls only vertically.
		licensePane = new JScrollPane( licenseTxt );

		// Y_AXIS stacks the children top to bottom in the order they are added: the scroll pane
		// first, then the spacer.
		setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

		// BoxLayout reads this alignment to center the scroll pane horizontally when it is
		// narrower than the panel.
		licensePane.setAlignmentX(CENTER_ALIGNMENT);
		this.add(licensePane);

		// A rigid area zero pixels wide and five tall keeps a fixed gap below the scroll pane that
		// does not stretch when the panel is resized.
		this.add(javax.swing.Box.createRigidArea(new Dimension(0,5)));

	}

}
