/*
 * Holds a fixed placeholder string in LiveData, set once in the constructor, and exposes it
 * read-only through getText for a dashboard screen to observe.
 */
package com.melbera.view.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

public final class DashboardViewModel extends ViewModel {

    private final MutableLiveData<String> _text;

    public DashboardViewModel() {
        _text = new MutableLiveData<>();
        _text.setValue("This is dashboard Fragment");
    }

    @NotNull
    public final LiveData<String> getText() {
        return _text;

    }
}
