/*
 * Gson type token that captures the generic type List<CampaignKeyData>, so a JSON array can be
 * parsed into that list.
 */
package app.messaging;

import app.data.model.CampaignKeyData;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public class EventListTypeToken extends TypeToken<List<CampaignKeyData>> {
    public EventListTypeToken() {
    }
}
