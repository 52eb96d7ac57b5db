// Stand-in for the Eclipse workbench, the host program of the plug-in: it opens a file in the editor that a plug-in's
// plugin.xml registers for the file's extension, in a Shell, the way the workbench does, and runs the event loop.
// The editor's site and input are dynamic proxies; the input answers only getPath and getName.
package eu.mirinor.ide.workbench;

import eu.mirinor.ide.backbone.core.model.QProject;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.PartInitException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Opens a file in its editor. Usage: EditorHost &lt;plugin.xml&gt; &lt;file&gt;. The backbone project is the file's folder
 * unless the system property backbone.project names one. Ctrl+S saves; the log goes to the console.
 */
public class EditorHost {

	private static Logger logger = Logger.getLogger(EditorHost.class);

	/**
	 * Opens the file given as second argument in the editor registered for its extension in the plugin.xml given as
	 * first argument, and runs the event loop until the window is closed.
	 * @param args the plugin.xml and the file
	 * @throws Exception if the editor cannot be created
	 */
	public static void main(String[] args) throws Exception {
		BasicConfigurator.configure();
		Logger.getRootLogger().setLevel(Level.INFO);
		File file = new File(args[1]).getAbsoluteFile();
		if (System.getProperty(QProject.PROJECT_PROPERTY) == null) {
			System.setProperty(QProject.PROJECT_PROPERTY, file.getParent());
		}
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setSize(1200, 800);
		IEditorPart editor = openEditor(new File(args[0]), file, shell);
		shell.setText(editor.getTitle());
		display.addFilter(SWT.KeyDown, event -> {
			if (event.stateMask == SWT.CTRL && event.keyCode == 's') {
				editor.doSave(null);
			}
		});
		shell.open();
		while (!shell.isDisposed()) {
			try {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			} catch (RuntimeException e) {
				// As the workbench does, an exception in an event handler is logged and the loop goes on.
				logger.error("Unhandled event loop exception", e);
			}
		}
		editor.dispose();
		display.dispose();
	}

	/**
	 * Creates the editor that the plugin.xml registers for the file's extension, initialises it with the file and lets
	 * it build its controls in the parent.
	 * @param pluginXml the plugin.xml of the editor's plug-in
	 * @param file the file to open
	 * @param parent the composite holding the editor's controls
	 * @return the editor
	 * @throws Exception if there is no editor for the extension or it cannot be created
	 */
	public static IEditorPart openEditor(File pluginXml, File file, Composite parent) throws Exception {
		String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1);
		NodeList editors = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pluginXml).getElementsByTagName("editor");
		for (int i = 0; i < editors.getLength(); i++) {
			Element element = (Element) editors.item(i);
			// Only an extensions attribute equal to the whole extension matches. The workbench
			// reads it as a comma-separated list, so an editor registered for "a,b" is not found
			// here.
			if (element.getAttribute("extensions").equals(extension)) {
				IEditorPart editor = (IEditorPart) Class.forName(element.getAttribute("class")).getDeclaredConstructor().newInstance();
				// Every site method answers null, false or 0, whereas the workbench hands the
				// editor a live site.
				editor.init(proxy(IEditorSite.class, Map.of()),
						proxy(IPathEditorInput.class, Map.of("getPath", Path.fromOSString(file.getPath()), "getName", file.getName())));
				editor.createPartControl(parent);
				parent.layout();
				return editor;
			}
		}
		throw new PartInitException("No editor for " + file.getName() + " in " + pluginXml);
	}

	/**
	 * Answers the named methods with the given values, boolean methods with false, int methods with 0 and the others
	 * with null.
	 */
	private static <T> T proxy(Class<T> type, Map<String, Object> answers) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> answers.containsKey(method.getName()) ? answers.get(method.getName())
						: method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? (Object) 0 : null));
	}
}
