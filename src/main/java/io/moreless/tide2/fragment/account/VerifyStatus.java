/*
 * Holds five integer codes for verification states, from idle (0) to failed (4), on a singleton
 * reached through INSTANCE and read through getters.
 */
package io.moreless.tide2.fragment.account;

public final class VerifyStatus {
    public static final VerifyStatus INSTANCE;
    private static final int STATE_IDLE = 0;
    private static int STATE_SENDING = 1;
    private static int STATE_SENT = 2;
    private static int STATE_VERIFIED = 3;
    private static int STATE_FAILED = 4;
    /**
     * Equals the number of states, 0 to 4, and no getter exposes it.
     */
    private static final int STATE_COUNT = 5;

    public final int getStateIdle() {
        return this.STATE_IDLE;
    }

    public final int getStateSending() {
        return this.STATE_SENDING;
    }

    public final int getStateSent() {
        return this.STATE_SENT;
    }

    public final int getStateVerified() {
        return this.STATE_VERIFIED;
    }

    public final int getStateFailed() {
        return this.STATE_FAILED;
    }

    private VerifyStatus() {
    }

    static {
        // The single instance is created when the class is first initialized.
        VerifyStatus status = new VerifyStatus();
        INSTANCE = status;
        // Assigns the non-final codes the same values as their declarations, so they keep 1 to 4.
        STATE_SENDING = 1;
        STATE_SENT = 2;
        STATE_VERIFIED = 3;
        STATE_FAILED = 4;
    }
}
