// Stand-in for the host's node system information.
package com.intel.dcm.intf.plugin.helpers;

public class NodeSysInfo
{
	public String manufacturer, product;
}
