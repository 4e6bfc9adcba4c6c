/*
 * Keeps a fragment's view binding in step with its view lifecycle owner: on each change, onChanged
 * either builds a binding from the fragment's view or clears it. The constructor captures the
 * FragmentViewProperty that holds the result, the binder function, a view id and the fragment.
 * onChanged writes the result into owner.view, so a null owner leaves that property null.
 */
package com.melsanor.apputils.appcompat.ui;

import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class ViewBindingObserver implements Observer<LifecycleOwner> {
    public final Function1 binder;
    public final Fragment fragment;
    public final FragmentViewProperty owner;
    /**
     * -1 binds the fragment's root view; any other value is looked up under the root with
     * findViewById.
     */
    public final int viewId;

    public ViewBindingObserver(FragmentViewProperty fragmentViewProperty, Function1 bindingInitializer, int i, Fragment fragment2) {
        this.owner = fragmentViewProperty;
        this.binder = bindingInitializer;
        this.viewId = i;
        this.fragment = fragment2;
    }

    @Override
    public final void onChanged(LifecycleOwner viewLifecycleOwner) {
        FragmentViewProperty fragmentViewProperty = this.owner;
        Function1 bindingInitializer = this.binder;
        int i = this.viewId;
        Fragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragmentViewProperty, "this$0");
        Intrinsics.checkNotNullParameter(bindingInitializer, "$binder");
        Intrinsics.checkNotNullParameter(fragment, "$this_viewBinding");
        Object binding;
        if (viewLifecycleOwner == null) {
            binding = null;
        } else {
            View view;
            if (i == -1) {
                // requireView throws IllegalStateException if the fragment has no view at this
                // point.
                view = fragment.requireView();
            } else {
                view = fragment.requireView().findViewById(i);
                if (view == null) {
                    // Builds the failure message; for example, id 255 with no resource entry gives
                    // "No view with id 0xff (Unknown resource) was found in Fragment " followed by
                    // the fragment's toString.
                    StringBuilder builder = new StringBuilder("No view with id ");
                    Resources resources = fragment.getResources();
                    Intrinsics.checkNotNullExpressionValue(resources, "resources");
                    Object[] formatArgs = new Object[2];
                    formatArgs[0] = Integer.toHexString(i);
                    String resourceName = "Unknown resource";
                    try {
                        resourceName = resources.getResourceName(i);
                    } catch (Resources.NotFoundException e) {
                        // keeps the placeholder name when the id has no resource entry
                    }
                    formatArgs[1] = resourceName;
                    String formatted = String.format("0x%s (%s)", Arrays.copyOf(formatArgs, 2));
                    Intrinsics.checkNotNullExpressionValue(formatted, "java.lang.String.format(this, *args)");
                    String message = builder.append(formatted).append(" was found in Fragment ").append(fragment).toString();
                    throw new IllegalArgumentException(message.toString());
                }
            }
            // The binder receives the found view, and whatever it returns is stored in the
            // property as it is.
            binding = bindingInitializer.invoke(view);
        }
        fragmentViewProperty.view = binding;
    }
}
