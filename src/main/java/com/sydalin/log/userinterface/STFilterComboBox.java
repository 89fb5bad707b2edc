package com.sydalin.log.userinterface;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.ComboPopup;

/**
 * A combo box of event filter items. Picking an item in the open popup toggles its selected flag
 * and leaves the popup open, so several events can be ticked or unticked in a row.
 */
public class STFilterComboBox extends JComboBox<STFilterItem> {

	private static final long serialVersionUID = 1L;

	private boolean keepPopupOpen;

	public STFilterComboBox() {
		// Arrow keys only move the highlight in the popup; Enter or a click picks the item.
		putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
	}

	public List<STFilterItem> getAllItems() {
		List<STFilterItem> items = new ArrayList<STFilterItem>();
		for (int i = 0; i < getItemCount(); i++) {
			items.add(getItemAt(i));
		}
		return items;
	}

	/** Makes the item the shown one without toggling it. */
	public void selectItem(STFilterItem item) {
		super.setSelectedItem(item);
	}

	@Override
	public void setSelectedItem(Object object) {
		boolean picked = isPopupVisible() && object instanceof STFilterItem;
		super.setSelectedItem(object);
		if (picked) {
			STFilterItem item = (STFilterItem) object;
			item.selected = !item.selected;
			keepPopupOpen = true;
			repaint();
			Object popup = getAccessibleContext().getAccessibleChild(0);
			if (popup instanceof ComboPopup) {
				((ComboPopup) popup).getList().repaint();
			}
		}
	}

	@Override
	public void setPopupVisible(boolean visible) {
		// The popup closes itself right after a pick; that one request is ignored.
		if (!visible && keepPopupOpen) {
			keepPopupOpen = false;
			return;
		}
		super.setPopupVisible(visible);
	}

}
