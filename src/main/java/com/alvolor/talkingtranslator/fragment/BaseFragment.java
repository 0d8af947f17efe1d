package com.alvolor.talkingtranslator.fragment;

import androidx.fragment.app.Fragment;

/**
 * Common base of the app's fragments.
 */
public class BaseFragment extends Fragment {
}
