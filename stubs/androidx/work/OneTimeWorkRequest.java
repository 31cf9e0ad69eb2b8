// Stand-in for WorkManager's OneTimeWorkRequest (see WorkManager): work that runs once.
package androidx.work;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class OneTimeWorkRequest extends WorkRequest {
    private OneTimeWorkRequest(Builder builder) {
        super(builder.workerClass, builder.tags, builder.inputData, builder.initialDelayMillis);
    }

    public static final class Builder {
        private final Class<? extends Worker> workerClass;
        /**
         * This set starts empty. WorkManager's builder also tags each request with its worker
         * class's name.
         */
        private final Set<String> tags = new LinkedHashSet<>();
        private Data inputData = new Data.Builder().build();
        private long initialDelayMillis;

        public Builder(Class<? extends Worker> workerClass) {
            this.workerClass = workerClass;
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public Builder setInputData(Data inputData) {
            this.inputData = inputData;
            return this;
        }

        public Builder setInitialDelay(long duration, TimeUnit timeUnit) {
            this.initialDelayMillis = timeUnit.toMillis(duration);
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
