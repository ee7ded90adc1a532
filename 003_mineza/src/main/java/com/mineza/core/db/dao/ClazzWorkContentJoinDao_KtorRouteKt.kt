package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.di.instance

/**
 * Ktor route that delegates to ClazzWorkContentJoinDao.
 */
fun RouteConfig.ClazzWorkContentJoinDao_KtorRoute() {
    // Kodein resolves this Gson lazily, on first read, not at declaration.
    val _gson: Gson by di.instance()
}
