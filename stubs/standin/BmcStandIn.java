// Stand-in for the node's BMC, its Redfish face: serves DIR/redfish.json (URI to resource) over
// HTTPS on loopback, with a self-signed key made by the JDK's keytool at start, and basic
// authentication against the user and password in DIR/node.properties. Usage: BmcStandIn PORT DIR
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BmcStandIn
{
	public static void main(String[] args) throws Exception
	{
		HttpsServer server = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("BMC stand-in: https://localhost:" + server.getAddress().getPort() + "/redfish/v1");
	}

	public static HttpsServer start(int port, String dir) throws Exception
	{
		final Properties node = new Properties();
		try (InputStream in = new FileInputStream(dir + "/node.properties"))
		{
			node.load(in);
		}
		final JsonObject resources;
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(dir + "/redfish.json"), "UTF-8"))
		{
			resources = JsonParser.parseReader(in).getAsJsonObject();
		}
		char[] pass = "standin".toCharArray();
		File keyFile = File.createTempFile("bmc-standin", ".p12");
		keyFile.delete();
		keyFile.deleteOnExit();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "bmc", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "365", "-storetype", "PKCS12",
				"-keystore", keyFile.getPath(), "-storepass", "standin", "-keypass", "standin").inheritIO().start();
		if (keytool.waitFor() != 0)
		{
			throw new IllegalStateException("keytool could not make the BMC's key");
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyFile))
		{
			keyStore.load(in, pass);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", exchange ->
		{
			// Only the request path is looked up, so a PATCH, POST or DELETE gets the stored
			// resource back unchanged, where a Redfish service acts on such requests.
			JsonElement resource = resources.get(exchange.getRequestURI().getPath());
			// A missing resource gets a bare string under error here, not the Redfish error object
			// with its code and message.
			byte[] body = (resource == null ? "{\"error\":\"no such resource\"}" : resource.toString()).getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(resource == null ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		}).setAuthenticator(new BasicAuthenticator("BMC")
		{
			@Override
			public boolean checkCredentials(String user, String password)
			{
				// Credentials are required on every path, the service root included, which a
				// Redfish service answers without them.
				return user.equals(node.getProperty("user")) && password.equals(node.getProperty("password"));
			}
		});
		server.start();
		return server;
	}
}
