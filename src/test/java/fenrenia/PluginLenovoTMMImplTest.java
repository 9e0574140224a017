/*
 * Exercises each IPMI and Node Manager job of the plugin through Calls. Each test checks both the
 * single event the job reports and what it leaves on the plugin or in the test node's key/value
 * store. Tests force the other branch by removing store keys, such as nm.caps.4 to hide the HPIO
 * domain, and read keys such as policy.4 or period.4 to see what a command wrote. Every test
 * builds its own plugin, so no state carries between tests.
 */
package fenrenia;

import static fenrenia.Calls.configured;
import static fenrenia.Calls.connected;
import static fenrenia.Calls.failure;
import static fenrenia.Calls.result;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.intel.dcm.intf.plugin.helpers.AirflowMeasurementData;
import com.intel.dcm.intf.plugin.helpers.ControlPolicy;
import com.intel.dcm.intf.plugin.helpers.EntityHealthData;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;
import com.intel.dcm.intf.plugin.helpers.SamplingPeriod;
import com.intel.dcm.intf.plugin.helpers.StatisticsDomainId;
import com.intel.dcm.intf.plugin.helpers.ThermalMeasurementData;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginUnsupportedOperationException;

import java.util.EnumSet;
import java.util.Map;

import ni.ipmi.IpmiInstance;

import org.junit.jupiter.api.Test;

/**
 * The IPMI / Node Manager jobs, against the BMC stand-in's stubs/bmc/node.properties.
 */
class PluginLenovoTMMImplTest
{
	/**
	 * Sets only powerLimit and correctionTime, the two fields the set-policy handler reads.
	 */
	private static ControlPolicy policy(int powerLimit, int correctionTime)
	{
		ControlPolicy cp = new ControlPolicy();
		cp.powerLimit = powerLimit;
		cp.correctionTime = correctionTime;
		return cp;
	}

	@Test
	void connectOpensTheSessionAndRefusesWrongCredentialsOrCipherSuite() throws Exception
	{
		// Cipher suite 17 connects. A wrong password fails through the event as
		// PluginCommunicationException, whereas cipher suite 5 makes connect itself throw
		// PluginIllegalArgumentException before any event, which is why that call gets a handler
		// that just returns 0.
		connected("IPMI_CIPHER_SUITE=17");
		assertInstanceOf(PluginCommunicationException.class, failure(configured("BMC_PASSWORD=wrong")::connect));
		assertThrows(PluginIllegalArgumentException.class, () -> configured("IPMI_CIPHER_SUITE=5").connect((u, e) -> 0));
	}

	@Test
	void disconnectClosesTheSession() throws Exception
	{
		PluginLenovoTMMImpl plugin = connected();
		assertEquals(Boolean.TRUE, result(plugin::disconnect));
		// Reads the shared commands' connection state directly, besides the reported TRUE.
		assertFalse(plugin.nmCommands.getConnectionState());
	}

	@Test
	void capabilitiesAreTheNodesPlusHpioWhenTheNodeHasIt() throws Exception
	{
		PluginLenovoTMMImpl plugin = connected();
		NodeCapabilities caps = (NodeCapabilities) result(plugin::getNodeCapabilities);
		// The node's own set holds only MONITORING_SYSTEM_ON_STATUS; CONTROL_POWER_HPIO comes from
		// the handler's domain-4 query.
		assertEquals(EnumSet.of(NodeCapabilityType.MONITORING_SYSTEM_ON_STATUS, NodeCapabilityType.CONTROL_POWER_HPIO),
				caps.getCapabilities());
		// Without nm.caps.4 that query fails, so the second report keeps the node's set but drops
		// HPIO.
		plugin.nmCommands.getIpmiInstance().remove("nm.caps.4");
		caps = (NodeCapabilities) result(plugin::getNodeCapabilities);
		assertEquals(EnumSet.of(NodeCapabilityType.MONITORING_SYSTEM_ON_STATUS), caps.getCapabilities());
	}

