package com.mineza.core.db

import com.database.jdbc.mapping.ResultSetMapper
import com.mineza.door.ext.QueryExecutor
import com.mineza.door.provider.DatabaseProvider

internal class DatabaseProviderFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    // A database that is its own root gets a new provider; any other one uses its root's
    override fun invoke(): Any = if(database == ResultSetMapper.rootDatabase(database)) {
        // Only a root database constructs its provider directly. A non-root database never creates
        // one here.
        DatabaseProvider(database)
    }else {
        QueryExecutor.providerFor(ResultSetMapper.rootDatabase(database))
    }
}
