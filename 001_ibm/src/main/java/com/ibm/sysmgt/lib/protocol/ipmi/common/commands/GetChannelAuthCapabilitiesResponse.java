/*
 * Decodes the eight-byte response to Get Channel Authentication Capabilities. getInstance
 * validates NetFn, command and length, and it keeps the caller's extended-capabilities flag, which
 * gates every IPMI 2.0 reading. isV2Target tests that flag first, and the session query, the Kg
 * query and the mapping of bit 7 all depend on isV2Target. The list of enabled authentication
 * types is built lazily from the support byte on the first call to getEnabledAuthenticationTypes.
 * It is then cached in a field that the membership test and printOn reuse.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.DisplayMappings;
import com.ibm.util.debug.ASMLog;

import java.io.PrintStream;

/**
 * IPMI v1.5 Get Channel Authentication Capabilities command response class.
 */
public class GetChannelAuthCapabilitiesResponse extends IPMIResponse
{
    /**
     * Factory method.
     *
     * @param genericResp  The generic IPMI response object from which
     *                     Get Channel Authentication Capabilities data is extracted.
     * @param extendedCapabilities Flag satisfies IPMI2.0 (not 1.5) 
     *                             V2 auth compatibility check 
     * @returns            The specific object derived from the
     *                     generic response object.
     * @throws SPException if command exception occurs.
     */
    public static GetChannelAuthCapabilitiesResponse getInstance(
                IPMIResponse genericResp, boolean extendedCapabilities)
           throws SPException
    {

        // Anything other than NetFn 7 with command 56 (0x38) is rejected as a reply to a different
        // command.
        if ( genericResp.getNetFn() != (byte) 7 ||
             genericResp.getCmd() != (byte) 56)
        {
            throw new CmdMismatchException();
        }

        // The length of 8 is required only on success; failed replies skip this check and go on to
        // the completion-code mapping.
        if ( genericResp.getCompletionCode() == 0 &&
             genericResp.getResponseLength() != LENGTH_DATA)
        {
            throw new CmdInvalidException( "GetChannelAuthCapabilitiesResponse() invalid response length" );
        }

        /* create this channels response object */
        GetChannelAuthCapabilitiesResponse myresp = new GetChannelAuthCapabilitiesResponse( genericResp, extendedCapabilities );

        myresp.cmdSpecificCompletionCodeToException();

        return myresp;
    }

    /**
     * Protected (for post construction init) constructor.
     *
     * @param resp    The generic IPMI response object from which
     *                IPMI 1.5 Get Channel Authentication Capabilities
     *                data is extracted.
     */
    protected GetChannelAuthCapabilitiesResponse (IPMIResponse resp, boolean extendedCapabilities)
    {
        super( resp);
        // This flag must be set before any accessor runs, because isV2Target and everything built
        // on it read it.
        bExtendedCapabilities = extendedCapabilities;
    }

    /**
     * Gets channel number for this channel.
     */
    public byte getChannelNumber ()
    {
        return (responseData[responseOffset + OFFSET_CHANNEL]);
    }

    /**
     *
     * check if this BMC is v2 compatible
     */
    public boolean isV2Target ()
    {
       // The byte is sign-extended to int, so masking with 0xffffff80 is nonzero exactly when bit
       // 7 is set. For example, 0x94 becomes 0xFFFFFF94 and gives a nonzero result, while 0x14
       // gives 0. Without the extended flag the result is false whatever the byte holds.
       if (bExtendedCapabilities) 
           return (responseData[responseOffset + OFFSET_AUTH_TYPE_SUPPORT] & 0xffffff80) != 0;
        else 
           return false;
    }

    public boolean isV2SessionSupported ()
    {
      // For a target that is not IPMI 2.0 this returns false without reading the extended
      // capability byte at offset 3.
      if(isV2Target ())
      {
        /* v2 sessions supported if the IPMI 2.0 support bit is set */
        return (responseData[responseOffset + OFFSET_EXT_CAP] & MASK_EXTCAP_V2_SESSION) != 0;
      }
      else
        return false;
    }

