// Stand-in for the IDE backbone's save operation (eu.mirinor.ide.backbone.core.operations.SaveQModelUIOperation): saves a
// backbone model's EMF resource to its file.
package eu.mirinor.ide.backbone.core.operations;

import eu.mirinor.ide.backbone.core.model.IQModel;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Saves a backbone model, e.g. the project's result model.
 */
public class SaveQModelUIOperation implements IRunnableWithProgress {

	private static Logger logger = Logger.getLogger(SaveQModelUIOperation.class);
	private final IQModel model;

	/**
	 * @param model the model to save
	 */
	public SaveQModelUIOperation(IQModel model) {
		this.model = model;
	}

	/**
	 * Saves the model's resource.
	 * @param monitor the progress monitor, may be null
	 * @throws InvocationTargetException wrapping the IOException if the save failed
	 * @throws InterruptedException never: saving cannot be cancelled
	 */
	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		try {
			model.getResource().save(null);
			logger.info("Saved " + model.getResource().getURI());
		} catch (IOException e) {
			throw new InvocationTargetException(e);
		}
	}
}
