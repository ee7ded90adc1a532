/*
 * Loads one class by uid in a single read-only query and maps the row through
 * ClazzWithStatsMapper, returning null when no class has that uid. The query joins terminology and
 * picture, counts distinct enrolled persons for roles 1000 and 1001 whose joined–left range covers
 * the timestamp, and checks whether the person has a role-1000 enrolment in the class. The six
 * setLong calls bind the ? markers strictly in textual order.
 */
package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.useResults
import com.mineza.database.RawQuery
import com.mineza.database.ext.statement.StatementExecutor
import com.mineza.database.jdbc.QueryExecutor
import com.mineza.lib.db.composites.ClazzWithStats

/**
 * Loads a class with its terminology and picture, the number of students and teachers
 * enrolled at the given time, and whether the given person is enrolled as a student.
 */
suspend fun fetchClazzWithStats(
    impl: ClazzDao_JdbcImpl,
    timestamp: Long,
    clazzUid: Long,
    accountPersonUid: Long,
): ClazzWithStats? {
    // This is the connection argument handed to prepareAndUseStatement.
    val connection = impl.getDatabase()
    return QueryExecutor.prepareAndUseStatement(connection,
        RawQuery("""
        SELECT Clazz.*, 
               CoursePicture.*,
               (SELECT COUNT(DISTINCT ClazzEnrolment.clazzEnrolmentPersonUid) 
                  FROM ClazzEnrolment 
                 WHERE ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid 
                   AND clazzEnrolmentRole = 1000 
                   AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined 
                        AND ClazzEnrolment.clazzEnrolmentDateLeft) AS numStudents,
               (SELECT COUNT(DISTINCT ClazzEnrolment.clazzEnrolmentPersonUid) 
                  FROM ClazzEnrolment 
                 WHERE ClazzEnrolment.clazzEnrolmentClazzUid = Clazz.clazzUid 
                   AND clazzEnrolmentRole = 1001 
                   AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined 
                       AND ClazzEnrolment.clazzEnrolmentDateLeft) AS numTeachers,
                CourseTerminology.*,
                (SELECT EXISTS(
                        SELECT 1
                          FROM ClazzEnrolment
                         WHERE ClazzEnrolment.clazzEnrolmentClazzUid = ?
                           AND ClazzEnrolment.clazzEnrolmentPersonUid = ?
                           AND ClazzEnrolment.clazzEnrolmentRole = 1000
)
                ) AS activeUserIsStudent
         FROM Clazz 
              LEFT JOIN CourseTerminology
                        ON CourseTerminology.ctUid = Clazz.clazzTerminologyUid
              LEFT JOIN CoursePicture
                        ON CoursePicture.coursePictureUid = ?
        WHERE Clazz.clazzUid = ?""", readOnly = true)) { stmt ->
            stmt.setLong(1, timestamp)
            // Parameters 1 and 2 are the timestamps for the numStudents and numTeachers
            // subqueries. BETWEEN is inclusive, so an enrolment with joined 100 and left 200 is
            // counted at timestamp 200.
            stmt.setLong(2, timestamp)
            // Parameters 3 and 4 feed the EXISTS subquery, which checks role 1000 but not the
            // enrolment dates, so a person whose enrolment has already ended still gives true.
            stmt.setLong(3, clazzUid)
            stmt.setLong(4, accountPersonUid)
            // Parameter 5 is the CoursePicture join key; the class uid is bound here, so the
            // picture that is joined is the one whose coursePictureUid equals the class uid.
            stmt.setLong(5, clazzUid)
            stmt.setLong(6, clazzUid)
            // The statement is executed and the result set is handed to the mapper inside the
            // prepareAndUseStatement block; the mapper's value is what this function returns.
            StatementExecutor.executeQueryAsync(stmt).useResults(ClazzWithStatsMapper)
        }

}
