// Stand-in for the host's inventory item status.
package com.intel.dcm.intf.plugin.helpers;

public enum EntityInventoryItemStatus
{
	VALID, INVALID
}
