/*
 * Loads one class by uid, together with its holiday calendar, school, course terminology and
 * picture rows and two counts of enrolled persons at a given time. It then maps the single result
 * row into a Clazz through ClazzDetailsResultMapper. getClazzDetails builds the SQL text and its
 * four bound parameters on each call. It hands them to JdbcQueryExecutor along with the lambda
 * that binds them and runs the query.
 */
package com.mineza.core.db.dao

import com.dbhelper.jdbc.ext.mapCursor
import com.mineza.database.PreparedStatementConfig
import com.mineza.database.util.JdbcQueryExecutor
import com.mineza.database.jdbc.ext.executeQueryAsync
import com.mineza.lib.db.entities.Clazz

class ClazzDetailsQuery (private val dao: ClazzDao_JdbcImpl,
        private val clazzUid: Long,
        private val currentTime: Long) {
    suspend fun getClazzDetails(): Clazz? {
        val _db = dao.db
        // Both count subqueries use the inclusive BETWEEN, so an enrolment that joined at 100 and
        // left at 200 is counted for any currentTime from 100 to 200. A NULL joined or left date
        // makes BETWEEN unknown, so that enrolment is not counted.
        val _stmtConfig = PreparedStatementConfig(
        sql = """
        SELECT Clazz.*, 
               HolidayCalendar.*, 
               School.*,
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
                CourseTerminology.*      
         FROM Clazz 
              LEFT JOIN HolidayCalendar 
                        ON Clazz.clazzHolidayUMCalendarUid = HolidayCalendar.umCalendarUid
              LEFT JOIN School 
                        ON School.schoolUid = Clazz.clazzSchoolUid
              LEFT JOIN CourseTerminology
                        ON CourseTerminology.ctUid = Clazz.clazzTerminologyUid
              LEFT JOIN CoursePicture
                        ON CoursePicture.coursePictureUid = ?
        WHERE Clazz.clazzUid = ?""",
            returnsResultSet = true)
        
        return JdbcQueryExecutor.executeQuery(_db, _stmtConfig){ 
            _stmt -> 
            _stmt.setLong(1, currentTime)
            _stmt.setLong(2, currentTime)
            // Parameter 3 is the CoursePicture join key, so the joined picture is the one whose
            // coursePictureUid equals clazzUid. Parameter 4 selects the Clazz row itself.
            _stmt.setLong(3, clazzUid)
            _stmt.setLong(4, clazzUid)
            _stmt.executeQueryAsync().mapCursor(ClazzDetailsResultMapper)
        }
        
    }
}
