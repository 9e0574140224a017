// Stand-in for the host's NM 3.0 airflow handler: reads the AIRFLOW statistics on its own thread.
package nm30plugin;

import com.intel.dcm.intf.plugin.helpers.AirflowMeasurementData;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

import ni.nmlib.Nm30Commands;

public class Nm30GetAirflowMeasurementHandler extends Thread
{
	private final NodeCommEventHandler nceh;
	private final Nm30Commands nm;

	public Nm30GetAirflowMeasurementHandler(NodeCommEventHandler nceh, Nm30Commands nm)
	{
		this.nceh = nceh;
		this.nm = nm;
	}

	@Override
	public void run()
	{
		try
		{
			int[] stats = nm.getStatistics(Nm30Commands.AIRFLOW);
			AirflowMeasurementData airflow = new AirflowMeasurementData();
			airflow.current = stats[0];
			airflow.min = stats[1];
			airflow.max = stats[2];
			airflow.avg = stats[3];
			nceh.handleEvent(airflow, null);
		}
		catch (Exception e)
		{
			nceh.handleEvent(null, e);
		}
	}
}
