/*
 * Talks to an LMS server over TCP by writing one serialized Message per connection and reading one
 * Message back. connect() first runs a hello exchange that probes the configured port range and
 * stores in PORT the first port that answers. Every later sendRequest reuses that port, so connect
 * must succeed before requests are sent. userAllowed sends a UserDataRequest through
 * executeUserData and caches the returned id, name, type and e-mail. Replies are read through
 * openInput, which rejects any class outside the accepted packages before it is loaded.
 */
package org.torlanix.lms.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.InetAddress;
import java.net.Socket;

import org.torlanix.lms.common.ExceptionResponse;
import org.torlanix.lms.common.HelloRequest;
import org.torlanix.lms.common.Message;
import org.torlanix.lms.common.UserDataRequest;
import org.torlanix.lms.common.UserDataResponse;

public class Client {

    // Tipos de usuario
    public static final int admin = 0;
    public static final int tutor = 1;
    public static final int learner = 2;

    /**
     * Row 0 holds the English type names and row 1 the Spanish ones. The column order matches the
     * admin, tutor and learner constants, and util.Lang selects the row shown to the user.
     */
    public static final String[][] userTypeNames = { { "Administrator", "Tutor", "Learner" },
            { "Administrador", "Tutor", "Alumno" } };

    private String host;
    private int initial_port;
    private int final_port;
    private int PORT;

    protected String user_login;
    protected String user_password;

    /**
     * Stays 0 while connect probes ports, so tracePrint is silent during the probe; it becomes 1
     * afterwards, so later failures are printed.
     */
    private int TRACE;

    private boolean dbon = false;

    private String userID;
    private String userName;
    private String userType;
    private String userEMail;

    public Client(String host) {
        // Uses the single port 8082 as both ends of the range.
        this(host, 8082);
    }

    public Client(String host, int port) {
        // A range of one port, so executeHello tries only this port.
        this(host, port, port);
    }

    public Client(String host, int initial_port, int final_port) {
        this.host = host;
        this.initial_port = initial_port;
        this.final_port = final_port;
    }

    public boolean connect() {
        TRACE = 0;
        try {
            executeHello();
            dbon = true;
        } catch (Exception e) {
            dbon = false;
        }
        TRACE = 1;
        return dbon;
    }

    public boolean isConnected() {
        return dbon;
    }

    public void setUser(String login, String password) {
        this.user_login = login;
        this.user_password = password;
    }

