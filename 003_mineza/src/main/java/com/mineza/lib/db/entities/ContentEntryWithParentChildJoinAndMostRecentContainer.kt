/*
 * Extends ContentEntry with two nullable Room-embedded objects, so a single query row can hold the
 * entry, a container and a parent-child join.
 */
package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

@Serializable
@Suppress("JpaObjectClassSignatureInspection")
class ContentEntryWithParentChildJoinAndMostRecentContainer : ContentEntry() {

    /**
     * Room leaves this null when every one of its embedded columns comes back null.
     */
    @Embedded
    var mostRecentContainer: Container? = null

    @Embedded
    var contentEntryParentChildJoin: ContentEntryParentChildJoin? = null

}
