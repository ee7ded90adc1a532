/*
 * Captures the Gson class as a Kodein TypeReference by subclassing it.
 */
package com.mineza.core.db.dao

import org.kodein.type.TypeReference

@Suppress("LongLiteralLowercaseL", "PackageDirectoryMismatch")
class ProductDaoRoute22GsonTypeRef: TypeReference<com.google.gson.Gson>()
