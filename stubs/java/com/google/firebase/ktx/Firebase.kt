/* A plain stand-in for Firebase (not served here), not the real library: only the members the built code calls. */
package com.google.firebase.ktx

/** Receiver of the Kotlin extension properties (e.g. Firebase.dynamicLinks). */
object Firebase
