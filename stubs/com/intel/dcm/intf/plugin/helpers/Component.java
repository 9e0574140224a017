// Stand-in for the host's health components.
package com.intel.dcm.intf.plugin.helpers;

public enum Component
{
	SYSTEM, RAID
}
