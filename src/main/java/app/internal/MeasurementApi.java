package app.internal;

/**
 * The measurement service's calls; each answer goes to the receiver given.
 */
public interface MeasurementApi {

    void getCachedAppInstanceId(BundleReceiver receiver);

    void getCurrentScreenName(BundleReceiver receiver);

    void getCurrentScreenClass(BundleReceiver receiver);

    void getGmpAppId(BundleReceiver receiver);

    void generateEventId(BundleReceiver receiver);

    void beginAdUnitExposure(String adUnitId, long timestamp);
}
