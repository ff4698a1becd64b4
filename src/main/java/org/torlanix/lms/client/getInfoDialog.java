/*
 * Modal AWT prompt with one labelled text field and OK and Cancel buttons, used by util.getInfo.
 * Pressing Enter in the field or clicking OK stores the typed text in value, while Cancel stores
 * null. Each of these hides the dialog, which lets the blocked show call in util.getInfo return so
 * it can read value.
 */
package org.torlanix.lms.client;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class getInfoDialog extends Dialog implements ActionListener {

    /**
     * Read by util.getInfo after the dialog is hidden; it is null when Cancel was pressed or no
     * choice was made.
     */
    String value;

    private TextField textField;
    private Button ok_b;
    private Button cancel_b;

    private int option = util.NormalText;

    getInfoDialog(int option, String title, String text, String default_text) {

        super(new Frame());
        setFont(util.Monospaced);
        setModal(true);
        setTitle(title);
        setLayout(new GridLayout(1, 1));	
        Label label = new Label(text);
        this.option = option;

        ok_b = new Button(util.names[util.Lang][util.ok]);
        cancel_b = new Button(util.names[util.Lang][util.cancel]);
        ok_b.addActionListener(this);
        cancel_b.addActionListener(this);

        Container buttons = new Panel();
        buttons.setLayout(new GridLayout(1, 2));
        buttons.add(ok_b);
        buttons.add(cancel_b);
        textField = new TextField(10);
        textField.setFont(util.Monospaced);
        textField.addActionListener(this);
        textField.setText(default_text);
        Container north = new Panel();
        north.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 10));
        Container center = new Panel(new BorderLayout());
        north.add(label);
        north.add(textField);
        // For util.PasswordText the typed characters are echoed as '*'.
        if (option == util.PasswordText) {
            textField.setEchoChar('*');
        }
        center.add(north, BorderLayout.CENTER);
        center.add(buttons, BorderLayout.SOUTH);
        add(center);
        pack();
        // Centers the packed dialog: a 300x100 dialog on a 1920x1080 screen is placed at (810,
        // 490).
        Dimension size = getSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == textField) {
            value = textField.getText();
            setVisible(false);
        } else if (evt.getSource() == ok_b) {
            value = textField.getText();
            setVisible(false);
        } else if (evt.getSource() == cancel_b) {
            value = null;
            setVisible(false);
        }
    }
}
