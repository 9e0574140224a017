// Stand-in for the host's node property names.
package com.intel.dcm.intf.plugin.helpers;

public enum EntityProperty
{
	BMC_ADDRESS, BMC_USER, BMC_PASSWORD, BMC_KEY, IPMI_CIPHER_SUITE, INBAND_ADDRESS, INBAND_USER, INBAND_PASSWORD, INBAND_OS_TYPE, HARD_CAPPING
}
