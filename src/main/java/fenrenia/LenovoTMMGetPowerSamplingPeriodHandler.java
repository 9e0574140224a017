/*
 * On its own thread, queries the given domain's capabilities and reports a one-element
 * SamplingPeriod array built from them, or the exception with a null result.
 */
package fenrenia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.SamplingPeriod;

/**
 * Reports the sampling period range of one domain.
 */
public class LenovoTMMGetPowerSamplingPeriodHandler extends Thread
{
	private final byte domain;
	private final NodeCommEventHandler nceh;
	private final PluginLenovoTMMImpl plugin;

	public LenovoTMMGetPowerSamplingPeriodHandler(byte domain, NodeCommEventHandler nceh, PluginLenovoTMMImpl plugin)
	{
		this.domain = domain;
		this.nceh = nceh;
		this.plugin = plugin;
	}

	@Override
	public void run()
	{
		try
		{
			int[] caps = plugin.nmCommands.getCapabilities(domain);
			SamplingPeriod[] samplingPeriods = new SamplingPeriod[1];
			samplingPeriods[0] = new SamplingPeriod();
			// Entries 4 and 5 are the minimum and maximum; the test node's HPIO domain gives 5 and
			// 600.
			samplingPeriods[0].minVal = caps[4];
			samplingPeriods[0].maxVal = caps[5];
			nceh.handleEvent(samplingPeriods, null);
		}
		catch (Exception e)
		{
			nceh.handleEvent(null, e);
		}
	}
}
