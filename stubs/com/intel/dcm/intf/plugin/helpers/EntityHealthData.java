// Stand-in for the host's health entry of one component.
package com.intel.dcm.intf.plugin.helpers;

public class EntityHealthData
{
	public String component, status, description;

	public EntityHealthData(String component, String status, String description)
	{
		this.component = component;
		this.status = status;
		this.description = description;
	}
}
