/*
 * Binds the activity_start layout's accept button, toolbar image and second image into typed
 * fields. inflate builds the view tree from the layout and passes its root to bind. bind checks
 * acceptBtn, fake_toolbar and imageView in that order, with each lookup nested inside the success
 * of the one before. It constructs the binding only when all three are found.
 */
package at.talsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talsatra.R;

public final class ActivityStartBinding
    implements ViewBinding
{
        @NonNull
        private final ConstraintLayout rootView;

        @NonNull
        public final Button acceptBtn;

        @NonNull
        public final ImageView fakeToolbar;

        @NonNull
        public final ImageView imageView;

    /**
     * Private constructor, so every instance comes from bind with all three views present.
     */
    private ActivityStartBinding(@NonNull final ConstraintLayout rootView, @NonNull final Button acceptBtn, @NonNull final ImageView fakeToolbar, @NonNull final ImageView imageView)
        {
        this.rootView = rootView;
        this.acceptBtn = acceptBtn;
        this.fakeToolbar = fakeToolbar;
        this.imageView = imageView;
    }

        @NonNull
        @Override
        public ConstraintLayout getRoot()
        {
        return rootView;
    }

        @NonNull
        public static ActivityStartBinding inflate(@NonNull final LayoutInflater inflater)
        {
        return inflate(inflater, null, false);
    }

        @NonNull
        public static ActivityStartBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent)
        {
        // Inflates detached but uses the parent for layout parameters, then attaches by hand when
        // asked; attachToParent true needs a non-null parent.
        final View root = inflater.inflate(R.layout.activity_start, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

        @NonNull
        public static ActivityStartBinding bind(@NonNull final View rootView)
        {
            // Doubles as the ID to report on failure. It keeps acceptBtn if the button is missing,
            // becomes fake_toolbar if that view is missing, or becomes imageView if only that view
            // is missing. For example, with the button and toolbar image present but imageView
            // absent, the exception names imageView.
            @IdRes
            int acceptBtn = R.id.acceptBtn;
            final Button acceptBtn2 = ViewBindings.findChildViewById(rootView, acceptBtn);
            if (acceptBtn2 != null)
            {
                @IdRes
                final int fakeToolbar = R.id.fake_toolbar;
                final ImageView fakeToolbar2 = ViewBindings.findChildViewById(rootView, fakeToolbar);
                if (fakeToolbar2 != null)
                {
                    @IdRes
                    final int imageView = R.id.imageView;
                    final ImageView imageView2 = ViewBindings.findChildViewById(rootView, imageView);
                    if (imageView2 != null)
                        return new ActivityStartBinding((ConstraintLayout)rootView, acceptBtn2, fakeToolbar2, imageView2);
                    acceptBtn = imageView;
                }
                else
                    acceptBtn = fakeToolbar;
            }
            // getResourceName turns the chosen ID into its full resource name, so the exception
            // points at the view the layout lacks.
            final String missingId = rootView.getResources().getResourceName(acceptBtn);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
