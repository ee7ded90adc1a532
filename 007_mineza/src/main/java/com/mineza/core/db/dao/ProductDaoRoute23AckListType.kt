/*
 * Subclasses Gson's TypeToken to keep the full List<EntityAck> generic type at runtime.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken

@Suppress("LongLiteralLowercaseL", "PackageDirectoryMismatch")
class ProductDaoRoute23AckListType: TypeToken<kotlin.collections.List<com.mineza.door.EntityAck>>()
