/*
 * JDBC subclass of the local helper DAO, holding only the database handle.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase

class ClazzWorkQuestionOptionDao_KtorHelperLocal_JdbcKt(
  public val _db: DoorDatabase
) : ClazzWorkQuestionOptionDao_KtorHelperLocal()
