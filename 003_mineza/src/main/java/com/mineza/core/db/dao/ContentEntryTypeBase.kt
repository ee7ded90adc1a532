/*
 * Declares a concrete ContentEntry subclass of Ktor's TypeBase.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry
import io.ktor.client.call.TypeBase

class ContentEntryTypeBase: TypeBase<ContentEntry>()
