// Stand-in for the host's capability merger: collects a number of events and reports the union
// of their NodeCapabilities once.
package ni.util;

import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

public class MergeCapabilityEventHandler implements NodeCommEventHandler
{
	private final NodeCommEventHandler parent;
	private int pending;
	private final NodeCapabilities union = new NodeCapabilities();

	public MergeCapabilityEventHandler(NodeCommEventHandler parent, int count)
	{
		this.parent = parent;
		this.pending = Math.max(count, 1);
	}

	@Override
	public int handleEvent(Object unknown, Throwable e)
	{
		synchronized (this)
		{
			if (unknown instanceof NodeCapabilities)
			{
				for (NodeCapabilityType type : ((NodeCapabilities) unknown).getCapabilities())
				{
					union.addCapability(type);
				}
			}
			if (--pending != 0)
			{
				return 0;
			}
		}
		return parent.handleEvent(union, null);
	}
}
