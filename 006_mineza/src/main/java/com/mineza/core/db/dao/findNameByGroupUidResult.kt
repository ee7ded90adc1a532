package com.mineza.core.db.dao

import kotlin.jvm.internal.Ref

internal fun findNameByGroupUidResult(result: Ref.ObjectRef<String?>): Unit {
}
