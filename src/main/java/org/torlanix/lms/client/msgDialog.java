/*
 * Modal AWT box that shows read-only text in a rows-by-columns area with a single OK button, used
 * by util.showMessage. Clicking OK, pressing Enter while OK has focus, or closing the window all
 * hide it. Hiding it returns control to the show call in util.showMessage.
 */
package org.torlanix.lms.client;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class msgDialog extends Dialog
		implements
		ActionListener, WindowListener, KeyListener {

	private TextArea textArea;
	private Button ok_b;

	msgDialog(String title, String text, int rows, int columns) {
		super(new Frame());
		setFont(util.Monospaced);
		setModal(true);
		setTitle(title);
		setLayout(new BorderLayout());
		Container p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.CENTER));
		p.add(textArea = new TextArea(rows, columns));
		textArea.setFont(util.Monospaced);
		textArea.setEditable(false);
		textArea.setText(text);
		add("Center", p);
		p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.CENTER));
		p.add(ok_b = new Button(util.names[util.Lang][util.ok]));
		add("South", p);
		ok_b.addActionListener(this);
		pack();
		Dimension size = getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
		// The key listener sits on the OK button, so Enter closes the dialog only while that
		// button holds focus.
		ok_b.addKeyListener(this);
		addWindowListener(this);
	}

	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == ok_b) {
			setVisible(false);
		}
	}

	public void windowDeactivated(WindowEvent we) {
	}

	public void windowIconified(WindowEvent we) {
	}

	public void windowDeiconified(WindowEvent we) {
	}

	public void windowClosing(WindowEvent we) {
		setVisible(false);
	}

	/**
	 * Focus is moved to OK whenever the window opens or is activated, so Enter works without a
	 * click first.
	 */
	public void windowOpened(WindowEvent we) {
		ok_b.requestFocus();
	}

	public void windowActivated(WindowEvent we) {
		ok_b.requestFocus();
	}

	public void windowClosed(WindowEvent we) {
	}

	public void keyTyped(KeyEvent ke) {
	}

	public void keyPressed(KeyEvent ke) {
		if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
			setVisible(false);
		}
	}

	public void keyReleased(KeyEvent ke) {
	}
}
