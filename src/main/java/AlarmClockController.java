/*
 * Maps a clock window's button commands to changes in that clock's alarm hour, minute, AM/PM and
 * on/off state. main builds the windows on the Swing event thread and attaches a controller to
 * each one, so a click reaches actionPerformed for its own clock.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

public class AlarmClockController implements ActionListener {
	private ControllableAlarmClock clock;

	public AlarmClockController(ControllableAlarmClock clock) {
		this.clock = clock;
	}

	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		// Hours wrap within 1..12 and minutes within 0..59.
		if (command.equals("HOUR_UP"))
			clock.setAlarmHour(clock.getAlarmHour() % 12 + 1);
		else if (command.equals("HOUR_DOWN"))
			clock.setAlarmHour((clock.getAlarmHour() + 10) % 12 + 1);
		else if (command.equals("MINUTE_UP"))
			clock.setAlarmMinute((clock.getAlarmMinute() + 1) % 60);
		else if (command.equals("MINUTE_DOWN"))
			clock.setAlarmMinute((clock.getAlarmMinute() + 59) % 60);
		else if (command.equals("AMPM_CHANGE"))
			clock.setAlarmAMPM(clock.getAlarmAMPM().equals("AM") ? "PM" : "AM");
		else if (command.equals("ON_OFF")) {
			// The box's selected state decides the result, so the alarm follows the box instead of
			// flipping on each event.
			if (((AbstractButton) event.getSource()).isSelected())
				clock.turnAlarmOn();
			else
				clock.turnAlarmOff();
		}
	}

	private static void control(ControllableAlarmClock clock) {
		clock.addActionListener(new AlarmClockController(clock));
	}

	/**
	 * Opens one clock window for each place named, or one for "Home" when none is.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			if (args.length == 0)
				control(new ControllableAlarmClock());
			for (String place : args)
				control(new ControllableAlarmClock(place));
		});
	}
}
