/*
 * Exposes the theme stored in AppPreference, read once when the view model is created.
 * updateThemeState reads it again so the UI can follow a changed preference.
 */
package com.alvolor.talkingtranslator.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvolor.talkingtranslator.util.AppPreference
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ThemeViewModel @Inject constructor(private val preference: AppPreference) :
    ViewModel() {
    private val _themeState = MutableStateFlow(preference.getTheme())
    val themeState = _themeState.asStateFlow()

    fun updateThemeState() {
        viewModelScope.launch {
            // Collectors see a new value only if it differs from the current one.
            _themeState.value = preference.getTheme()
        }
    }
}
