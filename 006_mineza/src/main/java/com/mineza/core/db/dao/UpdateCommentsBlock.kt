/*
 * Binds every field of a Comments entity to a prepared statement and runs it synchronously as an
 * update, returning JDBC's count of changed rows. The order of the set calls must match the order
 * of the statement's placeholders, or values land in the wrong columns.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Comments
import java.sql.PreparedStatement

class UpdateCommentsBlock(val entity: Comments){
  operator fun invoke(_stmt: PreparedStatement): Int {
    var _paramIndex = 1
    _stmt.setString(_paramIndex, entity.commentsText)
    _paramIndex++
    _stmt.setInt(_paramIndex, entity.commentsEntityType)
    _paramIndex++
    _stmt.setLong(_paramIndex, entity.commentsEntityUid)
    _paramIndex++
    _stmt.setBoolean(_paramIndex, entity.commentsPublic)
    _paramIndex++
    _stmt.setInt(_paramIndex, entity.commentsStatus)
    _paramIndex++
    _stmt.setLong(_paramIndex, entity.commentsPersonUid)
    _paramIndex++
    _stmt.setLong(_paramIndex, entity.commentsToPersonUid)
    _paramIndex++
    _stmt.setLong(_paramIndex, entity.commentSubmitterUid)
    _paramIndex++
    _stmt.setBoolean(_paramIndex, entity.commentsFlagged)
    _paramIndex++
    _stmt.setBoolean(_paramIndex, entity.commentsInActive)
    _paramIndex++
    _stmt.setLong(_paramIndex, entity.commentsDateTimeAdded)
    _paramIndex++
    _stmt.setLong(_paramIndex, entity.commentsDateTimeUpdated)
    _paramIndex++
    _stmt.setLong(_paramIndex, entity.commentsMCSN)
    _paramIndex++
    _stmt.setLong(_paramIndex, entity.commentsLCSN)
    _paramIndex++
    _stmt.setInt(_paramIndex, entity.commentsLCB)
    _paramIndex++
    _stmt.setLong(_paramIndex, entity.commentsLct)
    _paramIndex++
_stmt.setLong(_paramIndex, entity.commentsUid)    
    _paramIndex++
    return  _stmt.executeUpdate()
  }
}
