/*
 * Wraps a Kotlin Function0 so it can run as a Runnable. Every kind calls checkNotNullParameter,
 * which throws if task is null, and then invokes task once. Kind 2 first reads
 * BarcodeScannerView.DEFAULT_VALUE. Beyond that read, all kinds take the same path.
 */
package app.tasks;

import app.barcode.camera.BarcodeScannerView;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

// Runs the wrapped action; the kind only selects which owner class gets initialized first.
public final class ActionRunnable implements Runnable {
  public final int kind;
  public final Function0 task;

  public ActionRunnable(Function0 task, int kind) {
    this.kind = kind;
    this.task = task;
  }

  @Override
  public final void run() {
    // Kinds 0 to 5 and any other value behave the same apart from kind 2's field read.
    switch (kind) {
      case 0: {
        Function0 action = task;
        Intrinsics.checkNotNullParameter(action, "$tmp0");
        // The action's return value is discarded and run returns straight after it.
        action.invoke();
        return;
      }
      case 1: {
        Function0 action = task;
        Intrinsics.checkNotNullParameter(action, "$tmp0");
        action.invoke();
        return;
      }
      case 2: {
        Function0 action = task;
        int value = BarcodeScannerView.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(action, "$tmp0");
        action.invoke();
        return;
      }
      case 3: {
        Function0 action = task;
        Intrinsics.checkNotNullParameter(action, "$tmp0");
        action.invoke();
        return;
      }
      case 4: {
        Function0 action = task;
        Intrinsics.checkNotNullParameter(action, "$tmp0");
        action.invoke();
        return;
      }
      case 5: {
        Function0 action = task;
        Intrinsics.checkNotNullParameter(action, "$tmp0");
        action.invoke();
        return;
      }
      default: {
        Function0 action = task;
        Intrinsics.checkNotNullParameter(action, "$tmp0");
        action.invoke();
        return;
      }
    }
  }
}
