/*
 * Executes an already prepared and bound query and stores the first column of the first row, as an
 * Int, in liveResult; when no row comes back, liveResult keeps its earlier value.
 */
package com.mineza.core.db

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

@Suppress("REDUNDANT_CALL_OF_CONVERSION_METHOD")
internal suspend fun fillSiteTermsLength(stmt: PreparedStatement,
        liveResult: Ref.IntRef) {
            
            stmt.executeQueryAsyncKmp().useResults { _result ->
        if(_result.next()) {
            val _entity = _result.getInt(1)
            liveResult.element = _entity
        }
    }//end of useResults

        }
