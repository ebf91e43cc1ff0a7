/*
 * Pairs an OkHttp Request with a Response in two final fields set once by the constructor.
 */
package app.model;

import okhttp3.Response;

import okhttp3.Request;

public final class ComponentPair {
  public final Request first;
  public final Response second;

  public ComponentPair(Request first, Response second) {
    this.first = first;
    this.second = second;
  }
}
