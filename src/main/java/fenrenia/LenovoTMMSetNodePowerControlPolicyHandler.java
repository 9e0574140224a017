/*
 * On its own thread, sends one policy to the given domain and reports Boolean.TRUE, or the
 * exception with a null result.
 */
package fenrenia;

import com.intel.dcm.intf.plugin.helpers.ControlPolicy;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

/**
 * Sets the power policy of one domain; HARD_CAPPING makes it aggressive.
 */
public class LenovoTMMSetNodePowerControlPolicyHandler extends Thread
{
	private final ControlPolicy cp;
	private final byte domain;
	private final NodeCommEventHandler nceh;
	private final PluginLenovoTMMImpl plugin;

	public LenovoTMMSetNodePowerControlPolicyHandler(ControlPolicy cp, byte domain, NodeCommEventHandler nceh, PluginLenovoTMMImpl plugin)
	{
		this.cp = cp;
		this.domain = domain;
		this.nceh = nceh;
		this.plugin = plugin;
	}

	@Override
	public void run()
	{
		try
		{
			// The capping flag comes from the plugin, not from cp, so every domain gets the same
			// setting; with HARD_CAPPING=true the test node stores 300,6000,true.
			plugin.nmCommands.setPolicy(domain, cp.powerLimit, cp.correctionTime, plugin.hard_capping);
			nceh.handleEvent(Boolean.TRUE, null);
		}
		catch (Exception e)
		{
			nceh.handleEvent(null, e);
		}
	}
}
