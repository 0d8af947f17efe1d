/*
 * Base fragment whose scroll, game start and thumbnail width hooks do nothing until a subclass
 * overrides them.
 */
package com.lantatix.finead.fragment

import androidx.fragment.app.Fragment
import com.lantatix.finead.data.FineADGame

open class FineADGameBaseFragment: Fragment() {


    open fun runScroll() = Unit

    open fun startGame(fineADGame: FineADGame?) = Unit


    open var mTopThumbnailWidth = 0

}
