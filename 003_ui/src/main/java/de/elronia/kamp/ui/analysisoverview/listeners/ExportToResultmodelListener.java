package de.elronia.kamp.ui.analysisoverview.listeners;

import de.elronia.kamp.service.architecturemodel.impl.BackboneModelLoader;
import de.elronia.kamp.service.general.AnalysisManager;
import de.elronia.kamp.service.maineditor.IMainEditor;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMArchitectureModelProxy;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;

import eu.mirinor.ide.backbone.core.model.IQModel;
import eu.mirinor.ide.backbone.core.model.IQProject;
import eu.mirinor.ide.backbone.core.model.RepositoryException;
import eu.mirinor.ide.backbone.core.operations.SaveQModelUIOperation;
import eu.mirinor.resultmodel.AlternativeEvaluation;
import eu.mirinor.resultmodel.AnalysisResult;
import eu.mirinor.resultmodel.MaintainabilityPredictionResult;
import eu.mirinor.resultmodel.ResultModelFactory;
import eu.mirinor.resultmodel.ResultRepository;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Export the results into a SAMM resultmodel file.
 * 
 */
public class ExportToResultmodelListener extends SelectionAdapter {

	private static final Logger logger = Logger
			.getLogger(ExportToResultmodelListener.class);
	private AnalysisManager analysisManager;
	private ResourceSet resourceSet;
	private IMainEditor mainEditor;
	/**
	 * Set lazily from the first SAMM alternative handled by retrieveAlternativeEvaluation, then
	 * reused by every later export.
	 */
	private IQProject qproject;

	/**
	 * Constructor
	 * 
	 * @param analysisManager
	 * @param resourceSet
	 * @param mainEditor
	 */
	public ExportToResultmodelListener(AnalysisManager analysisManager,
			ResourceSet resourceSet, IMainEditor mainEditor) {
		this.analysisManager = analysisManager;
		this.resourceSet = resourceSet;
		this.mainEditor = mainEditor;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
		super.widgetDefaultSelected(e);
	}

	@Override
	public void widgetSelected(SelectionEvent e) {

		// Grouping by alternative gives each alternative one result that holds all instances
		// targeting it.
		Map<ArchitecturalAlternative, List<EffortAnalysisInstance>> architectureToInstancesMap = getUsedArchitecturalAlternatives();

		for (ArchitecturalAlternative alternative : architectureToInstancesMap
				.keySet()) {
			AlternativeEvaluation alternativeEvaluation = retrieveAlternativeEvaluation(alternative);
			// Skips instances without a target alternative, alternatives whose model is not a SAMM
			// proxy, or whose evaluation could not be read or created.
			if (alternativeEvaluation == null) {
				continue;
			}
			// Old maintainability results are dropped first, so repeated exports replace them
			// instead of piling them up.
			clearOldMaintPredictionResults(alternativeEvaluation);
			MaintainabilityPredictionResult maintPredictionResult = ResultModelFactory.eINSTANCE
					.createMaintainabilityPredictionResult();
			maintPredictionResult.getEffortanalysisinstances().addAll(
					architectureToInstancesMap.get(alternative));
			alternativeEvaluation.getAnalysisResults().add(maintPredictionResult);
		}

		
		// Saves only once some SAMM alternative has set qproject, in this export or an earlier
		// one.
		if (qproject != null) {
			try {
				// A null argument means no progress monitor is passed.
				new SaveQModelUIOperation(qproject.getRepository()
						.getResultModel()).run(null);
			} catch (RepositoryException | InvocationTargetException | InterruptedException e1) {
				reportSaveFailure(e1);
			}
		}
		
		super.widgetSelected(e);
	}

	/**
	 * Logs a failed save of the result model and shows its cause, or the exception itself, in an
	 * error dialog.
	 */
	private void reportSaveFailure(Exception e) {
		logger.error("The result model could not be saved", e);
		MessageBox box = new MessageBox(mainEditor.getMainEditorShell(), SWT.ICON_ERROR | SWT.OK);
		Throwable cause = e.getCause() != null ? e.getCause() : e;
		box.setMessage("The result model could not be saved: " + cause.getMessage());
		box.open();
	}

	private void clearOldMaintPredictionResults(
			AlternativeEvaluation alternativeEvaluation) {
		// Matches are collected first and removed afterwards, so the list is not changed while it
		// is being iterated.
		List<AnalysisResult> oldMaintResults = new ArrayList<AnalysisResult>();
		
		for (AnalysisResult result : alternativeEvaluation.getAnalysisResults()) {
			if (result instanceof MaintainabilityPredictionResult) {
				oldMaintResults.add(result);
			}
		}
		
		if (!oldMaintResults.isEmpty()) {
			alternativeEvaluation.getAnalysisResults().removeAll(oldMaintResults);
		}
	}

