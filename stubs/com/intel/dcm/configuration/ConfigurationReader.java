// Stand-in for the host's configuration: each property is read from the system properties.
package com.intel.dcm.configuration;

public class ConfigurationReader
{
	public String getProperty(String section, String name, boolean flag)
	{
		return System.getProperty(name);
	}
}
