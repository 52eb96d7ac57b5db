/*
 * A JUnit rule that, before each test, writes a temporary backbone project holding the two
 * alternatives "base" and "next", each as an alternative file plus a SAMM repository and system
 * saved as XMI. It then builds the real architecture model provider and an AnalysisManager over
 * the shared analysis model. The fixture hands itself to the manager as both main editor and
 * dialog manager, so commands and dialog answers come back here. Commands run on the editing
 * domain's stack, and dialogs answer from the public fields confirm, typedName and tuple.
 * provider, analysisManager and project stay null until before() has run.
 */
package de.elronia.kamp.service;

import de.elronia.kamp.service.analysisinstance.AnalysisAlternativeAndChangeRequestTuple;
import de.elronia.kamp.service.architecturemodel.IArchitectureModelProvider;
import de.elronia.kamp.service.architecturemodel.impl.SAMMArchitectureModelProvider;
import de.elronia.kamp.service.commands.EditArchiAltCommand;
import de.elronia.kamp.service.commands.LoadArchiAltCommand;
import de.elronia.kamp.service.general.AnalysisManager;
import de.elronia.kamp.service.general.IDialogManager;
import de.elronia.kamp.service.maineditor.ICentralPage;
import de.elronia.kamp.service.maineditor.ICommandHandler;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.kamp.service.preparation.IPreparationManager;
import de.elronia.kamp.service.preparation.impl.PreparationManager;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractArchitectureModel;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.main.MainFactory;
import de.elronia.maintainabilitymodel.main.MaintainabilityAnalysisModel;
import de.elronia.maintainabilitymodel.workorganisation.WorkOrganisationModel;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;
import de.elronia.maintainabilitymodel.workplan.ChangeRequest;
import de.elronia.maintainabilitymodel.workplan.Workplan;
import de.elronia.maintainabilitymodel.workplan.WorkplanFactory;

import eu.mirinor.ide.backbone.core.model.QProject;
import eu.mirinor.samm.core.NamedEntity;
import eu.mirinor.samm.datatypes.DatatypesFactory;
import eu.mirinor.samm.staticstructure.ComponentType;
import eu.mirinor.samm.staticstructure.Interface;
import eu.mirinor.samm.staticstructure.InterfacePort;
import eu.mirinor.samm.staticstructure.MessageType;
import eu.mirinor.samm.staticstructure.Operation;
import eu.mirinor.samm.staticstructure.Parameter;
import eu.mirinor.samm.staticstructure.Repository;
import eu.mirinor.samm.staticstructure.ServiceArchitectureModel;
import eu.mirinor.samm.staticstructure.StaticstructureFactory;
import eu.mirinor.samm.staticstructure.SubcomponentInstance;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.rules.TemporaryFolder;

/**
 * A rule giving each test a backbone project of two alternatives written as SAMM models, the analysis opened on it (real
 * provider, AnalysisManager), and the editor and dialogs the UI part hands in, answering as a user would.
 * base: Type T, MessageType M(p:T), I1{o1(M):M}, A provides pA:I1, B requires pB:I1; system a, a2 (both A), b (B).
 * next: I1 also has o2, M also has q:T, A also requires pA2:I1 and pA3 of no interface, C requires pC:I1 instead of B;
 * system a, a2, c.
 */
public class ServiceFixture extends TemporaryFolder implements IMainEditor, IDialogManager {

	private static final StaticstructureFactory SAMM = StaticstructureFactory.eINSTANCE;
	public File project;
	public final MaintainabilityAnalysisModel model = MainFactory.eINSTANCE.createMaintainabilityAnalysisModel();
	public final AdapterFactoryEditingDomain domain = new AdapterFactoryEditingDomain(new ComposedAdapterFactory(), new BasicCommandStack());
	public SAMMArchitectureModelProvider provider;
	public AnalysisManager analysisManager;
	/** The user's answers: confirm or cancel, the name typed in, the tuple the instance dialog fills. */
	public boolean confirm = true;
	/**
	 * Left null unless a test sets it, so a confirmed dialog then writes a null name.
	 */
	public String typedName;
	public AnalysisAlternativeAndChangeRequestTuple tuple = new AnalysisAlternativeAndChangeRequestTuple();
	/** What the editor showed, and the feature ids of the touch notifications of the analysis model. */
	public Workplan shownWorkplan;
	public Boolean shownEditable;
	public final List<Integer> touches = new ArrayList<Integer>();

