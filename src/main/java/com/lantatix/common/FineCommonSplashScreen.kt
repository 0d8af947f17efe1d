/*
 * A base activity for an AndroidX splash screen. onCreate installs the splash before
 * super.onCreate and then holds the first draw with a pre-draw listener until isReady becomes true
 * through doCloseSplashScreen. After that it waits sleepMillis, calls afterSplashScreen and
 * finishes itself. Subclasses supply prepareContent, which runs at the end of onCreate, and can
 * turn on an exit animation through setExitAnimationListener, which gets its animator from
 * configureObjectAnimator.
 */
package com.lantatix.common

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnticipateInterpolator
import android.widget.ImageView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import com.lantatix.common.util.ResourceLoader

abstract class FineCommonSplashScreen : AppCompatActivity(){
    /**
     * Delay in milliseconds applied on the pre-draw callback after isReady becomes true and before
     * afterSplashScreen runs; the default of 0 means no wait.
     */
    var sleepMillis:Long = 0
    /**
     * Checked on every pre-draw; while it is false each draw is cancelled, so the splash stays on
     * screen.
     */
    var isReady:Boolean = false
    private var splashScreen:SplashScreen? = null
    abstract fun prepareContent()
    abstract fun afterSplashScreen()

    /**
     * Sets the intro layout and fills its icon view with the application icon resolved by
     * ResourceLoader.
     */
    open fun belowLollipopMr1(){
        setContentView(R.layout.finecommon_layout_activity_screen_intro)
        val iconView = findViewById<View>(R.id.iv_icon) as ImageView
        iconView.setImageResource(ResourceLoader.createInstance(this).getApplicationIconID())
    }

    open fun doCloseSplashScreen(){
        isReady = true
    }

    /**
     * The default never calls onComplete, so no exit animation starts unless a subclass overrides
     * this, for example by delegating to slidUpObjectAnimator.
     */
    open fun configureObjectAnimator(splashScreenView: SplashScreenViewProvider, onComplete: (ObjectAnimator)->Unit) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // AndroidX requires installSplashScreen to be called before super.onCreate.
        splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        val barActionBar: ActionBar? = supportActionBar
        barActionBar?.hide()

        val content: View = findViewById(android.R.id.content)
        // Keeps the splash screen on screen until the content is ready
        content.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Returning false cancels this frame while the listener stays attached, so
                    // every later frame checks isReady again.
                    return if (isReady) {
                        // The listener is removed first so that the sleep, afterSplashScreen and
                        // finish run only once.
                        content.viewTreeObserver.removeOnPreDrawListener(this)
                        Thread.sleep(sleepMillis)
                        afterSplashScreen()
                        finish()
                        true
                    }else{
                        false
                    }
                }
            }
        )
        prepareContent()

    }


    fun setExitAnimationListener(duration:Long){
          // splashScreen is set only in onCreate, so calling this earlier does nothing.
          if(splashScreen != null){
              splashScreen?.setOnExitAnimationListener { splashScreenView ->
                  this.configureExitAnimation(this, duration, splashScreenView)
              }
          }
    }
    private fun configureExitAnimation(


        screen: FineCommonSplashScreen,
        duration: Long,
        splashScreenView: SplashScreenViewProvider
    ) {

            // The animator comes from the subclass, and the interpolator and duration set below
            // replace any it already had.
            screen.configureObjectAnimator(splashScreenView){ slideUpAnimation ->

                slideUpAnimation.interpolator = AnticipateInterpolator()
                slideUpAnimation.duration = duration

                slideUpAnimation.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // The splash view is removed only when the animation ends.
                        splashScreenView.remove()
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                slideUpAnimation.start()
            }

    }
    fun slidUpObjectAnimator(splashScreenView:SplashScreenViewProvider, onComplete: (ObjectAnimator)->Unit) {
        // For example, with a view height of 1920 px, translationY goes from 0 to -1920, moving
        // the view fully above its starting position.
        val anim = ObjectAnimator.ofFloat(
            splashScreenView.view,
            View.TRANSLATION_Y,
            0f,
            -splashScreenView.view.height.toFloat()
        )
        // The animator is handed back unstarted, and configureExitAnimation sets it up and starts
        // it.
        onComplete(anim)
    }

}
