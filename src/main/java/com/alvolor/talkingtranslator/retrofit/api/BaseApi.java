/*
 * Declares an empty abstract base class with no members.
 */
package com.alvolor.talkingtranslator.retrofit.api;

public abstract class BaseApi {
}
