/*
 * Defines the TRANSACTION_ROLLEDBACK system exception, whose argument-taking constructors forward
 * reason, minor code and completion status to SystemException.
 */
package org.omg.CORBA;

/**
 * OMG defined system exception.
 */
public final class TRANSACTION_ROLLEDBACK extends SystemException {
    public TRANSACTION_ROLLEDBACK() {
    }

    public TRANSACTION_ROLLEDBACK(int minor, CompletionStatus status) {
	super(null, minor, status);
    }

    /**
     * A reason alone gives minor code 0 and status COMPLETED_MAYBE.
     */
    public TRANSACTION_ROLLEDBACK(String reason) {
	super(reason, 0, CompletionStatus.COMPLETED_MAYBE);
    }

    public TRANSACTION_ROLLEDBACK(String reason, int minor, 
				  CompletionStatus status) {
	super(reason, minor, status);
    }
}
