/*
 * Runnable carrying one of four tasks, chosen by the constructor used and stored in mode: flushing
 * timing samples into summary reports, updating the current screen name, recording an event, and
 * logging a screen_view. Each constructor fills the same five generic fields, whose meaning
 * depends on mode, and run casts them back to the types that mode was built with.
 */
package app.collect;

import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;

public final class TaskRunnable implements Runnable {
    // selects which task run() performs
    public final int mode;
    /**
     * For mode 0 these hold the tracker, event key, label and duration. For modes 1 and 2 they
     * hold two strings, a string or other value, and a time. For mode 3 they hold the bundle, the
     * current and previous screen info, and a time.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final long time;
    /**
     * The object the task acts on: a ServiceHolder, AppHost, EventRecorder or ScreenTracker for
     * modes 0 to 3.
     */
    public final Object target;

    public TaskRunnable(TimingTracker tracker, EventKey key, Object label, long duration, service.ServiceHolder holder) {
        this.mode = 0;
        this.first = tracker;
        this.second = key;
        this.third = label;
        this.time = duration;
        this.target = holder;
    }

    @Override
    public final void run() {
        Object sampleType;
        switch (this.mode) {
            case 0: {
                TimingTracker tracker = (TimingTracker) this.first;
                EventKey key = (EventKey) this.second;
                Object label = this.third;
                long duration = this.time;
                service.ServiceHolder holder = (service.ServiceHolder) this.target;
                // Creates the per-key series on first use, then adds this duration under its
                // label.
                if (!tracker.pending.containsKey(key)) {
                    tracker.pending.put(key, new SampleMultimap<>());
                }
                TimingSeries series = tracker.pending.get(key);
                series.put(label, duration);
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Samples accumulate across runs until shouldFlush allows a flush. The flush time
                // is stored in lastFlush before any report is sent.
                if (tracker.shouldFlush(key, elapsedRealtime)) {
                    tracker.lastFlush.put(key, elapsedRealtime);
                    for (Object name : series.keySet()) {
                        ArrayList arrayList = new ArrayList<>(series.get(name));
                        // Sorted before the percentile calls below read the samples.
                        Collections.sort(arrayList);
                        Summary summary = new Summary(0);
                        long total = 0L;
                        for (Long value : (ArrayList<Long>) arrayList) {
                            total += value;
                        }
                        // The mean uses integer division; for example, samples 10, 20 and 35 give
                        // 65 / 3 = 21. Each value is masked to clear the sign bit, which keeps it
                        // non-negative.
                        summary.primary = Long.valueOf(total / arrayList.size()) & 0x7fffffffffffffffL;
                        summary.maximum = Long.valueOf(TimingTracker.percentile(arrayList, 100.0)) & 0x7fffffffffffffffL;
                        summary.secondary = Long.valueOf(TimingTracker.percentile(arrayList, 75.0)) & 0x7fffffffffffffffL;
                        summary.median = Long.valueOf(TimingTracker.percentile(arrayList, 50.0)) & 0x7fffffffffffffffL;
                        summary.lowerQuartile = Long.valueOf(TimingTracker.percentile(arrayList, 25.0)) & 0x7fffffffffffffffL;
                        summary.minimum = Long.valueOf(TimingTracker.percentile(arrayList, 0.0)) & 0x7fffffffffffffffL;
                        SummaryWrapper summaryWrapper = new SummaryWrapper(summary);
                        int size = arrayList.size();
                        config.ConfigHolder settings = (config.ConfigHolder) holder.options;
                        EventName eventName = (EventName) name;
                        Summary report = new Summary(2);
                        // The holder's thick setting picks the sample type stored as the report's
                        // primary value.
                        if (settings.thick) {
                            sampleType = SampleType.TYPE_THICK;
                        } else {
                            sampleType = SampleType.TYPE_THIN;
                        }
                        report.primary = sampleType;
                        Details details = new Details(3);
                        // The sample count, also masked to stay non-negative, goes with the name
                        // and summary into the details.
                        details.count = Integer.valueOf(size).intValue() & 0x7fffffff;
                        details.name = eventName;
                        details.summary = summaryWrapper;
                        report.secondary = new DetailsWrapper(details);
                        tracker.send(StackTraceTrimmer.of(report), key, tracker.timestamp());
                    }
                    // After every name has been sent, the key's samples are dropped, so the next
                    // run starts a new series.
                    tracker.pending.remove(key);
                    return;
                }
                return;
            }
            case 1: {
                // With no first string, the screen is set directly to second. Otherwise the
                // tracker's state is checked and currentName is replaced under the tracker's lock.
                if (((String) this.first) == null) {
                    ((analytics.AppHost) this.target).app.services.screenTracker().setScreen((String) this.second, null);
                    return;
                } else {
                    String value = (String) this.third;
                    analytics.ScreenTracker tracker = ((analytics.AppHost) this.target).app.services.screenTracker();
                    String screenName = (String) this.second;
                    tracker.checkState();
                    synchronized (tracker) {
                        String current = tracker.currentName;
                        if (current != null) {
                            current.equals(screenName);
                        }
                        tracker.currentName = screenName;
                    }
                    return;
                }
            }
            case 2:
                ((analytics.EventRecorder) this.target).record((String) this.first, (String) this.second, this.third, this.time);
                return;
            default: {
                analytics.ScreenTracker tracker = (analytics.ScreenTracker) this.target;
                Bundle bundle = (Bundle) this.first;
                analytics.ScreenInfo current = (analytics.ScreenInfo) this.second;
                analytics.ScreenInfo previous = (analytics.ScreenInfo) this.third;
                long time = this.time;
                // screen_name and screen_class are removed from the bundle before it becomes the
                // screen_view event's parameters.
                bundle.remove("screen_name");
                bundle.remove("screen_class");
                tracker.logScreenView(current, previous, time, true, tracker.app.utils().buildEvent(null, "screen_view", bundle, null, false));
                return;
            }
        }
    }

    /**
     * Mode 1: first selects the branch taken in run, and second is the screen name.
     */
    public TaskRunnable(analytics.AppHost host, String first, String second, String third, long time) {
        this.mode = 1;
        this.target = host;
        this.first = first;
        this.second = second;
        this.third = third;
        this.time = time;
    }

    /**
     * Mode 2: all four values go unchanged to EventRecorder.record.
     */
    public TaskRunnable(analytics.EventRecorder recorder, String first, String second, Object third, long time) {
        this.mode = 2;
        this.target = recorder;
        this.first = first;
        this.second = second;
        this.third = third;
        this.time = time;
    }

    /**
     * Mode 3: the bundle supplies the event parameters, which are logged with the current and
     * previous screen info and the time.
     */
    public TaskRunnable(analytics.ScreenTracker tracker, Bundle bundle, analytics.ScreenInfo current, analytics.ScreenInfo previous, long time) {
        this.mode = 3;
        this.target = tracker;
        this.first = bundle;
        this.second = current;
        this.third = previous;
        this.time = time;
    }
}
