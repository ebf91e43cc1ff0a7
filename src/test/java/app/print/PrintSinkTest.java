/*
 * A PrintSink is checked over a PrintStream on a byte buffer in mode 0 and over a PrintWriter on a
 * StringWriter in mode 1. print returns the sink itself, so calls chain.
 */
package app.print;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

/** PrintSink prints to a stream in mode 0 and to a writer otherwise. */
public class PrintSinkTest {

	@Test
	public void printsToAStreamOrAWriter() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintSink stream = new PrintSink(0, new PrintStream(bytes, true));
		assertSame(stream, stream.print("a").print(1));
		assertEquals("a1", bytes.toString());

		StringWriter text = new StringWriter();
		PrintWriter writer = new PrintWriter(text, true);
		// A null argument is printed as the text "null".
		new PrintSink(1, writer).print("b").print(null);
		// The writer is flushed before the text is read.
		writer.flush();
		assertEquals("bnull", text.toString());

		// Mode 1 with a PrintStream fails on the first print, showing that the mode, not the
		// object's type, decides which target is used.
		assertThrows(ClassCastException.class, () -> new PrintSink(1, new PrintStream(bytes)).print("c"));
	}
}
