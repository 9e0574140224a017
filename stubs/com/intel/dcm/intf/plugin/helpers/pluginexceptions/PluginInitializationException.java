// Stand-in for the host's plugin exception.
package com.intel.dcm.intf.plugin.helpers.pluginexceptions;

public class PluginInitializationException extends Exception
{
	public PluginInitializationException(String message)
	{
		super(message);
	}
}
