/*
 * Extends ContentEntryWithContentEntryStatus with one serializable Long container field,
 * defaulting to 0.
 */
package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

@Serializable
class ContentEntryWithStatusAndMostRecentContainerUid : ContentEntryWithContentEntryStatus(){
    var mostRecentContainer: Long = 0
}
