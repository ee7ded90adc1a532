/*
 * Fetches one scoped grant by uid along with a display name, or null if none matches. This
 * function builds the query, findByUidLiveWithNameStatement binds and runs it, and
 * readScopedGrantWithName fills the shared Ref box that is returned here.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.lib.db.entities.ScopedGrantWithName
import kotlin.jvm.internal.Ref

internal suspend fun ScopedGrantDao_JdbcKt.findByUidLiveWithName(sgUid: Long): ScopedGrantWithName? {
  // The box lets the statement block, which returns nothing, hand its row back to this function.
  val liveResult: Ref.ObjectRef<ScopedGrantWithName?> = Ref.ObjectRef()
  liveResult.element = null
  // The name column is the joined Person's firstNames when non-null, else PersonGroup.groupName.
  val _stmtConfig =
      PreparedStatementConfig(sql="""
        SELECT ScopedGrant.*, 
               CASE
               WHEN Person.firstNames IS NOT NULL THEN Person.firstNames
               ELSE PersonGroup.groupName 
               END AS name
          FROM ScopedGrant
               LEFT JOIN PersonGroup 
                    ON ScopedGrant.sgGroupUid = PersonGroup.groupUid
               LEFT JOIN Person
                    ON Person.personGroupUid = PersonGroup.groupUid
         WHERE ScopedGrant.sgUid = ? 
    """, postgreSql = """
        SELECT ScopedGrant.*, 
               CASE
               WHEN Person.firstNames IS NOT NULL THEN Person.firstNames
               ELSE PersonGroup.groupName 
               END AS name
          FROM ScopedGrant
               LEFT JOIN PersonGroup 
                    ON ScopedGrant.sgGroupUid = PersonGroup.groupUid
               LEFT JOIN Person
                    ON Person.personGroupUid = PersonGroup.groupUid
         WHERE ScopedGrant.sgUid = ? 
    
""")
  _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
    _stmt.findByUidLiveWithNameStatement(sgUid, liveResult)
  }
  // Still null when the query returned no row, because the reader assigns only on a match.
  return liveResult.element
}
