package com.obdevan.keyboard.finead.data;

/**
 * One rule of the prompts that invite the user to set up the keyboard.
 */
public class SetupInductionConfiguration {
    public String type;
    public int term;
}
