/*
 * The tests run LearnerClient against an LMSServer. The first checks that initLMS logs the user in
 * through dialogs only when a server answers on port 8082. The second checks that an activity's
 * start, actions and finish reach both the activity table and the local XML log. The last checks
 * that a log file named by path gets one more <LMS> block on each run.
 */
package org.torlanix.lms.client.learner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.torlanix.lms.client.Prompts;
import org.torlanix.lms.stub.LMSServer;

public class LearnerClientTest {

	/**
	 * Both server tests use this database, and the second one also opens its own connection to it
	 * to read what the server wrote.
	 */
	private static final String DB = "jdbc:h2:mem:learner";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** initLMS knows no port but Client's default, 8082, so the stand-in listens there. */
	@Test(timeout = 60000)
	public void initLMSLogsTheUserIn() throws Exception {
		// With nothing listening on 8082, initLMS is expected to leave client() null.
		LearnerClient.initLMS("localhost");
		assertNull(LearnerClient.client());

		LMSServer server = new LMSServer(8082, DB);
		server.start();
		try {
			// These answer the user name and password dialogs that initLMS opens.
			new Prompts("ana", "ana123");
			LearnerClient.initLMS("localhost");
			assertNotNull(LearnerClient.client());
		} finally {
			server.close();
		}
	}

	@Test
	public void activitiesAreRecordedOnTheServerAndInTheLog() throws Exception {
		LMSServer server = new LMSServer(0, DB);
		server.start();
		try (Connection db = DriverManager.getConnection(DB)) {
			LearnerClient lms = new LearnerClient("localhost", server.getPort());
			lms.connect();
			// setUser gives the credentials directly, with no login dialogs.
			lms.setUser("ana", "ana123");
			ByteArrayOutputStream log = new ByteArrayOutputStream();
			lms.setLog(new PrintStream(log, true));
			Activity activity = lms.LMSInitialize("Fractions", "Mathematics", "Unit 1", "Adding", "Classroom");
			lms.LMSAddAction(activity, "Answer", "3/4");
			lms.LMSFinish(activity);

			PreparedStatement ps = db.prepareStatement("SELECT LearningProgram, exercise, unit, location, userid, courseid, state, log FROM activity WHERE id = ?");
			ps.setString(1, activity.getID());
			ResultSet row = ps.executeQuery();
			assertTrue(row.next());
			// The server fills userid and courseid by looking up ana and the course by name,
			// giving 3 and 1; state is 1 because LMSFinish closes the activity.
			assertEquals("Fractions Adding Unit 1 Classroom 3 1 1", row.getString(1) + " " + row.getString(2) + " " + row.getString(3) + " "
					+ row.getString(4) + " " + row.getInt(5) + " " + row.getInt(6) + " " + row.getInt(7));
			// The server appends each piece of the log to this column, so it must match the local
			// log byte for byte.
			assertEquals(log.toString(), row.getString(8));
			assertTrue(log.toString().contains("name=\"Answer\">\n\t\t\t3/4"));

			log.reset();
			// "Astrology" is not in the course table, so the server refuses the insert. The
			// activity gets a null id, but the local log still records it and the table still
			// holds only one row.
			Activity local = lms.LMSInitialize("Fractions", "Astrology", "Unit 1", "Adding", "Classroom");
			lms.LMSFinish(local);
			assertNull(local.getID());
			assertTrue(log.toString().contains("course=\"Astrology\"") && log.toString().endsWith("</LMS>\n"));
			ResultSet count = db.createStatement().executeQuery("SELECT COUNT(*) FROM activity");
			count.next();
			assertEquals(1, count.getInt(1));
		} finally {
			server.close();
		}
	}

	@Test
	public void setLogAppendsToTheFileOnEachRun() throws Exception {
		// The nested directories don't exist yet, so setLog must create them; the bare name has no
		// parent directory at all.
		File file = new File(folder.getRoot(), "logs/run/activity.xml");
		File bare = new File("lms-test-activity.xml");
		try {
			for (String name : new String[] { file.getPath(), file.getPath(), bare.getName() }) {
				// This client never connects, so only the local log records the activity.
				LearnerClient lms = new LearnerClient("localhost");
				lms.setLog(name);
				lms.LMSFinish(lms.LMSInitialize("Fractions", "Mathematics", "Unit 1", "Adding", "Classroom"));
				lms.ProgramFinish();
			}
			String text = new String(Files.readAllBytes(file.toPath()));
			// Two runs wrote to this file, so two <LMS> blocks show that the second run appended
			// rather than overwrote.
			assertEquals(2, text.split("<LMS>").length - 1);
			assertTrue(text.endsWith("</LMS>\n"));
			assertTrue(bare.isFile());
		} finally {
			bare.delete();
		}
	}
}
