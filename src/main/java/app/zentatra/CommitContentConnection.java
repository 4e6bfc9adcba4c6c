/*
 * Wraps an InputConnection so that committed content is first offered to a callback. The content
 * reaches the wrapped connection only when the callback declines it.
 */
package app.zentatra;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.u_2;

public class CommitContentConnection extends InputConnectionWrapper {

    public final AdminEvent callback;

    public CommitContentConnection(InputConnection inputConnection, boolean mutable, AdminEvent callback) {
        super(inputConnection, mutable);
        this.callback = callback;
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {
        AdminEvent callback2 = this.callback;
        // Below API 25, or when the info is null, the callback receives null instead of a
        // ContentInfoCompat.
        ContentInfoCompat contentInfoCompat = inputContentInfo != null && Build.VERSION.SDK_INT >= 25 ? new ContentInfoCompat(new ContentInfoCompat.ApiContentInfo(inputContentInfo)) : null;
        // The callback must be a u_2 or the cast throws ClassCastException; a true result counts
        // as handled and skips the wrapped connection.
        if (((u_2) callback2).a(contentInfoCompat, i, bundle)) {
            return true;
        }
        return super.commitContent(inputContentInfo, i, bundle);
    }
}
