/*
 * Shows the fragment_notification layout, inflated through data binding in onCreateView. The
 * fragment adds no behavior beyond returning that binding's root view.
 */
package com.melbera.view.settings;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.melbera.R;
import com.melbera.databinding.FragmentNotificationBinding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotificationFragment extends Fragment {
    /**
     * Reassigned on each onCreateView, so it refers to the binding of the most recently created
     * view.
     */
    private FragmentNotificationBinding notificationBinding;

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToParent is false because the fragment manager adds the returned root to container
        // itself.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_notification, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, R.layo\u2026cation, container, false)");
        notificationBinding = (FragmentNotificationBinding)binding;
        return notificationBinding.getRoot();
    }
}
