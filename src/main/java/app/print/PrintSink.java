package app.print;

import web.util.WebViewUtils;

import java.io.PrintStream;
import java.io.PrintWriter;

/** Prints to a {@link PrintStream} in mode 0 and to a {@link PrintWriter} in any other mode. */
public final class PrintSink {
  public final int mode;
  public final Object target;

  public PrintSink(int mode, Object target) {
    this.mode = mode;
    this.target = target;
  }

  /**
   * Mode 0 requires a PrintStream target and every other mode requires a PrintWriter, so a
   * mismatch throws ClassCastException here. Returns this for chaining.
   */
  public PrintSink print(Object message) {
    switch (mode) {
      case 0: ((PrintStream) target).print(message); return this;
      default: ((PrintWriter) target).print(message); return this;
    }
  }
}
