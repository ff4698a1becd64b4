/*
 * The tests check static helpers of util and Client. These are a message box that returns once OK
 * is pressed, the two-way mapping between user type codes and their names in the chosen language,
 * and the search patterns getInfo builds from AWT components.
 */
package org.torlanix.lms.client;

import static org.junit.Assert.assertEquals;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Label;
import java.awt.TextField;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class UtilTest {

	@After
	public void backToSpanish() {
		// The tests switch languages through setLanguage, and Lang 1 gives the Spanish texts the
		// other tests expect.
		util.Lang = 1;
	}

	@Test(timeout = 30000)
	public void showMessageReturnsWhenOkIsPressed() {
		// The answer only counts one dialog: a message box has no text field, so Prompts presses
		// its OK button whatever the text.
		Prompts prompts = new Prompts("ok");
		util.showMessage("LMS", "Actividad registrada");
		assertEquals(Arrays.asList("Actividad registrada"), prompts.shown);
	}

	@Test
	public void userTypesMapBothWaysInEachLanguage() {
		assertEquals("Alumno", Client.getUserTypeName("Learner"));
		assertEquals("Administrator", Client.getUserType("Administrador"));
		// An unknown language name is expected to leave Spanish in place.
		util.setLanguage("klingon");
		assertEquals("Alumno", Client.getUserTypeName("Learner"));

		util.setLanguage("english");
		assertEquals("Learner", Client.getUserTypeName("Learner"));
		assertEquals("Tutor", Client.getUserType("Tutor"));
		// A name from another language, or an unknown code, maps to an empty string.
		assertEquals("", Client.getUserType("Alumno"));
		assertEquals("", Client.getUserTypeName("Teacher"));

		util.setLanguage("Español");
		// Neither the capitalised, accented "Español" nor null is expected to change the language,
		// which stays English.
		util.setLanguage(null);
		assertEquals("Learner", Client.getUserTypeName("Learner"));
	}

	@Test
	public void getInfoMakesASearchPattern() {
		// Text that already starts with % is kept as it is, and empty text gives % alone, which
		// matches anything.
		assertEquals("%ana%", util.getInfo(new TextField("ana")));
		assertEquals("%ana", util.getInfo(new TextField("%ana")));
		assertEquals("%", util.getInfo(new TextField("")));
		Choice choice = new Choice();
		choice.add("Tutor");
		assertEquals("%Tutor%", util.getInfo(choice));
		assertEquals("1", util.getInfo(new Checkbox("", true)));
		assertEquals("0", util.getInfo(new Checkbox("", false)));
		// Any component other than a text field, choice or checkbox gives % alone.
		assertEquals("%", util.getInfo(new Label("ana")));
	}
}
