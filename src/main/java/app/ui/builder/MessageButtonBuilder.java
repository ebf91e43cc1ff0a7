/*
 * Carries no state; toString always returns fixed text listing ten button properties, each shown
 * as null.
 */
package app.ui.builder;

public final class MessageButtonBuilder {

    @Override
    public String toString() {
        return "MessageButton.MessageButtonBuilder(text=null, textColor=null, textStyle=null, backgroundColor=null, eventUrl=null, deepLinkAS=null, activityName=null, trackingId=null, buttonType=null, onClickListener=null)";
    }
}
