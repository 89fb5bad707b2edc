package com.sydalin.log.userinterface.base;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * A panel that draws an image scaled to its size.
 */
public class STImagePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private Image image;

	public void setImage(Image image) {
		this.image = image;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null) {
			g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
		}
	}

}
