/*
 * A singleton mapper for single-row queries. It passes null as mapNextRow's second argument and
 * reads the row through an ImportJobRowReader bound to the same result set.
 */
package com.mineza.core.db.dao

import com.common.util.ext.mapNextRow
import com.mineza.lib.db.entities.ContentEntryImportJob
import java.sql.ResultSet

internal class ImportJobRowMapper private constructor() : (ResultSet) -> ContentEntryImportJob? {
    override fun invoke(resultSet: ResultSet): ContentEntryImportJob? {
        return mapNextRow(resultSet, null, ImportJobRowReader(resultSet))
    }

    companion object {
        internal val INSTANCE: ImportJobRowMapper = ImportJobRowMapper()
    }
}
