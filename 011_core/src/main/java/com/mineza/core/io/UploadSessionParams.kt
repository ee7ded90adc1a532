package com.mineza.core.io

import kotlinx.serialization.Serializable

/**
 * Parameters of an upload session
 *
 * @param md5sRequired list of md5s that are required
 * @param startFrom position from which the upload starts
 */
@Serializable
data class UploadSessionParams(
    val md5sRequired: List<String>,
    val startFrom: Long,
)