	@Override
	protected void before() throws Throwable {
		super.before();
		project = newFolder("proj");
		writeAlternative("base", false);
		writeAlternative("next", true);
		// Publishes the temporary project's path under the backbone project property, before the
		// provider and manager are created below.
		System.setProperty(QProject.PROJECT_PROPERTY, project.getPath());
		// Records only touch notifications, the ones where a set left the value as it was, and
		// keeps the feature id that getFeatureID(null) returns for each.
		model.eAdapters().add(new AdapterImpl() {
			@Override
			public void notifyChanged(Notification notification) {
				if (notification.isTouch()) {
					touches.add(notification.getFeatureID(null));
				}
			}
		});
		provider = new SAMMArchitectureModelProvider(domain.getResourceSet(), model, null);
		// The fixture is passed as both main editor and dialog manager, so the manager's commands
		// reach handleCommand and its dialogs reach the methods below.
		analysisManager = new AnalysisManager(model, this, null, this, provider);
	}

	/**
	 * Linear search over the loaded architecture models that returns the first whose name equals
	 * the argument, or null when none does.
	 */
	public AbstractArchitectureModel architectureModel(String name) {
		for (AbstractArchitectureModel architectureModel : model.getArchitecturemodels()) {
			if (architectureModel.getName().equals(name)) {
				return architectureModel;
			}
		}
		return null;
	}

	/**
	 * Each call creates and adds a new alternative, so calling it twice with one name gives two
	 * distinct alternatives. The architecture model is null when no loaded model has that name.
	 */
	public ArchitecturalAlternative alternative(String name) {
		ArchitecturalAlternative alternative = WorkplanFactory.eINSTANCE.createArchitecturalAlternative();
		alternative.setName(name);
		alternative.setArchitecturemodel(architectureModel(name));
		model.getArchitecturealternatives().add(alternative);
		return alternative;
	}

	/**
	 * Source and target each get a fresh alternative from alternative(). For example,
	 * instance("base", "next") adds two alternatives and one instance, while a null target adds
	 * only the source alternative.
	 */
	public EffortAnalysisInstance instance(String source, String target) {
		EffortAnalysisInstance instance = MainFactory.eINSTANCE.createEffortAnalysisInstance();
		instance.setArchitecturalalternative(alternative(source));
		instance.setTargetArchitecturalAlternative(target == null ? null : alternative(target));
		model.getAnalysisinstances().add(instance);
		return instance;
	}

	/**
	 * Each call opens a new shell on the default display.
	 */
	public static Shell shell() {
		return new Shell(Display.getDefault());
	}

	/**
	 * With next false this writes the base layout from the class comment. With next true it adds
	 * parameter q, operation o2, A's required ports pA2 and pA3, and replaces B and b by C and c.
	 */
	private void writeAlternative(String name, boolean next) throws IOException {
		File folder = new File(project, name);
		folder.mkdirs();
		Files.writeString(new File(folder, QProject.ALTERNATIVE_FILE).toPath(), "id=" + name + "\nname=" + name + "\n");
		Repository repository = named(SAMM.createRepository(), "R");
		MessageType message = named(SAMM.createMessageType(), "M");
		Parameter parameter = named(SAMM.createParameter(), "p");
		// One type T is created per alternative and shared as the type of p and q; it is put into
		// the repository below.
		parameter.setType(named(DatatypesFactory.eINSTANCE.createType(), "T"));
		message.getParameters().add(parameter);
		if (next) {
			Parameter added = named(SAMM.createParameter(), "q");
			added.setType(parameter.getType());
			message.getParameters().add(added);
		}
		Interface iface = named(SAMM.createInterface(), "I1");
		Operation operation = named(SAMM.createOperation(), "o1");
		// The same message type serves as both input and output of o1, while o2 gets neither.
		operation.setInput(message);
		operation.setOutput(message);
		iface.getSignatures().add(operation);
		if (next) {
			iface.getSignatures().add(named(SAMM.createOperation(), "o2"));
		}
		// The type, message and interface are contained only once added here, which is what puts
		// them into the saved repository file.
		repository.getDatatypes().add(parameter.getType());
		repository.getMessageTypes().add(message);
		repository.getInterfaces().add(iface);
		ServiceArchitectureModel system = named(SAMM.createServiceArchitectureModel(), "S");
		ComponentType a = component(repository, system, "A", iface, true, "a", "a2");
		if (next) {
			InterfacePort added = named(SAMM.createInterfacePort(), "pA2");
			added.setInterfaceType(iface);
			a.getRequired().add(added);
			// pA3 is given no interface type.
			a.getRequired().add(named(SAMM.createInterfacePort(), "pA3"));
		}
		component(repository, system, next ? "C" : "B", iface, false, next ? "c" : "b");
		// Repository and system go to separate XMI resources in the alternative's folder. The
		// subcomponents' references to component types therefore point across the two files.
		Resource repositoryFile = new XMIResourceImpl(URI.createFileURI(folder + "/m.samm_repository"));
		Resource systemFile = new XMIResourceImpl(URI.createFileURI(folder + "/m.samm_servicearchitecturemodel"));
		repositoryFile.getContents().add(repository);
		systemFile.getContents().add(system);
		repositoryFile.save(null);
		systemFile.save(null);
	}

