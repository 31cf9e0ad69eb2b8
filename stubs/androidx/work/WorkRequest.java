// Stand-in for WorkManager's WorkRequest (see WorkManager): which worker to run, when (the initial
// delay), with what input data, and the tags it can be cancelled by.
package androidx.work;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;

public abstract class WorkRequest {
    private final UUID id = UUID.randomUUID();
    private final Class<? extends Worker> workerClass;
    private final Set<String> tags;
    private final Data inputData;
    private final long initialDelayMillis;

    WorkRequest(Class<? extends Worker> workerClass, Set<String> tags, Data inputData, long initialDelayMillis) {
        this.workerClass = workerClass;
        this.tags = Collections.unmodifiableSet(tags);
        this.inputData = inputData;
        this.initialDelayMillis = initialDelayMillis;
    }

    public UUID getId() {
        return id;
    }

    public Class<? extends Worker> getWorkerClass() {
        return workerClass;
    }

    public Set<String> getTags() {
        return tags;
    }

    public Data getInputData() {
        return inputData;
    }

    public long getInitialDelayMillis() {
        return initialDelayMillis;
    }
}
