/*
 * Holds a single fixed text in LiveData, set once in the constructor, and exposes it as read-only
 * LiveData for observers.
 */
package de.zalteto.procon.mobile.ui.config;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ConfigurationViewModel extends ViewModel {

    private MutableLiveData<String> mText = new MutableLiveData<>();

    public ConfigurationViewModel() {
        mText.setValue("This is configuration fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
