/*
 * Wraps another ContentCategoryDao so both insert methods first give the entity a uid and a fresh
 * lastModified before the delegate writes the row.
 */
package com.mineza.core.db.dao

import com.dbsupport.jdbc.ext.connection
import com.mineza.database.ext.uidProvider
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.serializers.clazz.ContentCategory

class ContentCategoryDao_DoorWrapper(private val database: JdbcDatabase,
		private val delegate: ContentCategoryDao): ContentCategoryDao() {

  public override suspend fun insert(entity: ContentCategory): Long {
    val uidProvider = database.connection.uidProvider()
    // assign a new uid when none is set
    if(entity.uid == 0L) {
      entity.uid = uidProvider.nextIdAsync(1)
    }

    entity.lastModified = System.currentTimeMillis()

    // The delegate's return value is dropped and the entity's uid is returned, e.g. a uid of 0
    // becomes the provider's next id, while 7 stays 7.
    delegate.insert(entity)
    return entity.uid
  }

  public override fun insertAndReturnId(entity: ContentCategory): Long {
    val uidProvider = database.connection.uidProvider()
    if(entity.uid == 0L) {
      entity.uid = uidProvider.nextId(1)
    }

    entity.lastModified = System.currentTimeMillis()

    delegate.insertAndReturnId(entity)
    return entity.uid
  }

}
