/*
 * Attaches daughter-card entries to the cards of each blade assembly, using the blade summary that
 * the factory returns for the assembly's slot. For a collection, each assembly is processed in
 * turn, and a failure on one is logged so the rest still run. For each assembly, the two static
 * lookups turn the summary's five daughter-card type bytes and one high-speed type byte into
 * DaughterCardInformation objects, or null when a card is not installed. These are then added as
 * children of the assembly's first, second or third card, in a layout chosen from the machine type
 * model or from the first card's component function.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.bladecenter.AbstractCardInformation;
import com.ibm.sysmgt.lib.bladecenter.BladeAssembly;
import com.ibm.sysmgt.lib.bladecenter.DaughterCardInformation;
import com.ibm.sysmgt.lib.comm.MachineTypeModel;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

import java.util.Collection;
import java.util.Iterator;

class HackDaughterCardInfoProvider implements DaughterCardInfoProviderInterface
{

	/**
	 * Supplies the BladeSummary for each assembly, looked up by present slot; it is set once in
	 * the constructor.
	 */
	protected final DCBladeCenterFactory factory;


	HackDaughterCardInfoProvider(DCBladeCenterFactory _factory)
	{
		this.factory = _factory;
	}


	/**
	 * Each element is cast to BladeAssembly. An empty collection only logs a count of zero.
	 */
	public void addDaughterCards(Collection c) throws SPException
	{
		if(ASMLog.getVerboseEnabled())
		{
			StringBuffer strbuf=new StringBuffer("LIB - DC.BC -- HackDaughterCardInfoProvider.addDaughterCards()");
			strbuf.append("entered for ");
			strbuf.append(c.size());
			strbuf.append(" assemblies.");
			ASMLog.verbose.println(strbuf);
		}

		Iterator i = c.iterator();
		BladeAssembly assembly=null;
		while( i.hasNext() )
		{
			assembly=(BladeAssembly)i.next();
            // The SPException is caught inside the loop, so one failing assembly is only logged
            // and does not stop the remaining assemblies.
            try {
                addDaughterCards(assembly);
            } catch (SPException spe) {
                if(ASMLog.getWarningEnabled())
                {
                    StringBuffer strbuf=new StringBuffer("LIB - DC.BC -- HackDaughterCardInfoProvider.addDaughterCards() failed for assembly ");
                    strbuf.append(assembly.getPresentSlot());
                    ASMLog.warning.println(strbuf);
                }
                if(ASMLog.getVerboseEnabled() )
                {
                    AbstractCardInformation.printOn(assembly, ASMLog.verbose);
                }
            }

		}
	}


	/**
	 * Card 0 must exist; cards 1 and 2 are optional and decide where the daughter cards can go.
	 */
	public void addDaughterCards(BladeAssembly assembly) throws SPException
	{
		String logPrefix="LIB - DC.BC -- HackDaughterCardInfoProvider.addDaughterCards()";

		if(ASMLog.getVerboseEnabled())
		{
			StringBuffer strbuf=new StringBuffer(logPrefix+" entered for assembly in present slot ");
			strbuf.append(assembly.getPresentSlot());
			ASMLog.verbose.println(strbuf);
		}


		BladeSummary summary=factory.getBladeSummary(assembly.getPresentSlot());
		MachineTypeModel mtm=assembly.getMachineTypeModel();

		// Card 0 is read outside the try, so a DestinationInvalidException for it reaches the
		// caller.
		AbstractCardInformation card=assembly.getInfoRelative(0);
		AbstractCardInformation secondCard=null;
		AbstractCardInformation thirdCard=null;
		AbstractCardInformation fourthCard=null;
		AbstractCardInformation hsCard=null;
		try
		{
			// If card 1 is missing, the exception also skips the read of card 2, so both stay
			// null; if only card 2 is missing, secondCard keeps its value.
			secondCard=assembly.getInfoRelative(1);
			thirdCard=assembly.getInfoRelative(2);
		}
		catch(DestinationInvalidException dix) { }

		// The high-speed card goes on the last card that exists; for example, with cards 0 and 1
		// only, hsCard is secondCard.
		if(null==secondCard)
			hsCard=card;
		else if(null==thirdCard)
			hsCard=secondCard;
		else
			hsCard=thirdCard;

		// Slots 0-4 hold daughter cards 1-5 in summary order, and each is null when its type byte
		// is 0; the index argument is 1-5 here and 6 for the high-speed card.
		DaughterCardInformation[] daughters=new DaughterCardInformation[5];
		daughters[0]=getComponentFunctionForSummaryDCType(summary.daughterCard1Type,(byte)1);
		daughters[1]=getComponentFunctionForSummaryDCType(summary.daughterCard2Type,(byte)2);
		daughters[2]=getComponentFunctionForSummaryDCType(summary.daughterCard3Type,(byte)3);
		daughters[3]=getComponentFunctionForSummaryDCType(summary.daughterCard4Type,(byte)4);
		daughters[4]=getComponentFunctionForSummaryDCType(summary.daughterCard5Type,(byte)5);
		DaughterCardInformation hsDaughter=getComponentFunctionForSummaryHSDCType(summary.hsdc1Type,(byte)6);

		DaughterCardInformation kvmDaughter=null;
		// The cKVM entry uses index 7 and fixed function and subfunction values instead of a type
		// lookup.
		if(summary.bCKVM)
		{
			// cKVM daughter card
			kvmDaughter=new DaughterCardInformation((byte)7);
			if(null!=kvmDaughter)
			{
				kvmDaughter.setComponentFunction((byte)56);
				kvmDaughter.setComponentSubfunction((byte)1);
			}
		}


		// Without a machine type model, this layout needs a second card and a first card whose
		// component function is 0x4; with a model, the type "8839" alone selects it.
		boolean isMcCarran=false;
		if(null==mtm)
		{
			byte compFunc=card.getComponentFunction();
			if(null!=secondCard &&
				compFunc==(byte)0x4)
				isMcCarran=true;
		}
		else if(mtm.getType().equals("8839"))
			isMcCarran=true;

		// Falls back to the default layout when the isMcCarran layout cannot hold the cards: there
		// is no second card, or there is no third card while dc3 or dc4 is present. For example,
		// cards 0 and 1 with dc3 installed take the default layout.
		if(isMcCarran && (null==secondCard || (null==thirdCard && (null!=daughters[2] || null!=daughters[3]))))
		{
			ASMLog.warning.println(logPrefix+" warning... unexpected scenario");
			isMcCarran=false;
		}


		// relativeIndex numbers the children within the current card and is reset to 0 whenever
		// card changes. It is advanced even when a daughter card is absent, so dc2 keeps index 1
		// when dc1 is missing.
		byte relativeIndex=0;
		if(isMcCarran)
		{
			// These verbose lines print without the getVerboseEnabled check used elsewhere.
			ASMLog.verbose.println(logPrefix+" will add dc1-2 (if present) to assembly's 2nd card");
			ASMLog.verbose.println(logPrefix+" will add dc3-4 (if present) to assembly's 3rd card");

			// dc1 and dc2 go on the second card; in this layout dc5, cKVM and the high-speed card
			// are never attached.
			card=secondCard;

			if(null!=daughters[0])
			{
				daughters[0].setRelativeIndex(relativeIndex);
				card.addChild(daughters[0]);
				ASMLog.verbose.println(logPrefix+" added dc1");
			}
			relativeIndex++;

			if(null!=daughters[1])
			{
				daughters[1].setRelativeIndex(relativeIndex);
				card.addChild(daughters[1]);
				ASMLog.verbose.println(logPrefix+" added dc2");
			}
			relativeIndex++;

			// When there is no third card, dc3 and dc4 are skipped; the fallback check above lets
			// this branch run only when both are null.
			if(null!=thirdCard)
			{
				card=thirdCard;
				relativeIndex=0;

				if(null!=daughters[2])
				{
					daughters[2].setRelativeIndex(relativeIndex);
					card.addChild(daughters[2]);
					ASMLog.verbose.println(logPrefix+" added dc3");
				}
				relativeIndex++;

				if(null!=daughters[3])
				{
					daughters[3].setRelativeIndex(relativeIndex);
					card.addChild(daughters[3]);
					ASMLog.verbose.println(logPrefix+" added dc4");
				}
				relativeIndex++;
			}
		}
		else
		{
			ASMLog.verbose.println(logPrefix+" will add dc1 and cKVM (if present) to assembly's 1st card");
			ASMLog.verbose.println(logPrefix+" will add dc2-3 (if present) to assembly's 2nd card");
			ASMLog.verbose.println(logPrefix+" will add dc4-5 (if present) to assembly's 3rd card");

			// Default layout: dc1 and cKVM go on the first card at indices 0 and 1, dc2-3 on the
			// second card, and dc4-5 on the third.
			if(null!=daughters[0])
			{
				daughters[0].setRelativeIndex(relativeIndex);
				card.addChild(daughters[0]);
				ASMLog.verbose.println(logPrefix+" added dc1");
			}
			relativeIndex++;

			if(null!=kvmDaughter)
			{
				kvmDaughter.setRelativeIndex(relativeIndex);
				card.addChild(kvmDaughter);
				ASMLog.verbose.println(logPrefix+" added cKVM dc");
			}
			relativeIndex++;

			// Without a second card, dc2-5 have no place and are only reported with a warning.
			if(null==secondCard)
			{
				if(null!=daughters[1] || null!=daughters[2] ||null!=daughters[3] || null!=daughters[4])
					ASMLog.warning.println(logPrefix+" doesn't obey dc topology rules... some dc info will be ignored");
			}
			else
			{
				card=secondCard;
				relativeIndex=0;

				if(null!=daughters[1])
				{
					daughters[1].setRelativeIndex(relativeIndex);
					card.addChild(daughters[1]);
					ASMLog.verbose.println(logPrefix+" added dc2");
				}
				relativeIndex++;

				if(null!=daughters[2])
				{
					daughters[2].setRelativeIndex(relativeIndex);
					card.addChild(daughters[2]);
					ASMLog.verbose.println(logPrefix+" added dc3");
				}
				relativeIndex++;

				if(null==thirdCard)
				{
					if(null!=daughters[3] ||null!=daughters[4])
						ASMLog.warning.println(logPrefix+" doesn't obey dc topology rules... some dc info will be ignored");
				}
				else
				{
					card=thirdCard;
					relativeIndex=0;

					if(null!=daughters[3])
					{
						daughters[3].setRelativeIndex(relativeIndex);
						card.addChild(daughters[3]);
						ASMLog.verbose.println(logPrefix+" added dc4");
					}
					relativeIndex++;

					if(null!=daughters[4])
					{
						daughters[4].setRelativeIndex(relativeIndex);
						card.addChild(daughters[4]);
						ASMLog.verbose.println(logPrefix+" added dc5");
					}
					relativeIndex++;
				}
			}

			// relativeIndex is 2 in every path here, because each card used takes two positions.
			// For example, with three cards the high-speed entry gets index 2 on the third card.
			if(null!=hsDaughter)
			{
				hsDaughter.setRelativeIndex(relativeIndex);
				hsCard.addChild(hsDaughter);
				ASMLog.verbose.println(logPrefix+" added high-speed dc");
			}
		}
	}


	/**
	 * Type 0 returns null. Types 1-6 and 9 each set their own function. Any other type logs a
	 * warning but still returns an entry with function 0xFF and subfunction 0x20. The subfunction
	 * is 0x20 for every type except 9, which uses 0x00.
	 */
	public static DaughterCardInformation getComponentFunctionForSummaryDCType(byte dcType,byte index)
	{
		byte compFunc=(byte)0xFF;
		byte compSubfunc=(byte)0x20;
		switch(dcType)
		{
			case 0:
				if(ASMLog.getVerboseEnabled())
				{
					StringBuffer strbuf=new StringBuffer("LIB - DC.BC -- HackDaughterCardInfoProvider.getComponentFunctionForSummaryDCType() card index ");
					strbuf.append(index);
					strbuf.append(" is not installed.");
					ASMLog.verbose.println(strbuf);
				}
				return null;
			case 1:
				compFunc=(byte)0x21;
				break;
			case 2:
				compFunc=(byte)0x22;
				break;
			case 3:
				compFunc=(byte)0x2F;
				break;
			case 4:
				compFunc=(byte)0x2E;
				break;
			case 5:
				compFunc=(byte)0x24;
				break;
			case 6:
				compFunc=(byte)0x30;
				break;
			case 9:
				compFunc=(byte)0x3b;
				compSubfunc=(byte)0x00;
				break;
			// There is no return here, so an unknown type falls through and still builds an entry
			// with the default values.
			default:
				if(ASMLog.getWarningEnabled())
				{
					StringBuffer strbuf=new StringBuffer("LIB - DC.BC -- HackDaughterCardInfoProvider.getComponentFunctionForSummaryDCType() card index ");
					strbuf.append(index);
					strbuf.append(" unrecognized dcType = ");
					strbuf.append(dcType);
					ASMLog.warning.println(strbuf);
				}
		}

		if(ASMLog.getInfoEnabled())
		{
			StringBuffer strbuf=new StringBuffer("LIB - DC.BC -- HackDaughterCardInfoProvider.getComponentFunctionForSummaryDCType() index ");
			strbuf.append(index);
			strbuf.append(", component function = ");
			strbuf.append(compFunc);
			strbuf.append(", component subfunction = ");
			strbuf.append(compSubfunc);
			ASMLog.info.println(strbuf);
		}

		DaughterCardInformation info=new DaughterCardInformation(index);
		if(null!=info)
		{
			info.setComponentFunction(compFunc);
			info.setComponentSubfunction(compSubfunc);
		}
		return info;
	}


	/**
	 * Follows the same scheme for the high-speed type byte: 0 gives null, types 1, 2, 5, 6 and 8
	 * share function 0x2B and differ only in subfunction, and other types keep the 0xFF/0x20
	 * defaults with a warning.
	 */
	public static DaughterCardInformation getComponentFunctionForSummaryHSDCType(byte dcType,byte index)
	{
		byte compFunc=(byte)0xFF;
		byte compSubFunc=(byte)0x20;
		switch(dcType)
		{
			case 0:
				if(ASMLog.getVerboseEnabled())
				{
					StringBuffer strbuf=new StringBuffer("LIB - DC.BC -- HackDaughterCardInfoProvider.getComponentFunctionForSummaryHSDCType() card index ");
					strbuf.append(index);
					strbuf.append(" is not installed.");
					ASMLog.verbose.println(strbuf);
				}
				return null;
			case 1:
				compFunc=(byte)0x2B;
				compSubFunc=(byte)0x40;
				break;
			case 2:
				compFunc=(byte)0x2B;
				compSubFunc=(byte)0x50;
				break;
			case 5:
				compFunc=(byte)0x2B;
				compSubFunc=(byte)0x10;
				break;
			case 6:
				compFunc=(byte)0x2B;
				compSubFunc=(byte)0x60;
				break;
			case 8:
				compFunc=(byte)0x2B;
				compSubFunc=(byte)0x30;
				break;
			default:
				if(ASMLog.getWarningEnabled())
				{
					StringBuffer strbuf=new StringBuffer("LIB - DC.BC -- HackDaughterCardInfoProvider.getComponentFunctionForSummaryHSDCType() card index ");
					strbuf.append(index);
					strbuf.append(" unrecognized dcType = ");
					strbuf.append(dcType);
					ASMLog.warning.println(strbuf);
				}
		}

		// This info message logs only the function, not the subfunction.
		if(ASMLog.getInfoEnabled())
		{
			StringBuffer strbuf=new StringBuffer("LIB - DC.BC -- HackDaughterCardInfoProvider.getComponentFunctionForSummaryHSDCType() index ");
			strbuf.append(index);
			strbuf.append(", component function = ");
			strbuf.append(compFunc);
			ASMLog.info.println(strbuf);
		}

		DaughterCardInformation info=new DaughterCardInformation(index);
		if(null!=info)
		{
			info.setComponentFunction(compFunc);
			info.setComponentSubfunction(compSubFunc);
		}
		return info;
	}


}
