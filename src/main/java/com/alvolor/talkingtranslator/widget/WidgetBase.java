/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.alvolor.talkingtranslator.widget;

public abstract class WidgetBase {
}
