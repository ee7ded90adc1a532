/*
 * Wraps another ContentEntryPictureDao so that inserts always go out with a key and a current
 * last-change time. A zero contentEntryPictureUid is replaced by one from the sync helper for
 * table id 138, contentEntryPictureLct is set from the clock, and the delegate then stores the
 * entity. Both insert methods return the entity's uid.
 */
package com.mineza.core.db.dao

import com.database.context.ext.getDatabaseContext
import com.mineza.door.database.JdbcDatabase
import com.mineza.lib.db.entities.ContentEntryPicture

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
class ContentEntryPictureDao_DoorWrapper(private val database: JdbcDatabase, private val
        dao: ContentEntryPictureDao): ContentEntryPictureDao() {

    override suspend fun insertAsync(entity: ContentEntryPicture): Long {
        val _syncHelper = com.mineza.door.jdbc.JdbcQueryExecutor.getSyncHelper(getDatabaseContext(database))
        if(entity.contentEntryPictureUid == 0L) {
            entity.contentEntryPictureUid = _syncHelper.nextIdAsync(tableId = 138)
        }

		entity.contentEntryPictureLct = System.currentTimeMillis()
		// The delegate's own return value is ignored; the caller gets the uid set above.
		dao.insertAsync(entity)
        return entity.contentEntryPictureUid
    }

    override fun insert(entity: ContentEntryPicture): Long {
        val _syncHelper = com.mineza.door.jdbc.JdbcQueryExecutor.getSyncHelper(getDatabaseContext(database))
        if(entity.contentEntryPictureUid == 0L) {
            entity.contentEntryPictureUid = _syncHelper.nextId(tableId = 138)
        }

		entity.contentEntryPictureLct = System.currentTimeMillis()
		dao.insert(entity)
        return entity.contentEntryPictureUid
    }
}
