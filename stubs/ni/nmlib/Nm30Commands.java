// Stand-in for the host's Node Manager 3.0 command library: each command reads or changes the
// answers of the BMC stand-in behind one IpmiInstance.
package ni.nmlib;

import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import ni.ipmi.IpmiInstance;

public class Nm30Commands
{
	public static final String OUTLET_TEMPERATURE = "outlet";
	public static final String AIRFLOW = "airflow";

	private final IpmiInstance ipmi = new IpmiInstance();
	private NodeCapabilities ipmiNodeCapabilities = new NodeCapabilities();

	public IpmiInstance getIpmiInstance()
	{
		return ipmi;
	}

	public boolean getConnectionState()
	{
		return ipmi.isConnected();
	}

	public String getBmcIp()
	{
		return ipmi.getAddress();
	}

	public NodeCapabilities getIpmiNodeCapabilities()
	{
		return ipmiNodeCapabilities;
	}

	public void connect() throws PluginCommunicationException
	{
		ipmi.openSession();
		NodeCapabilities caps = new NodeCapabilities();
		for (String name : ipmi.get("capabilities").split(","))
		{
			if (!name.trim().isEmpty())
			{
				caps.addCapability(NodeCapabilityType.valueOf(name.trim()));
			}
		}
		ipmiNodeCapabilities = caps;
	}

	public void disconnect()
	{
		ipmi.closeSession();
	}

	public String[] getDeviceInfo() throws PluginCommunicationException
	{
		return new String[] { ipmi.get("manufacturer"), ipmi.get("product") };
	}

	public boolean getPowerState() throws PluginCommunicationException
	{
		return "on".equals(ipmi.get("power"));
	}

	private int[] numbers(String key) throws PluginCommunicationException, PluginOperationFailedException
	{
		String value = ipmi.get(key);
		if (value == null)
		{
			throw new PluginOperationFailedException("The node does not answer " + key);
		}
		String[] parts = value.split(",");
		int[] numbers = new int[parts.length];
		for (int i = 0; i < parts.length; i++)
		{
			numbers[i] = Integer.parseInt(parts[i].trim());
		}
		return numbers;
	}

	/**
	 * @return current, min, max, avg
	 */
	public int[] getStatistics(String mode) throws PluginCommunicationException, PluginOperationFailedException
	{
		return numbers("stats." + mode);
	}

	/**
	 * @return minPower, maxPower (W), minCorrectionTime, maxCorrectionTime (ms), minPeriod, maxPeriod (s)
	 */
	public int[] getCapabilities(byte domain) throws PluginCommunicationException, PluginOperationFailedException
	{
		return numbers("nm.caps." + domain);
	}

	private static void checkRange(String what, int value, int min, int max) throws PluginOperationFailedException
	{
		if (value < min || value > max)
		{
			throw new PluginOperationFailedException(what + " " + value + " is outside " + min + ".." + max);
		}
	}

	public void setStatisticsReportingPeriod(byte domain, int seconds) throws PluginCommunicationException, PluginOperationFailedException
	{
		int[] caps = getCapabilities(domain);
		checkRange("Sampling period", seconds, caps[4], caps[5]);
		ipmi.put("period." + domain, String.valueOf(seconds));
	}

	public void setPolicy(byte domain, int powerLimit, int correctionTime, boolean aggressive) throws PluginCommunicationException, PluginOperationFailedException
	{
		int[] caps = getCapabilities(domain);
		checkRange("Power limit", powerLimit, caps[0], caps[1]);
		checkRange("Correction time", correctionTime, caps[2], caps[3]);
		ipmi.put("policy." + domain, powerLimit + "," + correctionTime + "," + aggressive);
	}

	public void removePolicy(byte domain) throws PluginCommunicationException, PluginOperationFailedException
	{
		if (ipmi.remove("policy." + domain) == null)
		{
			throw new PluginOperationFailedException("No policy on domain " + domain);
		}
	}
}
