// Stand-in for the host's inband OS command library: the node's OS is not reached.
package ni.inband;

import com.intel.dcm.intf.plugin.helpers.InbandOSType;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

public class InbandCommandInstance
{
	private final InbandOSType type;
	private final String address, user, password;
	private boolean connected;

	private InbandCommandInstance(InbandOSType type, String address, String user, String password)
	{
		this.type = type;
		this.address = address;
		this.user = user;
		this.password = password;
	}

	public static InbandCommandInstance createInstance(InbandOSType type, String address, String user, String password)
	{
		return new InbandCommandInstance(type, address, user, password);
	}

	public void connect(NodeCommEventHandler nceh, boolean notify)
	{
		connected = true;
		if (notify)
		{
			nceh.handleEvent(Boolean.TRUE, null);
		}
	}
}
