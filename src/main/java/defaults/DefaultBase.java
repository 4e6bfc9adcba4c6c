/*
 * Declares a final subclass of Updater that adds no members of its own.
 */
package defaults;

import update.Updater;

public final class DefaultBase extends Updater {
}
