/*
 * Each presenter subscribes to the global Action stream when it is constructed and passes every
 * action type to handleAction, which subclasses override. Coroutines run in a lazily created
 * PresenterScope. Passing a BindAction ties a job to this presenter through JobBinder. Calling
 * release unbinds everything, cancels the scope and ends the subscription.
 */
package io.channel.plugin.android.base.presenter

import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.bind.BinderCollection
import com.dordavel.channel.plugin.android.bind.BinderController
import com.dordavel.channel.plugin.android.bind.JobBinder
import com.dordavel.channel.plugin.android.enumerate.ActionType
import com.dordavel.channel.plugin.android.global.Action
import com.dordavel.rx.Subscription
import io.channel.plugin.android.base.contract.BasePresenterContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn as launchInScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class BasePresenter : BasePresenterContract, BinderController {

    @Deprecated("Will be removed")
    override val binderCollection = BinderCollection()

    private val subscription: Subscription

    internal val presenterScope: PresenterScope by lazy {
        PresenterScope()
    }

    init {
        // The subscription stays active until release, so handleAction receives every action
        // emitted while the presenter lives.
        subscription = Action.observable().subscribe {
            handleAction(it)
        }
    }

    /**
     * Bind action to job
     */
    private fun bindAction(
        job: Job,
        action: BindAction
    ) {
        JobBinder(job).bind(this, action)
    }

    /**
     * Launch Coroutine on Main
     */
    internal fun PresenterScope.launch(
        action: BindAction? = null,
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // The context argument in first position cannot match action, so this calls the kotlinx
        // launch builder rather than this extension again.
        launch(context, start, block).also {
            if(action != null) {
                bindAction(it, action)
            }
        }
    }

    /**
     * Launch Coroutine in scope with collector
     */
    internal fun <T> Flow<T>.launchIn(
        scope: PresenterScope,
        action: BindAction? = null
    ) {
        // The aliased kotlinx launchIn is used here because calling launchIn would resolve back to
        // this extension.
        launchInScope(scope).also {
            if(action != null) {
                bindAction(it, action)
            }
        }
    }

    open fun handleAction(actionType: ActionType) {}

    override fun release() {
        // Binders and the scope are torn down first, and then the action subscription is dropped
        // if it is still live.
        unbindAll()
        if (!subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    override fun unbindAll() {
        super.unbindAll()
        // Cancelling creates the lazy scope if it was never used, and any coroutine launched in it
        // afterwards is cancelled at once.
        presenterScope.cancel()
    }
}
