/*
 * User record stored for the app, with every field mutable and defaulted so it can be built
 * without arguments.
 */
package com.talvovik.topislamicquiz.common.services.firebase

data class FirestoreUser(
    var email: String = "",
    var language: String = "",
    var premium: Boolean = false,
    var playScore: Int = 0,
    var themesScores: Map<String, List<Int>> = emptyMap(),
)
