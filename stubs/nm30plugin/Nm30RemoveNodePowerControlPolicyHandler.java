// Stand-in for the host's NM 3.0 handler that removes the power policy of one domain.
package nm30plugin;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

import ni.nmlib.Nm30Commands;

public class Nm30RemoveNodePowerControlPolicyHandler extends Thread
{
	private final NodeCommEventHandler nceh;
	private final Nm30Commands nm;
	private final byte domain;

	public Nm30RemoveNodePowerControlPolicyHandler(NodeCommEventHandler nceh, Nm30Commands nm, byte domain)
	{
		this.nceh = nceh;
		this.nm = nm;
		this.domain = domain;
	}

	@Override
	public void run()
	{
		try
		{
			nm.removePolicy(domain);
			nceh.handleEvent(Boolean.TRUE, null);
		}
		catch (Exception e)
		{
			nceh.handleEvent(null, e);
		}
	}
}
