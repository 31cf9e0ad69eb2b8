// Stand-in for WorkManager's Kotlin OneTimeWorkRequestBuilder (see WorkManager.java): the builder
// for a one-time request of the worker class named by the type argument.
package androidx.work

inline fun <reified W : Worker> OneTimeWorkRequestBuilder(): OneTimeWorkRequest.Builder =
        OneTimeWorkRequest.Builder(W::class.java)
