/*
 * Binds one parent uid as the only parameter, executes the query, and passes the result set to
 * FindListOfChildsByParentUuidResultReader, which appends every returned join to the shared list
 * Ref.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

class FindListOfChildsByParentUuidQuery(private val parentUid: Long,
    private val result: Ref.ObjectRef<MutableList<ContentEntryParentChildJoin>>): (PreparedStatement)
        -> Unit {

        override fun invoke(stmt: PreparedStatement) {
            stmt.setLong(1, parentUid)
            val resultSet = stmt.executeQuery()
            resultSet.useResults(FindListOfChildsByParentUuidResultReader(result))
        }
    }
