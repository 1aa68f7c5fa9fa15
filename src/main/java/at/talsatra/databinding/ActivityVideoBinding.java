/*
 * Binds the activity_video layout's progress container and video view into typed fields. inflate
 * creates the view tree and passes its root to bind. bind finds progress_layout and then
 * videoView, and builds the binding only when both lookups succeed. Otherwise it throws with the
 * name of the missing resource.
 */
package at.talsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talsatra.R;

public final class ActivityVideoBinding
    implements ViewBinding
{
        @NonNull
        private final RelativeLayout rootView;

        @NonNull
        public final LinearLayoutCompat progressLayout;

        @NonNull
        public final VideoView videoView;

    /**
     * Private, so both child views are present on every instance.
     */
    private ActivityVideoBinding(@NonNull final RelativeLayout rootView, @NonNull final LinearLayoutCompat progressLayout, @NonNull final VideoView videoView)
        {
        this.rootView = rootView;
        this.progressLayout = progressLayout;
        this.videoView = videoView;
    }

        @NonNull
        @Override
        public RelativeLayout getRoot()
        {
        return rootView;
    }

        @NonNull
        public static ActivityVideoBinding inflate(@NonNull final LayoutInflater inflater)
        {
        return inflate(inflater, null, false);
    }

        @NonNull
        public static ActivityVideoBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent)
        {
        // Inflates with the parent only for layout parameters. Attaching happens below and
        // requires a non-null parent when it is requested.
        final View root = inflater.inflate(R.layout.activity_video, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

        @NonNull
        public static ActivityVideoBinding bind(@NonNull final View rootView)
        {
            // Reused as the error ID and becomes videoView if the video lookup fails. A layout
            // lacking only the video view therefore reports videoView rather than progress_layout.
            @IdRes
            int progressLayout = R.id.progress_layout;
            final LinearLayoutCompat progressLayout2 = ViewBindings.findChildViewById(rootView, progressLayout);
            if (progressLayout2 != null)
            {
                @IdRes
                final int videoView = R.id.videoView;
                final VideoView videoView2 = ViewBindings.findChildViewById(rootView, videoView);
                if (videoView2 != null)
                    return new ActivityVideoBinding((RelativeLayout)rootView, progressLayout2, videoView2);
                progressLayout = videoView;
            }
            final String missingId = rootView.getResources().getResourceName(progressLayout);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
