// Stand-in for the host's plugin exception.
package com.intel.dcm.intf.plugin.helpers.pluginexceptions;

public class PluginOperationFailedException extends Exception
{
	public PluginOperationFailedException(String message)
	{
		super(message);
	}
}
