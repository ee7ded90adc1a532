/*
 * Runs one prepared update per entity in the list, binding six column values and then the uid at
 * index 7.
 */
package com.mineza.core.db.dao

internal class UpdateContentCategorySchemaListStatement(
	private val entityList: List<com.mineza.lib.db.entities.ContentCategorySchema>,
) : (java.sql.PreparedStatement) -> Unit {

    override fun invoke(_stmt: java.sql.PreparedStatement) {
        // Auto-commit is turned off so that all the per-entity updates are committed together
        // below. An empty list runs no update and only commits.
        _stmt.connection.autoCommit = false
        for(_entity in entityList) {
            _stmt.setString(1, _entity.schemaName)
            _stmt.setString(2, _entity.schemaUrl)
            _stmt.setLong(3, _entity.contentCategorySchemaLocalChangeSeqNum)
            _stmt.setLong(4, _entity.contentCategorySchemaMasterChangeSeqNum)
            _stmt.setInt(5, _entity.contentCategorySchemaLastChangedBy)
            _stmt.setLong(6, _entity.contentCategorySchemaLct)
            _stmt.setLong(7, _entity.contentCategorySchemaUid)
            _stmt.executeUpdate()
        }

        _stmt.connection.commit()
    }
}
