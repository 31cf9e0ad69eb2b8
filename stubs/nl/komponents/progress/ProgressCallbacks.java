// Stand-in for the komponents progress library's callback setting (see Progress): where progress
// listeners run.
package nl.komponents.progress;

public enum ProgressCallbacks {
    /** On the thread that sets the value (the default). */
    DIRECT,
    /** Through Kovenant's callback context, where promise callbacks run too. */
    KOVENANT_CALLBACK
}
