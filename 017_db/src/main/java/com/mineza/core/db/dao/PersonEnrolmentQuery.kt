/*
 * Binds the 21 placeholders of a class enrolment query, runs it asynchronously and maps the rows
 * into PersonWithDetail items through PersonEnrolmentListMapper. Several arguments fill more than
 * one placeholder, so the order of the set calls is tied to the placeholder positions in the SQL
 * text.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.map
import com.mineza.door.jdbc.ext.executeQueryAsync
import com.mineza.lib.db.composites.PersonWithDetail
import java.sql.PreparedStatement

class PersonEnrolmentQuery(private val clazzUid: Long, private val roleFlags: Int, private val personType: Int, private val earliestJoinDate: Long, private val latestDateLeft: Long, private val earliestDateLeft: Long, private val username: String, private val statusFlags: Int, private val statusFlagMask: Int, private val updateLimit: Int) : suspend (PreparedStatement) -> List<PersonWithDetail> {

    override suspend fun invoke(stmt: PreparedStatement): List<PersonWithDetail> {
        // clazzUid goes to positions 1, 2, 6 and 9, and latestDateLeft goes to 7, 8, 10, 12 and
        // 14. Moving any call shifts which condition receives which value.
        stmt.setLong(1, clazzUid)
        stmt.setLong(2, clazzUid)
        stmt.setInt(3, roleFlags)
        stmt.setInt(4, personType)
        stmt.setLong(5, earliestJoinDate)
        stmt.setLong(6, clazzUid)
        stmt.setLong(7, latestDateLeft)
        stmt.setLong(8, latestDateLeft)
        stmt.setLong(9, clazzUid)
        stmt.setLong(10, latestDateLeft)
        stmt.setLong(11, earliestDateLeft)
        stmt.setLong(12, latestDateLeft)
        stmt.setLong(13, earliestDateLeft)
        stmt.setLong(14, latestDateLeft)
        stmt.setString(15, username)
        // statusFlags fills four consecutive positions, 16 to 19, before the mask and the row
        // limit at 20 and 21.
        stmt.setInt(16, statusFlags)
        stmt.setInt(17, statusFlags)
        stmt.setInt(18, statusFlags)
        stmt.setInt(19, statusFlags)
        stmt.setInt(20, statusFlagMask)
        stmt.setInt(21, updateLimit)
        return map(executeQueryAsync(stmt), PersonEnrolmentListMapper)
    }
}
