/*
 * Holds a fixed placeholder string in LiveData, set once in the constructor; getText exposes it
 * read-only, and NotificationsFragment observes it to fill its text view.
 */
package com.melbera.view.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

public final class NotificationsViewModel extends ViewModel {

    private final MutableLiveData<String> _text;

    public NotificationsViewModel() {
        _text = new MutableLiveData<>();
        _text.setValue("This is notifications Fragment");
    }

    @NotNull
    public final LiveData<String> getText() {
        return _text;
    }
}
