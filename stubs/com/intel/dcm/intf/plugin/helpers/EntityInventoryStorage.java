// Stand-in for the host's storage inventory.
package com.intel.dcm.intf.plugin.helpers;

public class EntityInventoryStorage
{
	public EntityInventoryStorageDisk[] disks;
	public int diskCount;
	public EntityInventoryStorageRAIDHealth[] raids;
	public int raidCount;
	public EntityInventoryItemStatus status;

	public EntityInventoryStorage(EntityInventoryStorageDisk[] disks, int diskCount,
			EntityInventoryStorageRAIDHealth[] raids, int raidCount, EntityInventoryItemStatus status)
	{
		this.disks = disks;
		this.diskCount = diskCount;
		this.raids = raids;
		this.raidCount = raidCount;
		this.status = status;
	}
}
