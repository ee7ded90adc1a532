/*
 * Calls the JDBC implementation's insert with a null entity and returns the resulting Long.
 */
package com.mineza.core.db.dao

internal suspend fun contentEntryPictureJdbcContinuation(_db: ContentEntryPictureDao_JdbcImpl): Long {
    return _db.insert(null)
}
