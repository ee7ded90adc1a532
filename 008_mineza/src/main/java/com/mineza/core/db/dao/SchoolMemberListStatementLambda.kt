/*
 * Binds seven values to the eight placeholders of a prepared query, runs it asynchronously and
 * maps the resulting rows to a list of SchoolMemberWithPerson through
 * SchoolMemberListResultMapper.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

import com.mineza.door.jdbc.ext.executeQueryAsync
import com.jdbc.resultset.ext.useResults
import com.mineza.lib.db.entities.SchoolMemberWithPerson

internal class SchoolMemberListStatementLambda(val firstLong: Long, val secondLong: Long, val firstInt: Int, val _stringSqlParam: String, val secondInt: Int, val thirdInt: Int, val fourthInt: Int) {

    suspend operator fun invoke(_stmt: PreparedStatement): List<SchoolMemberWithPerson> {
        _stmt.setLong(1, firstLong)
        _stmt.setLong(2, secondLong)
        _stmt.setInt(3, firstInt)
        _stmt.setString(4, _stringSqlParam)
        _stmt.setInt(5, secondInt)
        // secondInt is bound to both placeholders 5 and 6, so the SQL must expect it twice, and
        // thirdInt and fourthInt follow at 7 and 8.
        _stmt.setInt(6, secondInt)
        _stmt.setInt(7, thirdInt)
        _stmt.setInt(8, fourthInt)
        return _stmt.executeQueryAsync().useResults(SchoolMemberListResultMapper)
    }

}
