// Stand-in for the host's network inventory.
package com.intel.dcm.intf.plugin.helpers;

public class EntityInventoryNetwork
{
	public EntityInventoryItemStatus status;
	public int nicCount;
	public EntityInventoryNetworkNIC[] nics;

	public EntityInventoryNetwork(EntityInventoryItemStatus status, int nicCount, EntityInventoryNetworkNIC[] nics)
	{
		this.status = status;
		this.nicCount = nicCount;
		this.nics = nics;
	}
}
