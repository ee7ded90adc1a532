/*
 * Serializable mutable holder pairing a verbUid with nullable urlId and display strings.
 */
package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

@Serializable
class VerbDisplay {

    var verbUid: Long = 0

    var urlId: String? = null

    var display: String? = null

}
