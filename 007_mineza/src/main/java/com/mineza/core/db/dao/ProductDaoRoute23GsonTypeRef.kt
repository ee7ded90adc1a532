/*
 * Subclasses Kodein's TypeReference so Gson is available as a type reference.
 */
package com.mineza.core.db.dao

import org.kodein.type.TypeReference

@Suppress("LongLiteralLowercaseL", "PackageDirectoryMismatch")
class ProductDaoRoute23GsonTypeRef: TypeReference<com.google.gson.Gson>()
