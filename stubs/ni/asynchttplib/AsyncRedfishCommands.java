// Stand-in for the host's Redfish library: walks the items of a config entry and reads their
// fields from the node.
package ni.asynchttplib;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AsyncRedfishCommands
{
	/**
	 * On its own thread: for each item, GETs its URI ({Name} from resourceURIMap), or, for "@Prop",
	 * the @odata.id links in array Prop of each resource the item before fetched; reports one list
	 * per item of one map per resource, field path ("|" between levels) to value.
	 */
	public static void GeValueSetByConfigEntry(final NodeCommEventHandler nceh, final AsyncHttpClientStub client,
			final RedfishConfigEntry entry, final HashMap<String, String> resourceURIMap)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				ArrayList<ArrayList<HashMap<String, String>>> result = new ArrayList<ArrayList<HashMap<String, String>>>();
				try
				{
					ArrayList<JsonObject> before = new ArrayList<JsonObject>();
					for (String[] item : entry.configItems)
					{
						ArrayList<String> uris = new ArrayList<String>();
						if (item[0].startsWith("@"))
						{
							for (JsonObject resource : before)
							{
								if (resource.has(item[0].substring(1)))
								{
									for (JsonElement link : resource.getAsJsonArray(item[0].substring(1)))
									{
										uris.add(link.getAsJsonObject().get("@odata.id").getAsString());
									}
								}
							}
						}
						else
						{
							String uri = item[0];
							for (Map.Entry<String, String> name : resourceURIMap.entrySet())
							{
								uri = uri.replace("{" + name.getKey() + "}", name.getValue());
							}
							uris.add(uri);
						}
						ArrayList<JsonObject> fetched = new ArrayList<JsonObject>();
						ArrayList<HashMap<String, String>> values = new ArrayList<HashMap<String, String>>();
						for (String uri : uris)
						{
							JsonObject resource = JsonParser.parseString(client.get(uri)).getAsJsonObject();
							HashMap<String, String> fields = new HashMap<String, String>();
							for (int i = 1; i < item.length; i++)
							{
								JsonElement value = resource;
								for (String level : item[i].split("\\|"))
								{
									value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(level) : null;
								}
								if (value != null)
								{
									fields.put(item[i], value.isJsonPrimitive() ? value.getAsString() : value.toString());
								}
							}
							fetched.add(resource);
							values.add(fields);
						}
						before = fetched;
						result.add(values);
					}
				}
				catch (Exception e)
				{
					nceh.handleEvent(null, e);
					return;
				}
				nceh.handleEvent(result, null);
			}
		}.start();
	}
}
