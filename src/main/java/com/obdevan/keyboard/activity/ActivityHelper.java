/*
 * Abstract class that declares no fields, methods or constructors.
 */
package com.obdevan.keyboard.activity;

public abstract class ActivityHelper {
}
