/*
 * On its own thread, passes the period unchanged to the domain's statistics reporting setting and
 * reports Boolean.TRUE. No range check is made here, so an out-of-range value fails inside the
 * commands (e.g. 601 on HPIO in the test), and that exception is reported with a null result.
 */
package fenrenia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

/**
 * Sets the statistics reporting period (seconds) of one domain.
 */
public class LenovoTMMSetPowerSamplingPeriodHandler extends Thread
{
	private final int samplingPeriod;
	private final byte domain;
	private final NodeCommEventHandler nceh;
	private final PluginLenovoTMMImpl plugin;

	public LenovoTMMSetPowerSamplingPeriodHandler(int samplingPeriod, byte domain, NodeCommEventHandler nceh, PluginLenovoTMMImpl plugin)
	{
		this.samplingPeriod = samplingPeriod;
		this.domain = domain;
		this.nceh = nceh;
		this.plugin = plugin;
	}

	@Override
	public void run()
	{
		try
		{
			plugin.nmCommands.setStatisticsReportingPeriod(domain, samplingPeriod);
			nceh.handleEvent(Boolean.TRUE, null);
		}
		catch (Exception e)
		{
			nceh.handleEvent(null, e);
		}
	}
}
