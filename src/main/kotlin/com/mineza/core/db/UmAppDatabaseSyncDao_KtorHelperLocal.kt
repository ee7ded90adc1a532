package com.mineza.core.db

/**
 * [UmAppDatabaseSyncDao_KtorHelper] on a local (not primary) server, which the route mount builds
 * when it is not the primary: its change filters read the local change sequence numbers.
 */
abstract class UmAppDatabaseSyncDao_KtorHelperLocal : UmAppDatabaseSyncDao_KtorHelper
