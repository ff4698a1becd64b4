/*
 * The server here answers the hello normally but answers every other request with Rogue, a
 * UserDataResponse subclass. Client is expected to refuse that reply: executeUserData throws
 * "Unreachable destination" instead of taking the user data.
 */
package org.torlanix.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.torlanix.lms.client.Client;
import org.torlanix.lms.common.HelloRequest;
import org.torlanix.lms.common.Message;
import org.torlanix.lms.common.UserDataResponse;
import org.torlanix.lms.stub.LMSServer;

/**
 * Lives outside the packages that the client accepts, so Rogue is a class it must refuse.
 */
public class ResponseFilterTest {

	public static class Rogue extends UserDataResponse {
		public Rogue() {
			// If the client accepted this data, the user would be an Administrator.
			super(null, null, new String[] { "0", "Rogue", "Administrator", "" });
		}
	}

	@Test
	public void aResponseOfAnUnexpectedClassIsRefused() throws Exception {
		LMSServer server = new LMSServer(0, "jdbc:h2:mem:filter") {
			protected Message answer(Message m) {
				// The hello must get its normal answer so that connect succeeds and the user-data
				// request is sent.
				return m instanceof HelloRequest ? super.answer(m) : new Rogue();
			}
		};
		server.start();
		try {
			Client client = new Client("localhost", server.getPort());
			client.connect();
			client.executeUserData("ana", "ana123");
			fail("the rogue response must be refused");
		} catch (Exception e) {
			assertEquals("Unreachable destination", e.getMessage());
		} finally {
			server.close();
		}
	}
}
