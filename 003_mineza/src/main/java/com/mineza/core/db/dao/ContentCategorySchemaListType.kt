/*
 * Captures List<ContentCategorySchema> as a TypeBase subclass's type argument, so the element type
 * stays readable at runtime.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentCategorySchema

import io.ktor.client.call.TypeBase

class ContentCategorySchemaListType : TypeBase<List<ContentCategorySchema>>()
