package com.ibm.iSCSIWiz.initiatorwizard;

/**
 * Starts the Advanced wizard: one database (settings folder from ICMMain.appDataPath or from the
 * single argument, as QuickConfigFrame takes it) and the pages, shown by InitiatorWizardHelper.
 */
public class InitiatorWizardGenerator {

	public InitiatorWizardGenerator(String[] args, int serverType) {
		wizardDataBase dataBase = new wizardDataBase();
		dataBase.setRunServerType(serverType);
		if (ICMMain.appDataPath != null) {
			dataBase.setConfigFileDir(ICMMain.appDataPath);
		}
		if (args.length == 1) {
			dataBase.setConfigFileDir(args[0]);
		}
		Object[] pages = { new LicenseFrame(), new WelcomeFrame(dataBase),
				new InitialLoginFrame("Initial Login", serverType), new TargetCreationFrame(),
				new InitiatorCreationFrame(), new ServerCreationFrame(serverType),
				new InitTargMappingFrame(), new InitiatorTabbedFrame(), new SelectDownLoadFrame() };
		// The helper is a modal dialog: this returns when the wizard closes.
		new InitiatorWizardHelper(pages, dataBase, null);
	}
}
