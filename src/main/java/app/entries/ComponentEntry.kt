package app.entries

import app.keys.Key

/*
 * A registry's entry for a key. Written from their only caller, app.popup.DispatchRunnable (cases
 * 4 and 5).
 */

class ComponentEntry(val key: Key)

class ServiceEntry(val key: Key)
