// Stand-in for the host's memory inventory.
package com.intel.dcm.intf.plugin.helpers;

public class EntityInventoryMemory
{
	public double totalGiB;
	public EntityInventoryItemStatus status;
	public EntityInventoryMemoryDimm[] dimms;

	public EntityInventoryMemory(double totalGiB, EntityInventoryItemStatus status, EntityInventoryMemoryDimm[] dimms)
	{
		this.totalGiB = totalGiB;
		this.status = status;
		this.dimms = dimms;
	}
}
