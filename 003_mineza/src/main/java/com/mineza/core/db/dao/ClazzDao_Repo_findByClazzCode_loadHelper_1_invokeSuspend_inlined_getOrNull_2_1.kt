package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Clazz

/**
 * Captures the Clazz type argument so it can be read back through reflection.
 */
class ClazzDao_Repo_findByClazzCode_loadHelper_1_invokeSuspend_inlined_getOrNull_2_1 :
    io.ktor.client.call.TypeBase<Clazz?>()
