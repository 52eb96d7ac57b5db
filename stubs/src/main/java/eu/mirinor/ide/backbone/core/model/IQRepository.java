// Stand-in for the IDE backbone's result repository of a project, backed by the result model file in the project folder.
package eu.mirinor.ide.backbone.core.model;

import eu.mirinor.resultmodel.AlternativeEvaluation;

import java.util.List;

/**
 * The store of a project's analysis results: its result model with one evaluation per alternative and analysis run.
 */
public interface IQRepository {

	/**
	 * @return the project of this repository
	 */
	IQProject getQProject();

	/**
	 * @return the result model, whose resource holds a ResultRepository (created when the file is missing)
	 * @throws RepositoryException if the result model file cannot be read
	 */
	IQModel getResultModel() throws RepositoryException;

	/**
	 * @param alternativeId the id of an alternative
	 * @return the evaluations of that alternative in the result model, in model order
	 * @throws RepositoryException if the result model file cannot be read
	 */
	List<AlternativeEvaluation> getAlternativeEvaluationsByAlternativeId(String alternativeId) throws RepositoryException;

	/**
	 * Adds a new evaluation of the alternative to the result model (saved by SaveQModelUIOperation).
	 * @param alternativeId the id of an alternative
	 * @return the new evaluation
	 * @throws RepositoryException if the result model file cannot be read
	 */
	AlternativeEvaluation createAlternativeEvaluation(String alternativeId) throws RepositoryException;
}
