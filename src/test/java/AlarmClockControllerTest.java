/*
 * Runs AlarmClockController.main as a user would, then finds the windows it made, reads their
 * labels and clicks their buttons by action command. Each test starts its windows through start,
 * which waits until main's queued work has run. closeWindows disposes the frames after each test,
 * so the next start picks up only its own clocks. The checks cover each place's local time, the
 * alarm arrows and their wraps, the on/off box, and the title change when the alarm minute
 * arrives.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class AlarmClockControllerTest {

	@AfterEach
	void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Frame frame : Frame.getFrames())
				frame.dispose();
		});
	}

	@Test
	void eachPlaceShowsItsLocalTime() throws Exception {
		// An unknown place takes the default zone; make it one that differs from New York.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		List<ControllableAlarmClock> clocks = start("New York", "Nowhere Land");
		assertEquals(2, clocks.size());
		for (ControllableAlarmClock clock : clocks) {
			List<String> texts = labels(clock);
			// A label other than New York is checked against the default zone set above.
			TimeZone zone = TimeZone.getDefault();
			if (texts.get(1).equals("New York"))
				zone = TimeZone.getTimeZone("America/New_York");
			else
				assertEquals("Nowhere Land", texts.get(1));
			SimpleDateFormat format = new SimpleDateFormat("h:mm:ss a", Locale.US);
			format.setTimeZone(zone);
			long now = System.currentTimeMillis();
			String shown = texts.get(0).trim();
			// The label may lag the current second, so the test accepts now or one or two seconds
			// earlier.
			assertTrue(shown.equals(format.format(now)) || shown.equals(format.format(now - 1000))
					|| shown.equals(format.format(now - 2000)), shown);
		}
	}

	@Test
	void arrowsAndSwitchSetTheAlarmWithWraps() throws Exception {
		ControllableAlarmClock clock = start().get(0);
		assertEquals("Home", labels(clock).get(1));
		assertAlarm(clock, "12:00 AM");
		click(clock, "HOUR_UP");
		assertAlarm(clock, " 1:00 AM");
		click(clock, "HOUR_DOWN");
		assertAlarm(clock, "12:00 AM");
		click(clock, "MINUTE_DOWN");
		assertAlarm(clock, "12:59 AM");
		click(clock, "MINUTE_UP");
		assertAlarm(clock, "12:00 AM");
		click(clock, "AMPM_CHANGE");
		assertAlarm(clock, "12:00 PM");
		click(clock, "AMPM_CHANGE");
		assertAlarm(clock, "12:00 AM");
	}

	@Test
	void boxTurnsTheAlarmOnAndOff() throws Exception {
		ControllableAlarmClock clock = start().get(0);
		click(clock, "ON_OFF");
		assertTrue(clock.isAlarmOn());
		click(clock, "ON_OFF");
		assertFalse(clock.isAlarmOn());
	}

	@Test
	void alarmBlinksTheTitleAtItsMinute() throws Exception {
		ControllableAlarmClock clock = start("Harrisonburg").get(0);
		Calendar alarm = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));
		// Leave time to click before the minute turns.
		alarm.add(Calendar.SECOND, 75);
		// Calendar.HOUR runs 0..11 and the alarm starts at 12, so that many HOUR_UP clicks reach
		// it: for 3, the clicks go 12, 1, 2, 3, and 0 needs no click because 12 stands for it.
		for (int hour = alarm.get(Calendar.HOUR); hour > 0; --hour)
			click(clock, "HOUR_UP");
		// The alarm minute starts at 0, so that many MINUTE_UP clicks reach the target minute.
		for (int minute = alarm.get(Calendar.MINUTE); minute > 0; --minute)
			click(clock, "MINUTE_UP");
		if (alarm.get(Calendar.AM_PM) == Calendar.PM)
			click(clock, "AMPM_CHANGE");
		click(clock, "ON_OFF");
		// The alarm minute is at most 75 seconds away, so the test allows 80 seconds for the title
		// to show Beep, then 5 for it to change back.
		waitForTitle(clock, "Beep", 80);
		waitForTitle(clock, "JMU Clock", 5);
	}

	private static List<ControllableAlarmClock> start(String... places) throws Exception {
		AlarmClockController.main(places);
		// This empty task is queued behind main's invokeLater work, so it returns only after those
		// windows exist.
		SwingUtilities.invokeAndWait(() -> {
		});
		List<ControllableAlarmClock> clocks = new ArrayList<>();
		for (Frame frame : Frame.getFrames())
			if (frame instanceof ControllableAlarmClock && frame.isDisplayable())
				clocks.add((ControllableAlarmClock) frame);
		return clocks;
	}

	// The labels in layout order: time, place, alarm hour, ":", alarm minute, alarm AM/PM.
	private static List<String> labels(Container container) {
		List<String> texts = new ArrayList<>();
		for (Component component : container.getComponents())
			if (component instanceof JLabel)
				texts.add(((JLabel) component).getText());
			else if (component instanceof Container)
				texts.addAll(labels((Container) component));
		return texts;
	}

	private static void click(Container container, String command) throws Exception {
		for (Component component : container.getComponents()) {
			if (component instanceof AbstractButton
					&& command.equals(((AbstractButton) component).getActionCommand()))
				SwingUtilities.invokeAndWait(() -> ((AbstractButton) component).doClick(0));
			else if (component instanceof Container)
				click((Container) component, command);
		}
	}

	private static void assertAlarm(ControllableAlarmClock clock, String shown) {
		List<String> texts = labels(clock);
		// The labels and the getters must agree; %2d pads a one-digit hour with a space, as in "
		// 1:00 AM".
		assertEquals(shown, texts.get(2) + texts.get(3) + texts.get(4) + " " + texts.get(5));
		assertEquals(shown, String.format("%2d:%02d %s", clock.getAlarmHour(), clock.getAlarmMinute(),
				clock.getAlarmAMPM()));
	}

	private static void waitForTitle(Frame frame, String title, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!frame.getTitle().equals(title) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertEquals(title, frame.getTitle());
	}
}
