package com.melbera.view.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.melbera.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotificationsFragment extends Fragment {

    private NotificationsViewModel notificationsViewModel;

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Scoping the provider to this fragment keeps the same view model across re-creation of
        // the view.
        this.notificationsViewModel = (new ViewModelProvider(this)).get(NotificationsViewModel.class);
        View root = inflater.inflate(R.layout.fragment_notifications, container, false);
        // Assumes the layout holds a TextView with this id; the assignment below fails otherwise.
        TextView textView = root.findViewById(R.id.text_notifications);

        // Observing with the view's lifecycle as owner means updates stop once this view is destroyed,
        // even while the fragment itself lives on.
        this.notificationsViewModel.getText().observe(getViewLifecycleOwner(), text -> updateText(textView, text));
        return root;
    }

    /**
     * Copies each emitted value into the label; a null value is passed on to setText as is.
     */
    private static final void updateText(TextView $textView, String it) {
        $textView.setText(it);
    }
}
