/*
 * On its own thread, copies the outlet temperature statistics into a ThermalMeasurementData,
 * stores it in the plugin and reports it. The plugin's two fields hold the last attempt: success
 * clears outletTemperatureExcp, and failure sets it but leaves the old outletTemperature.
 */
package fenrenia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.ThermalMeasurementData;

import ni.nmlib.Nm30Commands;

/**
 * Reports the outlet temperature statistics and keeps them (or the failure) in the plugin.
 */
public class LenovoTMMGetNodeOutletThermalMeasurementHandler extends Thread
{
	private final NodeCommEventHandler nceh;
	private final PluginLenovoTMMImpl plugin;

	public LenovoTMMGetNodeOutletThermalMeasurementHandler(NodeCommEventHandler nceh, PluginLenovoTMMImpl plugin)
	{
		this.nceh = nceh;
		this.plugin = plugin;
	}

	@Override
	public void run()
	{
		try
		{
			int[] stats = plugin.nmCommands.getStatistics(Nm30Commands.OUTLET_TEMPERATURE);
			ThermalMeasurementData outlet = new ThermalMeasurementData();
			// Array order is current, min, max, avg; the test node gives 34, 27, 41, 33.
			outlet.current = stats[0];
			outlet.min = stats[1];
			outlet.max = stats[2];
			outlet.avg = stats[3];
			plugin.outletTemperature = outlet;
			plugin.outletTemperatureExcp = null;
			nceh.handleEvent(outlet, null);
		}
		catch (Exception e)
		{
			plugin.outletTemperatureExcp = e;
			nceh.handleEvent(null, e);
		}
	}
}
