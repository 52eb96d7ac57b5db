/*
 * Exports the current effort analysis instances to a result model file that the user picks. On
 * selection, the instances held by the analysis manager are grouped by architectural alternative.
 * Each alternative becomes an AlternativeEvaluation that holds one MaintainabilityPredictionResult
 * with its instances, and all of them hang under a new ResultRepository. A file dialog then
 * chooses the target, asking before it overwrites an existing file. An empty path cancels the
 * export. Otherwise the repository is saved through a temporary resource in the shared resource
 * set, and the workspace is refreshed.
 */
package de.elronia.kamp.ui.preparation.listeners;

import de.elronia.kamp.service.general.AnalysisManager;
import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.elronia.maintainabilitymodel.workplan.ArchitecturalAlternative;

import eu.mirinor.resultmodel.AlternativeEvaluation;
import eu.mirinor.resultmodel.MaintainabilityPredictionResult;
import eu.mirinor.resultmodel.ResultModelFactory;
import eu.mirinor.resultmodel.ResultRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class ExportToResultmodelListener extends SelectionAdapter{


	private AnalysisManager analysisManager;
	private ResourceSet resourceSet;
	/**
	 * The root logger records both save failures and workspace refresh failures.
	 */
	private Logger logger = Logger.getRootLogger();
	private Shell shell;

	public ExportToResultmodelListener(AnalysisManager analysisManager, ResourceSet resourceSet, Shell shell) {
		this.analysisManager = analysisManager;
		this.resourceSet = resourceSet;
		this.shell = shell;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

		widgetSelected(e);

		super.widgetDefaultSelected(e);
	}

	@Override
	public void widgetSelected(SelectionEvent e) {

		// A new repository is built on every selection, so repeated exports never carry results
		// over from an earlier run.
		ResultRepository resultRoot = ResultModelFactory.eINSTANCE.createResultRepository();
		
		Map<ArchitecturalAlternative, List<EffortAnalysisInstance>> architectureToInstancesMap = getUsedArchitecturalAlternatives();
		
		// The keys come from a HashMap, so the order of the evaluations in the saved file does not
		// follow the order of the analysis instances.
		for (ArchitecturalAlternative alternative : architectureToInstancesMap.keySet()) {
			AlternativeEvaluation alternativeEvaluation = ResultModelFactory.eINSTANCE.createAlternativeEvaluation();
			alternativeEvaluation.setName(alternative.getName());
			resultRoot.getAnalysisRuns().add(alternativeEvaluation);
			MaintainabilityPredictionResult maintPredictionResult = ResultModelFactory.eINSTANCE.createMaintainabilityPredictionResult();
			maintPredictionResult.getEffortanalysisinstances().addAll(architectureToInstancesMap.get(alternative));
			alternativeEvaluation.getAnalysisResults().add(maintPredictionResult);			
		}

		// An empty string means the user cancelled the dialog or declined to overwrite, and in
		// that case nothing is written.
		String fullPath = getSAMMUri();
		
		if (!fullPath.equals("")) {
			exportToXML(fullPath, resultRoot);

			try {
				// The file is written through a plain file URI rather than the workspace API, so
				// the whole workspace is refreshed to make the new file visible there.
				ResourcesPlugin.getWorkspace().getRoot().refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (CoreException e2) {
				logger.error(e2.getMessage());
				e2.printStackTrace();
			}
		}

		super.widgetSelected(e);
	}

	/**
	 * Saves the repository as a new resource in the shared resource set and removes it from there
	 * afterwards; save failures are logged and shown to the user.
	 */
	public void exportToXML(String pathName, ResultRepository resultRoot) 
	{		

		// The resource set's registered factory decides the resource type for this path; the cast
		// below requires that it is an XMLResource.
		Resource resource = resourceSet.createResource(URI.createFileURI(pathName));

		resource.getContents().add(resultRoot);
		Map<Object, Object> saveOptions = ((XMLResource)resource).getDefaultSaveOptions();
		// These two options let EMF reuse its configuration and lookup tables when saving. They
		// are put into the resource's default save options map, which is then passed to save.
		saveOptions.put(XMLResource.OPTION_CONFIGURATION_CACHE, Boolean.TRUE);
		saveOptions.put(XMLResource.OPTION_USE_CACHED_LOOKUP_TABLE, new ArrayList<Object>());


		try{
			resource.save(saveOptions);
		}catch(Exception e){
			logger.error("The result model could not be saved", e);
			MessageBox box = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
			box.setMessage("The result model could not be saved: " + e.getMessage());
			box.open();
		}
		// The saved resource is no longer needed, so it leaves the shared resource set.
		resourceSet.getResources().remove(resource);
	}
	
	/**
	 * Returns the full path of the target file, or an empty string when no folder was chosen or
	 * the user declined to overwrite.
	 */
	private String getSAMMUri() {
		String returnPath = "";

		FileDialog dialog = new FileDialog(shell);

		dialog.setFileName("sample");
		dialog.setFilterExtensions(new String[]{"*.samm_resultmodel"});

		// The return value of open is not used; an empty filter path is what counts as no
		// selection.
		dialog.open();
		String filePath = dialog.getFilterPath();
		String fileName = dialog.getFileName();


		if (filePath.equals("")) {
			return returnPath;
		}
		// A name without the extension gets it appended, e.g. "sample" becomes
		// "sample.samm_resultmodel". An existing file needs confirmation.
		File file = new File(filePath, fileName.contains(".samm_resultmodel") ? fileName : fileName + ".samm_resultmodel");
		// A file that does not exist yet is returned at once, without asking the user.
		if (!file.exists()) {
			return file.getPath();
		}
		else {
			MessageBox box = new MessageBox(shell, SWT.YES | SWT.NO | SWT.ICON_QUESTION);
			box.setMessage("The file you wanted to create already exists. Override?");
			// Only an explicit YES keeps the path; NO or closing the box cancels the export.
			int response = box.open();
			if(response == SWT.YES){ 
				return file.getPath();
			}
			else   
			{
				return returnPath;
			}
		}
	}
	
	/**
	 * Groups the instances by the alternative they refer to, in the order they occur. For example,
	 * instances A1, B1, A2 give {A: [A1, A2], B: [B1]}. Keys are matched through equals and
	 * hashCode on the alternative.
	 */
	private Map<ArchitecturalAlternative,List<EffortAnalysisInstance>> getUsedArchitecturalAlternatives() 
	{
		Map<ArchitecturalAlternative,List<EffortAnalysisInstance>> alternativeToInstancesMap = new HashMap<ArchitecturalAlternative, List<EffortAnalysisInstance>>();

		for (EffortAnalysisInstance occuringInstance : analysisManager.getAnalysisInstanceManager().getAnalysisInstances()) 
		{

			if (alternativeToInstancesMap.containsKey(occuringInstance.getArchitecturalalternative())){
				alternativeToInstancesMap.get(occuringInstance.getArchitecturalalternative()).add(occuringInstance);
			} else {
				List<EffortAnalysisInstance> instanceList = new LinkedList<EffortAnalysisInstance>();
				instanceList.add(occuringInstance);
				alternativeToInstancesMap.put(occuringInstance.getArchitecturalalternative(), instanceList);
			}
		}

		return alternativeToInstancesMap;
	}
}
