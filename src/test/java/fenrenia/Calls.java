/*
 * Turns the plugin's callback calls into return values for the tests. event hands over a handler
 * that queues each (result, exception) pair, then waits up to 20 seconds for the first pair, so a
 * job that reports from another thread is awaited. result and failure then assert which half is
 * null, and connected also requires a successful connect.
 */
package fenrenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs a plugin call and waits for the one event it reports.
 */
class Calls
{
	interface Call
	{
		void run(NodeCommEventHandler nceh) throws Exception;
	}

	static Object[] event(Call call) throws Exception
	{
		LinkedBlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();
		// add on an unbounded queue returns true, so the handler always returns 0; only the first
		// queued pair is ever read.
		call.run((unknown, e) -> events.add(new Object[] { unknown, e }) ? 0 : 1);
		Object[] event = events.poll(20, TimeUnit.SECONDS);
		assertNotNull(event, "no event reported");
		return event;
	}

	static Object result(Call call) throws Exception
	{
		Object[] event = event(call);
		assertNull(event[1]);
		return event[0];
	}

	static Throwable failure(Call call) throws Exception
	{
		Object[] event = event(call);
		assertNull(event[0]);
		return (Throwable) event[1];
	}

	/**
	 * A plugin given the stand-in BMC's address and credentials, then the KEY=VALUE overrides.
	 */
	static PluginLenovoTMMImpl configured(String... overrides) throws Exception
	{
		Properties properties = new Properties();
		properties.setProperty("BMC_ADDRESS", "127.0.0.1");
		properties.setProperty("BMC_USER", "admin");
		properties.setProperty("BMC_PASSWORD", "secret");
		for (String override : overrides)
		{
			// Splits at each '=' and uses only the first two pieces, so a value containing '=' is
			// cut there and an override without '=' throws.
			properties.setProperty(override.split("=")[0], override.split("=")[1]);
		}
		PluginLenovoTMMImpl plugin = new PluginLenovoTMMImpl();
		plugin.setNodeProperties(properties);
		return plugin;
	}

	static PluginLenovoTMMImpl connected(String... overrides) throws Exception
	{
		PluginLenovoTMMImpl plugin = configured(overrides);
		assertEquals(Boolean.TRUE, result(plugin::connect));
		return plugin;
	}
}
