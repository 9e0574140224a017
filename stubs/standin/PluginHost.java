// Stand-in for the host program that loads the plugin: creates PluginLenovoTMMImpl, hands it the
// KEY=VALUE arguments as node properties, then runs the calls read from standard input, one a
// line: a method name, then its arguments but the handler, in the method's order (a
// StatisticsDomainId by name, an int, a ControlPolicy as power limit and correction time). It
// prints the event each call reports as JSON (a failure as its text), or the value it returns.
package standin;

import com.google.gson.Gson;
import com.intel.dcm.intf.plugin.helpers.ControlPolicy;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.StatisticsDomainId;

import fenrenia.PluginLenovoTMMImpl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PluginHost
{
	public static void main(String[] args) throws Exception
	{
		Properties properties = new Properties();
		for (String arg : args)
		{
			properties.setProperty(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
		}
		PluginLenovoTMMImpl plugin = new PluginLenovoTMMImpl();
		plugin.setNodeProperties(properties);
		Gson gson = new Gson();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;)
		{
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty())
			{
				continue;
			}
			LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();
			NodeCommEventHandler handler = (unknown, e) -> events.add(e != null ? e.toString() : gson.toJson(unknown)) ? 0 : 1;
			String answer;
			try
			{
				Method method = null;
				Object[] values = null;
				for (Method candidate : plugin.getClass().getMethods())
				{
					if (candidate.getName().equals(words[0]) && (values = arguments(candidate, words, handler)) != null)
					{
						method = candidate;
						break;
					}
				}
				if (method == null)
				{
					throw new NoSuchMethodException(words[0] + " with " + (words.length - 1) + " argument(s) that can be typed");
				}
				Object returned = method.invoke(plugin, values);
				if (method.getReturnType() != void.class)
				{
					answer = gson.toJson(returned);
				}
				else if (Arrays.asList(method.getParameterTypes()).contains(NodeCommEventHandler.class))
				{
					answer = events.poll(60, TimeUnit.SECONDS);
				}
				else
				{
					answer = "done";
				}
			}
			catch (InvocationTargetException e)
			{
				answer = e.getCause().toString();
			}
			catch (Exception e)
			{
				answer = e.toString();
			}
			System.out.println(words[0] + " -> " + (answer == null ? "no event in 60 s" : answer));
		}
	}

	/**
	 * @return the method's arguments made from the words after its name, or null when they don't fit
	 */
	private static Object[] arguments(Method method, String[] words, NodeCommEventHandler handler)
	{
		Class<?>[] types = method.getParameterTypes();
		Object[] values = new Object[types.length];
		int next = 1;
		try
		{
			for (int i = 0; i < types.length; i++)
			{
				if (types[i] == NodeCommEventHandler.class)
				{
					values[i] = handler;
				}
				else if (types[i] == int.class)
				{
					values[i] = Integer.parseInt(words[next++]);
				}
				else if (types[i] == StatisticsDomainId.class)
				{
					values[i] = StatisticsDomainId.valueOf(words[next++]);
				}
				else if (types[i] == ControlPolicy.class)
				{
					ControlPolicy cp = new ControlPolicy();
					cp.powerLimit = Integer.parseInt(words[next++]);
					cp.correctionTime = Integer.parseInt(words[next++]);
					values[i] = cp;
				}
				else
				{
					return null;
				}
			}
		}
		catch (RuntimeException e)
		{
			return null;
		}
		return next == words.length ? values : null;
	}
}
