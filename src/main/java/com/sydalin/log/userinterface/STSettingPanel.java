/*
 * Builds the settings panel, with an image pane sized by STConstraints.QRCODE_SIZE in the centre,
 * a large label on top, and a bottom bar of start/stop buttons, highlight checkboxes and font-size
 * radio buttons. No listeners are attached here; callers reach the components through getters.
 * getFontSize and getHighlightedKeys read the current control state on every call and match the
 * types STLogPanel.appendLogRequest takes.
 */
package com.sydalin.log.userinterface;

import com.sydalin.log.STConstraints;
import com.sydalin.log.userinterface.base.STImagePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class STSettingPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private STImagePanel imagePane;

	private JLabel label;

	private JButton restartButton;
	private JButton stopButton;

	/**
	 * All three highlight checkboxes start selected, so by default every highlight key is
	 * returned.
	 */
	private JCheckBox categoryCheckBox;
	private JCheckBox eventCheckBox;
	private JCheckBox labelCheckBox;
	private JRadioButton smallFontRadio;
	private JRadioButton middleFontRadio;
	private JRadioButton largeFontRadio;

	public STSettingPanel() {

		imagePane = new STImagePanel();
		imagePane.setPreferredSize(STConstraints.QRCODE_SIZE);

		setLayout(new BorderLayout());
		add(imagePane, BorderLayout.CENTER);

		label = new JLabel();
		label.setFont(label.getFont().deriveFont(20f));
		add(label, BorderLayout.NORTH);

		JPanel bottomPanel = new JPanel();
		// Null layout: the buttons and the two titled sub-panels are positioned by absolute
		// setBounds rectangles.
		bottomPanel.setLayout(null);
		bottomPanel.setPreferredSize(new Dimension(0, 80));
		add(bottomPanel, BorderLayout.SOUTH);

		restartButton = new JButton("启动");
		restartButton.setBounds(10, 25, 70, 30);
		bottomPanel.add(restartButton);

		stopButton = new JButton("关闭");
		stopButton.setBounds(90, 25, 70, 30);
		bottomPanel.add(stopButton);

		Border border = BorderFactory.createTitledBorder(new LineBorder(Color.gray, 1, true), "高亮选项");

		JPanel keyPanel = new JPanel();
		keyPanel.setLayout(null);
		keyPanel.setBorder(border);
		keyPanel.setBounds(180, 10, 300, 60);
		bottomPanel.add(keyPanel);

		categoryCheckBox = new JCheckBox();
		categoryCheckBox.setText("Category");
		categoryCheckBox.setSelected(true);
		categoryCheckBox.setBounds(10, 15, 90, 30);
		keyPanel.add(categoryCheckBox);

		eventCheckBox = new JCheckBox();
		eventCheckBox.setText("Event");
		eventCheckBox.setSelected(true);
		eventCheckBox.setBounds(100, 15, 90, 30);
		keyPanel.add(eventCheckBox);

		labelCheckBox = new JCheckBox();
		labelCheckBox.setText("Label");
		labelCheckBox.setSelected(true);
		labelCheckBox.setBounds(200, 15, 90, 30);
		keyPanel.add(labelCheckBox);

		Border border1 = BorderFactory.createTitledBorder(new LineBorder(Color.gray, 1, true), "字体大小");

		JPanel fontPanel = new JPanel();
		fontPanel.setLayout(null);
		fontPanel.setBorder(border1);
		fontPanel.setBounds(500, 10, 300, 60);
		bottomPanel.add(fontPanel);

		// The group makes the three sizes mutually exclusive; the middle size starts selected.
		ButtonGroup buttonGroup = new ButtonGroup();

		smallFontRadio = new JRadioButton("小号");
		smallFontRadio.setSelected(false);
		smallFontRadio.setBounds(10, 15, 90, 30);
		buttonGroup.add(smallFontRadio);
		fontPanel.add(smallFontRadio);

		middleFontRadio = new JRadioButton("中号");
		middleFontRadio.setSelected(true);
		middleFontRadio.setBounds(100, 15, 90, 30);
		buttonGroup.add(middleFontRadio);
		fontPanel.add(middleFontRadio);

		largeFontRadio = new JRadioButton("大号");
		largeFontRadio.setSelected(false);
		largeFontRadio.setBounds(200, 15, 90, 30);
		buttonGroup.add(largeFontRadio);
		fontPanel.add(largeFontRadio);

	}

	/**
	 * Getters hand out the live components, so callers can set the image, label text and button
	 * listeners directly.
	 */
	public STImagePanel getImagePane() {
		return imagePane;
	}

	public JLabel getLabel() {
		return label;
	}

	public JButton getRestartButton() {
		return restartButton;
	}

	public JButton getStopButton() {
		return stopButton;
	}

	/**
	 * Small maps to 14 and large to 20; any other state, including the default middle choice,
	 * gives 17.
	 */
	public Integer getFontSize() {
		if (smallFontRadio.isSelected()) {
			return 14;
		} else if (largeFontRadio.isSelected()) {
			return 20;
		}
		return 17;
	}

	/**
	 * Returns a new list on each call with "category", every LOG_EVENT_KEY_NAMES entry and
	 * "label", each included only while its checkbox is selected. STLogPanel matches map keys
	 * against this list with contains.
	 */
	public List<String> getHighlightedKeys() {
		LinkedList<String> keys = new LinkedList<String>();
		if (categoryCheckBox.isSelected())
			keys.add("category");
		if (eventCheckBox.isSelected())
			for (String string : STConstraints.LOG_EVENT_KEY_NAMES)
				keys.add(string);
		if (labelCheckBox.isSelected())
			keys.add("label");
		return keys;
	}
}
