/*
 * Defines the TRANSIENT system exception, forwarding reason, minor code and completion status to
 * SystemException; a reason alone defaults to minor 0 and COMPLETED_MAYBE.
 */
package org.omg.CORBA;

/**
 * OMG defined system exception.
 */
public final class TRANSIENT extends SystemException {
    public TRANSIENT() {
    }

    public TRANSIENT(int minor, CompletionStatus status) {
	super(null, minor, status);
    }

    public TRANSIENT(String reason) {
	super(reason, 0, CompletionStatus.COMPLETED_MAYBE);
    }

    public TRANSIENT(String reason, int minor, CompletionStatus status) {
	super(reason, minor, status);
    }
}
