/*
 * Carries no state; toString returns fixed text showing four text properties as null.
 */
package app.ui.builder;

public final class MessageTextBuilder {

    @Override
    public String toString() {
        return "MessageText.MessageTextBuilder(text=null, textColor=null, textStyle=null, gravity=null)";
    }
}
