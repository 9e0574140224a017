// Stand-in for the host's health merger: collects a number of events and reports their
// EntityHealthData entries together once.
package ni.util;

import com.intel.dcm.intf.plugin.helpers.EntityHealthData;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

import java.util.ArrayList;
import java.util.Arrays;

public class MergeHealthDataHandler implements NodeCommEventHandler
{
	private final NodeCommEventHandler parent;
	private int pending;
	private final ArrayList<EntityHealthData> merged = new ArrayList<EntityHealthData>();

	public MergeHealthDataHandler(NodeCommEventHandler parent, int count)
	{
		this.parent = parent;
		this.pending = Math.max(count, 1);
	}

	@Override
	public int handleEvent(Object unknown, Throwable e)
	{
		synchronized (this)
		{
			if (unknown instanceof EntityHealthData[])
			{
				merged.addAll(Arrays.asList((EntityHealthData[]) unknown));
			}
			if (--pending != 0)
			{
				return 0;
			}
		}
		return parent.handleEvent(merged.toArray(new EntityHealthData[0]), null);
	}
}
