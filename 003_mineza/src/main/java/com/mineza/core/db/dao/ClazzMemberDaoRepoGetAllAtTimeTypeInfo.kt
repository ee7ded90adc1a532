package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzMemberWithPerson
import io.ktor.client.call.TypeBase

// Captures the generic list type so it can be read from the superclass at runtime
class ClazzMemberDaoRepoGetAllAtTimeTypeInfo : TypeBase<List<ClazzMemberWithPerson>>()
