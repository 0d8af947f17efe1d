/*
 * Holds the current route as state and passes navigation requests through a buffered channel.
 * navigateToRoute sends a route, and whoever collects toRoute receives it.
 */
package com.alvolor.talkingtranslator.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class NavigationViewModel @Inject constructor() : ViewModel() {
    private val _currentRoute: MutableStateFlow<String?> = MutableStateFlow(null)
    val currentRouteState: StateFlow<String?> = _currentRoute
    private val channel = Channel<String>(Channel.BUFFERED)
    /**
     * Each sent route goes to only one collector, and routes sent while nobody collects wait in
     * the buffer.
     */
    val toRoute = channel.receiveAsFlow()

    fun navigateToRoute(route: String) {
        viewModelScope.launch {
            channel.send(route)
        }

    }

    fun updateCurrentRoute(route: String) {
        _currentRoute.value = route
    }

}
