/*
 * Declares get and set access to each field of an IPMI message packet, on top of the session
 * packet interface, in the IPMI message order from responder address to the second checksum.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

/**
 * This interface declares the methods that can be used for accessing and manipulating an
 * IPMI message packet.
 */

public interface IPMIMessagePacket extends IPMISessionPacket {
    int getResponderSlaveAddress();

    void setResponderSlaveAddress(int addr);

    int getNetworkFunctionCode();

    void setNetworkFunctionCode(int netFunc);

    int getResponderLUN();

    void setResponderLUN(int lun);

    /**
     * In IPMI, this checksum covers the responder address and the network function and LUN byte.
     */
    int getFirstCheckSum();

    void setFirstCheckSum(int csum);

    int getRequesterAddress();

    void setRequesterAddress(int addr);

    int getRequesterSeqNum();

    void setRequesterSeqNum(int seqNum);

    int getRequesterLUN();

    void setRequesterLUN(int lun);

    int getCommand();

    void setCommand(int cmd);

    int getCompletionCode();

    void setCompletionCode(int cc);

    /**
     * Only getters exist for the message data, so this interface gives no way to change the data.
     */
    int getMessageDataOffset();

    int getMessageDataLength();

    byte[] getMessageData();

    int getSecondCheckSum();

    void setSecondCheckSum(int csum);
}
