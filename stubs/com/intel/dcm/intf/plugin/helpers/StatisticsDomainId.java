// Stand-in for the host's statistics domains.
package com.intel.dcm.intf.plugin.helpers;

public enum StatisticsDomainId
{
	ENTIRE_PLATFORM, CPU, MEMORY, HPIO, DYNAMIC_CUPS_DATA
}
