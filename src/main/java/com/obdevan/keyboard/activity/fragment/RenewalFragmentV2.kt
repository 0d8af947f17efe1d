/*
 * Declares an empty Fragment subclass that adds nothing to androidx Fragment's default behaviour.
 */
package com.obdevan.keyboard.activity.fragment

import androidx.fragment.app.Fragment

class RenewalFragmentV2 : Fragment()
