/*
 * Binds an error view: a frame-layout root with a title text and a subtitle text, the root handed
 * out through getRoot.
 */
package views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ErrorBinding implements ViewBinding {

    public final FrameLayout root;

    public final TextView subtitle;

    public final TextView title;

    public ErrorBinding(FrameLayout frameLayout, TextView textView, TextView textView2) {
        // The first text view becomes the title and the second the subtitle.
        this.root = frameLayout;
        this.title = textView;
        this.subtitle = textView2;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
