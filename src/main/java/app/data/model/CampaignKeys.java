package app.data.model;

/**
 * The SDK server's init answer as stored under PrefsStore.KEY_CAMPAIGN_KEYS. The tasks only check
 * that one is stored; any JSON object parses into it.
 */
public final class CampaignKeys {
}
