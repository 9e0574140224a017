// Stand-in for the host's inventory entry of one RAID controller.
package com.intel.dcm.intf.plugin.helpers;

public class EntityInventoryStorageRAIDHealth
{
	public EntityInventoryItemStatus status = EntityInventoryItemStatus.INVALID;
	public String RAIDHealth;
	public String RAIDState;

	public void setRAIDHealth(String value)
	{
		RAIDHealth = value;
	}

	public void setRAIDState(String value)
	{
		RAIDState = value;
	}

	public void setRAIDInformationStatus(EntityInventoryItemStatus value)
	{
		status = value;
	}
}
