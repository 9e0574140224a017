// Stand-in for the host's inventory entry of one DIMM.
package com.intel.dcm.intf.plugin.helpers;

public class EntityInventoryMemoryDimm
{
	public EntityInventoryItemStatus status = EntityInventoryItemStatus.INVALID;
	public int dimmSizeMB;
	public int freqMHz;
	public String dimmType;
	public String manufacturer;
	public String partNumber;
	public String socketLocator;

	public void setDimmSizeMB(int value)
	{
		dimmSizeMB = value;
	}

	public void setFreqMHz(int value)
	{
		freqMHz = value;
	}

	public void setDimmType(String value)
	{
		dimmType = value;
	}

	public void setManufacturer(String value)
	{
		manufacturer = value;
	}

	public void setPartNumber(String value)
	{
		partNumber = value;
	}

	public void setSocketLocator(String value)
	{
		socketLocator = value;
	}

	public void setMemoryDimmInformationStatus(EntityInventoryItemStatus value)
	{
		status = value;
	}
}
