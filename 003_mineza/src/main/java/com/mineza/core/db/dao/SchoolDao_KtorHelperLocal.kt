/*
 * Room queries over School that return only rows a sync client has not yet received, judged by
 * local change sequence numbers. Each query wraps an inner SELECT in a filter against a *_trk
 * table. With clientId 0 every inner row passes. Otherwise a row passes only when its local
 * sequence number exceeds the highest csn recorded with rx for that client and entity, and that
 * client was not the last to change it.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolWithHolidayCalendar
import com.mineza.lib.db.entities.SchoolWithMemberCountAndLocation

@Dao
abstract class SchoolDao_KtorHelperLocal : SchoolDao_KtorHelper {
  /**
   * Only active schools are considered. Example: if School_trk holds csn 5 and 7 with rx for
   * client 3 and this school, a row numbered 8 passes and one numbered 7 does not. With no
   * tracking rows, COALESCE sets the bar at 0.
   */
  @Query("""SELECT * FROM (SELECT * FROM School WHERE schoolUid = :schoolUid AND CAST(schoolActive AS INTEGER) = 1) AS School WHERE (( :clientId = 0 OR schoolLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM School_trk  
WHERE  clientId = :clientId 
AND epk = 
School.schoolUid 
AND rx), 0) 
AND schoolLastChangedBy != :clientId))""")
  abstract override suspend fun findByUidAsync(schoolUid: Long, clientId: Int): School?

  @Query("""SELECT * FROM (
SELECT School.*, HolidayCalendar.* FROM School 
            LEFT JOIN HolidayCalendar ON School.schoolHolidayCalendarUid = HolidayCalendar.umCalendarUid
            WHERE School.schoolUid = :uid
) AS SchoolWithHolidayCalendar WHERE (( :clientId = 0 OR umCalendarLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM HolidayCalendar_trk  
WHERE  clientId = :clientId 
AND epk = 
SchoolWithHolidayCalendar.umCalendarUid 
AND rx), 0) 
AND umCalendarLastChangedBy != :clientId) OR ( :clientId = 0 OR schoolLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM School_trk  
WHERE  clientId = :clientId 
AND epk = 
SchoolWithHolidayCalendar.schoolUid 
AND rx), 0) 
AND schoolLastChangedBy != :clientId))""")
  /**
   * A row is returned when either the joined calendar or the school itself is newer for the
   * client, so a school with no calendar can pass only through the school branch.
   */
  abstract override suspend fun findByUidWithHolidayCalendarAsync(uid: Long,
      clientId: Int): SchoolWithHolidayCalendar?

  @Query("""SELECT * FROM (SELECT * FROM School WHERE schoolCode = :code) AS School WHERE (( :clientId = 0 OR schoolLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM School_trk  
WHERE  clientId = :clientId 
AND epk = 
School.schoolUid 
AND rx), 0) 
AND schoolLastChangedBy != :clientId))""")
  /**
   * This lookup has no schoolActive check, unlike findByUidAsync.
   */
  abstract override suspend fun findBySchoolCode(code: String, clientId: Int): School?

  @Query("""SELECT * FROM (

        SELECT School.*, 
            (SELECT COUNT(*) FROM SchoolMember WHERE SchoolMember.schoolMemberSchoolUid = School.schoolUid AND 
            CAST(SchoolMember.schoolMemberActive AS INTEGER) = 1 
            AND SchoolMember.schoolMemberRole = 1003) as numStudents,
            (SELECT COUNT(*) FROM SchoolMember WHERE SchoolMember.schoolMemberSchoolUid = School.schoolUid AND 
            CAST(SchoolMember.schoolMemberActive AS INTEGER) = 1 
            AND SchoolMember.schoolMemberRole = 1004) as numTeachers, 
            '' as locationName,
            (SELECT COUNT(*) FROM Clazz WHERE Clazz.clazzSchoolUid = School.schoolUid AND CAST(Clazz.isClazzActive AS INTEGER) = 1 ) as clazzCount
        FROM 
            PersonGroupMember
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions & :permission) > 0
            LEFT JOIN School ON 
                CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = :personUid) AS INTEGER) = 1
                OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid = School.schoolUid
                    AND (Role.rolePermissions & :permission) > 0)
        WHERE
            PersonGroupMember.groupMemberPersonUid = :personUid
            AND CAST(schoolActive AS INTEGER) = 1
            AND schoolName LIKE :searchBit
        GROUP BY School.schoolUid
        ORDER BY CASE(:sortOrder)
            WHEN 1 THEN School.schoolName
            ELSE ''
        END ASC,
        CASE(:sortOrder)
            WHEN 2 THEN School.schoolName
            ELSE ''
        END DESC
) AS SchoolWithMemberCountAndLocation WHERE (( :clientId = 0 OR schoolLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM School_trk  
WHERE  clientId = :clientId 
AND epk = 
SchoolWithMemberCountAndLocation.schoolUid 
AND rx), 0) 
AND schoolLastChangedBy != :clientId)) LIMIT :limit OFFSET :offset""")
  /**
   * Rows start from the person's group memberships, so a person with no PersonGroupMember rows
   * gets nothing, even as admin. Roles join only when rolePermissions shares a bit with
   * permission, e.g. 6 & 4 = 4 > 0. GROUP BY removes the duplicate school rows that several groups
   * produce. sortOrder 1 sorts by name ascending and 2 descending. LIMIT and OFFSET apply after
   * the sync filter, so offset 20 with limit 10 yields the 21st to 30th passing rows.
   */
  abstract override fun findAllActiveSchoolWithMemberCountAndLocationName(searchBit: String,
      personUid: Long, permission: Long, sortOrder: Int, offset: Int, limit: Int,
      clientId: Int): List<SchoolWithMemberCountAndLocation>
}
