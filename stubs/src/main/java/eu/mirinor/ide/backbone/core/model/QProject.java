// Stand-in for the IDE backbone's project and result repository, and its entry point: a project is a folder named by the
// system property "backbone.project"; each subfolder holding an alternative.properties file (keys id, name, parent) is an
// alternative, each other file in it a model whose extension is its type; the result model is results.samm_resultmodel in
// the project folder. The folder is mapped as workspace project <folder name> in EcorePlugin.getPlatformResourceMap() and
// URIConverter.URI_MAP.
package eu.mirinor.ide.backbone.core.model;

import eu.mirinor.resultmodel.AlternativeEvaluation;
import eu.mirinor.resultmodel.ResultModelFactory;
import eu.mirinor.resultmodel.ResultModelPackage;
import eu.mirinor.resultmodel.ResultRepository;
import eu.mirinor.samm.staticstructure.StaticstructurePackage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * A backbone project read from a folder; it is also the project's result repository.
 */
public class QProject implements IQProject, IQRepository {

	/** The system property that names the project folder. */
	public static final String PROJECT_PROPERTY = "backbone.project";
	/** The properties file (keys id, name, parent) that makes a subfolder an alternative. */
	public static final String ALTERNATIVE_FILE = "alternative.properties";
	/** The result model file in the project folder. */
	public static final String RESULT_MODEL_FILE = "results.samm_resultmodel";

	private static Logger logger = Logger.getLogger(QProject.class);
	private static Map<File, QProject> projects = new HashMap<File, QProject>();

	private final File folder;
	private final ResourceSet resourceSet = new ResourceSetImpl();
	private final List<IQAlternative> alternatives = new ArrayList<IQAlternative>();
	private final QModel resultModel;

	/**
	 * Opens the project folder named by the system property {@value #PROJECT_PROPERTY}; each folder is opened once.
	 * @return the project, or null if the property is not set
	 */
	public static IQProject getProject() {
		String path = System.getProperty(PROJECT_PROPERTY);
		return path == null ? null : getProject(new File(path));
	}

	/**
	 * Opens a project folder; each folder is opened once, later calls answer the same project.
	 * @param folder the project folder
	 * @return the project
	 */
	public static synchronized IQProject getProject(File folder) {
		File key = folder.getAbsoluteFile();
		if (!projects.containsKey(key)) {
			projects.put(key, new QProject(key));
		}
		return projects.get(key);
	}

	private QProject(File folder) {
		this.folder = folder;
		// What the IDE's plug-ins register: the model packages, XMI for the model files, and the project in the workspace.
		StaticstructurePackage.eINSTANCE.eClass();
		ResultModelPackage.eINSTANCE.eClass();
		Map<String, Object> factories = Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap();
		EcorePlugin.getPlatformResourceMap().put(getName(), URI.createFileURI(folder.getPath() + "/"));
		URIConverter.URI_MAP.put(URI.createPlatformResourceURI(getName() + "/", true), URI.createFileURI(folder.getPath() + "/"));
		resultModel = new QModel(this, null, this, new File(folder, RESULT_MODEL_FILE));
		factories.putIfAbsent(resultModel.getType(), new XMIResourceFactoryImpl());
		File[] children = folder.listFiles(child -> new File(child, ALTERNATIVE_FILE).isFile());
		Arrays.sort(children);
		Map<String, QAlternative> byId = new HashMap<String, QAlternative>();
		Map<QAlternative, String> parentIds = new HashMap<QAlternative, String>();
		for (File child : children) {
			Properties properties = new Properties();
			try (InputStream in = new FileInputStream(new File(child, ALTERNATIVE_FILE))) {
				properties.load(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			AlternativeInfo info = new AlternativeInfo(properties.getProperty("id"), properties.getProperty("name"));
			QAlternative alternative = new QAlternative(this, child, info);
			alternatives.add(alternative);
			byId.put(info.getId(), alternative);
			parentIds.put(alternative, properties.getProperty("parent"));
			for (IQModel model : alternative.getModels()) {
				factories.putIfAbsent(model.getType(), new XMIResourceFactoryImpl());
			}
		}
		for (Map.Entry<QAlternative, String> entry : parentIds.entrySet()) {
			entry.getKey().setParent(byId.containsKey(entry.getValue()) ? byId.get(entry.getValue()) : this);
		}
		logger.info("Opened backbone project " + folder + " with " + alternatives.size() + " alternatives");
	}

	/**
	 * @return the project folder
	 */
	File getFolder() {
		return folder;
	}

	/**
	 * @return the resource set in which the project's models are loaded
	 */
	ResourceSet getResourceSet() {
		return resourceSet;
	}

	@Override
	public String getName() {
		return folder.getName();
	}

	@Override
	public IQElement getParent() {
		return null;
	}

	@Override
	public List<IQAlternative> getAlternatives() {
		return alternatives;
	}

	@Override
	public IQRepository getRepository() {
		return this;
	}

	@Override
	public IQProject getQProject() {
		return this;
	}

	@Override
	public IQModel getResultModel() throws RepositoryException {
		try {
			Resource resource = resultModel.getResource();
			if (resource.getContents().isEmpty()) {
				resource.getContents().add(ResultModelFactory.eINSTANCE.createResultRepository());
			}
		} catch (RuntimeException e) {
			throw new RepositoryException("Cannot read the result model " + resultModel.getName(), e);
		}
		return resultModel;
	}

	@Override
	public List<AlternativeEvaluation> getAlternativeEvaluationsByAlternativeId(String alternativeId)
			throws RepositoryException {
		List<AlternativeEvaluation> evaluations = new ArrayList<AlternativeEvaluation>();
		for (AlternativeEvaluation evaluation : getResultRepository().getAnalysisRuns()) {
			if (alternativeId.equals(evaluation.getAlternativeId())) {
				evaluations.add(evaluation);
			}
		}
		return evaluations;
	}

	@Override
	public AlternativeEvaluation createAlternativeEvaluation(String alternativeId) throws RepositoryException {
		AlternativeEvaluation evaluation = ResultModelFactory.eINSTANCE.createAlternativeEvaluation();
		evaluation.setAlternativeId(alternativeId);
		getResultRepository().getAnalysisRuns().add(evaluation);
		return evaluation;
	}

	private ResultRepository getResultRepository() throws RepositoryException {
		return (ResultRepository) getResultModel().getResource().getContents().get(0);
	}
}
