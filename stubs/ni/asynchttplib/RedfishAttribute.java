// Stand-in for the host's Redfish library: the kinds of config entry a platform has.
package ni.asynchttplib;

public enum RedfishAttribute
{
	MONITORING_IVENTORY_REDFISH_CAPABILITY, MONITORING_HEALTH_CAPABILITY
}
