/*
 * Builds one CourseTerminology from the current row of the ResultSet captured at construction,
 * reading four columns by label and copying them onto a new instance. The set argument to invoke
 * is not read.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import com.mineza.core.db.entities.CourseTerminology

internal class TerminologyRowReader(private val resultSet: ResultSet) : (ResultSet) -> CourseTerminology {

    override operator fun invoke(set: ResultSet):CourseTerminology {
        // Under JDBC, getLong gives 0 for a SQL NULL, while getString gives null.
        val ctUid = resultSet.getLong("ctUid")
        val ctTitle = resultSet.getString("ctTitle")
        val ctTerminology = resultSet.getString("ctTerminology")
        val ctLct = resultSet.getLong("ctLct")
        val placeholder = CourseTerminology()
        placeholder.ctUid = ctUid
        placeholder.ctTitle = ctTitle
        placeholder.ctTerminology = ctTerminology
        placeholder.ctLct = ctLct
        return placeholder
    }
}
