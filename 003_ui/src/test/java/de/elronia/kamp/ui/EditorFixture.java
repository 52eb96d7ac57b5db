package de.elronia.kamp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.elronia.kamp.ui.maineditor.MainEditor;
import de.elronia.maintainabilitymodel.main.MaintainabilityAnalysisModel;

import eu.mirinor.ide.backbone.core.model.QProject;
import eu.mirinor.ide.workbench.EditorHost;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.eclipse.jface.util.Policy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * The editor opened as the workbench stand-in (EditorHost) opens it, on a copy of the example backbone project, and a
 * user's gestures on it: buttons found by text or tooltip and clicked, the next modal dialog answered from a timer of
 * the test's own, events pumped with a timeout.
 */
public abstract class EditorFixture {

	/**
	 * In milliseconds. Both waitFor's deadline and the "Dialog left open" timer in click use it.
	 */
	static final int TIMEOUT = 15000;

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	Display display = Display.getDefault();
	Shell shell;
	File project;
	MainEditor editor;
	MaintainabilityAnalysisModel model;
	/** The dialog answers still waiting for their dialog. */
	private Set<Runnable> pending = new HashSet<Runnable>();
	/** The first failure of a dialog answer, thrown by the click that opened the dialog. */
	private Throwable dialogFailure;
	/** Counts the clicks begun and ended: odd while one is running. */
	private int clicks;

	@Before
	public void openEditorOnCopy() throws Exception {
		project = temp.newFolder();
		// The path is relative to the working directory. Files.walk yields each directory before
		// its contents, so copying a directory creates it before its files arrive; skip(1) leaves
		// out the root, whose copy is the temp folder itself.
		Path example = Path.of("../stubs/example");
		try (Stream<Path> files = Files.walk(example)) {
			for (Path file : (Iterable<Path>) files.skip(1)::iterator) {
				Files.copy(file, project.toPath().resolve(example.relativize(file).toString()));
			}
		}
		// Set before openEditor, so anything that reads it while the editor opens sees the copy.
		System.setProperty(QProject.PROJECT_PROPERTY, project.getPath());
		// An error that JFace catches and reports fails the test.
		Policy.setLog(status -> {
			throw new AssertionError(status.getMessage(), status.getException());
		});
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setSize(1200, 800);
		editor = (MainEditor) EditorHost.openEditor(new File("plugin.xml"), new File(project, "shop.maintainabilitymodel"), shell);
		shell.open();
		// The editor's model is the first root object of the first resource in its resource set.
		model = (MaintainabilityAnalysisModel) editor.getEditingDomain().getResourceSet().getResources().get(0).getContents().get(0);
	}

	@After
	public void closeEditor() {
		// This instance's timers may still be queued. With no pending answers and no running
		// click, they do nothing.
		pending.clear();
		clicks = 0;
		for (Shell open : display.getShells()) {
			open.dispose();
		}
		editor.dispose();
	}

	/** The page on top of the editor's stack. */
	ScrolledForm page() {
		// openEditor must replace the FillLayout set above with a StackLayout, or this cast fails.
		return (ScrolledForm) ((StackLayout) shell.getLayout()).topControl;
	}

	void assertPage(String title) {
		assertEquals(title, page().getText());
	}

