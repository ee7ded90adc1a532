/*
 * Extends Container with two nullable string fields, both null until set, and is serializable with
 * kotlinx.serialization.
 */
package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

@Serializable
class ContainerWithContentEntry: Container() {


    var entryId: String? = null

    var sourceUrl: String? = null


}
