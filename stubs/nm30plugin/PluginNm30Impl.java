// Stand-in for the host's Node Manager 3.0 base plugin: the node settings, the session and the
// requests that the Lenovo plugin hands on.
package nm30plugin;

import com.intel.dcm.intf.plugin.helpers.ControlPolicy;
import com.intel.dcm.intf.plugin.helpers.EntityHealthData;
import com.intel.dcm.intf.plugin.helpers.EntityProperty;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.StatisticsDomainId;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginUnsupportedOperationException;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import ni.inband.InbandCommandInstance;
import ni.nmlib.Nm30Commands;

public class PluginNm30Impl
{
	public static final int RMCP_PORT = 623;
	public static byte domainId_0 = 0x00;
	public static byte domainId_1 = 0x01;
	public static byte domainId_2 = 0x02;

	public Nm30Commands nmCommands = new Nm30Commands();
	public InbandCommandInstance inbandCommand;
	public String bmcIp = "", userName = "", password = "", bmcKey = "";
	public String ipmiCipherSuite = "AUTO";
	public String inbandAddress = "", inbandUser = "", inbandPassword = "", inbandOsType = "";
	public int timeout = 5;

	public boolean setNodeProperties(Properties nodeProperties) throws PluginIllegalArgumentException
	{
		for (EntityProperty property : EntityProperty.values())
		{
			String value = nodeProperties.getProperty(property.toString());
			if (value == null)
			{
				continue;
			}
			switch (property)
			{
			case BMC_ADDRESS: bmcIp = value; break;
			case BMC_USER: userName = value; break;
			case BMC_PASSWORD: password = value; break;
			case BMC_KEY: bmcKey = value; break;
			case IPMI_CIPHER_SUITE: ipmiCipherSuite = value; break;
			case INBAND_ADDRESS: inbandAddress = value; break;
			case INBAND_USER: inbandUser = value; break;
			case INBAND_PASSWORD: inbandPassword = value; break;
			case INBAND_OS_TYPE: inbandOsType = value; break;
			default: break;
			}
		}
		return true;
	}

	public void disconnect(NodeCommEventHandler nceh) throws PluginIllegalArgumentException
	{
		nmCommands.disconnect();
		nceh.handleEvent(Boolean.TRUE, null);
	}

	public void closeTimerTask()
	{
		// The stand-in runs no timer.
	}

	public void getHealthData(NodeCommEventHandler nceh) throws PluginIllegalArgumentException
	{
		try
		{
			ArrayList<EntityHealthData> health = new ArrayList<EntityHealthData>();
			for (Map.Entry<String, String> entry : nmCommands.getIpmiInstance().entries("health.").entrySet())
			{
				String[] statusAndText = entry.getValue().split(" ", 2);
				health.add(new EntityHealthData(entry.getKey(), statusAndText[0],
						statusAndText.length > 1 ? statusAndText[1] : ""));
			}
			nceh.handleEvent(health.toArray(new EntityHealthData[0]), null);
		}
		catch (PluginCommunicationException e)
		{
			nceh.handleEvent(null, e);
		}
	}

	private static void unsupported(NodeCommEventHandler nceh, StatisticsDomainId domainId)
	{
		nceh.handleEvent(null, new PluginUnsupportedOperationException("Domain " + domainId + " is not supported"));
	}

	public void getAvailablePowerSamplingPeriodsEx(NodeCommEventHandler nceh, StatisticsDomainId domainId) throws PluginIllegalArgumentException
	{
		unsupported(nceh, domainId);
	}

	public void setPowerSamplingPeriodEx(NodeCommEventHandler nceh, int samplingPeriod, StatisticsDomainId domainId) throws PluginIllegalArgumentException
	{
		unsupported(nceh, domainId);
	}

	public void setNodePowerControlPolicyEx(NodeCommEventHandler nceh, ControlPolicy cp, StatisticsDomainId domainId) throws PluginIllegalArgumentException
	{
		unsupported(nceh, domainId);
	}

	public void removeNodePowerControlPolicyEx(NodeCommEventHandler nceh, StatisticsDomainId domainId) throws PluginIllegalArgumentException
	{
		unsupported(nceh, domainId);
	}

	public void getNodePowerDrawRange(NodeCommEventHandler nceh, StatisticsDomainId domainId) throws PluginIllegalArgumentException
	{
		unsupported(nceh, domainId);
	}
}
