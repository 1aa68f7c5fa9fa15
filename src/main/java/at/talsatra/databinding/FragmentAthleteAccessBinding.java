/*
 * Binds five views of the fragment_athlete_access layout into typed fields: image, login button,
 * login ID field, description and title. The inflate overloads build the view tree and hand the
 * root to bind. bind looks the five views up in a fixed order, with each lookup nested inside the
 * success of the one before. It calls the private constructor only when all five exist; the first
 * missing view stops the chain and is reported in a NullPointerException.
 */
package at.talsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talsatra.R;

public final class FragmentAthleteAccessBinding
    implements ViewBinding
{
        @NonNull
        private final ConstraintLayout rootView;

        @NonNull
        public final ImageView ivImage;

        @NonNull
        public final Button loginBtn;

        @NonNull
        public final EditText loginId;

        @NonNull
        public final TextView tvDescription;

        @NonNull
        public final TextView tvTitle;

    /**
     * Private constructor whose five child fields are all non-null, because bind calls it only
     * after every lookup has succeeded.
     */
    private FragmentAthleteAccessBinding(@NonNull final ConstraintLayout rootView, @NonNull final ImageView ivImage, @NonNull final Button loginBtn, @NonNull final EditText loginId, @NonNull final TextView tvDescription, @NonNull final TextView tvTitle)
        {
        this.rootView = rootView;
        this.ivImage = ivImage;
        this.loginBtn = loginBtn;
        this.loginId = loginId;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }

        @NonNull
        @Override
        public ConstraintLayout getRoot()
        {
        return rootView;
    }

        @NonNull
        public static FragmentAthleteAccessBinding inflate(@NonNull final LayoutInflater inflater)
        {
        return inflate(inflater, null, false);
    }

        @NonNull
        public static FragmentAthleteAccessBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent)
        {
        // Inflates without attaching but with the parent, so layout parameters come from it.
        // addView then attaches on request, which needs a non-null parent.
        final View root = inflater.inflate(R.layout.fragment_athlete_access, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

        @NonNull
        public static FragmentAthleteAccessBinding bind(@NonNull final View rootView)
        {
            // Starts as the image ID and is overwritten by the ID of whichever later lookup fails
            // first, so the exception names that view. For example, if image, button and login_id
            // are found but tvDescription is absent, it becomes tvDescription and tvTitle is never
            // looked up.
            @IdRes
            int ivImage = R.id.ivImage;
            final ImageView ivImage2 = ViewBindings.findChildViewById(rootView, ivImage);
            if (ivImage2 != null)
            {
                @IdRes
                final int loginBtn = R.id.loginBtn;
                final Button loginBtn2 = ViewBindings.findChildViewById(rootView, loginBtn);
                if (loginBtn2 != null)
                {
                    @IdRes
                    final int loginId = R.id.login_id;
                    // The view with ID login_id must be an EditText; any other type throws
                    // ClassCastException on this assignment.
                    final EditText loginId2 = ViewBindings.findChildViewById(rootView, loginId);
                    if (loginId2 != null)
                    {
                        @IdRes
                        final int tvDescription = R.id.tvDescription;
                        final TextView tvDescription2 = ViewBindings.findChildViewById(rootView, tvDescription);
                        if (tvDescription2 != null)
                        {
                            @IdRes
                            final int tvTitle = R.id.tvTitle;
                            final TextView tvTitle2 = ViewBindings.findChildViewById(rootView, tvTitle);
                            if (tvTitle2 != null)
                                return new FragmentAthleteAccessBinding((ConstraintLayout)rootView, ivImage2, loginBtn2, loginId2, tvDescription2, tvTitle2);
                            ivImage = tvTitle;
                        }
                        else
                            ivImage = tvDescription;
                    }
                    else
                        ivImage = loginId;
                }
                else
                    ivImage = loginBtn;
            }
            // getResourceName gives the package-qualified name for the chosen ID, and that name is
            // appended to the message.
            final String missingId = rootView.getResources().getResourceName(ivImage);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
