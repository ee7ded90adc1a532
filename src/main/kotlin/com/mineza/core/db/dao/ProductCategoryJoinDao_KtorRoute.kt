package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import io.ktor.routing.Route
import io.ktor.routing.post
import io.ktor.routing.route
import org.kodein.type.TypeToken

/**
 * Ktor route for ProductCategoryJoinDao under "ProductCategoryJoinDao": its inserts and updates, each
 * through 007's handler for it. The DAO has no query, so the route takes no helper.
 */
@Suppress("UNCHECKED_CAST")
fun <T : DoorDatabase> Route.ProductCategoryJoinDao_KtorRoute(
    _typeToken: TypeToken<T>,
    _daoFn: (T) -> ProductCategoryJoinDao
) {
    // The handlers below take the database as DoorDatabase.
    val _dbTypeToken = _typeToken as TypeToken<DoorDatabase>
    val _dbDaoFn: (DoorDatabase) -> ProductCategoryJoinDao = { _daoFn(it as T) }
    route("ProductCategoryJoinDao") {
        post("insert") { insertProductCategoryJoinSync(_dbTypeToken, _dbDaoFn) }
        post("insertAsync") { insertProductCategoryJoinAsync(_dbTypeToken, _dbDaoFn) }
        post("insertList") { insertProductCategoryJoinList(_typeToken, _dbDaoFn) }
        post("insertListAsync") { bulkInsertProductCategoryJoin(_typeToken, _dbDaoFn) }
        post("update") { updateProductCategoryJoin(_typeToken, _dbDaoFn) }
        post("updateList") { updateProductCategoryJoinList(_typeToken, _dbDaoFn) }
        post("updateListAsync") { updateProductCategoryJoinListAsync(_typeToken, _dbDaoFn) }
    }
}
