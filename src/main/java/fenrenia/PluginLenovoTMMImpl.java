/*
 * Extends the Node Manager 3.0 plugin for one server family and answers each request
 * asynchronously through a NodeCommEventHandler callback. Most public methods reject a null
 * handler, map a StatisticsDomainId to a domain byte, and start a handler object that receives the
 * callback and either this plugin or the shared nmCommands. Any case not handled here goes to the
 * superclass. connect sets IPMI authentication and an optional in-band OS channel before it starts
 * the connect handler. A Redfish inventory module, switched on by a configuration property read
 * once in the constructor, joins disconnect, property updates, capability merging and health
 * merging when enabled.
 */
package fenrenia;

import com.intel.dcm.configuration.ConfigurationReader;
import com.intel.dcm.configuration.InternalProperty;
import com.intel.dcm.core.Core;
import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.helpers.AirflowMeasurementData;
import com.intel.dcm.intf.plugin.helpers.ControlPolicy;
import com.intel.dcm.intf.plugin.helpers.EntityProperty;
import com.intel.dcm.intf.plugin.helpers.InbandOSType;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.SamplingPeriod;
import com.intel.dcm.intf.plugin.helpers.StatisticsDomainId;
import com.intel.dcm.intf.plugin.helpers.ThermalMeasurementData;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginUnsupportedOperationException;

import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import ni.inband.InbandCommandInstance;
import ni.util.MergeCapabilityEventHandler;
import ni.util.MergeHealthDataHandler;

import nm30plugin.Nm30GetAirflowMeasurementHandler;
import nm30plugin.Nm30RemoveNodePowerControlPolicyHandler;
import nm30plugin.PluginNm30Impl;

public class PluginLenovoTMMImpl extends PluginNm30Impl
{
	/**
	 * Domain byte for HPIO, used in the four domain switches below; the other domain bytes are
	 * inherited.
	 */
	public static byte domainId_4 = 0x04;
	/**
	 * Shared default range of 0 to 3600, filled once by the static block below when the class
	 * loads.
	 */
	public static SamplingPeriod default_samPeriod = new SamplingPeriod();
	/**
	 * Updated only by setNodeProperties when the HARD_CAPPING key is present; it starts as false.
	 */
	public boolean hard_capping = false;

	/**
	 * Each measurement field is paired with an exception field below, so a reading and the failure
	 * to get it can be kept side by side.
	 */
	public ThermalMeasurementData inletTemperature;
	public ThermalMeasurementData outletTemperature;
	public AirflowMeasurementData outletAirflow;
	
	public Exception inletTemperatureExcp;
	public Exception outletTemperatureExcp;
	public Exception outletAirflowExcp;
	
	public String model; 
	public boolean TMMKeyPresent;
	
	public boolean IMM3Support = false;
	
	// Use to serialized the NM init and NM resume process
	AtomicBoolean NMInitFinished = new AtomicBoolean(true); 
	/**
	 * Initial state: the init flag is true and the resume flag is false; both are package-private
	 * so code in this package can test and change them atomically.
	 */
	AtomicBoolean NMisResuming = new AtomicBoolean(false);
	
	/**
	 * Created in every constructor call whether monitoring is enabled or not, so the null test in
	 * getHealthData never finds it null after construction.
	 */
	private redfishInventoryImpl inventoryImpl = null;
	private boolean enableInventoryRedfishMonitoring;

	static
	{
		default_samPeriod.minVal = 0;
		default_samPeriod.maxVal = 3600;
	}
	

	/**
	 * Default constructor
	 */
	public PluginLenovoTMMImpl()
	{
		super();
		
		// The inventory module is built before the flag is read, so later calls such as
		// getInventoryInformationMeasurement can reach it even when monitoring is off.
		inventoryImpl = new redfishInventoryImpl();
		enableInventoryRedfishMonitoring = false;
		
		ConfigurationReader api = Core.getInstance().getConfigurationReader();

		String prop = null;
		prop = api.getProperty("", InternalProperty.ENABLE_INVENTORY_REDFISH_MONITORING.toString(), false);
		
		// parseBoolean returns true only for "true" in any letter case, so a missing (null)
		// property, "yes" or "1" all leave monitoring off.
		enableInventoryRedfishMonitoring = Boolean.parseBoolean(prop);
			
	}

