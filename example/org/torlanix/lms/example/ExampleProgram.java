package org.torlanix.lms.example;

import org.torlanix.lms.client.learner.Activity;
import org.torlanix.lms.client.learner.LearnerClient;

/**
 * A short learning program: logs the learner in to the LMS and records one exercise as an
 * activity. Usage: [LMS host, default this machine]
 */
public class ExampleProgram {
	public static void main(String[] args) {
		LearnerClient.initLMS(args.length > 0 ? args[0] : null);
		LearnerClient lms = LearnerClient.client();
		if (lms == null) {
			System.out.println("Not connected to the LMS: no server answered, or no user logged in");
		} else {
			Activity activity = lms.LMSInitialize("Fractions", "Mathematics", "Unit 1", "Adding fractions", "Classroom");
			lms.LMSAddAction(activity, "Answer", "1/2 + 1/4 = 3/4");
			lms.LMSAddAction(activity, "Score", "10 of 10");
			lms.LMSFinish(activity);
			lms.ProgramFinish();
		}
		// The dialogs leave AWT running, so the program ends here.
		System.exit(0);
	}
}
