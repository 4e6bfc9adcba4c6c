/*
 * Presents committed input content (content URI, description, link URI and permission request)
 * through one ContentInfoImpl interface. On API 25 and later, ApiContentInfo delegates to the
 * platform InputContentInfo. Below that, LegacyContentInfo only stores the three values. The
 * three-value constructor picks the implementation by SDK level, and the other constructor takes
 * one that is already built.
 */
package app.zentatra;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

public final class ContentInfoCompat {

    public final ContentInfoImpl locator;

    public static final class ApiContentInfo implements ContentInfoImpl {

        public final InputContentInfo info;

        /**
         * The argument must be an InputContentInfo; otherwise the cast throws ClassCastException.
         */
        public ApiContentInfo(Object obj) {
            this.info = (InputContentInfo) obj;
        }

        @Override
        public Uri getContentUri() {
            return this.info.getContentUri();
        }

        @Override
        public ClipDescription getDescription() {
            return this.info.getDescription();
        }

        @Override
        public Uri getLinkUri() {
            return this.info.getLinkUri();
        }

        /**
         * Returns the wrapped platform object, so callers can reach the InputContentInfo directly.
         */
        @Override
        public Object getInfo() {
            return this.info;
        }

        @Override
        public void requestPermission() {
            this.info.requestPermission();
        }

        public ApiContentInfo(Uri uri, ClipDescription clipDescription, Uri uri2) {
            this.info = new InputContentInfo(uri, clipDescription, uri2);
        }
    }

    public static final class LegacyContentInfo implements ContentInfoImpl {

        public final ClipDescription description;
        public final Uri linkUri;
        public final Uri uri;

        /**
         * No platform object exists on this path, so callers get null.
         */
        @Override
        public Object getInfo() {
            return null;
        }

        /**
         * There is nothing to request here, so the call returns without effect.
         */
        @Override
        public void requestPermission() {
        }

        public LegacyContentInfo(Uri uri2, ClipDescription clipDescription, Uri uri3) {
            this.uri = uri2;
            this.description = clipDescription;
            this.linkUri = uri3;
        }

        @Override
        public Uri getContentUri() {
            return this.uri;
        }

        @Override
        public ClipDescription getDescription() {
            return this.description;
        }

        @Override
        public Uri getLinkUri() {
            return this.linkUri;
        }
    }

    public interface ContentInfoImpl {

        Uri getContentUri();

        ClipDescription getDescription();

        Object getInfo();

        Uri getLinkUri();

        void requestPermission();
    }

    public ContentInfoCompat(ContentInfoImpl contentInfoImpl) {
        this.locator = contentInfoImpl;
    }

    public ContentInfoCompat(Uri uri, ClipDescription clipDescription, Uri uri2) {
        // InputContentInfo exists only from API 25, so older devices get the version that stores
        // the values.
        if (Build.VERSION.SDK_INT >= 25) {
            this.locator = new ApiContentInfo(uri, clipDescription, uri2);
        } else {
            this.locator = new LegacyContentInfo(uri, clipDescription, uri2);
        }
    }
}
