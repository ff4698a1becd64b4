/*
 * Shared AWT helpers for the client: fonts, the current language index and the localized labels,
 * blocking prompt and message dialogs, reading a filter value from a form component, and placing
 * components in a GridBagLayout panel.
 */
package org.torlanix.lms.client;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class util {

	public static final int NormalText = 0;
	public static final int PasswordText = 1;

	public static final Font Monospaced = new Font("Monospaced", Font.PLAIN, 12);
	public static final Font Serif = new Font("Serif", Font.PLAIN, 12);
	public static final Font SantSerif = new Font("SantSerif", Font.PLAIN, 12);
	public static final Font Monospaced16 = new Font("Monospaced", Font.BOLD, 16);
	public static final Font Serif16 = new Font("Serif", Font.BOLD, 16);
	public static final Font SantSerif16 = new Font("SantSerif", Font.BOLD, 16);

	public static String[] langs = { "English", "Español" };
	/**
	 * Row index into names and Client.userTypeNames; it starts at 1, the Spanish row.
	 */
	public static int Lang = 1;

	/**
	 * A case-insensitive match on a langs entry selects its index. An unmatched name leaves Lang
	 * unchanged, and null resets it to 0, the English row.
	 */
	public static void setLanguage(String s) {
		if (s != null) {
			for (int i = 0; i < langs.length; i++) {
				if (s.equalsIgnoreCase(langs[i]))
					Lang = i;
			}
		} else {
			Lang = 0;
		}
	}

	public static final int usr = 0;
	public static final int pwd = 1;
	public static final int ok = 2;
	public static final int cancel = 3;

	public static final String[][] names = {
			{ "login", "password", "ok", "cancel" },
			{ "usuario", "contraseña", "aceptar", "cancelar" } };

	/**
	 * show blocks until the modal dialog is hidden, so value is read only after the user has
	 * answered; dispose then releases the dialog's native resources.
	 */
	public static String getInfo(int option, String title, String text,
			String default_text) {

		getInfoDialog inf = new getInfoDialog(option, title, text, default_text);
		inf.show();
		String s = inf.value;
		inf.dispose();
		return s;
	}

	public static void showMessage(String title, String text, int rows,
			int columns) {

		msgDialog mdlg = new msgDialog(title, text, rows, columns);
		mdlg.show();
		mdlg.dispose();
	}

	public static void showMessage(String title, String text) {
		showMessage(title, text, 5, 50);
	}

	/**
	 * Builds a '%'-wrapped pattern from the component's value: "ana" gives "%ana%", text that
	 * already contains '%' is kept as typed, and an empty, null or unsupported component gives
	 * "%". A Checkbox returns "1" or "0" without wrapping.
	 */
	public static String getInfo(Component component) {
		String s = "";
		if (component instanceof TextField) {
			TextField textField = (TextField) component;
			s = textField.getText();
		} else if (component instanceof Choice) {
			Choice choice = (Choice) component;
			s = choice.getSelectedItem();
		} else if (component instanceof Checkbox) {
			Checkbox checkbox = (Checkbox) component;
			if (checkbox.getState())
				return "1";
			else
				return "0";
		}

		if (s != null && s.length() != 0) {
			if (s.indexOf("%") < 0) {
				s = "%" + s + "%";
			}
		} else {
			s = "%";
		}
		return s;
	}

	public static void addToGBL(Panel p, java.awt.Component component, int x,
			int y, int width) {
		if (component instanceof TextField) {
			component.setFont(Monospaced);
		}
		if (component instanceof Label) {
			((Label) component).setAlignment(Label.CENTER);
		}
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(8, 12, 8, 12);
		// x sets the grid row and y the column, so addToGBL(p, c, 2, 0, 1) places c in row 2,
		// column 0.
		gbc.gridy = x;
		gbc.gridx = y;
		gbc.gridwidth = width;
		p.add(component, gbc);
	}
}
