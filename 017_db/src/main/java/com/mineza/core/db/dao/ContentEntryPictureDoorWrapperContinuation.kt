/*
 * Suspends to call the wrapper's insert with a null entity and returns its Long.
 */
package com.mineza.core.db.dao

internal suspend fun contentEntryPictureDoorWrapperContinuation(_wrapper: ContentEntryPictureDao_DoorWrapper): Long {
    return _wrapper.insert(null)
}
