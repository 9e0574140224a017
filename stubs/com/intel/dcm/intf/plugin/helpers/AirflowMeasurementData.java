// Stand-in for the host's airflow measurement.
package com.intel.dcm.intf.plugin.helpers;

public class AirflowMeasurementData
{
	public int current, min, max, avg;
}