	/**
	 * Creates a primitive component with one port named "p" plus the id, typed by the interface.
	 * It then adds one subcomponent instance realized by the component for each given instance
	 * name.
	 */
	private static ComponentType component(Repository repository, ServiceArchitectureModel system, String id, Interface iface, boolean provides,
			String... instances) {
		ComponentType component = named(SAMM.createPrimitiveComponent(), id);
		InterfacePort port = named(SAMM.createInterfacePort(), "p" + id);
		port.setInterfaceType(iface);
		(provides ? component.getProvided() : component.getRequired()).add(port);
		repository.getComponents().add(component);
		for (String instance : instances) {
			SubcomponentInstance subcomponent = named(SAMM.createSubcomponentInstance(), instance);
			subcomponent.setRealizedBy(component);
			system.getSubcomponents().add(subcomponent);
		}
		return component;
	}

	/**
	 * Uses the same string as both id and name, which is why the SAMM elements here are looked up
	 * by either.
	 */
	private static <T extends NamedEntity> T named(T entity, String id) {
		entity.setId(id);
		entity.setName(id);
		return entity;
	}

	// IMainEditor: commands run on the editing domain's command stack

	@Override
	public void handleCommand(Command command) {
		// Executes synchronously on the domain's command stack, so the effect is visible when the
		// call returns and can be undone through that stack.
		domain.getCommandStack().execute(command);
	}

	@Override
	public IArchitectureModelProvider getArchitectureModelProvider() {
		return provider;
	}

	@Override
	public void showWorkplanChanges(Workplan workplan, boolean editEfforts) {
		shownWorkplan = workplan;
		shownEditable = editEfforts;
	}

	@Override
	public ICentralPage getCentralPage() {
		// No central page and, below, no main editor shell are offered; callers get null.
		return null;
	}

	@Override
	public void notifyAnalysisInstanceAdapter(EffortAnalysisInstance analysisInstance) {
	}

	@Override
	public Shell getMainEditorShell() {
		return null;
	}

	@Override
	public AdapterFactoryEditingDomain getEditingDomain() {
		return domain;
	}

	// IDialogManager: on confirm the user types the name, selects every offered model, and the dialog issues its command

	@Override
	public void showEditArchitectureAlternativeDialog(ArchitecturalAlternative alternative, IPreparationManager preparationManager) {
		// On cancel nothing changes and no command runs. On confirm the typed name is set directly
		// on the alternative, outside the command stack, before the edit command executes.
		if (confirm) {
			alternative.setName(typedName);
			handleCommand(new EditArchiAltCommand(preparationManager, alternative));
		}
	}

	@Override
	public boolean showEditChangeRequestDialog(ChangeRequest changeRequest) {
		// Editing answers exactly as creating does.
		return showNewChangeRequestDialog(changeRequest);
	}

	@Override
	public boolean showNewChangeRequestDialog(ChangeRequest changeRequest) {
		if (confirm) {
			// The name is written only on confirm, and the return value is the confirm flag.
			changeRequest.setName(typedName);
		}
		return confirm;
	}

	@Override
	public List<AbstractArchitectureModel> showSelectArchitectureModelDialog(MaintainabilityAnalysisModel analysisModel,
			List<AbstractArchitectureModel> offered, List<AbstractArchitectureModel> selected, ArchitecturalAlternative alternative,
			PreparationManager preparationManager) {
		if (confirm) {
			// Appends every offered model to the selected list, so a model already selected
			// appears twice. On cancel the list comes back unchanged and no load command runs.
			selected.addAll(offered);
			handleCommand(new LoadArchiAltCommand(analysisModel, selected, alternative, preparationManager));
		}
		return selected;
	}

	@Override
	public AnalysisAlternativeAndChangeRequestTuple showSelectArchitectureAlternativeAndChangeRequestDialog(MaintainabilityAnalysisModel analysisModel) {
		// Returns the same tuple object on every call; a test fills its fields beforehand to
		// choose the source, target and change request.
		return tuple;
	}

	/**
	 * This wizard and the two dialog methods below do nothing in the fixture.
	 */
	@Override
	public void showCheckComplexityAnnotationsWizard() {
	}

	@Override
	public void showSelectAffectedFollowUpComponent() {
	}

	@Override
	public void openMapElementsToDevelopersDialog(WorkOrganisationModel workorganisation, AbstractArchitectureModel architectureModel,
			Display display, ICommandHandler commandHandler) {
	}
}
