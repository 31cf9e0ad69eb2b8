/*
 * Singleton with two hooks, one for the Application at startup and one for an OkHttp client
 * builder; both do nothing.
 */
package io.moreless.tide2;

import android.app.Application;

import okhttp3.OkHttpClient;

public final class HttpConfigurator {

  public static final HttpConfigurator INSTANCE = new HttpConfigurator();

  private HttpConfigurator() {
  }

  public final void initApplication(Application application) {
    // Intentionally empty.
  }

  public final void configureOkHttp(OkHttpClient.Builder builder) {
    // Intentionally empty.
  }

}
