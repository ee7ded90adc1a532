/*
 * Fixes Unit as a Ktor TypeBase type argument, readable from the generic superclass.
 */
package com.mineza.core.db

import io.ktor.client.call.TypeBase

class UmAppDatabase_Repo_syncXObjectEntity_inlined_syncEntity_2 : TypeBase<kotlin.Unit>() {
}
