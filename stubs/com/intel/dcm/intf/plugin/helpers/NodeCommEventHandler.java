// Stand-in for the host's callback: a result or a failure, one per request.
package com.intel.dcm.intf.plugin.helpers;

public interface NodeCommEventHandler
{
	int handleEvent(Object unknown, Throwable e);
}