    public boolean isV2KgRequired ()
    {
      // The Kg bit lives in the anonymous login status byte at offset 2, not in the extended
      // capability byte.
      if(isV2Target ())
      {
        /* v2 KG required if the IPMI 2.0 support kg bit is set */
        return (responseData[responseOffset + OFFSET_ANON_LOGIN_STATUS] & MASK_ANON_KG_SET) !=0 ;
      }
      else
        return false;
    }


    /**
     * Used only by getEnabledAuthenticationTypes()
     */
    protected void initAuthenticationTypeEnables ()
    {
        String  logPrefix = "LIB - IPMI.COMM -- GetChannelAuthCapabilitiesResponse.setAuthenticationTypeEnables()";
        byte    enables = responseData[responseOffset + OFFSET_AUTH_TYPE_SUPPORT];
        // The array is sized to the number of set bits, so count can never pass its length. The
        // loop may also stop early once every set bit has been mapped.
        int     length = numberOfBitsTurnedOn(enables),
                count = 0;
        byte    mask = 0x01;

        enabledAuthenticationTypes = new byte[length];
        for(int i = 0; (i < 8) && (count < length); i++)
        {
            // The byte mask is compared after promotion to int. At i=7 the mask is (byte)0x80,
            // that is -128, and -128 & enables equals -128 only when enables has bit 7 set, so the
            // sign bit is handled like the others.
            if (mask == (mask & enables))
            {
                // Map each enabled bit to its authentication type code.
                switch (mask)
                {
                    // Each bit position maps to a type code; for support byte 0x14, bits 0x04 and
                    // 0x10 give the array {2, 4}. Bits 0x08 and 0x40 both map to code 3.
                    case 0x01:
                        enabledAuthenticationTypes[count++] = 0;
                        ASMLog.verbose.println(logPrefix + " 'none' authentication is supported.");
                        break;
                    case 0x02:
                        enabledAuthenticationTypes[count++] = 1;
                        ASMLog.verbose.println(logPrefix + " MD2 authentication is supported.");
                        break;
                    case 0x04:
                        enabledAuthenticationTypes[count++] = 2;
                        ASMLog.verbose.println(logPrefix + " MD5 authentication is supported.");
                        break;
                    case 0x08:
                        enabledAuthenticationTypes[count++] = 3;
                        ASMLog.verbose.println(logPrefix + " reserved bit is on.");
                        break;
                    case 0x40:
                        enabledAuthenticationTypes[count++] = 3;
                        ASMLog.verbose.println(logPrefix + " reserved bit is on.");
                        break;
                    case 0x10:
                        enabledAuthenticationTypes[count++] = 4;
                        ASMLog.verbose.println(logPrefix + " straight password authentication is supported.");
                        break;
                    case 0x20:
                        enabledAuthenticationTypes[count++] = 5;
                        ASMLog.verbose.println(logPrefix + " OEM authentication is supported.");
                        break;
                    // Bit 7 maps to code 6 only for a 2.0 target; otherwise it is recorded as code
                    // 3.
                    case (byte) 0x80:
                        if (isV2Target())
                        {
                          enabledAuthenticationTypes[count++] = 6;
                          ASMLog.verbose.println(logPrefix + " RMCP+ authentication is supported.");
                          break;
                        }
                        else
                        {
                          enabledAuthenticationTypes[count++] = 3;
                          ASMLog.verbose.println(logPrefix + " reserved bit is on.");
                          break;
                        }
                    default:
                        ASMLog.error.println(logPrefix + " Unknown bit turned on.");
                        break;
                }
            }
            // The compound shift keeps mask a byte, so 0x40 shifted becomes (byte)0x80 for the
            // final pass.
            mask <<= 1;
        }
    }

    /**
     * Gets a byte array of authentication type enables.
     *
     * @returns    A byte array of authentication type codes.
     */
    public byte[] getEnabledAuthenticationTypes ()
    {
        // A null field marks the list as not yet built; after the first call, later calls return
        // the same cached array.
        if (enabledAuthenticationTypes == null)
        {
            initAuthenticationTypeEnables();
        }

        return (enabledAuthenticationTypes);
    }

