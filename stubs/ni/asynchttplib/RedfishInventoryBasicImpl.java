// Stand-in for the host's Redfish library: the state that a Redfish inventory module keeps.
package ni.asynchttplib;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class RedfishInventoryBasicImpl
{
	public AtomicBoolean isConnected = new AtomicBoolean(false);
	public HashMap<String, String> resourceURIMap = new HashMap<String, String>();
	public String address = "", user = "", password = "";
	public String port = System.getProperty("redfish.port", "443");

	public String getNodeAddress()
	{
		return address + " ";
	}
}
