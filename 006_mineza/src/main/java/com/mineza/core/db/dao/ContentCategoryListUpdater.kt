/*
 * Builds a callback that updates every ContentCategory in the list through one prepared statement
 * inside a single manual transaction.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentCategory

import java.sql.PreparedStatement

public fun contentCategoryListUpdater(entityList: List<ContentCategory>):
        (PreparedStatement) -> Unit = {
            _stmt ->
_stmt.connection.autoCommit = false
entityList.forEach {
// Parameters 1 to 6 are the column values and the uid goes last at 7, so the SQL must put its
// WHERE key last.
_entity ->
_stmt.setLong(1, _entity.ctnCatContentCategorySchemaUid)
_stmt.setString(2, _entity.name)
_stmt.setLong(3, _entity.contentCategoryLocalChangeSeqNum)
_stmt.setLong(4, _entity.contentCategoryMasterChangeSeqNum)
_stmt.setInt(5, _entity.contentCategoryLastChangedBy)
_stmt.setLong(6, _entity.contentCategoryLct)
_stmt.setLong(7, _entity.contentCategoryUid)
// Each entity runs its own executeUpdate. If any one throws, commit is never reached.
_stmt.executeUpdate()
}
_stmt.connection.commit()
}