	/**
	 * Connects to a Lenovo ThinkSystem Node
	 * @param nceh
	 * @throws PluginIllegalArgumentException 
	 * @throws PluginInitializationException 
	 */
	public void connect(NodeCommEventHandler nceh) throws PluginIllegalArgumentException, PluginInitializationException
	{
		if (nceh == null)
		{
			throw new PluginUnsupportedOperationException("The NodeCommEventHandler is null");
		}

		// The IPMI instance is set up only when there is no connection yet, so calling connect
		// again while connected keeps the existing session and just refreshes authentication
		// below.
		if (nmCommands.getConnectionState() == false)
		{
			try
			{
				nmCommands.getIpmiInstance().init(super.bmcIp, RMCP_PORT);
				nmCommands.getIpmiInstance().setTimeout(timeout); // Timeout for IPMI commands
			}
			catch (PluginInitializationException e)
			{
				throw e;
			}
		}

		try 
		{
			// "AUTO" uses the call without a suite number. The numbers 0, 1, 2, 3 and 17 are
			// passed on as integers, so "17" becomes 17. Any other text, such as "5" or an empty
			// string, throws before the in-band or connect steps run.
			if (ipmiCipherSuite.equalsIgnoreCase("AUTO"))
			{
				nmCommands.getIpmiInstance().setAuthenticationParams(bmcIp, userName, password, bmcKey);
			}
			else if ( 
				ipmiCipherSuite.equalsIgnoreCase("0") ||
				ipmiCipherSuite.equalsIgnoreCase("1") ||
				ipmiCipherSuite.equalsIgnoreCase("2") ||
				ipmiCipherSuite.equalsIgnoreCase("3") ||
				ipmiCipherSuite.equalsIgnoreCase("17") ) {
				nmCommands.getIpmiInstance().setAuthenticationParams(bmcIp, userName, 
						password, bmcKey, Integer.parseInt(ipmiCipherSuite));
				
			} else {
				throw new PluginIllegalArgumentException("Invalid ipmi sipher suite :"+ipmiCipherSuite);
			}
		}
		catch (PluginIllegalArgumentException e)
		{
			throw e;
		}

		// The in-band channel is opened only when address, user, password and OS type are all
		// non-empty. An OS string that matches none of the four known values leaves the type as
		// UNKNOW and is still passed to createInstance.
		if((inbandAddress.length()>0)&&(inbandUser.length()>0)
				&&(inbandPassword.length()>0)&&(inbandOsType.length()>0))
		{
			// Create the Inband OS Command Instance based on OS type.
			InbandOSType osType = InbandOSType.UNKNOW;
			if(inbandOsType.equalsIgnoreCase(InbandOSType.WINDOWS.value()))
				osType = InbandOSType.WINDOWS;
			else if(inbandOsType.equalsIgnoreCase(InbandOSType.LINUX.value()))
				osType = InbandOSType.LINUX;
			else if(inbandOsType.equalsIgnoreCase(InbandOSType.XEN.value()))
				osType = InbandOSType.XEN;
			else if(inbandOsType.equalsIgnoreCase(InbandOSType.ESX.value()))
				osType = InbandOSType.ESX;
			//create the instance.
			inbandCommand = InbandCommandInstance.createInstance(osType, 
				inbandAddress, inbandUser, inbandPassword);
			inbandCommand.connect(nceh,false);
		}
		//create a connect handler
		LenovoTMMConnectHandler lenovoConnectHandler = new LenovoTMMConnectHandler(nceh, this);
		// connect returns as soon as the handler starts, and the outcome is left to that handler,
		// which holds nceh and this plugin.
		lenovoConnectHandler.start();
		}

	/**
	 * Disconnects from a Lenovo ThinkSystem Node
	 * @param nceh
	 * @throws PluginIllegalArgumentException 
	 */
	@Override
	public void disconnect(NodeCommEventHandler nceh) throws PluginIllegalArgumentException
	{	
		
		// The timer task is closed first, then the inventory module, and only then the base
		// disconnect.
		super.closeTimerTask();
		// Disconnect the module for inventory information monitoring.
		if (enableInventoryRedfishMonitoring)
		{
			inventoryImpl.disconnect();
		}
		super.disconnect(nceh);

	}
	
	// Whether the redfish inventory monitoring is enabled and connected
		public boolean redfishInventoryConnected()
		{
			// Returns true only when monitoring was enabled at construction and the inventory
			// module's connected flag is set right now.
			if (enableInventoryRedfishMonitoring)
			{
				if (inventoryImpl.isConnected.get())
				{
					return true;
				}
				return false;
			}
			return false;
		}
		
