package com.ibm.iSCSIWiz.initiatorwizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the program's own Swing frames from a test: finds components by walking the container
 * tree and acts on the EDT. A JOptionPane dialog is answered only when its message holds the
 * message at the head of the expected queue (then with that entry's button); a file chooser only
 * when choose is set. Any other dialog is closed and recorded: waitFor and stop then fail.
 */
class GuiDriver {

	/** Dialogs that came unexpected (one driver runs at a time). */
	static final List<String> unexpected = Collections.synchronizedList(new ArrayList<>());
	/** The dialogs expected next, in order: a part of the message and the button to press. */
	private final ConcurrentLinkedQueue<String[]> expected = new ConcurrentLinkedQueue<>();
	/** The file a file chooser that opens is given (then approved). */
	volatile File choose;
	private final Thread closer;

	GuiDriver() {
		closer = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(100);
					onEdt(() -> { answerDialogs(); return null; });
				} catch (InterruptedException e) {
					return;
				}
			}
		}, "dialog-closer");
		closer.setDaemon(true);
		closer.start();
	}

	/** Queues dialogs expected next, each to be answered with this button. */
	void expect(String button, String... messages) {
		for (String m : messages) expected.add(new String[] { m, button });
	}

	/** Waits until every expected dialog has come and been answered. */
	void answered() {
		waitFor(expected::isEmpty);
	}

	/** Closes every window; fails if a dialog came unexpected or an expected one did not come. */
	void stop() {
		closer.interrupt();
		for (Window w : Window.getWindows()) {
			SwingUtilities.invokeLater(w::dispose);
		}
		String bad = "unexpected " + unexpected + ", not shown " + expected.stream().map(e -> e[0]).toList();
		boolean ok = unexpected.isEmpty() && expected.isEmpty();
		unexpected.clear();
		if (!ok) throw new AssertionError(bad);
	}

	private void answerDialogs() {
		for (Window w : Window.getWindows()) {
			if (!(w instanceof JDialog) || !w.isShowing()) continue;
			JFileChooser chooser = find((JDialog) w, JFileChooser.class, p -> true);
			if (chooser != null) {
				if (choose == null) {
					unexpected.add("file chooser");
					chooser.cancelSelection();
				} else {
					chooser.setSelectedFile(choose);
					chooser.approveSelection();
					choose = null;
				}
				continue;
			}
			JOptionPane pane = find((JDialog) w, JOptionPane.class, p -> true);
			if (pane == null) continue;
			String text = pane.getMessage() instanceof String ? (String) pane.getMessage() : labels((Container) pane.getMessage());
			String[] next = expected.peek();
			AbstractButton b = next == null || !text.contains(next[0]) ? null : find(pane, AbstractButton.class, x -> next[1].equals(x.getText()));
			if (b == null) {
				unexpected.add(text);
				w.dispose();
			} else {
				b.doClick();
				expected.poll();
			}
			return;
		}
	}

	private static String labels(Container c) {
		StringBuilder sb = new StringBuilder();
		for (JLabel l : findAll(c, JLabel.class)) sb.append(l.getText());
		return sb.toString();
	}

	static <T> T onEdt(Callable<T> c) {
		AtomicReference<T> r = new AtomicReference<>();
		AtomicReference<Exception> ex = new AtomicReference<>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try { r.set(c.call()); } catch (Exception e) { ex.set(e); }
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (ex.get() != null) throw new RuntimeException(ex.get());
		return r.get();
	}

	interface Test<T> { boolean ok(T t); }

	static <T> T find(Container root, Class<T> type, Test<T> test) {
		List<T> all = findAll(root, type);
		for (T t : all) if (test.ok(t)) return t;
		return null;
	}

	static <T> List<T> findAll(Container root, Class<T> type) {
		List<T> out = new ArrayList<>();
		walk(root, type, out);
		return out;
	}

	private static <T> void walk(Component c, Class<T> type, List<T> out) {
		if (type.isInstance(c)) out.add(type.cast(c));
		if (c instanceof Container) for (Component k : ((Container) c).getComponents()) walk(k, type, out);
	}

	/** Clicks the enabled button with this text (waits until one shows, up to 20 s). */
	void click(Container root, String text) {
		AbstractButton b = waitFor(() -> onEdt(() -> find(root, AbstractButton.class, x -> text.equals(x.getText()) && x.isShowing() && x.isEnabled())));
		// Clicked from a later event, so that a modal dialog it opens (pumping events) lets the
		// flush below and later calls through.
		SwingUtilities.invokeLater(b::doClick);
		onEdt(() -> null);
	}

	/** A mouse click on a component (for the listeners that react to clicks, not to actions). */
	static void mouseClick(Component c) {
		SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
		onEdt(() -> null);
	}

	/** Sets the text of a private text field of a frame or panel. */
	static void type(Object owner, String field, String text) {
		onEdt(() -> { ((JTextComponent) get(owner, field)).setText(text); return null; });
	}

	static Object get(Object owner, String field) {
		try {
			for (Class<?> k = owner.getClass(); k != null; k = k.getSuperclass()) {
				try {
					Field f = k.getDeclaredField(field);
					f.setAccessible(true);
					return f.get(owner);
				} catch (NoSuchFieldException e) { }
			}
			throw new IllegalArgumentException(field);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** The showing window of this type, waited for up to 20 s. */
	<T extends Window> T window(Class<T> type) {
		return waitFor(() -> onEdt(() -> {
			for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isShowing()) return type.cast(w);
			return null;
		}));
	}

	static <T> T waitFor(Callable<T> c) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			try {
				if (!unexpected.isEmpty()) throw new AssertionError("unexpected dialog " + unexpected);
				T t = c.call();
				if (t != null && !Boolean.FALSE.equals(t)) return t;
				if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
				Thread.sleep(100);
			} catch (AssertionError e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
}
