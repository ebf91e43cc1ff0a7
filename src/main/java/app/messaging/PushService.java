/*
 * Abstract Firebase messaging service base that holds a log tag and one receiver instance, both
 * shared by every subclass through static fields.
 */
package app.messaging;

import com.google.firebase.messaging.FirebaseMessagingService;

import io.zalvitra.message.ZalvitraFirebaseReceiver;
import logging.LogTag;

public abstract class PushService extends FirebaseMessagingService {
    public static final String TAG = LogTag.of(PushService.class);

    public static final ZalvitraFirebaseReceiver receiver = new ZalvitraFirebaseReceiver();
}
