/*
 * Subclassing TypeBase keeps DownloadJobSizeInfo in the class's generic signature for runtime
 * lookup.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.DownloadJobSizeInfo
import io.ktor.client.call.TypeBase

class DownloadJobSizeInfoType: TypeBase<DownloadJobSizeInfo>()
