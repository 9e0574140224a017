// Stand-in for the host's health status names.
package com.intel.dcm.intf.plugin.helpers;

public class ComponentFaultHelper
{
	public enum HEALTHSTATUS
	{
		NORMAL, ERROR
	}
}
