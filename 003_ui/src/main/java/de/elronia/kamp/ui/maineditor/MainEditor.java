package de.elronia.kamp.ui.maineditor;

import de.elronia.kamp.service.architecturemodel.ArchitectureModelProviderFactory;
import de.elronia.kamp.service.architecturemodel.IArchitectureModelProvider;
import de.elronia.kamp.service.general.AnalysisManager;
import de.elronia.kamp.service.maineditor.ICentralPage;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.kamp.ui.general.DialogManager;
import de.elronia.kamp.ui.general.WizardManager;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.main.MainPackage;
import de.elronia.maintainabilitymodel.main.MaintainabilityAnalysisModel;
import de.elronia.maintainabilitymodel.workplan.Workplan;

import java.io.IOException;
import java.util.EventObject;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.part.EditorPart;

/**
 * The editor of an analysis model file (XMI of a MaintainabilityAnalysisModel). It runs every
 * command on the command stack of its editing domain and shows the model on its central page.
 */
public class MainEditor extends EditorPart implements IMainEditor {
	private static final Logger logger = Logger.getLogger(MainEditor.class);

	private AdapterFactoryEditingDomain editingDomain;
	private MaintainabilityAnalysisModel analysisModel;
	private IArchitectureModelProvider architectureModelProvider;
	private CentralPage centralPage;
	private Shell shell;

	/**
	 * Loads the analysis model of the input file (an IPathEditorInput) into a new editing domain.
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input) {
		setSite(site);
		setInput(input);
		setPartName(input.getName());
		// The BasicCommandStack gives the save point that isDirty and doSave use.
		editingDomain = new AdapterFactoryEditingDomain(new ComposedAdapterFactory(), new BasicCommandStack());
		// The input must be an IPathEditorInput; the model is loaded from that file path.
		URI uri = URI.createFileURI(((IPathEditorInput) input).getPath().toOSString());
		// What the model plug-in's registrations do in Eclipse: the model's packages, and XMI for the file.
		MainPackage.eINSTANCE.eClass();
		// The file's own extension is mapped to XMI, so a file with any extension loads as XMI.
		editingDomain.getResourceSet().getResourceFactoryRegistry().getExtensionToFactoryMap().put(uri.fileExtension(), new XMIResourceFactoryImpl());
		// Loads the file now; its first root object must be the analysis model.
		analysisModel = (MaintainabilityAnalysisModel) editingDomain.getResourceSet().getResource(uri, true).getContents().get(0);
		editingDomain.getCommandStack().addCommandStackListener(new CommandStackListener() {
			public void commandStackChanged(EventObject event) {
				// Every execute, undo, redo or save point can change the dirty state, so the
				// workbench is told to ask isDirty again.
				firePropertyChange(PROP_DIRTY);
			}
		});
	}

	/**
	 * Creates the architecture model provider, the managers and the central page.
	 */
	@Override
	public void createPartControl(Composite parent) {
		shell = parent.getShell();
		// Needs the resource set and model loaded by init.
		architectureModelProvider = ArchitectureModelProviderFactory.createArchitectureModelProvider(editingDomain.getResourceSet(), analysisModel, shell);
		DialogManager dialogManager = new DialogManager(this);
		WizardManager wizardManager = new WizardManager();
		AnalysisManager analysisManager = new AnalysisManager(analysisModel, dialogManager, wizardManager, this, architectureModelProvider);
		// The central page is built last, as its pages get the managers made above.
		centralPage = new CentralPage(parent, analysisManager, this, dialogManager, wizardManager);
	}

	/**
	 * Executes the command on the editing domain's command stack.
	 */
	@Override
	public void handleCommand(Command command) {
		editingDomain.getCommandStack().execute(command);
	}

	@Override
	public IArchitectureModelProvider getArchitectureModelProvider() {
		return architectureModelProvider;
	}

	@Override
	public void showWorkplanChanges(Workplan workplan, boolean editEfforts) {
		centralPage.showWorkplan(workplan, editEfforts);
	}

	@Override
	public ICentralPage getCentralPage() {
		return centralPage;
	}

	/**
	 * Sends the instance a touch notification of its workplan, so the adapter of its row in the
	 * analysis instance table enables the row's buttons by the instance's state.
	 */
	@Override
	public void notifyAnalysisInstanceAdapter(EffortAnalysisInstance analysisInstance) {
		// Sent straight to the instance's adapters, not through the command stack, so the model is
		// unchanged and the editor does not become dirty.
		analysisInstance.eNotify(new ENotificationImpl((InternalEObject) analysisInstance, Notification.SET,
				MainPackage.EFFORT_ANALYSIS_INSTANCE__WORKPLAN, analysisInstance.getWorkplan(), analysisInstance.getWorkplan()));
	}

	@Override
	public Shell getMainEditorShell() {
		return shell;
	}

	@Override
	public EditingDomain getEditingDomain() {
		return editingDomain;
	}

	/**
	 * Saves the analysis model's resource.
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {
		try {
			analysisModel.eResource().save(null);
			((BasicCommandStack) editingDomain.getCommandStack()).saveIsDone();
			firePropertyChange(PROP_DIRTY);
		} catch (IOException e) {
			// On failure the save point stays where it was and the editor stays dirty.
			logger.error("The analysis model could not be saved", e);
		}
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		// True while the stack is not at its save point. For example, it is true after one command
		// since the last save, and undoing that command makes it false again.
		return ((BasicCommandStack) editingDomain.getCommandStack()).isSaveNeeded();
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void setFocus() {
	}
}
