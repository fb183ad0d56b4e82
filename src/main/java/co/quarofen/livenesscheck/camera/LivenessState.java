/*
 * Names each state a liveness check can be in, from not started to success, timeout or an error.
 */
package co.quarofen.livenesscheck.camera;

public enum LivenessState {
    NOT_STARTED,
    STARTED,
    SUCCESSFUL,
    TIMEOUT,
    NO_INTERNET,
    OTHER_ERROR,
    API_REMOVED,
    OTHER_ERRO_200
}
