/*
 * Binds the views of the activity_main layout into typed fields so callers need no findViewById
 * calls. Both inflate methods build the view tree from the layout and end in bind, and a caller
 * can also pass an already inflated root to bind directly. bind looks up the bottom navigation
 * view and then the toolbar, and fails on the first one that is missing. The root itself serves as
 * both rootView and container.
 */
package at.talsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talsatra.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding
    implements ViewBinding
{
        /**
         * Root of the inflated layout, returned by getRoot; the same object is also exposed
         * through the public container field.
         */
        @NonNull
        private final ConstraintLayout rootView;

        @NonNull
        public final BottomNavigationView bottomNavView;

        @NonNull
        public final ConstraintLayout container;

        @NonNull
        public final Toolbar toolbar;

    /**
     * Private, so instances come only from bind after every required view has been found.
     */
    private ActivityMainBinding(@NonNull final ConstraintLayout rootView, @NonNull final BottomNavigationView bottomNavView, @NonNull final ConstraintLayout container, @NonNull final Toolbar toolbar)
        {
        this.rootView = rootView;
        this.bottomNavView = bottomNavView;
        this.container = container;
        this.toolbar = toolbar;
    }

        @NonNull
        @Override
        public ConstraintLayout getRoot()
        {
        return rootView;
    }

        @NonNull
        public static ActivityMainBinding inflate(@NonNull final LayoutInflater inflater)
        {
        return inflate(inflater, null, false);
    }

        @NonNull
        public static ActivityMainBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent)
        {
        // Passing parent with attachToParent false lets the parent supply layout parameters while
        // the root stays detached. Attaching is then done by hand below, so a true flag with a
        // null parent fails at addView.
        final View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

        @NonNull
        public static ActivityMainBinding bind(@NonNull final View rootView)
        {
            // Holds the ID to report if a lookup fails, and a failed later lookup overwrites it,
            // so the exception names the first missing view. For example, if bottom_nav_view is
            // found but toolbar is missing, the message names toolbar.
            @IdRes
            int bottomNavView = R.id.bottom_nav_view;
            final BottomNavigationView bottomNavView2 = ViewBindings.findChildViewById(rootView, bottomNavView);
            if (bottomNavView2 != null)
            {
                // container is the root itself cast to ConstraintLayout, so a layout whose root
                // has another type throws ClassCastException here.
                final ConstraintLayout container = (ConstraintLayout)rootView;
                @IdRes
                final int toolbar = R.id.toolbar;
                final Toolbar toolbar2 = ViewBindings.findChildViewById(rootView, toolbar);
                if (toolbar2 != null)
                    return new ActivityMainBinding((ConstraintLayout)rootView, bottomNavView2, container, toolbar2);
                bottomNavView = toolbar;
            }
            final String missingId = rootView.getResources().getResourceName(bottomNavView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
