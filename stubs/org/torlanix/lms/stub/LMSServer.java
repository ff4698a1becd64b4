/*
 * Stand-in for the LMS server, which is not part of this project: it answers the library's
 * requests on loopback, one Java-serialized Message per connection, from an embedded H2 database
 * that stubs/lms.sql creates and seeds. It builds with the tests and is not in the library jar.
 */
package org.torlanix.lms.stub;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.torlanix.lms.common.ExceptionResponse;
import org.torlanix.lms.common.HelloRequest;
import org.torlanix.lms.common.HelloResponse;
import org.torlanix.lms.common.Message;
import org.torlanix.lms.common.UserDataRequest;
import org.torlanix.lms.common.UserDataResponse;
import org.torlanix.lms.learner.CloseActivityRequest;
import org.torlanix.lms.learner.CloseActivityResponse;
import org.torlanix.lms.learner.InsertActivityRequest;
import org.torlanix.lms.learner.InsertActivityResponse;
import org.torlanix.lms.learner.UpdateActivityRequest;
import org.torlanix.lms.learner.UpdateActivityResponse;

public class LMSServer extends Thread {

	private final Connection db;
	private final ServerSocket serverSocket;

	/**
	 * Port 0 takes a free port. The database at url is created and seeded if it is new.
	 */
	public LMSServer(int port, String url) throws Exception {
		db = DriverManager.getConnection(url);
		db.createStatement().execute("RUNSCRIPT FROM 'classpath:/lms.sql'");
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		setDaemon(true);
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void close() throws Exception {
		serverSocket.close();
		db.close();
	}

	/**
	 * Usage: [port, default 8082] [JDBC URL, default an in-memory database]
	 */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8082;
		String url = args.length > 1 ? args[1] : "jdbc:h2:mem:lms";
		LMSServer server = new LMSServer(port, url);
		System.out.println("LMS server stand-in on " + server.serverSocket.getLocalSocketAddress() + ", database " + url);
		server.run();
	}

	public void run() {
		while (!serverSocket.isClosed()) {
			try (Socket socket = serverSocket.accept()) {
				ObjectOutputStream os = new ObjectOutputStream(socket.getOutputStream());
				os.flush();
				Message request = (Message) new ObjectInputStream(socket.getInputStream()).readObject();
				Message response = answer(request);
				System.out.println(request.getMessageName() + " from " + request.login + ": " + response.getMessageName());
				os.writeObject(response);
				os.flush();
			} catch (Exception e) {
				if (!serverSocket.isClosed())
					System.out.println(e);
			}
		}
	}

	protected Message answer(Message m) {
		try {
			return serve(m);
		} catch (Exception e) {
			return new ExceptionResponse(m.login, m.password, e.getMessage());
		}
	}

	private Message serve(Message m) throws Exception {
		if (m instanceof HelloRequest)
			return new HelloResponse();
		String[] user = row("SELECT id, name, type, email FROM users WHERE login = ? AND password = ?", m.login, m.password);
		if (m instanceof UserDataRequest)
			return new UserDataResponse(m.login, m.password, user);
		if (user.length == 0)
			throw new Exception("Wrong login or password");
		if (m instanceof InsertActivityRequest)
			return insert((InsertActivityRequest) m);
		if (m instanceof UpdateActivityRequest) {
			UpdateActivityRequest update = (UpdateActivityRequest) m;
			change("UPDATE activity SET log = log || ? WHERE id = ?", update.getAppendStr(), update.getID());
			return new UpdateActivityResponse(m.login, m.password);
		}
		if (m instanceof CloseActivityRequest) {
			change("UPDATE activity SET state = 1 WHERE id = ?", ((CloseActivityRequest) m).getID());
			return new CloseActivityResponse(m.login, m.password);
		}
		throw new Exception("Request not served: " + m.getMessageName());
	}

	/**
	 * Runs the INSERT that the client built, with its two parameters set to the user's and the
	 * course's ids, and answers with the new activity's id and the date stored.
	 */
	private Message insert(InsertActivityRequest m) throws Exception {
		String[] user = row("SELECT id FROM users WHERE login = ?", m.getUserLogin());
		String[] course = row("SELECT id FROM course WHERE name = ?", m.getCourse());
		if (user.length == 0 || course.length == 0)
			throw new Exception("Unknown user or course: " + m.getUserLogin() + ", " + m.getCourse());
		String id;
		try (PreparedStatement ps = db.prepareStatement("INSERT INTO activity " + m.getInsertString(), Statement.RETURN_GENERATED_KEYS)) {
			ps.setString(1, user[0]);
			ps.setString(2, course[0]);
			ps.executeUpdate();
			ResultSet keys = ps.getGeneratedKeys();
			keys.next();
			id = keys.getString(1);
		}
		String[] date = row("SELECT date FROM activity WHERE id = ?", id);
		return new InsertActivityResponse(m.login, m.password, new String[] { id, date[0] });
	}

	private void change(String sql, String... values) throws Exception {
		try (PreparedStatement ps = prepare(sql, values)) {
			if (ps.executeUpdate() == 0)
				throw new Exception("Unknown activity: " + values[values.length - 1]);
		}
	}

	/**
	 * The first row's columns as text, or an empty array when there is no row.
	 */
	private String[] row(String sql, String... values) throws Exception {
		try (PreparedStatement ps = prepare(sql, values); ResultSet rs = ps.executeQuery()) {
			if (!rs.next())
				return new String[0];
			String[] row = new String[rs.getMetaData().getColumnCount()];
			for (int i = 0; i < row.length; i++)
				row[i] = rs.getString(i + 1);
			return row;
		}
	}

	private PreparedStatement prepare(String sql, String... values) throws Exception {
		PreparedStatement ps = db.prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
			ps.setString(i + 1, values[i]);
		return ps;
	}
}
