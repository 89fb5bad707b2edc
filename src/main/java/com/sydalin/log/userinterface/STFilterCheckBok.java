/*
 * Renders each filter list entry as a check box labelled with the item's event name and ticked
 * from its selected flag.
 */
package com.sydalin.log.userinterface;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Draws each filter item as a check box, ticked when the item's event is shown.
 */
public class STFilterCheckBok implements ListCellRenderer<STFilterItem> {

	private final JCheckBox checkBox = new JCheckBox();

	/**
	 * One check box serves every cell, so each call resets text, tick and colours; a null item
	 * draws blank and unticked.
	 */
	@Override
	public Component getListCellRendererComponent(JList<? extends STFilterItem> list, STFilterItem item, int index, boolean isSelected,
			boolean cellHasFocus) {
		checkBox.setText(item == null ? "" : item.value);
		checkBox.setSelected(item != null && item.selected);
		checkBox.setOpaque(true);
		checkBox.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		checkBox.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		return checkBox;
	}

}
