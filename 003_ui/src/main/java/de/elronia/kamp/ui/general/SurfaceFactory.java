package de.elronia.kamp.ui.general;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * Builds the widgets of the pages, wizards and dialogs. The static methods build plain SWT
 * widgets laid out by GridLayout; the instance methods build Eclipse Forms widgets laid out by
 * TableWrapLayout with a form toolkit the factory owns until cleanup. Alignments are given as SWT
 * constants (SWT.TOP, SWT.LEFT, SWT.CENTER, SWT.FILL, ...).
 */
public class SurfaceFactory {

	private static final Logger logger = Logger.getLogger(SurfaceFactory.class);

	/**
	 * Shared by all factories and pages; it holds fonts made for fontDisplay only.
	 */
	private static FontRegistry fontRegistry;
	private static Display fontDisplay;

	private FormToolkit toolkit;

	/**
	 * Returns the shared fonts "answerStyle", "textStyle" and "headingStyle" (getBold gives their
	 * bold forms). Needs a display in the calling thread; a new display gets new fonts.
	 */
	public static FontRegistry getFontStyle() {
		// A registry's fonts belong to one display, so a call from a thread with another current
		// display builds a new registry rather than handing out the old display's fonts.
		if (fontRegistry == null || fontDisplay != Display.getCurrent()) {
			fontDisplay = Display.getCurrent();
			fontRegistry = new FontRegistry(fontDisplay);
			// Only the family of the system font is kept; the sizes below are fixed at 9, 10 and
			// 11 points, whatever the system size.
			String name = Display.getCurrent().getSystemFont().getFontData()[0].getName();
			fontRegistry.put("answerStyle", new FontData[] { new FontData(name, 9, SWT.NORMAL) });
			fontRegistry.put("textStyle", new FontData[] { new FontData(name, 10, SWT.NORMAL) });
			fontRegistry.put("headingStyle", new FontData[] { new FontData(name, 11, SWT.BOLD) });
		}
		return fontRegistry;
	}

	/**
	 * Creates a container with a GridLayout of numColumns columns and the given margins. With group
	 * set, it is a group, else a plain composite.
	 * The returned container fills the space of its parent's grid cell with the given horizontal
	 * alignment and span.
	 */
	public static Composite createCompositeOrGroup(Composite parent, int numColumns, int hAlign, int hSpan, int style,
			boolean group, int marginWidth, int marginHeight) {
		Composite container = group ? new Group(parent, style) : new Composite(parent, style);
		GridLayout layout = new GridLayout(numColumns, false);
		layout.marginWidth = marginWidth;
		layout.marginHeight = marginHeight;
		container.setLayout(layout);
		// The container always fills its cell vertically and grabs free space both ways; only the
		// horizontal alignment varies.
		container.setLayoutData(new GridData(hAlign, SWT.FILL, true, true, hSpan, 1));
		return container;
	}