	@Test
	void sysInfoReportsManufacturerAndProduct() throws Exception
	{
		PluginLenovoTMMImpl plugin = connected();
		NodeSysInfo info = (NodeSysInfo) result(plugin::getNodeSysInfo);
		assertEquals("Lenovo", info.manufacturer);
		assertEquals("ThinkSystem SR650 V2", info.product);
		// model is written by the sys-info job as a side effect.
		assertEquals("ThinkSystem SR650 V2", plugin.model);
	}

	@Test
	void outletTemperatureIsReportedAndKept() throws Exception
	{
		PluginLenovoTMMImpl plugin = connected();
		ThermalMeasurementData outlet = (ThermalMeasurementData) result(plugin::getNodeOutletThermalMeasurement);
		// Checked in the order the handler copies the statistics array: current, min, max, avg.
		assertArrayEquals(new int[] { 34, 27, 41, 33 }, new int[] { outlet.current, outlet.min, outlet.max, outlet.avg });
		// assertSame shows that the plugin keeps the very object it reported.
		assertSame(outlet, plugin.outletTemperature);
		// Without stats.outlet the read fails, and the reported exception must be the same object
		// that is stored in outletTemperatureExcp.
		plugin.nmCommands.getIpmiInstance().remove("stats.outlet");
		assertSame(failure(plugin::getNodeOutletThermalMeasurement), plugin.outletTemperatureExcp);
	}

	@Test
	void airflowIsReported() throws Exception
	{
		AirflowMeasurementData airflow = (AirflowMeasurementData) result(connected()::getNodeAirflowMeasurement);
		// Same current, min, max, avg order as the outlet temperature.
		assertArrayEquals(new int[] { 62, 40, 98, 65 }, new int[] { airflow.current, airflow.min, airflow.max, airflow.avg });
	}

	@Test
	void powerSamplingPeriodsComeFromTheDomainsCapabilities() throws Exception
	{
		PluginLenovoTMMImpl plugin = connected();
		SamplingPeriod hpio = ((SamplingPeriod[]) result(h -> plugin.getAvailablePowerSamplingPeriodsEx(h, StatisticsDomainId.HPIO)))[0];
		// HPIO's capabilities give 5 to 600 and DYNAMIC_CUPS_DATA's give 0 to 3600, both read from
		// entries 4 and 5.
		assertArrayEquals(new int[] { 5, 600 }, new int[] { hpio.minVal, hpio.maxVal });
		SamplingPeriod cups = ((SamplingPeriod[]) result(h -> plugin.getAvailablePowerSamplingPeriodsEx(h, StatisticsDomainId.DYNAMIC_CUPS_DATA)))[0];
		assertArrayEquals(new int[] { 0, 3600 }, new int[] { cups.minVal, cups.maxVal });
	}

	@Test
	void setSamplingPeriodIsStoredAndRefusedOutOfRange() throws Exception
	{
		PluginLenovoTMMImpl plugin = connected();
		assertEquals(Boolean.TRUE, result(h -> plugin.setPowerSamplingPeriodEx(h, 60, StatisticsDomainId.HPIO)));
		// The node keeps the period as a string under period.4, so HPIO lands on domain 4. 601 is
		// one above HPIO's maximum of 600 and is refused with PluginOperationFailedException.
		assertEquals("60", plugin.nmCommands.getIpmiInstance().get("period.4"));
		assertInstanceOf(PluginOperationFailedException.class,
				failure(h -> plugin.setPowerSamplingPeriodEx(h, 601, StatisticsDomainId.HPIO)));
	}

	@Test
	void setPolicyOnHpioFollowsHardCapping() throws Exception
	{
		PluginLenovoTMMImpl plugin = connected("HARD_CAPPING=true");
		assertEquals(Boolean.TRUE, result(h -> plugin.setNodePowerControlPolicyEx(h, policy(300, 6000), StatisticsDomainId.HPIO)));
		// The node stores limit, correction time and capping flag joined by commas;
		// HARD_CAPPING=true from the properties reaches both HPIO (domain 4) and ENTIRE_PLATFORM
		// (domain 0).
		assertEquals("300,6000,true", plugin.nmCommands.getIpmiInstance().get("policy.4"));
		assertEquals(Boolean.TRUE, result(h -> plugin.setNodePowerControlPolicyEx(h, policy(200, 3000), StatisticsDomainId.ENTIRE_PLATFORM)));
		assertEquals("200,3000,true", plugin.nmCommands.getIpmiInstance().get("policy.0"));
	}

