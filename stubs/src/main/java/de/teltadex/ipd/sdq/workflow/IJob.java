// Stand-in for the workflow API's job interface (de.teltadex.ipd.sdq.workflow.IJob): only the members the project implements.
package de.teltadex.ipd.sdq.workflow;

import de.teltadex.ipd.sdq.workflow.exceptions.JobFailedException;
import de.teltadex.ipd.sdq.workflow.exceptions.RollbackFailedException;
import de.teltadex.ipd.sdq.workflow.exceptions.UserCanceledException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A unit of work that a workflow runs and, on failure of a later job, rolls back.
 */
public interface IJob {

	/**
	 * @return the job's name, shown to the user
	 */
	String getName();

	/**
	 * Runs the job.
	 * @param monitor the progress monitor, may be null
	 * @throws JobFailedException if the job could not do its work
	 * @throws UserCanceledException if the user cancelled the job
	 */
	void execute(IProgressMonitor monitor) throws JobFailedException, UserCanceledException;

	/**
	 * Undoes what execute did.
	 * @param monitor the progress monitor, may be null
	 * @throws RollbackFailedException if the job could not be undone
	 */
	void rollback(IProgressMonitor monitor) throws RollbackFailedException;
}
