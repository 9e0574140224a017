// Stand-in for the host's power control policy (W, ms).
package com.intel.dcm.intf.plugin.helpers;

public class ControlPolicy
{
	public int powerLimit, correctionTime;
}
