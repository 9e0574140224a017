// Stand-in for the host's inventory entry of one disk.
package com.intel.dcm.intf.plugin.helpers;

public class EntityInventoryStorageDisk
{
	public EntityInventoryItemStatus status = EntityInventoryItemStatus.INVALID;
	public double capacityGB;
	public String interfaceType;
	public String mediaType;
	public String location;
	public String model;
	public String deviceName;
	public String serialNumber;

	public void setCapacityGB(double value)
	{
		capacityGB = value;
	}

	public void setInterfaceType(String value)
	{
		interfaceType = value;
	}

	public void setMediaType(String value)
	{
		mediaType = value;
	}

	public void setLocation(String value)
	{
		location = value;
	}

	public void setModel(String value)
	{
		model = value;
	}

	public void setDeviceName(String value)
	{
		deviceName = value;
	}

	public void setSerialNumber(String value)
	{
		serialNumber = value;
	}

	public void setDiskInformationStatus(EntityInventoryItemStatus value)
	{
		status = value;
	}
}
