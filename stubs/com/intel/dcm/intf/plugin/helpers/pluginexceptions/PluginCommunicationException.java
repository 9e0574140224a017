// Stand-in for the host's plugin exception.
package com.intel.dcm.intf.plugin.helpers.pluginexceptions;

public class PluginCommunicationException extends Exception
{
	public PluginCommunicationException(String message)
	{
		super(message);
	}
}
