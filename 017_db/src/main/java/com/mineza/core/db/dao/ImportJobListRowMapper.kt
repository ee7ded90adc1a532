/*
 * A stateless singleton: the private constructor forces use of INSTANCE. Each call makes a new
 * ImportJobRowCollector bound to that result set and hands it to mapRows.
 */
package com.mineza.core.db.dao

import com.common.util.ext.mapRows
import com.mineza.lib.db.composites.ContentEntryImportJobProgress
import java.sql.ResultSet

internal class ImportJobListRowMapper private constructor() : (ResultSet) -> kotlin.collections.List<ContentEntryImportJobProgress> {
    override fun invoke(resultSet: ResultSet): kotlin.collections.List<ContentEntryImportJobProgress> {
        return mapRows(resultSet, ImportJobRowCollector(resultSet)) 
    }

    companion object {
        internal val INSTANCE: ImportJobListRowMapper = ImportJobListRowMapper()
    }
}
