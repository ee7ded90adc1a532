/*
 * An empty TypeBase subclass whose only content is Unit as its type argument.
 */
package com.mineza.core.db

import io.ktor.client.call.TypeBase

class UmAppDatabase_Repo_syncEntityRole_syncEntity2: TypeBase<Unit>()
