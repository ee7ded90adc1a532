/*
 * Binds a parent uid and a child uid to a prepared query, executes it, and lets
 * FindJoinByParentChildUuidsResultReader store the first matching join in the shared Ref.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

class FindJoinByParentChildUuidsQuery(private val parentUid: Long, private val childUid: Long,
    private val result: Ref.ObjectRef<ContentEntryParentChildJoin>): (PreparedStatement)
        -> Unit {

        override fun invoke(stmt: PreparedStatement) {
            // The parent uid binds to parameter 1 and the child uid to parameter 2.
            stmt.setLong(1, parentUid)
            stmt.setLong(2, childUid)
            val resultSet = stmt.executeQuery()
            resultSet.useResults(FindJoinByParentChildUuidsResultReader(result))
        }
    }
