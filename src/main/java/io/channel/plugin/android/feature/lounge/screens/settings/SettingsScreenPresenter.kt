/*
 * Drives the settings screen. init clears earlier bindings, shows a loading state, and requests
 * the available languages. A failure reaches the view as an ErrorState that holds the exception.
 * On success the language list goes to SettingsScreenSelector, and each state its callback
 * produces reaches the view wrapped in an IdleState.
 */
package io.channel.plugin.android.feature.lounge.screens.settings

import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.model.rest.Language
import com.dordavel.channel.plugin.android.network.RetrofitException

import io.channel.plugin.android.base.presenter.BasePresenter
import io.channel.plugin.android.extension.onError
import io.channel.plugin.android.selector.SettingsScreenSelector
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadingState

internal class SettingsScreenPresenter(
    val view: SettingsScreenContract.View
) : BasePresenter(), SettingsScreenContract.Presenter {

    companion object {
        private fun SettingsScreenPresenter.onLoadError(e: RetrofitException) {
            view.onStateChanged(ErrorState(e))
        }

        private fun SettingsScreenPresenter.onLanguagesLoaded(languages: List<Language>) {
            bindUserSettings(languages)
        }

        private fun SettingsScreenPresenter.showIdleState(state: SettingsScreenView.State) {
            view.onStateChanged(IdleState(state))
        }
    }

    private fun bindUserSettings(languages: List<Language>) {
        // The selector's result is bound to this presenter under BIND_USER_SETTINGS, and each
        // state from its callback goes to showIdleState.
        SettingsScreenSelector.bindUserSettings(languages) { state ->
            showIdleState(state)
        }.bind(this, BindAction.BIND_USER_SETTINGS)
    }

    override fun init(channelId: String) {
        // Runs before the new request, so a repeated init starts with none of this presenter's
        // earlier bindings.
        unbindAll()

        view.onStateChanged(LoadingState)

        // channelId is not used by this load, and the request is bound to the presenter.
        Api.getApi().getAvailableLanguages()
            .onError { e -> onLoadError(e) }
            .call { languages -> onLanguagesLoaded(languages) }
            .bind(this)
    }
}
