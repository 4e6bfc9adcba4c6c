package app.zalmenex.util;

import android.content.SharedPreferences;

import app.settings.m0_2;

import java.util.Set;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final Set keys;
    public final jf.n receiver;
    public final ve.a_2 action;

    public PreferenceChangeListener(Set keys, jf.n receiver, ve.a_2 action) {
        this.keys = keys;
        this.receiver = receiver;
        this.action = action;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        Set keys = this.keys;
        jf.n this_launchOnChange = this.receiver;
        ve.a_2 action = this.action;
        // Keys outside the set are ignored; a matching key runs action and passes its result with
        // receiver.P() to m0_2.M.
        if (keys.contains(str)) {
            m0_2.M(this_launchOnChange.P(), action.invoke());
        }
    }
}
