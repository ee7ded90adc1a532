/*
 * Produces a CourseTerminology list by passing the set, with a TerminologyRowReader over that same
 * set, to com.b.a.a.a.b.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import com.mineza.core.db.entities.CourseTerminology

internal object TerminologyResultSetMapper : (ResultSet) -> kotlin.collections.List<CourseTerminology> {

    override operator fun invoke(p1: ResultSet):kotlin.collections.List<CourseTerminology> {
        return com.b.a.a.a.b(p1, TerminologyRowReader(p1))
    }
}
