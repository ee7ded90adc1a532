package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

/**
     * Run the replicate on change statement
     */
    suspend fun  ClazzLogDao_JdbcKt.replicateOnChangeStatement(stmt: PreparedStatement) {

        // Nothing is bound, so the SQL must take no parameters.
        stmt.executeUpdateAsyncKmp()
    }
