// Stand-in for the host's plugin exception.
package com.intel.dcm.intf.plugin.helpers.pluginexceptions;

public class PluginUnsupportedOperationException extends RuntimeException
{
	public PluginUnsupportedOperationException(String message)
	{
		super(message);
	}
}
