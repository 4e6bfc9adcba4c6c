package com.melsanor.apputils.appcompat.ui;

import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.w_2;

import java.util.Arrays;

/**
 * Keeps the owner's view field in step with the view lifecycle: a new binding per owner, or null
 * when there is none.
 */
public final class ViewBindingObserver implements f0_2 {
    public final ve.l_2 binder;
    public final Fragment fragment;
    public final FragmentViewProperty owner;
    public final int viewId;

    public ViewBindingObserver(FragmentViewProperty fragmentViewProperty, ve.l_2 bindingInitializer, int i, Fragment fragment2) {
        this.owner = fragmentViewProperty;
        this.binder = bindingInitializer;
        this.viewId = i;
        this.fragment = fragment2;
    }

    @Override
    public final void a(Object obj) {
        FragmentViewProperty fragmentViewProperty = this.owner;
        ve.l_2 bindingInitializer = this.binder;
        int i = this.viewId;
        Fragment fragment = this.fragment;
        w_2 viewLifecycleOwner = (w_2) obj;
        x2.e_2.g(fragmentViewProperty, "this$0");
        x2.e_2.g(bindingInitializer, "$binder");
        x2.e_2.g(fragment, "$this_viewBinding");
        Object binding;
        // A null owner clears the stored binding so no earlier view is kept.
        if (viewLifecycleOwner == null) {
            binding = null;
        } else {
            View view;
            // An id of -1 binds the fragment's root view; any other id binds the child found under
            // it.
            if (i == -1) {
                view = fragment.t0();
            } else {
                view = fragment.t0().findViewById(i);
                // A missing id throws. For example, id 2131362083 with no resource entry gives "No
                // view with id 0x7f0a0123 (Unknown resource) was found in Fragment ...".
                if (view == null) {
                    StringBuilder builder = androidx.activity.e_2.b("No view with id ");
                    Resources resources = fragment.F();
                    x2.e_2.f(resources, "resources");
                    Object[] formatArgs = new Object[2];
                    formatArgs[0] = Integer.toHexString(i);
                    String resourceName = "Unknown resource";
                    try {
                        // getResourceName throws NotFoundException for ids without an entry, which
                        // keeps the fallback text.
                        resourceName = resources.getResourceName(i);
                    } catch (Resources.NotFoundException e) {
                        // keeps the placeholder name when the id has no resource entry
                    }
                    formatArgs[1] = resourceName;
                    String formatted = String.format("0x%s (%s)", Arrays.copyOf(formatArgs, 2));
                    x2.e_2.f(formatted, "java.lang.String.format(this, *args)");
                    String message = builder.append(formatted).append(" was found in Fragment ").append(fragment).toString();
                    throw new IllegalArgumentException(message.toString());
                }
            }
            binding = bindingInitializer.M(view);
        }
        fragmentViewProperty.view = binding;
    }
}