	/**
	 * Creates a table in a grid cell with one column per heading.
	 */
	public static Table createTable(Composite parent, int hSpan, String[] headings, int hAlign,
			boolean headerAndLinesVisible) {
		Table table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(headerAndLinesVisible);
		table.setLinesVisible(headerAndLinesVisible);
		// The table keeps its preferred height at the top of its cell and grabs only horizontal
		// space.
		table.setLayoutData(new GridData(hAlign, SWT.TOP, true, false, hSpan, 1));
		for (String heading : headings) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(heading);
			// With no rows yet, pack sizes each column to its heading.
			column.pack();
		}
		return table;
	}

	/**
	 * Sets whether the control grabs the free vertical space of its grid, and its vertical alignment.
	 */
	public static void setGrabVerticalForGridData(Control control, boolean grab, int vAlign) {
		// Layout data of another kind, or none, is replaced by a default GridData so the cast
		// below holds; settings in the replaced data are lost.
		if (!(control.getLayoutData() instanceof GridData)) {
			control.setLayoutData(new GridData());
		}
		GridData data = (GridData) control.getLayoutData();
		data.grabExcessVerticalSpace = grab;
		data.verticalAlignment = vAlign;
	}

	/**
	 * As {@link #setGrabVerticalForGridData(Control, boolean, int)}, also setting whether the control
	 * grabs the free horizontal space.
	 */
	public static void setGrabVerticalForGridData(Control control, boolean grab, int vAlign, boolean grabHorizontal) {
		// After this call the layout data is always a GridData.
		setGrabVerticalForGridData(control, grab, vAlign);
		((GridData) control.getLayoutData()).grabExcessHorizontalSpace = grabHorizontal;
	}

	/**
	 * Creates a tree in a grid cell with one column per heading.
	 */
	public Tree createTree(Composite parent, int hAlign, int hSpan, boolean headerVisible, int style, String[] headings) {
		Tree tree = new Tree(parent, style);
		tree.setHeaderVisible(headerVisible);
		tree.setLayoutData(new GridData(hAlign, SWT.FILL, true, true, hSpan, 1));
		for (String heading : headings) {
			TreeColumn column = new TreeColumn(tree, SWT.NONE);
			column.setText(heading);
			// Each column gets a fixed width of 150 pixels, as there are no items to pack to.
			column.setWidth(150);
		}
		return tree;
	}

	/**
	 * Shows the control in the given cell of the tree.
	 */
	public void setControlWithTableTreeEditor(Tree tree, TreeItem item, Control control, int column) {
		TreeEditor editor = new TreeEditor(tree);
		// The editor control takes the cell's full width.
		editor.grabHorizontal = true;
		editor.setEditor(control, item, column);
	}

	/**
	 * Shows the control in the given cell of the table.
	 */
	public void setControlWithTableEditor(Table table, TableItem item, Control control, int column) {
		TableEditor editor = new TableEditor(table);
		editor.grabHorizontal = true;
		editor.setEditor(control, item, column);
	}

	/**
	 * Creates a read-only combo on the table offering the items; the cell's text is chosen when it is
	 * one of them. The caller places the combo, e.g. with setControlWithTableEditor.
	 */
	public Combo createCombo(TableItem item, String[] items, Table table, int column) {
		Combo combo = new Combo(table, SWT.READ_ONLY);
		combo.setItems(items);
		combo.setText(item.getText(column));
		return combo;
	}

	/**
	 * Creates a forms composite with a TableWrapLayout of numColumns columns, for a parent laid out by
	 * a TableWrapLayout.
	 */
	public Composite createCompositeForEclipseForm(Display display, Composite parent, int style, int vAlign,
			boolean grabHorizontal, int numColumns, int colspan) {
		// The toolkit is bound to the display of the first forms call; the display given here is
		// used only if no toolkit exists yet.
		Composite composite = getToolkit(display).createComposite(parent, style);
		TableWrapLayout layout = new TableWrapLayout();
		layout.numColumns = numColumns;
		composite.setLayout(layout);
		// Horizontally the composite always fills its cell; vAlign is mapped to its TableWrapData
		// value, e.g. SWT.CENTER to MIDDLE.
		TableWrapData data = new TableWrapData(TableWrapData.FILL, toTableWrapAlign(vAlign, true), 1, colspan);
		data.grabHorizontal = grabHorizontal;
		composite.setLayoutData(data);
		return composite;
	}

	/**
	 * Sets the maximal width (if not 0) and the height (if not 0) of a control laid out by a
	 * TableWrapLayout, and whether it grabs the free vertical space.
	 */
	public void setSizeForControl(Control control, int width, int height, boolean grabVertical) {
		// The control must have TableWrapData, as the forms methods here set it; a 0 leaves the
		// current value unchanged.
		TableWrapData data = (TableWrapData) control.getLayoutData();
		if (width != 0) {
			data.maxWidth = width;
		}
		if (height != 0) {
			data.heightHint = height;
		}
		data.grabVertical = grabVertical;
	}

	/**
	 * Creates the forms table of the analysis instances, aligned vertically by vAlign.
	 */
	public Table createTableForAnalysisInstanceLayer(Display display, Composite parent, int style, String[] captions,
			boolean headerVisible, int vAlign, int colspan) {
		Table table = createFormTable(display, parent, style, captions, headerVisible, colspan);
		((TableWrapData) table.getLayoutData()).valign = toTableWrapAlign(vAlign, true);
		return table;
	}

	/**
	 * Creates a forms table, aligned horizontally by hAlign.
	 */
	public Table createTableWithToolkit(Display display, Composite parent, int style, String[] captions,
			boolean headerVisible, int hAlign, int colspan) {
		Table table = createFormTable(display, parent, style, captions, headerVisible, colspan);
		((TableWrapData) table.getLayoutData()).align = toTableWrapAlign(hAlign, false);
		return table;
	}

	/**
	 * Creates a forms section with the title, spanning colspan columns of its parent's TableWrapLayout;
	 * numColumns is not used, as a section lays out its one client itself.
	 */
	public Section createSection(Composite parent, String title, int sectionStyle, int numColumns, boolean grabVertical,
			Display display, int colspan) {
		Section section = getToolkit(display).createSection(parent, sectionStyle);
		section.setText(title);
		TableWrapData data = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.TOP, 1, colspan);
		data.grabVertical = grabVertical;
		section.setLayoutData(data);
		return section;
	}

	/**
	 * Creates a composite with one push button per listener in a row of numColumns columns. Button i
	 * gets texts[i] as its label (may be ""), images[i] and listeners[i]; each button is added to
	 * widgets.
	 */
	public Composite createHorizontalButtonsForEclipseForm(Display display, Composite parent, String[] texts,
			SelectionAdapter[] listeners, int align, int numColumns, boolean equalWidth, Image[] images,
			List<Widget> widgets) {
		Composite composite = getToolkit(display).createComposite(parent);
		TableWrapLayout layout = new TableWrapLayout();
		layout.numColumns = numColumns;
		layout.makeColumnsEqualWidth = equalWidth;
		composite.setLayout(layout);
		// align places the whole row in its parent's cell; numColumns sets the columns the buttons
		// sit in.
		composite.setLayoutData(new TableWrapData(toTableWrapAlign(align, false)));
		// The loop runs over listeners, so texts and images need at least as many entries; with
		// more columns than buttons the row is partly empty.
		for (int i = 0; i < listeners.length; i++) {
			// getToolkit above has set the field.
			Button button = toolkit.createButton(composite, texts[i], SWT.PUSH);
			button.setImage(images[i]);
			button.addSelectionListener(listeners[i]);
			widgets.add(button);
		}
		return composite;
	}

	/**
	 * Creates a composite on the table to be placed in a cell (with a TableEditor); its children fill
	 * it side by side.
	 */
	public Composite createButtonComposite(Table table) {
		Composite composite = getToolkit(table.getDisplay()).createComposite(table);
		composite.setLayout(new FillLayout());
		return composite;
	}

	/**
	 * Creates a push button with the text and the listener.
	 */
	public Button createButton(Composite parent, String text, SelectionListener listener) {
		Button button = getToolkit(parent.getDisplay()).createButton(parent, text, SWT.PUSH);
		button.addSelectionListener(listener);
		return button;
	}

	/**
	 * Disposes the form toolkit of this factory.
	 */
	public void cleanup() {
		// There is nothing to dispose if no forms widget was ever made.
		if (toolkit != null) {
			toolkit.dispose();
		}
	}

	/**
	 * Created on first use and kept until cleanup.
	 */
	private FormToolkit getToolkit(Display display) {
		if (toolkit == null) {
			toolkit = new FormToolkit(display);
		}
		return toolkit;
	}

	private Table createFormTable(Display display, Composite parent, int style, String[] captions,
			boolean headerVisible, int colspan) {
		Table table = getToolkit(display).createTable(parent, style);
		table.setHeaderVisible(headerVisible);
		// Grid lines follow the header flag.
		table.setLinesVisible(headerVisible);
		table.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.TOP, 1, colspan));
		for (String caption : captions) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(caption);
			column.setWidth(150);
		}
		return table;
	}

	/**
	 * Maps an SWT alignment to TableWrapData for the given axis. RIGHT and BOTTOM both mean the
	 * end of either axis, FILL fills either axis, and any other value, SWT.TOP and SWT.LEFT
	 * included, means the start. SWT.CENTER gives MIDDLE vertically and CENTER horizontally.
	 */
	private static int toTableWrapAlign(int swtAlign, boolean vertical) {
		switch (swtAlign) {
		case SWT.CENTER:
			return vertical ? TableWrapData.MIDDLE : TableWrapData.CENTER;
		case SWT.RIGHT:
		case SWT.BOTTOM:
			return vertical ? TableWrapData.BOTTOM : TableWrapData.RIGHT;
		case SWT.FILL:
			return TableWrapData.FILL;
		default:
			return vertical ? TableWrapData.TOP : TableWrapData.LEFT;
		}
	}
}
