package org.torlanix.lms.client;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Answers the next modal dialogs as a user would, one answer each: a prompt gets the text typed
 * and Enter, or its Cancel button for null; a message box gets its OK button. Gives up when no
 * dialog opens within ten seconds.
 */
public class Prompts extends Thread {

	/** What each dialog showed: a prompt's label, with " *" when its field masks what is typed, or a message. */
	public final List<String> shown = new CopyOnWriteArrayList<>();
	private final String[] answers;

	public Prompts(String... answers) {
		this.answers = answers;
		setDaemon(true);
		start();
	}

	public void run() {
		for (String answer : answers) {
			if (!waitFor(() -> showingDialog() != null))
				return;
			Dialog dialog = showingDialog();
			TextField field = null;
			Button button = null;
			String cancel = util.names[util.Lang][util.cancel];
			for (Component c : components(dialog, new ArrayList<>())) {
				if (c instanceof Label)
					shown.add(((Label) c).getText());
				else if (c instanceof TextArea)
					shown.add(((TextArea) c).getText());
				else if (c instanceof TextField)
					field = (TextField) c;
				else if (c instanceof Button && (button == null || answer == null && cancel.equals(((Button) c).getLabel())))
					button = (Button) c;
			}
			if (field != null && field.echoCharIsSet())
				shown.set(shown.size() - 1, shown.get(shown.size() - 1) + " *");
			press(field, button, answer);
			waitFor(() -> !dialog.isShowing());
		}
	}

	private static void press(TextField field, Button button, String answer) {
		Component target = field != null && answer != null ? field : button;
		EventQueue.invokeLater(() -> {
			if (target == field)
				field.setText(answer);
			target.dispatchEvent(new ActionEvent(target, ActionEvent.ACTION_PERFORMED, ""));
		});
	}

	private static List<Component> components(Container container, List<Component> list) {
		for (Component c : container.getComponents()) {
			list.add(c);
			if (c instanceof Container)
				components((Container) c, list);
		}
		return list;
	}

	private static Dialog showingDialog() {
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing())
				return (Dialog) w;
		return null;
	}

	private static boolean waitFor(BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return true;
	}
}
