// Stand-in for the host's node capability names.
package com.intel.dcm.intf.plugin.helpers;

public enum NodeCapabilityType
{
	MONITORING_SYSTEM_ON_STATUS, CONTROL_POWER_HPIO, MONITORING_IVENTORY_REDFISH_CAPABILITY
}
