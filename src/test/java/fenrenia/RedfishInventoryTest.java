/*
 * Runs the Redfish-backed jobs against an HTTPS server started once for the class from stubs/bmc.
 * Its port and ENABLE_INVENTORY_REDFISH_MONITORING are passed in as system properties, which the
 * configuration reader picks up, and are cleared afterwards so later test classes don't see them.
 * The tests show that a capabilities request is what sets up the Redfish side: inventory fails
 * without one, and health appends the Redfish SYSTEM and RAID entries to the IPMI ones.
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
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intel.dcm.intf.plugin.helpers.EntityHealthData;
import com.intel.dcm.intf.plugin.helpers.EntityInventoryData;
import com.intel.dcm.intf.plugin.helpers.EntityInventoryItemStatus;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.sun.net.httpserver.HttpsServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.BmcStandIn;

/**
 * The Redfish jobs, with the inventory module on, against the BMC stand-in serving stubs/bmc.
 */
class RedfishInventoryTest
{
	private static HttpsServer bmc;

	@BeforeAll
	static void startBmc() throws Exception
	{
		// Port 0 lets the system choose a free port, which is then read back from the server's
		// address.
		bmc = BmcStandIn.start(0, "stubs/bmc");
		System.setProperty("redfish.port", String.valueOf(bmc.getAddress().getPort()));
		System.setProperty("ENABLE_INVENTORY_REDFISH_MONITORING", "true");
	}

	@AfterAll
	static void stopBmc()
	{
		System.clearProperty("redfish.port");
		System.clearProperty("ENABLE_INVENTORY_REDFISH_MONITORING");
		// A delay of 0 stops the server without waiting for open exchanges to finish.
		bmc.stop(0);
	}

	/**
	 * Inventory and health need the Redfish side, which only a capabilities request sets up, so
	 * this makes one after connecting.
	 */
	private static PluginLenovoTMMImpl redfishConnected() throws Exception
	{
		PluginLenovoTMMImpl plugin = connected();
		result(plugin::getNodeCapabilities);
		return plugin;
	}

	@Test
	void capabilitiesHaveRedfishOnlyWhenItsCredentialsWork() throws Exception
	{
		PluginLenovoTMMImpl plugin = connected();
		NodeCapabilities caps = (NodeCapabilities) result(plugin::getNodeCapabilities);
		// The right credentials give both the Redfish capability and HPIO, and the plugin reports
		// Redfish as connected.
		assertTrue(caps.isCapabilitySupported(NodeCapabilityType.MONITORING_IVENTORY_REDFISH_CAPABILITY));
		assertTrue(caps.isCapabilitySupported(NodeCapabilityType.CONTROL_POWER_HPIO));
		assertTrue(plugin.redfishInventoryConnected());
		// With a wrong password Redfish is refused and its capability left out, yet the request
		// still succeeds even though this plugin was never connected.
		PluginLenovoTMMImpl wrong = configured("BMC_PASSWORD=wrong");
		caps = (NodeCapabilities) result(wrong::getNodeCapabilities);
		assertFalse(caps.isCapabilitySupported(NodeCapabilityType.MONITORING_IVENTORY_REDFISH_CAPABILITY));
		assertFalse(wrong.redfishInventoryConnected());
		// A non-numeric port is in force only while connected() runs and is restored before the
		// capabilities request, yet Redfish stays missing, so the port set at connect is the one
		// used; HPIO from IPMI is unaffected.
		System.setProperty("redfish.port", "https");
		PluginLenovoTMMImpl badPort = connected();
		System.setProperty("redfish.port", String.valueOf(bmc.getAddress().getPort()));
		caps = (NodeCapabilities) result(badPort::getNodeCapabilities);
		assertFalse(caps.isCapabilitySupported(NodeCapabilityType.MONITORING_IVENTORY_REDFISH_CAPABILITY));
		assertTrue(caps.isCapabilitySupported(NodeCapabilityType.CONTROL_POWER_HPIO));
	}

	@Test
	void inventoryIsReadFromTheRedfishResources() throws Exception
	{
		EntityInventoryData inventory = (EntityInventoryData) result(redfishConnected()::getInventoryInformationMeasurement);
		// Values come from the Redfish resources served from stubs/bmc; index [1] is the second
		// entry of each list.
		assertEquals(EntityInventoryItemStatus.VALID, inventory.status);
		assertEquals("Lenovo ThinkSystem SR650 V2 3.10", inventory.manufacturer + " " + inventory.model + " " + inventory.managerFirmwareVersion);
		assertEquals(2, inventory.processor.count);
		assertEquals("28 3100 MHz", inventory.processor.cores[1].processorTotalCores + " " + inventory.processor.cores[1].processorMaxFreq);
		assertEquals(64.0, inventory.memory.totalGiB);
		assertEquals(2, inventory.memory.dimms.length);
		assertEquals("DIMM 3", inventory.memory.dimms[1].socketLocator);
		assertArrayEquals(new int[] { 1, 2 }, new int[] { inventory.storage.raidCount, inventory.storage.diskCount });
		// Capacity is a computed double, so it is compared within 1e-9.
		assertEquals(960.197124096, inventory.storage.disks[1].capacityGB, 1e-9);
		assertEquals("Front bay 1", inventory.storage.disks[1].location);
		assertEquals(2, inventory.network.nicCount);
		assertEquals("08:94:EF:12:34:57", inventory.network.nics[1].macAddress);
	}

	@Test
	void inventoryBeforeAnyCapabilitiesRequestIsNotConnected() throws Exception
	{
		// connected() makes no capabilities request, so there is no Redfish session and inventory
		// fails with PluginCommunicationException.
		assertInstanceOf(PluginCommunicationException.class, failure(connected()::getInventoryInformationMeasurement));
	}

	@Test
	void healthMergesRedfishSystemAndRaidIntoTheIpmiEntries() throws Exception
	{
		EntityHealthData[] health = (EntityHealthData[]) result(redfishConnected()::getHealthData);
		StringBuilder entries = new StringBuilder();
		for (EntityHealthData entry : health)
		{
			entries.append(entry.component).append('=').append(entry.status).append(' ');
		}
		// The IPMI entries FAN and PSU come first, then SYSTEM and RAID from Redfish; the trailing
		// space comes from the loop.
		assertEquals("FAN=NORMAL PSU=ERROR SYSTEM=NORMAL RAID=ERROR ", entries.toString());
	}
}
