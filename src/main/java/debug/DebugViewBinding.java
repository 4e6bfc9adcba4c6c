package debug;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A binding with the debug-info pair ScreenClickListener 6 swaps: the bug icon, which a tap hides,
 * and the debug text, which it shows, under the root that animates the swap.
 */
public abstract class DebugViewBinding {
  public final ViewGroup rootView;

  public final ImageView bugIcon;

  public final TextView debugInfo;

  protected DebugViewBinding(ViewGroup rootView, ImageView bugIcon, TextView debugInfo) {
    this.rootView = rootView;
    this.bugIcon = bugIcon;
    this.debugInfo = debugInfo;
  }
}
