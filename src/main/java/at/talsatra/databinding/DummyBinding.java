/*
 * Binds the dummy layout, which exposes only its root RelativeLayout and no child views. inflate
 * builds the view tree and delegates to bind, which checks the root and wraps it.
 */
package at.talsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.talsatra.R;

import java.util.Objects;

public final class DummyBinding
    implements ViewBinding
{
        @NonNull
        private final RelativeLayout rootView;

    private DummyBinding(@NonNull final RelativeLayout rootView)
        {
        this.rootView = rootView;
    }

        @NonNull
        @Override
        public RelativeLayout getRoot()
        {
        return rootView;
    }

        @NonNull
        public static DummyBinding inflate(@NonNull final LayoutInflater inflater)
        {
        return inflate(inflater, null, false);
    }

        @NonNull
        public static DummyBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent)
        {
        // The parent is used only for layout parameters, and attachment happens next. With
        // attachToParent true, a null parent fails at addView.
        final View root = inflater.inflate(R.layout.dummy, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

        @NonNull
        public static DummyBinding bind(@NonNull final View rootView)
        {
        // With no child lookups that can fail, a null root is the only failing input, and
        // requireNonNull reports it as a NullPointerException with message rootView. The cast
        // below then requires a RelativeLayout root.
        Objects.requireNonNull(rootView, "rootView");
        return new DummyBinding((RelativeLayout)rootView);
    }
}
