package de.elronia.kamp.derivation;

import de.elronia.maintainabilitymodel.main.EffortAnalysisInstance;
import de.teltadex.ipd.sdq.workflow.IJob;
import de.teltadex.ipd.sdq.workflow.exceptions.JobFailedException;
import de.teltadex.ipd.sdq.workflow.exceptions.RollbackFailedException;
import de.teltadex.ipd.sdq.workflow.exceptions.UserCanceledException;

import eu.mirinor.ide.backbone.core.model.IQAlternative;
import eu.mirinor.ide.backbone.core.model.IQElement;
import eu.mirinor.ide.backbone.core.model.IQModel;

import java.io.IOException;
import java.util.Collections;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.compare.diff.metamodel.DiffModel;
import org.eclipse.emf.compare.diff.service.DiffService;
import org.eclipse.emf.compare.match.metamodel.MatchModel;
import org.eclipse.emf.compare.match.service.MatchService;
import org.eclipse.emf.compare.util.ModelUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;

/**
 * Workplan derivation for the given QIdeAlternatives.
 */
public class WorkplanDerivationJob implements IJob {

	private static final Logger logger = Logger.getLogger(WorkplanDerivationJob.class);
	public static final String SAMM_SERVICEARCHITECTUREMODEL = "samm_servicearchitecturemodel";
	public static final String SAMM_REPOSITORY = "samm_repository";
	public static final String SAMM_SEFF = "samm_seff";
	public static final String SAMM_HARDWARE = "samm_hardware";
	public static final String SAMM_QOSANNOTATION ="samm_qosannotation";
	public static final String SAMM_USAGEMODEL ="samm_usagemodel";
	public static final String SAMM_TARGETENVIRONMENT ="samm_targetenvironment";
	
	private IQAlternative sourceAlternative;
	private IQAlternative targetAlternative;
	private EffortAnalysisInstance analysisInstance;
	private IArchitectureModelResolver architectureModelResolver;
	private IContainerFactory containerFactory;
	private IWorkplanBuilderResolver builderSolver;
	
	/** 
	 * Constructor.
	 */
	public WorkplanDerivationJob(IQAlternative sourceAlternative, IQAlternative targetAlternative, 
			EffortAnalysisInstance analysisInstance, IArchitectureModelResolver architectureModelResolver,
			IContainerFactory containerFactory, IWorkplanBuilderResolver builderSolver) {
		super();
		this.sourceAlternative = sourceAlternative;
		this.targetAlternative = targetAlternative;
		this.analysisInstance = analysisInstance;
		this.architectureModelResolver = architectureModelResolver;
		this.containerFactory = containerFactory;
		this.builderSolver = builderSolver;
	}
	
	/* (non-Javadoc)
	 * @see de.teltadex.ipd.sdq.workflow.IJob#getName()
	 */
	@Override
	public String getName() {
		return "KAMP Workplan Derivation";
	}

	/* (non-Javadoc)
	 * @see de.teltadex.ipd.sdq.workflow.IJob#rollback(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void rollback(IProgressMonitor monitor)
			throws RollbackFailedException {
	}

	/* (non-Javadoc)
	 * @see de.teltadex.ipd.sdq.workflow.IJob#execute(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void execute(IProgressMonitor monitor) throws JobFailedException,
			UserCanceledException {
		// Missing alternatives are only logged and the job returns normally, so the workflow
		// treats it as success rather than failure.
		if (sourceAlternative == null) {
			logger.error("SourceAlternative was null");
			return;
		}
		if (targetAlternative == null) {
			logger.error("TargetAlternative was null");
			return;
		}
		try {
			logger.info("Run KAMP Workplan Derivation!");
			deriveWorkplanForAlternatives(sourceAlternative, targetAlternative);
		} catch (Exception e) {
			// Any exception from the derivation, including the runtime wrappers around load, match
			// and save errors, surfaces to the workflow as a job failure.
			throw new JobFailedException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Determine the models that should be compared for the two
	 * provided Alternatives and trigger Analysis.
	 * @param sourceAlternative
	 * @param targetAlternative
	 */
	private void deriveWorkplanForAlternatives(
			IQAlternative sourceAlternative,
			IQAlternative targetAlternative) {
		
	// Only the repository model type is compared; the other model type constants are not used by
	// this loop.
	String[] analysedModelTypes = {SAMM_REPOSITORY};
		
		for (String modelType : analysedModelTypes) {
			logger.info("Analysing model type: " + modelType);
			IQModel targetModel = getModelOfType(targetAlternative, modelType);
			IQModel sourceModel = getModelOfType(sourceAlternative, modelType);
			// If either alternative lacks a model of this type, the type is skipped silently with
			// no diff and no workplan.
			if (targetModel != null && sourceModel != null) {
				matchAndDiffModels(sourceModel, targetModel, modelType);
			} 
		}
	}

