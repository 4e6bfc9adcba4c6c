/*
 * Represents completion as the single COMPLETE constant and an error as an ErrorNotification
 * wrapping its throwable. Each has a readable toString.
 */
package rx.util;

import java.io.Serializable;

public enum NotificationLite {
    COMPLETE;

    public static final class ErrorNotification implements Serializable {
        public final Throwable t;

        public ErrorNotification(Throwable t) {
            this.t = t;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ErrorNotification) {
                ErrorNotification err = (ErrorNotification) obj;
                // Two wrappers are equal when they hold the same throwable or equal ones, and two
                // null throwables count as equal.
                return t == err.t || t != null && t.equals(err.t);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Unlike equals, this throws NullPointerException when t is null.
            return t.hashCode();
        }

        @Override
        public String toString() {
            return "NotificationLite.Error[" + t + "]";
        }
    }

    @Override
    public String toString() {
        return "NotificationLite.Complete";
    }
}