		// used to connect thread monitor inventory info. from BMC redfish
		public void connectRedfishInventory(NodeCommEventHandler nceh) 
		{
			try
			{
				// Local adapter that turns the inventory module's connect result into
				// capabilities. Only a Boolean TRUE adds the Redfish inventory capability, and
				// null, FALSE or any other object give an empty set. Because the callback is in
				// the finally block, the parent gets exactly one event even when building the set
				// throws, and the method returns 0 in every case.
				class redfishInventoryHandler implements NodeCommEventHandler
				{
					NodeCommEventHandler callback;

					public redfishInventoryHandler(NodeCommEventHandler callback)
					{
						this.callback = callback;
					}

					@Override
					public int handleEvent(Object unknown, Throwable e)
					{
						NodeCapabilities nodeCaps = new NodeCapabilities();
						try
						{
							if (unknown != null && unknown instanceof Boolean && (Boolean) unknown)
							{
								nodeCaps.addCapability(NodeCapabilityType.MONITORING_IVENTORY_REDFISH_CAPABILITY);
							}

						}
						catch (Exception e1)
						{
							return 0;
						}
						finally
						{
							// send event to parent...
							callback.handleEvent(nodeCaps, null);

						}
						return 0;
					}
				}
				redfishInventoryHandler handler = new redfishInventoryHandler(nceh);
				// If connect throws, the catch below sends empty capabilities, so the merging
				// parent still counts one report from this branch.
				inventoryImpl.connect(handler);
			} catch (Exception e) {
				// Connect failures are logged and answered with empty capabilities, so the merging
				// parent still gets its event.
				PluginLogger.warn("Dell Idrac8 connect redfish nceh is Null!");
				nceh.handleEvent(new NodeCapabilities(), null);
			}

		}

	/**
	 * Get the Lenovo IMM Node Outlet Thermal Measurement
	 * @param nceh NodeCommEventHandler
	 * @throws PluginIllegalArgumentException
	 */
	public void getNodeOutletThermalMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException
	{
		if (nceh == null)
		{
			throw new PluginUnsupportedOperationException("The NodeCommEventHandler is null");
		}
		
		LenovoTMMGetNodeOutletThermalMeasurementHandler getNodeOutletThermalMeasurementHandler = new LenovoTMMGetNodeOutletThermalMeasurementHandler(nceh, this);
		getNodeOutletThermalMeasurementHandler.start();
	}

	/**
	 * Get the Lenovo IMM Node airflow measurement
	 * @param nceh NodeCommEventHandler
	 * @throws PluginIllegalArgumentException
	 */
	public void getNodeAirflowMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException
	{
		if (nceh == null)
		{
			throw new PluginUnsupportedOperationException("The NodeCommEventHandler is null");
		}

		// Airflow reuses the NM 3.0 handler and is given nmCommands, not this plugin.
		Nm30GetAirflowMeasurementHandler nm30GetAirflowMeasurementHandler = new Nm30GetAirflowMeasurementHandler(nceh,nmCommands);
		nm30GetAirflowMeasurementHandler.start();

	}
	
	
	/**
	 * Retrieves the node capabilities, merged with the redfish inventory
	 * capabilities when inventory redfish monitoring is enabled.
	 * 
	 * @param NodeCommEventHandler nceh
	 * @throw PluginIllegalArgumentException
	 */
	public void getNodeCapabilities(NodeCommEventHandler nceh) throws PluginIllegalArgumentException 
	{
		if (nceh == null)
		{
			throw new PluginIllegalArgumentException("event handler is null");
		}
		
		MergeCapabilityEventHandler summaryCapabilityEventHandler = null;
		MergeCapabilityEventHandler minorCapabilityEventHandler = null;
		MergeCapabilityEventHandler majorCapabilityEventHandler = null;
		
		// Number of handlers to merge: major capabilities, plus inventory when enabled
		if(enableInventoryRedfishMonitoring)
		{
			// The count is the number of branches that report into the summary: the major
			// capability handler, plus the inventory branch when monitoring is enabled. With
			// monitoring off, one report completes the merge.
			summaryCapabilityEventHandler = new MergeCapabilityEventHandler(nceh, 2);
		}
		else
		{
			summaryCapabilityEventHandler = new MergeCapabilityEventHandler(nceh, 1);
		}
		//inventory\date monitoring capabilities....
		if(enableInventoryRedfishMonitoring)
		{
			// The arguments -1 here and 0 for the major handler are passed to
			// MergeCapabilityEventHandler as given, and each wraps the same summary handler.
			minorCapabilityEventHandler = new MergeCapabilityEventHandler(summaryCapabilityEventHandler, -1);
			connectRedfishInventory(minorCapabilityEventHandler);
		}
		
		// Major capabilities
		majorCapabilityEventHandler = new MergeCapabilityEventHandler(summaryCapabilityEventHandler, 0);
		// The major branch starts after the inventory branch has been set up, and both feed the
		// same summary.
		LenovoTMMGetNodeCapabilitiesHandler getNodeCapabilitiesHandler = new LenovoTMMGetNodeCapabilitiesHandler(majorCapabilityEventHandler, this);
		getNodeCapabilitiesHandler.start();
		
	}
	
