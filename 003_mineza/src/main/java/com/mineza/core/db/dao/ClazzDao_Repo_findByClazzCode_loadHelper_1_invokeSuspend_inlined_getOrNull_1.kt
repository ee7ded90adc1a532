package com.mineza.core.db.dao

/**
 * Captures the HttpStatement type argument so it can be read back through reflection.
 */
class ClazzDao_Repo_findByClazzCode_loadHelper_1_invokeSuspend_inlined_getOrNull_1 :
    io.ktor.client.call.TypeBase<io.ktor.client.statement.HttpStatement>()
