package de.elronia.kamp.service.architecturemodel.impl;

import de.elronia.kamp.derivation.WorkplanDerivationJob;
import de.elronia.kamp.service.maineditor.IMainEditor;

import eu.mirinor.ide.backbone.core.model.IQAlternative;
import eu.mirinor.ide.backbone.core.model.IQModel;
import eu.mirinor.ide.backbone.core.model.IQProject;
import eu.mirinor.ide.backbone.core.model.QProject;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Reads the SAMM architecture models of the alternatives of the backbone project.
 */
public class BackboneModelLoader {

	private static final Logger logger = Logger.getLogger(BackboneModelLoader.class);

	/**
	 * Returns the service architecture models of every alternative of the backbone project, in the
	 * order of the alternatives. Empty when no project is open.
	 * @return the backbone models of type samm_servicearchitecturemodel
	 */
	public List<IQModel> loadArchitectureModelsFromBackbone() {
		List<IQModel> models = new LinkedList<IQModel>();
		// Null when no backbone project is open; the result is then an empty list, not null.
		IQProject project = QProject.getProject();
		if (project != null) {
			for (IQAlternative alternative : project.getAlternatives()) {
				for (IQModel model : alternative.getModels()) {
					// Keeps only service architecture models, in the order of the alternatives and
					// then of their models.
					if (model.getType().equals(WorkplanDerivationJob.SAMM_SERVICEARCHITECTUREMODEL)) {
						models.add(model);
					}
				}
			}
		}
		return models;
	}

	/**
	 * Finds the service architecture model of the backbone alternative with the given name.
	 * @param alternativeName the name of the backbone alternative
	 * @param mainEditor the editor (its analysis belongs to the open backbone project)
	 * @return the model, or null if no alternative of that name holds one
	 */
	public static IQModel findIQModelForAlternativeName(String alternativeName, IMainEditor mainEditor) {
		// Reloads all models on every call. The first model whose alternative name matches exactly
		// (case-sensitive) is returned.
		for (IQModel model : new BackboneModelLoader().loadArchitectureModelsFromBackbone()) {
			if (model.getAlternative().getName().equals(alternativeName)) {
				return model;
			}
		}
		return null;
	}
}
