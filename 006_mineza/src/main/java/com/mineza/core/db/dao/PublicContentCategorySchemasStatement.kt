/*
 * Runs a prepared query and maps each result row by column name into a new ContentCategorySchema.
 * The finished list is handed back through a reference the caller supplies.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContentCategorySchema

internal class PublicContentCategorySchemasStatement(
        private val result: kotlin.jvm.internal.Ref.ObjectRef<List<com.mineza.lib.db.entities.ContentCategorySchema>>,
) : (java.sql.PreparedStatement) -> Unit {

    override fun invoke(_stmt: java.sql.PreparedStatement) {
        _stmt.executeQuery().useResults { _resultSet ->
            val _liveResult = mutableListOf<ContentCategorySchema>()
            while(_resultSet.next()) {
                _liveResult += ContentCategorySchema().apply {
                    contentCategorySchemaUid = _resultSet.getLong("contentCategorySchemaUid")
                    schemaName = _resultSet.getString("schemaName")
                    schemaUrl = _resultSet.getString("schemaUrl")
                    contentCategorySchemaLocalChangeSeqNum = _resultSet.getLong("contentCategorySchemaLocalChangeSeqNum")
                    contentCategorySchemaMasterChangeSeqNum = _resultSet.getLong("contentCategorySchemaMasterChangeSeqNum")
                    contentCategorySchemaLastChangedBy = _resultSet.getInt("contentCategorySchemaLastChangedBy")
                    contentCategorySchemaLct = _resultSet.getLong("contentCategorySchemaLct")
                }
            }
            // The list is published only after all rows are read. An empty result set still stores
            // an empty list, while an exception while reading leaves the reference's earlier value
            // in place.
            result.element = _liveResult
        }
    }
}
