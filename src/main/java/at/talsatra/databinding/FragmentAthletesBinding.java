/*
 * Binds the fragment_athletes layout's athletes RecyclerView and its SwipeRefreshLayout into typed
 * fields. inflate builds the view tree and passes its root to bind. bind finds rv_athletes_list
 * and then swipe_refresh_layout, and creates the binding only when both exist. A missing view ends
 * in a NullPointerException that names its resource.
 */
package at.talsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talsatra.R;

public final class FragmentAthletesBinding
    implements ViewBinding
{
        @NonNull
        private final RelativeLayout rootView;

        @NonNull
        public final RecyclerView rvAthletesList;

        @NonNull
        public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Only bind calls this, after both lookups have succeeded, so neither field is null.
     */
    private FragmentAthletesBinding(@NonNull final RelativeLayout rootView, @NonNull final RecyclerView rvAthletesList, @NonNull final SwipeRefreshLayout swipeRefreshLayout)
        {
        this.rootView = rootView;
        this.rvAthletesList = rvAthletesList;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

        @NonNull
        @Override
        public RelativeLayout getRoot()
        {
        return rootView;
    }

        @NonNull
        public static FragmentAthletesBinding inflate(@NonNull final LayoutInflater inflater)
        {
        return inflate(inflater, null, false);
    }

        @NonNull
        public static FragmentAthletesBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent)
        {
        // The parent contributes layout parameters while the result stays detached. Attaching
        // happens below only on request, and then needs a non-null parent.
        final View root = inflater.inflate(R.layout.fragment_athletes, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

        @NonNull
        public static FragmentAthletesBinding bind(@NonNull final View rootView)
        {
            // Becomes swipe_refresh_layout when that lookup fails, so the message names the view
            // that was absent. If the list itself is missing, the swipe layout is never looked up.
            @IdRes
            int rvAthletesList = R.id.rv_athletes_list;
            final RecyclerView rvAthletesList2 = ViewBindings.findChildViewById(rootView, rvAthletesList);
            if (rvAthletesList2 != null)
            {
                @IdRes
                final int swipeRefreshLayout = R.id.swipe_refresh_layout;
                final SwipeRefreshLayout swipeRefreshLayout2 = ViewBindings.findChildViewById(rootView, swipeRefreshLayout);
                if (swipeRefreshLayout2 != null)
                    return new FragmentAthletesBinding((RelativeLayout)rootView, rvAthletesList2, swipeRefreshLayout2);
                rvAthletesList = swipeRefreshLayout;
            }
            final String missingId = rootView.getResources().getResourceName(rvAthletesList);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
