/*
 * Extends ContainerEntry with one mutable nullable string, cefMd5, which stays null unless set.
 */
package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

@Serializable
class ContainerEntryWithMd5(
    var cefMd5: String? = null,
): ContainerEntry()
