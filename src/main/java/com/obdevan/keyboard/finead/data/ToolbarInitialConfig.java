package com.obdevan.keyboard.finead.data;

/**
 * Whether the quick-menu notification starts switched on.
 */
public class ToolbarInitialConfig {
    public boolean activation = false;
}
