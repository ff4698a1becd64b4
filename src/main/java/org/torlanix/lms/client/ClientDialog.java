/*
 * Asks the user for a login and password with modal dialogs and checks them against the server
 * through Client.userAllowed, giving up to three attempts. On success the credentials are stored
 * on the client and the login is returned.
 */
package org.torlanix.lms.client;

public class ClientDialog {

    private Client client;

    public ClientDialog(Client client) {
        this.client = client;
    }

    public String getUserLogin() {

        String user_login = null;
        String user_password = null;
        // Without a successful connect no dialog is shown and null is returned.
        if (!client.isConnected())
            return user_login;

        for (int i = 0; i < 3; i++) { // Se dan 3 intentos de identificación.
            user_login = util.
                    getInfo(util.NormalText, "LMS", util.names[util.Lang][util.usr], "");
            if (user_login == null)
                break; // Cancel button
            if (user_login.length() <= 0) {
                user_login = null;
                break; // Blank login name
            }

            user_password = util.
                    getInfo(util.PasswordText, "LMS", util.names[util.Lang][util.pwd], "");
            if (user_password == null) {
                user_login = null;
                break; // Cancel button
            }

            // A server or network exception is printed and counted as a failed attempt.
            boolean valid = false;
            try {
                valid = client.userAllowed(user_login, user_password); // Validación en el servidor
            } catch (Exception e) {
                System.out.println(e);
            }
            if (valid)
                break;
            user_login = null;
            user_password = null;
            System.out.println("Error de autentificación");
            if (i + 1 >= 3)
                System.out.println("No se permiten más intentos");
        }
        // Only a validated login survives the loop, because cancel, a blank login and every failed
        // attempt set user_login to null.
        if (user_login != null && user_login.length() > 0) {
            client.setUser(user_login, user_password);
        }
        return user_login;
    }
}
