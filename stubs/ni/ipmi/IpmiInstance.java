// Stand-in for the host's IPMI transport and for the BMC's IPMI face: no packets are sent; the
// session answers from <bmc.dir>/node.properties (system property bmc.dir, default stubs/bmc).
package ni.ipmi;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeMap;

public class IpmiInstance
{
	private String address = "";
	private int port;
	private int timeout;
	private String user, password, key;
	private int cipherSuite = -1;
	private Properties answers;

	public void init(String address, int port) throws PluginInitializationException
	{
		if (address == null || address.isEmpty())
		{
			throw new PluginInitializationException("No BMC address");
		}
		this.address = address;
		this.port = port;
	}

	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}

	public void setAuthenticationParams(String address, String user, String password, String key)
	{
		this.address = address;
		this.user = user;
		this.password = password;
		this.key = key;
	}

	public void setAuthenticationParams(String address, String user, String password, String key, int cipherSuite)
	{
		setAuthenticationParams(address, user, password, key);
		this.cipherSuite = cipherSuite;
	}

	public synchronized void openSession() throws PluginCommunicationException
	{
		Properties node = new Properties();
		try (InputStream in = new FileInputStream(System.getProperty("bmc.dir", "stubs/bmc") + "/node.properties"))
		{
			node.load(in);
		}
		catch (Exception e)
		{
			throw new PluginCommunicationException("BMC " + address + ":" + port + " does not answer: " + e.getMessage());
		}
		if (!node.getProperty("user", "").equals(user) || !node.getProperty("password", "").equals(password))
		{
			throw new PluginCommunicationException("BMC " + address + " refused the session: wrong user or password");
		}
		answers = node;
	}

	public synchronized void closeSession()
	{
		answers = null;
	}

	public synchronized boolean isConnected()
	{
		return answers != null;
	}

	public String getAddress()
	{
		return address;
	}

	private Properties session() throws PluginCommunicationException
	{
		if (answers == null)
		{
			throw new PluginCommunicationException("No IPMI session with " + address);
		}
		return answers;
	}

	public synchronized String get(String key) throws PluginCommunicationException
	{
		return session().getProperty(key);
	}

	public synchronized void put(String key, String value) throws PluginCommunicationException
	{
		session().setProperty(key, value);
	}

	public synchronized String remove(String key) throws PluginCommunicationException
	{
		return (String) session().remove(key);
	}

	public synchronized TreeMap<String, String> entries(String prefix) throws PluginCommunicationException
	{
		Properties node = session();
		TreeMap<String, String> found = new TreeMap<String, String>();
		for (String name : node.stringPropertyNames())
		{
			if (name.startsWith(prefix))
			{
				found.put(name.substring(prefix.length()), node.getProperty(name));
			}
		}
		return found;
	}

	public void getSDRData(NodeCommEventHandler nceh)
	{
		try
		{
			nceh.handleEvent(entries("sdr."), null);
		}
		catch (PluginCommunicationException e)
		{
			nceh.handleEvent(null, e);
		}
	}
}
