// Stand-in for the host's set of node capabilities.
package com.intel.dcm.intf.plugin.helpers;

import java.util.EnumSet;

public class NodeCapabilities
{
	private final EnumSet<NodeCapabilityType> capabilities = EnumSet.noneOf(NodeCapabilityType.class);

	public void addCapability(NodeCapabilityType type)
	{
		capabilities.add(type);
	}

	public boolean isCapabilitySupported(NodeCapabilityType type)
	{
		return capabilities.contains(type);
	}

	public EnumSet<NodeCapabilityType> getCapabilities()
	{
		return capabilities;
	}
}
