// Stand-in for the host's thermal measurement.
package com.intel.dcm.intf.plugin.helpers;

public class ThermalMeasurementData
{
	public int current, min, max, avg;
}
