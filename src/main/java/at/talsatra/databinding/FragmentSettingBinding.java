/*
 * These bindings look up the settings layout's five child views by id and hold them together with
 * the root. inflate builds the view tree and hands it to bind, and bind can also wrap a view that
 * was inflated elsewhere. Lookups run in a fixed order, and the first id that is not found stops
 * binding with a NullPointerException naming that resource.
 */
package at.talsatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.talsatra.R;

/**
 * Binding for fragment_setting: the legal notice list and the two code sections, each
 * section's container holding its list.
 * Each field is set once in the constructor and is never null.
 */
public final class FragmentSettingBinding implements ViewBinding {
  /**
   * getRoot returns this scroll view, so callers place the whole layout through it rather than
   * through a child.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout athleteCodesContainer;

  @NonNull
  public final RecyclerView athleteCodesRecyclerView;

  /**
   * This is the only list in the binding that has no container field of its own.
   */
  @NonNull
  public final RecyclerView legalNoticeRecycler;

  @NonNull
  public final LinearLayout loginCodesContainer;

  @NonNull
  public final RecyclerView loginCodesRecycler;

  private FragmentSettingBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout athleteCodesContainer, @NonNull RecyclerView athleteCodesRecyclerView,
      @NonNull RecyclerView legalNoticeRecycler, @NonNull LinearLayout loginCodesContainer,
      @NonNull RecyclerView loginCodesRecycler) {
    this.rootView = rootView;
    this.athleteCodesContainer = athleteCodesContainer;
    this.athleteCodesRecyclerView = athleteCodesRecyclerView;
    this.legalNoticeRecycler = legalNoticeRecycler;
    this.loginCodesContainer = loginCodesContainer;
    this.loginCodesRecycler = loginCodesRecycler;
  }

  @NonNull
  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    // When this is false, the caller has to add the returned root to a hierarchy itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the id last looked up, so the exception names the first missing view.
    missingId: {
      // The order only decides which id is reported. If several views are missing, the first one
      // in this sequence is named.
      id = R.id.athlete_codes_container;
      LinearLayout athleteCodesContainer = ViewBindings.findChildViewById(rootView, id);
      if (athleteCodesContainer == null) {
        break missingId;
      }

      id = R.id.athlete_codes_recycler_view;
      RecyclerView athleteCodesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (athleteCodesRecyclerView == null) {
        break missingId;
      }

      id = R.id.legal_notice_recycler;
      RecyclerView legalNoticeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (legalNoticeRecycler == null) {
        break missingId;
      }

      id = R.id.login_codes_container;
      LinearLayout loginCodesContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginCodesContainer == null) {
        break missingId;
      }

      id = R.id.login_codes_recycler;
      RecyclerView loginCodesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (loginCodesRecycler == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a NestedScrollView. A view of another type throws
      // ClassCastException here, after all five children were found.
      return new FragmentSettingBinding((NestedScrollView) rootView, athleteCodesContainer,
          athleteCodesRecyclerView, legalNoticeRecycler, loginCodesContainer, loginCodesRecycler);
    }
    // getResourceName gives a package:type/entry name, ending for example in
    // id/login_codes_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
