/*
 * Defines the UNKNOWN system exception, forwarding reason, minor code and completion status to
 * SystemException.
 */
package org.omg.CORBA;

/**
 * OMG defined system exception.
 */
public final class UNKNOWN extends SystemException {
    /**
     * With no arguments the reason is null, the minor code 0 and the status COMPLETED_MAYBE, the
     * same as the reason-only form.
     */
    public UNKNOWN() {
	super(null, 0, CompletionStatus.COMPLETED_MAYBE);
    }

    public UNKNOWN(int minor, CompletionStatus status) {
	super(null, minor, status);
    }

    public UNKNOWN(String reason) {
	super(reason, 0, CompletionStatus.COMPLETED_MAYBE);
    }

    public UNKNOWN(String reason, int minor, CompletionStatus status) {
	super(reason, minor, status);
    }
}
