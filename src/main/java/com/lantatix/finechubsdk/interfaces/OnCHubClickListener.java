package com.lantatix.finechubsdk.interfaces;

import android.net.Uri;

/** Told which news link was clicked in the news hub. */
public interface OnCHubClickListener {
    void onClick(Uri linkUri);
}
