// Stand-in for the IDE backbone's model: a model file of an alternative folder, or the project's result model (see QProject).
package eu.mirinor.ide.backbone.core.model;

import java.io.File;
import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * A model file; its type is the file's extension.
 */
class QModel implements IQModel {

	private final QProject project;
	private final IQAlternative alternative;
	private final IQElement parent;
	private final File file;

	/**
	 * @param project the project
	 * @param alternative the alternative holding the model, null for the result model
	 * @param parent the alternative, or the project for the result model
	 * @param file the model file
	 */
	QModel(QProject project, IQAlternative alternative, IQElement parent, File file) {
		this.project = project;
		this.alternative = alternative;
		this.parent = parent;
		this.file = file;
	}

	@Override
	public String getName() {
		return file.getName();
	}

	@Override
	public IQElement getParent() {
		return parent;
	}

	@Override
	public String getType() {
		return file.getName().substring(file.getName().lastIndexOf('.') + 1);
	}

	@Override
	public IQAlternative getAlternative() {
		return alternative;
	}

	/**
	 * Answers getFullPath (the workspace path /project/alternative/file) and getLocationURI (the file URI); other methods
	 * of IResource are not supported.
	 */
	@Override
	public IResource getCorrespondingResource() {
		IPath fullPath = new Path(project.getName()).makeAbsolute()
				.append(project.getFolder().toPath().relativize(file.toPath()).toString());
		return (IResource) Proxy.newProxyInstance(IResource.class.getClassLoader(), new Class<?>[] { IResource.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getFullPath":
						return fullPath;
					case "getLocationURI":
						return file.toURI();
					case "toString":
						return fullPath.toString();
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	@Override
	public Resource getResource() {
		URI uri = URI.createFileURI(file.getPath());
		Resource resource = project.getResourceSet().getResource(uri, false);
		if (resource == null) {
			resource = file.exists() ? project.getResourceSet().getResource(uri, true)
					: project.getResourceSet().createResource(uri);
		}
		return resource;
	}
}
