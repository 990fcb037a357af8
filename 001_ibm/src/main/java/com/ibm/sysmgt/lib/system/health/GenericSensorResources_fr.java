/*
 * Supplies French text through a ListResourceBundle. ResourceBundle.getBundle picks this class
 * when the requested locale's language is French, reads its key/value table through getContents,
 * and answers getString lookups from that table. The table holds component labels, status messages
 * with placeholders for a reading, and unit names. Keys missing here continue to the parent bundle
 * that getBundle chains behind this one. The only state is the single static table, which every
 * instance shares.
 */
package com.ibm.sysmgt.lib.system.health;

import java.util.ListResourceBundle;

/**
 * The _fr suffix is what matches this class to French, so a locale such as fr_CA falls back to it
 * when no closer bundle exists. Renaming the class breaks that match.
 */
public class GenericSensorResources_fr extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this on the first lookup and copies the pairs into its own map, so
	 * the table is read once per bundle instance. A null key or value in any row makes that load
	 * fail with NullPointerException.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
	
	static private final Object[][] contents =
	{
		{ "VOLT_ALT_AUX", "Auxiliaire" },
		{ "VAL_STAT_NORMAL", "Normal" },
		{ "VOLT_ALT_IO_STANDBY", "Veille E/S" },
		{ "VAL_STAT_UNDER_LOW_SOFT", "Seuil de fermeture graduelle trop bas, lecture en cours = {0} {1}" },
		{ "UNIT_RPM", "tr/mn" },
		{ "VAL_STAT_UNKNOWN", "Inconnu" },
		{ "LBL_TEMP_CPU_AREA", "Temp" + '\u00E9' + "rature dans la zone de l'unit" + '\u00E9' + " centrale" },
		{ "LBL_POWER_STATE", "Etat de l'alimentation" },
		{ "LBL_TEMP_IO_AREA", "Temp" + '\u00E9' + "rature de la zone des entr" + '\u00E9' + "es-sorties" },
		{ "VAL_STAT_UNDER_LOW_WARNING", "Limite inf" + '\u00E9' + "rieure d''avertissement d" + '\u00E9' + "pass" + '\u00E9' + "e, lecture en cours = {0} {1}" },
		{ "VAL_STAT_OFFLINE", "Hors ligne/Inconnu" },
		{ "LBL_FAN", "Ventilateur {0}" },
		{ "LBL_VOLT_SENSOR_ALTERNATE", "{0} {1} Capteur de tension" },
		{ "LBL_TEMP_PS", "Temp" + '\u00E9' + "rature de l''alimentation {0}" },
		{ "VAL_REDUNDANCY_REDUNDANT", "Redondant" },
		{ "VOLT_ALT_PCI", "PCI" },
		{ "LBL_PS", "Alimentation {0}" },
		{ "VAL_PRES_NOTPRESENT", "Non pr" + '\u00E9' + "sent" },
		{ "VAL_REDUNDANCY_NONREDUNDANT", "Non redondant" },
		{ "LBL_VOLT_PS", "Alimentation {0} {1} volts" },
		{ "VAL_STAT_UNDER_LOW_HARD", "Seuil de fermeture forc" + '\u00E9' + "e trop bas, lecture en cours = {0} {1} " },
		{ "VAL_STAT_OVER_HIGH_SOFT", "Seuil de fermeture graduelle trop " + '\u00E9' + "lev" + '\u00E9' + ", lecture en cours = {0} {1}" },
		{ "UNIT_MILLIVOLTS", "Millivolts" },
		{ "LBL_TEMP_CENTER_CARD", "Temp" + '\u00E9' + "rature de la carte centrale" },
		{ "UNIT_VOLTS", "Volts" },
		{ "LBL_VOLT_VRM", "R" + '\u00E9' + "gulateur de tension {0}" },
		{ "LBL_TEMP_BEM", "Temp" + '\u00E9' + "rature du module d'extension lame" },
		{ "UNIT_CELCIUS", "degr" + '\u00E9' + "s Celsius" },
		{ "VOLT_ALT_REMOTE", "Distant" },
		{ "VAL_EXP_EXPECTED", "Pr" + '\u00E9' + "vu" },
		{ "VAL_STAT_UNKNOWN_WITH_READING", "Lecture en cours = {0} {1}" },
		{ "VAL_STAT_OVER_HIGH_WARNING", "Seuil d''avertissement d" + '\u00E9' + "pass" + '\u00E9' + ", lecture en cours = {0} {1}" },
		{ "VOLT_ALT_IO", "ES" },
		{ "VAL_STAT_NORMAL_WITH_READING", "Lecture en cours, normal = {0} {1} " },
		{ "VAL_EXP_NOTEXPECTED", "Impr" + '\u00E9' + "vu" },
		{ "UNIT_PERCENT", "% de la valeur maximale" },
		{ "LBL_TEMP_AMBIENT", "Temp" + '\u00E9' + "rature ambiante" },
		{ "VAL_STAT_OVER_HIGH_HARD", "Seuil de fermeture forc" + '\u00E9' + "e trop " + '\u00E9' + "lev" + '\u00E9' + ", lecture en cours = {0} {1}" },
		{ "LBL_TEMP_MEM_AREA", "Temp" + '\u00E9' + "rature de la zone m" + '\u00E9' + "moire" },
		{ "VAL_STAT_STOPPED", "Arr" + '\u00EA' + "t" + '\u00E9' },
		{ "VAL_PRES_PRESENT", "Pr" + '\u00E9' + "sent" },
		{ "UNIT_UNKNOWN", "Unit" + '\u00E9' + "s inconnues" },
		{ "LBL_PS_REDUNDANCY", "Redondance du sous-syst" + '\u00E8' + "me d'alimentation" },
		{ "LBL_TEMP_CPU", "Temp" + '\u00E9' + "rature de l''unit" + '\u00E9' + " centrale {0} " },
		{ "LBL_VOLT_UNKNOWN", "Voltage inconnue" },
		{ "LBL_TEMP_UNKNOWN", "Temp" + '\u00E9' + "rature inconnue" },
		{ "VAL_STAT_FAILED", "Echec" },
		{ "VOLT_ALT_ALTERNATE", "Altern" + '\u00E9' },
		{ "LBL_VOLT_SENSOR", "{0} Capteur de tension" },
		{ "LBL_TEMP_PCI_AREA", "Temp" + '\u00E9' + "rature de la zone PCI" },
		{ "VAL_STAT_SPEED", "Vitesse actuelle = {0} {1}" },
		{ "LBL_TEMP_MGMT_PROC", "Temp" + '\u00E9' + "rature du processeur de support" },
		{ "LBL_TEMP_DASD", "Capteur thermique DASD {0}" },
		{ "UNIT_FAHRENHEIT", "degr" + '\u00E9' + "s Fahrenheit" },
		{ "LBL_VOLT_SYSTEM_BATTERY", "Voltage de la pile syst" + '\u00E8' + "me" },
		{ "LBL_VOLT_TERMINATOR", "Voltage du module de terminaison" },
		{ "LBL_TEMP_EXHAUST", "Temp" + '\u00E9' + "rature " + '\u00E9' + "puis" + '\u00E9' + "e" },
	};
}
