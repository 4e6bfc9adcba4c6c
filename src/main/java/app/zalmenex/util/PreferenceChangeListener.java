/*
 * Bridges SharedPreferences changes into a coroutine channel: when a watched key changes, the
 * action runs and its result is sent to the producer scope's channel.
 */
package app.zalmenex.util;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ProducerScope;

import java.util.Set;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final Set keys;
    public final ProducerScope receiver;
    public final Function0 action;

    public PreferenceChangeListener(Set keys, ProducerScope receiver, Function0 action) {
        this.keys = keys;
        this.receiver = receiver;
        this.action = action;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        Set keys = this.keys;
        ProducerScope this_launchOnChange = this.receiver;
        Function0 action = this.action;
        // Keys outside the set are ignored; a matching key runs action and passes its result with
        // the receiver's channel.
        if (keys.contains(str)) {
            // trySendBlocking blocks the calling thread until the channel accepts the value or is
            // closed. Its result is ignored, so a failed send is dropped without notice.
            ChannelsKt.trySendBlocking(this_launchOnChange.getChannel(), action.invoke());
        }
    }
}
