/*
 * On its own thread, reads the device info strings and reports entries 0 and 1 as manufacturer and
 * product, storing the product in the plugin's model field before the event. A failure leaves
 * model unchanged and reports the exception with a null result.
 */
package fenrenia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;

/**
 * Reports the node's manufacturer and product, and keeps the product as the plugin's model.
 */
public class LenovoTMMGetSysInfoHandler extends Thread
{
	private final NodeCommEventHandler nceh;
	private final PluginLenovoTMMImpl plugin;

	public LenovoTMMGetSysInfoHandler(NodeCommEventHandler nceh, PluginLenovoTMMImpl plugin)
	{
		this.nceh = nceh;
		this.plugin = plugin;
	}

	@Override
	public void run()
	{
		try
		{
			String[] deviceInfo = plugin.nmCommands.getDeviceInfo();
			NodeSysInfo sysInfo = new NodeSysInfo();
			sysInfo.manufacturer = deviceInfo[0];
			sysInfo.product = deviceInfo[1];
			plugin.model = sysInfo.product;
			nceh.handleEvent(sysInfo, null);
		}
		catch (Exception e)
		{
			nceh.handleEvent(null, e);
		}
	}
}
