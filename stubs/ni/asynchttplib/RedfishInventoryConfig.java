// Stand-in for the host's Redfish library: reads a Redfish config XML file from the classpath.
// <platform name="..."><entry attribute="RedfishAttribute"><item uri="..." fields="a,b|c"/>
package ni.asynchttplib;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RedfishInventoryConfig
{
	public HashMap<String, HashMap<RedfishAttribute, RedfishConfigEntry>> platforms =
			new HashMap<String, HashMap<RedfishAttribute, RedfishConfigEntry>>();
	private final String fileName, entryName;

	public RedfishInventoryConfig(String fileName, String entryName)
	{
		this.fileName = fileName;
		this.entryName = entryName;
	}

	public String getInventoryEntryName()
	{
		return entryName;
	}

	public void readConfig() throws Exception
	{
		Element root;
		try (InputStream in = RedfishInventoryConfig.class.getClassLoader().getResourceAsStream(fileName))
		{
			if (in == null)
			{
				throw new java.io.FileNotFoundException(fileName + " is not on the classpath");
			}
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		}
		NodeList platformNodes = root.getElementsByTagName("platform");
		for (int p = 0; p < platformNodes.getLength(); p++)
		{
			Element platform = (Element) platformNodes.item(p);
			HashMap<RedfishAttribute, RedfishConfigEntry> entries = new HashMap<RedfishAttribute, RedfishConfigEntry>();
			NodeList entryNodes = platform.getElementsByTagName("entry");
			for (int e = 0; e < entryNodes.getLength(); e++)
			{
				Element entry = (Element) entryNodes.item(e);
				NodeList items = entry.getElementsByTagName("item");
				RedfishConfigEntry configEntry = new RedfishConfigEntry();
				configEntry.configItems = new String[items.getLength()][];
				for (int i = 0; i < items.getLength(); i++)
				{
					Element item = (Element) items.item(i);
					String fields = item.getAttribute("fields").trim();
					String[] names = fields.isEmpty() ? new String[0] : fields.split("\\s*,\\s*");
					configEntry.configItems[i] = new String[names.length + 1];
					configEntry.configItems[i][0] = item.getAttribute("uri");
					System.arraycopy(names, 0, configEntry.configItems[i], 1, names.length);
				}
				entries.put(RedfishAttribute.valueOf(entry.getAttribute("attribute")), configEntry);
			}
			platforms.put(platform.getAttribute("name"), entries);
		}
	}
}
