// Stand-in for the host's Redfish library: one config entry, its items in order, each a URI and
// then the field paths read from the resources it reaches.
package ni.asynchttplib;

public class RedfishConfigEntry
{
	public String[][] configItems;
}
