/*
 * Binds the activity_update layout's download progress bar and download text into typed fields.
 * Both inflate overloads produce the root view and delegate to bind. bind finds progressDownload
 * and then tvDownload, and returns a binding only when both exist. A missing view ends in a
 * NullPointerException that names its resource ID.
 */
package at.talsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talsatra.R;

public final class ActivityUpdateBinding
    implements ViewBinding
{
        @NonNull
        private final ConstraintLayout rootView;

        @NonNull
        public final ProgressBar progressDownload;

        @NonNull
        public final AppCompatTextView tvDownload;

    /**
     * Reachable only through bind, so callers can use both fields without null checks.
     */
    private ActivityUpdateBinding(@NonNull final ConstraintLayout rootView, @NonNull final ProgressBar progressDownload, @NonNull final AppCompatTextView tvDownload)
        {
        this.rootView = rootView;
        this.progressDownload = progressDownload;
        this.tvDownload = tvDownload;
    }

        @NonNull
        @Override
        public ConstraintLayout getRoot()
        {
        return rootView;
    }

        @NonNull
        public static ActivityUpdateBinding inflate(@NonNull final LayoutInflater inflater)
        {
        return inflate(inflater, null, false);
    }

        @NonNull
        public static ActivityUpdateBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent)
        {
        // The parent supplies layout parameters while the inflated view stays detached. The manual
        // addView below attaches it only on request, and then needs a non-null parent.
        final View root = inflater.inflate(R.layout.activity_update, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

        @NonNull
        public static ActivityUpdateBinding bind(@NonNull final View rootView)
        {
            // Starts as the ID of the progress bar and is set to tvDownload if the text view
            // lookup fails, so the message always names the first view that could not be found.
            @IdRes
            int progressDownload = R.id.progressDownload;
            final ProgressBar progressDownload2 = ViewBindings.findChildViewById(rootView, progressDownload);
            if (progressDownload2 != null)
            {
                @IdRes
                final int tvDownload = R.id.tvDownload;
                // The view with ID tvDownload must be an AppCompatTextView; any other type throws
                // ClassCastException on this assignment.
                final AppCompatTextView tvDownload2 = ViewBindings.findChildViewById(rootView, tvDownload);
                if (tvDownload2 != null)
                    return new ActivityUpdateBinding((ConstraintLayout)rootView, progressDownload2, tvDownload2);
                progressDownload = tvDownload;
            }
            final String missingId = rootView.getResources().getResourceName(progressDownload);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
