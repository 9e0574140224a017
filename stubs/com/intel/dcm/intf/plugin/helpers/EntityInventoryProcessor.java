// Stand-in for the host's processor inventory.
package com.intel.dcm.intf.plugin.helpers;

public class EntityInventoryProcessor
{
	public EntityInventoryItemStatus status;
	public EntityInventoryProcessorCore[] cores;
	public int count;

	public EntityInventoryProcessor(EntityInventoryItemStatus status, EntityInventoryProcessorCore[] cores, int count)
	{
		this.status = status;
		this.cores = cores;
		this.count = count;
	}
}
