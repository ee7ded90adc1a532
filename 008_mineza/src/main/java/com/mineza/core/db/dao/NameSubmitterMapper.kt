package com.mineza.core.db.dao

import com.mineza.model.db.composites.NameSubmitter
import java.sql.ResultSet

// Reads from the result set given at construction, not from the argument
internal class NameSubmitterMapper(private val resultSet: ResultSet) : (ResultSet) -> NameSubmitter {
    override fun invoke(p1: ResultSet): NameSubmitter {
        return NameSubmitter().apply {
            // The query must select columns named "name" and "submitterUid". A NULL submitterUid
            // reads as 0.
            name = resultSet.getString("name")
            submitterUid = resultSet.getLong("submitterUid")
        }
    }
}
