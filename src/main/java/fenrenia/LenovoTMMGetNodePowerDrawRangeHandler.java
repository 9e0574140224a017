/*
 * On its own thread, queries domainId_0's capabilities and reports their first two entries as a
 * new array, e.g. {120, 750} on the test node; any failure is reported with a null result.
 */
package fenrenia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

/**
 * Reports the whole platform's power range (W) as {min, max}.
 */
public class LenovoTMMGetNodePowerDrawRangeHandler extends Thread
{
	private final NodeCommEventHandler nceh;
	private final PluginLenovoTMMImpl plugin;

	public LenovoTMMGetNodePowerDrawRangeHandler(NodeCommEventHandler nceh, PluginLenovoTMMImpl plugin)
	{
		this.nceh = nceh;
		this.plugin = plugin;
	}

	@Override
	public void run()
	{
		try
		{
			int[] caps = plugin.nmCommands.getCapabilities(PluginLenovoTMMImpl.domainId_0);
			nceh.handleEvent(new int[] { caps[0], caps[1] }, null);
		}
		catch (Exception e)
		{
			nceh.handleEvent(null, e);
		}
	}
}
