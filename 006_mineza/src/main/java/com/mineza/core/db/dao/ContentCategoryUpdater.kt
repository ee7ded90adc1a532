/*
 * Returns a callback that binds one entity to a prepared update and yields executeUpdate's row
 * count. The count is 0 when no row has that uid. The uid is bound last, at index 7.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentCategory

import java.sql.PreparedStatement

public fun contentCategoryUpdater(entity: ContentCategory): (PreparedStatement) -> Int = {
            _stmt ->
_stmt.setLong(1, entity.ctnCatContentCategorySchemaUid)
_stmt.setString(2, entity.name)
_stmt.setLong(3, entity.contentCategoryLocalChangeSeqNum)
_stmt.setLong(4, entity.contentCategoryMasterChangeSeqNum)
_stmt.setInt(5, entity.contentCategoryLastChangedBy)
_stmt.setLong(6, entity.contentCategoryLct)
_stmt.setLong(7, entity.contentCategoryUid)
_stmt.executeUpdate()
}
