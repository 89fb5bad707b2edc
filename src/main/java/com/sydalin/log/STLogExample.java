package com.sydalin.log;

import com.sydalin.log.userinterface.STLogPanel;
import com.sydalin.log.userinterface.STSettingPanel;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Example: a window with a log panel above a settings panel. Every line read from standard input
 * is appended to the log as one entry. JSON object lines are printed as indented fields, with the
 * keys ticked under the highlight options in red; other lines are printed as they are. The window
 * stays open after the input ends; closing it ends the program.
 *
 * Run from the repository root:
 *
 * echo '{"category":"page","event":"click","label":"ok"}' | mvn -q compile exec:java -Dexec.mainClass=com.sydalin.log.STLogExample
 *
 * Without a display, prefix the command with "xvfb-run -a".
 */
public class STLogExample {

	private static STSettingPanel settings;
	private static STLogPanel logPanel;

	public static void main(String[] args) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {

			@Override
			public void run() {
				settings = new STSettingPanel();
				logPanel = new STLogPanel("example");
				JFrame frame = new JFrame("Log example");
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.add(logPanel, BorderLayout.CENTER);
				frame.add(settings, BorderLayout.SOUTH);
				frame.setSize(900, 900);
				frame.setVisible(true);
			}
		});

		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = reader.readLine()) != null) {
			final STLogRequest request = new STLogRequest();
			request.parameters.put("parameter", line);
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					logPanel.appendLogRequest(request, settings.getFontSize(), settings.getHighlightedKeys());
				}
			});
		}
		// Keeps the window open after the input ends.
		Thread.currentThread().join();
	}

}
