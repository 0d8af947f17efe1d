/*
 * Loads the data behind the lounge screen and reports each load state to the view.
 * bindFetchLoungeData shows Loading and registers a fetch event with LoungeSelector. Each time
 * that event fires, footer categories are requested if the store has none, and then
 * fetchLoungeData runs. fetchLoungeData reads the current channel and user from their stores. With
 * a channel, it starts requests for operations and operators, the lounge bundle and website URLs;
 * without one, it reports an error. A separate flag tracks the user constraint and tells the view
 * only when it changes.
 */
package io.channel.plugin.android.feature.lounge

import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.model.bundle.LoungeBundleState
import com.dordavel.channel.plugin.android.network.RetrofitException
import com.dordavel.channel.plugin.android.selector.LoungeSelector
import io.channel.plugin.android.base.presenter.BasePresenter
import io.channel.plugin.android.network.ApiService
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.store.FooterCategoryStore
import io.channel.plugin.android.store.UserStore

internal class LoungePresenter(
    private val view: LoungeContract.View,
) : BasePresenter(), LoungeContract.Presenter {

    /**
     * Starts false, so the view hears nothing until a true value first arrives.
     */
    private var userConstraint = false

    private fun setUserConstraint(value: Boolean) {
        // The view is notified only on a real change, so repeating the same value never shows the
        // error again.
        if (userConstraint != value) {
            view.showConstraintError(value)
        }
        userConstraint = value
    }

    override fun bindFetchLoungeData() {
        view.updateLoungeDataState(LoungeBundleState.Loading)

        LoungeSelector.bindFetchEvent {
            // The store is checked on every fetch event, so the footer request stops once
            // categories are stored; its result is not used here.
            if (FooterCategoryStore.get().isEmpty()) {
                presenterScope.launch {
                    ApiService.frontApi.getFooterCategories()
                }
            }
            fetchLoungeData()
        }.bind(this)
    }

    override fun fetchLoungeData() {
        val channel = ChannelStore.get().channelState.get()
        val user = UserStore.get().user.get()
        val userId = user?.id

        view.updateLoungeDataState(LoungeBundleState.Loading)

        // No request can be addressed without a channel, so the Loading state just set is replaced
        // at once by an Error wrapping a NullPointerException.
        if (channel == null) {
            view.updateLoungeDataState(LoungeBundleState.Error(NullPointerException()))
            return
        }

        Api.getOperationsAndOperators(channelId = channel.id).call().bind(this)

        // userId is null when the user store holds no user; a failure goes to the view as Error,
        // and success sends the Idle state.
        Api.getLoungeBundle(channelId = channel.id, loungePage = view.page, userId = userId)
            .onError { e: RetrofitException ->
                view.updateLoungeDataState(LoungeBundleState.Error(e))
            }
            .call { idle: LoungeBundleState.Idle ->
                view.updateLoungeDataState(idle)
            }
            .bind(this, BindAction.FETCH_LOUNGE)

        // The launched request's result is discarded here and does not affect the state shown to
        // the view.
        presenterScope.launch {
            ApiService.documentApi.getWebsiteUrls(channelId = channel.id)
        }
    }

    override fun setUserConstrainted(constrainted: Boolean) {
        setUserConstraint(constrainted)
    }
}