    String getUserLogin() {
        return user_login;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Maps an English type name to the current language: with util.Lang at 1, "Learner" gives
     * "Alumno". A name that is not found returns an empty string.
     */
    public static String getUserTypeName(String name) {

        for (int i = 0; i < userTypeNames[0].length; i++) {
            if (userTypeNames[0][i].equals(name))
                return userTypeNames[util.Lang][i];
        }
        return "";
    }

    /**
     * Does the reverse of getUserTypeName: it finds the name in the current language row and
     * returns the English one, so "Alumno" gives "Learner" when util.Lang is 1. Unmatched names
     * give an empty string.
     */
    public static String getUserType(String name) {

        for (int i = 0; i < userTypeNames[0].length; i++) {
            if (userTypeNames[util.Lang][i].equals(name))
                return userTypeNames[0][i];
        }
        return "";
    }

    public String getUserEMail() {
        return userEMail;
    }

    protected void tracePrint(Object o) {
        if (TRACE > 0) {
            System.out.println(o);
        }
    }

    /**
     * The anonymous subclass's resolveClass checks each class name met in the incoming stream. A
     * rejected name raises InvalidClassException, which the outer catch in sendRequest turns into
     * a null reply.
     */
    private static ObjectInputStream openInput(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!isAcceptedClass(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in response");
                }
                return super.resolveClass(desc);
            }
        };
    }

    private static boolean isAcceptedClass(String name) {
        int i = 0;
        // Leading '[' characters mark array dimensions. For "[Ljava.lang.String;" i ends at 1, and
        // the element name "java.lang.String" is extracted by dropping the 'L' and the trailing
        // ';'.
        while (i < name.length() && name.charAt(i) == '[') {
            i++;
        }
        if (i > 0) {
            // A primitive array such as "[I" is accepted, while a name made only of '[' characters
            // is rejected.
            if (i >= name.length() || name.charAt(i) != 'L') {
                return i < name.length(); // Array de tipos primitivos
            }
            name = name.substring(i + 1, name.length() - 1);
        }
        if (name.startsWith("org.torlanix.lms.")) {
            return true;
        }
        // Only the exact packages listed are accepted, not their subpackages:
        // "java.util.concurrent.TimeUnit" yields pkg "java.util.concurrent" and is rejected.
        int dot = name.lastIndexOf('.');
        String pkg = dot < 0 ? "" : name.substring(0, dot);
        return pkg.equals("java.lang") || pkg.equals("java.util") || pkg.equals("java.math")
                || pkg.equals("java.sql");
    }

    // Identificación del usuario.
    public boolean userAllowed(String login, String password) throws Exception {

        // A non-empty reply is read as id, name, type and e-mail in positions 0 to 3. An empty
        // one, including the unexpected-type case from executeUserData, clears the cached fields
        // and denies access.
        String[] response = executeUserData(login, password);
        if (response.length > 0) { // Usuario autenticado y autorizado
            userID = response[0];
            userName = response[1];
            userType = response[2];
            userEMail = response[3];
            return true;
        } else {
            userID = "";
            userName = "";
            userType = "";
            userEMail = "";
            return false;
        }
    }

    public String[] executeUserData(String login, String password) throws Exception {

        String[] response;
        Message m;

        // A null reply covers a lookup failure, a rejected class and any I/O error in sendRequest.
        // An exception reply carries the server's message into the thrown Exception.
        m = sendRequest(new UserDataRequest(login, password));
        if (m == null) {
            throw new Exception("Unreachable destination");
        } else if (m.getType() == Message.USERDATA_RESPONSE) { // Respuesta con los datos del usuario
            response = ((UserDataResponse) m).getUserData();
        } else if (m.getType() == Message.EXCEPTION_RESPONSE) { // Respuesta de excepción
            throw new Exception(((ExceptionResponse) m).getExceptionMessage());
        } else {
            tracePrint("Unexpected Response Type");
            response = new String[0];
        }

        return response;
    }

    /**
     * Opens a fresh socket to host on PORT for each call, writes one request and reads one reply,
     * and closes the socket on every path. Returns null when the host cannot be resolved or the
     * exchange fails, and throws only when the socket cannot be opened.
     */
    protected Message sendRequest(Message request) throws Exception {

        InetAddress address = null;

        Socket socket = null;

        try {
            // A null or empty host resolves to the loopback address.
            if (host == null || host.equals("")) {
                address = InetAddress.getByName(null);
            } else {
                address = InetAddress.getByName(host);
            }
        } catch (Exception e) {
            System.err.println("Unable to get localhost direction " + host);
            return null;
        }

        try {
            // PORT is whatever the last connect settled on, or 0 if connect was never run.
            socket = new Socket(address, PORT);
        } catch (Exception e) {
            tracePrint("Socket failed");
        }

        if (socket == null) {
            throw new Exception("Establishment of connection is impossible");
        }

        ObjectOutputStream os = null;
        ObjectInputStream is = null;
        try {
            // The output stream's header is flushed before the input stream is built, because
            // ObjectInputStream's constructor blocks until it reads the peer's header. Without
            // this order both ends could wait on each other.
            os = new ObjectOutputStream(socket.getOutputStream());
            os.flush();
            is = openInput(socket.getInputStream());
            os.writeObject(request);
            os.flush();
            Message response = null;
            try {
                response = (Message) is.readObject();
            } catch (ClassNotFoundException e) {
                System.err.println("Unknown Object received");
                e.printStackTrace();
                socket.close();
                return null;
            }
            socket.close();
            return response;
        } catch (Exception e) {
            // Sólo podría ocurrir si hubo algún error, ignorar si todo es correcto.
            try {
                socket.close();
            } catch (Exception e1) {
                System.err.println("Socket not closed");
            }
            return null;
        }
    }

    /**
     * Sends a HelloRequest to each port from initial_port up to final_port in turn and stops at
     * the first that replies with HELLO_RESPONSE, leaving PORT set to it. With the range 8082 to
     * 8084, a refused 8082 and a hello reply on 8083 leave PORT at 8083. If the last port also
     * fails, an exception is thrown.
     */
    private void executeHello() throws Exception {

        InetAddress address = null;

        Socket socket = null;

        Message response = null;
        Message request = new HelloRequest();

        try {
            if (host == null || host.equals("")) {
                address = InetAddress.getByName(null);
            } else {
                address = InetAddress.getByName(host);
            }
            tracePrint("InetAddress=" + address);
        } catch (Exception e) {
            tracePrint("Unable to get localhost direction " + host);
            throw (e);
        }

        // Se prueban los puertos del rango hasta que uno responda al saludo.
        PORT = initial_port;
        while (true) {
            try {
                socket = new Socket(address, PORT);
            } catch (Exception e) {
                if (PORT == final_port) {
                    tracePrint("No port available");
                    throw (e);
                }
                PORT++;
                continue;
            }

            if (socket == null) {
                throw new Exception("Establishment of connection is impossible");
            }

            ObjectOutputStream os = null;
            ObjectInputStream is = null;

            // Any failure in the exchange is swallowed after the socket is closed, so the loop
            // moves on to the next port instead of aborting; only a failed close is rethrown.
            try {
                os = new ObjectOutputStream(socket.getOutputStream());
                os.flush();
                is = openInput(socket.getInputStream());
                os.writeObject(request);
                os.flush();
                try {
                    response = (Message) is.readObject();
                } catch (ClassNotFoundException e) {
                    tracePrint("Unknown Object received");
                    socket.close();
                    throw (e);
                }
                socket.close();
            } catch (Exception e) {
                // Sólo podría ocurrir si hubo algún error, ignorar si todo es correcto.
                try {
                    socket.close();
                } catch (Exception e1) {
                    tracePrint("Socket not closed");
                    throw (e1);
                }
            }
            boolean connect = false;
            // A null response makes getType throw, and the empty catch treats that the same as a
            // wrong reply type.
            try {
                if (response.getType() == Message.HELLO_RESPONSE) { // Respuesta al saludo
                    connect = true;
                }
            } catch (Exception e) {
            }
            if (connect == false) {
                if (PORT == final_port) {
                    tracePrint("No port available");
                    throw new Exception("No port available");
                }
                PORT++;
            } else {
                break;
            }
        }
    }
}
