/*
 * Loads one course together with three permission flags for one person, as a suspending call. The
 * SQL text holds four copies of the same permission test, which differ only in the bit checked in
 * CoursePermission.cpPermissionsFlag and SystemPermission.spPermissionsFlag. Three copies become
 * boolean columns and the fourth filters the row. ClazzPermissionStatementBinder fills the
 * placeholders in text order, and ClazzWithPermissionsRowMapper turns the matching row into a
 * ClazzWithPermission through ClazzWithPermissionsRowReader. Any change to the query's
 * placeholders or column aliases must therefore be made in the binder and the reader as well.
 */
package com.mineza.core.db.dao

import com.mineza.database.SqlQuery
import com.mineza.database.executor.JdbcDatabaseExecutor
import com.mineza.model.db.composites.ClazzWithPermission

/**
 * Holds the DAO implementation and the two uids so the query can run later, when the lambda is
 * invoked with no arguments. clazzUid picks the course and is matched against Clazz and
 * CoursePermission columns. accountPersonUid is the person whose ownership, direct course grants,
 * enrolment role and system grants are checked.
 */
internal class ClazzWithPermissionsLambda(private val daoImpl: ClazzDao_JdbcImpl, private val clazzUid: Long,
		private val accountPersonUid: Long) : suspend () -> ClazzWithPermission? {

	/**
	 * Hands the read-only SqlQuery and a new ClazzPermissionStatementBinder to
	 * JdbcDatabaseExecutor.usePreparedStatement and returns what the binder yields. Within each
	 * block, the placeholders are the owner subquery's clazzUid, the owner comparison, the
	 * enrolment person, cpClazzUid, cpToPersonUid and spToPersonUid. The blocks test bit 32 for
	 * hasAttendancePermission, bit 8192 for hasViewMembersPermission, bit 128 for
	 * hasLearningRecordPermission, and bit 1 in the WHERE clause. When the bit 1 test fails, or
	 * the course does not exist, the query returns no row at all rather than a row with false
	 * flags.
	 */
	override suspend fun invoke(): ClazzWithPermission? {
		 // The database is fetched from the DAO on each invoke rather than kept in a field. The
		 // lambda therefore carries only the DAO and the two uids and can be built before the
		 // query runs.
		 val _db = daoImpl.getDatabase()
		// A block is true if any of three things holds. First, the course's clazzOwnerPersonUid
		// equals the person; it falls back to 0 when there is no such course. Second, a
		// CoursePermission for the course carries the bit and names either the person in
		// cpToPersonUid or, when cpToEnrolmentRole is nonzero, the role of the person's active
		// enrolment there, choosing the latest clazzEnrolmentDateLeft. Third, a SystemPermission
		// for the person carries the bit. For example, a flag of 8224 gives 8224 & 32 = 32, which
		// is greater than 0, and 8224 & 128 = 0.
		return JdbcDatabaseExecutor.usePreparedStatement(_db, SqlQuery("""
        SELECT Clazz.*,
               (  (
             /* If the accountPersonUid is the owner of the course, all permissions are granted */
             (COALESCE(
                          (SELECT _Clazz_Permission.clazzOwnerPersonUid 
                             FROM Clazz _Clazz_Permission
                            WHERE _Clazz_Permission.clazzUid = ?), 0) = ?)
              /* 
              If there is a CoursePermission entity that is for the course as per the clazzUid
              parameter that is granted to the person directly or to the enrolmentRole that the 
              person has in the course, then permission is granted.
              */              
              OR EXISTS(SELECT CoursePermission.cpUid
                          FROM CoursePermission
                               
        LEFT JOIN ClazzEnrolment ClazzEnrolment_ForAccountPerson 
                        ON CoursePermission.cpToEnrolmentRole != 0
                       AND ClazzEnrolment_ForAccountPerson.clazzEnrolmentUid = 
                           (SELECT COALESCE(
                                   (SELECT _ClazzEnrolment_AccountPersonInner.clazzEnrolmentUid 
                                      FROM ClazzEnrolment _ClazzEnrolment_AccountPersonInner
                                     WHERE _ClazzEnrolment_AccountPersonInner.clazzEnrolmentClazzUid = CoursePermission.cpClazzUid
                                       AND _ClazzEnrolment_AccountPersonInner.clazzEnrolmentPersonUid = ?
                                       AND _ClazzEnrolment_AccountPersonInner.clazzEnrolmentActive
                                  ORDER BY _ClazzEnrolment_AccountPersonInner.clazzEnrolmentDateLeft DESC   
                                     LIMIT 1), 0))
    
                         WHERE CoursePermission.cpClazzUid = ?
                           AND (CoursePermission.cpToPersonUid = ? 
                                OR CoursePermission.cpToEnrolmentRole = ClazzEnrolment_ForAccountPerson.clazzEnrolmentRole)
                           AND (CoursePermission.cpPermissionsFlag & 
         
                  32
                  
        ) > 0)
              OR EXISTS(SELECT SystemPermission.spUid
                          FROM SystemPermission
                         WHERE SystemPermission.spToPersonUid = ?
                           AND (SystemPermission.spPermissionsFlag & 
    
                  32
                  
        ) > 0)
               )
    
               ) AS hasAttendancePermission,
               (  (
             /* If the accountPersonUid is the owner of the course, all permissions are granted */
             (COALESCE(
                          (SELECT _Clazz_Permission.clazzOwnerPersonUid 
                             FROM Clazz _Clazz_Permission
                            WHERE _Clazz_Permission.clazzUid = ?), 0) = ?)
              /* 
              If there is a CoursePermission entity that is for the course as per the clazzUid
              parameter that is granted to the person directly or to the enrolmentRole that the 
              person has in the course, then permission is granted.
              */              
              OR EXISTS(SELECT CoursePermission.cpUid
                          FROM CoursePermission
                               
        LEFT JOIN ClazzEnrolment ClazzEnrolment_ForAccountPerson 
                        ON CoursePermission.cpToEnrolmentRole != 0
                       AND ClazzEnrolment_ForAccountPerson.clazzEnrolmentUid = 
                           (SELECT COALESCE(
                                   (SELECT _ClazzEnrolment_AccountPersonInner.clazzEnrolmentUid 
                                      FROM ClazzEnrolment _ClazzEnrolment_AccountPersonInner
                                     WHERE _ClazzEnrolment_AccountPersonInner.clazzEnrolmentClazzUid = CoursePermission.cpClazzUid
                                       AND _ClazzEnrolment_AccountPersonInner.clazzEnrolmentPersonUid = ?
                                       AND _ClazzEnrolment_AccountPersonInner.clazzEnrolmentActive
                                  ORDER BY _ClazzEnrolment_AccountPersonInner.clazzEnrolmentDateLeft DESC   
                                     LIMIT 1), 0))
    
                         WHERE CoursePermission.cpClazzUid = ?
                           AND (CoursePermission.cpToPersonUid = ? 
                                OR CoursePermission.cpToEnrolmentRole = ClazzEnrolment_ForAccountPerson.clazzEnrolmentRole)
                           AND (CoursePermission.cpPermissionsFlag & 
         
                  8192
                  
        ) > 0)
              OR EXISTS(SELECT SystemPermission.spUid
                          FROM SystemPermission
                         WHERE SystemPermission.spToPersonUid = ?
                           AND (SystemPermission.spPermissionsFlag & 
    
                  8192
                  
        ) > 0)
               )
    
               ) AS hasViewMembersPermission,
               (  (
             /* If the accountPersonUid is the owner of the course, all permissions are granted */
             (COALESCE(
                          (SELECT _Clazz_Permission.clazzOwnerPersonUid 
                             FROM Clazz _Clazz_Permission
                            WHERE _Clazz_Permission.clazzUid = ?), 0) = ?)
              /* 
              If there is a CoursePermission entity that is for the course as per the clazzUid
              parameter that is granted to the person directly or to the enrolmentRole that the 
              person has in the course, then permission is granted.
              */              
              OR EXISTS(SELECT CoursePermission.cpUid
                          FROM CoursePermission
                               
        LEFT JOIN ClazzEnrolment ClazzEnrolment_ForAccountPerson 
                        ON CoursePermission.cpToEnrolmentRole != 0
                       AND ClazzEnrolment_ForAccountPerson.clazzEnrolmentUid = 
                           (SELECT COALESCE(
                                   (SELECT _ClazzEnrolment_AccountPersonInner.clazzEnrolmentUid 
                                      FROM ClazzEnrolment _ClazzEnrolment_AccountPersonInner
                                     WHERE _ClazzEnrolment_AccountPersonInner.clazzEnrolmentClazzUid = CoursePermission.cpClazzUid
                                       AND _ClazzEnrolment_AccountPersonInner.clazzEnrolmentPersonUid = ?
                                       AND _ClazzEnrolment_AccountPersonInner.clazzEnrolmentActive
                                  ORDER BY _ClazzEnrolment_AccountPersonInner.clazzEnrolmentDateLeft DESC   
                                     LIMIT 1), 0))
    
                         WHERE CoursePermission.cpClazzUid = ?
                           AND (CoursePermission.cpToPersonUid = ? 
                                OR CoursePermission.cpToEnrolmentRole = ClazzEnrolment_ForAccountPerson.clazzEnrolmentRole)
                           AND (CoursePermission.cpPermissionsFlag & 
         
                  128
                  
        ) > 0)
              OR EXISTS(SELECT SystemPermission.spUid
                          FROM SystemPermission
                         WHERE SystemPermission.spToPersonUid = ?
                           AND (SystemPermission.spPermissionsFlag & 
    
                  128
                  
        ) > 0)
               )
    
               ) AS hasLearningRecordPermission
          FROM Clazz
         WHERE Clazz.clazzUid = ?
           AND (  (
             /* If the accountPersonUid is the owner of the course, all permissions are granted */
             (COALESCE(
                          (SELECT _Clazz_Permission.clazzOwnerPersonUid 
                             FROM Clazz _Clazz_Permission
                            WHERE _Clazz_Permission.clazzUid = ?), 0) = ?)
              /* 
              If there is a CoursePermission entity that is for the course as per the clazzUid
              parameter that is granted to the person directly or to the enrolmentRole that the 
              person has in the course, then permission is granted.
              */              
              OR EXISTS(SELECT CoursePermission.cpUid
                          FROM CoursePermission
                               
        LEFT JOIN ClazzEnrolment ClazzEnrolment_ForAccountPerson 
                        ON CoursePermission.cpToEnrolmentRole != 0
                       AND ClazzEnrolment_ForAccountPerson.clazzEnrolmentUid = 
                           (SELECT COALESCE(
                                   (SELECT _ClazzEnrolment_AccountPersonInner.clazzEnrolmentUid 
                                      FROM ClazzEnrolment _ClazzEnrolment_AccountPersonInner
                                     WHERE _ClazzEnrolment_AccountPersonInner.clazzEnrolmentClazzUid = CoursePermission.cpClazzUid
                                       AND _ClazzEnrolment_AccountPersonInner.clazzEnrolmentPersonUid = ?
                                       AND _ClazzEnrolment_AccountPersonInner.clazzEnrolmentActive
                                  ORDER BY _ClazzEnrolment_AccountPersonInner.clazzEnrolmentDateLeft DESC   
                                     LIMIT 1), 0))
    
                         WHERE CoursePermission.cpClazzUid = ?
                           AND (CoursePermission.cpToPersonUid = ? 
                                OR CoursePermission.cpToEnrolmentRole = ClazzEnrolment_ForAccountPerson.clazzEnrolmentRole)
                           AND (CoursePermission.cpPermissionsFlag & 
         
                  1
                  
        ) > 0)
              OR EXISTS(SELECT SystemPermission.spUid
                          FROM SystemPermission
                         WHERE SystemPermission.spToPersonUid = ?
                           AND (SystemPermission.spPermissionsFlag & 
    
                  1
                  
        ) > 0)
               )
    
               )
    """, readOnly = true),
			ClazzPermissionStatementBinder(clazzUid,
					accountPersonUid))
	}
}