	/**
	 * Get Vendor and product information for the Lenovo server
	 * 
	 * @param NodeCommEventHandler nceh
	 * @throws PluginIllegalArgumentException
	 */
	public void getNodeSysInfo(NodeCommEventHandler nceh) throws PluginIllegalArgumentException
	{
		if (nceh == null)
		{
			throw new PluginUnsupportedOperationException("The NodeCommEventHandler is null");
		}

		LenovoTMMGetSysInfoHandler getSysInfoHandler = new LenovoTMMGetSysInfoHandler(nceh, this);
		getSysInfoHandler.start();
	}

	@Override
	public void getAvailablePowerSamplingPeriodsEx(NodeCommEventHandler nceh, StatisticsDomainId domainId)
			throws PluginIllegalArgumentException {

		if (nceh == null) {
			throw new PluginUnsupportedOperationException(
					"The NodeCommEventHandler is null");
		}
		byte val;
		// DYNAMIC_CUPS_DATA is answered at once with a single fixed period from 0 to 3600, with no
		// handler and no node query. For example, CPU maps to domainId_1 and HPIO to 0x04 before
		// the vendor handler starts, and every other domain goes to the superclass.
		switch (domainId) {
		case DYNAMIC_CUPS_DATA:
			SamplingPeriod[] samplingPeriods = new SamplingPeriod[1];
			samplingPeriods[0] = new SamplingPeriod();
			samplingPeriods[0].minVal = 0;
			samplingPeriods[0].maxVal = 3600;
			nceh.handleEvent(samplingPeriods, null);
			return;
	
		case ENTIRE_PLATFORM:
			val = domainId_0;
			break;
		case CPU:
			val = domainId_1;
			break;
		case MEMORY:
			val = domainId_2;
			break;
		case HPIO:
			val = PluginLenovoTMMImpl.domainId_4;
			break;
		default:
			super.getAvailablePowerSamplingPeriodsEx(nceh, domainId);
			return;
		}
		
		LenovoTMMGetPowerSamplingPeriodHandler lenovoGetPowerSamplingPeriodHandler = 
												new LenovoTMMGetPowerSamplingPeriodHandler(val, nceh,this);
		lenovoGetPowerSamplingPeriodHandler.start();
	}

	@Override
	public void setPowerSamplingPeriodEx(NodeCommEventHandler nceh,
			int samplingPeriod, StatisticsDomainId domainId)
			throws PluginIllegalArgumentException
	{
		if (nceh == null) 
		{
			throw new PluginUnsupportedOperationException("The NodeCommEventHandler is null");
		}
		
		byte val;
		switch (domainId) {
		// Unlike the get path above, DYNAMIC_CUPS_DATA is not answered locally here; it goes to
		// the superclass together with the default case.
		case DYNAMIC_CUPS_DATA: {
			super.setPowerSamplingPeriodEx(nceh, samplingPeriod, domainId);
			return;
		}
		case ENTIRE_PLATFORM:
			val = domainId_0;
			break;
		case CPU:
			val = domainId_1;
			break;
		case MEMORY:
			val = domainId_2;
			break;
		case HPIO:
			val = PluginLenovoTMMImpl.domainId_4;
			break;
		default:
			super.setPowerSamplingPeriodEx(nceh, samplingPeriod, domainId);
			return;
		}
		LenovoTMMSetPowerSamplingPeriodHandler lenovoSetPowerSamplingPeriodHandler = 
				new LenovoTMMSetPowerSamplingPeriodHandler(samplingPeriod,val, nceh,this);		
		lenovoSetPowerSamplingPeriodHandler.start();
	}
	
