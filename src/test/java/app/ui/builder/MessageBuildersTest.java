/*
 * The toString of a freshly built MessageTextBuilder and MessageButtonBuilder is pinned, with
 * every field listed by name in declaration order and all of them null. Adding, removing, renaming
 * or reordering a builder field changes the expected text.
 */
package app.ui.builder;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The two message builders print their (empty) fields. */
public class MessageBuildersTest {

	@Test
	public void buildersPrintTheirFields() {
		assertEquals("MessageText.MessageTextBuilder(text=null, textColor=null, textStyle=null, gravity=null)",
				new MessageTextBuilder().toString());
		assertEquals("MessageButton.MessageButtonBuilder(text=null, textColor=null, textStyle=null, backgroundColor=null,"
				+ " eventUrl=null, deepLinkAS=null, activityName=null, trackingId=null, buttonType=null, onClickListener=null)",
				new MessageButtonBuilder().toString());
	}
}
