/*
 * JDBC subclass of the master helper DAO, holding only the database handle.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase

class ClazzWorkQuestionOptionDao_KtorHelperMaster_JdbcKt(
  public val _db: DoorDatabase
) : ClazzWorkQuestionOptionDao_KtorHelperMaster()
