package com.ibm.sysmgt.lib.libconfig;

/**
 * One dial-in (login) user entry of a service processor, as DialinConfigProviderInterface reads and
 * writes it whole.
 */
public class DialinConfig {
}
