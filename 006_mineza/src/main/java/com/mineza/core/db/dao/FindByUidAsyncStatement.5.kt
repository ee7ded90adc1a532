package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CustomField

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

/**
 * Binds the uid to the query and reads the matching CustomField, if any, into [result].
 */
class FindByUidAsyncStatement (private val uid: Long,
        private val result: Ref.ObjectRef<CustomField?>
    ) : suspend (PreparedStatement)->Unit {
        override suspend fun invoke(_stmt: PreparedStatement) {
            _stmt.setLong(1, uid)
            // useResults closes the result set once the row reader has run; result holds whatever
            // that reader stored.
            _stmt.executeQueryAsyncKmp().useResults{
                FindByUidAsyncRowReader(result).invoke(it)
            }
        }
    }