	/**
	 * Returns the first stored evaluation for the alternative's id, or creates one named after the
	 * model. Returns null for no alternative, non-SAMM models or repository errors.
	 */
	private AlternativeEvaluation retrieveAlternativeEvaluation(ArchitecturalAlternative alternative) {
		if (alternative != null && alternative.getArchitecturemodel() instanceof SAMMArchitectureModelProxy) {
			String name = ((SAMMArchitectureModelProxy) alternative.getArchitecturemodel())
					.getName();
			IQModel model = BackboneModelLoader.findIQModelForAlternativeName(name, mainEditor);
			List<AlternativeEvaluation> alternativeEvaluations = null;
			String alternativeId = model.getAlternative().getInfo().getId();
			
			if (qproject == null) {
				qproject = model.getAlternative().getRepository().getQProject();
			}
			
			try {
				alternativeEvaluations = model.getAlternative()
						.getRepository()
						.getAlternativeEvaluationsByAlternativeId(alternativeId);
			} catch (RepositoryException e) {
				return null;
			}
			// If several evaluations exist for the id, only the first is used.
			if (!alternativeEvaluations.isEmpty()) {

				return alternativeEvaluations.get(0);
			} else {
				try {
					AlternativeEvaluation newAlternativeEvaluation = model.getAlternative()
							.getRepository()
							.createAlternativeEvaluation(alternativeId);
					newAlternativeEvaluation.setName(name);

					return newAlternativeEvaluation;
				} catch (RepositoryException e) {
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Export the given result repository into an XML file.
	 * 
	 * @param pathName
	 * @param resultRoot
	 */
	public void exportToXML(String pathName, ResultRepository resultRoot) {
		// Adding resultRoot to the new resource's contents makes this resource its container,
		// within the shared resource set.
		Resource resource = resourceSet.createResource(URI
				.createFileURI(pathName));
		resource.getContents().add(resultRoot);
		Map<Object, Object> saveOptions = ((XMLResource) resource)
				.getDefaultSaveOptions();
		// The configuration cache and cached lookup table only speed up saving; the output stays
		// the same.
		saveOptions.put(XMLResource.OPTION_CONFIGURATION_CACHE, Boolean.TRUE);
		saveOptions.put(XMLResource.OPTION_USE_CACHED_LOOKUP_TABLE,
				new ArrayList<Object>());
		try {
			resource.save(saveOptions);
		} catch (Exception e) {
			reportSaveFailure(e);
		}
		// The saved resource is no longer needed, so it leaves the shared resource set.
		resourceSet.getResources().remove(resource);
	}

	/**
	 * Opens a file dialog, for confirming the filename and target directory.
	 * 
	 * @return The full path of the target (SAMM) file.
	 */
	private String getSAMMUri() {
		// Returns an empty string when the filter path is empty or the user declines to overwrite.
		// Example: path /out and name sample give /out/sample.samm_resultmodel.
		FileDialog dialog = new FileDialog(mainEditor.getMainEditorShell());

		// preset for the dialog window
		dialog.setFileName("sample");
		dialog.setFilterExtensions(new String[] { "*.samm_resultmodel" });

		dialog.open();
		String filePath = dialog.getFilterPath();
		String fileName = dialog.getFileName();

		if (filePath.equals("")) {
			return "";
		}

		// An existing file needs confirmation.
		File file = new File(filePath, fileName.contains(".samm_resultmodel") ? fileName : fileName + ".samm_resultmodel");
		if (!file.exists()) {
			return file.getPath();
		} else {
			MessageBox box = new MessageBox(mainEditor.getMainEditorShell(),
					SWT.ICON_QUESTION | SWT.YES | SWT.NO);
			box.setMessage("The file you wanted to create already exists. Override?");
			int response = box.open();

			if (response == SWT.YES) {
				return file.getPath();
			} else {
				return "";
			}
		}
	}
	
	/**
	 * This method checks all effort analysis instances and determines the
	 * occurring architectural alternatives that have been used during analysis.
	 * 
	 * Furthermore, each occuring architectural alternative maps to the instances that used it.

	 * @return The map of all occurring architectural alternatives and their corresponding instances.
	 */
	private Map<ArchitecturalAlternative, List<EffortAnalysisInstance>> getUsedArchitecturalAlternatives() {
		// A HashMap keyed by alternative, so key order is unspecified. Each list keeps the order
		// of the instance manager.
		Map<ArchitecturalAlternative, List<EffortAnalysisInstance>> alternativeToInstancesMap = new HashMap<ArchitecturalAlternative, List<EffortAnalysisInstance>>();

		for (EffortAnalysisInstance occuringInstance :analysisManager.getAnalysisInstanceManager().getAnalysisInstances()) {
			// Instances whose alternatives are equal by equals/hashCode share one list; a null
			// alternative is also a valid key.
			if (alternativeToInstancesMap.containsKey(occuringInstance.getTargetArchitecturalAlternative())) {
				alternativeToInstancesMap.get(occuringInstance.getTargetArchitecturalAlternative()).add(occuringInstance);
			} else {
				List<EffortAnalysisInstance> instanceList = new LinkedList<EffortAnalysisInstance>();
				instanceList.add(occuringInstance);
				alternativeToInstancesMap.put(occuringInstance.getTargetArchitecturalAlternative(), instanceList);
			}
		}

		return alternativeToInstancesMap;
	}
}
