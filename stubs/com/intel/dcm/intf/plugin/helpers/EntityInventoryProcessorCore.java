// Stand-in for the host's inventory entry of one processor.
package com.intel.dcm.intf.plugin.helpers;

public class EntityInventoryProcessorCore
{
	public EntityInventoryItemStatus status = EntityInventoryItemStatus.INVALID;
	public String processorMaxFreq;
	public String processorName;
	public String processorModel;
	public String processorInstructionSet;
	public String processorManufacturer;
	public String processorTotalCores;

	public void setProcessorMaxFreq(String value)
	{
		processorMaxFreq = value;
	}

	public void setProcessorName(String value)
	{
		processorName = value;
	}

	public void setProcessorModel(String value)
	{
		processorModel = value;
	}

	public void setProcessorInstructionSet(String value)
	{
		processorInstructionSet = value;
	}

	public void setProcessorManufacturer(String value)
	{
		processorManufacturer = value;
	}

	public void setProcessorTotalCores(String value)
	{
		processorTotalCores = value;
	}

	public void setProcessorCoreInformationStatus(EntityInventoryItemStatus value)
	{
		status = value;
	}
}
