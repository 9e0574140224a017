/*
 * On its own thread, reports the Node Manager commands' power state boxed as a Boolean, or the
 * thrown exception with a null result; nothing is stored on the plugin.
 */
package fenrenia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

/**
 * Reports whether the node is powered on.
 */
public class LenovoTMMGetPowerStateHandler extends Thread
{
	private final NodeCommEventHandler nceh;
	private final PluginLenovoTMMImpl plugin;

	public LenovoTMMGetPowerStateHandler(NodeCommEventHandler nceh, PluginLenovoTMMImpl plugin)
	{
		this.nceh = nceh;
		this.plugin = plugin;
	}

	@Override
	public void run()
	{
		try
		{
			nceh.handleEvent(Boolean.valueOf(plugin.nmCommands.getPowerState()), null);
		}
		catch (Exception e)
		{
			nceh.handleEvent(null, e);
		}
	}
}
