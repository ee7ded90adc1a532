/*
 * Reads every row of a category query into a DistinctCategorySchema, copying the category uid and
 * name and the schema uid and name. Each object is appended to the list inside the shared holder,
 * in the order the query returns the rows.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.DistinctCategorySchema
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

@Suppress("KotlinRedundantDiagnosticSuppress", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", 
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "NAME_SHADOWING") 
internal class FindListOfCategoriesResultReader(
    private val result: Ref.ObjectRef<MutableList<DistinctCategorySchema>>
) : Function1<ResultSet, Unit> {
    override operator fun invoke(resultSet: ResultSet) {
        while(resultSet.next()) {
            val contentCategoryUid = resultSet.getLong("contentCategoryUid")
            val categoryName = resultSet.getString("categoryName")
            val contentCategorySchemaUid = resultSet.getLong("contentCategorySchemaUid")
            val schemaName = resultSet.getString("schemaName")
            val _result = DistinctCategorySchema()
            _result.contentCategoryUid = contentCategoryUid
            _result.categoryName = categoryName
            _result.contentCategorySchemaUid = contentCategorySchemaUid
            _result.schemaName = schemaName
            // This appends to the existing list rather than replacing it, so the caller must place
            // a mutable list in the holder first. An empty result leaves that list unchanged.
            result.element.add(_result)
        }
    }
}
