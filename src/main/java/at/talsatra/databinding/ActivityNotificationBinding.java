/*
 * Binds the activity_notification layout's push settings list and its headline into typed fields.
 * inflate creates the view tree and hands its root to bind. bind looks up PushSettings and then
 * push_headline, and builds the binding only when both exist; otherwise it throws and names the
 * missing ID.
 */
package at.talsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talsatra.R;

public final class ActivityNotificationBinding
    implements ViewBinding
{
        @NonNull
        private final RelativeLayout rootView;

        @NonNull
        public final ListView PushSettings;

        @NonNull
        public final TextView pushHeadline;

    /**
     * Reached only from bind, so both child fields are non-null on every instance.
     */
    private ActivityNotificationBinding(@NonNull final RelativeLayout rootView, @NonNull final ListView PushSettings, @NonNull final TextView pushHeadline)
        {
        this.rootView = rootView;
        this.PushSettings = PushSettings;
        this.pushHeadline = pushHeadline;
    }

        @NonNull
        @Override
        public RelativeLayout getRoot()
        {
        return rootView;
    }

        @NonNull
        public static ActivityNotificationBinding inflate(@NonNull final LayoutInflater inflater)
        {
        return inflate(inflater, null, false);
    }

        @NonNull
        public static ActivityNotificationBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent)
        {
        // The parent is passed only for layout parameters, and attaching happens in the next step.
        // That step requires a non-null parent when attachToParent is true.
        final View root = inflater.inflate(R.layout.activity_notification, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

        @NonNull
        public static ActivityNotificationBinding bind(@NonNull final View rootView)
        {
            // Starts as the first ID to look for and becomes push_headline if the second lookup
            // fails. The message therefore reports whichever view was missing first.
            @IdRes
            int PushSettings = R.id.PushSettings;
            final ListView PushSettings2 = ViewBindings.findChildViewById(rootView, PushSettings);
            if (PushSettings2 != null)
            {
                @IdRes
                final int pushHeadline = R.id.push_headline;
                final TextView pushHeadline2 = ViewBindings.findChildViewById(rootView, pushHeadline);
                if (pushHeadline2 != null)
                    return new ActivityNotificationBinding((RelativeLayout)rootView, PushSettings2, pushHeadline2);
                PushSettings = pushHeadline;
            }
            final String missingId = rootView.getResources().getResourceName(PushSettings);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
