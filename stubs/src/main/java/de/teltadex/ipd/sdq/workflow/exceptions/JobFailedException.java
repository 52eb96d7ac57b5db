// Stand-in for the workflow API's exception (de.teltadex.ipd.sdq.workflow.exceptions.JobFailedException).
package de.teltadex.ipd.sdq.workflow.exceptions;

/**
 * Thrown by a job whose execution failed.
 */
public class JobFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message what failed
	 * @param cause the underlying failure
	 */
	public JobFailedException(String message, Throwable cause) {
		super(message, cause);
	}
}
