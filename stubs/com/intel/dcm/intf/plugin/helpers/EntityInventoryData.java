// Stand-in for the host's inventory of one node.
package com.intel.dcm.intf.plugin.helpers;

public class EntityInventoryData
{
	public EntityInventoryItemStatus status = EntityInventoryItemStatus.INVALID;
	public int id = -1;
	public String name, manufacturer, model, managerType, managerFirmwareVersion, sku, serialNumber;
	public EntityInventoryProcessor processor;
	public EntityInventoryMemory memory;
	public EntityInventoryStorage storage;
	public EntityInventoryNetwork network;

	public EntityInventoryData()
	{
	}

	public EntityInventoryData(EntityInventoryItemStatus status, int id, String name, String manufacturer,
			String model, String managerType, String managerFirmwareVersion, String sku, String serialNumber,
			EntityInventoryProcessor processor, EntityInventoryMemory memory, EntityInventoryStorage storage,
			EntityInventoryNetwork network)
	{
		this.status = status;
		this.id = id;
		this.name = name;
		this.manufacturer = manufacturer;
		this.model = model;
		this.managerType = managerType;
		this.managerFirmwareVersion = managerFirmwareVersion;
		this.sku = sku;
		this.serialNumber = serialNumber;
		this.processor = processor;
		this.memory = memory;
		this.storage = storage;
		this.network = network;
	}
}
