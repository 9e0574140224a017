// Stand-in for the host's inband OS types.
package com.intel.dcm.intf.plugin.helpers;

public enum InbandOSType
{
	UNKNOW, WINDOWS, LINUX, XEN, ESX;

	public String value()
	{
		return name();
	}
}
