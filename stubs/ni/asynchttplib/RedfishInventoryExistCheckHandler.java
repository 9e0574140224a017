// Stand-in for the host's Redfish library: checks that the node answers Redfish and finds its
// first system and manager.
package ni.asynchttplib;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

public class RedfishInventoryExistCheckHandler extends Thread
{
	private final AsyncHttpClientStub client;
	private final NodeCommEventHandler nceh;
	private final RedfishInventoryBasicImpl impl;

	public RedfishInventoryExistCheckHandler(AsyncHttpClientStub client, NodeCommEventHandler nceh, RedfishInventoryBasicImpl impl)
	{
		this.client = client;
		this.nceh = nceh;
		this.impl = impl;
	}

	@Override
	public void run()
	{
		try
		{
			JsonObject root = JsonParser.parseString(client.get("/redfish/v1")).getAsJsonObject();
			for (String name : new String[] { "Systems", "Managers" })
			{
				String collection = root.getAsJsonObject(name).get("@odata.id").getAsString();
				JsonObject members = JsonParser.parseString(client.get(collection)).getAsJsonObject();
				impl.resourceURIMap.put(name, members.getAsJsonArray("Members").get(0)
						.getAsJsonObject().get("@odata.id").getAsString());
			}
			impl.isConnected.set(true);
		}
		catch (Exception e)
		{
			impl.isConnected.set(false);
			nceh.handleEvent(null, e);
			return;
		}
		nceh.handleEvent(Boolean.TRUE, null);
	}
}
