/*
 * On its own thread, removes each listed domain's policy in turn via the plugin's Node Manager
 * commands, then reports one event: Boolean.TRUE, or the exception that stopped the loop.
 */
package fenrenia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

/**
 * Removes the power policies of domains 0, 1, 2 and 4.
 */
public class LenovoTMMClearAllNodeManagerPoliciesHandler extends Thread
{
	private final NodeCommEventHandler nceh;
	private final PluginLenovoTMMImpl plugin;

	public LenovoTMMClearAllNodeManagerPoliciesHandler(NodeCommEventHandler nceh, PluginLenovoTMMImpl plugin)
	{
		this.nceh = nceh;
		this.plugin = plugin;
	}

	@Override
	public void run()
	{
		try
		{
			for (byte domain : new byte[] { PluginLenovoTMMImpl.domainId_0, PluginLenovoTMMImpl.domainId_1,
					PluginLenovoTMMImpl.domainId_2, PluginLenovoTMMImpl.domainId_4 })
			{
				// Only PluginOperationFailedException is caught per domain, so a domain without a
				// policy is skipped; any other exception aborts the loop.
				try
				{
					plugin.nmCommands.removePolicy(domain);
				}
				catch (PluginOperationFailedException e)
				{
					// No policy on this domain.
				}
			}
			nceh.handleEvent(Boolean.TRUE, null);
		}
		catch (Exception e)
		{
			nceh.handleEvent(null, e);
		}
	}
}
