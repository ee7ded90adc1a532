/*
 * Keeps List<DistinctCategorySchema>, element type included, readable at runtime through its
 * generic superclass.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.DistinctCategorySchema

import io.ktor.client.call.TypeBase

class DistinctCategorySchemaListTypeBase : TypeBase<List<DistinctCategorySchema>>()
