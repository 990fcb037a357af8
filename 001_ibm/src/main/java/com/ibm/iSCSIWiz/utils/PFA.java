package com.ibm.iSCSIWiz.utils;

/*
 * PCI address (bus, device, function) of an initiator port.
 * A new PFA is unset: -1 in each field, which matches no real device.
 */
public class PFA
{
	private int bus = -1;
	private int device = -1;
	private int function = -1;

	public PFA()
	{
	}

	public int getBus()
	{ return bus; }

	public void setBus(int b)
	{ bus = b; }

	public int getDevice()
	{ return device; }

	public void setDevice(int d)
	{ device = d; }

	public int getFunction()
	{ return function; }

	public void setFunction(int f)
	{ function = f; }
}
