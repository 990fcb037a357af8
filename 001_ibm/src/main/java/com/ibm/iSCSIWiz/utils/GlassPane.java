package com.ibm.iSCSIWiz.utils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * Glass pane shown over a window while a background thread talks to the hardware: it takes
 * every mouse event, shows the wait cursor and greys the window.
 */
public class GlassPane extends JComponent {

	public GlassPane() {
		MouseAdapter swallow = new MouseAdapter() { };
		addMouseListener(swallow);
		addMouseMotionListener(swallow);
		addMouseWheelListener(swallow);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	protected void paintComponent(Graphics g) {
		g.setColor(new Color(128, 128, 128, 64));
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
