// Stand-in for the host's inventory entry of one network port.
package com.intel.dcm.intf.plugin.helpers;

public class EntityInventoryNetworkNIC
{
	public EntityInventoryItemStatus status = EntityInventoryItemStatus.INVALID;
	public String macAddress;

	public void setMacAddress(String value)
	{
		macAddress = value;
	}

	public void setNetworkNICInformationStatus(EntityInventoryItemStatus value)
	{
		status = value;
	}
}
