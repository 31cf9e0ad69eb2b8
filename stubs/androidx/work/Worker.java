// Stand-in for WorkManager's Worker (see WorkManager): the work a request runs, made anew for each
// run with the application context and the request's input data.
package androidx.work;

import android.content.Context;

public abstract class Worker {
    public enum Result {
        SUCCESS,
        FAILURE
    }

    private Context applicationContext;
    private Data inputData;

    public abstract Result doWork();

    public final Context getApplicationContext() {
        return applicationContext;
    }

    public final Data getInputData() {
        return inputData;
    }

    final void setUp(Context context, Data data) {
        this.applicationContext = context;
        this.inputData = data;
    }
}
