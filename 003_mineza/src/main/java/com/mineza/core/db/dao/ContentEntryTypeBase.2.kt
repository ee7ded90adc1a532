/*
 * Keeps the ContentEntry type argument readable at runtime through its generic superclass.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry

import io.ktor.client.call.TypeBase

public class ContentEntryTypeBase : TypeBase<ContentEntry>()