	@Override
	public void setNodePowerControlPolicyEx(NodeCommEventHandler nceh,
			ControlPolicy cp, StatisticsDomainId domainId)
			throws PluginIllegalArgumentException
	{
		if (nceh == null) 
		{
			throw new PluginUnsupportedOperationException("The NodeCommEventHandler is null");
		}
		
		byte val;
		// No DYNAMIC_CUPS_DATA case here: it falls to the default and the superclass decides, as
		// do all domains outside the four mapped ones.
		switch (domainId) {
		case ENTIRE_PLATFORM:
			val = domainId_0;
			break;
		case CPU:
			val = domainId_1;
			break;
		case MEMORY:
			val = domainId_2;
			break;
		case HPIO:
			val = PluginLenovoTMMImpl.domainId_4;
			break;
		default:
			super.setNodePowerControlPolicyEx(nceh, cp, domainId);
			return;
		}
		
		LenovoTMMSetNodePowerControlPolicyHandler setNodeControlPolicyHandler = 
									new LenovoTMMSetNodePowerControlPolicyHandler(cp, val, nceh, this);
		setNodeControlPolicyHandler.start();
	}

	@Override
	public void removeNodePowerControlPolicyEx(NodeCommEventHandler nceh,
			StatisticsDomainId domainId) throws PluginIllegalArgumentException
	{
		if (nceh == null) 
		{
			throw new PluginUnsupportedOperationException("The NodeCommEventHandler is null");
		}
		byte val;
		switch (domainId) {
		case ENTIRE_PLATFORM:
			val = domainId_0;
			break;
		case CPU:
			val = domainId_1;
			break;
		case MEMORY:
			val = domainId_2;
			break;
		case HPIO:
			val = PluginLenovoTMMImpl.domainId_4;
			break;
		default:
			super.removeNodePowerControlPolicyEx(nceh, domainId);
			return;
		}
		
		// Removal maps the domain to a byte and then uses the NM 3.0 handler with nmCommands; only
		// setting a policy uses a vendor handler.
		Nm30RemoveNodePowerControlPolicyHandler nm30RemoveNodeControlPolicyHandler = 
									new Nm30RemoveNodePowerControlPolicyHandler(nceh, nmCommands, val);
		nm30RemoveNodeControlPolicyHandler.start();
	}

