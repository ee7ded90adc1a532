package com.mineza.door.attachments

import com.mineza.door.DoorDatabaseRepository
import java.io.File
import java.net.URI
import java.security.MessageDigest

/**
 * An entity row seen as the file it carries, as a repository DAO stores and fetches it:
 * [attachmentUri] names the file (null when the row carries none), [attachmentMd5] and
 * [attachmentSize] describe its content. The V1 runtime keeps a file where its URI points and the
 * V1 server serves no files, so a file is neither copied, downloaded nor deleted here.
 */
interface EntityWithAttachment {
    var attachmentUri: String?
    var attachmentMd5: String?
    var attachmentSize: Int
}

/** Records the md5 and size of the local file that [entity] names, before the row is written. */
fun DoorDatabaseRepository.storeAttachment(entity: EntityWithAttachment) {
    val file = entity.attachmentUri?.let { if (it.startsWith("file:")) File(URI(it)) else File(it) } ?: return
    if (!file.isFile) return
    entity.attachmentMd5 = MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
    entity.attachmentSize = file.length().toInt()
}

/** Fetches the files that [entities] received from the server name: the V1 server serves none. */
fun DoorDatabaseRepository.downloadAttachments(entities: List<EntityWithAttachment>) {
}

/** Deletes the files that an update of [entity] left unused: the V1 runtime copies none, so none are. */
fun DoorDatabaseRepository.deleteZombieAttachments(entity: EntityWithAttachment) {
}
