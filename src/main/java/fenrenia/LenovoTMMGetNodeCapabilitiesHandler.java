/*
 * On its own thread, copies the capabilities held by the Node Manager commands into a new
 * NodeCapabilities and adds CONTROL_POWER_HPIO if a capabilities query on domainId_4 succeeds. It
 * reports the set, or the exception with a null result.
 */
package fenrenia;

import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

/**
 * Reports the capabilities cached at connect, plus CONTROL_POWER_HPIO when the node answers the
 * HPIO domain's capabilities.
 */
public class LenovoTMMGetNodeCapabilitiesHandler extends Thread
{
	private final NodeCommEventHandler nceh;
	private final PluginLenovoTMMImpl plugin;

	public LenovoTMMGetNodeCapabilitiesHandler(NodeCommEventHandler nceh, PluginLenovoTMMImpl plugin)
	{
		this.nceh = nceh;
		this.plugin = plugin;
	}

	@Override
	public void run()
	{
		try
		{
			// Checked first so an unconnected node fails with PluginCommunicationException before
			// any query.
			if (!plugin.nmCommands.getConnectionState())
			{
				throw new PluginCommunicationException("Node is not connected");
			}
			NodeCapabilities nodeCaps = new NodeCapabilities();
			for (NodeCapabilityType type : plugin.nmCommands.getIpmiNodeCapabilities().getCapabilities())
			{
				nodeCaps.addCapability(type);
			}
			try
			{
				// The returned values are discarded; only success counts.
				// PluginOperationFailedException just leaves HPIO out, while any other exception
				// aborts the whole report.
				plugin.nmCommands.getCapabilities(PluginLenovoTMMImpl.domainId_4);
				nodeCaps.addCapability(NodeCapabilityType.CONTROL_POWER_HPIO);
			}
			catch (PluginOperationFailedException e)
			{
				// The node has no HPIO domain.
			}
			nceh.handleEvent(nodeCaps, null);
		}
		catch (Exception e)
		{
			nceh.handleEvent(null, e);
		}
	}
}
