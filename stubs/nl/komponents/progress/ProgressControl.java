// Stand-in for the komponents progress library's ProgressControl (see Progress): the writing side.
package nl.komponents.progress;

public interface ProgressControl {
    void setValue(double value);

    Progress getProgress();
}