	public void getNodePowerMeasurementInCorrectionTime(
			NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		if (nceh == null)
		{
			throw new PluginIllegalArgumentException("event handler is null");
		}
		// A null handler throws, but an unsupported request is reported through the callback as an
		// error with a null result, not thrown.
		nceh.handleEvent(null, new PluginUnsupportedOperationException("Lenovo Platform does not support Power in correction time"));
	}

	
	/**
	 * Clear the NM policies for all domains.
	 * @param nceh NodeCommEventHandler
	 * @throws PluginIllegalArgumentException
	 */
	public void clearAllNodePowerControlPolicies(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException 
	{

		if (nceh == null)
		{
			throw new PluginUnsupportedOperationException("The NodeCommEventHandler is null");
		}
		
		// One handler covers every domain, so no domain mapping happens here.
		LenovoTMMClearAllNodeManagerPoliciesHandler clearAllNodeManagerPoliciesHander = new LenovoTMMClearAllNodeManagerPoliciesHandler(nceh, this);
		clearAllNodeManagerPoliciesHander.start();
	}


	@Override
	public boolean setNodeProperties(Properties nodeProperties)
			throws PluginIllegalArgumentException
	{
		// When the key is missing, the previous capping mode stays. When it is present, any value
		// other than "true" in some letter case sets capping off.
		if(nodeProperties.containsKey(EntityProperty.HARD_CAPPING.toString())){
		boolean toHARDCAPPING = Boolean.parseBoolean(nodeProperties.getProperty(EntityProperty.HARD_CAPPING.toString()));
        if (hard_capping != toHARDCAPPING)
        {
        	hard_capping = toHARDCAPPING;
        }
		}
		// Set node properties for the redfish monitoring.
		if (enableInventoryRedfishMonitoring)
		{
			// The inventory module gets the same properties before the superclass does, and the
			// superclass result is what this method returns.
			inventoryImpl.setNodeProperties(nodeProperties);
		}
        
        return super.setNodeProperties(nodeProperties);
       
	}
	
	
	/**
	 * A method to get the platform power range (in Watts)
	 * @param nceh
	 * @param domainId
	 * @throws PluginIllegalArgumentException
	 */
	@Override
	public void getNodePowerDrawRange(NodeCommEventHandler nceh, StatisticsDomainId domainId) throws PluginIllegalArgumentException
	{
		if (nceh == null)
		{
			throw new PluginUnsupportedOperationException("The NodeCommEventHandler is null");
		}
		// Only the whole-platform range uses the vendor handler, and CPU, memory and other domains
		// use the inherited query.
		if (domainId == StatisticsDomainId.ENTIRE_PLATFORM)
		{
			LenovoTMMGetNodePowerDrawRangeHandler getNodePowerDrawRangeHandler = new LenovoTMMGetNodePowerDrawRangeHandler(nceh,this);
			getNodePowerDrawRangeHandler.start();
		}
		else
		{
			super.getNodePowerDrawRange(nceh, domainId);
		}
		
	}

	/**
	 * Launch PTU tool 
	 * @param nceh
	 * @throws PluginIllegalArgumentException
	 */
	public void launchPTU(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException
	{
		if (nceh == null)
		{
			throw new PluginUnsupportedOperationException("The NodeCommEventHandler is null");
		}

		// A non-null handler always gets this unsupported error as its only event, and no node
		// command is sent.
		nceh.handleEvent(null, new PluginUnsupportedOperationException("Lenovo Grantley does not support PTU feature."));
		
	}
	
	/**
	 * Get the available Thermal Sampling Period
	 * @param nceh
	 * @throws PluginIllegalArgumentException
	 */
	public void getAvailableThermalSamplingPeriods(NodeCommEventHandler nceh) throws PluginIllegalArgumentException
	{
		if (nceh == null)
		{
			throw new PluginUnsupportedOperationException("The NodeCommEventHandler is null");
		}

		// Built from nmCommands instead of this plugin, so it works from the shared command object
		// alone.
		LenovoTMMGetAvailableThermalSamplingPeriod lenovoGetAvailableThermalSamplingPeriod = 
																new LenovoTMMGetAvailableThermalSamplingPeriod(nceh, nmCommands);
		lenovoGetAvailableThermalSamplingPeriod.start();		
	}
	
	/**
	 * Get the node power on/off state, if the node supports it
	 * @param nceh
	 * @throws PluginIllegalArgumentException
	 */
	public void getNodePowerOnOffState(NodeCommEventHandler nceh) throws PluginIllegalArgumentException{
		if (nceh == null) {
			throw new PluginUnsupportedOperationException("The NodeCommEventHandler is null");
		}
		 // Checks the IPMI capability set held by nmCommands. When the capability is missing, the
		 // callback gets an operation-failed error right away instead of a query being started.
		 if (nmCommands.getIpmiNodeCapabilities().isCapabilitySupported(NodeCapabilityType.MONITORING_SYSTEM_ON_STATUS))
	     {
			 PluginLogger.trace(nmCommands.getBmcIp() + "start get system state");
	    	 new LenovoTMMGetPowerStateHandler(nceh,this).start();
	     } else {
	    	 PluginOperationFailedException ex = new PluginOperationFailedException(
	    	         "Getting Node Power state is not supported on this node!");
	    	 nceh.handleEvent(null, ex);
	     }
	}
	
	public void getAllSensorData(NodeCommEventHandler nceh) throws PluginIllegalArgumentException
	{
		if (nceh == null)
		{
			throw new PluginIllegalArgumentException("event handler is null");
		}
		// The sensor data records are fetched by the IPMI instance, which reports straight to nceh
		// with no handler in between.
		nmCommands.getIpmiInstance().getSDRData(nceh);
	}

	@Override
	public void getHealthData(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		if (nceh == null) {
			throw new PluginIllegalArgumentException("event handler is null");
		}

		// The merge count must equal the number of producers that report to this handler: the base
		// health data, plus inventory when connected. The connected flag is read once, so the count
		// and the producers agree.
		boolean inventoryConnected = inventoryImpl != null && inventoryImpl.isConnected.get();
		// With inventory connected the count is 2, so the merge waits for the base data and the
		// inventory report; otherwise the base data alone completes it.
		MergeHealthDataHandler handler = new MergeHealthDataHandler(nceh, 
				inventoryConnected ? 2 : 1);
		super.getHealthData(handler);
		
	
		if (inventoryConnected) {
			// Started after the base request has been issued, and both share the same merge
			// handler.
			inventoryImpl.getHealthMeasurement(handler);
		}
	}

	public void getInventoryInformationMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		// Hands nceh straight to the inventory module created in the constructor, without testing
		// whether monitoring is enabled.
		inventoryImpl.getInventoryInformationMeasurement(nceh);
	}

	
	
}
