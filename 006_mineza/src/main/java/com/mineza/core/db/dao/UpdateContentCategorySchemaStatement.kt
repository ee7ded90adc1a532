/*
 * Binds one entity's six column values and then its uid to a prepared update and executes it once.
 */
package com.mineza.core.db.dao

internal class UpdateContentCategorySchemaStatement(
	private val entity: com.mineza.lib.db.entities.ContentCategorySchema,
) : (java.sql.PreparedStatement) -> Int {

    override fun invoke(_stmt: java.sql.PreparedStatement): Int {

            _stmt.setString(1, entity.schemaName)
            _stmt.setString(2, entity.schemaUrl)
            _stmt.setLong(3, entity.contentCategorySchemaLocalChangeSeqNum)
            _stmt.setLong(4, entity.contentCategorySchemaMasterChangeSeqNum)
            _stmt.setInt(5, entity.contentCategorySchemaLastChangedBy)
            _stmt.setLong(6, entity.contentCategorySchemaLct)
            _stmt.setLong(7, entity.contentCategorySchemaUid)
        // Returns the driver's count of affected rows, so 0 means the statement changed no rows.
        return _stmt.executeUpdate()
    }
}
