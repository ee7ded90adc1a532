/*
 * Maps the rows of a result set into ContainerEntryWithTransfer objects, giving the row mapper the
 * same set it iterates.
 */
package com.mineza.core.db.dao

import com.sqlmapper.jdbc.ext.ResultSetMapper
import com.mineza.model.db.composites.ContainerEntryWithTransfer
import java.sql.ResultSet

internal object ListResultMapper: (ResultSet) -> List<ContainerEntryWithTransfer> {
    override fun invoke(p1: ResultSet): List<ContainerEntryWithTransfer> {
        return ResultSetMapper.mapRows(p1, ContainerEntryRowMapper(p1))
    }
}
