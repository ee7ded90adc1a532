/*
 * Ktor TypeBase token that captures ContentCategorySchema as its generic type argument.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentCategorySchema

import io.ktor.client.call.TypeBase

class ContentCategorySchemaTypeToken : TypeBase<ContentCategorySchema>()
