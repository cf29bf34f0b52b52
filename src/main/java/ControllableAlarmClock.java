/*
 * Shows the current time for a time zone chosen from the place name, plus an alarm time that can
 * be set and armed. A static one-second timer, created by the first window, calls actionPerformed
 * on every window; that method makes a fresh calendar and calls updateTime to redraw the label and
 * check the alarm. When the alarm matches, beep restarts a per-window 200 ms blink timer that
 * flashes the title and sounds ten beeps. The frame registers no listener on its arrow buttons or
 * check box, so listeners added through addActionListener must read the action commands and call
 * the setters and turnAlarmOn or turnAlarmOff.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

public class ControllableAlarmClock extends JFrame implements ActionListener {
	private JLabel placeLabel, timeLabel, alarmHourLabel, alarmMinuteLabel,
			alarmAMPMLabel;
	private JButton hUp, hDown, mUp, mDown, apChange;
	private JCheckBox alarmOnCheckBox;
	/**
	 * Static, so every window shares one tick source; each constructor adds its window as a
	 * listener and none is ever removed.
	 */
	private static Timer timer;
	private Timer blinkTimer;
	private GregorianCalendar calendar;
	private TimeZone timeZone;
	private Toolkit toolkit;
	private String[] zoneID;
	private boolean alarmOn;
	/**
	 * blinks counts blink ticks from 0 to 9 and is reset to 0 when the sequence ends.
	 */
	private int alarmHour, alarmMinute, blinks;
	private String alarmAMPM;

	private static final Color gold = new Color(194, 161, 77), purple = new Color(
			69, 0, 132);
	private static final String AM = "AM", PM = "PM";

	public ControllableAlarmClock() {
		this("Home");
	}

	public ControllableAlarmClock(String place) {
		setIconImage(new ImageIcon("clock.gif").getImage());
		// Must be filled before findTimeZone runs, because that method scans this array.
		zoneID = TimeZone.getAvailableIDs();
		timeZone = findTimeZone(place);
		calendar = new GregorianCalendar(timeZone);
		placeLabel = new JLabel(place, SwingConstants.CENTER);
		timeLabel = new JLabel("", SwingConstants.CENTER);
		hUp = new JButton("\u2191");
		hDown = new JButton("\u2193");
		mUp = new JButton("\u2191");
		mDown = new JButton("\u2193");
		apChange = new JButton("\u2195");
		hUp.setActionCommand("HOUR_UP");
		hDown.setActionCommand("HOUR_DOWN");
		mUp.setActionCommand("MINUTE_UP");
		mDown.setActionCommand("MINUTE_DOWN");
		apChange.setActionCommand("AMPM_CHANGE");
		alarmHourLabel = new JLabel("12");
		alarmMinuteLabel = new JLabel("00");
		alarmAMPMLabel = new JLabel(AM);
		alarmHour = 12;
		alarmMinute = 0;
		alarmAMPM = AM;
		alarmOnCheckBox = new JCheckBox("On");
		alarmOnCheckBox.setActionCommand("ON_OFF");
		performLayout();
		setTitle("JMU Clock");
		// If the system look and feel cannot be set, the exception is ignored and the default
		// stays.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(this);
		} catch (Exception exception) {
		}

		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Draws the time at once instead of leaving the label empty until the first tick.
		updateTime();
		// One shared ticking timer for all clock windows
		if (timer == null) {
			// Created with no listener; windows attach themselves below.
			timer = new Timer(1000, null);
			timer.start();
		}
		timer.addActionListener(this);
		// Not started here; beep starts it when the alarm matches.
		blinkTimer = new Timer(200, this);
		blinks = 0;
		toolkit = Toolkit.getDefaultToolkit();
		setVisible(true);
	}

	public void addActionListener(ActionListener listener)
	{
		hDown.addActionListener(listener);
		hUp.addActionListener(listener);
		mDown.addActionListener(listener);
		mUp.addActionListener(listener);
		apChange.addActionListener(listener);
		alarmOnCheckBox.addActionListener(listener);
	}
	
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		// Any source other than the shared timer is handled as a blink tick.
		if (source == timer) {
			// A GregorianCalendar holds the instant it was made, so a new one is needed on every
			// tick.
			calendar = new GregorianCalendar(timeZone);
			updateTime();
		} else {
			// Even counts show "Beep" and odd counts restore the title; counts 0 to 9 give ten
			// beeps, and the title ends restored.
			if (blinks % 2 == 0)
				setTitle("Beep");
			else
				setTitle("JMU Clock");
			toolkit.beep();
			if (blinks >= 9) {
				blinks = 0;
				blinkTimer.stop();
				setTitle("JMU Clock");
			} else
				++blinks;
		}
	}

	private void beep() {
		// Restarting resets the timer's delay but not blinks, so a sequence already running keeps
		// its count.
		blinkTimer.restart();
	}

	private TimeZone findTimeZone(String place) {
		// Spaces become underscores because zone IDs use them; for example, "New York" matches
		// "America/New_York". The match is a case-sensitive substring test, and the first matching
		// ID in the array wins.
		place = place.replace(' ', '_');
		if (place.equalsIgnoreCase("Harrisonburg")) {
			return TimeZone.getTimeZone("America/New_York");
		} else {
			for (int i = 0; i < zoneID.length; ++i)
				if (zoneID[i].indexOf(place) >= 0) {
					return TimeZone.getTimeZone(zoneID[i]);
				}
		}
		// Reached when no ID contains the place text.
		return TimeZone.getDefault();

	}

	
	public String getAlarmAMPM() {
		return alarmAMPM;
	}

	
	public int getAlarmHour() {
		return alarmHour;
	}

	
	public int getAlarmMinute() {
		return alarmMinute;
	}

	
	private String getAMPM() {
		int value = calendar.get(Calendar.AM_PM);
		String result = AM;
		if (value == Calendar.PM)
			result = PM;
		return result;
	}

	
	private int getHour() {
		// Calendar.HOUR runs from 0 to 11, so both noon and midnight are shown as 12.
		int value = calendar.get(Calendar.HOUR);
		if (value == 0)
			value = 12;
		return value;
	}

	
	private int getMinute() {
		return calendar.get(Calendar.MINUTE);
	}

	
	private int getSecond() {
		return calendar.get(Calendar.SECOND);
	}

	
	public boolean isAlarmOn() {
		return alarmOn;
	}

	private void performLayout() {
		setSize(300, 150);
		setResizable(false);
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		Font monoFont = new Font("Monospaced", Font.BOLD, 16);
		Font timeFont = new Font("Monospaced", Font.BOLD, 30);
		Font placeFont = new Font("SansSerif", Font.PLAIN, 18);
		timeLabel.setFont(timeFont);
		placeLabel.setFont(placeFont);
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(2, 1));
		panel.add(timeLabel);
		panel.add(placeLabel);
		contentPane.add(panel, BorderLayout.CENTER);
		timeLabel.setForeground(gold);
		placeLabel.setForeground(purple);

		JPanel alarmPanel = new JPanel();
		alarmPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

		alarmHourLabel.setFont(monoFont);
		alarmPanel.add(alarmHourLabel);
		JPanel hourButtonPanel = new JPanel();
		hourButtonPanel.setLayout(new GridLayout(2, 1));
		hourButtonPanel.add(hUp);
		hourButtonPanel.add(hDown);
		alarmPanel.add(hourButtonPanel);

		alarmPanel.add(new JLabel(":"));

		alarmMinuteLabel.setFont(monoFont);
		alarmPanel.add(alarmMinuteLabel);
		JPanel minuteButtonPanel = new JPanel();
		minuteButtonPanel.setLayout(new GridLayout(2, 1));
		minuteButtonPanel.add(mUp);
		minuteButtonPanel.add(mDown);
		alarmPanel.add(minuteButtonPanel);

		alarmAMPMLabel.setFont(monoFont);
		alarmPanel.add(alarmAMPMLabel);
		alarmPanel.add(apChange);
		alarmPanel.add(alarmOnCheckBox);

		contentPane.add(alarmPanel, BorderLayout.SOUTH);

	}

	
	public void setAlarmHour(int alarmHour) {
		this.alarmHour = alarmHour;
		// Hours below 10 are padded with a space, so 7 becomes " 7", matching the time label; no
		// range check is made.
		if (alarmHour < 10)
			alarmHourLabel.setText(" " + alarmHour);
		else
			alarmHourLabel.setText(alarmHour + "");
	}

	
	public void setAlarmMinute(int alarmMinute) {
		this.alarmMinute = alarmMinute;
		// Minutes below 10 are padded with a zero, as in the time label and the initial "00".
		if (alarmMinute < 10)
			alarmMinuteLabel.setText("0" + alarmMinute);
		else
			alarmMinuteLabel.setText(alarmMinute + "");
	}

	
	public void setAlarmAMPM(String alarmAMPM) {
		// Not checked against AM or PM; updateTime compares it with equals, so any other string
		// never matches.
		this.alarmAMPM = alarmAMPM;
		alarmAMPMLabel.setText(alarmAMPM);
	}

	
	public void turnAlarmOff() {
		alarmOn = false;
	}

	
	public void turnAlarmOn() {
		alarmOn = true;
	}

	
	private void updateTime() {
		int second = getSecond();
		int hour = getHour();
		int minute = getMinute();
		String ampm = getAMPM();
		String time = "";
		// For 9:05:07 PM the string becomes " 9:05:07 PM".
		if (hour < 10)
			time += " " + hour;
		else
			time += hour;
		if (minute < 10)
			time += ":0" + minute;
		else
			time += ":" + minute;
		if (second < 10)
			time += ":0" + second;
		else
			time += ":" + second;
		time += " " + ampm;
		timeLabel.setText(time);
		if (alarmOn) {
			// Because second must be 0, the alarm fires at most once per matching minute while
			// alarmOn is true.
			if (hour == alarmHour && minute == alarmMinute
					&& second == 0 && ampm.equals(alarmAMPM))
				beep();
		}
	}

}
