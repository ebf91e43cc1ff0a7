package app.messaging;

import app.data.model.CampaignKeyData;

import java.util.List;

import types.TypeHolder;

public class EventListTypeToken extends TypeHolder<List<CampaignKeyData>> {
    public EventListTypeToken() {
    }
}
