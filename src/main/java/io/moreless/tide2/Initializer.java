/*
 * Contract for one startup step that is handed the Application object.
 */
package io.moreless.tide2;

import android.app.Application;

public interface Initializer {
    void initialize(Application app);
}
