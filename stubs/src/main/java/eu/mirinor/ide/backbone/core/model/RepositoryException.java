// Stand-in for the IDE backbone's repository exception (eu.mirinor.ide.backbone.core.model.RepositoryException).
package eu.mirinor.ide.backbone.core.model;

/**
 * Thrown when the result repository cannot be read.
 */
public class RepositoryException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message what failed
	 * @param cause the underlying failure
	 */
	public RepositoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
