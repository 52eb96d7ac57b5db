// Stand-in for the workflow API's exception (de.teltadex.ipd.sdq.workflow.exceptions.RollbackFailedException).
package de.teltadex.ipd.sdq.workflow.exceptions;

/**
 * Thrown by a job that could not be rolled back.
 */
public class RollbackFailedException extends Exception {

	private static final long serialVersionUID = 1L;
}
