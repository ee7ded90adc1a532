package com.mineza.core.db.dao

/** [SaleItemDao_KtorHelper] on the primary database. */
abstract class SaleItemDao_KtorHelperMaster : SaleItemDao_KtorHelper

/** [SaleItemDao_KtorHelper] on the local database. */
abstract class SaleItemDao_KtorHelperLocal : SaleItemDao_KtorHelper
