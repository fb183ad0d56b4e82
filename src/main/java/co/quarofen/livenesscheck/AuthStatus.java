package co.quarofen.livenesscheck;

/**
 * Stages of the auth-key permission check. LivenessHelperActivity switches on ordinal(), so the
 * declaration order is part of the contract.
 */
public enum AuthStatus {
    NOT_STARTED,
    STARTED,
    AUTHORIZED,
    NOT_AUTHORIZED,
    ERROR
}
