// Stand-in for the IDE backbone's architecture alternative: a subfolder of the project folder (see QProject).
package eu.mirinor.ide.backbone.core.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An alternative read from its folder; every file other than the properties file is one of its models.
 */
class QAlternative implements IQAlternative {

	private final QProject project;
	private final AlternativeInfo info;
	private final List<IQModel> models = new ArrayList<IQModel>();
	private IQElement parent;

	/**
	 * @param project the project
	 * @param folder the alternative's folder
	 * @param info the alternative's id and name
	 */
	QAlternative(QProject project, File folder, AlternativeInfo info) {
		this.project = project;
		this.info = info;
		File[] files = folder.listFiles(file -> file.isFile() && !file.getName().equals(QProject.ALTERNATIVE_FILE));
		Arrays.sort(files);
		for (File file : files) {
			models.add(new QModel(project, this, this, file));
		}
	}

	/**
	 * @param parent the parent alternative, or the project
	 */
	void setParent(IQElement parent) {
		this.parent = parent;
	}

	@Override
	public String getName() {
		return info.getName();
	}

	@Override
	public IQElement getParent() {
		return parent;
	}

	@Override
	public AlternativeInfo getInfo() {
		return info;
	}

	@Override
	public List<IQModel> getModels() {
		return models;
	}

	@Override
	public IQRepository getRepository() {
		return project;
	}
}
