/*
 * Room declarations of the same School lookups as the local helper, but the sync filter compares
 * master change sequence numbers against the client's received csn in the *_trk tables. With
 * clientId 0 the filter is bypassed. Otherwise a row is kept only if its master sequence number is
 * above the client's highest rx csn for that entity and that client did not make the last change.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolWithHolidayCalendar
import com.mineza.lib.db.entities.SchoolWithMemberCountAndLocation

@Dao
abstract class SchoolDao_KtorHelperMaster : SchoolDao_KtorHelper {
  /**
   * Only active schools are considered. For example, a master sequence number of 12 against a
   * highest received csn of 12 is dropped, while 13 is kept.
   */
  @Query("""SELECT * FROM (SELECT * FROM School WHERE schoolUid = :schoolUid AND CAST(schoolActive AS INTEGER) = 1) AS School WHERE (( :clientId = 0 OR schoolMasterChangeSeqNum > COALESCE((SELECT 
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
) AS SchoolWithHolidayCalendar WHERE (( :clientId = 0 OR umCalendarMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM HolidayCalendar_trk  
WHERE  clientId = :clientId 
AND epk = 
SchoolWithHolidayCalendar.umCalendarUid 
AND rx), 0) 
AND umCalendarLastChangedBy != :clientId) OR ( :clientId = 0 OR schoolMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM School_trk  
WHERE  clientId = :clientId 
AND epk = 
SchoolWithHolidayCalendar.schoolUid 
AND rx), 0) 
AND schoolLastChangedBy != :clientId))""")
  /**
   * Either branch is enough, so a newer calendar returns the row even when the school itself was
   * already received.
   */
  abstract override suspend fun findByUidWithHolidayCalendarAsync(uid: Long,
      clientId: Int): SchoolWithHolidayCalendar?

  @Query("""SELECT * FROM (SELECT * FROM School WHERE schoolCode = :code) AS School WHERE (( :clientId = 0 OR schoolMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM School_trk  
WHERE  clientId = :clientId 
AND epk = 
School.schoolUid 
AND rx), 0) 
AND schoolLastChangedBy != :clientId))""")
  /**
   * This matches on schoolCode whatever the value of schoolActive.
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
) AS SchoolWithMemberCountAndLocation WHERE (( :clientId = 0 OR schoolMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM School_trk  
WHERE  clientId = :clientId 
AND epk = 
SchoolWithMemberCountAndLocation.schoolUid 
AND rx), 0) 
AND schoolLastChangedBy != :clientId)) LIMIT :limit OFFSET :offset""")
  /**
   * When the Person's admin value casts to 1, every school joins each membership row. Otherwise
   * only schools linked through an EntityRole with erTableId 164 and an overlapping role
   * permission join. Student, teacher and class counts come from correlated subqueries per school.
   * For a sortOrder other than 1 or 2, both ORDER BY keys are constant, so the query sets no row
   * order. searchBit goes into LIKE as given, so the caller supplies any wildcards.
   */
  abstract override fun findAllActiveSchoolWithMemberCountAndLocationName(searchBit: String,
      personUid: Long, permission: Long, sortOrder: Int, offset: Int, limit: Int,
      clientId: Int): List<SchoolWithMemberCountAndLocation>
}
