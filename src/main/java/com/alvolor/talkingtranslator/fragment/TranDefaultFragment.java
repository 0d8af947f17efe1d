/*
 * An idle page that only forwards taps. onCreateView reads the two languages that newInstance put
 * into the arguments, then wires the root view's click to onClickParent. onClickParent asks the
 * host for keyboard input with no request text. The host is the attaching context, and only when
 * it implements doInputTextListener; otherwise taps do nothing.
 */
package com.alvolor.talkingtranslator.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvolor.talkingtranslator.data.LangData;
import com.alvolor.talkingtranslator.databinding.FragmentTranDefaultBinding;

/**
 * The idle page of the translation screen. A tap anywhere on it asks the host to open the input
 * fragment with the keyboard.
 */
public class TranDefaultFragment extends BaseFragment {

    public FragmentTranDefaultBinding binding;
    public doInputTextListener listener;
    public LangData myLang = null;
    public LangData transLang = null;

    /**
     * The argument keys must match the ones read in onCreateView; keeping the languages in the
     * arguments lets them survive fragment recreation.
     */
    public static TranDefaultFragment newInstance(LangData myLang, LangData transLang) {
        TranDefaultFragment fragment = new TranDefaultFragment();
        Bundle args = new Bundle();
        args.putParcelable("my_lang_data", myLang);
        args.putParcelable("trans_lang_data", transLang);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof doInputTextListener) {
            listener = (doInputTextListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentTranDefaultBinding.inflate(inflater, container, false);
        if (getArguments() != null) {
            // Both languages stay null when the fragment was created without arguments.
            myLang = getArguments().getParcelable("my_lang_data");
            transLang = getArguments().getParcelable("trans_lang_data");
        }
        binding.translationDefaultParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickParent(v);
            }
        });
        return binding.getRoot();
    }

    public void onClickParent(View view) {
        if (listener != null) {
            // Passes "keyboard" as the input type and null as the request text.
            listener.doInputText("keyboard", null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so a late tap does not call the old host.
        listener = null;
    }

    public interface doInputTextListener {
        void doInputText(@Nullable String type, @Nullable String reqString);
    }
}
