package app.model;

import response.Response;

import request.Request;

/**
 * An immutable pairing of a Request with its Response. Neither one is checked for null.
 */
public final class ComponentPair {
  public final Request first;
  public final Response second;

  public ComponentPair(Request first, Response second) {
    this.first = first;
    this.second = second;
  }
}
