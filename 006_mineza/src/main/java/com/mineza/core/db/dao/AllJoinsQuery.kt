/*
 * Runs a prepared query with no bound parameters and passes its result set to
 * AllJoinsResultReader, which appends every row to the shared list Ref.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

class AllJoinsQuery(private val result: Ref.ObjectRef<MutableList<ContentEntryParentChildJoin>>): (PreparedStatement) -> Unit {

        override fun invoke(stmt: PreparedStatement) {
            val resultSet = stmt.executeQuery()
            resultSet.useResults(AllJoinsResultReader(result))
        }
    }