	/**
	 * Loads both models, matches and diffs them, saves the diff next to the
	 * target model and builds the workplan from it.
	 * @param sourceModel
	 * @param targetModel
	 * @param modelType 
	 */
	private void matchAndDiffModels(IQModel sourceModel, IQModel targetModel, String modelType) {
		IResource sourceResource = sourceModel.getCorrespondingResource();
		IResource targetResource = targetModel.getCorrespondingResource();
		
		// Both models load into one resource set, and the diff is later saved through the same
		// set.
		ResourceSet resourceSet = new ResourceSetImpl();
		EObject sourceEObject = null;
		EObject targetEObject = null;
		try {
			sourceEObject = ModelUtils.load(createURI(sourceResource), resourceSet);
			targetEObject = ModelUtils.load(createURI(targetResource), resourceSet);
		} catch (IOException e) {
			throw new RuntimeException("Load of SourceModel or TargetModel failed", e);
		}
		
		if (sourceEObject != null && targetEObject != null) {
			MatchModel match = calculateMatch(sourceEObject, targetEObject);
			if (match != null) {
				DiffModel diff =  DiffService.doDiff(match);

				// The diff file lands in the target model's folder and is named after the type,
				// e.g. a target under /proj/alt/ gives /proj/alt/samm_repository.emfdiff; an
				// existing file of that name is overwritten.
				String filePath = targetResource.getFullPath().removeLastSegments(1).addTrailingSeparator().toString()
						+ modelType + ".emfdiff";
				saveEmfModelToResource(diff, filePath, resourceSet);
				
				// initialize workplan builder
				examineDiffModel(diff);
				
			}		
		}	
	}

	/**
	 * Builds the workplan from the given diff.
	 * @param diff
	 */
	private void examineDiffModel(DiffModel diff) {
		// The builder is created from the first diff only; a later call on the same job reuses it
		// and ignores the new diff.
		initializeWorkplanBuilder(diff);
		workplanBuilder.buildWorkplanFromDiffResult();
	}

	private DiffWorkplanBuilder workplanBuilder;
	/**
	 * Initializes the Workplanbuilder, that is then used for building
	 * the Workplan from diff-Result. The builder is only created once.
	 */
	private void initializeWorkplanBuilder(DiffModel diff) {
		// Lazy creation means one builder per job instance, bound to the first diff it saw.
		if (workplanBuilder == null) {
			workplanBuilder = new DiffWorkplanBuilder(diff, analysisInstance, architectureModelResolver, containerFactory, builderSolver);
		}
	}

	/**
	 * Creates a platform resource URI for the given workspace resource.
	 * @param sourceResource
	 * @return the platform resource URI
	 */
	private URI createURI(IResource sourceResource) {
		String fullpath = sourceResource.getFullPath().toString();
		// The second argument false means the path is not percent-encoded here, so the workspace
		// path is passed unchanged.
		URI uri = URI.createPlatformResourceURI(fullpath, false);
		return uri;
	}

	
	/**
	 * Matches the target model against the source model.
	 * @param sourceEObject
	 * @param targetEObject
	 * @return the match model
	 */
	private MatchModel calculateMatch(EObject sourceEObject, EObject targetEObject) {
		MatchModel match = null;
		try {
			// The target is passed first and the source second; swapping them reverses which side
			// the diff treats as left and right.
			match = MatchService.doMatch(targetEObject, sourceEObject, null);
		} catch (InterruptedException e) {
			throw new RuntimeException("Matching was interrupted", e);
		}
		return match;
	}

	/**
	 * Returns the first occurrence of the given modeltype, <code>null</code> if
	 * the alternative does not contain a model that satisfies the
	 * given type string.
	 * @param alternative
	 * @param modelType
	 */
	private IQModel getModelOfType(IQAlternative alternative, String modelType) {
		for (IQModel	model : alternative.getModels()) 
		{			
			// The first model whose type equals the string wins; later models of the same type are
			// ignored. A model with a null type would throw here.
			if ( model.getType().equals(modelType))
			{
				return model;
			}
		}
		return null;
	}
		
	
	/**
	 * This Method returns the alternative on which a workplan derivation
	 * should be triggered.
	 * 
	 * @param selection
	 * @return
	 */
	private IQAlternative getAlternativeFromSelection(ISelection selection) {
		// The instanceof check already rejects null, so the null test adds nothing to the result.
		if (selection != null && selection instanceof TreeSelection) {
			Object firstElement = ((TreeSelection) selection).getFirstElement();
			// Only the first element of a tree selection is used; any further selected elements
			// are ignored.
			if (firstElement != null && firstElement instanceof IQAlternative) {
				return (IQAlternative) firstElement;
			}
		}
		return null;
	}
	
	/**
	 * For a Selected alternative the corresponding parent alternative of that
	 * too to compare with has to be determined.
	 * 
	 * @param selectedAlternative
	 * @return
	 */
	private IQAlternative determineParentAlternative(
			IQAlternative selectedAlternative) {
		if (selectedAlternative != null) {
			IQElement parentElement = selectedAlternative.getParent();
			// Returns null when the parent is not an alternative, for example a top-level
			// alternative whose parent is a different element type.
			if (parentElement != null && parentElement instanceof IQAlternative) {
				return (IQAlternative) parentElement;
			}
		}
		return null;
	}
	
	/**
	 * Serializes the given model to file.
	 * 
	 * @param model
	 *            the model to store
	 * @param filePath
	 *            the filePath where to store the model
	 * @param resourceSet
	 *            the resource set in which the resource is created
	 */
	public static void saveEmfModelToResource(EObject model, String filePath, ResourceSet resourceSet) {
		// A null path skips saving entirely and returns without error.
		if (filePath != null) {
			// The caller builds the path from a workspace full path, as the load does.
			URI saveURI = URI.createPlatformResourceURI(filePath, false);
			Resource resource = resourceSet.createResource(saveURI);
			// Adding the model moves it into the new resource, because an EMF object belongs to
			// only one resource's contents at a time.
			resource.getContents().add(model);
			try {
				resource.save(Collections.emptyMap());
			} catch (IOException e) {
				throw new RuntimeException("Saving of resource failed", e);
			}
		}
	}
	
}
