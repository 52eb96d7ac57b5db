// Stand-in for the workflow API's exception (de.teltadex.ipd.sdq.workflow.exceptions.UserCanceledException).
package de.teltadex.ipd.sdq.workflow.exceptions;

/**
 * Thrown by a job that the user cancelled.
 */
public class UserCanceledException extends Exception {

	private static final long serialVersionUID = 1L;
}
