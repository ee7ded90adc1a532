/*
 * Forwards a null insert to the join wrapper and returns Unit rather than an id.
 */
package com.mineza.core.db.dao

internal suspend fun contentEntryRelatedEntryDoorWrapperContinuation(_wrapper: ContentEntryRelatedEntryJoinDao_DoorWrapper): Unit {
    return _wrapper.insert(null)
}