	/** The widgets of the kind under root, depth first in creation order. */
	static <T extends Widget> List<T> all(Composite root, Class<T> kind) {
		List<T> found = new ArrayList<T>();
		for (Control child : root.getChildren()) {
			if (kind.isInstance(child)) {
				found.add(kind.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(all((Composite) child, kind));
			}
		}
		return found;
	}

	/** The buttons under root whose text (without mnemonic) or tooltip is text. */
	static List<Button> buttons(Composite root, String text) {
		List<Button> found = new ArrayList<Button>();
		for (Button button : all(root, Button.class)) {
			// Mnemonic ampersands are dropped, so "&Load" matches "Load"; a literal "&&" loses
			// both ampersands.
			if (text.equals(button.getText().replace("&", "")) || text.equals(button.getToolTipText())) {
				found.add(button);
			}
		}
		return found;
	}

	static Button button(Composite root, String text) {
		List<Button> found = buttons(root, text);
		// The first match in creation order wins; an absent button fails with its text rather than
		// an index error.
		assertTrue("No button " + text, !found.isEmpty());
		return found.get(0);
	}

	/** The table of the top page, by position. */
	Table table(int index) {
		return all(page().getBody(), Table.class).get(index);
	}

	/** Presses an enabled button without running events (inside a dialog's answer); a checkbox toggles first. */
	static void press(Button button) {
		assertTrue(button.getText() + " enabled", button.isEnabled());
		// A real click toggles a checkbox before listeners run; a push button keeps its state.
		if ((button.getStyle() & SWT.CHECK) != 0) {
			button.setSelection(!button.getSelection());
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Clicks the button in the editor's window, activated first as a window manager does (message boxes take the active
	 * shell as parent), and runs what follows. Fails if a dialog answer failed or found no dialog; dialogs still open a
	 * timeout later are closed and fail the click.
	 */
	void click(Button button) {
		// Activation is asynchronous, hence the wait that follows.
		shell.forceActive();
		waitFor("the editor's window to be active", () -> display.getActiveShell() == shell);
		// clicks turns odd while this click runs, and the timer below acts only while clicks still
		// equals this click's number. Example: 0 becomes 1 here and 2 after pump, so a timer
		// holding 1 then does nothing. While the number still matches, it closes dialogs again
		// every second.
		int click = ++clicks;
		display.timerExec(TIMEOUT, new Runnable() {
			@Override
			public void run() {
				if (clicks == click) {
					dialogFailure = new AssertionError("Dialog left open");
					closeDialogs();
					display.timerExec(1000, this);
				}
			}
		});
		press(button);
		// A modal dialog opened by the listener runs its own loop inside press, where the answer
		// timers fire; pump then runs what the closed dialog left queued.
		pump();
		clicks++;
		// An answer still pending never found its dialog. Clearing the set stops its queued poll.
		if (!pending.isEmpty()) {
			pending.clear();
			fail("No dialog opened by " + button.getText());
		}
		// The failure is cleared before it is thrown, so the next click does not fail on it again.
		if (dialogFailure != null) {
			Throwable failure = dialogFailure;
			dialogFailure = null;
			throw new AssertionError("Dialog answer failed: " + failure, failure);
		}
	}

	/** Clicks the first button of the top page with that text or tooltip. */
	void click(String text) {
		click(button(page().getBody(), text));
	}

	/** Selects the row as a user's click does. */
	void select(Table table, int row) {
		table.setSelection(row);
		table.notifyListeners(SWT.Selection, new Event());
	}

	static void choose(Combo combo, String text) {
		// An unknown text gives index -1, which Combo.select ignores; the Selection event is still
		// sent with the old pick.
		combo.select(combo.indexOf(text));
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/** Checks the item of a checkbox tree as a user's click does. */
	static void check(TreeItem item) {
		item.setChecked(true);
		Event event = new Event();
		// SWT.CHECK tells listeners the checkbox was toggled, not the row selected.
		event.detail = SWT.CHECK;
		event.item = item;
		item.getParent().notifyListeners(SWT.Selection, event);
	}

	/** The texts of a column of the table, row by row. */
	static List<String> column(Table table, int column) {
		List<String> texts = new ArrayList<String>();
		for (TableItem item : table.getItems()) {
			texts.add(item.getText(column));
		}
		return texts;
	}

	/** The rows of the tree depth first, each its columns' texts joined by " ", indented by its depth. */
	static List<String> rows(TreeItem[] items, String indent, int... columns) {
		List<String> rows = new ArrayList<String>();
		for (TreeItem item : items) {
			StringBuilder row = new StringBuilder(indent);
			for (int column : columns) {
				// The check compares column values, so a repeated first column also gets no
				// separator. Example: columns 0, 1 give "name type".
				row.append(column == columns[0] ? "" : " ").append(item.getText(column));
			}
			rows.add(row.toString());
			rows.addAll(rows(item.getItems(), indent + " ", columns));
		}
		return rows;
	}

	/** Clicks the cell of the tree as a user does, types text into its editor and presses Enter. */
	void editCell(TreeItem item, int column, String text) {
		Tree tree = item.getParent();
		Rectangle bounds = item.getBounds(column);
		tree.setSelection(item);
		Event down = new Event();
		// 2 pixels inside the cell, so the press lands in the cell and not on its edge.
		down.x = bounds.x + 2;
		down.y = bounds.y + 2;
		down.button = 1;
		tree.notifyListeners(SWT.MouseDown, down);
		pump();
		List<Text> editors = all(tree, Text.class);
		// Text controls that are not visible are dropped; exactly one visible editor must remain.
		editors.removeIf(editor -> !editor.isVisible());
		assertEquals("cell editors", 1, editors.size());
		editors.get(0).setText(text);
		// DefaultSelection is what Enter sends in a Text, and it commits the edit.
		editors.get(0).notifyListeners(SWT.DefaultSelection, new Event());
		pump();
	}

	/** Answers the next dialog (a shell besides the editor's) with steps, run from a timer inside the dialog's event loop. */
	void answer(Consumer<Shell> steps) {
		poll(new Runnable() {
			@Override
			public void run() {
				for (Shell dialog : display.getShells()) {
					if (dialog != shell && dialog.isVisible()) {
						// Removed from pending before the steps run, so click counts it as served
						// even if the steps fail.
						pending.remove(this);
						try {
							steps.accept(dialog);
						} catch (Throwable failure) {
							dialogFailure = failure;
							closeDialogs();
						}
						return;
					}
				}
				poll(this);
			}
		});
	}

	/** Closes every dialog: the shells besides the editor's and a native message box. */
	void closeDialogs() {
		for (Shell dialog : display.getShells()) {
			if (dialog != shell) {
				dialog.close();
			}
		}
		try {
			// The native message box does not appear in getShells(); only SWT's private field
			// modalDialog holds it.
			Object box = field(Display.class, "modalDialog").get(display);
			if (box != null) {
				// The signal name is NUL-terminated for the C call.
				OS.g_signal_emit_by_name(field(box.getClass(), "handle").getLong(box), "close\0".getBytes());
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private void poll(Runnable answer) {
		pending.add(answer);
		// Rechecked every 50 ms. Removing the answer from pending cancels any queued run.
		display.timerExec(50, () -> {
			if (pending.contains(answer)) {
				answer.run();
			}
		});
	}

	/** Closes the next message box: on GTK a native dialog, not an SWT shell. */
	void answerMessageBox() {
		poll(new Runnable() {
			@Override
			public void run() {
				try {
					// Null means no native box is open yet, so polling goes on.
					if (field(Display.class, "modalDialog").get(display) == null) {
						poll(this);
						return;
					}
				} catch (ReflectiveOperationException e) {
					// The failure is kept, and the box is still closed so the modal loop can
					// return.
					dialogFailure = e;
				}
				pending.remove(this);
				closeDialogs();
			}
		});
	}

	private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
		Field field = owner.getDeclaredField(name);
		// The fields read through this are private.
		field.setAccessible(true);
		return field;
	}

	/** Runs the pending events. */
	void pump() {
		// readAndDispatch returns false once the queue is empty; the loop never sleeps.
		while (display.readAndDispatch()) {
			// the next one
		}
	}

	/** Runs events until the condition holds; fails after the timeout. */
	void waitFor(String what, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + TIMEOUT;
		while (!condition.getAsBoolean()) {
			assertTrue("Timed out waiting for " + what, System.currentTimeMillis() < deadline);
			if (!display.readAndDispatch()) {
				// The empty timer wakes sleep() within 20 ms, so the condition and deadline are
				// checked again even when no events come.
				display.timerExec(20, () -> { });
				display.sleep();
			}
		}
	}

	/** Loads the backbone's alternatives Base and Extended on the preparation page. */
	Table loadAlternatives() {
		// Registered before the click, because click blocks inside the dialog it opens.
		answer(dialog -> {
			for (TableItem item : all(dialog, Table.class).get(0).getItems()) {
				item.setChecked(true);
			}
			press(button(dialog, "Load"));
		});
		click(button(table(0).getParent(), "Load"));
		return table(0);
	}

	/** Adds a change request of that name on the preparation page. */
	void addChangeRequest(String name) {
		answer(dialog -> {
			all(dialog, Text.class).get(0).setText(name);
			press(button(dialog, "OK"));
		});
		click(button(table(1).getParent(), "Add"));
	}

	/** The add (0) or remove (1) button of the analysis instance page: icons without text. */
	Button instanceButton(int index) {
		for (Section section : all(page().getBody(), Section.class)) {
			if ("Analysis Instance".equals(section.getText())) {
				return all(section, Button.class).get(index);
			}
		}
		throw new AssertionError("No section Analysis Instance");
	}

	/** Adds an analysis instance on the analysis instance page and waits for its row's buttons. */
	void addInstance(String source, String target, String changeRequest) {
		// The row count from before the add. The row's buttons appear after the dialog closes, so
		// the wait is for one more Derive button.
		int rows = table(0).getItemCount();
		answer(dialog -> {
			List<Combo> combos = all(dialog, Combo.class);
			choose(combos.get(0), source);
			choose(combos.get(1), target);
			choose(combos.get(2), changeRequest);
			press(button(dialog, "OK"));
		});
		click(instanceButton(0));
		waitFor("the row's buttons", () -> buttons(table(0), "Derive").size() > rows);
	}

	/** From the start: loads the alternatives, adds an instance Base to Extended for Payment, derives its workplan. */
	Tree deriveWorkplan() {
		return deriveWorkplan("Base", "Extended");
	}

	/** As deriveWorkplan(), from source to target. */
	Tree deriveWorkplan(String source, String target) {
		loadAlternatives();
		addChangeRequest("Payment");
		click("Analysis Instances");
		addInstance(source, target, "Payment");
		// The first Derive button belongs to the first row.
		click(button(table(0), "Derive"));
		assertPage("Workplan");
		return all(page().getBody(), Tree.class).get(0);
	}
}