    /**
     * Indicates whether or not a given authentication type is enabled.
     *
     * @param authenticationType    The authentication type constant.
     * @returns                     true if enabled, false if not.
     */
    public boolean isEnabledAuthenticationType (byte authenticationType)
    {
        byte[]  enabledAuthTypes = getEnabledAuthenticationTypes();

        for (int i = 0; i < enabledAuthTypes.length; i++)
        {
            if (enabledAuthTypes[i] == authenticationType)
            {
                return (true);
            }
        }

        return (false);
    }

    public boolean getNonNullUsernameEnabled ()
    {
        byte anonymousLoginStatus = responseData[responseOffset + OFFSET_ANON_LOGIN_STATUS];

        // Each anonymous login flag is a single bit of byte 2: 0x04 for non-null usernames, 0x02
        // for null usernames and 0x01 for anonymous login. Byte 0x05 therefore reports non-null
        // usernames and anonymous login as enabled.
        return (MASK_ANON_NON_NULL_USERNAME == (anonymousLoginStatus & MASK_ANON_NON_NULL_USERNAME) );
    }

    public boolean getNullUsernameEnabled ()
    {
        byte anonymousLoginStatus = responseData[responseOffset + OFFSET_ANON_LOGIN_STATUS];

        return (MASK_ANON_NULL_USERNAME == (anonymousLoginStatus & MASK_ANON_NULL_USERNAME) );
    }

    public boolean getAnonymousLoginEnabled ()
    {
        byte anonymousLoginStatus = responseData[responseOffset + OFFSET_ANON_LOGIN_STATUS];

        return (MASK_ANON_LOGIN == (anonymousLoginStatus & MASK_ANON_LOGIN) );
    }

    public static int numberOfBitsTurnedOn (byte b)
    {
        int     available = 0;
        byte    mask = 0x01;

        // Counts the set bits in all eight positions. The byte mask turns negative at bit 7, but
        // the int comparison still matches because both sides are sign-extended, so 0x94 counts 3.
        for (int i = 0; i < 8; i++)
        {
            if (mask == (b & mask))
            {
                available++;
            }
            mask <<= 1;
        }

        return (available);
    }

    public void printOn (PrintStream out)
    {
        super.printOn( out);

        out.println("Capabilities for channel " + getChannelNumber());

        // The 2.0 lines are printed only for a 2.0 target, which matches the gating in the
        // accessors.
        if (isV2Target())
        {
            out.println("Compatibility = IPMI 2.0");
            out.println("IPMI 2.0 Session = " + isV2SessionSupported());
            out.println("IPMI 2.0 Shared Key Required = " + isV2KgRequired());
        }
        else out.println("Compatibility = IPMI 1.5");

        out.println("anonymous login enabled = " + getAnonymousLoginEnabled());
        out.println("non-null username enabled = " + getNonNullUsernameEnabled());
        out.println("null username enabled = " + getNullUsernameEnabled());

        out.println("Supported authentication types: ");

        // Printing calls the lazy builder, so it also fills the cached list.
        byte[]  types = getEnabledAuthenticationTypes();
        for( int i = 0; i < types.length; i++)
        {
            out.println("\t" + DisplayMappings.DBG_getDisplayStringForAuthenticationType( types[i]));
        }
    }

    /**
     * These offsets are relative to responseOffset; LENGTH_DATA of 8 is the exact body size
     * getInstance accepts on success.
     */
    protected static final int OFFSET_CHANNEL = 0;
    protected static final int OFFSET_AUTH_TYPE_SUPPORT = 1;
    protected static final int OFFSET_ANON_LOGIN_STATUS = 2;
    protected static final int OFFSET_EXT_CAP = 3;
    protected static final int OFFSET_OEMID = 4;
    protected static final int OFFSET_OEM_AUX = 6;
    protected static final int LENGTH_DATA = 8;

    // 2.0 version to indicate if ExtCap field present
    boolean bExtendedCapabilities = false;  

    // masks for anonymous login types
    protected static final byte MASK_ANON_NON_NULL_USERNAME = (byte) 0x04;
    protected static final byte MASK_ANON_NULL_USERNAME = (byte) 0x02;
    protected static final byte MASK_ANON_LOGIN = (byte) 0x01;
    protected static final byte MASK_ANON_KG_SET = (byte) 0x20;

    // ext masks 
    protected static final byte MASK_EXTCAP_V2_SESSION = (byte) 0x02;

    protected byte[] enabledAuthenticationTypes = null;
}
