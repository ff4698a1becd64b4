/*
 * Each test starts an LMSServer on a free loopback port with a named in-memory H2 database, then
 * closes it afterwards. The tests check Client against that server: connecting by trying a range
 * of ports, logging in, and the login dialog loop. A Prompts thread answers the modal dialogs that
 * ClientDialog opens.
 */
package org.torlanix.lms.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.torlanix.lms.stub.LMSServer;

public class ClientTest {

	private LMSServer server;
	private Client client;

	@Before
	public void startServer() throws Exception {
		server = new LMSServer(0, "jdbc:h2:mem:client");
		server.start();
		client = new Client("localhost", server.getPort());
	}

	@After
	public void stopServer() throws Exception {
		server.close();
	}

	@Test
	public void connectFindsThePortThatAnswersTheHello() throws Exception {
		int port = server.getPort();
		// The range starts one port below the server's, so connect is expected to get past a port
		// the server is not on.
		Client scanning = new Client("localhost", port - 1, port);
		assertTrue(scanning.connect());
		assertTrue(scanning.isConnected());
		assertTrue(scanning.userAllowed("admin", "admin"));

		int free;
		// The socket is closed when the try ends, so this port was free a moment ago and has no
		// listener; connect there is expected to fail.
		try (ServerSocket socket = new ServerSocket(0)) {
			free = socket.getLocalPort();
		}
		Client nobody = new Client("localhost", free);
		assertFalse(nobody.connect());
		assertFalse(nobody.isConnected());
	}

	@Test
	public void userAllowedFillsOrClearsTheUserData() throws Exception {
		client.connect();
		assertTrue(client.userAllowed("ana", "ana123"));
		// These are the id, name, type and email that the seeded database holds for ana, in that
		// order.
		assertEquals(Arrays.asList("3", "Ana Garcia", "Learner", "ana@lms.example"),
				Arrays.asList(client.getUserID(), client.getUserName(), client.getUserType(), client.getUserEMail()));

		assertFalse(client.userAllowed("ana", "wrong"));
		// A failed login is expected to reset all four fields to empty strings, neither null nor
		// ana's old data.
		assertEquals(Arrays.asList("", "", "", ""),
				Arrays.asList(client.getUserID(), client.getUserName(), client.getUserType(), client.getUserEMail()));

		// Once the server is gone, userAllowed must throw rather than return false.
		server.close();
		try {
			client.userAllowed("ana", "ana123");
			fail("an unreachable server must throw");
		} catch (Exception expected) {
		}
	}

	@Test(timeout = 60000)
	public void loginPromptAsksAgainAfterAWrongPassword() throws Exception {
		client.connect();
		// Prompts starts before getUserLogin because the dialogs are modal and block this thread;
		// its four answers cover two rounds of user name and password.
		Prompts prompts = new Prompts("ana", "wrong", "ana", "ana123");
		assertEquals("ana", new ClientDialog(client).getUserLogin());
		// The " *" marks the masked password field; the second round shows that a wrong password
		// brings the prompts back.
		assertEquals(Arrays.asList("usuario", "contraseña *", "usuario", "contraseña *"), prompts.shown);
		assertEquals("ana", client.getUserLogin());
		assertEquals("ana123", client.user_password);

		// A null answer presses Cancel and an empty one presses Enter with nothing typed; both are
		// expected to make getUserLogin return null.
		new Prompts((String) null);
		assertNull(new ClientDialog(client).getUserLogin());
		new Prompts("");
		assertNull(new ClientDialog(client).getUserLogin());
	}
}
