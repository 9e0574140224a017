/*
 * On its own thread, checks the given commands' connection state and reports the plugin's fixed
 * default_samPeriod as a one-element array; the node itself is never asked for a range.
 */
package fenrenia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.SamplingPeriod;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;

import ni.nmlib.Nm30Commands;

/**
 * Reports the thermal sampling period range of a connected node.
 */
public class LenovoTMMGetAvailableThermalSamplingPeriod extends Thread
{
	private final NodeCommEventHandler nceh;
	private final Nm30Commands nmCommands;

	public LenovoTMMGetAvailableThermalSamplingPeriod(NodeCommEventHandler nceh, Nm30Commands nmCommands)
	{
		this.nceh = nceh;
		this.nmCommands = nmCommands;
	}

	@Override
	public void run()
	{
		try
		{
			// An unconnected node thus fails with PluginCommunicationException through the catch
			// instead of getting the fixed period.
			if (!nmCommands.getConnectionState())
			{
				throw new PluginCommunicationException("Node is not connected");
			}
			nceh.handleEvent(new SamplingPeriod[] { PluginLenovoTMMImpl.default_samPeriod }, null);
		}
		catch (Exception e)
		{
			nceh.handleEvent(null, e);
		}
	}
}