	@Test
	void removePolicyOnHpioRemovesDomainFour() throws Exception
	{
		PluginLenovoTMMImpl plugin = connected();
		result(h -> plugin.setNodePowerControlPolicyEx(h, policy(300, 6000), StatisticsDomainId.HPIO));
		assertEquals(Boolean.TRUE, result(h -> plugin.removeNodePowerControlPolicyEx(h, StatisticsDomainId.HPIO)));
		// The key is gone after removal, and a second removal fails once domain 4 has no policy.
		assertNull(plugin.nmCommands.getIpmiInstance().get("policy.4"));
		assertInstanceOf(PluginOperationFailedException.class,
				failure(h -> plugin.removeNodePowerControlPolicyEx(h, StatisticsDomainId.HPIO)));
	}

	@Test
	void clearAllRemovesEveryDomainsPolicy() throws Exception
	{
		PluginLenovoTMMImpl plugin = connected();
		result(h -> plugin.setNodePowerControlPolicyEx(h, policy(300, 6000), StatisticsDomainId.HPIO));
		result(h -> plugin.setNodePowerControlPolicyEx(h, policy(100, 6000), StatisticsDomainId.MEMORY));
		// The clear job succeeds although other listed domains had no policy, because it skips
		// their per-domain failures.
		assertEquals(Boolean.TRUE, result(plugin::clearAllNodePowerControlPolicies));
		assertEquals(0, plugin.nmCommands.getIpmiInstance().entries("policy.").size());
	}

	@Test
	void powerDrawRangeIsThePlatformsMinAndMax() throws Exception
	{
		PluginLenovoTMMImpl plugin = connected();
		// The first two entries of domain 0's capabilities: minimum, then maximum watts.
		assertArrayEquals(new int[] { 120, 750 }, (int[]) result(h -> plugin.getNodePowerDrawRange(h, StatisticsDomainId.ENTIRE_PLATFORM)));
	}

	@Test
	void thermalSamplingPeriodsNeedAConnection() throws Exception
	{
		// A connected plugin gets the fixed default of 0 to 3600, while a plugin that was only
		// configured fails with PluginCommunicationException because connect was never run.
		SamplingPeriod period = ((SamplingPeriod[]) result(connected()::getAvailableThermalSamplingPeriods))[0];
		assertArrayEquals(new int[] { 0, 3600 }, new int[] { period.minVal, period.maxVal });
		assertInstanceOf(PluginCommunicationException.class, failure(configured()::getAvailableThermalSamplingPeriods));
	}

	@Test
	void powerStateIsOn() throws Exception
	{
		// The test node reports that it is powered on.
		assertEquals(Boolean.TRUE, result(connected()::getNodePowerOnOffState));
	}

	@Test
	void sensorDataAreTheSdrEntries() throws Exception
	{
		Map<?, ?> sensors = (Map<?, ?>) result(connected()::getAllSensorData);
		// The test node serves three sensor readings keyed by sensor name, each as display text.
		assertEquals(3, sensors.size());
		assertEquals("52 degrees C", sensors.get("CPU1_Temp"));
	}

	@Test
	void healthIsTheNodesEntries() throws Exception
	{
		EntityHealthData[] health = (EntityHealthData[]) result(connected()::getHealthData);
		assertEquals(2, health.length);
		// Entries keep the node's order, FAN before PSU, and each is checked as component, status
		// and description.
		assertEquals("FAN NORMAL All fans running", health[0].component + " " + health[0].status + " " + health[0].description);
		assertEquals("PSU ERROR PSU2 has no input power", health[1].component + " " + health[1].status + " " + health[1].description);
	}

	@Test
	void correctionTimeAndPtuAreUnsupported() throws Exception
	{
		PluginLenovoTMMImpl plugin = connected();
		// Both jobs report PluginUnsupportedOperationException through the event rather than
		// throwing from the call.
		assertInstanceOf(PluginUnsupportedOperationException.class, failure(plugin::getNodePowerMeasurementInCorrectionTime));
		assertInstanceOf(PluginUnsupportedOperationException.class, failure(plugin::launchPTU));
	}
}
