/*
 * Loads one class's name together with its course terminology, if it has one, by class uid. The
 * SQL LEFT JOINs CourseTerminology on the class's terminology uid. A class without terminology
 * therefore still returns a row with NULL terminology columns, which ClazzTerminologyRowsMapper
 * maps to a result without terminology.
 */
package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.ResultSetMapper
import com.mineza.database.RawQuery
import com.mineza.database.ext.QueryExecutor
import com.mineza.database.jdbc.ext.StatementExecutor
import com.mineza.lib.db.composites.ClazzWithTerminology

internal class ClazzTerminologyQuery(val db: ClazzDao_JdbcImpl, val clazzUid: Long) {

    val SQL = "\n" +
            "        SELECT Clazz.clazzName AS clazzName,\n" +
            "               CourseTerminology.*\n" +
            "          FROM Clazz\n" +
            "               LEFT JOIN CourseTerminology\n" +
            "                         ON CourseTerminology.ctUid = Clazz.clazzTerminologyUid\n" +
            "         WHERE Clazz.clazzUid = ?                \n" +
            "    "

    suspend operator fun invoke(): ClazzWithTerminology? {
        return (QueryExecutor.prepareAndUseStatementAsync(
                db.getDatabase(),
                RawQuery(SQL, doSyncQuery = true)) {
            // The single placeholder is the class uid in the WHERE clause.
            it.setLong(1, clazzUid)
            ResultSetMapper.useResults(StatementExecutor.executeQueryAsync(it), ClazzTerminologyRowsMapper)
        })
    }

}
