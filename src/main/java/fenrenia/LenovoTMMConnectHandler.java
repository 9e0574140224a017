/*
 * On its own thread, connects the plugin's shared Node Manager commands, which the other handlers
 * then use, and reports one event: Boolean.TRUE on success, otherwise the exception with a null
 * result.
 */
package fenrenia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

/**
 * Opens the IPMI session with the node, then reports Boolean.TRUE.
 */
public class LenovoTMMConnectHandler extends Thread
{
	private final NodeCommEventHandler nceh;
	private final PluginLenovoTMMImpl plugin;

	public LenovoTMMConnectHandler(NodeCommEventHandler nceh, PluginLenovoTMMImpl plugin)
	{
		this.nceh = nceh;
		this.plugin = plugin;
	}

	@Override
	public void run()
	{
		try
		{
			plugin.nmCommands.connect();
			nceh.handleEvent(Boolean.TRUE, null);
		}
		catch (Exception e)
		{
			nceh.handleEvent(null, e);
		}
	}
}
